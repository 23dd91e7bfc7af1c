/*
 * E-voucher entry that wraps a Gift together with per-voucher limits and flexible dates received
 * as strings. A nested wrapper holds the shop-level select response, parsed with Gson. The numeric
 * getters parse their strings on each call. The date getters reformat server values for display
 * and return the raw value when parsing fails. Since the class is Serializable, the Gift it
 * references must also be serializable when an instance is serialized.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EVoucher implements Serializable {

    public Gift gift;
    public boolean hitQuentity = false;
    public boolean hitMaxPerTransactionPerDay = false;
    public boolean hitMaxPerTransaction = false;
    /**
     * Count of this voucher chosen by the user; starts at 0.
     */
    public int eVoucherSelected = 0;
    public String eVoucherID;
    public String eVoucherQuantity;
    public String remainNumberPerEVoucherPerDay;
    public String maxNumberPerEVoucherPerTransaction;
    public String eVoucherflexibleexpiryDate;
    public String eVoucherFlexiblestartDate;

    public int geteVoucherSelected() {
        return eVoucherSelected;
    }

    public void seteVoucherSelected(int eVoucherSelected) {
        this.eVoucherSelected = eVoucherSelected;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Integer.valueOf parses the text on each call, as do the two getters below. Null or
     * non-numeric text throws NumberFormatException.
     */
    public int geteVoucherQuantity(){
        return Integer.valueOf(eVoucherQuantity);
    }

    public int getRemainNumberPerEVoucherPerDay(){
        return Integer.valueOf(remainNumberPerEVoucherPerDay);
    }

    public int getMaxNumberPerEVoucherPerTransaction(){
        return Integer.valueOf(maxNumberPerEVoucherPerTransaction);
    }

    /**
     * Parses an eight-digit yyyyMMdd value and renders it as yyyy.MM.dd followed by the weekday in
     * parentheses. Text that does not parse is returned unchanged.
     */
    public String getExpiryDatetime(Context context) {
        try {
            String dateFormat = "yyyyMMdd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date convertedDate = sdf.parse(eVoucherflexibleexpiryDate); // DateFormat.parse -> Date
            if (convertedDate != null) {
                // short weekday name for English, full name otherwise
                String EEEE = "EEE";
                if( !PreferenceUtil2.getLanguage(context).equals("en_us"))
                    EEEE = "EEEE" ;

                // No Locale is passed, so the weekday name comes from the device's default locale.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd ("+EEEE+")");
                return sdf2.format(convertedDate);
            }
            return "";
        } catch (ParseException e) {
            return eVoucherflexibleexpiryDate;
        }
    }

    public static class EVoucherSelectWrapperResponse implements Serializable{

        public String shopSyncReference;
        @Expose(serialize = false, deserialize = false)
        public String errorDescription;
        public String storeName;
        public String storeNameSC;
        public String storeNameTC;
        public String errorCode;
        public String maxNumberPerTransaction;
        public String remainNumberPerShopPerDay;
        public String datetime;
        public List<EVoucher> evouchersList;

        /**
         * Null gives "". A 14-digit yyyyMMddHHmmss value becomes yyyy.MM.dd HH:mm. An eight-digit
         * date-only value is shown with time 00:00. If both parses fail, the error is logged and
         * the raw text is returned.
         */
        public String getDatetime() {
            if (datetime == null) {
                return "";
            }
            try {
                String dateFormat = "yyyyMMddHHmmss";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                try {
                    return sdf2.format(sdf.parse(datetime)); // DateFormat.parse -> Date -> SimpleDateFormat.format -> String
                } catch (ParseException e) {
                    // fall back to a date-only value
                    String dateFormat2 = "yyyyMMdd";
                    SimpleDateFormat sdf3 = new SimpleDateFormat(dateFormat2);
                    return sdf2.format(sdf3.parse(datetime));
                }

            } catch (ParseException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
                return datetime;
            }
        }

        public int getMaxNumberPerTransaction(){
            return Integer.valueOf(maxNumberPerTransaction);
        }

        public int getRemainNumberPerShopPerDay(){
            return Integer.valueOf(remainNumberPerShopPerDay);
        }

        /**
         * Gson matches JSON keys to the public field names, including the nested evouchersList
         * entries.
         */
        public static EVoucherSelectWrapperResponse newInstanceFromJSON(String json) {
            Gson gson = new Gson();
            return gson.fromJson(json, EVoucherSelectWrapperResponse.class);
        }
    }
}
