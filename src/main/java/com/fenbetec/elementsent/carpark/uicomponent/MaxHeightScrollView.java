/*
 * ScrollView whose height can be capped through setMaxHeight; PopUpContainerBehavior sets that cap
 * so a popup's scroll area fits on screen, and a negative cap, the default, means no limit.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight = -1;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Specs within the cap pass through; anything larger, or UNSPECIFIED, becomes AT_MOST the
        // cap. With a cap of 600, EXACTLY 1200 becomes AT_MOST 600.
        heightMeasureSpec = mMaxHeight < 0 || (heightMode != MeasureSpec.UNSPECIFIED &&heightSize <= mMaxHeight)
                ?heightMeasureSpec
                :MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * requestLayout runs only on a real change, so calls from a layout pass with an unchanged
     * value do not start another pass.
     */
    public void setMaxHeight(int mMaxHeight) {
        if (this.mMaxHeight != mMaxHeight) {
            this.mMaxHeight = mMaxHeight;
            this.requestLayout();
        }
    }

    public int getMaxHeight(){
        return mMaxHeight;
    }
}
