/*
 * Holds one reward row that ORMLite maps to tbl_reward. Every column is kept as a string that
 * callers must parse, including ids, dates, type codes and the point requirement. Names,
 * descriptions and terms each come in three language variants with en, tc and sc suffixes.
 * Persisted fields have getters only, so their values arrive from ORMLite or deserialization. The
 * e-coupon and history objects are attached afterwards through public setters.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tbl_reward")
public class MallsRewardDao
        implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7414618617533580956L;

    /**
     * Matches the intrewardid field name, which ORMLite also uses as the column name, so queries
     * can name that column through this constant. Renaming either one breaks the match.
     */
    public static final String COL_REWARD_ID = "intrewardid";

    @DatabaseField
    private String intrewardid;
    @DatabaseField
    private String intrewardcategoryid;
    @DatabaseField
    private String strnameen;
    @DatabaseField
    private String strnametc;
    @DatabaseField
    private String strnamesc;
    @DatabaseField
    private String strdescriptionen;
    @DatabaseField
    private String strdescriptiontc;
    /**
     * The field is spelled strdesctiptionsc while its getter is getStrdescriptionsc. The column
     * takes the field's spelling, so renaming the field changes the mapped column.
     */
    @DatabaseField
    private String strdesctiptionsc;
    @DatabaseField
    private String dtmdatefm;
    @DatabaseField
    private String dtmdateto;
    @DatabaseField
    private String intrewardtype;
    @DatabaseField
    private String intredeemtype;
    @DatabaseField
    private String intpointrequire;
    @DatabaseField
    private String strtncen;
    @DatabaseField
    private String strtnctc;
    @DatabaseField
    private String strtncsc;
    @DatabaseField
    private String dtmcreateddate;
    @DatabaseField
    private String dtmmodifieddate;
    @DatabaseField
    private String strimageurl;

    /**
     * Neither field is a database field, so ORMLite ignores both; they stay null until set.
     */
    public RewardECoupon rewardECoupon;
    public RewardHistory rewardHistory;

    public void setRewardECoupon(RewardECoupon rewardECoupon) {
        this.rewardECoupon = rewardECoupon;
    }

    public RewardECoupon getRewardECoupon() {
        return rewardECoupon;
    }

    public void setRewardHistory(RewardHistory rewardHistory) {
        this.rewardHistory = rewardHistory;
    }

    public RewardHistory getRewardHistory() {
        return rewardHistory;
    }

    public String getDtmcreateddate() {
        return dtmcreateddate;
    }

    public String getDtmdatefm() {
        return dtmdatefm;
    }

    public String getDtmdateto() {
        return dtmdateto;
    }

    public String getDtmmodifieddate() {
        return dtmmodifieddate;
    }

    public String getIntpointrequire() {
        return intpointrequire;
    }

    public String getIntredeemtype() {
        return intredeemtype;
    }

    public String getIntrewardcategoryid() {
        return intrewardcategoryid;
    }

    public String getIntrewardid() {
        return intrewardid;
    }

    public String getStrdescriptionen() {
        return strdescriptionen;
    }

    public String getStrdescriptiontc() {
        return strdescriptiontc;
    }

    public String getStrdescriptionsc() {
        return strdesctiptionsc;
    }

    public String getStrnameen() {
        return strnameen;
    }

    public String getStrnametc() {
        return strnametc;
    }

    public String getStrnamesc() {
        return strnamesc;
    }

    public String getStrtncen() {
        return strtncen;
    }

    public String getStrtnctc() {
        return strtnctc;
    }
    public String getStrtncsc() {
        return strtncsc;
    }

    public String getStrimageurl() {
        return strimageurl;
    }

    public String getIntrewardtype() {
        return intrewardtype;
    }
}
