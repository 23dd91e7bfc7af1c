// Stand-in for com.viewpagerindicator.CirclePageIndicator (Android-ViewPagerIndicator, only served as an old
// apklib for the pre-androidx ViewPager): one circle per page of an androidx ViewPager, the current page's
// circle in the fill colour, the others in the page colour.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(0x00000000);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    /**
     * Follows view's pages. The pager's own page-change listener, if any, is left in place.
     */
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mPageOffset = 0;
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    /**
     * Circles in a row, centred, three radii apart; the fill circle slides along while a page is
     * dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        final float threeRadius = mRadius * 3;
        final float y = getPaddingTop() + mRadius;
        float x0 = getPaddingLeft() + mRadius;
        x0 += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count * threeRadius) / 2.0f);
        if (mPaintPageFill.getAlpha() > 0) {
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(x0 + i * threeRadius, y, mRadius, mPaintPageFill);
            }
        }
        canvas.drawCircle(x0 + (mCurrentPage + mPageOffset) * threeRadius, y, mRadius, mPaintFill);
    }

    /**
     * Width fits the circles; without a pager (nothing to count yet) the view takes the width it
     * is offered. Height fits one circle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && mViewPager != null
                && mViewPager.getAdapter() != null) {
            final int count = getPageCount();
            width = resolveSize((int) (getPaddingLeft() + getPaddingRight() + (count * 2 * mRadius)
                    + (count - 1) * mRadius + 1), widthMeasureSpec);
        }
        int height = resolveSize((int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
