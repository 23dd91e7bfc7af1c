/*
 * Lets a signed-in member set a new password. The submit handler trims both fields, checks them
 * with verifyEmailPassword, then asks MemberManager.changePwd to send the change and report back
 * through handler. The handler's success message marks pwUpdated and closes with RESULT_OK. Its
 * failure message shows a dialog that showErrorMsg picks from the error code, and local validation
 * failures use the same method with negative codes. Whenever the activity is destroyed without
 * pwUpdated set, including by back, close or the header button, onDestroy logs the member out and
 * clears local login data.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

public class ChangePasswordActivity extends BaseBlurPopUpActivity {

    private EditText edt_password;
    private EditText edt_password_reconfirm;

    private ImageView imgClose;
    private View btn_submit;
    /**
     * Set only by the success message in handler. onDestroy reads it to decide whether to log out,
     * so it must be set before finish() is called.
     */
    private boolean pwUpdated = false;

    /**
     * Number of character classes (upper case, lower case, digit, symbol) a password needs;
     * verifyEmailPassword stops checking as soon as this count is reached.
     */
    private static final int MIN_PWD_CONDITION_COUNT = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        this.edt_password = (EditText) findViewById(R.id.edt_password);
        edt_password_reconfirm = (EditText) findViewById(R.id.edt_password_reconfirm);
        this.btn_submit = (View) findViewById(R.id.btn_submit);
        this.imgClose = (ImageView) findViewById(R.id.imgClose);

        findHeaderView();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

        TextView remarks = (TextView) findViewById(R.id.remark);
        remarks.setText(Html.fromHtml(getString(R.string.change_pwd_err_fmt)));

        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        tvHeaderTitle.setText(R.string.reset_password);
        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        this.btn_submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View arg0) {
                //===========keewee event ============
                EventLoger.logEvent("CHANGE_PASSWORD", null);
                //===========keewee event end ============

                String newPwd = edt_password.getEditableText().toString();
                String newPwdReconfirm = edt_password_reconfirm.getEditableText().toString();

                // Whitespace-only input trims to an empty string, which verifyEmailPassword then
                // rejects with code -4. Writing the trimmed value back shows the user exactly what
                // was validated.
                if (!TextUtils.isEmpty(newPwd)) {
                    newPwd = newPwd.trim();
                    edt_password.setText(newPwd);
                }
                if (!TextUtils.isEmpty(newPwdReconfirm)) {
                    newPwdReconfirm = newPwdReconfirm.trim();
                    edt_password_reconfirm.setText(newPwdReconfirm);
                }

                if (!verifyEmailPassword(newPwd, newPwdReconfirm)) {
                    return;
                }

                // The result arrives later as message 444 or 555 to handler, which hides the
                // loading view shown on the next line in either case.
                MemberManager.changePwd(ChangePasswordActivity.this, NetworkManager.getInstance(), handler, newPwd);

                showLoading(false);
            }
        });

    }

    /**
     * Rejects, in this order, a blank field (-4), a mismatch (-5), fewer than 8 characters (-6),
     * then fewer than two character classes (-6), and each rejection shows its dialog before
     * returning false. Example: "Abcdefgh" passes after the upper and lower checks; "abcdefg1" has
     * only lower case until the digit makes two; "abcdefgh" finds one class, no digit and no
     * symbol, so it fails with -6.
     */
    private boolean verifyEmailPassword(String password, String passwordRe) {
        int msgId = 0;
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordRe)) {
            msgId = -4;
            showErrorMsg(msgId);
            return false;
        }
        if (!password.equals(passwordRe)) {
            msgId = -5;
            showErrorMsg(msgId);
            return false;
        }
        if (password.length() < 8) {
            msgId = -6;
            showErrorMsg(msgId);
            return false;
        }
        int conditionCount = 0;

        // Classes are tested in a fixed order, and the method returns as soon as the count reaches
        // MIN_PWD_CONDITION_COUNT, so later checks are skipped.
        if (password.matches(".*[A-Z].*")) {
            conditionCount++;
        }
        if (password.matches(".*[a-z].*")) {
            conditionCount++;
        }
        if (conditionCount >= MIN_PWD_CONDITION_COUNT) {
            return true;
        }

        if (password.matches(".*\\d.*")) {
            conditionCount++;
        }
        if (conditionCount >= MIN_PWD_CONDITION_COUNT) {
            return true;
        }

        if (matchSymbol(password)) {
            conditionCount++;
        }
        if (conditionCount >= MIN_PWD_CONDITION_COUNT) {
            return true;
        }

        msgId = -6;
        showErrorMsg(msgId);

        return false;
    }


    /**
     * Returns true as soon as the word contains any one listed character. A character outside this
     * list, such as a quote or a space, does not count as a symbol.
     */
    private boolean matchSymbol(String word) {
        String symbolList[] = {"~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_", "+"
                , "{", "}", "|", ":", "<", ">", "?", "-", "=", "[", "]", "\\", ";", ",", ".", "/", "`"};

        for (int i = 0; i < symbolList.length; i++) {
            if (word.contains(symbolList[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports RESULT_CANCELED to the caller. Because pwUpdated stays false, onDestroy then logs
     * the member out.
     */
    public void onBackPressed(){
        setResult(RESULT_CANCELED, new Intent());
        finishAfterTransition();
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;

            switch (what) {
                // Success: pwUpdated is set before finish() so that onDestroy skips the logout.
                case 444: {
                    pwUpdated = true;
                    hideLoading(false);
                    Intent it = new Intent();
                    setResult(RESULT_OK, it);
                    finish();
                }
                break;
                // Failure: msg.obj must hold an Integer error code, which is unboxed here and
                // passed to showErrorMsg.
                case 555: {
                    hideLoading(false);
                    int errorCode = (int) msg.obj;
                    showErrorMsg(errorCode);
                }
                break;
            }
            return false;
        }
    });

    /**
     * Maps a code to feedback. -4 and -6 share the password-rule text and -5 reports the mismatch.
     * Codes 3, 20 and 21 go to showLoginErrorMsg with false, and 19 and 22 with true. Any other
     * code falls back to the server error text, shown through showConfirmDialog.
     */
    private void showErrorMsg(int errorCode) {
        String msg;
        if (errorCode == -4 || errorCode == -6) {
            msg = getString(R.string.login_err_pwd_err);
        } else if (errorCode == -5) {
            msg = getString(R.string.change_pwd_err_not_match);
        } else if (errorCode == 3) {
            showLoginErrorMsg(errorCode, false);
            return;
        } else if(errorCode == 19){
            showLoginErrorMsg(errorCode, true);
            return;
        } else if(errorCode == 22){
            showLoginErrorMsg(errorCode, true);
            return;
        } else if (errorCode == 20 || errorCode == 21) {
            showLoginErrorMsg(errorCode, false);
            return;
        } else {
            msg = getString(R.string.network_error_server);
        }

        showConfirmDialog(msg);
    }

    /**
     * With no stored member, only the local login preference is cleared. Otherwise it sends a
     * logout request carrying the member id, the session key and any other member ids. Without
     * waiting for that request, it clears local login data, restarts keewee and records the
     * program as NON_MEMBER. Both callbacks ignore the outcome.
     */
    private void logOutWithOutPwUpdated(){
        Member m = MemberManager.getMember(ChangePasswordActivity.this);

        if (m == null) {
            // clear local setting only
            MemberManager.clearMemberLoginPreference(ChangePasswordActivity.this);
            return;
        }

        MemberManager.MyRequestParams params = new MemberManager.MyRequestParams();
        params.put("memberid", m.getMemberid());
        params.put("sessionkey", m.getSessionkey());

        String otherMemberIds = MemberManager.getOtherMemberIds(this);
        if (!TextUtils.isEmpty(otherMemberIds)) {
            params.put("othermemberids", otherMemberIds);
        }

        Logger.Rlog().d("msg:) logout memberid: " + m.getMemberid());

        NetworkManager.getInstance().logout(ChangePasswordActivity.this, params, new Callback<String>() {
            @Override
            public void execute(String result) {
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception data) {

            }
        });

        MemberManager.clearMemberLoginPreference(ChangePasswordActivity.this);
        //===========keewee program logout ============
        getApp().restartKeewee();


        ///save member program
        PreferenceUtil2.setMemberProgram(ChangePasswordActivity.this, MemberManager.MEMBER_PROGRAM.NON_MEMBER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(!pwUpdated){

            logOutWithOutPwUpdated();

        }
    }
}
