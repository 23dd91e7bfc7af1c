/*
 * Holds the result of a redeem call: an error code and description, the redemption id, the issued
 * coupon code, and a yyyyMMddHHmmss timestamp that the getters parse and render for display.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;

import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RewardRedeemResponse implements Serializable {

    public int errorCode;
    public String errorDescription;
    public String promotionRedemptionId;
    public String couponCode;

    public String datetime;

    /**
     * Accepts only the full 14-digit yyyyMMddHHmmss form. An 8-digit date-only value fails and
     * returns null, so both formatted getters then return an empty string.
     */
    public Date getDatetime() {
        Date dateTime = null;

        if (datetime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

            try {
                dateTime = sdf.parse(datetime);
            } catch (ParseException e) {
                dateTime = null;
            }
        }

        return dateTime;
    }
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
    public String getDatetimeFormatted() {
        String result = "";

        Date dateTime = getDatetime();
        if (dateTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            result = sdf.format(dateTime);
        }

        return result;
    }
    public String getDatetimeFormattedByWeekDay(Context context) {
        String result = "";

        Date dateTime = getDatetime();
        if (dateTime != null) {
            // Uses the short weekday name (EEE) under en_us and the full name (EEEE) otherwise.
            // The time of day is dropped.
            SimpleDateFormat sdf = new SimpleDateFormat(PreferenceUtil2.getLanguage(context).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)");
            result = sdf.format(dateTime);
        }

        return result;

    }
}
