/*
 * Shows one outlet's details from a Shop object passed in the arguments, along with zone names and
 * gift vouchers read from the local shop database. initValues opens the database and loads every
 * zone, and findViews looks up the widgets. bindEvents then shows a shimmer skeleton, loads the
 * shop photo, fills the texts in the app language and wires the phone, map and back actions. The
 * skeleton is hidden once the image request finishes, whatever the outcome. Taps on the phone, map
 * and back controls need a network connection and otherwise open the host BaseActivity's retry
 * dialog. Analytics events are logged when the screen starts, when the map is opened and when a
 * call is made.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.GiftVoucher;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.ShopLocationActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/**
 * onStart reads shop, which bindEvents sets from the arguments, so bindEvents must run before the
 * fragment starts.
 */
public class ShopDetailFragment extends BaseFragment {

    private ImageView img_shop, img_voucher, img_member_privilege, imgMemberBackground;
    private TextView tv_phone, tv_shop_name, tv_shop_location, tv_open_time, tv_gift_voucher_title;
    private DatabaseManager dbManager;

    private List<Zone> zoneList;
    private Shop shop;
    private ImageLoader imageLoader;
    private View layout_phone, layout_location, layoutRoot;
    private RelativeLayout layout_gift_voucher;
    private RelativeLayout layout_member_privilege;

    private ScrollView mScrollView;
    private SkeletonScreen mSkeletonScreen;
    private ScrollView mSkeletonScrollView;
    /**
     * Tab id passed on to ShopLocationActivity; it defaults to 4 when the arguments have no
     * currTab.
     */
    private int mTabId;

    private List<GiftVoucher> giftVoucherList;

    @Override
    protected void initValues() {
        // Every zone is loaded once up front, and bindEvents searches this list for the shop's
        // zone.
        dbManager = DatabaseManager.getInstance(getActivity(), "shop.db");
        zoneList = dbManager.getAllZones();
        imageLoader = ImageLoader.getInstance();
        mTabId = getArguments().getInt("currTab", 4);
    }

