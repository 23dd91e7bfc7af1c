/*
 * Creates the binding for R.layout.item_event_skeleton; it holds only the root view, so callers
 * use getRoot(). Each inflate overload reaches ViewDataBinding.inflateInternal and fills in
 * DataBindingUtil.getDefaultComponent() when no component is passed.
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
 * Binding for R.layout.item_event_skeleton. Placeholder row shown by the event lists' skeleton screen while events load. It has no id'd views and no layout variables.
 */
public abstract class ItemEventSkeletonBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the count of observable fields the subclass watches;
   * ItemEventSkeletonBindingImpl passes 0.
   */
  protected ItemEventSkeletonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true adds the placeholder to root at once; with false, root only supplies layout
   * params.
   */
  @NonNull
  public static ItemEventSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEventSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEventSkeletonBinding>inflateInternal(inflater, R.layout.item_event_skeleton, root, attachToRoot, component);
  }

  /**
   * Parent-less inflation, so the placeholder's root layout params from XML are dropped.
   */
  @NonNull
  public static ItemEventSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEventSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemEventSkeletonBinding>inflateInternal(inflater, R.layout.item_event_skeleton, null, false, component);
  }

  /**
   * view must be the root of an item_event_skeleton layout; the result of the lookup by that
   * layout id is cast to this type.
   */
  public static ItemEventSkeletonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEventSkeletonBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEventSkeletonBinding)bind(component, view, R.layout.item_event_skeleton);
  }
}
