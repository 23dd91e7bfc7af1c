/*
 * Shows a one-screen confirmation popup after a reward has been reserved, redeemed, used or
 * converted from a treasure hunt. The static newInstance factories pack the reward, an optional
 * reservation date, a redeem response and flags into intent extras. initValues reads them back
 * into fields, and initDetails uses those fields to choose the message, item name, date and
 * instruction text, wire the popup's two buttons, log one analytics event and set the composed
 * text. Buttons and the back key usually finish with a result code. The treasure hunt path instead
 * opens RewardsActivity on its coupon list.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityEventNormalPopupBinding;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.RewardRedeemResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.ui.activity.RewardsGiftReservePickupDatePopUpActivity.ReserveDate;
import com.fenbetec.elementsent.ui.view.PopupNormalView;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/**
 * Every exit path that returns a result goes through onFinish, so the caller can tell from the
 * result code which list to open.
 */
public class RewardsGiftReservedPopUpActivity extends BaseBlurMemberActivity {

    /**
     * Result codes handed to setResult through onFinish; which one is returned depends on the
     * reward category and on whether a redeem response was supplied.
     */
    public final static int REWARDS_GIFT_RESERVED_ACTY_EXIT = 10133;
    public final static int REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_RESERVED = 10134;
    public final static int REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_ECOUPON = 10135;
    public final static int REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_HISTORY = 10136;

    private ActivityEventNormalPopupBinding mBinding;

    /**
     * Filled from intent extras in initValues; all stay null when the intent carries no extras.
     */
    ReserveDate reserveDate;
    Reward reward;
    /**
     * Read only on the used-coupon path, where it is parsed with the pattern yyyyMMddHHmmss.
     */
    String datetime;

/**
 * Together with the reward's gift, this selects the branch in initDetails; a null value with a
 * gift present means the coupon-used path.
 */
RewardRedeemResponse rewardRedeemResponse;

    /**
     * Only the three-argument factory sets this flag to true; every other launch leaves it false.
     */
    private boolean isFromTreasureHuntConvert = false;
    private boolean isfromPushReseredGift = false;

