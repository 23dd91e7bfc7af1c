/*
 * Binds the view_tab layout by exposing the root LinearLayout llEvent, the relCount layout, and
 * the tvCount and tvTitle text views. No variables are declared, so callers set the title and
 * count text through the fields directly. Inflate overloads route to
 * ViewDataBinding.inflateInternal with R.layout.view_tab, filling in
 * DataBindingUtil.getDefaultComponent() when no component is given. bind wraps a root that is
 * already inflated.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewTabBinding extends ViewDataBinding {
  /**
   * The layout root: the subclass passes slot 0 of its bindings array here, the same view it
   * registers as the root.
   */
  @NonNull
  public final LinearLayout llEvent;

  @NonNull
  public final RelativeLayout relCount;

  @NonNull
  public final ElementsTextView tvCount;

  @NonNull
  public final ElementsTextView tvTitle;

  /**
   * Arguments run alphabetically. tvCount and tvTitle share a type, so swapping them still
   * compiles but puts the title in the count view.
   */
  protected ViewTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEvent, RelativeLayout relCount, ElementsTextView tvCount,
      ElementsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEvent = llEvent;
    this.relCount = relCount;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Under LayoutInflater rules, attachToRoot true adds the tab to root; false only borrows
    // root's layout params.
    return ViewDataBinding.<ViewTabBinding>inflateInternal(inflater, R.layout.view_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ViewTabBinding>inflateInternal(inflater, R.layout.view_tab, null, false, component);
  }

  public static ViewTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTabBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the inherited bind result; view is expected to be a root inflated from
    // R.layout.view_tab.
    return (ViewTabBinding)bind(component, view, R.layout.view_tab);
  }
}
