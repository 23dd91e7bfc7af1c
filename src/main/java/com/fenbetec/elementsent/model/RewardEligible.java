/*
 * Models one eligibility entry (promotion detail id, eligible flag and quota) and the wrapper that
 * Gson fills from the rewards response. Its static parseValidJSONResultFromJSONResponse is the
 * shared normaliser that the e-coupon, redeemed-gift and history wrappers also call before Gson.
 * It rewrites a named container so that its inner list key holds a JSON array, since the server
 * may send a single object or a bare string in that place. Each wrapper passes its own container
 * and array key names, then binds the resulting text.
 */
package com.fenbetec.elementsent.model;

import android.util.Log;

import com.google.gson.Gson;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardEligible implements Serializable {

    /**
     * Capitalised names match the JSON keys, because Gson binds by field name.
     */
    public String PromotionDetailID;
    public boolean Eligible;
    public int Quota;

    public static class RewardEligibleWrapperResponse implements Serializable {

        public String errorCode;
        public String errorDescription;
        public String datetime;
        public RewardEligibleList rewards;

        /**
         * Uses the same two-pattern display reformat as the other wrapper responses:
         * yyyyMMddHHmmss, then yyyyMMdd, otherwise the raw string after logging.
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
         * Returns null when the input is not valid JSON. The exception is logged, not rethrown.
         */
        public static RewardEligibleWrapperResponse newInstanceFromJSON(String json) {
            RewardEligibleWrapperResponse resultObject = null;

            try {
                String validJSONString = parseValidJSONResultFromJSONResponse(json, "rewards", "EligibleRewards");
                resultObject = new Gson().fromJson(validJSONString, RewardEligibleWrapperResponse.class);
            } catch (JSONException e) {
                Logger.Rlog().e(e);
            }
            return resultObject;
        }

        /**
         * Rewrites JSONContent so that the value at objectNameToCheck, then
         * objectNameArrayNameToCheck, is an array. With rewards and EligibleRewards,
         * {"rewards":{"EligibleRewards":{"Quota":1}}} becomes
         * {"rewards":{"EligibleRewards":[{"Quota":1}]}}, and {"rewards":""} becomes
         * {"rewards":{"EligibleRewards":[]}}. If the container key is absent, or the container
         * object lacks the array key, the text comes back re-serialised but otherwise unchanged.
         * Throws JSONException when the input is not a JSON object.
         */
        public static String parseValidJSONResultFromJSONResponse(String JSONContent, String objectNameToCheck, String objectNameArrayNameToCheck) throws JSONException {
            JSONObject obj = new JSONObject(JSONContent);

            /* Check if the giftsList object exist */
            if (obj.has(objectNameToCheck)) {
                // Only a String or a JSONObject container is rewritten below. Other types, such as
                // an array or JSON null, pass through untouched.
                Object tmpChildObj = obj.get(objectNameToCheck);
                /* When the giftsList object do exist ... */
                if (tmpChildObj instanceof String) {
                    /*
                    The giftsList value is a String (e.g. empty)
                    Add Gift Array(empty) + Gift Object(empty) to make it valid JSON
                    */
                    JSONArray newGiftArray = new JSONArray("[]");
                    JSONObject giftsListJSONObj = new JSONObject("{}");
                    giftsListJSONObj.put(objectNameArrayNameToCheck, newGiftArray);
                    obj.put(objectNameToCheck, giftsListJSONObj);
                } else if (tmpChildObj instanceof JSONObject) {
                    JSONObject giftsListJSONObj = (JSONObject) tmpChildObj;
                    /* Check if the Gift object exist */
                    if (giftsListJSONObj.has(objectNameArrayNameToCheck)) {
                        Object tmpObj = giftsListJSONObj.get(objectNameArrayNameToCheck);
                        if (tmpObj instanceof JSONArray) {
                            /* Already an array, nothing to change */
                        } else if (tmpObj instanceof JSONObject) {
                            /*
                             * A single Gift is parsed as Object from parser
                             * Wrap it into an array
                            */
                            JSONArray newGiftArray = new JSONArray("[]");
                            // The existing object becomes the only element, so Gson sees a
                            // one-item list.
                            newGiftArray.put(tmpObj);
                            giftsListJSONObj.put(objectNameArrayNameToCheck, newGiftArray);
                        } else {
                            /* Gift is neither array nor object, e.g. {"Gift" : ""}; replace with an empty array */
                            JSONArray newGiftArray = new JSONArray("[]");
                            giftsListJSONObj.put(objectNameArrayNameToCheck, newGiftArray);
                        }
                    }
                    /* Repackage the giftsList */
                    obj.put(objectNameToCheck, giftsListJSONObj);
                }
            }

            return obj.toString();
        }

    }

    public static class RewardEligibleList implements Serializable {
        /**
         * Starts empty, so a missing key leaves callers with an empty list instead of null.
         */
        public List<RewardEligible> EligibleRewards = new ArrayList<RewardEligible>();
    }
}
