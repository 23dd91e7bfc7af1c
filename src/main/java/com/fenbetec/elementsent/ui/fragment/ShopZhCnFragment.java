/*
 * Drives a shop listing screen whose names and drop-down labels come from the simplified-Chinese
 * fields of categories, zones and shops. findViews must run before bindEvents, because bindEvents
 * wires those views and then calls setUpShopData. setUpShopData loads categories and zones from
 * "shop.db" and shops from the application cache, then builds the list and spinner adapters.
 * Search text, the category and zone drop-downs, the filter dialog callbacks and the privilege
 * chip all write shared selection fields (category_id_selected, zone_id_selected, selectedVoucher,
 * selectMerchantOffer) and then call the inherited updateList. Tapping a row pushes a
 * ShopDetailFragment when the network is available.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.CategoryZoneAdapter;
import com.fenbetec.elementsent.adapter.CnStoreAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.Category;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.dialog.FilterDialog;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the touch listener for the filter bar, and as the receiver of
 * FilterDialog results, with the dialog's target set to this fragment.
 */
public class ShopZhCnFragment extends BaseShopFragment implements View.OnClickListener,
        FilterDialog.EditNameDialogListener, View.OnTouchListener {
    /**
     * Category rows from the database, in the same order as categoryList minus its leading "all"
     * entry, so drop-down position p maps to index p - 1 here.
     */
    private List<Category> categoryListObj;
    /**
     * Display strings for the two drop-downs; index 0 always holds an "all" label and the rest
     * mirror categoryListObj / zoneListObj one to one.
     */
    private List<String> categoryList, zoneList;
    /**
     * Built at the end of setUpShopData and swapped into the single lvSpinner by showCategory or
     * showZone.
     */
    private CategoryZoneAdapter category_adapter, zone_adapter;
    private ListView lvSpinner;
    private ImageView ivCategory, ivZone;
    private TextView tvCategory, tvZone;
    private ImageView ivCancel;
    private LayoutInflater inflater;
    private View footer;

    /**
     * At most one of these two flags is true; onClick reads them to decide whether a header tap
     * opens its list or closes the drop-down.
     */
    boolean isCategoryShow = false;
    boolean isZoneShow = false;

    /**
     * Raw X where the current drag on the filter bar began; 0 means no drag is anchored, and
     * ACTION_UP resets it to 0.
     */
    private int _xDelta;
    /**
     * Full width of the "all" filter label, captured once on the first touch and used as the upper
     * clamp while dragging.
     */
    private int originFilterSize;
    /**
     * Label width at the start of the current drag; each move computes the new width from this
     * value rather than from the last move.
     */
    private int currentFilterSize;
    private boolean initFilterSize = false;

    @Override
    type getType() {
        return type.shopCn;
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    public void findViews() {

        super.findViews();
        findHeaderView();
        inflater = LayoutInflater.from(getActivity());
        footer = inflater.inflate(R.layout.list_view_footer, null);
        shopListView = (ListView) main.findViewById(R.id.myListView);
        lvSpinner = (ListView) main.findViewById(R.id.lvSpinner);

        ivCategory = (ImageView) main.findViewById(R.id.ivCategory);
        ivZone = (ImageView) main.findViewById(R.id.ivZone);

        tvCategory = (TextView) main.findViewById(R.id.tvCategory);
        tvZone = (TextView) main.findViewById(R.id.tvZone);

        tvNoResult = (TextView) main.findViewById(R.id.tvNoResult);
        ivCancel = (ImageView) main.findViewById(R.id.ivCancel);

        horizontalScrollView = main.findViewById(R.id.filter_horizontal_scroll_view);
        btnFilterAll = main.findViewById(R.id.btnFilterAll);
        btnFilterCategory = main.findViewById(R.id.btnFilterCategory);
        btnFilterZone = main.findViewById(R.id.btnFilterZone);
        btnFilterVoucher = main.findViewById(R.id.btnFilterVoucher);
        btnFilterPrivilege = main.findViewById(R.id.btnFilterPrivilege);
        tvFilterAllNumber = main.findViewById(R.id.tvFilterAllNumber);
        ivFilterAll = main.findViewById(R.id.ivFilterAll);
        tvFilterAll = main.findViewById(R.id.tvFilterAll);
    }

    @Override
    public void bindEvents() {

        super.bindEvents();

        btn_left.setImageResource(StyleManager.getSettingIcon(getActivity()));
        btn_left.setOnClickListener(this);

        tvZone.setText(R.string.all_zone);
        tvNoResult.setVisibility(View.GONE);
        ivNoResult.setVisibility(View.GONE);
        ivCancel.setVisibility(View.GONE);

        ivCancel.setOnClickListener(this);
        img_search.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        layoutZone.setOnClickListener(this);
        horizontalScrollView.setOnTouchListener(this);

        // The filter chips are laid out as icon at child 0, label at child 1 and arrow at child 2;
        // this line and the dialog submit handlers depend on that order.
        ElementsTextView textView = (ElementsTextView) btnFilterCategory.getChildAt(1);
        textView.setText(getResources().getText(R.string.shop_filter_type_category));

        btnFilterAll.setOnClickListener(this);
        btnFilterCategory.setOnClickListener(this);
        btnFilterZone.setOnClickListener(this);
        btnFilterVoucher.setOnClickListener(this);
        tv_header_title.setText(R.string.shop_dining_shopping_title);

        // The privilege chip gets a click listener only when it is shown, so a hidden chip never
        // reaches the btnFilterPrivilege branch of onClick.
        if (showMerchantOffer) {
            btnFilterPrivilege.setVisibility(View.VISIBLE);
            btnFilterPrivilege.setOnClickListener(this);
        } else {
            btnFilterPrivilege.setVisibility(View.GONE);
        }
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Map<String, String> event = new HashMap();
                event.put("SEARCH_SHOPS", ShopZhCnFragment.this.etSearch.getText().toString());
                event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SEARCH_SHOPS", event);

                // adapter stays null when setUpShopData returned early, and in that case searching
                // does nothing to the list.
                if (adapter != null) {

                    updateList();

                }

                if (TextUtils.isEmpty(s)) {
                    ivCancel.setVisibility(View.GONE);
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                }

                if (adapter != null) {

                    // When searchShopListObj is null, the list and the no-result views are left as
                    // they were.
                    if (searchShopListObj != null) {
                        ((CnStoreAdapter) adapter).update(searchShopListObj);
                        if (searchShopListObj.isEmpty()) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            ivNoResult.setVisibility(View.VISIBLE);
                        } else {
                            tvNoResult.setVisibility(View.GONE);
                            ivNoResult.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });

        // Swallow touches so the list underneath the drop-down is not touched
        layoutSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return true;
            }
        });

        // The footer is added now, before the adapter assignment that setUpShopData posts to the
        // handler has run.
        setUpShopData();
        shopListView.addFooterView(footer);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                hideKeyboard(etSearch);
                if (!isAdded()) return;

                boolean network = ContextUtil.isNetworkAvailable(getActivity());

                if (!network) {
                    ((BaseActivity) getActivity()).showRetryDialog(true);
                    return;
                }

                ShopDetailFragment fragment = new ShopDetailFragment();

                Shop item;
                Bundle bundle = new Bundle();

                item = getShopByIndex(position);

                // A null shop for this position ends the tap without any navigation.
                if (item == null) return;

                bundle.putSerializable("shop", item);
                bundle.putInt("currTab", 3);

                fragment.setArguments(bundle);

                ((MainActivity) getActivity()).push(fragment);

            }
        });

    }

    @Override
    protected boolean setUpShopData() {

        super.setUpShopData();
        try {
            category_id_selected = "";
            tvCategory.setText(getString(R.string.all_category));

            zone_id_selected = "";
            tvZone.setText(getString(R.string.all_zone));

            dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");

            categoryListObj = dbManager.getCategories(1);
            zoneListObj = dbManager.getAllZones();

            // Requires at least six zones so that index 5 exists for the removal below; for
            // example, with 5 zones the check 5 >= 5 returns false before any adapter is created,
            // and adapter stays null.
            if (zoneListObj == null || 5 >= zoneListObj.size()) return false;

            // Drop the zone at index 5 when there are no CS shops
            boolean hasCSShop = dbManager.hasCSShop(1);
            if (!hasCSShop) zoneListObj.remove(5);

            // The shop cache is filled on demand, only when it is missing or empty.
            if (application.shopHansList == null || application.shopHansList.isEmpty())
                application.prepareData();

            shopListObj = getSortedList(application.shopHansList);

            adapter = new CnStoreAdapter(getActivity(), shopListObj);

            // A zero-delay post runs setAdapter after the current message has finished, which
            // means after bindEvents has added the footer; the skeleton is hidden once the adapter
            // is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shopListView.setAdapter(adapter);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSkeletonScreen.hide();
                        }
                    });
                }
            }, 0);

            // Both lists are created fresh on each call, so running setUpShopData again does not
            // append a second copy of the labels.
            categoryList = new ArrayList<>();
            zoneList = new ArrayList<>();

            initCategorySpinner();
            // The zone labels are built from zoneListObj after the pruning above, so spinner
            // positions still match zoneListObj at index position - 1.
            initZoneSpinner();

            setNoResult();

            category_adapter = new CategoryZoneAdapter(getActivity(), categoryList, false);
            zone_adapter = new CategoryZoneAdapter(getActivity(), zoneList, true);

        } catch (Exception ex) {

            // Any exception is logged and turns into false; fields assigned before the failure
            // keep their new values.
            Logger.Rlog().e("setUpShopData ex" + ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns the shops whose pinyin, simplified or traditional name contains the query
     * case-sensitively, or whose English name contains it ignoring case. For example, query "ab"
     * matches the English name "ABC" because both sides are uppercased.
     */
    private List<Shop> filterData(List<Shop> shopList, String query) {
        List<Shop> filterList = new ArrayList<>();
        filterList.clear();

        for (Shop item : shopList) {

            if (item.getPinyin().contains(query) || item.getOutletname_en().toUpperCase().contains(query.toUpperCase())
                    || item.getOutletname_hans().contains(query) || item.getOutletname_hant().contains(query)) {
                filterList.add(item);
            }
        }
        return filterList;
    }

    /**
     * Opens the shared drop-down with the category adapter, marks the category arrow as on, and
     * installs a fresh item listener each time it opens.
     */
    private void showCategory() {

        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(category_adapter);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                Map<String, String> event = new HashMap();
                // Position 0 is the "all" row and clears the category id; any other position p
                // reads categoryListObj at p - 1. For example, tapping position 3 selects
                // categoryListObj.get(2) and shows the label categoryList.get(3).
                if (position != 0) {
                    category_id_selected = categoryListObj.get(position - 1).getCatid().toString();
                    event.put("CATEGORY", categoryListObj.get(position - 1).getCat_en());
                } else {
                    category_id_selected = "";
                    event.put("CATEGORY", getString(R.string.all));
                }
                event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_CATEGORY", event);
                updateList();
                hideDropDown();
                if (position == 0) tvCategory.setText(getString(R.string.all_category));
                else tvCategory.setText(categoryList.get(position));

            }
        });
        isCategoryShow = true;
        isZoneShow = false;
    }

    /**
     * Mirror of showCategory for zones, using the zone adapter and the zone lists.
     */
    private void showZone() {

        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(zone_adapter);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                Map<String, String> event = new HashMap();
                // Choosing "all" here stores "-1", whereas the category drop-down stores ""; the
                // dialog submit handlers treat both "" and "-1" as no selection.
                if (position != 0) {
                    zone_id_selected = zoneListObj.get(position - 1).getZoneid().toString();
                    event.put("ZONE", zoneListObj.get(position - 1).getZone_en());
                } else {
                    zone_id_selected = "-1";
                    event.put("ZONE", getString(R.string.all));
                }
                event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_ZONE", event);
                updateList();
                hideDropDown();
                if (position == 0) tvZone.setText(getString(R.string.all_zone));
                else tvZone.setText(zoneList.get(position));
            }
        });

        isZoneShow = true;
        isCategoryShow = false;
    }

    /**
     * Clearing both flags means the next tap on either header opens that header's list.
     */
    public void hideDropDown() {
        layoutSpinner.setVisibility(View.GONE);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

        isCategoryShow = false;
        isZoneShow = false;
    }

    /**
     * Needs categoryList created and categoryListObj loaded first; an empty category result leaves
     * only the "all" row.
     */
    private void initCategorySpinner() {

        categoryList.add(getString(R.string.all));
        for (Category item : categoryListObj)
            categoryList.add(item.getCat_hans());
    }

    /**
     * Uses the uppercase "all" string for the zone list, unlike the category list.
     */
    private void initZoneSpinner() {

        zoneList.add(this.getString(R.string.all_uppercase));
        for (Zone item : zoneListObj)
            zoneList.add(item.getZone_hans());
    }

    /**
     * The keyboard is hidden when the screen pauses, so it does not stay open over the next
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(etSearch);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void updateLang() {
    }

    /**
     * Blurs the screen first and builds the dialog only in the blur callback. "Filter" passes all
     * four current selections, including the merchant-offer flag; "Category", "Zone" or "Voucher"
     * pass only their own selection. For example, "Zone" sends just selectedZoneId.
     */
    private void startFilterDialog(String filterType) {

        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {

            @Override
            public void onBlurComplete() {

                FilterDialog newFragment = new FilterDialog();
                Bundle bundle = new Bundle();
                bundle.putString("filterType", filterType);
                bundle.putString("pageType", "Shop");

                if (filterType.equals("Filter") ||
                        filterType.equals("Category")) {
                    bundle.putString("selectedCategoryId", category_id_selected);
                }
                if (filterType.equals("Filter") ||
                        filterType.equals("Zone")) {
                    bundle.putString("selectedZoneId", zone_id_selected);
                }
                if (filterType.equals("Filter") ||
                        filterType.equals("Voucher")) {
                    bundle.putString("selectedVoucherId", selectedVoucher);
                }
                if (filterType.equals("Filter")) {
                    bundle.putBoolean("selectMerchantOffer", selectMerchantOffer);
                }

                newFragment.setArguments(bundle);
                // Sets this fragment as the dialog's target with request code 300 before showing
                // it.
                newFragment.setTargetFragment(ShopZhCnFragment.this, 300);
                newFragment.show(getFragmentManager(), "FilterDialog");
            }
        });
    }

    @Override
    public void onSubmitCategoryDialog(String brand_category_id_selected, String categoryName) {
        category_id_selected = brand_category_id_selected;

        Boolean inputStatus = (!"".equals(category_id_selected) && !"-1".equals(category_id_selected)) ? true : false;
        btnFilterCategory.setBackgroundResource(inputStatus ?
                R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterCategory.getChildAt(0))
                .setImageResource(inputStatus ? R.drawable.category_white : R.drawable.category);
        ((ElementsTextView) btnFilterCategory.getChildAt(1))
                .setTextColor(getResources().getColor(inputStatus ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterCategory.getChildAt(2))
                .setImageResource(inputStatus ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> event = new HashMap();

        event.put("CATEGORY", inputStatus ? categoryName : getString(R.string.all));
        event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_CATEGORY", event);
    }

    @Override
    public void onSubmitZoneDialog(String zone_id_selected, String zoneName) {
        this.zone_id_selected = zone_id_selected;
        Boolean inputStatus = (!"".equals(this.zone_id_selected) && !"-1".equals(this.zone_id_selected)) ? true : false;
        btnFilterZone.setBackgroundResource(inputStatus ?
                R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterZone.getChildAt(0))
                .setImageResource(inputStatus ? R.drawable.pin_white_bold : R.drawable.pin_bold);
        ((ElementsTextView) btnFilterZone.getChildAt(1))
                .setTextColor(getResources().getColor(inputStatus ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterZone.getChildAt(2))
                .setImageResource(inputStatus ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> event = new HashMap();

        event.put("ZONE", inputStatus ? zoneName : getString(R.string.all));
        event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_ZONE", event);
    }

    @Override
    public void onSubmitVoucherDialog(String selectedVoucher, String voucherName) {
        Boolean inputStatus = (!"".equals(selectedVoucher) && !"-1".equals(selectedVoucher)) ? true : false;
        btnFilterVoucher.setBackgroundResource(inputStatus ?
                R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterVoucher.getChildAt(0))
                .setImageResource(inputStatus ? R.drawable.icon_evoucher_white : R.drawable.evoucher_icon);
        ((ElementsTextView) btnFilterVoucher.getChildAt(1))
                .setTextColor(getResources().getColor(inputStatus ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterVoucher.getChildAt(2))
                .setImageResource(inputStatus ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> event = new HashMap();

        event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (inputStatus) event.put("IS_SELECTED_MEMBER_PRIVILEGE", voucherName);
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", event);

        this.selectedVoucher = selectedVoucher;
    }

    @Override
    public void onFinishFilterDialog() {
        updateList();
        updateFilterNumber();
    }

    @Override
    public void onFinishFilterDialog(Boolean merchantOffer) {
        onPrivilege(merchantOffer);
        updateList();
        updateFilterNumber();
    }

    /**
     * Stores the flag, restyles only the privilege chip's icon and label (it has no arrow child
     * here), refreshes the list and the filter count, and logs Y or N for the new state.
     */
    private void onPrivilege(Boolean merchantOffer) {

        selectMerchantOffer = merchantOffer;

        btnFilterPrivilege.setBackgroundResource(selectMerchantOffer ?
                R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterPrivilege.getChildAt(0))
                .setImageResource(selectMerchantOffer ? R.drawable.privilege_white_bold : R.drawable.privilege_bold);
        ((ElementsTextView) btnFilterPrivilege.getChildAt(1))
                .setTextColor(getResources().getColor(selectMerchantOffer ? R.color.white : R.color.deep_brown));
        updateList();
        updateFilterNumber();

        Map<String, String> event = new HashMap();
        event.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (selectMerchantOffer) event.put("GV_NAMES", "Y");
        else event.put("GV_NAMES", "N");
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", event);
    }

    // Shrinks or restores the "all" filter label width while the filter bar is dragged
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The width is captured only once, on the first touch, and later changes to the label's
        // layout width are not picked up.
        if (!initFilterSize) {
            initFilterSize = true;
            originFilterSize = tvFilterAll.getWidth();
            currentFilterSize = tvFilterAll.getWidth();
        }
        final int X = (int) event.getRawX();
        // The first event of a drag anchors the start position; later events measure their offset
        // from it.
        if (_xDelta == 0)
            _xDelta = X;

        Logger.Rlog().d("_xDelta:", _xDelta + "");
        Logger.Rlog().d("X:", X + "");
        Logger.Rlog().d("currentFilterSize:", currentFilterSize + "");

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Logger.Rlog().d("ACTION:", "ACTION_UP");
                _xDelta = 0;
                currentFilterSize = tvFilterAll.getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                // New width = width at drag start + finger offset. For example, with a start width
                // of 120 and an anchor at 300, moving to 260 gives 80 (shrink), and moving to 400
                // gives 220, which is clamped to originFilterSize.
                int a = (int) (currentFilterSize + X - _xDelta);
                // An exact zero leaves the width unchanged rather than collapsing it to 0.
                if (a == 0) return false;

                if (a < 0) tvFilterAll.setWidth(0);
                else if (a > originFilterSize) tvFilterAll.setWidth(originFilterSize);
                else tvFilterAll.setWidth(a);
                break;
        }
        // Always returns false so the horizontal scroll view still receives and handles the touch.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the view first, then the IDs below are dispatched here.
        super.onClick(view);

        switch (view.getId()) {

            case R.id.btn_left:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.layoutCategory:
                if (!isCategoryShow) showCategory();
                else hideDropDown();
                break;

            case R.id.layoutZone:
                if (!isZoneShow) showZone();
                else hideDropDown();
                break;

            case R.id.ivCancel:
                etSearch.setText("");
                break;

            case R.id.img_search:
                hideDropDown();
                etSearch.requestFocus();
                showKeyboard(etSearch);
                tvNoResult.setVisibility(View.GONE);
                // Shows the full sorted cache again and hides the no-result text, while the search
                // text itself is kept.
                if (adapter != null)
                    ((CnStoreAdapter) adapter).update(getSortedList(application.shopHansList));
                break;

            case R.id.btnFilterAll:
                startFilterDialog("Filter");
                break;
            case R.id.btnFilterCategory:
                startFilterDialog("Category");
                break;
            case R.id.btnFilterZone:
                startFilterDialog("Zone");
                break;
            case R.id.btnFilterVoucher:
                startFilterDialog("Voucher");
                break;
            case R.id.btnFilterPrivilege:
                // Each tap toggles the merchant-offer filter and applies the change immediately,
                // without opening the dialog.
                onPrivilege(!selectMerchantOffer);
                break;
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.dining_en_fragment;
    }
}
