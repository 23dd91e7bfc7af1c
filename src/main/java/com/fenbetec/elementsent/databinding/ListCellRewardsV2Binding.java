/*
 * Exposes the views of the version-two rewards list cell (R.layout.list_cell_rewards_v2) as public
 * final fields, 27 in all. The implementation looks each view up, then passes them to the
 * protected constructor, which only stores them. The static inflate and bind overloads resolve to
 * that implementation through the layout id. The layout declares no variables, so whatever sets
 * the cell's text, images and visibility does so through these fields.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.GradientTextView;

public abstract class ListCellRewardsV2Binding extends ViewDataBinding {
  /**
   * The badge views are badgeMessage (a GradientTextView) and the imgBadge, imgBadgeBanner,
   * imgBadgePlat and imgBadgeTh images. containerBadge is the LinearLayout that wraps some of
   * them.
   */
  @NonNull
  public final GradientTextView badgeMessage;

  @NonNull
  public final LinearLayout cellLayout;

  @NonNull
  public final LinearLayout containerBadge;

  @NonNull
  public final LinearLayout containerDate;

  @NonNull
  public final LinearLayout containerQuantity;

  /**
   * header and label are separate text views, taken from slots 5 and 14 in the implementation.
   */
  @NonNull
  public final ElementsTextView header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final ImageView imgBadgeBanner;

  @NonNull
  public final ImageView imgBadgePlat;

  @NonNull
  public final ImageView imgBadgeTh;

  @NonNull
  public final ImageView imvDateIcon;

  @NonNull
  public final ImageView imvQuantityIcon;

  @NonNull
  public final ElementsTextView label;

  @NonNull
  public final ElementsTextView lastlogin;

  /**
   * The layoutCell* fields and layoutPointReq are LinearLayout sections of the cell. They come
   * from slots 4, 6, 2 and 8 respectively.
   */
  @NonNull
  public final LinearLayout layoutCellHeader;

  @NonNull
  public final LinearLayout layoutCellItem;

  @NonNull
  public final LinearLayout layoutCellLastlogin;

  @NonNull
  public final LinearLayout layoutPointReq;

  /**
   * llStatusLabel is the only RelativeLayout among the fields and contains the state text view.
   */
  @NonNull
  public final RelativeLayout llStatusLabel;

  /**
   * quantity (slot 26, inside quantityWrapper) and tvQuantity (slot 24, inside containerQuantity)
   * are different text views. Writing to the wrong one changes a different part of the cell.
   */
  @NonNull
  public final ElementsTextView quantity;

  @NonNull
  public final LinearLayout quantityWrapper;

  @NonNull
  public final ElementsTextView stamps;

  @NonNull
  public final ElementsTextView stampsLabel;

  @NonNull
  public final ElementsTextView state;

  @NonNull
  public final ElementsTextView tvDate;

  @NonNull
  public final ElementsTextView tvQuantity;

  /**
   * Parameters follow the field order, and the implementation's argument list must match it
   * exactly. Many parameters share a type (ten ElementsTextView, seven ImageView, eight
   * LinearLayout), so a misordered argument still compiles but binds the wrong view to a field.
   */
  protected ListCellRewardsV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      GradientTextView badgeMessage, LinearLayout cellLayout, LinearLayout containerBadge,
      LinearLayout containerDate, LinearLayout containerQuantity, ElementsTextView header,
      ImageView image, ImageView imgBadge, ImageView imgBadgeBanner, ImageView imgBadgePlat,
      ImageView imgBadgeTh, ImageView imvDateIcon, ImageView imvQuantityIcon,
      ElementsTextView label, ElementsTextView lastlogin, LinearLayout layoutCellHeader,
      LinearLayout layoutCellItem, LinearLayout layoutCellLastlogin, LinearLayout layoutPointReq,
      RelativeLayout llStatusLabel, ElementsTextView quantity, LinearLayout quantityWrapper,
      ElementsTextView stamps, ElementsTextView stampsLabel, ElementsTextView state,
      ElementsTextView tvDate, ElementsTextView tvQuantity) {
    // Stores the views after the base constructor has set up the root and component. Each field is
    // final, so it is assigned exactly once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeMessage = badgeMessage;
    this.cellLayout = cellLayout;
    this.containerBadge = containerBadge;
    this.containerDate = containerDate;
    this.containerQuantity = containerQuantity;
    this.header = header;
    this.image = image;
    this.imgBadge = imgBadge;
    this.imgBadgeBanner = imgBadgeBanner;
    this.imgBadgePlat = imgBadgePlat;
    this.imgBadgeTh = imgBadgeTh;
    this.imvDateIcon = imvDateIcon;
    this.imvQuantityIcon = imvQuantityIcon;
    this.label = label;
    this.lastlogin = lastlogin;
    this.layoutCellHeader = layoutCellHeader;
    this.layoutCellItem = layoutCellItem;
    this.layoutCellLastlogin = layoutCellLastlogin;
    this.layoutPointReq = layoutPointReq;
    this.llStatusLabel = llStatusLabel;
    this.quantity = quantity;
    this.quantityWrapper = quantityWrapper;
    this.stamps = stamps;
    this.stampsLabel = stampsLabel;
    this.state = state;
    this.tvDate = tvDate;
    this.tvQuantity = tvQuantity;
  }

  @NonNull
  public static ListCellRewardsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListCellRewardsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the layout id to inflateInternal, which creates the matching implementation. When
    // root is given and attachToRoot is false, root only supplies layout params.
    return ViewDataBinding.<ListCellRewardsV2Binding>inflateInternal(inflater, R.layout.list_cell_rewards_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ListCellRewardsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListCellRewardsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root has no parent layout params until the caller
    // adds it to a view group.
    return ViewDataBinding.<ListCellRewardsV2Binding>inflateInternal(inflater, R.layout.list_cell_rewards_v2, null, false, component);
  }

  public static ListCellRewardsV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCellRewardsV2Binding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated list_cell_rewards_v2 tree. For a different layout the
    // cast here fails.
    return (ListCellRewardsV2Binding)bind(component, view, R.layout.list_cell_rewards_v2);
  }
}
