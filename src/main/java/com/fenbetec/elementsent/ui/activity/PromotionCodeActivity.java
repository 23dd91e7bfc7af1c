/*
 * Lets a member type a promotion code and redeem it, then shows the outcome on
 * PromotionCodeSuccessActivity. Submitting first checks connectivity. An empty field becomes a
 * failure screen without calling the server. Otherwise the code logs an analytics event, shows a
 * loading indicator, disables the submit button and sends the code through NetworkManager. Both
 * the response callback and the exception callback enable the button again and hide the loading
 * indicator, so a request that returns frees the form for another try. The result screen gets an
 * isSuccess flag and a message in the user's language, and only a successful redemption also
 * finishes this screen.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.RedeemRewardByPromoCode;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.Map;

public class PromotionCodeActivity extends BaseMemberActivity {
    private EditText tfPromotionCode;
    private Button btnSubmit;
    private ImageView imgMemberBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        findHeaderView();
        this.tfPromotionCode = (EditText) findViewById(R.id.tfPromotionCode);
        this.btnSubmit = (Button) findViewById(R.id.btnSubmitPasscode);
        this.imgMemberBackground = (ImageView) findViewById(R.id.imgMemberBackground);

        this.tvHeaderTitle.setText(R.string.promotion_code);
        this.tvHeaderTitle.setTextColor(ContextCompat.getColor(PromotionCodeActivity.this, StyleManager.getTitleColorResId(this)));
        this.tfPromotionCode.setHint(R.string.promotion_code);
        this.btnLeft.setImageResource(StyleManager.getBackIcon(this));
        this.btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PromotionCodeActivity.this.finish();
            }
        });
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        this.btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no connection nothing is sent; the else branch at the end shows a dialog
                // with the client network error text instead.
                if (ContextUtil.isNetworkAvailable(PromotionCodeActivity.this)) {
                    // An empty code never reaches the server: it opens the result screen in
                    // failure mode with the no-entry message. Input made only of spaces has a
                    // length above zero, so it is sent as typed.
                    if (tfPromotionCode.getText().toString().length() == 0) {
                        Intent intent = new Intent(PromotionCodeActivity.this, PromotionCodeSuccessActivity.class);
                        intent.putExtra("isSuccess", false);
                        intent.putExtra("message", getString(R.string.promotion_code_no_enter));
                        startActivityForResultTransition(intent, 1001);
                    } else {

                        Map<String, String> params = new HashMap<>();
                        // MEMBER_PROGRAM tags the SUBMIT_PROMO_CODE event with the member's
                        // current program tier, as MemberManager reports it.
                        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(PromotionCodeActivity.this));
                        EventLoger.logEvent("SUBMIT_PROMO_CODE", params);
                        PromotionCodeActivity.this.showLoading(false);
                        // Disabling the button blocks a second submit while this request is in
                        // flight. Both callbacks below enable it again, so leaving out either one
                        // would lock the form.
                        PromotionCodeActivity.this.btnSubmit.setEnabled(false);
                        NetworkManager.getInstance().getRedeemRewardByPromoCode(PromotionCodeActivity.this,
                                tfPromotionCode.getText().toString(),
                                new Callback<RedeemRewardByPromoCode.RedeemRewardByPromoCodeWrapperResponse>() {
                                    @Override
                                    public void execute(RedeemRewardByPromoCode.RedeemRewardByPromoCodeWrapperResponse data) {
                                        PromotionCodeActivity.this.btnSubmit.setEnabled(true);
                                        PromotionCodeActivity.this.hideLoading(false);
                                        // An errorCode of "0" means the code was redeemed. Any
                                        // other value takes the error branch and shows the
                                        // server's own description.
                                        if (data.errorCode.equalsIgnoreCase("0")) {
                                            //success
                                            String result = PreferenceUtil2.getLanguage(PromotionCodeActivity.this);
                                            String giftPackageName;
                                            // Language choice: en_us picks the base field, zh_cn
                                            // picks the Sc field, and any other value falls back
                                            // to the Tc field. The error branch below uses the
                                            // same mapping for the error description.
                                            if (result.equals("en_us")) {
                                                giftPackageName = data.giftPackageName;
                                            } else if (result.equals("zh_cn")) {
                                                giftPackageName = data.giftPackageNameSc;
                                            } else {
                                                giftPackageName = data.giftPackageNameTc;
                                            }


                                            // The localized gift package name fills the
                                            // placeholder in the redeemed message.
                                            String successMessage = String.format(getString(R.string.promotion_code_redeemed), giftPackageName);


                                            Intent intent = new Intent(PromotionCodeActivity.this, PromotionCodeSuccessActivity.class);
                                            intent.putExtra("isSuccess", true);
                                            intent.putExtra("message", successMessage);
                                            startActivityForResultTransition(intent, 1001);
                                            // Finishing right after starting the result screen
                                            // takes the code form off the back stack, so closing
                                            // the result does not come back to it. On failure the
                                            // form stays open, with the typed code kept for
                                            // another attempt.
                                            finish();
                                        } else {
                                            String result = PreferenceUtil2.getLanguage(PromotionCodeActivity.this);
                                            String errorDesc;
                                            if (result.equals("en_us")) {
                                                errorDesc = data.errorDescription;
                                            } else if (result.equals("zh_cn")) {
                                                errorDesc = data.errorDescriptionSc;
                                            } else {
                                                errorDesc = data.errorDescriptionTc;
                                            }
                                            Intent intent = new Intent(PromotionCodeActivity.this, PromotionCodeSuccessActivity.class);
                                            intent.putExtra("isSuccess", false);
                                            intent.putExtra("message", errorDesc);
                                            startActivityForResultTransition(intent, 1001);
                                        }
                                    }
                                },
                                new Callback<Exception>() {
                                    @Override
                                    public void execute(Exception data) {
                                        // A failed request only restores the form. No result
                                        // screen or message is shown.
                                        PromotionCodeActivity.this.btnSubmit.setEnabled(true);
                                        PromotionCodeActivity.this.hideLoading(false);
                                    }
                                }
                        );
                    }
                } else {
                    showConfirmDialog(PromotionCodeActivity.this.getString(R.string.network_error_client), PromotionCodeActivity.this.getString(R.string.confirm));
                }
            }
        });

        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
    }


    /**
     * Shows a one-button alert. The empty click listener adds nothing, so tapping the button just
     * dismisses the dialog in the usual way.
     */
    void showConfirmDialog(String message, String btnTitle) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_code;
    }
}
