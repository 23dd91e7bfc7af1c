/*
 * Base binding type for the view_event_no_msg layout: it exposes the CardView container and the
 * ElementsTextView that shows a message, and it holds the elText variable. The static inflate
 * methods build the layout through ViewDataBinding.inflateInternal. The bind methods wrap a view
 * that has already been inflated. Every overload without a component uses
 * DataBindingUtil.getDefaultComponent. The text reaches the view only through the abstract
 * setElText, so the subclass decides when the view is refreshed.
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

public abstract class ViewEventNoMsgBinding extends ViewDataBinding {
  @NonNull
  public final CardView containerNoEvent;

  @NonNull
  public final ElementsTextView tvNoMsg;

  @Bindable
  protected String mElText;

  protected ViewEventNoMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView containerNoEvent, ElementsTextView tvNoMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerNoEvent = containerNoEvent;
    this.tvNoMsg = tvNoMsg;
  }

  /**
   * Implementations store the value in mElText and must arrange for tvNoMsg to be refreshed; null
   * is accepted.
   */
  public abstract void setElText(@Nullable String elText);

  @Nullable
  public String getElText() {
    return mElText;
  }

  @NonNull
  public static ViewEventNoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated view is added to root; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEventNoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEventNoMsgBinding>inflateInternal(inflater, R.layout.view_event_no_msg, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEventNoMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEventNoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the view is returned unattached, and no parent layout
    // params are applied.
    return ViewDataBinding.<ViewEventNoMsgBinding>inflateInternal(inflater, R.layout.view_event_no_msg, null, false, component);
  }

  public static ViewEventNoMsgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEventNoMsgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from view_event_no_msg.
    return (ViewEventNoMsgBinding)bind(component, view, R.layout.view_event_no_msg);
  }
}
