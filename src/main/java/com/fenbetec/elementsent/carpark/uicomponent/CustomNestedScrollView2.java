/*
 * Vertical scroll container that lets a child RecyclerView hand it scroll distance before the list
 * scrolls itself, and lets an optional touch listener veto its own touch handling. When the list
 * is at its top and the finger pulls down, or when this view can still scroll further down, the
 * whole step moves this view instead of the list.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomNestedScrollView2 extends NestedScrollView2 {
    private View.OnTouchListener touchListener;
    public CustomNestedScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Nested scroll children must be RecyclerViews with a LinearLayoutManager, or the casts
        // here and in isRvScrolledToTop fail.
        RecyclerView recyclerView = (RecyclerView) target;
        // Reporting the full dy as consumed stops the list from also moving by that step; every
        // other case uses the default nested pre-scroll.
        if ((dy < 0 && isRvScrolledToTop(recyclerView)) || (dy > 0 && !isNsvScrolledToBottom(this))) {
            scrollBy(0, dy);
            consumed[1] = dy;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }


    private static boolean isNsvScrolledToBottom(NestedScrollView nestedScrollView) {
        return !nestedScrollView.canScrollVertically(1);
    }

    /**
     * The list counts as at its top only when item 0 is first visible and its top edge sits at 0;
     * an empty list has no position 0 and counts as not at the top.
     */
    private static boolean isRvScrolledToTop(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition() == 0
                && layoutManager.findViewByPosition(0).getTop() == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A listener returning false makes this view swallow the event without scrolling; true
        // passes it to normal handling.
        if (this.touchListener != null) {
            boolean enable = this.touchListener.onTouch(this, ev);
            if (enable) {
                return super.onTouchEvent(ev);
            } else {
                return true;
            }
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.touchListener != null) {
            // Returning true here takes the gesture away from the children, so a false answer from
            // the listener blocks them as well as this view.
            boolean enable = this.touchListener.onTouch(this, ev);
            if (enable) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return true;
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
