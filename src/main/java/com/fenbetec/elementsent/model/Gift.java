/*
 * Maps one row of the ORMLite "gifts" table, with public fields for names, descriptions, terms and
 * e-voucher data in several languages. The language getters pick a column from PreferenceUtil2's
 * language string and default to the English column. rewardHistory is not stored and is attached
 * through its setter or by the copy factories. The two static factories build a new Gift either
 * from another Gift or from a MallsRewardDao.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;

@DatabaseTable(tableName = "gifts")
public class Gift implements Serializable, Cloneable {

	private static final long serialVersionUID = 7414618617533580910L;
	@DatabaseField
	public String gift_id;
	@DatabaseField
	public String gift_package_id;
	@DatabaseField
	public String gift_name;

	@DatabaseField
	public String gift_name_sc;
	@DatabaseField
	public String gift_name_tc;
	@DatabaseField
	public String gift_description;
	@DatabaseField
	public String gift_description_sc;
	@DatabaseField
	public String gift_description_tc;
	@DatabaseField
	public String img_url;
	@DatabaseField
	public String gift_type;

	/**
	 * Kept as a string; getTransaction_amount_requirement turns it into an int.
	 */
	@DatabaseField
	public String transaction_amount_requirement;

	@DatabaseField
	public String tnc_en;
	@DatabaseField
	public String tnc_sc;
	@DatabaseField
	public String tnc_tc;


	/**
	 * A second set of terms, separate from tnc_*; getTc reads only tnc_*.
	 */
	@DatabaseField
	public String terms_and_conditions;
	@DatabaseField
	public String terms_and_conditions_sc;
	@DatabaseField
	public String terms_and_conditions_tc;


	@DatabaseField
	public String evoucher_type_id;
	@DatabaseField
	public String evoucher_type_name;
	@DatabaseField
	public String face_value;
	@DatabaseField
	public String forfeitdate;


	/**
	 * Not stored in the table; both factories copy the reference rather than the object.
	 */
	public RewardHistory rewardHistory;

	public void setRewardHistory(RewardHistory newRewardHistory) {
		rewardHistory = newRewardHistory;
	}
	
	/**
	 * Null or an empty string gives 0, and "250" gives 250. Text that Integer.parseInt rejects,
	 * such as "1.5" or " 100", throws NumberFormatException.
	 */
	public int getTransaction_amount_requirement() {
		if(transaction_amount_requirement != null && !transaction_amount_requirement.equalsIgnoreCase("")) {
			return Integer.parseInt(transaction_amount_requirement);
		}
		return 0;
		
	}
	/**
	 * ORMLite needs a no-argument constructor to build rows.
	 */
	public Gift() {

	}

	public RewardHistory getRewardHistory() {
		return rewardHistory;
	}

	/**
	 * "en_us" and any unrecognised language both give gift_name. A null translated name is
	 * returned as null, with no fallback to English.
	 */
	public String getName(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("en_us")) {
			return gift_name;
		} else if (PreferenceUtil2.getLanguage(context).equals("zh_hk")) {
			return gift_name_tc;
		} else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")) {
			return gift_name_sc;
		}
		return gift_name;
	}

	/**
	 * Same selection as getName, applied to the description columns.
	 */
	public String getDesc(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("en_us")) {
			return gift_description;
		} else if (PreferenceUtil2.getLanguage(context).equals("zh_hk")) {
			return gift_description_tc;
		} else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")) {
			return gift_description_sc;
		}
		return gift_description;
	}
	
	/**
	 * Same selection as getName but over tnc_*, not terms_and_conditions*.
	 */
	public String getTc(Context context) {
		
		if (PreferenceUtil2.getLanguage(context).equals("en_us")) {
			return tnc_en;
		} else if (PreferenceUtil2.getLanguage(context).equals("zh_hk")) {
			return tnc_tc;
		} else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")) {
			return tnc_sc;
		}
		return tnc_en;
	}

	/**
	 * Copies every stored field one by one, and rewardHistory by reference. A null argument throws
	 * NullPointerException, and any field added later must be copied here too.
	 */
	public static Gift cloneGiftFromGift(Gift fromGift) {
		Gift newGift = new Gift();
		newGift.gift_id = fromGift.gift_id;
		newGift.gift_package_id = fromGift.gift_package_id;
		newGift.gift_name = fromGift.gift_name;
		newGift.gift_name_tc = fromGift.gift_name_tc;
		newGift.gift_name_sc = fromGift.gift_name_sc;
		newGift.gift_description = fromGift.gift_description;
		newGift.gift_description_tc = fromGift.gift_description_tc;
		newGift.gift_description_sc = fromGift.gift_description_sc;

		newGift.tnc_en = fromGift.tnc_en;
		newGift.tnc_tc = fromGift.tnc_tc;
		newGift.tnc_sc = fromGift.tnc_sc;

		newGift.img_url = fromGift.img_url;
		newGift.gift_type = fromGift.gift_type;
		newGift.rewardHistory = fromGift.rewardHistory;


		newGift.terms_and_conditions = fromGift.terms_and_conditions;
		newGift.terms_and_conditions_sc = fromGift.terms_and_conditions_sc;
		newGift.terms_and_conditions_tc = fromGift.terms_and_conditions_tc;

		newGift.evoucher_type_id = fromGift.evoucher_type_id;
		newGift.evoucher_type_name = fromGift.evoucher_type_name;
		newGift.face_value = fromGift.face_value;
		newGift.forfeitdate = fromGift.forfeitdate;

		newGift.transaction_amount_requirement = fromGift.transaction_amount_requirement;

		return newGift;
	}

	/**
	 * Copies only the id, names, descriptions, tnc, image and reward history. gift_package_id
	 * becomes an empty string, while gift_type, the e-voucher fields, the terms_and_conditions
	 * fields and the transaction amount stay null, so getTransaction_amount_requirement returns 0.
	 */
	public static Gift cloneGiftFromMallsReward(MallsRewardDao mallsRewardDao){
		Gift newGift = new Gift();
		newGift.gift_id = mallsRewardDao.getIntrewardid();
		newGift.gift_package_id = "";
		newGift.gift_name = mallsRewardDao.getStrnameen();
		newGift.gift_name_tc = mallsRewardDao.getStrnametc();
		newGift.gift_name_sc = mallsRewardDao.getStrnamesc();
		newGift.gift_description = mallsRewardDao.getStrdescriptionen();
		newGift.gift_description_tc = mallsRewardDao.getStrdescriptiontc();
		newGift.gift_description_sc = mallsRewardDao.getStrdescriptionsc();

		newGift.tnc_en = mallsRewardDao.getStrtncen();
		newGift.tnc_tc = mallsRewardDao.getStrtnctc();
		newGift.tnc_sc = mallsRewardDao.getStrtncsc();

		newGift.img_url = mallsRewardDao.getStrimageurl();
		newGift.rewardHistory = mallsRewardDao.rewardHistory;
		return newGift;

	}
}
