/*
 * Compound view that inflates horizontal_item_title into itself and lets callers set the inner
 * container's width and the label's text and colour.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;

class title extends LinearLayout {
    private LinearLayout view;
    private TextView tv;

    public title(Context context) {
        super(context);
        inflate(context, R.layout.horizontal_item_title, this);

        view = (LinearLayout) findViewById(R.id.view);
        tv = (TextView) findViewById(R.id.tv);

    }

    public void setViewWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is in pixels. The params exist because the container came from the inflated
        // layout, so only the width is changed on them.
        params.width = width;
        view.setLayoutParams(params);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public void setTextColor(int color) {
        tv.setTextColor(color);
    }

}
