/*
 * Holds a remote configuration as one object tree. It carries timeouts, contact strings, reward
 * and receipt limits, feature flags, member offers and uuids, plus nested blocks for two database
 * files, minimum and current Android version, terms texts, way finding and a car park. Almost
 * every member is a plain get/set pair. The logic sits in the language-selection methods of
 * AndroidMinVersion and WebPage: each takes a language code and returns the English, simplified or
 * traditional field, falling back to another when the chosen one is empty. CarPark forwards eight
 * getters to its nested flag object aos, and WebPage keeps its texts in static fields shared by
 * every instance.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a few fields have a default: the two webview flags and spending_tracer_show_message (false)
 * and eleMemberOfferList (an empty list). Every other object field starts as null, so callers must
 * check for null before they use or unbox a getter's result.
 */
public class Version {
    /**
     * apitimeout, statuspulltimer and barcodeTimestampExpiryInterval are boxed Integer, so each
     * stays null when not set. Unboxing one of their getters into an int then throws
     * NullPointerException.
     */
    private Integer apitimeout;
    private Integer statuspulltimer;
    private Integer barcodeTimestampExpiryInterval;
    /**
     * AndroidCurrentVersion adds nothing to AndroidMinVersion, so both blocks have the same shape.
     * Each holds its own num, store link and update texts.
     */
    private AndroidMinVersion androidMinVersion;
    private AndroidCurrentVersion androidCurrentVersion;
    // for update shop
    private ShopDb shopDb;
    // for update message
    private MessageDb messageDb;
    // for web page
    private WebPage webPage;
    /**
     * The five hotline fields are separate strings with no fallback between them. A caller picks
     * the field it needs and handles null itself.
     */
    private String hotline_nonmem;
    private String hotline_leasing;
    private String hotline;
    private String hotlinePlatinum;
    private String hotlineDiamond;
    /**
     * Primitive, so it can never be null and reads false until set. The setter drops the is prefix
     * (setElePromolistWebviewEnable) while the getter keeps it, and the same holds for the Foe
     * flag.
     */
    private boolean isElePromolistWebviewEnable = false;
    private boolean isFoePromolistWebviewEnable = false;
    /**
     * These limits, periods, image sizes and qrValidDurationMins are kept as text, not numbers.
     * This class does no conversion, so each caller parses them and must cope with null or
     * non-numeric values.
     */
    private String earnPointMinimumAmount;
    private String earnPointMaximumAmount;
    private String earnPointReceiptDatePeriod;
    private String reserveGiftPickUpDayInterval;
    private String reserveGiftPickUpDayRange;
    private String receiptImageWidth;
    private String receiptImageHeight;
    private String qrValidDurationMins;
    /**
     * Primitive like the two webview flags, so it defaults to false and cannot be null.
     */
    private boolean spending_tracer_show_message = false;
    /**
     * foeMemberOffer and foeRegister are single MemberOffer objects, while the ele offers come as
     * a list in eleMemberOfferList.
     */
    private MemberOffer foeMemberOffer;
    private MemberOffer foeRegister;
    /**
     * uuids and uuidsJsonStr both start null and are set independently. Nothing here derives one
     * from the other, so code that changes one form must also change the other if both are read
     * later.
     */
    private List<String> uuids = null;
    private String uuidsJsonStr = null;
    private String ignoreSignalPeriod;
    private String push_reward_add_point_image;
    private WayFinding wayFinding;
    private CarPark carPark;
    /**
     * Starts as an empty list, so getEleMemberOfferList returns a usable list until
     * setEleMemberOfferList replaces it. Passing null to that setter makes the getter return null.
     */
    private ArrayList<MemberOffer> eleMemberOfferList = new ArrayList<MemberOffer>();

    public Integer getApitimeout() {
        return apitimeout;
    }

    public Integer getStatuspulltimer() {
        return statuspulltimer;
    }

    public Integer getBarcodeTimestampExpiryInterval() {
        return barcodeTimestampExpiryInterval;
    }

    public AndroidMinVersion getAndroidMinVersion() {
        return androidMinVersion;
    }

    public AndroidCurrentVersion getAndroidCurrentVersion() {
        return androidCurrentVersion;
    }

