/*
 * Holds typed references to the views of the activity_rewards_mygifts layout and offers static
 * inflate and bind entry points that all end in ViewDataBinding. ViewDataBinding builds the
 * concrete subclass, and that subclass passes each found view into the protected constructor. The
 * constructor only stores its arguments, so every public field is fixed once the binding exists
 * and points into the same view tree as getRoot(). Callers reach views such as the view pager, tab
 * layout and the evouchers button directly through these fields.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.ui.view.ElementsHeader;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityRewardsMygiftsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout as;

  @NonNull
  public final ElementsButton btnUseEvouchers;

  @NonNull
  public final ImageView imgBackgroundCover;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final View indicator;

  @NonNull
  public final ElementsHeader layoutHeader;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout t1;

  @NonNull
  public final View t1Highlight;

  @NonNull
  public final ElementsTextView t1Text;

  @NonNull
  public final LinearLayout t2;

  @NonNull
  public final View t2Highlight;

  @NonNull
  public final ElementsTextView t2Text;

  @NonNull
  public final LinearLayout t3;

  @NonNull
  public final View t3Highlight;

  @NonNull
  public final ElementsTextView t3Text;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager viewpager;

  /**
   * View arguments arrive in the order the fields are declared, so a subclass must pass each cast
   * view in exactly this order. _localFieldCount is the number of observable fields the binding
   * watches and goes straight to ViewDataBinding.
   */
  protected ActivityRewardsMygiftsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout as, ElementsButton btnUseEvouchers,
      ImageView imgBackgroundCover, ImageView imgMemberBackground, View indicator,
      ElementsHeader layoutHeader, NestedScrollView scrollView, LinearLayout t1, View t1Highlight,
      ElementsTextView t1Text, LinearLayout t2, View t2Highlight, ElementsTextView t2Text,
      LinearLayout t3, View t3Highlight, ElementsTextView t3Text, TabLayout tab,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.as = as;
    this.btnUseEvouchers = btnUseEvouchers;
    this.imgBackgroundCover = imgBackgroundCover;
    this.imgMemberBackground = imgMemberBackground;
    this.indicator = indicator;
    this.layoutHeader = layoutHeader;
    this.scrollView = scrollView;
    this.t1 = t1;
    this.t1Highlight = t1Highlight;
    this.t1Text = t1Text;
    this.t2 = t2;
    this.t2Highlight = t2Highlight;
    this.t2Text = t2Text;
    this.t3 = t3;
    this.t3Highlight = t3Highlight;
    this.t3Text = t3Text;
    this.tab = tab;
    this.viewpager = viewpager;
  }

  /**
   * This is the usual entry point and uses the default component set through DataBindingUtil. root
   * supplies layout parameters and, when attachToRoot is true, also becomes the parent of the
   * inflated tree.
   */
  @NonNull
  public static ActivityRewardsMygiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardsMygiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_rewards_mygifts and returns the binding attached
    // to its root. The type argument only fixes the return type, so the layout id and this class
    // must belong together or the result will not be this type.
    return ViewDataBinding.<ActivityRewardsMygiftsBinding>inflateInternal(inflater, R.layout.activity_rewards_mygifts, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the returned root is detached and takes layout
   * parameters only when the caller adds it somewhere.
   */
  @NonNull
  public static ActivityRewardsMygiftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardsMygiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardsMygiftsBinding>inflateInternal(inflater, R.layout.activity_rewards_mygifts, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. It has to be the root of activity_rewards_mygifts,
   * because the layout id passed on is what selects this binding class.
   */
  public static ActivityRewardsMygiftsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRewardsMygiftsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind is typed as a plain ViewDataBinding.
    return (ActivityRewardsMygiftsBinding)bind(component, view, R.layout.activity_rewards_mygifts);
  }
}
