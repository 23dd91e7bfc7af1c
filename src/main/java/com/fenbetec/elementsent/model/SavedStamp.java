/*
 * Pairs a stamp's data with the zone id and member program it was saved under. The constructor
 * copies each listed ElementsStamp property into this subclass instance through the inherited
 * setters. getElementStamp copies the same properties back out into a fresh ElementsStamp, leaving
 * the zone id and program behind. The two property lists must stay in step: a property added to
 * ElementsStamp but not to both lists is lost on the way in or out.
 */
package com.fenbetec.elementsent.model;

import com.fenbetec.elementsent.utils.MemberManager;

public class SavedStamp extends ElementsStamp {

    /**
     * Set only through the constructor, since no setter exists for it.
     */
    private MemberManager.MEMBER_PROGRAM stampcardMemProgram;
    private String zonetId;

    public String getZonetId() {
        return zonetId;
    }

    public MemberManager.MEMBER_PROGRAM getStampcardMemProgram() {
        return stampcardMemProgram;
    }

    /**
     * The passed stamp itself is not kept. Only the values read through its getters are stored on
     * this object.
     */
    public SavedStamp(ElementsStamp elementsStamp, String zonetId, MemberManager.MEMBER_PROGRAM stampcardMemProgram) {
        setSavedStamp(elementsStamp, zonetId, stampcardMemProgram);
    }

    /**
     * Builds a new plain ElementsStamp from this object's inherited properties, so callers get a
     * stamp without the zone id or member program.
     */
    public ElementsStamp getElementStamp() {

        ElementsStamp elementsMobileStampInfo = new ElementsStamp();

        elementsMobileStampInfo.setCampaignid(getCampaignid());
        elementsMobileStampInfo.setCampaignstatus(getCampaignstatus());
        elementsMobileStampInfo.setDescriptionen(getDescriptionen());
        elementsMobileStampInfo.setDescriptionsc(getDescriptionsc());
        elementsMobileStampInfo.setDescriptiontc(getDescriptiontc());
        elementsMobileStampInfo.setImg(getImg());
        elementsMobileStampInfo.setIntstampid(getIntstampid());

        elementsMobileStampInfo.setKeeweesessionid(getKeeweesessionid());
        elementsMobileStampInfo.setNameen(getNameen());
        elementsMobileStampInfo.setNamesc(getNamesc());
        elementsMobileStampInfo.setNametc(getNametc());

        elementsMobileStampInfo.setNotificationen(getNotificationen());
        elementsMobileStampInfo.setNotificationsc(getNotificationsc());
        elementsMobileStampInfo.setNotificationtc(getNotificationtc());
        elementsMobileStampInfo.setStampcardid(getStampcardid());
        elementsMobileStampInfo.setStampdisableimg(getStampdisableimg());
        elementsMobileStampInfo.setStampenableimg(getStampenableimg());
        elementsMobileStampInfo.setStampid(getStampid());
        elementsMobileStampInfo.setStampposition(getStampposition());

        return elementsMobileStampInfo;
    }

    public void setZonetId(String zonetId) {
        this.zonetId = zonetId;
    }

    /**
     * Copies the same properties, in the same order, that getElementStamp writes back. The zoneId
     * parameter is stored as zonetId.
     */
    private void setSavedStamp(ElementsStamp elementsMobileStampInfo, String zoneId, MemberManager.MEMBER_PROGRAM stampcardMemProgram) {
        setCampaignid(elementsMobileStampInfo.getCampaignid());
        setCampaignstatus(elementsMobileStampInfo.getCampaignstatus());
        setDescriptionen(elementsMobileStampInfo.getDescriptionen());
        setDescriptionsc(elementsMobileStampInfo.getDescriptionsc());
        setDescriptiontc(elementsMobileStampInfo.getDescriptiontc());
        setImg(elementsMobileStampInfo.getImg());
        setIntstampid(elementsMobileStampInfo.getIntstampid());

        setKeeweesessionid(elementsMobileStampInfo.getKeeweesessionid());
        setNameen(elementsMobileStampInfo.getNameen());
        setNamesc(elementsMobileStampInfo.getNamesc());
        setNametc(elementsMobileStampInfo.getNametc());

        setNotificationen(elementsMobileStampInfo.getNotificationen());
        setNotificationsc(elementsMobileStampInfo.getNotificationsc());
        setNotificationtc(elementsMobileStampInfo.getNotificationtc());
        setStampcardid(elementsMobileStampInfo.getStampcardid());
        setStampdisableimg(elementsMobileStampInfo.getStampdisableimg());
        setStampenableimg(elementsMobileStampInfo.getStampenableimg());
        setStampid(elementsMobileStampInfo.getStampid());
        setStampposition(elementsMobileStampInfo.getStampposition());

        setZonetId(zoneId);
        this.stampcardMemProgram = stampcardMemProgram;
    }

    @Override
    public String toString() {
        // Appends only zonetId to the parent's text. The member program is not included.
        return super.toString()  + "\nSavedStamp{" +
                "zonetId='" + zonetId + '\'' +
                '}';
    }
}
