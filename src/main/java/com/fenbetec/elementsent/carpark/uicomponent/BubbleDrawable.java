package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Marker bubble for CustomIconGenerator: a filled rounded body with a pointer at the bottom centre,
 * outlined by a faint line so a white bubble still shows on the map. Collapsed, the body is a pill
 * (fully round ends); expanded, it is a rectangle with small round corners. The padding keeps
 * content inside the body, above the pointer.
 */
public class BubbleDrawable extends Drawable {
    private static final int OUTLINE_COLOR = 0x33000000;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBody = new RectF();

    private final float mCornerRadius;
    private final int mPointerWidth;
    private final int mPointerHeight;
    private final int mPadding;

    private boolean mExpand;

    public BubbleDrawable(Resources res) {
        float density = res.getDisplayMetrics().density;
        mCornerRadius = 4 * density;
        mPointerWidth = Math.round(12 * density);
        mPointerHeight = Math.round(6 * density);
        mPadding = Math.round(6 * density);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(Math.max(1f, density));
        mOutlinePaint.setColor(OUTLINE_COLOR);
    }

    public void setColor(int color) {
        mFillPaint.setColor(color);
        invalidateSelf();
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
        invalidateSelf();
    }

    public boolean isExpand() {
        return mExpand;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float inset = mOutlinePaint.getStrokeWidth() / 2f;
        mBody.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - mPointerHeight - inset);
        float radius = mExpand ? mCornerRadius : mBody.height() / 2f;

        mPath.reset();
        mPath.addRoundRect(mBody, radius, radius, Path.Direction.CW);
        Path pointer = new Path();
        float centerX = bounds.exactCenterX();
        // The pointer starts a little inside the body so the two shapes join without a seam.
        pointer.moveTo(centerX - mPointerWidth / 2f, mBody.bottom - inset);
        pointer.lineTo(centerX + mPointerWidth / 2f, mBody.bottom - inset);
        pointer.lineTo(centerX, bounds.bottom - inset);
        pointer.close();
        mPath.op(pointer, Path.Op.UNION);

        canvas.drawPath(mPath, mFillPaint);
        canvas.drawPath(mPath, mOutlinePaint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(mPadding, mPadding, mPadding, mPadding + mPointerHeight);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
