/*
 * Earn-point history response that extends APIResult. It merges regular, bonus and marketing push
 * entries into one list for display. getHistoriesForDisplay copies whichever of the three lists
 * are present into a new list and sorts it by transactionDate.
 */
package com.fenbetec.elementsent.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EarnHistoryResult extends APIResult {

    private String membershipNumber;
    private String datetime;

    @SerializedName("earnPointHistoryList")
    private EarnPointHistoryListObj earnPointHistoryListObj;
    @SerializedName("MarketingPushPoint")
    List<MarketingPushPoint> marketingPushPointList;
    @SerializedName("BonusPoint")
    List<BonusPoint> bonusPointList;
    /**
     * Read from the key pendingamt; stays 0 when the key is absent.
     */
    @SerializedName("pendingamt")
    private float pendingAmount;

    public EarnHistoryResult() {
    }

    /**
     * earnPointHistoryListObj itself must be non-null, since only its inner list is checked. The
     * sort uses Long.compare with the arguments swapped, which orders safely even for far-apart
     * dates, where subtraction could overflow.
     */
    public List<EarnPointHistory> getHistoriesForDisplay() {
        List<EarnPointHistory> list = new ArrayList<>();
        if (earnPointHistoryListObj.earnPointHistories != null) {
            list.addAll(earnPointHistoryListObj.earnPointHistories);
        }
        if (bonusPointList != null) {
            list.addAll(bonusPointList);
        }
        if (marketingPushPointList != null) {
            list.addAll(marketingPushPointList);
        }
        // newest transaction first
        Collections.sort(list, (o1, o2) -> Long.compare(o2.transactionDate, o1.transactionDate));
        return list;
    }

    /**
     * Mirrors the nested JSON object whose EarnPointHistory key holds the regular entries.
     */
    private class EarnPointHistoryListObj {
        @SerializedName("EarnPointHistory")
        List<EarnPointHistory> earnPointHistories;
    }
}
