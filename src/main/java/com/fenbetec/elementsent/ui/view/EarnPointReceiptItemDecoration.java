/*
 * Adds a fixed left offset, in pixels and set once in the constructor, before every RecyclerView
 * item; the other three sides keep zero offset.
 */
package com.fenbetec.elementsent.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EarnPointReceiptItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public EarnPointReceiptItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
    }
}
