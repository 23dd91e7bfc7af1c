/*
 * An earn-history entry that always reports the bonus-point type and one fixed status value.
 */
package com.fenbetec.elementsent.model;

class BonusPoint extends EarnPointHistory {
    @Override
    public PointType getType() {
        return PointType.bonus_point;
    }

    @Override
    public int getStatus() {
        return 915240000;
    }
}
