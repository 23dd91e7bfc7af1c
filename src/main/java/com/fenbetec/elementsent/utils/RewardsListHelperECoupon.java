/*
 * Adapts the reward list helper to the member's e-coupons. It fetches them through
 * getRewardMyECoupons, optionally keeps only coupons whose evoucherTypeID appears in filterStr,
 * and stores them in rewardECouponList, which is also the list the adapter is built from. Its
 * timestamp methods use their own storage key and their own lastupdated_datetime and datetime
 * fields. These fields hide the base-class fields of the same names, so only the methods
 * overridden here read and write them. Refiltering ignores the base type filter and the search
 * keyword.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenbetec.elementsent.adapter.RewardListAdapter;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RewardsListHelperECoupon extends RewardsListHelper {

    //filter
    public String filterStr;

    /**
     * The list that fetches refill in place and that the adapter is created with in initList.
     */
    public List<RewardECoupon> rewardECouponList = new ArrayList<RewardECoupon>();

    String lastupdated_datetime = null;

    String datetime = "";
    public List<RewardECoupon> getRewardFilterList(){
        return rewardECouponList;
    };

    /**
     * Loads the stored timestamp before building the adapter. This must run after initialize,
     * which sets activity and lv, and before any fetch, because the base methods use adapter.
     */
    @Override
    public void initList(Bundle savedInstanceState) {
        loadLastupdatedDatetime();

        adapter = RewardListAdapter.newInstanceEcoupon(activity, getRewardFilterList());
        lv.setAdapter(adapter);

        adapter.setOnItemClickListener(new RewardListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, final RewardListAdapter.CellWrapper wrapper) {
                // Taps on rows with no wrapper or no reward are ignored.
                if (wrapper == null) return;
                Reward reward = wrapper.reward;
                if (reward == null) return;

                gotoDetails(reward);
            }
        });

    }

    @Override
    public void gotoDetails(Reward reward) {
        // Passes the extra argument 2 and the coupon timestamp; the result returns under request
        // code 10133.
        Intent intent = RewardsDetailActivity.newInstance(activity, reward, 2, datetime);
        activity.startActivityForResult(intent, 10133);
    }

    public void loadLastupdatedDatetime() {
        if (lastupdated_datetime==null) {
            lastupdated_datetime = activity
                    .getSharedPreferences(lastupdated_datetime_tag, Context.MODE_PRIVATE)
                    .getString("api/getmyecouponlist", "");
        }
    }
    public void saveLastUpdatedDatetime(String datetime) {
        lastupdated_datetime = datetime;
        activity
                .getSharedPreferences(lastupdated_datetime_tag, Context.MODE_PRIVATE).edit()
                .putString("api/getmyecouponlist", datetime)
                .commit();
    }

    @Override
    public void getRewardsListData() {
        hideNoMsg();
        showSkeletonScreen();
        if(ContextUtil.isNetworkAvailable(activity)){
            MemberManager.getCurrentMemProgram(activity);
            NetworkManager.getInstance().getRewardMyECoupons(activity,
                    new Callback<RewardECoupon.RewardECouponWrapperResponse>() {
                        @Override
                        public void execute(RewardECoupon.RewardECouponWrapperResponse response) {
                            List origList = new ArrayList(getRewardFilterList());
                            List<RewardECoupon> rewardEligibleList = response.ecouponsList.ECoupon;
                            // Example: filterStr "A,B" keeps the coupons whose ID is "A" or "B",
                            // in server order. The break stops a coupon being added twice when an
                            // ID repeats, as in "A,A".
                            if(filterStr!=null && filterStr.length()>0){
                                List<RewardECoupon> filterList = new ArrayList<RewardECoupon>();
                                String[] filterType = filterStr.split(",");
                                for(RewardECoupon ec: rewardEligibleList) {
                                    for(String filter : filterType){
                                        if(ec.evoucherTypeID.equals(filter)){
                                            filterList.add(ec);
                                            break;
                                        }
                                    }
                                }
                                rewardEligibleList = filterList;
                            }

                            saveLastUpdatedDatetime(response.getDatetime());
                            datetime = response.datetime;

                            // Refilled in place so that the list object passed to the adapter in
                            // initList stays the same.
                            getRewardFilterList().clear();
                            getRewardFilterList().addAll(rewardEligibleList);

                            updateListAndAdapter();
                            stopPullToRefreshLoading();
                            activity.hideLoading(false);

                            // Listeners receive the pre-fetch copy and the type-filtered list.
                            if(mCallback!=null){
                                mCallback.onDataUpdate(origList, rewardEligibleList);
                            }
                        }

                    },
                    onAuthErrorCallback,
                    onErrorCallback,
                    onFailureCallback
            );
        }else{
            // Unlike the base class, the offline path here offers retryCallback.
            activity.showRetryDialogGeneric(true, retryCallback);
            stopPullToRefreshLoading();
            updateListAndAdapter();
        }
    }

    @Override
    public void updateListAndAdapter() {
        // Only the coupon list is passed, so rewardFilterType and keywords have no effect in this
        // subclass.
        filteredRewardList = RewardsManager.filterRewardListByRewardEcouponList(activity, getRewardFilterList());

        adapter.update(filteredRewardList, true, lastupdated_datetime);
        updateNoMsgView();
    }

    /**
     * Returns the result of the last updateListAndAdapter. Each refilter replaces this list rather
     * than changing it.
     */
    public List<Reward> getRewardtList() {
        return filteredRewardList;
    }

}
