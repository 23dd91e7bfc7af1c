/*
 * Shows the signed-in member's profile for whichever program is current (FOE or ELE_CLUB).
 * setupMemberInfo reads the cached member and fills the labels, sets which buttons are visible
 * and, outside FOE, places two reward fragments. If no member is cached, it starts
 * MemberManager.autoLogin and returns. The handler's 111 message then runs setupMemberInfo again.
 * getMyEventDataFromAPICall sets the events badge from the unread count, and sets the rewards
 * badge from coupons plus reserved gifts, fetched one after the other. The click listeners start
 * other screens or log out.
 */
package com.fenbetec.elementsent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ethanhua.skeleton.SkeletonScreen;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.model.RewardGift;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.fragment.MemberHorizontalRewardsFragment;
import com.fenbetec.elementsent.ui.fragment.MemberPointTracerFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout comes from getLayoutId, and bindEvents runs after findViews, so every view field
 * below is assigned before setupMemberInfo uses it.
 */
public class UserProfileActivity extends BaseMemberActivity {

    private View btnPointHistory, btnMyRewards, btnMyEvents, btnFriendsElements, btnLogout, btnStamps;
    private ImageView imgMemberBackground, btnBack;

    private TextView labStamps, labUserName, labMemberNumber, labValidUntil, headerTitle, labRewardsCount, labFriendsElementsTitle, labEventsCount;
    private View layoutHeader;
    private Member member;
    /**
     * Starts as "0" in initValues and is replaced by the first element of a successful
     * unread-count response before it is parsed.
     */
    private String unreadCount;
    private FrameLayout frame_cycle_content;
    private FrameLayout frame_horizontal_voucher;
    private View btnEarnedPoints;
    private TextView labEarnedPoints;
    private SkeletonScreen mSkeletonScreen_point_chaser, mSkeletonScreen_stage_chaser;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_userprofile;
    }

    @Override
    protected void initValues() {
        unreadCount = "0";
    }

    /**
     * headerTitle and btnBack are looked up inside layoutHeader, so layoutHeader must be assigned
     * before those two lookups.
     */
    @Override
    protected void findViews() {
        imgMemberBackground = (ImageView) findViewById(R.id.imgMemberBackground);
        layoutHeader = findViewById(R.id.layout_header);

        labUserName = (TextView) findViewById(R.id.labUserName);
        labMemberNumber = (TextView) findViewById(R.id.labMemberNumber);
        labValidUntil = (TextView) findViewById(R.id.labValidUntil);
        btnEarnedPoints = findViewById(R.id.btnEarnedPoints);
        labEarnedPoints = (TextView) findViewById(R.id.labEarnedPoints);

        btnPointHistory = findViewById(R.id.btnPointHistory);

        btnMyRewards = findViewById(R.id.btnMyRewards);
        labRewardsCount = (TextView) findViewById(R.id.labRewardsCount);
        btnMyEvents = findViewById(R.id.btnMyEvents);
        labEventsCount = (TextView) findViewById(R.id.labEventsCount);
        btnFriendsElements = findViewById(R.id.btnFriendsElements);
        btnLogout= findViewById(R.id.btnLogout);
        headerTitle = (TextView) layoutHeader.findViewById(R.id.header_title);

        btnBack = (ImageView) layoutHeader.findViewById(R.id.btn_left);

        labFriendsElementsTitle = (TextView) findViewById(R.id.labFriendsElementsTitle);
        btnStamps = findViewById(R.id.btnStamps);
        labStamps = (TextView) findViewById(R.id.labStamps);

        frame_cycle_content = (FrameLayout) findViewById(R.id.frame_cycle_content);
        frame_horizontal_voucher = (FrameLayout) findViewById(R.id.frame_horizontal_voucher);

    }


    /**
     * The loading indicator appears only when checkNetworkOnUIThread returns true, but autoLogin
     * is called either way. Its outcome arrives as a message on handler, where 111, 222 and 333
     * are handled.
     */
    protected void getUpdatedMemberInfo() {
        if (checkNetworkOnUIThread()) {
            showLoading(false);
        }
        MemberManager.autoLogin(this, NetworkManager.getInstance(), handler);
    }

    /**
     * Chooses the member by the current program and fills the profile from it. With no cached
     * member it requests a refresh and returns early, leaving buttons and fragments untouched
     * until handler message 111 calls it again.
     */
    @SuppressLint("SetTextI18n")
    private void setupMemberInfo() {

        // For FOE the validity label is INVISIBLE rather than GONE, so it keeps its layout space
        // while hidden.
        if (MemberManager.MEMBER_PROGRAM.FOE == MemberManager.getCurrentMemProgram(this)) {
            member = MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.FOE);
            labValidUntil.setVisibility(View.INVISIBLE);
        } else {
            member = MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.ELE_CLUB);
            labValidUntil.setVisibility(View.VISIBLE);
        }

        if (member != null) {
            headerTitle.setText(getResources().getString(R.string.profile_title));
            headerTitle.setTextColor(ContextCompat.getColor(this, StyleManager.getTitleColorResId(this)));
            btnBack.setImageResource(StyleManager.getBackIcon(this));

            labUserName.setText(member.getMemberName(PreferenceUtil2.getLanguage(this)));

            int memberNumberId;
            // foe
            if (MemberManager.MEMBER_PROGRAM.FOE == MemberManager.getCurrentMemProgram(this)) {
                memberNumberId = R.string.profile_member_number_title;
            } else {
                memberNumberId = R.string.member_number;
            }
            // The prefix string differs by program, and the member code is appended after a single
            // space.
            labMemberNumber.setText(getResources().getString(memberNumberId) + " " + member.getMemcode());
            imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));

            // The point balance is cut to an int before formatting, so a fractional part is
            // dropped. btnEarnedPoints stays GONE in both program branches further down, so this
            // text is not shown.
            labEarnedPoints.setText("" + NumberUtil.FormatInteger(member.getTotalpointbalance().intValue()));

            labValidUntil.setText(getResources().getString(R.string.profile_Valid_uniil_title) + " " + Member.getValiduntilWithFormat(member.getValiduntil()));
            // Starts the events and rewards badge requests. These requests run only when a member
            // was found.
            getMyEventDataFromAPICall();

            // A formatted value of "-1" is treated the same as empty, and the label is cleared.
            // The same test decides whether the FOE stamps button is shown below.
            String currentStampStr = NumberUtil.FormatInteger(member.getCurrentstamp());
            if (!TextUtils.isEmpty(currentStampStr) && !currentStampStr.equals("-1")) {
                labStamps.setText(currentStampStr);
            } else {
                labStamps.setText("");
            }

        } else {
            Logger.Rlog().d("updatememberinfo");

            // Returns immediately. If the refresh succeeds, the handler's 111 case re-enters this
            // method and repeats the lookup.
            getUpdatedMemberInfo();
            return;

        }

        // stamps and point history buttons depend on the member program
        if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            String currentStampStr = NumberUtil.FormatInteger(member.getCurrentstamp());
            if (!TextUtils.isEmpty(currentStampStr) && !currentStampStr.equals("-1")) {
                btnStamps.setVisibility(View.VISIBLE);
            } else {
                btnStamps.setVisibility(View.GONE);
            }

            btnPointHistory.setVisibility(View.GONE);
            btnEarnedPoints.setVisibility(View.GONE);
        } else {
            btnStamps.setVisibility(View.GONE);
            btnPointHistory.setVisibility(View.VISIBLE);
            btnEarnedPoints.setVisibility(View.GONE);
        }

        // The friends button shows only when a member exists for one program and the other program
        // is the opposite one. For example, an ELE_CLUB member exists and getOtherMemberProgram is
        // FOE. The title names the program that is not current.
        if (MemberManager.getOtherMemberProgram() != null) {

            if (MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.ELE_CLUB) != null &&
                    MemberManager.getOtherMemberProgram() == MemberManager.MEMBER_PROGRAM.FOE)

                btnFriendsElements.setVisibility(View.VISIBLE);

            else if (MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.FOE) != null &&
                    MemberManager.getOtherMemberProgram() == MemberManager.MEMBER_PROGRAM.ELE_CLUB)

                btnFriendsElements.setVisibility(View.VISIBLE);
            else
                btnFriendsElements.setVisibility(View.GONE);


            if (MemberManager.MEMBER_PROGRAM.FOE == MemberManager.getCurrentMemProgram(this))
                labFriendsElementsTitle.setText(R.string.profile_elements_club_title);
            else
                labFriendsElementsTitle.setText(R.string.profile_friends_elements_title);
        } else
            btnFriendsElements.setVisibility(View.GONE);

        // The two fragments exist only outside FOE. replace is used, so a second run of
        // setupMemberInfo swaps in new instances instead of stacking them.
        if (!MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            MemberPointTracerFragment pointTracerFragment = new MemberPointTracerFragment();

            ft.replace(R.id.frame_cycle_content, pointTracerFragment, "tag1");
            MemberHorizontalRewardsFragment pointStageTracerFragment = new MemberHorizontalRewardsFragment();
            ft.replace(R.id.frame_horizontal_voucher, pointStageTracerFragment, "tag2");
            ft.commit();
        }
    }

    /**
     * Result codes 10134 and 10135 rebuild both fragments with fresh instances so they reload.
     * Unlike setupMemberInfo, this path does not check the current program.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 10134
                || resultCode == 10135) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            MemberPointTracerFragment pointTracerFragment = new MemberPointTracerFragment();
            ft.replace(R.id.frame_cycle_content, pointTracerFragment, "tag1");

            MemberHorizontalRewardsFragment pointStageTracerFragment = new MemberHorizontalRewardsFragment();
            ft.replace(R.id.frame_horizontal_voucher, pointStageTracerFragment, "tag2");
            ft.commit();
        }
    }


    /**
     * The badge shows only for a positive count, e.g. 3 shows "3" and 0 hides it. Under FOE a
     * count of exactly 0 hides the whole events button. Every other case keeps the button visible.
     */
    private void showEventNum(int i) {
        labEventsCount.setVisibility(View.GONE);
        if (i > 0) {
            labEventsCount.setText(String.valueOf(i));
            labEventsCount.setVisibility(View.VISIBLE);
        }
        // hide events for foe
        if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE) && i == 0)
            btnMyEvents.setVisibility(View.GONE);
        else
            btnMyEvents.setVisibility(View.VISIBLE);
    }

    /**
     * Sends two requests with no link between them: the unread events count, and the
     * coupons-then-gifts chain for the rewards badge.
     */
    private void getMyEventDataFromAPICall() {
        NetworkManager.getInstance().getEventsUnreadCount(this,
                (List<Object> response) -> {
                    // An empty or missing response leaves the badge in its current state. Only the
                    // error callback forces showEventNum(0).
                    if (response == null || response.size() < 1) {
                        Logger.Rlog().e("getEventsUnreadCount response == null || response.size() < 1");
                        return;
                    }
                    // The first element is cast to String and parsed as a base-10 integer.
                    unreadCount = (String) response.get(0);
                    showEventNum(Integer.parseInt(unreadCount, 10));
                },
                error -> {
                    Logger.Rlog().d(" getEventsUnreadCount fail");
                    showEventNum(0);
                });
        // rewards api
        NetworkManager.getInstance().getRewardMyECoupons(this,
                (RewardECoupon.RewardECouponWrapperResponse response) -> {

                    final List<?> coupons = response.ecouponsList.ECoupon;
                    // The reserved-gifts request is sent only after the coupons request succeeds,
                    // so the badge can add both lists.
                    NetworkManager.getInstance().getRewardMyReservedGift(this,
                            (RewardGift.RewardRedeemedGiftWrapperResponse gifts_response) -> {

                                final List<RewardGift> gifts = gifts_response.giftsList.Gift;
                                // Each list adds its size only when it is non-null and not empty.
                                // For example, 2 coupons and a null gift list give 2.
                                int _rewards_num = 0;
                                if (null != coupons && coupons.size() > 0) {
                                    _rewards_num = _rewards_num + coupons.size();
                                }
                                if (null != gifts && gifts.size() > 0) {
                                    _rewards_num = _rewards_num + gifts.size();
                                }
                                int final_rewards_num = _rewards_num;

                                if (final_rewards_num <= 0) {
                                    labRewardsCount.setVisibility(View.GONE);
                                } else {
                                    // Totals from 1 to 10 show as-is, e.g. 7 shows "7". Any total
                                    // above 10 shows "9+", e.g. 12 shows "9+".
                                    labRewardsCount.setText("" + (final_rewards_num <= 10 ? final_rewards_num : 9) + (final_rewards_num <= 10 ? "" : "+"));
                                    labRewardsCount.setVisibility(View.VISIBLE);
                                }
                            },
                            error -> {// 19
                                // The three error callbacks run in the order NetworkManager passes
                                // them. The first shows login error 19, the second shows a
                                // non-retry dialog and the third shows a retry dialog. Each one
                                // hides the loading indicator.
                                showLoginErrorMsg(19, true);
                                hideLoading(false);
                            },
                            error -> {
                                showRetryDialogGeneric(false, retryCallback);
                                hideLoading(false);
                            },
                            error -> {// retry
                                showRetryDialogGeneric(true, retryCallback);
                                hideLoading(false);
                            }
                    );

                },
                error -> {// 19
                    // Same three-way error handling for the coupons request. A coupon failure
                    // means gifts are never requested.
                    showLoginErrorMsg(19, true);
                    hideLoading(false);
                },
                error -> {
                    showRetryDialogGeneric(false, retryCallback);
                    hideLoading(false);
                },
                error -> {// retry
                    showRetryDialogGeneric(true, retryCallback);
                    hideLoading(false);
                }
        );
    }


    /**
     * Receives the autoLogin result on this activity's thread. Each case hides loading before
     * acting. Returning false lets the Handler's own handleMessage also run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Process message
            switch (msg.what) {
                case 111: {
                    // handle success call back
                    hideLoading(false);
                    // Re-enters setupMemberInfo now that a member should be cached.
                    setupMemberInfo();

                }
                break;
                case 222: {
                    // handle fail call back
                    hideLoading(false);
                    // Unboxes msg.obj as the error code, so the sender must put an Integer there.
                    int errcode = (int) msg.obj;
                    showLoginErrorMsg(errcode);

                }
                break;
                case 333: {
                    hideLoading(false);
                    // Case 333 sends the user to change their password instead of showing the
                    // profile.
                    goChangePwd();
                }
                break;
            }
            return false;
        }
    });


    /**
     * Used by the retry dialogs. positive does nothing. negative restarts MainActivity in a new,
     * cleared task and closes this screen.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
        }

        @Override
        public void negative() {
            Intent intent = new Intent(UserProfileActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            UserProfileActivity.this.finish();
        }
    };

    /**
     * The badges are hidden here, after setupMemberInfo. Only showEventNum and the rewards
     * callback make them visible again.
     */
    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        setupMemberInfo();
        labRewardsCount.setVisibility(View.GONE);
        labEventsCount.setVisibility(View.GONE);


        initOnClick();

    }

    private void initOnClick() {

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        btnPointHistory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                EventLoger.logEvent("CLICK_EARN_HISTORY", null);
                startActivity(new Intent(UserProfileActivity.this, PointHistoryListActivity.class));
            }
        });
        btnMyRewards.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = RewardsMyGiftsActivity.newInstance(UserProfileActivity.this, 0);
                startActivity(intent);
            }
        });
        btnMyEvents.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent event_intent = EventActivity.newInstance(UserProfileActivity.this, 1);
                startActivity(event_intent);
            }
        });
        // Returns to MainActivity with CLEAR_TOP and an extra asking it to switch program, then
        // closes this screen.
        btnFriendsElements.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_FOE", true);
                startActivity(intent);
                UserProfileActivity.this.finish();
            }
        });
        btnLogout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {


                // Clears stored news read ids only if some are stored, then logs the logout with
                // the current program tier.
                if (PreferenceUtil2.getNewsReadIds(UserProfileActivity.this) != null)
                    PreferenceUtil2.setNewsReadIds(UserProfileActivity.this, null);
                Map<String, String> logout = new HashMap<>();
                logout.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(UserProfileActivity.this));
                EventLoger.logEvent("LOGOUT", logout);

                Member member = MemberManager.getMember(UserProfileActivity.this);
                // With no cached member, only local login preferences are cleared. Otherwise the
                // server logout is sent with memberid, sessionkey and, if present, othermemberids.
                if (null == member) {// clean any local storage
                    MemberManager.clearMemberLoginPreference(UserProfileActivity.this);
                    logoutUserAndGoWelcomePage();
                } else {// do logout api call

                    MemberManager.MyRequestParams params = new MemberManager.MyRequestParams();
                    params.put("memberid", member.getMemberid());
                    params.put("sessionkey", member.getSessionkey());

                    String othermemberids = MemberManager.getOtherMemberIds(UserProfileActivity.this);
                    if (!TextUtils.isEmpty(othermemberids))
                        params.put("othermemberids", othermemberids);
                    Logger.Rlog().d("msg:) logout");

                    // Both callbacks are empty, and the welcome page opens right after sending.
                    // The server's answer never affects navigation.
                    NetworkManager.getInstance().logout(UserProfileActivity.this, params,

                            (String response) -> {

                            },
                            error -> {
                            });

                    logoutUserAndGoWelcomePage();
                }
            }
        });

    }

    /**
     * Closes the screen the same way as the header back button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
