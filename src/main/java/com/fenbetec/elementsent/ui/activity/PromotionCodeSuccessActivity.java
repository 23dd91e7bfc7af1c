/*
 * A pop-up that shows the result passed in by PromotionCodeActivity. The message extra becomes the
 * description text, and an isSuccess extra of false swaps the icon for an exclamation mark. The
 * Done button opens RewardsMyGiftsActivity only when isSuccess is true. Done and the close view
 * both end the pop-up with finishAfterTransition, so it leaves with its exit transition.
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

public class PromotionCodeSuccessActivity extends BaseBlurPopUpActivity {
    private ImageView imgSetPasscodeSuccess;
    private TextView tvSetPassCodeSuccessDesc;
    private Button btnDone;
    private View btnClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        this.imgSetPasscodeSuccess = (ImageView) findViewById(R.id.img_set_passcode_success);
        this.tvSetPassCodeSuccessDesc = (TextView) findViewById(R.id.tv_set_passcode_success_desc);
        this.btnDone = (Button) findViewById(R.id.btn_set_passcode_enable_touchid);
        this.btnClose = findViewById(R.id.img_set_passcode_success_close);
        findHeaderView();

        Bundle bundle = getIntent().getExtras();
        // A missing isSuccess key keeps the layout's default icon, the same as an explicit true.
        if (bundle.containsKey("isSuccess") && bundle.getBoolean("isSuccess") == false) {
            this.imgSetPasscodeSuccess.setImageResource(R.drawable.icon_exclamation);
        }
        this.tvSetPassCodeSuccessDesc.setText(bundle.getString("message"));
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        this.btnDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle bundle = getIntent().getExtras();
                // A failure, or a missing flag, just closes the pop-up. The user is back on the
                // code form, which PromotionCodeActivity keeps open after a failed redemption or
                // an empty entry.
                if (bundle.containsKey("isSuccess") && bundle.getBoolean("isSuccess") == true) {
                    // After a successful redemption the user is sent on to the gifts screen before
                    // this pop-up finishes.
                    Intent intent = RewardsMyGiftsActivity.newInstance(PromotionCodeSuccessActivity.this, 1);
                    startActivity(intent);
                }
                finishAfterTransition();
            }
        });

        this.btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_code_success;
    }
}