    /**
     * Same extras as the six-argument factory below, plus the push flag, which initDetails only
     * logs.
     */
    public static Intent newInstance(Activity activity, ReserveDate reserveDate, Reward reward, RewardEligible eligibleData, String reservedListDatetime, RewardRedeemResponse rewardRedeemResponse, boolean isfromPushReseredGift) {
        Intent intent = new Intent(activity, RewardsGiftReservedPopUpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reserveDate", reserveDate);
        bundle.putSerializable("reward", reward);
        bundle.putSerializable("rewardEligible", eligibleData);
        bundle.putString("datetime", reservedListDatetime);
        bundle.putSerializable("rewardRedeemResponse", rewardRedeemResponse);
        bundle.putBoolean("isfromPushReseredGift",isfromPushReseredGift);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * reservedListDatetime goes into the datetime extra as it is.
     */
    public static Intent newInstance(Activity activity, ReserveDate reserveDate, Reward reward, RewardEligible eligibleData, String reservedListDatetime, RewardRedeemResponse rewardRedeemResponse) {
        Intent intent = new Intent(activity, RewardsGiftReservedPopUpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reserveDate", reserveDate);
        bundle.putSerializable("reward", reward);
        bundle.putSerializable("rewardEligible", eligibleData);
        bundle.putString("datetime", reservedListDatetime);
        bundle.putSerializable("rewardRedeemResponse", rewardRedeemResponse);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The datetime extra is taken from the response formatted by weekday; with a null response no
     * datetime extra is written, so the datetime field stays null.
     */
    public static Intent newInstance(Activity activity, ReserveDate reserveDate, Reward reward, RewardEligible eligibleData, RewardRedeemResponse rewardRedeemResponse) {
        Intent intent = new Intent(activity, RewardsGiftReservedPopUpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reserveDate", reserveDate);
        bundle.putSerializable("reward", reward);
        bundle.putSerializable("rewardEligible", eligibleData);
        if(rewardRedeemResponse!=null) {
            String datetimeForShowing = rewardRedeemResponse.getDatetimeFormattedByWeekDay(activity);
            bundle.putString("datetime", datetimeForShowing);
        }
        bundle.putSerializable("rewardRedeemResponse", rewardRedeemResponse);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newInstance(Activity activity, Reward reward, String datetime) {

        Intent intent = new Intent(activity, RewardsGiftReservedPopUpActivity.class);
        Bundle bundle = new Bundle();
        if(reward == null)
        {
            reward = new Reward();
            RewardECoupon coupon =new RewardECoupon();
            coupon.setCouponRewardTYpe(RewardECoupon.ALL_REWARD_TYPE.TREASURE_HUNT);
            reward.setRewardECoupon(coupon);
            reward.setRewardCategory(Reward.RewardCategory.ECOUPON);
        }
        bundle.putSerializable("reward", reward);
        RewardRedeemResponse rewardRedeemResponse = new RewardRedeemResponse();
        rewardRedeemResponse.setDatetime(datetime);
        bundle.putSerializable("rewardRedeemResponse", rewardRedeemResponse);

        bundle.putBoolean("isFromTreasureHuntConvert", true);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts automatic login and hands it the handler declared below, whose cases hide the
        // loading view and react to login errors.
        MemberManager.autoLogin(this, NetworkManager.getInstance(), handler);
    }

    @Override
    protected int getLayoutId() {
        MemberManager.getCurrentMemProgram(this);
        return  R.layout.activity_event_normal_popup;
    }

    @Override
    protected void findViews() {
        // Binds the already inflated content view; initDetails dereferences mBinding, so it needs
        // this binding to be in place.
        mBinding = DataBindingUtil.bind(getContentView());
    }

    @Override
    protected void initValues() {
        Bundle extras = this.getIntent().getExtras();
        // With no extras, reward stays null, initDetails returns at once without setting any text,
        // and the back key is ignored.
        if (extras != null) {
            reserveDate = (ReserveDate) extras.getSerializable("reserveDate");
            reward = (Reward) extras.getSerializable("reward");
            datetime = extras.getString("datetime", null);
            rewardRedeemResponse =(RewardRedeemResponse) extras.getSerializable("rewardRedeemResponse");
            // Absent flags default to false, so only the factories that write them can turn them
            // on.
            isFromTreasureHuntConvert = extras.getBoolean("isFromTreasureHuntConvert",false);
            isfromPushReseredGift = extras.getBoolean("isfromPushReseredGift", false);
        }

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        initDetails(savedInstanceState);
    }

    /**
     * The header title is shrunk by AutofitHelper to fit a single line, down to a minimum size of
     * 12 dip.
     */
    void initMemberDiscrimination(Bundle savedInstanceState) {

        MemberManager.getCurrentMemProgram(this);

        AutofitHelper.create(tvHeaderTitle)
                .setMaxLines(1)
                .setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    /**
     * The treasure hunt title is checked first and wins over the category. Otherwise ECOUPON and
     * BONUS_POINTS show the redeemed title, and every other category, EVOUCHER included, shows the
     * reserved header.
     */
    void initTopBarButtons(Bundle savedInstanceState) {

        if (reward != null) {

            if(isFromTreasureHuntConvert){

                tvHeaderTitle.setText(R.string.treasure_you_got_coupon_page_title);
                return;
            }

            if(reward.getRewardCategory()==Reward.RewardCategory.ECOUPON ||reward.getRewardCategory()== Reward.RewardCategory.BONUS_POINTS){
                tvHeaderTitle.setText(R.string.rewards_gift_redeemed);
            }else {
                tvHeaderTitle.setText(R.string.rewards_reserve_reserved_header);
            }
        }
    }

    /**
     * Each branch sets msg, name, date or intro, the button callback and the event name. The
     * shared tail then adds common event fields, lets reserveDate override the date, and builds
     * the final text.
     */
    void initDetails(Bundle savedInstanceState) {

        if (reward == null) {
            return;
        }

        Logger.Rlog().d(reward.getRewardCategory());

        Map<String, String> eventMap = new HashMap<String, String>();

        // Every branch sets DONE as well, so the popup type never differs from this default.
        PopupNormalView.Type type = PopupNormalView.Type.DONE;

        String msg = "";
        String name = "";
        String date = "";
        // Extra instruction text appended after the date line
        String intro = "";

        // The bonus points branch and the reservation branch keep this default name; the other
        // paths replace it.
        String eventName = "VIEW_REWARD_RESERVE_SUCCESS";


        // The else path is reached only when there is no redeem response and the reward has a
        // gift. That path is the coupon-used case, and it relies on the gift being non-null.
        if(rewardRedeemResponse!=null || reward.getGift()==null)
        {
            if (reward.getRewardCategory() == Reward.RewardCategory.ECOUPON || reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER) {
                if(isFromTreasureHuntConvert)
                {
                    String rewardName = "";
                    if(reward.getGift()!=null)
                    {
                        rewardName = reward.getGift().getName(this);
                        eventMap.put("REWARD_ID", reward.getGift().gift_id);
                        eventMap.put("COUPON_NAME", reward.getGift().gift_name);
                    }

                    // The name is forced to an empty string because a null would appear as the
                    // text null in the composed message.
                    if(rewardName==null)
                    {
                        rewardName = "";
                    }

                    name = rewardName;

                    msg = getString(R.string.treasure_you_have_got);

                    date = rewardRedeemResponse.getDatetimeFormattedByWeekDay(this);

                    type = PopupNormalView.Type.DONE;
                    mBinding.eventPopupNornalView.setCallback(new PopupNormalView.Callback() {
                        @Override
                        public void onCloseButtonClick() {

                            // Both buttons open RewardsActivity on its coupon list instead of
                            // returning a result code to the caller.
                            Intent i=new Intent();
                            i.setClass(RewardsGiftReservedPopUpActivity.this, RewardsActivity.class);
                            i.putExtra("INTNET_KEY_GO_MYGIFT_COUPON", true);
                            startActivity(i);
                            finishAfterTransition();

                        }

                        @Override
                        public void onConfirmButtonClick() {

                            Intent i=new Intent();
                            i.setClass(RewardsGiftReservedPopUpActivity.this, RewardsActivity.class);
                            i.putExtra("INTNET_KEY_GO_MYGIFT_COUPON", true);
                            startActivity(i);
                            finishAfterTransition();

                        }
                    });

                    eventName = "VIEW_CONVERT_COUPON_SUCCESS";
                }else {
                    // These two keys are logged only on this path and on the reservation path;
                    // REWARD_NAME is written again later with the same getter.
                    eventMap.put("PROMO_DETAIL_ID", reward.getPromotion_detail_id());
                    eventMap.put("REWARD_NAME", reward.getGift_package_name());

                    name = reward.getName(this);

                    msg = getString(R.string.rewards_youve_redeemed);

                    rewardRedeemResponse.getDatetimeFormattedByWeekDay(this);

                    // Both buttons return the ECOUPON result code, EVOUCHER rewards included.
                    type = PopupNormalView.Type.DONE;
                    mBinding.eventPopupNornalView.setCallback(new PopupNormalView.Callback() {
                        @Override
                        public void onCloseButtonClick() {
                            onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_ECOUPON);
                        }

                        @Override
                        public void onConfirmButtonClick() {
                            onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_ECOUPON);
                        }
                    });

                    eventName = "VIEW_REWARD_REDEEM_SUCCESS";
                }
            }
            else if (reward.getRewardCategory() == Reward.RewardCategory.BONUS_POINTS) {
                msg = getString(R.string.rewards_youve_redeemed);
                // For POINT and STAMP rewards the required count, formatted by NumberUtil, is
                // inserted into the points or stamps string. No date is set on this path, so a
                // valid-period line appears only if reserveDate supplies one.
                if (reward.getRewardType() == Reward.RewardType.POINT) {
                    String formatStamp = NumberUtil.FormatInteger(reward.getPoint_req().intValue());
                    name = String.format(getString(R.string.keewee_coupon_no_of_points), formatStamp);
                } else if (reward.getRewardType() == Reward.RewardType.STAMP) {
                    String formatStamp = NumberUtil.FormatInteger(reward.getStamp_req().intValue());
                    name = String.format(getString(R.string.no_of_stamps), formatStamp);
                } else if (reward.getRewardType() == Reward.RewardType.BONUS_POINTS) {
                    name = reward.getName(this);
                }
                type = PopupNormalView.Type.DONE;
                // Both buttons return the HISTORY result code.
                mBinding.eventPopupNornalView.setCallback(new PopupNormalView.Callback() {
                    @Override
                    public void onCloseButtonClick() {
                        onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_HISTORY);
                    }

                    @Override
                    public void onConfirmButtonClick() {
                        onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_HISTORY);
                    }
                });
            }
            else {
                eventMap.put("PROMO_DETAIL_ID", reward.getPromotion_detail_id());
                eventMap.put("REWARD_NAME", reward.getGift_package_name());

                Logger.Rlog().d(isfromPushReseredGift);
                Logger.Rlog().d(getString(R.string.push_reward_reserved_gift_instruction).toString());

                // getPromotion_type must be non-null on this path because intValue is called on it
                // directly. Type 1 also picks the stamps variant of the intro text.
                if (reward.getPromotion_type().intValue() == 1) {
                    msg = getString(R.string.rewards_youve_reserved);
                    intro = getString(R.string.rewards_reservation_intro_stamps).toString();
                } else {
                    msg = getString(R.string.rewards_youve_reserved_full);
                    intro = getString(R.string.rewards_reservation_intro).toString();
                }

                name = reward.getName(this);
                // The reservation date comes from the redeem response, so this path expects one to
                // be present.
                date = rewardRedeemResponse.getDatetimeFormattedByWeekDay(this);

                type = PopupNormalView.Type.DONE;
                // Both buttons return the RESERVED result code.
                mBinding.eventPopupNornalView.setCallback(new PopupNormalView.Callback() {
                    @Override
                    public void onCloseButtonClick() {
                        onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_RESERVED);
                    }

                    @Override
                    public void onConfirmButtonClick() {
                        onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_RESERVED);
                    }
                });
            }

        }
        else {

            // The gift is non-null here by the branch condition, and the redeem response is null.
            eventMap.put("GIFT_ID", reward.getGift().gift_id);
            eventMap.put("COUPON_NAME", reward.getGift().gift_name);

            Date mDate=null;
            if(datetime!=null)
            {

                try {
                    // A 14-digit year-month-day-hour-minute-second string is reformatted as
                    // year.month.day hour:minute, and the seconds are dropped. A string that
                    // cannot be parsed is logged and leaves mDate null.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    mDate = sdf.parse(datetime);
                } catch (ParseException e) {
                    Logger.Rlog().e(e);
                }
            }

            // Any failure ends with an empty date, so no valid-period line is added later.
            if(mDate!=null) {

                try {
                    date = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(mDate);
                } catch (Exception e) {
                    Logger.Rlog().e(e);
                    date = "";
                }
            }
            else{
                date = "";
            }

            name = reward.getGift().getName(this);
            msg = getString(R.string.rewards_youve_used);
            type = PopupNormalView.Type.DONE;
            // Both buttons return the HISTORY result code.
            mBinding.eventPopupNornalView.setCallback(new PopupNormalView.Callback() {
                @Override
                public void onCloseButtonClick() {
                    onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_HISTORY);
                }

                @Override
                public void onConfirmButtonClick() {
                    onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_HISTORY);
                }
            });

            eventName = "VIEW_REWARD_COUPON_USED_SUCCESS";

        }




