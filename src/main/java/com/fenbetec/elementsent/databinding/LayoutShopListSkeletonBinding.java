/*
 * Inflates or attaches the shop-list skeleton layout (R.layout.layout_shop_list_skeleton) as a
 * data binding, and declares no view fields of its own. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id and return the resulting binding cast
 * to this type.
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

public abstract class LayoutShopListSkeletonBinding extends ViewDataBinding {
  @NonNull
  public static LayoutShopListSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root only
    // supplies layout params for the new top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutShopListSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutShopListSkeletonBinding>inflateInternal(inflater, R.layout.layout_shop_list_skeleton, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShopListSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutShopListSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new tree gets no parent layout params and is attached nowhere.
    // The caller must add binding.getRoot() itself.
    return ViewDataBinding.<LayoutShopListSkeletonBinding>inflateInternal(inflater, R.layout.layout_shop_list_skeleton, null, false, component);
  }

  public static LayoutShopListSkeletonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShopListSkeletonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an already inflated layout_shop_list_skeleton tree, because
    // that layout id is what the lookup is keyed on.
    return (LayoutShopListSkeletonBinding)bind(component, view, R.layout.layout_shop_list_skeleton);
  }

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the implementation
   * passes 0.
   */
  protected LayoutShopListSkeletonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
