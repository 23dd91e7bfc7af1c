/*
 * Shows the dining shop list taken from the application's diningHantList, with a keyword search, a
 * tap that opens shop details, a call button on each row, and filters for category, zone, voucher
 * and merchant privilege. bindEvents and setUpShopData rely on the views looked up in findViews,
 * and bindEvents calls setUpShopData, which loads categories and zones from shop.db and builds the
 * shop adapter and the drop-down adapters. The click handlers and FilterDialog callbacks store the
 * choices in the shared fields (category_id_selected, zone_id_selected, selectedVoucher,
 * selectMerchantOffer) and then call updateList. Filters are picked either from an in-page
 * drop-down, which reuses one ListView for categories and zones, or from a FilterDialog whose
 * callbacks restyle the matching filter button. Most user actions are also logged through
 * EventLoger with the current member tier, and dragging the horizontal filter bar shrinks or grows
 * the "all" filter label.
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
import com.fenbetec.elementsent.adapter.ZhStoreAdapter;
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

public class DiningZhFragment extends BaseShopFragment implements View.OnClickListener, FilterDialog.EditNameDialogListener, View.OnTouchListener {

    /**
     * Single drop-down list shared by the category and zone pickers; showCategory and showZone
     * each swap in their own adapter and item-click listener every time they open it.
     */
    private ListView lvSpinner;
    /**
     * Category rows from the database. Label index i in categoryList maps to categoryListObj index
     * i - 1.
     */
    private List<Category> categoryListObj;
    /**
     * Drop-down labels: position 0 is the "all" entry, followed by one getCat_hant label per
     * category, so this list is one entry longer than categoryListObj.
     */
    private List<String> categoryList;
    /**
     * Zone labels built the same way: an "all" entry first, then one getZone_hant label per entry
     * of zoneListObj.
     */
    private List<String> zoneList;
    private ImageView ivCategory;
    private TextView tvCategory;
    private ImageView ivZone;
    private TextView tvZone;
    /**
     * Tracks which drop-down is open. showCategory and showZone each set one flag and clear the
     * other, hideDropDown clears both, and onClick reads them to toggle.
     */
    boolean isCategoryShow = false;
    boolean isZoneShow = false;

    /**
     * Footer row added to the shop list in bindEvents; as a list row it takes the position after
     * the last shop.
     */
    private View footer;

    private CategoryZoneAdapter category_adapter, zone_adapter;

    private TextView tvCancel;
    private ImageView ivCancel;
    private int[] strokes;
    /**
     * Raw X where the current drag on the filter bar started. A value of 0 means no anchor is set
     * yet, and ACTION_UP resets it to 0.
     */
    private int _xDelta;

    private LayoutInflater inflater;

    /**
     * Set on the first touch so that originFilterSize is read only once.
     */
    private boolean initFilterSize = false;
    /**
     * originFilterSize caps the label width. currentFilterSize is the width left at the end of the
     * previous drag and is the base for the next drag.
     */
    private int originFilterSize;
    private int currentFilterSize;

    @Override
    type getType() {
        return type.diningZh;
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
        // Inflated without a parent; it is attached to the list only by addFooterView in
        // bindEvents.
        footer = inflater.inflate(R.layout.list_view_footer, null);
        //listview shop
        shopListView = (ListView) main.findViewById(R.id.myListView);

        tvCancel = (TextView) main.findViewById(R.id.tvCancel);
        lvSpinner = (ListView) main.findViewById(R.id.lvSpinner);

        ivCategory = (ImageView) main.findViewById(R.id.ivCategory);
        ivZone = (ImageView) main.findViewById(R.id.ivZone);
        tvCategory = (TextView) main.findViewById(R.id.tvCategory);
        tvZone = (TextView) main.findViewById(R.id.tvZone);
        tvNoResult = (TextView) main.findViewById(R.id.tvNoResult);
        ivCancel = (ImageView) main.findViewById(R.id.ivCancel);

        horizontalScrollView= main.findViewById(R.id.filter_horizontal_scroll_view);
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
    public void onClick(View view) {
        // super.onClick runs first for every view. Ids not listed below get nothing more.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layoutCategory:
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
            case R.id.ivCancel:
                // Clearing the text fires the TextWatcher in bindEvents, which refreshes the list
                // and hides this cancel icon again.
                etSearch.setText("");
                break;
            case R.id.img_search:
                // Opening the search closes any drop-down, hides the no-result views and loads the
                // sorted full dining list back into the adapter.
                hideDropDown();
                etSearch.requestFocus();
                showKeyboard(etSearch);
                tvNoResult.setVisibility(View.GONE);
                ivNoResult.setVisibility(View.GONE);
                if (adapter != null) {
                    ((ZhStoreAdapter) adapter).update(getSortedList(application.diningHantList));
                }
                break;
            case R.id.btnFilterAll:
                // Each of these buttons opens the same FilterDialog. The string picks which
                // section it shows and which current selections are passed in.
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
                // Privilege works as a toggle and is applied at once, without a dialog.
                onPrivilege(!selectMerchantOffer);
                break;
            case R.id.btn_left:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void bindEvents() {
        super.bindEvents();

        // Wires listeners and loads the data through setUpShopData, so the lists and adapters only
        // exist once this has run.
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
        ((ElementsTextView) btnFilterCategory.getChildAt(1)).setText(getResources().getText(R.string.dinning_filter_type_category));
        btnFilterAll.setOnClickListener(this);
        btnFilterCategory.setOnClickListener(this);
        btnFilterZone.setOnClickListener(this);
        btnFilterVoucher.setOnClickListener(this);

        tv_header_title.setText(R.string.shop_dining_dining_title);

        // The privilege button is visible and clickable only when showMerchantOffer is set.
        if (showMerchantOffer) {
            btnFilterPrivilege.setVisibility(View.VISIBLE);
            btnFilterPrivilege.setOnClickListener(this);
        } else {
            btnFilterPrivilege.setVisibility(View.GONE);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke. Each change is logged as a SEARCH_DINNING event with
                // the full current text, then the list is refreshed.
                Map<String, String> searches = new HashMap<>();
                searches.put("KEYWORD", etSearch.getText().toString());
                searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SEARCH_DINNING", searches);
                if (adapter != null) {
                    updateList();
                }
                if (TextUtils.isEmpty(s)) {
                    ivCancel.setVisibility(View.GONE);
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                }
                // The adapter shows searchShopListObj as it stands after updateList. An empty
                // result shows the no-result text and image, while a null list leaves the adapter
                // and those views unchanged.
                if (adapter != null && searchShopListObj != null) {
                    ((ZhStoreAdapter) adapter).update(searchShopListObj);
                    if (searchShopListObj.isEmpty()) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        ivNoResult.setVisibility(View.VISIBLE);
                    } else {
                        tvNoResult.setVisibility(View.GONE);
                        ivNoResult.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Swallows touches so they do not reach the views below the drop-down
        layoutSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // setUpShopData only posts setAdapter to the Handler, so addFooterView on the next line
        // runs before the adapter is attached. Android versions before 4.4 require footers to be
        // added before setAdapter.
        setUpShopData();
        shopListView.addFooterView(footer);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                hideKeyboard(etSearch);
                // A tap is dropped if the fragment is no longer attached. Without a network
                // connection, a retry dialog is shown instead of the detail page.
                if (!isAdded()) {
                    return;
                }
                if (!ContextUtil.isNetworkAvailable(getActivity())) {
                    ((BaseActivity) getActivity()).showRetryDialog(true);
                    return;
                }
                Logger.Rlog().d(String.valueOf(arg2));
                ShopDetailFragment fg = new ShopDetailFragment();
                Bundle bundle = new Bundle();
                // The position can point past the shop rows, for example at the footer. When
                // getShopByIndex returns null, the tap ends there.
                Shop shop = getShopByIndex(arg2);
                if (null == shop)
                    return;
                bundle.putSerializable("shop", shop);
                // The detail fragment receives the shop and currTab 4 and is passed to
                // MainActivity.push.
                bundle.putInt("currTab", 4);
                fg.setArguments(bundle);
                ((MainActivity) getActivity()).push(fg);
            }
        });

    }

    @Override
    protected boolean setUpShopData() {

        // Resets the in-page category and zone choices to "all" and reloads categories
        // (getCategories(2)) and zones from shop.db. It then builds the shop adapter and both
        // drop-down adapters. It returns false on the short-zone guard or on any exception, and
        // true otherwise.
        super.setUpShopData();

        boolean returnValue = true;
        try {
            category_id_selected = "";
            tvCategory.setText(getString(R.string.all_category));
            zone_id_selected = "";
            tvZone.setText(getString(R.string.all_zone));

            dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
            categoryListObj = dbManager.getCategories(2);
            zoneListObj = dbManager.getAllZones();

            // remove(5) below needs at least six zones. When the list is null or has five or fewer
            // zones, the method returns false before any adapter is built, leaving the adapter
            // fields as they were.
            if (zoneListObj == null || 5 >= zoneListObj.size()) return false;

            // When hasCSShop(2) is false, the zone at index 5 is dropped. This happens before
            // initZoneSpinner, so zoneList and zoneListObj stay aligned.
            if (!dbManager.hasCSShop(2)) zoneListObj.remove(5);

            // The shop data is prepared on demand when the application's dining list is missing or
            // empty.
            if (application.diningHantList == null || application.diningHantList.isEmpty()) {
                application.prepareData();
            }

            shopListObj = getSortedList(application.diningHantList);
            adapter = new ZhStoreAdapter(getActivity(), shopListObj);
            ((ZhStoreAdapter) adapter).setIcall(iCall);
            // Attaching the adapter and hiding the skeleton placeholder are deferred to the
            // Handler's queue. They run only after the current call, and the addFooterView in
            // bindEvents, have finished.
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
            // bindEvents sets a different title before calling this method, so this text is the
            // one left on screen.
            tv_header_title.setText(R.string.dining);

            // New lists are made on each call, so repeated calls do not append duplicate labels.
            // The init methods must run after categoryListObj and zoneListObj are loaded.
            categoryList = new ArrayList<>();
            zoneList = new ArrayList<>();
            initCategorySpinner();
            initZoneSpinner();
            setNoResult();

            // The drop-down adapters wrap the label lists, not the model objects, so their
            // positions include the leading "all" row.
            category_adapter = new CategoryZoneAdapter(getActivity(), categoryList, false);
            zone_adapter = new CategoryZoneAdapter(getActivity(), zoneList, true);
        } catch (Exception ex) {
            Logger.Rlog().e("setUpShopData ex" + ex.getMessage());
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Opens the shared drop-down with the category labels. Position 0 means "all" (empty id), and
     * position n maps to categoryListObj.get(n - 1). For example, position 3 selects
     * categoryListObj.get(2) and shows categoryList.get(3), which is that same category's
     * getCat_hant label.
     */
    private void showCategory() {
        layoutSpinner.setVisibility(View.VISIBLE);

        lvSpinner.setAdapter(category_adapter);

        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Map<String, String> searches = new HashMap<>();
                if (arg2 != 0) {
                    category_id_selected = categoryListObj.get(arg2 - 1).getCatid().toString();
                    searches.put("CATEGORY", categoryListObj.get(arg2 - 1).getCat_en());
                } else {
                    category_id_selected = "";
                    searches.put("CATEGORY", getString(R.string.all));
                }
                searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                // The event logs the category's English name. updateList runs with the new
                // category_id_selected already stored, and the drop-down closes only after that.
                EventLoger.logEvent("SELECT_CATEGORY", searches);
                updateList();

                hideDropDown();
                if (arg2 == 0) {
                    tvCategory.setText(getString(R.string.all_category));
                } else {
                    tvCategory.setText(categoryList.get(arg2));
                }
            }
        });

        isCategoryShow = true;
        isZoneShow = false;
    }

    /**
     * Same pattern as showCategory, for zones. Position 0 clears zone_id_selected, and position n
     * uses zoneListObj.get(n - 1), whose label is zoneList.get(n).
     */
    private void showZone() {
        layoutSpinner.setVisibility(View.VISIBLE);

        lvSpinner.setAdapter(zone_adapter);

        ivZone.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Map<String, String> searches = new HashMap<>();
                if (arg2 != 0) {
                    zone_id_selected = zoneListObj.get(arg2 - 1).getZoneid().toString();
                    searches.put("ZONE", zoneListObj.get(arg2 - 1).getZone_en());
                } else {
                    zone_id_selected = "";
                    searches.put("ZONE", getString(R.string.all));
                }
                searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_ZONE", searches);
                updateList();

                hideDropDown();
                if (arg2 == 0) {
                    tvZone.setText(getString(R.string.all_zone));
                } else {
                    tvZone.setText(zoneList.get(arg2));
                }
            }
        });

        isZoneShow = true;
        isCategoryShow = false;
    }

    /**
     * Resets both arrows and both flags, so the next tap on either header opens its list rather
     * than closing it.
     */
    public void hideDropDown() {
        layoutSpinner.setVisibility(View.GONE);

        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

        isCategoryShow = false;
        isZoneShow = false;
    }

    /**
     * Label 0 is the "all" string, followed by one label per category in database order, which
     * matches the n - 1 index used in showCategory.
     */
    private void initCategorySpinner() {
        categoryList.add(getString(R.string.all));
        for (Category item : categoryListObj) {
            categoryList.add(item.getCat_hant());
        }
    }

    /**
     * Same layout for zones, but with the all_uppercase string as the first label.
     */
    private void initZoneSpinner() {
        zoneList.add(getString(R.string.all_uppercase));
        for (Zone item : zoneListObj) {
            zoneList.add(item.getZone_hant());
        }
    }

    /**
     * Row call callback. It finds the tapped shop's category by comparing the shop's catid string
     * with each category id. It then logs CALL_DINING with the English category name (left out
     * when no category matches), the shop name and the member tier, and opens the call dialog with
     * the shop's contact.
     */
    ZhStoreAdapter.ICall iCall = new ZhStoreAdapter.ICall() {
        @Override
        public void call(int position) {
            Map<String, String> searches = new HashMap<>();
            Category categoryTemp = null;
            for (Category category : categoryListObj) {
                // position is an adapter position, not an index into categoryListObj. getItem is
                // read again on every pass of this loop and again below.
                if (((Shop) adapter.getItem(position)).getCatid().equals(String.valueOf(category.getCatid()))) {
                    categoryTemp = category;
                    break;
                }
            }
            if (categoryTemp != null) {
                searches.put("CATEGORY", categoryTemp.getCat_en());
            }
            searches.put("SHOP_NAME", ((Shop) adapter.getItem(position)).getOutletname_en());
            searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent("CALL_DINING", searches);
            String mobile = ((Shop) adapter.getItem(position)).getContact();
            Logger.Rlog().d(String.valueOf(position) + " Contact: " + mobile);
            showCallDialog(mobile);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard so it does not stay open after the fragment leaves the screen.
        hideKeyboard(etSearch);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Blurs the activity first and builds the dialog only in onBlurComplete, so the dialog opens
     * over the blurred screen.
     */
    private void startFilterDialog(final String filterType) {
        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                FilterDialog filterDialog = new FilterDialog();
                Bundle bundle = new Bundle();
                bundle.putString("filterType", filterType);
                bundle.putString("pageType", "Dining");
                // "Filter" passes every current selection, including selectMerchantOffer.
                // "Category", "Zone" and "Voucher" each pass only their own id.
                if (filterType.equals("Filter") || filterType.equals("Category")) {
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
                filterDialog.setArguments(bundle);
                filterDialog.setTargetFragment(DiningZhFragment.this, 300);
                filterDialog.show(getFragmentManager(), "FilterDialog");
            }
        });

    }

    @Override
    public void onSubmitCategoryDialog(String categoryId, String categoryName) {
        // Stores the chosen category and restyles the button. Both "" and "-1" count as "all" and
        // give the white, unhighlighted style. Children 0, 1 and 2 are the icon, label and arrow.
        // The list is not refreshed here; onFinishFilterDialog calls updateList.
        category_id_selected = categoryId;
        Boolean isHighlightColor = !"".equals(category_id_selected) && !"-1".equals(category_id_selected);
        btnFilterCategory.setBackgroundResource(isHighlightColor ? R.drawable.round_circle_button_deep_brown
                : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterCategory.getChildAt(0)).setImageResource(isHighlightColor ? R.drawable.category_white
                : R.drawable.category);
        ((ElementsTextView) btnFilterCategory.getChildAt(1)).setTextColor(getResources().getColor(isHighlightColor ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterCategory.getChildAt(2)).setImageResource(isHighlightColor ? R.drawable.arrow_off_dark_red_white
                : R.drawable.arrow_off_dark_red);
        Map<String, String> searches = new HashMap<>();
        searches.put("CATEGORY", isHighlightColor ? categoryName : getString(R.string.all));
        searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_CATEGORY", searches);
    }

    @Override
    public void onSubmitZoneDialog(String zoneId, String zoneName) {
        // Same pattern as the category callback, for the zone button with pin icons. "" and "-1"
        // both mean no zone.
        zone_id_selected = zoneId;
        Boolean isHighlightColor = !"".equals(zone_id_selected) && !"-1".equals(zone_id_selected);
        btnFilterZone.setBackgroundResource(isHighlightColor ? R.drawable.round_circle_button_deep_brown
                : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterZone.getChildAt(0)).setImageResource(isHighlightColor ? R.drawable.pin_white_bold
                : R.drawable.pin_bold);
        ((ElementsTextView) btnFilterZone.getChildAt(1)).setTextColor(getResources().getColor(isHighlightColor ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterZone.getChildAt(2)).setImageResource(isHighlightColor ? R.drawable.arrow_off_dark_red_white
                : R.drawable.arrow_off_dark_red);
        Map<String, String> searches = new HashMap<>();
        searches.put("ZONE", isHighlightColor ? zoneName : getString(R.string.all));
        searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_ZONE", searches);
    }

    @Override
    public void onSubmitVoucherDialog(String selectedVoucherId, String selectedVoucherName) {
        // Restyles the voucher button and logs CLICK_FILTER_CONFIRM, adding the voucher name only
        // when one is chosen. selectedVoucher is stored last, so nothing above reads the new
        // value.
        Boolean isHighlightColor = !"".equals(selectedVoucherId) && !"-1".equals(selectedVoucherId);
        btnFilterVoucher.setBackgroundResource(isHighlightColor ? R.drawable.round_circle_button_deep_brown
                : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterVoucher.getChildAt(0)).setImageResource(isHighlightColor ? R.drawable.icon_evoucher_white
                : R.drawable.evoucher_icon);
        ((ElementsTextView) btnFilterVoucher.getChildAt(1)).setTextColor(getResources().getColor(isHighlightColor ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterVoucher.getChildAt(2)).setImageResource(isHighlightColor ? R.drawable.arrow_off_dark_red_white
                : R.drawable.arrow_off_dark_red);

        Map<String, String> searches = new HashMap<>();
        searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (isHighlightColor) {
            searches.put("IS_SELECTED_MEMBER_PRIVILEGE", selectedVoucherName);
        }

        EventLoger.logEvent("CLICK_FILTER_CONFIRM", searches);

        selectedVoucher = selectedVoucherId;
    }

    @Override
    public void onFinishFilterDialog() {
        // Runs when the dialog closes. It refreshes the list using the choices stored by the
        // onSubmit callbacks, then updates the filter count.
        updateList();
        updateFilterNumber();
    }

    @Override
    public void onFinishFilterDialog(Boolean selectMerchantOffer) {
        // Applies the privilege choice through onPrivilege, which refreshes the list and count
        // itself; both are then refreshed once more.
        onPrivilege(selectMerchantOffer);
        updateList();
        updateFilterNumber();
    }

    private void onPrivilege(Boolean selectMerchantOffer) {
        // Stores the flag and restyles only the icon and label (child 2 is left untouched). It
        // then refreshes the list and count and logs GV_NAMES as Y or N. The Boolean is unboxed,
        // so it must not be null.
        this.selectMerchantOffer = selectMerchantOffer;
        btnFilterPrivilege.setBackgroundResource(this.selectMerchantOffer ? R.drawable.round_circle_button_deep_brown
                : R.drawable.round_circle_button_white);
        ((ImageView) btnFilterPrivilege.getChildAt(0)).setImageResource(this.selectMerchantOffer ? R.drawable.privilege_white_bold
                : R.drawable.privilege_bold);
        ((ElementsTextView) btnFilterPrivilege.getChildAt(1)).setTextColor(getResources().getColor(this.selectMerchantOffer ?
                R.color.white : R.color.deep_brown));
        updateList();
        updateFilterNumber();

        Map<String, String> searches = new HashMap<>();
        searches.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (this.selectMerchantOffer) {
            searches.put("GV_NAMES", "Y");
        } else {
            searches.put("GV_NAMES", "N");
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", searches);
    }

    // Resizes the "all" filter label while the filter bar is dragged horizontally
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The label's width is read on the first touch, and originFilterSize never changes after
        // that.
        if (!initFilterSize) {
            initFilterSize = true;
            originFilterSize = tvFilterAll.getWidth();
            currentFilterSize = tvFilterAll.getWidth();
        }
        final int X = (int) event.getRawX();
        // The first event of a drag sets the anchor. A raw X of exactly 0 reads as "no anchor", so
        // it is taken again on the next event.
        if (_xDelta == 0) {
            _xDelta = X;
        }
        Logger.Rlog().d("_xDelta:", _xDelta + "");
        Logger.Rlog().d("X:", X + "");
        Logger.Rlog().d("currentFilterSize:", currentFilterSize + "");
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                Logger.Rlog().d("ACTION:", "ACTION_UP");
                _xDelta = 0;
                // Ending the drag clears the anchor and keeps the label's new width as the base
                // for the next drag.
                currentFilterSize = tvFilterAll.getWidth();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // The width follows the finger: base width plus the distance moved from the
                // anchor, clamped to 0..originFilterSize. For example, with base 120 and anchor
                // 300, a finger at 250 gives 70; a finger at 400 gives 220, capped at 120. A
                // result of exactly 0 leaves the width unchanged.
                int xDistance = currentFilterSize + X - _xDelta;
                if (xDistance != 0) {
                    if (xDistance < 0) {
                        tvFilterAll.setWidth(0);
                    } else if (xDistance > originFilterSize) {
                        tvFilterAll.setWidth(originFilterSize);
                    } else {
                        tvFilterAll.setWidth(xDistance);
                    }
                }
                break;
        }
        // Returning false does not consume the event, so the touched view still handles it.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dining_en_fragment;
    }
}
