/*
 * Runs the app's launch screen. It asks for runtime permissions first, then routes the user. With
 * no stored email it takes the non-member path, which may show a terms prompt and then opens
 * MainActivity; with a stored email it starts auto-login, whose result arrives as a message on
 * `handler`. A result that arrives before the app's version check is ready is copied into
 * `pendingHandlerMsg` and replayed later, either by `checkVersion` or by a 10-second timer that
 * also sets `ignoreUpdateDialog`. A shown force-update dialog blocks navigation until that flag is
 * set. Launches that came from a notification also open the message list two seconds later.
 */
package com.fenbetec.elementsent.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    public static final String KEY_LOGOUT_BY_OTHER = "KEY_LOGOUT_BY_OTHER";
    /**
     * Extra set to true on every next screen started here: main, welcome and login.
     */
    public static final String KEY_SHOW_SOFT_UPDATE = "key_show_soft_update";
    /**
     * Carries the login handler's `msg.what` to LoginActivity.
     */
    public static final String KEY_LOGIN_STATUS = "key_login_status";
    private static final int PERMISSION_REQUEST_CODE = 1;

    private ApiManager apiManager;
    /**
     * Copy of a login result that came in before the version check was ready; `sendPendingMsg`
     * replays it and clears it.
     */
    private Message pendingHandlerMsg = null;
    /**
     * At most one fallback timer at a time; `setPendingTimerTask` cancels the old one before
     * arming a new one.
     */
    private Timer pendingTimer = null;
    /**
     * Set only by the fallback timer; once true, the handler and the login navigation go ahead
     * even while a force-update dialog is shown.
     */
    private boolean ignoreUpdateDialog = false;
    private String mUrl = null;
    private boolean isInit = true;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splashscreen;
    }

    @Override
    protected void initValues() {
        ApiManager.init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `setHideOverlayWindows` exists only from API 31 (Android 12), so the call is guarded by
        // the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setHideOverlayWindows(true);
        }
        super.onCreate(savedInstanceState);
        // The whole routing flow starts here: `checkLoggedInAndAction` runs either at once, if the
        // permissions are held, or from `onRequestPermissionsResult`.
        getPermissions();
    }

    @Override
    protected void findViews() {

    }

    /**
     * Splits on whether an email is stored. No email leads to the non-member terms path; an email
     * leads to auto-login. Neither branch does anything while a force-update dialog is shown.
     */
    private void checkLoggedInAndAction() {
        showLoading(false);
        if (TextUtils.isEmpty(PreferenceUtil2.getEmail(this))) {
            if (!isForceUpdateShown()) {
                if (app.isDataReady()) {
                    preapreAndPopTnc();
                } else {
                    // App data is not ready yet, so `dataReadyHandler` will call
                    // `preapreAndPopTnc` when it receives what 8193.
                    app.setDataReadyHandler(dataReadyHandler);
                }
            }
        } else {
            if (!isForceUpdateShown()) {
                // The auto-login result is delivered as a message to `handler`, which decides
                // where to go next.
                MemberManager.autoLogin(this, NetworkManager.getInstance(), handler);
            }
        }
    }

    /**
     * Reads the terms URL for the stored language. Any exception along the getter chain is logged
     * and leaves `mUrl` null. If `getApp()` returns null, it returns early and leaves `mUrl`
     * unchanged.
     */
    protected void preapreTncUrl() {
        app = getApp();
        if (app == null) {
            return;
        }

        try {
            mUrl = app.getVersion().getWebPage().getApp_t_and_c(PreferenceUtil2.getLanguage(this));
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            mUrl = null;
        }
    }

    /**
     * If the terms were never agreed, `askTnC` shows them and navigation waits for its callback;
     * otherwise navigation happens at once. In both cases the main page starts first, then the
     * notification check, then this screen finishes.
     */
    protected void preapreAndPopTnc() {

        preapreTncUrl();

        if (app.getVersion() != null && app.getVersion().getWebPage() != null) {
            mUrl = app.getVersion().getWebPage().getApp_t_and_c(PreferenceUtil2.getLanguage(this));
        }

        if (!PreferenceUtil2.isTncAgreed(this)) {
            askTnC(mUrl, new Callback() {
                @Override
                public void execute(Object result) {
                    goMainPageForNonMember();
                    checkFromNotificationAndGo();
                    finish();
                }
            });
        } else {
            goMainPageForNonMember();
            checkFromNotificationAndGo();
            finish();
        }
    }

    private void goMainPageForNonMember() {
        // Marks the user as NON_MEMBER before launching, and forwards any deep-link data from the
        // launch intent.
        PreferenceUtil2.setMemberProgram(this, MemberManager.MEMBER_PROGRAM.NON_MEMBER);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra(KEY_SHOW_SOFT_UPDATE, true);
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, removing
        // this screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void checkFromNotificationAndGo() {
        int msgId = checkFromNoti();
        if (msgId != -1) {
            goMsgListPage(msgId);
        }
    }

    /**
     * Returns -1 unless the launch intent has "from notification key" set to true; only then is
     * "message id key" read, with a default of -1. Example: from=true and id=42 returns 42; if the
     * from flag is missing, it returns -1 even when an id is present.
     */
    private int checkFromNoti() {
        int msgId = -1;
        if (getIntent() == null) {
            return msgId;
        }

        if (!getIntent().getBooleanExtra("from notification key", false)) {
            return msgId;
        }

        msgId = getIntent().getIntExtra("message id key", -1);
        return msgId;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Handler binds to the calling thread's looper. The runnable fires 2000 ms later, usually
     * after `finish()` has already been called, and still starts MessageListActivity from this
     * activity's context with the notification flag and id.
     */
    private void goMsgListPage(final int msgId) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent msgListIntent = new Intent(SplashActivity.this, MessageListActivity.class);
                msgListIntent.putExtra("from notification key", true);
                msgListIntent.putExtra("message id key", msgId);
                startActivity(msgListIntent);
            }
        }, 2000);
    }

    /**
     * Used by the fallback timer when no result is pending; it takes the non-member main page
     * route.
     */
    private void goWelcomePage() {
        goMainPageForNonMember();
    }

    private void goWelcomePage(int messageId) {
        Intent intent = new Intent();
        intent.setClass(this, WelcomeActivity.class);
        intent.putExtra(KEY_SHOW_SOFT_UPDATE, true);
        if (messageId == 19) {
            intent.putExtra(KEY_LOGOUT_BY_OTHER, true);
        }

        Logger.Rlog().d("BaseActivity", "splash goWelcomePage " + !isForceUpdateShown() + " || " + ignoreUpdateDialog);
        if (isForceUpdateShown() && !ignoreUpdateDialog) {
            Logger.Rlog().d("BaseActivity", "splash goWelcomePage 2");
        } else {
            Logger.Rlog().d("BaseActivity", "splash goWelcomePage 1");
            startActivity(intent);
        }
    }

    /**
     * Opens LoginActivity with the login result code and any deep-link data. The start is skipped
     * while a force-update dialog is shown, unless the timer has already fired.
     */
    private void goLoginPageWithLoginResult(int messageId) {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra(KEY_SHOW_SOFT_UPDATE, true);
        intent.putExtra(KEY_LOGIN_STATUS, messageId);
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }

        Logger.Rlog().d("", "splash goLoginPage " + !isForceUpdateShown() + " || " + ignoreUpdateDialog);
        if (isForceUpdateShown() && !ignoreUpdateDialog) {
            Logger.Rlog().d("", "splash goLoginPage 2");
        } else {
            Logger.Rlog().d("", "splash goLoginPage 1");
            startActivityTransition(intent);
        }
    }


    /**
     * Fallback after 10 000 ms. `Timer` runs on a background thread, so the work is posted to the
     * UI thread. Setting `ignoreUpdateDialog` first lets a replayed message pass the handler's
     * force-update gate. With no pending message, it routes to the non-member page.
     */
    private void setPendingTimerTask() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.Rlog().d("", "splash timer 1");
                        ignoreUpdateDialog = true;
                        if (pendingHandlerMsg != null) {
                            Logger.Rlog().d("", "splash timer 2 sendPendingMsg");
                            sendPendingMsg();
                        } else {
                            goWelcomePage();
                        }
                    }
                });
            }
        };

        cancelPendingTimer();
        pendingTimer = new Timer();
        pendingTimer.schedule(timerTask, 10000L);
    }

    private void cancelPendingTimer() {
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }
    }


    /**
     * Clears the field after sending so the same copy is never replayed twice. If the version
     * check is still not ready, the handler stores a fresh copy again.
     */
    private void sendPendingMsg() {
        handler.sendMessage(pendingHandlerMsg);
        pendingHandlerMsg = null;
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregisters the base class's receiver from the local broadcast manager on every resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(baseBroadcastReceiver);
    }

    @Override
    protected void checkVersion() {
        super.checkVersion();

        // After the base version check, replays a held login result, but only when no force-update
        // dialog is showing.
        if (!isForceUpdateShown() && pendingHandlerMsg != null) {
            sendPendingMsg();
        }
    }

    /**
     * Reacts only to what 8193, which `app.setDataReadyHandler` was given in
     * `checkLoggedInAndAction`; every other code is ignored.
     */
    private Handler dataReadyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 8193:
                    hideLoading(false);
                    preapreAndPopTnc();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // There are three outcomes: version check not ready, so store the message and arm the
            // timer; force update shown without the timer, so drop the message with only a log;
            // otherwise route. Reaching the routing branch clears the pending message and the
            // timer.
            if (app.isVersionCheckReady()) {
                Logger.Rlog().d("", "splash Handler 1 " + isForceUpdateShown() + " || " + ignoreUpdateDialog);
                if (!isForceUpdateShown() || ignoreUpdateDialog) {

                    pendingHandlerMsg = null;
                    cancelPendingTimer();
                    switch (msg.what) {
                        case 222:
                            Logger.Rlog().d("", "splash Handler 3 LOGIN_FAIL");
                            // Here `msg.obj` is read as an int error code for `showLoginErrorMsg`;
                            // with no obj, the user goes to the non-member main page. This case
                            // never calls `finish()`.
                            if (msg.obj != null) {
                                showLoginErrorMsg((int) msg.obj);
                            } else {
                                goMainPageForNonMember();
                            }
                            checkFromNotificationAndGo();
                            break;
                        default:
                            Logger.Rlog().d("", "splash Handler 3 default what:" + msg.what);
                            int msgId = checkFromNoti();

                            // For what 111 on a notification launch, switches to the member
                            // program carried in "message mem program" before the login screen
                            // opens.
                            if (msg.what == 111 && msgId != -1) {
                                Serializable serializable = getIntent().getSerializableExtra("message mem program");
                                if (serializable != null) {
                                    MemberManager.switchMember(SplashActivity.this, (MemberManager.MEMBER_PROGRAM) serializable);
                                }
                            }

                            goLoginPageWithLoginResult(msg.what);

                            if (msgId != -1) {
                                goMsgListPage(msgId);
                            }

                            // Uses the same condition that let `goLoginPageWithLoginResult` start
                            // its activity, so this screen finishes only when something replaced
                            // it.
                            if (!isForceUpdateShown() || ignoreUpdateDialog) {
                                finish();
                            }
                            break;

                    }
                } else {
                    Logger.Rlog().d("", "splash Handler 1.1 cancel");
                }
            } else {
                Logger.Rlog().d("", "splash Handler 2 cancel");
                // A copy is needed because Android recycles a dispatched Message once
                // `handleMessage` returns.
                pendingHandlerMsg = new Message();
                pendingHandlerMsg.copyFrom(msg);
                setPendingTimerTask();
            }
            return false;
        }
    });

    /**
     * The index order matters: `getPermissions` refers to these entries by position (0 call phone,
     * 1 and 2 storage, 3 camera, 4 and 5 calendar).
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.Rlog().d("permission result: " + requestCode);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                checkLoggedInAndAction();
                break;
            default:
                break;
        }
    }

    public void getPermissions() {
        // The request is skipped when entries 0 to 3 are all granted; the calendar entries 4 and 5
        // are not part of this check.
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {

            checkLoggedInAndAction();

        } else {

            // The rationale checks only log; no explanation UI is shown before the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    PERMISSIONS[0])) {
                Logger.Rlog().d("permission not grant for call phone!");
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    PERMISSIONS[1])) {
                Logger.Rlog().d("permission not grant for external storage!");
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    PERMISSIONS[3])) {
                Logger.Rlog().d("permission not grant for external storage!");
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    PERMISSIONS[2])) {
                Logger.Rlog().d("permission not grant for READ EXTERNAL STORAGE!");
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    PERMISSIONS[5])) {
                Logger.Rlog().d("permission not grant for WRITE_CALENDAR!");
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    PERMISSIONS[4])) {
                Logger.Rlog().d("permission not grant for READ_CALENDAR!");
            }

            ActivityCompat.requestPermissions(this, new String[]{
                    PERMISSIONS[0],
                    PERMISSIONS[1],
                    PERMISSIONS[2],
                    PERMISSIONS[3],
                    PERMISSIONS[4],
                    PERMISSIONS[5]}, PERMISSION_REQUEST_CODE);
        }
    }


}
