/*
 * Shows event sessions as selectable cards where at most one is selected at a time. setEventItems
 * wraps each EventSession in an EventSessionItem that carries its own selected flag. It marks the
 * item at selectedIndex and records that item's index and session. EventBinder draws each card as
 * a time range or as a date, depending on isEventSection. A tap on a card that is neither full nor
 * expired selects it. The tap clears the previously selected card through notifyItemChanged,
 * updates the recorded selection, and reports the session to the Callback.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ItemDateSessionBinding;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.view.DateSessionView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventSessionListAdapter extends MultiViewAdapter {

  /**
   * The store locale is used for date and weekday text, while isEn picks the short or long weekday
   * form.
   */
  private Locale currentLocal;
  private boolean isEn;
  private List<EventSessionItem> eventList;
  /**
   * True shows each session as a start–end time range and passes true to isExpired on tap. False
   * shows the session's date.
   */
  private boolean isEventSection;
  private com.fenbetec.elementsent.adapter.EventSessionListAdapter.Callback callback;
  /**
   * The index most recently recorded by setEventItems, bind or a click. It is 0 until one of them
   * sets it.
   */
  private int selectedPosition;
  private EventSession selectEventSession;

  public EventSession getSelectEventSession() {
    return selectEventSession;
  }

  /**
   * Keeping the selected flag on the row item, not the view, lets the selection survive view
   * recycling and rebinding.
   */
  public class EventSessionItem {
    EventSession eventSession;
    boolean isSelected;

    public EventSessionItem (EventSession eventSession) {
      this.eventSession = eventSession;
      this.isSelected = false;
    }
  }

  public EventSessionListAdapter(Context context, boolean isEventSection) {
    currentLocal = BaseActivity.getStoreLocale(context.getApplicationContext());
    isEn =
        PreferenceUtil2.getLanguage(context).equals("en_us");
    this.isEventSection = isEventSection;
    addItemBinder(new EventSessionListAdapter.EventBinder());
  }

  public void setCallback(com.fenbetec.elementsent.adapter.EventSessionListAdapter.Callback callback) {
    this.callback = callback;
  }

  /**
   * Example: 3 sessions with selectedIndex 1 select the second one and set selectedPosition to 1.
   * An index outside the list, such as -1, leaves selectedPosition at -1 and selectEventSession
   * null.
   */
  public void setEventItems(List<EventSession> eventList, int selectedIndex) {
    selectedPosition = -1;
    selectEventSession = null;
    // The existing list is cleared even when the new list is null, so null input empties the
    // adapter.
    if (this.eventList == null)
      this.eventList = new ArrayList<>();
    else
      this.eventList.clear();

    if (null != eventList) {
      List<EventSessionItem> itemList = new ArrayList<>();
      int index = 0;
      for (EventSession event : eventList) {
        EventSessionItem item = new EventSessionItem(event);
        if (index == selectedIndex) {
          item.isSelected = true;
          selectedPosition = index;
          selectEventSession = event;
        } else {
          item.isSelected = false;
        }
        itemList.add(item);
        index ++;
      }
      this.eventList.addAll(itemList);
    }
    regenerateItems();
  }

  public void regenerateItems() {
    // setEventItems must have run first, because eventList is null until then.
    List<Object> list = new ArrayList<>(eventList.size());
    if (eventList.size() > 0) {
      list.addAll(eventList);
    }
    setItems(list);
  }

  public class EventBinder extends DataBindingItemBinder<ItemDateSessionBinding, EventSessionItem> {

    @Override
    protected boolean isBindable(Object object) {
      return object instanceof EventSessionItem;
    }

    @Override
    protected int getItemId(EventSessionItem eventSessionItem) {
      // EventSessionItem does not override hashCode, so ids come from object identity and change
      // each time setEventItems builds new wrappers.
      return eventSessionItem.hashCode();
    }

    @Override
    protected ItemDateSessionBinding getBinding(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
      return ItemDateSessionBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void bind(@NonNull final ItemDateSessionBinding binding,
        @NonNull final EventSessionItem item) {
      // The position is copied into a final local so the click listener, which runs later, keeps
      // the index this row was bound at.
      final int currentPosition = position;
      final EventSession eventSession = item.eventSession;
      item.eventSession.getEvent();

      Logger.Rlog().e("bind: isEventSection = "+isEventSection+" currentPosition = "+currentPosition);


      // Only the last row gets the extra right margin.
      if (currentPosition == (eventList.size() - 1)) {
        binding.dateSessionView.addMarginRight();
      }

      if (isEventSection) {
        setViewBySection(binding, eventSession);
      } else {
        setViewByDate(binding, eventSession);
      }
      binding.dateSessionView.setSelected(item.isSelected);

      // Rebinding a selected item records it again as the current selection.
      if (item.isSelected) {
        selectedPosition = currentPosition;
        selectEventSession = eventSession;
      }
      binding.getRoot().setOnClickListener(new OnSingleClickListener() {
        @Override public void onSingleClick(View view) {
          Logger.Rlog().e("click: position = "+currentPosition +" isEventSection = "+isEventSection);
          // Taps on full or expired sessions are ignored, so those sessions can never become
          // selected by touch.
          if (eventSession.isFull() || eventSession.isExpired(isEventSection))
            return;

          // Only an unselected card reacts. Tapping the selected card again leaves it selected and
          // does not call the callback.
          boolean isSelected = !binding.dateSessionView.isSelected();
          if (isSelected) {
            binding.dateSessionView.setSelected(isSelected);

            item.isSelected = isSelected;
            // The previous row is reached by its recorded index, so selectedPosition must match
            // the current item order.
            if ((selectedPosition != -1) && (selectedPosition != currentPosition)) {
              // Deselect the previously selected session
              EventSessionItem previousItem = (EventSessionItem) EventSessionListAdapter.this.getItem(selectedPosition);
              previousItem.isSelected = false;
              EventSessionListAdapter.this.notifyItemChanged(selectedPosition);
            }
            selectedPosition = currentPosition;
            selectEventSession = eventSession;
            if (callback != null) {
              callback.onClick(eventSession, binding.dateSessionView);
            }
          }
        }
      });
    }

    /**
     * A session date stored as yyyyMMdd is shown as yyyy.MM.dd with the weekday in parentheses.
     * Either part falls back to "-" if parsing fails.
     */
    private void setViewByDate(
        ItemDateSessionBinding binding, EventSession eventSession) {
      binding.dateSessionView.setType(DateSessionView.Type.DATE);

      String dayOfTheWeek = "";
      String dateDisplay = "";
      try {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        Date startDate = sdf1.parse(eventSession.getDate());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd", currentLocal);
        dateDisplay = sdf2.format(startDate);
        SimpleDateFormat formatter = isEn ? new SimpleDateFormat("EEE", currentLocal) :
                new SimpleDateFormat("EEEE", currentLocal);
        dayOfTheWeek = formatter.format(startDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      if (!dateDisplay.isEmpty()) {
        binding.dateSessionView.setDate(dateDisplay);
      } else {
        binding.dateSessionView.setDate("-");
      }

      if (!dayOfTheWeek.isEmpty()) {
        binding.dateSessionView.setDay("(" + dayOfTheWeek + ")");
      } else {
        binding.dateSessionView.setDay("(" + "-" + ")");
      }

      // Full is checked before expired, so a session that is both shows as FULL.
      if (eventSession.isFull()) {
        binding.dateSessionView.setStatus(DateSessionView.Status.FULL);
      } else if (eventSession.isExpired(false)) {
        binding.dateSessionView.setStatus(DateSessionView.Status.EXPRIRED);
      } else {
        binding.dateSessionView.setStatus(DateSessionView.Status.NORMAL);
      }

    }

    /**
     * Start and end times stored as HHmm are shown as "HH:mm - HH:mm", so 0930 and 1100 become
     * "09:30 - 11:00". A parse failure shows "-".
     */
    private void setViewBySection(
        ItemDateSessionBinding binding, EventSession eventSession) {
      binding.dateSessionView.setType(DateSessionView.Type.SECTION);
      String time = "";
      try {
        SimpleDateFormat sdf1 = new SimpleDateFormat("HHmm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        Date startTime = sdf1.parse(eventSession.getStart_time());
        Date endTime = sdf1.parse(eventSession.getEnd_time());
        String fromTime= sdf2.format(startTime);
        String toTime= sdf2.format(endTime);
        time = fromTime +" - "+toTime;
      } catch (ParseException ex){
        ex.printStackTrace();
      }

      if (!time.isEmpty()) {
        binding.dateSessionView.setDate(time);
      } else {
        binding.dateSessionView.setDate("-");
      }

      if (eventSession.isFull()) {
        binding.dateSessionView.setStatus(DateSessionView.Status.FULL);
      } else if (eventSession.isExpired()) {
        binding.dateSessionView.setStatus(DateSessionView.Status.EXPRIRED);
      } else {
        binding.dateSessionView.setStatus(DateSessionView.Status.NORMAL);
      }
    }
  }

  public interface Callback {
    void onClick(EventSession eventSession, DateSessionView dateSessionView);
  }
}
