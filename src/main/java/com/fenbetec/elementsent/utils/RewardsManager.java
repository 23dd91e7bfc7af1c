/*
 * Joins server reward records (eligible entries, reserved gifts, e-coupons and redemption history)
 * with the reward, mall-reward and gift catalogues cached on ElementsApplication, producing the
 * Reward lists the screens display. Each getDatabase method loads its cache through prepareData
 * when the cache is empty, then returns a new list holding its elements. Each filter has an
 * Activity overload that fetches these lists and a list overload that does the work. Matching is a
 * linear scan for the first equal id per server record, and the find methods return the first
 * match or null.
 */
package com.fenbetec.elementsent.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.model.MallsRewardDao;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.RewardGift;
import com.fenbetec.elementsent.model.RewardHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RewardsManager {
	/**
	 * E-coupon and history entries whose giftID is empty or equals this constant skip the gift
	 * lookup.
	 */
	private static final String DUMMY_ZERO_GIFT_ID = "00000000-0000-0000-0000-000000000000";

	/**
	 * The copy is shallow: the list is new but its elements are the application's objects, so
	 * setters the filters call on them change the shared cache. Returns an empty list, not null,
	 * when nothing is available even after prepareData.
	 */
	public static List<MallsRewardDao> getDatabaseMallRewards(Activity activity) {
		ElementsApplication application = (ElementsApplication) activity.getApplication();
		if (application.mallsRewardList == null || application.mallsRewardList.isEmpty()) {
			application.prepareData();
		}
		if (application.mallsRewardList == null || application.mallsRewardList.isEmpty()) {
			return new ArrayList<MallsRewardDao>();
		}
		return new ArrayList<MallsRewardDao>(application.mallsRewardList);
	}

	/**
	 * Reads from the mallsreward.db database rather than the in-memory cache.
	 */
	public static Reward getDatabaseMallRewardByRewardId(Activity activity,String mallsReward_Id) {
				
		DatabaseManager databaseManager = DatabaseManager.getInstance(activity, "mallsreward.db");
		Reward rewardDao = databaseManager.getMallsRewardWithId(mallsReward_Id);
		
		return rewardDao ;
	}
	
	/**
	 * Same load-when-empty, then copy, rule as getDatabaseMallRewards.
	 */
	public static List<Reward> getDatabaseRewards(Activity activity) {
		ElementsApplication application = (ElementsApplication) activity.getApplication();
		if (application.rewardList == null || application.rewardList.isEmpty()) {
			application.prepareData();
		}
		if (application.rewardList == null || application.rewardList.isEmpty()) {
			return new ArrayList<Reward>();
		}
		return new ArrayList<Reward>(application.rewardList);
	}

	public static List<Gift> getDatabaseGifts(Activity activity) {
		ElementsApplication application = (ElementsApplication) activity.getApplication();
		if (application.giftList == null || application.giftList.isEmpty()) {
			application.prepareData();
		}
		if (application.giftList == null || application.giftList.isEmpty()) {
			return new ArrayList<Gift>();
		}
		return new ArrayList<Gift>(application.giftList);
	}
	
	
	/**
	 * Returns the first entry whose PromotionDetailID equals the reward's promotion detail id, or
	 * null.
	 */
	public static RewardEligible findRewardEligible(Reward reward, List<RewardEligible> rewardEligibleList) {
		for (RewardEligible eligible : rewardEligibleList) {
			if (reward.getPromotion_detail_id().equals(eligible.PromotionDetailID)) {
				return eligible;
			}
		}
		return null;
	}

	public static List<Reward> filterRewardListByRewardEligibleList(Activity activity,
			List<RewardEligible> rewardEligibleList, Reward.RewardType rewardTypeHint, String keywords,String current_datetime) {
		return filterRewardListByRewardEligibleList(getDatabaseRewards(activity), rewardEligibleList, rewardTypeHint,
				keywords,current_datetime);
	}
	
	/**
	 * Output follows eligible-list order until the final sort. The break means each eligible entry
	 * tags at most one reward. Here the catalogue reward itself, not a clone, is tagged and
	 * returned, so the tag stays on the cached object.
	 */
	public static List<Reward> filterRewardListByRewardEligibleList(List<Reward> rewardList,
			List<RewardEligible> rewardEligibleList, Reward.RewardType rewardTypeHint, String keywords,String current_datetime) {
		
		final List<Reward> filteredRewardList = new ArrayList<Reward>();
		for (RewardEligible rewardEligible : rewardEligibleList) {

			for (Reward reward : rewardList) {
				if (reward.getPromotion_detail_id().equals(rewardEligible.PromotionDetailID)) {

					if (reward.getPromotion_detail_id().equals("c4a2cd98-20ab-e611-8100-005056a6500b"))
						Logger.Rlog().d("Here! c4a2cd98-20ab-e611-8100-005056a6500b");
					
					reward.setRewardEligible(rewardEligible);
					
					boolean bayPass = true;
					// An entry with zero or negative quota is hidden; a type hint of UNDEFINED
					// lets every reward type through.
					if (rewardEligible.Quota <= 0) bayPass = false;
					if (rewardTypeHint != Reward.RewardType.UNDEFINED && reward.getRewardType() != rewardTypeHint) bayPass = false;
					// compare only as many characters as the reward's start date has
					final String compare_datetime = reward.getStart_date() != null && current_datetime.length() > reward.getStart_date().length()?current_datetime.substring(0,reward.getStart_date().length()):current_datetime;
					// Dates are compared as strings. Example: with a 10-character start date and a
					// 19-character server time, only the first 10 characters of the server time
					// are used. A larger start date or a smaller end date hides the reward, so
					// equal values on either bound still pass.
					if (reward.getStart_date() != null && reward.getStart_date().compareTo(compare_datetime) > 0) bayPass = false;
					if (reward.getEnd_date() != null && reward.getEnd_date().compareTo(compare_datetime)<0) bayPass = false;

					// A blank keyword matches every reward. Otherwise the keyword, lowercased but
					// not trimmed, must appear in one of the three lowercased names.
					boolean keyword_valid = keywords.trim().equals("")
							|| reward.getGift_package_name().toLowerCase().contains(keywords.toLowerCase())
							|| reward.getGift_package_name_tc().toLowerCase().contains(keywords.toLowerCase())
							|| reward.getGift_package_name_sc().toLowerCase().contains(keywords.toLowerCase());

					if (bayPass && keyword_valid) {
						filteredRewardList.add(reward);

					}
					// Ends the scan at the first reward with this id, whether or not it passed the
					// filters.
					break;
				}
			}
		}
		// Ascending by score; Collections.sort is stable, so rewards with equal scores keep
		// eligible-list order.
		Collections.sort(filteredRewardList, new Comparator<Reward>() {
			@Override
			public int compare(final Reward object1, final Reward object2) {
				return object1.getScore() - object2.getScore();
			}
		});
		return filteredRewardList;
	}

	public static RewardGift findRewardGift(Reward reward, List<RewardGift> rewardGiftList) {
		for (RewardGift gift : rewardGiftList) {
			if (reward.getPromotion_detail_id().equals(gift.promotionDetailID)) {
				return gift;
			}
		}
		return null;
	}
	
	public static List<Reward> filterRewardListByRewardReservedGiftList(Activity activity,List<RewardGift> rewardGiftList) {
		return filterRewardListByRewardReservedGiftList(getDatabaseRewards(activity), rewardGiftList);
	}

	/**
	 * Only the id match applies here, with no quota, type, date or keyword checks. Each matched
	 * catalogue reward gets the gift set first and is then cloned, and the clone is what is
	 * returned. Gifts with no matching reward produce no entry.
	 */
	public static List<Reward> filterRewardListByRewardReservedGiftList(List<Reward> rewardList,
			List<RewardGift> rewardGiftList) {
		final List<Reward> filteredRewardList = new ArrayList<Reward>();
		for (RewardGift gift : rewardGiftList) {
			for (Reward reward : rewardList) {
				if (reward.getPromotion_detail_id().equals(gift.promotionDetailID)) {
					reward.setRewardGift(gift);
					
					final Reward rewardinfo = Reward.cloneRewardFromReward(reward);
					
					filteredRewardList.add(rewardinfo);
					break;
				}
			}
		}
		return filteredRewardList;
	}
	
	
	public static RewardECoupon findRewardECoupon(Reward reward, List<RewardECoupon> rewardECouponList) {
		for (RewardECoupon eCoupon : rewardECouponList) {
			if (reward.getPromotion_detail_id().equals(eCoupon.promotionDetailID)) {
				return eCoupon;
			}
		}
		return null;
	}	
	
	public static List<Reward> filterRewardListByRewardEcouponList(Activity activity,
			List<RewardECoupon> rewardECouponList) {
		return filterRewardListByRewardEcouponList(getDatabaseMallRewards(activity), getDatabaseRewards(activity),
				getDatabaseGifts(activity), rewardECouponList);
	}

	/**
	 * TREASURE_HUNT and KEEWEE_COUPON e-coupons are matched against mall rewards by giftID; every
	 * other type is matched against catalogue rewards by promotion detail id. E-coupons with no
	 * match add nothing, so the result can be shorter than the input.
	 */
	public static List<Reward> filterRewardListByRewardEcouponList(List<MallsRewardDao> mallsRewardList,
			List<Reward> rewardList, List<Gift> giftList, List<RewardECoupon> rewardECouponList) {
		
		final List<Reward> filteredRewardList = new ArrayList<Reward>();
		
		for (RewardECoupon eCoupon : rewardECouponList) {
			if (eCoupon.getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.TREASURE_HUNT
					|| eCoupon.getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.KEEWEE_COUPON) {

				for (MallsRewardDao mallRewards : mallsRewardList) {
					if (mallRewards.getIntrewardid().equals(eCoupon.giftID)) {
						mallRewards.setRewardECoupon(eCoupon);
						final Reward mallrewardInfo = Reward.cloneRewardFromMallsReward(mallRewards);
						filteredRewardList.add(mallrewardInfo);
						break;
					}
				}
			} else {
				for (Reward reward : rewardList) {
					if (reward.getPromotion_detail_id().equals(eCoupon.promotionDetailID)) {
						reward.setRewardECoupon(eCoupon);										
						
						final Reward rewardInfo = Reward.cloneRewardFromReward(reward);											
						
						// The clone gets a gift only when giftID is non-empty, is not
						// DUMMY_ZERO_GIFT_ID and is found in giftList. Otherwise the reward is
						// still added, with no gift set here.
						if (!TextUtils.isEmpty(eCoupon.giftID) && !eCoupon.giftID.equals(DUMMY_ZERO_GIFT_ID)) {
							for (Gift gift : giftList) {								
								if (gift.gift_id.equals(eCoupon.giftID)) {																
									
									final Gift giftInfo = Gift.cloneGiftFromGift(gift);									
									
									rewardInfo.setGift(giftInfo);
									break;
								}
							}
						}
						filteredRewardList.add(rewardInfo);
						
						break;
					}
				}
			}
		}
		
		return filteredRewardList;
	}
	
	
	/**
	 * Matches the promotion detail id against referenceNo, whereas
	 * filterRewardListByRewardHistoryList matches on rewardID.
	 */
	public static RewardHistory findRewardHistory(Reward reward, List<RewardHistory> rewardHistoryList) {
		for (RewardHistory history : rewardHistoryList) {
			if (reward.getPromotion_detail_id().equals(history.referenceNo)) {
				return history;
			}
		}
		return null;
	}
	
	/**
	 * Matches gift_id against referenceNo and returns the first hit or null.
	 */
	public static RewardHistory findRewardHistory(Gift gift, List<RewardHistory> rewardHistoryList) {
		for (RewardHistory history : rewardHistoryList) {
			if (gift.gift_id.equals(history.referenceNo)) {
				return history;
			}
		}
		return null; 
	}
	
	public static List<Reward> filterRewardListByRewardHistoryList(Activity activity,
			List<RewardHistory> rewardHistoryList) {
		return filterRewardListByRewardHistoryList(getDatabaseMallRewards(activity), getDatabaseRewards(activity),getDatabaseGifts(activity), rewardHistoryList);
	}
	
	/**
	 * Same shape as the e-coupon join, except that catalogue rewards are matched on
	 * history.rewardID. The raw List holds only Reward objects, which is what lets the Activity
	 * overload return it as List<Reward>.
	 */
	public static List filterRewardListByRewardHistoryList(List<MallsRewardDao> mallsRewardList,List<Reward> rewardList, List<Gift> giftList, List<RewardHistory> rewardHistoryList) {
		
		final List filteredRewardList = new ArrayList();
		
		for (RewardHistory history : rewardHistoryList) {
			if (history.getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.TREASURE_HUNT
					|| history.getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.KEEWEE_COUPON) {

				for (MallsRewardDao mallrewards : mallsRewardList) {
					if (mallrewards.getIntrewardid().equals(history.giftID)) {
						mallrewards.setRewardHistory(history);
												
						final Reward mallrewardInfo = Reward.cloneRewardFromMallsReward(mallrewards);			
						
						filteredRewardList.add(mallrewardInfo);
						break;
					}
				} 
			} else {
				for (Reward reward : rewardList) {
					if (reward.getPromotion_detail_id().equals(history.rewardID)) {
						reward.setRewardHistory(history);
						
						final Reward rewardInfo = Reward.cloneRewardFromReward(reward);											
						
						if (!TextUtils.isEmpty(history.giftID)&& !history.giftID.equals(DUMMY_ZERO_GIFT_ID)) {
							for (Gift gift : giftList) {								
								if (gift.gift_id.equals(history.giftID)) {																
									
									final Gift giftInfo = Gift.cloneGiftFromGift(gift);									
									
									rewardInfo.setGift(giftInfo);
									break;
								}
							}
						}
						filteredRewardList.add(rewardInfo);
						
						break;
					}
				} 
			}
		}
		return filteredRewardList;
	}

}
