/*
 * Holds the RecyclerView and the no-message view of fragment_my_event as final fields and supplies
 * static ways to get them, by inflating that layout afresh or by binding to an existing root view.
 * Overloads with no component argument fetch DataBindingUtil's default component and pass it to
 * the deprecated versions, the only ones that reach ViewDataBinding.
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

public abstract class FragmentMyEventBinding extends ViewDataBinding {
  @NonNull
  public final ElementsNoMessageView layoutNoMsg;

  @NonNull
  public final RecyclerView rvList;

  protected FragmentMyEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsNoMessageView layoutNoMsg, RecyclerView rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoMsg = layoutNoMsg;
    this.rvList = rvList;
  }

  @NonNull
  public static FragmentMyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through DataBindingUtil with the fragment_my_event id; root supplies layout
    // params, and attachToRoot true also adds the tree to it.
    return ViewDataBinding.<FragmentMyEventBinding>inflateInternal(inflater, R.layout.fragment_my_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach return a detached tree whose root layout_ attributes are
    // dropped.
    return ViewDataBinding.<FragmentMyEventBinding>inflateInternal(inflater, R.layout.fragment_my_event, null, false, component);
  }

  public static FragmentMyEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding by the fragment_my_event layout id, so view is expected to be
    // that layout's root.
    return (FragmentMyEventBinding)bind(component, view, R.layout.fragment_my_event);
  }
}
