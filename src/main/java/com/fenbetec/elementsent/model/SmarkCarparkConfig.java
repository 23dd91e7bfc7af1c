/*
 * Holds settings for two optional links, one for a car park and one for EV charging. Each link has
 * an enable flag plus a button label and a URL in en, tc and sc variants, and the object also
 * carries an encryptionText string. Every member is a plain field with a getter and setter.
 * Nothing here checks that an enabled link has labels or URLs, so callers must handle null
 * strings.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

/**
 * Carries no database annotations; it is a plain Serializable value object whose fields are read
 * and set only through the accessors below.
 */
public class SmarkCarparkConfig  implements Serializable {
    /**
     * Primitive boolean, so a new instance reports false until the flag is set, which leaves the
     * car park link disabled by default.
     */
    private boolean enable_carpark_link;
    private String carpark_button_name_en;
    private String carpark_button_name_tc;
    private String carpark_button_name_sc;
    /**
     * URLs are kept per language and set independently of the button names above; the en, tc and
     * sc suffixes match those of the labels.
     */
    private String carpark_link_en;
    private String carpark_link_tc;
    private String carpark_link_sc;
    /**
     * Has the same false default as enable_carpark_link and is set independently of that flag.
     */
    private boolean enable_ev_charge_link;
    private String ev_charge_button_name_en;
    private String ev_charge_button_name_tc;
    private String ev_charge_button_name_sc;
    private String ev_charge_link_en;
    private String ev_charge_link_tc;
    private String ev_charge_link_sc;

    /**
     * Stored and returned exactly as given; this class neither encrypts nor decrypts it.
     */
    private String encryptionText;

    public boolean isEnable_carpark_link() {
        return enable_carpark_link;
    }

    public void setEnable_carpark_link(boolean enable_carpark_link) {
        this.enable_carpark_link = enable_carpark_link;
    }

    public String getCarpark_button_name_en() {
        return carpark_button_name_en;
    }

    public void setCarpark_button_name_en(String carpark_button_name_en) {
        this.carpark_button_name_en = carpark_button_name_en;
    }

    public String getCarpark_button_name_tc() {
        return carpark_button_name_tc;
    }

    public void setCarpark_button_name_tc(String carpark_button_name_tc) {
        this.carpark_button_name_tc = carpark_button_name_tc;
    }

    public String getCarpark_button_name_sc() {
        return carpark_button_name_sc;
    }

    public void setCarpark_button_name_sc(String carpark_button_name_sc) {
        this.carpark_button_name_sc = carpark_button_name_sc;
    }

    public String getCarpark_link_en() {
        return carpark_link_en;
    }

    public void setCarpark_link_en(String carpark_link_en) {
        this.carpark_link_en = carpark_link_en;
    }

    public String getCarpark_link_tc() {
        return carpark_link_tc;
    }

    public void setCarpark_link_tc(String carpark_link_tc) {
        this.carpark_link_tc = carpark_link_tc;
    }

    public String getCarpark_link_sc() {
        return carpark_link_sc;
    }

    public void setCarpark_link_sc(String carpark_link_sc) {
        this.carpark_link_sc = carpark_link_sc;
    }

    /**
     * Reports only the stored flag and does not check whether any EV charge label or link text is
     * present.
     */
    public boolean isEnable_ev_charge_link() {
        return enable_ev_charge_link;
    }

    public void setEnable_ev_charge_link(boolean enable_ev_charge_link) {
        this.enable_ev_charge_link = enable_ev_charge_link;
    }

    public String getEv_charge_button_name_en() {
        return ev_charge_button_name_en;
    }

    public void setEv_charge_button_name_en(String ev_charge_button_name_en) {
        this.ev_charge_button_name_en = ev_charge_button_name_en;
    }

    public String getEv_charge_button_name_tc() {
        return ev_charge_button_name_tc;
    }

    public void setEv_charge_button_name_tc(String ev_charge_button_name_tc) {
        this.ev_charge_button_name_tc = ev_charge_button_name_tc;
    }

    public String getEv_charge_button_name_sc() {
        return ev_charge_button_name_sc;
    }

    public void setEv_charge_button_name_sc(String ev_charge_button_name_sc) {
        this.ev_charge_button_name_sc = ev_charge_button_name_sc;
    }

    public String getEv_charge_link_en() {
        return ev_charge_link_en;
    }

    public void setEv_charge_link_en(String ev_charge_link_en) {
        this.ev_charge_link_en = ev_charge_link_en;
    }

    public String getEv_charge_link_tc() {
        return ev_charge_link_tc;
    }

    public void setEv_charge_link_tc(String ev_charge_link_tc) {
        this.ev_charge_link_tc = ev_charge_link_tc;
    }

    public String getEv_charge_link_sc() {
        return ev_charge_link_sc;
    }

    public void setEv_charge_link_sc(String ev_charge_link_sc) {
        this.ev_charge_link_sc = ev_charge_link_sc;
    }

    public String getEncryptionText() {
        return encryptionText;
    }

    public void setEncryptionText(String encryptionText) {
        this.encryptionText = encryptionText;
    }
}