        // The member program tier is attached to every event, whichever branch ran.
        eventMap.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));

        // Every path except treasure hunt logs the package name, the used-coupon path included.
        if (!isFromTreasureHuntConvert) {
            eventMap.put("REWARD_NAME", reward.getGift_package_name());
        }

        EventLoger.logEvent(eventName, eventMap);

        // A supplied reserveDate replaces whatever date the branch computed, even on the
        // used-coupon path.
        if (reserveDate != null) {
            date = reserveDate.dateFormatted(this);
        }


        String s = "";
        // Promotion type 1 joins the message and name with a space. Any other type treats msg as a
        // format string that takes the name as its argument. The choice of msg at 307 must stay in
        // step with this check. Mall rewards (treasure hunt, keewee) have no promotion type and
        // take the joined form too.
        if (reward.getPromotion_type() == null || reward.getPromotion_type().intValue() == 1) {
             // With msg M, name N, date D and an empty intro, the text becomes M, a space, N, a
             // blank line, then the valid-period label, a space, D and a newline; a non-empty
             // intro adds a newline and the intro after that.
             s = msg + " " + name;

            if (!TextUtils.isEmpty(date)) {
                s += "\n\n" + getString(R.string.rewards_reservation_valid_period) + " " + date + "\n";
            }
            if (!TextUtils.isEmpty(intro)) {
                s += "\n" + intro;
            }

        } else {
            name = ""+name;
            // String.format ignores surplus arguments, so a msg with no format specifier is shown
            // unchanged and the name is dropped.
            String nameFormat = String.format(msg, name);
            String allTxt = nameFormat;

            if (!TextUtils.isEmpty(date)) {
                date = ""+date;
                // The available-on string is a format that takes the date, and its result is
                // appended directly, with no separator.
                String dateFormat = String.format(getString(R.string.rewards_reservation_available_on), date);
                allTxt = allTxt + dateFormat;
            }

            // The closing text is appended whenever there is an intro or a date. The intro follows
            // after a blank line, so with a date and no intro the text ends with the closing text.
            if (!TextUtils.isEmpty(intro)) {
                allTxt = allTxt + getString(R.string.rewards_reservation_msg_end);
                allTxt += "\n\n" + intro;
            }else if (!TextUtils.isEmpty(date)) {
                allTxt = allTxt + getString(R.string.rewards_reservation_msg_end);
            }

            s = allTxt;
        }

        // The text is set first, then the type, on the same popup view.
        mBinding.eventPopupNornalView.setText(s);
        mBinding.eventPopupNornalView.setType(type);


    }

    /**
     * super is not called, so the back key never simply closes the screen. With no reward it does
     * nothing at all.
     */
    @Override
    public void onBackPressed() {
        if (reward != null) {
            // This mapping is separate from the button callbacks: no response gives HISTORY, an
            // ECOUPON reward gives ECOUPON, and every other case gives RESERVED. A BONUS_POINTS
            // reward with a response therefore returns RESERVED here but HISTORY from its buttons.
            if (rewardRedeemResponse == null) {
                onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_HISTORY);
            } else if (reward.getRewardCategory() == Reward.RewardCategory.ECOUPON){

                onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_ECOUPON);

            }else {
                onFinish(REWARDS_GIFT_RESERVED_ACTY_GOTO_MYGIFT_RESERVED);
            }
        }
    }

    /**
     * Every case hides the loading view first. Case 222 unboxes msg.obj, so the sender must put an
     * Integer there. Case 333 opens the password change flow.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    hideLoading(false);
                    break;
                case 222:
                    hideLoading(false);
                    int errorcodeLogin = (int) msg.obj;
                    showLoginErrorMsg(errorcodeLogin);
                    break;
                case 333:
                    hideLoading(false);
                    goChangePwd();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * The result is set before finishing so that it is part of what the caller receives when the
     * activity closes.
     */
    void onFinish(int resultCode) {
        setResult(resultCode);
        finishAfterTransition();
    }
}
