/*
 * Shows the English shop list screen: a searchable shop list, category and zone drop-downs, and a
 * row of filter chips that open a FilterDialog. findViews binds the views, and bindEvents wires
 * the listeners and calls setUpShopData, which loads categories and zones from "shop.db", builds
 * the adapters and attaches the list adapter on a posted Runnable. The selection fields
 * (category_id_selected, zone_id_selected, selectedVoucher, selectMerchantOffer) are set by
 * drop-down taps and dialog callbacks, then applied through updateList. bindEvents dereferences
 * views assigned in findViews, so findViews must have run first. A drag on the filter bar narrows
 * or restores the width of the "All" chip's label.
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
import android.widget.RelativeLayout;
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

/**
 * onClick serves both this class's views and the base class's, since super.onClick runs first.
 * FilterDialog results come back through the EditNameDialogListener callbacks below, and onTouch
 * on the filter scroll view resizes tvFilterAll.
 */
public class ShopEnFragment extends BaseShopFragment implements View.OnClickListener, FilterDialog.EditNameDialogListener, View.OnTouchListener {

    /**
     * Kept from findViews and used there only to inflate the list footer.
     */
    private LayoutInflater inflater;

    private ListView lvSpinner;
    private ImageView ivCategory, ivZone, ivCancel;
    private TextView tvCategory, tvZone;

    /**
     * showCategory, showZone and hideDropDown keep these two flags so that at most one is true;
     * the layoutCategory and layoutZone clicks read them to decide between opening and closing.
     */
    boolean isCategoryShow = false;
    boolean isZoneShow = false;
    /**
     * Both adapters are created in setUpShopData only on its success path, so they stay null when
     * that method returns false.
     */
    private CategoryZoneAdapter category_adapter;
    private CategoryZoneAdapter zone_adapter;

    /**
     * Display strings for the drop-downs; index 0 is the "all" entry, so display index i > 0
     * matches object index i - 1.
     */
    private List<String> categoryList;
    private List<String> zoneList;

    /**
     * Category objects from the database, aligned with categoryList offset by one.
     */
    private List<Category> categoryListObj;

    /**
     * Footer row inflated in findViews and added below the shop list in bindEvents.
     */
    private View footer;

    // filter bar drag state
    private int _xDelta;
    /**
     * currentFilterSize is the label width when the current drag began; originFilterSize is the
     * first measured width and the upper limit of any drag; initFilterSize makes that measurement
     * happen once, on the first touch.
     */
    private int currentFilterSize;
    private int originFilterSize;
    private boolean initFilterSize = false;

    @Override
    public int getLayoutId() {
        // Reuses the dining layout, so every id looked up in findViews must exist in that
        // resource.
        return R.layout.dining_en_fragment;
    }

