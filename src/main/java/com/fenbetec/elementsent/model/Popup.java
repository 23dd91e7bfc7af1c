/*
 * Holds one popup message: its id, member id, titles in three language variants, a url and a
 * value. It decodes the raw message type code into POPUP_TYPE and picks a title by language key.
 */
package com.fenbetec.elementsent.model;

public class Popup{
    public enum POPUP_TYPE {
        YOUTUBE,
        IMG,
        WEBVIEW
    }


    /**
     * Raw messagetype codes; getMessagetype maps each one to the POPUP_TYPE constant of the same
     * name.
     */
    private static final String POPUP_TYPE_VAL_YOUTUBE = "1";
    private static final String POPUP_TYPE_VAL_IMG = "2";
    private static final String POPUP_TYPE_VAL_WEBVIEW = "3";

    private String lastupdatedate;
    private String messageid;

    private String memberId;

    private String title_en;
    private String title_hans;
    private String title_hant;

    private String messagetype;
    private String url;
    private String value;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    /**
     * Returns null both when no type is set and when the code is none of the three known values,
     * so callers must null-check. The setter stores the raw string, but this getter returns the
     * enum.
     */
    public POPUP_TYPE getMessagetype() {

        if(messagetype==null)
            return null;
        else if(messagetype.equals(POPUP_TYPE_VAL_YOUTUBE))
            return POPUP_TYPE.YOUTUBE;
        else if(messagetype.equals(POPUP_TYPE_VAL_IMG))
            return POPUP_TYPE.IMG;
        else if(messagetype.equals(POPUP_TYPE_VAL_WEBVIEW))
            return POPUP_TYPE.WEBVIEW;
        return null;

    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getLastupdatedate() {
        return lastupdatedate;
    }

    public void setLastupdatedate(String lastupdatedate) {
        this.lastupdatedate = lastupdatedate;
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
     * Language keys must match exactly: "en_us" gives title_en, "zh_cn" gives title_hans, and any
     * other value, such as "zh_tw" or "EN_US", gives title_hant. A null lang throws
     * NullPointerException.
     */
    public String getTitle(String lang) {
        if(lang.equals("en_us"))
            return title_en;
        else if(lang.equals("zh_cn"))
            return title_hans;
        else
            return title_hant;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
