/*
 * Declares the typed binding for the skeleton shop row and its static factories. Each inflate
 * overload inflates the layout and binds it, while bind wraps a root view that is already
 * inflated. The overloads without a component pass DataBindingUtil's default component on to their
 * deprecated twins, which hand the layout id to ViewDataBinding.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

/**
 * Binding for R.layout.layout_shop_list_item_skeleton. Placeholder shop row; layout_shop_list_skeleton includes it eight times. It has no id'd views and no layout variables.
 */
public abstract class LayoutShopListItemSkeletonBinding extends ViewDataBinding {
  /**
   * Only the generated subclass calls this; it passes 0 for _localFieldCount because no observable
   * fields are watched.
   */
  protected LayoutShopListItemSkeletonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutShopListItemSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false uses root only to build the row's layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutShopListItemSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutShopListItemSkeletonBinding>inflateInternal(inflater, R.layout.layout_shop_list_item_skeleton, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShopListItemSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutShopListItemSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row's layout_ attributes get no layout params until the caller adds the
    // returned root to a parent.
    return ViewDataBinding.<LayoutShopListItemSkeletonBinding>inflateInternal(inflater, R.layout.layout_shop_list_item_skeleton, null, false, component);
  }

  public static LayoutShopListItemSkeletonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShopListItemSkeletonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutShopListItemSkeletonBinding)bind(component, view, R.layout.layout_shop_list_item_skeleton);
  }
}
