// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh, not served):
// PullToRefreshBase around a ListView, which takes the XML attributes and the id android.R.id.list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * Ready when the list is empty or its first row is fully in view.
     */
    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (lv.getFirstVisiblePosition() == 0) {
            View firstVisibleChild = lv.getChildAt(0);
            return firstVisibleChild != null && firstVisibleChild.getTop() >= lv.getPaddingTop();
        }
        return false;
    }
}
