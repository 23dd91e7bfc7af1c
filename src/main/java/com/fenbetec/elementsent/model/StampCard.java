/*
 * Carries one stamp card campaign as plain data: identifiers, title, description, terms and URL
 * text in en, tc and sc variants, an image, start and end dates, play counters, coupon details and
 * lists of stamps and collected stamps. The four Context-taking getters read the app language from
 * PreferenceUtil2 and pick the tc variant for "zh_hk", the sc variant for "zh_cn" and the en
 * variant otherwise. Only getUrl then falls back to English when the chosen value is empty.
 * Everything else is stored and returned as given, with no parsing or validation, and toString
 * writes most fields into one string.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
import android.text.TextUtils;

import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;
import java.util.ArrayList;

public class StampCard implements Serializable{
    /**
     * The pattern yields 12 digits: four for the year, then two each for month, day, 24-hour hour
     * and minute. No method in this class uses it, and startdate and enddate are stored as plain
     * strings.
     */
    public static final String DATE_FORMAT = "yyyyMMddHHmm";

    /**
     * These three identifiers are kept as strings exactly as set; nothing here links a card to its
     * campaign or user card.
     */
    private String campaignid;
    private String stampcardid;
    private String userstampcardid;
    private String titleen;
    private String titletc;
    private String titlesc;
    private String descriptionen;
    private String descriptiontc;
    private String descriptionsc;
    private String tncen;
    private String tnctc;
    private String tncsc;
    private String urlen;
    private String urltc;
    private String urlsc;
    private String img;
    private String startdate;
    private String enddate;
    /**
     * These counters are kept as strings, so callers must parse them and handle null or
     * non-numeric text themselves.
     */
    private String maxplaytime;
    private String playedtime;
    private String numstampinrow;
    private String convertstatus;

    private String giftID;
    private String couponCode;
    private String couponRedeemStatus;

    /**
     * The setter and getter share the caller's list object rather than a copy. This list is also
     * the one field that toString leaves out.
     */
    private ArrayList<String> bannerAnimationImageURLs;

    public ArrayList<String> getBannerAnimationImageURLs() {
        return bannerAnimationImageURLs;
    }

    public void setBannerAnimationImageURLs(ArrayList<String> bannerAnimationImageURLs) {
        this.bannerAnimationImageURLs = bannerAnimationImageURLs;
    }

    /**
     * These lists are package-private, so other classes in this package can read and replace them
     * without the accessors. Java serialization of a card writes both lists, so their element
     * types must also be serializable for that to succeed.
     */
    ArrayList<ElementsStamp> stampList;
    ArrayList<ElementsCollectedStamp> collectedStampList;

    public String getCampaignid() {
        return campaignid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public String getStampcardid() {
        return stampcardid;
    }

    public void setStampcardid(String stampcardid) {
        this.stampcardid = stampcardid;
    }

    public String getUserstampcardid() {
        return userstampcardid;
    }

    public void setUserstampcardid(String userstampcardid) {
        this.userstampcardid = userstampcardid;
    }

    /**
     * PreferenceUtil2.getLanguage is called once per branch tested, so a "zh_cn" user triggers two
     * lookups. The match is exact and case-sensitive, so "ZH_HK" or "zh_TW" falls through to the
     * English title. No fallback is applied, so an unset titletc returns null for "zh_hk".
     */
    public String getTitle(Context context){
        if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
            return getTitletc();
        }else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
            return getTitlesc();
        }else {
            return getTitleen();
        }
    }

    public String getTitleen() {
        return titleen;
    }

    public void setTitleen(String titleen) {
        this.titleen = titleen;
    }

    public String getTitletc() {
        return titletc;
    }

    public void setTitletc(String titletc) {
        this.titletc = titletc;
    }

    public String getTitlesc() {
        return titlesc;
    }

    public void setTitlesc(String titlesc) {
        this.titlesc = titlesc;
    }

    /**
     * This uses the same language choice as getTitle and returns the chosen description with no
     * fallback when it is null or empty.
     */
    public String getDescription(Context context){
        if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
            return getDescriptiontc();
        }else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
            return getDescriptionsc();
        }else {
            return getDescriptionen();
        }
    }

    public String getDescriptionen() {
        return descriptionen;
    }

    public void setDescriptionen(String descriptionen) {
        this.descriptionen = descriptionen;
    }

    public String getDescriptiontc() {
        return descriptiontc;
    }

    public void setDescriptiontc(String descriptiontc) {
        this.descriptiontc = descriptiontc;
    }

    public String getDescriptionsc() {
        return descriptionsc;
    }

    public void setDescriptionsc(String descriptionsc) {
        this.descriptionsc = descriptionsc;
    }

    /**
     * The terms text uses the same choice again, and a missing localized value is returned as is.
     */
    public String getTnc(Context context){
        if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
            return getTnctc();
        }else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
            return getTncsc();
        }else {
            return getTncen();
        }
    }



    public String getTncen() {
        return tncen;
    }

    public void setTncen(String tncen) {
        this.tncen = tncen;
    }

    public String getTnctc() {
        return tnctc;
    }

    public void setTnctc(String tnctc) {
        this.tnctc = tnctc;
    }

    public String getTncsc() {
        return tncsc;
    }

    public void setTncsc(String tncsc) {
        this.tncsc = tncsc;
    }

    /**
     * Example: with language "zh_cn" and urlsc null, TextUtils.isEmpty is true and urlen is
     * returned; with urlsc set, urlsc is returned. If urlen is empty too, that empty value comes
     * back.
     */
    public String getUrl(Context context){
        String url;
        if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
            url = getUrltc();
        }else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
            url = getUrlsc();
        }else {
            url = getUrlen();
        }
        // Fall back to the English URL when the localized one is missing
        if(TextUtils.isEmpty(url)){
            // For English users this reassigns the same value, so the check only changes the
            // result for the two Chinese languages.
            url = getUrlen();
        }
        return url;
    }

    public String getUrlen() {
        return urlen;
    }

    public void setUrlen(String urlen) {
        this.urlen = urlen;
    }

    public String getUrltc() {
        return urltc;
    }

    public void setUrltc(String urltc) {
        this.urltc = urltc;
    }

    public String getUrlsc() {
        return urlsc;
    }

    public void setUrlsc(String urlsc) {
        this.urlsc = urlsc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMaxplaytime() {
        return maxplaytime;
    }

    public void setMaxplaytime(String maxplaytime) {
        this.maxplaytime = maxplaytime;
    }

    public String getPlayedtime() {
        return playedtime;
    }

    public void setPlayedtime(String playedtime) {
        this.playedtime = playedtime;
    }

    public String getNumstampinrow() {
        return numstampinrow;
    }

    public void setNumstampinrow(String numstampinrow) {
        this.numstampinrow = numstampinrow;
    }

    public String getConvertstatus() {
        return convertstatus;
    }

    public void setConvertstatus(String convertstatus) {
        this.convertstatus = convertstatus;
    }

    /**
     * The list object itself is returned, so changes made by the caller alter this card's stamps.
     */
    public ArrayList<ElementsStamp> getStampList() {
        return stampList;
    }

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponRedeemStatus() {
        return couponRedeemStatus;
    }

    public void setCouponRedeemStatus(String couponRedeemStatus) {
        this.couponRedeemStatus = couponRedeemStatus;
    }

    public void setStampList(ArrayList<ElementsStamp> stampList) {
        this.stampList = stampList;
    }

    public ArrayList<ElementsCollectedStamp> getCollectedStampList() {
        return collectedStampList;
    }

    public void setCollectedStampList(ArrayList<ElementsCollectedStamp> collectedStampList) {
        this.collectedStampList = collectedStampList;
    }

    /**
     * Each list is rendered through ArrayList.toString, which calls toString on every stamp, so
     * the output grows with the lists and shows "null" for unset fields.
     */
    @Override
    public String toString() {
        return "StampCard{" +
                "campaignid='" + campaignid + '\'' +
                ", stampcardid='" + stampcardid + '\'' +
                ", userstampcardid='" + userstampcardid + '\'' +
                ", titleen='" + titleen + '\'' +
                ", titletc='" + titletc + '\'' +
                ", titlesc='" + titlesc + '\'' +
                ", descriptionen='" + descriptionen + '\'' +
                ", descriptiontc='" + descriptiontc + '\'' +
                ", descriptionsc='" + descriptionsc + '\'' +
                ", tncen='" + tncen + '\'' +
                ", tnctc='" + tnctc + '\'' +
                ", tncsc='" + tncsc + '\'' +
                ", urlen='" + urlen + '\'' +
                ", urltc='" + urltc + '\'' +
                ", urlsc='" + urlsc + '\'' +
                ", img='" + img + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", maxplaytime='" + maxplaytime + '\'' +
                ", playedtime='" + playedtime + '\'' +
                ", numstampinrow='" + numstampinrow + '\'' +
                ", convertstatus='" + convertstatus + '\'' +
                ", giftID='" + giftID + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", couponRedeemStatus='" + couponRedeemStatus + '\'' +
                ", stampList=" + stampList +
                ", collectedStampList=" + collectedStampList +
                '}';
    }
}