    public ShopDb getShopDb() {
        return shopDb;
    }

    public MessageDb getMessageDb() {
        return messageDb;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    public void setApitimeout(Integer apitimeout) {
        this.apitimeout = apitimeout;
    }

    public void setStatuspulltimer(Integer statuspulltimer) {
        this.statuspulltimer = statuspulltimer;
    }

    public void setBarcodeTimestampExpiryInterval(Integer barcodeTimestampExpiryInterval) {
        this.barcodeTimestampExpiryInterval = barcodeTimestampExpiryInterval;
    }

    public void setAndroidMinVersion(AndroidMinVersion androidMinVersion) {
        this.androidMinVersion = androidMinVersion;
    }

    public void setAndroidCurrentVersion(AndroidCurrentVersion androidCurrentVersion) {
        this.androidCurrentVersion = androidCurrentVersion;
    }

    public void setShopDb(ShopDb shopDb) {
        this.shopDb = shopDb;
    }

    public void setMessageDb(MessageDb messageDb) {
        this.messageDb = messageDb;
    }

    public void setWebPage(WebPage webPage) {
        this.webPage = webPage;
    }

    public String getHotline_nonmem() {
        return hotline_nonmem;
    }

    public void setHotline_nonmem(String hotline_nonmem) {
        this.hotline_nonmem = hotline_nonmem;
    }

    public String getHotline_leasing() {
        return hotline_leasing;
    }

    public void setHotline_leasing(String hotline_leasing) {
        this.hotline_leasing = hotline_leasing;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getHotlinePlatinum() {
        return hotlinePlatinum;
    }

    public void setHotlinePlatinum(String hotlinePlatinum) {
        this.hotlinePlatinum = hotlinePlatinum;
    }

    public String getHotlineDiamond() {
        return hotlineDiamond;
    }

    public void setHotlineDiamond(String hotlineDiamond) {
        this.hotlineDiamond = hotlineDiamond;
    }

    public boolean isElePromolistWebviewEnable() {
        return isElePromolistWebviewEnable;
    }

    public void setElePromolistWebviewEnable(boolean elePromolistWebviewEnable) {
        isElePromolistWebviewEnable = elePromolistWebviewEnable;
    }

    public boolean isFoePromolistWebviewEnable() {
        return isFoePromolistWebviewEnable;
    }

    public void setFoePromolistWebviewEnable(boolean foePromolistWebviewEnable) {
        isFoePromolistWebviewEnable = foePromolistWebviewEnable;
    }

    public String getEarnPointMinimumAmount() {
        return earnPointMinimumAmount;
    }

    public void setEarnPointMinimumAmount(String earnPointMinimumAmount) {
        this.earnPointMinimumAmount = earnPointMinimumAmount;
    }

    public String getEarnPointMaximumAmount() {
        return earnPointMaximumAmount;
    }

    public void setEarnPointMaximumAmount(String earnPointMaximumAmount) {
        this.earnPointMaximumAmount = earnPointMaximumAmount;
    }

    public String getEarnPointReceiptDatePeriod() {
        return earnPointReceiptDatePeriod;
    }

    public void setEarnPointReceiptDatePeriod(String earnPointReceiptDatePeriod) {
        this.earnPointReceiptDatePeriod = earnPointReceiptDatePeriod;
    }

    public String getReserveGiftPickUpDayInterval() {
        return reserveGiftPickUpDayInterval;
    }

    public void setReserveGiftPickUpDayInterval(String reserveGiftPickUpDayInterval) {
        this.reserveGiftPickUpDayInterval = reserveGiftPickUpDayInterval;
    }

    public String getReserveGiftPickUpDayRange() {
        return reserveGiftPickUpDayRange;
    }

    public void setReserveGiftPickUpDayRange(String reserveGiftPickUpDayRange) {
        this.reserveGiftPickUpDayRange = reserveGiftPickUpDayRange;
    }

    public String getReceiptImageWidth() {
        return receiptImageWidth;
    }

    public void setReceiptImageWidth(String receiptImageWidth) {
        this.receiptImageWidth = receiptImageWidth;
    }

    public String getReceiptImageHeight() {
        return receiptImageHeight;
    }

    public void setReceiptImageHeight(String receiptImageHeight) {
        this.receiptImageHeight = receiptImageHeight;
    }

    public String getQrValidDurationMins() {
        return qrValidDurationMins;
    }

    public void setQrValidDurationMins(String qrValidDurationMins) {
        this.qrValidDurationMins = qrValidDurationMins;
    }

    public boolean isSpending_tracer_show_message() {
        return spending_tracer_show_message;
    }

    public void setSpending_tracer_show_message(boolean spending_tracer_show_message) {
        this.spending_tracer_show_message = spending_tracer_show_message;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * Version.
     */
    public ArrayList<MemberOffer> getEleMemberOfferList() {
        return eleMemberOfferList;
    }

    /**
     * Keeps the given list reference as is, without copying it.
     */
    public void setEleMemberOfferList(ArrayList<MemberOffer> eleMemberOfferList) {
        this.eleMemberOfferList = eleMemberOfferList;
    }

    public MemberOffer getFoeMemberOffer() {
        return foeMemberOffer;
    }

    public void setFoeMemberOffer(MemberOffer foeMemberOffer) {
        this.foeMemberOffer = foeMemberOffer;
    }

    public MemberOffer getFoeRegister() {
        return foeRegister;
    }

    public void setFoeRegister(MemberOffer foeRegister) {
        this.foeRegister = foeRegister;
    }

    /**
     * Returns the held list reference, or null when setUuids was never called.
     */
    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public String getUuidsJsonStr() {
        return uuidsJsonStr;
    }

    public void setUuidsJsonStr(String uuidsJsonStr) {
        this.uuidsJsonStr = uuidsJsonStr;
    }

    public String getIgnoreSignalPeriod() {
        return ignoreSignalPeriod;
    }

    public void setIgnoreSignalPeriod(String ignoreSignalPeriod) {
        this.ignoreSignalPeriod = ignoreSignalPeriod;
    }

    public String getPush_reward_add_point_image() {
        return push_reward_add_point_image;
    }

    public void setPush_reward_add_point_image(String push_reward_add_point_image) {
        this.push_reward_add_point_image = push_reward_add_point_image;
    }

    public WayFinding getWayFinding() {
        return wayFinding;
    }

    public void setWayFinding(WayFinding wayFinding) {
        this.wayFinding = wayFinding;
    }

    /**
     * Null until setCarPark is called, and the CarPark forwarding getters then also need its aos
     * set.
     */
    public CarPark getCarPark() {
        return carPark;
    }

    public void setCarPark(CarPark carPark) {
        this.carPark = carPark;
    }

    /**
     * Describes a file by url, last_update_datetime as a string and fileSize. The messageDb field
     * reuses this shape through MessageDb.
     */
    public static class ShopDb {
        private String url;
        private String last_update_datetime;
        /**
         * Boxed Long, so it is null when absent. Unboxing getFileSize to a long without a check
         * throws NullPointerException.
         */
        private Long fileSize;

        public String getUrl() {
            return url;
        }

        public String getLast_update_datetime() {
            return last_update_datetime;
        }

        public Long getFileSize() {
            return fileSize;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLast_update_datetime(String last_update_datetime) {
            this.last_update_datetime = last_update_datetime;
        }

        public void setFileSize(Long fileSize) {
            this.fileSize = fileSize;
        }
    }

    /**
     * Adds no fields or methods, so it has exactly the url, last_update_datetime and fileSize
     * accessors of ShopDb.
     */
    public static class MessageDb extends ShopDb {
    }

    /**
     * The fields are public and also have setters, so they can be written either way. The three
     * update texts have no getters of their own and are read only through getUpdate_text.
     */
    public static class AndroidMinVersion {
        public String num;
        public String google_play_link;
        public String update_text_eng;
        public String update_text_hant;
        public String update_text_hans;

        public String getNum() {
            return num;
        }

        public String getGoogle_play_link() {
            return google_play_link;
        }

        /**
         * Picks the update text by code. "en_us" returns update_text_eng with no fallback, even
         * when it is empty. "zh_cn" returns update_text_hans, or update_text_hant when hans is
         * null or "". Any other code returns update_text_hant. lang must not be null, because
         * lang.equals is called on it. Example: "zh_cn" with hans "" and hant "X" returns "X".
         */
        public String getUpdate_text(String lang) {
            if (lang.equals("en_us")) {
                return update_text_eng;
            } else if (lang.equals("zh_cn")) {
                // TextUtils.isEmpty is true for both null and "", so a missing hans field falls
                // back the same way as an empty one.
                if (TextUtils.isEmpty(update_text_hans)) {
                    return update_text_hant;
                }
                return update_text_hans;
            } else {
                return update_text_hant;
            }
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setGoogle_play_link(String google_play_link) {
            this.google_play_link = google_play_link;
        }

        public void setUpdate_text_eng(String update_text_eng) {
            this.update_text_eng = update_text_eng;
        }

        public void setUpdate_text_hant(String update_text_hant) {
            this.update_text_hant = update_text_hant;
        }

        public void setUpdate_text_hans(String update_text_hans) {
            this.update_text_hans = update_text_hans;
        }
    }

    /**
     * Same fields and the same getUpdate_text selection as AndroidMinVersion.
     */
    public static class AndroidCurrentVersion extends AndroidMinVersion {
    }

    /**
     * All nine texts are static, so they belong to the class rather than an instance. Any static
     * setter call changes what every WebPage returns, and two WebPage objects can never hold
     * different texts.
     */
    public static class WebPage {
        private static String app_t_and_c_eng;
        private static String app_t_and_c_hant;
        private static String app_t_and_c_hans;
        private static String member_ele_t_and_c_eng;
        private static String member_ele_t_and_c_hant;
        private static String member_ele_t_and_c_hans;
        private static String member_foe_t_and_c_eng;
        private static String member_foe_t_and_c_hant;
        private static String member_foe_t_and_c_hans;

        /**
         * An instance getter, yet it reads the shared static field, so every WebPage object
         * returns the same value.
         */
        public String getApp_t_and_c_eng() {
            return app_t_and_c_eng;
        }

        public String getApp_t_and_c_hant() {
            return app_t_and_c_hant;
        }

        public String getApp_t_and_c_hans() {
            return app_t_and_c_hans;
        }

        /**
         * The raw ele and foe getters are static, unlike the app ones, so they can be called
         * without a WebPage instance.
         */
        public static String getMember_ele_t_and_c_eng() {
            return member_ele_t_and_c_eng;
        }

        public static String getMember_ele_t_and_c_hant() {
            return member_ele_t_and_c_hant;
        }

        public static String getMember_ele_t_and_c_hans() {
            return member_ele_t_and_c_hans;
        }

        public static String getMember_foe_t_and_c_eng() {
            return member_foe_t_and_c_eng;
        }

        public static String getMember_foe_t_and_c_hant() {
            return member_foe_t_and_c_hant;
        }

        public static String getMember_foe_t_and_c_hans() {
            return member_foe_t_and_c_hans;
        }

        /**
         * Returns the text for lang when it is non-empty, otherwise passes lang to
         * getDefaultAppTAndC. "en_us" reads eng, "zh_cn" reads hans, and every other code reads
         * hant. lang must not be null.
         */
        public String getApp_t_and_c(String lang) {
            if (lang.equals("en_us")) {
                if (TextUtils.isEmpty(app_t_and_c_eng)) {
                    return getDefaultAppTAndC(lang);
                }
                return app_t_and_c_eng;
            } else if (lang.equals("zh_cn")) {
                if (TextUtils.isEmpty(app_t_and_c_hans)) {
                    return getDefaultAppTAndC(lang);
                }
                return app_t_and_c_hans;
            } else {
                if (TextUtils.isEmpty(app_t_and_c_hant)) {
                    return getDefaultAppTAndC(lang);
                }
                return app_t_and_c_hant;
            }
        }

        /**
         * The fallback order depends only on whether lang is "en_us". English tries hant, then
         * returns hans even if hans is empty. Every other code tries hant, then hans, then returns
         * eng. From the "zh_cn" branch hans is already known empty, so that check is skipped.
         * Example: "zh_cn" with hans "", hant null and eng "E" returns "E". The result can still
         * be null or "" when all three fields are empty.
         */
        private String getDefaultAppTAndC(String lang) {
            if (lang.equals("en_us")) {
                if (!TextUtils.isEmpty(app_t_and_c_hant)) {
                    return app_t_and_c_hant;
                }
                return app_t_and_c_hans;
            } else {
                if (!TextUtils.isEmpty(app_t_and_c_hant)) {
                    return app_t_and_c_hant;
                }
                if (!TextUtils.isEmpty(app_t_and_c_hans)) {
                    return app_t_and_c_hans;
                }
                return app_t_and_c_eng;
            }
        }

        /**
         * Same code-to-field mapping as getApp_t_and_c, applied to the member_ele texts, with
         * getDefaultEleTAndC as the fallback.
         */
        public String getEleTAndC(String lang) {
            if (lang.equals("en_us")) {
                if (TextUtils.isEmpty(member_ele_t_and_c_eng)) {
                    return getDefaultEleTAndC(lang);
                }
                return member_ele_t_and_c_eng;
            } else if (lang.equals("zh_cn")) {
                if (TextUtils.isEmpty(member_ele_t_and_c_hans)) {
                    return getDefaultEleTAndC(lang);
                }
                return member_ele_t_and_c_hans;
            } else {
                if (TextUtils.isEmpty(member_ele_t_and_c_hant)) {
                    return getDefaultEleTAndC(lang);
                }
                return member_ele_t_and_c_hant;
            }
        }

        /**
         * Same order as getDefaultAppTAndC, over the member_ele fields. Example: "en_us" with eng
         * "", hant null and hans "S" returns "S". The other-codes branch ends by returning eng,
         * which may itself be empty.
         */
        private String getDefaultEleTAndC(String lang) {
            if (lang.equals("en_us")) {
                if (!TextUtils.isEmpty(member_ele_t_and_c_hant)) {
                    return member_ele_t_and_c_hant;
                }
                return member_ele_t_and_c_hans;
            } else {
                if (!TextUtils.isEmpty(member_ele_t_and_c_hant)) {
                    return member_ele_t_and_c_hant;
                }
                if (!TextUtils.isEmpty(member_ele_t_and_c_hans)) {
                    return member_ele_t_and_c_hans;
                }
                return member_ele_t_and_c_eng;
            }
        }

        /**
         * Same code-to-field mapping as getApp_t_and_c, applied to the member_foe texts, with
         * getDefaultFoeTAndC as the fallback.
         */
        public String getFoeTAndC(String lang) {
            if (lang.equals("en_us")) {
                if (TextUtils.isEmpty(member_foe_t_and_c_eng)) {
                    return getDefaultFoeTAndC(lang);
                }
                return member_foe_t_and_c_eng;
            } else if (lang.equals("zh_cn")) {
                if (TextUtils.isEmpty(member_foe_t_and_c_hans)) {
                    return getDefaultFoeTAndC(lang);
                }
                return member_foe_t_and_c_hans;
            } else {
                if (TextUtils.isEmpty(member_foe_t_and_c_hant)) {
                    return getDefaultFoeTAndC(lang);
                }
                return member_foe_t_and_c_hant;
            }
        }

        /**
         * Same order as the other two fallbacks, over the member_foe fields. Example: an unlisted
         * code with hant "" and hans "" returns member_foe_t_and_c_eng.
         */
        private String getDefaultFoeTAndC(String lang) {
            if (lang.equals("en_us")) {
                if (!TextUtils.isEmpty(member_foe_t_and_c_hant)) {
                    return member_foe_t_and_c_hant;
                }
                return member_foe_t_and_c_hans;
            } else {
                if (!TextUtils.isEmpty(member_foe_t_and_c_hant)) {
                    return member_foe_t_and_c_hant;
                }
                if (!TextUtils.isEmpty(member_foe_t_and_c_hans)) {
                    return member_foe_t_and_c_hans;
                }
                return member_foe_t_and_c_eng;
            }
        }

        /**
         * Writes the class-wide value, so the change is visible at once through every WebPage
         * instance and through the static getters.
         */
        public static void setApp_t_and_c_eng(String app_t_and_c_eng) {
            WebPage.app_t_and_c_eng = app_t_and_c_eng;
        }

        public static void setApp_t_and_c_hant(String app_t_and_c_hant) {
            WebPage.app_t_and_c_hant = app_t_and_c_hant;
        }

        public static void setApp_t_and_c_hans(String app_t_and_c_hans) {
            WebPage.app_t_and_c_hans = app_t_and_c_hans;
        }

        public static void setMember_ele_t_and_c_eng(String member_ele_t_and_c_eng) {
            WebPage.member_ele_t_and_c_eng = member_ele_t_and_c_eng;
        }

        public static void setMember_ele_t_and_c_hant(String member_ele_t_and_c_hant) {
            WebPage.member_ele_t_and_c_hant = member_ele_t_and_c_hant;
        }

        public static void setMember_ele_t_and_c_hans(String member_ele_t_and_c_hans) {
            WebPage.member_ele_t_and_c_hans = member_ele_t_and_c_hans;
        }

        public static void setMember_foe_t_and_c_eng(String member_foe_t_and_c_eng) {
            WebPage.member_foe_t_and_c_eng = member_foe_t_and_c_eng;
        }

        public static void setMember_foe_t_and_c_hant(String member_foe_t_and_c_hant) {
            WebPage.member_foe_t_and_c_hant = member_foe_t_and_c_hant;
        }

        public static void setMember_foe_t_and_c_hans(String member_foe_t_and_c_hans) {
            WebPage.member_foe_t_and_c_hans = member_foe_t_and_c_hans;
        }
    }

    /**
     * enable is a primitive and reads false until set. schema and store_link stay null until their
     * setters run.
     */
    public static class WayFinding {
        private boolean enable;
        private String schema;
        private String store_link;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getStore_link() {
            return store_link;
        }

        public void setStore_link(String store_link) {
            this.store_link = store_link;
        }
    }

    /**
     * Holds texts in three variants per topic, marked by the suffixes en, tc and sc, and does no
     * selection between them, so callers choose the suffix. The flags and links live in the nested
     * aos object and are read through forwarding getters.
     */
    public static class CarPark {
        /**
         * Must be non-null before any getter from getEnable_octopus to getEv_charge_link_sc is
         * called. Each of them reads a field of aos directly and throws NullPointerException
         * otherwise.
         */
        private CarparkFlag aos;

        private String name_en;
        private String name_tc;
        private String name_sc;
        private String desc_en;
        private String desc_tc;
        private String desc_sc;
        private String free_parking_desc_en;
        private String free_parking_desc_tc;
        private String free_parking_desc_sc;
        private String redemption_counter_en;
        private String redemption_counter_tc;
        private String redemption_counter_sc;
        private String tnc_en;
        private String tnc_tc;
        private String tnc_sc;
        private String parking_desc_en;
        private String parking_desc_tc;
        private String parking_desc_sc;
        private String parking_tnc_en;
        private String parking_tnc_tc;
        private String parking_tnc_sc;
        private String promotion_desc_en;
        private String promotion_desc_tc;
        private String promotion_desc_sc;
        private String redemption_desc_en;
        private String redemption_desc_tc;
        private String redemption_desc_sc;
        private String promotion_tnc_en;
        private String promotion_tnc_tc;
        private String promotion_tnc_sc;
        private String ev_charge_desc_en;
        private String ev_charge_desc_tc;
        private String ev_charge_desc_sc;
        private String ev_charge_tnc_en;
        private String ev_charge_tnc_tc;
        private String ev_charge_tnc_sc;
        /**
         * Has no setter here and no default. getSub_carparks returns it as is, so callers check
         * for null before iterating.
         */
        private List<SubCarpark> sub_carparks;

        public String getName_en() {
            return name_en;
        }

        public String getName_tc() {
            return name_tc;
        }

        public String getName_sc() {
            return name_sc;
        }

        public String getDesc_en() {
            return desc_en;
        }

        public String getDesc_tc() {
            return desc_tc;
        }

        public String getDesc_sc() {
            return desc_sc;
        }

        public String getFree_parking_desc_en() {
            return free_parking_desc_en;
        }

        public String getFree_parking_desc_tc() {
            return free_parking_desc_tc;
        }

        public String getFree_parking_desc_sc() {
            return free_parking_desc_sc;
        }

        public String getRedemption_counter_en() {
            return redemption_counter_en;
        }

        public String getRedemption_counter_tc() {
            return redemption_counter_tc;
        }

        public String getRedemption_counter_sc() {
            return redemption_counter_sc;
        }

        public String getTnc_en() {
            return tnc_en;
        }

        public String getTnc_tc() {
            return tnc_tc;
        }

        public String getTnc_sc() {
            return tnc_sc;
        }

        public String getParking_desc_en() {
            return parking_desc_en;
        }

        public String getParking_desc_tc() {
            return parking_desc_tc;
        }

        public String getParking_desc_sc() {
            return parking_desc_sc;
        }

        public String getParking_tnc_en() {
            return parking_tnc_en;
        }

        public String getParking_tnc_tc() {
            return parking_tnc_tc;
        }

        public String getParking_tnc_sc() {
            return parking_tnc_sc;
        }

        public String getPromotion_desc_en() {
            return promotion_desc_en;
        }

        public String getPromotion_desc_tc() {
            return promotion_desc_tc;
        }

        public String getPromotion_desc_sc() {
            return promotion_desc_sc;
        }

        public String getRedemption_desc_en() {
            return redemption_desc_en;
        }

        public String getRedemption_desc_tc() {
            return redemption_desc_tc;
        }

        public String getRedemption_desc_sc() {
            return redemption_desc_sc;
        }

        public String getPromotion_tnc_en() {
            return promotion_tnc_en;
        }

        public String getPromotion_tnc_tc() {
            return promotion_tnc_tc;
        }

        public String getPromotion_tnc_sc() {
            return promotion_tnc_sc;
        }

        public String getEv_charge_desc_en() {
            return ev_charge_desc_en;
        }

        public String getEv_charge_desc_tc() {
            return ev_charge_desc_tc;
        }

        public String getEv_charge_desc_sc() {
            return ev_charge_desc_sc;
        }

        public String getEv_charge_tnc_en() {
            return ev_charge_tnc_en;
        }

        public String getEv_charge_tnc_tc() {
            return ev_charge_tnc_tc;
        }

        public String getEv_charge_tnc_sc() {
            return ev_charge_tnc_sc;
        }

        /**
         * Returns the boxed Boolean as stored, so the result may be null. A condition such as if
         * (getEnable_octopus()) unboxes it and then throws.
         */
        public Boolean getEnable_octopus() {
            return aos.enable_octopus_link;
        }

        public Boolean getEnable_ev_charge() {
            return aos.enable_ev_charge;
        }

        public String getOctopus_link_en() {
            return aos.octopus_link_en;
        }

        public String getEv_charge_link_en() {
            return aos.ev_charge_link_en;
        }

        public String getOctopus_link_tc() {
            return aos.octopus_link_tc;
        }

        public String getEv_charge_link_tc() {
            return aos.ev_charge_link_tc;
        }

        public String getOctopus_link_sc() {
            return aos.octopus_link_sc;
        }

        public String getEv_charge_link_sc() {
            return aos.ev_charge_link_sc;
        }

        public List<SubCarpark> getSub_carparks() {
            return sub_carparks;
        }

        public class SubCarpark {
            @SerializedName("id")
            private String eParking_id;
            private String name_en;
            private String name_tc;
            private String name_sc;
            /**
             * latitude and longitude are primitive doubles, so an unset value reads 0.0, not null,
             * and callers cannot tell a missing coordinate from zero.
             */
            @SerializedName("lat")
            double latitude;
            @SerializedName("long")
            double longitude;


            public String getName_en() {
                return name_en;
            }

            public String getName_tc() {
                return name_tc;
            }

            public String getName_sc() {
                return name_sc;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String geteParking_id() {
                return eParking_id;
            }
        }

        /**
         * Public fields read directly by CarPark's forwarding getters. The two Boolean flags are
         * boxed and stay null when unset.
         */
        public class CarparkFlag {
            public Boolean enable_octopus_link;
            public Boolean enable_ev_charge;
            public String octopus_link_en;
            public String ev_charge_link_en;
            public String octopus_link_tc;
            public String ev_charge_link_tc;
            public String octopus_link_sc;
            public String ev_charge_link_sc;
        }
    }
}