    @Override
    protected void findViews() {
        findHeaderView();
        tv_shop_name = (TextView) main.findViewById(R.id.tv_shop_name);
        tv_open_time = (TextView) main.findViewById(R.id.tv_open_time);
        tv_phone = (TextView) main.findViewById(R.id.tv_phone);
        tv_shop_location = (TextView) main.findViewById(R.id.tv_shop_location);
        img_shop = (ImageView) main.findViewById(R.id.img_shop);
        img_voucher = (ImageView) main.findViewById(R.id.img_voucher);
        img_member_privilege = (ImageView) main.findViewById(R.id.img_member_privilege);
        imgMemberBackground = (ImageView) main.findViewById(R.id.imgMemberBackground);
        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getActivity(), false));

        layout_phone = main.findViewById(R.id.layout_phone);
        layout_location = main.findViewById(R.id.layout_location);
        layoutRoot = main.findViewById(R.id.layoutRoot);
        layout_gift_voucher = (RelativeLayout) main.findViewById(R.id.layout_gift_voucher);
        layout_member_privilege = (RelativeLayout) main.findViewById(R.id.layout_member_privilege);
        tv_gift_voucher_title = (TextView) main.findViewById(R.id.tv_gift_voucher_title);
        mScrollView = (ScrollView) main.findViewById(R.id.scrollView);

    }

    @Override
    protected void bindEvents() {
        // The shop must be Serializable in the arguments under "shop"; almost every step below
        // reads it.
        shop = (Shop) getArguments().getSerializable("shop");

        // The skeleton is kept and shown again while the same scroll view is in use. A recreated
        // view gets a newly bound skeleton.
        if (mSkeletonScreen == null || mSkeletonScrollView != mScrollView){
            mSkeletonScrollView = mScrollView;
            mSkeletonScreen = Skeleton.bind(mScrollView)
                    .shimmer(true)
                    .angle(20)
                    .duration(500)
                    .load(R.layout.layout_shop_detail_skeleton)
                    .show();
        }else {
            mSkeletonScreen.show();
        }

        btn_left.setImageResource(StyleManager.getBackIcon(getActivity()));
        tv_header_title.setText(R.string.shop_details);
        tv_header_title.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(getContext())));

        // The member privilege entry is only set up for programs other than NON_MEMBER and FOE.
        if(!MemberManager.getCurrentMemProgram(getContext()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)
                && !MemberManager.getCurrentMemProgram(getContext()).equals(MemberManager.MEMBER_PROGRAM.FOE)){
            showMembersPrivilege();
        }

        tv_phone.setText(shop.getContact());
        AutofitHelper.create(tv_shop_location).setMaxLines(2);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
        imageLoader.init(config);
        // Each callback except onLoadingStarted hides the skeleton, so it goes away on success,
        // failure or cancel alike.
        imageLoader.displayImage(shop.getTenant_photo_1(), img_shop, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mSkeletonScreen.hide();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Clears the placeholder background once the real bitmap is in place.
                img_shop.setBackgroundResource(0);
                mSkeletonScreen.hide();

                // Scales the image height from the screen width less 150 px at a 196:335 ratio in
                // integer math. For example, a 1080 px wide screen gives (1080-150)*196/335 =
                // 182280/335 = 544 px.
                int height = (Resources.getSystem().getDisplayMetrics().widthPixels - 150)*196/335;
                img_shop.getLayoutParams().height = height;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mSkeletonScreen.hide();
            }
        });

        Logger.Rlog().d(PreferenceUtil2.getLanguage(getActivity()));

        Zone zone = null;
        // Zone ids are compared as strings because the shop stores zone_id as text. The loop does
        // not break, so if ids repeat the last match wins.
        for (Zone z : zoneList) {
            if (String.valueOf(z.getZoneid()).equals(shop.getZone_id()))
                zone = z;
        }

        // Only zh_hk, zh_cn and en_us are handled. For any other language the name, location and
        // opening hours keep their layout defaults.
        if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_hk")) { // lang_tch
            tv_shop_name.setText(shop.getOutletname_hant());
            if (zone == null)
                tv_shop_location.setText("-");
            else
                tv_shop_location.setText(zone.getZone_hant() + getString(R.string.shop_detail_zone) + shop.getOutletcode());

            if (TextUtils.isEmpty(shop.getOpening_hour_hant()))
                tv_open_time.setText("-");
            else
                tv_open_time.setText(shop.getOpening_hour_hant());
        } else if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn")) { // lang_sch
            tv_shop_name.setText(shop.getOutletname_hans());
            if (zone == null)
                tv_shop_location.setText("-");
            else
                tv_shop_location.setText(zone.getZone_hans().concat(getString(R.string.shop_detail_zone)).concat(shop.getOutletcode()));

            if (TextUtils.isEmpty(shop.getOpening_hour_hans()))
                tv_open_time.setText("-");
            else
                tv_open_time.setText(shop.getOpening_hour_hans());
        } else if (PreferenceUtil2.getLanguage(getActivity()).equals("en_us")) { // lang_en
            tv_shop_name.setText(shop.getOutletname_en());
            if (zone == null)
                tv_shop_location.setText("-");
            else
                tv_shop_location.setText(zone.getZone_en().concat(getString(R.string.shop_detail_zone)).concat(shop.getOutletcode()));

            if(TextUtils.isEmpty(shop.getOpening_hour_en()))
                tv_open_time.setText("-");
            else
                tv_open_time.setText(shop.getOpening_hour_en());
        }

        AutofitHelper.create(tv_open_time).setMaxLines(2).setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        layout_phone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = shop.getContact();
                showCallDialog(phone);
            }
        });

        layout_location.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checked because the click may arrive after the fragment is detached, and
                // getActivity would then be unusable.
                if(!isAdded())
                    return;

                if(!ContextUtil.isNetworkAvailable(getActivity())){
                    ((BaseActivity)getActivity()).showRetryDialog(true);
                }else{
                    // The event is logged before the activity null check, so it is still recorded
                    // if the navigation is then skipped.
                    Map<String, String> flurryParams = new HashMap<String, String>();
                    flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                    flurryParams.put("VIEW_SHOP_MAP", shop.getOutletname_en());
                    EventLoger.logEvent("VIEW_SHOP_MAP", flurryParams);

                    if(getActivity() == null)
                        return;

                    Intent intent = new Intent(getActivity(), ShopLocationActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("currShop", shop);
                    bundle.putInt("currTab", mTabId);
                    intent.putExtras(bundle);
                    // It is started from the host activity, so request code 2300 comes back to the
                    // activity's onActivityResult and not this fragment's.
                    getActivity().startActivityForResult(intent, 2300);
                }
            }
        });

        btn_left.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!isAdded())
                    return;

                // Going back also needs a network connection; offline, the retry dialog is shown
                // and the screen stays.
                if (ContextUtil.isNetworkAvailable(getActivity())) {
                    getActivity().onBackPressed();
                } else {
                    ((BaseActivity) getActivity()).showRetryDialog(true);
                }
            }
        });

        Logger.Rlog().d( shop.toString());

        // Returning true consumes every touch that reaches the root view, so it is not passed on
        // to views underneath.
        layoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        showGiftVoucher();
    }

    private void showGiftVoucher() {
        // The tenant id must be a numeric string, since Integer.parseInt throws
        // NumberFormatException otherwise. An empty result hides the voucher block.
        giftVoucherList = dbManager.getGiftVoucherByShopId(Integer.parseInt(shop.getTenant_id()));
        if (giftVoucherList.size() > 0) {
            layout_gift_voucher.setVisibility(View.VISIBLE);
            String voucherTitle = "";
            String title;
            for (int i = 0; i < giftVoucherList.size(); i++) {
                // Picks each title by language, with tch as the fallback for anything other than
                // en_us and zh_cn. Titles are joined by newlines; two vouchers titled A and B give
                // "A\nB".
                if (PreferenceUtil2.getLanguage(getActivity()).equals("en_us")) // en
                    title = giftVoucherList.get(i).getTitle_eng();
                else if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn")) // sch
                    title = giftVoucherList.get(i).getTitle_sch();
                else // tch
                    title = giftVoucherList.get(i).getTitle_tch();

                if (i > 0)
                    voucherTitle += "\n";
                voucherTitle += title;
            }

            tv_gift_voucher_title.setText(voucherTitle);

        } else {
            layout_gift_voucher.setVisibility(View.GONE);
        }
    }

    private void showMembersPrivilege() {
        String url;
        // zh_hk uses the tch URL and zh_cn the sch URL. Every other language falls back to the
        // English URL.
        if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_hk"))
            url = shop.getMerchant_offer_url_tch();
        else if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn"))
            url = shop.getMerchant_offer_url_sch();
        else
            url = shop.getMerchant_offer_url_eng();

        // With an empty URL, neither visibility nor a click listener is set here, so the layout's
        // own visibility remains.
        if (!TextUtils.isEmpty(url)) {
            Logger.Rlog().d( "url :" + url);

            layout_member_privilege.setVisibility(View.VISIBLE);
            // Copied into a final local so the anonymous listener can capture it.
            final String members_privilege_url = url;

            layout_member_privilege.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                        IntentUtils.showWebView(getActivity(),
                                members_privilege_url,
                                getResources().getString(R.string.shop_dining_accept_members_privilege),
                                true, false);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_detail_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a view event with the member tier and the shop's English name each time the
        // fragment starts, including when it returns from another screen.
        Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        flurryParams.put("VIEW_SHOP_DETAILS", shop.getOutletname_en());
        EventLoger.logEvent("VIEW_SHOP_DETAILS", flurryParams);
    }

    @Override
    protected void showCallDialog(String telephoneNumber) {
        // Overrides the base dialog to add a network check and a CALL_SHOP event before
        // delegating. Offline, only the retry dialog is shown.
        if(!isAdded())
            return;

        if(!ContextUtil.isNetworkAvailable(getActivity())){
            ((BaseActivity)getActivity()).showRetryDialog(true);
        }else{
            Map<String, String> flurryParams = new HashMap<String, String>();
            flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            flurryParams.put("VIEW_SHOP_DETAILS", shop.getOutletname_en());
            EventLoger.logEvent("CALL_SHOP", flurryParams);

            super.showCallDialog(telephoneNumber);
        }
    }
}
