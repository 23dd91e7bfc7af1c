/*
 * Public-field reward result: int error code with description, plus transaction, datetime and
 * redemption ID strings.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

public class TacticalRewardResponse implements Serializable {

    public int errorCode;
    public String errorDescription;
    public String transactionId;
    public String datetime;
    public String promotionRedemptionId;
}
