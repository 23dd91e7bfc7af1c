/*
 * Mutable step counters, a temporary image path and an init flag, starting at step 0 with target
 * stop step 3.
 */
package com.fenbetec.elementsent.model;

public class EarnPointSnapState
{
    public int mCurrentStep = 0;
    public int mStartStep = 0;
    public int mTargetStopStep = 3;
    public String tempImagePathStr = null;
    public boolean isInit = true;
}
