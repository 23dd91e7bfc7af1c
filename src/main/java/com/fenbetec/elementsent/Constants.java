/*
 * Gathers the constant strings, and one int, that other code shares by name: broadcast intent
 * actions, extra keys, asset URLs for bundled HTML pages, SimpleDateFormat patterns, and the
 * event, parameter and value names grouped under the existing comments. Every field is public
 * static final with a literal initialiser, so each is a compile-time constant. Java copies such
 * values into every class that reads them, so a changed value only takes effect in callers that
 * are recompiled. Several fields hold the same string as another field, which makes them
 * interchangeable anywhere values are compared with equals.
 */
package com.fenbetec.elementsent;

/**
 * Holds only static members, so callers read them as Constants.NAME and never need an instance.
 */
public class Constants {
    public final static String FLURRY_SESSION_KEY_PROD = "";
    public final static String FLURRY_SESSION_KEY_TEST = "";

    public final static String ENV_DEV = "DEV";
    public final static String ENV_SIT = "SIT";
    public final static String ENV_UAT = "UAT";
    /**
     * The other three environment names are uppercase but this value is the lowercase "prod", so a
     * case-sensitive equals check has to use exactly the text held here.
     */
    public final static String ENV_PROD = "prod";
    /**
     * Holds the same string as INTENT_ACTION_KEEWEE_MSG, so an intent built with either constant
     * matches a filter registered with the other.
     */
    public final static String ACTION_KEEWEE = "com.fenbetec.elementsent.keewee.msg";
    /**
     * Each action string starts with the application package name, following the Android
     * convention that keeps it from colliding with actions broadcast by other apps. A receiver
     * only gets the broadcast if its IntentFilter holds the identical string.
     */
    public final static String INTENT_ACTION_GCM = "com.fenbetec.elementsent.gcm";
    public final static String INTENT_ACTION_KEEWEE_MSG = "com.fenbetec.elementsent.keewee.msg";
    public final static String INTENT_ACTION_KEEWEE_STAMP = "com.fenbetec.elementsent.keewee.stamp";
    public final static String INTENT_ACTION_KEEWEE_COUPON = "com.fenbetec.elementsent.keewee.coupon";
    public final static String INTENT_ACTION_KEEWEE_RESULT_EMPTY = "com.fenbetec.elementsent.keewee.empty";
    public final static String INTENT_ACTION_KEEWEE_OUTZONE = "com.fenbetec.elementsent.keewee.outzone";
    public final static String INTENT_ACTION_POPUP = "com.fenbetec.elementsent.popup";
    public final static String INTENT_ACTION_ENTER_FOREGROUND = "com.fenbetec.elementsent.enterforeground";
    public final static String INTENT_ACTION_UPDATE_CHECK_LOGIN_SUCCESS = "com.fenbetec.elementsent.update.autologinsuccess";
    public final static String INTENT_ACTION_UPDATE_CHECK_LOGIN_FAIL = "com.fenbetec.elementsent.update.autologinfail";
    public final static String INTENT_ACTION_UPDATE_CHECK_LOGIN_CHG_PWD = "com.fenbetec.elementsent.update.autologinchgpwd";
    public final static String INTENT_ACTION_UPDATE_LOGOUT_USER = "com.fenbetec.elementsent.update.logoutuser";
    public final static String INTENT_ACTION_UPDATE_SHOP_SUCCESS = "com.fenbetec.elementsent.update.shop.success";
    public final static String INTENT_ACTION_UPDATE_APP = "com.fenbetec.elementsent.update.app";
    public final static String INTENT_ACTION_UPDATE_MSG = "com.fenbetec.elementsent.update.msg";
    public final static String INTENT_ACTION_ECOUPON_BURN_SUCCESS = "com.fenbetec.elementsent.update.evoucher.success";
    public final static String INTENT_ACTION_ECOUPON_BURN_REJECT = "com.fenbetec.elementsent.update.evoucher.reject";
    public final static String INTENT_ACTION_COUPON_REDEEM_SUCCESS = "com.fenbetec.elementsent.update.coupon";
    public final static String INTENT_ACTION_VERSION_CHECK_UPDATED = "com.fenbetec.elementsent.versioncheck.update";

    /**
     * The notification types are digit strings, not numbers, so "11" must be matched with
     * String.equals. Parsing them to int is needed before any numeric comparison.
     */
    public final static String NOTIFICATION_TYPE_UNDEFINED = "10";
    public final static String NOTIFICATION_TYPE_ELE = "11";
    public final static String NOTIFICATION_TYPE_FOE = "12";

