// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served).
// There is no FCM connection here: the hooks are called by whoever hands the service a message or token
// (e.g. a test calling onMessageReceived with a RemoteMessage).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Called for each message received.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called when a new registration token is made.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
