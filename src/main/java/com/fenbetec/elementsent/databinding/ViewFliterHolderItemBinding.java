/*
 * Base binding type for the view_fliter_holder_item layout: a RelativeLayout row with a left icon,
 * a right button image, a title text and an underline view, all bound to a FilterItemViewModel.
 * The constructor fills the public final view fields once, and they never change after that. The
 * view model is kept in mViewModel and is replaced only through the abstract setViewModel. Static
 * inflate and bind methods give the binding for that layout, and DataBindingUtil's default
 * component is used when none is passed.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.viewModel.FilterItemViewModel;

public abstract class ViewFliterHolderItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final ElementsTextView title;

  @NonNull
  public final View underline;

  /**
   * The current row model. The implementation reads its isActivated, isLastItem and itemTitle
   * fields; it is null until setViewModel is called.
   */
  @Bindable
  protected FilterItemViewModel mViewModel;

  /**
   * The _localFieldCount argument sets how many observer slots the base class reserves, one for
   * each observable field the implementation watches.
   */
  protected ViewFliterHolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightButton, RelativeLayout rowContainer,
      ElementsTextView title, View underline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightButton = rightButton;
    this.rowContainer = rowContainer;
    this.title = title;
    this.underline = underline;
  }

  /**
   * Implementations must store the model, mark it dirty and request a rebind, so the three views
   * are refreshed from the new model; null is accepted.
   */
  public abstract void setViewModel(@Nullable FilterItemViewModel viewModel);

  @Nullable
  public FilterItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewFliterHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFliterHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.view_fliter_holder_item fixes which layout is inflated; a view from any other
    // layout cannot back this type.
    return ViewDataBinding.<ViewFliterHolderItemBinding>inflateInternal(inflater, R.layout.view_fliter_holder_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFliterHolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFliterHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFliterHolderItemBinding>inflateInternal(inflater, R.layout.view_fliter_holder_item, null, false, component);
  }

  public static ViewFliterHolderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFliterHolderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from view_fliter_holder_item.
    return (ViewFliterHolderItemBinding)bind(component, view, R.layout.view_fliter_holder_item);
  }
}
