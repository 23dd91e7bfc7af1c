/*
 * Binds the view_normal_popup layout by exposing eleven of its views as final public fields. These
 * are the coordinator root, the card and the layouts inside it, the imvClose and imvStatus images,
 * the scrolling tvContent text, the footer and the confirm button. No bindable variables are
 * declared, so callers set content and listeners on these fields directly. Inflate overloads
 * without a component fill in DataBindingUtil.getDefaultComponent(). Every inflate goes through
 * ViewDataBinding.inflateInternal with R.layout.view_normal_popup, and bind wraps a root that is
 * already inflated.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightLinearlayout;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewNormalPopupBinding extends ViewDataBinding {
  @NonNull
  public final ElementsAdvButton btnConfirm;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CardView containerCardview;

  /**
   * The layout's root view; the subclass passes slot 0 of its bindings array here.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutContainer;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final ImageView imvStatus;

  @NonNull
  public final MaxHeightLinearlayout maxheightNestedscrollview;

  @NonNull
  public final FrameLayout popupFooter;

  @NonNull
  public final RelativeLayout rootCard;

  @NonNull
  public final MaxHeightScrollView scrollview;

  @NonNull
  public final ElementsTextView tvContent;

  /**
   * Arguments run alphabetically by field name, and the subclass must pass its casts in this same
   * order. Swapping two views of the same type, such as imvClose and imvStatus or container and
   * rootCard, still compiles but wires the wrong view.
   */
  protected ViewNormalPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsAdvButton btnConfirm, RelativeLayout container, CardView containerCardview,
      CoordinatorLayout coordinatorLayoutContainer, ImageView imvClose, ImageView imvStatus,
      MaxHeightLinearlayout maxheightNestedscrollview, FrameLayout popupFooter,
      RelativeLayout rootCard, MaxHeightScrollView scrollview, ElementsTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.container = container;
    this.containerCardview = containerCardview;
    this.coordinatorLayoutContainer = coordinatorLayoutContainer;
    this.imvClose = imvClose;
    this.imvStatus = imvStatus;
    this.maxheightNestedscrollview = maxheightNestedscrollview;
    this.popupFooter = popupFooter;
    this.rootCard = rootCard;
    this.scrollview = scrollview;
    this.tvContent = tvContent;
  }

  /**
   * Delegates to the four-argument overload with the default component.
   */
  @NonNull
  public static ViewNormalPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNormalPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // LayoutInflater rules apply: with attachToRoot false, root only supplies layout params; with
    // true, the tree is added to root.
    return ViewDataBinding.<ViewNormalPopupBinding>inflateInternal(inflater, R.layout.view_normal_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ViewNormalPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNormalPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<ViewNormalPopupBinding>inflateInternal(inflater, R.layout.view_normal_popup, null, false, component);
  }

  /**
   * Delegates to the two-argument bind with the default component.
   */
  public static ViewNormalPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNormalPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the inherited bind result; view is expected to be the root of a view_normal_popup
    // tree.
    return (ViewNormalPopupBinding)bind(component, view, R.layout.view_normal_popup);
  }
}