    public final static int displayItems = 50;

    /**
     * These KEY_ values are free-text phrases used as keys. Every KEY_ string in this class is
     * distinct, so when several key the same map none overwrites another. A new key must keep that
     * property.
     */
    public final static String KEY_HEADER = "header key";
    public final static String KEY_URL = "URL key";
    public final static String KEY_MSG_ID = "message id key";
    public final static String KEY_FROM_NOTIFICATION = "from notification key";
    public static final String KEY_LOGIN_FAIL_STATUS = "login fail status";

    public final static String KEY_KEEWEE_ZONE_ID = "keewee stamp zone id key";
    public final static String KEY_KEEWEE_MSG_ID = "keewee message id key";
    public final static String KEY_KEEWEE_STAMP_OBJECT = "keewee stamp object key";
    public final static String KEY_KEEWEE_COUPON_LIST_OBJECT = "keewee coupon list object key";
    public final static String KEY_KEEWEE_COUPON_PROGRAME_CODE = "keewee coupon program code object key";
    public final static String KEY_KEEWEE_IS_HTML = "KEY_KEEWEE_IS_HTML";
    public final static String KEY_KEEWEE_MEMBER_TYPE = "keewee member type";

    /**
     * Bare page file names, one per language, with the suffixes en, tc and sc.
     */
    public final static String HTM_TNC_EN = "app_tc_en.html";
    public final static String HTM_TNC_ZH = "app_tc_tc.html";
    public final static String HTM_TNC_ZH_CN = "app_tc_sc.html";
    public final static String ASSET_TNC_EN = "file:///android_asset/html/app_tc_en.html";
    public final static String ASSET_TNC_ZH = "file:///android_asset/html/app_tc_tc.html";
    public final static String ASSET_TNC_ZH_CN = "file:///android_asset/html/app_tc_sc.html";

    public final static String HTM_REWARDS_SCHEME_EN = "rewards_scheme_en.html";
    public final static String HTM_REWARDS_SCHEME_ZH = "rewards_scheme_tc.html";
    public final static String HTM_REWARDS_SCHEME_ZH_CN = "rewards_scheme_sc.html";
    /**
     * Built the same way as the terms pages above: the assets html prefix followed by the
     * HTM_REWARDS_SCHEME_ name of the same language.
     */
    public final static String ASSET_REWARDS_SCHEME_EN = "file:///android_asset/html/rewards_scheme_en.html";
    public final static String ASSET_REWARDS_SCHEME_ZH = "file:///android_asset/html/rewards_scheme_tc.html";
    public final static String ASSET_REWARDS_SCHEME_ZH_CN = "file:///android_asset/html/rewards_scheme_sc.html";

    /**
     * Capitalised words rather than uppercase, so a case-sensitive comparison has to match
     * "Diamond" or "General" exactly.
     */
    public final static String VALUE_DIAMOND = "Diamond";
    public final static String VALUE_GENERAL = "General";

    // date format begin
    public final static String DATE_FORMAT_SERVER_TIMESTAMP = "yyyyMMdd";
    /**
     * The same day that the eight-digit yyyyMMdd pattern above parses prints here as ten
     * characters: four year digits, a dot, two month digits, a dot and two day digits.
     */
    public final static String DATE_FORMAT_UI = "yyyy.MM.dd";
    /**
     * Same pattern as DATE_FORMAT_SERVER_TIMESTAMP and DATE_FORMAT_PICKUPDATE_API, so a string
     * formatted with any of the three parses with the others.
     */
    public final static String DATE_FORMAT_UNTIL = "yyyyMMdd";
    /**
     * Fourteen digits with HH as the 24-hour field from 00 to 23. The UI pattern below has no
     * seconds, so the last two digits are dropped on display.
     */
    public final static String DATE_FORMAT_LAST_UPDATE = "yyyyMMddHHmmss";
    public final static String DATE_FORMAT_LAST_UPDATE_UI = "yyyy.MM.dd HH:mm";
    /**
     * EEE gives the short weekday name and EEEE, used by the _CHI variant, the full name. The
     * words come from the Locale given to the formatter, not from this pattern.
     */
    public final static String DATE_FORMAT_UI_WEEKDAY = "yyyy.MM.dd (EEE)";
    public final static String DATE_FORMAT_UI_WEEKDAY_CHI = "yyyy.MM.dd (EEEE)";
    public final static String DATE_FORMAT_PICKUPDATE_API = "yyyyMMdd";
    // date format end

