/*
 * Binds the view_no_message layout by exposing its card container and its no-message text view as
 * final fields, and by holding an elText string behind an abstract setter. All static inflate
 * overloads end in ViewDataBinding.inflateInternal with R.layout.view_no_message. All bind
 * overloads end in the inherited bind with the same layout. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). A subclass supplies the view references
 * through the protected constructor and implements setElText.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewNoMessageBinding extends ViewDataBinding {
  @NonNull
  public final CardView container;

  @NonNull
  public final ElementsTextView tvNoMsg;

  @Bindable
  protected String mElText;

  /**
   * The view arguments are stored as given and are expected to come from the same inflated tree as
   * _root.
   */
  protected ViewNoMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView container, ElementsTextView tvNoMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tvNoMsg = tvNoMsg;
  }

  public abstract void setElText(@Nullable String elText);

  /**
   * Returns whatever setElText last stored, or null if nothing was stored.
   */
  @Nullable
  public String getElText() {
    return mElText;
  }

  @NonNull
  public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // LayoutInflater rules apply: with attachToRoot false, root only supplies layout params; with
    // true, the inflated tree is added to root.
    return ViewDataBinding.<ViewNoMessageBinding>inflateInternal(inflater, R.layout.view_no_message, root, attachToRoot, component);
  }

  @NonNull
  public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller has to add getRoot() to a container itself.
    return ViewDataBinding.<ViewNoMessageBinding>inflateInternal(inflater, R.layout.view_no_message, null, false, component);
  }

  public static ViewNoMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNoMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the inherited bind result; view is expected to be the root inflated from
    // R.layout.view_no_message.
    return (ViewNoMessageBinding)bind(component, view, R.layout.view_no_message);
  }
}
