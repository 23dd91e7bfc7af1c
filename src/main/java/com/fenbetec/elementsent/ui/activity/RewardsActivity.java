/*
 * Shows the rewards the member is eligible for, built by RewardsListHelperEligible inside
 * layout_rewards, and loads their data only after the base class's database check passes. Intent
 * flags can send the user straight to a tab of RewardsMyGiftsActivity. Results that come back with
 * request code 10133 either reload the list or forward to one of those tabs. Every path to the
 * gifts screen closes this activity, and the base class's database callbacks call
 * tryFetchRewardsEligibleData again.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityRewardsBinding;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.RewardsListHelperEligible;
import com.fenbetec.elementsent.utils.StyleManager;

import me.grantland.widget.AutofitHelper;

public class RewardsActivity extends BaseCheckDbActivity {

    /**
     * These boolean extras are checked in this order in bindEvents, and the first true one opens
     * the gifts screen at tab 0, 1 or 2 respectively.
     */
    public static final String INTNET_KEY_GO_MYGIFT_RESERVED = "INTNET_KEY_GO_MYGIFT_RESERVED";
    public static final String INTNET_KEY_GO_MYGIFT_COUPON = "INTNET_KEY_GO_MYGIFT_COUPON";
    public static final String INTNET_KEY_GO_MYGIFT_HISTORY = "INTNET_KEY_GO_MYGIFT_HISTORY";

    public static final int REQUEST_MY_GIFT_ACTY = 1;
    /**
     * For request 10133, this result code makes onActivityResult reload the list.
     */
    public static final int RESULT_CODE_REWARDS_DETAILS_RESUME_LIST_NEED_REFRESH = 2;

    ActivityRewardsBinding mBinding;

    RewardsListHelperEligible rewardsListHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rewards;
    }

    @Override
    protected void findViews() {
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(RewardsActivity.this));
        // finish() inside gotoMyGiftsActivity only schedules the close, so the rest of this setup
        // and the first fetch still run.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra(INTNET_KEY_GO_MYGIFT_RESERVED, false)) {
                gotoMyGiftsActivity(0, false, null);
            } else if (getIntent().getBooleanExtra(INTNET_KEY_GO_MYGIFT_COUPON, false)) {
                gotoMyGiftsActivity(1, false, null);
            } else if (getIntent().getBooleanExtra(INTNET_KEY_GO_MYGIFT_HISTORY, false)) {
                gotoMyGiftsActivity(2, false, null);
            }

        }
        initMemberDiscrimination(savedInstanceState);

        initTopBarButtons(savedInstanceState);

        //init RewardsListHelper
        View layout_rewards = findViewById(R.id.layout_rewards);
        // The helper must be initialized before its filter, search and list setup, which all read
        // the same layout_rewards view.
        rewardsListHelper = new RewardsListHelperEligible();
        rewardsListHelper.initialize(this, savedInstanceState, layout_rewards, RewardsActivity.class.getSimpleName());
        rewardsListHelper.initFilterList(savedInstanceState, layout_rewards);
        rewardsListHelper.initSearchKeywords(savedInstanceState, layout_rewards);
        rewardsListHelper.initList(savedInstanceState);
        // The cell header is hidden here for every member program, so the FOE branch in
        // initMemberDiscrimination adds only the background change.
        findViewById(R.id.layout_cell_header).setVisibility(View.GONE);

        //fetch data
        tryFetchRewardsEligibleData();
    }

    /**
     * tryFetchDB comes from the base class; when it returns false a retry dialog is shown instead
     * of loading.
     */
    void tryFetchRewardsEligibleData() {
        if (tryFetchDB()) {
            fetchRewardsEligibleData();
        } else {
            showRetryDbDialog(false, true);
        }
    }

    void fetchRewardsEligibleData() {
        rewardsListHelper.getRewardsListData();
    }


    /**
     * Both database outcomes hide the loading view and try the fetch again.
     */
    @Override
    protected void onDBNoNeedUpdate() {
        hideLoading(true);
        tryFetchRewardsEligibleData();
    }

    @Override
    protected void onDBUpdated() {
        hideLoading(true);
        tryFetchRewardsEligibleData();
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        return "KEY_REWARD_DATA_UPDATE_IS_NEED";
    }

    void initMemberDiscrimination(Bundle savedInstanceState) {
        // Only the FOE program gives the first child of the content root its own background and
        // hides the cell header.
        if (MemberManager.getCurrentMemProgram(this) == MemberManager.MEMBER_PROGRAM.FOE) {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (rootView != null)
                rootView.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
            findViewById(R.id.layout_cell_header).setVisibility(View.GONE);
        }

        //auto fit text size
        AutofitHelper.create(tvHeaderTitle).setMaxLines(1).setMinTextSize(1, 12f);//SP

    }

    void initTopBarButtons(Bundle savedInstanceState) {
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tvHeaderTitle.setText(R.string.rewards_redeem_rewards);
        setRightBtnProfile(this);
    }

    /**
     * Builds the gifts intent at the given tab and copies every extra from intent when one is
     * passed; "reward" and "datetime" are read only for the log line. forResult chooses
     * startActivityForResult with REQUEST_MY_GIFT_ACTY, and in both cases this activity finishes.
     */
    void gotoMyGiftsActivity(int initialTabPosition, boolean forResult, Intent intent) {
        Intent i = RewardsMyGiftsActivity.newInstance(this, initialTabPosition);
        // forward the redeemed reward details to the gifts screen
        if (intent != null) {
            i.putExtras(intent.getExtras());
            Bundle bundle = intent.getExtras();
            Reward reward = (Reward) bundle.getSerializable("reward");
            String datetime = bundle.getString("datetime", "");
            Logger.Rlog().d("BaseActivity", "gotoMyGiftsActivity: handleAutoOpenReward: datetime = " + datetime + " reward = " + new Gson().toJson(reward));
        }
        if (forResult) {
            startActivityForResult(i, REQUEST_MY_GIFT_ACTY);
        } else {
            startActivity(i);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10133, result code 2 reloads the list, 10134 and 10135 open tabs 0 and 1
        // expecting a result, and 10136 opens tab 2 without one. Any other code is ignored.
        if (requestCode == 10133) {
            if (resultCode == RESULT_CODE_REWARDS_DETAILS_RESUME_LIST_NEED_REFRESH) {
                tryFetchRewardsEligibleData();
            } else if (resultCode == 10134) {
                gotoMyGiftsActivity(0, true, data);
            } else if (resultCode == 10135) {
                gotoMyGiftsActivity(1, true, data);
            } else if (resultCode == 10136) {
                gotoMyGiftsActivity(2, false, data);
            }
        }
        // Coming back from the gifts screen reloads the list.
        if (requestCode == REQUEST_MY_GIFT_ACTY) {
            tryFetchRewardsEligibleData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen.
        finish();
    }


}
