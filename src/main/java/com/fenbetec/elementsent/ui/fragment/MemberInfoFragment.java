/*
 * Shows the member's card on the home screen: name, number, expiry, points and stamps, plus
 * shortcut buttons to rewards, events, e-vouchers and point history, and a sideways strip of
 * promotions built from the news list. findViews must run before bindEvents, which attaches
 * listeners to the looked-up views and draws the card for the first time. Each onResume registers
 * a local broadcast receiver, refreshes the unread counts, the stamp card, the news data and the
 * push registration, then redraws the card from cached data and calls autoLogin, whose Handler
 * replies redraw it again. Collapsing the app bar fades the expanded header into a compact
 * toolbar, using the same scroll fraction for every view. A re-entry flag lets only one
 * loyalty-settings request run at a time, and its result decides whether the earn-points button is
 * shown.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.HomePromotionsAdapter;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.model.LMSSetting;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.SavedStamp;
import com.fenbetec.elementsent.model.StampCard;
import com.fenbetec.elementsent.model.TreasureStampCardResult;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.EVoucherBurnActivity;
import com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity;
import com.fenbetec.elementsent.ui.activity.EventActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.NewsDetailActivity;
import com.fenbetec.elementsent.ui.activity.PointHistoryListActivity;
import com.fenbetec.elementsent.ui.activity.RewardsActivity;
import com.fenbetec.elementsent.ui.activity.RewardsMyGiftsActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.TreasureHuntActivity;
import com.fenbetec.elementsent.ui.activity.UserProfileActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.GlobalManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.fenbetec.elementsent.utils.TreasureHuntManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can replace onScrollChange, getUnreadCount and setUpStampImage.
 * setupMemberInfoViewByTier tests for the MemberInfoFoeFragment subclass to choose the dark icon
 * set, even when the program is ELE_CLUB.
 */
public class MemberInfoFragment extends BaseFragment {
    public static final String TAG = MemberInfoFragment.class.getSimpleName();

    public static final int PERMISSION_REQUEST_CODE = 900010;

    /**
     * Marks a missing stamp count. setupMemberInfo hides the stamp row when the formatted count
     * equals this text, and updateLang compares the shown stamp text with it to choose the stamp
     * title.
     */
    protected final String STAMP_INVALID_VALUE = "-1";
    protected final String EXPPT_INVALID_VALUE = "-1";

    //Toolbar
    protected ImageView topBarBackground;
    private ImageView topBarShadow;
    private View btnToolbarProfile, btnToolbarInbox, btnToolbarMore;
    protected View imgToolbarProfile, imgToolbarInbox, imgToolbarMore;
    protected ImageView imgBgTitle;

    //Body View
    private NestedScrollView scrollView;
    private ImageView memberInfoViw;

    protected TextView tvMemberStamp;
    private ImageView ivMemInfoEarnIcon;

    protected TextView tvMemberIdTitle;
    protected TextView tvMemberUntilTitle;
    protected TextView tvMemberTotalTitle;
    protected TextView tv_member_stamp_title;

    protected TextView tvMemberName;
    private TextView tvMemberUntil;
    private TextView tvMemberId;
    private TextView tvMemberTotal;

    private HomePromotionsAdapter promotionsAdapter;
    private List<News> newsList;

    private RecyclerView rvPromotion;
    private TextView tvPromotionTitle;

    private View btnMemInfoEarn;
    protected View btnMemInfoRewards, btnMemInfoEvent, btnMemInfoUseEVouchers;
    protected TextView tvMemInfoEarn, tvMemInfoRewards, tvMemInfoEvents, tv_btn_use_evouchers;

    private AppBarLayout appBarLayout;
    //bottom layout
    private View btnProfile, btnInbox, btnMore;

    private TextView labProfile, labInbox, labOverlayProfile, labOverlayInbox, labToolbarProfile, labToolbarInbox;

    protected ImageView imgProfile, imgInbox, imgMore;
    private View overlayProfile, overlayInbox, overlayMore;


    private BadgeView badgeNews;
    private BadgeView badgeEvent;
    private BadgeView badgeMsg;

    private OnSingleClickListener mOnSingleClickListener;

    /**
     * Event unread count as the events API returns it, kept as text and parsed base 10 when shown.
     * It starts at "0" until the first reply arrives.
     */
    private String unreadCount = "0";
    private View earnPointDivider;

    /**
     * One entry per banner animation URL, in the stamp card's order. Each entry gets its drawable
     * when its image finishes loading.
     */
    private List<StampCardAnimImgData> stampcardAnimImgList;
    /**
     * Counts image loads that have ended in any way: completed, failed or cancelled. When it
     * equals the list size, the animation frames are built.
     */
    private int stampcardAnimImgCounter;
    /**
     * Built by setupAnimationDrawable once every load has ended. Starter starts it, so it must
     * exist before Starter runs.
     */
    private AnimationDrawable frameAnimation;

    /**
     * First card from the last successful treasure stamp call, or null when that call returned no
     * cards. setUpStampCardInfo only builds the banner animation when this is non-null.
     */
    private StampCard stampCard;

    /**
     * Created in onResume only when the last device registration is not recorded as successful.
     * registerDevice reads its token, so the callback relies on this field having been set first.
     */
    private FCMUtils fcm;
    /**
     * Callback handed to FCMUtils. Once the service is ready to register, the device token is sent
     * to the app server; errors are only logged, with their code and message.
     */
    private FCMUtils.IFcmService iFcmService = new FCMUtils.IFcmService() {
        @Override
        public void registerInServer() {
            registerDevice();
        }

        @Override
        public void onError(int errorcode, String msg) {
            Logger.Rlog().d("errorcode = " + errorcode + " errorMsg = " + msg);
        }
    };

    /**
     * Given to the host's no-network retry dialog in goUseEVouchers. The positive button runs
     * goUseEVouchers again, which checks the network again; the negative button does nothing.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            goUseEVouchers();
        }

        @Override
        public void negative() {
        }
    };

    /**
     * Sets the base class flag so that the localized texts are rebuilt through updateLang when the
     * fragment resumes.
     */
    public void initValues() {
        needUpdateLangOnResume = true;
    }

