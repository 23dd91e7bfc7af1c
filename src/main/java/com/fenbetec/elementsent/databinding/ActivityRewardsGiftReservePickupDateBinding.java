/*
 * Declares public final references to each view of the gift-reserve pickup-date layout, plus the
 * binding of its included header. A subclass maps these out of the inflated tree and passes them
 * to the constructor, which fills them once. Callers get an instance through the static methods:
 * the inflate overloads build the view tree from
 * R.layout.activity_rewards_gift_reserve_pickup_date, and bind wraps a view tree that already
 * exists. Overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated variants.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightLinearlayout;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityRewardsGiftReservePickupDateBinding extends ViewDataBinding {
  @NonNull
  public final ElementsAdvButton btnEnrol;

  @NonNull
  public final View cardHeaderShadow;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final LinearLayout cardviewTitle;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutContainer;

  /**
   * Child binding for the included header. Unlike the other fields it is a binding, not a view, so
   * the header's own views are reached through it.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final RelativeLayout layoutPointReq;

  @NonNull
  public final LinearLayout linChosse;

  @NonNull
  public final ListView list;

  @NonNull
  public final MaxHeightLinearlayout maxheightNestedscrollview;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final ImageView navClose;

  @NonNull
  public final ElementsTextView navTitle;

  @NonNull
  public final FrameLayout popupFooter;

  @NonNull
  public final LinearLayout popupHeader;

  @NonNull
  public final RecyclerView relEnrollSession;

  @NonNull
  public final MaxHeightScrollView scrollview;

  @NonNull
  public final ElementsTextView title;

  @NonNull
  public final ElementsTextView tvDateTitle;

  @NonNull
  public final ElementsTextView tvPointReq;

  @NonNull
  public final ElementsTextView tvPointReqVal;

  /**
   * Takes each view in the same order as the fields. The subclass casts its slot array into this
   * order, so adding or reordering a parameter must be mirrored there. _localFieldCount is how
   * many observable fields the base class tracks.
   */
  protected ActivityRewardsGiftReservePickupDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsAdvButton btnEnrol, View cardHeaderShadow, CardView cardview,
      LinearLayout cardviewTitle, CoordinatorLayout coordinatorLayoutContainer,
      HeaderBinding layoutHeader, LinearLayout layoutMain, RelativeLayout layoutPointReq,
      LinearLayout linChosse, ListView list, MaxHeightLinearlayout maxheightNestedscrollview,
      ImageView navBack, ImageView navClose, ElementsTextView navTitle, FrameLayout popupFooter,
      LinearLayout popupHeader, RecyclerView relEnrollSession, MaxHeightScrollView scrollview,
      ElementsTextView title, ElementsTextView tvDateTitle, ElementsTextView tvPointReq,
      ElementsTextView tvPointReqVal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnrol = btnEnrol;
    this.cardHeaderShadow = cardHeaderShadow;
    this.cardview = cardview;
    this.cardviewTitle = cardviewTitle;
    this.coordinatorLayoutContainer = coordinatorLayoutContainer;
    this.layoutHeader = layoutHeader;
    // Marks the header binding as contained by this one, so rebind requests from the header are
    // forwarded to this binding instead of being scheduled on their own.
    setContainedBinding(this.layoutHeader);
    this.layoutMain = layoutMain;
    this.layoutPointReq = layoutPointReq;
    this.linChosse = linChosse;
    this.list = list;
    this.maxheightNestedscrollview = maxheightNestedscrollview;
    this.navBack = navBack;
    this.navClose = navClose;
    this.navTitle = navTitle;
    this.popupFooter = popupFooter;
    this.popupHeader = popupHeader;
    this.relEnrollSession = relEnrollSession;
    this.scrollview = scrollview;
    this.title = title;
    this.tvDateTitle = tvDateTitle;
    this.tvPointReq = tvPointReq;
    this.tvPointReqVal = tvPointReqVal;
  }

  /**
   * With a parent but attachToRoot false, the parent only supplies layout parameters and the
   * returned root is not added to it.
   */
  @NonNull
  public static ActivityRewardsGiftReservePickupDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout and returns the binding made for its root. The component
   * is taken as Object and passed on untyped.
   */
  @Deprecated
  @NonNull
  public static ActivityRewardsGiftReservePickupDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardsGiftReservePickupDateBinding>inflateInternal(inflater, R.layout.activity_rewards_gift_reserve_pickup_date, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityRewardsGiftReservePickupDateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityRewardsGiftReservePickupDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardsGiftReservePickupDateBinding>inflateInternal(inflater, R.layout.activity_rewards_gift_reserve_pickup_date, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated. The view is expected to be the root of this
   * layout's tree.
   */
  public static ActivityRewardsGiftReservePickupDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks the binding up by layout id and casts the result to this type.
   */
  @Deprecated
  public static ActivityRewardsGiftReservePickupDateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRewardsGiftReservePickupDateBinding)bind(component, view, R.layout.activity_rewards_gift_reserve_pickup_date);
  }
}
