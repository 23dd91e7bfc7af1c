/*
 * Holds one promotion as plain string fields, most of them in three language variants, filled
 * through setters and read either directly or through getters that take a language code. Each of
 * those getters compares the code with "en_us" and "zh_cn" and otherwise uses the Tw or Tch
 * variant, so any unrecognized code, including "", falls through to it, while a null code throws
 * NullPointerException. The name, high image and thumbnail getters also fall back to another
 * variant when the chosen one is null or empty. They do this through private helpers, each of
 * which tries the Tw or Tch variant first. No field is validated or parsed.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;

public class Promotion {
    /**
     * Every field is a String, including dates, flags and ids; none is converted or checked here.
     */
    private String contentDetailEng;
    private String contentDetailTw;
    private String contentDetailZh;
    private String createDate;
    private String descEng;
    private String descTw;
    private String descZh;
    private String displayType;
    private String expiryDate;
    private String id;
    /**
     * Kept as the raw string; nothing in this class turns it into a boolean.
     */
    private String isRandomPromotion;
    private String lastUpdateDate;
    private String location;
    private String name;
    private String nameTw;
    private String nameZh;
    private String posterImg;
    private String posterIntroImg;
    private String promoDetail;
    private String promoDetailImg;
    private String promoDetailImgZh;
    private String promoDetailImgTw;
    private String promoDetailZh;
    private String promoDetailTw;
    private String promoEventImg;
    private String publishDate;
    private String status;
    private String titleEng;
    private String titleTw;
    private String titleZh;
    private String tnc;
    private String tncZh;
    private String tncTw;
    private String type;


    /**
     * Per-language high image values read by getProHighImg, which falls back among them when the
     * chosen one is empty.
     */
    private String proHighImgEng;
    private String proHighImgTw;
    private String proHighImgZh;

    /**
     * Thumbnail variants: getProThumbImg maps "en_us" to proThumbEng, "zh_cn" to proThumbSch and
     * any other code to proThumbTch.
     */
    private String proThumbEng;
    private String proThumbTch;
    private String proThumbSch;
    private String proType;

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getContentDetailEng() {
        return contentDetailEng;
    }

    /**
     * Picks one of the three content variants by exact, case-sensitive match, with no fallback, so
     * "EN_US" returns contentDetailTw and an empty chosen variant is returned as is.
     */
    public String getContentDetail(String lang) {
        if (lang.equals("en_us"))
            return contentDetailEng;
        else if (lang.equals("zh_cn"))
            return contentDetailZh;
        return contentDetailTw;
    }

    public void setContentDetailEng(String contentDetailEng) {
        this.contentDetailEng = contentDetailEng;
    }

    public String getContentDetailTw() {
        return contentDetailTw;
    }

    public void setContentDetailTw(String contentDetailTw) {
        this.contentDetailTw = contentDetailTw;
    }

    public String getContentDetailZh() {
        return contentDetailZh;
    }

    public void setContentDetailZh(String contentDetailZh) {
        this.contentDetailZh = contentDetailZh;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescEng() {
        return descEng;
    }

    public String getDescTw() {
        return descTw;
    }

    public String getDescZh() {
        return descZh;
    }

    /**
     * Same selection as getContentDetail, over the desc fields.
     */
    public String getDesc(String lang) {
        if (lang.equals("en_us"))
            return descEng;
        else if (lang.equals("zh_cn"))
            return descZh;
        return descTw;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getId() {
        return id;
    }

    public String getIsRandomPromotion() {
        return isRandomPromotion;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getNameTw() {
        return nameTw;
    }

    public String getNameZh() {
        return nameZh;
    }

    /**
     * Returns the variant for lang unless TextUtils.isEmpty finds it null or "", in which case
     * getDefaultName picks another; e.g. lang "zh_cn" with nameZh "" and nameTw "A" yields "A".
     */
    public String getName(String lang) {
        if (lang.equals("en_us")) {
            if (TextUtils.isEmpty(name))
                return getDefaultName(lang);
            return name;
        } else if (lang.equals("zh_cn")) {
            if (TextUtils.isEmpty(nameZh))
                return getDefaultName(lang);
            return nameZh;
        }


        // Reached for every code other than the two above.
        if (TextUtils.isEmpty(nameTw))
            return getDefaultName(lang);
        return nameTw;
    }

    /**
     * Tries nameTw, then nameZh. For "en_us" it stops there, because name is already known to be
     * empty, and may return a null or empty nameZh. For other codes it ends at name, so the result
     * is still null or empty when all three are.
     */
    private String getDefaultName(String lang) {
        if (lang.equals("en_us")) {
            if (!TextUtils.isEmpty(nameTw)) {
                return nameTw;
            } else {
                return nameZh;
            }
        } else {
            if (!TextUtils.isEmpty(nameTw)) {
                return nameTw;
            } else if (!TextUtils.isEmpty(nameZh)) {
                return nameZh;
            } else {
                return name;
            }
        }
    }

    public String getPosterImg() {
        return posterImg;
    }

    public String getPosterIntroImg() {
        return posterIntroImg;
    }

    public String getPromoDetail() {
        return promoDetail;
    }

    public String getPromoDetailTw() {
        return promoDetailTw;
    }

    public String getPromoDetailZh() {
        return promoDetailZh;
    }

    /**
     * Image variant per language, with no fallback: an empty choice is returned unchanged.
     */
    public String getPromoDetailImg(String lang) {
        if (lang.equals("en_us"))
            return promoDetailImg;
        else if (lang.equals("zh_cn"))
            return promoDetailImgZh;
        return promoDetailImgTw;
    }

    /**
     * Selects among promoDetail, promoDetailZh and promoDetailTw by the same code match, without
     * fallback.
     */
    public String getPromo(String lang) {
        if (lang.equals("en_us"))
            return promoDetail;
        else if (lang.equals("zh_cn"))
            return promoDetailZh;
        return promoDetailTw;
    }

    public String getPromoEventImg() {
        return promoEventImg;
    }

    public String getPublishDate() {
        return publishDate;
    }

    /**
     * Turns both ASCII hyphens and full-width hyphens into dots, so yyyy-MM-dd becomes yyyy.MM.dd.
     * It throws NullPointerException if publishDate was never set. replaceAll takes a regex, but a
     * lone hyphen outside brackets matches literally.
     */
    public String getPublishDateWithFormat() {
        return publishDate.replaceAll("-", ".").replaceAll("－", ".");
    }

    public String getStatus() {
        return status;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public String getTitleTw() {
        return titleTw;
    }

    public String getTitleZh() {
        return titleZh;
    }

    public String getTnc() {
        return tnc;
    }

    public String getTncTw() {
        return tncTw;
    }

    public String getTncZh() {
        return tncZh;
    }

    /**
     * Returns tnc, tncZh or tncTw by the usual code match, with no fallback.
     */
    public String getTnc(String lang) {
        if (lang.equals("en_us"))
            return tnc;
        else if (lang.equals("zh_cn"))
            return tncZh;
        return tncTw;
    }

    public String getType() {
        return type;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescEng(String descEng) {
        this.descEng = descEng;
    }

    public void setDescTw(String descTw) {
        this.descTw = descTw;
    }

    public void setDescZh(String descZh) {
        this.descZh = descZh;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRandomPromotion(String isRandomPromotion) {
        this.isRandomPromotion = isRandomPromotion;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public void setPosterIntroImg(String posterIntroImg) {
        this.posterIntroImg = posterIntroImg;
    }

    public void setPromoDetail(String promoDetail) {
        this.promoDetail = promoDetail;
    }

    public void setPromoDetailTw(String promoDetailTw) {
        this.promoDetailTw = promoDetailTw;
    }

    public void setPromoDetailZh(String promoDetailZh) {
        this.promoDetailZh = promoDetailZh;
    }

    public void setPromoEventImg(String promoEventImg) {
        this.promoEventImg = promoEventImg;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public void setTitleTw(String titleTw) {
        this.titleTw = titleTw;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public void setTncTw(String tncTw) {
        this.tncTw = tncTw;
    }

    public void setTncZh(String tncZh) {
        this.tncZh = tncZh;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProHighImgEng() {
        return proHighImgEng;
    }

    public void setProHighImgEng(String proHighImgEng) {
        this.proHighImgEng = proHighImgEng;
    }

    public String getProHighImgTw() {
        return proHighImgTw;
    }

    public void setProHighImgTw(String proHighImgTw) {
        this.proHighImgTw = proHighImgTw;
    }

    public String getProHighImgZh() {
        return proHighImgZh;
    }

    public void setProHighImgZh(String proHighImgZh) {
        this.proHighImgZh = proHighImgZh;
    }

    /**
     * Same shape as getName: the matching variant, or getDefaultProHighImg when that variant is
     * null or empty.
     */
    public String getProHighImg(String lang) {
        if (lang.equals("en_us")) {
            if (TextUtils.isEmpty(proHighImgEng))
                return getDefaultProHighImg(lang);
            return proHighImgEng;
        } else if (lang.equals("zh_cn")) {
            if (TextUtils.isEmpty(proHighImgZh))
                return getDefaultProHighImg(lang);
            return proHighImgZh;
        }

        if (TextUtils.isEmpty(proHighImgTw))
            return getDefaultProHighImg(lang);
        return proHighImgTw;
    }

    public String getProThumbEng() {
        return proThumbEng;
    }

    public void setProThumbEng(String proThumbEng) {
        this.proThumbEng = proThumbEng;
    }

    public String getProThumbTch() {
        return proThumbTch;
    }

    public void setProThumbTch(String proThumbTch) {
        this.proThumbTch = proThumbTch;
    }

    public String getProThumbSch() {
        return proThumbSch;
    }

    public void setProThumbSch(String proThumbSch) {
        this.proThumbSch = proThumbSch;
    }

    /**
     * Works like getProHighImg, but "zh_cn" reads proThumbSch and other non-English codes read
     * proThumbTch before falling back.
     */
    public String getProThumbImg(String lang) {
        if (lang.equals("en_us")) {
            if (TextUtils.isEmpty(proThumbEng))
                return getDefaultProThumbImg(lang);
            return proThumbEng;
        } else if (lang.equals("zh_cn")) {
            if (TextUtils.isEmpty(proThumbSch))
                return getDefaultProThumbImg(lang);
            return proThumbSch;
        }

        if (TextUtils.isEmpty(proThumbTch))
            return getDefaultProThumbImg(lang);
        return proThumbTch;
    }

    /**
     * Tries proThumbTch, then proThumbSch. For "en_us" it returns proThumbSch even if empty;
     * otherwise it ends with proThumbEng. E.g. lang "zh_cn" with proThumbSch "" and proThumbTch
     * null gives proThumbEng.
     */
    private String getDefaultProThumbImg(String lang) {
        if (lang.equals("en_us")) {
            if (!TextUtils.isEmpty(proThumbTch))
                return proThumbTch;
            return proThumbSch;
        } else {
            if (!TextUtils.isEmpty(proThumbTch))
                return proThumbTch;
            if (!TextUtils.isEmpty(proThumbSch))
                return proThumbSch;
            return proThumbEng;
        }
    }

    /**
     * Mirrors getDefaultProThumbImg: it tries proHighImgTw, then proHighImgZh, then, for
     * non-English codes only, proHighImgEng.
     */
    private String getDefaultProHighImg(String lang) {
        if (lang.equals("en_us")) {
            if (!TextUtils.isEmpty(proHighImgTw))
                return proHighImgTw;
            return proHighImgZh;
        } else {
            if (!TextUtils.isEmpty(proHighImgTw))
                return proHighImgTw;
            if (!TextUtils.isEmpty(proHighImgZh))
                return proHighImgZh;
            return proHighImgEng;
        }
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }
}
