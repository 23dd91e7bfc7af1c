/*
 * Serializable description of one reward offer: IDs, names, terms, gift package and quota texts in
 * plain, TC and SC variants, an image URL, earnable points and a dimmed flag. associateRewardList
 * nests rewards of the same type, so rewards can form a tree.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;
import java.util.List;

public class EarnPointReward  implements Serializable
{
    public int giftType;

    public String promotionID;

    public String promotionDetailID;

    public String promotionName;

    public String promotionNameTC;

    public String promotionNameSC;

    public String tncEN;

    public String tncTC;

    public String tncSC;

    public int pointCanEarn;

    public String promotionModifiedOn;

    public String giftPackageName;

    public String giftPackageNameTC;

    public String giftPackageNameSC;

    public String giftPackageDescription;

    public String giftPackageDescriptionTC;

    public String giftPackageDescriptionSC;

    public String imgUrl;

    public String quotaDescription;

    public String quotaDescriptionTC;

    public String quotaDescriptionSC;

    public List<EarnPointReward> associateRewardList;

    public boolean dimmed;

}
