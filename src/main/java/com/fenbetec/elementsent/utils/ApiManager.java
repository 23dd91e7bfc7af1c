/*
 * Builds the server URLs the app calls, all derived from one environment setting. init reads the
 * base API address, the version-check address and the forgot-password base for the chosen
 * environment from string resources and stores them in static fields. Almost every getter then
 * appends a fixed relative path to baseApi at call time. init must therefore run before any
 * getter; until it does, baseApi is null and the concat calls throw.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;

import com.fenbetec.elementsent.R;

public class ApiManager {
	
	/**
	 * The comparisons in init are case-sensitive, so "prod" matches none of "DEV", "SIT" or "UAT"
	 * and takes the final branch. Any other unmatched value does the same.
	 */
	private static String env = "prod";
	private static String baseApi, versionCheckUrl;
	private static String forgetPwdUrl, forgetPwdUrlHant, forgetPwdUrlHans;
	public static void init(Context c) {
		String forgetBaseUrl = "";
		// Each branch sets the same three values from its own set of resources. Only the three
		// forgot-password URLs are finished after the if-chain.
		if (env.equals("DEV")) {
			baseApi = c.getResources().getString(R.string.elements_dev);
			versionCheckUrl = baseApi + c.getResources().getString(R.string.elements_versioncheck_rel_path_dev);
			forgetBaseUrl = c.getResources().getString(R.string.elements_forget_base_url_dev);
		} else if (env.equals("SIT")) {
			baseApi = c.getResources().getString(R.string.elements_sit);
			versionCheckUrl = baseApi + c.getResources().getString(R.string.elements_versioncheck_rel_path_sit);
			forgetBaseUrl = c.getResources().getString(R.string.elements_forget_base_url_sit);
		} else if (env.equals("UAT")) {
			// The "UAT" value selects the resources named staging.
			baseApi = c.getResources().getString(R.string.elements_staging);
			forgetBaseUrl = c.getResources().getString(R.string.elements_forget_base_url_staging);
			versionCheckUrl = baseApi + c.getResources().getString(R.string.elements_versioncheck_rel_path_staging);
		} else {
			baseApi = c.getResources().getString(R.string.elements_prod);
			forgetBaseUrl = c.getResources().getString(R.string.elements_forget_base_url_prod);
			versionCheckUrl = baseApi + c.getResources().getString(R.string.elements_versioncheck_rel_path_prod);
		}
		// The three forgot-password URLs share one environment-specific base and differ only in a
		// per-language relative path. getForgetPwdUrl chooses between them.
		forgetPwdUrl = forgetBaseUrl + c.getResources().getString(R.string.elements_forget_rel_url_en);
		forgetPwdUrlHant = forgetBaseUrl + c.getResources().getString(R.string.elements_forget_rel_url_tc);
		forgetPwdUrlHans = forgetBaseUrl + c.getResources().getString(R.string.elements_forget_rel_url_sc);
	}
	
	/**
	 * Returns the raw setting, which is "prod" unless the field is changed.
	 */
	public static String getEnviorment(){
		return env;
	}
	
	/**
	 * Concatenation happens on each call, so the result always reflects the baseApi stored by the
	 * most recent init.
	 */
	public static String getLoginApiUrl(){
		return baseApi.concat("api/memberlogindetails");
	}
	
	public static String getLogoutApiUrl(){
		return baseApi.concat("api/memberlogout");
	}
	
	public static String getChangePasswordApiUrl(){
		return baseApi.concat("api/memberchgpwd");
	}
	
	public static String getPromotionApiUrl(){
		return baseApi.concat("api/getpromotionlist");
	}

	public static String getPopupApiUrl(){
		return baseApi.concat("api/getpopup");
	}
	
	public static String getServerTimeApiUrl(){
		return baseApi.concat("api/serverdatetime");
	}
	
	public static String getContactUsApiUrl(){
		return baseApi.concat("api/contactus");
	}
	
	/**
	 * Unlike most endpoints here, this path is not under "api/".
	 */
	public static String getKeeweeApiUrl(){
		return baseApi.concat("keewee/activity");
	}
	public static String getRegisterDeviceApiUrl(){
		return baseApi.concat("api/registerdevice");
	}
	/**
	 * Unlike the other endpoints, this URL is fully built inside init from an environment-specific
	 * relative path, so no path is appended here.
	 */
	public static String getVersionCheckApiUrl(){
		return versionCheckUrl;
	}
	public static String getSmartCarParkConfigApiUrl() {
		return baseApi.concat("api/getSmarkCarparkConfig");
	}
	
	public static String getTracerSiteAccessTokenApiUrl() {
		return baseApi.concat("api/getTracerSiteAccessToken");
	}
	
	
	/**
	 * The message getters, like the rest, are independent. None of them share state beyond
	 * baseApi, so they may be called in any order after init.
	 */
	public static String getGetMessageApiUrl(){
		return baseApi.concat("api/getmessage");
	}
	
	public static String getGetMessageListApiUrl(){
		return baseApi.concat("api/getmessagelist");
	}
	
	public static String getGetMessageUnreadCountApiUrl(){
		return baseApi.concat("api/getunreadmessagecount");
	}
	
	public static String getUpdateMessageStatusApiUrl(){
		return baseApi.concat("api/updatemessagestatus");
	}
	
	public static String getUpdateKeeweeMessageStatusApiUrl(){
		return baseApi.concat("api/updatekeeweemessagestatus");
	}
	
	public static String getEarnApiUrl(){
		return baseApi.concat("api/earn");
	}
	
	public static String getEarnHistoryApiUrl(){
		return baseApi.concat("api/earnhistory");
	}
	
	public static String getLocalDBInforApiUrl(){
		return baseApi.concat("api/getlocaldbinfor");
	}
	
	public static String getShopsApiUrl(){
		return baseApi.concat("api/getshops");
	}
	
	public static String getShopsEarnApiUrl(){
		return baseApi.concat("api/getshopsforearn");
	}
	
	public static String getMallsRewardApiUrl(){
		return baseApi.concat("api/getmallsrewards");
	}
	
	public static String getEventsApiUrl(){
		return baseApi.concat("api/getecrmevents");
	}
	
	public static String getGetEventUnreadCountApiUrl(){
		return baseApi.concat("api/getmyeventunreadcount");
	}
	
	public static String getUpdateEventReadStatusApiUrl(){
		return baseApi.concat("api/updatemyeventreadstatus");
	}
	
	public static String getMyEventApiUrl(){
		return baseApi.concat("api/getmyeventlist");
	}
	
	public static String getEligibleEventsApiUrl(){
		return baseApi.concat("api/geteligibleeventslist");
	}
	
	public static String getEnrolEventApiUrl(){
		return baseApi.concat("api/enrolevent");
	}
	
	/**
	 * The three treasure-hunt endpoints share the "api/treasurehunt/" sub-path.
	 */
	public static String getTreasureStampCardApiUrl(){
		return baseApi.concat("api/treasurehunt/stampcard");
	}
	
	public static String getCollectTreasureStampApiUrl(){
		return baseApi.concat("api/treasurehunt/collectstamp");
	}
	
	public static String getConvertStampToCouponApiUrl(){
		return baseApi.concat("api/treasurehunt/convertcoupon");
	}
	
	public static String getRedeemCouponApiUrl(){
		return baseApi.concat("api/redeemcoupon");
	}
	
	public static String getRewardsApiUrl(){
		return baseApi.concat("api/getrewards");
	}
	
	public static String getRewardsEligibleApiUrl(){
		return baseApi.concat("api/geteligiblerewardslist");
	}
	
	public static String getRedeemRewardApiUrl(){
		return baseApi.concat("api/redeemreward");
	}
	
	public static String getRedeemPushRewardApiUrl(){
		return baseApi.concat("api/redeempushreward");
	}
	
	public static String getRewardsMyEcouponList(){
		return baseApi.concat("api/getmyecouponlist");
	}
	
	public static String getRewardsMyReservedGiftList(){
		return baseApi.concat("api/getmyreservedgiftlist");
	}
	
	public static String getRewardsMyRedeemHistory(){
		return baseApi.concat("api/getredeemhistory");
	}
	
	
	/**
	 * "en_us" gives the English URL and "zh_cn" the simplified one. Every other value, including
	 * an unknown code, gives the traditional one. A null lang throws, because equals is called on
	 * it.
	 */
	public static String getForgetPwdUrl(String lang){
		if(lang.equals("en_us")){
			return forgetPwdUrl;
		}else if(lang.equals("zh_cn")){
			return forgetPwdUrlHans;
		}else{
			return forgetPwdUrlHant;
		}
	}
	
	/**
	 * Reads the stored language itself and returns resource strings directly, so it depends on
	 * neither init nor the environment.
	 */
	public static String getEarnHistoryMoreUrl(Context context){
		String lang = PreferenceUtil2.getLanguage(context);
		if(lang.equals("en_us")){
			return context.getString(R.string.earn_history_more_record_url_en);
		}else if(lang.equals("zh_cn")){
			return context.getString(R.string.earn_history_more_record_url_sc);
		}else{
			return context.getString(R.string.earn_history_more_record_url_tc);
		}
	}
	
	/**
	 * From here some method names lack the "ApiUrl" suffix, but each still returns baseApi plus a
	 * fixed path.
	 */
	public static String getNewsReadList(){
		return baseApi.concat("api/getnewsreadlist");
	}

	public static String updateNewsStatus(){
		return baseApi.concat("api/updatenewsstatus");
	}
	public static String getMallsInfo(){
		return baseApi.concat("api/getmallsinfo");
	}

	public static String getCarparkVacancyApiUrl(){
		return baseApi.concat("api/carpark_vacancy");
	}
	public static String getSpendingChaserApiUrl(){
		return baseApi.concat("api/getspendingchaser");
	}

	public static String getStageRewardChaserApiUrl(){
		return baseApi.concat("api/getstagerewardpointchaser");
	}

	/**
	 * Both the list and submit endpoints for shop e-vouchers follow the same baseApi pattern.
	 */
	public static String getMemberEVoucherListForShopApiUrl(){
		return baseApi.concat("api/getmemberevoucherlistforshop");
	}

	public static String submitEVoucherBurnConfirmationListForShopApiUrl(){
		return baseApi.concat("api/submitevoucherburnconfirmationlistforshop");
	}

	public static String getEVoucherTypeListApiUrl(){
		return baseApi.concat("api/getevouchertypelist");
	}

	public static String getRedeemRewardByPromoCodeApiUrl(){
		return baseApi.concat("api/redeemrewardbypromocode");
	}

	public static String retrieveLMSSettingApi(){
		return baseApi.concat("api/retrieveLMSSetting");
	}

	/**
	 * The receipt-recognition and receipt-submission paths keep mixed-case names, and those are
	 * appended exactly as written.
	 */
	public static String recognizeReceiptImage(){
		return baseApi.concat("api/recognizeReceiptImage");
	}

	public static String submitReceiptAndRetrieveEligibleRewardList(){
		return baseApi.concat("api/submitReceiptAndRetrieveEligibleRewardList");
	}

	public static String submitRedeemTacticalRewardOrPoint(){
		return baseApi.concat("api/submitRedeemTacticalRewardOrPoint");
	}

	public static String earnHistoryV2(){
		return baseApi.concat("api/earnHistoryV2");
	}
}
