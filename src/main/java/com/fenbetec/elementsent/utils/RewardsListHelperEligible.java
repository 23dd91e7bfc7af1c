/*
 * Drives the eligible-rewards list screen. initList binds an adapter over rewardEligibleList and
 * sends taps to the detail screen. When online, getRewardsListData fetches eligible entries from
 * the server; on success it stores the server timestamps and refills the list in place.
 * updateListAndAdapter then joins the list with the cached reward catalogue through
 * RewardsManager, filtering by type, keywords and date. initList must run first, because
 * updateListAndAdapter calls update on the adapter that initList creates.
 */
package com.fenbetec.elementsent.utils;

import android.content.Intent;
import android.os.Bundle;

import com.fenbetec.elementsent.adapter.RewardListAdapter;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsListHelperEligible extends RewardsListHelper {
	
	public List<RewardEligible> rewardEligibleList = new ArrayList<RewardEligible>();
								
	/**
	 * Stays null until loadLastupdatedDatetime runs. After that it holds the stored value, or ""
	 * when none was saved, and it is passed to the adapter on every update.
	 */
	String lastupdated_datetime = null;
	/**
	 * Server time from the latest successful response; reward start and end dates are compared
	 * against it. While it is still "", the compared string is also "", so any reward with a
	 * non-empty start date is dropped.
	 */
	String datetime ="";

	 
	
	public List<RewardEligible> getRewardFilterList() {
		return rewardEligibleList;
	}
	
	public void initList(Bundle savedInstanceState) {
		loadLastupdatedDatetime() ;
		// The adapter keeps this same list instance, which is why getRewardsListData clears and
		// refills the list rather than replacing it.
		adapter = RewardListAdapter.newInstanceEligible(activity, getRewardFilterList());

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
		// Hands the current server time to the detail screen; before the first successful fetch
		// this is "".
		Intent intent = RewardsDetailActivity.newInstance(activity, reward,datetime);
		activity.startActivityForResult(intent, 10133);
	}	
	
	public void loadLastupdatedDatetime() {
		if (lastupdated_datetime == null) {
			lastupdated_datetime = activity.getSharedPreferences(lastupdated_datetime_tag,
					BaseMemberActivity.MODE_PRIVATE).getString("api/geteligiblerewardslist", "");
		}
	}

	public void saveLastUpdatedDatetime(String lastupdated_datetime) {
		this.lastupdated_datetime = lastupdated_datetime;
		// commit writes the preference synchronously under this list's own key, separate from the
		// gift and history lists.
		activity.getSharedPreferences(lastupdated_datetime_tag, BaseMemberActivity.MODE_PRIVATE).edit()
				.putString("api/geteligiblerewardslist",lastupdated_datetime).commit();
	}
	
	public void getRewardsListData() {
		hideNoMsg();
		showSkeletonScreen();
		if (ContextUtil.isNetworkAvailable(activity)) {
			MemberManager.getCurrentMemProgram(activity);
			NetworkManager.getInstance().getRewardEligible(activity, new Callback<RewardEligible.RewardEligibleWrapperResponse>() {
				@Override
				public void execute(RewardEligible.RewardEligibleWrapperResponse result) {
					List<RewardEligible> rewardEligibleList_update = result.rewards.EligibleRewards;
					// Both timestamps are stored before the rebuild, so the date filter and the
					// adapter see the new values.
					saveLastUpdatedDatetime(result.getDatetime());
					datetime= result.datetime;
					
					getRewardFilterList().clear();
					getRewardFilterList().addAll(rewardEligibleList_update);
					
					updateListAndAdapter();
					stopPullToRefreshLoading();
					activity.hideLoading(false);
				}
			}, onAuthErrorCallback, onErrorCallback, onFailureCallback);
		} else {
			// With no network, a retry dialog is shown and the list is rebuilt from the entries
			// already held; on a first load that list is empty.
			activity.showRetryDialogGeneric(true, retryCallback);
			stopPullToRefreshLoading();
			updateListAndAdapter();
		}
	}	

	public void updateListAndAdapter() {
		Logger.Rlog().e("updateListAndAdapter" );
		Map<String, String> map = new HashMap<String, String>();
		map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(activity));
		
		// Points and stamps each get their own label; UNDEFINED or any other type is logged as
		// both.
		if(rewardFilterType == Reward.RewardType.POINT)
		{
			map.put("FILTER","Points");
		}
		else if(rewardFilterType == Reward.RewardType.STAMP)
		{
			map.put("FILTER","Stamps");
		}
		else
		{
			map.put("FILTER","Stamps and Points");
		}
	
		
		// Logged on every rebuild, including offline rebuilds and each refresh.
		EventLoger.logEvent("VIEW_REWARD_LIST", map);
		
		filteredRewardList = RewardsManager.filterRewardListByRewardEligibleList(
				activity, getRewardFilterList(), rewardFilterType, keywords,datetime);
		adapter.update(filteredRewardList, true, lastupdated_datetime);

		updateNoMsgView();
	}

}
