/*
 * Gathers the constants the app shares: small integer codes for sections and categories, result
 * codes from the server API, relative API endpoint paths, two full request URLs and a few fixed
 * strings. The class holds no state and has no methods, and every member is a public static final
 * primitive or string. Java inlines such compile-time constants into the classes that use them, so
 * any class that reads a value here must be recompiled after that value changes.
 */
package com.fenbetec.elementsent.utils;

public class CherryConfig {
	/**
	 * NOT_FOUND is the only negative value in the class, so it cannot be mistaken for any other
	 * code defined here.
	 */
	public static final int NOT_FOUND = -1;
	public static final int UPDATE_MEMBER = 4097;
	/**
	 * Together with CARPARK, MEMBER_INFO and MEMBER_OFFER these take the values 1 to 5 with no
	 * repeats. The _HANS and _HANT variants have values distinct from those and from each other,
	 * so a switch over all of them has no clashing cases.
	 */
	public static final int SHOPS = 3;
	public static final int DINING = 4;
	public static final int DINING_HANS = 44;
	public static final int DINING_HANT = 40;
	public static final int SHOPS_HANS = 33;
	public static final int SHOPS_HANT = 30;
	public static final int CARPARK = 2;
	public static final int MEMBER_INFO = 1;
	public static final int MEMBER_OFFER = 5;
	/**
	 * Unlike the api/ paths below, this entry is a complete absolute URL that already includes its
	 * query string.
	 */
	public static final String MEMBER_URL = "http://findyourmp.parliament.uk/api/search?q=bob&f=js";
	/**
	 * This relative path has no api/ prefix, unlike most endpoint paths in this class.
	 */
	public static final String KEEWEE = "keewee/activity";
	// for api error code
	public static final int SUCCESS = 0;
	public static final int ERROR_IN_SERVER = 2;
	public static final int INPUT_ERROR = 4;
	/**
	 * Codes from 10000 up form a separate range from the small codes above. ERROR_IN_SERVER is 2
	 * but ERROR_IN_SERVER_SIDE is 10000, so a test against one never matches the other.
	 */
	public static final int USER_NOT_EXIST = 10001;

	public static final int INVALID_PARAMETERS = 10007;
	public static final int POOR_QUALITY = 10008;
	public static final int MULTIPLE_RECEIPTS = 10009;
	public static final int OVERLAPPED_TEXT = 10010;
	public static final int ERROR_IN_SERVER_SIDE = 10000;
	public static final int API_AUTH_FAILED = 10006;

	/**
	 * The GENERAL_ codes reuse small values, and GENERAL_INVALID_PARAMETERS equals ERROR_IN_SERVER
	 * (both 2). A code therefore has to be read against the set it came from.
	 */
	public static final int GENERAL_INVALID_PARAMETERS = 2;
	public static final int GENERAL_ERROR_IN_SERVER_SIDE = 1;

	/**
	 * PROMOTION is a relative path, while PROMOTION_URL is a full address with its parameters
	 * fixed in the query string.
	 */
	public static final String PROMOTION = "api/getpromotionlist";
	public static final String PROMOTION_URL = "http://prod.shopping-api.example:2001/portal/coupon/CouponAccess.do?method=getPromotionList&max_count=1000&&mall_id=4";

	public static final int MEMBER_CHECK_FIELD = 1;
	public static final int ASL_FIELD = 7;

	public static final String FRIENDS_OF_ELEMENTS = "Friends of ELEMENTS";
	public static final String ELEMENTS_CLUB = "ELEMENTS CLUB";


	/**
	 * These two keys hold different strings ("cn_strokes" and "zn_strokes"), so they name two
	 * separate entries.
	 */
	public static final String CN_STROKES = "cn_strokes";
	public static final String ZH_STROKES = "zn_strokes";
	/**
	 * Endpoint paths have no host and no leading slash. The trailing comments group them by
	 * feature.
	 */
	public static final String UPDATENEWSSTATUS = "api/updatenewsstatus"; //news
	public static final String CARPARK_VACANCY = "api/carpark_vacancy"; //car
	public static final String MEMBER_LOGIN = "api/memberlogindetails"; // member login
	public static final String MEMBER_LOGOUT = "api/memberlogout"; // member logout
	public static final String MEMBER_CHANGE_PWD = "api/memberchgpwd"; // member change password

