/*
 * Holds typed references to five views of the dialog_earn_point_reward_redeemed layout: two image
 * views, an ElementsAdvButton and two text views. It offers static inflate and bind entry points,
 * each of which hands the layout id to ViewDataBinding. ViewDataBinding builds the concrete
 * subclass and routes the found views into the protected constructor, where they are stored once
 * in final fields.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class DialogEarnPointRewardRedeemedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ElementsAdvButton btnDone;

  @NonNull
  public final ImageView iconDone;

  @NonNull
  public final ElementsTextView tvDesc;

  @NonNull
  public final ElementsTextView tvTitle;

  /**
   * Parameters come in field order, not in the implementation's slot order. For example, btnDone
   * comes second here but sits in slot 3.
   */
  protected DialogEarnPointRewardRedeemedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClose, ElementsAdvButton btnDone, ImageView iconDone,
      ElementsTextView tvDesc, ElementsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.iconDone = iconDone;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  /**
   * The common entry point, using DataBindingUtil's default component. root gives layout
   * parameters and also becomes the parent when attachToRoot is true.
   */
  @NonNull
  public static DialogEarnPointRewardRedeemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEarnPointRewardRedeemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which binding class inflateInternal creates; the type argument only
    // shapes the return type.
    return ViewDataBinding.<DialogEarnPointRewardRedeemedBinding>inflateInternal(inflater, R.layout.dialog_earn_point_reward_redeemed, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller decides where the returned root
   * goes.
   */
  @NonNull
  public static DialogEarnPointRewardRedeemedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEarnPointRewardRedeemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogEarnPointRewardRedeemedBinding>inflateInternal(inflater, R.layout.dialog_earn_point_reward_redeemed, null, false, component);
  }

  /**
   * Wraps an already inflated view. It has to be the root of this layout for the layout id below
   * to produce this class.
   */
  public static DialogEarnPointRewardRedeemedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEarnPointRewardRedeemedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the inherited bind is typed as a plain ViewDataBinding.
    return (DialogEarnPointRewardRedeemedBinding)bind(component, view, R.layout.dialog_earn_point_reward_redeemed);
  }
}