    public final static String KEY_POPUP_JSON = "popup json key";
    public final static String KEY_POPUP_TYPE = "popup type key";
    public final static String KEY_MSG_IS_KEEWEE = "KEY_MSG_IS_KEEWEE";
    public final static String KEY_MSG_MEM_PROGRAM = "message mem program";
    public final static String KEY_SHOW_SKIP_BTN = "KEY_SHOW_SKIP_BTN";
    public final static String KEY_SHOW_CLOSE_BTN = "KEY_SHOW_CLOSE_BTN";
    /**
     * The text "received message id key" differs from KEY_MSG_ID's "message id key", so the two
     * are separate keys despite the similar wording.
     */
    public final static String KEY_MSG_LIST_INDEX = "received message id key";

    /**
     * From here on most names carry a string equal to the field name, so a recorded value maps
     * straight back to the constant that produced it.
     */
    public final static String RECEIVED_STAMP = "RECEIVED_STAMP";
    public final static String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public final static String REF_NUMBER = "REF_NUMBER";
    public final static String LOGOUT = "LOGOUT";
    public final static String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public final static String REFRESH_MEMBER_INFO = "REFRESH_MEMBER_INFO";
    public final static String CALL_DINING = "CALL_DINING";
    public final static String CALL_SHOP = "CALL_SHOP";
    public final static String CALL_HOTLINE = "CALL_HOTLINE";
    public final static String SEARCH_DINNING = "SEARCH_DINNING";
    public final static String SELECT_CATEGORY = "SELECT_CATEGORY";
    public final static String SELECT_ZONE = "SELECT_ZONE";
    public final static String SEARCH_SHOPS = "SEARCH_SHOPS";
    public final static String LANGUAGE_SETTING = "LANGUAGE_SETTING";
    public final static String SUBMIT_ENQUIRY = "SUBMIT_ENQUIRY";
    public final static String SUBMIT_PROMO_CODE = "SUBMIT_PROMO_CODE";
    public final static String GO_TO_APP_UDPATE = "GO_TO_APP_UDPATE";
    public final static String CLICK_TREASURE_HUNT_BANNER = "CLICK_TREASURE_HUNT_BANNER";
    public final static String CLICK_TREASURE_HUNT_WEBSITE = "CLICK_TREASURE_HUNT_WEBSITE";
    public final static String CLICK_COLLECT_STAMP = "CLICK_COLLECT_STAMP";
    public final static String CLICK_STAMP_NOT_NOW_BUTTON = "CLICK_STAMP_NOT_NOW_BUTTON";
    public final static String COLLECT_STAMP_SUCCESS = "COLLECT_STAMP_SUCCESS";
    public final static String SUBMIT_REWARD_REDEEM = "SUBMIT_REWARD_REDEEM";
    public final static String SUBMIT_REWARD_RESERVE = "SUBMIT_REWARD_RESERVE";
    public final static String SUBMIT_PASSCODE_REDEEM_COUPON = "SUBMIT_PASSCODE_REDEEM_COUPON";
    public final static String WAKE_FROM_PUSH = "WAKE_FROM_PUSH";

    /**
     * Each of these three values also equals its field name.
     */
    public final static String SCAN_EGV = "SCAN_EGV";
    public final static String SUBMIT_BURN_EGV = "SUBMIT_BURN_EGV";
    public final static String CLICK_DONE_BURN_EGV = "CLICK_DONE_BURN_EGV";

    //config parameter value
    public final static String PARAM_LANGUAGE = "LANGUAGE";
    public final static String PARAM_APP_STATUS = "APP_STATUS";
    public final static String PARAM_LOGIN_STATUS = "LOGIN_STATUS";
    /**
     * Holds "KEYWORD", the same string as PARAM_REWARDLIST_KEYWORD, so a reader cannot tell the
     * two parameters apart by key.
     */
    public final static String PARAM_KEYWORD = "KEYWORD";

    /**
     * Its values are the VALUE_FROM_PAGE_ constants under the event parameter value group.
     */
    public final static String PARAM_FROM_PAGE = "FROM_PAGE";

