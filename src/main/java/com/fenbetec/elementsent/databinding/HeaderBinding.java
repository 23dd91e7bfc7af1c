/*
 * Gives typed, final references to ten views of the header layout: left and right icons, a right
 * text button, a filter icon, the title, two RelativeLayout containers, and viewRightforClick and
 * viewFilterforClick, typed only as View. Static factories either inflate the header layout or
 * bind to one already inflated. Those without a component argument fetch DataBindingUtil's default
 * component and forward to the deprecated versions that call ViewDataBinding. A subclass finds
 * each view and passes all ten to the protected constructor in a fixed parameter order.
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
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class HeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ElementsTextView btnRightText;

  @NonNull
  public final RelativeLayout headerBg;

  @NonNull
  public final ElementsTextView headerTitle;

  @NonNull
  public final ImageView headerViewForFilter;

  @NonNull
  public final RelativeLayout headerViewForUnread;

  /**
   * Typed only as View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View viewFilterforClick;

  @NonNull
  public final View viewRightforClick;

  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnFilter, ImageView btnLeft, ImageView btnRight, ElementsTextView btnRightText,
      RelativeLayout headerBg, ElementsTextView headerTitle, ImageView headerViewForFilter,
      RelativeLayout headerViewForUnread, View viewFilterforClick, View viewRightforClick) {
    // Arguments are assigned by position, and the parameter order is alphabetical rather than the
    // order of the id table; btnFilter, btnLeft, btnRight and headerViewForFilter all share the
    // ImageView type, so a swapped argument would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnRightText = btnRightText;
    this.headerBg = headerBg;
    this.headerTitle = headerTitle;
    this.headerViewForFilter = headerViewForFilter;
    this.headerViewForUnread = headerViewForUnread;
    this.viewFilterforClick = viewFilterforClick;
    this.viewRightforClick = viewRightforClick;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated header joins root; otherwise root only shapes its layout
    // params.
    return ViewDataBinding.<HeaderBinding>inflateInternal(inflater, R.layout.header, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and no attach.
    return ViewDataBinding.<HeaderBinding>inflateInternal(inflater, R.layout.header, null, false, component);
  }

  public static HeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (HeaderBinding)bind(component, view, R.layout.header);
  }
}
