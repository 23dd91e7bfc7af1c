/*
 * Holds an error code and description from a server JSON reply and turns the code into a display
 * message. The JSON constructor reads both keys. getErrorMsg(Context, map) resolves the code to a
 * string resource and caches the result in errorMsg, which the no-argument getter then returns.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;

import com.fenbetec.elementsent.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hold the errorCode and errorDescription returned from server
 */
public class APIResult {

    private String errorCode;
    private String errorDescription;
    private String errorMsg;

    public APIResult() {
    }

    /**
     * A JSONException from either key, including a missing key, is caught. The code then becomes
     * "-1" and the description the exception text. If errorCode was read but errorDescription is
     * missing, the code read first is overwritten with "-1".
     */
    public APIResult(JSONObject obj) throws Exception {
        try {
            setErrorCode(obj.getString("errorCode"));
            setErrorDescription(obj.getString("errorDescription"));
        } catch (JSONException e) {
            setErrorCode("-1");
            setErrorDescription(e.toString());
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * Returns the message cached by the last getErrorMsg(Context...) call. It is null before any
     * such call or after a "0" code.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorMsg(Context context) {
        return getErrorMsg(context, null);
    }

    /**
     * Code "0" means success and clears the message. A code with no entry in the map, or any
     * nonzero code when the map is null, gets the generic server error. For example, code "5" with
     * a map lacking "5" yields network_error_server.
     */
    public String getErrorMsg(Context context, HashMap<String, Integer> errorMapping) {
        if (errorCode == null) {
            // unidentified server error
            errorMsg = context.getString(R.string.network_error_server);
        } else if (errorCode.equals("0")) {
                errorMsg = null;
        } else if (errorMapping != null) {
            Integer stringResId = errorMapping.get(errorCode);
            if (stringResId != null) {
                errorMsg = context.getString(stringResId);
            } else {
                errorMsg = context.getString(R.string.network_error_server);
            }
        } else {
            errorMsg = context.getString(R.string.network_error_server);
        }

        return errorMsg;
    }
}
