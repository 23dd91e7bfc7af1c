/*
 * Models a loyalty reward as an ORMLite row in the "rewards" table. Each row holds promotion and
 * gift-package text in three language variants, point or stamp requirements, and validity dates
 * kept as strings. Two static helpers build a Reward from another Reward or from a MallsRewardDao,
 * copying the nested Gift through Gift's own clone helpers. Derived getters turn the stored
 * strings and integers into enums, parsed dates and display text, choosing the language variant
 * from the language that PreferenceUtil2 has stored. displayImage loads the reward's or its gift's
 * image into an ImageView, and isEligibleAndAffordable weighs the attached RewardEligible flag
 * against the member balance held by MemberManager.
 */
package com.fenbetec.elementsent.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "rewards")
public class Reward implements Serializable, Cloneable {

	/**
	 * Equals the field name below, which ORMLite also uses as the column name by default, so
	 * queries can refer to the column through this constant.
	 */
	public static final String COL_PROMOTION_DETAIL_ID					= "promotion_detail_id";

	/**
	 * The gift_type codes: setRewardCategory writes exactly one of these and getRewardCategory
	 * compares against them, so changing a value here changes how rows that are already stored get
	 * classified.
	 */
	public static final String ECRM_GIFT_TYPE_GIFT						= "915240000";
	public static final String ECRM_GIFT_TYPE_COUPON					= "915240001";
	public static final String ECRM_GIFT_TYPE_BONUS_POINTS				= "915240002";
	public static final String ECRM_GIFT_TYPE_EVOUCHER					= "915240004";

	/**
	 * A fixed serialVersionUID keeps previously serialized Reward objects readable; changing it
	 * makes deserialization of those objects fail.
	 */
	private static final long serialVersionUID						= 7414618617533580909L;

	/**
	 * Derived by getRewardType from point_req, stamp_req and bonus_points, checked in that
	 * priority order.
	 */
	public enum RewardType {
		UNDEFINED,
		STAMP,
		POINT,
		BONUS_POINTS
    }

	/**
	 * Derived by getRewardTierType through exact matches on pd_tier_name.
	 */
	public enum RewardTierType {
		UNDEFINED,
		BASIC,
		PLATINUM,
		DIAMOND
    }

	/**
	 * Derived by getRewardTierCombination through substring matches, so a single pd_tier_name can
	 * name both tiers at once.
	 */
	public enum RewardTierCombination {
		UNDEFINED,
		PLATINUM,
		DIAMOND,
		PLATINUM_DIAMOND
    }

	/**
	 * Each value except UNDEFINED pairs with one gift_type code constant; UNDEFINED is written as
	 * an empty string and is also what any unrecognised code reads back as.
	 */
	public enum RewardCategory {
		UNDEFINED,
		GIFT,
		ECOUPON,
		BONUS_POINTS,
		EVOUCHER,
    }

	/**
	 * Copies every persisted field plus the four attached status objects. The status objects are
	 * shared by reference with info, so a change made through either Reward shows in both. Only
	 * gift is deep-copied, through Gift.cloneGiftFromGift, and a null gift stays null.
	 */
	public static Reward cloneRewardFromReward(Reward info) {

		Reward reward = new Reward();
		reward.promotion_modified_on = info.promotion_modified_on;
		reward.promotion_detail_modified_on = info.promotion_detail_modified_on;
		reward.promotion_detail_id = info.promotion_detail_id;
		reward.promotion_id = info.promotion_id;
		reward.promotion_name = info.promotion_name;
		reward.promotion_name_tc = info.promotion_name_tc;
		reward.promotion_name_sc = info.promotion_name_sc;
		reward.gift_package_name = info.gift_package_name;
		reward.gift_package_name_tc = info.gift_package_name_tc;
		reward.gift_package_name_sc = info.gift_package_name_sc;
		reward.gift_package_description = info.gift_package_description;
		reward.gift_package_description_tc = info.gift_package_description_tc;
		reward.gift_package_description_sc = info.gift_package_description_sc;
		reward.tnc_en = info.tnc_en;
		reward.tnc_tc = info.tnc_tc;
		reward.tnc_sc = info.tnc_sc;
		reward.promotion_type = info.promotion_type;
		reward.pd_tier_name = info.pd_tier_name;
		reward.loyalty_program_name = info.loyalty_program_name;
		reward.start_date = info.start_date;
		reward.end_date = info.end_date;
		reward.point_req = info.point_req;
		reward.stamp_req = info.stamp_req;
		reward.img_url = info.img_url;
		reward.mobile_or_counter = info.mobile_or_counter;
		reward.promotion_status = info.promotion_status;
		reward.gift_type = info.gift_type;
		reward.bonus_points = info.bonus_points;
		reward.rewardEligible = info.rewardEligible;
		reward.rewardGift = info.rewardGift;
		reward.rewardECoupon = info.rewardECoupon;
		reward.rewardHistory = info.rewardHistory;
		if (info.gift != null)
			reward.gift = Gift.cloneGiftFromGift(info.gift);

		return reward;
	}

