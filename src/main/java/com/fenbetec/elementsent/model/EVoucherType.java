/*
 * E-voucher type entry with an id, three name variants and a selected flag, plus a wrapper for the
 * type-list response parsed with Gson. The wrapper's date getter reformats the server timestamp
 * for display. It falls back from full date-time to date only, and then to the raw text.
 */
package com.fenbetec.elementsent.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EVoucherType implements Serializable {

    /**
     * Starts false. Gson also treats this as an ordinary field, so a JSON key named selected would
     * set it.
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String eVoucherTypeID;
    public String eVoucherTypeName;
    public String eVoucherTypeNameSC;
    public String eVoucherTypeNameTC;

    public static class EVoucherTypeWrapperResponse implements Serializable{

        @Expose(serialize = false, deserialize = false)
        public String errorDescription;
        public String errorCode;
        public String datetime;

        public List<EVoucherType> evouchersTypeList;

        /**
         * Null gives "". A 14-digit value becomes yyyy.MM.dd HH:mm; an eight-digit date becomes
         * that date at 00:00. Anything else is logged and returned as received.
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

        /**
         * Builds the wrapper and its evouchersTypeList from JSON by field name.
         */
        public static EVoucherTypeWrapperResponse newInstanceFromJSON(String json) {
            Gson gson = new Gson();
            return gson.fromJson(json, EVoucherTypeWrapperResponse.class);
        }
    }
}
