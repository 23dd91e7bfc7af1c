/*
 * Binds event sessions into the rows of a header-aware RecyclerView adapter. Each row shows the
 * event image, its name, the day and month, the session time range and a registration status
 * label. The host supplies rows through setDataList and a tap callback through
 * setOnEventClickListener. setDataList only swaps the reference and does not redraw anything by
 * itself. On bind, the holder first receives its session, then fills its views from it, then pads
 * a short month label. That order is needed because the padding reads the text the fill has just
 * written.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class FinishedEventAdapter extends BaseHeaderRecyclerAdapter<FinishedEventAdapter.FinishedEventViewHolder> {

    /**
     * Held by reference as passed to setDataList. It is null until then, and getDataItemCount
     * reports that as zero rows.
     */
    List<EventSession> dataList;
    Context ctx;

    public FinishedEventAdapter(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int getDataItemCount() {
        return this.dataList != null ? this.dataList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets layout params, but with attachToRoot false,
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_finished_event, parent, false);
        return new FinishedEventViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(FinishedEventViewHolder holder, final int position) {
        // Nothing is bound while the list is empty or unset, so a recycled row keeps whatever it
        // showed before.
        if (dataList != null && dataList.size() > 0) {
            holder.setItem(dataList.get(position));
            // The item must be set before this call, and updateMonthDayMargin must run after it
            // because it measures the month text written here.
            holder.updateEventDisplayValue();
            holder.updateMonthDayMargin();
        }
    }

    public class FinishedEventViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llFinishedEvent;
        ImageView imgEvent;
        TextView tvTitle;
        TextView tvDate;
        TextView tvMonth;
        TextView tvTime;
        TextView tvStatus;
        View vStatusBg;

        /**
         * The session bound to this row. The click listener reads it at tap time, so a tap always
         * reports the session of the latest bind.
         */
        EventSession item;

        public FinishedEventViewHolder(View itemView) {
            super(itemView);
            llFinishedEvent = (LinearLayout) itemView.findViewById(R.id.ll_finished_event);
            imgEvent = (ImageView) itemView.findViewById(R.id.img_event);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_text);
            vStatusBg = (View) itemView.findViewById(R.id.ll_status_label);

            // The adapter's listener field is read when the tap happens, so a listener set after
            // the holders were created still receives taps.
            llFinishedEvent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onEventClickListener != null)
                        onEventClickListener.OnEventClick(item);
                }
            });
        }

        public void setItem(EventSession item) {
            this.item = item;
        }

        /**
         * Prefixes one space to a month label shorter than three characters, so a two-character
         * label becomes three. Labels of three or more characters, including ones already padded
         * on an earlier bind, are left unchanged.
         */
        public void updateMonthDayMargin() {
            if (tvMonth.getText().length() < 3) {
                String str = tvMonth.getText().toString();
                tvMonth.setText(" " + str);
            }
        }

        /**
         * A null session leaves every view as it was. A null event leaves the image, title, day
         * and month from the recycled row, but the time and status are still rewritten.
         */
        public void updateEventDisplayValue() {
            if (item != null) {
                Event event = item.getEvent();
                if (event != null) {
                    event.displayImage(imgEvent, FinishedEventAdapter.this.ctx);
                    tvTitle.setText(event.getName(ctx));
                    // Index 0 of the result goes to the day view and index 1 to the month view.
                    String[] dates = EventUtil.getSessionDateFormattedDayMonth(ctx, event.getStartDate());
                    tvDate.setText(dates[0]);
                    tvMonth.setText(dates[1]);
                }
                // Fallback text, kept when either time string fails to parse.
                String start_time_format = FinishedEventAdapter.this.ctx.getResources().getString(R.string.initial_time);

                try {
                    // Session times are four-digit HHmm strings. For example, "0930" and "1745"
                    // become "09:30", then the dash resource text, then "17:45".
                    Date start_time = new SimpleDateFormat("HHmm").parse(item.getStart_time());
                    Date end_time = new SimpleDateFormat("HHmm").parse(item.getEnd_time());
                    start_time_format = new SimpleDateFormat("HH:mm").format(start_time)
                            + FinishedEventAdapter.this.ctx.getResources().getString(R.string.event_session_time_dash)
                            + new SimpleDateFormat("HH:mm").format(end_time);
                } catch (ParseException e) {
                    Logger.Rlog().e(e);
                }
                tvTime.setText(start_time_format);

                // Cleared first so that a recycled row does not keep the previous session's status
                // when this one has no registration details or returns zero ids.
                vStatusBg.setBackgroundColor(Color.TRANSPARENT);
                tvStatus.setText("");
                if (item.getMyEventRegDetails() != null) {
                    // Index 0 is a color resource id for the label background and index 1 is a
                    // string resource id for its text. A zero in either slot leaves that part
                    // cleared.
                    int[] rsrcIds = item.getMyEventRegDetails().getMyEventStatusBgAndTextResId(false);
                    if (rsrcIds[0] != 0) {
                        vStatusBg.setBackgroundColor(ctx.getResources().getColor(rsrcIds[0]));
                    }
                    if (rsrcIds[1] != 0) {
                        tvStatus.setText(FinishedEventAdapter.this.ctx.getString(rsrcIds[1]));
                    }
                }
            }
        }
    }

    public void setDataList(List<EventSession> dataList) {
        this.dataList = dataList;
    }

    public interface OnEventClickListener extends Serializable {
        void OnEventClick(EventSession item);
    }

    OnEventClickListener onEventClickListener;

    public void setOnEventClickListener(OnEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
    }
}