    /**
     * The right header button ends up hidden in both branches. Only when the other membership
     * program is FOE is its switch-account icon set first. A null program takes the else branch
     * without error.
     */
    protected void setSwithAccBtn() {
        if (MemberManager.getOtherMemberProgram() != null && MemberManager.getOtherMemberProgram().equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            btn_right.setImageResource(R.drawable.ele_change_acc_btn_foe);
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view in the inflated root main and sets up the promotions list. It must run
     * before bindEvents, which uses most of these fields without null checks. Views that a layout
     * may lack, such as the member total, are checked for null later.
     */
    public void findViews() {
        findHeaderView();

        btnProfile = main.findViewById(R.id.btnProfile);
        imgProfile = main.findViewById(R.id.imgProfile);
        labProfile = main.findViewById(R.id.labProfile);
        btnInbox = main.findViewById(R.id.btnInbox);
        imgInbox = main.findViewById(R.id.imgInbox);
        labInbox = main.findViewById(R.id.labInbox);
        btnMore = main.findViewById(R.id.btnMore);
        imgMore = main.findViewById(R.id.imgMore);

        imgBgTitle = main.findViewById(R.id.imgBgTitle);

        overlayProfile = main.findViewById(R.id.overlayProfile);
        overlayInbox = main.findViewById(R.id.overlayInbox);
        overlayMore = main.findViewById(R.id.overlayMore);

        btnToolbarProfile = main.findViewById(R.id.btnToolbarProfile);
        imgToolbarProfile = main.findViewById(R.id.imgToolbarProfile);
        labToolbarProfile = main.findViewById(R.id.labToolbarProfile);
        btnToolbarInbox = main.findViewById(R.id.btnToolbarInbox);
        imgToolbarInbox = main.findViewById(R.id.imgToolbarInbox);
        labToolbarInbox = main.findViewById(R.id.labToolbarInbox);
        btnToolbarMore = main.findViewById(R.id.btnToolbarMore);
        imgToolbarMore = main.findViewById(R.id.imgToolbarMore);
        topBarShadow = main.findViewById(R.id.topBarShadow);

        rvPromotion = (RecyclerView) main.findViewById(R.id.rvPromotion);
        // Promotions scroll horizontally in a single row, not in reverse order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPromotion.setLayoutManager(layoutManager);
        rvPromotion.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with one blank News item, so the strip has something to bind before
        // the real news list arrives.
        promotionsAdapter = new HomePromotionsAdapter(getActivity(), getTempList());
        rvPromotion.setAdapter(promotionsAdapter);

        // The promotions list is made non-focusable, so it does not take focus inside the scroll
        // view.
        rvPromotion.setFocusable(false);
        
        // The header title is set again in updateLang whenever the language changes.
        tv_header_title.setText(getString(R.string.member_info));
        tvMemberIdTitle = main.findViewById(R.id.tv_member_id_title);
        tvMemberUntilTitle = main.findViewById(R.id.tv_member_until_title);
        tvMemberTotalTitle = main.findViewById(R.id.tv_member_total_title);
        tv_member_stamp_title = main.findViewById(R.id.tv_member_stamp_title);

        tvMemberName = main.findViewById(R.id.tv_member_name);
        tvMemberUntil = main.findViewById(R.id.tv_member_until);
        tvMemberId = main.findViewById(R.id.tv_member_id);
        tvMemberTotal = main.findViewById(R.id.tv_member_total);
        tvMemberStamp = main.findViewById(R.id.tv_member_stamp);

        btnMemInfoEarn = main.findViewById(R.id.btn_mem_info_earn);
        btnMemInfoRewards = main.findViewById(R.id.btn_mem_info_rewards);
        btnMemInfoEvent = main.findViewById(R.id.btn_mem_info_event);
        ivMemInfoEarnIcon = main.findViewById(R.id.iv_btn_earn_icon);
        btnMemInfoUseEVouchers = main.findViewById(R.id.btn_mem_info_use_evouchers);

        tvMemInfoEarn = main.findViewById(R.id.tv_btn_earn);
        tvMemInfoRewards = main.findViewById(R.id.tv_btn_rewards);
        tvMemInfoEvents = main.findViewById(R.id.tv_btn_event);
        tv_btn_use_evouchers = main.findViewById(R.id.tv_btn_use_evouchers);

        memberInfoViw = main.findViewById(R.id.imgMemberBackground);

        appBarLayout = main.findViewById(R.id.appBarLayout);
        scrollView = main.findViewById(R.id.scrollView);

        //promotion title
        tvPromotionTitle = main.findViewById(R.id.tv_promotion_title);

        labOverlayProfile = main.findViewById(R.id.labOverlayProfile);
        labOverlayInbox = main.findViewById(R.id.labOverlayInbox);

        topBarBackground = main.findViewById(R.id.topBarBackground);

        earnPointDivider = main.findViewById(R.id.earnPointDivider);
    }

    /**
     * Attaches click and scroll handling, then draws the member card and the stamp card animation.
     * It relies on findViews having filled the fields. Most clicks go through one shared listener
     * that routes by view id.
     */
    public void bindEvents() {
        // One shared listener serves the header buttons, the card buttons and the total-points
        // views. defaultOnSingleClick decides what to open from the clicked view's id.
        mOnSingleClickListener = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };

        // Toolbar buttons sit below the status bar, so their top padding equals its height. The
        // other sides get 10 dp, except that the More button is padded on the left and the other
        // two on the right.
        int topBarHeight = ActivityUtil.getStatusBarHeight(getActivity());
        int padding = ActivityUtil.dpToPx(getActivity(), 10);
        btnToolbarProfile.setPadding(0,topBarHeight, padding, padding);
        btnToolbarInbox.setPadding(0,topBarHeight, padding, padding);
        btnToolbarMore.setPadding(padding,topBarHeight, 0, padding);

        btn_left.setImageResource(StyleManager.getSettingIcon(getActivity()));
        btn_left.setOnClickListener(mOnSingleClickListener);
        btn_right.setOnClickListener(mOnSingleClickListener);

        // These views may be missing from a layout, hence the null checks. Tapping either the
        // title or the value opens point history.
        if(tvMemberTotalTitle != null) {
            tvMemberTotalTitle.setOnClickListener(mOnSingleClickListener);
        }
        if(tvMemberTotal != null) {
            tvMemberTotal.setOnClickListener(mOnSingleClickListener);
        }

        // Inbox, More and Profile each appear twice: an overlay button for the expanded header and
        // a toolbar button for the collapsed bar. Both copies of a pair open the same screen.
        overlayInbox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goMessageList();
            }
        });
        btnToolbarInbox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goMessageList();
            }
        });

        overlayMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        btnToolbarMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toolbar buttons fade in with the collapse fraction and act only when their alpha
                // is above 0.5. The overlay buttons are disabled above 0.4, so between 0.4 and 0.5
                // neither copy opens the screen.
                if (btnToolbarMore.getAlpha() > 0.5) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
            }
        });

        overlayProfile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getActivity(), UserProfileActivity.class));
            }
        });
        btnToolbarProfile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (btnToolbarProfile.getAlpha() > 0.5) {
                    startActivity(new Intent(getActivity(), UserProfileActivity.class));
                }
            }
        });

        // Shows or hides the earn button from the cached loyalty settings before the other card
        // buttons get their listeners.
        updateEarnPointLayout();

        // The rewards, event and voucher buttons may be missing from a layout. Those that exist
        // share the routing listener.
        if(btnMemInfoRewards != null) btnMemInfoRewards.setOnClickListener(mOnSingleClickListener);
        if(btnMemInfoEvent != null) btnMemInfoEvent.setOnClickListener(mOnSingleClickListener);
        if(btnMemInfoUseEVouchers != null) btnMemInfoUseEVouchers.setOnClickListener(mOnSingleClickListener);

        // Sets the shared news type to FOE before opening the detail screen, and passes only the
        // tapped position in the intent. Once the type is FOE, onResume no longer requests the
        // news unread count, because it does so only when the type is null or elementClub.
        promotionsAdapter.setClickListener(new HomePromotionsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsManager.setType(NewsManager.NewsType.FOE);
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("selected_position",position);
                startActivity(intent);
            }
        });

        // fade the header and toolbar as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // i is 0 when the bar is fully expanded and grows more negative as it collapses.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Example: an offset of -150 with a scroll range of 300 gives 0.5. A range of 0
                // gives NaN or infinity, which fails the range test below, so no view changes.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(i) / (float) maxScroll;
                // Subclasses receive the raw fraction before the range check, so they may also see
                // values outside 0 to 1.
                onScrollChange(percentage);
                if (0 <= percentage && percentage<= 1 ) {
                    // The header image fades out as the toolbar background, shadow and buttons
                    // fade in. At 0.5, all of them are half visible.
                    if (memberInfoViw != null) memberInfoViw.setAlpha(1 - percentage);

                    if (topBarBackground != null) topBarBackground.setAlpha(percentage);

                    if (topBarShadow != null) topBarShadow.setAlpha(percentage);
                    if (btnToolbarProfile != null) btnToolbarProfile.setAlpha(percentage);
                    if (btnToolbarInbox != null) btnToolbarInbox.setAlpha(percentage);
                    if (btnToolbarMore != null) btnToolbarMore.setAlpha(percentage);

                    // Past 40% collapse, the overlay shortcuts stop taking taps and the bottom
                    // buttons become invisible. At or below 40%, both are restored.
                    if(percentage > 0.4) {
                        overlayProfile.setEnabled(false);
                        overlayInbox.setEnabled(false);
                        overlayMore.setEnabled(false);

                        btnProfile.setAlpha(0);
                        btnInbox.setAlpha(0);
                        btnMore.setAlpha(0);
                    } else {
                        overlayProfile.setEnabled(true);
                        overlayInbox.setEnabled(true);
                        overlayMore.setEnabled(true);

                        btnProfile.setAlpha(1);
                        btnInbox.setAlpha(1);
                        btnMore.setAlpha(1);
                    }

                    // The title image shows only in the first 10% of the collapse.
                    if (percentage < 0.1) {
                        if(imgBgTitle != null) imgBgTitle.setVisibility(View.VISIBLE);
                    } else {
                        if(imgBgTitle != null) imgBgTitle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        Logger.Rlog().d("setup setupMemberCard");
        // The member card is drawn first. The stamp card animation does nothing until a stamp card
        // has been fetched, so on the first call it usually has nothing to build.
        setupMemberCard();
        setUpStampCardInfo();
    }

    /**
     * Hook for subclasses, called on every offset change with the collapse fraction. It does
     * nothing here.
     */
    protected void onScrollChange(float percentage) {
    }

    /**
     * Returns a list holding one blank News, so the adapter has an item to bind before the real
     * data arrives.
     */
    private List<News> getTempList() {
        List<News> temp = new ArrayList<>();
        News news = new News();
        temp.add(news);
        return temp;
    }

    /**
     * Routes the shared listener's clicks by view id. Ids with no case here are ignored.
     */
    private void defaultOnSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.btnToolbarInbox:
            case R.id.btnInbox:
                goMessageList();
                break;

            case R.id.btn_right:
                // Members switch the main screen to the other program; non-members go to the
                // message list instead. The host must be a MainActivity for the cast in the member
                // branch.
                if (!MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
                    ((MainActivity)getActivity()).switchFragmentForMemberProgram();
                } else {
                    goMessageList();
                }
                break;

            case R.id.btn_mem_info_rewards:
                // Logs the rewards click with the member's program and tier before opening
                // rewards.
                Map<String, String> map1 = new HashMap<>();
                map1.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("CLICK_REWARD_REDEMPT", map1);
                goRewards();
                break;

            case R.id.btn_mem_info_event:
                goEvent();
                break;

            case R.id.btn_mem_info_use_evouchers:
                goUseEVouchers();
                break;

            // The title and the value both log the history click and open the point history list.
            case R.id.tv_member_total_title:
            case R.id.tv_member_total:
                EventLoger.logEvent("CLICK_EARN_HISTORY", null);
                startActivity(new Intent(getActivity(), PointHistoryListActivity.class));
                break;

            // Earn asks the host activity for camera permission. The host must be a
            // BaseMemberActivity, or the cast throws.
            case R.id.btn_mem_info_earn:
                ((BaseMemberActivity)requireActivity()).getCameraPermissions();
                break;
        }
    }

    /**
     * Handles the two steps of the voucher flow. The scanner started by goUseEVouchers uses
     * request code 10137, and the burn screen started here uses 1235. Other results only reach the
     * base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanner result of 10138 carries the voucher API response. The error code compared here
        // shows a server error dialog; any other code opens the burn screen with the response and
        // the store id.
        if (requestCode == 10137 && resultCode == 10138) {
            EVoucher.EVoucherSelectWrapperResponse tmpValues = (EVoucher.EVoucherSelectWrapperResponse)data.getSerializableExtra(EVoucherScanQRCodeActivity.tag_api_response);
            if (tmpValues.errorCode.equalsIgnoreCase("000010")){
                showConfirmDialog(getString(R.string.network_error_server),getString(R.string.confirm));
            } else {
                Intent intent = new Intent(getActivity(), EVoucherBurnActivity.class);
                intent.putExtra(EVoucherScanQRCodeActivity.tag_api_response, tmpValues);
                intent.putExtra("storeid", data.getStringExtra("storeid"));
                ((BaseActivity) getActivity()).startActivityForResultTransition(intent, 1235);
            }
        } else if (requestCode == 1235 && resultCode == 123) {
            // When the burn screen returns 123, My Gifts opens with the argument 2.
            startActivity(RewardsMyGiftsActivity.newInstance(getActivity(), 2));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void goStampCard() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TreasureHuntActivity.class);
        intent.putExtra("INTENT_STAMP_CARD", stampCard);
        startActivity(intent);
    }

    /**
     * Redraws the card from the cached member data in the same order as the handler's 111 case. It
     * makes no network call itself.
     */
    public void onFragMemInfoJsonUpdated() {
        setupMemberInfo();
        setupMemberInfoViewByTier();
        setSwithAccBtn();
    }

    /**
     * Draws the header button, the texts and colours, then the saved treasure stamp.
     * setUpStampImage has no body in this class.
     */
    public void setupMemberCard() {
        setSwithAccBtn();
        setupMemberInfo();
        setupMemberInfoViewByTier();
        setUpStampImage(TreasureHuntManager.getInstance().getSavedStamp());
    }

    /**
     * Opens the rewards screen.
     */
    private void goRewards() {
        showRewardsActivity();
    }

    /**
     * Starts RewardsActivity with a plain explicit intent and no extras.
     */
    public void showRewardsActivity() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), RewardsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the events screen.
     */
    private void goEvent() {
        showEventActivity();
    }

    /**
     * Offline, the host's retry dialog appears and its positive button runs this method again.
     * Online, the click is logged with the program and tier, and the scanner starts for a result
     * under request code 10137.
     */
    private void goUseEVouchers() {
        if (ContextUtil.isNetworkAvailable(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent("CLICK_HOME_USE_EGV", map);
            Intent intent = new Intent(getActivity(), EVoucherScanQRCodeActivity.class);
            startActivityForResult(intent, 10137);
        } else {
            ((BaseActivity)getActivity()).showRetryDialogGeneric(true, retryCallback);
        }
    }

    /**
     * Opens the events screen through its factory with the argument 0.
     */
    public void showEventActivity() {
        Intent intent = EventActivity.newInstance(getActivity(), 0);
        startActivity(intent);
    }

    private void showTreasureStampDialog(SavedStamp entity) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            MemberManager.MEMBER_PROGRAM memProgram = MemberManager.getCurrentMemProgram(getActivity());
            if (memProgram == null) {
                memProgram = MemberManager.MEMBER_PROGRAM.ELE_CLUB;
            }

            setUpStampImage(null);
            TreasureHuntManager.getInstance().setSavedStamp(null);

            baseActivity.showKeeweeTreasureStampDialog(entity,memProgram, entity.getZonetId());
        }
    }

    /**
     * Picks icon and label colours for the expanded and toolbar shortcuts. White is set first, and
     * the else branch repaints everything dark for any program other than ELE_CLUB, or for the FOE
     * subclass. It returns early when no member is cached, and a null program counts as ELE_CLUB.
     */
    private void setupMemberInfoViewByTier() {

        Logger.Rlog().d(TAG, "setupMemberInfoViewByTier");
        if (MemberManager.getMember(getActivity()) == null) {
            return;
        }
        MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(getActivity());
        if (currentMemProgram == null) {
            currentMemProgram = MemberManager.MEMBER_PROGRAM.ELE_CLUB;
        }

        labProfile.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        labInbox.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        imgProfile.setBackgroundResource(R.drawable.profile);

        // The inbox icon uses its _on variant when the unread text is neither empty nor "0". For
        // example, "3" gives inbox_on, while "" or "0" gives inbox.
        if (TextUtils.isEmpty(getUnreadCount()) || getUnreadCount().equalsIgnoreCase("0")) {
            imgInbox.setBackgroundResource(R.drawable.inbox);
        } else {
            imgInbox.setBackgroundResource(R.drawable.inbox_on);
        }
        imgMore.setBackgroundResource(R.drawable.more_white);

        labToolbarProfile.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        labToolbarInbox.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        imgToolbarProfile.setBackgroundResource(R.drawable.profile);

        if (TextUtils.isEmpty(getUnreadCount()) || getUnreadCount().equalsIgnoreCase("0")) {
            imgToolbarInbox.setBackgroundResource(R.drawable.inbox);
        } else {
            imgToolbarInbox.setBackgroundResource(R.drawable.inbox_on);
        }
        imgToolbarMore.setBackgroundResource(R.drawable.more_white);

        if (currentMemProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB && !(this instanceof MemberInfoFoeFragment)) {
            Logger.Rlog().d(TAG, "setupMemberInfoViewByTier: ELE_CLUB");
            MemberManager.MEMBER_TIER memTier = MemberManager.getMember(getActivity()).getMembershiptierType();

            int color01;
            int color02;
            if (memTier == MemberManager.MEMBER_TIER.PLATINUM) {
                color01 = getResources().getColor(R.color.member_info_textview_dark);
                color02 = getResources().getColor(R.color.member_info_textview_dark_2);
            } else {
                color01 = getResources().getColor(R.color.member_info_textview_light);
                color02 = getResources().getColor(R.color.member_info_textview_light_2);
            }

        } else {
            // The dark set repeats the same unread test, choosing inbox_black_on or inbox_black.
            Logger.Rlog().d(TAG, "setupMemberInfoViewByTier: ELSE");

            labProfile.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));
            labInbox.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));

            imgProfile.setBackgroundResource(R.drawable.profile_black);

            Logger.Rlog().d(TAG, "setupMemberInfoViewByTier: getUnreadCount() = " + getUnreadCount());
            if (TextUtils.isEmpty(getUnreadCount()) || getUnreadCount().equalsIgnoreCase("0")) {
                imgInbox.setBackgroundResource(R.drawable.inbox_black);
            } else {
                imgInbox.setBackgroundResource(R.drawable.inbox_black_on);
            }
            imgMore.setBackgroundResource(R.drawable.more_black);

            labToolbarProfile.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));
            labToolbarInbox.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));

            imgToolbarProfile.setBackgroundResource(R.drawable.profile_black);
            if (TextUtils.isEmpty(getUnreadCount()) || getUnreadCount().equalsIgnoreCase("0")) {
                imgToolbarInbox.setBackgroundResource(R.drawable.inbox_black);
            } else {
                imgToolbarInbox.setBackgroundResource(R.drawable.inbox_black_on);
            }
            imgToolbarMore.setBackgroundResource(R.drawable.more_black);
        }
    }

    /**
     * Returns the message unread count as text from MessageManager. It is protected, so subclasses
     * can supply another count, and all the icon choices use it.
     */
    protected String getUnreadCount() {
        return MessageManager.getInstance().getUnreadCount();
    }

    /**
     * Parses the unread count base 10. It falls back to 0 when the text is empty or not a number:
     * for example "12" gives 12, and "abc" is logged and gives 0. The icons are then redrawn,
     * because the inbox icon depends on the count.
     */
    public void showMessage() {
        String unreadCountStr = getUnreadCount();
        if (TextUtils.isEmpty(unreadCountStr)) {
            Logger.Rlog().d(" showMessage: Empty set 0");

            showMsgNum(0);

        } else {
            try {
                Logger.Rlog().d(" showMessage: set unreadCountStr");
                int messageUnreadCount = Integer.parseInt(unreadCountStr, 10);
                showMsgNum(messageUnreadCount);
            } catch (Exception ex) {
                Logger.Rlog().e(" showMessage unread count parseInt : " + unreadCountStr + " ex: " + ex.getMessage());
                showMsgNum(0);
            }
        }

        setupMemberInfoViewByTier();
    }

    private void showMsgNum(final int messageUnreadCount) {
    }


    private void showNewsNum(final int messageUnreadCount) {
    }

    private void showEventNum(final int messageUnreadCount) {
    }

    /**
     * Refreshes everything each time the fragment returns to the foreground. Much of this work is
     * asynchronous, so the views may change again after this method returns.
     */
    @Override
    public void onResume() {
        Logger.Rlog().d("MemberInfoFragment onResume start");

        super.onResume();

        // The receiver is registered on every resume and unregistered in onPause, so it only hears
        // these seven actions while the fragment is resumed.
        IntentFilter localIntentFilter = new IntentFilter("com.fenbetec.elementsent.keewee.msg");
        localIntentFilter.addAction("com.fenbetec.elementsent.keewee.stamp");
        localIntentFilter.addAction("com.fenbetec.elementsent.keewee.empty");
        localIntentFilter.addAction("com.fenbetec.elementsent.keewee.outzone");
        localIntentFilter.addAction("com.fenbetec.elementsent.enterforeground");
        localIntentFilter.addAction("com.fenbetec.elementsent.gcm");
        localIntentFilter.addAction("com.fenbetec.elementsent.update.msg");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localKeeweeReceiver, localIntentFilter);
        showMessage();

        // The event unread count is requested for everyone, whether or not the user is a member.
        getMyEventDataFromAPICall();

        // Members only: the treasure stamp card is fetched, and the news count is loaded only
        // while the news type is unset or elementClub. getCurrentMemProgram must return a program
        // here, because equals is called on its result.
        if (!MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            getTreasureStampFromAPICall();
            Logger.Rlog().d(NewsManager.getType());
            if (NewsManager.getType() == null
                    || NewsManager.getType().equals(NewsManager.NewsType.elementClub)) {
                getNewsUnReadCount();
            }
        }
        // Push setup is repeated only while the last registration is not recorded as successful.
        // registerDevice records the outcome.
        if (!PreferenceUtil2.isLastRegisterDeviceSuccess(getActivity())) {
            fcm = new FCMUtils(getActivity(), iFcmService);
            fcm.initFcmService();
        }

        // With no cached member, only the saved stamp is drawn. Otherwise the card is drawn from
        // the cache and autoLogin refreshes it, replying through handler.
        if (MemberManager.getMember(getActivity()) == null) {
            setUpStampImage(TreasureHuntManager.getInstance().getSavedStamp());
        } else {
            setupMemberCard();
            MemberManager.autoLogin(getActivity(), NetworkManager.getInstance(), handler);
        }
    }

    /**
     * Receives the replies that autoLogin sends to handler. While the fragment is attached, every
     * message, whatever its code, first starts a loyalty-settings fetch. Returning false lets the
     * Handler also run its own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isAdded()) {
                retrieveLMSSetting();
                switch (message.what) {
                    // 111 redraws the card texts, colours and header button from the refreshed
                    // member data.
                    case 111: {
                        setupMemberInfo();
                        setupMemberInfoViewByTier();
                        setSwithAccBtn();
                        break;
                    }
                    case 222: {
                        // 222 carries an int error code in obj, which MainActivity shows as a
                        // login error.
                        int errorCode = (int) message.obj;
                        ((MainActivity) getActivity()).showLoginErrorMsg(errorCode);
                        break;
                    }
                    // 333 asks MainActivity to open the change-password screen.
                    case 333: {
                        ((MainActivity) getActivity()).goChangePwd();
                    }
                    break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Sets the text only when both the view and the text exist, so optional views and null strings
     * are skipped without error.
     */
    protected void checkViewAndSetText(TextView textView, String text) {
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }

    /**
     * The news count depends on a date. The cached server time is used when present; otherwise the
     * server time is fetched first.
     */
    private void getNewsUnReadCount() {
        if (NewsManager.getServerTime() == null) {
            getNewsUnReadCountNoServerTime();
        } else {
            getNewsUnReadCountHasServerTime();
        }
    }
    /**
     * A fetched server time is cached for later calls. If the fetch fails, the device's local date
     * from NewsManager is used instead, so the count still loads.
     */
    private void getNewsUnReadCountNoServerTime() {
        GlobalManager.getInstance().getServerTime(true, new Callback<String>() {
            @Override
            public void execute(String data) {
                NewsManager.setServerTime(data);
                loadDataWorker(data);
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception data) {
                String serverTimeTest = NewsManager.getLocalDate();
                loadDataWorker(serverTimeTest);
            }
        });
    }

    /**
     * Online, the read list is fetched first. Success and failure both rebuild the promotions and
     * load the count, but only success also refreshes the adapter through updateEmptyView.
     * Offline, only the count is loaded.
     */
    private void loadDataWorker(final String serverTime) {
        if (ContextUtil.isNetworkAvailable(getActivity())){
            NewsManager.getInstance().getNewsReadList(true, new Callback<String>() {
                @Override
                public void execute(String data) {
                    setupPromotionList();
                    loadDatatoShowNewsNum(serverTime);
                    updateEmptyView();
                }
            }, new Callback<Exception>() {
                @Override
                public void execute(Exception data) {
                    Logger.Rlog().d(data);
                    setupPromotionList();
                    loadDatatoShowNewsNum(serverTime);
                }
            });
        } else {
            Logger.Rlog().d("No Network");
            loadDatatoShowNewsNum(serverTime);
        }
    }

    /**
     * The loaded data updates the badge and the promotions on the main thread through
     * runOnUiThread, whatever thread the callback uses. When the fragment has no activity, the
     * callback returns without touching any view.
     */
    private void loadDatatoShowNewsNum(String serverTime) {
        NewsManager.getInstance().loadDataTask(serverTime, new Callback() {
            @Override
            public void execute(Object data) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNewsNum(NewsManager.getNewsReadCount());
                        setupPromotionList();
                    }
                });
            }
        });
    }

    /**
     * Uses the cached server time, which getNewsUnReadCount has already found to be non-null.
     */
    private void getNewsUnReadCountHasServerTime() {
        loadDataWorker(NewsManager.getServerTime());
    }


    /**
     * Pairs with the registration in onResume, so the receiver does not stay registered while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localKeeweeReceiver);
    }


    /**
     * Shows loading only when checkNetworkOnUIThread returns true, but calls autoLogin in every
     * case. The reply arrives through handler, whose 111 case redraws the card.
     */
    protected void getUpdatedMemberInfo() {
        if (((BaseActivity) getActivity()).checkNetworkOnUIThread()) {
            ((BaseActivity) getActivity()).showLoading(true);
        }
        MemberManager.autoLogin(getActivity(), NetworkManager.getInstance(), handler);
    }

    /**
     * Draws the member texts and the shortcut visibility. The backgrounds are set first for every
     * user.
     */
    private void setupMemberInfo() {
        memberInfoViw.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getContext(), true));
        topBarBackground.setBackgroundResource(StyleManager.getNonMemberHomeTopBarPageBg(getContext(), true));

        // Non-members get no profile shortcut in any of its three places. Members get all three,
        // and the rest of the card is filled from the cached member.
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)){
            btnProfile.setVisibility(View.GONE);
            overlayProfile.setVisibility(View.GONE);
            btnToolbarProfile.setVisibility(View.GONE);
        } else {

            // Stops for members when the fragment is detached, before any getActivity-based
            // lookups.
            if (!isAdded()) return;

            btnProfile.setVisibility(View.VISIBLE);
            overlayProfile.setVisibility(View.VISIBLE);
            btnToolbarProfile.setVisibility(View.VISIBLE);

            Member member = MemberManager.getMember(getActivity());

            // With no cached member, a refresh is requested and the texts stay as they are. The
            // handler's 111 reply runs this method again once the data is back.
            if (member == null) {
                //request to get updated member info
                Logger.Rlog().d("updatememberinfo");
                getUpdatedMemberInfo();
                return;
            }

            String memberName = member.getMemberName(PreferenceUtil2.getLanguage(getActivity()));
            tvMemberName.setText(memberName);

            if (tvMemberUntil != null) {
                // A trailing space is appended to the expiry and the member number, as they are
                // shown.
                String titleDateExpire = member.getValiduntilWithFormat() + " ";
                tvMemberUntil.setText(titleDateExpire);
            }
            String titleMemberId = member.getMemcode() + " ";
            tvMemberId.setText(titleMemberId);

            if (tvMemberTotal != null) {
                // The point balance is shown as a formatted int; intValue drops any fraction of
                // the balance.
                String titleMemberTotal = "" + NumberUtil.FormatInteger(member.getTotalpointbalance().intValue());
                tvMemberTotal.setText(titleMemberTotal);
            }
            // frame_stamp_point is looked up on each call and is only used in layouts without a
            // total-points view.
            View frameStampPoint = main.findViewById(R.id.frame_stamp_point);

            String titleMemberStamp = NumberUtil.FormatInteger(member.getCurrentstamp());
            // The stamp row shows when the formatted count is non-empty and differs from
            // STAMP_INVALID_VALUE. Layouts without a total-points view toggle the whole frame;
            // others toggle the value and its title separately.
            if (!TextUtils.isEmpty(titleMemberStamp) && !titleMemberStamp.equals(STAMP_INVALID_VALUE)) {
                tvMemberStamp.setText(titleMemberStamp);
                if(tvMemberTotal == null ) {
                    frameStampPoint.setVisibility(View.VISIBLE);
                } else {
                    tvMemberStamp.setVisibility(View.VISIBLE);
                    tv_member_stamp_title.setVisibility(View.VISIBLE);
                }
            }  else {
                if(tvMemberTotal == null) {
                    frameStampPoint.setVisibility(View.GONE);
                } else {
                    tvMemberStamp.setVisibility(View.GONE);
                    tv_member_stamp_title.setVisibility(View.GONE);
                }
                // The text is still set when the row is hidden, so updateLang can compare it with
                // STAMP_INVALID_VALUE to choose the stamp title.
                tvMemberStamp.setText(titleMemberStamp);
            }

            // Expired members lose the earn click, and the others get the shared listener.
            // updateEarnPointLayout attaches the listener whenever it runs, so the order of calls
            // decides the final state.
            if(btnMemInfoEarn != null) {
                if (MemberManager.isEleMemExpired(getActivity(), null)) {
                    btnMemInfoEarn.setOnClickListener(null);
                } else {
                    btnMemInfoEarn.setOnClickListener(mOnSingleClickListener);
                }
            }
        }

    }


    /**
     * Sends the push token to the app server. It records 1 as the last registration result when
     * the JSON status is 0, and 0 for any other status, for JSON that fails to parse, or for a
     * failed request.
     */
    private void registerDevice() {
        String tokenId = fcm.getRegistrationId();

        NetworkManager.getInstance().registerDevice(getActivity(),
                tokenId, new Callback<String>() {

                    @Override
                    public void execute(String data) {
                        // The reply may arrive after the fragment is detached. Preferences need an
                        // activity, so the reply is then dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jobj = new JSONObject(data);
                            int status = jobj.getInt("status");
                            if (status != 0) {
                                // status is non-zero
                                PreferenceUtil2.setLastRegisterDeviceResult(getActivity(), 0);
                            } else {
                                // status is zero
                                PreferenceUtil2.setLastRegisterDeviceResult(getActivity(), 1);
                            }
                        } catch (JSONException e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                            PreferenceUtil2.setLastRegisterDeviceResult(getActivity(), 0);
                        }
                    }
                }, new Callback<Exception>() {

                    @Override
                    public void execute(Exception data) {
                        if (getActivity() == null) {
                            return;
                        }
                        PreferenceUtil2.setLastRegisterDeviceResult(getActivity(), 0);

                    }
                });

    }

    /**
     * Adds nothing to the base class's onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Refreshes the adapter only when the news list has items. An empty or null list leaves
     * whatever the adapter already shows.
     */
    private void updateEmptyView() {
        if (newsList != null && newsList.size() != 0) {
            promotionsAdapter.setNews(getNewsList())
                    .notifyDataSetChanged();
        }
    }

    /**
     * Returns the fragment's own copy of the news list, or null before the first update.
     */
    private List<News> getNewsList() {
        return newsList;
    }

    /**
     * Re-applies every localized text after a language change. The stamp title reads total point
     * when the stamp text equals STAMP_INVALID_VALUE, and stamp otherwise. With no cached member,
     * a refresh is requested instead of setting the name.
     */
    @Override
    protected void updateLang() {
        tv_header_title.setText(getString(R.string.member_info));
        tvMemberIdTitle.setText(getString(R.string.member_number));
        tvMemberUntilTitle.setText(getString(R.string.valid_until));
        tvMemberTotalTitle.setText(getString(R.string.total_point));
        imgBgTitle.setBackgroundResource(StyleManager.getHomePageTopTitleImageRes(getContext()));

        if(tvMemberStamp.getText().equals(STAMP_INVALID_VALUE)) {
            tv_member_stamp_title.setText(getString(R.string.total_point));
        } else {
            tv_member_stamp_title.setText(getString(R.string.stamp));
        }

        checkViewAndSetText(tvPromotionTitle, getString(R.string.whats_new_foe));

        checkViewAndSetText(labProfile, getString(R.string.home_profile_btn_title));
        checkViewAndSetText(labInbox, getString(R.string.home_inbox_btn_title));

        checkViewAndSetText(labOverlayProfile, getString(R.string.home_profile_btn_title));
        checkViewAndSetText(labOverlayInbox, getString(R.string.home_inbox_btn_title));

        checkViewAndSetText(labToolbarProfile, getString(R.string.home_profile_btn_title));
        checkViewAndSetText(labToolbarInbox, getString(R.string.home_inbox_btn_title));

        Member member = MemberManager.getMember(getActivity());
        if (member == null) {
            getUpdatedMemberInfo();
        } else {
            String memberName = member.getMemberName(PreferenceUtil2.getLanguage(getActivity()));
            tvMemberName.setText(memberName);
        }

        if(getNewsList()!=null){
            promotionsAdapter.setNews(getNewsList())
                    .notifyDataSetChanged();
        }

        tvMemInfoEarn.setText(getString(R.string.btn_mem_info_earn));
        tvMemInfoRewards.setText(getString(R.string.btn_mem_info_rewards));
        tvMemInfoEvents.setText(getString(R.string.btn_mem_event));
        tv_btn_use_evouchers.setText(getString(R.string.evoucher_use_evouchers));

        if (PreferenceUtil2.isEng(getActivity())) {
            float btnTextWidth = getResources().getDimension(R.dimen.mem_info_main_button_tv_w);
        } else {
            float btnTextWidth = getResources().getDimension(R.dimen.mem_info_main_button_tv_w_chi);
        }

        setupPromotionList();
    }

    /**
     * Copies NewsManager's list into the adapter. The list is cast to ArrayList, so NewsManager
     * must return one.
     */
    public void setupPromotionList() {
        updatePromotions((ArrayList<News>) NewsManager.getNewsList());
        if (newsList != null) {
            Logger.Rlog().d("NewsList size: " + newsList.size());
        }
    }

    /**
     * A null list leaves everything unchanged. Any other list is copied into newsList, so later
     * changes to the source do not reach it. An empty list still replaces newsList but leaves the
     * adapter's items unchanged.
     */
    private void updatePromotions(final ArrayList<News> tempData) {
        if (tempData == null) {
            return;
        }
        this.newsList = new ArrayList<>(tempData);
        if (tempData.size() != 0) {
            promotionsAdapter.setNews(getNewsList())
                    .notifyDataSetChanged();
        }
    }

    /**
     * Builds the banner animation only once a stamp card is known.
     */
    private void setUpStampCardInfo() {
        if (stampCard != null) {
            loadStampCardBtnAnimation();
        }
    }

    /**
     * Hook for drawing a saved stamp, or clearing it when passed null. It has no body in this
     * class.
     */
    public void setUpStampImage(final SavedStamp entity) {
    }

    /**
     * Resets the counter and the entry list, then starts one asynchronous load per URL. It returns
     * without change when there is no stamp card, no activity, or an empty URL list. A non-empty
     * list is what keeps the later frame duration division from dividing by zero.
     */
    private void loadStampCardBtnAnimation() {
        if (stampCard == null) {
            return;
        }
        ArrayList<String> stampCardAnimImgURLList = stampCard.getBannerAnimationImageURLs();
        if (getActivity() == null || stampCardAnimImgURLList == null || stampCardAnimImgURLList.size() <= 0) {
            return;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader is given a default configuration the first time, if nothing else has
        // set it up.
        if (!ImageLoader.getInstance().isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).build());
        }

        stampcardAnimImgCounter = 0;
        stampcardAnimImgList = new ArrayList<>();
        for (String imgURL : stampCardAnimImgURLList) {
            StampCardAnimImgData imgData = new StampCardAnimImgData();
            imgData.url = imgURL;
            stampcardAnimImgList.add(imgData);

            imageLoader.loadImage(imgURL, stampcardBtnImgLoaderListener);
        }
    }

    /**
     * Each load outcome increments the counter exactly once. Only a completed load passes a
     * bitmap; failures and cancellations pass null, so their entries keep no image.
     */
    private ImageLoadingListener stampcardBtnImgLoaderListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            ++stampcardAnimImgCounter;
            setImageToStampcardAnimImgList(s, null);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            ++stampcardAnimImgCounter;
            setImageToStampcardAnimImgList(s, bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            ++stampcardAnimImgCounter;
            setImageToStampcardAnimImgList(s, null);
        }
    };

    /**
     * Puts the bitmap into the first entry whose URL matches, and only while the fragment is
     * attached. With duplicate URLs, each load matches that first entry, so the later duplicates
     * stay without an image.
     */
    private void setImageToStampcardAnimImgList(String imageURI, Bitmap imgBitmap) {
        if (imgBitmap != null) {
            for (StampCardAnimImgData imgData : stampcardAnimImgList) {
                if (imgData.url.equals(imageURI)) {
                    if (isAdded() && getActivity() != null) {
                        imgData.image = new BitmapDrawable(getResources(), imgBitmap);
                    }
                    break;
                }
            }
        }

        // build the animation once every image has finished loading
        if (stampcardAnimImgCounter == stampcardAnimImgList.size()) {
            // The counter counts all outcomes, so a failed image does not stop the animation from
            // being built.
            setupAnimationDrawable();
        }
    }

    /**
     * Divides 3000 ms by the number of entries, including entries whose load failed. For example,
     * 4 URLs give 750 ms per frame; if one of them failed, only 3 frames are added and a cycle
     * lasts 2250 ms.
     */
    private void setupAnimationDrawable() {
        int animDuration = 3000;
        int frameDuration = animDuration / stampcardAnimImgList.size();

        frameAnimation = new AnimationDrawable();
        for (StampCardAnimImgData animImgData : stampcardAnimImgList) {
            if (animImgData.image != null) {
                frameAnimation.addFrame(animImgData.image, frameDuration);
            }
        }
        frameAnimation.setOneShot(false); //true = 只play一次, false = keep playing
    }

    /**
     * Starts frameAnimation, which setupAnimationDrawable must already have built.
     */
    class Starter implements Runnable {
        @Override
        public void run() {
            frameAnimation.start();
        }
    }

    /**
     * Pairs an animation URL with its drawable. The drawable stays null until the image loads.
     */
    private class StampCardAnimImgData {
        public String url;
        public Drawable image;
    }

    /**
     * Does nothing offline. Online, it shows loading and asks for the stamp cards, and every reply
     * path hides the loading again.
     */
    public void getTreasureStampFromAPICall() {
        if (ContextUtil.isNetworkAvailable(getContext())) {
            showProgress(true);
            NetworkManager.getInstance().getTreasureStampCard(getActivity(), new Callback<TreasureStampCardResult>() {
                @Override
                public void execute(TreasureStampCardResult data) {
                    // A null reply is logged and only hides the loading.
                    if(data == null) {
                        Logger.Rlog().e("initTreasureStampFromAPICall response == null");
                        showProgress(false);
                        return;
                    }

                    // "0".equals treats a null status as failure without throwing. On status "0",
                    // the first card or null replaces stampCard, and the banner animation is
                    // rebuilt.
                    if("0".equals(data.getStatus())) {
                        if(data.getStampCardsList() == null || data.getStampCardsList().size()<1) {
                            stampCard = null;

                        } else {
                            // Only the first card in the list is used; any later cards are
                            // ignored.
                            stampCard = (StampCard) data.getStampCardsList().get(0);
                        }
                        setUpStampCardInfo();

                    } else {
                        Logger.Rlog().e("initTreasureStampFromAPICall failed, status code: "+data.getStatus());
                    }

                    showProgress(false);
                }
            }, new Callback<APIResult>() {
                // This error callback shows the server message, then asks the host to show login
                // error 19 with the flag true.
                @Override
                public void execute(APIResult data) {
                    showProgress(false);
                    showConfirmDialog(data.getErrorMsg(), getString(R.string.confirm));
                    ((BaseActivity)getActivity()).showLoginErrorMsg(19, true);
                }
            }, new Callback<APIResult>() {
                // This error callback only shows the server's message in a dialog.
                @Override
                public void execute(APIResult data) {
                    showProgress(false);
                    showConfirmDialog(data.getErrorMsg(), getString(R.string.confirm));
                }
            }, new Callback<Exception>() {
                // An exception shows the generic server error text.
                @Override
                public void execute(Exception data) {
                    showProgress(false);
                    showConfirmDialog(getString(R.string.network_error_server), getString(R.string.confirm));
                }
            });
        }

    }

    /**
     * Asks for the events unread count. The first list element is cast to String and parsed base
     * 10, so it must be numeric text; an empty or null list is logged and changes nothing. A
     * failure shows 0.
     */
    private void getMyEventDataFromAPICall() {
        NetworkManager.getInstance().getEventsUnreadCount(getActivity(), new Callback<List<Object>>() {
            @Override
            public void execute(List<Object> data) {
                if(data == null || data.size()<1) {
                    Logger.Rlog().e("getEventsUnreadCount response == null || response.size() < 1");
                    return;
                }
                unreadCount = (String) data.get(0);
                showEventNum(Integer.parseInt(unreadCount, 10));
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception data) {
                Logger.Rlog().d(" getEventsUnreadCount fail");
                showEventNum(0);
            }
        });

    }

    /**
     * Skipped when the fragment is detached, because requireActivity throws in that state. The
     * host must be a BaseActivity.
     */
    private void showProgress(boolean show) {
        if (!isAdded()) {
            return;
        }
        if (show) {
            ((BaseActivity)requireActivity()).showLoading(true);
        } else {
            ((BaseActivity)requireActivity()).hideLoading(true);
        }
    }

    /**
     * Shows a one-button dialog with the given message and button text. The button's handler is
     * empty, since an AlertDialog button dismisses the dialog by itself.
     */
    void showConfirmDialog(String msg, String positiveString) {

        Logger.Rlog().d("Dialog: " + "showConfirmDialog: msg = " + msg + " positiveString = " + positiveString);

        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    /**
     * Handles local broadcasts while resumed. The msg, stamp, outzone and enterforeground actions
     * clear both the shown stamp and the saved one; empty is only logged; gcm rechecks messages
     * only when the push's program matches the current one; update.msg redraws the unread state.
     * The host must be a MainActivity.
     */
    private BroadcastReceiver localKeeweeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final MainActivity activity = (MainActivity) getActivity();

            if (intent.getAction().equals("com.fenbetec.elementsent.keewee.msg")) {
                setUpStampImage(null);
                TreasureHuntManager.getInstance().setSavedStamp(null);
            } else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.stamp")) {
                setUpStampImage(null);
                TreasureHuntManager.getInstance().setSavedStamp(null);
            } else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.empty")) {
                Logger.Rlog().e("MemInfo outzone clear all dialog");
            } else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.outzone")) {
                Logger.Rlog().e("MemInfo outzone clear all dialog");
                setUpStampImage(null);
                TreasureHuntManager.getInstance().setSavedStamp(null);
            } else if (intent.getAction().equals("com.fenbetec.elementsent.enterforeground")) {
                Logger.Rlog().e("kmsg:) onDetectedForeground MemInfo  clear all dialog");
                setUpStampImage(null);
                TreasureHuntManager.getInstance().setSavedStamp(null);
            } else if (intent.getAction().equals("com.fenbetec.elementsent.gcm")) {
                Logger.Rlog().d(" memInfo receieve INTENT_ACTION_GCM");

                // The push's program travels as a Serializable extra. When the extra is missing,
                // the message check is skipped and only logged.
                Serializable message_member_program = intent.getSerializableExtra("message mem program");
                if (message_member_program != null) {
                    MemberManager.MEMBER_PROGRAM memProgram = (MemberManager.MEMBER_PROGRAM) message_member_program;
                    // Programs are enum values, so they are compared by identity. A push for the
                    // other program leaves the message database untouched.
                    if(memProgram == MemberManager.getCurrentMemProgram(context)){

                        Logger.Rlog().d(" memInfo receieve INTENT_ACTION_GCM do check Msg: memberProgram: " + memProgram);
                        activity.checkMessageDBUpdate();
                    }else {
                        Logger.Rlog().d(" memInfo receieve INTENT_ACTION_GCM cancel check Msg: memberProgram: " + memProgram);
                    }
                }else{
                    Logger.Rlog().d(" memInfo receieve INTENT_ACTION_GCM but KEY_MSG_MEM_PROGRAM null");
                }
            }
            else if (intent.getAction().equals("com.fenbetec.elementsent.update.msg")) {
                Logger.Rlog().d(" memInfo receieve INTENT_ACTION_UPDATE_MSG");
                showMessage();
            }
        }
    };

    /***************************
     * Start Update Earn Point
     ***************************/
    public void updateEarnPointLayout() {
        // Visibility follows displayUploadReceiptButton in the app's cached loyalty settings, and
        // the divider follows the button. The shared listener is attached whether the button is
        // visible or hidden, and layouts without the button skip all of this.
        if (btnMemInfoEarn != null) {
            if (getApp().lmsSetting.displayUploadReceiptButton) {
                btnMemInfoEarn.setVisibility(View.VISIBLE);
                earnPointDivider.setVisibility(View.VISIBLE);
            } else {
                btnMemInfoEarn.setVisibility(View.GONE);
                earnPointDivider.setVisibility(View.GONE);
            }
            btnMemInfoEarn.setOnClickListener(mOnSingleClickListener);
        }

    }

    /**
     * True while a loyalty-settings request is running. The success and error callbacks both clear
     * it, so a later call can fetch again.
     */
    private boolean isRetrievingLMSSetting = false;

    /**
     * Fetches the loyalty settings at most one at a time; overlapping calls return at once. The
     * result is stored on the app and updates the receipt limit, then the earn button is redrawn
     * if the fragment is still attached. The fragment must be attached when this is called,
     * because requireActivity is used.
     */
    public void retrieveLMSSetting() {
        if (isRetrievingLMSSetting) {
            return;
        } else {
            isRetrievingLMSSetting = true;
        }

        ((MainActivity)requireActivity()).showLoading(true);

        final String loyaltyProgramName;
        // No stored email picks the Friends of ELEMENTS program name, and any email picks ELEMENTS
        // CLUB.
        if (TextUtils.isEmpty(PreferenceUtil2.getEmail(requireActivity()))) {
            loyaltyProgramName = "Friends of ELEMENTS";
        } else {
            loyaltyProgramName = "ELEMENTS CLUB";
        }

        NetworkManager.getInstance().retrieveLMSSetting(requireActivity(), loyaltyProgramName, new Callback<LMSSetting>() {
            @Override
            public void execute(LMSSetting lmsSetting) {
                getApp().lmsSetting = lmsSetting;
                EarnPointHelper.getInstance().receiptLimit = lmsSetting.maximumNoOfReceiptPerRequest;

                Logger.Rlog().d(TAG, "retrieveLMSSetting success, loyaltyProgramName = " + loyaltyProgramName);
                // Loading is hidden and the earn button redrawn only while attached. The flag is
                // cleared either way.
                if (isAdded()) {
                    ((MainActivity)requireActivity()).hideLoading(true);
                    updateEarnPointLayout();
                }
                isRetrievingLMSSetting = false;

            }
        }, extendableError -> {
            // On failure, the earn button is redrawn from whatever settings were cached before,
            // and the flag is cleared so a later call can retry.
            Logger.Rlog().d(TAG, "retrieveLMSSetting fail, loyaltyProgramName = " + loyaltyProgramName);
            if (isAdded()) {
                ((MainActivity)requireActivity()).hideLoading(true);
                updateEarnPointLayout();
            }
            isRetrievingLMSSetting = false;
        });
    }
    /***************************
     * End Update Earn Point
     ***************************/

    @Override
    public int getLayoutId() {
        // The layout inflated as the root main, where findViews looks up every view.
        return R.layout.member_info_fragment;
    }
}