	public static final String REGISTER_DEVICE = "api/registerdevice";
	public static final String GET_MESSAGE = "api/getmessage";
	public static final String GET_MESSAGE_UNREAD_COUNT = "api/getunreadmessagecount";
	public static final String GET_MESSAGE_LIST = "api/getmessagelist";
	public static final String UPDATE_MESSAGE_STATUS = "api/updatemessagestatus";
	public static final String UPDATE_KEEWEE_MESSAGE_STATUS = "api/updatekeeweemessagestatus";
	public static final String Spending_Chaser = "api/getspendingchaser";
	public static final String Stage_Reward_Chaser = "api/getstagerewardpointchaser";
	public static final String GET_MALLS_INFO = "api/getmallsinfo";//mall
	public static final String GET_MY_ECOUPON_LIST = "api/getmyecouponlist";
	public static final String GET_SHOPS = "api/getshops";
	/**
	 * URL paths are case-sensitive, so camel-cased paths such as this one must keep their exact
	 * casing.
	 */
	public static final String GET_SMARK_CARPARK_CONFIG = "api/getSmarkCarparkConfig";
	public static final String GET_LOCAL_DB_INFOR = "api/getlocaldbinfor";
	public static final String GET_MALLS_REWARD = "api/getmallsrewards";
	public static final String GET_REWARDS = "api/getrewards";
	public static final String GET_MY_RESERVED_GIFT_LIST = "api/getmyreservedgiftlist";
	public static final String REDEEM_REWARD = "api/redeemreward";
	public static final String GET_REWARDS_ELIGIBLE = "api/geteligiblerewardslist";
	public static final String REDEEM_COUPON = "api/redeemcoupon";
	public static final String REDEEM_PUSH_REWARD = "api/redeempushreward";
	public static final String GET_ELIGIBLE_EVENTS = "api/geteligibleeventslist";//events
	public static final String GET_MY_EVENT = "api/getmyeventlist";//events
	public static final String RECOGNIZE_RECEIPT_IMAGE = "api/recognizeReceiptImage";
	public static final String SUBMIT_RECEIPT_AND_RETRIEVE_ELIGIBLE_REWARD_LIST = "api/submitReceiptAndRetrieveEligibleRewardList";
	public static final String SUBMIT_REDEEM_TACTICAL_REWARD_OR_POINT = "api/submitRedeemTacticalRewardOrPoint";
	public static final String GET_TRACER_SITE_ACCESS_TOKEN = "api/getTracerSiteAccessToken";
	public static final String RETRIEVE_LMS_SETTING = "api/retrieveLMSSetting";
	public static final String CONTACT_US = "api/contactus";
	public static final String EARN = "api/earn";
	public static final String SERVER_TIME = "api/serverdatetime";
	public static final String EARN_HISTORY = "api/earnhistory";
	/**
	 * The V2 path is a separate endpoint from EARN_HISTORY, and both are defined side by side.
	 */
	public static final String EARN_HISTORY_V2 = "api/earnHistoryV2";
	public static final String GET_MY_REDEEM_HISTORY = "api/getredeemhistory";
	public static final String GET_SHOPS_FOR_EARN = "api/getshopsforearn";
	public static final String GET_NEWS_READLIST = "api/getnewsreadlist";//news
	public static final String GET_EVENT_UNREAD_COUNT = "api/getmyeventunreadcount";
	public static final String UPDATE_EVENT_READ_STATUS = "api/updatemyeventreadstatus";
	public static final String GET_POPUP = "api/getpopup";
	public static final String REDEEM_REWARD_BY_PROMO_CODE = "api/redeemrewardbypromocode";
	/**
	 * The treasure-hunt endpoints share one extra path segment under api/.
	 */
	public static final String COLLECT_TREASURE_STAMP = "api/treasurehunt/collectstamp";
	public static final String GET_TREASURE_STAMP = "api/treasurehunt/stampcard";
	public static final String CONVERT_STAMP_TO_COUPON = "api/treasurehunt/convertcoupon";
	public static final String GET_EVOUCHER_TYPE_LIST = "api/getevouchertypelist";
	public static final String GET_MEMBER_EVOUCHER_LIST_FOR_SHOP = "api/getmemberevoucherlistforshop";
	public static final String SUBMIT_EVOUCHER_BURN_CONFIRMATION_LIST_FOR_SHOP = "api/submitevoucherburnconfirmationlistforshop";

	public static final String GET_EVENTS = "api/getecrmevents";
	public static final String ENROL_EVENT = "api/enrolevent";
}