	/**
	 * Builds a coupon Reward from a mall reward. Fields not set here, such as the names, terms,
	 * requirements and image URL, stay null. The displayable details come from the Gift that
	 * cloneGiftFromMallsReward builds.
	 */
	public static Reward cloneRewardFromMallsReward(MallsRewardDao info) {

		Reward reward = new Reward();
		// The DAO has a single modified date, so both timestamps receive the same value.
		reward.promotion_modified_on = info.getDtmmodifieddate();
		reward.promotion_detail_modified_on = info.getDtmmodifieddate();
		// An empty string instead of null sends both tier getters down their non-null paths, where
		// nothing matches and each returns UNDEFINED.
		reward.pd_tier_name = "";
		// Fixing the coupon code makes getRewardCategory return ECOUPON for every mall reward.
		reward.gift_type = Reward.ECRM_GIFT_TYPE_COUPON;
		// the mall reward's own validity: lists hide rewards without start and end dates
		reward.start_date = info.getDtmdatefm();
		reward.end_date = info.getDtmdateto();
		// These two objects are shared by reference with the DAO instead of being copied.
		reward.rewardECoupon = info.rewardECoupon;
		reward.rewardHistory = info.rewardHistory;
		reward.gift = Gift.cloneGiftFromMallsReward(info);

		return reward;
	}

	@DatabaseField
	private String promotion_modified_on;
	@DatabaseField
	private String promotion_detail_modified_on;
	@DatabaseField
	private String promotion_detail_id;
	@DatabaseField
	private String promotion_id;
	@DatabaseField
	private String promotion_name;
	@DatabaseField
	private String promotion_name_tc;
	@DatabaseField
	private String promotion_name_sc;
	@DatabaseField
	private String gift_package_name;
	@DatabaseField
	private String gift_package_name_tc;
	@DatabaseField
	private String gift_package_name_sc;
	@DatabaseField
	private String gift_package_description;
	@DatabaseField
	private String gift_package_description_tc;
	@DatabaseField
	private String gift_package_description_sc;
	@DatabaseField
	private String tnc_en;
	@DatabaseField
	private String tnc_tc;
	@DatabaseField
	private String tnc_sc;
	@DatabaseField
	private Integer promotion_type;
	@DatabaseField
	private String pd_tier_name;												//Eligible Customer Tier E.g. Basic, Diamond
	@DatabaseField
	private String loyalty_program_name;
	/**
	 * Stored as eight-digit year-month-day text, which getStartDate and getEndDate parse with the
	 * pattern yyyyMMdd.
	 */
	@DatabaseField
	private String start_date;
	@DatabaseField
	private String end_date;	
	/**
	 * A value of -1 or below means the reward has no point requirement; zero still counts as a
	 * point reward in getRewardType.
	 */
	@DatabaseField
	private Integer point_req;
	@DatabaseField
	private Integer stamp_req;
	@DatabaseField
	private String img_url;
	@DatabaseField
	private Integer mobile_or_counter;
	@DatabaseField
	private Integer promotion_status;
	@DatabaseField
	private String gift_type;													//915240000 Gift, 915240001 Coupon
	/**
	 * Kept as text: getRewardType treats a null or non-numeric value the same as -1, which means
	 * no bonus points.
	 */
	@DatabaseField
	private String bonus_points;

