/*
 * Reads and writes app settings through Android SharedPreferences, mostly in one private file
 * named by SETTING_PREFERENCE, with earn-receipt data kept in a second file that can be cleared on
 * its own. Setters on the settings file open a fresh editor and commit it synchronously, while the
 * receipt setters use apply. Getters pass a default, so a key never written yields an unset
 * constant, an empty string, false or null. Member JSON and the three keys are stored as comma
 * separated character codes through convertToAscii and convertFromAscii, and the receipt bundle is
 * stored as Gson JSON. getSPKey chooses an ELE or FOE variant of the message, member timestamp and
 * popup-id keys from the member program, and setPopupId with checkPopIdExitsInStr maintain the
 * popup ids as one comma separated string.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetec.elementsent.model.ReceiptBundle;

import java.util.Set;

/** Helper class for managing user preferences.
 *
 */
public class PreferenceUtil2 {
    /**
     * Stored language codes. getLanguage4RegDevice and isEng compare against EN, HANT and HANS
     * only, and LANGUAGE_UNSET is the default when nothing was saved.
     */
    public static final String LANGUAGE_HANT = "zh_hk";
    public static final String LANGUAGE_HANS = "zh_cn";
    public static final String LANGUAGE_EN = "en_us";
    public static final String LANGUAGE_TW = "zh_tw";
    public static final String LANGUAGE_UNSET = "";
    /**
     * Shorter codes that getLanguage4RegDevice returns in place of the stored ones.
     */
    public static final String LANGUAGE_HANT_REG_DEV = "hant";
    public static final String LANGUAGE_HANS_REG_DEV = "hans";
    public static final String LANGUAGE_EN_REG_DEV = "en";

    private static String LANGUAGE = "language";
    private static String TNC = "tnc";
    private static String TNC_AGREED_VERSION = "tnc_agreed_ver";
    private static String PUSH = "push";
    public static String RESET_MEMBER_PASSCODE = "reset_member_passcode";

    private static String KEEWEE_MESSAGE = "keewee_message";

    /**
     * The TNC, PUSH and KEEWEE groups share one encoding: -1 until a choice is saved, then 1 for
     * agreed or 0 for refused. Their getters return -1 when the key is missing.
     */
    public static final int TNC_NUSET = -1;
    public static final int TNC_AGREED = 1;
    public static final int TNC_REFUSED = 0;

    public static final int PUSH_NUSET = -1;
    public static final int PUSH_AGREED = 1;
    public static final int PUSH_REFUSED = 0;

    public static final int KEEWEE_NUSET = -1;
    public static final int KEEWEE_AGREED = 1;
    public static final int KEEWEE_REFUSED = 0;

    /**
     * Name of the main preference file, opened by getSharedPreference(Context) and
     * getSharedPreferenceEditor.
     */
    private static final String SETTING_PREFERENCE = "setting_preference";
    private static final String TMP_KEEWEE_MESSAGE_JSON = "tmp_keewee_message_json";
    private static final String LAST_REGISTER_DEViCE = "last_register_device";
    private static final String LAST_VERSION_JSON = "last_version_json";
    private static final String MEMBER_JSON = "member_json";
    private static final String MEMBER_PROGRAM_2 = "member_program";
    private static final String NEWS_UPDATE_DATE = "news_update_date";
    private static final String NEWS_READ_IDS = "news_read_ids";
    private static final String KEEWEE_COUPON_SECTION_ID = "keewee_coupon_section_id";
    private static final String SHOP_UPDATE_DATE = "shop_update_date";
    private static final String MESSAGE_UPDATE_DATE = "message_update_date";
    private static final String MESSAGE_TIMESTAMP = "message_timestamp";
    private static final String MESSAGE_MEMBER_TIMESTAMP = "message_member_timestamp";
    /**
     * FOE variant of MESSAGE_MEMBER_TIMESTAMP. getSPKey chooses between the two, and
     * setAllMessageMemberTimestamp writes both.
     */
    private static final String MESSAGE_MEMBER_TIMESTAMP_FOE = "message_member_timestamp_FOE";
    private static final String MESSAGE_NEED_UPDATE = "message_need_update";
    private static final String FIRST_LOGIN_TUT_SHOWN = "first_login_tut_shown";
    private static final String FIRST_NON_MEMBER_TUT_SHOWN = "first_non_member_tut_shown";
    private static final String SHOP_EARN_UPDATE_DATE = "shop_earn_update_date";
    private static final String REWARD_UPDATE_DATE = "reward_update_date";
    private static final String MALLS_REWARD_UPDATE_DATE = "malls_reward_update_date";
    private static final String EVENT_UPDATE_DATE = "event_update_date";
    private static final String UUID_UPDATE_DATE = "uuid_update_date";
    private static final String IS_EARN_TUTORIAL_READ = "IS_EARN_TUTORIAL_READ";
    private static final String EMAIL = "email";
    private static final String MESSAGE_JSON = "message_json";
    private static final String MESSAGE_JSON_FOE = "message_json_FOE";
    /**
     * Keys for the three values written by setKeys, each saved as comma separated character codes.
     */
    private static final String KEY_A = "key_a";
    private static final String KEY_B = "key_b";
    private static final String KEY_C = "key_c";

