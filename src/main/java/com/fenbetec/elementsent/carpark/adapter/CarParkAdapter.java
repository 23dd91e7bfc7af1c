/*
 * Shows car park entries followed by terms-and-conditions entries in one multi-type list. Each
 * setter replaces one source list and rebuilds the combined list, which is handed to
 * MultiViewAdapter. One binder is registered per row type, and each binder claims its rows through
 * isBindable. A terms entry keeps its expanded state on the CarParkTAC object, so the state is
 * still there when the row is bound again.
 */
package com.fenbetec.elementsent.carpark.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ItemViewCarparkHolderBinding;
import com.fenbetec.elementsent.databinding.ViewCarparkTncHolderItemBinding;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarParkAdapter extends MultiViewAdapter {

    /**
     * Both lists start empty so regenerateItems can run before either setter is called; the
     * setters swap in the caller's list by reference.
     */
    private List<CarParkTAC> carParkTACS = new ArrayList<>(0);
    private List<CarParkItemBinder.CarParkItem> carParkItems = new ArrayList<>(0);

    public CarParkAdapter() {
        addItemBinder(new CarParkItemBinder());
        addItemBinder(new CarParkItemTACBinder());
    }

    /**
     * The list must not be null, because regenerateItems calls size() on it; each call rebuilds
     * the whole combined list.
     */
    public void setCarParkItems(List<CarParkItemBinder.CarParkItem> items) {
        this.carParkItems = items;
        regenerateItems();
    }
    public void setCarParkTACS(List<CarParkTAC> items) {
        this.carParkTACS = items;
        regenerateItems();
    }

    /**
     * Car park items always come before terms entries. For example, 2 items and 3 terms entries
     * give a 5-element list with items at positions 0-1 and terms at 2-4. The size checks only
     * skip empty addAll calls.
     */
    public void regenerateItems() {
        List<Object> items = new ArrayList<>(carParkItems.size() + carParkTACS.size());
        if (carParkItems.size() > 0)
            items.addAll(carParkItems);
        if (carParkTACS.size() > 0)
            items.addAll(carParkTACS);
        setItems(items);
    }

    /**
     * isExpand is package-visible so the terms binder's click listener can write back to it, and a
     * later bind then restores the same expanded state.
     */
    public static class CarParkTAC {
        boolean isExpand;
        String title, message;

        public CarParkTAC(String title, String message) {
            this.title = title;
            this.message = message;
            this.isExpand = false;
        }
        public boolean isExpand() {
            return isExpand;
        }

        public String getTitle() {
            return title;
        }
        public String getMessage() {
            return message;
        }
    }

    public static class CarParkItemBinder extends MultiViewAdapter.DataBindingItemBinder<ItemViewCarparkHolderBinding, CarParkItemBinder.CarParkItem> {
        @Override
        protected boolean isBindable(Object item) {
            return item instanceof CarParkItem;
        }

        /**
         * CarParkItem does not override hashCode, so the id comes from object identity: two items
         * with equal text still get different ids.
         */
        @Override
        protected int getItemId(CarParkItem item) {
            return item.hashCode();
        }

        @Override
        protected ItemViewCarparkHolderBinding getBinding(LayoutInflater inflater, ViewGroup parent) {
            return ItemViewCarparkHolderBinding.inflate(inflater, parent, false);
        }

        @Override
        protected void bind(ItemViewCarparkHolderBinding binding, CarParkItem item) {
            binding.setTitle(item.title);
            binding.setMessage(item.message);

            // Only an exactly empty title hides the row; a null title still gives VISIBLE, since
            // "".equals(null) is false.
            binding.setIsVisible("".equals(item.title) ? View.GONE : View.VISIBLE);
        }

        public static class CarParkItem {

            String title, message;
            /**
             * Derived from the title in the constructor with the same empty-string rule that bind
             * applies.
             */
            Integer isVisible;

            public CarParkItem(String title, String message) {
                this.title = title;
                this.message = message;

                this.isVisible = "".equals(title) ? View.GONE : View.VISIBLE;
            }
        }
    }
    /**
     * Not static, so every instance holds a reference to its enclosing adapter.
     */
    public class CarParkItemTACBinder extends MultiViewAdapter.DataBindingItemBinder<ViewCarparkTncHolderItemBinding, CarParkTAC> {
        @Override
        protected boolean isBindable(Object item) {
            return item instanceof CarParkTAC;
        }

        @Override
        protected int getItemId(CarParkTAC item) {
            return item.hashCode();
        }

        @Override
        protected ViewCarparkTncHolderItemBinding getBinding(LayoutInflater inflater, ViewGroup parent) {
            return ViewCarparkTncHolderItemBinding.inflate(inflater, parent, false);
        }

        @Override
        protected void bind(ViewCarparkTncHolderItemBinding binding, CarParkTAC item) {
            // Only the message is bound here; the title is not set by this binder.
            binding.setTacMessage(item.message);

            // Both the visibility and the icon are set from item.isExpand, so a view bound to a
            // new item never keeps the previous item's state.
            if (item.isExpand) {
                binding.tvTacMessage.setVisibility(View.VISIBLE);
                binding.imvTac.setImageResource(R.drawable.map_minus);
            } else {
                binding.tvTacMessage.setVisibility(View.GONE);
                binding.imvTac.setImageResource(R.drawable.map_add);
            }


            // Each bind installs a fresh listener, replacing the one left by an earlier item. The
            // toggle reads the view's current visibility rather than the flag, then stores the new
            // state in item.isExpand for later binds.
            binding.containerTac.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (binding.tvTacMessage.getVisibility() == View.VISIBLE) {
                        binding.tvTacMessage.setVisibility(View.GONE);
                        binding.imvTac.setImageResource(R.drawable.map_add);
                        item.isExpand = false;
                    } else {
                        binding.tvTacMessage.setVisibility(View.VISIBLE);
                        binding.imvTac.setImageResource(R.drawable.map_minus);
                        item.isExpand = true;
                    }
                }
            });
        }
    }
}
