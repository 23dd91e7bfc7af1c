/*
 * Exposes the popup layout's single custom view and the ways to get a binding for that layout. The
 * four inflate overloads and two bind overloads all lead to the library's inflateInternal or bind
 * with this layout's resource id. The short overloads supply the default binding component.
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
import com.fenbetec.elementsent.ui.view.PopupNormalView;

public abstract class ActivityEventNormalPopupBinding extends ViewDataBinding {
  /**
   * This is the only view the popup layout exposes; the subclass casts it from slot 1 of the
   * mapped views.
   */
  @NonNull
  public final PopupNormalView eventPopupNornalView;

  /**
   * The local field count is passed straight to the base class; the subclass passes 0 because
   * nothing here is observed.
   */
  protected ActivityEventNormalPopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PopupNormalView eventPopupNornalView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventPopupNornalView = eventPopupNornalView;
  }

  @NonNull
  public static ActivityEventNormalPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual LayoutInflater meaning: when it is true the inflated layout
    // is added to root, and when it is false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventNormalPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEventNormalPopupBinding>inflateInternal(inflater, R.layout.activity_event_normal_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventNormalPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventNormalPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is not attached anywhere and gets no parent
    // layout parameters.
    return ViewDataBinding.<ActivityEventNormalPopupBinding>inflateInternal(inflater, R.layout.activity_event_normal_popup, null, false, component);
  }

  public static ActivityEventNormalPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventNormalPopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view belonging to this layout resource id.
    return (ActivityEventNormalPopupBinding)bind(component, view, R.layout.activity_event_normal_popup);
  }
}
