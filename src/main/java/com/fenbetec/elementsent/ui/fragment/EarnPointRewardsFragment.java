/*
 * Lists the main rewards from an EarnPointResponse passed through the fragment arguments, using
 * EarnPointRewardAdapter in a RecyclerView. The adapter reports taps back through
 * EarnPointRewardCellListener: tapping a reward opens its details fragment, and the redeem-points
 * action goes to the hosting EarnPointRewardActivity.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.EarnPointRewardAdapter;
import com.fenbetec.elementsent.model.EarnPointResponse;
import com.fenbetec.elementsent.model.EarnPointReward;
import com.fenbetec.elementsent.ui.activity.EarnPointRewardActivity;
import com.fenbetec.elementsent.utils.MemberManager;

public class EarnPointRewardsFragment extends BaseFragment implements EarnPointRewardAdapter.EarnPointRewardCellListener {

    private static final String EARN_POINT_REWARD_RESPONSE = "EARN_POINT_REWARD_RESPONSE";

    private EarnPointRewardAdapter adapter;

    private RecyclerView rewardsRecyclerView;

    private TextView tvLabel;

    private EarnPointResponse earnPointResponse;

    private SwipeRefreshLayout pinnedLisviewContainer;

    /**
     * initValues reads the response only from the arguments bundle, so instances must be created
     * here.
     */
    public static EarnPointRewardsFragment newInstance(EarnPointResponse response) {
        Bundle args = new Bundle();
        args.putSerializable(EARN_POINT_REWARD_RESPONSE, response);
        EarnPointRewardsFragment fragment = new EarnPointRewardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initValues() {
        earnPointResponse = (EarnPointResponse) getArguments().getSerializable(EARN_POINT_REWARD_RESPONSE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_rewards;
    }

    @Override
    protected void findViews() {
        rewardsRecyclerView = main.findViewById(R.id.listView);
        tvLabel = main.findViewById(R.id.tvLabel);
        pinnedLisviewContainer = main.findViewById(R.id.pinned_lisview_container);
    }

    @Override
    protected void bindEvents() {

        main.setFocusableInTouchMode(true);
        main.requestFocus();

        adapter = new EarnPointRewardAdapter(requireActivity(), earnPointResponse.mainRewardList, this);
        // Passes the response's flag for showing only the earn-points button, together with the
        // total of earnable points.
        adapter.updatePointCanEarn(earnPointResponse.displayEarnPointsOnlyButton, earnPointResponse.pointCanEarn);
        rewardsRecyclerView.setAdapter(adapter);

        // FOE members get a greyish brown label colour; other programs keep the layout colour.
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            tvLabel.setTextColor(getResources().getColor(R.color.greyish_brown));
        }

        //disable the swipe to refresh
        pinnedLisviewContainer.setEnabled(false);
    }

    /**
     * Replaces the list with the details of the tapped reward through the activity's showFragment.
     */
    @Override
    public void onRewardClick(EarnPointReward earnPointReward) {
        ((EarnPointRewardActivity) requireActivity()).showFragment(EarnPointRewardDetailsFragment.newInstance(earnPointReward));
    }

    /**
     * Passes null to the activity, so no specific reward goes with this redeem request.
     */
    @Override
    public void onRedeemPointClick() {
        ((EarnPointRewardActivity) requireActivity()).redeemRewardPoint(null);
    }
}
