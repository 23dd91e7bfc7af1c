/*
 * Compound view that inflates horizontal_item_gift into itself and exposes setters for the inner
 * container's width and for the image resource.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbetec.elementsent.R;

class gift extends LinearLayout {
    private LinearLayout view;
    private ImageView img;

    public gift(Context context) {
        super(context);
        inflate(context, R.layout.horizontal_item_gift, this);
        view = (LinearLayout) findViewById(R.id.view);
        img = (ImageView) findViewById(R.id.img);
    }

    public void setViewWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public void setImage(int resId) {
        img.setImageResource(resId);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Clicks are forwarded to the image only, so taps elsewhere on the item fire nothing, and
        // this view keeps no listener of its own.
        img.setOnClickListener(l);
    }
}