    public final static String PARAM_COUPON_NAME = "COUPON_NAME";
    public final static String PARAM_GIFT_ID = "GIFT_ID";
    /**
     * Unlike PARAM_GIFT_ID, whose key is "GIFT_ID", this key keeps the PARAM_ prefix inside the
     * string. The key sent is the string, so renaming the field changes nothing but editing the
     * text does.
     */
    public final static String PARAM_GIFT_NAME = "PARAM_GIFT_NAME";
    public final static String PARAM_IS_SELECTED_MEMBER_PRIVILEGE = "IS_SELECTED_MEMBER_PRIVILEGE";
    public final static String PARAM_MEM_OFFER_ITEM = "MEM_OFFER_ITEM";
    public final static String PARAM_NAME = "NAME";
    public final static String PARAM_NEWS_NAME = "NEWS_NAME";
    public final static String PARAM_POPUP_ID = "POPUP_ID";
    public final static String PARAM_POPUP_TITLE = "POPUP_TITLE";
    /**
     * The key "PARAM_PRODMO_DETAIL_ID" differs from PARAM_PROMO_DETAIL_ID's "PROMO_DETAIL_ID", so
     * the two fields are separate keys.
     */
    public final static String PARAM_PRODMO_DETAIL_ID = "PARAM_PRODMO_DETAIL_ID";
    public final static String PARAM_RECEIVE = "RECEIVE";
    public final static String PARAM_REWARD_ID = "REWARD_ID";
    public final static String PARAM_REWARD_NAME = "REWARD_NAME";
    public final static String PARAM_SHOP_ID = "PARAM_SHOP_ID";
    public final static String PARAM_STAMP_CARD_ID = "STAMP_CARD_ID";
    public final static String PARAM_STAMP_ID = "STAMP_ID";
    public final static String PARAM_STAMP_NAME = "STAMP_NAME";
    public final static String PARAM_STEP = "STEP";
    public final static String PARAM_TIER = "TIER";
    public final static String PARAM_TOTAL_POINTS_REQUIRED = "TOTAL_POINTS_REQUIRED";
    public final static String PARAM_ZONE = "ZONE";
    public final static String PARAM_ZONE_ID = "ZONE_ID";

    /**
     * Same strings as PARAM_POPUP_ID and PARAM_POPUP_TITLE above, so either pair can be used where
     * the values are compared.
     */
    public final static String POPUP_ID = "POPUP_ID";
    public final static String POPUP_TITLE = "POPUP_TITLE";

    public final static String ELEMAP_CLICK = "ELEMAP_CLICK";
    public final static String ELEMAP_STORE_CANCEL = "ELEMAP_STORE_CANCEL";
    public final static String ELEMAP_STORE_CONFIRM = "ELEMAP_STORE_CONFIRM";

    //event parameter value
    public final static String VALUE_NOT_LOGIN = "User not logged in";
    /**
     * VALUE_ strings are used as values, not keys. Several contain spaces and mixed case, so they
     * have to be matched as whole, exact strings.
     */
    public final static String VALUE_LOGIN = "User logged in";
    public final static String VALUE_KEEWEE = "Keewee";
    public final static String VALUE_GCM = "Boardcast";
    /**
     * The value "IN_APP" does not repeat the field name, so a search for FOREGROUND in recorded
     * data will not find it.
     */
    public final static String VALUE_FOREGROUND = "IN_APP";
    public final static String VALUE_BACKGROUND = "BACKGROUND";
    /**
     * The combined filter is its own value, "Stamps and Points", not the two single values joined,
     * so code that tests for each single filter will not match it.
     */
    public final static String VALUE_REWARDLIST_FILTER_S = "Stamps";
    public final static String VALUE_REWARDLIST_FILTER_P = "Points";
    public final static String VALUE_REWARDLIST_FILTER_S_P = "Stamps and Points";
    /**
     * The four STEP values equal VALUE_STEP_STEP1 to VALUE_STEP_STEP4 below, so PARAM_FROM_PAGE
     * and PARAM_STEP can carry the same strings.
     */
    public final static String VALUE_FROM_PAGE_SETTING = "SETTING";
    public final static String VALUE_FROM_PAGE_MEMBERINFO = "MEMBERINFO";
    public final static String VALUE_FROM_PAGE_STEP1 = "STEP1";
    public final static String VALUE_FROM_PAGE_STEP2 = "STEP2";
    public final static String VALUE_FROM_PAGE_STEP3 = "STEP3";
    public final static String VALUE_FROM_PAGE_STEP4 = "STEP4";
    /**
     * These language codes (EN, HANT, HANS) are a separate set from the en, tc and sc file
     * suffixes, and no mapping between the two sets is kept here.
     */
    public final static String VALUE_EN = "EN";
    public final static String VALUE_HANT = "HANT";
    public final static String VALUE_HANS = "HANS";
    /**
     * ELECLUB and FOE are uppercase while NoLogin is mixed case, so each has to be compared with
     * its exact spelling.
     */
    public final static String VALUE_MEMBER_PROGRAM_ELECLUB = "ELECLUB";
    public final static String VALUE_MEMBER_PROGRAM_FOE = "FOE";
    public final static String VALUE_MEMBER_PROGRAM_NOLOGIN = "NoLogin";
    public final static String VALUE_PUSH_OFF = "Turn Push Noti Off";
    public final static String VALUE_PUSH_ON = "Turn Push Noti On";

