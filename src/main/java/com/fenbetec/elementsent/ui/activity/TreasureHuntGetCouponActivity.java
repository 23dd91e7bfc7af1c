/*
 * Shows the coupon a treasure-hunt conversion produced. bindEvents reads a JSON string from the
 * intent extras, takes the reward id and coupon serial from it, looks up the matching reward
 * through RewardsManager, and puts the serial in the name text view. The header back button and
 * the done button share one single-click listener, and both finish the activity, as the system
 * back key does. bindEvents relies on findViews having filled the view fields, since it writes to
 * tvCouponName and the header views.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.RewardsManager;
import com.fenbetec.elementsent.utils.StyleManager;

import org.json.JSONObject;

public class TreasureHuntGetCouponActivity extends BaseMemberActivity {

    public static final String TAG = TreasureHuntGetCouponActivity.class.getSimpleName();

    /**
     * Intent extra key whose value is JSON object text holding the rewardId and couponserial
     * fields read in bindEvents.
     */
    public static final String INTENT_CONVERT_TO_COUPON_RESPONSE = "INTENT_CONVENT_TO_COUPON_RESPONSE";

    public static final String KEY_REWARDID = "rewardId";
    public static final String KEY_COUPONSERIAL = "couponserial";

    private OnSingleClickListener mOnSingleClickListener;

    private TextView tvCouponName;
    private Button btnDone;

    private Reward coupon;

    /**
     * Both start empty, so the name falls back to the placeholder text when no extra or no
     * readable JSON arrives.
     */
    private String rewardId = "";
    private String couponserial = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treasure_hunt_get_coupon;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        findHeaderView();

        tvCouponName = findViewById(R.id.tv_treasureCouponName);
        btnDone = findViewById(R.id.btn_done);
    }

    @Override
    protected void findHeaderView() {
        btnLeft = (ImageView) findViewById(R.id.btn_left);
        btnRight = (ImageView) findViewById(R.id.btn_right);
        btnRightText = (TextView) findViewById(R.id.btn_right_text);
        rlUnreadCount = (RelativeLayout) findViewById(R.id.header_view_for_unread);
        viewRightforClick = findViewById(R.id.viewRightforClick);
        tvHeaderTitle = (TextView) findViewById(R.id.header_title);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // One listener instance is built here and passed to both the back and done buttons, so it
        // must exist before initTopBarButtons and initListener run.
        this.mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };

        initTopBarButtons();
        initListener();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String response = extras.getString(INTENT_CONVERT_TO_COUPON_RESPONSE);
            if (response != null && !TextUtils.isEmpty(response)) {
                // getString throws when a key is missing or the text is not valid JSON. The catch
                // then logs the error and clears both values, so a half-read response is not kept.
                // For example, if rewardId was read but couponserial was missing, rewardId is
                // reset to "".
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    rewardId = jsonObject.getString(KEY_REWARDID);
                    couponserial = jsonObject.getString(KEY_COUPONSERIAL);

                    coupon = RewardsManager.getDatabaseMallRewardByRewardId(this, rewardId);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    rewardId = "";
                    couponserial = "";
                }
            }
        }

        // A serial such as "ABC123" is shown as is, while an empty serial, for example after a
        // parse failure, shows the literal placeholder.
        tvCouponName.setText(TextUtils.isEmpty(couponserial) ? "Coupon Name" : couponserial);
    }

    void initTopBarButtons() {
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(mOnSingleClickListener);
        tvHeaderTitle.setText(R.string.treasure_title_Treasure_Hunt);
    }

    void initListener() {
        btnDone.setOnClickListener(mOnSingleClickListener);
    }

    /**
     * The done button and the header back button both end the activity, and clicks with any other
     * id are ignored.
     */
    private void defaultOnSingleClick(View v) {
        int id = v.getId();
        if (id== R.id.btn_done) {
            finish();
        } else if (id== R.id.btn_left) {
            finish();
        }
    }
}
