/*
 * Shows pickup dates as selectable cells formatted in the store locale, with at most one date
 * selected at a time. setEventItems wraps each ReserveDate in a ReserveDateItem that carries a
 * selection flag, resets the selection, and passes the wrappers to the base adapter through
 * regenerateItems. On a click, EventBinder toggles the tapped row, clears the previously selected
 * row, records selectedPosition and selectedData, and notifies the Callback. getSelectedData
 * returns the current choice, or null when nothing is selected.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ItemDateSessionBinding;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.RewardsGiftReservePickupDatePopUpActivity;
import com.fenbetec.elementsent.ui.view.DateSessionView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReserveNowListAdapter extends MultiViewAdapter {

    private List<ReserveDateItem> dateItems;
    private ReserveNowListAdapter.Callback callback;
    private RewardsGiftReservePickupDatePopUpActivity.ReserveDate selectedData;
    /**
     * The date behind the selected row, or null. The click handler keeps it in step with
     * selectedPosition, and setEventItems resets it.
     */
    public RewardsGiftReservePickupDatePopUpActivity.ReserveDate getSelectedData(){
        return selectedData;
    }
    /**
     * Set once from the language preference. Only en_us counts as English, which switches day
     * names to the short form.
     */
    private boolean isEn;
    /**
     * This starts at 0 rather than -1, so the first selection of another row also clears and
     * refreshes row 0. setEventItems sets it to -1.
     */
    private int selectedPosition;
    /**
     * Store locale used for both the date and the day name, independent of isEn.
     */
    private Locale currentLocal;

    public ReserveNowListAdapter(@NonNull Context cxt){
        currentLocal= BaseActivity.getStoreLocale(cxt.getApplicationContext());
        String lang = PreferenceUtil2.getLanguage(cxt);
        isEn = lang.equals("en_us");
        addItemBinder(new ReserveNowListAdapter.EventBinder());
    }

    public void setCallback(ReserveNowListAdapter.Callback callback){
        this.callback = callback;
    }


    public void setEventItems(List<RewardsGiftReservePickupDatePopUpActivity.ReserveDate> reserveDates){
        if(dateItems == null) dateItems = new ArrayList<>();
        else dateItems.clear();
        selectedPosition = -1;
        selectedData = null;

        List<ReserveDateItem> items = new ArrayList<>();
        // A null argument leaves the list empty instead of failing, and the list object is reused
        // across calls.
        if (reserveDates != null) {
            for (RewardsGiftReservePickupDatePopUpActivity.ReserveDate e: reserveDates){
                items.add( new ReserveNowListAdapter.ReserveDateItem(e));
            }
            this.dateItems.addAll(items);
        }

        regenerateItems();
    }

    public void regenerateItems(){
        // dateItems must already exist, so setEventItems has to run before any direct call here. A
        // fresh Object list holding the current wrappers is passed to setItems.
        List<Object> items  = new ArrayList<>(dateItems.size());

        if (dateItems.size() > 0) items.addAll(dateItems);

        setItems(items);
    }

    public class EventBinder extends DataBindingItemBinder<ItemDateSessionBinding, ReserveNowListAdapter.ReserveDateItem> {

        @Override
        protected boolean isBindable(@NonNull Object o) {
            return o instanceof ReserveNowListAdapter.ReserveDateItem;
        }

        @Override
        protected int getItemId(@NonNull ReserveNowListAdapter.ReserveDateItem reserveDateItem) {
            // ReserveDateItem does not override hashCode, so ids follow object identity and change
            // whenever setEventItems builds new wrappers.
            return reserveDateItem.hashCode();
        }

        @NonNull
        @Override
        protected ItemDateSessionBinding getBinding(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return ItemDateSessionBinding.inflate(layoutInflater, viewGroup, false);
        }

        @Override
        protected void bind(@NonNull ItemDateSessionBinding binding, @NonNull ReserveNowListAdapter.ReserveDateItem item) {
            ReserveNowListAdapter.ReserveDateItem reserveDateItem = item;
            // Captured from the base binder at bind time. The click handler uses this value rather
            // than a position read at click time.
            int currentPosition = position;
            RewardsGiftReservePickupDatePopUpActivity.ReserveDate eventSession = reserveDateItem.reserveDate;

            // Only the last row gets the extra right margin.
            if (currentPosition == dateItems.size()-1) binding.dateSessionView.addMarginRight();
            setViewByDate(binding, eventSession);

            //set status
            binding.dateSessionView.setSelected(reserveDateItem.isSelected);

            //set click listener
            binding.getRoot().setOnClickListener( new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The new state is the opposite of the view's current state. It is written to
                    // both the view and the item flag so that a later rebind restores it.
                    boolean isSelect = !binding.dateSessionView.isSelected();
                    binding.dateSessionView.setSelected(isSelect);
                    reserveDateItem.isSelected = isSelect;
                    if (isSelect){
                        // The previous row's flag is cleared and that row is rebound so its view
                        // shows as unselected. With no prior selection (-1), or a re-tap of the
                        // same row, nothing else is cleared.
                        if (selectedPosition != -1 && selectedPosition != currentPosition){
                            ((ReserveNowListAdapter.ReserveDateItem)getItem(selectedPosition)).isSelected = false;
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = currentPosition;
                        selectedData = eventSession;
                    }else{
                        selectedPosition = -1;
                        selectedData = null;
                    }

                    // Fires on both select and deselect, so the receiver can check the view's
                    // state or getSelectedData to tell which happened.
                    if (callback != null){
                        callback.onClick(eventSession, binding.dateSessionView);
                    }
                }
            });
        }

        private void setViewByDate(@NonNull ItemDateSessionBinding binding , @NonNull RewardsGiftReservePickupDatePopUpActivity.ReserveDate event){
            binding.dateSessionView.setType(DateSessionView.Type.DATE);
            Date date = event.getDate();
            //format date
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", currentLocal);
            String dateLabel = dateFormat.format(date);
            //format day
            SimpleDateFormat dayFormat;
            // English uses the short weekday name, such as Mon under an English locale. Other
            // languages use the full name.
            if (isEn){
                dayFormat = new SimpleDateFormat("EEE", currentLocal);//short day name
            }else{
                dayFormat = new SimpleDateFormat("EEEE", currentLocal);//full day name
            }

            String dayOfWeek = dayFormat.format(date);

            //set view
            if (!dateLabel.isEmpty()) binding.dateSessionView.setDate(dateLabel);
            else binding.dateSessionView.setDate("-");

            // Empty results fall back to a dash so the cell never shows blank text, and the day is
            // always wrapped in parentheses.
            if(!dayOfWeek.isEmpty()) binding.dateSessionView.setDay("("+dayOfWeek+")");
            else binding.dateSessionView.setDay("(-)");

            binding.dateSessionView.setStatus(DateSessionView.Status.NORMAL);
        }
    }

    /**
     * Mutable wrapper that pairs a date with its selection flag. The flag is what bind restores
     * when a view is recycled, and it starts unselected.
     */
    public class ReserveDateItem {
        RewardsGiftReservePickupDatePopUpActivity.ReserveDate reserveDate;
        boolean isSelected;

        public ReserveDateItem(RewardsGiftReservePickupDatePopUpActivity.ReserveDate reserveDate){
            this.reserveDate = reserveDate;
            this.isSelected = false;
        }
    }

    public interface Callback{
        void onClick(RewardsGiftReservePickupDatePopUpActivity.ReserveDate event, DateSessionView dateSessionView);
    }
}
