/*
 * Shows a pop-up where a member picks a gift pickup date from a generated run of days, confirms
 * it, and sends a reward redemption request. The launching intent carries a reward, its
 * eligibility record and a yyyyMMddHHmmss timestamp. initValues parses that timestamp and fills
 * reserveDates, which bindEvents then hands to the list adapter. Tapping the enrol button checks
 * connectivity, and isFromNotification then picks either the regular redeem call built from the
 * eligibility record or a push redeem call built from a stored message. A successful call opens
 * RewardsGiftReservedPopUpActivity with request code 10133, and whatever result that pop-up
 * returns is copied to this activity's caller before it finishes.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.ReserveNowListAdapter;
import com.fenbetec.elementsent.databinding.ActivityRewardsGiftReservePickupDateBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.RewardRedeemResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.DateSessionView;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

public class RewardsGiftReservePickupDatePopUpActivity extends BaseBlurMemberActivity {
    /**
     * Result code this activity sets after one of the push-redeem error dialogs is confirmed and
     * the stored message has been deleted.
     */
    public static final int REWARDS_GIFT_RESERVED_PICKUP_ACTY_EXIT = 101337;

    private ActivityRewardsGiftReservePickupDateBinding mBinding;

    ReserveNowListAdapter mAdapter;

    /**
     * Backing list for the adapter. The same instance is passed to setEventItems, so it is
     * refilled in place rather than replaced.
     */
    List<ReserveDate> reserveDates = new ArrayList<>();

    /**
     * Start day parsed from the datetime extra. It stays null if that parse never succeeds.
     */
    Date date;

    Reward reward;
    RewardEligible rewardEligible;
    RecyclerView mRecyclerView;

    LayoutInflater mInflater;
    ElementsTextView pointReqVal;
    String datetime;
    Boolean isFromNotification;
    /**
     * Position of the launching message in MessageManager's stored message list. Only the push
     * path reads it, and it is -1 when the extra is absent.
     */
    int msgIndex;
    /**
     * These temp fields, together with the two below, hold a snapshot of the last successful
     * redemption. onRedeem saves them so onActivityResult can reopen the reserved pop-up with the
     * same data.
     */
    ReserveDate tempreserveDate;

    boolean tempisFromPushRewardReservedGift;
    RewardRedeemResponse temprewardRedeemResponse;

    /**
     * Implements Serializable so an instance can be put into an Intent or Bundle as an extra.
     */
    public static class ReserveDate implements Serializable {
        public Date date;

        /**
         * Display form uses dots plus the weekday in parentheses, in the default locale. The
         * "en_us" language setting gets the abbreviated weekday name; any other setting gets the
         * full name. A null date returns an empty string instead of throwing.
         */
        public String dateFormatted(Context context) {
            if(date == null) {
                return "";
            }
            String DATE_FORMAT = "yyyy.MM.dd (EEEE)";
            if (PreferenceUtil2.getLanguage(context).equals("en_us")) {
                DATE_FORMAT = "yyyy.MM.dd (EEE)";
            }
            return new SimpleDateFormat(DATE_FORMAT).format(date);
        }

        /**
         * Compact eight-digit year-month-day string sent as the pickup date in both redeem
         * requests. It is empty when date is null.
         */
        public String dateAPI() {
            if(date == null) {
                return "";
            }
            String DATE_AFORMAT = "yyyyMMdd";
            return new SimpleDateFormat(DATE_AFORMAT).format(date);
        }

        public Date getDate() {
            return date;
        }
    }

    /**
     * Packs the three extras that initValues reads back under the same keys. isFromNotification
     * and msgIndex are not set here, so a screen opened through this method defaults to false and
     * -1 and takes the regular redeem path.
     */
    public static Intent newInstance(Activity context, Reward reward, RewardEligible rewardEligible, String datetime) {
        Intent intent = new Intent(context, RewardsGiftReservePickupDatePopUpActivity.class);

        intent.putExtra("reward", reward);
        intent.putExtra("rewardEligible", rewardEligible);
        intent.putExtra("datetime", datetime);

        return intent;
    }

    // Builds the selectable pickup dates: a range of days starting an interval after the given date.
    public List<ReserveDate> generateReserveDateWithDate(Date dateselectetd) {

        // Defaults used when the app version record is missing or leaves a value empty. Non-empty
        // values from the version record replace them.
        int reserveGiftPickUpDayInterval = 3;
        int reserveGiftPickUpDayRange = 7;
        if(getApp() != null && getApp().getVersion() != null) {
            if(!TextUtils.isEmpty(getApp().getVersion().getReserveGiftPickUpDayInterval())) {
                reserveGiftPickUpDayInterval = Integer.parseInt(getApp().getVersion().getReserveGiftPickUpDayInterval());
            }
            if(!TextUtils.isEmpty(getApp().getVersion().getReserveGiftPickUpDayRange())) {
                reserveGiftPickUpDayRange = Integer.parseInt(getApp().getVersion().getReserveGiftPickUpDayRange());
            }
        }

        // With interval 3 and range 7 this holds offsets 3, 4, 5, 6, 7, 8 and 9: seven consecutive
        // days starting three days after the start day. A range of 0 gives an empty list.
        int[] daysToAdd = new int[reserveGiftPickUpDayRange];
        for( int i = 0 ; i < daysToAdd.length ; i ++ ){
            daysToAdd[i] = reserveGiftPickUpDayInterval + i;
        }

        List<ReserveDate> reserves = new ArrayList<>();
        for (int i = 0; i < daysToAdd.length; i++) {
            int days = daysToAdd[i];
            try {
                // Formatting to yyyy-MM-dd and parsing back drops the time of day, so every
                // generated date lands at local midnight whatever time the datetime extra carried.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(sdf.format(dateselectetd));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.add rolls over month and year ends. For example, offset 3 from the last
                // day of a month gives the third day of the next month.
                calendar.add(Calendar.DATE, days);
                date = calendar.getTime();

                ReserveDate reserveDate = new ReserveDate();
                reserveDate.date = date;

                reserves.add(reserveDate);
            } catch (ParseException e) {
                Logger.Rlog().e(e);
            }
        }
        return reserves;
    }

    @Override
    protected void findViews() {
        // Binds the content view that is already inflated rather than inflating a new one. The
        // list and the requirement value are also looked up by id below.
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRecyclerView = (RecyclerView) findViewById(R.id.rel_enroll_session);
        pointReqVal = (ElementsTextView) findViewById(R.id.tv_point_req_val);
    }

    @Override
    protected void initValues() {
        // The bundle is null when the activity is started without extras; in that case these
        // fields keep their initial values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reward = (Reward) bundle.getSerializable("reward");
            rewardEligible = (RewardEligible) bundle.getSerializable("rewardEligible");
            datetime = bundle.getString("datetime");
            isFromNotification = bundle.getBoolean("isFromNotification", false);
            msgIndex = bundle.getInt("msgIndex", -1);

            Logger.Rlog().d("BaseActivity", "Reward = " + new Gson().toJson(reward));

        }

        // Expects a 14-digit timestamp: year, month, day, hour, minute and second run together. On
        // a parse failure the error is logged and date is left unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            this.date = sdf.parse(datetime);
        } catch (ParseException e) {
            Logger.Rlog().e(e);
        }

        // Cleared first so that running initValues again does not append a second copy of the
        // dates.
        reserveDates.clear();

        reserveDates.addAll(generateReserveDateWithDate(this.date));
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

        initMemberDiscrimination(savedInstanceState);
        initTopBarButtons(savedInstanceState);

        mBinding.navClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // Tapping outside the card, on either the container or the scroll view, closes the pop-up
        // the same way the close button does.
        mBinding.coordinatorLayoutContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        mBinding.maxheightNestedscrollview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // The empty listener makes the card clickable. Taps inside it are then consumed by the
        // card and never reach the container listener that would close the pop-up.
        mBinding.cardview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });



        mAdapter = new ReserveNowListAdapter(RewardsGiftReservePickupDatePopUpActivity.this);
        mAdapter.setEventItems(reserveDates);
        mRecyclerView.setAdapter(mAdapter);
        // The enrol button turns solid once any date is tapped, and nothing here turns it back.
        mAdapter.setCallback(new ReserveNowListAdapter.Callback() {
            @Override
            public void onClick(ReserveDate date, DateSessionView view) {
                if (date != null) {
                    mBinding.btnEnrol.setType(ElementsAdvButton.Type.SOLID);
                }
            }
        });

        mBinding.btnEnrol.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no connection a retry dialog appears. Its positive button calls callRedeem
                // directly without checking the network again, and it reads the adapter's
                // selection at that moment, not when the dialog opened.
                if (ContextUtil.isNetworkAvailable(RewardsGiftReservePickupDatePopUpActivity.this)) {
                    callRedeem(mAdapter.getSelectedData());
                } else {
                    showRetryDialogGeneric(true, new IDialogCallback() {
                        @Override
                        public void positive() {
                            callRedeem(mAdapter.getSelectedData());
                        }

                        @Override
                        public void negative() {

                        }
                    });
                }
            }
        });

        // Analytics event for opening the date picker, tagged with the member's program tier.
        if (reward != null) {
            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            EventLoger.logEvent("VIEW_REWARD_SELECT_PICKUP_DATE", params);
        }

        // The requirement label follows the reward type. Points or stamps show the formatted count
        // with a matching label; any other type shows a dash and keeps the layout's default label.
        if (reward.getRewardType() == Reward.RewardType.POINT) {
            String pointReqValText = NumberUtil.FormatInteger(reward.getPoint_req());
            pointReqVal.setText(pointReqValText);
            mBinding.tvPointReq.setText(getString(R.string.points_required));
        } else if (reward.getRewardType() == Reward.RewardType.STAMP) {
            String pointReqValText = NumberUtil.FormatInteger(reward.getStamp_req());
            pointReqVal.setText(pointReqValText);
            mBinding.tvPointReq.setText(getString(R.string.stamps_required));
        } else {
            pointReqVal.setText("-");
        }
    }

    /**
     * isFromNotification picks the request. The push path uses the stored message's IDs, while the
     * regular path uses rewardEligible.
     */
    private void callRedeem(ReserveDate date) {
        if(isFromNotification) {
            askPuchRedeem(date);
        }
        else {
            askRedeem(date);
        }
    }

    void askRedeem(ReserveDate date) {
        if (reward == null) {
            return;
        }

        // Point rewards get a plain confirmation. Every other type, not just stamps, gets the
        // stamp message with the stamp count formatted in.
        String message = null;
        if (reward.getRewardType() == Reward.RewardType.POINT) {
            message = getString(R.string.rewards_confirm_reserve_gift_now);
        } else {
            message = String.format(getString(R.string.rewards_confirm_reserve_gift_now_stamp), "" + NumberUtil.FormatInteger(reward.getStamp_req()));
        }

        // Nothing is sent until the positive button is pressed; cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tryRedeem(date);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void tryRedeem(ReserveDate date) {

        if (reward != null) {
            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            EventLoger.logEvent("SUBMIT_REWARD_RESERVE", params);

            // The not-enough error text passed along is the points version for point rewards and
            // the stamp version for any other type.
            redeemReward(date, (reward.getRewardType() == Reward.RewardType.POINT) ? R.string.rewards_redeem_err_not_enough_pt_reserve : R.string.rewards_redeem_err_not_enough_st_reserve);
        }
    }

    void redeemReward(ReserveDate date, Integer errorMsg) {
        // Every callback below calls hideLoading, so this loading state is cleared on success, on
        // both kinds of API error and on exceptions.
        showLoading(false);
        NetworkManager nm = NetworkManager.getInstance();
        // The callbacks handle, in order: success; an APIResult answered with showLoginErrorMsg
        // using code 19; other API errors; and exceptions.
        nm.redeemReward(this, rewardEligible.PromotionDetailID, date.dateAPI(), errorMsg, new Callback<RewardRedeemResponse>() {
            @Override
            public void execute(RewardRedeemResponse rewardRedeemResponse) {
                // Result code 2 is set on success and on the API error path, but not on the
                // showLoginErrorMsg or exception paths, unless a later setResult replaces it.
                setResult(2);

                onRedeem(date, rewardRedeemResponse, false, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult apiResult) {
                showLoginErrorMsg(19, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult apiResult) {
                hideLoading(false);
                // For codes 10200 and 10201 the server's message is shown in a dialog whose
                // positive button closes the pop-up. Any other code shows the message and leaves
                // the date list open.
                if (apiResult.getErrorCode().equals("10200") ||
                        apiResult.getErrorCode().equals("10201")) {
                    setResult(2);
                    showConfirmDialog(apiResult.getErrorMsg(), new IDialogCallback() {
                        @Override
                        public void positive() {
                            onBackPressed();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                } else {
                    setResult(2);
                    showConfirmDialog(apiResult.getErrorMsg());
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception exception) {
                // Exceptions show a fixed server-error text rather than any text taken from the
                // exception.
                showConfirmDialog(getString(R.string.network_error_server));
                hideLoading(false);
            }
        });
    }




    /**
     * The push-path confirmation always uses the point wording, whatever the reward type.
     */
    void askPuchRedeem(ReserveDate date) {
        if (reward == null) {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.rewards_confirm_reserve_gift_now))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        redeemPushReward(date);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

    }

    void redeemPushReward(ReserveDate date) {
        showLoading(false);

        // The message is looked up by msgIndex in the stored list at request time, so the index
        // must still point at the launching message. The push request sends that message's
        // promotion detail, member list and message IDs instead of rewardEligible's.
        ElementsMsg mgs = (ElementsMsg) MessageManager.getInstance().getStoredMessageList(this).get(msgIndex);

        NetworkManager nm = NetworkManager.getInstance();
        nm.redeemPushReward(this, mgs.getPromotionDetailID(), date.dateAPI(), mgs.getMemberlistid(), mgs.getMessageid(), new Callback<RewardRedeemResponse>() {
            @Override
            public void execute(RewardRedeemResponse rewardRedeemResponse) {

                // The message is deleted before the reserved pop-up opens. onRedeem runs only in
                // the delete callback, so the loading state stays up until both steps finish.
                MessageManager.getInstance().doDeleteMsg(RewardsGiftReservePickupDatePopUpActivity.this, false, mgs.getMessageid(), msgIndex, new Callback<Void>() {
                    @Override
                    public void execute(Void parameter) {
                        onRedeem(date, rewardRedeemResponse, true, true);
                        hideLoading(false);
                    }
                });


            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult apiResult) {
                showLoginErrorMsg(19, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult apiResult) {
                hideLoading(false);
                // A null APIResult is handled here, unlike the regular path, and falls back to the
                // generic server error.
                if (apiResult == null) {
                    showConfirmDialog(getString(R.string.network_error_server));
                } else {
                    switch (apiResult.getErrorCode()) {
                        // Each code maps to a fixed local string rather than the server's message.
                        // Codes not listed fall through to the default.
                        case "10000":
                        case "10006":
                        case "10007":
                            showConfirmDialog(getString(R.string.network_error_server));
                            break;

                        case "10200":
                            showConfirmDialog(getString(R.string.rewards_redeem_err_stock));
                            break;

                        case "10201":
                            showConfirmDialog(getString(R.string.push_reward_error_10201));
                            break;

                        // For 10204, and likewise 10205 and 10206 below, confirming the dialog
                        // deletes the stored message and then finishes with
                        // REWARDS_GIFT_RESERVED_PICKUP_ACTY_EXIT. The negative button leaves both
                        // the message and the screen as they are.
                        case "10204":

                            showConfirmDialog(getString(R.string.push_reward_error_10204), new IDialogCallback() {
                                @Override
                                public void positive() {
                                    showLoading(false);
                                    MessageManager.getInstance().doDeleteMsg(RewardsGiftReservePickupDatePopUpActivity.this, false, mgs.getMessageid(), msgIndex, new Callback<Void>() {
                                        @Override
                                        public void execute(Void parameter) {
                                            hideLoading(false);
                                            setResult(REWARDS_GIFT_RESERVED_PICKUP_ACTY_EXIT);
                                            onBackPressed();
                                        }
                                    });

                                }

                                @Override
                                public void negative() {

                                }
                            });
                            break;
                        // Same delete-then-exit sequence as 10204, but with its own text.
                        case "10205":
                            showConfirmDialog(getString(R.string.push_reward_error_10205), new IDialogCallback() {
                                @Override
                                public void positive() {
                                    showLoading(false);
                                    MessageManager.getInstance().doDeleteMsg(RewardsGiftReservePickupDatePopUpActivity.this, false, mgs.getMessageid(), msgIndex, new Callback<Void>() {
                                        @Override
                                        public void execute(Void parameter) {
                                            hideLoading(false);
                                            setResult(REWARDS_GIFT_RESERVED_PICKUP_ACTY_EXIT);
                                            onBackPressed();
                                        }
                                    });

                                }

                                @Override
                                public void negative() {

                                }
                            });
                            break;
                        // Same delete-then-exit sequence as 10204, but with its own text.
                        case "10206":

                            showConfirmDialog(getString(R.string.push_reward_error_10206), new IDialogCallback() {
                                @Override
                                public void positive() {
                                    showLoading(false);
                                    MessageManager.getInstance().doDeleteMsg(RewardsGiftReservePickupDatePopUpActivity.this, false, mgs.getMessageid(), msgIndex, new Callback<Void>() {
                                        @Override
                                        public void execute(Void parameter) {
                                            hideLoading(false);
                                            setResult(REWARDS_GIFT_RESERVED_PICKUP_ACTY_EXIT);
                                            onBackPressed();
                                        }
                                    });

                                }

                                @Override
                                public void negative() {

                                }
                            });
                            break;

                        default:
                            showConfirmDialog(getString(R.string.network_error_server));
                            break;
                    }
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception exception) {
                showConfirmDialog(getString(R.string.network_error_server));
                hideLoading(false);
            }
        });
    }



    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task so MainActivity becomes its root.
     * onBackPressed is then called on this screen.
     */
    void gobackToActivity(){

            Intent intent = new Intent(this, MainActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            this.onBackPressed();

    }

    /**
     * The temp fields are saved before launching so onActivityResult can rebuild the same intent
     * later.
     */
    void onRedeem(ReserveDate date, RewardRedeemResponse rewardRedeemResponse, boolean isFromPushRewardReservedGift, boolean showDialog){
        tempreserveDate = date;
        temprewardRedeemResponse = rewardRedeemResponse;
        tempisFromPushRewardReservedGift = isFromPushRewardReservedGift;

        // Request code 10133 routes the reserved pop-up's result to the second branch of
        // onActivityResult.
        startActivityForResultTransition(
                this,
                RewardsGiftReservedPopUpActivity.newInstance(
                        this,
                        date,
                        reward,
                        rewardEligible, datetime, rewardRedeemResponse, isFromPushRewardReservedGift),
                10133);

        // Zero animations and a null exit transition make the switch to the next pop-up immediate
        // instead of animated.
        overridePendingTransition(0, 0);
        getWindow().setExitTransition(null);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 257, a cancel or a result of 10133 reopens the reserved pop-up from the
        // saved temp fields. Only onRedeem sets those fields, so they are null if no redemption
        // has succeeded in this instance.
        if (requestCode == 257) {
            if(resultCode == RESULT_CANCELED || resultCode == 10133) {
                startActivityForResultTransition(
                        this,
                        RewardsGiftReservedPopUpActivity.newInstance(
                                this,
                                tempreserveDate,
                                reward,
                                rewardEligible, datetime, temprewardRedeemResponse, tempisFromPushRewardReservedGift),
                        10133);

                overridePendingTransition(0, 0);
                getWindow().setExitTransition(null);

            }
        }
        else   if (requestCode == 10133) {

            // Any result from the reserved pop-up is copied to this activity's own result before
            // it finishes. For example, a 101337 from that pop-up reaches this screen's caller as
            // 101337.
            setResult(resultCode);
            finish();
            overridePendingTransition(0, 0);
            getWindow().setExitTransition(null);
        }

    }


    @Override
    protected int getLayoutId() {
        MemberManager.getCurrentMemProgram(this);
        return R.layout.activity_rewards_gift_reserve_pickup_date;
    }

    void initMemberDiscrimination(Bundle savedInstanceState) {

        MemberManager.MEMBER_PROGRAM memberProgram = MemberManager.getCurrentMemProgram(this);
        // Only the FOE program replaces the background. It is set on the first child of the
        // window's content view, which is the root of the inflated layout; other programs keep the
        // layout's background.
        if (memberProgram == MemberManager.MEMBER_PROGRAM.FOE) {

            ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null)
                contentView.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
        }

        // The header title shrinks to fit on one line, but not below 12 dp.
        AutofitHelper.create(tvHeaderTitle).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

    }

    void initTopBarButtons(Bundle savedInstanceState) {
        // The back icon comes from StyleManager for the current style, and pressing it acts like
        // the close button.
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        tvHeaderTitle.setText(R.string.rewards_reserve_choose_date_header);

    }

}
