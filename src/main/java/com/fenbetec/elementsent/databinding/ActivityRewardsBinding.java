/*
 * Gives typed handles to the ID'd views of the rewards list screen, plus the binding of its
 * included header, and static ways to create the binding. A binding can be made by inflating the
 * activity_rewards layout or by attaching to a view that is already inflated. Each entry point
 * hands off to the data binding library, which builds the concrete subclass. That subclass calls
 * the constructor with the views it mapped.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsEditText;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityRewardsBinding extends ViewDataBinding {
  @NonNull
  public final ElementsEditText etSearch;

  @NonNull
  public final ElementsTextView forDiamond;

  @NonNull
  public final ElementsTextView forPlatinum;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout layoutCellHeader;

  @NonNull
  public final RelativeLayout layoutFilter;

  /**
   * Unlike the other fields, this is a child binding for the included header layout, not a view.
   * The header's own views are reached through its fields.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final ConstraintLayout layoutRewards;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final RelativeLayout layoutSpinner;

  @NonNull
  public final RelativeLayout layoutType;

  @NonNull
  public final ListView lvSpinner;

  @NonNull
  public final ElementsTextView tvCancel;

  @NonNull
  public final ElementsTextView tvType;

  /**
   * Parameters come in alphabetical order of field name, which is the order the subclass casts
   * them from its mapped array. Several share a type, such as the ElementsTextView ones, so
   * swapping two would still compile but would wire the wrong views.
   */
  protected ActivityRewardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsEditText etSearch, ElementsTextView forDiamond, ElementsTextView forPlatinum,
      ImageView imgMemberBackground, ImageView imgSearch, ImageView ivCancel, ImageView ivType,
      LinearLayout layoutCellHeader, RelativeLayout layoutFilter, HeaderBinding layoutHeader,
      ConstraintLayout layoutRewards, RelativeLayout layoutSearch, RelativeLayout layoutSpinner,
      RelativeLayout layoutType, ListView lvSpinner, ElementsTextView tvCancel,
      ElementsTextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.forDiamond = forDiamond;
    this.forPlatinum = forPlatinum;
    this.imgMemberBackground = imgMemberBackground;
    this.imgSearch = imgSearch;
    this.ivCancel = ivCancel;
    this.ivType = ivType;
    this.layoutCellHeader = layoutCellHeader;
    this.layoutFilter = layoutFilter;
    this.layoutHeader = layoutHeader;
    // Links the header binding as a child of this one, so the library runs its pending bindings
    // and passes lifecycle calls to it through this binding. It reads the field, so it must come
    // after the assignment.
    setContainedBinding(this.layoutHeader);
    this.layoutRewards = layoutRewards;
    this.layoutSearch = layoutSearch;
    this.layoutSpinner = layoutSpinner;
    this.layoutType = layoutType;
    this.lvSpinner = lvSpinner;
    this.tvCancel = tvCancel;
    this.tvType = tvType;
  }

  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters for the top view.
    return ViewDataBinding.<ActivityRewardsBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_rewards, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached. The layout_ attributes on
    // its top element are not applied until a parent adds it.
    return ViewDataBinding.<ActivityRewardsBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_rewards, null, false, component);
  }

  public static ActivityRewardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityRewardsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_rewards.
    return (ActivityRewardsBinding)bind(component, view, com.fenbetec.elementsent.R.layout.activity_rewards);
  }
}