    public final static String VALUE_STEP_STEP1 = "STEP1";
    public final static String VALUE_STEP_STEP2 = "STEP2";
    public final static String VALUE_STEP_STEP3 = "STEP3";
    public final static String VALUE_STEP_STEP4 = "STEP4";

    //view event value
    public final static String VIEW_EARN_TUTORIAL = "VIEW_EARN_TUTORIAL";
    public final static String VIEW_EARN_HISTORY = "VIEW_EARN_HISTORY";
    public final static String VIEW_EARN_HISTORY_DETAIL = "VIEW_EARN_HISTORY_DETAIL";
    public final static String VIEW_EARN_STEP_1 = "VIEW_EARN_STEP_1";
    public final static String VIEW_EARN_STEP_2 = "VIEW_EARN_STEP_2";
    public final static String VIEW_EARN_STEP_3 = "VIEW_EARN_STEP_3";
    public final static String VIEW_EARN_STEP_4 = "VIEW_EARN_STEP_4";
    public final static String VIEW_EARN_STEP_5 = "VIEW_EARN_STEP_5";
    public final static String SUBMIT_EARN = "SUBMIT_EARN";
    public final static String VIEW_NEWS_LIST = "VIEW_NEWS_LIST";
    public final static String VIEW_NEWS = "VIEW_NEWS";
    public final static String VIEW_REWARD_LIST = "VIEW_REWARD_LIST";
    public final static String VIEW_REWARD_DETAIL = "VIEW_REWARD_DETAIL";
    public final static String VIEW_REWARD_SELECT_PICKUP_DATE = "VIEW_REWARD_SELECT_PICKUP_DATE";
    public final static String VIEW_REWARD_RESERVE_SUCCESS = "VIEW_REWARD_RESERVE_SUCCESS";
    public final static String VIEW_REWARD_REDEEM_SUCCESS = "VIEW_REWARD_REDEEM_SUCCESS";

    public final static String VIEW_SUCCESS_BURN_EGV = "VIEW_SUCCESS_BURN_EGV";
    public final static String VIEW_LOADING_BURN_EGV = "VIEW_LOADING_BURN_EGV";
    public final static String VIEW_REWARD_HISTORY = "VIEW_REWARD_HISTORY";
    public final static String VIEW_REWARD_HISTORY_DETAIL = "VIEW_REWARD_HISTORY_DETAIL";
    public final static String VIEW_EVENT_LIST = "VIEW_EVENT_LIST";
    public final static String VIEW_FINISHED_EVENT_LIST = "VIEW_FINISHED_EVENT_LIST";
    public final static String VIEW_UPCOMING_EVENT_LIST = "VIEW_UPCOMING_EVENT_LIST";
    public final static String VIEW_EVENT_DETAILS = "VIEW_EVENT_DETAILS";
    public final static String VIEW_SHOP_DETAILS = "VIEW_SHOP_DETAILS";
    public final static String VIEW_SHOP_MAP = "VIEW_SHOP_MAP";
    public final static String VIEW_SETTING_PAGE = "VIEW_SETTING_PAGE";
    public final static String VIEW_ABOUT_US = "VIEW_ABOUT_US";
    public final static String VIEW_TERM_OF_USE = "VIEW_TERM_OF_USE";
    public final static String VIEW_PASSCODE_REDEEM_COUPON_SUCCESS = "VIEW_PASSCODE_REDEEM_COUPON_SUCCESS";

