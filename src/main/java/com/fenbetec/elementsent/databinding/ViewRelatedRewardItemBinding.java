/*
 * Binds the view_related_reward_item layout by giving typed access to an image card, an image
 * view, and title and description text views. It declares no bindable variables, so filling an
 * item means setting content on these fields after inflating. Static inflate overloads pass
 * R.layout.view_related_reward_item to ViewDataBinding.inflateInternal. When no component is given
 * they use DataBindingUtil.getDefaultComponent(), and bind wraps an existing root.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewRelatedRewardItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ElementsTextView tvDesc;

  @NonNull
  public final ElementsTextView tvTitle;

  /**
   * Arguments run alphabetically, so tvDesc comes before tvTitle. Both are ElementsTextView, so
   * swapping them still compiles but fills the wrong text view.
   */
  protected ViewRelatedRewardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView imageCardView, AppCompatImageView imageView, ElementsTextView tvDesc,
      ElementsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewRelatedRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewRelatedRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the item tree is added
    // to root, as LayoutInflater defines.
    return ViewDataBinding.<ViewRelatedRewardItemBinding>inflateInternal(inflater, R.layout.view_related_reward_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewRelatedRewardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewRelatedRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach; the caller adds getRoot() to a container, for example a list row
    // holder.
    return ViewDataBinding.<ViewRelatedRewardItemBinding>inflateInternal(inflater, R.layout.view_related_reward_item, null, false, component);
  }

  public static ViewRelatedRewardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewRelatedRewardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the inherited bind result; view is expected to be a root inflated from
    // R.layout.view_related_reward_item.
    return (ViewRelatedRewardItemBinding)bind(component, view, R.layout.view_related_reward_item);
  }
}
