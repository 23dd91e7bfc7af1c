/*
 * Collects one member's result: member id, program code, and lists of messages, coupons and
 * stamps. KeeweeResult gathers these and flattens their message lists. getMemberProgram turns the
 * program code into a MemberManager.MEMBER_PROGRAM.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;

import com.fenbetec.elementsent.utils.MemberManager;

import java.util.ArrayList;

public class MemberResult {

    String memberId;
    String programeCode;
    ArrayList<ElementsMsg> messageList;
    ArrayList<KeeweeCoupon> couponList;
    ArrayList<ElementsStamp> stampList;

    /**
     * The id and program code start as empty strings and the message and stamp lists start empty,
     * but couponList stays null until setCouponList is called.
     */
    public MemberResult() {
        this.memberId = "";
        this.programeCode = "";
        this.messageList = new ArrayList<>();
        this.stampList = new ArrayList<>();
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getProgrameCode() {
        return programeCode;
    }

    /**
     * A null or empty code gives null. "Friends of ELEMENTS" in any letter case gives FOE. Any
     * other non-empty code gives ELE_CLUB.
     */
    public MemberManager.MEMBER_PROGRAM getMemberProgram() {
        if(TextUtils.isEmpty(programeCode)) {
            return null;
        } else if (programeCode.equalsIgnoreCase("Friends of ELEMENTS")) {
            return MemberManager.MEMBER_PROGRAM.FOE;
        } else {
            return MemberManager.MEMBER_PROGRAM.ELE_CLUB;
        }
    }

    public void setProgrameCode(String programeCode) {
        this.programeCode = programeCode;
    }

    public ArrayList<ElementsMsg> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<ElementsMsg> messageList) {
        this.messageList = messageList;
    }

    public void setCouponList(ArrayList<KeeweeCoupon> couponList) {
        this.couponList = couponList;
    }
    public ArrayList<KeeweeCoupon> getCouponList() {
        return couponList;
    }

    /**
     * Appends to whatever list is current, so it also grows a list passed in through
     * setMessageList.
     */
    public void addElementMsg(ElementsMsg elementsMsg) {
        this.messageList.add(elementsMsg);
    }

    public ArrayList<ElementsStamp> getStampList() {
        return stampList;
    }

    public void setStampList(ArrayList<ElementsStamp> stampList) {
        this.stampList = stampList;
    }
}
