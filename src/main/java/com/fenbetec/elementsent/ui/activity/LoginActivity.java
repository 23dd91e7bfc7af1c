/*
 * Runs the member login screen. It checks the typed email and password, sends them through
 * MemberManager.login, and handles the outcome through one Handler whose callback switches on
 * message codes 111, 222 and 333. Code 111 starts FCM setup. FCM success registers the device and
 * FCM failure goes straight on; both then lead to goMainPage. Code 333 opens
 * ChangePasswordActivity, and an OK result from it posts 111 again. The isAutoLoginHandle flag is
 * set once in bindEvents and cleared by whichever result path runs first, so only that path adds
 * the soft-update extra or calls checkVersion.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.carpark.view.CarParkFragment;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.model.MemberOffer;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseBlurPopUpActivity {

    /**
     * Request code for ChangePasswordActivity, matched in onActivityResult to continue into the
     * 111 path.
     */
    private final static int REQUEST_CODE_CHANGE_PWD = 256;

    private Button btn_login;
    private TextView tv_forget;
    private EditText et_username;
    private EditText et_password;
    private RelativeLayout bg;
    private View btnClose;
    private TextInputLayout userNameInputLayout;
    private TextInputLayout pwdInputLayout;
    private ImageView imgUserNameError;
    private TextView labUserNameErrorMsg;
    private TextView labUserNameErrorHint;
    private ImageView imgPwError;
    private TextView labPwErrorHint;
    private TextView labPwErrorMsg;
    /**
     * True from bindEvents until the first handled result or goMainPage consumes it, so follow-up
     * work such as checkVersion or the soft-update extra happens at most once per set.
     */
    private boolean isAutoLoginHandle = false;

    private OnSingleClickListener mOnSingleClickListener;

    private FCMUtils fcm;

    protected void findViews() {
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_forget = (TextView) findViewById(R.id.txt_forget);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        bg = (RelativeLayout) findViewById(R.id.bg);
        btnClose = findViewById(R.id.imgClose);
        userNameInputLayout = findViewById(R.id.etUsernameLayout);
        pwdInputLayout = findViewById(R.id.pwdInputLayout);
        labUserNameErrorMsg = findViewById(R.id.labUserNameErrorMsg);
        labPwErrorMsg = findViewById(R.id.labPwErrorMsg);
        imgUserNameError = findViewById(R.id.imgUserNameError);
        imgPwError = findViewById(R.id.imgPwError);
        findHeaderView();
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after findViews, because every listener below is attached to the fields that
     * findViews assigns.
     */
    protected void bindEvents(Bundle savedInstanceState) {
        // The user picker is offered only when nobody is logged in and the environment is DEV, SIT
        // or UAT.
        if (!MemberManager.isLogined() && (ApiManager.getEnviorment().equals("DEV")
                || ApiManager.getEnviorment().equals("SIT") || ApiManager.getEnviorment().equals("UAT"))) {
            popupChooseUser();
        }

        // Reads the status passed by the launching Intent; -1 when absent.
        int status = getIntent().getIntExtra("key_login_status", -1);
        if (status == 111 || status == 333) {
            RelativeLayout frameLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.addContentView(frameLayout, rlp);
        }

        et_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the username error only while one is showing, so ordinary typing does no
                // extra work.
                if (labUserNameErrorMsg != null && labUserNameErrorMsg.getVisibility() == View.VISIBLE)
                    setUserNameErrMsg(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // A null toggle drawable means setPwErrMsg removed it to show an error. The first
                // edit afterwards restores the toggle and clears the password error in one step.
                if (pwdInputLayout.getPasswordVisibilityToggleDrawable() == null) {
                    pwdInputLayout.setPasswordVisibilityToggleDrawable(R.drawable.show_password_selector);
                    setPwErrMsg(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // One shared listener routes login, forgot-password and back clicks through
        // defaultOnSingleClick by view id.
        mOnSingleClickListener = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };
        btn_login.setOnClickListener(mOnSingleClickListener);
        tv_forget.setOnClickListener(mOnSingleClickListener);
        btnLeft.setOnClickListener(mOnSingleClickListener);
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CarParkFragment.isClickOctopus = false;
                finishAfterTransition();
            }
        });

        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        tvHeaderTitle.setText(R.string.member_login);

        if (getApp() != null && getApp().getVersion() != null) {
            final MemberOffer foeRegister = getApp().getVersion().getFoeRegister();
            if (foeRegister != null && foeRegister.isActive()) {

                // Picks the offer URL by stored language: "en_us" uses the English URL, "zh_hk"
                // the hant URL, and any other value falls back to the hans URL.
                String url_redirect = "en_us".equals(PreferenceUtil2.getLanguage(this)) ? foeRegister.getUrl_eng() : "zh_hk".equals(PreferenceUtil2.getLanguage(this)) ? foeRegister.getUrl_hant() : foeRegister.getUrl_hans();

                if (!TextUtils.isEmpty(url_redirect)) {


                }
            }
        }


        // When no force-update prompt is showing, the launch status is dispatched as a handler
        // message, so an Intent carrying 111 or 333 resumes that result path directly. The default
        // -1 matches no case and is ignored.
        if (!isForceUpdateShown()) {
            isAutoLoginHandle = true;
            handler.sendEmptyMessage(status);
        }
    }

    //Select default user
    public void popupChooseUser() {
        // Builds a dialog listing preset accounts for the current environment. Each branch's login
        // and password arrays must have equal length, because a tapped row reads both at the same
        // index.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Choose User").create();

        ListView listView = new ListView(this);
        final String[] userLogin, userPassword;

        if (ApiManager.getEnviorment().equals("prod")) {
            userLogin = new String[]{"tester.one@vendor.example", "tester.two@vendor.example"};
            userPassword = new String[]{"<PASSWORD>", "<PASSWORD>"};
        } else if (ApiManager.getEnviorment().equals("UAT")) {
            userLogin = new String[]{"uat.user1@test.example", "uat.user2@test.example", "uat.user3@test.example", "uat.user4@test.example"};
            userPassword = new String[]{"<PASSWORD>", "<PASSWORD>", "<PASSWORD>", "<PASSWORD>"};
        } else {
            userLogin = new String[]{"tester.one@vendor.example", "tester.three@vendor.example", "tester.four@client.example", "member.a@client.example", "member.b@client.example", "member.c@client.example"};
            userPassword = new String[]{"<PASSWORD>", "<PASSWORD>", "<PASSWORD>", "<PASSWORD>", "<PASSWORD>", "<PASSWORD>"};
        }


        ArrayAdapter adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, userLogin);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills both fields from the same position. It does not log in; the user still
                // presses the login button.
                et_username.setText(userLogin[position]);
                et_password.setText(userPassword[position]);
                dialog.dismiss();
            }
        });
        dialog.setView(listView);
        dialog.show();
    }


    /**
     * Validates and submits a login. Non-empty values are trimmed and written back to the fields,
     * and an empty value shows the matching field error.
     */
    public void login(String tempUsername, String tempPassword) {
        EventLoger.logEvent("CLICK_LOGIN", null);

        if (!TextUtils.isEmpty(tempUsername)) {
            tempUsername = tempUsername.trim();
            et_username.setText(tempUsername);
            setUserNameErrMsg(null);
        } else {
            setUserNameErrMsg(getResources().getString(R.string.login_empty_email_msg));
        }

        if (!TextUtils.isEmpty(tempPassword)) {
            tempPassword = tempPassword.trim();
            et_password.setText(tempPassword);
            setPwErrMsg(null);
        } else {
            setPwErrMsg(getResources().getString(R.string.login_empty_pw_msg));
        }

        // Re-checks the trimmed values. A field of only spaces clears its error above but becomes
        // empty here, so no request is sent.
        if (!TextUtils.isEmpty(tempUsername) && !TextUtils.isEmpty(tempPassword)) {
            Logger.Rlog().d("BaseActivity", "press login");
            // Short-circuit order means the network check runs only for a valid email and
            // non-empty password. Its retry callback re-clicks the login button, which repeats
            // this whole method.
            if (verifyEmailPassword(tempUsername, tempPassword) && checkNetworkOnUIThread(new IDialogCallback() {

                @Override
                public void positive() {
                    if (null != btn_login) {
                        btn_login.performClick();
                    }
                }

                @Override
                public void negative() {
                }
            })) {
                Logger.Rlog().d("BaseActivity", "API login");
                // The username is lowercased for the request only; the field keeps the trimmed
                // text as typed. The handler passed here is the one whose callback below handles
                // codes 111, 222 and 333.
                MemberManager.login(this, NetworkManager.getInstance(), handler, tempUsername.toLowerCase(), tempPassword);
                showLoading(false);
            }
        }
    }

    /**
     * The visible message goes in a separate label. setError("") only puts the input layout into
     * its error state, and null clears it. The label turns INVISIBLE so it keeps its space, while
     * the icon turns GONE.
     */
    private void setUserNameErrMsg(String errMsg) {
        if (errMsg != null) {
            labUserNameErrorMsg.setVisibility(View.VISIBLE);
            userNameInputLayout.setError("");
            labUserNameErrorMsg.setText(errMsg);
            imgUserNameError.setVisibility(View.VISIBLE);
        } else {
            labUserNameErrorMsg.setVisibility(View.INVISIBLE);
            userNameInputLayout.setError(errMsg);
            imgUserNameError.setVisibility(View.GONE);
        }
    }

    /**
     * Removing the toggle drawable (0) makes room for the error icon. The password TextWatcher
     * detects that null drawable and restores the toggle on the next edit.
     */
    private void setPwErrMsg(String errMsg) {

        if (errMsg != null) {
            pwdInputLayout.setPasswordVisibilityToggleDrawable(0);
            labPwErrorMsg.setVisibility(View.VISIBLE);
            labPwErrorMsg.setText(errMsg);
            pwdInputLayout.setError(" ");
            imgPwError.setVisibility(View.VISIBLE);
        } else {
            pwdInputLayout.setError(errMsg);
            labPwErrorMsg.setVisibility(View.INVISIBLE);
            imgPwError.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id; ids not listed do nothing.
     */
    public void defaultOnSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: {
                onBackPressed();
            }
            break;
            case R.id.btn_login: {
                login(et_username.getEditableText().toString(), et_password.getEditableText().toString());
            }
            break;
            case R.id.txt_forget: {
                EventLoger.logEvent("CLICK_FORGET_PASSWORD", null);
                IntentUtils.showWebView(this, ApiManager.getForgetPwdUrl(PreferenceUtil2.getLanguage(this)), getString(R.string.forget_password), true, false);
            }
            break;
        }
    }

    /**
     * Codes -3 and -4 are local. showErrorMsg treats them like server codes, marking both fields.
     */
    private boolean verifyEmailPassword(String email, String password) {
        if (TextUtils.isEmpty(email) || !PATTERN.matcher(email).matches()) {
            showErrorMsg(-3);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showErrorMsg(-4);
            return false;
        }
        return true;
    }


    /**
     * Returning false lets the Handler's own handleMessage run too.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            Logger.Rlog().d("BaseActivity", "handleMessage = " + msg.what);
            switch (msg.what) {
                case 222: {
                    hideLoading(false);
                    // Expects msg.obj to be an Integer error code, which showErrorMsg maps to a
                    // string resource.
                    int error = (Integer) msg.obj;
                    showErrorMsg(error);
                    if (isAutoLoginHandle) {
                        checkVersion();
                        isAutoLoginHandle = false;
                    }
                }
                break;
                case 333: {
                    hideLoading(false);
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, ChangePasswordActivity.class);
                    // The soft-update extra goes only on the first result after bindEvents, then
                    // the flag is cleared.
                    if (isAutoLoginHandle) {
                        intent.putExtra("key_show_soft_update", true);
                        isAutoLoginHandle = false;
                    }
                    BaseActivity.startActivityForResultTransition(LoginActivity.this, intent, REQUEST_CODE_CHANGE_PWD);
                    break;
                }
                case 111: {
                    showLoading(false);
                    Logger.Rlog().d("gcm.initGcmService()");
                    // fcm must be assigned before initFcmService, because registerDevice, reached
                    // through iFcmService.registerInServer, reads fcm.getRegistrationId().
                    fcm = new FCMUtils(LoginActivity.this, iFcmService);
                    fcm.initFcmService();
                    getApp().restartKeewee();
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Declared after handlerCallback on purpose: field initializers run in text order, so moving
     * this above would hand the Handler a null callback.
     */
    private final Handler handler = new Handler(handlerCallback);

    private final static Pattern PATTERN = Pattern.compile("[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?");

    /**
     * Routes errors by code. Codes -3, -4, 3, 13, 10001 and 10002 mark both fields. Code 20 marks
     * only the password. Any other code opens a retry dialog whose positive action re-clicks the
     * login button.
     */
    private void showErrorMsg(int error) {

        int errResId = MemberManager.getLoginErrMsgResId(error);

        if (error == -3
                || error == -4
                || error == 13
                || error == 3
                || error == 10001
                || error == 10002
        ) {
            setUserNameErrMsg(getString(errResId));
            setPwErrMsg(getString(errResId));
        } else if (error == 20) {
            setUserNameErrMsg(null);
            setPwErrMsg(getString(errResId));
        } else {
            showRetryDialogGeneric(getString(errResId), new IDialogCallback() {
                @Override
                public void positive() {
                    if (null != btn_login) {
                        btn_login.performClick();
                    }
                }

                @Override
                public void negative() {

                }
            });
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from MainActivity cannot
     * return here. Any deep-link data on the launching Intent is forwarded.
     */
    private void goMainPage() {
        Logger.Rlog().d("goMainPage");
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (isAutoLoginHandle) {
            intent.putExtra("key_show_soft_update", true);
            isAutoLoginHandle = false;
        }
        if (null != getIntent().getData()) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finishAfterTransition();
        MainActivity.isPasscodeTouchIdSuccess = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any spinner left by login or the 111 path when the screen stops.
        hideLoading(false);
    }

    /**
     * Both outcomes end in goMainPage. Success first registers the device; an FCM error skips
     * registration and only logs it.
     */
    private final FCMUtils.IFcmService iFcmService = new FCMUtils.IFcmService() {

        @Override
        public void registerInServer() {
            registerDevice();
        }

        @Override
        public void onError(int errorcode, String errorMsg) {
            Logger.Rlog().d("errorcode = " + errorcode + " errorMsg = " + errorMsg);
            goMainPage();
        }
    };

    /**
     * Stores 1 only when the response parses and its "status" is 0. A non-zero status, a parse
     * failure or a network exception all store 0. Every path then calls goMainPage.
     */
    private void registerDevice() {
        Logger.Rlog().d("registerDevice");
        NetworkManager.getInstance().registerDevice(this, fcm.getRegistrationId(), new Callback<String>() {
            @Override
            public void execute(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    if (status != 0) {
                        PreferenceUtil2.setLastRegisterDeviceResult(LoginActivity.this, 0);
                    } else {
                        PreferenceUtil2.setLastRegisterDeviceResult(LoginActivity.this, 1);
                    }
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    PreferenceUtil2.setLastRegisterDeviceResult(LoginActivity.this, 0);
                }
                goMainPage();
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception obj) {
                PreferenceUtil2.setLastRegisterDeviceResult(LoginActivity.this, 0);
                goMainPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the change-password screen continues; it posts 111 to run the
        // same FCM and device-registration path as a normal login.
        if (requestCode == REQUEST_CODE_CHANGE_PWD && resultCode == RESULT_OK) {
            handler.sendEmptyMessage(111);
        }
    }
}
