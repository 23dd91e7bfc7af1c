/*
 * Carries a member's loyalty status: the current tier name and its start date, the program name,
 * and two spending checkpoints. One checkpoint covers renewing the current tier and the other
 * covers upgrading to a target tier. Every value is stored as set, and no getter derives one
 * number from another.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

/**
 * Field names start with a capital letter, unlike the setter parameters, so each setter assigns
 * the field directly without a this qualifier.
 */
public class SpendingChaser implements Serializable {
    /**
     * Kept as a string; this class parses no dates, so its format is whatever the setter received.
     */
    private String CurrentMembershipStartDate;
    private String CurrentMembershipTierName;
    private String MembershipLoyaltyProgramName;
    /**
     * Spending amounts are int, so they default to 0 when never set and hold whole numbers only; a
     * fractional amount must be rounded before the setter is called.
     */
    private int RenewalMinimumSpending;
    private int RenewalMemberCurrentSpending;
    /**
     * Stored independently of RenewalMinimumSpending and RenewalMemberCurrentSpending; nothing
     * keeps it equal to their difference.
     */
    private int RenewalSpendingChaser;
    private String TargetMembershipTierName;
    private int TierUpgradeMinimumSpending;
    private int TierUpgradeMemberCurrentSpending;
    /**
     * Also set on its own rather than computed. A minimum of 5000 with current spending of 3200
     * suggests 1800, but the getter returns whatever value was last set.
     */
    private int TierExtraSpendingNeededForUpgrade;

    public String getCurrentMembershipStartDate() {
        return CurrentMembershipStartDate;
    }

    public void setCurrentMembershipStartDate(String currentMembershipStartDate) {
        CurrentMembershipStartDate = currentMembershipStartDate;
    }

    public String getCurrentMembershipTierName() {
        return CurrentMembershipTierName;
    }

    public void setCurrentMembershipTierName(String currentMembershipTierName) {
        CurrentMembershipTierName = currentMembershipTierName;
    }

    public String getMembershipLoyaltyProgramName() {
        return MembershipLoyaltyProgramName;
    }

    public void setMembershipLoyaltyProgramName(String membershipLoyaltyProgramName) {
        MembershipLoyaltyProgramName = membershipLoyaltyProgramName;
    }

    public int getRenewalMinimumSpending() {
        return RenewalMinimumSpending;
    }

    public void setRenewalMinimumSpending(int renewalMinimumSpending) {
        RenewalMinimumSpending = renewalMinimumSpending;
    }

    public int getRenewalMemberCurrentSpending() {
        return RenewalMemberCurrentSpending;
    }

    public void setRenewalMemberCurrentSpending(int renewalMemberCurrentSpending) {
        RenewalMemberCurrentSpending = renewalMemberCurrentSpending;
    }

    public int getRenewalSpendingChaser() {
        return RenewalSpendingChaser;
    }

    public void setRenewalSpendingChaser(int renewalSpendingChaser) {
        RenewalSpendingChaser = renewalSpendingChaser;
    }

    public String getTargetMembershipTierName() {
        return TargetMembershipTierName;
    }

    public void setTargetMembershipTierName(String targetMembershipTierName) {
        TargetMembershipTierName = targetMembershipTierName;
    }

    public int getTierUpgradeMinimumSpending() {
        return TierUpgradeMinimumSpending;
    }

    public void setTierUpgradeMinimumSpending(int tierUpgradeMinimumSpending) {
        TierUpgradeMinimumSpending = tierUpgradeMinimumSpending;
    }

    public int getTierUpgradeMemberCurrentSpending() {
        return TierUpgradeMemberCurrentSpending;
    }

    public void setTierUpgradeMemberCurrentSpending(int tierUpgradeMemberCurrentSpending) {
        TierUpgradeMemberCurrentSpending = tierUpgradeMemberCurrentSpending;
    }

    public int getTierExtraSpendingNeededForUpgrade() {
        return TierExtraSpendingNeededForUpgrade;
    }

    public void setTierExtraSpendingNeededForUpgrade(int tierExtraSpendingNeededForUpgrade) {
        TierExtraSpendingNeededForUpgrade = tierExtraSpendingNeededForUpgrade;
    }
}
