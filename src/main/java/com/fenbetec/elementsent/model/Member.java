/*
 * Holds a member's profile as plain fields. These cover ids and session key, names and promotion
 * texts in three language variants, expiry and update dates as digit strings, point balances, and
 * tier and program codes. Most methods only copy values. The rest derive display values: they pick
 * a name by language code, regroup the date strings with dots, and map the tier text onto
 * MemberManager.MEMBER_TIER. Each date method builds fresh SimpleDateFormat instances per call, so
 * no formatter is shared, which matters because that class is not thread-safe.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;
import android.util.Log;

import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Member {

    private static final String REDMEM = "REDMEM";
    private static final String PLATINUMMEM = "PLATINUMMEM";
    private static final String DIAMONDMEM = "DIAMONDMEM";
    private static final String PURPLEMEM60K = "PURPLEMEM60K";
    private static final String PURPLEMEM100K = "PURPLEMEM100K";

    private String memberid;
    private String sessionkey;
    private String firstname_en;
    private String firstname_hans;
    private String firstname_hant;
    private String lastname_en;
    private String lastname_hans;
    private String lastname_hant;
    private String validuntil; // Expiry Date
    /**
     * Boxed Integer, so an unset balance is null, whereas exppointbalance is kept as text.
     */
    private Integer totalpointbalance;
    private String membershiptier;
    private String memberpromtionmsg_en;
    private String memberpromtionmsg_hans;
    private String memberpromtionmsg_hant;
    private String memcode;
    private String lastupdatetime;
    private String programcode;
    private String currentstamp;
    private String exppointbalance;

    public String getMemberid() {
        return memberid;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    /**
     * Codes are matched exactly and case-sensitively. "en_us" joins the English first and last
     * names with a space only when the first name is non-empty, so "" and "Lee" give "Lee".
     * "zh_cn" returns the Hans first name alone, and only if both Hans names are non-empty.
     * Otherwise, and for every other code, the Hant first name is returned. A null language throws
     * NullPointerException.
     */
    public String getMemberName(String language) {
        if (language.equals("en_us")) {
            return firstname_en + (!TextUtils.isEmpty(firstname_en) ? " " : "") + lastname_en;
        } else if (language.equals("zh_cn") && !TextUtils.isEmpty(lastname_hans) && !TextUtils.isEmpty(firstname_hans)) {
            return firstname_hans;
        } else {
            return firstname_hant;
        }
    }

    public String getFirstname_en() {
        return firstname_en;
    }

    public String getFirstname_hans() {
        return firstname_hans;
    }

    public String getFirstname_hant() {
        return firstname_hant;
    }

    public String getLastname_en() {
        return lastname_en;
    }

    public String getLastname_hans() {
        return lastname_hans;
    }

    public String getLastname_hant() {
        return lastname_hant;
    }

    public String getValiduntil() {
        return validuntil;
    }

    /**
     * Reads validuntil as yyyyMMdd and writes it as yyyy.MM.dd, so eight digits gain dots after
     * the year and the month. If parsing fails, the error is logged and the raw string comes back
     * unchanged.
     */
    public String getValiduntilWithFormat() {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
            Date date = sdf1.parse(validuntil);
            String str = sdf2.format(date);
            return str;
        } catch (ParseException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            return validuntil;
        }
    }


    /**
     * Same conversion as the instance method, applied to any given value and usable without a
     * Member instance.
     */
    public static String getValiduntilWithFormat(String value) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
            Date date = sdf1.parse(value);
            String str = sdf2.format(date);
            return str;
        } catch (ParseException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            return value;
        }
    }

    public Integer getTotalpointbalance() {
        return totalpointbalance;
    }

    public String getMembershiptier() {
        return membershiptier;
    }

    /**
     * Matching is case-insensitive. REDMEM, PLATINUMMEM and DIAMONDMEM map to their own tiers; for
     * example, "platinummem" gives PLATINUM. Any other text, including PURPLEMEM60K, falls back to
     * BASIC_PURPLE. A null tier throws NullPointerException.
     */
    public MemberManager.MEMBER_TIER getMembershiptierType() {
        if (membershiptier.equalsIgnoreCase(REDMEM))
            return MemberManager.MEMBER_TIER.BASIC_RED;
        else if (membershiptier.equalsIgnoreCase(PLATINUMMEM))
            return MemberManager.MEMBER_TIER.PLATINUM;
        else if (membershiptier.equalsIgnoreCase(DIAMONDMEM))
            return MemberManager.MEMBER_TIER.DIAMOND;
        else
            return MemberManager.MEMBER_TIER.BASIC_PURPLE;
    }

    public String getMemberpromtionmsg_en() {
        return memberpromtionmsg_en;
    }

    public String getMemberpromtionmsg_hans() {
        return memberpromtionmsg_hans;
    }

    public String getMemberpromtionmsg_hant() {
        return memberpromtionmsg_hant;
    }

    /**
     * Tries the 14-digit yyyyMMddHHmmss form first. An 8-digit date fails that pattern because no
     * hour digits follow, so the fallback parses it as a date alone and the output shows 00:00.
     * Both paths format as yyyy.MM.dd HH:mm.
     */
    public String getLastupdatetimeWithFormat() {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            Date date;
            String str;
            try {
                date = sdf1.parse(lastupdatetime);
                str = sdf2.format(date);
            } catch (ParseException pae) {
                // Fall back to a date-only value
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
                date = sdf3.parse(lastupdatetime);
                str = sdf2.format(date);
            }
            return str;
        } catch (ParseException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            return lastupdatetime;
        }
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public String getMemcode() {
        return memcode;
    }

    public void setMemberid(String mid) {
        memberid = mid;
    }

    public void setSessionkey(String aSessionKey) {
        sessionkey = aSessionKey;
    }

    public void setFirstname_en(String firstname_en) {
        this.firstname_en = firstname_en;
    }

    public void setFirstname_hans(String firstname_hans) {
        this.firstname_hans = firstname_hans;
    }

    public void setFirstname_hant(String firstname_hant) {
        this.firstname_hant = firstname_hant;
    }

    public void setLastname_en(String lastname_en) {
        this.lastname_en = lastname_en;
    }

    public void setLastname_hans(String lastname_hans) {
        this.lastname_hans = lastname_hans;
    }

    public void setLastname_hant(String lastname_hant) {
        this.lastname_hant = lastname_hant;
    }

    public void setValiduntil(String validuntil) {
        this.validuntil = validuntil;
    }

    public void setTotalpointbalance(Integer totalpointbalance) {
        this.totalpointbalance = totalpointbalance;
    }

    public void setMembershiptier(String membershiptier) {
        this.membershiptier = membershiptier;
    }

    public void setMemberpromtionmsg_en(String memberpromtionmsg_en) {
        this.memberpromtionmsg_en = memberpromtionmsg_en;
    }

    public void setMemberpromtionmsg_hans(String memberpromtionmsg_hans) {
        this.memberpromtionmsg_hans = memberpromtionmsg_hans;
    }

    public void setMemberpromtionmsg_hant(String memberpromtionmsg_hant) {
        this.memberpromtionmsg_hant = memberpromtionmsg_hant;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public void setMemcode(String memcode) {
        this.memcode = memcode;
    }

    public String getProgramcode() {
        return programcode;
    }

    public void setProgramcode(String programcode) {
        this.programcode = programcode;
    }

    public String getCurrentstamp() {
        return currentstamp;
    }

    public void setCurrentstamp(String currentstamp) {
        this.currentstamp = currentstamp;
    }

    public String getExppointbalance() {
        return exppointbalance;
    }

    public void setExppointbalance(String exppointbalance) {
        this.exppointbalance = exppointbalance;
    }
}
