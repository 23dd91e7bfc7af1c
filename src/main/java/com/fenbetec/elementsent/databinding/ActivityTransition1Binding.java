/*
 * Gives typed access to the six buttons of the activity_transition1 layout and creates that
 * binding. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_transition1, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(); bind wraps a view already inflated from that layout.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

/**
 * Binding for R.layout.activity_transition1: six buttons and no layout variables.
 */
public abstract class ActivityTransition1Binding extends ViewDataBinding {
  @NonNull
  public final Button sample1Button1;

  @NonNull
  public final Button sample1Button2;

  @NonNull
  public final Button sample1Button3;

  @NonNull
  public final Button sample1Button4;

  @NonNull
  public final Button sample1Button5;

  @NonNull
  public final Button sample1Button6;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the concrete binding
   * watches; the subclass finds the buttons and they are stored unchanged.
   */
  protected ActivityTransition1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button sample1Button1, Button sample1Button2, Button sample1Button3, Button sample1Button4,
      Button sample1Button5, Button sample1Button6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sample1Button1 = sample1Button1;
    this.sample1Button2 = sample1Button2;
    this.sample1Button3 = sample1Button3;
    this.sample1Button4 = sample1Button4;
    this.sample1Button5 = sample1Button5;
    this.sample1Button6 = sample1Button6;
  }

  /**
   * root supplies the layout params for the inflated root; attachToRoot decides whether it is also
   * added to root.
   */
  @NonNull
  public static ActivityTransition1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTransition1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTransition1Binding>inflateInternal(inflater, R.layout.activity_transition1, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and unattached, so the caller adds the returned root view itself.
   */
  @NonNull
  public static ActivityTransition1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTransition1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTransition1Binding>inflateInternal(inflater, R.layout.activity_transition1, null, false, component);
  }

  /**
   * view must be the root of an activity_transition1 layout; bind looks the binding up by that
   * layout id and the result is cast to this type.
   */
  public static ActivityTransition1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTransition1Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTransition1Binding)bind(component, view, R.layout.activity_transition1);
  }
}