	/**
	 * Public, unpersisted status objects, filled through the setters below or the copy helpers.
	 */
	public RewardEligible rewardEligible;
	public RewardGift rewardGift;
	public RewardECoupon rewardECoupon;
	public RewardHistory rewardHistory;
	/**
	 * Its img_url feeds giftImageURL; cloneRewardFromReward gives the copy its own instance.
	 */
	private Gift gift;
	
	public String imageURL(){
		return img_url;
	}
	/**
	 * Returns null when no gift is attached, and displayImage treats that like an empty URL by
	 * showing the placeholder.
	 */
	public String giftImageURL(){
		if(gift != null)return gift.img_url;
		return null;
	}
	public void displayImage(final ImageView imageView, Context context){
		displayImage(imageView, context, false);
	}
	public void displayGiftImage(final ImageView imageView, Context context){
		displayImage(imageView, context, true);
	}
	
	/**
	 * isGift selects the gift's URL or the reward's own URL. An empty or null URL sets the
	 * placeholder at once and skips the loader. Otherwise the load runs asynchronously: the
	 * listener shows the placeholder when loading starts and swaps in the bitmap once loading
	 * completes.
	 */
	private void displayImage(final ImageView imageView, Context context, final boolean isGift){

		if (TextUtils.isEmpty(isGift ? giftImageURL() : imageURL())){
			imageView.setImageResource(R.drawable.ele_club_news_image);
			return;
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader needs a configuration before displayImage is called, so a default one built
		// from the context is passed in each time.
		imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());

		imageLoader.displayImage(isGift ? giftImageURL() : imageURL(), imageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

				if (null == imageView){
					return;
				}
				// Shows the placeholder while the download runs, so the view never sits empty.
				imageView.setImageResource(R.drawable.ele_club_news_image);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason reason) {

				// Whether or not the URL still matches, nothing changes, so after a failure the
				// view keeps the placeholder set in onLoadingStarted.
				if (!imageUri.equals(isGift ? giftImageURL() : imageURL())){
					return;
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

				// Ignore results for a URL that no longer belongs to this reward
				if (!imageUri.equals(isGift ? giftImageURL() : imageURL())){
					return;
				}

				if (null == imageView){
					return;
				}

				// A completed load without a bitmap falls back to the placeholder.
				if (null == loadedImage){
					imageView.setImageResource(R.drawable.ele_club_news_image);
				}else{
					imageView.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

				// A cancelled load leaves the view as it is, normally showing the placeholder.
				if (!imageUri.equals(isGift ? giftImageURL() : imageURL())){
					return;
				}
			}
		});
	}
	public void setRewardEligible(RewardEligible reward) {
		rewardEligible = reward;
	}
	public RewardEligible getRewardEligible() {
		return rewardEligible;
	}
	public void setRewardGift(RewardGift reward) {
		rewardGift = reward;
	}
	public RewardGift getRewardGift() {
		return rewardGift;
	}
	public void setRewardECoupon(RewardECoupon reward) {
		rewardECoupon = reward;
	}
	public RewardECoupon getRewardECoupon() {
		return rewardECoupon;
	}
	public void setRewardHistory(RewardHistory reward) {
		rewardHistory = reward;
	}
	public RewardHistory getRewardHistory() {
		return rewardHistory;
	}

	/**
	 * Point requirement first, then stamp, then bonus points; a value counts as present when it is
	 * zero or greater. For example, point_req -1, stamp_req 5 and bonus_points "100" give STAMP,
	 * because stamp is checked before bonus points.
	 */
	public RewardType getRewardType(){

		RewardType rewardTypeDest = RewardType.UNDEFINED;
		int nBonusPoints = -1;
		// Null or non-numeric text throws a NumberFormatException, which is swallowed so
		// nBonusPoints stays -1.
		try {
			nBonusPoints = Integer.valueOf(bonus_points);
		}catch(Exception e) {}

		if(point_req > -1){
			rewardTypeDest = RewardType.POINT;
		} else if(stamp_req > -1){
			rewardTypeDest = RewardType.STAMP;
		} else if(nBonusPoints > -1) {
			rewardTypeDest = RewardType.BONUS_POINTS;
		}
		return rewardTypeDest;
	}

