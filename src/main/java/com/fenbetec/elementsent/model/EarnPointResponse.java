/*
 * Serializable result of a point-earning call: an error code and description, a timestamp, a
 * transaction ID, the main rewards and the points that can be earned.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;
import java.util.List;

public class EarnPointResponse implements Serializable
{

    public int errorCode;

    public String errorDescription;

    public String datetime;

    public String transactionId;

    public List<EarnPointReward> mainRewardList;

    public int pointCanEarn;

    public boolean displayEarnPointsOnlyButton;   //true : 显示“仅赚取积分”按钮
}
