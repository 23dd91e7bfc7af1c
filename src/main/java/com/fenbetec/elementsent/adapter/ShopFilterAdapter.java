/*
 * Builds the flat list for a multi-type RecyclerView in which each section header is followed by
 * its filter rows, and handles taps that toggle filters. setFilterAllItems stores the headers and
 * rows, then regenerateItems interleaves them and hands the result to the base adapter through
 * setItems. Two binders are registered, one per item type; each claims its items by type and
 * inflates its own layout. A row tap flips isActivated and keeps a "select all" row (id -1) in
 * step with the rows of the same itemType. The listener from setOnItemClickListener is called on
 * each handled tap, so it needs to be set before rows can be tapped.
 */
package com.fenbetec.elementsent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ObservableField;

import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ViewFliterHolderItemBinding;
import com.fenbetec.elementsent.databinding.ViewFliterSessionHolderItemBinding;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.viewModel.FilterItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterAdapter extends MultiViewAdapter {

    /**
     * The lists are static, so every ShopFilterAdapter instance and both nested binders share
     * one pair of lists. The listener belongs to each adapter's binders.
     */
    private final FilterSessionBinder filterSessionBinder = new FilterSessionBinder();
    private final FilterItemBinder filterItemBinder = new FilterItemBinder();

    private static List<FilterSessionBinder.FilterSessionItem> filterSessionItems = new ArrayList<>(0);
    private static List<FilterItemViewModel> filterItems = new ArrayList<>(0);

    public ShopFilterAdapter() {
        // Each binder claims items only through its isBindable type check, so a header and a row
        // never match the same binder.
        addItemBinder(filterSessionBinder);
        addItemBinder(filterItemBinder);
    }

    /**
     * Both binders share one listener. Header taps go to onPrivilegeClick and row taps go to
     * onItemClick.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        filterSessionBinder.onItemClickListener = onItemClickListener;
        filterItemBinder.onItemClickListener = onItemClickListener;
    }

    public void setFilterItems (List<FilterItemViewModel> filterItems) {
    }

    public void setFilterSessionItems (List<FilterSessionBinder.FilterSessionItem> filterSessionItems) {
    }

    /**
     * Both shared lists are replaced by the given references, and the display list is rebuilt from
     * them straight away.
     */
    public void setFilterAllItems (List<FilterSessionBinder.FilterSessionItem> filterSessionItems, List<FilterItemViewModel> filterItems) {
        ShopFilterAdapter.filterSessionItems = filterSessionItems;
        ShopFilterAdapter.filterItems = filterItems;
        regenerateItems();
    }

    public void regenerateItems() {
        // The capacity is exact when the sessionSize values add up to the number of filter rows.
        List<Object> tempItems = new ArrayList<>(filterSessionItems.size() + filterItems.size());

        // itemCount is one cursor into filterItems that runs across all headers, so the rows must
        // be ordered section by section. For example, sessions of size 2 and 3 with five rows give
        // [S0, r0, r1, S1, r2, r3, r4].
        int itemCount = 0;
        for(int i=0;i<filterSessionItems.size();i++) {
            tempItems.add(filterSessionItems.get(i));
            for (int dataCount=0;dataCount<filterSessionItems.get(i).sessionSize;dataCount++) {
                // When filterItems is empty, each header is added on its own with no rows under
                // it.
                if (filterItems.size() > 0) {
                    tempItems.add(filterItems.get(itemCount));
                    itemCount++;
                }
            }
        }
        setItems(tempItems);
    }


    public static class FilterItemBinder extends DataBindingItemBinder<ViewFliterHolderItemBinding, FilterItemViewModel> {

        private OnItemClickListener onItemClickListener = null;

        @Override
        protected boolean isBindable(Object item) {
            return item instanceof FilterItemViewModel;
        }

        @Override
        protected int getItemId(FilterItemViewModel filterItemViewModel) {
            return filterItemViewModel.hashCode();
        }

        @Override
        protected ViewFliterHolderItemBinding getBinding(LayoutInflater inflater, ViewGroup parent) {
            return ViewFliterHolderItemBinding.inflate(inflater, parent,false);
        }

        @Override
        protected void bind(ViewFliterHolderItemBinding binding, final FilterItemViewModel item) {

            binding.setViewModel(item);
            binding.rowContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //當"全選"被點選時的動作
                    if (item.id == -1) {
                        // The "select all" row is toggled first, and its new state is then copied
                        // to every row of the same itemType, itself included. If it was off, every
                        // row of that type ends up on.
                        item.isActivated.set(!item.isActivated.get());

                        // This loop walks the static list, so it reaches the rows of whichever
                        // adapter last called setFilterAllItems.
                        for (FilterItemViewModel filterItem : filterItems) {
                            if (item.itemType.equals(filterItem.itemType)) {
                                filterItem.isActivated.set(item.isActivated.get());
                            }
                        }
                    }
                    //如果不是全選的情況下，假如被反向選取時，全選的item 也要改變為非active的狀態
                    else {
                        // Selecting an ordinary row never turns "select all" back on, even when
                        // every row of that type ends up selected.
                        item.isActivated.set(!item.isActivated.get());

                        if (!item.isActivated.get()) {
                            for (FilterItemViewModel filterItem : filterItems) {
                                if (item.itemType.equals(filterItem.itemType) && filterItem.id == -1) {
                                    filterItem.isActivated.set(false);
                                }
                            }
                        }
                    }
                    // The listener runs after the flags change, so it sees the new isActivated
                    // values.
                    onItemClickListener.onItemClick(v, item);
                }
            });
        }


    }

    public static class FilterSessionBinder extends DataBindingItemBinder<ViewFliterSessionHolderItemBinding, FilterSessionBinder.FilterSessionItem> {

        private OnItemClickListener onItemClickListener = null;

        @Override
        protected boolean isBindable(Object item) {
            return item instanceof FilterSessionItem;
        }

        @Override
        protected int getItemId(FilterSessionItem filterSessionItem) {
            return filterSessionItem.hashCode();
        }

        @Override
        protected ViewFliterSessionHolderItemBinding getBinding(LayoutInflater inflater, ViewGroup parent) {
            return ViewFliterSessionHolderItemBinding.inflate(inflater, parent,false);
        }

        @Override
        protected void bind(ViewFliterSessionHolderItemBinding binding, final FilterSessionItem filterSessionItem) {
            binding.setViewModel(filterSessionItem);
            // imageId is unboxed to an int resource id here, so it must not be null.
            binding.leftIcon.setImageResource(filterSessionItem.imageId);
            binding.rowContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Only privilege headers react to a tap. Other headers ignore it, and the
                    // listener is not called.
                    if (filterSessionItem.isPrivilege) {
                        // The flag is flipped before the listener runs, so the callback sees the
                        // new state.
                        filterSessionItem.isActivated.set(!filterSessionItem.isActivated.get());
                        onItemClickListener.onPrivilegeClick(v, filterSessionItem);
                    }
                }
            });
        }

        /**
         * Holds the data for one section header. sessionSize is how many rows from filterItems
         * follow this header in regenerateItems, and it is unboxed there, so it must not be null.
         * With the three-argument constructor, isActivated holds null until it is set.
         */
        public static class FilterSessionItem {

            public String title;
            public Integer imageId;
            public Integer sessionSize;
            public Boolean isPrivilege = false;
            public ObservableField<Boolean> isActivated = new ObservableField<>();

            public FilterSessionItem(String title, Integer imageId, Integer sessionSize) {
                this.title = title;
                this.imageId = imageId;
                this.sessionSize = sessionSize;
            }

            public FilterSessionItem(String title, Integer imageId, Integer sessionSize,Boolean isPrivilege, Boolean isActivated) {
                this.title = title;
                this.imageId = imageId;
                this.sessionSize = sessionSize;
                this.isPrivilege = isPrivilege;
                this.isActivated.set(isActivated);
            }

            /**
             * Copies the flag onto the view's activated state, which state-list drawables can
             * read. A null flag fails when it is unboxed.
             */
            public static void setIsActivated(ImageView imageView, Boolean isActivated) {
                imageView.setActivated(isActivated);
            }
        }
    }

    /**
     * onItemClick reports taps on filter rows, and onPrivilegeClick reports taps on privilege
     * headers after their flag has been toggled.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, FilterItemViewModel item);
        void onPrivilegeClick(View view, FilterSessionBinder.FilterSessionItem item);
    }
}
