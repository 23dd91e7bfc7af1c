/*
 * Shows a full-screen filter sheet that lets the user tick categories, zones, gift vouchers,
 * e-voucher types and a privilege switch, then reports the picks back to the caller. The arguments
 * bundle picks which sections to build ("Filter" builds category, zone and voucher together, the
 * others build one section), and bindEvents loads the choices from the database, pre-selects them
 * from comma-separated id strings and hands header rows and choice rows to ShopFilterAdapter. Row
 * clicks copy each row's activated state onto the matching model object, so the model lists hold
 * the live selection. Apply and Reset both call updateFilter, which joins the selected ids and
 * English names into comma strings and sends them to the listener or the target fragment. Reset
 * first clears every selection, so it reports an empty filter before dismissing.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.ShopFilterAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.databinding.DialogFilterSingleBinding;
import com.fenbetec.elementsent.model.Category;
import com.fenbetec.elementsent.model.EVoucherType;
import com.fenbetec.elementsent.model.GiftVoucher;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.ui.view.AspectRatioImageView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.viewModel.FilterItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends DialogFragment {

    /**
     * Counts of selected entries, filled as a side effect of the getSelected* methods alongside
     * the id strings.
     */
    Integer selectedCategoryNumber;
    Integer selectedZoneNumber;
    Integer selectedEVoucherTypeNumber;
    Integer selectedVoucherNumber;
    /**
     * Receives the result only on the EVoucher path; every other filter type reports to the target
     * fragment instead.
     */
    EditNameDialogListener listener;

    private Bundle bundle;
    private DialogFilterSingleBinding mBinding;
    private ShopFilterAdapter shopFilterAdapter;
    /**
     * Membership program read once in onCreate; the privilege section and the privilege callback
     * are used only when it is neither FOE nor NON_MEMBER.
     */
    private MemberManager.MEMBER_PROGRAM mMemberProgram = null;

    //coupon
    public List<EVoucherType> eVoucherTypeList;

    DatabaseManager dbManager;
    /**
     * Current state of the privilege toggle, seeded from the bundle and updated by
     * onPrivilegeClick and Reset.
     */
    Boolean selectMerchantOffer = false;

    List<Category> categoryListObj;
    List<Zone> zoneListObj;
    List<GiftVoucher> voucherList;

    /**
     * Never changed after initialisation; the "All" state is carried by the "-1" id string
     * instead.
     */
    Boolean selectedAllZone = false;
    Boolean selectedAllCategory = false;
    Boolean selectedAllVoucher = false;
    String filterType, selectedCategoryId, selectedZoneId, selectedVoucherId, selectedEVoucherTypeId, pageType;
    /**
     * Section header rows, one per built section, in the order Category, Zone, Voucher, then
     * Privilege or EVoucher.
     */
    ArrayList<ShopFilterAdapter.FilterSessionBinder.FilterSessionItem> sessionItems = new ArrayList<>();
    /**
     * Flat list of every choice row across all sections, each tagged with its itemType and with
     * its index into the matching model list.
     */
    ArrayList<FilterItemViewModel> items = new ArrayList<>();
    private AspectRatioImageView blurBackground;
    /**
     * Language code from preferences; "en_us" picks English names, "zh_cn" simplified Chinese,
     * anything else traditional Chinese.
     */
    String language = "";

    public FilterDialog() {
    }

    /**
     * The bundle needs "filterType" and "pageType", plus the selected-id string for each section
     * that will be built.
     */
    public static FilterDialog newInstance(Bundle bundle) {
        FilterDialog dialog = new FilterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the full-screen style removes the default dialog frame, so the
        // layout and onStart control the whole window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle);
        // Opens the shop database here so it exists before bindEvents runs from onCreateView.
        dbManager = DatabaseManager.getInstance(getContext(), "shop.db");
        mMemberProgram = MemberManager.getCurrentMemProgram(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a full-size image view and asks BlurBehind to draw its default blurred backdrop
        // into it.
        blurBackground = new AspectRatioImageView(getContext());
        blurBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        BlurBehind.getInstance().createByDefault(blurBackground);

        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_filter_single, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        language = PreferenceUtil2.getLanguage(getActivity());
        // Must run after the binding is inflated and the language read, because it fills the
        // binding's views and picks localized names.
        bindEvents();

        // Inserted at index 0 so the blurred backdrop sits behind every other child of the root
        // view.
        mBinding.rootview.addView(blurBackground, 0);
        // The card slides up from the bottom over 200 ms, overriding whatever duration the
        // animation resource sets.
        Animation popupEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        popupEnterAnim.setDuration(200);
        mBinding.cardview.startAnimation(popupEnterAnim);
        return mBinding.getRoot();
    }

    private void bindEvents() {
        bundle = getArguments();
        filterType = bundle.getString("filterType");
        pageType = bundle.getString("pageType");
        mBinding.tvTitle.setText(getFilterType(filterType));

        // Stable ids are turned on before any data is set.
        shopFilterAdapter = new ShopFilterAdapter();
        shopFilterAdapter.setHasStableIds(true);

        mBinding.tvReset.setVisibility(View.VISIBLE);
        // Reset clears the rows and each section's model flags, turns off the privilege header,
        // reports the now-empty filter and closes the dialog.
        mBinding.tvReset.setOnClickListener(v -> {
            for (FilterItemViewModel item : items) {
                item.isActivated.set(false);
            }
            if (filterType.equals("Filter") || filterType.equals("Voucher")) {
                for (GiftVoucher voucher : voucherList) {
                    voucher.setSelected(false);
                }
            }
            if (filterType.equals("Filter") || filterType.equals("Category")) {
                for (Category category : categoryListObj) {
                    category.setSelected(false);
                }

            }
            if (filterType.equals("Filter") || filterType.equals("Zone")) {
                for (Zone zone : zoneListObj) {
                    zone.setSelected(false);
                }
            }
            if (filterType.equals("Filter") || filterType.equals("EVoucher")) {
                if (eVoucherTypeList != null) {
                    for (EVoucherType coupon : eVoucherTypeList) {
                        coupon.setSelected(false);
                    }
                }
            }
            // The privilege header is always the last one added, so only the last session item can
            // hold the toggle.
            if (sessionItems.size() > 0 && sessionItems.get(sessionItems.size() - 1).isPrivilege) {
                sessionItems.get(sessionItems.size() - 1).isActivated.set(false);
                selectMerchantOffer = sessionItems.get(sessionItems.size() - 1).isActivated.get();
            }
            updateFilter();
            dismiss();
        });

        // Category choices come from the database: code 1 for the Shop page and 2 for the Dining
        // page.
        if (filterType.equals("Filter") || filterType.equals("Category")) {

            if (pageType.equals("Shop")) {
                categoryListObj = dbManager.getCategories(1);
            }
            if (pageType.equals("Dining")) {
                categoryListObj = dbManager.getCategories(2);
            }
            selectedCategoryId = bundle.getString("selectedCategoryId");
            // The id string "-1" selects every category, a comma list such as "3,7" selects the
            // categories with ids 3 and 7, and a single id selects one; an empty string leaves all
            // unselected.
            if (!selectedCategoryId.isEmpty()) {
                if (selectedCategoryId.equals("-1")) {
                    for (Category category : categoryListObj) {
                        category.setSelected(true);
                    }
                } else if (selectedCategoryId.contains(",")) {
                    for (String cat : selectedCategoryId.split(",")) {
                        for (Category category : categoryListObj) {
                            if (category.getCatid() == Integer.valueOf(cat)) {
                                category.setSelected(true);
                            }
                        }
                    }
                } else {
                    for (Category category : categoryListObj) {
                        if (category.getCatid() == Integer.valueOf(selectedCategoryId)) {
                            category.setSelected(true);
                        }
                    }
                }
            }
            // The "All" row uses id -1 and is active only when the incoming string is exactly
            // "-1", not when every id happens to be listed.
            items.add(new FilterItemViewModel(getString(R.string.all), "-1".equals(selectedCategoryId), "Category", -1, false));
            for (int i = 0; i < categoryListObj.size(); i++) {
                String name = language.equals("en_us") ? categoryListObj.get(i).getCat_en() :
                        language.equals("zh_cn") ? categoryListObj.get(i).getCat_hans() : categoryListObj.get(i).getCat_hant();
                // Row id is the list index, so a click can find the model by position; the last
                // argument is true only for the final row of the section in combined "Filter"
                // mode.
                items.add(new FilterItemViewModel(name, categoryListObj.get(i).getSelected(), "Category",
                        i, filterType.equals("Filter") && i == categoryListObj.size() - 1));
            }

            //session title
            String type = (pageType.equals("Shop")) ? getString(R.string.shop_filter_type_category) : getString(R.string.dinning_filter_type_category);
            // The header's count is the number of categories plus one for the "All" row.
            sessionItems.add(new ShopFilterAdapter.FilterSessionBinder.FilterSessionItem(type, R.drawable.category, categoryListObj.size() + 1));
        }

        if (filterType.equals("Filter") || filterType.equals("Zone")) {
            zoneListObj = dbManager.getAllZones();
            // When there are more than five zones, the sixth is dropped if hasCSShop returns false
            // for the page's code (1 Shop, 2 Dining).
            if (zoneListObj != null && 5 < zoneListObj.size()) {
                if (pageType.equals("Shop") && !dbManager.hasCSShop(1)) {
                    zoneListObj.remove(5);
                }
                if (pageType.equals("Dining") && !dbManager.hasCSShop(2)) {
                    zoneListObj.remove(5);
                }
            }
            selectedZoneId = bundle.getString("selectedZoneId");
            // Same encoding as categories: "-1" for all, comma-separated zone ids, or one id.
            if (!selectedZoneId.isEmpty()) {
                if (selectedZoneId.equals("-1")) {
                    for (Zone zone : zoneListObj) {
                        zone.setSelected(true);
                    }
                } else if (selectedZoneId.contains(",")) {
                    for (String cat : selectedZoneId.split(",")) {
                        for (Zone zone : zoneListObj) {
                            if (zone.getZoneid() == Integer.valueOf(cat)) {
                                zone.setSelected(true);
                            }
                        }
                    }
                } else {
                    for (Zone zone : zoneListObj) {
                        if (zone.getZoneid() == Integer.valueOf(selectedZoneId)) {
                            zone.setSelected(true);
                        }
                    }
                }
            }

            items.add(new FilterItemViewModel(getString(R.string.all_uppercase), "-1".equals(selectedZoneId), "Zone", -1, false));
            for (int i = 0; i < zoneListObj.size(); i++) {
                String name = language.equals("en_us") ? zoneListObj.get(i).getZone_en() :
                        language.equals("zh_cn") ? zoneListObj.get(i).getZone_hans() : zoneListObj.get(i).getZone_hant();
                items.add(new FilterItemViewModel(name, zoneListObj.get(i).getSelected(), "Zone",
                        i, filterType.equals("Filter") && i == zoneListObj.size() - 1));
            }
            // Zone header count is the zone count plus the "All" row.
            sessionItems.add(new ShopFilterAdapter.FilterSessionBinder.FilterSessionItem(getString(R.string.shop_dining_filter_type_zone), R.drawable.pin_bold, zoneListObj.size() + 1));
        }

        if (filterType.equals("Filter") || filterType.equals("Voucher")) {
            voucherList = dbManager.getAllGiftVoucher();
            selectedVoucherId = bundle.getString("selectedVoucherId");
            // Same id encoding, matched against each voucher's gid.
            if (!selectedVoucherId.isEmpty()) {
                if (selectedVoucherId.equals("-1")) {
                    for (GiftVoucher voucher : voucherList) {
                        voucher.setSelected(true);
                    }
                } else if (selectedVoucherId.contains(",")) {
                    for (String voucher : selectedVoucherId.split(",")) {
                        for (GiftVoucher gVoucher : voucherList) {
                            if (gVoucher.getGid() == Integer.valueOf(voucher)) {
                                gVoucher.setSelected(true);
                            }
                        }
                    }
                } else {
                    for (GiftVoucher voucher : voucherList) {
                        if (voucher.getGid() == Integer.valueOf(selectedVoucherId)) {
                            voucher.setSelected(true);
                        }
                    }
                }
            }
            // Logged-in means any program other than FOE and NON_MEMBER; only then can the last
            // voucher row get the end-of-section flag, because a privilege section follows it.
            boolean isLogin = (mMemberProgram != MemberManager.MEMBER_PROGRAM.FOE && mMemberProgram != MemberManager.MEMBER_PROGRAM.NON_MEMBER);
            items.add(new FilterItemViewModel(getString(R.string.all_uppercase), "-1".equals(selectedVoucherId), "Voucher", -1, false));
            for (int i = 0; i < voucherList.size(); i++) {
                String name = language.equals("en_us") ? voucherList.get(i).getTitle_eng() :
                        language.equals("zh_cn") ? voucherList.get(i).getTitle_sch() : voucherList.get(i).getTitle_tch();
                items.add(new FilterItemViewModel(name, voucherList.get(i).getSelected(), "Voucher",
                        i, filterType.equals("Filter") && isLogin && i == voucherList.size() - 1));
            }
            sessionItems.add(new ShopFilterAdapter.FilterSessionBinder.FilterSessionItem(getString(R.string.shop_dining_filter_type_accept_voucher), R.drawable.evoucher_icon, voucherList.size() + 1));
        }
        //Privilege
        if (filterType.equals("Filter")) {
            // The privilege header is added only in combined mode for a logged-in member, with no
            // choice rows (count 0) and its toggle seeded from the bundle.
            if ((mMemberProgram != MemberManager.MEMBER_PROGRAM.FOE && mMemberProgram != MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
                selectMerchantOffer = bundle.getBoolean("selectMerchantOffer");
                sessionItems.add(new ShopFilterAdapter.FilterSessionBinder.FilterSessionItem(getString(R.string.shop_dining_filter_type_privilege), R.drawable.privilege_bold, 0, true, selectMerchantOffer));
            }
        }
        //E-Vouchers
        if (filterType.equals("EVoucher")) {
            selectedEVoucherTypeId = bundle.getString("selectedEVoucherTypeId");
            // E-voucher type ids are compared as strings with equals, unlike the numeric ids of
            // the other sections.
            if (!selectedEVoucherTypeId.isEmpty()) {
                if (selectedEVoucherTypeId.equals("-1")) {
                    for (EVoucherType type : eVoucherTypeList) {
                        type.setSelected(true);
                    }
                } else if (selectedEVoucherTypeId.contains(",")) {
                    for (String cat : selectedEVoucherTypeId.split(",")) {
                        for (EVoucherType coupon : eVoucherTypeList) {
                            if (coupon.eVoucherTypeID.equals(cat)) {
                                coupon.setSelected(true);
                            }
                        }
                    }
                } else {
                    for (EVoucherType coupon : eVoucherTypeList) {
                        if (coupon.eVoucherTypeID.equals(selectedEVoucherTypeId)) {
                            coupon.setSelected(true);
                        }
                    }
                }
            }
            items.add(new FilterItemViewModel(getString(R.string.all_uppercase), "-1".equals(selectedEVoucherTypeId), "EVoucher", -1, false));
            // When no type list was supplied, only the "All" row is added and no header is created
            // for this section.
            if (eVoucherTypeList != null) {
                for (int i = 0; i < eVoucherTypeList.size(); i++) {
                    String name = language.equals("en_us") ? eVoucherTypeList.get(i).eVoucherTypeName :
                            language.equals("zh_cn") ? eVoucherTypeList.get(i).eVoucherTypeNameSC : eVoucherTypeList.get(i).eVoucherTypeNameTC;
                    items.add(new FilterItemViewModel(name, eVoucherTypeList.get(i).getSelected(), "EVoucher",
                            i, filterType.equals("Filter") && i == eVoucherTypeList.size() - 1));
                }
                sessionItems.add(new ShopFilterAdapter.FilterSessionBinder.FilterSessionItem(getString(R.string.evoucher_tab_name), R.drawable.evoucher_icon, eVoucherTypeList.size() + 1));
            }
        }

        // Both lists are handed over only after every section has been built, so their order fixes
        // the on-screen order.
        shopFilterAdapter.setFilterAllItems(sessionItems, items);

        shopFilterAdapter.setOnItemClickListener(new ShopFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FilterItemViewModel item) {
                // itemType routes the click to the model list the row came from, and the row's
                // isActivated state is copied onto the model.
                switch (item.itemType) {
                    case "Category":
                        // Id -1 is the "All" row, so its state is applied to every entry in the
                        // section.
                        if (item.id == -1) {
                            for (Category category : categoryListObj) {
                                category.setSelected(item.isActivated.get());
                            }
                        } else {
                            // Any other id is the index given when the row was built.
                            categoryListObj.get(item.id).setSelected(item.isActivated.get());
                        }
                        break;
                    case "Zone":
                        if (item.id == -1) {
                            for (Zone zone : zoneListObj) {
                                zone.setSelected(item.isActivated.get());
                            }
                        } else {
                            zoneListObj.get(item.id).setSelected(item.isActivated.get());
                        }
                        break;
                    case "Voucher":
                        if (item.id == -1) {
                            for (GiftVoucher voucher : voucherList) {
                                voucher.setSelected(item.isActivated.get());
                            }
                        } else {
                            voucherList.get(item.id).setSelected(item.isActivated.get());
                        }
                        break;
                    case "EVoucher":
                        if (item.id == -1) {
                            for (EVoucherType type : eVoucherTypeList) {
                                type.setSelected(item.isActivated.get());
                            }
                        } else {
                            eVoucherTypeList.get(item.id).setSelected(item.isActivated.get());
                        }
                        break;
                }
            }

            @Override
            public void onPrivilegeClick(View view, ShopFilterAdapter.FilterSessionBinder.FilterSessionItem item) {
                // Only the field changes here; it is reported when Apply or Reset calls
                // updateFilter.
                selectMerchantOffer = item.isActivated.get();
            }
        });

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setAdapter(shopFilterAdapter);

        // OnSingleClickListener is used so rapid repeat taps do not send the result twice.
        mBinding.btnApply.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //handle multiple-click events
                updateFilter();
                getDialog().dismiss();
            }
        });

        // Close dismisses without calling updateFilter, so no selection is reported.
        mBinding.closeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    public void setEditNameDialogListener(EditNameDialogListener listener) {
        this.listener = listener;
    }

    private void updateFilter() {
        // E-voucher results go to the listener set through setEditNameDialogListener, with no
        // names, and nothing else is reported.
        if (filterType.equals("EVoucher") && listener != null) {
            listener.onSubmitVoucherDialog(getSelectedEVoucherType(eVoucherTypeList), null);
            return;
        }
        // For every other type the target fragment is cast to the listener interface, so it must
        // implement EditNameDialogListener.
        EditNameDialogListener listener = (EditNameDialogListener) getTargetFragment();
        // Each built section reports its ids and names before the final callback, so the receiver
        // can apply all of them before onFinishFilterDialog runs.
        if (filterType.equals("Filter") || filterType.equals("Category"))
            listener.onSubmitCategoryDialog(getSelectedCategory(categoryListObj), getSelectedCategoryString(categoryListObj));
        if (filterType.equals("Filter") || filterType.equals("Zone"))
            listener.onSubmitZoneDialog(getSelectedZone(zoneListObj), getSelectedZoneString(zoneListObj));
        if (filterType.equals("Filter") || filterType.equals("Voucher"))
            listener.onSubmitVoucherDialog(getSelectedVoucher(voucherList), getSelectedVoucherString(voucherList));
        // The variant carrying the privilege flag is used only in combined mode for a logged-in
        // member; otherwise the no-argument variant runs.
        if (mMemberProgram != MemberManager.MEMBER_PROGRAM.FOE && mMemberProgram != MemberManager.MEMBER_PROGRAM.NON_MEMBER && filterType.equals("Filter")) {
            listener.onFinishFilterDialog(selectMerchantOffer);
        } else {
            listener.onFinishFilterDialog();
        }
    }

    /**
     * Rebuilds the id string from the model flags in list order; for example, categories 2 and 5
     * selected give "2,5" and a count of 2. When all are selected the full list is returned, not
     * "-1".
     */
    private String getSelectedCategory(List<Category> categoryList) {
        // A null list leaves the previous field value, which may be the string read from the
        // bundle, as the return value.
        if (categoryList != null) {
            selectedCategoryId = "";
            selectedCategoryNumber = 0;
            for (Category category : categoryList) {
                if (category.getSelected()) {
                    if (!selectedCategoryId.equals("")) {
                        selectedCategoryId = selectedCategoryId + "," + category.getCatid();
                    } else {
                        selectedCategoryId = selectedCategoryId + category.getCatid();
                    }
                    selectedCategoryNumber++;
                }
            }
        }
        return selectedCategoryId;
    }

    /**
     * Same join as for categories, using zone ids and filling the zone count.
     */
    private String getSelectedZone(List<Zone> zoneList) {
        if (zoneList != null) {
            selectedZoneId = "";
            selectedZoneNumber = 0;
            for (Zone zone : zoneList) {
                if (zone.getSelected()) {
                    if (!selectedZoneId.equals("")) {
                        selectedZoneId = selectedZoneId + "," + zone.getZoneid();
                    } else {
                        selectedZoneId = selectedZoneId + zone.getZoneid();
                    }
                    selectedZoneNumber++;
                }
            }
        }
        return selectedZoneId;
    }

    /**
     * Same join over gift vouchers, using gid.
     */
    private String getSelectedVoucher(List<GiftVoucher> voucherList) {
        if (voucherList != null) {
            selectedVoucherId = "";
            selectedVoucherNumber = 0;
            for (GiftVoucher voucher : voucherList) {
                if (voucher.getSelected()) {
                    if (!selectedVoucherId.equals("")) {
                        selectedVoucherId = selectedVoucherId + "," + voucher.getGid();
                    } else {
                        selectedVoucherId = selectedVoucherId + voucher.getGid();
                    }
                    selectedVoucherNumber++;
                }
            }
        }
        return selectedVoucherId;
    }

    /**
     * Same join over e-voucher types, using their string ids.
     */
    private String getSelectedEVoucherType(List<EVoucherType> couponList) {
        if (couponList != null) {
            selectedEVoucherTypeId = "";
            selectedEVoucherTypeNumber = 0;
            for (EVoucherType coupon : couponList) {
                if (coupon.getSelected()) {
                    if (!selectedEVoucherTypeId.equals("")) {
                        selectedEVoucherTypeId = selectedEVoucherTypeId + "," + coupon.eVoucherTypeID;
                    } else {
                        selectedEVoucherTypeId = selectedEVoucherTypeId + coupon.eVoucherTypeID;
                    }
                    selectedEVoucherTypeNumber++;
                }
            }
        }
        return selectedEVoucherTypeId;
    }

    /**
     * Names are joined with commas in list order and always use the English name, whatever the
     * display language.
     */
    private String getSelectedCategoryString(List<Category> categoryList) {
        String name = "";
        for (Category category : categoryList) {
            if (category.getSelected()) {
                if (!name.equals("")) {
                    name = name + "," + category.getCat_en();
                } else {
                    name = name + category.getCat_en();
                }
            }
        }
        return name;
    }

    /**
     * Same join over zones using English zone names.
     */
    private String getSelectedZoneString(List<Zone> zoneList) {
        String name = "";
        for (Zone zone : zoneList) {
            if (zone.getSelected()) {
                if (!name.equals("")) {
                    name = name + "," + zone.getZone_en();
                } else {
                    name = name + zone.getZone_en();
                }
            }
        }
        return name;
    }

    /**
     * Same join over gift vouchers using the English titles.
     */
    private String getSelectedVoucherString(List<GiftVoucher> voucherList) {
        String name = "";
        for (GiftVoucher voucher : voucherList) {
            if (voucher.getSelected()) {
                if (!name.equals("")) {
                    name = name + "," + voucher.getTitle_eng();
                } else {
                    name = name + voucher.getTitle_eng();
                }
            }
        }
        return name;
    }

    /**
     * Title for the header; "EVoucher" shares the general filter title, and an unknown type gives
     * an empty title.
     */
    private String getFilterType(String filterType) {
        switch (filterType) {
            case "Filter":
            case "EVoucher":
                return getString(R.string.shop_dining_filter_type_filter);
            case "Category":
                // Any page type other than "Shop" gets the dining wording.
                return (pageType.equals("Shop")) ? getString(R.string.shop_filter_type_category) : getString(R.string.dinning_filter_type_category);
            case "Zone":
                return getString(R.string.shop_dining_filter_type_zone);

            case "Voucher":
                return getString(R.string.shop_dining_filter_type_voucher);
            default:
                return "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so it can draw
        // under the status bar.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (dialog != null) {
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            Rect rect = new Rect();
            getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Height is the visible display frame plus the status bar height, so the top-anchored
            // window also covers the status bar area.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, rect.height() + getStatusBarHeight());
        }
    }

    /**
     * Reads the platform's "navigation_bar_height" dimension and returns 0 when the resource is
     * not found.
     */
    private int getNavigationBarHeight(Context c) {
        int result = 0;
        Resources resources = c.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the platform's "status_bar_height" dimension in pixels; returns 0 when the resource is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Callbacks for the chosen filter: the submit methods carry comma-joined ids and English names
     * per section, and one of the onFinishFilterDialog variants closes each report.
     */
    public interface EditNameDialogListener {
        void onSubmitCategoryDialog(String categoryIds, String categoryNames);

        void onSubmitZoneDialog(String zoneIds, String zoneNames);

        void onSubmitVoucherDialog(String ids, String names);

        void onFinishFilterDialog(Boolean selectMerchantOffer);

        void onFinishFilterDialog();
    }
}
