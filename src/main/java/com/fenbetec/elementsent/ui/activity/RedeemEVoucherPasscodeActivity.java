/*
 * Runs a six-digit passcode pad in a blurred pop-up and reports the outcome to the screen that
 * opened it. Each key press goes through updateCurrentText, which edits the typed string, checks
 * it against MemberManager once it reaches six digits, and redraws the dots and digit labels. A
 * match ends with RESULT_OK and TYPE "PASSCODE", and a fingerprint success ends with RESULT_OK and
 * TYPE "BIOMETRY". Close, back and a cancelled settings prompt end as cancelled. Wrong entries
 * raise the static numOfAttempt, and the fifth wrong entry with no success in between resets the
 * stored passcode and logs the member out.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import me.aflak.libraries.callback.FingerprintDialogCallback;
import me.aflak.libraries.dialog.FingerprintDialog;

public class RedeemEVoucherPasscodeActivity extends BaseBlurPopUpActivity {

    Button btnPasscode1;
    Button btnPasscode2;
    Button btnPasscode3;
    Button btnPasscode4;
    Button btnPasscode5;
    Button btnPasscode6;
    Button btnPasscode7;
    Button btnPasscode8;
    Button btnPasscode9;
    Button btnPasscode0;
    ImageButton btnPasscodeBack;
    Button btnForgotPasscode;
    Button btnVerifyWithTouchId;
    ImageView imgClose;
    ImageView imgSetPasscodeDot1;
    ImageView imgSetPasscodeDot2;
    ImageView imgSetPasscodeDot3;
    ImageView imgSetPasscodeDot4;
    ImageView imgSetPasscodeDot5;
    ImageView imgSetPasscodeDot6;
    TextView tvSetPasscode1;
    TextView tvSetPasscode2;
    TextView tvSetPasscode3;
    TextView tvSetPasscode4;
    TextView tvSetPasscode5;
    TextView tvSetPasscode6;
    ConstraintLayout setPasscodeErrorView;
    TextView tvSetPasscodeError;
    ConstraintLayout verifyWithTouchIdView;


    /**
     * Digits needed before a check runs. The six dot and label views and the literal 6 in the
     * drawing loops cap what can be shown, so those arrays and loops must grow with this value.
     */
    int maxPassCodeLength = 6;

    /**
     * With maxAttempt 5 and remindLockAttempt 3, wrong tries 1 and 2 show the plain warning with 4
     * and 3 left. Tries 3 and 4 switch to the last-chance text with 2 and 1 left, and try 5
     * triggers the reset and logout.
     */
    int maxAttempt = 5;
    int remindLockAttempt = 3;

    /**
     * Digits typed so far, never longer than maxPassCodeLength; cleared after every wrong full
     * entry.
     */
    String currentText = "";
    /**
     * Counts wrong tries across every opening of this screen in the running process, so closing
     * and reopening does not start it again at 0. It returns to 0 on success or lockout.
     */
    static int numOfAttempt = 0;

    /**
     * Hold the pending task that masks the newest digit after a second. The next key press cancels
     * it through these before redrawing, and the task sets handler to null once it has run.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_evoucher_passcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        btnPasscode1 = findViewById(R.id.btn_set_passcode_1);
        btnPasscode2 = findViewById(R.id.btn_set_passcode_2);
        btnPasscode3 = findViewById(R.id.btn_set_passcode_3);
        btnPasscode4 = findViewById(R.id.btn_set_passcode_4);
        btnPasscode5 = findViewById(R.id.btn_set_passcode_5);
        btnPasscode6 = findViewById(R.id.btn_set_passcode_6);
        btnPasscode7 = findViewById(R.id.btn_set_passcode_7);
        btnPasscode8 = findViewById(R.id.btn_set_passcode_8);
        btnPasscode9 = findViewById(R.id.btn_set_passcode_9);
        btnPasscode0 = findViewById(R.id.btn_set_passcode_0);
        btnPasscodeBack = findViewById(R.id.btn_set_passcode_back);
        btnForgotPasscode = findViewById(R.id.btn_set_passcode_forgot);
        btnVerifyWithTouchId = findViewById(R.id.btn_passcode_veryify_with_touch_id);
        imgClose=findViewById(R.id.imgClose);
        imgSetPasscodeDot1 = findViewById(R.id.img_set_passcode_dot_1);
        imgSetPasscodeDot2 = findViewById(R.id.img_set_passcode_dot_2);
        imgSetPasscodeDot3 = findViewById(R.id.img_set_passcode_dot_3);
        imgSetPasscodeDot4 = findViewById(R.id.img_set_passcode_dot_4);
        imgSetPasscodeDot5 = findViewById(R.id.img_set_passcode_dot_5);
        imgSetPasscodeDot6 = findViewById(R.id.img_set_passcode_dot_6);

        tvSetPasscode1 = findViewById(R.id.tv_set_passcode_1);
        tvSetPasscode2 = findViewById(R.id.tv_set_passcode_2);
        tvSetPasscode3 = findViewById(R.id.tv_set_passcode_3);
        tvSetPasscode4 = findViewById(R.id.tv_set_passcode_4);
        tvSetPasscode5 = findViewById(R.id.tv_set_passcode_5);
        tvSetPasscode6 = findViewById(R.id.tv_set_passcode_6);

        setPasscodeErrorView = findViewById(R.id.set_passcode_error_view);
        tvSetPasscodeError = findViewById(R.id.tvSetPasscodeError);

        verifyWithTouchIdView = findViewById(R.id.constraint_layout_passcode_verify_with_touch_id);
        // The error banner starts hidden. It is shown only after a wrong full entry and hidden
        // again by the next accepted key press.
        setPasscodeErrorView.setVisibility(View.GONE);
        findHeaderView();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close icon and finishes with RESULT_CANCELED, replacing the
        // default back handling.
        dismissView();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

        // Each digit key passes its digit as a one-character string to updateCurrentText.
        btnPasscode1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("1");
            }
        });

        btnPasscode2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("2");
            }
        });

        btnPasscode3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("3");
            }
        });

        btnPasscode4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("4");
            }
        });

        btnPasscode5.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("5");
            }
        });

        btnPasscode6.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("6");
            }
        });

        btnPasscode7.setOnClickListener(new OnSingleClickListener() {
           @Override
           public void onSingleClick(View v) {
               updateCurrentText("7");
           }
        });

        btnPasscode8.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("8");
            }
        });

        btnPasscode9.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("9");
            }
        });

        btnPasscode0.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateCurrentText("0");
            }
        });

        btnPasscodeBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // "-" is the backspace marker that updateCurrentText tests for instead of a digit.
                updateCurrentText("-");
            }
        });

        btnForgotPasscode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirming stores PreferenceUtil2.RESET_MEMBER_PASSCODE as the passcode, zeroes
                // the shared counter and logs out. The negative button has no listener, so
                // cancelling only closes the dialog.
                new AlertDialog.Builder(RedeemEVoucherPasscodeActivity.this)
                        .setTitle(R.string.passcode_reset_title)
                        .setCancelable(true)
                        .setMessage(R.string.passcode_reset_content)
                        .setPositiveButton(R.string.passcode_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MemberManager.savePasscode(RedeemEVoucherPasscodeActivity.this, PreferenceUtil2.RESET_MEMBER_PASSCODE);
                                numOfAttempt = 0;
                                logoutUserAndGoWelcomePage();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        btnVerifyWithTouchId.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (checkFingerprintSupport()) {// if fingerprint hardware exists and a fingerprint is enrolled

                    // Fingerprint use also depends on the member's MemberManager.getEgvFaceIdAuth
                    // flag. Cancelling the fingerprint dialog leaves this screen open with no
                    // result set.
                    if (MemberManager.getEgvFaceIdAuth(RedeemEVoucherPasscodeActivity.this)) {
                        FingerprintDialog.initialize(RedeemEVoucherPasscodeActivity.this)
                                .title(R.string.passcode_request_use_touch_id)
                                .callback(new FingerprintDialogCallback(){
                                    @Override
                                    public void onAuthenticationSucceeded() {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("TYPE", "BIOMETRY");
                                        setResult(Activity.RESULT_OK, resultIntent);
                                        RedeemEVoucherPasscodeActivity.this.finish();
                                    }
                                    @Override
                                    public void onAuthenticationCancel() {
                                    }
                                }).show();
                    } else {
                        // The sensor is ready but the flag is off, so the info screen opens with
                        // goAppSetting under request code 1001, which onActivityResult handles.
                        Intent intent = new Intent(RedeemEVoucherPasscodeActivity.this, SetPasscodeTouchIDSuccessActivity.class);
                        intent.putExtra("isSuccess", false);
                        intent.putExtra("goAppSetting", true);
                        startActivityForResultTransition(intent, 1001);
                    }
                } else {
                    // There is no usable sensor or no enrolled finger, so the same screen opens
                    // with goSetting instead.
                    Intent intent = new Intent(RedeemEVoucherPasscodeActivity.this, SetPasscodeTouchIDSuccessActivity.class);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("goSetting", true);
                    startActivityForResultTransition(intent, 1001);
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v)  {
                dismissView();
            }
        });

        // Converts the screen height to dp (pixels divided by density). Below 720 dp every keypad
        // button is set to 45 dp; for example, 1280 px at density 2.0 is 640 dp, giving 90 px
        // buttons.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double screenHeight = displayMetrics.heightPixels/displayMetrics.density;
        System.out.println("Height: "+screenHeight);
            if (screenHeight < 720) {
            btnPasscode1.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode2.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode3.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode4.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode5.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode6.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode7.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode8.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode9.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscode0.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnPasscodeBack.getLayoutParams().height = (int)(45 * displayMetrics.density);
            btnForgotPasscode.getLayoutParams().height = (int)(45 * displayMetrics.density);
        }
    }

    /**
     * Shared by back and the close icon. The caller gets RESULT_CANCELED, with the TYPE extra
     * still attached.
     */
    private void dismissView( ) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("TYPE", "BIOMETRY");
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    protected void initValues() {

    }

    /**
     * Handles one key, where number is a digit or "-" for backspace. Input is accepted only while
     * fewer than six digits are held, and the sixth digit triggers the check at once, so a full
     * string never stays in currentText.
     */
    private void updateCurrentText(String number) {

        // Cancel any pending mask of the previous digit. The loop below redraws that digit as a
        // filled dot anyway, so it is not left showing.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        ImageView[] dots = {imgSetPasscodeDot1, imgSetPasscodeDot2, imgSetPasscodeDot3,
                imgSetPasscodeDot4, imgSetPasscodeDot5, imgSetPasscodeDot6};
        TextView[] texts = {tvSetPasscode1, tvSetPasscode2, tvSetPasscode3,
                tvSetPasscode4, tvSetPasscode5, tvSetPasscode6};

        if (this.currentText.length() < maxPassCodeLength) {

            setPasscodeErrorView.setVisibility(View.GONE);
            if (number.equals("-")) {
                // Backspace on an empty entry changes nothing but still redraws.
                if (this.currentText.length() > 0) {

                    this.currentText = this.currentText.substring(0, this.currentText.length() - 1);
                }
            } else {

                this.currentText = this.currentText.concat(number);
            }

            if (this.currentText.length() == maxPassCodeLength) {
                // On a match the counter is zeroed and the caller gets RESULT_OK with TYPE
                // "PASSCODE".
                if (MemberManager.checkPasscode(this, this.currentText)) {

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("TYPE", "PASSCODE");
                    numOfAttempt = 0;
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();

                } else {
                    numOfAttempt++;

                    // Equality is enough because the counter is zeroed on reaching maxAttempt, so
                    // it never passes 5. After the logout call, the steps below still clear the
                    // entry and show the error view.
                    if (numOfAttempt == maxAttempt) {

                        MemberManager.savePasscode(this, PreferenceUtil2.RESET_MEMBER_PASSCODE);
                        numOfAttempt = 0;
                        logoutUserAndGoWelcomePage(true);
                    }
                    else if (numOfAttempt >= remindLockAttempt) {

                        // Both format strings receive the remaining tries, maxAttempt minus
                        // numOfAttempt.
                        tvSetPasscodeError.setText(String.format(getString(R.string.passcode_incorrect_passcode_last), (maxAttempt - numOfAttempt)));
                    } else {

                        tvSetPasscodeError.setText(String.format(getString(R.string.passcode_incorrect_passcode_attempt), (maxAttempt - numOfAttempt)));
                    }


                    // After a wrong full entry, clear the string and draw all six slots as empty
                    // dots. The return skips the normal redraw below.
                    setPasscodeErrorView.setVisibility(View.VISIBLE);
                    this.currentText = "";
                    int i = 0;
                    while (i < 6) {
                        dots[i].setVisibility(View.VISIBLE);
                        dots[i].setImageResource(R.drawable.passcode_dot);
                        texts[i].setVisibility(View.INVISIBLE);
                        i++;
                    }
                    return;
                }
            }

        }

        // Redraw each slot from currentText. After typing 1 then 2 ("12"), slot 1 shows the label
        // "2" and schedules it to become a filled dot after 1000 ms, slot 0 is a filled dot, and
        // slots 2 to 5 are empty dots. With an empty string no slot equals length - 1, so all six
        // show empty dots.
        int i = 0;
        while (i < 6) {

                if (i == this.currentText.length() - 1) { // show the latest digit briefly, then mask it with a filled dot

                    texts[i].setVisibility(View.VISIBLE);
                    dots[i].setVisibility(View.INVISIBLE);

                    texts[i].setText(this.currentText.substring(i, i + 1));
                    final int index = i;
                    // A fresh Handler per digit keeps the reference that the next key press
                    // cancels.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            texts[index].setVisibility(View.INVISIBLE);
                            dots[index].setVisibility(View.VISIBLE);
                            dots[index].setImageResource(R.drawable.passcode_dot_filled);
                            handler = null;
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                }
                else if (i < this.currentText.length()) {

                    texts[i].setVisibility(View.INVISIBLE);
                    dots[i].setVisibility(View.VISIBLE);
                    dots[i].setImageResource(R.drawable.passcode_dot_filled);

                }
                else {

                    texts[i].setVisibility(View.INVISIBLE);
                    dots[i].setVisibility(View.VISIBLE);
                    dots[i].setImageResource(R.drawable.passcode_dot);

                }


            i++;
        }
    }

    /**
     * Returns true only on API 23 or later when the fingerprint service exists, hardware is
     * detected and at least one fingerprint is enrolled; earlier versions always get false.
     */
    private Boolean checkFingerprintSupport() {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null) {
                return false;
            }
            if (!fingerprintManager.isHardwareDetected()) {
                return false;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
            return true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelling the fingerprint info screen (request 1001) also closes this one. finish()
        // without setResult leaves the caller with RESULT_CANCELED.
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {

            finish();

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
