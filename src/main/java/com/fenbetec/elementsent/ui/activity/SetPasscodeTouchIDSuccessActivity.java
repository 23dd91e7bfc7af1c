/*
 * Shows the outcome of the fingerprint step and, on failure, offers a follow-up action. findViews
 * reads the intent extras: when "isSuccess" is present and false it swaps in a warning icon and
 * picks text and button label by "goSetting", then "goAppSetting", else a generic failure message.
 * The done button repeats the same checks to choose its action, so label and action stay in step.
 * Both buttons set MainActivity.isPasscodeTouchIdSuccess and close the popup.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;

public class SetPasscodeTouchIDSuccessActivity extends BaseBlurPopUpActivity {

    private ImageView imgSetPasscodeSuccess;
    private TextView tvSetPassCodeSuccessDesc;
    private Button btnDone;
    private View btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViews() {
        imgSetPasscodeSuccess = (ImageView) findViewById(R.id.img_set_passcode_success);
        tvSetPassCodeSuccessDesc = (TextView) findViewById(R.id.tv_set_passcode_success_desc);
        btnDone = (Button) findViewById(R.id.btn_set_passcode_enable_touchid);
        btnClose = findViewById(R.id.img_set_passcode_success_close);
        findHeaderView();

        // The launching intent must carry extras; if it has none, getExtras returns null and the
        // containsKey call throws.
        Bundle extra = getIntent().getExtras();
        // The containsKey check makes a missing key count as success; getBoolean alone would
        // return false and show the failure state.
        if (extra.containsKey("isSuccess") && !extra.getBoolean("isSuccess")) {
            imgSetPasscodeSuccess.setImageResource(R.drawable.icon_exclamation);

            // goSetting is tested first, so if both flags are true the system-settings prompt
            // wins.
            if (extra.containsKey("goSetting") && extra.getBoolean("goSetting")) {
                tvSetPassCodeSuccessDesc.setText(R.string.passcode_use_touch_id_go_setting);
                btnDone.setText(R.string.passcode_dialog_setting);
            } else if (extra.containsKey("goAppSetting") && extra.getBoolean("goAppSetting")) {
                tvSetPassCodeSuccessDesc.setText(R.string.passcode_use_touch_id_go_app_setting);
                btnDone.setText(R.string.passcode_dialog_allow);
            } else {
                tvSetPassCodeSuccessDesc.setText(R.string.passcode_set_touch_id_fail);
                btnDone.setText(R.string.confirm);
            }
        }
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        btnDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle extra = getIntent().getExtras();
                // Uses the same conditions as findViews, so the action matches the label shown,
                // e.g. goSetting true gives the settings label and opens Settings.
                if (extra.containsKey("isSuccess") && !extra.getBoolean("isSuccess")) {

                    if (extra.containsKey("goSetting") && extra.getBoolean("goSetting")) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, 0);
                    } else if (extra.containsKey("goAppSetting") && extra.getBoolean("goAppSetting")) {
                        Intent intent = new Intent();
                        intent.setClass(SetPasscodeTouchIDSuccessActivity.this, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK clears the existing task, so
                        // MainActivity becomes the root and opens with the extra that asks for its
                        // settings page.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("INTENT_KEY_SHOW_SETTING_PAGE", true);
                        startActivity(intent);
                    }
                }

                // Runs on every path, so in the success case and in the plain failure case the
                // button only closes the popup.
                finishAfterTransition();
                MainActivity.isPasscodeTouchIdSuccess = true;
            }
        });

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MainActivity.isPasscodeTouchIdSuccess = true;
                // Only the close button sets a result; the done button finishes without calling
                // setResult.
                SetPasscodeTouchIDSuccessActivity.this.setResult(RESULT_CANCELED);
                finishAfterTransition();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_passcode_touch_idsuccess;
    }


}
