/*
 * Gives typed, non-null access to the views of the activity_carpark layout and holds the car park
 * screen's view model, list adapter and pager adapter as bindable variables. The static inflate
 * and bind methods build an instance from a LayoutInflater or an already inflated view, and every
 * one of them ends in ViewDataBinding with the layout id R.layout.activity_carpark. The
 * constructor stores the views it receives and registers the nested header binding. Setting the
 * three variables is left to a concrete subclass, while the getters read the protected fields.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.adapter.CarParkPagerAdapter;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightNestedScrollView;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightRecyclerView;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityCarparkBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final LinearLayout buttonGrp;

  @NonNull
  public final MaxHeightRecyclerView cardRecyclerview;

  @NonNull
  public final ElementsTextView cardSubtitle;

  @NonNull
  public final ElementsTextView cardTitle;

  @NonNull
  public final LinearLayout cardviewTitle;

  @NonNull
  public final ViewPager carparkPage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CardView containerCardview;

  @NonNull
  public final LinearLayout evCharge;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final ImageView imvCardparkLeft;

  @NonNull
  public final ImageView imvCardparkRight;

  @NonNull
  public final ImageView imvEvCharge;

  @NonNull
  public final ImageView imvOctopus;

  /**
   * Binding of the included header layout rather than a plain view, so the header's own views and
   * variables are reached through it.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final View linkSeperater;

  @NonNull
  public final ImageView mapCover;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaxHeightNestedScrollView nestedscrollview;

  @NonNull
  public final LinearLayout octopus;

  @NonNull
  public final FrameLayout rootCard;

  @NonNull
  public final RelativeLayout tabView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final ConstraintLayout tvBg;

  @NonNull
  public final ConstraintLayout tvBgContainer;

  @NonNull
  public final ElementsTextView tvBgTitle;

  @NonNull
  public final ElementsTextView tvEvCharge;

  @NonNull
  public final ElementsTextView tvOctopus;

  @NonNull
  public final ElementsTextView tvOctopus2;

  @NonNull
  public final ElementsTextView tvSubTitle;

  @NonNull
  public final ElementsTextView tvTesting;

  @NonNull
  public final View viewLine;

  @Bindable
  protected CarParkViewModel mViewModel;

  @Bindable
  protected CarParkAdapter mAdapter;

  @Bindable
  protected CarParkPagerAdapter mInfoAdapter;

  /**
   * Receives the root, the count of locally observed fields and one view per id in the layout;
   * callers must pass the views in exactly this order, since many share a type (ElementsTextView,
   * ImageView, LinearLayout) and a swapped pair would still compile.
   */
  protected ActivityCarparkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomView, LinearLayout buttonGrp, MaxHeightRecyclerView cardRecyclerview,
      ElementsTextView cardSubtitle, ElementsTextView cardTitle, LinearLayout cardviewTitle,
      ViewPager carparkPage, RelativeLayout container, CardView containerCardview,
      LinearLayout evCharge, ImageView imgMemberBackground, ImageView imvCardparkLeft,
      ImageView imvCardparkRight, ImageView imvEvCharge, ImageView imvOctopus,
      HeaderBinding layoutHeader, View linkSeperater, ImageView mapCover, MapView mapView,
      MaxHeightNestedScrollView nestedscrollview, LinearLayout octopus, FrameLayout rootCard,
      RelativeLayout tabView, TabLayout tabs, FrameLayout toolbarContainer, ConstraintLayout tvBg,
      ConstraintLayout tvBgContainer, ElementsTextView tvBgTitle, ElementsTextView tvEvCharge,
      ElementsTextView tvOctopus, ElementsTextView tvOctopus2, ElementsTextView tvSubTitle,
      ElementsTextView tvTesting, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.buttonGrp = buttonGrp;
    this.cardRecyclerview = cardRecyclerview;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.cardviewTitle = cardviewTitle;
    this.carparkPage = carparkPage;
    this.container = container;
    this.containerCardview = containerCardview;
    this.evCharge = evCharge;
    this.imgMemberBackground = imgMemberBackground;
    this.imvCardparkLeft = imvCardparkLeft;
    this.imvCardparkRight = imvCardparkRight;
    this.imvEvCharge = imvEvCharge;
    this.imvOctopus = imvOctopus;
    this.layoutHeader = layoutHeader;
    // Registers the header as a contained binding so that its pending bindings are executed
    // through this binding.
    setContainedBinding(this.layoutHeader);
    this.linkSeperater = linkSeperater;
    this.mapCover = mapCover;
    this.mapView = mapView;
    this.nestedscrollview = nestedscrollview;
    this.octopus = octopus;
    this.rootCard = rootCard;
    this.tabView = tabView;
    this.tabs = tabs;
    this.toolbarContainer = toolbarContainer;
    this.tvBg = tvBg;
    this.tvBgContainer = tvBgContainer;
    this.tvBgTitle = tvBgTitle;
    this.tvEvCharge = tvEvCharge;
    this.tvOctopus = tvOctopus;
    this.tvOctopus2 = tvOctopus2;
    this.tvSubTitle = tvSubTitle;
    this.tvTesting = tvTesting;
    this.viewLine = viewLine;
  }

  /**
   * Abstract, so how the view model is stored and applied is defined by the concrete binding; null
   * is accepted.
   */
  public abstract void setViewModel(@Nullable CarParkViewModel viewModel);

  @Nullable
  public CarParkViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract like setViewModel; the value is read back through getAdapter.
   */
  public abstract void setAdapter(@Nullable CarParkAdapter adapter);

  @Nullable
  public CarParkAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Abstract as well; getInfoAdapter returns the protected field that the concrete setter fills.
   */
  public abstract void setInfoAdapter(@Nullable CarParkPagerAdapter infoAdapter);

  @Nullable
  public CarParkPagerAdapter getInfoAdapter() {
    return mInfoAdapter;
  }

  /**
   * Inflates with the default binding component; with attachToRoot false the root supplies only
   * layout parameters and the view comes back unattached.
   */
  @NonNull
  public static ActivityCarparkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form taking an explicit binding component, which is passed through to
   * inflateInternal together with the fixed layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityCarparkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarparkBinding>inflateInternal(inflater, R.layout.activity_carpark, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container until
   * it is added to one.
   */
  @NonNull
  public static ActivityCarparkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as above with an explicit component; root stays null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityCarparkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarparkBinding>inflateInternal(inflater, R.layout.activity_carpark, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_carpark, using the default component.
   */
  public static ActivityCarparkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarparkBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view, and the cast holds
    // as long as the view came from that layout.
    return (ActivityCarparkBinding)bind(component, view, R.layout.activity_carpark);
  }
}
