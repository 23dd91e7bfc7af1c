/*
 * Runs the FOE member home screen: findViews shows the member or non-member panel according to the
 * current member program, bindEvents wires the buttons and starts loadData, and loadData fetches
 * the server time and then the news before rebuilding the header and promotion lists in a
 * callback. The base class's database-check hooks and onResume trigger the same reload or refresh.
 * The unread message count drives the inbox badge and icons. Promotions are paged by
 * MyFoePromoAdapter, capped at 30, and each page is a FoePromotionPagerFragment that loads a
 * thumbnail and opens the news detail at its own position. NewsManager's static news type is
 * shared state: it is set to FOE before loading and before opening a detail, and cleared in
 * onDestroy.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.NewsFOEAdapter;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.NewsCategories;
import com.fenbetec.elementsent.model.Promotion;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity;
import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.NewsDetailActivity;
import com.fenbetec.elementsent.ui.activity.RewardsActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.view.ElementsBadgeView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.BlurUtils;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.GlobalManager;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.fenbetec.elementsent.utils.TreasureHuntManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MemberInfoFoeFragment extends BaseCheckDbFragment {

    /**
     * Reward and e-voucher buttons; bindEvents null-checks both before attaching the shared
     * listener, so a layout without them does not crash.
     */
    protected View btnMemInfoRewards, btnMemInfoUseEVouchers;
    protected TextView tvMemInfoRewards, tv_btn_use_evouchers;
    private TextView tv_btn_earn;

    protected RecyclerView categoryList;
    /**
     * Index of the news category in NewsManager's data; updateCurrentViewPos recomputes it from
     * currentNews, and updateLang resets it to 0.
     */
    protected int currentHeaderPos = 0;
    /**
     * Index of the current news item, kept in step with currentHeaderPos by the same two methods.
     */
    protected int currentViewPos = 0;
    /**
     * While this is null, updateCurrentViewPos leaves both position fields unchanged.
     */
    protected News currentNews = null;
    protected ProgressDialog mProgressDialog;
    
    private LinearLayout tv_promotion_title_frame;
    
    private View layout_member_info;
    private View layout_non_member_info;
    private TextView non_member_login_btn;
    private TextView tvBgTitle;

    private TextView labAboutElementsTitle, labLoginTitle, tvPromotionTitle,
            labProfile, labInbox, labOverlayProfile, labOverlayInbox,
            labToolbarProfile, labToolbarInbox;

    private View btnMore;
    /**
     * Created on the first showMsgNum call in which btn_right exists, then reused so the same
     * badge is updated instead of a new one being stacked.
     */
    private BadgeView badgeMsg;
    
    private List<NewsCategories> newsCategoriesList;
    private NewsFOEAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyFoePromoAdapter pagerAdapter;
    private Timer timer = null;
    private Timer timer2 = null;

    private View btnMemInfoEarn;

    /**
     * Shared by the rewards, e-voucher and earn buttons, and dispatched on view id in
     * defaultOnSingleClick; it is created in bindEvents, so updateEarnPointLayout attaches it
     * correctly only when run after that assignment.
     */
    private OnSingleClickListener mOnSingleClickListener;

    /**
     * The positive choice re-runs goToQRCodePage, which checks the network again and can show the
     * same retry dialog again while still offline; the negative choice just closes.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            goToQRCodePage();
        }

        @Override
        public void negative() {
        }
    };
    
    /**
     * BlurUtils gets the host activity here, before views are found, so any blur work later in the
     * lifecycle has a context.
     */
    @Override
    public void initValues() {
        super.initValues();
        BlurUtils.init(getActivity());
    }
    
    /**
     * super.findViews must run first because it sets main and tv_header_title, which every lookup
     * below depends on.
     */
    @Override
    public void findViews() {
        super.findViews();
        
        tv_header_title.setText(R.string.foe_mem_info_page_title);
        
        tvBgTitle = (TextView) main.findViewById(R.id.tvBgTitle);
        btnMemInfoRewards = main.findViewById(R.id.btn_mem_info_rewards);
        btnMemInfoEarn = main.findViewById(R.id.btn_mem_info_earn);
        btnMemInfoUseEVouchers = main.findViewById(R.id.btn_mem_info_use_evouchers);
        tvMemInfoRewards = (TextView) main.findViewById(R.id.tv_btn_rewards);
        tv_btn_use_evouchers = (TextView) main.findViewById(R.id.tv_btn_use_evouchers);
        tv_btn_earn = (TextView) main.findViewById(R.id.tv_btn_earn);
        categoryList = (RecyclerView) main.findViewById(R.id.recycler_view);
        
        layout_member_info = main.findViewById(R.id.layout_member_info);
        layout_non_member_info = main.findViewById(R.id.layout_non_member_info);
        non_member_login_btn = (TextView) main.findViewById(R.id.non_member_login_btn);
        
        tv_promotion_title_frame = (LinearLayout) main.findViewById(R.id.tv_promotion_title_frame);

        labAboutElementsTitle = (TextView) main.findViewById(R.id.labAboutElementsTitle);
        labLoginTitle = (TextView) main.findViewById(R.id.labLoginTitle);
        tvPromotionTitle = (TextView) main.findViewById(R.id.tv_promotion_title);
        
        btnMore = main.findViewById(R.id.btnMore);
        labProfile = (TextView) main.findViewById(R.id.labProfile);
        labInbox = (TextView) main.findViewById(R.id.labInbox);
        labOverlayProfile = (TextView) main.findViewById(R.id.labOverlayProfile);
        labOverlayInbox = (TextView) main.findViewById(R.id.labOverlayInbox);
        labToolbarProfile = (TextView) main.findViewById(R.id.labToolbarProfile);
        labToolbarInbox = (TextView) main.findViewById(R.id.labToolbarInbox);
        
        // A non-member sees only the landing and login panel; any other program sees only the
        // member panel, so the two layouts are never visible together.
        if ((MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER))) {
            layout_non_member_info.setVisibility(View.VISIBLE);
            layout_member_info.setVisibility(View.GONE);
            
            changeLandingText();
            updateLoginAndSignUpButtonByLang();
        } else {
            layout_non_member_info.setVisibility(View.GONE);
            layout_member_info.setVisibility(View.VISIBLE);
        }
    }
    
    private void updateLoginAndSignUpButtonByLang(){
        if(PreferenceUtil2.getLanguage(getActivity()).equals("en_us")){
            
        } else if(PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn")){
        
        }
    }
    
    private void changeLandingText() {
        if(PreferenceUtil2.getLanguage(getActivity()).equals("en_us")){
            
        }else if(PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn")){
            
        }
    }

    /**
     * Runs after findViews, so every view field used here is already resolved; it ends by starting
     * the data load and syncing the earn button.
     */
    @Override
    public void bindEvents() {
        super.bindEvents();

        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };
        
        // Attaching a listener makes this panel clickable, so taps on it are consumed here and go
        // no further.
        main.findViewById(R.id.layout_member_detail).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });

        if (btnMemInfoRewards != null) {
            btnMemInfoRewards.setOnClickListener(mOnSingleClickListener);
        }

        if (btnMemInfoUseEVouchers != null) {
            btnMemInfoUseEVouchers.setOnClickListener(mOnSingleClickListener);
        }
        
        //non member view
        non_member_login_btn.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        BaseActivity.startActivityTransition(getActivity(), intent);
                    }
                });


        // The background comes from StyleManager for both member and non-member panels.
        ImageView imgMemberBackground = (ImageView) main.findViewById(R.id.imgMemberBackground);
        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getActivity()));

        // loadData is asynchronous and only starts the fetch here; the stamp image is set at once
        // from the locally saved value.
        loadData();
        setUpStampImage(TreasureHuntManager.getInstance().getSavedStamp());

        btnMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        
        updateEarnPointLayout();
    }
    
    /**
     * Maps currentNews back to its category and news index after a reload; if the item is gone
     * from the new data, both indexes fall back to 0 so the lists start at the beginning.
     */
    public void updateCurrentViewPos() {
        if (currentNews != null) {
            if (NewsManager.isNewsExist(currentNews)) {
                currentHeaderPos = NewsManager.findIndexFromCatById(currentNews.getCategory_id());
                currentViewPos = NewsManager.findIndexFromNewsByNews(currentNews);
            } else {
                currentHeaderPos = 0;
                currentViewPos = 0;
            }
        }
    }

    /**
     * Dispatches the shared single-click listener by view id; ids not listed are ignored.
     */
    private void defaultOnSingleClick(View v) {

        switch (v.getId()) {
        case R.id.btn_mem_info_rewards:
            Map<String, String> params = new HashMap<String, String>();
            // The member program tier is attached to the analytics event so taps are split by
            // program.
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent("CLICK_REWARD_REDEMPT", params);

            goRewards();
            break;

        // Casting with requireActivity() assumes the host is a BaseMemberActivity; any other host
        // throws ClassCastException when the earn button is tapped.
        case R.id.btn_mem_info_earn:
            ((BaseMemberActivity) requireActivity()).getCameraPermissions();
            break;
            
        case R.id.btn_mem_info_use_evouchers:
            goToQRCodePage();
            break;
        }
    }
    
    /**
     * Opens the QR scan screen only when a network is available; otherwise the host BaseActivity
     * shows a retry dialog wired to retryCallback, and request code 10137 identifies the scan
     * screen's result.
     */
    private void goToQRCodePage() {
        if (ContextUtil.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent("CLICK_HOME_USE_EGV", params);

            Intent qrCodeIntent = new Intent(getActivity(), EVoucherScanQRCodeActivity.class);
            startActivityForResult(qrCodeIntent, 10137);
        } else {
            ((BaseActivity)getActivity()).showRetryDialogGeneric(true, retryCallback);
        }
    }


    /**
     * Rewards taps go through the overridable showRewardsActivity, so a subclass can change the
     * target screen.
     */
    private void goRewards() {
        showRewardsActivity();
    }

    /**
     * Starts RewardsActivity with a plain startActivity, because no result is expected back.
     */
    @Override
    public void showRewardsActivity() {
        Intent rewardsIntent = new Intent();
        rewardsIntent.setClass(getActivity(), RewardsActivity.class);
        startActivity(rewardsIntent);
    }

    /**
     * Non-members read the general unread count and members read the FOE count; the string can be
     * empty, and callers treat empty like "0".
     */
    @Override
    protected String getUnreadCount() {
        String unreadCountStr = "";
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            unreadCountStr = MessageManager.getInstance().getUnreadCount();
        } else {
            unreadCountStr = MessageManager.getInstance().getUnreadCountFoe();
        }
        Logger.Rlog().e("unreadCountStr getUnreadCount " + unreadCountStr + " FOE");
        return unreadCountStr;
    } 
    
    /**
     * When the other program is ELE_CLUB, the tier picks the button image (BASIC_PURPLE keeps the
     * default, for example PLATINUM gives the platinum image); in every branch the button ends up
     * GONE.
     */
    @Override
    protected void setSwithAccBtn() {
        //switch account button for FOE
        if (MemberManager.getOtherMemberProgram() != null && MemberManager.getOtherMemberProgram() == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
            MemberManager.MEMBER_TIER memType = MemberManager.getMember(getActivity(), MemberManager.MEMBER_PROGRAM.ELE_CLUB).getMembershiptierType();
            int src = R.drawable.ele_change_acc_btn_ele_club;
            if (memType == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
                
            } else if (memType == MemberManager.MEMBER_TIER.BASIC_RED) {
                src = R.drawable.ele_change_acc_btn_ele_club_red;
            } else if (memType == MemberManager.MEMBER_TIER.PLATINUM) {
                src = R.drawable.ele_change_acc_btn_ele_club_platinum;
            } else if (memType == MemberManager.MEMBER_TIER.DIAMOND) {
                src = R.drawable.ele_change_acc_btn_ele_club_diamond;
            }
            btn_right.setImageResource(src);
            btn_right.setVisibility(View.GONE);
        } else if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            btn_right.setImageResource(R.drawable.ele_shopper_topbar_btn_msg_non_member);
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only the non-member case is handled here; members fall back to the base class badge logic.
     */
    @Override
    public void showMessage() {
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            String unreadCount = MessageManager.getInstance().getUnreadCount();
            if (TextUtils.isEmpty(unreadCount)) {
                showMsgNum(0);
            } else {
                try {
                    // Radix-10 parse; a value such as "abc" throws and is logged, and the badge
                    // then shows 0, as it does for an empty count.
                    int unread = Integer.parseInt(unreadCount, 10);
                    showMsgNum(unread);
                } catch (Exception e) {
                    Logger.Rlog().e("showMessage unread count parseInt : " + unreadCount + " ex: " + e.getMessage());
                    showMsgNum(0);
                }
            }
        } else {
            super.showMessage();
        }
    }

    /**
     * Caps the badge at 99, so 150 shows "99", and hides it when the number is below 1; the inbox
     * icons are set separately from the raw getUnreadCount string, using the "on" icon only when
     * it is non-empty and not "0".
     */
    private void showMsgNum(int number) {

        if (badgeMsg == null && btn_right != null) {
            badgeMsg = new ElementsBadgeView(getActivity(), btn_right);
        }

        if (number > 99) {
            number = 99;
        }

        if (number < 1) {
            badgeMsg.setText("");
        } else {
            badgeMsg.setText("" + number);
        }

        // Position and margin are applied on every call, so a badge created in an earlier call is
        // kept in place after layout changes.
        badgeMsg.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeMsg.setBadgeMargin(ActivityUtil.dpToPx(getActivity(), -8), ActivityUtil.dpToPx(getActivity(), -5));
        if (number < 1) {
            badgeMsg.hide();
        } else {
            // The isShown check keeps show(true) from playing its animation again on every update
            // while the badge is already visible.
            if (!badgeMsg.isShown()) {
                badgeMsg.show(true);
            }
        }

        if (!TextUtils.isEmpty(getUnreadCount())) {
            if (getUnreadCount().equalsIgnoreCase("0")) {
                imgInbox.setBackgroundResource(R.drawable.inbox_black);
            } else {
                imgInbox.setBackgroundResource(R.drawable.inbox_black_on);
            }

            if (getUnreadCount().equalsIgnoreCase("0")) {
                imgToolbarInbox.setBackgroundResource(R.drawable.inbox_black);
            } else {
                imgToolbarInbox.setBackgroundResource(R.drawable.inbox_black_on);
            }
        } else {
            imgInbox.setBackgroundResource(R.drawable.inbox_black);
            imgToolbarInbox.setBackgroundResource(R.drawable.inbox_black);
        }
    }

    /**
     * A database that needs no update and one that was just updated both lead to a full reload, so
     * the lists always come from a fresh server-time request.
     */
    @Override
    protected void onDBNoNeedUpdate() {
        loadData();
    }

    @Override
    protected void onDBUpdated() {
        loadData();
    }

    /**
     * The stamp is refreshed on every resume, but the lists are rebuilt only when NewsManager
     * flags a change; clearing the flag afterwards stops the next resume from rebuilding again.
     */
    @Override
    public void onResume() {
        super.onResume();

        setUpStampImage(TreasureHuntManager.getInstance().getSavedStamp());

        if (NewsManager.isNeedUpdateView()) {
            updateCurrentViewPos();
            setUpHeaderList();
            setupPromotionList();
            
            NewsManager.setNeedUpdateView(false);
        }
    }
    
    /**
     * Clearing the static news type stops other screens from inheriting FOE after this fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsManager.setType(null);
    }
    
    /**
     * When offline, only a logged-out user gets the network error dialog and a logged-in user just
     * gets a log line; when online, NewsManager loads news newer than serverTimer and the callback
     * rebuilds positions, headers and promotions.
     */
    private void loadDataWorker(String serverTimer) {
        Logger.Rlog().d("loadDataWorker serverTimer = " + serverTimer);
        if (!ContextUtil.isNetworkAvailable(getActivity())) {
            if (!MemberManager.isLogined()) {
                Logger.Rlog().d("No Network: show no network Dialog");
                showConfirmDialog(getString(R.string.network_error_client), getString(R.string.confirm));
            }
            Logger.Rlog().d("No Network");
        } else {
            NewsManager.getInstance().loadDataTask(serverTimer, new Callback<String>() {
                @Override
                public void execute(String obj) {
                    updateCurrentViewPos();
                    setUpHeaderList();
                    setupPromotionList();
                }
            });
        }
    }
    
    /**
     * The type is set to FOE before any request so NewsManager loads FOE news; the progress dialog
     * is cleared in both the success and the failure callback.
     */
    public void loadData() {
        Logger.Rlog().d("loadData");
        NewsManager.setType(NewsManager.NewsType.FOE);
        showProgressDialog();

        GlobalManager.getInstance().getServerTime(true, new Callback<String>() {
            @Override
            public void execute(String obj) {
                NewsManager.setServerTime(obj);
                loadDataWorker(obj);

                clearProgressDialog();
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception obj) {
                // If the server time request fails, the locally stored last-update date is used as
                // the reference time, so loading continues instead of stopping.
                String lastUpdatedTimer = NewsManager.getLocalDate();
                loadDataWorker(lastUpdatedTimer);
                clearProgressDialog();
            }
        });
    }
    
    /**
     * Reapplies every visible string after a language change; checkViewAndSetText is used for
     * labels that a layout may lack.
     */
    @Override
    protected void updateLang() {
        tv_header_title.setText(R.string.foe_mem_info_page_title);
        tvMemberIdTitle.setText(getString(R.string.profile_member_number_title));
        tv_member_stamp_title.setText(getString(R.string.stamp));
        
        tvBgTitle.setText(StyleManager.getHomePageTopTitleTVRes(getContext()));

        checkViewAndSetText(labAboutElementsTitle, getString(R.string.home_dIscover_more_about_ELEMENTS));
        checkViewAndSetText(labLoginTitle, getString(R.string.home_login_title));
        checkViewAndSetText(non_member_login_btn, getString(R.string.home_login));

        checkViewAndSetText(labProfile, getString(R.string.home_profile_btn_title));
        checkViewAndSetText(labInbox, getString(R.string.home_inbox_btn_title));
        checkViewAndSetText(tvPromotionTitle, getString(R.string.whats_new_foe));

        checkViewAndSetText(labOverlayProfile, getString(R.string.home_profile_btn_title));
        checkViewAndSetText(labOverlayInbox, getString(R.string.home_inbox_btn_title));
        checkViewAndSetText(labToolbarProfile, getString(R.string.home_profile_btn_title));
        checkViewAndSetText(labToolbarInbox, getString(R.string.home_inbox_btn_title));

        // This member check reads the program from PreferenceUtil2, while the rest of the fragment
        // uses MemberManager.getCurrentMemProgram.
        if (!PreferenceUtil2.getMemberProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            Member mem = MemberManager.getMember(getActivity());
            if (mem == null) {
                // A member whose details are not cached yet gets a fresh fetch instead of a
                // greeting.
                getUpdatedMemberInfo();
            } else {
                String.format(getString(R.string.member_info_dear_foe), mem.getMemberName(PreferenceUtil2.getLanguage(getActivity())));
            }
        } else {
            updateLoginAndSignUpButtonByLang();
        }
        tv_btn_earn.setText(R.string.btn_mem_info_earn);
        
        tvMemInfoRewards.setText(R.string.btn_mem_info_rewards);
        tv_btn_use_evouchers.setText(R.string.evoucher_use_evouchers);

        // Positions are reset before the lists are rebuilt, so after a language change the header
        // and promotions start from the first category and item.
        currentHeaderPos = 0;
        currentViewPos = 0;
        
        setUpHeaderList();

        changeLandingText();

        setupPromotionList();
    }

    // Shows the promotion list arrow animation; a short run hides the arrow after 10 ms instead of 3 s
    public void playAnimation(boolean isShort) {
        // For example, isShort true posts the stop after 10 ms and the start after 100 ms, while
        // false gives a 3000 ms stop after the same 100 ms start.
        int duration = isShort ? 10 : 3000;
        final View arrowLayout = main.findViewById(R.id.iv_promo_list_arrow);
        // The ImageView's drawable must be an AnimationDrawable; any other drawable makes this
        // cast throw.
        final AnimationDrawable arrowAnimation = (AnimationDrawable) ((ImageView) main.findViewById(R.id.iv_promo_list_arrow)).getDrawable();
        // A short run never sets the arrow visible, so it keeps its current visibility until the
        // stop runnable makes it invisible.
        if (!isShort) {
            arrowLayout.setVisibility(View.VISIBLE);
        }

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowAnimation.start();
                Logger.Rlog().e("Animation start");
            }
        }, 100L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowAnimation.stop();
                arrowLayout.setVisibility(View.INVISIBLE);
                Logger.Rlog().e("Animation stop");
            }
        }, duration);
    }

    /**
     * Feeds a ViewPager with one FoePromotionPagerFragment per news item, showing at most
     * MAX_FOE_PROMO pages.
     */
    public static class MyFoePromoAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the caller's list object itself, not a copy, so changes the caller makes to that
         * list show up in getItem.
         */
        private List<News> newsList = new ArrayList<>();
        private ImageLoader imageLoader;
        private String lang;
        /**
         * Upper bound on pages: with 45 news items, getCount returns 30 and items from index 30 on
         * are never paged.
         */
        private final int MAX_FOE_PROMO = 30;

        public MyFoePromoAdapter(FragmentManager fm, List<News> newsListParam, Context context) {
            super(fm);
            newsList = newsListParam;
            imageLoader = ImageLoader.getInstance();
            // ImageLoader is a process-wide singleton; it is given a default configuration only if
            // nothing has set it up yet.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
                imageLoader.init(config);
            }
            lang = PreferenceUtil2.getLanguage(context);
        }

        /**
         * Replaces the backing list; the pager shows the new data only after the caller calls
         * notifyDataSetChanged.
         */
        public void setData(ArrayList<News> myImages) {
            newsList = myImages;
        }

        /**
         * A null list gives 0 pages; otherwise the result is the list size capped at 30.
         */
        @Override
        public int getCount() {
            if (newsList == null) {
                return 0;
            }

            if (newsList.size() > MAX_FOE_PROMO) {
                return MAX_FOE_PROMO;
            } else {
                return newsList.size();
            }
        }

        /**
         * The position itself serves as the item id, so ids are the same on each call but are tied
         * to order rather than to a news item.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new page fragment is built for each request; getCount's cap keeps the position within
         * newsList.
         */
        @Override
        public Fragment getItem(int position) {
            return new FoePromotionPagerFragment(newsList.get(position), imageLoader, lang, position);
        }
    }

    /**
     * Shows one news thumbnail and opens NewsDetailActivity at its pager position when tapped.
     */
    public static class FoePromotionPagerFragment extends Fragment {

        private final News news;
        private ImageLoader imageLoader;
        private String lang;
        private ImageView iv1;
        private int pos;

        /**
         * No-argument form for framework recreation: news stays null, so onCreateView adds no
         * click handler and updateUI returns before loading anything.
         */
        public FoePromotionPagerFragment() {
            this.news = null;
        }

        /**
         * The image loader and language come from the adapter; pos is the index passed on to the
         * detail screen.
         */
        public FoePromotionPagerFragment(News news, ImageLoader imageLoader, String lang, int pos) {
            this.news = news;
            this.imageLoader = imageLoader;
            this.lang = lang;
            this.pos = pos;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        /**
         * The tap handler and iv1 are set up only when news exists, and updateUI's null guard
         * keeps iv1 from being used when they are not.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.promotion_view_foe, container, false);
            View layout1 = view.findViewById(R.id.layout1);
            if (news != null) {

                iv1 = (ImageView) view.findViewById(R.id.iv1);

                layout1.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The type is set again just before opening the detail, so the detail
                        // screen reads FOE news even if another screen changed the static type in
                        // the meantime.
                        NewsManager.setType(NewsManager.NewsType.FOE);
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        // selected_position is the pager index, which matches the item's index in
                        // the FOE news list because the adapter pages that list in order.
                        intent.putExtra("selected_position", pos);
                        startActivity(intent);
                    }
                });
            }
            updateUI();

            return view;
        }

        /**
         * The image is reloaded only when the stored language is missing or differs from the
         * current setting, so a normal resume does not fetch again.
         */
        @Override
        public void onResume() {
            Logger.Rlog().d("FoePromotionPagerFragment onResume");
            super.onResume();
            String lang_new = PreferenceUtil2.getLanguage(getActivity());
            if (lang == null || !lang.equals(lang_new)) {
                lang = lang_new;
                updateUI();
            }
        }

        private boolean isUrl(String url) {
            return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http");
        }

        /**
         * Exits when news or imageLoader is null; otherwise it takes the singleton again and
         * initializes it if needed, so loading still works if the loader was reset.
         */
        private void updateUI() {
            if (news == null || imageLoader == null) {
                return;
            }
            String thumbnailurl = news.getStrthumbnailurl();

            imageLoader = ImageLoader.getInstance();
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                        .build();
                imageLoader.init(config);
            }

            try {
                // The placeholder is shown on start, failure, cancel and a null bitmap, so iv1
                // always ends up with an image; any exception thrown by the call is logged instead
                // of crashing the page.
                imageLoader.loadImage(thumbnailurl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        iv1.setImageResource(R.drawable.ele_foe_news_image);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        iv1.setImageResource(R.drawable.ele_foe_news_image);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            iv1.setImageResource(R.drawable.ele_foe_news_image);
                        } else {
                            iv1.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        iv1.setImageResource(R.drawable.ele_foe_news_image);
                    }
                });
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
        }

        private void goPromotionFragment(Promotion promo) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("NEWS_ID", String.valueOf(promo.getId()));
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent("VIEW_NEWS", params);

            String url = promo.getDesc(lang);
            if (TextUtils.isEmpty(url)) {
                Logger.Rlog().e("Foe what's news promo detail url empty");
                return;
            }

            IntentUtils.showWebView(getActivity(), url, getString(R.string.details), true, false);
        }
    }

    /**
     * The earn button's visibility follows the app's lmsSetting flag, while the shared listener is
     * attached whether the button is shown or hidden.
     */
    @Override
    public void updateEarnPointLayout() {
        if (btnMemInfoEarn != null) {
            if (getApp().lmsSetting.displayUploadReceiptButton) {
                btnMemInfoEarn.setVisibility(View.VISIBLE);
            } else {
                btnMemInfoEarn.setVisibility(View.GONE);
            }
        
            btnMemInfoEarn.setOnClickListener(mOnSingleClickListener);
        }
    
    }

    /**
     * Broadcast key that the base class uses to learn that news data needs updating.
     */
    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        return "KEY_NEWS_DATA_UPDATE_IS_NEED";
    }

    /**
     * Layout inflated by the base class; it must contain every id that findViews looks up without
     * a null check.
     */
    @Override
    public int getLayoutId() {
        return R.layout.member_info_foe_fragment;
    }

    public void destoryPager() {}

    public void setDimViewVisibility(int vis) {}

    public void setUpHeaderList() {}
}
