/*
 * Public-field request: a promotion detail ID plus nested requests of this same type.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;
import java.util.List;

public class TacticalRewardRequest implements Serializable {

    public String promotionDetailID;
    public List<TacticalRewardRequest> associateRewardList;
}
