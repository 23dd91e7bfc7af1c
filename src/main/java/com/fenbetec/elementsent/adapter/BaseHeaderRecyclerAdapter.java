/*
 * Adapts a data list for a RecyclerView with an optional single header view placed before all data
 * rows. Subclasses supply the data count and create and bind item holders. Whenever a header is
 * set, this class shifts every adapter position by one, so subclasses always see data indexes
 * starting at zero.
 */
package com.fenbetec.elementsent.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private View header;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(header);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, position 0 is the header and is never bound. For example, with a header
        // and three items, adapter position 2 binds data index 1.
        if (isSetHeader()) {
            if (position != 0) {
                onBindItemViewHolder((T) holder, position - 1);
            }
        } else {
            onBindItemViewHolder((T) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        int i = 0;
        if (isSetHeader()) {
            i = 1;
        }
        // One extra row is counted only while a header view is set. For example, a header plus 5
        // items gives 6 rows.
        return i + getDataItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return (isSetHeader() && isPositionHeader(position)) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * This only stores the view and sends no change notification. A null view removes the header
     * row from the counts and types.
     */
    public void setHeader(View header) {
        this.header = header;
    }

    private boolean isSetHeader() {
        return header != null;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(T holder, int position);

    public abstract int getDataItemCount();

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