    public final static String VIEW_TUTORIAL = "VIEW_TUTORIAL";
    public final static String VIEW_NON_MEM_ABOUT_US = "VIEW_NON_MEM_ABOUT_US";
    public final static String VIEW_MESSAGE = "VIEW_MESSAGE";
    public final static String VIEW_INBOX = "VIEW_INBOX";
    public final static String VIEW_ELE_MEM_OFFER = "VIEW_ELE_MEM_OFFER";
    public final static String VIEW_ELE_MEM_OFFER_ITEM = "VIEW_ELE_MEM_OFFER_ITEM";
    public final static String VIEW_FOE_ACC_DETAIL = "VIEW_FOE_ACC_DETAIL";
    public final static String VIEW_FOE_PROM_DETAIL = "VIEW_FOE_PROM_DETAIL";
    public final static String VIEW_REWARD_COUPON = "VIEW_REWARD_COUPON";
    public final static String VIEW_REWARD_COUPON_DETAIL = "VIEW_REWARD_COUPON_DETAIL";
    public final static String VIEW_REWARD_COUPON_USED_SUCCESS = "VIEW_REWARD_COUPON_USED_SUCCESS";
    public final static String VIEW_REWARD_RESERVED = "VIEW_REWARD_RESERVED";
    public final static String VIEW_REWARD_RESERVED_DETAIL = "VIEW_REWARD_RESERVED_DETAIL";
    public final static String VIEW_POPUP_PROMO = "VIEW_POPUP_PROMO";
    public final static String VIEW_POPUP_PROMO_DETAIL = "VIEW_POPUP_PROMO_DETAIL";
    public final static String VIEW_KEEWEE_MESSAGE = "VIEW_KEEWEE_MESSAGE";
    public final static String KEEWEE_DETECTED = "KEEWEE_DETECTED";
    public final static String VIEW_STAMP_CARD_DETAIL = "VIEW_STAMP_CARD_DETAIL";
    public final static String VIEW_CONVERT_COUPON_SUCCESS= "VIEW_CONVERT_COUPON_SUCCESS";

    /* Event */
    public final static String CLICK_MY_EVENT_BUTTON = "CLICK_MY_EVENT_BUTTON";
    public final static String CLICK_CARPARK_TAB = "CLICK_CARPARK_TAB";
    public final static String CLICK_POINT_REG = "CLICK_POINT_REG";
    public final static String CLICK_FORGET_PASSWORD = "CLICK_FORGET_PASSWORD";
    public final static String CLICK_ELE_WHATS_NEW = "CLICK_ELE_WHATS_NEW";
    public final static String CLICK_EVENT_ENROLL_BUTTON = "CLICK_EVENT_ENROLL_BUTTON";
    public final static String CLICK_EVENT_SUBMIT_BUTTON = "CLICK_EVENT_SUBMIT_BUTTON";
    public final static String CLICK_EVENT_SUBMIT_CONFIRM_BUTTON = "CLICK_EVENT_SUBMIT_CONFIRM_BUTTON";
    public final static String CLICK_LOGIN = "CLICK_LOGIN";
    public final static String CLICK_EVENT_CANCEL_BUTTON = "CLICK_EVENT_CANCEL_BUTTON";
    public final static String CLICK_ADD_TO_CALENDAR_BUTTON = "CLICK_ADD_TO_CALENDAR_BUTTON";
    public final static String CLICK_EVENT_EMAIL = "CLICK_EVENT_EMAIL";
    public final static String CLICK_EVENT_WEBSITE = "CLICK_EVENT_WEBSITE";
    public final static String CLICK_EVENT_PHONE_CALL = "CLICK_EVENT_PHONE_CALL";
    public final static String CLICK_EVENT_SESSION = "CLICK_EVENT_SESSION";
    public final static String CLCIK_EVENT_CHECK_IN_BUTTON = "CLCIK_EVENT_CHECK_IN_BUTTON";

    public final static String PARAM_EVENT_ID = "EVENT_ID";
    public final static String PARAM_EVENT_NAME = "EVENT_NAME";
    /**
     * The key "RESULT" takes either the "SUCCESS" value or the "ERR_CODE_" value declared a few
     * lines below.
     */
    public final static String PARAM_EVENT_SUBMIT_RESULT = "RESULT";
    public final static String PARAM_CATEGORY = "CATEGORY";
    public final static String PARAM_EVENT_SESSION_ID = "EVENT_SESSION_ID";

    public final static String PARAM_VAL_EVENT_SUBMIT_RESULT_SUCCESS = "SUCCESS";
    public final static String PARAM_VAL_EVENT_SUBMIT_RESULT_ERR = "ERR_CODE_";

