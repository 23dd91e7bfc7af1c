/*
 * Image view whose height follows its drawable's aspect ratio at whatever width the parent offers.
 * For example, a width of 1080 with a 400 by 300 drawable gives a height of 810, with integer
 * division rounding down.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {
    public AspectRatioImageView (Context context) {
        super(context);
    }

    public AspectRatioImageView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (getDrawable() != null) {
            int height = (width * getDrawable().getIntrinsicHeight()) / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            // Without a drawable it measures 0 by 0 and takes no space.
            setMeasuredDimension(0, 0);
        }
    }
}
