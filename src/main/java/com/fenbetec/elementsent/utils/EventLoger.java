package com.fenbetec.elementsent.utils;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.fenbetec.elementsent.ElementsApplication;

import java.util.Map;

/**
 * Analytics wrapper: every event goes to Flurry (session started in BaseActivity/BaseFragment
 * onStart) and to the application's FirebaseAnalytics instance.
 */
public class EventLoger {

    private EventLoger() {
    }

    /**
     * Logs event with params as its parameters; a null map logs the event without parameters
     * (a null Bundle for Firebase).
     */
    public static void logEvent(String event, Map<String, String> params) {
        Logger.Rlog().d("EventLoger", event + " " + params);

        Bundle bundle = null;
        if (params != null) {
            FlurryAgent.logEvent(event, params);
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        } else {
            FlurryAgent.logEvent(event);
        }

        ElementsApplication.getInstance().getFirebaseAnalytics().logEvent(event, bundle);
    }
}
