/*
 * Plain holder for the result of collecting a stamp. It keeps a status plus campaign, stamp card,
 * user stamp card, stamp, user stamp and position identifiers, all as strings. Values are not
 * converted or checked here; each getter returns exactly what was set, including null.
 */
package com.fenbetec.elementsent.model;

public class CollectStampResult {

    private String status;
    private String campaignid;
    private String stampcardid;
    private String userstampcardid;
    private String stampid;
    private String userstampid;
    /**
     * Kept as text, so callers that need a numeric position must parse it themselves.
     */
    private String stampposition;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getStampid() {
        return stampid;
    }

    public void setStampid(String stampid) {
        this.stampid = stampid;
    }

    public String getUserstampid() {
        return userstampid;
    }

    public void setUserstampid(String userstampid) {
        this.userstampid = userstampid;
    }

    public String getStampposition() {
        return stampposition;
    }

    public void setStampposition(String stampposition) {
        this.stampposition = stampposition;
    }
}
