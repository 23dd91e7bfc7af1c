/*
 * Fixes an EarnPointHistory's type to marketing_push_point and its status to a constant.
 */
package com.fenbetec.elementsent.model;

class MarketingPushPoint extends EarnPointHistory {
	@Override
	public PointType getType() {
		return PointType.marketing_push_point;
	}
	
	@Override
	public int getStatus() {
		return 915240000;
	}
}
