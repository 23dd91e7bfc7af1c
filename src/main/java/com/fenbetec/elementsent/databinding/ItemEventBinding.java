/*
 * Exposes the views of an item_event row as final fields set once in the constructor: two images,
 * a point-requirement LinearLayout, a status RelativeLayout and four ElementsTextView texts.
 * inflate and bind create the binding for R.layout.item_event and use
 * DataBindingUtil.getDefaultComponent() when no component is given.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

/**
 * Binding for R.layout.item_event, one row of the event lists. It has eight id'd views and no
 * layout variables.
 */
public abstract class ItemEventBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgEvent;

  @NonNull
  public final ImageView imvDateIcon;

  @NonNull
  public final LinearLayout layoutPointReq;

  @NonNull
  public final RelativeLayout llStatusLabel;

  @NonNull
  public final ElementsTextView tvDate;

  @NonNull
  public final ElementsTextView tvPointReqVal;

  @NonNull
  public final ElementsTextView tvStatusText;

  @NonNull
  public final ElementsTextView tvTitle;

  /**
   * Parameters follow the alphabetical order of the fields, not the layout order;
   * ItemEventBindingImpl passes the view from each matching slot, for example imgEvent from slot 1
   * and imvDateIcon from slot 5, so a reordering must change both classes together.
   */
  protected ItemEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgEvent, ImageView imvDateIcon, LinearLayout layoutPointReq,
      RelativeLayout llStatusLabel, ElementsTextView tvDate, ElementsTextView tvPointReqVal,
      ElementsTextView tvStatusText, ElementsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgEvent = imgEvent;
    this.imvDateIcon = imvDateIcon;
    this.layoutPointReq = layoutPointReq;
    this.llStatusLabel = llStatusLabel;
    this.tvDate = tvDate;
    this.tvPointReqVal = tvPointReqVal;
    this.tvStatusText = tvStatusText;
    this.tvTitle = tvTitle;
  }

  /**
   * With a parent root the row's XML layout params are kept; attachToRoot true also adds the row
   * to root at once.
   */
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEventBinding>inflateInternal(inflater, R.layout.item_event, root, attachToRoot, component);
  }

  /**
   * No parent, so the row's root layout params from XML are not applied.
   */
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemEventBinding>inflateInternal(inflater, R.layout.item_event, null, false, component);
  }

  /**
   * view must come from item_event; the binding found for that layout id is returned, cast to this
   * type.
   */
  public static ItemEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEventBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEventBinding)bind(component, view, R.layout.item_event);
  }
}
