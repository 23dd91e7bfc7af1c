/*
 * Gets the Firebase Cloud Messaging token, caches it in private preferences with the app version
 * code, and reports to the caller through IFcmService. initFcmService first makes sure the
 * notification channel exists. If a token was cached by the same version, it calls
 * registerInServer at once. Otherwise it fetches a new token asynchronously, stores it and then
 * calls registerInServer, or calls onError(-1, ...) if the fetch fails. The static regid holds the
 * latest token for the whole process.
 */
package com.fenbetec.elementsent.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.Logger;

public class FCMUtils {

    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String TAG = "FCMUtils";

    private Context activity;
    public static String regid;

    public IFcmService fcmService;

    /**
     * registerInServer is called once regid holds a usable token; onError receives -1 and a text
     * that includes the task's exception.
     */
    public interface IFcmService {
        public void registerInServer();

        public void onError(int code, String msg);
    }

    public FCMUtils(Context context, IFcmService fcmService) {
        this.activity = context;
        this.fcmService = fcmService;
    }

    public void initFcmService() {
        // An empty result, meaning nothing was cached or the version changed, leaves regid empty
        // and triggers a fresh token request.
        regid = getRegistrationId(activity);
        createNotificationChannel();
        if (TextUtils.isEmpty(regid)) {
            registerInBackground();
        } else {
            fcmService.registerInServer();
        }
    }

    /**
     * Create a notification channel that is used to display notification on Android 8.0 and above
     */
    private void createNotificationChannel() {
        // Create channel to show notifications.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    activity.getSystemService(NotificationManager.class);
            String channelId = activity.getString(R.string.default_notification_channel_id);
            // Creates the channel only when it is missing, so an existing channel keeps its
            // settings; below Android 8.0 nothing is done.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = activity.getString(R.string.default_notification_channel_name);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    private void storeRegistrationId(String regId) {
        final SharedPreferences prefs = getFcmPreferences();
        int appVersion = getAppVersion(activity);
        Logger.Rlog().i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, so the token is stored before registerInServer is called.
        editor.commit();
    }

    /**
     * Gets the stored FCM registration id, if there is one.
     * 
     * @return registration id, or empty string if there is no stored
     *         registration id.
     */
    public String getRegistrationId() {
        final SharedPreferences prefs = getFcmPreferences();
        // Unlike the overload that takes a Context, this returns the cached token without checking
        // the app version.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");

        return registrationId;
    }

    /**
     * Gets the stored FCM registration id, if there is one and it was saved
     * by the current app version.
     * 
     * @return registration id, or empty string if none is stored or the app
     *         version has changed.
     */
    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = getFcmPreferences();
        // The preferences come from the constructor's context, while the version comes from the
        // argument.
        String registrationId = prefs.getString(PROPERTY_REG_ID, null);
        if (TextUtils.isEmpty(registrationId)) {
            Logger.Rlog().i(TAG, "Registration not found.");
            return "";
        }
        // The Integer.MIN_VALUE default never equals a real version code or getAppVersion's -1, so
        // a token with no stored version counts as stale. A token stored at version 12 and read at
        // version 13 returns "" and forces a new token.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Logger.Rlog().i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private void registerInBackground() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure no token is stored and registerInServer is not called.
                if (!task.isSuccessful()) {
                    Logger.Rlog().d("get fcm push token failed" + task.getException());
                    fcmService.onError(-1, "get fcm push token failed" + task.getException());
                    return;
                } else {
                    // Get new FCM registration token
                    regid = task.getResult();
                    // The token is saved with the current version before the caller is told to
                    // register it with the server.
                    storeRegistrationId(regid);
                    fcmService.registerInServer();
                    Logger.Rlog().d("fcm push token: " + regid);
                    Logger
                            .Rlog()
                            .d("device id: "
                                    + ContextUtil.getDeviceID(activity));
                }
            }
        });
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            Logger.Rlog().e(e);
            // A failed package lookup yields -1 instead of a version code.
            return -1;
        }
    }

    /**
     * @return Shared preferences used for FCM.
     */
    private SharedPreferences getFcmPreferences() {
        // All values live in one private preferences file named "FCMUtils", after this class.
        return activity.getSharedPreferences(FCMUtils.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

}
