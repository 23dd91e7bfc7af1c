/*
 * Dining list screen: shows the dining shops from application.diningEnList in a ListView, narrowed
 * by a search box, two drop-down pickers (category and zone) and a row of filter buttons that open
 * a FilterDialog or toggle the merchant-offer flag. Selections are kept in category_id_selected,
 * zone_id_selected, selectedVoucher and selectMerchantOffer; each change calls updateList, which
 * fills searchShopListObj for the search watcher to show. findViews must run before bindEvents,
 * which calls setUpShopData to load categories and zones from shop.db and build the adapters.
 * Tapping a row opens a ShopDetailFragment; tapping a shop's call action logs the event and opens
 * a call dialog.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.CategoryZoneAdapter;
import com.fenbetec.elementsent.adapter.EnStoreAdapter;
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

public class DiningEnFragment extends BaseShopFragment implements View.OnClickListener, FilterDialog.EditNameDialogListener, View.OnTouchListener {

    /**
     * Arrow icons and labels of the category and zone drop-down headers; the arrows switch between
     * on and off drawables as the lists open and close.
     */
    private ImageView ivCategory;
    private ImageView ivZone;
    private TextView tvCategory;
    private TextView tvZone;
    /**
     * Shared list inside layoutSpinner that shows either the category or the zone choices,
     * depending on which header was tapped last.
     */
    private ListView lvSpinner;

    private View footer;
    private LayoutInflater inflater;

    /**
     * Labels for the drop-downs; index 0 is always the "all" entry, so label i matches
     * categoryListObj (or zoneListObj) item i - 1.
     */
    private List<String> categoryList;
    private List<Category> categoryListObj;
    private List<String> zoneList;

    private CategoryZoneAdapter category_adapter;
    private CategoryZoneAdapter zone_adapter;

    /**
     * At most one of these flags is true; both are false whenever layoutSpinner is hidden.
     */
    boolean isCategoryShow = false;
    boolean isZoneShow = false;

    private ImageView ivCancel;
    /**
     * Raw X where the current drag on the filter bar began; 0 means no drag is in progress.
     */
    private int _xDelta;
    /**
     * Width of tvFilterAll at the start of the current drag; originFilterSize is the first
     * measured width and serves as the upper limit.
     */
    private int currentFilterSize;
    private int originFilterSize;
    private boolean initFilterSize = false;

    /**
     * Tells the base fragment which shop list this screen belongs to.
     */
    @Override
    type getType() {
        return type.diningEn;
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dining_en_fragment;
    }

    /**
     * Binds every view this fragment uses; bindEvents and setUpShopData dereference these fields,
     * so this must run first.
     */
    @Override
    public void findViews() {
        super.findViews();
        findHeaderView();

        inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the footer keeps no layout params from a container until the
        // ListView adds it.
        footer = inflater.inflate(com.fenbetec.elementsent.R.layout.list_view_footer, null);

        shopListView = (ListView) main.findViewById(com.fenbetec.elementsent.R.id.myListView);

        lvSpinner = (ListView) main.findViewById(com.fenbetec.elementsent.R.id.lvSpinner);

        ivCategory = (ImageView) main.findViewById(com.fenbetec.elementsent.R.id.ivCategory);
        ivZone = (ImageView) main.findViewById(com.fenbetec.elementsent.R.id.ivZone);
        tvCategory = (TextView) main.findViewById(com.fenbetec.elementsent.R.id.tvCategory);
        tvZone = (TextView) main.findViewById(com.fenbetec.elementsent.R.id.tvZone);

        ivCancel = (ImageView) main.findViewById(com.fenbetec.elementsent.R.id.ivCancel);

        horizontalScrollView = (HorizontalScrollView) main.findViewById(com.fenbetec.elementsent.R.id.filter_horizontal_scroll_view);
        btnFilterAll = main.findViewById(com.fenbetec.elementsent.R.id.btnFilterAll);
        btnFilterCategory = main.findViewById(com.fenbetec.elementsent.R.id.btnFilterCategory);
        btnFilterZone = main.findViewById(com.fenbetec.elementsent.R.id.btnFilterZone);
        btnFilterVoucher = main.findViewById(com.fenbetec.elementsent.R.id.btnFilterVoucher);
        btnFilterPrivilege = main.findViewById(com.fenbetec.elementsent.R.id.btnFilterPrivilege);

        tvFilterAllNumber = main.findViewById(R.id.tvFilterAllNumber);
        ivFilterAll = main.findViewById(R.id.ivFilterAll);
        tvFilterAll = main.findViewById(R.id.tvFilterAll);
    }

    /**
     * The base class handles the click first; the switch then handles this screen's own buttons,
     * and an id it does not list falls through with no extra action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.img_search:
                // Opening the search closes any drop-down and restores the full sorted dining
                // list, so the user starts typing over all shops with no stale "no result"
                // message.
                hideDropDown();
                etSearch.requestFocus();
                showKeyboard(etSearch);
                tvNoResult.setVisibility(View.GONE);
                ivNoResult.setVisibility(View.GONE);
                if (adapter != null) {
                    ((EnStoreAdapter) adapter).update(getSortedList(application.diningEnList));
                }
                break;
            case R.id.ivCancel:
                // Clearing the text fires the TextWatcher below, which rebuilds the list and hides
                // this cancel icon again.
                etSearch.setText("");
                break;
            case com.fenbetec.elementsent.R.id.layoutCategory:
                // Tapping a header toggles its list: if the other list is open, showCategory or
                // showZone swaps the content instead of closing.
                if (!isCategoryShow) {
                    showCategory();
                } else {
                    hideDropDown();
                }
                break;
            case com.fenbetec.elementsent.R.id.layoutZone:
                if (!isZoneShow) {
                    showZone();
                } else {
                    hideDropDown();
                }
                break;

            // Each filter button opens the dialog with a type string; startFilterDialog uses it to
            // decide which current selections to pass in.
            case R.id.btnFilterAll:
                startFilterDialog("Filter");
                break;

            case R.id.btnFilterCategory:
                startFilterDialog("Category");
                break;

            case R.id.btnFilterZone:
                startFilterDialog("Zone");
                break;

            case R.id.btnFilterPrivilege:
                // The privilege button is a direct toggle with no dialog: it flips the current
                // flag and refreshes at once.
                onPrivilege(!selectMerchantOffer);
                break;

            case R.id.btnFilterVoucher:
                startFilterDialog("Voucher");
                break;
        }
    }

    /**
     * Wires listeners, sets header text and the visibility of the privilege button, then loads
     * data; the footer is added after setUpShopData, whose setAdapter call is posted to run later.
     */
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

        ((ElementsTextView) ((LinearLayout) btnFilterCategory).getChildAt(1)).setText(getResources().getText(R.string.dinning_filter_type_category));

        btnFilterAll.setOnClickListener(this);
        btnFilterCategory.setOnClickListener(this);
        btnFilterZone.setOnClickListener(this);
        btnFilterVoucher.setOnClickListener(this);
        tv_header_title.setText(R.string.shop_dining_dining_title);

        // The privilege button only gets a click listener when showMerchantOffer is set, so a
        // hidden button never toggles the filter.
        if (showMerchantOffer) {
            btnFilterPrivilege.setVisibility(View.VISIBLE);
            btnFilterPrivilege.setOnClickListener(this);
        } else {
            btnFilterPrivilege.setVisibility(View.GONE);
        }

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Map<String, String> param = new HashMap<>();
                param.put("SEARCH_DINNING", etSearch.getText().toString());
                param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SEARCH_DINNING", param);

                if (adapter != null)
                    updateList();
                if (TextUtils.isEmpty(s))
                    ivCancel.setVisibility(View.GONE);
                else
                    ivCancel.setVisibility(View.VISIBLE);
                if (adapter != null && searchShopListObj != null) {
                    ((EnStoreAdapter) adapter).update(searchShopListObj);
                    // An empty result shows the "no result" text and image; any match hides them
                    // again.
                    if (searchShopListObj.isEmpty()) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        ivNoResult.setVisibility(View.VISIBLE);
                    } else {
                        tvNoResult.setVisibility(View.GONE);
                        ivNoResult.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Consumes every touch on the drop-down overlay so taps on it never reach the shop list
        // underneath.
        layoutSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setUpShopData();
        shopListView.addFooterView(footer);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(etSearch);
                // The fragment may have been detached between the tap and this callback;
                // getActivity would then be unusable, so nothing happens.
                if (!isAdded())
                    return;
                if (!ContextUtil.isNetworkAvailable(getActivity())) {

                    ((BaseActivity) getActivity()).showRetryDialog(true);

                } else {
                    ShopDetailFragment fragment = new ShopDetailFragment();
                    Bundle bundle = new Bundle();
                    // Position counts rows of the ListView, which includes the footer; a null
                    // shop, as for a row with no shop, leaves the screen as it is.
                    Shop shop = getShopByIndex(position);
                    if (shop == null)
                        return;
                    bundle.putSerializable("shop", shop);
                    // The detail screen receives the tab index 4 together with the selected shop.
                    bundle.putInt("currTab", 4);
                    fragment.setArguments(bundle);
                    ((MainActivity) getActivity()).push(fragment);
                }
            }
        });

    }

    /**
     * Resets both pickers to "all", loads categories and zones, builds the shop adapter and the
     * drop-down adapters, and reports success; it returns false when fewer than six zones load or
     * when any step throws, in which case the steps after that point do not run.
     */
    @Override
    protected boolean setUpShopData() {
        super.setUpShopData();
        try {
            category_id_selected = "";
            tvCategory.setText(getString(R.string.all_category));
            zone_id_selected = "";
            tvZone.setText(getString(R.string.all_zone));

            // Each call fetches the DatabaseManager instance for "shop.db" and reloads both lists,
            // so calling this again rebuilds everything from the database.
            dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
            categoryListObj = dbManager.getCategories(2);
            zoneListObj = dbManager.getAllZones();

            // The removal below uses index 5, so at least six zones are required before it; with
            // fewer the method stops here and no adapter is built.
            if (zoneListObj == null || zoneListObj.size() < 6)
                return false;

            // Without such a shop for the argument 2, the sixth zone is dropped, so it never
            // appears in the zone picker or in zoneList.
            if (!dbManager.hasCSShop(2)) {
                zoneListObj.remove(5);
            }

            // Data is prepared only when the dining list is missing or empty; otherwise the
            // existing list is reused.
            if (application.diningEnList == null || application.diningEnList.isEmpty())
                application.prepareData();
            shopListObj = getSortedList(application.diningEnList);
            adapter = new EnStoreAdapter(getActivity(), shopListObj);
            ((EnStoreAdapter) adapter).setIcall(iCall);
            // The Handler is bound to the calling thread's looper, so on the UI thread the adapter
            // is attached after bindEvents returns, which places the footer addFooterView call
            // before setAdapter; the skeleton is hidden once the list has its adapter.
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

            // The label lists are built after the zone trimming above, which keeps zoneList index
            // i + 1 aligned with zoneListObj index i.
            categoryList = new ArrayList<>();
            zoneList = new ArrayList<>();
            initCategorySpinner();
            initZoneSpinner();

            setNoResult();
            category_adapter = new CategoryZoneAdapter(getActivity(), categoryList, false);
            zone_adapter = new CategoryZoneAdapter(getActivity(), zoneList, true);
        } catch (Exception e) {
            Logger.Rlog().e("db:) setUpShopData ex" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Opens the shared drop-down with category labels and replaces its item listener, so a tap
     * always resolves against the list that is currently shown.
     */
    private void showCategory() {
        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(category_adapter);
        ivCategory.setImageResource(com.fenbetec.elementsent.R.drawable.ele_club_white_arrow_on);
        ivZone.setImageResource(com.fenbetec.elementsent.R.drawable.ele_club_white_arrow_off);
        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> param = new HashMap<>();
                // Row 0 is "all"; other rows are shifted by one. For example row 3 selects
                // categoryListObj item 2, whose label is categoryList item 3, the same category.
                if (position != 0) {
                    category_id_selected = categoryListObj.get(position - 1).getCatid().toString();
                    param.put("CATEGORY", categoryListObj.get(position - 1).getCat_en());
                } else {
                    category_id_selected = "";
                    param.put("CATEGORY", getString(R.string.all));
                }
                param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_CATEGORY", param);
                // The new selection filters the shop list before the drop-down closes and the
                // header label changes.
                updateList();
                hideDropDown();
                if (position == 0)
                    tvCategory.setText(getString(R.string.all_category));
                else
                    tvCategory.setText(categoryList.get(position));
            }
        });
        isCategoryShow = true;
        isZoneShow = false;
    }

    /**
     * Same flow as showCategory for zones, with the zone adapter and listener swapped in.
     */
    private void showZone() {
        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(zone_adapter);
        ivZone.setImageResource(com.fenbetec.elementsent.R.drawable.ele_club_white_arrow_on);
        ivCategory.setImageResource(com.fenbetec.elementsent.R.drawable.ele_club_white_arrow_off);
        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> param = new HashMap<>();
                // Besides the "all" row, a position past the end of zoneListObj also falls back to
                // no zone, so a stale row can never index outside the list.
                if (position != 0 && zoneListObj != null && position <= zoneListObj.size()) {
                    zone_id_selected = zoneListObj.get(position - 1).getZoneid().toString();
                    param.put("ZONE", zoneListObj.get(position - 1).getZone_en());
                } else {
                    zone_id_selected = "";
                    param.put("ZONE", getString(R.string.all));
                }
                param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_ZONE", param);
                updateList();
                hideDropDown();
                if (position == 0)
                    tvZone.setText(getString(R.string.all_zone));
                else
                    tvZone.setText(zoneList.get(position));
            }
        });
        isZoneShow = true;
        isCategoryShow = false;
    }

    /**
     * Closes the drop-down, turns both arrows off and clears both flags, so the next header tap
     * always opens its list.
     */
    public void hideDropDown() {
        layoutSpinner.setVisibility(View.GONE);
        ivZone.setImageResource(com.fenbetec.elementsent.R.drawable.ele_club_white_arrow_off);
        ivCategory.setImageResource(com.fenbetec.elementsent.R.drawable.ele_club_white_arrow_off);
        isCategoryShow = false;
        isZoneShow = false;
    }

    /**
     * Builds the category labels from categoryListObj, prefixed by the "all" entry; categoryList
     * must be a fresh empty list first, or labels would repeat.
     */
    private void initCategorySpinner() {
        categoryList.add(getString(R.string.all));
        for (Category cat : categoryListObj) {
            categoryList.add(cat.getCat_en());
        }
    }

    /**
     * Same as initCategorySpinner for zones, reading zoneListObj after the trimming in
     * setUpShopData.
     */
    private void initZoneSpinner() {
        zoneList.add(getString(R.string.all));
        for (Zone zone : zoneListObj) {
            zoneList.add(zone.getZone_en());
        }
    }

    /**
     * Handed to the shop adapter; posi is an index into the adapter, not into the ListView rows,
     * so the footer does not shift it.
     */
    EnStoreAdapter.ICall iCall = new EnStoreAdapter.ICall() {

        @Override
        public void call(int posi) {
            {

                Map<String, String> param = new HashMap<>();
                Category category = null;
                // The shop stores its category id as text, so each category's numeric id is
                // converted to a string for the comparison; with no match the event is logged
                // without a category.
                for (Category cat : categoryListObj) {
                    if (((Shop) adapter.getItem(posi)).getCatid().equals(String.valueOf(cat.getCatid()))) {
                        category = cat;
                        break;
                    }
                }
                if (category != null) {
                    param.put("CATEGORY", category.getCat_en());
                }
                param.put("SHOP_NAME", ((Shop) adapter.getItem(posi)).getOutletname_en());
                param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("CALL_DINING", param);
            }
            // The dialog is shown whether or not a category was found; the number comes straight
            // from the shop's contact field.
            String number = ((Shop) adapter.getItem(posi)).getContact();
            Logger.Rlog().d(posi + " Contact: " + number);
            showCallDialog(number);
        }
    };

    /**
     * Hides the soft keyboard when the screen is left, so it does not stay open over the next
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

    /**
     * Blurs the current screen first and only builds and shows the dialog once the blur completes;
     * the type "Filter" passes category, zone, voucher and merchant-offer state, while a single
     * type passes only its own selection.
     */
    private void startFilterDialog(String filterType) {

        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {

                FilterDialog editNameDialog = new FilterDialog();
                Bundle args = new Bundle();
                args.putString("filterType", filterType);
                args.putString("pageType", "Dining");
                if (filterType.equals("Filter") || filterType.equals("Category"))
                    args.putString("selectedCategoryId", category_id_selected);
                if (filterType.equals("Filter") || filterType.equals("Zone"))
                    args.putString("selectedZoneId", zone_id_selected);
                if (filterType.equals("Filter") || filterType.equals("Voucher"))
                    args.putString("selectedVoucherId", selectedVoucher);
                if (filterType.equals("Filter"))
                    args.putBoolean("selectMerchantOffer", selectMerchantOffer);

                editNameDialog.setArguments(args);
                // The fragment is set as target with request code 300 so the dialog can deliver
                // results through the listener methods below.
                editNameDialog.setTargetFragment(DiningEnFragment.this, 300);
                editNameDialog.show(getFragmentManager(), "FilterDialog");
            }
        });
    }

    /**
     * Stores the chosen category and restyles its button; "" and "-1" both count as no selection.
     * The list is refreshed by onFinishFilterDialog, not here.
     */
    @Override

    public void onSubmitCategoryDialog(String selectedCategoryId, String selectedCategoryText) {

        category_id_selected = selectedCategoryId;

        Boolean btnFilterIsSelected = !"".equals(category_id_selected) && !"-1".equals(category_id_selected) ? true : false;
        // Each filter button is a LinearLayout whose child 0 is the icon, child 1 the label and
        // child 2 the arrow; all three are switched between selected and plain styles.
        btnFilterCategory.setBackgroundResource(btnFilterIsSelected ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) ((LinearLayout) btnFilterCategory).getChildAt(0)).setImageResource(btnFilterIsSelected ? R.drawable.category_white : R.drawable.category);
        ((ElementsTextView) ((LinearLayout) btnFilterCategory).getChildAt(1)).setTextColor(getResources().getColor(btnFilterIsSelected ? R.color.white : R.color.deep_brown));
        ((ImageView) ((LinearLayout) btnFilterCategory).getChildAt(2)).setImageResource(btnFilterIsSelected ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> param = new HashMap<>();
        // With no selection the event records the "all" text instead of the dialog's label.
        param.put("CATEGORY", !btnFilterIsSelected ? getString(R.string.all) : selectedCategoryText);
        param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_CATEGORY", param);

    }

    /**
     * Zone counterpart of onSubmitCategoryDialog, with the same "" and "-1" rule and the same
     * three-child button layout.
     */
    @Override
    public void onSubmitZoneDialog(String selectedZoneId, String selectedZoneText) {

        zone_id_selected = selectedZoneId;

        Boolean btnFilterIsSelected = !"".equals(zone_id_selected) && !"-1".equals(zone_id_selected) ? true : false;
        btnFilterZone.setBackgroundResource(btnFilterIsSelected ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) ((LinearLayout) btnFilterZone).getChildAt(0)).setImageResource(btnFilterIsSelected ? R.drawable.pin_white_bold : R.drawable.pin_bold);
        ((ElementsTextView) ((LinearLayout) btnFilterZone).getChildAt(1)).setTextColor(getResources().getColor(btnFilterIsSelected ? R.color.white : R.color.deep_brown));
        ((ImageView) ((LinearLayout) btnFilterZone).getChildAt(2)).setImageResource(btnFilterIsSelected ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> param = new HashMap<>();
        param.put("ZONE", !btnFilterIsSelected ? getString(R.string.all) : selectedZoneText);
        param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_ZONE", param);

    }

    /**
     * The voucher selection is logged before it is stored; the event only includes the voucher
     * text when a real voucher was chosen.
     */
    @Override
    public void onSubmitVoucherDialog(String selectedVoucherId, String selectedVoucherText) {

        Boolean btnFilterIsSelected = !"".equals(selectedVoucherId) && !"-1".equals(selectedVoucherId) ? true : false;
        btnFilterVoucher.setBackgroundResource(btnFilterIsSelected ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) ((LinearLayout) btnFilterVoucher).getChildAt(0)).setImageResource(btnFilterIsSelected ? R.drawable.icon_evoucher_white : R.drawable.evoucher_icon);
        ((ElementsTextView) ((LinearLayout) btnFilterVoucher).getChildAt(1)).setTextColor(getResources().getColor(btnFilterIsSelected ? R.color.white : R.color.deep_brown));
        ((ImageView) ((LinearLayout) btnFilterVoucher).getChildAt(2)).setImageResource(btnFilterIsSelected ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> param = new HashMap<>();
        param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (btnFilterIsSelected)
            param.put("IS_SELECTED_MEMBER_PRIVILEGE", selectedVoucherText);
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", param);

        selectedVoucher = selectedVoucherId;

    }

    /**
     * Called when the dialog closes: applies the stored selections to the list and refreshes the
     * filter count.
     */
    @Override
    public void onFinishFilterDialog() {
        updateList();
        updateFilterNumber();
    }

    /**
     * onPrivilege itself refreshes the list and the count, so both also run again here after the
     * merchant-offer flag is set.
     */
    @Override
    public void onFinishFilterDialog(Boolean selectMerchantOffer) {
        onPrivilege(selectMerchantOffer);
        updateList();
        updateFilterNumber();
    }

    /**
     * Stores the merchant-offer flag, restyles the privilege button (only its icon and label),
     * refreshes the list and count, then logs "Y" or "N" for the new state.
     */
    private void onPrivilege(Boolean selectMerchantOffer) {
        this.selectMerchantOffer = selectMerchantOffer;

        btnFilterPrivilege.setBackgroundResource(this.selectMerchantOffer ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView) ((LinearLayout) btnFilterPrivilege).getChildAt(0)).setImageResource(this.selectMerchantOffer ? R.drawable.privilege_white_bold : R.drawable.privilege_bold);
        ((ElementsTextView) ((LinearLayout) btnFilterPrivilege).getChildAt(1)).setTextColor(getResources().getColor(this.selectMerchantOffer ? R.color.white : R.color.deep_brown));

        updateList();
        updateFilterNumber();

        Map<String, String> param = new HashMap<>();
        param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (this.selectMerchantOffer)
            param.put("GV_NAMES", "Y");
        else
            param.put("GV_NAMES", "N");
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", param);

    }

    // Dragging the filter bar shrinks or restores the width of the "all filters" label.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The label's first measured width becomes the maximum it may be restored to; this runs on
        // the first touch, once layout has given the view a width.
        if (!initFilterSize) {
            initFilterSize = true;
            originFilterSize = tvFilterAll.getWidth();
            currentFilterSize = tvFilterAll.getWidth();
        }

        final int X = (int) event.getRawX();
        // The first event of a gesture sets the starting X; later events in the same gesture keep
        // it until ACTION_UP resets it.
        if (_xDelta == 0)
            _xDelta = X;

        Logger.Rlog().d("_xDelta:", _xDelta + "");
        Logger.Rlog().d("X:", X + "");
        Logger.Rlog().d("currentFilterSize:", currentFilterSize + "");
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // On release the drag ends and the label's present width becomes the base for the next
            // drag.
            case MotionEvent.ACTION_UP:
                Logger.Rlog().d("ACTION:", "ACTION_UP");
                _xDelta = 0;
                currentFilterSize = tvFilterAll.getWidth();
                break;

            case MotionEvent.ACTION_MOVE:
                // New width is the width at drag start plus the distance moved, held between 0 and
                // the original width. For example with width 200, a drag from X 500 to 440 gives
                // 200 - 60 = 140; a drag right past the start stays at 200. A result of exactly 0
                // leaves the width unchanged.
                int deltaDistance = X - _xDelta;
                int changeSize = currentFilterSize + deltaDistance;
                if (changeSize != 0) {

                    if (changeSize < 0) {
                        tvFilterAll.setWidth(0);

                    } else if (changeSize > originFilterSize) {
                        tvFilterAll.setWidth(originFilterSize);

                    } else {
                        tvFilterAll.setWidth(changeSize);
                    }
                }
                break;
        }
        // Returning false leaves the event to the HorizontalScrollView, so the bar still scrolls
        // while the label resizes.
        return false;
    }
}
