package com.fenbetec.elementsent.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the treasure-hunt stamp card call: the server status ("0" is success) and the member's
 * stamp cards in server order.
 */
public class TreasureStampCardResult {

    private String status;
    /**
     * Starts empty, so a result without cards gives an empty list rather than null.
     */
    private List<StampCard> stampCardsList = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StampCard> getStampCardsList() {
        return stampCardsList;
    }

    public void addStampCard(StampCard stampCard) {
        stampCardsList.add(stampCard);
    }
}
