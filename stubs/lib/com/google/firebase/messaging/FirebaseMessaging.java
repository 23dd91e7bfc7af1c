// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging, not served). There is no
// FCM registration here: getToken() gives a token made once per install and kept in the SharedPreferences
// file "firebase_messaging_stub".
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final String PREFS_NAME = "firebase_messaging_stub";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * The registration token of this install, made on first use.
     */
    public Task<String> getToken() {
        // The real library finds the app through FirebaseApp; here it is the running application.
        Context context = ActivityThread.currentApplication();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            byte[] instanceId = new byte[16];
            byte[] secret = new byte[96];
            random.nextBytes(instanceId);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            token = Base64.encodeToString(instanceId, flags) + ":APA91b" + Base64.encodeToString(secret, flags);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }
}
