/*
 * Holds one eligibility record for an event session, deserialized by Gson from a server response.
 * The wrapper class carries the response time, the error fields and the list of records.
 * newInstanceFromJSON first passes the raw response through RewardEligible's helper, naming the
 * list key and item key, and then lets Gson bind the result. isEligible reduces the Eligible
 * string to a boolean by comparing it with the single known code.
 */
package com.fenbetec.elementsent.model;

import android.util.Log;

import com.google.gson.Gson;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields are public and capitalised because Gson binds JSON keys to field names by default;
 * renaming one silently stops it from being filled.
 */
public class EventEligible implements Serializable {

    /**
     * EventID: target event ID
     * SessionID: target session ID
     * Eligible: eligibility of registration for the session of the event,
     * "0" meaning enrolable
     */
    public String EventID;
    public String SessionID;
    public String Eligible;
    /**
     * A missing key leaves the int at 0.
     */
    public int AvailNum;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public int getAvailNum() {
        return AvailNum;
    }

    public void setAvailNum(int availNum) {
        AvailNum = availNum;
    }

    /**
     * True only when Eligible is exactly "0"; a null value or any other code gives false.
     */
    public boolean isEligible() {
        if (Eligible != null) {
            return EligibleStatus.IS_ELIGIBLE.equals(Eligible);
        }
        return false;
    }

    public static class EligibleStatus {
        public static final String IS_ELIGIBLE = "0";
    }


    public static class EventEligibleWrapperResponse implements Serializable {
        public String datetime;
        public String errorCode;
        public String errorDescription;
        /**
         * The spelling must match the JSON key and the "ElgibleEventList" literal passed to the
         * parse helper below.
         */
        public EventEligibleList ElgibleEventList;


        /**
         * Reformats datetime for display, falling back to the raw value
         *
         * @return the formatted date time
         */
        public String getDatetime() {
            // A missing datetime is shown as an empty string, never null.
            if (datetime == null) {
                return "";
            }
            try {
                // A 14-digit yyyyMMddHHmmss value becomes yyyy.MM.dd HH:mm. An 8-digit value fails
                // this first pattern, because no hour digits follow, and is retried below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String result = datetime;

                try {
                    Date dateResult = sdf.parse(datetime);
                    result = sdfTo.format(dateResult);
                } catch (ParseException e) {
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    // The date-only retry formats the time as 00:00. If this parse also fails, its
                    // ParseException reaches the outer catch, which logs it and returns the raw
                    // string.
                    result = sdfTo.format(sdf.parse(datetime));
                }

                return result;
            } catch (ParseException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
                return datetime;
            }
        }

        /**
         * Returns null on any exception, including a failure in the helper or malformed JSON, so
         * callers must check for null.
         */
        public static EventEligibleWrapperResponse newInstanceFromJSON(String jsonStr) {
            try {
                String jsonResult = RewardEligible.RewardEligibleWrapperResponse.
                        parseValidJSONResultFromJSONResponse(jsonStr, "ElgibleEventList",
                                "EligibleEvent");

                Gson gson = new Gson();
                return gson.fromJson(jsonResult, EventEligibleWrapperResponse.class);
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return null;
        }
    }

    public static class EventEligibleList implements Serializable {
        /**
         * Starts as an empty list, so a response without the item key yields no records rather
         * than a null list.
         */
        public List<EventEligible> EligibleEvent = new ArrayList<>();
    }


}
