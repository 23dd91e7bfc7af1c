/*
 * Typed handles for the reward detail screen. It holds a background image, the main container, the
 * view with id layout_include_ecoupon, and two included layouts, the header and the general
 * section, each exposed as its own binding. Static inflate and bind methods give the
 * activity_rewards_detail layout to the library, which builds the concrete subclass that calls the
 * constructor.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public abstract class ActivityRewardsDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final HeaderBinding layoutHeader;

  /**
   * Typed only as View, with no binding of its own. Its children have to be looked up by the
   * caller.
   */
  @NonNull
  public final View layoutIncludeEcoupon;

  @NonNull
  public final ActivityRewardsDetailsIncludeGeneralBinding layoutIncludeGeneral;

  @NonNull
  public final RelativeLayout layoutMain;

  /**
   * Parameter order must match the subclass's casts. Both included bindings are linked as children
   * here, so their pending bindings and lifecycle owner flow through this binding.
   */
  protected ActivityRewardsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMemberBackground, HeaderBinding layoutHeader, View layoutIncludeEcoupon,
      ActivityRewardsDetailsIncludeGeneralBinding layoutIncludeGeneral,
      RelativeLayout layoutMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMemberBackground = imgMemberBackground;
    this.layoutHeader = layoutHeader;
    setContainedBinding(this.layoutHeader);
    this.layoutIncludeEcoupon = layoutIncludeEcoupon;
    this.layoutIncludeGeneral = layoutIncludeGeneral;
    setContainedBinding(this.layoutIncludeGeneral);
    this.layoutMain = layoutMain;
  }

  @NonNull
  public static ActivityRewardsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityRewardsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityRewardsDetailBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_rewards_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityRewardsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the view returns detached, and its top-level layout_ attributes are
    // not applied yet.
    return ViewDataBinding.<ActivityRewardsDetailBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_rewards_detail, null, false, component);
  }

  public static ActivityRewardsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityRewardsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_rewards_detail.
    return (ActivityRewardsDetailBinding)bind(component, view, com.fenbetec.elementsent.R.layout.activity_rewards_detail);
  }
}
