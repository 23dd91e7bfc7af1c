/*
 * Holds typed references to the twelve views of the activity_event layout and provides the static
 * entry points that inflate that layout, or bind an existing view of it, into an instance. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_event, and both
 * bind overloads go through ViewDataBinding.bind with the same layout id. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() and delegate to the longer form.
 * The view fields are final, so a subclass constructor must fill them once.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsHeader;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Abstract, so an instance can only come from a subclass that locates the views and passes them to
 * the protected constructor.
 */
public abstract class ActivityEventBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the view whose id is as; the name is used here exactly as the layout declares it.
   */
  @NonNull
  public final CoordinatorLayout as;

  @NonNull
  public final CirclePageIndicator eventPageIndicator;

  @NonNull
  public final ImageView imgBackgroundCover;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final View indicator;

  @NonNull
  public final RelativeLayout layoutEvent;

  @NonNull
  public final ElementsHeader layoutHeader;

  @NonNull
  public final ViewPager lvpEventList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final LinearLayout toastEnrolSuccess;

  /**
   * Each view argument is stored unchanged into the field of the same name, so a subclass must
   * pass its views in exactly this order; swapping the two ImageView arguments would still compile
   * but cross the fields.
   */
  protected ActivityEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout as, CirclePageIndicator eventPageIndicator,
      ImageView imgBackgroundCover, ImageView imgMemberBackground, View indicator,
      RelativeLayout layoutEvent, ElementsHeader layoutHeader, ViewPager lvpEventList,
      NestedScrollView scrollView, TabLayout tab, LinearLayout toastEnrolSuccess) {
    // _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, which keeps
    // the root view and sizes its observed-field tracking from the count.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.as = as;
    this.eventPageIndicator = eventPageIndicator;
    this.imgBackgroundCover = imgBackgroundCover;
    this.imgMemberBackground = imgMemberBackground;
    this.indicator = indicator;
    this.layoutEvent = layoutEvent;
    this.layoutHeader = layoutHeader;
    this.lvpEventList = lvpEventList;
    this.scrollView = scrollView;
    this.tab = tab;
    this.toastEnrolSuccess = toastEnrolSuccess;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever the app registered through
    // DataBindingUtil.setDefaultComponent, or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_event, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, a non-null root supplies layout params, and the new view is added to
    // root only when attachToRoot is true.
    return ViewDataBinding.<ActivityEventBinding>inflateInternal(inflater, R.layout.activity_event, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_event, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view with no layout params taken from
    // a parent.
    return ViewDataBinding.<ActivityEventBinding>inflateInternal(inflater, R.layout.activity_event, null, false, component);
  }

  public static ActivityEventBinding bind(@NonNull View view) {
    // view must already hold the activity_event layout; the default component is used as in the
    // inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding created for R.layout.activity_event.
    return (ActivityEventBinding)bind(component, view, R.layout.activity_event);
  }
}
