/*
 * Holds typed references to the views of the dialog_filter_single layout, including its
 * RecyclerView, apply button, reset and title texts, and close image. It provides static inflate
 * and bind entry points that pass this layout id to ViewDataBinding. ViewDataBinding creates the
 * concrete subclass and feeds the found views into the protected constructor, which stores each
 * once in a final field.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class DialogFilterSingleBinding extends ViewDataBinding {
  @NonNull
  public final Button btnApply;

  @NonNull
  public final LinearLayout btnApplyLayout;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * In the implementation this is slot 0, the layout's root itself. It is therefore the same view
   * as getRoot(), and anything set on it applies to the whole dialog content.
   */
  @NonNull
  public final RelativeLayout rootview;

  @NonNull
  public final ElementsTextView tvReset;

  @NonNull
  public final ElementsTextView tvTitle;

  /**
   * Parameters follow field order. A subclass must pass its views in this sequence, with rootview
   * sixth.
   */
  protected DialogFilterSingleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnApply, LinearLayout btnApplyLayout, CardView cardview, ImageView closeBtn,
      RecyclerView recyclerView, RelativeLayout rootview, ElementsTextView tvReset,
      ElementsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.btnApplyLayout = btnApplyLayout;
    this.cardview = cardview;
    this.closeBtn = closeBtn;
    this.recyclerView = recyclerView;
    this.rootview = rootview;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
  }

  /**
   * The usual entry point, with DataBindingUtil's default component. root supplies layout
   * parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static DialogFilterSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFilterSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_filter_single and returns the binding tied to its
    // root.
    return ViewDataBinding.<DialogFilterSingleBinding>inflateInternal(inflater, R.layout.dialog_filter_single, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the returned root is detached until the caller
   * adds it.
   */
  @NonNull
  public static DialogFilterSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFilterSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFilterSingleBinding>inflateInternal(inflater, R.layout.dialog_filter_single, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. It must be this layout's root, since the layout id
   * chooses the binding class.
   */
  public static DialogFilterSingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFilterSingleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind is typed as a plain ViewDataBinding.
    return (DialogFilterSingleBinding)bind(component, view, R.layout.dialog_filter_single);
  }
}
