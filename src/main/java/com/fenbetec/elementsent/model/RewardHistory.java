/*
 * Models one entry of the redemption history response and its wrapper. The integer status is read
 * through the isStatus checks, and the rewardType code maps to RewardECoupon.ALL_REWARD_TYPE using
 * RewardECoupon's constants. Each date string is parsed to a Date and rendered for display.
 * Burned, pickup and redeemed dates may arrive as 8-digit dates or 14-digit timestamps and pick
 * their pattern by length, while valid-from and valid-to accept only yyyyMMdd.
 * RewardHistoryWrapperResponse.newInstanceFromJSON normalises the
 * redemptionHistoryList.RedemptionHistory shape with RewardEligible's helper before Gson binds it.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class RewardHistory implements Serializable {

    public String rewardID;
    public String rewardType;
    public String giftID;
    public String giftQuantity;
    public String storeNameTc;
    public String storeNameSc;
    public String referenceNo;
    public String burnReferenceNo;
    public String storeName;


    /**
     * Raw date strings from the response. Each has a getter that returns null when the string is
     * absent or does not parse.
     */
    public String validDateFm;
    public String validDateTo;
    public String pickupDate;
    public String redeemedDate;
    public String burnedDate;

    /**
     * Status code tested by the isStatus methods: 0 redeemed, 1 used, 2 canceled, 3 pending, 99
     * expired, and anything else unknown. When the key is missing, Gson leaves this at 0, which
     * reads as redeemed.
     */
    public int status;

    public boolean isStatusRedeemed() {
        return status == 0;
    }

    public boolean isStatusExpired() {
        return status == 99;
    }

    public boolean isStatusUsed() {
        return status == 1;
    }

    public boolean isStatusCanceled() {
        return status == 2;
    }

    public boolean isStatusPending() {
        return status == 3;
    }

    /**
     * True for any status except 0, 1, 2, 3 and 99.
     */
    public boolean isStatusUnknown() {
        return !isStatusRedeemed()
                && !isStatusExpired()
                && !isStatusUsed()
                && !isStatusCanceled()
                && !isStatusPending();
    }

    /**
     * Uses the same mapping as RewardECoupon.getCouponRewardType. Null, empty or unrecognised
     * codes give UNDEFINED.
     */
    public RewardECoupon.ALL_REWARD_TYPE getCouponRewardType() {
        if (!TextUtils.isEmpty(rewardType)) {
            if (rewardType.equals(RewardECoupon.COUPON_REWARD_TYPE_ECRM)) {
                return RewardECoupon.ALL_REWARD_TYPE.ECRM;
            } else if (rewardType.equals(RewardECoupon.COUPON_REWARD_TYPE_TREASURE_HUNT)) {
                return RewardECoupon.ALL_REWARD_TYPE.TREASURE_HUNT;
            } else if (rewardType.equals(RewardECoupon.COUPON_REWARD_TYPE_KEEWEE_COUPON)) {
                return RewardECoupon.ALL_REWARD_TYPE.KEEWEE_COUPON;
            } else if(rewardType.equals(RewardECoupon.EVOUCHER_REWARD_TYPE_ECRM)){
                return RewardECoupon.ALL_REWARD_TYPE.ECRM_EVOUCHER;
            }
        }

        return RewardECoupon.ALL_REWARD_TYPE.UNDEFINED;
    }

    /**
     * Exactly 8 characters selects yyyyMMdd, and any other length uses yyyyMMddHHmmss. A
     * 12-character value without seconds therefore fails to parse and returns null.
     */
    public Date getBurnedDate() {
        Date dateTime = null;
        if (burnedDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(burnedDate.length() == 8 ? "yyyyMMdd" : "yyyyMMddHHmmss");

            try {
                dateTime = sdf.parse(burnedDate);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    /**
     * Same length-based pattern choice as getBurnedDate.
     */
    public Date getPickupDate() {
        Date dateTime = null;
        if (pickupDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(pickupDate.length() == 8 ? "yyyyMMdd" : "yyyyMMddHHmmss");

            try {
                dateTime = sdf.parse(pickupDate);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }


    /**
     * Same length rule. An 8-character value gives midnight of that day, while a 14-character
     * value keeps its time of day.
     */
    public Date getRedeemedDate() {
        Date dateTime = null;
        if (redeemedDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(redeemedDate.length() == 8 ? "yyyyMMdd" : "yyyyMMddHHmmss");

            try {
                dateTime = sdf.parse(redeemedDate);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    /**
     * Produces the same format as getRedeemedDateFormattedWeekday: EEE under en_us, EEEE
     * otherwise, and an empty string when the date is missing.
     */
    public String getRedeemedDateFormatted(Context context) {
        String result = "";

        Date dateTime = getRedeemedDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * Weekday names follow the device default locale. Only the choice between short and full names
     * depends on the stored language.
     */
    public String getRedeemedDateFormattedWeekday(Context context) {
        String result = "";

        Date dateTime = getRedeemedDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * Returns an empty string when pickupDate is missing or does not parse under its
     * length-selected pattern.
     */
    public String getPickupDateFormattedWeekday(Context context) {
        String result = "";

        Date dateTime = getPickupDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * Returns an empty string when burnedDate is missing or does not parse under its
     * length-selected pattern.
     */
    public String getBurnedDateFormattedWeekday(Context context) {
        String result = "";

        Date dateTime = getBurnedDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;
    }

    //////////////////////////// Reward Coupon specific ////////////////////////////////////////////

    public Date getValidDateFm() {
        // Unlike the length-based getters above, valid-from accepts only yyyyMMdd. A 14-digit
        // value still parses, because SimpleDateFormat stops after the pattern and ignores
        // trailing text.
        Date dateTime = null;
        if (validDateFm != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            try {
                dateTime = sdf.parse(validDateFm);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    public String getValidDateFmFormatted() {
        String result = "";

        Date dateTime = getValidDateFm();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            result = sdf.format(dateTime);
        }

        return result;
    }

    public String getValidDateFmFormattedWeekday(Context context) {
        String result = "";

        Date dateTime = getValidDateFm();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;
    }

    public Date getValidDateTo() {
        // Same yyyyMMdd-only rule as getValidDateFm, applied to validDateTo.
        Date dateTime = null;
        if (validDateTo != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            try {
                dateTime = sdf.parse(validDateTo);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    public String getValidDateToFormatted() {
        String result = "";

        Date dateTime = getValidDateTo();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            result = sdf.format(dateTime);
        }

        return result;
    }

    public String getValidDateToFormattedWeekday(Context context) {
        String result = "";

        Date dateTime = getValidDateTo();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * Either side is empty when its date is missing, which leaves ' - ' with one date or none
     * around it.
     */
    public String getValidDateFromToFormatted() {
        return getValidDateFmFormatted()
                + " - "
                + getValidDateToFormatted();
    }

    public static class RewardHistoryWrapperResponse implements Serializable {

        public String errorCode;
        public String errorDescription;
        public String datetime;
        public RewardHistoryList redemptionHistoryList;

        /**
         * Display timestamp with the same two-pattern fallback as the other wrappers. The raw
         * string is returned if neither pattern parses.
         */
        public String getDatetime() {
            String resultDatetimeString = "";
            if (datetime == null) {
                return resultDatetimeString;
            }
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                try {
                    resultDatetimeString = sdf2.format(sdf1.parse(datetime));
                } catch (ParseException e){
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
                resultDatetimeString = sdf2.format(sdf3.parse(datetime));
                }
            } catch (ParseException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
                resultDatetimeString = datetime;
            }
            return resultDatetimeString;
        }

        /**
         * Returns null, after logging, when the text is not valid JSON.
         */
        public static RewardHistoryWrapperResponse newInstanceFromJSON(String json) {
            RewardHistoryWrapperResponse resultObject = null;
            try {
                // Normalises the input so a single history object, or an empty string in place of
                // the list, still binds to the RedemptionHistory list.
                String validJSONString = RewardEligible.RewardEligibleWrapperResponse.parseValidJSONResultFromJSONResponse(json, "redemptionHistoryList", "RedemptionHistory");
                resultObject = new Gson().fromJson(validJSONString, RewardHistoryWrapperResponse.class);
            } catch (JSONException e) {
                Logger.Rlog().e(e);
            }
            return resultObject;
        }

    }

    public static class RewardHistoryList implements Serializable {
        /**
         * Starts empty, so an absent key leaves an empty list rather than null.
         */
        public List<RewardHistory> RedemptionHistory = new ArrayList<RewardHistory>();
    }


}
