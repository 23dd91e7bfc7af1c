/*
 * Shows the detail page for one reward in one of four modes (eligible, reserved gift, e-coupon or
 * history), based on the Reward and optional layout choice passed through newInstance. bindEvents
 * ends in initDetails, which hides the three included layouts, records the mode in
 * rewardDetailType and calls the matching refreshReward* method to fill one of them. When
 * onDBNoNeedUpdate or onDBUpdated runs, refreshList fetches the matching list from NetworkManager,
 * finds the same entry by ID, swaps it into reward and redraws, or finishes if the entry is gone.
 * Popups and the passcode screen all use request code 10133, and onActivityResult passes their
 * results back to the caller. The fields reward, datetime and bottomTNCDefaultY are shared by all
 * render paths.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityRewardsDetailBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.RewardGift;
import com.fenbetec.elementsent.model.RewardHistory;
import com.fenbetec.elementsent.model.RewardRedeemResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

import net.glxn.qrgen.android.QRCode;

public class RewardsDetailActivity extends BaseCheckDbActivity {

    /**
     * The layout constants double as rewardDetailType values. GIFT=1, COUPON=2 and HISTORY=3 match
     * the codes in the comment on rewardDetailType below.
     */
    public static final int LAYOUT_TO_SHOW_GIFT = 1;
    public static final int LAYOUT_TO_SHOW_COUPON = 2;
    public static final int LAYOUT_TO_SHOW_HISTORY = 3;
    /**
     * Means "infer from the reward". initDetails also stores this same -1 as rewardDetailType for
     * the eligible mode, so -1 has both meanings.
     */
    public static final int LAYOUT_TO_SHOW_DEFAULT = -1;

    /**
     * Set as this activity's result after any redeem attempt that reaches the server. It is also
     * passed up unchanged when a 10133 child returns it, without finishing this page.
     */
    public static final int RESULT_CODE_SELECT_DATE_QUIT_AND_REFRESH = 2;

    /**
     * Read from the "reward" extra in initDetails. The list refresh callbacks replace its
     * eligible, coupon, gift or history sub-object with the server's latest copy, so each render
     * reads fresh data.
     */
    Reward reward;
    /**
     * Server time string taken from the extras (or "" when absent) and overwritten by every list
     * response. It feeds the membership expiry check, the popups and QR code generation, so a
     * stale value changes which buttons are dimmed and what the QR code encodes.
     */
    String datetime;
    /**
     * When false, refreshRewardHistory hides the points/stamps requirement block for rewards
     * without a gift. refreshRewardGift reads the next flag the same way.
     */
    boolean isHistoryShowPointLayout = false;
    boolean isReservedShowPointLayout = false;

    ActivityRewardsDetailBinding mBinding;

    private RewardRedeemResponse rewardRedeemResponse;
    /**
     * -2 is the unresolved state. It stays -2 when the intent has no reward or the reward has no
     * sub-object, and then refreshList matches no branch and does nothing.
     */
    private int rewardDetailType = -2; // -1 : eligible list, 1 : gift reserved list, 2 : coupon list, 3 : history list
    /**
     * True until the first onResume, so the coupon page is drawn from onResume only once, on first
     * display.
     */
    private boolean isInit = true;
    /**
     * Opens the reserved popup for this coupon when an update broadcast names the same redemption
     * ID. It only receives while registered, which onResume does in coupon mode and onPause
     * undoes.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.fenbetec.elementsent.update.coupon")) {
                String promotionRedemptionID = intent.getStringExtra("KEY_COUPON_PROMOTION_REDEMPTION_ID");
                String couPromotionRedemptionID = null;

                if (reward != null && reward.getRewardECoupon() != null)
                    couPromotionRedemptionID = reward.getRewardECoupon().promotionRedemptionID;

                // Both IDs must be present and equal, ignoring case. Broadcasts about other
                // coupons, or arriving before reward has a coupon, are ignored.
                if (promotionRedemptionID != null && couPromotionRedemptionID != null && promotionRedemptionID.equalsIgnoreCase(couPromotionRedemptionID)) {
                    // The popup result comes back through onActivityResult under request code
                    // 10133, like the other child screens here.
                    Intent intent2 = RewardsGiftReservedPopUpActivity.newInstance(RewardsDetailActivity.this, null, reward, null, datetime, null);
                    startActivityForResultTransition(intent2, 10133);
                }
            }
        }
    };

    /**
     * Copied from the "layoutToShow" extra in initDetails. It defaults to LAYOUT_TO_SHOW_DEFAULT
     * when the extra is absent.
     */
    int layoutToShow = -1;

    /**
     * Without a layout extra, initDetails reads -1 and infers the mode from whichever reward
     * sub-object is set. The "datetime" extra is added only when non-null, so the receiver falls
     * back to "".
     */
    public static Intent newInstance(Activity host, Reward reward, String datetime) {
        Intent result = new Intent(host, RewardsDetailActivity.class);
        result.putExtra("reward", reward);
        if (datetime != null) {
            result.putExtra("datetime", datetime);
        }
        return result;
    }

    /**
     * Forces a mode instead of inferring it. initDetails draws only GIFT and HISTORY itself;
     * COUPON (2) is drawn by the first onResume, and other values draw nothing.
     */
    public static Intent newInstance(Activity host, Reward reward, int layoutToShow, String datetime) {
        Intent result = new Intent(host, RewardsDetailActivity.class);
        result.putExtra("reward", reward);
        result.putExtra("layoutToShow", layoutToShow);
        if (datetime != null) {
            result.putExtra("datetime", datetime);
        }
        return result;
    }

    @Override
    protected void findViews() {
        // mBinding is used only to set the member background image in bindEvents. Every other view
        // is looked up with findViewById.
        mBinding = DataBindingUtil.bind(getContentView());

        findHeaderView();
        setRightBtnProfile(this);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // initDetails runs last, after the header title has been set to autofit and the back
        // button wired, because it immediately renders the page and sets the header text.
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));

        initMemberDiscrimination(savedInstanceState);
        initTopBarButtons(savedInstanceState);
        initDetails(savedInstanceState);
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected int getLayoutId() {
        MemberManager.getCurrentMemProgram(RewardsDetailActivity.this);
        return R.layout.activity_rewards_detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10133) {
            if (resultCode == RESULT_CODE_SELECT_DATE_QUIT_AND_REFRESH) {
                setResult(resultCode);
            } else if (resultCode != 10133 && resultCode != RESULT_CANCELED) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("reward", reward);
                b.putString("datetime", datetime);
                intent.putExtras(b);
                setResult(resultCode, intent);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered on every resume in coupon mode and removed in every onPause.
        // LocalBroadcastManager ignores unregistering a receiver it does not hold, so onPause is
        // harmless in other modes.
        if (rewardDetailType == 2) { // register local broadcast receiver
            IntentFilter intentFilter = new IntentFilter("com.fenbetec.elementsent.update.coupon");
            LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, intentFilter);
        }

        if (isInit) {
            isInit = false;
            // Coupon mode with an explicit layout value gets no render in initDetails, so this
            // first-resume call is what draws it. In the inferred coupon case it draws the page a
            // second time.
            if (rewardDetailType == 2) { // refresh the coupon details
                refreshRewardECoupon();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so no coupon broadcast is handled while the
        // page is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so any result already set through setResult is what the
        // caller receives.
        finish();
    }

    @Override
    protected void onDBNoNeedUpdate() {
        // Whether or not the local database needed an update, the page is re-fetched from the
        // server so the shown reward reflects current data.
        hideLoading(true);
        refreshList();
    }

    @Override
    protected void onDBUpdated() {
        hideLoading(true);
        refreshList();
    }

    /**
     * Fetches the eligible list and looks for the entry whose PromotionDetailID matches reward's,
     * ignoring case. Only a match with Quota above 0 is copied into reward and redrawn. A missing
     * ID, no match or a zero quota closes the page.
     */
    private void refreshEligibleListAndCheckRewardExist() {
        showLoading(false);
        // main screen > reward list eligible
        NetworkManager.getInstance().getRewardEligible(this, new Callback<RewardEligible.RewardEligibleWrapperResponse>() {
            @Override
            public void execute(RewardEligible.RewardEligibleWrapperResponse response) {
                List<RewardEligible> rewardList = response.rewards.EligibleRewards;
                // Stored before any checks, so datetime advances even when the page ends up
                // finishing.
                datetime = response.datetime; // update datetime reference
                // A null list skips validation and redrawing entirely; only the loading indicator
                // is hidden.
                if (rewardList != null) {
                    String promotionDetailID = null;

                    if (reward != null)
                        promotionDetailID = reward.getPromotion_detail_id();

                    // An empty or missing promotion detail ID cannot be matched, so the page
                    // closes rather than showing stale data. The early return skips the
                    // hideLoading call below.
                    if (TextUtils.isEmpty(promotionDetailID)) {
                        finish();
                        return;
                    }

                    boolean isAvailable = false;
                    // Stops at the first ID match even when its quota is used up. Example: a
                    // matching entry with Quota 0 leaves isAvailable false, so the page finishes
                    // instead of scanning further.
                    for (RewardEligible r : rewardList) {
                        if (promotionDetailID.equalsIgnoreCase(r.PromotionDetailID)) {
                            if (r.Quota > 0) {
                                isAvailable = true;
                                reward.setRewardEligible(r);
                            }
                            break;
                        }
                    }

                    if (isAvailable) {
                        refreshRewardEligible();
                    } else {
                        finish();
                        return;
                    }
                }

                hideLoading(false);
            }
        }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
    }

    /**
     * Same pattern as the eligible refresh, but for the member's e-coupons. The match key is
     * promotionRedemptionID and there is no quota check, so any matching coupon is copied into
     * reward and redrawn.
     */
    private void refreshCouponListAndCheckRewardExist() {
        showLoading(false);
        // main screen > reward list e-coupons
        NetworkManager.getInstance().getRewardMyECoupons(this, new Callback<RewardECoupon.RewardECouponWrapperResponse>() {
            @Override
            public void execute(RewardECoupon.RewardECouponWrapperResponse response) {
                List<RewardECoupon> rewardList = response.ecouponsList.ECoupon;
                datetime = response.datetime; // update datetime reference
                if (rewardList != null) {
                    String promotionRedemptionID = null;

                    if (reward != null && reward.getRewardECoupon() != null)
                        promotionRedemptionID = reward.getRewardECoupon().promotionRedemptionID;

                    // Also reached when reward has no coupon sub-object, since the ID then stays
                    // null.
                    if (TextUtils.isEmpty(promotionRedemptionID)) {
                        finish();
                        return;
                    }

                    boolean isAvailable = false;
                    for (RewardECoupon r : rewardList) {
                        if (promotionRedemptionID.equalsIgnoreCase(r.promotionRedemptionID)) {
                            isAvailable = true;
                            reward.setRewardECoupon(r);
                            break;
                        }
                    }

                    if (isAvailable) {
                        refreshRewardECoupon();
                    } else {
                        finish();
                        return;
                    }
                }

                hideLoading(false);
            }
        }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
    }

    /**
     * Same pattern for reserved gifts. A gift whose promotionRedemptionID matches, ignoring case,
     * replaces reward's gift and is redrawn; otherwise the page finishes.
     */
    private void refreshReservedGiftListAndCheckRewardExist() {
        showLoading(false);
        // main screen > reward list reserved gift
        NetworkManager.getInstance().getRewardMyReservedGift(this, new Callback<RewardGift.RewardRedeemedGiftWrapperResponse>() {
            @Override
            public void execute(RewardGift.RewardRedeemedGiftWrapperResponse response) {
                List<RewardGift> rewardList = response.giftsList.Gift;
                datetime = response.datetime; // update datetime reference
                if (rewardList != null) {
                    String promotionRedemptionID = null;

                    if (reward != null && reward.getRewardGift() != null)
                        promotionRedemptionID = reward.getRewardGift().promotionRedemptionID;

                    if (TextUtils.isEmpty(promotionRedemptionID)) {
                        finish();
                        return;
                    }

                    boolean isAvailable = false;
                    for (RewardGift r : rewardList) {
                        if (promotionRedemptionID.equalsIgnoreCase(r.promotionRedemptionID)) {
                            isAvailable = true;
                            reward.setRewardGift(r);
                            break;
                        }
                    }

                    if (isAvailable) {
                        refreshRewardGift();
                    } else {
                        finish();
                        return;
                    }
                }

                hideLoading(false);
            }
        }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
    }

    /**
     * Same pattern for redemption history, but entries are matched by referenceNo instead of a
     * promotion ID.
     */
    private void refreshHistoryListAndCheckRewardExist() {
        showLoading(false);

        // main screen > reward list history gift
        NetworkManager.getInstance().getRewardHistories(this, new Callback<RewardHistory.RewardHistoryWrapperResponse>() {
            @Override
            public void execute(RewardHistory.RewardHistoryWrapperResponse response) {
                List<RewardHistory> rewardList = response.redemptionHistoryList.RedemptionHistory;
                datetime = response.datetime; // update datetime reference
                if (rewardList != null) {
                    String referenceNo = null;

                    if (reward != null && reward.getRewardHistory() != null)
                        referenceNo = reward.getRewardHistory().referenceNo;

                    if (TextUtils.isEmpty(referenceNo)) {
                        finish();
                        return;
                    }

                    boolean isAvailable = false;
                    for (RewardHistory r : rewardList) {
                        if (referenceNo.equalsIgnoreCase(r.referenceNo)) {
                            isAvailable = true;
                            reward.setRewardHistory(r);
                            break;
                        }
                    }

                    if (isAvailable) {
                        refreshRewardHistory();
                    } else {
                        finish();
                        return;
                    }
                }

                hideLoading(false);
            }
        }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
    }

    /**
     * Shared auth failure handler for all four list refreshes. It shows the login error message
     * with code 19, passing true.
     */
    public Callback<APIResult> onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult exception) {
            showLoginErrorMsg(19, true);
            hideLoading(false);
        }
    };

    /**
     * Server-reported errors get the generic retry dialog with false. Transport failures below
     * pass true. Both retry through retryCallback.
     */
    public Callback<APIResult> onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult exception) {
            showRetryDialogGeneric(false, retryCallback);
            hideLoading(false);
        }
    };

    public Callback<Exception> onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception exception) {
            showRetryDialogGeneric(true, retryCallback);
            hideLoading(false);
        }
    };

    /**
     * Retry runs refreshList again, which rechecks connectivity first. Declining clears the task
     * and restarts MainActivity, so no earlier screen remains underneath.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            refreshList();
        }

        @Override
        public void negative() {
            Intent intent = new Intent(RewardsDetailActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Picks the list refresh that matches rewardDetailType. For -2 or any other value nothing is
     * fetched and the loading indicator shown earlier is not changed here. Without network, the
     * retry dialog is shown instead of making a call.
     */
    private void refreshList() {
        Logger.Rlog().d("couponDetail: refreshList");
        if (ContextUtil.isNetworkAvailable(this)) {
            if (rewardDetailType == -1) {
                refreshEligibleListAndCheckRewardExist();
            } else if (rewardDetailType == 2) {
                refreshCouponListAndCheckRewardExist();
            } else if (rewardDetailType == 1) {
                refreshReservedGiftListAndCheckRewardExist();
            } else if (rewardDetailType == 3) {
                refreshHistoryListAndCheckRewardExist();
            }
        } else
            showRetryDialogGeneric(true, retryCallback);
    }

    //FOE : Member discrimination - set different background for visual
    void initMemberDiscrimination(Bundle savedInstanceState) {
        // For the FOE program, the background is set on the first child of the content frame,
        // which is the root of the inflated layout. A missing child is skipped.
        if (MemberManager.getCurrentMemProgram(RewardsDetailActivity.this) == MemberManager.MEMBER_PROGRAM.FOE) {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (rootView != null)
                rootView.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
        }

        // Shrinks long header titles to fit one line, down to 12dp, before any refresh method sets
        // the title text.
        AutofitHelper.create(tvHeaderTitle).
                setMaxLines(1).
                setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    }

    void initTopBarButtons(Bundle savedInstanceState) {
        // The back arrow just finishes, the same as the system back key.
        btnLeft.setImageResource(StyleManager.getBackIcon(this));

        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the extras and decides which of the three included layouts to show. It sets
     * rewardDetailType, which refreshList, onResume and the coupon receiver all depend on later.
     */
    void initDetails(Bundle savedInstanceState) {
        Logger.Rlog().d("BaseActivity", "initDetails");

        Bundle arg = getIntent().getExtras();
        if (null != arg) {
            reward = (Reward) arg.getSerializable("reward");
            this.layoutToShow = arg.getInt("layoutToShow", LAYOUT_TO_SHOW_DEFAULT);
            // A missing datetime extra becomes "", not null, so later consumers always get a
            // string.
            datetime = arg.getString("datetime", "");
            Logger.Rlog().d("BaseActivity", "Reward = " + new Gson().toJson(reward));
            Logger.Rlog().d("BaseActivity", "layoutToShow = " + this.layoutToShow);
            Logger.Rlog().d("BaseActivity", "datetime = " + datetime);
        }

        if (null != reward) {
            // load layout according to params

            View v = findViewById(R.id.layout_include_general);
            // All three includes start hidden, so only the one made visible by the chosen refresh
            // method appears.
            View v2 = findViewById(R.id.layout_include_result);
            View v3 = findViewById(R.id.layout_include_ecoupon);
            v.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            // A local copy is used so the inferred value never overwrites the layoutToShow field.
            int layoutToShow = this.layoutToShow;
            // Inference order is eligible, then gift, then coupon, then history. Example: a reward
            // with both a gift and a coupon set is shown in gift mode (rewardDetailType 1). A
            // reward with none set leaves rewardDetailType at -2.
            if (layoutToShow == LAYOUT_TO_SHOW_DEFAULT) {
                if (reward.getRewardEligible() != null) {
                    layoutToShow = LAYOUT_TO_SHOW_DEFAULT;
                    rewardDetailType = layoutToShow;
                    refreshRewardEligible();
                } else if (reward.getRewardGift() != null) {
                    layoutToShow = LAYOUT_TO_SHOW_GIFT;
                    rewardDetailType = layoutToShow;
                    refreshRewardGift();
                } else if (reward.getRewardECoupon() != null) {
                    layoutToShow = LAYOUT_TO_SHOW_COUPON;
                    rewardDetailType = layoutToShow;
                    refreshRewardECoupon();
                } else if (reward.getRewardHistory() != null) {
                    layoutToShow = LAYOUT_TO_SHOW_HISTORY;
                    rewardDetailType = layoutToShow;
                    refreshRewardHistory();
                }
            } else {
                // The explicit value is trusted as the mode without checking the reward's
                // sub-objects. Only GIFT and HISTORY are drawn here; COUPON is drawn by the first
                // onResume.
                rewardDetailType = layoutToShow;
                switch (layoutToShow) {
                    case LAYOUT_TO_SHOW_GIFT:
                        refreshRewardGift();
                        break;
                    case LAYOUT_TO_SHOW_HISTORY:
                        refreshRewardHistory();
                        break;
                }
            }
        } else {
            // Show error
            Toast.makeText(this, "No reward data!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the general layout for a reward the member can still obtain. The requirement badge,
     * buttons and dimming depend on reward type, category, membership expiry and affordability.
     */
    void refreshRewardEligible() {
        // An empty header means this is the first render of the page. The view event is logged
        // only then, not when a network refresh redraws the same page.
        if (tvHeaderTitle != null) {
            if (TextUtils.isEmpty(tvHeaderTitle.getText())) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
                EventLoger.logEvent("VIEW_REWARD_DETAIL", param);
            }
        }

        tvHeaderTitle.setText(R.string.rewards_gift_details);
        View v = findViewById(R.id.layout_include_general);
        v.setVisibility(View.VISIBLE);

        ImageView imageView = ((ImageView) v.findViewById(R.id.image));
        TextView tvName = ((TextView) v.findViewById(R.id.name));
        TextView tvStampsLabel = ((TextView) v.findViewById(R.id.stamps_label));
        TextView tvStamps = ((TextView) v.findViewById(R.id.stamps));
        TextView tvRemptionPeriod = ((TextView) v.findViewById(R.id.redemption_period));
        TextView tvDesc = ((TextView) v.findViewById(R.id.desc));
        ElementsAdvButton btnRedeem = ((ElementsAdvButton) v.findViewById(R.id.btn_redeem));
        ElementsAdvButton btnRsvNow = (ElementsAdvButton) v.findViewById(R.id.btn_rsv_now);
        TextView tvTc = ((TextView) v.findViewById(R.id.tc));
        TextView tvState = ((TextView) v.findViewById(R.id.state));
        View layoutPointReq = (View) v.findViewById(R.id.layout_point_req);
        View llStatusLabel = v.findViewById(R.id.ll_status_label);
        View llRewardsDate = v.findViewById(R.id.ll_rewards_date);

        View tncContainer = v.findViewById(R.id.container_tnc);
        ImageView tncExpand = (ImageView) v.findViewById(R.id.imv_tnc_expand);
        TextView tvTnc = (TextView) v.findViewById(R.id.tc);

        ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
        View bottomTnc = v.findViewById(R.id.bottomTnc);
        View tncLine = v.findViewById(R.id.bottomTncLine);

        // The status label and date row belong to the history and gift modes and are kept hidden
        // here.
        llStatusLabel.setVisibility(View.GONE);
        llRewardsDate.setVisibility(View.GONE);

        tvName.setText(reward.getName(this));
        tvDesc.setText(reward.getDesc(this));
        tvTc.setText(reward.getTc(this));

        reward.displayImage(imageView, this);

        // Points rewards get a badge background by tier combination; PLATINUM_DIAMOND reuses the
        // diamond drawable. Stamp rewards get the stamp background. Any other type hides the
        // badge.
        if (reward.getRewardType() == Reward.RewardType.POINT) {
            layoutPointReq.setVisibility(View.VISIBLE);
            tvStampsLabel.setText(getString(R.string.rewards_points));
            tvStamps.setText("" + NumberUtil.FormatInteger(reward.getPoint_req()));

            if (reward.getRewardTierCombination() == Reward.RewardTierCombination.PLATINUM) {
                layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_plarinum_background);
            } else if (reward.getRewardTierCombination() == Reward.RewardTierCombination.DIAMOND) {
                layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_diamond_background);
            } else if (reward.getRewardTierCombination() == Reward.RewardTierCombination.PLATINUM_DIAMOND) {
                layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_diamond_background);
            } else {
                layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_background);
            }
        } else if (reward.getRewardType() == Reward.RewardType.STAMP) {
            layoutPointReq.setVisibility(View.VISIBLE);
            tvStampsLabel.setText(getString(R.string.rewards_stamps));
            tvStamps.setText("" + NumberUtil.FormatInteger(reward.getStamp_req()));
            layoutPointReq.setBackgroundResource(R.drawable.reward_item_stamp_background);
        } else {
            layoutPointReq.setVisibility(View.GONE);
            tvStampsLabel.setText("");
            tvStamps.setText("");
        }

        // Everything is hidden first; the category check below turns on at most one button.
        tvRemptionPeriod.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        btnRedeem.setVisibility(View.GONE);
        btnRsvNow.setVisibility(View.GONE);

        // GIFT shows Reserve Now, which opens the pickup date popup. ECOUPON and EVOUCHER show
        // Redeem, which asks for confirmation first. Any other category shows neither and only
        // marks both buttons dimmed.
        boolean isDim = false;
        if (reward.getRewardCategory() == Reward.RewardCategory.GIFT) {
            btnRsvNow.setVisibility(View.VISIBLE);
            btnRsvNow.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Taps do nothing while the reward is not eligible and affordable. The button
                    // is also dimmed in that case below.
                    if (reward.isEligibleAndAffordable(RewardsDetailActivity.this)) {
                        Intent intent = RewardsGiftReservePickupDatePopUpActivity.newInstance(RewardsDetailActivity.this, reward, reward.rewardEligible, datetime);
                        startActivityForResultTransition(intent, 10133);
                    }
                }
            });
        } else if (reward.getRewardCategory() == Reward.RewardCategory.ECOUPON || reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER) {
            btnRedeem.setVisibility(View.VISIBLE);
            btnRedeem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The confirmation text is chosen by type and category. STAMP rewards quote
                    // stamp_req; every other type quotes point_req. EVOUCHER uses its own strings.
                    // Example: a STAMP EVOUCHER needing 1000 stamps gives the evoucher stamp
                    // string formatted with FormatInteger(1000).
                    String msg = reward.getRewardType() == Reward.RewardType.STAMP ? (reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER ? String.format(getString(R.string.evoucher_confirm_redeem_ecoupon_now_stamp), "" + NumberUtil.FormatInteger(reward.getStamp_req())) : String.format(getString(R.string.rewards_confirm_redeem_ecoupon_now_stamp), "" + NumberUtil.FormatInteger(reward.getStamp_req())))
                            : (reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER ? String.format(getString(R.string.evoucher_confirm_redeem_ecoupon_now_point), "" + NumberUtil.FormatInteger(reward.getPoint_req())) : String.format(getString(R.string.rewards_confirm_redeem_ecoupon_now_point), "" + NumberUtil.FormatInteger(reward.getPoint_req())));
                    new AlertDialog.Builder(RewardsDetailActivity.this)
                            .setMessage(msg)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // askRedeem checks expiry and affordability again at confirm
                                    // time, since they may have changed while the dialog was open.
                                    askRedeem();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();

                }
            });
        } else {
            isDim = true;
        }

        // Buttons are dimmed when the category has no action, when membership has expired relative
        // to the server datetime, or when the reward is not eligible and affordable. Otherwise
        // they are solid.
        if (isDim) {
            btnRedeem.setType(ElementsAdvButton.Type.SOLID_DIM);
            btnRsvNow.setType(ElementsAdvButton.Type.SOLID_DIM);
        } else {
            if (MemberManager.isEleMemExpired(this, datetime) || !reward.isEligibleAndAffordable(this)) {
                btnRedeem.setType(ElementsAdvButton.Type.SOLID_DIM);
                btnRsvNow.setType(ElementsAdvButton.Type.SOLID_DIM);
            } else {
                MemberManager.getCurrentMemProgram(RewardsDetailActivity.this);
                btnRedeem.setType(ElementsAdvButton.Type.SOLID);
                btnRsvNow.setType(ElementsAdvButton.Type.SOLID);
            }
        }

        // Tapping the T&C header toggles by current visibility of the T&C text. Visible collapses
        // it and hidden expands it, with animation because isUserAction is true.
        tncContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isShowingTnc = (tvTnc.getVisibility() == View.VISIBLE);
                if (isShowingTnc) {
                    setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                } else {
                    setTncExpand(true, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                }
            }
        });

        // A one-shot layout listener records the bottom T&C panel's Y after the first layout and
        // then removes itself. setTncExpand sizes the scroll view from that value, so it stays 0
        // until layout has happened.
        bottomTnc.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomTNCDefaultY = (int) bottomTnc.getY();
                        bottomTnc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.Rlog().i("refreshRewardEligible: onGlobalLayout: bottomTNCDefaultY = " + bottomTNCDefaultY);
                    }
                });

        // Starts collapsed with no animation, putting the panel at the parent's bottom with the
        // scroll view above it.
        setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, false);
    }

    /**
     * Used for passcode-based coupons. The shared request code 10133 routes its result through
     * onActivityResult like the popups.
     */
    private void goPasscodePage() {
        Intent i = RedeemCouponPasscodeActivity.newInstance(this, reward);
        startActivityForResult(i, 10133);
    }

    /**
     * Called from the redeem confirmation. If membership has expired it shows the account-expired
     * notice, dims Redeem and stops. If the reward is not eligible and affordable it only dims
     * Redeem. Otherwise it logs the submit event and calls tryRedeem.
     */
    void askRedeem() {
        if (MemberManager.isEleMemExpired(this, datetime)) {
            showAccExpCannotEarn();

            View v = findViewById(R.id.layout_include_general);
            ElementsAdvButton btnRedeem = ((ElementsAdvButton) v.findViewById(R.id.btn_redeem));
            btnRedeem.setType(ElementsAdvButton.Type.SOLID_DIM);
            return;
        }

        if (!reward.isEligibleAndAffordable(this)) {
            View v = findViewById(R.id.layout_include_general);
            ElementsAdvButton btnRedeem = ((ElementsAdvButton) v.findViewById(R.id.btn_redeem));
            btnRedeem.setType(ElementsAdvButton.Type.SOLID_DIM);
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
        EventLoger.logEvent("SUBMIT_REWARD_REDEEM", param);

        tryRedeem();
    }

    /**
     * Sends a redeem request for reward.rewardEligible's PromotionDetailID, so it relies on
     * rewardEligible being set, as it is on the eligible page. POINT rewards pass the
     * not-enough-points message id; every other type passes the stamps one.
     */
    void tryRedeem() {
        showLoading(false);
        Integer error_msg = reward.getRewardType() == Reward.RewardType.POINT ? R.string.rewards_redeem_err_not_enough_pt_redeem : R.string.rewards_redeem_err_not_enough_st_redeem;
        NetworkManager.getInstance().redeemReward(this, reward.rewardEligible.PromotionDetailID, null, error_msg, new Callback<RewardRedeemResponse>() {
            @Override
            public void execute(RewardRedeemResponse response) {
                // Setting result 2 before the popup opens means the caller is told to refresh even
                // if this page is later closed with back.
                setResult(RESULT_CODE_SELECT_DATE_QUIT_AND_REFRESH);
                onRedeem(response, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult exception) {
                showLoginErrorMsg(19, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult exception) {
                // A server-side rejection still sets result 2, since the reward state may have
                // changed on the server.
                setResult(RESULT_CODE_SELECT_DATE_QUIT_AND_REFRESH);
                hideLoading(false);
                // For codes 10200 and 10201 the dialog closes the page on confirm. Other codes
                // only show the server message and keep the page open.
                if (exception.getErrorCode().equals("10200") || exception.getErrorCode().equals("10201")) {
                    showConfirmDialog(exception.getErrorMsg(), new IDialogCallback() {
                        @Override
                        public void positive() {
                            finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                } else {
                    showConfirmDialog(exception.getErrorMsg());
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception exception) {
                // Transport failures show a generic server error and do not set a result, so the
                // caller is not asked to refresh.
                showConfirmDialog(getString(R.string.network_error_server));
                hideLoading(false);
            }
        });

    }

    /**
     * Restarts MainActivity as the only activity in a new task and closes this page, as the retry
     * dialog's negative button does.
     */
    void gobackToActivity() {
        // BACK TO MAIN ACTIVITY > MAIN SCREEN
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps the redeem response and, when showSimpleDialog is true, opens the reserved popup with
     * the eligible data and response. Its result comes back under 10133. A null response shows
     * only a toast.
     */
    void onRedeem(RewardRedeemResponse response, boolean showSimpleDialog) {

        if (null != response) {
            rewardRedeemResponse = response;
            if (showSimpleDialog) {
                Intent intent = RewardsGiftReservedPopUpActivity.newInstance(this, null, reward, reward.rewardEligible, datetime, response);
                BaseActivity.startActivityForResultTransition(this, intent, 10133);
            }
        } else {
            Toast.makeText(this, "Redeem data null.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the general layout for a reserved gift, with no action buttons. The requirement badge
     * depends on isReservedShowPointLayout. The pickup date row appears only when the gift yields
     * a non-empty formatted date.
     */
    void refreshRewardGift() {
        // As in refreshRewardEligible, an empty header marks the first render, so the
        // reserved-detail event is logged once per page.
        if (tvHeaderTitle != null) {
            if (TextUtils.isEmpty(tvHeaderTitle.getText())) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
                EventLoger.logEvent("VIEW_REWARD_RESERVED_DETAIL", param);
            }
        }

        tvHeaderTitle.setText(R.string.rewards_detail_page_header);
        View v = findViewById(R.id.layout_include_general);
        v.setVisibility(View.VISIBLE);
        ImageView imageView = ((ImageView) v.findViewById(R.id.image));
        TextView tvName = ((TextView) v.findViewById(R.id.name));
        TextView tvStampsLabel = ((TextView) v.findViewById(R.id.stamps_label));
        TextView tvStamps = ((TextView) v.findViewById(R.id.stamps));
        TextView tvRemptionPeriod = ((TextView) v.findViewById(R.id.redemption_period));
        TextView tvDesc = ((TextView) v.findViewById(R.id.desc));
        ElementsAdvButton btnRedeem = ((ElementsAdvButton) v.findViewById(R.id.btn_redeem));
        ElementsAdvButton btnRsvNow = (ElementsAdvButton) v.findViewById(R.id.btn_rsv_now);
        TextView tvTc = ((TextView) v.findViewById(R.id.tc));
        TextView tvState = ((TextView) v.findViewById(R.id.state));
        View layoutPointReq = (View) v.findViewById(R.id.layout_point_req);
        View llStatusLabel = v.findViewById(R.id.ll_status_label);
        View llRewardsDate = v.findViewById(R.id.ll_rewards_date);

        View tncContainer = v.findViewById(R.id.container_tnc);
        ImageView tncExpand = (ImageView) v.findViewById(R.id.imv_tnc_expand);
        TextView tvTnc = (TextView) v.findViewById(R.id.tc);

        ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
        View bottomTnc = v.findViewById(R.id.bottomTnc);
        View tncLine = v.findViewById(R.id.bottomTncLine);

        llStatusLabel.setVisibility(View.GONE);

        String tncString = reward.getTc(this);

        tvRemptionPeriod.setVisibility(View.GONE);

        tvName.setText(reward.getName(this));
        tvDesc.setText(reward.getDesc(this));
        tvTc.setText(tncString);

        reward.displayImage(imageView, this);

        // With the flag false, as it starts, the requirement badge is always hidden and its texts
        // cleared.
        if (isReservedShowPointLayout) {
            if (reward.getRewardType() == Reward.RewardType.POINT) {
                tvStampsLabel.setText(getString(R.string.rewards_points));
                tvStamps.setText("" + NumberUtil.FormatInteger(reward.getPoint_req()));
                layoutPointReq.setVisibility(View.VISIBLE);
            } else if (reward.getRewardType() == Reward.RewardType.STAMP) {
                tvStampsLabel.setText(getString(R.string.rewards_stamps));
                tvStamps.setText("" + NumberUtil.FormatInteger(reward.getStamp_req()));
                layoutPointReq.setVisibility(View.VISIBLE);
            } else {
                tvStampsLabel.setText("");
                tvStamps.setText("");
                layoutPointReq.setVisibility(View.GONE);
            }
        } else {
            tvStampsLabel.setText("");
            tvStamps.setText("");
            layoutPointReq.setVisibility(View.GONE);
        }

        TextView tvRewardsDate = (TextView) v.findViewById(R.id.rewards_date);

        // The date row is hidden when there is no gift or its formatted pickup date is empty.
        // Example: a gift whose formatted date is "" clears the text and hides the row.
        if (reward.getRewardGift() != null) {
            String pickupDateFormatted = reward.getRewardGift().getPickupDateFormattedWeekday(this);
            if (!TextUtils.isEmpty(pickupDateFormatted)) {
                String str = getString(R.string.rewards_pickup_date) + " " + pickupDateFormatted;
                tvRewardsDate.setText(str);
                llRewardsDate.setVisibility(View.VISIBLE);
            } else {
                tvRewardsDate.setText("");
                llRewardsDate.setVisibility(View.GONE);
            }
        } else {
            tvRewardsDate.setText("");
            llRewardsDate.setVisibility(View.GONE);
        }

        // A reserved gift has no status label and no actions, so all three are hidden regardless
        // of category.
        tvState.setVisibility(View.GONE);
        btnRedeem.setVisibility(View.GONE);
        btnRsvNow.setVisibility(View.GONE);

        tncContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isShowingTnc = (tvTnc.getVisibility() == View.VISIBLE);
                if (isShowingTnc) {
                    setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                } else {
                    setTncExpand(true, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                }
            }
        });

        bottomTnc.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomTNCDefaultY = (int) bottomTnc.getY();
                        bottomTnc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.Rlog().i("refreshRewardGift: onGlobalLayout: bottomTNCDefaultY = " + bottomTNCDefaultY);
                    }
                });

        setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, false);
    }

    /**
     * Fills the e-coupon layout. When the reward carries a gift, the gift's name, text and image
     * take precedence. The coupon type then decides between a passcode button, an e-voucher
     * quantity block and a QR code. getRewardECoupon() must be non-null here, as it is whenever
     * the coupon mode was chosen.
     */
    void refreshRewardECoupon() {
        Logger.Rlog().d("couponDetail: refreshRewardECoupon");
        boolean isNewPage = false;
        if (tvHeaderTitle != null) {
            if (TextUtils.isEmpty(tvHeaderTitle.getText())) {
                isNewPage = true;
            }
        }
        tvHeaderTitle.setText(R.string.rewards_detail_page_header);
        View v = findViewById(R.id.layout_include_ecoupon);
        // Looked up from the whole activity, not from v, unlike the other views in this method.
        View llQuantity = findViewById(R.id.ll_quantity);

        v.setVisibility(View.VISIBLE);

        ImageView imageView = ((ImageView) v.findViewById(R.id.image));
        TextView tvState = ((TextView) v.findViewById(R.id.state));
        TextView tvName = ((TextView) v.findViewById(R.id.name));
        TextView tvRewardsDate = ((TextView) v.findViewById(R.id.rewards_date));
        TextView tvDesc = ((TextView) v.findViewById(R.id.desc));
        View layoutQRCode = (View) v.findViewById(R.id.layout_qr_code);
        ElementsAdvButton btnRedeem = ((ElementsAdvButton) v.findViewById(R.id.btn_redeem));
        ImageView ivQrCode = ((ImageView) v.findViewById(R.id.qr_code));
        TextView tvTc = ((TextView) v.findViewById(R.id.tc));
        View llStatusLabel = v.findViewById(R.id.ll_status_label);
        View llRewardsDate = v.findViewById(R.id.ll_rewards_date);
        llRewardsDate.setVisibility(View.VISIBLE);

        TextView tvQuantity = ((TextView) v.findViewById(R.id.rewards_quantity));

        String giftID = null;
        String giftName = null;
        String name = null;
        String desc = null;
        String tc = null;
        if (reward.getGift() != null) {
            giftID = reward.getGift().gift_id;
            giftName = reward.getGift().gift_name;
            name = reward.getGift().getName(this);
            desc = reward.getGift().getDesc(this);
            tc = reward.getGift().getTc(this);
            reward.displayGiftImage(imageView, this);
        } else {
            name = reward.getName(this);
            desc = reward.getDesc(this);
            tc = reward.getTc(this);
            reward.displayImage(imageView, this);
        }

        Logger.Rlog().e("testing 1 = " + name);
        tvName.setText(name);
        Logger.Rlog().e("testing 2 = " + desc);
        tvDesc.setText(desc);
        Logger.Rlog().e("testing 3 = " + tc);
        tvTc.setText(tc);

        // The coupon view event is logged only on the first render and only for rewards with a
        // gift, since it reports the gift's ID and name.
        if (isNewPage && giftID != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            param.put("COUPON_NAME", giftName);
            param.put("GIFT_ID", giftID);
            EventLoger.logEvent("VIEW_REWARD_COUPON_DETAIL", param);
        }

        // Default date line showing the coupon's valid dates, shrunk to at most two lines and 8dp.
        // The ECRM_EVOUCHER branch below replaces it with the redeemed date.
        tvRewardsDate.setText(getString(R.string.rewards_valid_date) + " " + reward.getRewardECoupon().getStartExpiryDateFormatted());
        AutofitHelper.create(tvRewardsDate)
                .setMaxLines(2)
                .setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);

        // QR validity defaults to 15 minutes. The app version's configured value replaces it when
        // present. Example: "30" gives 30. A value that cannot be parsed throws before the
        // assignment, is logged, and leaves 15.
        int qrCode_limit_minute = 15;
        try {
            ElementsApplication app = (ElementsApplication) getApplication();
            if (app != null && app.getVersion() != null && !TextUtils.isEmpty(app.getVersion().getQrValidDurationMins())) {
                qrCode_limit_minute = Integer.parseInt(app.getVersion().getQrValidDurationMins());
            }
        } catch (Exception ex) {
            Logger.Rlog().e(ex);
        }

        // TREASURE_HUNT and KEEWEE_COUPON coupons are redeemed by passcode. The QR block is hidden
        // and the Redeem button opens the passcode screen.
        if (reward.getRewardECoupon().getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.TREASURE_HUNT ||
                reward.getRewardECoupon().getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.KEEWEE_COUPON) {
            layoutQRCode.setVisibility(View.GONE);
            btnRedeem.setVisibility(View.VISIBLE);
            btnRedeem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    goPasscodePage();
                }
            });
        } else { // DEFAULT QR CODE
            // ECRM_EVOUCHER coupons show no QR code. They show the redeemed date and the
            // evoucherQuantity instead.
            if (reward.getRewardECoupon().getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.ECRM_EVOUCHER) {
                layoutQRCode.setVisibility(View.GONE);
                llQuantity.setVisibility(View.VISIBLE);

                String dateValue = reward.getRewardECoupon().getRedeemedDateFormatted(this);
                String valueWithLabel = String.format(getString(R.string.evoucher_evoucher_redeemed_date), dateValue);
                tvRewardsDate.setText(valueWithLabel);

                valueWithLabel = String.format(getString(R.string.evoucher_quantity), reward.rewardECoupon.evoucherQuantity);
                tvQuantity.setText(valueWithLabel);
            } else {
                // The QR content comes from the coupon, using the server datetime and the validity
                // minutes above, drawn as a 768x768 bitmap. A stale datetime therefore changes
                // what is encoded.
                Bitmap bitmap = QRCode.from(reward.getRewardECoupon().getQRCode(datetime, this, qrCode_limit_minute)).withSize(768, 768).bitmap();
                ivQrCode.setImageBitmap(bitmap);
                layoutQRCode.setVisibility(View.VISIBLE);
            }

            // Clearing the listener stops a passcode handler from an earlier render firing on a
            // hidden button.
            btnRedeem.setVisibility(View.GONE);
            btnRedeem.setOnClickListener(null);
        }


        llStatusLabel.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);

        View tncContainer = v.findViewById(R.id.container_tnc);
        ImageView tncExpand = (ImageView) v.findViewById(R.id.imv_tnc_expand);
        TextView tvTnc = (TextView) v.findViewById(R.id.tc);

        ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
        View bottomTnc = v.findViewById(R.id.bottomTnc);
        View tncLine = v.findViewById(R.id.bottomTncLine);

        tncContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isShowingTnc = (tvTnc.getVisibility() == View.VISIBLE);
                if (isShowingTnc) {
                    setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                } else {
                    setTncExpand(true, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                }
            }
        });

        // Same one-shot capture of the bottom panel's Y as in the other render methods. Every mode
        // writes the one shared bottomTNCDefaultY field.
        bottomTnc.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomTNCDefaultY = (int) bottomTnc.getY();
                        bottomTnc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.Rlog().i("refreshRewardECoupon: onGlobalLayout: bottomTNCDefaultY = " + bottomTNCDefaultY);
                    }
                });

        setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, false);

    }

    /**
     * Fills the general layout for a past redemption. The status label, date row and extra rows
     * come from the history entry's status and the reward category. Gift data takes precedence
     * over the reward's own name, text and image. getRewardHistory() must be non-null for the
     * GIFT, ECOUPON/EVOUCHER and BONUS_POINTS branches.
     */
    void refreshRewardHistory() {
        boolean isNewPage = false;
        if (tvHeaderTitle != null) {
            if (TextUtils.isEmpty(tvHeaderTitle.getText())) {
                isNewPage = true;
            }
        }

        tvHeaderTitle.setText(R.string.rewards_gift_details);
        View v = findViewById(R.id.layout_include_general);
        v.setVisibility(View.VISIBLE);
        ImageView imageView = ((ImageView) v.findViewById(R.id.image));
        TextView tvName = ((TextView) v.findViewById(R.id.name));
        TextView tvStampsLabel = ((TextView) v.findViewById(R.id.stamps_label));
        TextView tvStamps = ((TextView) v.findViewById(R.id.stamps));
        TextView tvRemptionPeriod = ((TextView) v.findViewById(R.id.redemption_period));
        TextView tvDesc = ((TextView) v.findViewById(R.id.desc));
        ElementsAdvButton btnRedeem = ((ElementsAdvButton) v.findViewById(R.id.btn_redeem));
        ElementsAdvButton btnRsvNow = (ElementsAdvButton) v.findViewById(R.id.btn_rsv_now);
        TextView tvTc = ((TextView) v.findViewById(R.id.tc));
        TextView tvState = ((TextView) v.findViewById(R.id.state));
        TextView tvRedeemedDate = ((TextView) v.findViewById(R.id.redeemed_date));
        TextView tvExpiredDesc = ((TextView) v.findViewById(R.id.expired_desc));
        View layoutPointReq = (View) v.findViewById(R.id.layout_point_req);
        View llStatusLabel = v.findViewById(R.id.ll_status_label);
        ImageView rewardsDateIcon = ((ImageView) v.findViewById(R.id.rewards_date_icon));
        TextView tvRewardsDateDesc = ((TextView) v.findViewById(R.id.rewards_date_desc));
        TextView tvRewardsDate = ((TextView) v.findViewById(R.id.rewards_date));
        View llRewardsDate = v.findViewById(R.id.ll_rewards_date);
        // The date row starts visible. Each category and status branch below overwrites its text
        // and icon.
        llRewardsDate.setVisibility(View.VISIBLE);

        LinearLayout llRedeemedStore = (LinearLayout) v.findViewById(R.id.ll_redeemed_store);
        TextView tvStore = (TextView) v.findViewById(R.id.rewards_store);
        LinearLayout llRewardsQuantity = (LinearLayout) v.findViewById(R.id.ll_rewards_quantity);
        TextView tvQuantity = (TextView) v.findViewById(R.id.rewards_quantity);
        TextView tvReferenceNo = (TextView) v.findViewById(R.id.tv_referenceno);

        View tncContainer = v.findViewById(R.id.container_tnc);
        ImageView tncExpand = (ImageView) v.findViewById(R.id.imv_tnc_expand);
        TextView tvTnc = (TextView) v.findViewById(R.id.tc);

        ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
        View bottomTnc = v.findViewById(R.id.bottomTnc);
        View tncLine = v.findViewById(R.id.bottomTncLine);

        tvRewardsDateDesc.setVisibility(View.GONE);
        llStatusLabel.setVisibility(View.GONE);

        String giftID = null;
        String name = null;
        String desc = null;
        String tc = null;
        if (reward.getGift() != null) {
            giftID = reward.getGift().gift_id;
            String giftName = reward.getGift().gift_name;
            name = reward.getGift().getName(this);
            desc = reward.getGift().getDesc(this);
            tc = reward.getGift().getTc(this);

            reward.displayGiftImage(imageView, this);

            // Rewards with a gift never show the requirement badge in history.
            tvStampsLabel.setText("");
            tvStamps.setText("");
            layoutPointReq.setVisibility(View.GONE);
        } else {
            String gift_package_name = reward.getGift_package_name();
            // Without a gift, the badge depends on isHistoryShowPointLayout, which starts false
            // and leaves the badge hidden.
            if (isHistoryShowPointLayout) {

                if (reward.getRewardType() == Reward.RewardType.POINT) {
                    tvStampsLabel.setText(getString(R.string.rewards_points));
                    tvStamps.setText("" + NumberUtil.FormatInteger(reward.getPoint_req()));
                    layoutPointReq.setVisibility(View.VISIBLE);
                } else if (reward.getRewardType() == Reward.RewardType.STAMP) {
                    tvStampsLabel.setText(getString(R.string.rewards_stamps));
                    tvStamps.setText("" + NumberUtil.FormatInteger(reward.getStamp_req()));
                    layoutPointReq.setVisibility(View.VISIBLE);
                } else {
                    tvStampsLabel.setText("");
                    tvStamps.setText("");
                    layoutPointReq.setVisibility(View.GONE);
                }
            } else {
                tvStampsLabel.setText("");
                tvStamps.setText("");
                layoutPointReq.setVisibility(View.GONE);
            }

            name = reward.getName(this);
            desc = reward.getDesc(this);
            tc = reward.getTc(this);

            reward.displayImage(imageView, this);
        }

        tvName.setText(name);
        tvDesc.setText(desc);
        // An empty T&C string leaves whatever text the view already had, rather than clearing it.
        if (!TextUtils.isEmpty(tc))
            tvTc.setText(tc);

        if (isNewPage) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            if (giftID != null)
                param.put("GIFT_ID", giftID);
            EventLoger.logEvent("VIEW_REWARD_HISTORY_DETAIL", param);
        }

        if (reward.getRewardCategory() == Reward.RewardCategory.GIFT) {
            // Redeemed is checked before expired. For a redeemed gift the date row shows the
            // redeemed date; for an expired one it shows the pickup date plus the expiry
            // explanation.
            tvRemptionPeriod.setVisibility(View.GONE);

            if (reward.getRewardHistory().isStatusRedeemed()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.rewards_redeemed);
                llStatusLabel.setBackgroundResource(R.drawable.reward_item_redeem_background);
                llStatusLabel.setVisibility(View.VISIBLE);

                rewardsDateIcon.setImageResource(R.drawable.calendar_reserved);

                String str = getString(R.string.rewards_redeemed_date) + ": " + reward.getRewardHistory().getRedeemedDateFormattedWeekday(this);
                tvRewardsDate.setText(str);
            } else if (reward.getRewardHistory().isStatusExpired()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.rewards_expired);
                llStatusLabel.setBackgroundResource(R.drawable.reward_item_expired_background);
                llStatusLabel.setVisibility(View.VISIBLE);

                String str = getString(R.string.rewards_history_pick_up_date_expired) + ": " + reward.getRewardHistory().getPickupDateFormattedWeekday(this);
                tvRewardsDate.setText(str);

                tvExpiredDesc.setVisibility(View.VISIBLE);

                rewardsDateIcon.setImageResource(R.drawable.calendar_expired);
            }

            btnRedeem.setVisibility(View.GONE);
            btnRsvNow.setVisibility(View.GONE);

        } else if (reward.getRewardCategory() == Reward.RewardCategory.ECOUPON || reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER) {
            // The valid-to date is the default line and is replaced per status. Statuses are tried
            // in this order: redeemed, then expired, then used or canceled.
            tvRemptionPeriod.setVisibility(View.GONE);

            String valueWithLabel = reward.getRewardHistory().getValidDateToFormattedWeekday(getBaseContext());
            tvRewardsDate.setText(valueWithLabel);

            if (reward.getRewardHistory().isStatusRedeemed()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.rewards_redeemed);
                llStatusLabel.setBackgroundResource(R.drawable.reward_item_redeem_background);
                llStatusLabel.setVisibility(View.VISIBLE);

                valueWithLabel = getString(R.string.rewards_redeemed_date) + ": " + reward.getRewardHistory().getRedeemedDateFormattedWeekday(getBaseContext());
                tvRewardsDate.setText(valueWithLabel);

                rewardsDateIcon.setImageResource(R.drawable.calendar_reserved);
            } else if (reward.getRewardHistory().isStatusExpired()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.rewards_expired);
                llStatusLabel.setBackgroundResource(R.drawable.reward_item_expired_background);
                llStatusLabel.setVisibility(View.VISIBLE);

                rewardsDateIcon.setImageResource(R.drawable.calendar_expired);

                // Expired e-vouchers show their validity end and quantity with no expiry
                // explanation. Expired e-coupons show the explanation and reuse the pickup-expired
                // label with the valid-to date.
                if (reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER) {
                    String dateValue = reward.getRewardHistory().getValidDateToFormattedWeekday(getBaseContext());
                    valueWithLabel = String.format(getString(R.string.evoucher_history_validity_expired), dateValue);
                    tvRewardsDate.setText(valueWithLabel);
                    llRewardsQuantity.setVisibility(View.VISIBLE);
                    tvQuantity.setText(String.format(getString(R.string.evoucher_quantity), reward.getRewardHistory().giftQuantity));
                    tvExpiredDesc.setVisibility(View.GONE);
                } else {
                    String str = getString(R.string.rewards_history_pick_up_date_expired) + ": " + reward.getRewardHistory().getValidDateToFormattedWeekday(getBaseContext());
                    tvRewardsDate.setText(str);

                    tvExpiredDesc.setVisibility(View.VISIBLE);
                }
            } else if (reward.getRewardHistory().isStatusUsed() || reward.getRewardHistory().isStatusCanceled()) {
                // Used and canceled are checked separately. If both were true, the canceled label
                // would win because it is applied second. Either way the store, burn date,
                // quantity and burn reference rows are shown.
                if (reward.getRewardHistory().isStatusUsed()) {
                    llStatusLabel.setBackgroundResource(R.drawable.reward_item_redeem_background);
                    llStatusLabel.setVisibility(View.VISIBLE);
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(R.string.evoucher_history_status_used);
                }

                if (reward.getRewardHistory().isStatusCanceled()) {
                    llStatusLabel.setBackgroundResource(R.drawable.reward_item_redeem_background);
                    llStatusLabel.setVisibility(View.VISIBLE);
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(R.string.evoucher_history_status_canceled);
                }


                llRedeemedStore.setVisibility(View.VISIBLE);

                String dateValue = reward.getRewardHistory().getBurnedDateFormattedWeekday(RewardsDetailActivity.this);
                valueWithLabel = String.format(getString(R.string.evoucher_history_redeemed_date), dateValue);
                tvRewardsDate.setText(valueWithLabel);

                valueWithLabel = String.format(getString(R.string.evoucher_history_redemption_location), reward.getRewardHistory().storeName);
                tvStore.setText(valueWithLabel);

                llRewardsQuantity.setVisibility(View.VISIBLE);
                valueWithLabel = String.format(getString(R.string.evoucher_quantity), reward.getRewardHistory().giftQuantity);
                tvQuantity.setText(valueWithLabel);

                tvReferenceNo.setVisibility(View.VISIBLE);

                tvReferenceNo.setText(getString(R.string.evoucher_loading_transaction_ref_num) + "\n" + reward.getRewardHistory().burnReferenceNo);
            }

            btnRedeem.setVisibility(View.GONE);
            btnRsvNow.setVisibility(View.GONE);
        } else if (reward.getRewardCategory() == Reward.RewardCategory.BONUS_POINTS) {
            // Bonus point redemptions show redeemed or expired status. Both use the redeemed date
            // in the date row; the expired case adds the expiry explanation.
            tvRemptionPeriod.setVisibility(View.GONE);

            if (reward.getRewardHistory().isStatusRedeemed()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.rewards_redeemed);
                llStatusLabel.setBackgroundResource(R.drawable.reward_item_redeem_background);
                rewardsDateIcon.setImageResource(R.drawable.calendar_reserved);

                String valueWithLabel = getString(R.string.rewards_redeemed_date) + ": " + reward.getRewardHistory().getRedeemedDateFormattedWeekday(this);
                tvRewardsDate.setText(valueWithLabel);

                llStatusLabel.setVisibility(View.VISIBLE);
            } else if (reward.getRewardHistory().isStatusExpired()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.rewards_expired);
                llStatusLabel.setBackgroundResource(R.drawable.reward_item_expired_background);
                llStatusLabel.setVisibility(View.VISIBLE);
                rewardsDateIcon.setImageResource(R.drawable.calendar_expired);

                String valueWithLabel = getString(R.string.rewards_history_pick_up_date_expired) + ": " + reward.getRewardHistory().getRedeemedDateFormattedWeekday(RewardsDetailActivity.this);
                tvRewardsDate.setText(valueWithLabel);

                tvExpiredDesc.setVisibility(View.VISIBLE);
            }

            // The default banner is set first and is also the fallback for an empty image URI, so
            // the view is never left blank while ImageLoader works. The URI comes from the app
            // version config, which must be non-null.
            imageView.setImageResource(R.drawable.bonus_point_default_banner);
            ImageLoader.getInstance().displayImage(getApp().getVersion().getPush_reward_add_point_image(), imageView, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bonus_point_default_banner).build());

            // The requirement label is reused to show bonus points earned. The badge's own
            // visibility is not changed in this branch.
            tvStampsLabel.setText(getString(R.string.rewards_bonus_points_earned));
            tvStamps.setText(NumberUtil.FormatInteger(reward.getBonus_points()));

            btnRedeem.setVisibility(View.GONE);
            btnRsvNow.setVisibility(View.GONE);
        }

        tncContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isShowingTnc = (tvTnc.getVisibility() == View.VISIBLE);
                if (isShowingTnc) {
                    setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                } else {
                    setTncExpand(true, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, true);
                }
            }
        });

        bottomTnc.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomTNCDefaultY = (int) bottomTnc.getY();
                        bottomTnc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.Rlog().i("refreshRewardHistory: onGlobalLayout: bottomTNCDefaultY = " + bottomTNCDefaultY);
                    }
                });

        setTncExpand(false, tncExpand, tvTnc, scrollView, bottomTnc, tncLine, false);
    }

    /**
     * Y position of the bottom T&C panel, captured once after layout by the render methods.
     * setTncExpand uses it to fix the scroll view height and passes it to playTNCAanimation. It is
     * 0 until the first layout pass.
     */
    int bottomTNCDefaultY = 0;

    /**
     * Switches the T&C panel between expanded and collapsed. When isUserAction is true,
     * playTNCAanimation is called with 0 and bottomTNCDefaultY. Expanding lets the panel fill the
     * parent and hides the divider. Collapsing keeps the expanded layout during the animation and
     * only restores the final layout when the animation ends.
     */
    private void setTncExpand(boolean expand, ImageView tncExpand, TextView tvTnc, ScrollView scrollView, View bottomTnc, View tncLine, boolean isUserAction) {
        int translationYForBottomTnc = bottomTNCDefaultY;
        if (expand) {
            tncExpand.setImageResource(R.drawable.icon_minus);
            tvTnc.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
            // The scroll view is detached from the panel and pinned to the height it had before
            // the panel grows, so it does not shrink. Example: Y 1200 and bottomMargin 40 give a
            // fixed height of 1160.
            params.height = bottomTNCDefaultY - params.bottomMargin;
            scrollView.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomTnc.getLayoutParams();
            // The panel stops hugging the parent's bottom and becomes MATCH_PARENT, so the T&C
            // text has room to show.
            params2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            bottomTnc.setLayoutParams(params2);

            if (isUserAction) {
                playTNCAanimation(bottomTnc, expand, 0, translationYForBottomTnc, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The divider is hidden only after the expand animation ends; without
                        // animation it is hidden at once.
                        tncLine.setVisibility(View.INVISIBLE);


                        bottomTnc.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                tncLine.setVisibility(View.INVISIBLE);
            }

        } else {
            tncExpand.setImageResource(R.drawable.icon_add);
            if (isUserAction) {
                // Before a collapse animation, the expanded layout is set again and the text kept
                // visible. The animation then runs over the full panel, and the final layout is
                // applied in onAnimationEnd.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomTnc.getLayoutParams();
                params2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                bottomTnc.setLayoutParams(params2);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.height = bottomTNCDefaultY - params.bottomMargin;
                scrollView.setLayoutParams(params);

                tvTnc.setVisibility(View.VISIBLE);
                playTNCAanimation(bottomTnc, expand, 0, translationYForBottomTnc, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restores the collapsed layout: text hidden, panel wrapping its content
                        // at the parent's bottom, divider shown, scroll view back to MATCH_PARENT
                        // above the panel.
                        tvTnc.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomTnc.getLayoutParams();
                        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        bottomTnc.setLayoutParams(params2);

                        tncLine.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                        params3.addRule(RelativeLayout.ABOVE, R.id.bottomTnc);
                        params3.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        scrollView.setLayoutParams(params3);


                        bottomTnc.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // Without user action, the collapsed layout is applied immediately. Render methods
                // use this for the initial state, before bottomTNCDefaultY is known.
                tvTnc.setVisibility(View.GONE);
                RelativeLayout.LayoutParams paramsForTNC = (RelativeLayout.LayoutParams) bottomTnc.getLayoutParams();

                paramsForTNC.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsForTNC.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                bottomTnc.setLayoutParams(paramsForTNC);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.addRule(RelativeLayout.ABOVE, R.id.bottomTnc);
                scrollView.setLayoutParams(params);

                tncLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        // Names the broadcast key this page's base class uses to decide whether reward data needs
        // an update.
        return "KEY_REWARD_DATA_UPDATE_IS_NEED";
    }
}
