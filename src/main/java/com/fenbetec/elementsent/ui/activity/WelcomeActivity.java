package com.fenbetec.elementsent.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.ElementsBadgeView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.readystatesoftware.viewbadger.BadgeView;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    /**
     * ============================
     * Variables
     * ============================
     */
    private TextView tv_login;

    private String mUrl = null;

    private boolean					isInit	= true;

    private FCMUtils fcm;

    /**
     * ============================
     * Internal / Helper Class
     * ============================
     */

    private FCMUtils.IFcmService iFcmService = new FCMUtils.IFcmService() {
        @Override
        public void registerInServer() {
            registerDevice(0);
        }

        @Override
        public void onError(int i, String s) {
            Logger.Rlog().d("errorcode = " + i + " errorMsg = " + s);
        }
    };

    /**
     * ============================
     * Override Methods
     * ============================
     */

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    protected void findViews() {
        findHeaderView();
        btnRight.setImageResource(StyleManager.getCloseIcon(this));

        tv_login = (TextView) this
                .findViewById(R.id.tv_login);
    }

    protected void showMessage() {
        MessageManager mm = MessageManager.getInstance();
        String msgNum = mm.getUnreadCount();

        if (TextUtils.isEmpty(msgNum)) {
            showMsgNum(0);
        } else {
            int msgNumInt = 0;
            try {
                msgNumInt = Integer.parseInt(msgNum, 10);
                showMsgNum(msgNumInt);
            } catch(Exception e) {
                Logger.Rlog().e("showMessage unread count parseInt : " + msgNum + " ex: " + e.getMessage());
                showMsgNum(0);
            }
        }
    }

    private BadgeView	badgeMsg;

    private void showMsgNum(int hasMsg) {
        Logger.Rlog().d("showMsgNum: " + hasMsg);

        if(badgeMsg == null && btnRight != null) {
            badgeMsg = new ElementsBadgeView(this, btnRight);
        }

        if(hasMsg > 99) {
            hasMsg = 99;
        }

        if(hasMsg < 1) {
            badgeMsg.setText("");
        } else {
            badgeMsg.setText(hasMsg + "");
        }

        badgeMsg.setBadgePosition(2);
        badgeMsg.setBadgeMargin(ActivityUtil.dpToPx(this, -8), ActivityUtil.dpToPx(this, -5));
        if(hasMsg < 1) {
            badgeMsg.hide();
        } else {
            if(badgeMsg.isShown()) {
                // Do nothing
            } else {
                badgeMsg.show(true);
            }
        }
    }

    @Override
    protected void initValues() {
        msgNumNeedUpdate = true;

        Logger.Rlog().d("gcm.initGcmService()");
        fcm = new FCMUtils(WelcomeActivity.this, iFcmService);
        fcm.initFcmService();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        btnLeft.setImageResource(StyleManager.getSettingIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!PreferenceUtil2.isTncAgreed(WelcomeActivity.this)) return;

                Intent setting = new Intent(WelcomeActivity.this,
                        SettingActivity.class);
                WelcomeActivity.this.startActivity(setting);
            }
        });

        btnRight.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if(!PreferenceUtil2.isTncAgreed(WelcomeActivity.this)) return;

                Intent messageList = new Intent(WelcomeActivity.this,
                        MessageListActivity.class);
                WelcomeActivity.this.startActivityForResult(messageList, 8195);
            }
        });

        tv_login.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if(!PreferenceUtil2.isTncAgreed(WelcomeActivity.this)) return;

                Intent goLogin = new Intent();
                goLogin.setClass(WelcomeActivity.this, LoginActivity.class);
                startActivityTransition(goLogin);
            }
        });

        boolean showSoftUpdate = getIntent().getBooleanExtra(
                "key_show_soft_update", false);

        if (showSoftUpdate) {
            this.checkVersion();
        }

        if (getIntent().getBooleanExtra("KEY_LOGOUT_BY_OTHER", false))
            showLoginErrorMsg(19);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerDevice(0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!app.isDataReady()) {
            if (isInit) {
                isInit = false;
                showLoading(false);
            }
            app.setDataReadyHandler(handler);

        } else {
            preapreAndPopTnc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        tv_login.setText(R.string.enter);
        app.setDataReadyHandler(handler);

        getFragmentTransaction();

        if(msgNumNeedUpdate) {
            msgNumNeedUpdate = false;
            checkMessageDBUpdate();
        }

        IntentFilter intentFilter = new IntentFilter("com.fenbetec.elementsent.keewee.msg");
        intentFilter.addAction("com.fenbetec.elementsent.gcm");
        intentFilter.addAction("com.fenbetec.elementsent.update.msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(localKeeweeReceiver, intentFilter);
    }

    private BroadcastReceiver localKeeweeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!action.equals("com.fenbetec.elementsent.keewee.msg")) {
                if(action.equals("com.fenbetec.elementsent.gcm")) {
                    checkMessageDBUpdate();
                } else if(action.equals("com.fenbetec.elementsent.update.msg")) {
                    handler.sendEmptyMessage(273);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 8195) {
            msgNumNeedUpdate = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localKeeweeReceiver);
    }

    /**
     * Handler
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // refresh the unread message badge
                case 273:
                    showMessage();
                    break;

                // application data is ready
                case 8193:
                    hideLoading(false);
                    preapreAndPopTnc();
                    break;
                default:
                    Logger.Rlog().d("WelcomeActivity", "Welcome Handler default what:" + msg.what);
            }

            return false;
        }
    });

    private void registerDevice(int time) {
        if(time >= 3) return;

        NetworkManager.getInstance().registerDevice(WelcomeActivity.this, fcm.getRegistrationId(), new Callback<String>() {
            @Override
            public void execute(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("status") != 0) {
                        PreferenceUtil2.setLastRegisterDeviceResult(WelcomeActivity.this, 0);
                        registerDevice(time + 1);
                    } else {
                        PreferenceUtil2.setLastRegisterDeviceResult(WelcomeActivity.this, 1);
                    }
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    PreferenceUtil2.setLastRegisterDeviceResult(WelcomeActivity.this, 0);
                    registerDevice(time + 1);
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                PreferenceUtil2.setLastRegisterDeviceResult(WelcomeActivity.this, 0);
                registerDevice(time + 1);
            }
        });
    }

    private void preapreTncUrl() {
        app = getApp();
        if(app == null) return;

        try{
            String appversion = app.getVersion().getWebPage()
                    .getApp_t_and_c(PreferenceUtil2.getLanguage(this));
            try {
                JSONObject jo = new JSONObject(appversion);
                mUrl = jo.getString("url");
            } catch (Exception e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
                mUrl = null;
            }
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            mUrl = null;
        }
    }

    private void preapreAndPopTnc() {
        preapreTncUrl();

        if (app.getVersion() != null
                && app.getVersion().getWebPage() != null) {
            mUrl = app.getVersion().getWebPage()
                    .getApp_t_and_c(PreferenceUtil2.getLanguage(this));
        }

        askTnC(mUrl);
    }

    @Override
    protected void onMsgDBUpdated() {
        super.onMsgDBUpdated();

        handler.sendEmptyMessage(273);
    }
}
