/*
 * Presents a list of event sessions in an overlay that hides itself when the background is tapped
 * or an available session is picked. init inflates the layout, wires clicks through a debounced
 * OnSingleClickListener and attaches an inner ArrayAdapter. Callers feed in sessions with setData
 * and read the choice with getSelectedIndex or getSelectedSession. The adapter renders each row's
 * date and time from compact server strings, greys out full or ineligible sessions, and on each
 * update carries the previous selection over by session id.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.utils.EventUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyBottomSheetView extends RelativeLayout {

    private TextView tvTitle;
    private View viewBg;
    private ListView lv;

    public interface MyBottomSheetViewListener {
        public void onSessionSelected(int index);
    }

    /**
     * Receives the picked row index. When it is null, tapping an available row hides the sheet but
     * records no selection.
     */
    private MyBottomSheetViewListener mListener = null;

    public void setMyBottomSheetViewListener(MyBottomSheetViewListener pListener) {
        mListener = pListener;
    }

    private MyListAdapter adapter;

    /**
     * One debounced listener is shared by the background and the title, so a tap on either within
     * 300 ms of a tap on the other is dropped.
     */
    private OnSingleClickListener mOnSingleClickListener;

    public MyBottomSheetView(Context context) {
        super(context);
        init();
    }

    public MyBottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyBottomSheetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                defaultOnSingleClick(view);
            }
        };
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_sheet, this);
        viewBg = findViewById(R.id.viewBg);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lv = (ListView) findViewById(R.id.listView);

        viewBg.setOnClickListener(mOnSingleClickListener);
        // Title taps reach defaultOnSingleClick but change nothing, since it acts only on the
        // background id.
        tvTitle.setOnClickListener(mOnSingleClickListener);

        // The adapter starts with a null list, so it reports zero rows until setData supplies
        // sessions.
        adapter = new MyListAdapter(getContext(), R.layout.list_cell_select_session, null);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // only full-free, eligible sessions can be picked
                if(adapter.isItemAvailable(position)) {
                    // The sheet hides before the listener runs, so the callback finds it already
                    // gone.
                    setVisibility(GONE);
                    if (mListener != null) {
                        adapter.setSelectedIndex(position);
                        mListener.onSessionSelected(position);
                    }
                }
            }
        });
    }

    public EventSession getSelectedSession() {
        if (adapter != null) {
            // With no selection the index is -1, and getItem returns null for it, so this returns
            // null instead of throwing.
            return adapter.getItem(adapter.getSelectedIndex());
        }
        return null;
    }


    public int getSelectedIndex() {
        if (adapter != null) {
            return adapter.getSelectedIndex();
        }
        return -1;
    }

    /**
     * Stores the index without checking availability. The row is highlighted only when
     * setNeedHighlightSelected(true) was called and the session is neither full nor ineligible.
     */
    public void setSelectedIndex(int pIndex) {
        if (adapter != null) {
             adapter.setSelectedIndex(pIndex);
        }
    }

    public void setNeedHighlightSelected(boolean needHighlight) {
        if (adapter != null) {
            adapter.setNeedHighlightSelected(needHighlight);
        }
    }

    public void setData(List<EventSession> items) {
        if (adapter != null) {
            adapter.update(items);
        }
    }

    private void defaultOnSingleClick(View view) {
        if (view.getId() == R.id.viewBg)
            setVisibility(GONE);
    }

    private class MyListAdapter extends ArrayAdapter<EventSession> {

        /**
         * Rows come from this list, which the overridden getCount, getItem and getView read;
         * update replaces it.
         */
        private List<EventSession> items;

        private LayoutInflater mInflater;

        /**
         * The language is read once at construction and used for the date locale, while the
         * day-name format reads the preference again on every row.
         */
        private String lang;

        public MyListAdapter(Context context, int textViewResourceId, List<EventSession> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            lang = PreferenceUtil2.getLanguage(context);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        /**
         * -1 means no row is selected.
         */
        private int selectedIndex = -1;
        private boolean needHighlightSelected = false;

        public void setNeedHighlightSelected(boolean pNeedHighlight) {
            this.needHighlightSelected = pNeedHighlight;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public EventSession getItem(int i) {
            // Indices that are negative or out of range, including -1, give null instead of an
            // exception.
            if (items != null && items.size() > i && i >= 0) {
                return items.get(i);
            }

            return null;
        }

        public boolean isItemAvailable(int index) {
            EventSession session = getItem(index);
            // A row can be picked only if its session exists, is not full and is eligible. The
            // same test decides the grey styling in getView and whether update carries the
            // selection over.
            return session!=null && !session.isFull() && session.isEligible();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_cell_select_session, parent, false);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvFull = (TextView) convertView.findViewById(R.id.tvFull);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Unlike getItem, this reads the list directly, so it relies on position being within
            // getCount. A null session gives a null row view.
            EventSession item = items.get(position);
            if (item == null) {
                return null;
            }

            Locale locale = EventUtil.parseLocaleString(lang, convertView.getContext());
            String date = "";
            try {
                SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
                // The server date arrives as yyyyMMdd. For en_us it is shown as day/month with a
                // short weekday, otherwise with the full weekday. An unparsable value leaves the
                // date cell empty.
                Date dateObj = formatDate.parse(item.getDate());
                String format = PreferenceUtil2.getLanguage(convertView.getContext()).equals("en_us") ? "d/M (EEE)" : "d/M (EEEE)";
                SimpleDateFormat formatDate2 = new SimpleDateFormat(format, locale);
                date = formatDate2.format(dateObj);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String time = "";
            try {
                SimpleDateFormat serverTimeFormat = new SimpleDateFormat("HHmm");
                SimpleDateFormat startTimeFormat = new SimpleDateFormat("HH:mm");
                Date startTimeObj = serverTimeFormat.parse(item.getStart_time());
                Date endTimeObj = serverTimeFormat.parse(item.getEnd_time());

                // Times arrive as HHmm, so 0930 and 1100 show as 09:30 - 11:00. If either fails to
                // parse, the whole time cell stays empty.
                time = startTimeFormat.format(startTimeObj) + " - " + startTimeFormat.format(endTimeObj);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.tvDate.setText(date);
            holder.tvTime.setText(time);
            holder.tvFull.setVisibility(item.isFull() ? View.VISIBLE : View.GONE);
            // Every branch sets both background and text colors, so a recycled row never keeps the
            // styling of its previous position.
            if (item.isFull() || !item.isEligible()) {
                convertView.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.event_select_session_disable));
                int color = convertView.getContext().getResources().getColor(R.color.event_select_session_disable_text);
                holder.tvDate.setTextColor(color);
                holder.tvTime.setTextColor(color);
            } else {
                if(needHighlightSelected && position == selectedIndex) {
                    convertView.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.event_select_session_selected));
                } else {
                    convertView.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.white));
                }
                int color = convertView.getContext().getResources().getColor(R.color.Elements_Black);
                holder.tvDate.setTextColor(color);
                holder.tvTime.setTextColor(color);
            }

            return convertView;
        }

        public void update(List<EventSession> pItems) {

            // This calls the outer view's getSelectedSession, which looks up the old index in the
            // old list before that list is replaced.
            EventSession currentSession = getSelectedSession();
            if(currentSession!=null && pItems!=null) {
                // The selection is cleared, then restored only if the same session id appears in
                // the new list and is still available. If the id is found but the session is now
                // full or ineligible, the search stops with nothing selected. With no current
                // session or a null pItems, selectedIndex is left as it was.
                selectedIndex = -1;
                int index = 0;
                for(EventSession session : pItems) {
                    if(currentSession.getSession_id().equals(session.getSession_id())) {
                        if(!session.isFull() && session.isEligible())
                            selectedIndex = index;
                        break;
                    }
                    index++;
                }
            }
            this.items = pItems;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView tvDate;
            TextView tvTime;
            TextView tvFull;
        }


    }

}