    /**
     * The four-letter string "NULL", not Java null. A field holding it is not detected by a null
     * check, only by equals against this constant.
     */
    public final static String VALUE_NULL = "NULL";
    public final static String PARAM_CAMPAIGN_NAME = "CAMPAIGN_NAME";

    /**
     * Weekday alone: EEEE gives the full name for the _CHI variant and EEE the short name, each in
     * the formatter's Locale.
     */
    public static final String DATE_FORMAT_UI_EVENT_SESSION_DAY_CHI = "EEEE";
    public static final String DATE_FORMAT_UI_EVENT_SESSION_DAY = "EEE";
    /**
     * d and M print without padding, so the day and month part is three to five characters long,
     * from 1/1 up to 31/12, before the bracketed weekday.
     */
    public static final String DATE_FORMAT_UI_EVENT_SESSION_WEEKDAY_CHI = "d/M (EEEE)";
    public static final String DATE_FORMAT_UI_EVENT_SESSION_WEEKDAY = "d/M (EEE)";
    /**
     * Session times are four digits in 24-hour form; "0930" parsed with this pattern and formatted
     * with the next prints "09:30", and "1830" prints "18:30".
     */
    public static final String DATE_FORMAT_DATA_EVENT_SESSION_TIME = "HHmm";
    public static final String DATE_FORMAT_UI_EVENT_SESSION_TIME = "HH:mm";

    public final static String PARAM_SHOP_NAME = "SHOP_NAME";

    public final static String CLICK_SHOPS_TAB = "CLICK_SHOPS_TAB";
    public final static String CLICK_DINNER_TAB = "CLICK_DINNER_TAB";
    public final static String CLICK_MEMBER_TAB = "CLICK_MEMBER_TAB";
    public final static String CLICK_MEMBER_OFFER_TAB = "CLICK_MEMBER_OFFER_TAB";
    public final static String CLICK_CONTACT_US_TAB = "CLICK_CONTACT_US_TAB";

    public final static String PARAM_PROMO_DETAIL_ID = "PROMO_DETAIL_ID";

    public final static String PARAM_REWARDLIST_KEYWORD = "KEYWORD";
    /**
     * The key "FILTER" takes one of the three VALUE_REWARDLIST_FILTER_ strings.
     */
    public final static String PARAM_REWARDLIST_FILTER = "FILTER";

    public final static String CLICK_OPEN_FILTER_PAGE = "CLICK_OPEN_FILTER_PAGE";
    public final static String CLICK_FILTER_CONFIRM = "CLICK_FILTER_CONFIRM";
    public final static String CLICK_PROMO_CODE = "CLICK_PROMO_CODE";
    public final static String CLICK_CONVERT_COUPON_BUTTON = "CLICK_CONVERT_COUPON_BUTTON";
    public final static String CLICK_HOME_USE_EGV = "CLICK_HOME_USE_EGV";
    public final static String CLICK_MYGIFTS_USE_EGV = "CLICK_MYGIFTS_USE_EGV";
    public final static String CLICK_REGISTER_FOE = "CLICK_REGISTER_FOE";
    public final static String CLICK_REWARD_MYGIFTS = "CLICK_REWARD_MYGIFTS";
    public final static String CLICK_REWARD_REDEMPT = "CLICK_REWARD_REDEMPT";

    public final static String CLICK_EARN_CONTINUE_DRAFT = "CLICK_EARN_CONTINUE_DRAFT";
    public final static String CLICK_EARN_EDIT_MODE_CLEAR = "CLICK_EARN_EDIT_MODE_CLEAR";
    public final static String CLICK_EARN_EDIT_MODE_DRAW = "CLICK_EARN_EDIT_MODE_DRAW";
    public final static String CLICK_EARN_EDIT_MODE_UNDO = "CLICK_EARN_EDIT_MODE_UNDO";
    public final static String CLICK_EARN_EDIT_MODE_ZOOM = "CLICK_EARN_EDIT_MODE_ZOOM";
    public final static String CLICK_EARN_HISTORY = "CLICK_EARN_HISTORY";
    public final static String CLICK_EARN_HISTORY_MORE = "CLICK_EARN_HISTORY_MORE";
    public final static String CLICK_EARN_SAVE_DRAFT = "CLICK_EARN_SAVE_DRAFT";