    private static final String EARN_SNAP_STATE = "EARN_SNAP_STATE";
    private static final String MALLS_INFO = "MALLS_INFO";
    private static final String EARN_DETAIL_STATE = "EARN_DETAIL_STATE";
    private static final String EVENT_SESSION_CAL_ID_MAP = "EVENT_SESSION_CAL_ID_MAP";

    /**
     * Values written by setLastRegisterDeviceResult. REGISTER_FAIL is also the default when
     * nothing was saved.
     */
    public static final int REGISTER_FAIL = 0;
    public static final int REGISTER_SUCCESS = 1;

    /**
     * Public key in the settings file, read by getHanldeUpgradedToVersion2 and set to true by
     * setHasUpgradedToVersion2.
     */
    public static final String hasUpgradedToVersion2 = "hasUpgradedToVersion2";

    /**
     * Name of the separate preference file for earn-receipt data, so clearEarnReceiptPreference
     * can wipe it without touching the settings file.
     */
    private static final String RECEIPT_PREFERENCES = "RECEIPT_PREFERENCES";
    private static final String RECEIPT_PREFERENCES_SAVE_STEP3 = "RECEIPT_PREFERENCES_SAVE_STEP3";
    private static final String RECEIPT_PREFERENCES_SHOP_ID = "RECEIPT_PREFERENCES_SHOP_ID";
    private static final String RECEIPT_PREFERENCES_SHOP_NAME = "RECEIPT_PREFERENCES_SHOP_NAME";
    private static final String RECEIPT_PREFERENCES_DATE = "RECEIPT_PREFERENCES_DATE";
    private static final String RECEIPT_PREFERENCES_AMOUNT = "RECEIPT_PREFERENCES_AMOUNT";
    private static final String RECEIPT_BUNDLE_JSON = "RECEIPT_BUNDLE_JSON";
    /**
     * Holds one string that setSmartParkTutShown overwrites and isSmartParkTutShown searches.
     */
    private static String SMART_PARK_TUT_SHOWN = "smart_park_tut_shown";
    private static String EGV_FACE_ID_AUTH = "egv_face_id_auth";

    public static String getLanguage(Context context){
        // Passing null to setLanguage removes the key, because putString with null acts as remove,
        // so this call also falls back to LANGUAGE_UNSET in that case.
        return getSharedPreference(context).getString(LANGUAGE, LANGUAGE_UNSET);
    }

    /**
     * Maps the stored language to the value sent when registering the device: "en", "hant" or
     * "hans". LANGUAGE_TW, the unset value and anything else give null.
     */
    public static String getLanguage4RegDevice(Context context){
        // getLanguage falls back to a non-null default, so calling equals on its result does not
        // throw when nothing was saved.
        String language = getLanguage(context);
        if(language.equals(LANGUAGE_EN)){
            return LANGUAGE_EN_REG_DEV;
        } else if(language.equals(LANGUAGE_HANT)){
            return LANGUAGE_HANT_REG_DEV;
        } else if(language.equals(LANGUAGE_HANS)){
            return LANGUAGE_HANS_REG_DEV;
        } else {
            return null;
        }
    }

    public static boolean isEng(Context context){
        // The constant is placed first in the comparison, so the check is false rather than an
        // error for any stored value.
        return LANGUAGE_EN.equals(getLanguage(context));
    }

    public static void setLanguage(Context context, String language){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(LANGUAGE, language);
        // commit writes to disk before returning; its boolean result is ignored.
        editor.commit();
    }

