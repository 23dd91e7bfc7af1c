package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down popup shown under an anchor text view. A tap outside or the back key dismisses it.
 */
public class CustomPopupWindow extends PopupWindow {
    private TextView mAnchor;

    public CustomPopupWindow(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // Outside touches only dismiss the window when it has a background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets the content and the view it drops down from. Ignored by PopupWindow while showing.
     */
    public void setView(View content, TextView anchor) {
        setContentView(content);
        mAnchor = anchor;
    }

    public void show() {
        showAsDropDown(mAnchor);
    }
}
