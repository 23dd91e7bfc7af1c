/*
 * Represents one campaign message whose id, campaign fields, type, image and texts ORMLite can
 * read and write. Message and title texts come in English, Hans and Hant variants. getMessage and
 * getTitle pick one variant from a language code, and display builds a short summary string. With
 * no @DatabaseTable annotation, ORMLite derives the table name from the class.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;

public class KeeweeMessage {
    /**
     * messageid is the primary key, so each stored message needs a distinct id.
     */
    @DatabaseField(id = true)
    private Integer messageid;
    @DatabaseField
    private String campaignstatus;
    @DatabaseField
    private String campaignid;
    @DatabaseField
    private String messagetype;
    @DatabaseField
    private String message_en;
    @DatabaseField
    private String message_hans;
    @DatabaseField
    private String message_hant;
    @DatabaseField
    private String img;
    @DatabaseField
    private String title_en;
    @DatabaseField
    private String title_hans;
    @DatabaseField
    private String title_hant;

    public Integer getMessageid() {
        return messageid;
    }

    public void setMessageid(Integer messageid) {
        this.messageid = messageid;
    }

    public String getCampaignstatus() {
        return campaignstatus;
    }

    public void setCampaignstatus(String campaignstatus) {
        this.campaignstatus = campaignstatus;
    }

    public String getCampaignid() {
        return campaignid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessage_en() {
        return message_en;
    }

    public void setMessage_en(String message_en) {
        this.message_en = message_en;
    }

    public String getMessage_hans() {
        return message_hans;
    }

    public void setMessage_hans(String message_hans) {
        this.message_hans = message_hans;
    }

    public String getMessage_hant() {
        return message_hant;
    }

    public void setMessage_hant(String message_hant) {
        this.message_hant = message_hant;
    }

    /**
     * Matching is exact and case-sensitive. "en_us" gives the English text and "zh_cn" the Hans
     * text. Every other code, such as "zh_hk" or "EN_US", falls through to the Hant text. A null
     * language throws NullPointerException because equals is called on it.
     */
    public String getMessage(String language) {
        if (language.equals("en_us")) {
            return message_en;
        } else if (language.equals("zh_cn")) {
            return message_hans;
        } else {
            return message_hant;
        }
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_hans() {
        return title_hans;
    }

    public void setTitle_hans(String title_hans) {
        this.title_hans = title_hans;
    }

    public String getTitle_hant() {
        return title_hant;
    }

    public void setTitle_hant(String title_hant) {
        this.title_hant = title_hant;
    }

    /**
     * Uses the same language rule as getMessage, so a title and a message fetched with one code
     * come from the same variant.
     */
    public String getTitle(String language) {
        if (language.equals("en_us")) {
            return title_en;
        } else if (language.equals("zh_cn")) {
            return title_hans;
        } else {
            return title_hant;
        }
    }

    /**
     * Leaves out all message and title texts. Unset fields print as "null", giving for example
     * "messageid 7, campaignstatus null, ...".
     */
    public String display() {
        String result = "";
        result = result + "messageid " + messageid;
        result = result + ", campaignstatus " + campaignstatus;
        result = result + ", campaignid " + campaignid;
        result = result + ", messagetype " + messagetype;
        result = result + ", img " + img;
        return result;
    }
}
