package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Base of the car park scroll views (CustomNestedScrollView2, MaxHeightNestedScrollView). It keeps
 * the platform NestedScrollView behaviour, so subclasses can be passed wherever a NestedScrollView
 * is expected.
 */
public class NestedScrollView2 extends NestedScrollView {

    public NestedScrollView2(Context context) {
        super(context);
    }

    public NestedScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