	/**
	 * The comparison is exact and case-sensitive: "BASIC" gives BASIC, but "Basic" gives
	 * UNDEFINED. Both "PLATINUMMEM" and "PLATINUM" give PLATINUM, and a combined value such as
	 * "PLATINUM DIAMOND" gives UNDEFINED here.
	 */
	public RewardTierType getRewardTierType(){

		RewardTierType rewardTypeDest = RewardTierType.UNDEFINED;
		if (pd_tier_name != null) {
			if (pd_tier_name.equals("BASIC")) {
				rewardTypeDest = RewardTierType.BASIC;
			} else if (pd_tier_name.equals("PLATINUMMEM") || pd_tier_name.equals("PLATINUM")) {
				rewardTypeDest = RewardTierType.PLATINUM;
			} else if (pd_tier_name.equals("DIAMONDMEM") || pd_tier_name.equals("DIAMOND")) {
				rewardTypeDest = RewardTierType.DIAMOND;
			}
		}

		return rewardTypeDest;
	}

    /**
     * Substring tests let one tier string carry both tiers: "PLATINUM DIAMOND" gives
     * PLATINUM_DIAMOND, "DIAMONDMEM" gives DIAMOND, and "BASIC" or an empty string gives
     * UNDEFINED.
     */
    public RewardTierCombination getRewardTierCombination(){

        if (pd_tier_name == null) {
            return RewardTierCombination.UNDEFINED;
        }

        boolean bPlatinum = pd_tier_name.contains("PLATINUMMEM") || pd_tier_name.contains("PLATINUM");
        boolean bDiamond = pd_tier_name.contains("DIAMONDMEM") || pd_tier_name.contains("DIAMOND");

        if (bPlatinum  && !bDiamond) {
            return RewardTierCombination.PLATINUM;
        } else if (!bPlatinum  && bDiamond) {
            return RewardTierCombination.DIAMOND;
        } else if (bPlatinum  && bDiamond) {
            return RewardTierCombination.PLATINUM_DIAMOND;
        }

        return RewardTierCombination.UNDEFINED;
    }

	/**
	 * The reverse of getRewardCategory. UNDEFINED or null writes an empty string, which reads back
	 * as UNDEFINED, so every category survives a round trip through gift_type.
	 */
	public void setRewardCategory(RewardCategory category){

		if (category == RewardCategory.GIFT){
			gift_type = Reward.ECRM_GIFT_TYPE_GIFT;
		}else if (category == RewardCategory.ECOUPON){
			gift_type = Reward.ECRM_GIFT_TYPE_COUPON;
		}else if (category == RewardCategory.BONUS_POINTS){
			gift_type = Reward.ECRM_GIFT_TYPE_BONUS_POINTS;
		}else if (category == RewardCategory.EVOUCHER){
			gift_type = Reward.ECRM_GIFT_TYPE_EVOUCHER;
		}else{
			gift_type = "";
		}
	}

	/**
	 * Exact, case-sensitive comparisons against the four code constants; any other value,
	 * including an empty string, gives UNDEFINED.
	 */
	public RewardCategory getRewardCategory(){

		RewardCategory rewardCateDest = RewardCategory.UNDEFINED;
		if(gift_type.equals(Reward.ECRM_GIFT_TYPE_GIFT)){
			rewardCateDest = RewardCategory.GIFT;
		}else if(gift_type.equals(Reward.ECRM_GIFT_TYPE_COUPON)){
			rewardCateDest = RewardCategory.ECOUPON;
		}else if(gift_type.equals(Reward.ECRM_GIFT_TYPE_BONUS_POINTS)){
			rewardCateDest = RewardCategory.BONUS_POINTS;
		}else if(gift_type.equals(Reward.ECRM_GIFT_TYPE_EVOUCHER)){
			rewardCateDest = RewardCategory.EVOUCHER;
		}
		return rewardCateDest;
	}

