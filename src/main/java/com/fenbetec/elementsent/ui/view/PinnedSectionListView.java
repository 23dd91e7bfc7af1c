package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the current section drawn at its top. The adapter decides
 * which view types are section headers. The next header pushes the pinned one up as it arrives.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new layout pass follows data changes, so the pinned view is rebuilt from the adapter.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (mPinnedView != null) {
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0 || first >= adapter.getCount()) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }

        // The section the first visible row belongs to.
        int section = -1;
        for (int p = first; p >= 0; p--) {
            if (isPinned(adapter, p)) {
                section = p;
                break;
            }
        }
        // No section yet, or the header is still fully in its own place.
        if (section == -1 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }

        if (mPinnedView == null || section != mPinnedPosition) {
            mPinnedView = adapter.getView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
            int heightSpec = (lp != null && lp.height > 0)
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }

        // A following header closer than the pinned height pushes the pinned one up.
        mPinnedOffset = 0;
        int pinnedHeight = mPinnedView.getHeight();
        for (int i = 1; i < getChildCount(); i++) {
            int top = getChildAt(i).getTop() - getPaddingTop();
            if (top >= pinnedHeight) {
                break;
            }
            if (first + i < adapter.getCount() && isPinned(adapter, first + i)) {
                mPinnedOffset = top - pinnedHeight;
                break;
            }
        }
    }
}
