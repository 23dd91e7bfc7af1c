/*
 * Carries a selection flag that starts false, and a nested response type that Gson builds from
 * JSON by matching field names.
 */
package com.fenbetec.elementsent.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class RedeemRewardByPromoCode implements Serializable {
    /**
     * Boxed, so setSelected can store null, and unboxing that value would then throw.
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public static class RedeemRewardByPromoCodeWrapperResponse implements Serializable {
        /**
         * Builds a new Gson on each call; malformed JSON makes fromJson throw JsonSyntaxException.
         */
        public static RedeemRewardByPromoCodeWrapperResponse newInstanceFromJSON(String json) {
            return new Gson().fromJson(json, RedeemRewardByPromoCodeWrapperResponse.class);
        }

        public String errorCode;
        public String errorDescription;
        public String errorDescriptionTc;
        public String errorDescriptionSc;

        public String giftPackageName;
        public String giftPackageNameTc;
        public String giftPackageNameSc;
    }
}
