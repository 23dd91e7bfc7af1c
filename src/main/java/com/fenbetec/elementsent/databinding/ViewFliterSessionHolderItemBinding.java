/*
 * Base binding type for the view_fliter_session_holder_item layout: a session header row with a
 * left icon, a right button image, top and bottom line views and a title text, bound to a
 * ShopFilterAdapter.FilterSessionBinder.FilterSessionItem. The constructor fills the six public
 * final view fields once. The item is held in mViewModel and changes only through the abstract
 * setViewModel, whose implementation refreshes the views. Static inflate and bind methods produce
 * the binding for that layout. DataBindingUtil's default component is used whenever none is given.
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
import com.fenbetec.elementsent.adapter.ShopFilterAdapter;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewFliterSessionHolderItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final View topline;

  @NonNull
  public final ElementsTextView tvSessionTitle;

  @NonNull
  public final View underline;

  /**
   * The current session item; the implementation reads its isActivated, title and isPrivilege. It
   * stays null until setViewModel is called.
   */
  @Bindable
  protected ShopFilterAdapter.FilterSessionBinder.FilterSessionItem mViewModel;

  /**
   * _localFieldCount sets how many observer slots the base class reserves. The other arguments are
   * the views already found by the implementation, stored unchanged.
   */
  protected ViewFliterSessionHolderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView leftIcon, ImageView rightButton, RelativeLayout rowContainer,
      View topline, ElementsTextView tvSessionTitle, View underline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightButton = rightButton;
    this.rowContainer = rowContainer;
    this.topline = topline;
    this.tvSessionTitle = tvSessionTitle;
    this.underline = underline;
  }

  /**
   * Implementations must store the item, mark it dirty and request a rebind, so that title and
   * visibilities follow the new item; null is accepted.
   */
  public abstract void setViewModel(
      @Nullable ShopFilterAdapter.FilterSessionBinder.FilterSessionItem viewModel);

  @Nullable
  public ShopFilterAdapter.FilterSessionBinder.FilterSessionItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewFliterSessionHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated row is added to root; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFliterSessionHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFliterSessionHolderItemBinding>inflateInternal(inflater, R.layout.view_fliter_session_holder_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFliterSessionHolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFliterSessionHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller adds the row itself.
    return ViewDataBinding.<ViewFliterSessionHolderItemBinding>inflateInternal(inflater, R.layout.view_fliter_session_holder_item, null, false, component);
  }

  public static ViewFliterSessionHolderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFliterSessionHolderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from view_fliter_session_holder_item.
    return (ViewFliterSessionHolderItemBinding)bind(component, view, R.layout.view_fliter_session_holder_item);
  }
}