    public final static String PARAM_MESSAGE_ID = "MESSAGE_ID";
    public final static String PARAM_NEWS_ID = "NEWS_ID";
    public final static String PARAM_NUMBER_OF_PARTICIPANT = "NUMBER_OF_PARTICIPANT";
    public final static String PARAM_TYPE = "TYPE";
    /**
     * The key "PARAM_REF_NUMBER" differs from the REF_NUMBER constant's "REF_NUMBER", so the two
     * are separate strings.
     */
    public final static String PARAM_REF_NUMBER = "PARAM_REF_NUMBER";
    public final static String PARAM_MEMBER_PROGRAM = "MEMBER_PROGRAM";

    public final static String PARAM_GV_NAMES = "GV_NAMES";
    /**
     * Both amount keys keep the PARAM_ prefix inside the string, unlike PARAM_GV_NAMES, whose key
     * is "GV_NAMES".
     */
    public final static String PARAM_TOTAL_EGV_AMOUNT = "PARAM_TOTAL_EGV_AMOUNT";

    public final static String PARAM_TOTAL_EGV_USED_AMOUNT = "PARAM_TOTAL_EGV_USED_AMOUNT";

    public final static String USE_EGV_BY_PASSCODE = "USE_EGV_BY_PASSCODE";
    public final static String USE_EGV_BY_BIOMETRY = "USE_EGV_BY_BIOMETRY";
    public final static String SCAN_EGV_FAIL = "SCAN_EGV_FAIL";
    /**
     * Holds "SUBMIT_BURN_EGV", the same string as SUBMIT_BURN_EGV, so records made with either
     * field share one name and cannot be told apart by value.
     */
    public final static String SUBMIT_BURN_EGV_FAIL = "SUBMIT_BURN_EGV";
    public final static String SELECT_EGV_FAIL = "SELECT_EGV_FAIL";

    /**
     * Six data sets each get a pair of keys: an _ERR key and an _IS_NEED key, both named
     * KEY_<set>_DATA_UPDATE_<suffix> and each holding its own field name. The six sets are malls
     * reward, reward, news, event, shop and shop earn. A new set should add both keys of the pair.
     */
    public static final String KEY_MALLS_REWARD_DATA_UPDATE_ERR = "KEY_MALLS_REWARD_DATA_UPDATE_ERR";
    public static final String KEY_MALLS_REWARD_DATA_UPDATE_IS_NEED = "KEY_MALLS_REWARD_DATA_UPDATE_IS_NEED";
    public static final String KEY_REWARD_DATA_UPDATE_ERR = "KEY_REWARD_DATA_UPDATE_ERR";
    public static final String KEY_REWARD_DATA_UPDATE_IS_NEED = "KEY_REWARD_DATA_UPDATE_IS_NEED";
    public static final String KEY_NEWS_DATA_UPDATE_ERR = "KEY_NEWS_DATA_UPDATE_ERR";
    public static final String KEY_NEWS_DATA_UPDATE_IS_NEED = "KEY_NEWS_DATA_UPDATE_IS_NEED";
    public static final String KEY_EVENT_DATA_UPDATE_ERR = "KEY_EVENT_DATA_UPDATE_ERR";
    public static final String KEY_EVENT_DATA_UPDATE_IS_NEED = "KEY_EVENT_DATA_UPDATE_IS_NEED";
    public static final String KEY_SHOP_DATA_UPDATE_ERR = "KEY_SHOP_DATA_UPDATE_ERR";
    public static final String KEY_SHOP_DATA_UPDATE_IS_NEED = "KEY_SHOP_DATA_UPDATE_IS_NEED";
    public static final String KEY_SHOP_EARN_DATA_UPDATE_ERR = "KEY_SHOP_EARN_DATA_UPDATE_ERR";
    public static final String KEY_SHOP_EARN_DATA_UPDATE_IS_NEED = "KEY_SHOP_EARN_DATA_UPDATE_IS_NEED";
    
    /**
     * These three keys also hold their own field names, which keeps them distinct from every other
     * key in this class.
     */
    public final static String KEY_EVOUCHER_SILENT_PUSH_RESPONSE_TOTALAMOUNT = "KEY_EVOUCHER_SILENT_PUSH_RESPONSE_TOTALAMOUNT";
    public final static String KEY_EVOUCHER_SILENT_PUSH_RESPONSE_REFERENCENO = "KEY_EVOUCHER_SILENT_PUSH_RESPONSE_REFERENCENO";
    public final static String KEY_COUPON_PROMOTION_REDEMPTION_ID = "KEY_COUPON_PROMOTION_REDEMPTION_ID";

}
