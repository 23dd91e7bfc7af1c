/*
 * Declares the typed handles for the point-history detail layout: a card, the root constraint
 * layout, a background image, the included header binding, a RecyclerView and a status text.
 * Callers either inflate R.layout.activity_point_history_detail or bind an existing view inflated
 * from it. Both paths go through ViewDataBinding, which builds the concrete binding and passes the
 * found views to the protected constructor, where each final field is set once.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityPointHistoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  /**
   * The layout's root view, filled from slot 0. The included header layout is layoutHeader below,
   * which is a binding rather than a view.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final HeaderBinding layoutHeader;

  /**
   * Only the RecyclerView itself is exposed. Its adapter and layout manager must be set by the
   * caller, since this class sets neither.
   */
  @NonNull
  public final RecyclerView pointHistoryDetailsRecyclerView;

  @NonNull
  public final ElementsTextView tvStatus;

  protected ActivityPointHistoryDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, ConstraintLayout header,
      ImageView imgMemberBackground, HeaderBinding layoutHeader,
      RecyclerView pointHistoryDetailsRecyclerView, ElementsTextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.header = header;
    this.imgMemberBackground = imgMemberBackground;
    this.layoutHeader = layoutHeader;
    // Links the header binding to this one. It must follow the assignment above because it reads
    // the field.
    setContainedBinding(this.layoutHeader);
    this.pointHistoryDetailsRecyclerView = pointHistoryDetailsRecyclerView;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ActivityPointHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot true adds the layout to root; false uses root only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPointHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPointHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_point_history_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPointHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the caller must add the returned root to a hierarchy.
    return ViewDataBinding.<ActivityPointHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_point_history_detail, null, false, component);
  }

  public static ActivityPointHistoryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointHistoryDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_point_history_detail; the result is cast to this type.
    return (ActivityPointHistoryDetailBinding)bind(component, view, R.layout.activity_point_history_detail);
  }
}
