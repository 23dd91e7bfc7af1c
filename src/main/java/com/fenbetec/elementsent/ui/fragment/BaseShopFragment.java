/*
 * Base fragment for a shop or dining list that reads shops from the local "shop.db" database,
 * filters them by category, zone, gift voucher, merchant offer and search text, sorts them per
 * language and pushes the result into a language-specific list adapter. A subclass picks one of
 * six list types through getType(), and that choice drives every switch here: the preloaded list,
 * the main-category SQL condition, the language code, the comparator and the adapter cast.
 * initValues must run before findViews, because findViews queries vouchers through dbManager.
 * Filter fields are shared state: onActivityResult or subclasses set them, then updateList
 * re-queries. onResume registers a local broadcast receiver and onPause removes it; the receiver
 * reloads data after an update.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.CnStoreAdapter;
import com.fenbetec.elementsent.adapter.EnStoreAdapter;
import com.fenbetec.elementsent.adapter.ZhStoreAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.utils.ComparatorShopCn;
import com.fenbetec.elementsent.utils.ComparatorShopEn;
import com.fenbetec.elementsent.utils.ComparatorShopZh;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.ShopDataPrepareUtil;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseShopFragment extends BaseFragment implements View.OnClickListener {


    /**
     * True until the first onResume. The first resume shows a retry dialog when no zones exist,
     * while later resumes show a loading indicator instead and wait for the update broadcast.
     */
    private boolean isInit = true;
    protected ImageView img_search;
    protected EditText etSearch;

    protected HorizontalScrollView horizontalScrollView;
    protected RelativeLayout btnFilterAll;
    protected ImageView btnFilter;
    protected LinearLayout btnFilterCategory;

    protected LinearLayout btnFilterZone;

    protected LinearLayout btnFilterVoucher;
    protected LinearLayout btnFilterPrivilege;
    protected ElementsTextView tvFilterAllNumber;
    protected ImageView ivFilterAll;
    protected TextView tv_voucher;
    protected ImageView imgMerchant;
    protected ImageView imgVoucher;
    private ImageView imgBackgroundCover;
    protected TextView tvMerchant;
    protected TextView tvVoucher;
    private ImageView imgMemberBackground;

    protected ListView shopListView;

    protected TextView tvFilterAll;

    private AppBarLayout appBarLayout;

    private RelativeLayout voucherContainer;
    private RelativeLayout voucherLeftContainer;
    protected TextView tvNoResult;
    protected ImageView ivNoResult;

    protected View layoutSpinner;

    protected NestedScrollView nestedScrollViewNoResult;
    protected NestedScrollView nestedScrollViewListView;
    private View viewLine1;

    /**
     * List currently shown. getShopByIndex and setNoResult read it, and updateList replaces it
     * with a non-null sorted list.
     */
    protected List<Shop> shopListObj;
    protected List<Shop> searchShopListObj;
    protected List<Zone> zoneListObj = null;
    /**
     * Must be a ZhStoreAdapter, CnStoreAdapter or EnStoreAdapter matching getType(), because
     * updateList casts it by type.
     */
    protected BaseAdapter adapter;

    private RelativeLayout voucherLayout;
    private RelativeLayout merchantLayout;

    protected ElementsApplication application;

    protected ComparatorShopZh comparatorShopZh;

    protected ComparatorShopCn comparatorShopCn;

    protected ComparatorShopEn comparatorShopEn;

    protected TextView tvFilterCount;

    protected View layoutCategory;
    protected View layoutZone;

    /**
     * Filter selections: an empty string or "-1" means no filter. Any other value is a
     * comma-separated id list pasted into an SQL IN clause, for example "5,9" becomes " AND sg.gid
     * in (5,9)".
     */
    public String selectedVoucher = "";
    public Boolean selectMerchantOffer = false;
    public Boolean selecteAllVoucher = false;

    protected String category_id_selected = "";

    protected String zone_id_selected = "";

    private View layoutSearch;
    /**
     * Mirrors the visibility that showLayoutSearch last set on layoutSearch.
     */
    private boolean layoutSearchVisible = false;
    /**
     * Created once in bindEvents; later bindEvents calls only show it again over the list.
     */
    protected SkeletonScreen mSkeletonScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initValues() {

        // The same "shop.db" instance is fetched again in onResume and onHiddenChanged before
        // zones are read. The three comparators created here are what getSortedList uses for each
        // language.
        dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
        application = (ElementsApplication) getActivity().getApplication();

        comparatorShopZh = new ComparatorShopZh();
        comparatorShopCn = new ComparatorShopCn();
        comparatorShopEn = new ComparatorShopEn();
    }

    @Override
    public void findViews() {

        // Requires the root view main to be inflated; every view field below is looked up from it.
        layoutSearch = main.findViewById(R.id.layoutSearch);
        img_search = (ImageView) main.findViewById(R.id.img_search);

        layoutCategory = main.findViewById(R.id.layoutCategory);
        layoutZone = main.findViewById(R.id.layoutZone);

        etSearch = (EditText) main.findViewById(R.id.etSearch);
        layoutSpinner = main.findViewById(R.id.layoutSpinner);
        viewLine1 = main.findViewById(R.id.viewLine1);

        tv_voucher = (TextView) main.findViewById(R.id.tv_voucher);

        tvNoResult = (TextView) main.findViewById(R.id.tvNoResult);
        ivNoResult = (ImageView) main.findViewById(R.id.ivNoResult);


        nestedScrollViewNoResult = (NestedScrollView) main.findViewById(R.id.cardViewNoResult);
        nestedScrollViewListView = (NestedScrollView) main.findViewById(R.id.nestedScrollViewlistview);

        voucherLeftContainer = (RelativeLayout) main.findViewById(R.id.voucherLeftContainer);
        voucherLayout = (RelativeLayout) main.findViewById(R.id.voucherLayout);
        merchantLayout = (RelativeLayout) main.findViewById(R.id.merchantLayout);

        tvFilterCount = (TextView) main.findViewById(R.id.tvFilterCount);
        tvVoucher = (TextView) main.findViewById(R.id.tvVoucher);
        tvMerchant = (TextView) main.findViewById(R.id.tvMerchant);
        imgVoucher = (ImageView) main.findViewById(R.id.imgVoucher);
        imgMerchant = (ImageView) main.findViewById(R.id.imgMerchant);

        shopListView = (ListView) main.findViewById(R.id.myListView);

        imgMemberBackground = (ImageView) main.findViewById(R.id.imgMemberBackground);
        imgBackgroundCover = (ImageView) main.findViewById(R.id.imgBackgroundCover);
        tv_header_title = (TextView) main.findViewById(R.id.header_title);
        btn_left = (ImageView) main.findViewById(R.id.btn_left);
        tvFilterAllNumber = (ElementsTextView) main.findViewById(R.id.tvFilterAllNumber);
        ivFilterAll = (ImageView) main.findViewById(R.id.ivFilterAll);

        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getActivity(), false));

        appBarLayout = (AppBarLayout) main.findViewById(R.id.appBarLayout);


        // Decides which offer buttons appear. Outside ELE_CLUB, only showGiftVoucher is set, from
        // the voucher count. In ELE_CLUB, showMerchantOffer becomes true only when
        // getMerchantOfferShop returns a non-empty list, and showGiftVoucher is cleared when there
        // are no vouchers but otherwise keeps its current value.
        if (null != dbManager.getAllGiftVoucher()) {
            if (!(MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB))) {
                if (dbManager.getAllGiftVoucher().size() == 0) {
                    showGiftVoucher = false;
                } else {
                    showGiftVoucher = true;
                }
            } else {
                if (null != getMerchantOfferShop() && getMerchantOfferShop().size() != 0) {
                    showMerchantOffer = true;
                } else {
                    showMerchantOffer = false;
                }
                if (dbManager.getAllGiftVoucher().size() == 0) {
                    showGiftVoucher = false;
                }

                // Center the remaining button when only one of the two offers is available
                if (!showGiftVoucher && showMerchantOffer) {
                    // Only the merchant offer is available. Both layouts are centered and the
                    // voucher layout is made INVISIBLE, so it still takes space but is not seen.
                    setLayoutToCenter(merchantLayout);
                    setLayoutToCenter(voucherLayout);
                    voucherLayout.setVisibility(View.INVISIBLE);
                }
                // Only gift vouchers are available, so the voucher layout is centered and the
                // merchant layout is hidden the same way. When neither is available, the layout is
                // left as declared.
                if (showGiftVoucher && !showMerchantOffer) {
                    setLayoutToCenter(voucherLayout);
                    merchantLayout.setVisibility(View.INVISIBLE);
                }

            }


        }

        btn_left.setVisibility(View.GONE);
        btn_left.setClickable(false);
        // Title and search field colors and the search icon come from StyleManager, so they follow
        // the current style.
        tv_header_title.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(getContext())));
        tv_header_title.setGravity(Gravity.LEFT);

        etSearch.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(getContext())));
        etSearch.setHintTextColor(getResources().getColor(StyleManager.getTitleColorResId(getContext())));
        etSearch.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(StyleManager.getTitleColorResId(getContext()))));
        etSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(StyleManager.getSearchIcon(getContext())), null, null, null);

    }

    private void setLayoutToCenter(RelativeLayout layout) {
        // The cast requires the layout to sit inside a RelativeLayout parent. Setting the params
        // back is what makes the new centering rule take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.setLayoutParams(params);
    }


    @Override
    public void bindEvents() {

        // Starts with the list visible and the no-result views hidden; setNoResult switches them
        // once data is loaded.
        tvNoResult.setVisibility(View.GONE);
        ivNoResult.setVisibility(View.GONE);
        nestedScrollViewNoResult.setVisibility(View.GONE);
        nestedScrollViewListView.setVisibility(View.VISIBLE);

        layoutSearch.setOnClickListener(this);
        if (null == mSkeletonScreen) {
            // Shimmer placeholder rows drawn over shopListView from layout_shop_list_skeleton
            // while the real data is loading.
            mSkeletonScreen = Skeleton.bind(shopListView)
                    .shimmer(true)
                    .angle(20)
                    .duration(500)
                    .load(R.layout.layout_shop_list_skeleton)
                    .show();

        } else {
            mSkeletonScreen.show();
        }

        // Fade the search bar and title out while the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // p is the collapse fraction. With a range of 300, an offset of -150 gives p =
                // 0.5, so search and title are at half alpha and the cover at half; at -300, p =
                // 1, search and title vanish and the cover is opaque.
                int max = appBarLayout.getTotalScrollRange();
                float p = Math.abs(verticalOffset) / ((float)max);
                Logger.Rlog().d("num","max:" +  max + ", p:" +  p + ", num: " + verticalOffset);
                // When the range is 0, p is NaN or infinite and fails this check, so the alphas
                // are left unchanged.
                if (p>=0 && p <= 1){
                    if (null != layoutSearch){
                        layoutSearch.setAlpha(1 - p);
                        tv_header_title.setAlpha(1 - p);
                        imgBackgroundCover.setAlpha(p);
                    }

                }
            }
        });


    }

    protected boolean isLayoutSearchVisible() {
        return layoutSearchVisible;
    }

    /**
     * Switches between VISIBLE and GONE, records the state, and passes the opposite flag to
     * showFilterNoOfFoundAndBtnFilter.
     */
    protected void showLayoutSearch(boolean isShow){
        if (isShow){
            layoutSearch.setVisibility(View.VISIBLE);
            layoutSearchVisible = true;
            showFilterNoOfFoundAndBtnFilter(false);
        }else {
            layoutSearch.setVisibility(View.GONE);
            layoutSearchVisible = false;
            showFilterNoOfFoundAndBtnFilter(true);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Stops when the fragment is detached, since getActivity() would then be unusable for the
        // casts and database calls below.
        if (!isAdded()){return;}

        // Zones are loaded from the database only when not already cached; an empty or null result
        // means shop data is missing.
        if (isInit) {
            isInit = false;
            if (zoneListObj == null) {
                dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
                zoneListObj = dbManager.getAllZones();
            }
            if ((zoneListObj == null) || (zoneListObj.size() < 1)) {
                Logger.Rlog().d("db:) BaseShopFragment onresume call showRetryDialog zoneListOb=" + zoneListObj);
                ((BaseActivity) getActivity()).showRetryDialog(false);
            }
        } else {
            // On later resumes, missing zones mean an update is still pending. The loading
            // indicator stays until localBroadcastReceiver hides it.
            if ((zoneListObj == null) || (zoneListObj.size() < 1)) {

                ((BaseActivity) getActivity()).showLoading(true);

            }
        }

        // Registered on every resume and paired with the unregister in onPause. The action string
        // must match the one the sender broadcasts and the one checked in onReceive.
        IntentFilter mIntentFilter = new IntentFilter("com.fenbetec.elementsent.update.msg");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                localBroadcastReceiver, mIntentFilter);


    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isAdded()){return;}

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                localBroadcastReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again. With no network it shows the retry dialog
        // with true; otherwise it repeats the zone check from the first resume.
        if (hidden == false) {
            if (!isAdded()){return;}

            if (!ContextUtil.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showRetryDialog(true);
            } else {

                if (zoneListObj == null) {
                    dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
                    zoneListObj = dbManager.getAllZones();
                }
                if ((zoneListObj == null) || (zoneListObj.size() < 1)) {
                    Logger.Rlog().d("db:) BaseShopFragment onHiddenChanged call showRetryDialog zoneListOb=" + zoneListObj);
                    ((BaseActivity) getActivity()).showRetryDialog(false);
                }
            }
        }
    }

    /**
     * Handles the shop-data update broadcast. Loading is always hidden first. setUpShopData runs
     * only when there is no error and an update is needed, because of short-circuiting. For
     * example, isErr=false, isNeedUpdate=true and setUpShopData returning false lead to the retry
     * dialog.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.fenbetec.elementsent.update.msg")) {
                if (!isAdded()){return;}

                ((BaseActivity) getActivity()).hideLoading(true);
                boolean isErr = intent.getBooleanExtra("KEY_SHOP_DATA_UPDATE_ERR", false);
                boolean isNeedUpdate = intent.getBooleanExtra("KEY_SHOP_DATA_UPDATE_IS_NEED", false);
                if (isErr || (isNeedUpdate && !setUpShopData())) {
                    Logger.Rlog().d("db:) BaseShopFragment setUpShopData false call showRetryDialog zoneListOb=" + zoneListObj);
                    ((BaseActivity) getActivity()).showRetryDialog(false);
                }

            }


        }
    };

    /**
     * Returns null, and logs the exception, for an out-of-range index or a list not yet loaded.
     */
    protected Shop getShopByIndex(int index) {
        try {
            return shopListObj.get(index);
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
        return null;
    }


    /**
     * Base version only clears the search text and reports success. A false return makes the
     * broadcast receiver show the retry dialog.
     */
    protected boolean setUpShopData() {
        etSearch.setText("");
        return true;
    }


    @Override
    protected void showCallDialog(String phoneNumber) {
        if (!isAdded()){return;}

        // The call dialog opens only when the network is available; otherwise the retry dialog is
        // shown instead.
        if (ContextUtil.isNetworkAvailable(getActivity())) {
            super.showCallDialog(phoneNumber);
        } else {
            ((BaseActivity) getActivity()).showRetryDialog(true);
        }

    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the filter screen, matched by request code 222 and result code 111, with data
        // expected to be non-null. "gids" holds the comma-separated voucher ids, and updateList
        // then applies the new selection.
        if (requestCode == 222 && resultCode == 111) {
            selectedVoucher = data.getStringExtra("gids");
            selectMerchantOffer = data.getBooleanExtra("selectMerchantOffer", false);
            selecteAllVoucher = data.getBooleanExtra("selecteAllVoucher", false);
            Logger.Rlog().d(selectedVoucher);
            Logger.Rlog().d(selectMerchantOffer);
            Logger.Rlog().d(selecteAllVoucher);

            updateList();
        }
    }

    /**
     * Shops that have a merchant offer URL for the current type. Shop types exclude main category
     * 2 and dining types require it, and the language code is hant, hans or en. The result decides
     * showMerchantOffer in findViews.
     */
    private List<Shop> getMerchantOfferShop() {
        List<Shop> fliterShopListObj = null;
        switch (getType()) {
            case shopZh:
                fliterShopListObj = dbManager.getFliterVoucherShops("", "or s.merchant_offer_url_eng <> \"\"", "s.maincategory_cid != 2", "hant", "", "", "");
                break;
            case shopCn:
                fliterShopListObj = dbManager.getFliterVoucherShops("", "or s.merchant_offer_url_eng <> \"\"", "s.maincategory_cid != 2", "hans", "", "", "");

                break;
            case shopEn:
                fliterShopListObj = dbManager.getFliterVoucherShops("", "or s.merchant_offer_url_eng <> \"\"", "s.maincategory_cid != 2", "en", "", "", "");

                break;
            case diningZh:
                fliterShopListObj = dbManager.getFliterVoucherShops("", "or s.merchant_offer_url_eng <> \"\"", "s.maincategory_cid == 2", "hant", "", "", "");

                break;
            case diningCn:
                fliterShopListObj = dbManager.getFliterVoucherShops("", "or s.merchant_offer_url_eng <> \"\"", "s.maincategory_cid == 2", "hans", "", "", "");

                break;
            case diningEn:
                fliterShopListObj = dbManager.getFliterVoucherShops("", "or s.merchant_offer_url_eng <> \"\"", "s.maincategory_cid == 2", "en", "", "", "");

                break;
        }
        return fliterShopListObj;
    }


    private List<Shop> getFliterVoucherShops() {

        List<Shop> fliterShopListObj = null;

        // A filter counts as active only when it is neither empty nor "-1". Search is active when
        // the box has any text.
        Boolean isCategorySearch = !"-1".equals(category_id_selected) && !"".equals(category_id_selected);
        Boolean isZoneSearch = !"-1".equals(zone_id_selected) && !"".equals(zone_id_selected);
        Boolean isVoucherSearch = !"-1".equals(selectedVoucher) && !"".equals(selectedVoucher);
        Boolean isSearchText = !(etSearch.getText().toString().isEmpty());

        // With no filter active, the application's preloaded list for the type is used as is.
        // getSortedList then sorts that same list object in place.
        if (selectMerchantOffer == false && isVoucherSearch == false && isCategorySearch == false && isZoneSearch == false && isSearchText == false) {
            // No filter set: use the preloaded lists
            switch (getType()) {
                case shopZh:
                    fliterShopListObj = application.shopHantList;
                    break;
                case shopCn:
                    fliterShopListObj = application.shopHansList;
                    break;
                case shopEn:
                    fliterShopListObj = application.shopEnList;
                    break;
                case diningZh:
                    fliterShopListObj = application.diningHantList;
                    break;
                case diningCn:
                    fliterShopListObj = application.diningHansList;
                    break;
                case diningEn:
                    fliterShopListObj = application.diningEnList;
                    break;
                default:
                    fliterShopListObj = new ArrayList<Shop>();
                    break;
            }

        } else {
            // Each active filter becomes an SQL fragment that starts with AND; inactive ones stay
            // empty strings so they add nothing. For example, category "3,7" gives " AND catid In
            // (3,7)".
            String include_merchant_offer = "";
            if (selectMerchantOffer == true) {
                include_merchant_offer = "AND s.merchant_offer_url_eng <> \"\"";
            }
            String sgids = "";
            if (isVoucherSearch)
                sgids = " AND sg.gid in (" + selectedVoucher + ")";

            String searchCateId = "";
            if (isCategorySearch)
                searchCateId = " AND catid In (" + category_id_selected + ")";

            String searchZoneId = "";
            if (isZoneSearch)
                searchZoneId = " AND zoneid In (" + zone_id_selected + ")";


            // Quotes are doubled so the text stays inside the SQL string literal
            String newString = "%" + etSearch.getText().toString().replace("'", "''") + "%";
            String searchText = "";
            if (isSearchText)
                searchText = " AND ( outletname_en LIKE '" + newString + "' or outletname_hant LIKE '" + newString + "' or outletname_hans LIKE '" + newString + "' )";


            // Same filter fragments for every type; only the main-category condition and the
            // language code differ.
            switch (getType()) {
                case shopZh:
                    fliterShopListObj = dbManager.getFliterVoucherShops(sgids, include_merchant_offer, "s.maincategory_cid != 2", "hant", searchCateId, searchZoneId, searchText);
                    break;
                case shopCn:
                    fliterShopListObj = dbManager.getFliterVoucherShops(sgids, include_merchant_offer, "s.maincategory_cid != 2", "hans", searchCateId, searchZoneId, searchText);

                    break;
                case shopEn:
                    fliterShopListObj = dbManager.getFliterVoucherShops(sgids, include_merchant_offer, "s.maincategory_cid != 2", "en", searchCateId, searchZoneId, searchText);

                    break;
                case diningZh:
                    fliterShopListObj = dbManager.getFliterVoucherShops(sgids, include_merchant_offer, "s.maincategory_cid == 2", "hant", searchCateId, searchZoneId, searchText);

                    break;
                case diningCn:
                    fliterShopListObj = dbManager.getFliterVoucherShops(sgids, include_merchant_offer, "s.maincategory_cid == 2", "hans", searchCateId, searchZoneId, searchText);

                    break;
                case diningEn:
                    fliterShopListObj = dbManager.getFliterVoucherShops(sgids, include_merchant_offer, "s.maincategory_cid == 2", "en", searchCateId, searchZoneId, searchText);

                    break;
            }
        }
        // Every path goes through getSortedList, which turns a null or empty result into a new
        // empty list.
        return getSortedList(fliterShopListObj);
    }

    /**
     * Sorts in place with the type's comparator. For Cn types, pinyin is filled first because both
     * the comparator and the reordering step read it. For Cn and En types, shops whose name starts
     * with a non-letter are then moved to the end and a new list is returned. For Zh types, only
     * the comparator order is used. A null or empty input gives a new empty ArrayList. The whole
     * list is logged as JSON.
     */
    public List getSortedList(List shopList) {
        if (null != shopList && !shopList.isEmpty()) {
            switch (getType()) {
                case shopZh:
                    Collections.sort(shopList, comparatorShopZh);
                    break;
                case shopCn:
                    ShopDataPrepareUtil.fillPinYin(shopList);

                    Collections.sort(shopList, comparatorShopCn);
                    shopList = sortNonLetterWordByPinYin(shopList);
                    break;
                case shopEn:
                    Collections.sort(shopList, comparatorShopEn);
                    shopList = sortNonLetterWord(shopList);
                    break;
                case diningZh:
                    Collections.sort(shopList, comparatorShopZh);
                    break;
                case diningCn:
                    ShopDataPrepareUtil.fillPinYin(shopList);
                    Collections.sort(shopList, comparatorShopCn);
                    shopList = sortNonLetterWordByPinYin(shopList);
                    break;
                case diningEn:
                    Collections.sort(shopList, comparatorShopEn);
                    shopList = sortNonLetterWord(shopList);
                    break;
            }

        } else {
            shopList = new ArrayList();
        }
        Gson gson = new Gson();
        Logger.Rlog().d(gson.toJson(shopList));
        return shopList;
    }

    // Moves shops whose English name does not start with a letter to the end
    public ArrayList sortNonLetterWord(List<Shop> shopList) {
        // Iterates the sorted original while reordering a copy. Each matching shop is removed and
        // appended in turn, so the moved shops keep their sorted order. For example, ["7 Store",
        // "Apple", "Zara"] becomes ["Apple", "Zara", "7 Store"]. Every English name needs at least
        // one character for charAt(0).
        ArrayList<Shop> shopCopyList = new ArrayList<Shop>(shopList);
        for (int i = 0; i < shopList.size(); i++) {
            Shop shop = shopList.get(i);
            if (!Character.isLetter(shop.getOutletname_en().charAt(0))) {
                shopCopyList.remove(shop);
                shopCopyList.add(shop);
            }
        }

        return shopCopyList;
    }

    // Moves shops whose pinyin does not start with a letter to the end
    public ArrayList sortNonLetterWordByPinYin(List<Shop> shopList) {
        // Same reordering keyed on pinyin, which fillPinYin must have set on each shop, non-empty,
        // before this runs.
        ArrayList<Shop> shopCopyList = new ArrayList<Shop>(shopList);
        for (int i = 0; i < shopList.size(); i++) {
            Shop shop = shopList.get(i);
            if (!Character.isLetter(shop.getPinyin().charAt(0))) {
                shopCopyList.remove(shop);
                shopCopyList.add(shop);
            }

        }

        return shopCopyList;
    }

    /**
     * Fixed by each subclass. It selects the query condition, language code, comparator and
     * adapter cast throughout this class.
     */
    abstract type getType();

    /**
     * Shop types exclude main category 2 and dining types are limited to it. Zh, Cn and En map to
     * the hant, hans and en language codes.
     */
    enum type{
        shopZh, shopEn, shopCn, diningZh, diningCn, diningEn
    }


    /**
     * Re-queries with the current filters, hands the list to the adapter cast to the type's
     * adapter class, and then switches between the list and the no-result view.
     */
    protected void updateList() {
        shopListObj = getFliterVoucherShops();

        switch (getType()) {
            case shopZh:
                ((ZhStoreAdapter) adapter).update(shopListObj);
                break;
            case shopCn:
                ((CnStoreAdapter) adapter).update(shopListObj);
                break;
            case shopEn:
                ((EnStoreAdapter) adapter).update(shopListObj);
                break;
            case diningZh:
                ((ZhStoreAdapter) adapter).update(shopListObj);
                break;
            case diningCn:
                ((CnStoreAdapter) adapter).update(shopListObj);
                break;
            case diningEn:
                ((EnStoreAdapter) adapter).update(shopListObj);
                break;
        }


        setNoResult();
    }

    protected  void updateFilterNumber(){
        // Badge count is the number of selected zone, category and voucher ids plus one for the
        // merchant offer. For example, zone "1,4", category "", voucher "-1" and the merchant
        // offer selected give 2+0+0+1 = 3, shown as "3". Counts above 9 show "9+", and 0 hides the
        // badge and shows the plain icon.
        Integer number = getNumberOfFilter(zone_id_selected) + getNumberOfFilter(category_id_selected) + getNumberOfFilter(selectedVoucher) + (selectMerchantOffer?1:0);
        if(number>0){
            tvFilterAllNumber.setVisibility(View.VISIBLE);
            ivFilterAll.setVisibility(View.INVISIBLE);
            if(number>9){
                tvFilterAllNumber.setText("9+");
            }else{
                tvFilterAllNumber.setText(number.toString());
            }

        }else{
            tvFilterAllNumber.setVisibility(View.GONE);
            ivFilterAll.setVisibility(View.VISIBLE);
        }

    }

    // Counts the comma separated ids of a filter selection
    private Integer getNumberOfFilter(String selected){

        Integer count = 0;
        if(!"".equals(selected)  && !"-1".equals(selected) ){
            // Counts the pieces from split. For example, "2,5,8" gives 3 and "2,5," gives 2,
            // because split drops trailing empty strings. A value without a comma counts as 1.
            if (selected.contains(",")) {
                String[] listOfSelected = selected.split(",");
                for (String s : listOfSelected) {
                    count = count + 1;
                }
            }else{
                count = count + 1;
            }
        }

        return count;
    }

    protected void setNoResult() {
        // shopListObj must be non-null here; updateList guarantees that through getSortedList.
        if (shopListObj.isEmpty()) {
            tvNoResult.setVisibility(View.VISIBLE);
            ivNoResult.setVisibility(View.VISIBLE);
            nestedScrollViewNoResult.setVisibility(View.VISIBLE);
            nestedScrollViewListView.setVisibility(View.GONE);
        } else {
            tvNoResult.setVisibility(View.GONE);
            ivNoResult.setVisibility(View.GONE);
            nestedScrollViewNoResult.setVisibility(View.GONE);
            nestedScrollViewListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts true and is cleared only by findViews when no gift vouchers exist.
     */
    private boolean showGiftVoucher = true;
    /**
     * Starts false and is set only in the ELE_CLUB branch of findViews.
     */
    protected boolean showMerchantOffer = false;

    private void showFilterNoOfFoundAndBtnFilter(boolean visible) {
    }


}
