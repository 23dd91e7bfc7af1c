// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not served):
// a vertical LinearLayout holding a progress header and the refreshable view. Pulling down while the
// refreshable view is at its top, past a threshold, starts a refresh and calls the OnRefreshListener;
// onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static final int PULL_THRESHOLD_DIP = 64;

    private final T mRefreshableView;
    private final ProgressBar mHeaderLayout;
    private final int mTouchSlop;
    private final float mPullThreshold;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = PULL_THRESHOLD_DIP * getResources().getDisplayMetrics().density;

        mHeaderLayout = new ProgressBar(context);
        mHeaderLayout.setVisibility(View.GONE);
        LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mHeaderLayout, headerParams);

        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Makes the view that is refreshed (called once, from the constructor).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view is scrolled to its top, so that a pull down means refresh.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh as a pull would: shows the progress header and calls the listener.
     */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeaderLayout.setVisibility(View.VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Ends the refresh and hides the progress header.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && event.getY() - mInitialMotionY > mTouchSlop && isReadyForPullStart()) {
                    mIsBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * While pulled, the refreshable view follows the finger at half speed; letting go past the
     * threshold starts a refresh.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                return !mRefreshing && isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !mRefreshing && event.getY() - mInitialMotionY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    mRefreshableView.setTranslationY(Math.max(0, event.getY() - mInitialMotionY) / FRICTION);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mRefreshableView.setTranslationY(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && (event.getY() - mInitialMotionY) / FRICTION > mPullThreshold) {
                        setRefreshing();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
