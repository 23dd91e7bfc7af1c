/*
 * Holds typed references to the views of the activity_rewards_details_include_general layout:
 * ElementsTextView labels, image views, two ElementsAdvButton buttons, a ScrollView and the
 * containers around them. Static methods inflate that layout or attach to a view already built
 * from it. The layout has no includes of its own, so the constructor only stores the views it is
 * given. The detail screen's binding embeds this one and forwards invalidation, pending checks and
 * lifecycle changes to it.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityRewardsDetailsIncludeGeneralBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomTnc;

  /**
   * A plain View, so only generic View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View bottomTncLine;

  /**
   * Both buttons are ElementsAdvButton, so behaviour specific to that class is reachable without a
   * cast.
   */
  @NonNull
  public final ElementsAdvButton btnRedeem;

  @NonNull
  public final ElementsAdvButton btnRsvNow;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout containerTnc;

  @NonNull
  public final ElementsTextView desc;

  @NonNull
  public final ElementsTextView expiredDesc;

  @NonNull
  public final LinearLayout groupTnc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imvTncExpand;

  @NonNull
  public final ImageView ivTermAndCond;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * This is a RelativeLayout view. The field of the same name in the detail screen's binding is
   * the binding object for this whole layout, not this view.
   */
  @NonNull
  public final RelativeLayout layoutIncludeGeneral;

  @NonNull
  public final LinearLayout layoutPointReq;

  @NonNull
  public final LinearLayout layoutRewardsIntroduction;

  @NonNull
  public final LinearLayout llRedeemedStore;

  @NonNull
  public final LinearLayout llRewardsDate;

  @NonNull
  public final LinearLayout llRewardsQuantity;

  /**
   * Typed RelativeLayout, so children added to it in code need RelativeLayout.LayoutParams.
   */
  @NonNull
  public final RelativeLayout llStatusLabel;

  @NonNull
  public final ElementsTextView name;

  @NonNull
  public final ElementsTextView redeemedDate;

  @NonNull
  public final ElementsTextView redemptionPeriod;

  @NonNull
  public final RelativeLayout relDetailContentView;

  @NonNull
  public final ElementsTextView rewardsDate;

  @NonNull
  public final ElementsTextView rewardsDateDesc;

  @NonNull
  public final ImageView rewardsDateIcon;

  @NonNull
  public final ElementsTextView rewardsQuantity;

  @NonNull
  public final ImageView rewardsQuantityIcon;

  @NonNull
  public final ElementsTextView rewardsStore;

  @NonNull
  public final ImageView rewardsStoreIcon;

  /**
   * Lets callers control the scroll position; for example, scrollview.scrollTo(0, 0) returns the
   * section to its top.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ElementsTextView stamps;

  @NonNull
  public final ElementsTextView stampsLabel;

  @NonNull
  public final ElementsTextView state;

  @NonNull
  public final ElementsTextView tc;

  @NonNull
  public final ElementsTextView tvReferenceno;

  @NonNull
  public final ElementsTextView tvTncTitle;

  /**
   * Parameters arrive in alphabetical order of field name, which is the order the subclass casts
   * them from its mapped array. Many share ElementsTextView or ImageView, so a swapped pair still
   * compiles but points fields at the wrong views.
   */
  protected ActivityRewardsDetailsIncludeGeneralBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomTnc, View bottomTncLine, ElementsAdvButton btnRedeem,
      ElementsAdvButton btnRsvNow, LinearLayout container, RelativeLayout containerTnc,
      ElementsTextView desc, ElementsTextView expiredDesc, LinearLayout groupTnc, ImageView image,
      ImageView imvTncExpand, ImageView ivTermAndCond, LinearLayout layoutBottom,
      RelativeLayout layoutIncludeGeneral, LinearLayout layoutPointReq,
      LinearLayout layoutRewardsIntroduction, LinearLayout llRedeemedStore,
      LinearLayout llRewardsDate, LinearLayout llRewardsQuantity, RelativeLayout llStatusLabel,
      ElementsTextView name, ElementsTextView redeemedDate, ElementsTextView redemptionPeriod,
      RelativeLayout relDetailContentView, ElementsTextView rewardsDate,
      ElementsTextView rewardsDateDesc, ImageView rewardsDateIcon, ElementsTextView rewardsQuantity,
      ImageView rewardsQuantityIcon, ElementsTextView rewardsStore, ImageView rewardsStoreIcon,
      ScrollView scrollview, ElementsTextView stamps, ElementsTextView stampsLabel,
      ElementsTextView state, ElementsTextView tc, ElementsTextView tvReferenceno,
      ElementsTextView tvTncTitle) {
    // No setContainedBinding calls follow, because none of these fields is an included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTnc = bottomTnc;
    this.bottomTncLine = bottomTncLine;
    this.btnRedeem = btnRedeem;
    this.btnRsvNow = btnRsvNow;
    this.container = container;
    this.containerTnc = containerTnc;
    this.desc = desc;
    this.expiredDesc = expiredDesc;
    this.groupTnc = groupTnc;
    this.image = image;
    this.imvTncExpand = imvTncExpand;
    this.ivTermAndCond = ivTermAndCond;
    this.layoutBottom = layoutBottom;
    this.layoutIncludeGeneral = layoutIncludeGeneral;
    this.layoutPointReq = layoutPointReq;
    this.layoutRewardsIntroduction = layoutRewardsIntroduction;
    this.llRedeemedStore = llRedeemedStore;
    this.llRewardsDate = llRewardsDate;
    this.llRewardsQuantity = llRewardsQuantity;
    this.llStatusLabel = llStatusLabel;
    this.name = name;
    this.redeemedDate = redeemedDate;
    this.redemptionPeriod = redemptionPeriod;
    this.relDetailContentView = relDetailContentView;
    this.rewardsDate = rewardsDate;
    this.rewardsDateDesc = rewardsDateDesc;
    this.rewardsDateIcon = rewardsDateIcon;
    this.rewardsQuantity = rewardsQuantity;
    this.rewardsQuantityIcon = rewardsQuantityIcon;
    this.rewardsStore = rewardsStore;
    this.rewardsStoreIcon = rewardsStoreIcon;
    this.scrollview = scrollview;
    this.stamps = stamps;
    this.stampsLabel = stampsLabel;
    this.state = state;
    this.tc = tc;
    this.tvReferenceno = tvReferenceno;
    this.tvTncTitle = tvTncTitle;
  }

  @NonNull
  public static ActivityRewardsDetailsIncludeGeneralBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityRewardsDetailsIncludeGeneralBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true, the section is added to root. With false, root only supplies layout
    // parameters for its top view.
    return ViewDataBinding.<ActivityRewardsDetailsIncludeGeneralBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_rewards_details_include_general, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardsDetailsIncludeGeneralBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form but without a parent, so the view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityRewardsDetailsIncludeGeneralBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent means the top element's layout_ attributes are not applied until the view is
    // added somewhere.
    return ViewDataBinding.<ActivityRewardsDetailsIncludeGeneralBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_rewards_details_include_general, null, false, component);
  }

  public static ActivityRewardsDetailsIncludeGeneralBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityRewardsDetailsIncludeGeneralBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from
    // activity_rewards_details_include_general.
    return (ActivityRewardsDetailsIncludeGeneralBinding)bind(component, view, com.fenbetec.elementsent.R.layout.activity_rewards_details_include_general);
  }
}
