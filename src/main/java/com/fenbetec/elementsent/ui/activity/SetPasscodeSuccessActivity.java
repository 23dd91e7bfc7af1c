/*
 * After a passcode is set, this popup offers to turn on fingerprint unlock. The enable button
 * checks the device for fingerprint support and then either runs a fingerprint dialog or goes
 * straight to the result screen. Each outcome stores a boolean through
 * MemberManager.setEgvFaceIdAuth, opens SetPasscodeTouchIDSuccessActivity with an "isSuccess"
 * extra (plus "goSetting" when unsupported), and finishes this popup. bindEvents relies on the
 * button fields that findViews fills, so findViews must run first.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;

import me.aflak.libraries.callback.FingerprintDialogCallback;
import me.aflak.libraries.dialog.FingerprintDialog;

public class SetPasscodeSuccessActivity extends BaseBlurPopUpActivity {
    private Button btnEnableTouchID;
    private View btnClose;
    private TextView tvSetPasscodeSuccessDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void findViews() {
        btnEnableTouchID = (Button) findViewById(R.id.btn_set_passcode_enable_touchid);
        btnClose = findViewById(R.id.img_set_passcode_succss_close);
        tvSetPasscodeSuccessDesc = (TextView) findViewById(R.id.tv_set_passcode_success_desc);
        findHeaderView();

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        btnEnableTouchID.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Without hardware or enrolled fingerprints, no dialog is shown and the else
                // branch sends the user toward system settings instead.
                if (checkFingerprintSupport()) {

                    FingerprintDialog.initialize(SetPasscodeSuccessActivity.this)
                            .title(R.string.passcode_set_request_use_touch_id)
                            .callback(new FingerprintDialogCallback() {
                                @Override
                                public void onAuthenticationSucceeded() {
                                    // Called when the fingerprint is recognized.
                                    MemberManager.setEgvFaceIdAuth(SetPasscodeSuccessActivity.this, true);

                                    Intent intent = new Intent(SetPasscodeSuccessActivity.this, SetPasscodeTouchIDSuccessActivity.class);
                                    // NEW_TASK with CLEAR_TOP reuses any existing instance of the
                                    // result screen and removes activities stacked above it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // isSuccess true leaves the result screen's layout unchanged,
                                    // so it shows its default success content.
                                    intent.putExtra("isSuccess", true);
                                    startActivityForResultTransition(intent, 1001);
                                    // Finishing right after the launch removes this popup, so
                                    // going back from the result screen does not return here.
                                    finish();
                                }

                                @Override
                                public void onAuthenticationCancel() {
                                    // Called when the fingerprint dialog is closed.
                                    MemberManager.setEgvFaceIdAuth(SetPasscodeSuccessActivity.this, false);

                                    Intent intent = new Intent(SetPasscodeSuccessActivity.this, SetPasscodeTouchIDSuccessActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // With isSuccess false and no goSetting or goAppSetting extra,
                                    // the result screen falls through to its generic failure text
                                    // and a confirm button.
                                    intent.putExtra("isSuccess", false);
                                    startActivityForResultTransition(intent, 1001);
                                    finish();
                                }
                            }).show();
                } else {
                    MemberManager.setEgvFaceIdAuth(SetPasscodeSuccessActivity.this, false);

                    Intent intent = new Intent(SetPasscodeSuccessActivity.this, SetPasscodeTouchIDSuccessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isSuccess", false);
                    // goSetting makes the result screen show the settings prompt, and its button
                    // then opens the system Settings app.
                    intent.putExtra("goSetting", true);
                    startActivityForResultTransition(intent, 1001);
                    finish();
                }
            }
        });

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing counts as finishing the passcode flow for MainActivity's static flag but
                // records fingerprint auth as off.
                MainActivity.isPasscodeTouchIdSuccess = true;
                MemberManager.setEgvFaceIdAuth(SetPasscodeSuccessActivity.this, false);

                finishAfterTransition();
            }
        });

    }

    /**
     * Returns true only when the API level is at least M, a FingerprintManager is available,
     * hardware is detected and at least one fingerprint is enrolled; any failed check returns
     * false. The boxed Boolean is never null here.
     */
    private Boolean checkFingerprintSupport() {
        // FingerprintManager exists only from API 23 (M), so older devices are treated as
        // unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            if (fingerprintManager == null)
                return false;

            if (!fingerprintManager.isHardwareDetected())
                return false;

            if (!fingerprintManager.hasEnrolledFingerprints())
                return false;

            return true;
        } else
            return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_passcode_success;
    }


}
