/*
 * Groups per-member results under one status and zone id, and can merge every member's messages
 * into one list.
 */
package com.fenbetec.elementsent.model;

import java.util.ArrayList;
import java.util.Iterator;

public class KeeweeResult {
    private ArrayList<MemberResult> memberResultList;
    private String status;
    private String zoneid;


    public KeeweeResult() {
        this.memberResultList = new ArrayList<>();
        // A new result starts with status "1" and an empty member list, so addMemberResult works
        // without any setup.
        setStatus("1");
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public ArrayList<MemberResult> getMemberResultList() {
        return memberResultList;
    }

    public void setMemberResultList(ArrayList<MemberResult> memberResultList) {
        this.memberResultList = memberResultList;
    }

    public void addMemberResult(MemberResult memberResult) {
        this.memberResultList.add(memberResult);
    }

    /**
     * Builds a new list in member order: two members with 2 and 3 messages give 5, starting with
     * the first member's first message. A member whose message list is null makes addAll throw
     * NullPointerException.
     */
    public ArrayList<ElementsMsg> getAllMessageList() {
        ArrayList<ElementsMsg> result = new ArrayList<>();

        Iterator<MemberResult> memberResultIterator = memberResultList.iterator();
        while (memberResultIterator.hasNext()) {
            MemberResult memberResult = memberResultIterator.next();
            result.addAll(memberResult.getMessageList());
        }

        return result;
    }
}
