/*
 * Models one e-coupon record that Gson fills from a server response, together with the wrapper and
 * list types that carry a batch of such records. The raw fields hold strings as received. Getters
 * turn the yyyyMMdd start and expiry strings into Date objects and display text, map the
 * rewardType code to the ALL_REWARD_TYPE enum, and build a QR payload from coupon, member and gift
 * data. RewardECouponWrapperResponse.newInstanceFromJSON first reshapes the JSON with
 * RewardEligible's normaliser, so that a single coupon object or an empty string under
 * ecouponsList still binds to the list in RewardECouponList, and then lets Gson bind it.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class RewardECoupon implements Serializable {
    /**
     * String codes stored in rewardType. getCouponRewardType compares against these four exactly,
     * so any other code reads back as UNDEFINED.
     */
    public static final String COUPON_REWARD_TYPE_KEEWEE_COUPON = "2";
    public static final String COUPON_REWARD_TYPE_ECRM = "100";
    public static final String EVOUCHER_REWARD_TYPE_ECRM = "101";
    public static final String COUPON_REWARD_TYPE_TREASURE_HUNT = "5";

    public String promotionRedemptionID;

    public String giftID;
    public String evoucherTypeID;
    public String promotionDetailID;

    public String couponCode;

    /**
     * Raw yyyyMMdd strings from the response. Read them through getStartDate and getExpiryDate,
     * which return null when the string is absent or does not parse.
     */
    public String startDate;
    public String expiryDate;

    /**
     * Holds one of the code strings above, or an empty string after setCouponRewardTYpe receives a
     * type it does not map.
     */
    public String rewardType;
    public String evoucherQuantity;

    /**
     * UNDEFINED is the fallback for an empty, null or unrecognised rewardType code.
     */
    public enum ALL_REWARD_TYPE {
        UNDEFINED,
        ECRM,
        TREASURE_HUNT,
        KEEWEE_COUPON,
        ECRM_EVOUCHER,
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Builds the payload 'couponCode,memcode,giftID,expiry', where expiry is currentDatetime
     * (yyyyMMddHHmmss) plus validMinute minutes, written back in the same pattern. Returns an
     * empty string when currentDatetime cannot be parsed.
     */
    public String getQRCode(String currentDatetime, Context context, int validMinute) {
        String result = "";

        try {
            SimpleDateFormat dateTimeSDF = new SimpleDateFormat("yyyyMMddHHmmss");
            long currentDatetimeInMs = 0;

            currentDatetimeInMs = dateTimeSDF.parse(currentDatetime).getTime();

            // The long literal keeps the minute-to-millisecond product in long arithmetic. For
            // example, validMinute 5 adds 5 * 60000 = 300000 ms to the parsed time.
            Date date = new Date(currentDatetimeInMs + (validMinute * 60000L));
            // This local name shadows the expiryDate field, so the field is not changed here.
            String expiryDate = dateTimeSDF.format(date);

            // The parts are joined with commas in this fixed order. A null couponCode or giftID
            // appears as the text null.
            result = couponCode
                    + "," + MemberManager.getMember(context).getMemcode()
                    + "," + giftID
                    + "," + expiryDate;
        } catch (ParseException e) {
            Logger.Rlog().e(e);
        }

        return result;
    }

    /**
     * Maps only ECRM, TREASURE_HUNT and KEEWEE_COUPON to codes. Any other argument, null included,
     * stores an empty string, which getCouponRewardType reads back as UNDEFINED.
     */
    public void setCouponRewardTYpe(ALL_REWARD_TYPE type) {
        if (type == ALL_REWARD_TYPE.ECRM) {
            rewardType = COUPON_REWARD_TYPE_ECRM;
        } else if (type == ALL_REWARD_TYPE.TREASURE_HUNT) {
            rewardType = COUPON_REWARD_TYPE_TREASURE_HUNT;
        } else if (type == ALL_REWARD_TYPE.KEEWEE_COUPON) {
            rewardType = COUPON_REWARD_TYPE_KEEWEE_COUPON;
        } else {
            rewardType = "";
        }
    }

    public ALL_REWARD_TYPE getCouponRewardType() {
        // Null and empty both fall through to UNDEFINED. The equals checks are exact, so a code
        // with surrounding spaces also yields UNDEFINED.
        if (!TextUtils.isEmpty(rewardType)) {
            if (rewardType.equals(COUPON_REWARD_TYPE_ECRM)) {
                return ALL_REWARD_TYPE.ECRM;
            } else if (rewardType.equals(COUPON_REWARD_TYPE_TREASURE_HUNT)) {
                return ALL_REWARD_TYPE.TREASURE_HUNT;
            } else if (rewardType.equals(COUPON_REWARD_TYPE_KEEWEE_COUPON)) {
                return ALL_REWARD_TYPE.KEEWEE_COUPON;
            } else if(rewardType.equals(EVOUCHER_REWARD_TYPE_ECRM)){
                return ALL_REWARD_TYPE.ECRM_EVOUCHER;
            }
        }

        return ALL_REWARD_TYPE.UNDEFINED;
    }

    /**
     * Parses startDate as yyyyMMdd and returns null when the field is null or does not match. The
     * default lenient parser rolls out-of-range parts forward, so a month of 13 becomes January of
     * the following year.
     */
    public Date getStartDate() {
        Date dateTime = null;
        if (startDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            try {
                dateTime = sdf.parse(startDate);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    /**
     * Renders the parsed start date as yyyy.MM.dd, or returns an empty string when getStartDate
     * gives null.
     */
    public String getStartDateFormatted() {
        String result = "";

        Date dateTime = getStartDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * EXPIRY DATE ( VALID TO DATE )
     */
    public Date getExpiryDate() {
        // Applies the same yyyyMMdd parse and null rules as getStartDate, here to expiryDate.
        Date dateTime = null;
        if (expiryDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            try {
                dateTime = sdf.parse(expiryDate);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    public String getExpiryDateFormatted() {
        String result = "";

        Date dateTime = getExpiryDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * Builds 'start - expiry' with weekday names: the short name (EEE) under the en_us language
     * setting, the full name (EEEE) otherwise. If the start date is missing, the left side is
     * empty and the result begins with ' - '. Weekday names follow the device default locale,
     * because no Locale is passed.
     */
    public String getRedeemedDateFormatted(Context context) {
        Date dateTime = getStartDate();

        // Empty result when the expiry date is not available
        Date expiryDate = getExpiryDate();

        String result = "";
        if (expiryDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");

            String firstDate = dateTime != null ? sdf.format(dateTime) : "";
            String lastDate = sdf.format(expiryDate);
            result = firstDate + " - " + lastDate;
        }

        return result;

    }

    /**
     * Either side is an empty string when its date is missing, so a coupon without an expiry
     * renders as 'yyyy.MM.dd - '.
     */
    public String getStartExpiryDateFormatted() {
        return getStartDateFormatted()
                + " - "
                + getExpiryDateFormatted();
    }

    public Reward findReward() {
        return null;
    }

    public Gift findGift() {
        return null;
    }

    /**
     * Gson target for the whole e-coupon response. Field names must match the JSON keys, because
     * Gson binds by field name.
     */
    public static class RewardECouponWrapperResponse implements Serializable {

        public String errorCode;
        public String errorDescription;
        public String datetime;
        public RewardECouponList ecouponsList;

        /**
         * Reformats the response timestamp for display. It tries yyyyMMddHHmmss first, then
         * yyyyMMdd (shown with 00:00), and if both fail it logs and returns the raw string. An
         * 8-digit value fails the first pattern because the hours are missing, which sends it to
         * the fallback.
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
         * Returns null when the text is not valid JSON, because the normaliser's JSONException is
         * caught and logged here.
         */
        public static RewardECouponWrapperResponse newInstanceFromJSON(String json) {
            RewardECouponWrapperResponse resultObject = null;
            try {
                // Reshapes the input so ecouponsList.ECoupon is a JSON array even when the server
                // sends one object or an empty string, matching the List field that Gson fills.
                String validJSONString = RewardEligible.RewardEligibleWrapperResponse.parseValidJSONResultFromJSONResponse(json, "ecouponsList", "ECoupon");
                resultObject = new Gson().fromJson(validJSONString, RewardECouponWrapperResponse.class);
            } catch (JSONException e) {
                Logger.Rlog().e(e);
            }
            return resultObject;
        }

    }

    public static class RewardECouponList implements Serializable {
        /**
         * Starts empty, so callers get an empty list rather than null when the ECoupon key is
         * absent.
         */
        public List<RewardECoupon> ECoupon = new ArrayList<RewardECoupon>();
    }
}
