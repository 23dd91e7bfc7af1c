/*
 * Scroll container built on NestedScrollView2 whose height can be capped through setMaxHeight;
 * negative values, including the default -1, leave it uncapped.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

public class MaxHeightNestedScrollView extends NestedScrollView2 {

    private int mMaxHeight = -1;

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A spec above the cap, or UNSPECIFIED, becomes AT_MOST the cap: with a cap of 400,
        // EXACTLY 900 turns into AT_MOST 400, while EXACTLY 350 passes through.
        heightMeasureSpec = mMaxHeight < 0 || (heightMode != MeasureSpec.UNSPECIFIED &&heightSize <= mMaxHeight)
                ?heightMeasureSpec
                :MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Re-layout is requested only when the cap actually changes.
     */
    public void setMaxHeight(int mMaxHeight) {
        if (this.mMaxHeight != mMaxHeight) {
            this.mMaxHeight = mMaxHeight;
            this.requestLayout();
        }
    }
}
