/*
 * Holds a reward promotion as plain data: three name variants (En, Tc and Sc) and a list of
 * PromotionDetail entries. Each entry describes one gift package with its own three name and
 * description variants, a point requirement, a stageRewardPointChaser value and a quota. All state
 * is set and read through plain getters and setters with no checks, so any value, including null
 * strings and negative numbers, is stored as given. Both classes implement Serializable, so an
 * instance can be passed whole through Java serialization.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;
import java.util.List;

public class Stagerewardchaser implements Serializable {

    /**
     * These are only stored and returned; nothing here chooses between the three variants or falls
     * back when one is null.
     */
    private String promotionNameEn;
    private String promotionNameTc;
    private String promotionNameSc;

    /**
     * This is null until setPromotionDetail is called. The setter keeps the caller's list object,
     * so later edits to that list show through getPromotionDetail.
     */
    private List<PromotionDetail> promotionDetail;


    public String getPromotionNameEn() {
        return promotionNameEn;
    }

    public void setPromotionNameEn(String promotionNameEn) {
        this.promotionNameEn = promotionNameEn;
    }

    public String getPromotionNameTc() {
        return promotionNameTc;
    }

    public void setPromotionNameTc(String promotionNameTc) {
        this.promotionNameTc = promotionNameTc;
    }

    public String getPromotionNameSc() {
        return promotionNameSc;
    }

    public void setPromotionNameSc(String promotionNameSc) {
        this.promotionNameSc = promotionNameSc;
    }

    public List<PromotionDetail> getPromotionDetail() {
        return promotionDetail;
    }

    public void setPromotionDetail(List<PromotionDetail> promotionDetail) {
        this.promotionDetail = promotionDetail;
    }

    /**
     * As a non-static inner class, each instance holds a reference to its enclosing
     * Stagerewardchaser and can only be created through one, so serializing a detail also writes
     * out that outer object.
     */
    public class PromotionDetail implements Serializable {

        /**
         * Both identifiers are free-form strings, and no check for uniqueness across the detail
         * list is made here.
         */
        private String rewardId;
        private String name;
        private String giftPackageNameEn;
        private String giftPackageNameTc;
        private String giftPackageNameSc;
        private String giftPackageDescriptionEn;
        private String giftPackageDescriptionTc;
        private String giftPackageDescriptionSc;
        /**
         * These three ints start at 0 when never set, so a 0 read back cannot be told apart from
         * an unset value.
         */
        private int pointRequirement;
        private int stageRewardPointChaser;
        private int giftPackageQuota;

        public String getRewardId() {
            return rewardId;
        }

        public void setRewardId(String rewardId) {
            this.rewardId = rewardId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGiftPackageNameEn() {
            return giftPackageNameEn;
        }

        public void setGiftPackageNameEn(String giftPackageNameEn) {
            this.giftPackageNameEn = giftPackageNameEn;
        }

        public String getGiftPackageNameTc() {
            return giftPackageNameTc;
        }

        public void setGiftPackageNameTc(String giftPackageNameTc) {
            this.giftPackageNameTc = giftPackageNameTc;
        }

        public String getGiftPackageNameSc() {
            return giftPackageNameSc;
        }

        public void setGiftPackageNameSc(String giftPackageNameSc) {
            this.giftPackageNameSc = giftPackageNameSc;
        }

        public String getGiftPackageDescriptionEn() {
            return giftPackageDescriptionEn;
        }

        public void setGiftPackageDescriptionEn(String giftPackageDescriptionEn) {
            this.giftPackageDescriptionEn = giftPackageDescriptionEn;
        }

        public String getGiftPackageDescriptionTc() {
            return giftPackageDescriptionTc;
        }

        public void setGiftPackageDescriptionTc(String giftPackageDescriptionTc) {
            this.giftPackageDescriptionTc = giftPackageDescriptionTc;
        }

        public String getGiftPackageDescriptionSc() {
            return giftPackageDescriptionSc;
        }

        public void setGiftPackageDescriptionSc(String giftPackageDescriptionSc) {
            this.giftPackageDescriptionSc = giftPackageDescriptionSc;
        }

        public int getPointRequirement() {
            return pointRequirement;
        }

        public void setPointRequirement(int pointRequirement) {
            this.pointRequirement = pointRequirement;
        }

        public int getStageRewardPointChaser() {
            return stageRewardPointChaser;
        }

        public void setStageRewardPointChaser(int stageRewardPointChaser) {
            this.stageRewardPointChaser = stageRewardPointChaser;
        }

        public int getGiftPackageQuota() {
            return giftPackageQuota;
        }

        public void setGiftPackageQuota(int giftPackageQuota) {
            this.giftPackageQuota = giftPackageQuota;
        }
    }
}
