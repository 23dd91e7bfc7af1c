/*
 * Declares the three bindable values of an item_view_carpark_holder row and the abstract setters
 * that ItemViewCarparkHolderBindingImpl implements. Callers assign values through the setters or
 * setVariable; the getters only return the stored field and never read the views.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

/**
 * Binding for R.layout.item_view_carpark_holder, one title/message row of the car park details
 * list. Its views have no ids; they are bound through the variables title, message and isVisible
 * (the visibility of the title).
 */
public abstract class ItemViewCarparkHolderBinding extends ViewDataBinding {
  /**
   * Null until setTitle is called; the Impl passes it to TextViewBindingAdapter.setText for the
   * title view.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mMessage;

  /**
   * A visibility constant handed straight to View.setVisibility on the title view; the default 0
   * equals View.VISIBLE, so the title shows until told otherwise.
   */
  @Bindable
  protected int mIsVisible;

  protected ItemViewCarparkHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value, mark its dirty bit and request a rebind; the view changes on
   * the next binding pass, not at once.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setMessage(@Nullable String message);

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  /**
   * Expects a View visibility constant such as View.GONE.
   */
  public abstract void setIsVisible(int isVisible);

  public int getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static ItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemViewCarparkHolderBinding>inflateInternal(inflater, R.layout.item_view_carpark_holder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemViewCarparkHolderBinding>inflateInternal(inflater, R.layout.item_view_carpark_holder, null, false, component);
  }

  /**
   * view must be the root of an item_view_carpark_holder layout; the binding found for that layout
   * id is cast to this type.
   */
  public static ItemViewCarparkHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewCarparkHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemViewCarparkHolderBinding)bind(component, view, R.layout.item_view_carpark_holder);
  }
}