	/**
	 * Uses a new formatter on each call with the default time zone. A null field or text that
	 * cannot be parsed returns null instead of throwing, and the formatter is lenient, so an
	 * out-of-range month rolls over into the next year.
	 */
	public Date getStartDate(){
		Date sDate = null;
		try {
			if(start_date != null) {
				sDate = new SimpleDateFormat("yyyyMMdd").parse(start_date);
            }
		} catch (ParseException ex) {}
		return sDate;
	}

	public Date getEndDate(){
		Date eDate = null;
		try {
			if(end_date != null) {
				eDate = new SimpleDateFormat("yyyyMMdd").parse(end_date);
            }
		} catch (ParseException ex) {}
		return eDate;
	}

	/**
	 * Both dates give "start - end" in yyyy.MM.dd form, and an end date alone gives just the end.
	 * With no end date the result is an empty string, even when a start date exists.
	 */
	public String getValidDateFormatted(){

		Date sDate = getStartDate();

		Date eDate = getEndDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String dateText = "";
		if(eDate != null) {
			String endDate = sdf.format(eDate);
			dateText = endDate;

			if(sDate != null) {
				dateText = sdf.format(sDate) + " - " + endDate;
            }
		}
		return dateText;
	}

	/**
	 * Maps "en_us" to the English name, "zh_hk" to the _tc variant and "zh_cn" to the _sc variant,
	 * and uses English for any other code. The chosen variant is returned as stored, even when it
	 * is null.
	 */
	public String getName(Context context){

        String languageStr = PreferenceUtil2.getLanguage(context);
		if(languageStr.equals("en_us")){
			return getGift_package_name();
		}else if(languageStr.equals("zh_hk")) {
			return getGift_package_name_tc();
		}else if(languageStr.equals("zh_cn")) {
			return getGift_package_name_sc();
		}
		return getGift_package_name();
	}

	/**
	 * Uses the same language-code mapping as getName, applied to the description variants.
	 */
	public String getDesc(Context context){

        String languageStr = PreferenceUtil2.getLanguage(context);
		if(languageStr.equals("en_us")){
			return getGift_package_description();
		}else if(languageStr.equals("zh_hk")) {
			return getGift_package_description_tc();
		}else if(languageStr.equals("zh_cn")) {
			return getGift_package_description_sc();
		}
		return getGift_package_description();
	}

	/**
	 * Uses the same language-code mapping as getName, applied to the terms-and-conditions text.
	 */
	public String getTc(Context context){

        String languageStr = PreferenceUtil2.getLanguage(context);
		if(languageStr.equals("en_us")){
			return getTnc_en();
		}else if(languageStr.equals("zh_hk")) {
			return getTnc_tc();
		}else if(languageStr.equals("zh_cn")) {
			return getTnc_sc();
		}
		return getTnc_en();
	}

