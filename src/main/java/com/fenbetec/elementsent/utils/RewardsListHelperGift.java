/*
 * Drives the reserved-gift list. initList binds an adapter over rewardGiftList and opens the
 * detail screen on taps. When online, getRewardsListData fetches reserved gifts; each success
 * stores the server timestamps, refills rewardGiftList in place and rebuilds the display list by
 * joining it with the cached reward catalogue. It also passes the old and new entries to mCallback
 * when one is set. initList has to come first, because updateListAndAdapter uses the adapter that
 * it creates.
 */
package com.fenbetec.elementsent.utils;

import android.content.Intent;
import android.os.Bundle;

import com.fenbetec.elementsent.adapter.RewardListAdapter;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardGift;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RewardsListHelperGift extends RewardsListHelper {
	
	public List<RewardGift> rewardGiftList = new ArrayList<RewardGift>();
								
	/**
	 * Stays null until it is first read from preferences, so the stored value is loaded at most
	 * once per helper.
	 */
	String lastupdated_datetime = null;
	String datetime ="";
	
	public List<RewardGift> getRewardFilterList() {
		return rewardGiftList;
	}
	
	public void initList(Bundle savedInstanceState) {
		loadLastupdatedDatetime() ;
		adapter = RewardListAdapter.newInstanceGift(activity, getRewardFilterList());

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
		// datetime is "" until the first successful fetch, so a detail screen opened before then
		// receives an empty timestamp.
		Intent intent = RewardsDetailActivity.newInstance(activity, reward,1,datetime);
		activity.startActivityForResult(intent, 10133);
	}	
	
	public void loadLastupdatedDatetime() {
		if (lastupdated_datetime == null) {
			lastupdated_datetime = activity.getSharedPreferences(lastupdated_datetime_tag,
					BaseMemberActivity.MODE_PRIVATE).getString("api/getmyreservedgiftlist", "");
		}
	}
	
	public void saveLastUpdatedDatetime(String lastupdated_datetime) {
		this.lastupdated_datetime = lastupdated_datetime;
		// Stored under a gift-specific key, so this timestamp is not shared with the eligible or
		// history lists.
		activity.getSharedPreferences(lastupdated_datetime_tag, BaseMemberActivity.MODE_PRIVATE).edit()
				.putString("api/getmyreservedgiftlist",lastupdated_datetime).commit();
	}
	public void getRewardsListData() {
		hideNoMsg();
		showSkeletonScreen();
		if (ContextUtil.isNetworkAvailable(activity)) {
			MemberManager.getCurrentMemProgram(activity);
			NetworkManager.getInstance().getRewardMyReservedGift(activity, new Callback<RewardGift.RewardRedeemedGiftWrapperResponse>() {
				@Override
				public void execute(RewardGift.RewardRedeemedGiftWrapperResponse result) {
					
					// The copy is taken before the clear below; without it, mCallback would get
					// the same list instance, already holding the new entries.
					List<RewardGift> rewardHistoryList_old = new ArrayList<RewardGift>(getRewardFilterList());
					List<RewardGift> rewardHistoryList_update = result.giftsList.Gift;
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
			// Offline rebuilds use whatever gifts are already held, and mCallback is not notified
			// on this path.
			activity.showRetryDialogGeneric(true, retryCallback);
			stopPullToRefreshLoading();
			updateListAndAdapter();
		}
	}
	
	public void updateListAndAdapter() {
		// No type, keyword, quota or date filtering applies here; every reserved gift whose
		// promotion detail id is in the catalogue gives one entry.
		filteredRewardList = RewardsManager.filterRewardListByRewardReservedGiftList(activity, getRewardFilterList());
		adapter.update(filteredRewardList, true, lastupdated_datetime);

		updateNoMsgView();
	}
	
	/**
	 * Returns the list built by the latest updateListAndAdapter call, the same instance given to
	 * the adapter.
	 */
	public List<Reward> getRewardtList() {
		return filteredRewardList;
	}

}
