/*
 * Drives a RecyclerView from one list of mixed items by handing each item to the first registered
 * ItemBinder whose isBindable accepts it. The same lookup, run in registration order, yields the
 * stable id, the view type (the binder's hashCode) and the bind call, and onCreateViewHolder finds
 * the binder again by comparing hash codes with the view type. Data-binding rows go through
 * DataBindingItemBinder and DataBindingViewHolder, which receive the adapter's lifecycle owner
 * when created. Items are replaced wholesale or through a DiffUtil result, and a binding adapter
 * sets both from layout XML.
 */
package com.fenbetec.elementsent.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiViewAdapter<T> extends RecyclerView.Adapter<MultiViewAdapter.ViewHolder> {

  /**
   * Builds the DiffUtil.Callback from a copy of the current items and the incoming list; the
   * implementer decides how items and contents are compared.
   */
  public interface DiffCallback<T> {
    DiffUtil.Callback apply(List<? extends T> old, List<? extends T> updated);
  }

  /**
   * Handed to each DataBindingViewHolder only in onCreateViewHolder, so holders created before
   * this is set keep no owner.
   */
  protected LifecycleOwner lifecycleOwner;
  /**
   * Searched in insertion order, and the first binder that accepts an item wins, so a broad
   * isBindable added early shadows binders added later.
   */
  private List<ItemBinder> itemBinders = new ArrayList<>(1);
  protected List<? extends T> items = new ArrayList<>(0);

  public MultiViewAdapter() {
    // Stable ids let RecyclerView match rows across notifyDataSetChanged; they come from
    // getItemId(T) below.
    setHasStableIds(true);
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }

  /**
   * Wraps one already built binding as a fixed row: only that exact binding object, compared by
   * identity, is bindable, so the same object must sit in the item list.
   */
  protected static <T extends ViewDataBinding> DataBindingItemBinder<T, Object> createItemBinderForStaticLayout(final T binding) {
    return new DataBindingItemBinder<T, Object>() {
      @Override
      protected boolean isBindable(Object item) {
        return item == binding;
      }

      @Override
      protected int getItemId(Object item) {
        return item.hashCode();
      }

      @Override
      protected T getBinding(LayoutInflater layoutInflater, ViewGroup parent) {
        // The single binding view can have only one parent, so it is detached from any previous
        // parent before RecyclerView attaches it again.
        if (binding.getRoot().getParent() instanceof ViewGroup) {
          ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        return binding;
      }

      @Override
      protected void bind(T binding, Object item) {

      }
    };
  }

  /**
   * Inflates a fresh layout for each holder; the placeholder object put in the item list marks
   * where the row goes and is matched by identity.
   */
  protected static DataBindingItemBinder<ViewDataBinding, Object> createItemBinderForStaticLayout(@LayoutRes final int layoutRes, final Object placeHolderObject) {
    return new DataBindingItemBinder<ViewDataBinding, Object>() {
      @Override
      protected boolean isBindable(Object item) {
        return item == placeHolderObject;
      }

      @Override
      protected int getItemId(Object item) {
        return item.hashCode();
      }

      @Override
      protected ViewDataBinding getBinding(LayoutInflater layoutInflater, ViewGroup parent) {
        return DataBindingUtil.inflate(layoutInflater, layoutRes, parent, false);
      }

      @Override
      protected void bind(ViewDataBinding binding, Object item) {

      }
    };
  }

  public abstract static class ItemBinder<V extends MultiViewAdapter.ViewHolder, U> {
    protected abstract boolean isBindable(Object item);

    protected abstract int getItemId(U item);

    protected abstract V getViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bind(V holder, U item, int position);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public abstract static class DataBindingItemBinder<T extends ViewDataBinding, U> extends ItemBinder<DataBindingViewHolder<T>, U> {
    /**
     * Holds the position of the latest bind so bind(T, U) implementations can read it; all rows of
     * this binder share it.
     */
    public int position;
    protected abstract T getBinding(LayoutInflater inflater, ViewGroup parent);

    protected DataBindingViewHolder<T> getViewHolder(LayoutInflater inflater, ViewGroup parent) {
      T binding = getBinding(inflater, parent);
      return new DataBindingViewHolder<>(binding);
    }

    protected abstract void bind(T binding, U item);

    protected void bind(DataBindingViewHolder<T> holder, U item, int position) {
      final T binding = holder.binding;
      this.position = position;
      bind(binding, item);
      // Applies the variables set in bind right away instead of on the next frame, so the row has
      // its data before RecyclerView measures it.
      binding.executePendingBindings();
    }
  }

  public static class DataBindingViewHolder<T extends ViewDataBinding> extends MultiViewAdapter.ViewHolder {
    public final T binding;

    public DataBindingViewHolder(T binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      binding.setLifecycleOwner(lifecycleOwner);
    }
  }

  protected void addItemBinder(ItemBinder itemBinder) {
    itemBinders.add(itemBinder);
  }

  protected void removeItemBinder(ItemBinder itemBinderToRemove) {
    if (itemBinderToRemove != null) {
      itemBinders.remove(itemBinderToRemove);
    }
  }

  protected long getItemId(T item) {
    for (ItemBinder itemBinder : itemBinders) {
      if (itemBinder.isBindable(item)) {
        // Upper 32 bits come from the simple class name's hash and lower bits from the binder's
        // id, e.g. name hash 3 and binder id 9 give (3 << 32) + 9 = 12884901897, so equal binder
        // ids on differently named classes usually stay apart.
        long id = (long) item.getClass().getSimpleName().hashCode() << 32;
        id+= itemBinder.getItemId(item);
        return id;
      }
    }
    // Every listed item must be accepted by some binder, otherwise id, view type and binding all
    // end in this error.
    throw new AssertionError("No itemBinder was found for item " + item.getClass().getSimpleName());
  }

  protected int getItemViewType(T item) {
    for (ItemBinder itemBinder : itemBinders) {
      if (itemBinder.isBindable(item)) {
        // The binder's own hash code is the view type that onCreateViewHolder compares against;
        // binders with equal hash codes share one type.
        return itemBinder.hashCode();
      }
    }
    throw new AssertionError("No itemBinder was found for item " + item.getClass().getSimpleName());
  }

  protected void setItems(List<? extends T> newItems) {
    // A null list while already empty does nothing; a null list otherwise clears the current list
    // in place.
    if (newItems == null && items.size() == 0) {
      return;
    }
    if (newItems != null) {
      items = newItems;
    } else {
      items.clear();
    }
    notifyDataSetChanged();
  }

  protected void setItems(List<? extends T> newItems, DiffCallback<T> diffCallback) {
    // The diff is taken against a copy before the field is replaced or cleared, so clearing the
    // current list cannot change what the callback compares.
    DiffUtil.Callback callback = diffCallback.apply(new ArrayList<>(items), newItems);
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
    if (newItems == null && items.size() == 0) {
      return;
    }
    if (newItems != null) {
      items = newItems;
    } else {
      items.clear();
    }
    // Sends insert, remove, move and change notifications instead of a full refresh.
    result.dispatchUpdatesTo(this);
  }

  @Override
  public MultiViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    for (ItemBinder itemBinder : itemBinders) {
      if (itemBinder.hashCode() == viewType) {

        ViewHolder viewHolder = itemBinder.getViewHolder(LayoutInflater.from(parent.getContext()), parent);
        if (viewHolder instanceof DataBindingViewHolder) {
          ((DataBindingViewHolder) viewHolder).setLifecycleOwner(lifecycleOwner);
        }
        return viewHolder;
      }
    }
    throw new AssertionError("No itemBinder was found for viewType " + viewType);
  }

  @Override
  public void onBindViewHolder(MultiViewAdapter.ViewHolder holder, int position) {
    // getItem returns null for out-of-range positions, so such a position ends in the error below
    // just like a null element.
    T item = getItem(position);
    if (item == null) {
      throw new AssertionError("Item at position " + position + " is null");
    }
    for (ItemBinder itemBinder : itemBinders) {
      if (itemBinder.isBindable(item)) {
        itemBinder.bind(holder, item, position);
        return;
      }
    }
    throw new AssertionError("No itemBinder was found for item " + item.getClass().getSimpleName());
  }

  public T getItem(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Indexes the list directly, unlike getItem, so an out-of-range position throws
    // IndexOutOfBoundsException.
    T item = items.get(position);
    return getItemId(item);
  }

  @Override
  public int getItemViewType(int position) {
    T item = items.get(position);
    return getItemViewType(item);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Lets layouts set app:adapter and app:data together; the adapter is attached only when it
   * differs, and null data leaves the current items.
   */
  @BindingAdapter(value = {"adapter", "data"})
  public static <V> void setAdapter(RecyclerView recyclerView, MultiViewAdapter<V> adapter, List<V> data) {
    if (recyclerView.getAdapter() != adapter) {
      recyclerView.setAdapter(adapter);
    }
    if (adapter != null && data != null) {
      adapter.setItems(data);
    }
  }
}