	/**
	 * Returns false unless the attached RewardEligible is marked eligible. A POINT reward is
	 * affordable when point_req is at most the member's total point balance, so 500 against a
	 * balance of 500 passes and 501 fails. A STAMP reward compares stamp_req with the current
	 * stamp count. BONUS_POINTS and UNDEFINED rewards always return false.
	 */
	public boolean isEligibleAndAffordable(Activity activity){

		if(getRewardEligible().Eligible == false ){
			return false;
		}

		if(getRewardType() == RewardType.POINT){
			int curr_point = MemberManager.getMember(activity).getTotalpointbalance();

			if(getPoint_req() <= curr_point){
				return true;
			}
		}else if(getRewardType() == RewardType.STAMP){
			// The member stores the stamp count as text, so it is converted to an int before the
			// comparison.
			int curr_stamp = Integer.parseInt(MemberManager.getMember(activity).getCurrentstamp());

			if(getStamp_req() <= curr_stamp){
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the requirement that matches the derived type; for example, point_req -1 and
	 * stamp_req 8 give 8. Bonus-point and undefined rewards score 0.
	 */
	public int getScore(){
		if(	getRewardType() == Reward.RewardType.POINT) {
			return getPoint_req();
		}else if(	getRewardType() == Reward.RewardType.STAMP) {
			return getStamp_req();
		}else {
			return 0;
		}
	}

    /**
     * There is no setter, so within this class bonus_points changes only through
     * cloneRewardFromReward or when ORMLite fills the row.
     */
    public String getBonus_points() {
        return bonus_points;
    }

    public String getPromotion_modified_on() {
        return promotion_modified_on;
    }

    public void setPromotion_modified_on(String promotion_modified_on) {
        this.promotion_modified_on = promotion_modified_on;
    }

    public String getPromotion_detail_modified_on() {
        return promotion_detail_modified_on;
    }

    public void setPromotion_detail_modified_on(String promotion_detail_modified_on) {
        this.promotion_detail_modified_on = promotion_detail_modified_on;
    }

    public String getPromotion_detail_id() {
        return promotion_detail_id;
    }

    public void setPromotion_detail_id(String promotion_detail_id) {
        this.promotion_detail_id = promotion_detail_id;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public String getPromotion_name_tc() {
        return promotion_name_tc;
    }

    public void setPromotion_name_tc(String promotion_name_tc) {
        this.promotion_name_tc = promotion_name_tc;
    }

    public String getPromotion_name_sc() {
        return promotion_name_sc;
    }

    public void setPromotion_name_sc(String promotion_name_sc) {
        this.promotion_name_sc = promotion_name_sc;
    }

    public String getGift_package_name() {
        return gift_package_name;
    }

    public void setGift_package_name(String gift_package_name) {
        this.gift_package_name = gift_package_name;
    }

    public String getGift_package_name_tc() {
        return gift_package_name_tc;
    }

    public void setGift_package_name_tc(String gift_package_name_tc) {
        this.gift_package_name_tc = gift_package_name_tc;
    }

    public String getGift_package_name_sc() {
        return gift_package_name_sc;
    }

    public void setGift_package_name_sc(String gift_package_name_sc) {
        this.gift_package_name_sc = gift_package_name_sc;
    }

    public String getGift_package_description() {
        return gift_package_description;
    }

    public void setGift_package_description(String gift_package_description) {
        this.gift_package_description = gift_package_description;
    }

    public String getGift_package_description_tc() {
        return gift_package_description_tc;
    }

    public void setGift_package_description_tc(String gift_package_description_tc) {
        this.gift_package_description_tc = gift_package_description_tc;
    }

    public String getGift_package_description_sc() {
        return gift_package_description_sc;
    }

    public void setGift_package_description_sc(String gift_package_description_sc) {
        this.gift_package_description_sc = gift_package_description_sc;
    }

    public String getTnc_en() {
        return tnc_en;
    }

    public void setTnc_en(String tnc_en) {
        this.tnc_en = tnc_en;
    }

    public String getTnc_tc() {
        return tnc_tc;
    }

    public void setTnc_tc(String tnc_tc) {
        this.tnc_tc = tnc_tc;
    }

    public String getTnc_sc() {
        return tnc_sc;
    }

    public void setTnc_sc(String tnc_sc) {
        this.tnc_sc = tnc_sc;
    }

    public Integer getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(Integer promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPd_tier_name() {
        return pd_tier_name;
    }

    public void setPd_tier_name(String pd_tier_name) {
        this.pd_tier_name = pd_tier_name;
    }

    public String getLoyalty_program_name() {
        return loyalty_program_name;
    }

    public void setLoyalty_program_name(String loyalty_program_name) {
        this.loyalty_program_name = loyalty_program_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public Integer getPoint_req() {
        return point_req;
    }

    public void setPoint_req(Integer point_req) {
        this.point_req = point_req;
    }

    public Integer getStamp_req() {
        return stamp_req;
    }

    public void setStamp_req(Integer stamp_req) {
        this.stamp_req = stamp_req;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public Integer getMobile_or_counter() {
        return mobile_or_counter;
    }

    public void setMobile_or_counter(Integer mobile_or_counter) {
        this.mobile_or_counter = mobile_or_counter;
    }

    public Integer getPromotion_status() {
        return promotion_status;
    }

    public void setPromotion_status(Integer promotion_status) {
        this.promotion_status = promotion_status;
    }

    /**
     * Returns the live nested Gift, not a copy, so changes made through it affect this Reward.
     */
    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
