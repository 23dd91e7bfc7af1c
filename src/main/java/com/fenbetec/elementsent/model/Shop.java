/*
 * Persists a shop record in an ORMLite table named "shops" and exposes its fields through plain
 * getters and setters, mostly text kept in en, hans and hant variants. A few reads add logic on
 * top of the stored values. isPromotion_coupon turns a text flag into a boolean, and the has…Url
 * methods test whether an offer URL is present. getEgv_gid parses a stored JSON array, keeps only
 * the entries whose optional date window contains the current time, and joins their ids. pinyin is
 * held in memory only, because it carries no database annotation.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "shops")
public class Shop implements Serializable, Cloneable {

    /**
     * Pinned so that serialized instances stay readable across builds while the field layout stays
     * compatible; changing it makes previously serialized data fail to load.
     */
    private static final long serialVersionUID = 7414618617533580906L;

    @DatabaseField
    private String catid;
    @DatabaseField
    private String contact;
    @DatabaseField
    private String desc_hans;
    @DatabaseField
    private String desc_en;
    @DatabaseField
    private String desc_hant;
    @DatabaseField
    private String floor_plan_img;
    @DatabaseField
    private String gift_coupon;
    /**
     * Numeric columns use Integer rather than int, so they can hold null; unboxing a null one into
     * an int throws a NullPointerException.
     */
    @DatabaseField
    private Integer indexid;
    @DatabaseField
    private Integer loc_x;
    @DatabaseField
    private Integer loc_y;
    @DatabaseField
    private String maincategory_cid;
    @DatabaseField
    private String logo;
    @DatabaseField
    private Integer mcoupon;
    @DatabaseField
    private String name_zh;
    @DatabaseField
    private String opening_hour_en;
    @DatabaseField
    private String opening_hour_hans;
    @DatabaseField
    private String opening_hour_hant;
    @DatabaseField
    private String other_desc_en;
    @DatabaseField
    private String other_desc_hant;
    @DatabaseField
    private String other_desc_hans;
    @DatabaseField
    private String outletcode;
    @DatabaseField
    private String outletname_hans;
    @DatabaseField
    private String outletname_en;
    @DatabaseField
    private String outletname_hant;
    /**
     * Stored as free text; getPromotion_coupon returns it unchanged, while isPromotion_coupon
     * interprets it.
     */
    @DatabaseField
    private String promotion_coupon;
    @DatabaseField
    private String tenant_id;
    @DatabaseField
    private String tenant_photo_1;
    @DatabaseField
    private String tenant_photo_2;
    @DatabaseField
    private String tenant_photo_3;
    @DatabaseField
    private String tenant_photo_4;
    @DatabaseField
    private String tenant_photo_5;
    @DatabaseField
    private String website_url;
    @DatabaseField
    private String zone_id;
    @DatabaseField
    private String desc_zh;
    @DatabaseField
    private Integer intmallid;
    @DatabaseField
    private String gid;
    private String pinyin;
    @DatabaseField
    private String merchant_offer_url_eng;
    @DatabaseField
    private String merchant_offer_url_tch;
    @DatabaseField
    private String merchant_offer_url_sch;

    /**
     * Holds the raw JSON array text as stored. getEgv_gid returns a filtered, concatenated list of
     * ids derived from it rather than this text, so a set followed by a get does not round-trip.
     */
    @DatabaseField
    private String egv_gid;

    public String getCatid() {
        return catid;
    }

    public String getContact() {
        return contact;
    }

    public String getDesc_hans() {
        return desc_hans;
    }

    public String getDesc_en() {
        return desc_en;
    }

    public String getDesc_hant() {
        return desc_hant;
    }

    public String getFloor_plan_img() {
        return floor_plan_img;
    }

    public String getGift_coupon() {
        return gift_coupon;
    }

    public Integer getIndexid() {
        return indexid;
    }

    public Integer getLoc_x() {
        return loc_x;
    }

    public Integer getLoc_y() {
        return loc_y;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getMcoupon() {
        return mcoupon;
    }

    public String getName_zh() {
        return name_zh;
    }

    public String getOther_desc_en() {
        return other_desc_en;
    }

    public String getOther_desc_hant() {
        return other_desc_hant;
    }

    public String getOther_desc_hans() {
        return other_desc_hans;
    }

    public String getOutletcode() {
        return outletcode;
    }

    public String getOutletname_hans() {
        return outletname_hans;
    }

    public String getOutletname_en() {
        return outletname_en;
    }

    public String getOutletname_hant() {
        return outletname_hant;
    }

    public String getPromotion_coupon() {
        return promotion_coupon;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public String getTenant_photo_1() {
        return tenant_photo_1;
    }

    public String getTenant_photo_2() {
        return tenant_photo_2;
    }

    public String getTenant_photo_3() {
        return tenant_photo_3;
    }

    public String getTenant_photo_4() {
        return tenant_photo_4;
    }

    public String getTenant_photo_5() {
        return tenant_photo_5;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDesc_hans(String desc_hans) {
        this.desc_hans = desc_hans;
    }

    public void setDesc_en(String desc_en) {
        this.desc_en = desc_en;
    }

    public void setDesc_hant(String desc_hant) {
        this.desc_hant = desc_hant;
    }

    public void setFloor_plan_img(String floor_plan_img) {
        this.floor_plan_img = floor_plan_img;
    }

    public void setGift_coupon(String gift_coupon) {
        this.gift_coupon = gift_coupon;
    }

    public void setIndexid(Integer indexid) {
        this.indexid = indexid;
    }

    public void setLoc_x(Integer loc_x) {
        this.loc_x = loc_x;
    }

    public void setLoc_y(Integer loc_y) {
        this.loc_y = loc_y;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMcoupon(Integer mcoupon) {
        this.mcoupon = mcoupon;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public void setOther_desc_en(String other_desc_en) {
        this.other_desc_en = other_desc_en;
    }

    public void setOther_desc_hant(String other_desc_hant) {
        this.other_desc_hant = other_desc_hant;
    }

    public void setOther_desc_hans(String other_desc_hans) {
        this.other_desc_hans = other_desc_hans;
    }

    public void setOutletcode(String outletcode) {
        this.outletcode = outletcode;
    }

    public void setOutletname_hans(String outletname_hans) {
        this.outletname_hans = outletname_hans;
    }

    public void setOutletname_en(String outletname_en) {
        this.outletname_en = outletname_en;
    }

    public void setOutletname_hant(String outletname_hant) {
        this.outletname_hant = outletname_hant;
    }

    public void setPromotion_coupon(String promotion_coupon) {
        this.promotion_coupon = promotion_coupon;
    }

    /**
     * Reads the flag case-insensitively by its first character. "Y", "yes", "t" or "True" give
     * true, while "N", "false" or any other start give false. A null or empty value returns false
     * before toUpperCase runs, which would otherwise throw on null.
     */
    public boolean isPromotion_coupon() {
        if (TextUtils.isEmpty(promotion_coupon)) return false;
        boolean b = false;
        if (promotion_coupon.toUpperCase().startsWith("Y") || promotion_coupon.toUpperCase().startsWith("T")) {
            b = true;
        }

        return b;
    }

    /**
     * Treats a value as present when it is non-null and non-empty, so a string of only spaces
     * still returns true because TextUtils.isEmpty does not trim. The hant and hans variants below
     * apply the same rule to the tch and sch URLs.
     */
    public boolean hasMerchantEngUrl() {
        return !TextUtils.isEmpty(getMerchant_offer_url_eng());
    }

    public boolean hasMerchantHantUrl() {
        return !TextUtils.isEmpty(getMerchant_offer_url_tch());
    }

    public boolean hasMerchantHansUrl() {
        return !TextUtils.isEmpty(getMerchant_offer_url_sch());
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public void setTenant_photo_1(String tenant_photo_1) {
        this.tenant_photo_1 = tenant_photo_1;
    }

    public void setTenant_photo_2(String tenant_photo_2) {
        this.tenant_photo_2 = tenant_photo_2;
    }

    public void setTenant_photo_3(String tenant_photo_3) {
        this.tenant_photo_3 = tenant_photo_3;
    }

    public void setTenant_photo_4(String tenant_photo_4) {
        this.tenant_photo_4 = tenant_photo_4;
    }

    public void setTenant_photo_5(String tenant_photo_5) {
        this.tenant_photo_5 = tenant_photo_5;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getMerchant_offer_url_eng() {
        return merchant_offer_url_eng;
    }

    public void setMerchant_offer_url_eng(String merchant_offer_url_eng) {
        this.merchant_offer_url_eng = merchant_offer_url_eng;
    }

    public String getMerchant_offer_url_tch() {
        return merchant_offer_url_tch;
    }

    public void setMerchant_offer_url_tch(String merchant_offer_url_tch) {
        this.merchant_offer_url_tch = merchant_offer_url_tch;
    }

    public String getMerchant_offer_url_sch() {
        return merchant_offer_url_sch;
    }

    public void setMerchant_offer_url_sch(String merchant_offer_url_sch) {
        this.merchant_offer_url_sch = merchant_offer_url_sch;
    }

    /**
     * Lists pinyin and every persisted field except egv_gid, printing null references as "null".
     */
    @Override
    public String toString() {
        return "Shop{" +
                "catid='" + catid + '\'' +
                ", contact='" + contact + '\'' +
                ", desc_hans='" + desc_hans + '\'' +
                ", desc_en='" + desc_en + '\'' +
                ", desc_hant='" + desc_hant + '\'' +
                ", floor_plan_img='" + floor_plan_img + '\'' +
                ", gift_coupon='" + gift_coupon + '\'' +
                ", indexid=" + indexid +
                ", loc_x=" + loc_x +
                ", loc_y=" + loc_y +
                ", logo='" + logo + '\'' +
                ", mcoupon=" + mcoupon +
                ", name_zh='" + name_zh + '\'' +
                ", opening_hour_en='" + opening_hour_en + '\'' +
                ", opening_hour_hans='" + opening_hour_hans + '\'' +
                ", opening_hour_hant='" + opening_hour_hant + '\'' +
                ", other_desc_en='" + other_desc_en + '\'' +
                ", other_desc_hant='" + other_desc_hant + '\'' +
                ", other_desc_hans='" + other_desc_hans + '\'' +
                ", outletcode='" + outletcode + '\'' +
                ", outletname_hans='" + outletname_hans + '\'' +
                ", outletname_en='" + outletname_en + '\'' +
                ", outletname_hant='" + outletname_hant + '\'' +
                ", promotion_coupon='" + promotion_coupon + '\'' +
                ", tenant_id='" + tenant_id + '\'' +
                ", tenant_photo_1='" + tenant_photo_1 + '\'' +
                ", tenant_photo_2='" + tenant_photo_2 + '\'' +
                ", tenant_photo_3='" + tenant_photo_3 + '\'' +
                ", tenant_photo_4='" + tenant_photo_4 + '\'' +
                ", tenant_photo_5='" + tenant_photo_5 + '\'' +
                ", website_url='" + website_url + '\'' +
                ", zone_id='" + zone_id + '\'' +
                ", desc_zh='" + desc_zh + '\'' +
                ", intmallid=" + intmallid +
                ", maincategory_cid='" + maincategory_cid + '\'' +
                ", gid='" + gid + '\'' +
                ", merchant_offer_url_eng='" + merchant_offer_url_eng + '\'' +
                ", merchant_offer_url_tch='" + merchant_offer_url_tch + '\'' +
                ", merchant_offer_url_sch='" + merchant_offer_url_sch + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    public String getOpening_hour_en() {
        return opening_hour_en;
    }

    public void setOpening_hour_en(String opening_hour_en) {
        this.opening_hour_en = opening_hour_en;
    }

    public String getOpening_hour_hans() {
        return opening_hour_hans;
    }

    public void setOpening_hour_hans(String opening_hour_hans) {
        this.opening_hour_hans = opening_hour_hans;
    }

    public String getOpening_hour_hant() {
        return opening_hour_hant;
    }

    public void setOpening_hour_hant(String opening_hour_hant) {
        this.opening_hour_hant = opening_hour_hant;
    }

    public String getDesc_zh() {
        return desc_zh;
    }

    public void setDesc_zh(String desc_zh) {
        this.desc_zh = desc_zh;
    }

    public Integer getIntmallid() {
        return intmallid;
    }

    public void setIntmallid(Integer intmallid) {
        this.intmallid = intmallid;
    }

    public String getMaincategory_cid() {
        return maincategory_cid;
    }

    public void setMaincategory_cid(String maincategory_cid) {
        this.maincategory_cid = maincategory_cid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setEgv_gid(String egv_gid){
        this.egv_gid = egv_gid;
    }

    /**
     * Expects egv_gid to be a JSON array of objects with id, startdate and enddate keys, with
     * dates in yyyy-MM-dd. The id of each entry whose window holds the current time is appended
     * with no separator, so active ids "12" and "34" yield "1234". Any exception, such as text
     * that is not a JSON array or a date that does not parse, ends the loop, and the ids gathered
     * up to that point are returned.
     */
    public String getEgv_gid(){
        // A null or empty value returns "" at once, which is the same result as an array with no
        // active entries, so callers cannot tell the two cases apart.
        if (egv_gid == null || egv_gid.equalsIgnoreCase("")) {
            return "";
        }
        String egvGid = "";
        try{
            List<EgvGid> egvList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(egv_gid);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String json = jsonObject.toString();
                // Each element is turned back into a string and mapped onto EgvGid by Gson, so
                // only the id, startdate and enddate keys are read; a missing key leaves that
                // field null.
                EgvGid data = new Gson().fromJson(json, EgvGid.class);
                Logger.Rlog().d("egvGid:" + data.id);

                // Parsing uses the device's default time zone, so each date becomes local midnight
                // at the start of that day, and the window boundaries move with the time zone
                // setting.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // entries without any date range are always included
                boolean include = true;
                // An empty string counts the same as an absent date, because TextUtils.isEmpty
                // treats null and "" alike; with neither date set, include keeps its initial true.
                if(!TextUtils.isEmpty(data.startdate) || !TextUtils.isEmpty(data.enddate)){
                    if(!TextUtils.isEmpty(data.startdate) && !TextUtils.isEmpty(data.enddate)){
                        Date startDate = sdf.parse(data.startdate);
                        Date endDate = nextMidnight(sdf.parse(data.enddate));
                        // Both comparisons are strict. The entry counts from just after midnight
                        // on startdate until the midnight that ends the enddate day.
                        if (new Date().after(startDate) && new Date().before(endDate)) {
                            include = true;
                        } else {
                            include = false;
                        }
                    }else if(!TextUtils.isEmpty(data.startdate)){
                        // Open-ended window: with only a startdate, the entry stays included from
                        // just after that midnight onward.
                        Date startDate = sdf.parse(data.startdate);
                        if (new Date().after(startDate)) {
                            include = true;
                        } else {
                            include = false;
                        }
                    }else if(!TextUtils.isEmpty(data.enddate)){
                        // With only an enddate, the entry stays included until the midnight that
                        // closes that day, so the whole end date counts.
                        Date endDate = nextMidnight(sdf.parse(data.enddate));
                        if (new Date().before(endDate)) {
                            include = true;
                        } else {
                            include = false;
                        }
                    }
                }
                if(!include){
                    continue;
                }
                egvGid += data.id;
            }
        }catch (Exception e){

        }
        return egvGid;
    }

    /**
     * Advances by one calendar day in the default time zone, so an enddate parsed at the start of
     * its day becomes the start of the next day, which the strict before() checks treat as the
     * exclusive end. Calendar.add keeps the wall-clock time, so the result stays at midnight
     * across daylight-saving changes, where adding a fixed 24 hours would not.
     */
    private static Date nextMidnight(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * Non-static inner class whose public fields receive the same-named JSON keys in getEgv_gid;
     * dates stay as strings here and are parsed only while filtering.
     */
    public class EgvGid{
        public String id;
        public String startdate;
        public String enddate;
    }
}
