/*
 * Lists shops from application.shopHantList and narrows them by search text, category, zone,
 * voucher and a merchant-offer flag, each change ending in an updateList call. findViews looks up
 * the views, and bindEvents then wires them and calls setUpShopData, so findViews must run first.
 * setUpShopData loads categories and zones from shop.db and builds the list and drop-down
 * adapters. The selections live in the shared fields category_id_selected, zone_id_selected,
 * selectedVoucher and selectMerchantOffer. These are set by the drop-downs, by FilterDialog
 * callbacks or by the privilege button, and most changes are also logged through EventLoger. A
 * touch listener on the filter bar shrinks the "Filter" label while the bar is dragged.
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

public class ShopZhFragment extends BaseShopFragment implements View.OnClickListener, FilterDialog.EditNameDialogListener, View.OnTouchListener {

    private LayoutInflater inflater;
    private View footer;
    private List<String> categoryList;
    private List<String> zoneList;
    private CategoryZoneAdapter category_adapter;
    private CategoryZoneAdapter zone_adapter;
    private List<Category> categoryListObj;
    private ListView lvSpinner;
    private ImageView ivCategory, ivZone, ivCancel;
    private TextView tvCategory, tvZone;
    /**
     * At most one of these two flags is true: showCategory and showZone each set one and clear the
     * other, and hideDropDown clears both, so onClick knows whether a tap opens or closes a
     * drop-down.
     */
    boolean isCategoryShow = false;
    boolean isZoneShow = false;

    /**
     * Width of tvFilterAll captured on the first touch of the filter bar; onTouch never widens the
     * label past it.
     */
    private int originFilterSize;
    /**
     * Label width when the current drag started, refreshed on ACTION_UP so the next drag resizes
     * from where the last one left off.
     */
    private int currentFilterSize;
    private boolean initFilterSize = false;
    /**
     * Raw X of the first touch in the current gesture, or 0 when no gesture is in progress.
     */
    private int _xDelta;
    @Override
    type getType() {
        return type.shopZh;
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

        // Looked up on main, which findViews in the base class is expected to have set, since
        // super.findViews runs first.
        lvSpinner = (ListView) main.findViewById(R.id.lvSpinner);
        ivCategory = (ImageView) main.findViewById(R.id.ivCategory);
        ivZone = (ImageView) main.findViewById(R.id.ivZone);
        tvCategory = (TextView) main.findViewById(R.id.tvCategory);
        tvZone = (TextView) main.findViewById(R.id.tvZone);
        ivCancel = (ImageView) main.findViewById(R.id.ivCancel);

        horizontalScrollView = (HorizontalScrollView)main.findViewById(R.id.filter_horizontal_scroll_view);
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
    public int getLayoutId() {
        return R.layout.dining_en_fragment;
    }

    @Override
    protected void updateLang() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_search:
                hideDropDown();
                etSearch.requestFocus();
                showKeyboard(etSearch);
                tvNoResult.setVisibility(View.GONE);
                // Clearing a search resets the adapter to the full sorted shop list rather than
                // the last search result.
                if (adapter != null) {
                    ((ZhStoreAdapter) adapter).update(getSortedList(application.shopHantList));
                }
                break;
            case R.id.ivCancel:
                // Setting empty text fires the TextWatcher below, which hides ivCancel again and
                // refreshes the list.
                etSearch.setText("");
                break;

            case R.id.layoutCategory:
                if (!isCategoryShow) {
                    showCategory();
                } else
                    hideDropDown();
                break;

            case R.id.layoutZone:
                if (!isZoneShow) {
                    showZone();
                } else
                    hideDropDown();
                break;
            case R.id.btn_left:
                startActivity(new Intent(getActivity(), SettingActivity.class));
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
                // Tapping the privilege button flips the current merchant-offer selection.
                onPrivilege(!selectMerchantOffer);
                break;

            default:
                break;
        }
    }

    @Override
    public void bindEvents() {
        super.bindEvents();

        btn_left.setImageResource(StyleManager.getSettingIcon(getActivity()));
        btn_left.setOnClickListener(this);

        // bindEvents uses views found in findViews, so those lookups must already have run.
        tvZone.setText(R.string.all_zone);
        tvNoResult.setVisibility(View.GONE);
        ivNoResult.setVisibility(View.GONE);
        ivCancel.setVisibility(View.GONE);

        ivCancel.setOnClickListener(this);
        img_search.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        layoutZone.setOnClickListener(this);
        horizontalScrollView.setOnTouchListener(this);

        ((ElementsTextView) btnFilterCategory.getChildAt(1)).setText(getResources().getText(R.string.shop_filter_type_category));

        btnFilterAll.setOnClickListener(this);
        btnFilterCategory.setOnClickListener(this);
        btnFilterZone.setOnClickListener(this);
        btnFilterVoucher.setOnClickListener(this);

        
        tv_header_title.setText(R.string.shop_dining_shopping_title);

        // The privilege button is only clickable when showMerchantOffer is set; otherwise it is
        // hidden and gets no listener.
        if ( showMerchantOffer) {
            btnFilterPrivilege.setVisibility(View.VISIBLE);
            btnFilterPrivilege.setOnClickListener(this);
        } else {
            btnFilterPrivilege.setVisibility(View.GONE);
        }

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke is logged with the full current query, not just the changed
                // characters.
                Map<String, String> FlurryParams = new HashMap<String, String>();
                FlurryParams.put("SEARCH_SHOPS", etSearch.getText().toString());
                FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));

                EventLoger.logEvent("SEARCH_SHOPS", FlurryParams);

                // updateList runs before searchShopListObj is read below, so the adapter receives
                // the list for the text just typed.
                if (adapter != null)
                    updateList();

                if (TextUtils.isEmpty(s)) {
                    ivCancel.setVisibility(View.GONE);
                } else
                    ivCancel.setVisibility(View.VISIBLE);

                // An empty searchShopListObj shows the no-result text and image; a null one leaves
                // the adapter and those views as they are.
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

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Swallow touches so they don't reach the list behind the drop-down
        layoutSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setUpShopData();
        // Added after setUpShopData but before the adapter is attached, which setUpShopData defers
        // to a later message.
        shopListView.addFooterView(footer);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(etSearch);
                // The fragment can be detached by the time the click is handled; getActivity would
                // then be null for the casts below.
                if (!isAdded())
                    return;

                if (!ContextUtil.isNetworkAvailable(getActivity())) {
                    ((BaseActivity) getActivity()).showRetryDialog(true);
                    return;
                }

                ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
                Bundle bundle = new Bundle();
                // If getShopByIndex finds no shop for the tapped position, nothing is opened.
                Shop shop = getShopByIndex(position);
                if (shop == null)
                    return;

                bundle.putSerializable("shop", shop);
                // currTab 3 is passed as is to ShopDetailFragment together with the serialized
                // shop.
                bundle.putInt("currTab", 3);
                shopDetailFragment.setArguments(bundle);
                ((MainActivity) getActivity()).push(shopDetailFragment);
            }
        });
    }

    @Override
    protected boolean setUpShopData() {
        super.setUpShopData();


        try {
            // Both selections start empty, meaning no category and no zone filter, and the labels
            // are reset to match.
            category_id_selected = "";
            tvCategory.setText(getString(R.string.all_category));

            zone_id_selected = "";
            tvZone.setText(getString(R.string.all_zone));

            dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
            categoryListObj = dbManager.getCategories(1);
            zoneListObj = dbManager.getAllZones();
            // Fewer than six zones (size 5 or less) ends setup early with false, before any
            // adapter is built, because the next step removes index 5. Example: 7 zones and no CS
            // shop leaves 6 zones after the removal.
            if (zoneListObj == null || 5 >= zoneListObj.size())
                return false;
            if (!dbManager.hasCSShop(1))
                zoneListObj.remove(5);

            // Shop data is prepared only when the shared list is missing or empty, so a list
            // already loaded is reused.
            if (application.shopHantList == null || application.shopHantList.isEmpty())
                application.prepareData();

            shopListObj = getSortedList(application.shopHantList);

			// Copied into a fresh list so the adapter holds its own list object rather than the
			// one getSortedList returned.
			shopListObj = new ArrayList<>(shopListObj);
			adapter = new ZhStoreAdapter(getActivity(), shopListObj);
            categoryList = new ArrayList<String>();
            zoneList = new ArrayList<String>();
            // Both spinner lists must be filled before the adapters are built, because the
            // adapters receive these lists.
            initCategorySpinner();
            initZoneSpinner();
            setNoResult();
            category_adapter = new CategoryZoneAdapter(getActivity(), categoryList, false);
            zone_adapter = new CategoryZoneAdapter(getActivity(), zoneList, true);
            // A zero delay still defers attaching the adapter to a later message, after bindEvents
            // has added the footer; the skeleton screen is hidden once the adapter is set.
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

            return true;
        } catch (Exception e) {
            Logger.Rlog().e("setUpShopData ex" + e.getMessage());
        }
        return false;
    }

    /**
     * The drop-down list is shared with showZone; swapping the adapter and item listener here
     * makes it show categories.
     */
    private void showCategory() {
        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(category_adapter);

        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, String> FlurryParams = new HashMap<String, String>();
                // Row 0 is the "All" entry added by initCategorySpinner, so row n maps to
                // categoryListObj index n-1. Example: tapping row 3 selects
                // categoryListObj.get(2).
                if (position != 0) {
                    category_id_selected = categoryListObj.get(position - 1).getCatid().toString();
                    FlurryParams.put("CATEGORY", categoryListObj.get(position - 1).getCat_en());

                } else {
                    // An empty id means no category filter, matching the value set in
                    // setUpShopData.
                    category_id_selected = "";
                    FlurryParams.put("CATEGORY", getString(R.string.all));
                }

                FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_CATEGORY", FlurryParams);
                // updateList runs before the drop-down closes so the list already reflects the new
                // category.
                updateList();
                hideDropDown();
                if (position == 0) {
                    tvCategory.setText(getString(R.string.all_category));
                } else
                    tvCategory.setText(categoryList.get(position));
            }
        });
        isCategoryShow = true;
        isZoneShow = false;

    }

    /**
     * Same pattern as showCategory but for zones, using zone_adapter and zoneListObj.
     */
    private void showZone() {
        layoutSpinner.setVisibility(View.VISIBLE);
        lvSpinner.setAdapter(zone_adapter);

        ivZone.setImageResource(R.drawable.ele_club_white_arrow_on);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, String> FlurryParams = new HashMap<String, String>();
                if (position != 0) {
                    // Row n maps to zoneListObj index n-1 because row 0 is the "ALL" entry from
                    // initZoneSpinner, and the list is the one after setUpShopData's removal of
                    // index 5.
                    zone_id_selected = zoneListObj.get(position - 1).getZoneid().toString();
                    FlurryParams.put("ZONE", zoneListObj.get(position - 1).getZone_en());

                } else {
                    // Choosing "All" here stores "-1", while setUpShopData uses an empty string;
                    // the dialog callbacks below treat both values as no zone filter.
                    zone_id_selected = "-1";
                    FlurryParams.put("ZONE", getString(R.string.all));

                }
                FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_ZONE", FlurryParams);
                updateList();
                hideDropDown();
                if (position == 0) {
                    tvZone.setText(getString(R.string.all_zone));
                } else
                    tvZone.setText(zoneList.get(position));
            }
        });
        isZoneShow = true;
        isCategoryShow = false;


    }

    /**
     * Closes whichever drop-down is open and resets both arrows, leaving both show flags false.
     */
    public void hideDropDown() {
        layoutSpinner.setVisibility(View.GONE);
        ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);
        ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);
        isCategoryShow = false;
        isZoneShow = false;
    }

    /**
     * Builds the display list with "All" first, then each category's hant name in database order,
     * so indices stay one ahead of categoryListObj.
     */
    private void initCategorySpinner() {
        categoryList.add(getString(R.string.all));
        for (Category obj : categoryListObj) {
            categoryList.add(obj.getCat_hant());
        }
    }

    /**
     * Built after zoneListObj may have lost index 5, so the names line up with the zone objects
     * used on tap.
     */
    private void initZoneSpinner() {
        zoneList.add(getString(R.string.all_uppercase));
        for (Zone obj : zoneListObj) {
            zoneList.add(obj.getZone_hant());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment leaves the screen so it does not stay open over the
        // next screen.
        hideKeyboard(etSearch);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The dialog is built only after BlurBehind reports completion, so the blurred background is
     * ready before it shows.
     */
    private void startFilterDialog(final String filterType) {
        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {

            @Override
            public void onBlurComplete() {
                FilterDialog filterDialog = new FilterDialog();
                Bundle bundle = new Bundle();

                bundle.putString("filterType", filterType);
                bundle.putString("pageType", "Shop");

                // "Filter" opens the combined dialog and gets every current selection; the
                // single-type buttons pass only their own.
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
                // Registering this fragment as target with request code 300 lets the dialog return
                // results through the EditNameDialogListener methods below.
                filterDialog.setTargetFragment(ShopZhFragment.this, 300);
                filterDialog.show(getFragmentManager(), "FilterDialog");
            }
        });
    }

    @Override
    public void onSubmitCategoryDialog(String categoryID, String categoryName) {
        category_id_selected = categoryID;

        // Both an empty id and "-1" count as no filter; any other id styles the button dark brown
        // with white text and icons.
        Boolean filterApplied = !"".equals(category_id_selected) && !"-1".equals(category_id_selected);
        btnFilterCategory.setBackgroundResource(
                filterApplied ?
                        R.drawable.round_circle_button_deep_brown :
                        R.drawable.round_circle_button_white);

        ((ImageView) btnFilterCategory.getChildAt(0)).setImageResource(
                filterApplied ?
                        R.drawable.category_white :
                        R.drawable.category);
        ((ElementsTextView) btnFilterCategory.getChildAt(1)).setTextColor(getResources().getColor(filterApplied ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterCategory.getChildAt(2)).setImageResource(
                filterApplied ?
                        R.drawable.arrow_off_dark_red_white :
                        R.drawable.arrow_off_dark_red);

        Map<String, String> FlurryParams = new HashMap<String, String>();
        // The log records "All" instead of the dialog's name whenever no category filter is
        // applied.
        String filterValue = filterApplied ? categoryName : getString(R.string.all);
        FlurryParams.put("CATEGORY", filterValue);
        FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_CATEGORY", FlurryParams);
    }

    @Override
    public void onSubmitZoneDialog(String zoneID, String zoneName) {
        zone_id_selected = zoneID;

        Boolean filterApplied = !"".equals(zone_id_selected) && !"-1".equals(zone_id_selected);
        btnFilterZone.setBackgroundResource(
                filterApplied ?
                        R.drawable.round_circle_button_deep_brown :
                        R.drawable.round_circle_button_white);
        ((ImageView) btnFilterZone.getChildAt(0)).setImageResource(
                filterApplied ?
                        R.drawable.pin_white_bold :
                        R.drawable.pin_bold);
        ((ElementsTextView) btnFilterZone.getChildAt(1)).setTextColor(getResources().getColor(filterApplied ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterZone.getChildAt(2)).setImageResource(
                filterApplied ?
                        R.drawable.arrow_off_dark_red_white :
                        R.drawable.arrow_off_dark_red);

        Map<String, String> FlurryParams = new HashMap<String, String>();
        String filterValue = filterApplied ? zoneName : getString(R.string.all);
        FlurryParams.put("ZONE", filterValue);
        FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_ZONE", FlurryParams);
    }

    @Override
    public void onSubmitVoucherDialog(String voucherID, String isMember) {
        Boolean filterApplied = !"".equals(voucherID) && !"-1".equals(voucherID);
        btnFilterVoucher.setBackgroundResource(
                filterApplied ?
                        R.drawable.round_circle_button_deep_brown :
                        R.drawable.round_circle_button_white);
        ((ImageView) btnFilterVoucher.getChildAt(0)).setImageResource(
                filterApplied ?
                        R.drawable.icon_evoucher_white :
                        R.drawable.evoucher_icon);
        ((ElementsTextView) btnFilterVoucher.getChildAt(1)).setTextColor(getResources().getColor(filterApplied ? R.color.white : R.color.deep_brown));
        ((ImageView) btnFilterVoucher.getChildAt(2)).setImageResource(
                filterApplied ?
                        R.drawable.arrow_off_dark_red_white :
                        R.drawable.arrow_off_dark_red);

        Map<String, String> FlurryParams = new HashMap<String, String>();
        FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (filterApplied) {
            FlurryParams.put("IS_SELECTED_MEMBER_PRIVILEGE", isMember);
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", FlurryParams);

        selectedVoucher = voucherID;
    }

    @Override
    public void onFinishFilterDialog() {
        updateList();
        updateFilterNumber();
    }

    @Override
    public void onFinishFilterDialog(Boolean setMerchantOffer) {
        onPrivilege(setMerchantOffer);
        updateList();
        updateFilterNumber();
    }

    /**
     * Stores the merchant-offer flag, restyles the privilege button, refreshes the list and count,
     * and logs GV_NAMES as Y or N.
     */
    private void onPrivilege(Boolean setMerchantOffer) {
        selectMerchantOffer = setMerchantOffer;
        btnFilterPrivilege.setBackgroundResource(selectMerchantOffer ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ( (ImageView) btnFilterPrivilege.getChildAt(0)).setImageResource(selectMerchantOffer ? R.drawable.privilege_white_bold : R.drawable.privilege_bold);
        ( (ElementsTextView) btnFilterPrivilege.getChildAt(1)).setTextColor(getResources().getColor(selectMerchantOffer ? R.color.white : R.color.deep_brown));
        updateList();
        updateFilterNumber();

        Map<String, String> FlurryParams = new HashMap<String, String>();
        FlurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (selectMerchantOffer) {
            FlurryParams.put("GV_NAMES", "Y");
        } else {
            FlurryParams.put("GV_NAMES", "N");
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", FlurryParams);
    }

    // Shrinks or widens the "Filter" label as the filter bar is dragged horizontally
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Widths are read on the first touch, not in findViews, since the label has been laid out
        // by then and its width is known.
        if (!initFilterSize) {
            initFilterSize = true;
            originFilterSize = tvFilterAll.getWidth();
            currentFilterSize = tvFilterAll.getWidth();
        }

        int X = (int) event.getRawX();
        // The first event of each gesture records the start position; ACTION_UP resets it to 0 so
        // the next gesture records again.
        if (_xDelta == 0)
            _xDelta = X;
        Logger.Rlog().d("_xDelta:", "" + _xDelta);
        Logger.Rlog().d("X:", "" + X);
        Logger.Rlog().d("currentFilterSize:", "" + currentFilterSize);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Logger.Rlog().d("ACTION:", "ACTION_UP");
                _xDelta = 0;
                currentFilterSize = tvFilterAll.getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                // New width is the width at drag start plus the finger's offset. Example: start
                // width 120, down at X=300, move to X=250 gives 70; move to X=450 gives 270,
                // clamped to 120.
                int setWidth = currentFilterSize + X - _xDelta;
                // A computed width of exactly 0 is skipped, leaving the label's width as it was.
                if (setWidth != 0) {
                    if (setWidth < 0) {
                        tvFilterAll.setWidth(0);
                    } else if (setWidth > originFilterSize) {
                        tvFilterAll.setWidth(originFilterSize);
                    } else {
                        tvFilterAll.setWidth(setWidth);
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls while the
        // label resizes.
        return false;
    }
}
