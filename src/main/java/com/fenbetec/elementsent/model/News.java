/*
 * Maps one news article onto the ORMLite table "news", with a getter and setter for each column
 * and a toString that prints every field. Titles, bodies, relative links and sharing links each
 * come in three language variants with the suffixes en, tc and sc. All date fields are plain
 * strings that nothing here parses. The read flag isRead is stored in the same row as the content.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news")
public class News implements Serializable {

    /**
     * No field sets id or generatedId, so ORMLite knows no id column for this table, and id-based
     * DAO calls such as queryForId cannot be used with it.
     */
    @DatabaseField
    private Integer id;

    @DatabaseField
    private String strtitle_en;

    @DatabaseField
    private String strtitle_tc;

    @DatabaseField
    private String strtitle_sc;

    @DatabaseField
    private String strcontent_en;

    @DatabaseField
    private String strcontent_tc;

    @DatabaseField
    private String strcontent_sc;

    @DatabaseField
    private String strthumbnailurl;

    @DatabaseField
    private String strimageurl;

    /**
     * Dates are stored as text as received. Ordering by these columns compares strings, so it
     * follows time order only when every value shares one fixed-width format.
     */
    @DatabaseField
    private String dtmdate;

    @DatabaseField
    private String dtmcreateddate;

    @DatabaseField
    private String dtmmodifieddate;

    @DatabaseField
    private String publish_date;

    @DatabaseField
    private String expiry_date;

    /**
     * A boxed Integer, like the other numeric columns, so a NULL column reads back as null rather
     * than 0; unboxing it directly would throw NullPointerException.
     */
    @DatabaseField
    private Integer category_id;

    @DatabaseField
    private String relative_link_en;

    @DatabaseField
    private String relative_link_tc;

    @DatabaseField
    private String relative_link_sc;

    @DatabaseField
    private String sharing_link_en;

    @DatabaseField
    private String sharing_link_tc;

    @DatabaseField
    private String sharing_link_sc;

    /**
     * Kept as a nullable Integer, not a boolean; nothing here defines which values mark an item as
     * top.
     */
    @DatabaseField
    private Integer is_top;

    /**
     * The read flag sits beside the server content in this row, so writing a freshly built News
     * over an existing row replaces the flag with whatever the new object holds, including null.
     */
    @DatabaseField
    private Integer isRead;

    /**
     * Returns null, not 0, for a row whose flag was never set.
     */
    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead){
        this.isRead = isRead;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The _en, _tc and _sc accessors are independent, and no fallback from one language to another
     * happens here.
     */
    public String getStrtitle_en() {
        return strtitle_en;
    }

    public void setStrtitle_en(String strtitle_en) {
        this.strtitle_en = strtitle_en;
    }

    public String getStrtitle_tc() {
        return strtitle_tc;
    }

    public void setStrtitle_tc(String strtitle_tc) {
        this.strtitle_tc = strtitle_tc;
    }

    public String getStrcontent_en() {
        return strcontent_en;
    }

    public void setStrcontent_en(String strcontent_en) {
        this.strcontent_en = strcontent_en;
    }

    public String getStrcontent_tc() {
        return strcontent_tc;
    }

    public void setStrcontent_tc(String strcontent_tc) {
        this.strcontent_tc = strcontent_tc;
    }

    public String getStrthumbnailurl() {
        return strthumbnailurl;
    }

    public void setStrthumbnailurl(String strthumbnailurl) {
        this.strthumbnailurl = strthumbnailurl;
    }

    public String getStrimageurl() {
        return strimageurl;
    }

    public void setStrimageurl(String strimageurl) {
        this.strimageurl = strimageurl;
    }

    /**
     * Returned exactly as stored, with no parsing or time zone conversion.
     */
    public String getDtmdate() {
        return dtmdate;
    }

    public void setDtmdate(String dtmdate) {
        this.dtmdate = dtmdate;
    }

    public String getDtmcreateddate() {
        return dtmcreateddate;
    }

    public void setDtmcreateddate(String dtmcreateddate) {
        this.dtmcreateddate = dtmcreateddate;
    }

    public String getDtmmodifieddate() {
        return dtmmodifieddate;
    }

    public void setDtmmodifieddate(String dtmmodifieddate) {
        this.dtmmodifieddate = dtmmodifieddate;
    }

    /**
     * Publish and expiry dates are text too, so any comparison with the current time needs them
     * parsed first.
     */
    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public String getRelative_link_en() {
        return relative_link_en;
    }

    public void setRelative_link_en(String relative_link_en) {
        this.relative_link_en = relative_link_en;
    }

    public String getRelative_link_tc() {
        return relative_link_tc;
    }

    public void setRelative_link_tc(String relative_link_tc) {
        this.relative_link_tc = relative_link_tc;
    }

    public String getSharing_link_en() {
        return sharing_link_en;
    }

    public void setSharing_link_en(String sharing_link_en) {
        this.sharing_link_en = sharing_link_en;
    }

    public String getSharing_link_tc() {
        return sharing_link_tc;
    }

    public void setSharing_link_tc(String sharing_link_tc) {
        this.sharing_link_tc = sharing_link_tc;
    }

    public Integer getIs_top() {
        return is_top;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public String getStrtitle_sc() {
        return strtitle_sc;
    }

    public void setStrtitle_sc(String strtitle_sc) {
        this.strtitle_sc = strtitle_sc;
    }

    public String getStrcontent_sc() {
        return strcontent_sc;
    }

    public void setStrcontent_sc(String strcontent_sc) {
        this.strcontent_sc = strcontent_sc;
    }

    public String getRelative_link_sc() {
        return relative_link_sc;
    }

    public void setRelative_link_sc(String relative_link_sc) {
        this.relative_link_sc = relative_link_sc;
    }

    public String getSharing_link_sc() {
        return sharing_link_sc;
    }

    public void setSharing_link_sc(String sharing_link_sc) {
        this.sharing_link_sc = sharing_link_sc;
    }

    /**
     * Prints every column, including full article bodies, so the output can be long when logged.
     */
    @Override
    public String toString() {
        return "News{" +
                "id=" + id +
                ", strtitle_en='" + strtitle_en + '\'' +
                ", strtitle_tc='" + strtitle_tc + '\'' +
                ", strtitle_sc='" + strtitle_sc + '\'' +
                ", strcontent_en='" + strcontent_en + '\'' +
                ", strcontent_tc='" + strcontent_tc + '\'' +
                ", strcontent_sc='" + strcontent_sc + '\'' +
                ", strthumbnailurl='" + strthumbnailurl + '\'' +
                ", strimageurl='" + strimageurl + '\'' +
                ", dtmdate='" + dtmdate + '\'' +
                ", dtmcreateddate='" + dtmcreateddate + '\'' +
                ", dtmmodifieddate='" + dtmmodifieddate + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", expiry_date='" + expiry_date + '\'' +
                ", category_id=" + category_id +
                ", relative_link_en='" + relative_link_en + '\'' +
                ", relative_link_tc='" + relative_link_tc + '\'' +
                ", relative_link_sc='" + relative_link_sc + '\'' +
                ", sharing_link_en='" + sharing_link_en + '\'' +
                ", sharing_link_tc='" + sharing_link_tc + '\'' +
                ", sharing_link_sc='" + sharing_link_sc + '\'' +
                ", is_top=" + is_top +
                ", isRead=" + isRead +
                '}';
    }
}
