/*
 * Wraps the item_date_session layout, whose one id-bearing child is a DateSessionView held in a
 * final field. The static inflate and bind overloads either build that layout or attach to an
 * existing root. Those without a component argument fetch DataBindingUtil's default component and
 * pass it to the deprecated overloads, which call ViewDataBinding with the item_date_session
 * layout id.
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
import com.fenbetec.elementsent.ui.view.DateSessionView;

public abstract class ItemDateSessionBinding extends ViewDataBinding {
  @NonNull
  public final DateSessionView dateSessionView;

  protected ItemDateSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DateSessionView dateSessionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateSessionView = dateSessionView;
  }

  @NonNull
  public static ItemDateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent with attachToRoot false gives the root that parent's layout params without
    // adding it.
    return ViewDataBinding.<ItemDateSessionBinding>inflateInternal(inflater, R.layout.item_date_session, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDateSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDateSessionBinding>inflateInternal(inflater, R.layout.item_date_session, null, false, component);
  }

  public static ItemDateSessionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDateSessionBinding bind(@NonNull View view, @Nullable Object component) {
    // The library creates the binding for item_date_session, so view should be that layout's root.
    return (ItemDateSessionBinding)bind(component, view, R.layout.item_date_session);
  }
}
