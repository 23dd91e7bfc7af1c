/*
 * Feeds a list of events to a MultiViewAdapter through one binder that handles EventItem wrappers.
 * setEventItems stores the list, and regenerateItems copies it into the adapter's item list. For
 * each item, bind sets a status label, image, title and point requirement, and a tap opens
 * EventDetailActivity for a result.
 */
package com.fenbetec.elementsent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ItemEventBinding;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.ui.activity.EventDetailActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventAllListAdapter extends MultiViewAdapter {

    private List<EventBinder.EventItem> eventList;

    {
        // Runs for every instance before the rest of any constructor, so the binder is registered
        // before items arrive.
        addItemBinder(new EventBinder());
    }

    /**
     * The list must not be null, because regenerateItems calls size() on it straight away.
     */
    public void setEventItems(List<EventBinder.EventItem> eventListParam) {
        eventList = eventListParam;
        regenerateItems();
    }

    public void regenerateItems() {
        // The events are copied into a new List<Object>, the element type setItems takes; an empty
        // list clears the adapter.
        List<Object> objects = new ArrayList<>(eventList.size());
        if (eventList.size() > 0) {
            objects.addAll(eventList);
        }
        setItems(objects);
    }

    public static class EventBinder extends DataBindingItemBinder<ItemEventBinding, EventBinder.EventItem> {

        @Override
        protected boolean isBindable(Object item) {
            return item instanceof EventItem;
        }

        @Override
        protected int getItemId(EventItem item) {
            // EventItem does not override hashCode, so the id belongs to each wrapper object:
            // wrapping the same event again gives a different id.
            return item.hashCode();
        }

        @NonNull
        @Override
        protected ItemEventBinding getBinding(LayoutInflater inflater, ViewGroup parent) {
            return ItemEventBinding.inflate(inflater, parent, false);
        }

        @Override
        protected void bind(ItemEventBinding binding, EventItem item) {
            final Event event = item.event;
            Context context = binding.getRoot().getContext();

            // A tap on an item whose event is null does nothing; otherwise the view's context has
            // to be an Activity.
            binding.getRoot().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (event == null) {
                        return;
                    }
                    Activity activity = (Activity) v.getContext();
                    Logger.Rlog().d("Event event = " + event.toString());
                    // The result comes back to the activity's onActivityResult under request code
                    // 10133.
                    activity.startActivityForResult(EventDetailActivity.newInstance(activity, event, null), 10133);
                }
            });

            if (event != null) {
                // An upcoming, full event shows the FULL label, an upcoming event that is not full
                // hides the label, and any event that is not upcoming shows EXPIRED.
                if (event.isUpComing()) {
                    if (event.isFull()) {
                        binding.llStatusLabel.setVisibility(View.VISIBLE);
                        binding.llStatusLabel.setBackgroundResource(R.drawable.event_item_full_background);
                        binding.tvStatusText.setText(binding.getRoot().getResources().getString(R.string.FULL));

                    } else {
                        binding.llStatusLabel.setVisibility(View.GONE);

                    }
                } else {
                    binding.llStatusLabel.setVisibility(View.VISIBLE);
                    binding.llStatusLabel.setBackgroundResource(R.drawable.event_item_completed_background);
                    binding.tvStatusText.setText(context.getResources().getString(R.string.EXPIRED));
                }

                event.displayImage(binding.imgEvent, context);

                try {
                    // The start date is expected as yyyyMMdd; a parse failure is logged and the
                    // rest of the bind continues.
                    Date startDate = new SimpleDateFormat("yyyyMMdd").parse(event.getStartDate());
                    binding.tvDate.setText(new SimpleDateFormat("yyyy.MM.dd").format(startDate));
                    binding.tvDate.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.Rlog().e(e);
                }

                binding.tvTitle.setText(event.getName(context));

                // The point requirement appears only for an upcoming event that is not full and
                // needs more than 0 points.
                if (event.isUpComing() && !event.isFull() && event.getPointReq() > 0) {
                    binding.tvPointReqVal.setText(NumberUtil.FormatInteger(event.getPointReq()));
                    binding.layoutPointReq.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutPointReq.setVisibility(View.GONE);
                }
            }
        }

        public static class EventItem {
            private Event event;

            public EventItem(Event event) {
                this.event = event;
            }
        }
    }
}
