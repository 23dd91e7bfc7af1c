/*
 * Shows a popup that leads to passcode setup. It reads the stored passcode and, when that equals
 * PreferenceUtil2.RESET_MEMBER_PASSCODE, switches the description and button text to the reset
 * wording. The button opens SetPasscodeActivity and finishes this popup; the system back button
 * does nothing.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

public class SetPasscodeReminderActivity extends BaseBlurPopUpActivity {
    TextView tvDesc;
    Button btnSubmit;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_passcode_reminder;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvDesc = findViewById(R.id.tv_first_time_passcode_desc);
        btnSubmit = findViewById(R.id.btn_setNew_passcode);

        // A null stored passcode, or any value other than the reset marker, keeps the layout's
        // default texts.
        if(MemberManager.getPasscode(this) != null){
            if(MemberManager.getPasscode(this).equals(PreferenceUtil2.RESET_MEMBER_PASSCODE)){
                tvDesc.setText(R.string.passcode_reset_passcode_desc);
                btnSubmit.setText(R.string.passcode_reset_passcode);
            }
        }

        findHeaderView();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SetPasscodeReminderActivity.this, SetPasscodeActivity.class);
                // This popup finishes right after starting the passcode screen, so that screen
                // does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResultTransition(intent, 1001);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
