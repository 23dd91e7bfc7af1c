package com.fenbetec.elementsent.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image that is panned by dragging and zoomed by pinching. The view moves and resizes its own
 * frame inside its parent. Panning on an axis is allowed only while the image covers the visible
 * screen area on that axis, and it never uncovers a screen edge.
 */
public class DragImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float MIN_SCALE = 0.5f;

    private enum Mode {
        NONE, DRAG, ZOOM
    }

    private Activity mActivity;
    private int screen_W, screen_H;
    private Mode mode = Mode.NONE;
    private int lastRawX, lastRawY;
    private float beforeLength;
    private boolean isControl_H, isControl_V;
    /** Frame width before any zoom, the base of MAX_SCALE and MIN_SCALE. */
    private int start_W = -1;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (start_W == -1 && right - left > 0) {
            start_W = right - left;
        }
    }

    /**
     * Visible width; until setScreen_W is called the activity window's width is used.
     */
    private int screenW() {
        if (screen_W == 0 && mActivity != null) {
            return mActivity.getWindow().getDecorView().getWidth();
        }
        return screen_W;
    }

    private int screenH() {
        if (screen_H == 0 && mActivity != null) {
            return mActivity.getWindow().getDecorView().getHeight();
        }
        return screen_H;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = Mode.DRAG;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mode = Mode.ZOOM;
                    beforeLength = getDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.DRAG) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    drag(rawX - lastRawX, rawY - lastRawY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                } else if (mode == Mode.ZOOM && event.getPointerCount() >= 2) {
                    float afterLength = getDistance(event);
                    // Small finger jitter is ignored.
                    if (beforeLength > 0 && Math.abs(afterLength - beforeLength) > 5f) {
                        setScale(afterLength / beforeLength);
                        beforeLength = afterLength;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = Mode.NONE;
                break;
        }
        return true;
    }

    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void drag(int dx, int dy) {
        int left = getLeft();
        int top = getTop();
        int width = getWidth();
        int height = getHeight();
        if (isControl_H) {
            left += dx;
            // Keep both screen edges covered.
            if (left > 0) {
                left = 0;
            }
            if (left + width < screenW()) {
                left = screenW() - width;
            }
        }
        if (isControl_V) {
            top += dy;
            if (top > 0) {
                top = 0;
            }
            if (top + height < screenH()) {
                top = screenH() - height;
            }
        }
        if (isControl_H || isControl_V) {
            layout(left, top, left + width, top + height);
        }
    }

    /**
     * Grows (scale > 1) or shrinks (scale < 1) the frame about its centre, up to 3x / down to 0.5x
     * of the first laid-out width, then works out which axes can be dragged. setScale(1f) leaves
     * the size and only refreshes the drag limits, e.g. after layout() was called from outside.
     */
    public void setScale(float scale) {
        int width = getWidth();
        int height = getHeight();
        if (start_W > 0 && width > 0 && scale != 1f) {
            float factor;
            if (scale > 1f) {
                factor = Math.max(1f, Math.min(scale, start_W * MAX_SCALE / width));
            } else {
                factor = Math.min(1f, Math.max(scale, start_W * MIN_SCALE / width));
            }
            int newWidth = (int) (width * factor);
            int newHeight = (int) (height * factor);
            if (newWidth != width || newHeight != height) {
                int left = getLeft() - (newWidth - width) / 2;
                int top = getTop() - (newHeight - height) / 2;
                layout(left, top, left + newWidth, top + newHeight);
            }
        }
        isControl_H = getLeft() <= 0 && getRight() >= screenW();
        isControl_V = getTop() <= 0 && getBottom() >= screenH();
    }
}
