// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served): a message made
// from the Bundle an FCM intent carries, or from a map of data (as a test would hand a push to FCMService).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public RemoteMessage(Map<String, String> data) {
        this.bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The data payload: the string extras other than FCM's own keys ("google.*", "gcm.*", "from",
     * "message_type", "collapse_key").
     */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }
}
