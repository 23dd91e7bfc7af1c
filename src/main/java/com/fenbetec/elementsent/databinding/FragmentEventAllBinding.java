/*
 * Exposes the list and the empty-state view of the fragment_event_all layout as final fields, with
 * static factories that either inflate that layout or bind to a tree that already exists. The
 * overloads without a component look up DataBindingUtil's default component and delegate to the
 * deprecated versions, which call ViewDataBinding with the fragment_event_all layout id.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsNoMessageView;

public abstract class FragmentEventAllBinding extends ViewDataBinding {
  @NonNull
  public final ElementsNoMessageView layoutNoMsg;

  @NonNull
  public final RecyclerView rvList;

  protected FragmentEventAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsNoMessageView layoutNoMsg, RecyclerView rvList) {
    // Fields are assigned only after the base constructor has stored the root and the
    // observed-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoMsg = layoutNoMsg;
    this.rvList = rvList;
  }

  @NonNull
  public static FragmentEventAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEventAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_event_all; attachToRoot decides whether the tree is added to root or root
    // only lends layout params.
    return ViewDataBinding.<FragmentEventAllBinding>inflateInternal(inflater, R.layout.fragment_event_all, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEventAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEventAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned tree is detached and its root's layout_ attributes are
    // not applied.
    return ViewDataBinding.<FragmentEventAllBinding>inflateInternal(inflater, R.layout.fragment_event_all, null, false, component);
  }

  public static FragmentEventAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEventAllBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEventAllBinding)bind(component, view, R.layout.fragment_event_all);
  }
}
