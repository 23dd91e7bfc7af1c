/*
 * Screen where a member types a passcode to redeem the e-coupon of a Reward passed in the
 * launching intent. bindEvents reads the reward and its coupon code, then installs a
 * PasscodeFragment whose completion callback sends that code and the passcode through
 * NetworkManager. On success an analytics event is logged and a reward pop-up is opened for result
 * with request code 10133; onActivityResult hands that pop-up's result code to this screen's
 * caller and closes. Members of the FOE program get their own background and divider colour.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.fragment.PasscodeFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RedeemCouponPasscodeActivity extends BaseMemberActivity {

    public static final String TAG = RedeemCouponPasscodeActivity.class.getSimpleName();
    private ScrollView scrollView;
    /**
     * Serial sent with every redeem request; it stays empty when the reward or its e-coupon is
     * absent, because only the e-coupon branch in bindEvents replaces it.
     */
    private String couponserial = "";
    private ImageView imgMemberBackground;
    private Reward reward;
    /**
     * The reward is stored under the key "reward", the same key bindEvents reads with
     * getSerializable, so Reward must be Serializable for this round trip.
     */
    public static Intent newInstance(Activity activity, Reward reward){
        Intent intent = new Intent(activity, RedeemCouponPasscodeActivity.class);
        intent.putExtra("reward",reward);
        return intent;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_coupon_passcode;
    }

    @Override
    protected void findViews() {
        findHeaderView();
        initListener();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        imgMemberBackground = (ImageView) findViewById(R.id.imgMemberBackground);
        // The member background is set here, before bindEvents may swap the root background for
        // FOE members.
        imgMemberBackground.setImageResource(StyleManager.getNonMemberHomePageBg(this));
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        initTopBarButtons();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            reward = (Reward) extras.getSerializable("reward");
            if(reward != null && reward.getRewardECoupon() != null){
                couponserial= reward.getRewardECoupon().getCouponCode();
                // An e-coupon with no code makes redemption impossible, so the screen shows an
                // error and closes, and the return skips the fragment setup so no passcode entry
                // is ever shown.
                if (TextUtils.isEmpty(couponserial) ){
                    showConfirmDialog(getString(R.string.network_error_client));
                    finish();
                    return;
                }
            }
        }
        // Also reached when there are no extras, no reward or no e-coupon; the passcode fragment
        // is then still installed with an empty serial.
        setUpCurrentMemberComponents();
        ImageView giftImg = (ImageView) findViewById(R.id.image_coupon);
        if (reward != null) {
            // Skipped without a reward, leaving the coupon image as the layout defines it.
            reward.displayGiftImage(giftImg, this);
        }
    }

    @Override
    protected void initValues() {

    }

    void initListener(){

    }

    private void onKeyboardOpen(){
        Logger.Rlog().d("onKeyboardOpen");
    }

    private void onKeyboardClose(){
        scrollView.scrollTo(0, 0);
    }

    private void initTopBarButtons() {
        //Set left button
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                //hide inputMethod
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                finish();
            }
        });

        //Set title
        tvHeaderTitle.setText(R.string.rewards_ecoupon);
    }

    private void setUpCurrentMemberComponents() {

        // Get current member program.
        MemberManager.MEMBER_PROGRAM cProgram = MemberManager.getCurrentMemProgram(this);
        // Only the FOE program changes the UI; any other program or a null result keeps the
        // default look.
        boolean isFoe = cProgram != null && cProgram == MemberManager.MEMBER_PROGRAM.FOE;

        // Setup passcode fragment.
        setPasscodeFragment(isFoe);

        // If member is foe, modify UI.
        if (isFoe) {
            int color = getResources().getColor(R.color.Foe);
            findViewById(R.id.line_in_center).setBackgroundColor(color);
        
            // android.R.id.content is the framework container for setContentView, so its first
            // child is this activity's own layout root; the null check covers an empty container.
            ViewGroup content = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (content != null) {
                content.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
            }
        }
    }

    /*
    *   isFoe - boolean, if member program is foe.
    *       true - use the foe background for the passcode fragment.
    */
    private void setPasscodeFragment(boolean isFoe) {
        //Construct PasscodeFragment
        int bgResId = isFoe? R.drawable.ele_foe_rounded_rect_bg : R.drawable.ele_rounded_rect_bg;
        // onInputComplete fires once a full passcode is typed and starts a redeem request right
        // away, so each completed entry makes one network call.
        PasscodeFragment mPasscodeFragment = PasscodeFragment.newInstance(bgResId,
                        R.drawable.passcode_circle_shape, new PasscodeFragment.PasscodeListener() {
                            @Override
                            public void onInputComplete(String passcode) {
                                Logger.Rlog().v("onInputComplete" + passcode);
                                redeemRewardByPasscode(passcode);
                            }

                            @Override
                            public void onKeyboardOpen() {
                                RedeemCouponPasscodeActivity.this.onKeyboardOpen();
                            }
                        }, true, true);

        //commit into passcode container
        getSupportFragmentManager().beginTransaction().replace(R.id.passcode, mPasscodeFragment).commitAllowingStateLoss();
    }
    @Override
    protected void onDestroy() {
        //hide inputMethod
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10133 is the request code used by goSuccessPage, so only the success pop-up's result is
        // forwarded; results for other codes leave this screen open.
        if (requestCode == 10133){
            setResult(resultCode);
            finish();
        }
    }

    private void goSuccessPage(){

        Calendar calendar = Calendar.getInstance();

        // Gives a 14-digit local time stamp, year first down to seconds, taken from the device's
        // default time zone via Calendar.getInstance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        Intent successIntent = RewardsGiftReservedPopUpActivity.newInstance(this,null,reward,null, sdf.format(calendar.getTime()), null);
        BaseActivity.startActivityForResultTransition(this, successIntent, 10133);
    }

    private void redeemRewardByPasscode(String passcode){

        // Loading is shown once here, and each of the four callbacks below hides it.
        showLoading(false);
        Map<String,String> params = new HashMap<>();
        // Gift id and name are added only when the reward has a gift, so the event may carry the
        // program tier alone.
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
        if(reward != null && reward.getGift() != null){
            params.put("REWARD_ID", reward.getGift().gift_id);
            params.put("COUPON_NAME", reward.getGift().gift_name);
        }
        EventLoger.logEvent("SUBMIT_PASSCODE_REDEEM_COUPON", params);
        // Callbacks in order: success, a case that shows login error message 19, an API error
        // carrying code and message, and a thrown exception.
        NetworkManager.getInstance().redeemCouponByPasscord(this, couponserial, passcode, new Callback<String>() {
            @Override
            public void execute(String data) {

                Map<String,String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(RedeemCouponPasscodeActivity.this));
                if(reward != null && reward.getGift() != null){
                    params.put("REWARD_ID", reward.getGift().gift_id);
                    params.put("COUPON_NAME", reward.getGift().gift_name);
                }
                EventLoger.logEvent("VIEW_PASSCODE_REDEEM_COUPON_SUCCESS", params);

                // The pop-up is started before loading is hidden; its result later closes this
                // screen through onActivityResult.
                goSuccessPage();
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult data) {
                showLoginErrorMsg(19, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult data) {
                hideLoading(false);
                // Error code "31" gives a dialog whose positive button closes the screen; any
                // other code shows the server message and keeps the screen open for another try.
                if(data.getErrorCode().equals("31")){
                    showConfirmDialog(data.getErrorMsg(), new IDialogCallback() {
                        @Override
                        public void positive() {
                            RedeemCouponPasscodeActivity.this.finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                }else{
                    showConfirmDialog(data.getErrorMsg());
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception data) {
                // Exceptions never show their own text; the user sees the generic server error
                // string.
                showConfirmDialog(getString(R.string.network_error_server));
                hideLoading(false);
            }
        });
    }

}
