/*
 * Hosts one tab of a rewards list and hands all list work to a helper object picked by the tab
 * position. The position is stored in the fragment arguments by newInstance and read back in
 * initValues. bindEvents then builds the helper, gives it the fragment callback and the inflated
 * list view, and loads data. Refresh calls and detail requests from outside are passed to that
 * helper. The e-coupon tab also listens for a local coupon-update broadcast while resumed and
 * reloads the list when one arrives.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.RewardsListHelper;
import com.fenbetec.elementsent.utils.RewardsListHelperECoupon;
import com.fenbetec.elementsent.utils.RewardsListHelperGift;
import com.fenbetec.elementsent.utils.RewardsListHelperHistory;

import java.util.List;

public class RewardsMyGiftsListFragment extends BaseTabFragment<List> {

    private View main;

    /**
     * Tab index taken from the arguments: 0 is gifts, 1 is e-coupons and 2 is history. It sets the
     * helper type and decides whether the coupon broadcast is listened for.
     */
    int position = 0;

    /**
     * Reloads the list when the coupon update action arrives. onResume registers it and onPause
     * unregisters it, and both do so only for tab 1.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fenbetec.elementsent.update.coupon")) {
                refreshList();
            }
        }
    };

    private RewardsListHelper rewardsListHelper;

    public RewardsListHelper getRewardsListHelper() {
        return rewardsListHelper;
    }

    /**
     * Clears the e-coupon filter before reloading, so a broadcast-driven refresh shows the full
     * list. It does nothing until bindEvents has created the helper.
     */
    public void refreshList() {
        if (rewardsListHelper != null) {
            if (position == 1) {
                ((RewardsListHelperECoupon) rewardsListHelper).filterStr = null;
            }
            rewardsListHelper.getRewardsListData();
        }
    }

    /**
     * The filter only applies on tab 1, where the helper is a RewardsListHelperECoupon. On other
     * tabs the string is ignored, but the list is still reloaded.
     */
    public void refreshListWithFilterStr(String filterStr) {
        if (rewardsListHelper != null) {
            if (position == 1) {
                ((RewardsListHelperECoupon) rewardsListHelper).filterStr = filterStr;
            }
            rewardsListHelper.getRewardsListData();
        }
    }

    /**
     * The position goes into the arguments so a recreated fragment can read it again. The callback
     * is set only on this instance and is not stored in the bundle.
     */
    public static RewardsMyGiftsListFragment newInstance(int position, FragmentCallback<List> callback) {
        RewardsMyGiftsListFragment fragment = new RewardsMyGiftsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    public RewardsMyGiftsListFragment() {
    }

    public BaseMemberActivity getBaseMemberActivity() {
        return (BaseMemberActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(getLayoutId(), container, false);
        // Order matters here: initValues must fill position before bindEvents uses it to choose
        // the helper.
        initValues();
        findViews();
        bindEvents();
        return main;
    }

    protected void initValues() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }

    protected void findViews() {
    }

    protected void bindEvents() {
        View rlayoutList = main.findViewById(R.id.rewards_include_list);

        if (position == 0) {
            rewardsListHelper = new RewardsListHelperGift();
        } else if (position == 1) {
            rewardsListHelper = new RewardsListHelperECoupon();
        } else if (position == 2) {
            rewardsListHelper = new RewardsListHelperHistory();
        }

        Logger.Rlog().d(RewardsMyGiftsListFragment.class.getSimpleName(), "setCallback");
        // The callback must be set before initialize and the first data load so results have
        // somewhere to go.
        rewardsListHelper.setCallback(getCallback());
        Logger.Rlog().d(RewardsMyGiftsListFragment.class.getSimpleName(), "initialize");
        // The helper is tagged with the class name and position; for tab 1 the tag is
        // "RewardsMyGiftsListFragment#1".
        rewardsListHelper.initialize(getBaseMemberActivity(), null, rlayoutList, RewardsMyGiftsListFragment.class.getSimpleName() + "#" + position);

        Logger.Rlog().d(RewardsMyGiftsListFragment.class.getSimpleName(), "initList");
        rewardsListHelper.initList(null);
        Logger.Rlog().d(RewardsMyGiftsListFragment.class.getSimpleName(), "getRewardsListData");
        rewardsListHelper.getRewardsListData();
    }

    protected int getLayoutId() {
        return R.layout.activity_rewards_include_list;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (position == 1) {
            IntentFilter intentFilter = new IntentFilter("com.fenbetec.elementsent.update.coupon");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (position == 1) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localBroadcastReceiver);
        }
    }

    /**
     * Passes the reward to the current helper. It is ignored if the view, and with it the helper,
     * has not been created yet.
     */
    public void gotoDetails(Reward reward) {
        Logger.Rlog().d(RewardsMyGiftsListFragment.class.getSimpleName(), "handleAutoOpenReward gotoDetails");
        if (rewardsListHelper != null) {
            Logger.Rlog().d(RewardsMyGiftsListFragment.class.getSimpleName(), "handleAutoOpenReward gotoDetails: rewardsListHelper");
            rewardsListHelper.gotoDetails(reward);
        }
    }

}
