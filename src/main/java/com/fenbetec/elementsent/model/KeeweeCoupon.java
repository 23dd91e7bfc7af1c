/*
 * Carries five string values for one coupon: campaign status and id, reward id, coupon serial and
 * a session id. It has no ORMLite annotations. Implementing Serializable lets a whole instance be
 * written with Java serialization. MemberResult keeps a list of these.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

public class KeeweeCoupon implements Serializable {
	private String campaignstatus;
	private String campaignid;
	private String rewardid;
	private String couponserial;
	private String keeweesessionid;


	public String getCampaignstatus() {
		return campaignstatus;
	}

	public void setCampaignstatus(String campaignstatus) {
		this.campaignstatus = campaignstatus;
	}

	public String getCampaignid() {
		return campaignid;
	}

	public void setCampaignid(String campaignid) {
		this.campaignid = campaignid;
	}

	public String getRewardid() {
		return rewardid;
	}

	public void setRewardid(String rewardid) {
		this.rewardid = rewardid;
	}

	public String getCouponserial() {
		return couponserial;
	}

	public void setCouponserial(String couponserial) {
		this.couponserial = couponserial;
	}

	public String getKeeweesessionid() {
		return keeweesessionid;
	}

	public void setKeeweesessionid(String keeweesessionid) {
		this.keeweesessionid = keeweesessionid;
	}
}
