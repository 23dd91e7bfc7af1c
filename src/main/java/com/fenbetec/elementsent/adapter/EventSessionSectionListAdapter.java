/*
 * Shows event sessions as cards where any number can be selected at once. setEventItems stores the
 * list and regenerateItems passes it to setItems. EventBinder draws each card, either as a date or
 * with only the section type set, and marks it selected if its session is in selectedSessions. A
 * tap flips the card's selection, adds or removes the session from the set, and reports to the
 * Callback. Selection lives in selectedSessions, keyed by EventSession equality, so it survives
 * rebinding.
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
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class EventSessionSectionListAdapter extends MultiViewAdapter {

  private Locale currentLocal;
  private boolean isEn;
  private List<EventSession> eventList;
  private boolean isSection;
  private Callback callback;
  /**
   * The set is never cleared when a new list is given, so a session equal to one selected earlier
   * shows as selected again.
   */
  private final Set<EventSession> selectedSessions = new HashSet<>();

  public EventSessionSectionListAdapter(Context context, boolean isSection) {
    currentLocal = BaseActivity.getStoreLocale(context.getApplicationContext());
    isEn =
        PreferenceUtil2.getLanguage(context).equals("en_us");
    this.isSection = isSection;
    addItemBinder(new EventSessionSectionListAdapter.EventBinder());
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void setEventItems(List<EventSession> eventList) {
    // The caller's list is kept by reference, and regenerateItems reads it again on each call.
    this.eventList = eventList;
    regenerateItems();
  }

  public void regenerateItems() {
    List<Object> list = new ArrayList<>(eventList.size());
    if (eventList.size() > 0) {
      list.addAll(eventList);
    }
    setItems(list);
  }

  public class EventBinder extends DataBindingItemBinder<ItemDateSessionBinding, EventSession> {

    @Override
    protected boolean isBindable(Object object) {
      return object instanceof EventSession;
    }

    @Override
    protected int getItemId(EventSession eventDetail) {
      // Row ids come from EventSession.hashCode, which also decides membership in
      // selectedSessions.
      return eventDetail.hashCode();
    }

    @Override
    protected ItemDateSessionBinding getBinding(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
      return ItemDateSessionBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void bind(@NonNull final ItemDateSessionBinding binding,
        @NonNull final EventSession eventSession) {
      eventSession.getEvent();


      if (isSection) {
        setViewBySection(binding, eventSession);
      } else {
        setViewByDate(binding, eventSession);
      }
      // The card's selected state is restored from the set on every bind, so recycled views do not
      // carry over another row's selection.
      binding.dateSessionView.setSelected(selectedSessions.contains(eventSession));
      binding.getRoot().setOnClickListener(new OnSingleClickListener() {
        @Override public void onSingleClick(View view) {
          // Selection is stored in the adapter and mirrored to the view. The callback runs on both
          // select and deselect.
          binding.dateSessionView.setSelected(!binding.dateSessionView.isSelected());
          // The view's new state decides whether the session is added or removed, so the set and
          // the card stay in step.
          if (binding.dateSessionView.isSelected()) {
            selectedSessions.add(eventSession);
          } else {
            selectedSessions.remove(eventSession);
          }
          if (callback != null) {
            callback.onClick(eventSession, binding.dateSessionView);
          }
        }
      });
    }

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
      // The status is always NORMAL in date mode, whether or not the session is full or expired.
      binding.dateSessionView.setStatus(DateSessionView.Status.NORMAL);

    }

    private void setViewBySection(
        ItemDateSessionBinding binding, EventSession eventSession) {
      binding.dateSessionView.setType(DateSessionView.Type.SECTION);
    }
  }

  public interface Callback {
    void onClick(EventSession eventSession, DateSessionView dateSessionView);
  }
}
