/*
 * Gives typed access to the views of the inbox list cell layout (R.layout.list_cell_inbox). Its
 * protected constructor receives the views the implementation has already looked up and stores
 * them as public final fields. The static inflate and bind overloads resolve to that
 * implementation through the layout id. The layout declares no variables, so callers fill the
 * views themselves through these fields.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ListCellInboxBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imvDelete;

  /**
   * Top-level view of the cell. The implementation passes slot 0, the root, here, and the other
   * views sit inside it.
   */
  @NonNull
  public final SwipeMenuLayout swipeMenuLayout;

  @NonNull
  public final ElementsTextView tvDate;

  @NonNull
  public final ElementsTextView tvSubject;

  /**
   * The views are passed in the same order as the fields. Several parameters share a type (two
   * ImageView, two ElementsTextView), so swapping arguments of the same type would compile but
   * wire the wrong view.
   */
  protected ListCellInboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, LinearLayout container, ImageView imageView, ImageView imvDelete,
      SwipeMenuLayout swipeMenuLayout, ElementsTextView tvDate, ElementsTextView tvSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.container = container;
    this.imageView = imageView;
    this.imvDelete = imvDelete;
    this.swipeMenuLayout = swipeMenuLayout;
    this.tvDate = tvDate;
    this.tvSubject = tvSubject;
  }

  @NonNull
  public static ListCellInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListCellInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast-free generic call returns whatever binding the library creates for list_cell_inbox.
    // The deprecated overloads let a caller supply a specific component.
    return ViewDataBinding.<ListCellInboxBinding>inflateInternal(inflater, R.layout.list_cell_inbox, root, attachToRoot, component);
  }

  @NonNull
  public static ListCellInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListCellInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListCellInboxBinding>inflateInternal(inflater, R.layout.list_cell_inbox, null, false, component);
  }

  public static ListCellInboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCellInboxBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated list_cell_inbox tree. For any other layout the cast
    // here is what would fail.
    return (ListCellInboxBinding)bind(component, view, R.layout.list_cell_inbox);
  }
}
