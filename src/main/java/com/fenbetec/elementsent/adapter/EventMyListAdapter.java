/*
 * Shows a user's registered event sessions as a list, with upcoming sessions first and expired
 * ones after them. setEventMap reads the "upcomming" and "expired" lists from the map and joins
 * them in that order. It then hands the joined list through setEventItems and regenerateItems to
 * the base adapter's setItems. EventBinder turns each EventSession into an item_event row: it
 * formats the event's start date, sets a status label from the registration details, and opens
 * EventDetailActivity on tap. setEventMap must run before regenerateItems is called directly,
 * because eventList is null until then.
 */
package com.fenbetec.elementsent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ItemEventBinding;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.MyEvent;
import com.fenbetec.elementsent.ui.activity.EventDetailActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventMyListAdapter extends MultiViewAdapter {
  private List<EventSession> eventList;
  private HashMap<String, List<EventSession>> eventSessionMapList;
  List<EventSession> upcommingList;
  List<EventSession> expiredList;

  public EventMyListAdapter() {
    addItemBinder(new EventBinder());
  }

  public void setEventMap(HashMap<String, List<EventSession>> eventSessionMapList) {
    this.eventSessionMapList = eventSessionMapList;
    // The keys are the literal strings "upcomming" and "expired". A missing key gives null, and
    // the checks below replace null with an empty list.
    upcommingList = eventSessionMapList.get("upcomming");
    expiredList = this.eventSessionMapList.get("expired");


    // Order matters here: with 2 upcoming and 3 expired sessions, positions 0–1 are upcoming and
    // 2–4 are expired, which is the split the position log in bind compares against.
    List<EventSession> tempList = new ArrayList<>();
    if (upcommingList == null) {
      upcommingList = new ArrayList<>();
    }
    if (expiredList == null) {
      expiredList = new ArrayList<>();
    }
    if (upcommingList.size() > 0) {
      tempList.addAll(upcommingList);
    }
    if (expiredList.size() > 0) {
      tempList.addAll(expiredList);
    }
    setEventItems(tempList);
  }

  private void setEventItems(List<EventSession> eventList) {
    this.eventList = eventList;
    regenerateItems();
  }

  public List<EventSession> getEventList() {
    return eventList;
  }

  public void regenerateItems() {
    // The sessions are copied into a List<Object> because setItems takes mixed item types. An
    // empty list still reaches setItems, so the display is cleared.
    List<Object> list = new ArrayList<>(eventList.size());
    if (eventList.size() > 0) {
      list.addAll(eventList);
    }
    setItems(list);
  }

  public class EventBinder extends DataBindingItemBinder<ItemEventBinding, EventSession> {

    @Override
    protected boolean isBindable(Object object) {
      return object instanceof EventSession;
    }

    @Override
    protected int getItemId(EventSession eventDetail) {
      // Row ids come from EventSession.hashCode, so two sessions with the same hash share an id.
      return   eventDetail.hashCode();

    }

    @Override
    protected ItemEventBinding getBinding(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
      return ItemEventBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void bind(@NonNull final ItemEventBinding binding, @NonNull final EventSession eventSession) {
      final Event event = eventSession.getEvent();
      final Context context = binding.getRoot().getContext();
      // The language string "en_us" switches the weekday in the date to its short form.
      boolean isEn = PreferenceUtil2.getLanguage(context).equals("en_us");
      binding.getRoot().setOnClickListener(new OnSingleClickListener() {
        @Override public void onSingleClick(View view) {
          // The cast requires the row to sit in an Activity's view tree. The result of
          // EventDetailActivity comes back to that activity's onActivityResult under request code
          // 10133.
          Activity parentActivity = (Activity) view.getContext();
          Logger.Rlog().d(EventAllListAdapter.class.getSimpleName(), "Event event = "+String.valueOf(event));
          parentActivity.startActivityForResult(EventDetailActivity.newInstance(parentActivity, event,eventSession),
              10133);
        }
      });
      if (event != null) {

        Resources resources = binding.getRoot().getResources();
        resources.getString(R.string.initial_time);
        Date startDate,endDate;
        SimpleDateFormat sdf1;
        SimpleDateFormat sdf2;
        SimpleDateFormat sdf3;
        SimpleDateFormat sdf4;
        SimpleDateFormat sdf5;
        // The date starts empty, so if the start date fails to parse the date text is cleared
        // rather than left from a recycled row.
        String date = "";
        try {
          // The start date is stored as yyyyMMdd and shown as yyyy.MM.dd followed by the weekday
          // in parentheses: the full weekday name, or the short name when the language is English.
          String dateDisplay = "yyyy.MM.dd (EEEE)";
          sdf1 = new SimpleDateFormat("yyyyMMdd");
          if (isEn) {
            dateDisplay = "yyyy.MM.dd (EEE)";
          }
          startDate = sdf1.parse(event.getStartDate());
          sdf2 = new SimpleDateFormat(dateDisplay);
          date = sdf2.format(startDate);
          sdf5 = new SimpleDateFormat("HHmm");
          startDate = sdf5.parse(eventSession.getStart_time());
          endDate = sdf5.parse(eventSession.getEnd_time());

          sdf3 = new SimpleDateFormat("HH:mm");
          sdf3.format(startDate);
          resources.getString(R.string.event_session_time_dash);
          sdf4 = new SimpleDateFormat("HH:mm");
          sdf4.format(endDate);
        }catch (ParseException ex){
          Logger.Rlog().e(ex);
        }
        binding.tvDate.setText(date);

        // The status label is only restyled when registration details exist.
        if (eventSession.getMyEventRegDetails() != null) {
          MyEvent item = eventSession.getMyEventRegDetails();
          int pos = position;
          Logger.Rlog().e("position = "+pos +" isUpcoming = "+(position < upcommingList.size()));
          // Element 0 is a background drawable and element 1 a string resource. A 0 in either slot
          // leaves that part of the label unchanged.
          int[] bgDrawableAndTextResId = item.getMyEventStatusBgDrawableAndTextResId(event.isUpComing());
          if (bgDrawableAndTextResId[0] !=0) {
            binding.llStatusLabel.setBackgroundResource(bgDrawableAndTextResId[0]);
          }
          if (bgDrawableAndTextResId[1] !=0){
            binding.tvStatusText.setText(resources.getString(bgDrawableAndTextResId[1]));
          }
        }
        event.displayImage(binding.imgEvent, context);

        binding.tvTitle.setText(event.getName(context));
        binding.imvDateIcon.setVisibility(View.VISIBLE);
        binding.layoutPointReq.setVisibility(View.GONE);
        // The status label is made visible even when no registration details set its content.
        binding.llStatusLabel.setVisibility(View.VISIBLE);
      }
    }
  }
}
