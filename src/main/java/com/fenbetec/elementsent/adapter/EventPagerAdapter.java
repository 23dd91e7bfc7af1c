/*
 * Supplies pages of Event cards to a ViewPager, each page 90% of the pager width so the next one
 * shows at the edge. instantiateItem reuses a view cached in views for that position if there is
 * one, and otherwise inflates item_event. It then fills the view through updateView and adds it to
 * the pager. update swaps in a new list, and because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page. A subclass decides what a tap does by implementing
 * goEventDetail.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class EventPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<Event> eventList;
    private Context context;

    public final static String TAG = EventPagerAdapter.class.getName();
    ArrayList<ViewGroup> views;

    /**
     * The list must be non-null, since its size is read here to size the view cache.
     */
    public EventPagerAdapter(Context context, List eventlist) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        eventList = eventlist;
        views = new ArrayList<>(eventList.size());
    }

    /**
     * After release, views is null, so instantiateItem always inflates a fresh view.
     */
    public void release() {
        try {
            if (views != null) {
                views.clear();
            }
        } catch (Exception ex) {
            Logger.Rlog().e(ex);
        }
        views = null;
    }

    public int getCount() {
        return eventList.size();
    }

    // Returns the view for the current row
    public Object instantiateItem(ViewGroup collection, final int position) {
        ViewGroup view = null;
        // A cached view is used only when the cache exists, covers this position, and holds a
        // non-null entry there.
        if (views != null && views.size() > position && views.get(position) != null) {
            view = views.get(position);
        } else {
            view = (ViewGroup) inflater.inflate(R.layout.item_event, collection, false);
        }
        updateView(view, position);

        // The pager only shows views added to the container. The returned view is also the key
        // that isViewFromObject compares against.
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * When releaseViews is false the cached views are kept and get rebound to the new list's items
     * at the same positions.
     */
    public void update(List eventList, boolean releaseViews) {
        if (releaseViews) {
            release();
        }
        this.eventList = eventList;
        notifyDataSetChanged();
    }

    /**
     * These fields are reassigned on every updateView call, so they always point at the views of
     * the page bound last.
     */
    RelativeLayout rlEventContent;
    private ImageView imgEvent;




    private LinearLayout llStatusLabel;
    private TextView tvStatusText;
    private TextView tvStartDate;
    private TextView tvTitle;
    private View layoutPointReq;
    private TextView tvPointReqVal;

    private void updateView(View view, final int position) {
        imgEvent = view.findViewById(R.id.img_event);
        llStatusLabel = view.findViewById(R.id.ll_status_label);
        tvStatusText = view.findViewById(R.id.tv_status_text);
        tvStartDate = view.findViewById(R.id.tv_date);
        tvTitle = view.findViewById(R.id.tv_title);
        layoutPointReq = view.findViewById(R.id.layout_point_req);
        tvPointReqVal = view.findViewById(R.id.tv_point_req_val);

        llEventDate = view.findViewById(R.id.ll_event_date);
        // The separate date row is hidden on every page; the date is shown through tvStartDate
        // instead.
        llEventDate.setVisibility(View.GONE);

        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The event is looked up when the tap happens, not when the page is bound, so
                // after update the same position gives the new list's event.
                goEventDetail(eventList.get(position));
            }
        });

        final Event eventItem = getEventItem(position);
        if (eventItem != null) {
            // Upcoming and full shows a FULL label. Upcoming and not full hides the label. Not
            // upcoming shows EXPIRED and hides the start date.
            if (eventItem.isUpComing()) {
                if (eventItem.isFull()) {
                    llStatusLabel.setVisibility(View.VISIBLE);
                    llStatusLabel.setBackgroundColor(context.getResources().getColor(R.color.event_full));
                    tvStatusText.setText(context.getResources().getString(R.string.FULL));
                }else {
                    llStatusLabel.setVisibility(View.GONE);
                }
                tvStartDate.setVisibility(View.VISIBLE);
            } else {
                llStatusLabel.setVisibility(View.VISIBLE);
                llStatusLabel.setBackgroundColor(context.getResources().getColor(R.color.event_finished));
                tvStatusText.setText(context.getResources().getString(R.string.EXPIRED));
                tvStartDate.setVisibility(View.GONE);
            }
            eventItem.displayImage(imgEvent, context);
            try {
                // A start date stored as yyyyMMdd is shown as yyyy.MM.dd. If parsing fails the
                // error is logged and the old text stays.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date date =  sdf.parse(eventItem.getStartDate());
                String eventDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
                tvStartDate.setText(eventDate);
            } catch (Exception ex) {
                Logger.Rlog().e(ex);
            }
            tvTitle.setText(eventItem.getName(context));
            // The point requirement is shown only for upcoming events that are not full and need
            // more than 0 points. For example, an event needing 0 points keeps the row hidden.
            if (!eventItem.isUpComing() || eventItem.isFull() || eventItem.getPointReq() <= 0) {
                layoutPointReq.setVisibility(View.GONE);
            } else {
                tvPointReqVal.setText(""+eventItem.getPointReq());
                layoutPointReq.setVisibility(View.VISIBLE);
            }

        }
    }

    protected abstract void goEventDetail(Event event);

    public Event getEventItem(int position) {
        // Returns null for a null or empty list. A position past the end of a non-empty list still
        // throws.
        if (eventList == null || eventList.size() == 0) {
            return null;
        }
        return eventList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    private LinearLayout llEventDate;

    @Override
    public float getPageWidth(int position) {
        return 0.9f;
    }
}