    @Override
    type getType() {
        return type.shopEn;
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    public void findViews() {
        super.findViews();
        // The header views are bound before the list and filter lookups below.
        findHeaderView();

        inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent, so the root layout params in the XML are not applied; the
        // row is attached later through addFooterView.
        footer = inflater.inflate(R.layout.list_view_footer,
                null);

        // shopListView, tvNoResult and the filter chip fields are inherited rather than declared
        // here; this method is where they get their views.
        shopListView = (ListView) main.findViewById(R.id.myListView);
        lvSpinner = (ListView) main.findViewById(R.id.lvSpinner);
        ivCategory = (ImageView) main.findViewById(R.id.ivCategory);
        ivZone = (ImageView) main.findViewById(R.id.ivZone);
        tvCategory = (TextView) main.findViewById(R.id.tvCategory);
        tvZone = (TextView) main.findViewById(R.id.tvZone);

        tvNoResult = (TextView) main.findViewById(R.id.tvNoResult);
        ivCancel = (ImageView) main.findViewById(R.id.ivCancel);

        //filter
        horizontalScrollView = (HorizontalScrollView) main.findViewById(R.id.filter_horizontal_scroll_view);
        btnFilterAll = (RelativeLayout) main.findViewById(R.id.btnFilterAll);
        btnFilterCategory = (LinearLayout) main.findViewById(R.id.btnFilterCategory);
        btnFilterZone = (LinearLayout) main.findViewById(R.id.btnFilterZone);
        btnFilterVoucher = (LinearLayout) main.findViewById(R.id.btnFilterVoucher);
        btnFilterPrivilege = (LinearLayout) main.findViewById(R.id.btnFilterPrivilege);
        tvFilterAllNumber = (ElementsTextView) main.findViewById(R.id.tvFilterAllNumber);
        ivFilterAll = (ImageView) main.findViewById(R.id.ivFilterAll);
        tvFilterAll = (TextView) main.findViewById(R.id.tvFilterAll);
    }

    @Override
    protected void updateLang() {
    }

    @Override
    public void bindEvents() {
        super.bindEvents();

        // The left header button becomes a settings button, and its click opens SettingActivity
        // through the btn_left case in onClick.
        btn_left.setImageResource(StyleManager.getSettingIcon(getActivity()));
        btn_left.setOnClickListener(this);

        // setUpShopData, called further down, sets the same label again while resetting the
        // selection.
        tvZone.setText(R.string.all_zone);

        // The no-result indicators and the clear icon start hidden; the search watcher toggles
        // them later.
        tvNoResult.setVisibility(View.GONE);
        ivNoResult.setVisibility(View.GONE);
        ivCancel.setVisibility(View.GONE);
        ivCancel.setOnClickListener(this);

        img_search.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        layoutZone.setOnClickListener(this);

        // filter
        horizontalScrollView.setOnTouchListener(this);
        ((ElementsTextView) btnFilterCategory.getChildAt(1))
                .setText(getResources().getText(
                        R.string.shop_filter_type_category));

        // Each chip goes through onClick to startFilterDialog with its own filter type string.
        btnFilterAll.setOnClickListener(this);
        btnFilterCategory.setOnClickListener(this);
        btnFilterZone.setOnClickListener(this);
        btnFilterVoucher.setOnClickListener(this);

        tv_header_title.setText(R.string.shop_dining_shopping_title);

        // The privilege chip gets a listener only when showMerchantOffer is set; when it is hidden
        // it stays unwired.
        if (showMerchantOffer) {
            btnFilterPrivilege.setVisibility(View.VISIBLE);
            btnFilterPrivilege.setOnClickListener(this);
        } else {
            btnFilterPrivilege.setVisibility(View.GONE);
        }

        // Flurry : Search Shops
        etSearch.addTextChangedListener(new TextWatcher() {
            // Runs on every keystroke: it logs SEARCH_SHOPS with the full text, refreshes the list
            // through updateList, shows or hides the clear icon, then pushes searchShopListObj
            // into the adapter. The adapter checks cover the case where setUpShopData failed and
            // left adapter null.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Flurry : Search Shops
                Map<String, String> map = new HashMap<String, String>();
                map.put("KEYWORD", etSearch.getText().toString());
                map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SEARCH_SHOPS", map);

                if (adapter != null) {
                    updateList();
                }

                if (TextUtils.isEmpty(s)) {
                    ivCancel.setVisibility(View.GONE);
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                }

                // searchShopListObj is read after updateList has run; an empty list shows the
                // no-result views, and a null list leaves the screen unchanged.
                if (adapter != null && null != searchShopListObj) {
                    ((EnStoreAdapter) adapter).update(searchShopListObj);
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returning true consumes every touch on the drop-down overlay, so taps on it never reach
        // the views behind it.
        layoutSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Loads data before the footer is added; the adapter is attached only later in a posted
        // Runnable, so the footer is in place before setAdapter, as older ListView versions
        // require.
        setUpShopData();
        shopListView.addFooterView(footer);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // hide keyboard
                hideKeyboard(etSearch);

                // The keyboard is hidden first; after that, a fragment no longer attached to an
                // activity ignores the tap.
                if (!isAdded()) {
                    return;
                }

                // When offline, the host activity shows its retry dialog and no detail page is
                // opened.
                if (!ContextUtil.isNetworkAvailable(getActivity())) {
                    ((BaseActivity)getActivity()).showRetryDialog(true);
                    return;
                }

                ShopDetailFragment f = new ShopDetailFragment();
                Bundle bundle = new Bundle();
                // The list position is resolved through getShopByIndex; when it yields null,
                // nothing is pushed.
                Shop shop = getShopByIndex(position);

                if (null != shop) {
                    bundle.putSerializable("shop", shop);
                    // The detail fragment receives the shop together with a tab index of 3.
                    bundle.putInt("currTab", 3);
                    f.setArguments(bundle);

                    ((MainActivity) getActivity()).push(f);
                }
            }
        });
    }

    @Override
    protected boolean setUpShopData() {

        // The base class runs its setup first; its return value is ignored and this method decides
        // the result.
        super.setUpShopData();

        // Any exception in the body is logged and the method falls through to return false.
        try {
            //init category & zone to all
            category_id_selected = "";
            tvCategory.setText(getString(R.string.all_category));
            zone_id_selected = "";
            tvZone.setText(getString(R.string.all_zone));

            dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");

            // Category objects are fetched with the argument 1, and the zone list is fetched
            // whole.
            categoryListObj = dbManager.getCategories(1);

            zoneListObj = dbManager.getAllZones();

            // Setup goes on only when the database holds more than five zones; with five or fewer,
            // the method returns false and the list and spinner adapters stay null.
            if (null != zoneListObj && 5 < zoneListObj.size()) {

                // drop the zone at index 5 when the DB has no CS shop
                boolean hasPrivilegeShop = dbManager.hasCSShop(1);

                // Only the entry at index 5 is removed, so a list of 7 zones becomes 6 when
                // hasCSShop(1) is false.
                if (!hasPrivilegeShop) {
                    zoneListObj.remove(5);
                }

                // If the shared application shop list is missing or empty, it is prepared before
                // being sorted.
                if (null == application.shopEnList
                        || true == application.shopEnList.isEmpty()) {
                    application.prepareData();
                }

                shopListObj = getSortedList(application.shopEnList);

                adapter = new EnStoreAdapter(getActivity(), shopListObj);

                // Both lists must exist before the two init calls below, which only append to
                // them.
                categoryList = new ArrayList<String>();
                zoneList = new ArrayList<String>();

                initCategorySpinner();
                initZoneSpinner();

                setNoResult();
                category_adapter = new CategoryZoneAdapter(getActivity(),
                        categoryList, false);
                zone_adapter = new CategoryZoneAdapter(getActivity(), zoneList, true);

                // Posting with a zero delay defers the setAdapter call and the skeleton hide until
                // a later pass of the message loop, after this method has returned.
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
                // true tells the caller that the list, adapters and spinners were all built.
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            Logger.Rlog().e("db:) setUpShopData ex" + ex.getMessage());

        }

        return false;

    }

    /**
     * Opens the overlay with the category adapter and highlights its arrow. A new item listener is
     * installed on each call because lvSpinner is shared with the zone drop-down. Position 0 means
     * "all" and clears the id; any other position p reads categoryListObj.get(p - 1), so tapping
     * row 3 selects the third category object, whose name is also categoryList.get(3).
     */
    private void showCategory() {
        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(category_adapter);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);
        lvSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Flurry : Select Category
                        Map<String, String> map = new HashMap<String, String>();
                        if (position != 0) {
                            category_id_selected = categoryListObj.get(position - 1)
                                    .getCatid().toString();
                            map.put("CATEGORY",
                                    categoryListObj.get(position - 1).getCat_en());

                        } else {
                            category_id_selected = "";
                            map.put("CATEGORY", getString(R.string.all));
                        }
                        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                        EventLoger.logEvent("SELECT_CATEGORY", map);

                        // The list is filtered with the new id before the overlay closes and the
                        // header label is updated.
                        updateList();

                        hideDropDown();
                        if (0 == position) {
                            tvCategory.setText(getString(R.string.all_category));
                        } else {
                            tvCategory.setText(categoryList.get(position));
                        }

                    }
                });

        isCategoryShow = true;
        isZoneShow = false;
    }

    /**
     * Works like showCategory, using zone_adapter and zoneListObj. Because of the "all" row,
     * position p maps to zoneListObj.get(p - 1). The label shows the upper-cased name that was
     * built into zoneList.
     */
    private void showZone() {
        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(zone_adapter);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Flurry : Select Zone
                        Map<String, String> map = new HashMap<String, String>();
                        if (position != 0) {
                            zone_id_selected = zoneListObj.get(position - 1)
                                    .getZoneid().toString();
                            map.put("ZONE", zoneListObj.get(position - 1).getZone_en());

                        } else {
                            zone_id_selected = "";
                            map.put("ZONE", getString(R.string.all));
                        }
                        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                        EventLoger.logEvent("SELECT_ZONE", map);

                        updateList();

                        // The overlay is closed after filtering, and the label then shows either
                        // the "all zone" text or the chosen row's string.
                        hideDropDown();
                        if (0 == position) {
                            tvZone.setText(getString(R.string.all_zone));
                        } else {
                            tvZone.setText(zoneList.get(position));
                        }
                    }
                });

        isZoneShow = true;
        isCategoryShow = false;
    }

    /**
     * Hides the overlay, turns both arrows off and clears both flags, so the next tap on either
     * header opens its drop-down.
     */
    public void hideDropDown() {
        layoutSpinner.setVisibility(View.GONE);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);
        isCategoryShow = false;
        isZoneShow = false;
    }

    /**
     * Puts the "all" entry at index 0 and then one name per category in database order, keeping
     * the offset of one that the item listener relies on.
     */
    private void initCategorySpinner() {
        categoryList.add(getString(R.string.all));

        for (Category cat : categoryListObj) {
            categoryList.add(cat.getCat_en());
        }
    }

    /**
     * Same layout as the category list, but every entry is upper case, including the "all" row.
     */
    private void initZoneSpinner() {
        zoneList.add(getString(R.string.all_uppercase));
        for (Zone zone : zoneListObj) {
            zoneList.add(zone.getZone_en().toUpperCase());
        }
    }

    /**
     * The base handler runs first; this switch then dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnFilterAll:
                // These type strings must match the literals that startFilterDialog compares
                // against when it fills the dialog's arguments.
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
                // Each tap flips the current merchant-offer state.
                onPrivilege(!selectMerchantOffer);
                break;
            case R.id.ivCancel:
                // Clearing the text fires the search watcher, which hides this icon and refreshes
                // the list.
                etSearch.setText("");
                break;
            // Opening search closes any drop-down, focuses the field with the keyboard shown,
            // hides the no-result views, and refills the adapter with the full sorted shop list.
            case R.id.img_search:
                hideDropDown();
                etSearch.requestFocus();
                showKeyboard(etSearch);

                tvNoResult.setVisibility(View.GONE);
                ivNoResult.setVisibility(View.GONE);

                if (adapter != null) {
                    ((EnStoreAdapter) adapter).update(getSortedList(application.shopEnList));
                }

                break;

            case R.id.btn_left:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.layoutCategory:
                // Taps toggle: the first opens the category drop-down, the next closes it.
                if (!isCategoryShow) {
                    showCategory();
                } else {
                    hideDropDown();
                }
                break;

            case R.id.layoutZone:
                if (!isZoneShow) {
                    showZone();
                } else {
                    hideDropDown();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is dismissed whenever the fragment pauses.
        hideKeyboard(etSearch);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The dialog is built only after the background blur completes. "Filter" passes every current
     * selection, and each specific type passes only its own. The request code 300 targets this
     * fragment so that the dialog can reach the listener callbacks below.
     */
    private void startFilterDialog(final String filterType) {
        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                FilterDialog dialog = new FilterDialog();
                Bundle bundle = new Bundle();
                bundle.putString("filterType", filterType);
                bundle.putString("pageType", "Shop");
                if (filterType.equals("Filter")
                        || filterType.equals("Category")) {
                    bundle.putString("selectedCategoryId", category_id_selected);
                }
                if (filterType.equals("Filter") || filterType.equals("Zone")) {
                    bundle.putString("selectedZoneId", zone_id_selected);
                }
                if (filterType.equals("Filter") || filterType.equals("Voucher")) {
                    bundle.putString("selectedVoucherId", selectedVoucher);
                }
                if (filterType.equals("Filter")) {
                    bundle.putBoolean("selectMerchantOffer", selectMerchantOffer);
                }
                dialog.setArguments(bundle);
                dialog.setTargetFragment(ShopEnFragment.this, 300);
                dialog.show(getFragmentManager(), "FilterDialog");
            }
        });


    }

    /**
     * Stores the id and restyles the category chip: an empty id or "-1" means no category, which
     * gives a white chip, while any other id gives a deep-brown chip. Children 0, 1 and 2 are cast
     * as icon, label and arrow, so the chip's layout must keep that child order. The list is not
     * refiltered here; onFinishFilterDialog does that.
     */
    @Override
    public void onSubmitCategoryDialog(String categoryId, String categoryName) {
        category_id_selected = categoryId;
        Boolean isTargetAction = !"".equals(category_id_selected)
                && !"-1".equals(category_id_selected);

        btnFilterCategory
                .setBackgroundResource(isTargetAction ? R.drawable.round_circle_button_deep_brown
                        : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterCategory.getChildAt(0))
                .setImageResource(isTargetAction ? R.drawable.category_white
                        : R.drawable.category);
        ((ElementsTextView) btnFilterCategory.getChildAt(1))
                .setTextColor(getResources().getColor(
                        isTargetAction ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterCategory.getChildAt(2))
                .setImageResource(isTargetAction ? R.drawable.arrow_off_dark_red_white
                        : R.drawable.arrow_off_dark_red);

        // Flurry : Select Category
        Map<String, String> map = new HashMap<String, String>();
        map.put("CATEGORY", !isTargetAction ? getString(R.string.all)
                : categoryName);
        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_CATEGORY", map);
    }

    /**
     * Same rules as the category callback: "" or "-1" counts as no zone, and the chip's three
     * children are restyled by position.
     */
    @Override
    public void onSubmitZoneDialog(String zoneId, String zoneName) {
        zone_id_selected = zoneId;
        Boolean isTargetAction = !"".equals(zone_id_selected)
                && !"-1".equals(zone_id_selected);

        btnFilterZone
                .setBackgroundResource(isTargetAction ? R.drawable.round_circle_button_deep_brown
                        : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterZone.getChildAt(0))
                .setImageResource(isTargetAction ? R.drawable.pin_white_bold
                        : R.drawable.pin_bold);
        ((ElementsTextView) btnFilterZone.getChildAt(1))
                .setTextColor(getResources().getColor(
                        isTargetAction ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterZone.getChildAt(2))
                .setImageResource(isTargetAction ? R.drawable.arrow_off_dark_red_white
                        : R.drawable.arrow_off_dark_red);

        // Flurry : Select Zone
        Map<String, String> map = new HashMap<String, String>();
        map.put("ZONE", !isTargetAction ? getString(R.string.all) : zoneName);
        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_ZONE", map);
    }

    /**
     * A voucher counts as chosen unless its id is "" or "-1". The IS_SELECTED_MEMBER_PRIVILEGE
     * value is logged only in that case, and selectedVoucher is stored after the event is sent.
     */
    @Override
    public void onSubmitVoucherDialog(String voucherId, String isAvailavleVoucher) {
        Boolean isTargetAction = !"".equals(voucherId) && !"-1".equals(voucherId);

        btnFilterVoucher
                .setBackgroundResource(isTargetAction ? R.drawable.round_circle_button_deep_brown
                        : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterVoucher.getChildAt(0))
                .setImageResource(isTargetAction ? R.drawable.icon_evoucher_white
                        : R.drawable.evoucher_icon);
        ((ElementsTextView) btnFilterVoucher.getChildAt(1))
                .setTextColor(getResources().getColor(
                        isTargetAction ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterVoucher.getChildAt(2))
                .setImageResource(isTargetAction ? R.drawable.arrow_off_dark_red_white
                        : R.drawable.arrow_off_dark_red);

        Map<String, String> map = new HashMap<String, String>();
        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (isTargetAction) {
            map.put("IS_SELECTED_MEMBER_PRIVILEGE", isAvailavleVoucher);
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", map);
        selectedVoucher = voucherId;
    }

    /**
     * Applies every stored selection to the list and refreshes the count shown on the "All" chip.
     */
    @Override
    public void onFinishFilterDialog() {
        updateList();
        updateFilterNumber();
    }

    /**
     * onPrivilege already calls updateList and updateFilterNumber, so on this path both run twice.
     */
    @Override
    public void onFinishFilterDialog(Boolean isMerchantOffer) {
        onPrivilege(isMerchantOffer);
        updateList();
        updateFilterNumber();
    }

    /**
     * Stores the state and restyles the privilege chip, which has only an icon and a label to
     * change. It then refilters, refreshes the count, and logs GV_NAMES as "Y" or "N".
     */
    private void onPrivilege(Boolean isOn) {
        selectMerchantOffer = isOn;
        btnFilterPrivilege
                .setBackgroundResource(selectMerchantOffer ? R.drawable.round_circle_button_deep_brown
                        : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterPrivilege.getChildAt(0))
                .setImageResource(selectMerchantOffer ? R.drawable.privilege_white_bold
                        : R.drawable.privilege_bold);
        ((ElementsTextView) btnFilterPrivilege.getChildAt(1))
                .setTextColor(getResources().getColor(
                        selectMerchantOffer ? R.color.white : R.color.deep_brown));

        updateList();
        updateFilterNumber();

        Map<String, String> map = new HashMap<String, String>();
        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (selectMerchantOffer) {
            map.put("GV_NAMES", "Y");
        } else {
            map.put("GV_NAMES", "N");
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", map);
    }

    // region filter
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!initFilterSize) {
            initFilterSize = true;
            originFilterSize = tvFilterAll.getWidth();
            currentFilterSize = tvFilterAll.getWidth();
        }

        final int X = (int) event.getRawX();

        // A zero _xDelta marks a new gesture, so the first event's raw X becomes the drag origin.
        if (_xDelta == 0)
            _xDelta = X;

        Logger.Rlog().d("_xDelta:", _xDelta + "");
        Logger.Rlog().d("X:", X + "");
        Logger.Rlog().d("currentFilterSize:", currentFilterSize + "");
        // ACTION_UP ends the gesture: it clears the origin and keeps the width reached as the
        // start for the next drag.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Logger.Rlog().d("ACTION:", "ACTION_UP");
                _xDelta = 0;
                currentFilterSize = tvFilterAll.getWidth();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with a start width of 120, a drag origin of 400 and a finger at
                // 350, newSize is 70, so the label narrows to 70; moving to 450 gives 170, which
                // is clamped to 120.
                int newSize = currentFilterSize + X - _xDelta;

                // A computed size of exactly 0 leaves the width unchanged, while negative sizes
                // are clamped to 0 below.
                if (newSize != 0) {
                    if (newSize < 0) {
                        //min : 0
                        tvFilterAll.setWidth(0);
                    } else if (newSize > originFilterSize) {
                        //max : original width
                        tvFilterAll.setWidth(originFilterSize);
                    } else {
                        tvFilterAll.setWidth(newSize);
                    }
                }
                break;
        }

        // Returning false lets the HorizontalScrollView still handle the same touches and scroll.
        return false;

    }
    // endregion
}
