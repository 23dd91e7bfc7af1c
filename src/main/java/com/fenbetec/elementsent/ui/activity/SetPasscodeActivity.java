/*
 * Collects a new six-digit passcode on an on-screen keypad in two rounds: a first entry kept in
 * currentText and a confirming entry kept in reCurrentText. Every key, including the back key sent
 * as "-", goes through updateCurrentText. That method picks the round by how full each string is,
 * updates the prompt and redraws the six slots. A mismatch clears both strings and shows an error;
 * a match saves the passcode through MemberManager, opens SetPasscodeSuccessActivity and finishes
 * this screen. The system back button does nothing here.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class SetPasscodeActivity extends BaseBlurPopUpActivity {

    /**
     * Number of digits per round. The redraw loops use the six dot views and six text views
     * directly, so this value must stay 6 to match them.
     */
    int maxPassCodeLength = 6;
    /**
     * Holds the first entry. Once it has six digits, it stays unchanged until the confirmation
     * either matches or fails.
     */
    String currentText = "";
    /**
     * Holds the confirming entry, which fills only after currentText is full.
     */
    String reCurrentText = "";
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
    TextView tvSetPasscodeError;
    TextView tvSetPasscodeMessage;

    ConstraintLayout setPasscodeErrorView;

    /**
     * handler and hideRunnable hold the single pending timer that hides the most recently shown
     * digit; handler is null when no timer is pending.
     */
    private Handler handler;
    private Runnable hideRunnable;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_passcode;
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
        tvSetPasscodeMessage = findViewById(R.id.tvSetPasscodeMessage);
        // The screen opens on the first-round prompt with the error view hidden.
        tvSetPasscodeMessage.setText(R.string.passcode_enter_your_new_passcode);

        setPasscodeErrorView.setVisibility(View.GONE);
        findHeaderView();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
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
                // updateCurrentText treats "-" as "delete the last digit"; no digit key sends it.
                updateCurrentText("-");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Applies one key press to whichever round is open, then redraws the slots from that round's
     * string. The first entry stays full once complete, so the back key in the second round
     * deletes only confirmation digits and cannot reopen the first entry.
     */
    private void updateCurrentText(String num) {
        // Remove any existing callbacks
        if (handler != null) {
            // The pending hide is cancelled first so an old timer cannot flip a slot after the
            // string has changed, for example after a quick delete.
            handler.removeCallbacks(hideRunnable);
        }

        ImageView imagArray[] = {imgSetPasscodeDot1, imgSetPasscodeDot2, imgSetPasscodeDot3, imgSetPasscodeDot4, imgSetPasscodeDot5, imgSetPasscodeDot6};
        TextView textArray[] = {tvSetPasscode1, tvSetPasscode2, tvSetPasscode3, tvSetPasscode4, tvSetPasscode5, tvSetPasscode6};

        String currentSelectedString = "";

        if (currentText.length() < maxPassCodeLength) {
            // Any key press in the first round clears an error left by a failed confirmation.
            setPasscodeErrorView.setVisibility(View.GONE);
            if (num.equals("-")) {
                // Deleting from an empty string does nothing, and the redraw then shows all six
                // slots empty.
                if (currentText.length() > 0) {
                    currentText = currentText.substring(0, currentText.length() - 1);
                }
            } else {
                currentText += num;
            }

            currentSelectedString = currentText;

            // Finishing the first round switches to the re-enter prompt and clears all six slots
            // at once. The sixth digit is therefore never shown, and no hide timer starts.
            if (currentSelectedString.length() == maxPassCodeLength) {
                tvSetPasscodeMessage.setText(R.string.passcode_reenter_your_new_passcode);

                for (int i = 0; i < 6; i++) {
                    imagArray[i].setVisibility(View.VISIBLE);
                    imagArray[i].setImageResource(R.drawable.passcode_dot);
                    textArray[i].setVisibility(View.INVISIBLE);
                }
                return;
            }
        } else if (reCurrentText.length() < maxPassCodeLength) {
            if (num.equals("-")) {
                if (reCurrentText.length() > 0) {
                    reCurrentText = reCurrentText.substring(0, reCurrentText.length() - 1);
                }
            } else {
                reCurrentText += num;
            }

            currentSelectedString = reCurrentText;

            if (currentSelectedString.length() == maxPassCodeLength) {
                // A mismatch sends the user back to the first round: both strings are emptied, the
                // first prompt returns and the error stays visible until the next key press.
                if (!currentText.equals(reCurrentText)) {
                    tvSetPasscodeMessage.setText(R.string.passcode_enter_your_new_passcode);
                    tvSetPasscodeError.setText(R.string.passcode_does_not_match);

                    setPasscodeErrorView.setVisibility(View.VISIBLE);

                    currentText = "";
                    reCurrentText = "";

                    for (int i = 0; i < 6; i++) {
                        imagArray[i].setVisibility(View.VISIBLE);
                        imagArray[i].setImageResource(R.drawable.passcode_dot);
                        textArray[i].setVisibility(View.INVISIBLE);
                    }

                    return;
                } else {
                    // Only a confirmed match is saved, after which the success screen starts and
                    // this popup finishes.
                    MemberManager.savePasscode(this, currentText);

                    Intent intent = new Intent(this, SetPasscodeSuccessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResultTransition(intent, 1001);

                    finish();
                }
            }
        }

        // Redraw: the slot of the newest digit shows that digit as text, earlier slots show filled
        // dots and the remaining slots show empty dots. For example, "12" gives slot 0 filled and
        // slot 1 showing "2" for one second, with slots 2 to 5 empty; deleting back to "1" shows
        // "1" in slot 0 again.
        for (int i = 0; i < 6; i++) {
            if (i == (currentSelectedString.length() - 1)) {
                textArray[i].setVisibility(View.VISIBLE);
                imagArray[i].setVisibility(View.INVISIBLE);
                textArray[i].setText(currentSelectedString.substring(i, i + 1));
                // Initialize Handler and Runnable
                handler = new Handler();
                // finalI copies the loop index so the runnable can use it. After 1000 ms the
                // runnable replaces that slot's text with a filled dot and clears handler to mark
                // that no timer is pending.
                int finalI = i;
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        textArray[finalI].setVisibility(View.INVISIBLE);
                        imagArray[finalI].setVisibility(View.VISIBLE);
                        imagArray[finalI].setImageResource(R.drawable.passcode_dot_filled);
                        handler = null;
                    }
                };

                handler.postDelayed(hideRunnable, 1000); // 1000ms = 1 second

            } else if (i < currentSelectedString.length()) {
                textArray[i].setVisibility(View.INVISIBLE);
                imagArray[i].setVisibility(View.VISIBLE);
                imagArray[i].setImageResource(R.drawable.passcode_dot_filled);
            } else {
                textArray[i].setVisibility(View.INVISIBLE);
                imagArray[i].setVisibility(View.VISIBLE);
                imagArray[i].setImageResource(R.drawable.passcode_dot);
            }
        }
    }
}
