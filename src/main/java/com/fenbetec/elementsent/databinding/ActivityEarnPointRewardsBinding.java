/*
 * Declares the views of the earn-points rewards layout, including the included header as a nested
 * HeaderBinding, together with static inflate and bind factories for
 * R.layout.activity_earn_point_rewards. No bindable variables are declared, so the class only
 * exposes views.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public abstract class ActivityEarnPointRewardsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final ConstraintLayout layoutRewards;

  /**
   * Stores the located views; layoutHeader is passed to setContainedBinding so that rebinds the
   * header requests are routed through this parent binding.
   */
  protected ActivityEarnPointRewardsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentView, ImageView imgMemberBackground,
      HeaderBinding layoutHeader, ConstraintLayout layoutRewards) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.imgMemberBackground = imgMemberBackground;
    this.layoutHeader = layoutHeader;
    setContainedBinding(this.layoutHeader);
    this.layoutRewards = layoutRewards;
  }

  /**
   * Inflates with the default component; every overload ends in inflateInternal for the same
   * layout id.
   */
  @NonNull
  public static ActivityEarnPointRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEarnPointRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnPointRewardsBinding>inflateInternal(inflater, R.layout.activity_earn_point_rewards, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityEarnPointRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEarnPointRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnPointRewardsBinding>inflateInternal(inflater, R.layout.activity_earn_point_rewards, null, false, component);
  }

  /**
   * Binds an existing view tree of this layout using the default component.
   */
  public static ActivityEarnPointRewardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEarnPointRewardsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEarnPointRewardsBinding)bind(component, view, R.layout.activity_earn_point_rewards);
  }
}