    /**
     * @return TNC_NUSET (-1) TNC_AGREED(1) TNC_REFUSED(0)
     */
    public static int getTncStatus(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // Raw stored value, which is TNC_NUSET when nothing was ever saved.
        int status = sp.getInt(TNC, TNC_NUSET);
        if(status == TNC_AGREED){
            String agreedVersionName = sp.getString(TNC_AGREED_VERSION, null);
            // With no stored version the agreement stands as saved.
            if(agreedVersionName != null){
                // An agreement made under a different app version counts as unset.
                try {
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            context.getPackageName(), 0);
                    String currentVersionName = info.versionName;
                    // For example, an agreement recorded under version name "2.3" reads as
                    // TNC_NUSET once the installed version name is "2.4", so the user is asked
                    // again.
                    if(!agreedVersionName.equals(currentVersionName)){
                        return TNC_NUSET;
                    }
                } catch (PackageManager.NameNotFoundException e){
                    // If the package info cannot be read, the stored status is returned unchanged.
                    Logger.Rlog().e("getTncStatus current app version not found");
                }
            }
        }
        return status;
    }

    public static void setTncStatus(Context context, int status){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putInt(TNC, status);
        // Only an agreement records the app version. Refusing or resetting leaves any earlier
        // version string in place, but getTncStatus reads it only while the status is TNC_AGREED.
        if(status == TNC_AGREED){
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                editor.putString(TNC_AGREED_VERSION, info.versionName);
            }catch (PackageManager.NameNotFoundException e){
                // The status is still committed, and the version entry keeps its previous value.
                // If there was none, getTncStatus accepts this agreement under any app version.
                Logger.Rlog().e("setTncStatus TNC_AGREED cannot not find app version");
            }
        }
        editor.commit();
    }

    /**
     * @return PUSH_NUSET (-1) PUSH_AGREED(1) PUSH_REFUSED(0)
     */
    public static int getPushStatus(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getInt(PUSH, PUSH_NUSET);
    }

    public static void setPushStatus(Context context, int status){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putInt(PUSH, status);
        editor.commit();
    }

    public static int getKeeweeStatus(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getInt(KEEWEE_MESSAGE, KEEWEE_NUSET);
    }

    public static void setKeeweeStatus(Context context, int status){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putInt(KEEWEE_MESSAGE, status);
        editor.commit();
    }

    public static int getLastRegisterDeviceResult(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // Returns REGISTER_FAIL when no registration result was ever saved.
        return sp.getInt(LAST_REGISTER_DEViCE, REGISTER_FAIL);
    }

    public static void setLastRegisterDeviceResult(Context context, int status){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putInt(LAST_REGISTER_DEViCE, status);
        editor.commit();
    }

    public static boolean isLastRegisterDeviceSuccess(Context context){
        // Any stored value other than REGISTER_SUCCESS counts as a failure, and that includes the
        // default.
        return getLastRegisterDeviceResult(context) == REGISTER_SUCCESS;
    }

    public static String getLastVersionJson(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(LAST_VERSION_JSON, "");
    }
    public static void setLastVersionJson(Context context, String jsonString){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(LAST_VERSION_JSON, jsonString);
        editor.commit();
    }

    public static String getMemberJson(Context context){
        SharedPreferences sp = getSharedPreference(context);
        String memProgram = sp.getString(MEMBER_JSON, "");
        // The JSON is stored as character codes, so it is decoded here. A stored value that is not
        // a list of integers is returned as it is.
        return convertFromAscii(memProgram);
    }

    public static void setMemberJson(Context context, String jsonString){
        Editor editor = getSharedPreferenceEditor(context);
        // Encodes each character as its numeric code, so "{}" is stored as "123,125".
        editor.putString(MEMBER_JSON, convertToAscii(jsonString));
        editor.commit();
    }

    public static MemberManager.MEMBER_PROGRAM getMemberProgram(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // When nothing is stored, the string "non member" is passed to
        // MemberManager.getMemberProgram to produce the program.
        String memProgram = sp.getString(MEMBER_PROGRAM_2, "non member");
        return MemberManager.getMemberProgram(memProgram);
    }

    public static void setMemberProgram(Context context, MemberManager.MEMBER_PROGRAM memberProgram){
        Editor editor = getSharedPreferenceEditor(context);
        // The enum is saved as the string from MemberManager.convertToMemProgramStr, and
        // getMemberProgram turns it back into the enum.
        editor.putString(MEMBER_PROGRAM_2, MemberManager.convertToMemProgramStr(memberProgram));
        editor.commit();
    }

    public static String getNewsDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(NEWS_UPDATE_DATE, "");
    }
    public static void setNewsDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(NEWS_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getNewsReadIds(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // The default is null rather than an empty string, so callers must handle null when no ids
        // were saved.
        return sp.getString(NEWS_READ_IDS, null);
    }

    public static void setNewsReadIds(Context context, String newsReadIds){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(NEWS_READ_IDS, newsReadIds);
        editor.commit();
    }

    public static Set<String> getKeeweeCouponSessionIdList(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // Returns null rather than an empty set when nothing was stored.
        return sp.getStringSet(KEEWEE_COUPON_SECTION_ID, null);
    }

    public static void setKeeweeCouponSessionIdList(Context context, Set<String> couponIdSet){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putStringSet(KEEWEE_COUPON_SECTION_ID, couponIdSet);
        editor.commit();
    }

    public static String getShopDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(SHOP_UPDATE_DATE, "");
    }
    public static void setShopDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(SHOP_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getMessageDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(MESSAGE_UPDATE_DATE, "");
    }
    public static void setMessageDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(MESSAGE_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getShopEarnDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(SHOP_EARN_UPDATE_DATE, "");
    }
    public static void setShopEarnDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(SHOP_EARN_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getRewardDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(REWARD_UPDATE_DATE, "");
    }
    public static void setRewardDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(REWARD_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getEventDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(EVENT_UPDATE_DATE, "");
    }

    public static void setEventDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(EVENT_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getMallsRewardDBUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(MALLS_REWARD_UPDATE_DATE, "");
    }

    public static void setMallsRewardDBUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(MALLS_REWARD_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static String getUuidUpdateDate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(UUID_UPDATE_DATE, "");
    }
    public static void setUuidUpdateDate(Context context, String updateDate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(UUID_UPDATE_DATE, updateDate);
        editor.commit();
    }

    public static boolean isMessageDBNeedUpdate(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getBoolean(MESSAGE_NEED_UPDATE, false);
    }

    public static void setMessageDBNeedUpdate(Context context, boolean needUpdate){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(MESSAGE_NEED_UPDATE, needUpdate);
        editor.commit();
    }

    public static boolean isFirstLoginTutorialShown(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getBoolean(FIRST_LOGIN_TUT_SHOWN, false);
    }
    public static void setFirstLoginTutorialShown(Context context, boolean show){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(FIRST_LOGIN_TUT_SHOWN, show);
        editor.commit();
    }

    public static boolean isFirstNonMemberTutorialShown(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getBoolean(FIRST_NON_MEMBER_TUT_SHOWN, false);
    }
    public static void setFirstNonMemberTutorialShown(Context context, boolean show){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(FIRST_NON_MEMBER_TUT_SHOWN, show);
        editor.commit();
    }

    /**
     * Stores the shined ids for which the smart park tutorial was shown.
     */
    public static void setSmartParkTutShown(Context context, String shinedID){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(SMART_PARK_TUT_SHOWN, shinedID);
        editor.commit();
    }

    public static boolean isSmartParkTutShown(Context context, String shinedID){
        SharedPreferences sp = getSharedPreference(context);
        String smartParkSIDs = sp.getString(SMART_PARK_TUT_SHOWN, "");
        // True when shinedID occurs anywhere in the stored text. With nothing stored, any
        // non-empty id gives false.
        return smartParkSIDs.contains(shinedID);
    }

    public static boolean isTncAgreed(Context context){
        // Goes through getTncStatus, so an agreement made under another app version gives false
        // here.
        return TNC_AGREED == getTncStatus(context);
    }

    public static boolean isTncSet(Context context){
        // An agreement made under another app version also counts as not set, so this and
        // isTncAgreed agree on that case.
        return TNC_NUSET != getTncStatus(context);
    }

    public static boolean isPushAccept(Context context){
        return PUSH_AGREED == getPushStatus(context);
    }

    public static boolean isPushSet(Context context){
        return PUSH_NUSET != getPushStatus(context);
    }

    public static boolean isKeeweeAccept(Context context){
        return KEEWEE_AGREED == getKeeweeStatus(context);
    }

    public static boolean isKeeweeSet(Context context){
        return KEEWEE_NUSET != getKeeweeStatus(context);
    }

    public static boolean isShopNeedUpdate(Context context, String lastUpdateDate){
        String localUpdateDate = getShopDBUpdateDate(context);
        // An empty local date means the shop data was never fetched, so an update is always
        // needed.
        if(TextUtils.isEmpty(localUpdateDate)){
            return true;
        }
        // An update is needed whenever the dates differ in any way. For example, local "A" against
        // server "A" gives false, and a null lastUpdateDate gives true.
        return !localUpdateDate.equals(lastUpdateDate);
    }

    public static boolean isMessageNeedUpdate(Context context, String lastUpdateDate){
        String localUpdateDate = getMessageDBUpdateDate(context);
        // Same rule as isShopNeedUpdate, applied to the message date.
        if(TextUtils.isEmpty(localUpdateDate)){
            return true;
        }
        return !localUpdateDate.equals(lastUpdateDate);
    }

    public static boolean isEarnTutorialRead(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getBoolean(IS_EARN_TUTORIAL_READ, false);
    }
    public static void setEarnTutorialRead(Context context){
        // There is only a setter to true and a separate clear method, so the flag is never toggled
        // from a parameter.
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(IS_EARN_TUTORIAL_READ, true);
        editor.commit();
    }
    public static void clearEarnTutorialRead(Context context){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(IS_EARN_TUTORIAL_READ, false);
        editor.commit();
    }

    public static void setEmail(Context context, String phoneNo){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(EMAIL, phoneNo);
        editor.commit();
    }
    public static String getEmail(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(EMAIL, "");
    }

    public static String getMessageJson(Context context, MemberManager.MEMBER_PROGRAM memProgram){
        SharedPreferences sp = getSharedPreference(context);
        // getSPKey maps MESSAGE_JSON to the FOE or ELE key for memProgram, or for the current
        // program when memProgram is null.
        return sp.getString(getSPKey(context, MESSAGE_JSON, memProgram), "");
    }

    public static void setMessageJson(Context context, String jsonString, MemberManager.MEMBER_PROGRAM memProgram){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(getSPKey(context, MESSAGE_JSON, memProgram), jsonString);
        // The log resolves the key a second time and shows the current program in place of a null
        // memProgram.
        Logger.Rlog().d(" readStoredMsg setMessageJson for memProgram(" + (memProgram==null?MemberManager.getCurrentMemProgram((context)):memProgram) + "): SPKey:" + getSPKey(context, MESSAGE_JSON, memProgram) + " json:" + jsonString);
        editor.commit();
    }

    public static String getTmpKeeweeMessageJson(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(TMP_KEEWEE_MESSAGE_JSON, "");
    }

    public static void setTmpKeeweeMessageJson(Context context, String jsonStr){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(TMP_KEEWEE_MESSAGE_JSON, jsonStr);
        editor.commit();
    }

    public static String getMessageTimestamp(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // The default here is the same string that setAllMessageMemberTimestampClearMsg writes.
        return sp.getString(MESSAGE_TIMESTAMP, "11111111111111");
    }

    public static void setMessageTimestamp(Context context, String jsonString){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(MESSAGE_TIMESTAMP, jsonString);

        editor.commit();
    }

    /*
     * Return stored message member timestamp for the current member program.
     */
    public static String getMessageMemberTimestamp(Context context){
        // Passing null makes getSPKey use the current member program from MemberManager.
        return getMessageMemberTimestamp(context, null);
    }

    public static String getMessageMemberTimestamp(Context context, MemberManager.MEMBER_PROGRAM memberProgram){
        SharedPreferences sp = getSharedPreference(context);
        // The default differs from the string that setAllMessageMemberTimestampClearMsg writes, so
        // a key never written and a cleared key read back differently.
        return sp.getString(getSPKey(context, MESSAGE_MEMBER_TIMESTAMP, memberProgram), "00000000000000");
    }

    public static void setMessageMemberTimestamp(Context context, String messageTimestamp){
        setMessageMemberTimestamp(context, messageTimestamp, null);
    }

    public static void setMessageMemberTimestamp(Context context, String messageTimestamp, MemberManager.MEMBER_PROGRAM memberProgram){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(getSPKey(context, MESSAGE_MEMBER_TIMESTAMP, memberProgram), messageTimestamp);
        editor.commit();
    }

    public static void setAllMessageMemberTimestampClearMsg(Context context){
        // Writes the same value to the ELE and the FOE timestamp keys, whatever the current
        // program is.
        setAllMessageMemberTimestamp(context, "11111111111111");
    }

    private static void setAllMessageMemberTimestamp(Context context, String timestamp){
        Editor editor = getSharedPreferenceEditor(context);
        // Both variants are written directly rather than through getSPKey, so the change does not
        // depend on the current member program, and both go out in one commit.
        editor.putString(MESSAGE_MEMBER_TIMESTAMP, timestamp);
        editor.putString(MESSAGE_MEMBER_TIMESTAMP_FOE, timestamp);
        editor.commit();
    }

    public static Boolean getHanldeUpgradedToVersion2(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // Boxed as Boolean but never null, because the default is false.
        return sp.getBoolean(hasUpgradedToVersion2, false);
    }

    public static void setHasUpgradedToVersion2(Context context){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(hasUpgradedToVersion2, true);
        editor.commit();
    }

    /**
     * Earn receipt data is kept in its own preference file.
     **/
    public static boolean isEarnReceiptPreferenceEmpty(Context context) {
        SharedPreferences sp = getSharedPreference(context, RECEIPT_PREFERENCES);
        // True only when the receipt file holds no keys at all, so one saved value of any type
        // makes it non-empty.
        return sp.getAll().isEmpty();
    }

    public static void clearEarnReceiptPreference(Context context) {
        SharedPreferences sp = getSharedPreference(context, RECEIPT_PREFERENCES);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process already see the cleared file.
        editor.apply();
    }

    public static void setEarnReceiptSaveInStep3(Context context, boolean isSaveInStep3) {
        SharedPreferences sp = getSharedPreference(context, RECEIPT_PREFERENCES);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(RECEIPT_PREFERENCES_SAVE_STEP3, isSaveInStep3);
        editor.apply();
    }

    public static boolean isEarnReceiptSaveInStep3(Context context) {
        SharedPreferences sp = getSharedPreference(context, RECEIPT_PREFERENCES);
        return sp.getBoolean(RECEIPT_PREFERENCES_SAVE_STEP3, false);
    }

    public static void setReceiptBundle(Context context, ReceiptBundle receiptBundle) {
        Gson gson = new Gson();
        // Gson serializes the bundle's fields to JSON, and getReceiptBundle reverses this.
        String receiptBundleJson = gson.toJson(receiptBundle);
        SharedPreferences sp = getSharedPreference(context, RECEIPT_PREFERENCES);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(RECEIPT_BUNDLE_JSON, receiptBundleJson);
        editor.apply();
    }

    public static ReceiptBundle getReceiptBundle(Context context) {
        SharedPreferences sp = getSharedPreference(context, RECEIPT_PREFERENCES);
        // With nothing stored, the empty string is parsed, and Gson returns null for empty input,
        // so callers can receive null.
        String receiptBundleJson = sp.getString(RECEIPT_BUNDLE_JSON, "");
        ReceiptBundle receiptBundle = null;
        Gson gson = new Gson();
        try {
            receiptBundle = gson.fromJson(receiptBundleJson, ReceiptBundle.class);
        } catch (Exception e) {
            // JSON that cannot be parsed into a ReceiptBundle is replaced by a fresh instance
            // instead of an exception.
            receiptBundle = new ReceiptBundle();
        }
        return receiptBundle;
    }

    public static String getEarnSnapState(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(EARN_SNAP_STATE, "");
    }
    public static void setEarnSnapState(Context context, String state){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(EARN_SNAP_STATE, state);
        editor.commit();
    }

    public static String getMallsInfo(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(MALLS_INFO, "");
    }

    public static void setMallsInfo(Context context, String info){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(MALLS_INFO, info);
        editor.commit();
    }

    public static String getEventSessionCalIdMap(Context context){
        SharedPreferences sp = getSharedPreference(context);
        return sp.getString(EVENT_SESSION_CAL_ID_MAP, "");
    }
    public static void setEventSessionCalIdMap(Context context, String state){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(EVENT_SESSION_CAL_ID_MAP, state);
        editor.commit();
    }

    private static String POPUP_IDS_ELE = "POPUP_IDS_ELE";
    private static String POPUP_IDS_FOE = "POPUP_IDS_FOE";

    public static boolean isPopupIdExist(Context context, String popupId){
        // Checks the list of the current member program. checkPopIdExitsInStr returns null only
        // when the id is absent. A list holding just this id yields an empty remainder, which is
        // non-null, so it still counts as present. For example, "7" in "7,3" gives true and "4"
        // gives false.
        String popupIds = getPopupIdList(context, getSPKey(context, POPUP_IDS_ELE, null));
        return checkPopIdExitsInStr(popupIds, popupId) != null;
    }

    // Maps a base key to its ELE or FOE variant depending on the member program.
    private static String getSPKey(Context context, String key, MemberManager.MEMBER_PROGRAM memberProgram){
        // A null program means the current program from MemberManager.
        if(memberProgram == null)
            memberProgram = MemberManager.getCurrentMemProgram(context);

        boolean forFOE = (memberProgram == MemberManager.MEMBER_PROGRAM.FOE)? true: false;
        // Only the POPUP_IDS, MESSAGE_MEMBER_TIMESTAMP and MESSAGE_JSON pairs are remapped, and
        // any other key is returned unchanged. Either name of a pair works as input. For example,
        // MESSAGE_JSON_FOE under an ELE program returns MESSAGE_JSON.
        if(!key.equals(POPUP_IDS_ELE) && !key.equals(POPUP_IDS_FOE)){
            if(!key.equals(MESSAGE_MEMBER_TIMESTAMP) && !key.equals(MESSAGE_MEMBER_TIMESTAMP_FOE)){
                if(!key.equals(MESSAGE_JSON) && !key.equals(MESSAGE_JSON_FOE)){
                    return  key;
                }
                else{
                    key = forFOE? MESSAGE_JSON_FOE: MESSAGE_JSON;
                }
            }
            else{
                key = forFOE? MESSAGE_MEMBER_TIMESTAMP_FOE: MESSAGE_MEMBER_TIMESTAMP;
            }
        }
        else{
            key = forFOE? POPUP_IDS_FOE: POPUP_IDS_ELE;
        }

        return key;
    }

    private static String getPopupIdList(Context context, String spKey){
        SharedPreferences sp = getSharedPreference(context);
        // The default is an empty string, so callers such as checkPopIdExitsInStr always receive a
        // non-null list.
        String popupId = sp.getString(spKey, "");
        return popupId;
    }

    public static void setPopupId(Context context, String popupId, boolean remove){
        // Ids are trimmed first, so " 5 " and "5" are stored and matched as the same entry.
        if(popupId != null)
            popupId = popupId.trim();
        if(TextUtils.isEmpty(popupId)){
            Logger.Rlog().e("setPopupId fail popupId is NULL or EMPTY");
            return;
        }
        // Reads and writes the list for the current member program only.
        String spKey = getSPKey(context, POPUP_IDS_ELE, null);
        String existingList = getPopupIdList(context, spKey);
        // Removing from an empty list does nothing. Adding to an empty list falls through and
        // stores the id on its own.
        if(TextUtils.isEmpty(existingList)){
            if(remove)
                return;
        }
        else {
            if(remove){
                // popupId now holds the remaining list, for example "9,2" after removing "5" from
                // "9,5,2". Null means the id was not in the list, so nothing is written.
                popupId = checkPopIdExitsInStr(existingList, popupId);
                if (popupId == null)
                    return;
            }
            else{
                // New ids are prepended without a duplicate check, so adding "4" to "9,2" gives
                // "4,9,2", and adding "9" gives "9,9,2".
                popupId = popupId + "," + existingList;
            }
        }
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(spKey, popupId);
        editor.commit();
    }

    public static void clearAllPopupIds(Context context){
        Editor editor = getSharedPreferenceEditor(context);
        // putString with null acts as remove, so both program lists are cleared in one commit
        // whatever the current program is.
        editor.putString(POPUP_IDS_FOE, null);
        editor.putString(POPUP_IDS_ELE, null);
        editor.commit();
    }

    /**
     * Returns the comma separated list without the given id, or null if the id is not in it.
     */
    private static String checkPopIdExitsInStr(String popupIds, String popupId){
        // Matches whole comma separated entries only, so "5" does not match inside "15". popupIds
        // must not be null.
        String newPopupIds = "";
        if(popupIds.equals(popupId)){
            // the id is the only entry, so the remaining list is empty
        }
        else if(popupIds.startsWith(popupId + ",")){
            // The id is the first entry, for example removing "3" from "3,5,8" leaves "5,8".
            newPopupIds = popupIds.substring((popupId + ",").length());
        }
        else if(popupIds.endsWith("," + popupId)){
            // The id is the last entry, for example removing "8" from "3,5,8" leaves "3,5".
            newPopupIds = popupIds.substring(0, popupIds.length() - ("," + popupId).length());
        }
        else if(popupIds.contains("," + popupId + ",")){
            // The id is in the middle. replace removes every middle occurrence, for example
            // removing "5" from "3,5,8" leaves "3,8".
            newPopupIds = popupIds.replace("," + popupId + ",", ",");
        }
        else{
            // No entry equals the id.
            return null;
        }

        return newPopupIds;
    }
    /**
     * Store app keys in preference, encoded as comma separated character codes.
     * @param a keyA
     * @param b keyB
     * @param c keyC
     */
    public static void setKeys(Context context, String a, String b, String c){
        // All three keys go into one editor and are saved by a single commit.
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(KEY_A, convertToAscii(a));
        editor.putString(KEY_B, convertToAscii(b));
        editor.putString(KEY_C, convertToAscii(c));
        editor.commit();
    }

    public static String getKeyA(Context context){
        SharedPreferences sp = getSharedPreference(context);
        String key = sp.getString(KEY_A, "");
        // An empty stored value decodes to an empty string.
        return convertFromAscii(key);
    }

    public static String getKeyB(Context context){
        SharedPreferences sp = getSharedPreference(context);
        String key = sp.getString(KEY_B, "");
        return convertFromAscii(key);
    }

    public static String getKeyC(Context context){
        SharedPreferences sp = getSharedPreference(context);
        String key = sp.getString(KEY_C, "");
        return convertFromAscii(key);
    }

    private static SharedPreferences getSharedPreference(Context context, String id){
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(id, 0);
    }


    private static SharedPreferences getSharedPreference(Context context){
        return context.getSharedPreferences(SETTING_PREFERENCE,0);
    }

    private static Editor getSharedPreferenceEditor(Context context){
        // Each call returns a new editor, so every setter commits only the changes it put there
        // itself.
        return context.getSharedPreferences(SETTING_PREFERENCE,0).edit();
    }


    /**
     * use to convert string to ascii value with separator ,
     */
    public static String convertToAscii(String str){
        try {
            // Null or empty input gives an empty string.
            if(TextUtils.isEmpty(str))
                return "";
            char[] chars = str.toCharArray();
            // len is the index of the last character. The loop appends every earlier code with a
            // trailing comma, and the last code is then added without one. For example, "Ab"
            // becomes "65," and then "65,98".
            int len = chars.length-1;
            String str2 = "";
            for(int i = 0; i < len; i++)
                str2 = str2 + ((int)chars[i])+",";
            if(len > -1)
                str2 = str2 + ((int)chars[len]);
            return str2;
        }
        catch (Exception e){
            // On any exception the input is returned unencoded.
            return str;
        }
    }

    /**
     * use to convert ascii string to original string.
     */
    public static String convertFromAscii(String str){
        try {
            if(TextUtils.isEmpty(str))
                return "";
            // Each comma separated piece is parsed as a decimal integer and cast to a char, so
            // "65,98" becomes "Ab".
            String[] split = str.split(",");
            String str2 = "";
            int len = split.length;
            for(int i = 0; i< len; i++)
                str2 = str2 + Character.toString((char) Integer.parseInt(split[i]));
            return str2;
        }
        catch (Exception e){
            // A piece that is not a number, such as plain JSON text, makes parseInt throw, and
            // then the whole input is returned unchanged with any partial decoding discarded.
            return str;
        }
    }

    private static String MEMBER_PASSCODE = "member_passcode";
    public static String getMemberPasscode(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // Returns null when no passcode was saved.
        String key = sp.getString(MEMBER_PASSCODE, null);
        return key;
    }

    public static void setMemberPasscode(Context context, String passcode){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(MEMBER_PASSCODE, passcode);
        editor.commit();
    }

    private static String LAST_LOGIN_MEMBER_EMAIL = "last_login_member_email";
    public static String getLastLoginMemberEmail(Context context){
        SharedPreferences sp = getSharedPreference(context);
        // Returns null when no email was saved.
        String key = sp.getString(LAST_LOGIN_MEMBER_EMAIL, null);
        return key;
    }

    public static void setLastLoginMemberEmail(Context context, String email){
        Editor editor = getSharedPreferenceEditor(context);
        editor.putString(LAST_LOGIN_MEMBER_EMAIL, email);
        editor.commit();
    }

    // get value of the user preference for whether pass or fail Face ID authentication of transfer eGiftCard
    public static boolean getEgvFaceIdAuth(Context context) {
        SharedPreferences sp = getSharedPreference(context);
        // Defaults to false when nothing was saved.
        boolean isFaceIdAuth = sp.getBoolean(EGV_FACE_ID_AUTH, false);
        return isFaceIdAuth;
    }

    // set value of the user preference for whether pass or fail Face ID authentication of transfer eGiftCard
    public static void setEgvFaceIdAuth(Context context, boolean isFaceIdAuth) {
        Editor editor = getSharedPreferenceEditor(context);
        editor.putBoolean(EGV_FACE_ID_AUTH, isFaceIdAuth);
        editor.commit();
    }
}
