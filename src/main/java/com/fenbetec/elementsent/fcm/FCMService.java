/*
 * Turns incoming Firebase Cloud Messaging data messages into status-bar notifications or local
 * broadcasts for the running UI. onMessageReceived hands the data map to handlePush, which reads
 * the numeric type under "t". Message pushes become a notification or a broadcast depending on
 * foreground state read from ElementsApplication. Coupon and e-voucher pushes are broadcast only
 * while the app is in front. sendNotification derives a notification ID from the member program
 * and message id, and the notification opens SplashActivity when tapped.
 */
package com.fenbetec.elementsent.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    public static final String TAG = "FCM";
    /**
     * Values expected under "t"; 4001 and 4003 share the message path, but 4003 is shown as a
     * notification even with the app in front.
     */
    private static final int PUSH_TYPE_NORMAL = 4001;
    private static final int PUSH_TYPE_CARPART = 4003;
    private static final int PUSH_TYPE_COUPON_REDEEM_SUCCESS = 4100;
    private static final int PUSH_TYPE_EVOUCHER_SILENT = 4101;

    /**
     * Replaced on each sendNotification call, so they hold only the latest manager and builder.
     */
    private NotificationManager mNotificationManager;
    private Notification.Builder mBuilder;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        handlePush(remoteMessage.getData());
        Logger.Rlog().d("RemoteMessage type: "
                + remoteMessage.getMessageType());
        Logger.Rlog().d("RemoteMessage: "
                + remoteMessage.toString());
        Logger.Rlog().d("RemoteMessage.getData string: "
                + remoteMessage.getData().toString());
        Logger.Rlog().d("RemoteMessage.getData: " + remoteMessage.getData());
    }

    public void handlePush(Map<String, String> map) {
        if (map == null) return;
        // Stays -1 when "t" is missing or not a decimal integer, because parseInt throws
        // NumberFormatException for null too; -1 matches no case.
        int pushType = -1;
        try {
            pushType = Integer.parseInt(map.get("t"));
        } catch (java.lang.NumberFormatException ex) {
            // no type
        }
        switch (pushType) {
        case PUSH_TYPE_NORMAL:
        case PUSH_TYPE_CARPART:
            Logger.Rlog().d("msg:) 1 gcm PUSH_TYPE_NORMAL isPushAccept:" + PreferenceUtil2.isPushAccept(this));
            // Message pushes are dropped unless the user accepted pushes; the message database is
            // flagged for refresh before any display decision, even if the text later proves
            // empty.
            if (PreferenceUtil2.isPushAccept(this)) {
                PreferenceUtil2.setMessageDBNeedUpdate(this, true);
                ElementsApplication app = this.getApp();

                Logger.Rlog().d("GCM PushAccept: app=" + app);

                if (app != null) {
                    // "s" must hold a decimal integer message id, used for the notification ID and
                    // passed on to SplashActivity.
                    String msgIdStr = map.get("s").toString();
                    int messageId = Integer.valueOf(msgIdStr);
                    String message = map.get("message").toString();
                    if (TextUtils.isEmpty(message)) {
                        Logger.Rlog().e("msg:) gcm onHandleIntent message is EMPTY");
                        return;
                    }
                    MemberManager.MEMBER_PROGRAM memberProgram = null;
                    // "0" or "1" maps to ELE_CLUB and "2" to FOE; any other value or a missing "u"
                    // leaves the program null.
                    String memberCode = map.get("u");
                    if (memberCode != null) {
                        if (memberCode.equals("1") || memberCode.equals("0")) {
                            memberProgram = MemberManager.MEMBER_PROGRAM.ELE_CLUB;
                        } else if (memberCode.equals("2")) {
                            memberProgram = MemberManager.MEMBER_PROGRAM.FOE;
                        }
                    }
                    if (pushType == PUSH_TYPE_CARPART || app.isAppWentToBg()) {
                        Logger.Rlog().d("msg:) gcm app isAppWentToBg msgId: " + messageId + " msgIdStr:" + msgIdStr + " msg:" + message);
                        sendNotification(message, messageId, memberProgram);
                    } else {
                        // When the app is not in the background and isBaseActivityFront is true,
                        // the UI is told by local broadcast; the broadcast carries only the member
                        // program, not the text or id.
                        if (this.getApp().isBaseActivityFront()) {
                            Logger.Rlog().d("msg:) gcm app Front msgId:" + messageId + " msgIdStr:" + msgIdStr + " msg:" + message);
                            Intent intent = new Intent("com.fenbetec.elementsent.gcm");
                            intent.putExtra("message mem program", memberProgram);
                            Logger.Rlog().d(" GCM send INTENT_ACTION_GCM:  msg:" + message + " memberProgram: " + memberProgram);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        } else {
                            Logger.Rlog().d("msg:) gcm app killed msgId: " + messageId + " msgIdStr:" + msgIdStr + " msg:" + message);
                            sendNotification(message, messageId, memberProgram);
                        }
                    }
                }
            }
            break;
        case PUSH_TYPE_COUPON_REDEEM_SUCCESS:
            // Coupon results are broadcast only while the app is in front and isBaseActivityFront
            // is true, and ignored otherwise; "c" carries the redemption id.
            if (!this.getApp().isAppWentToBg() && this.getApp().isBaseActivityFront()) {
                String couponPromotionRedemptionId = map.get("c").toString();
                Intent intent = new Intent("com.fenbetec.elementsent.update.coupon");
                intent.putExtra("KEY_COUPON_PROMOTION_REDEMPTION_ID", couponPromotionRedemptionId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            break;
        case PUSH_TYPE_EVOUCHER_SILENT:
            if (!this.getApp().isAppWentToBg() && this.getApp().isBaseActivityFront()) {
                // Status "0" means success and forwards total amount and reference number; any
                // other status sends the reject broadcast without extras.
                if (map.get("status").equalsIgnoreCase("0")) {
                    Intent intent = new Intent("com.fenbetec.elementsent.update.evoucher.success");
                    intent.putExtra("KEY_EVOUCHER_SILENT_PUSH_RESPONSE_TOTALAMOUNT", map.get("totalamount"));
                    intent.putExtra("KEY_EVOUCHER_SILENT_PUSH_RESPONSE_REFERENCENO", map.get("referenceno"));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("com.fenbetec.elementsent.update.evoucher.reject");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
            break;
        default:
            break;
        }

        // Reached for every type, unless an empty message returned early.
        Logger.Rlog().i("FCM", "Received: " + map.toString());
    }

    @SuppressWarnings("deprecation")
    private void sendNotification(String msg, int messageId, MemberManager.MEMBER_PROGRAM memberProgram) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (TextUtils.isEmpty(msg)) return;

        // The ID is a two-digit program prefix joined with the message id: 10 for none, 11 for
        // ELE_CLUB and 12 for FOE. Message 57 from FOE therefore gives 1257, so equal ids from
        // different programs do not replace each other. A message id of nine digits or more
        // (123456789 gives 10123456789, above Integer.MAX_VALUE) makes parseInt throw. A negative
        // id, which gives text such as "10-5", makes it throw too.
        int appMsgID;
        if (memberProgram == null) {
            appMsgID = Integer.parseInt(10 + "" + messageId);
        } else if (memberProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
            appMsgID = Integer.parseInt(11 + "" + messageId);
        } else if (memberProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            appMsgID = Integer.parseInt(12 + "" + messageId);
        } else {
            appMsgID = Integer.parseInt(10 + "" + messageId);
        }
        mBuilder = new Notification.Builder(this);
        Bitmap bigIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_notification3);
        mBuilder.setLargeIcon(bigIcon);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        mBuilder.setContentText(msg);

        // From Android 8.0 a notification needs a channel to appear;
        // FCMUtils.createNotificationChannel creates the channel with this id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder.setChannelId(getString(R.string.default_notification_channel_id));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new Notification.BigTextStyle().bigText(msg));
        }
        // Tapping opens SplashActivity, flagged as coming from a notification, with the message id
        // and the program enum as a Serializable extra that may be null.
        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.putExtra("from notification key", true);
        resultIntent.putExtra("message id key", messageId);
        resultIntent.putExtra("message mem program", memberProgram);

        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK replaces any
        // existing task so the app restarts at the splash screen.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Logger.Rlog().i(getClass().getName(), "Pushing->notificationId: " + appMsgID + ", pushPopMsg: " + msg);
        PendingIntent pi = null;
        // Using appMsgID as the request code keeps each notification's PendingIntent and extras
        // separate, and ONE_SHOT lets it fire once. Apps targeting Android 12 must state
        // mutability, hence FLAG_IMMUTABLE there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(this, appMsgID, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(this, appMsgID, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        mBuilder.setContentIntent(pi);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an ID already shown replaces that notification; before Jelly Bean build()
        // did not exist, so getNotification() is used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mNotificationManager.notify(appMsgID, mBuilder.build());
        } else {
            mNotificationManager.notify(appMsgID, mBuilder.getNotification());
        }

    }

    @Override
    public void onNewToken(String s) {
        Logger.Rlog().d("self Token: " + s);
    }

    /**
     * The fixed notification ID 0 means each call replaces the previous notification; tapping it
     * opens MainActivity.
     */
    private void sendMyNotification(String message) {
        //On click of notification it redirect to this Activity
        Logger.Rlog().d("sendMyNotification, message: " + message);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("My Firebase Push notification")
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(alarmSound)
            .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Assumes the application object is an ElementsApplication; the cast throws otherwise.
     */
    private ElementsApplication getApp() {
        return (ElementsApplication) getApplication();
    }
}
