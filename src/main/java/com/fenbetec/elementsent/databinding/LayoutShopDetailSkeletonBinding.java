/*
 * Creates the binding for R.layout.layout_shop_detail_skeleton, whose only reachable view is the
 * root returned by getRoot(). The inflate overloads end in ViewDataBinding.inflateInternal with
 * that layout id and substitute DataBindingUtil.getDefaultComponent() when no component is given.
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
 * Binding for R.layout.layout_shop_detail_skeleton. Placeholder shown over the shop detail page while it loads. It has no id'd views and no layout variables.
 */
public abstract class LayoutShopDetailSkeletonBinding extends ViewDataBinding {
  /**
   * _localFieldCount counts the observable fields watched by the subclass;
   * LayoutShopDetailSkeletonBindingImpl passes 0.
   */
  protected LayoutShopDetailSkeletonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot false, root only provides layout params and the caller adds the placeholder
   * itself.
   */
  @NonNull
  public static LayoutShopDetailSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutShopDetailSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutShopDetailSkeletonBinding>inflateInternal(inflater, R.layout.layout_shop_detail_skeleton, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the XML layout params of the placeholder's root are not applied.
   */
  @NonNull
  public static LayoutShopDetailSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutShopDetailSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutShopDetailSkeletonBinding>inflateInternal(inflater, R.layout.layout_shop_detail_skeleton, null, false, component);
  }

  /**
   * view must be the root of a layout_shop_detail_skeleton layout; the binding found for that id
   * is cast to this type.
   */
  public static LayoutShopDetailSkeletonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShopDetailSkeletonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutShopDetailSkeletonBinding)bind(component, view, R.layout.layout_shop_detail_skeleton);
  }
}
