/*
 * Holds one event registration from a server response, with its status kept as a code string, and
 * turns that code into an enum, display resources or a confirmed flag. Every status helper
 * compares status against the same MyEventStatusCode strings, and all of them treat a null or
 * empty status as matching nothing. MyEventWrapperResponse wraps a list of registrations with an
 * error code and a timestamp. newInstanceFromJSON builds it with Gson, which fills fields by
 * matching their names to JSON keys.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyEvent implements Serializable {
    /**
     * Gson fills these public fields by exact name, so renaming one stops that JSON key from being
     * read.
     */
    public String EnrolmentID;
    public String SessionID;
    public String NumberofParticipants;
    public String status;
    public String remark;
    public String phone;

    /**
     * The REJECTED and CANCELLED codes, each in single quotes and joined by a comma into one
     * string; it has to be edited by hand if either code in MyEventStatusCode changes.
     */
    public static final String STATUS_THAT_MOVE_TO_HISTORY = "'915240003','915240004'";

    public enum MyEventStatus {
        UNDEFINED,
        PENDING,
        APPROVED,
        ATTENDED,
        NOSHOW,
        REJECTED,
        CANCELLED,
        WAITING
    }

    /**
     * Compares status with each code in turn; an empty, null or unknown code yields UNDEFINED
     * rather than throwing.
     */
    public MyEventStatus getStatus() {
        if (!TextUtils.isEmpty(status)) {
            if (status.equals(MyEventStatusCode.PENDING)) {
                return MyEventStatus.PENDING;
            }
            if (status.equals(MyEventStatusCode.APPROVED)) {
                return MyEventStatus.APPROVED;
            }
            if (status.equals(MyEventStatusCode.ATTENDED)) {
                return MyEventStatus.ATTENDED;
            }
            if (status.equals(MyEventStatusCode.NOSHOW)) {
                return MyEventStatus.NOSHOW;
            }
            if (status.equals(MyEventStatusCode.REJECTED)) {
                return MyEventStatus.REJECTED;
            }
            if (status.equals(MyEventStatusCode.CANCELLED)) {
                return MyEventStatus.CANCELLED;
            }
            if (status.equals(MyEventStatusCode.WAITING)) {
                return MyEventStatus.WAITING;
            }
        }
        return MyEventStatus.UNDEFINED;
    }

    /**
     * Returns two elements: the background colour resource at index 0 and the text string resource
     * at index 1. Both stay 0 when status is empty or unrecognised, so callers must check for 0.
     * Example: ATTENDED with showUpcoming false gives event_finished and FINISHED.
     */
    public int[] getMyEventStatusBgAndTextResId(boolean showUpcoming) {
        int textResId = 0;
        int bgResId = 0;
        if (!TextUtils.isEmpty(status)) {
            if (status.equals(MyEventStatusCode.PENDING)) {
                textResId = R.string.PENDING;
                bgResId = R.color.event_pending;
            } else if (status.equals(MyEventStatusCode.APPROVED) || status.equals(MyEventStatusCode.ATTENDED) || status.equals(MyEventStatusCode.NOSHOW)) {
                if (showUpcoming) {
                    textResId = R.string.APPROVED;
                    bgResId = R.color.event_approved;
                } else {
                    textResId = R.string.FINISHED;
                    bgResId = R.color.event_finished;
                }
            } else if (status.equals(MyEventStatusCode.REJECTED)) {
                textResId = R.string.REJECTED;
                bgResId = R.color.event_rejected;
            } else if (status.equals(MyEventStatusCode.CANCELLED)) {
                textResId = R.string.CANCELLED;
                bgResId = R.color.event_cancelled;
            } else if (status.equals(MyEventStatusCode.WAITING)) {
                textResId = R.string.WAITING;
                bgResId = R.color.event_waiting;
            }
        }
        return new int[]{bgResId, textResId};
    }

    /**
     * Same status mapping and same {background, text} order as the colour variant; for PENDING,
     * the APPROVED group, REJECTED and CANCELLED, index 0 holds a drawable resource.
     */
    public int[] getMyEventStatusBgDrawableAndTextResId(boolean showUpcoming) {
        int textResId = 0;
        int bgResId = 0;
        if (!TextUtils.isEmpty(status)) {
            if (status.equals(MyEventStatusCode.PENDING)) {
                textResId = R.string.PENDING;
                bgResId = R.drawable.event_item_pending_background;
            } else if (status.equals(MyEventStatusCode.APPROVED) || status.equals(MyEventStatusCode.ATTENDED) || status.equals(MyEventStatusCode.NOSHOW)) {
                if (showUpcoming) {
                    textResId = R.string.APPROVED;
                    bgResId = R.drawable.event_item_confirmed_background;
                } else {
                    textResId = R.string.FINISHED;
                    bgResId = R.drawable.event_item_completed_background;
                }
            } else if (status.equals(MyEventStatusCode.REJECTED)) {
                textResId = R.string.REJECTED;
                bgResId = R.drawable.event_item_reject_background;
            } else if (status.equals(MyEventStatusCode.CANCELLED)) {
                textResId = R.string.CANCELLED;
                bgResId = R.drawable.event_item_cancelled_background;
            } else if (status.equals(MyEventStatusCode.WAITING)) {
                textResId = R.string.WAITING;
                bgResId = R.color.event_waiting;
            }
        }
        return new int[]{bgResId, textResId};
    }

    /**
     * Status codes are compared by exact string equality, so a value must match character for
     * character, with no trimming or numeric parsing.
     */
    public static class MyEventStatusCode {
        public static final String PENDING = "1";
        public static final String APPROVED = "915240000";
        public static final String ATTENDED = "915240001";
        public static final String NOSHOW = "915240002";
        public static final String REJECTED = "915240003";
        public static final String CANCELLED = "915240004";
        public static final String WAITING = "915240005";
    }

    /**
     * Returns true for APPROVED, and for ATTENDED or NOSHOW only when includeFinished is set.
     */
    public boolean isStatusConfirmed(boolean includeFinished) {
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        if (status.equals(MyEventStatusCode.PENDING)) {
            return false;
        } else if (status.equals(MyEventStatusCode.APPROVED) || status.equals(MyEventStatusCode.ATTENDED) || status.equals(MyEventStatusCode.NOSHOW)) {
            // Example: NOSHOW with includeFinished false fails both operands and returns false;
            // the same status with includeFinished true returns true.
            return includeFinished || status.equals(MyEventStatusCode.APPROVED);
        } else if (status.equals(MyEventStatusCode.REJECTED) || status.equals(MyEventStatusCode.CANCELLED)) {
            return false;
        } else if (status.equals(MyEventStatusCode.WAITING)) {
            return false;
        }
        return false;
    }

    /**
     * EventRegistrationAgg starts as an empty list, so an instance built by the no-arg
     * constructor, or parsed from JSON that lacks this key, does not hold a null list.
     */
    public static class MyEventList implements Serializable {
        public List<MyEvent> EventRegistrationAgg = new ArrayList<>();
    }

    public static class MyEventWrapperResponse implements Serializable {
        public String errorCode;
        public String errorDescription;
        public String datetime;
        public MyEvent.MyEventList eventRegistrationList;

        /**
         * Reformats datetime as yyyy.MM.dd HH:mm. It first tries the full yyyyMMddHHmmss pattern,
         * then falls back to the date-only yyyyMMdd pattern, which gives 00:00 as the time. Null
         * returns an empty string. A value that fits neither pattern is logged and returned
         * unchanged.
         */
        public String getDatetime() {
            if (datetime == null) {
                return "";
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat outputSDF = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String formattedDatetime;
                try {
                    formattedDatetime = outputSDF.format(sdf.parse(datetime));
                } catch (ParseException e) {
                    // An eight-digit, day-only value fails the first parse because it has no hour
                    // digits, and it lands here. If this parse also fails, the outer catch handles
                    // it.
                    formattedDatetime = outputSDF.format(new SimpleDateFormat("yyyyMMdd").parse(datetime));
                }
                return formattedDatetime;
            } catch (ParseException pE) {
                Logger.Rlog().e(Log.getStackTraceString(pE));
            }
            return datetime;
        }

        /**
         * Passes the raw response to a helper along with the wrapper key and the list key, then
         * maps the returned JSON text onto this class with Gson. A JSONException is logged and
         * null is returned, so callers must handle null.
         */
        public static MyEvent.MyEventWrapperResponse newInstanceFromJSON(String json) {
            try {
                String objectResultJson = RewardEligible.RewardEligibleWrapperResponse.parseValidJSONResultFromJSONResponse(json, "eventRegistrationList", "EventRegistrationAgg");
                Gson gson = new Gson();
                return gson.fromJson(objectResultJson, MyEvent.MyEventWrapperResponse.class);
            } catch (JSONException jE) {
                Logger.Rlog().e(jE);
            }
            return null;
        }
    }
}
