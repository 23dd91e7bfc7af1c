/*
 * Declares the views of the car park terms pop-up layout as public final fields, plus two bindable
 * strings for its title and message and static factories that inflate or bind that layout. Every
 * inflate and bind overload ends in the data binding library for
 * R.layout.activity_carpark_tnc_popup. The setters are left abstract for the concrete class, which
 * updates the text views when they are called.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityCarparkTncPopupBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout containerTac;

  @NonNull
  public final ImageView imvTac;

  @NonNull
  public final ImageView imvTacLeft;

  @NonNull
  public final MaxHeightScrollView scrollviewTac;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final ElementsTextView tabTitle;

  @NonNull
  public final ElementsTextView tvTacMessage;

  @NonNull
  public final ElementsTextView tvTacSubTitle;

  @NonNull
  public final View viewLine;

  /**
   * Last values passed to the abstract setters; the getters below return them unchanged, and both
   * are null until set.
   */
  @Bindable
  protected String mTacTitle;

  @Bindable
  protected String mTacMessage;

  /**
   * Receives the views already located in the inflated tree, plus the number of observable slots
   * the subclass uses, and only stores them.
   */
  protected ActivityCarparkTncPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout containerTac, ImageView imvTac, ImageView imvTacLeft,
      MaxHeightScrollView scrollviewTac, ImageView tabIcon, ElementsTextView tabTitle,
      ElementsTextView tvTacMessage, ElementsTextView tvTacSubTitle, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerTac = containerTac;
    this.imvTac = imvTac;
    this.imvTacLeft = imvTacLeft;
    this.scrollviewTac = scrollviewTac;
    this.tabIcon = tabIcon;
    this.tabTitle = tabTitle;
    this.tvTacMessage = tvTacMessage;
    this.tvTacSubTitle = tvTacSubTitle;
    this.viewLine = viewLine;
  }

  public abstract void setTacTitle(@Nullable String tacTitle);

  public String getTacTitle() {
    return mTacTitle;
  }

  public abstract void setTacMessage(@Nullable String tacMessage);

  public String getTacMessage() {
    return mTacMessage;
  }

  /**
   * Uses the default component; with attachToRoot false, the root only supplies layout parameters
   * and the returned view is not added to it.
   */
  @NonNull
  public static ActivityCarparkTncPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarparkTncPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarparkTncPopupBinding>inflateInternal(inflater, R.layout.activity_carpark_tnc_popup, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityCarparkTncPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarparkTncPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCarparkTncPopupBinding>inflateInternal(inflater, R.layout.activity_carpark_tnc_popup, null, false, component);
  }

  /**
   * Binds an existing view tree of this layout using the default component.
   */
  public static ActivityCarparkTncPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarparkTncPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCarparkTncPopupBinding)bind(component, view, R.layout.activity_carpark_tnc_popup);
  }
}
