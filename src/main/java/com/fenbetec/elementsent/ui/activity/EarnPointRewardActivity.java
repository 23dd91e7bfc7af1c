/*
 * Shows earn-point rewards in a stack of fragments and redeems either a chosen reward or points.
 * The EarnPointResponse passed in the launching intent is read in initValues, and the first
 * rewards fragment is built from it in bindEvents. The redeemReward and redeemRewardPoint entry
 * points differ only in the confirmation text. Both then go through dialogNetworkAvailable and
 * redeem. Success clears EarnPointHelper's stored data and shows the redeemed dialog, while any
 * error shows a message whose buttons close the activity.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityEarnPointRewardsBinding;
import com.fenbetec.elementsent.model.EarnPointResponse;
import com.fenbetec.elementsent.model.EarnPointReward;
import com.fenbetec.elementsent.model.TacticalRewardRequest;
import com.fenbetec.elementsent.model.TacticalRewardResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.dialog.EarnPointRewardRedeemedDialogFragment;
import com.fenbetec.elementsent.ui.fragment.BaseFragment;
import com.fenbetec.elementsent.ui.fragment.EarnPointRewardsFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class EarnPointRewardActivity extends BaseActivity {
    ActivityEarnPointRewardsBinding mBinding;
    /**
     * Intent extra key under which the caller puts a serializable EarnPointResponse.
     */
    public static final String EARN_POINT_REWARD_RESPONSE = "EARN_POINT_REWARD_RESPONSE";
    private EarnPointResponse earnPointResponse;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_point_rewards;
    }

    @Override
    protected void findViews() {
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
    }

    @Override
    protected void initValues() {
        earnPointResponse = (EarnPointResponse) getIntent().getSerializableExtra(EARN_POINT_REWARD_RESPONSE);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(EarnPointRewardActivity.this));
        tvHeaderTitle.setText(R.string.earn_point_rewards_header_title);
        btnLeft.setImageResource(StyleManager.getBackIcon(EarnPointRewardActivity.this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // The first fragment is also added to the back stack, so the stack count is 1 while only
        // the root list is showing.
        showFragment(EarnPointRewardsFragment.newInstance(earnPointResponse));
    }

    @Override
    public void onBackPressed() {
        // With only the root fragment left, popping would leave an empty container, so the
        // activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            super.onBackPressed();
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void showFragment(BaseFragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(newFragment.getClass().toString());
        transaction.replace(R.id.contentView, newFragment);
        transaction.commit();
    }

    /**
     * The title, message and button texts travel as bundle keys read by DialogManager. This
     * version holds the list-screen wording and showConfirmRedeemDialog holds the details-screen
     * wording.
     */
    public void showConfirmRedeemPointDialog(IDialogCallback iDialogCallback) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.earn_point_reward_list_redeem_confirm_title));
        bundle.putString("message", getString(R.string.earn_point_reward_list_redeem_confirm_msg));
        bundle.putString("confirmBtn", getString(R.string.confirm));
        bundle.putString("cancelBtn", getString(R.string.cancel));
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), bundle, iDialogCallback);
    }

    public void showConfirmRedeemDialog(IDialogCallback iDialogCallback) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.earn_point_reward_details_redeem_confirm_title));
        bundle.putString("message", getString(R.string.earn_point_reward_details_redeem_confirm_msg));
        bundle.putString("confirmBtn", getString(R.string.confirm));
        bundle.putString("cancelBtn", getString(R.string.cancel));
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), bundle, iDialogCallback);
    }

    /**
     * While offline, each retry press re-checks the network and shows the retry dialog again.
     * Cancel drops the redemption without sending anything.
     */
    private void dialogNetworkAvailable(EarnPointReward earnPointReward){
        if (!ContextUtil.isNetworkAvailable(this)){
            showNoNetworkRetryDialog(new IDialogCallback() {
                @Override
                public void positive() {
                    dialogNetworkAvailable(earnPointReward);
                }

                @Override
                public void negative() {
                }
            });
        }
        else{
            redeem(earnPointReward);
        }
    }

    public void redeemReward(EarnPointReward earnPointReward) {
        showConfirmRedeemDialog(new IDialogCallback() {
            @Override
            public void positive() {
               dialogNetworkAvailable(earnPointReward);
            }

            @Override
            public void negative() {

            }
        });
    }

    public void redeemRewardPoint(EarnPointReward earnPointReward) {
        showConfirmRedeemPointDialog(new IDialogCallback() {
            @Override
            public void positive() {
                dialogNetworkAvailable(earnPointReward);
            }

            @Override
            public void negative() {

            }
        });
    }

    private void redeem(EarnPointReward earnPointReward) {
        showLoading(false);
        String memberId = MemberManager.getMember(this).getMemberid();
        String sessionKey = MemberManager.getMember(this).getSessionkey();
        // Points are redeemed instead of a reward when no reward is given or the response has no
        // main rewards. For example, a non-null reward with an empty mainRewardList still counts
        // as a points redemption.
        boolean redeemPoint = earnPointReward == null || earnPointResponse.mainRewardList == null || earnPointResponse.mainRewardList.isEmpty() ;
        TacticalRewardRequest request = null;
        // For a reward, the request carries the reward's promotion detail id. Each associated
        // reward becomes a child request holding only its own id.
        if (earnPointReward != null && !redeemPoint) {
            request = new TacticalRewardRequest();
            request.promotionDetailID = earnPointReward.promotionDetailID;

            List<TacticalRewardRequest> associateRequestList = new ArrayList<>();
            for (EarnPointReward item : earnPointReward.associateRewardList) {
                TacticalRewardRequest associateRequest = new TacticalRewardRequest();
                associateRequest.promotionDetailID = item.promotionDetailID;
                associateRequestList.add(associateRequest);
            }
            request.associateRewardList = associateRequestList;
        }


        // In points mode the request argument is null and the redeemPoint flag tells
        // NetworkManager which call to make.
        NetworkManager.getInstance().redeemTacticalRewardOrPoint(this, memberId, sessionKey, request, redeemPoint,
                (TacticalRewardResponse response) -> {
                    hideLoading(false);
                    // An error code of 0 means success. Cached earn-point data is cleared before
                    // the success dialog so later screens do not show the redeemed state.
                    if (response.errorCode == 0) {
                        EarnPointHelper.getInstance().clearAll(this);
                        showSuccessDialog();
                    } else {
                        String errDes = response.errorDescription;
                        // A missing or empty server description falls back to the generic server
                        // error text.
                        if (errDes == null || errDes.isEmpty())
                            errDes = getString(R.string.network_error_server);
                        showErrorDialog(errDes);
                    }
                }, e -> {
                    hideLoading(false);
                    showErrorDialog(getString(R.string.network_error_server));

                });
    }

    public void showSuccessDialog() {
        EarnPointRewardRedeemedDialogFragment dialogFragment = EarnPointRewardRedeemedDialogFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().toString());
    }

    public void showErrorDialog(String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("message", errMsg);
        // needBtnNo false asks for a single-button dialog. Both callbacks close the activity, so
        // any redemption error ends this screen.
        bundle.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), bundle, new IDialogCallback() {
            @Override
            public void positive() {
                finish();
            }

            @Override
            public void negative() {
                finish();
            }
        });
    }
}
