/*
 * Models one redeemed gift with its pickup date, and the wrapper that Gson fills from a giftsList
 * response. getPickupDate parses the raw yyyyMMdd pickupDate string. Both display getters build on
 * that parse, so they return an empty string whenever it yields null.
 * RewardRedeemedGiftWrapperResponse.newInstanceFromJSON passes the text through RewardEligible's
 * normaliser with the giftsList and Gift keys, so a single gift object or an empty string still
 * binds to RewardRedeemedGiftList.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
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

public class RewardGift implements Serializable {

    public String promotionRedemptionID;

    public String promotionDetailID;

    public String pickupDate;

    /**
     * Returns null when pickupDate is null or not in yyyyMMdd form.
     */
    public Date getPickupDate() {
        Date dateTime = null;
        if (pickupDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            try {
                dateTime = sdf.parse(pickupDate);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }

    public String getPickupDateFormatted() {
        String result = "";

        Date dateTime = getPickupDate();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            result = sdf.format(dateTime);
        }

        return result;
    }

    /**
     * Uses the short weekday name (EEE) for the en_us language setting and the full name (EEEE)
     * otherwise. The names come from the device default locale.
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

    public static class RewardRedeemedGiftWrapperResponse implements Serializable {

        public String errorCode;
        public String errorDescription;
        public String datetime;
        public RewardRedeemedGiftList giftsList;

        /**
         * Display timestamp: tries yyyyMMddHHmmss, then yyyyMMdd, and otherwise returns the raw
         * value after logging.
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
        public static RewardRedeemedGiftWrapperResponse newInstanceFromJSON(String json) {
            RewardRedeemedGiftWrapperResponse resultObject = null;
            try {
                String validJSONString = RewardEligible.RewardEligibleWrapperResponse.parseValidJSONResultFromJSONResponse(json, "giftsList", "Gift");
                resultObject = new Gson().fromJson(validJSONString, RewardRedeemedGiftWrapperResponse.class);
            } catch (JSONException e) {
                Logger.Rlog().e(e);
            }
            return resultObject;
        }
    }

    public static class RewardRedeemedGiftList implements Serializable {
        /**
         * The field name matches the JSON key Gift. It starts empty, so an absent key yields an
         * empty list.
         */
        public List<RewardGift> Gift = new ArrayList<RewardGift>();
    }

}
