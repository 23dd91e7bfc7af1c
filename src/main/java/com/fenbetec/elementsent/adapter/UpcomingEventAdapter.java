/*
 * Shows event sessions in a RecyclerView built on BaseHeaderRecyclerAdapter. Each row shows the
 * parent event's image, name, start day and month, the session's start and end times, and a
 * registration status label. setDataList only stores the list reference. Each bind gives the
 * session to the holder, fills the views, and then pads the month text written in the previous
 * step. A tap passes the session the holder last bound to the registered listener.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventUtil;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UpcomingEventAdapter extends BaseHeaderRecyclerAdapter<UpcomingEventAdapter.UpcomingEventViewHolder> {

    OnEventClickListener onEventClickListener;
    List<EventSession> dataList;

    Context ctx;
    public UpcomingEventAdapter(Context context) {
        ctx = context;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as empty.
        if (dataList != null)
            return dataList.size();
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_upcoming_event, parent, false);
        return new UpcomingEventViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(UpcomingEventViewHolder holder, int position) {
        // A null or empty list leaves the holder as it was.
        if (dataList != null && dataList.size() > 0) {
            holder.setItem(dataList.get(position));
            holder.updateEventDisplayValue();
            // This has to run after updateEventDisplayValue, because it reads and pads the month
            // text that step writes.
            holder.updateMonthDayMargin();
        }
    }

    public void setDataList(List<EventSession> datas) {
        dataList = datas;
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        onEventClickListener = listener;
    }

    public class UpcomingEventViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llUpcomingEvent;
        ImageView imgEvent;
        TextView tvTitle;
        TextView tvDate;
        TextView tvMonth;
        TextView tvTime;
        TextView tvStatus;
        View vStatusBg;
        EventSession item;

        public UpcomingEventViewHolder(View itemView) {
            super(itemView);
            llUpcomingEvent = itemView.findViewById(R.id.ll_upcoming_event);
            imgEvent = itemView.findViewById(R.id.img_event);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status_text);
            vStatusBg = itemView.findViewById(R.id.ll_status_label);

            // The listener field is read at tap time, so a listener set after the holders exist
            // still receives clicks, and item is the session bound most recently.
            llUpcomingEvent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onEventClickListener != null) {
                        onEventClickListener.OnEventClick(item);
                    }
                }
            });
        }

        public void setItem(EventSession event) {
            this.item = event;
        }

        public void updateEventDisplayValue() {
            if (item != null) {
                Event event = item.getEvent();
                // When a session has no event, the image, title, day and month views keep whatever
                // a recycled row last showed.
                if (event != null) {
                    //Event Photo
                    event.displayImage(imgEvent, ctx);
                    tvTitle.setText(event.getName(ctx));

                    // Index 0 of the result fills the day view and index 1 fills the month view.
                    String[] date = EventUtil.getSessionDateFormattedDayMonth(ctx, event.getStartDate());
                    tvDate.setText(date[0]);
                    tvMonth.setText(date[1]);
                }

                //Time
                String sTimeDash = ctx.getResources().getString(R.string.initial_time);
                // Start and end times are four-digit 24-hour strings, for example "0930" and
                // "1800", which are reformatted to "09:30" and "18:00" and joined with the dash
                // string. If either time fails to parse, the error is logged and the initial_time
                // text is shown instead.
                try {
                    SimpleDateFormat spf = new SimpleDateFormat("HHmm");
                    Date s = spf.parse(item.getStart_time());
                    Date t = spf.parse(item.getEnd_time());
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String sTime = sdf.format(s);
                    String eTime = sdf.format(t);

                    sTimeDash = sTime + ctx.getResources().getString(R.string.event_session_time_dash) + eTime;
                }catch (ParseException e) {
                    Logger.Rlog().e(e);
                }
                tvTime.setText(sTimeDash);

                // The status background and text are cleared first so a recycled row does not keep
                // the previous session's label.
                vStatusBg.setBackground(null);
                tvStatus.setText(null);
                if (item.getMyEventRegDetails() != null) {
                    // Index 0 holds a color resource for the background and index 1 holds a string
                    // resource for the label.
                    int[] status = item.getMyEventRegDetails().getMyEventStatusBgAndTextResId(true);
                    // A zero entry means no resource, and that view is left cleared.
                    if (status[0] != 0) {
                        vStatusBg.setBackgroundColor(ctx.getResources().getColor(status[0]));
                    }
                    if (status[1] != 0) {
                        String statusText = ctx.getString(status[1]);
                        tvStatus.setText(statusText);
                    }
                }
            }
        }

        public void updateMonthDayMargin() {
            // Month text shorter than three characters gets a leading space. A two-character month
            // becomes three characters, and text already three or more characters long is left
            // unchanged.
            if (tvMonth.getText().length() < 3) {
                String month = tvMonth.getText().toString();
                tvMonth.setText(" "+month);
            }
        }
    }

    public interface OnEventClickListener extends Serializable {
        /**
         * Receives the session of the tapped row, which can be null if the holder has not been
         * bound.
         */
        void OnEventClick(EventSession eventSession);
    }
}
