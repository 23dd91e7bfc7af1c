/*
 * Drives the redemption-history list. initList binds an adapter over rewardHistoryList and opens
 * the detail screen on taps. When online, getRewardsListData fetches history records; on success
 * it stores the server timestamps, refills the list in place and rebuilds the display list through
 * RewardsManager. It then passes the previous and new records to mCallback when one is set.
 * updateListAndAdapter depends on the adapter created in initList, so initList must be called
 * before any fetch or rebuild.
 */
package com.fenbetec.elementsent.utils;

import android.content.Intent;
import android.os.Bundle;

import com.fenbetec.elementsent.adapter.RewardListAdapter;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardHistory;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RewardsListHelperHistory extends RewardsListHelper {
	
	public List<RewardHistory> rewardHistoryList = new ArrayList<RewardHistory>();
								
	/**
	 * Null means not yet read; loadLastupdatedDatetime fills it once, from a history-specific
	 * preference key, with "" as the default.
	 */
	String lastupdated_datetime = null;
	String datetime ="";

	 
	
	public List<RewardHistory> getRewardFilterList() {
		return rewardHistoryList;
	}
	
	public void initList(Bundle savedInstanceState) {
		loadLastupdatedDatetime() ;
		adapter = RewardListAdapter.newInstanceHistory(activity, getRewardFilterList());

		lv.setAdapter(adapter);

		adapter.setOnItemClickListener(new RewardListAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position, RewardListAdapter.CellWrapper cellWrapper) {
				if (cellWrapper == null)
					return;

				Reward reward = cellWrapper.reward; 
				if (reward == null)
					return;
				
				gotoDetails(reward);
				
			}

		});
	}

	@Override
	public void gotoDetails(Reward reward) {
		// datetime is the server time of the last successful fetch, or "" before one has happened.
		Intent intent = RewardsDetailActivity.newInstance(activity, reward,3,datetime);
		activity.startActivityForResult(intent, 10133);
	}

	public void loadLastupdatedDatetime() {
		if (lastupdated_datetime == null) {
			lastupdated_datetime = activity.getSharedPreferences(lastupdated_datetime_tag,
					BaseMemberActivity.MODE_PRIVATE).getString("api/getmyecouponlist", "");
		}
	}
	
	public void saveLastUpdatedDatetime(String lastupdated_datetime) {
		this.lastupdated_datetime = lastupdated_datetime;
		activity.getSharedPreferences(lastupdated_datetime_tag, BaseMemberActivity.MODE_PRIVATE).edit()
				.putString("api/getmyecouponlist",lastupdated_datetime).commit();
	}
	public void getRewardsListData() {
		hideNoMsg();
		showSkeletonScreen();
		if (ContextUtil.isNetworkAvailable(activity)) {
			MemberManager.getCurrentMemProgram(activity);
			NetworkManager.getInstance().getRewardHistories(activity, new Callback<RewardHistory.RewardHistoryWrapperResponse>() {
				@Override
				public void execute(RewardHistory.RewardHistoryWrapperResponse result) {
					
					// Snapshot taken before the clear, because the list is emptied and refilled in
					// place and mCallback needs the old contents.
					List<RewardHistory> rewardHistoryList_old = new ArrayList<RewardHistory>(getRewardFilterList());
					List<RewardHistory> rewardHistoryList_update = result.redemptionHistoryList.RedemptionHistory;
					saveLastUpdatedDatetime(result.getDatetime());
					datetime= result.datetime;
					
					getRewardFilterList().clear();
					getRewardFilterList().addAll(rewardHistoryList_update);
					
					updateListAndAdapter();
					stopPullToRefreshLoading();
					activity.hideLoading(false);

					if (mCallback != null) {
						mCallback.onDataUpdate(rewardHistoryList_old, rewardHistoryList_update);
					}
				}
			}, onAuthErrorCallback, onErrorCallback, onFailureCallback);
		} else {
			// Offline: shows a retry dialog and redraws from the records already held, without
			// notifying mCallback.
			activity.showRetryDialogGeneric(true, retryCallback);
			stopPullToRefreshLoading();
			updateListAndAdapter();
		}
	}
	
	public void updateListAndAdapter() {
		// Draws on three cached sources. TREASURE_HUNT and KEEWEE_COUPON records map to mall
		// rewards; the others map to catalogue rewards, with a gift attached when one is found.
		filteredRewardList = RewardsManager.filterRewardListByRewardHistoryList(activity, getRewardFilterList());
		adapter.update(filteredRewardList, true, lastupdated_datetime);

		updateNoMsgView();
	}
	
	/**
	 * Returns the list from the latest updateListAndAdapter call, the same instance the adapter
	 * was given.
	 */
	public List<Reward> getRewardtList() {
		return filteredRewardList;
	}

}
