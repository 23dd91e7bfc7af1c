/*
 * Declares the typed handle for the activity_event_enrol layout: public final fields holding the
 * layout's views, a nested header binding, and two bindable slots for a car-park adapter and a
 * pop-up view model. The static inflate and bind methods pass the layout id to the data-binding
 * library, which creates the concrete subclass and passes the views it found into the protected
 * constructor. That constructor stores each view and links the header binding to this one. The
 * variable setters are abstract, so storing a new adapter or view model and scheduling its
 * rebinding fall to the subclass, while the getters return the protected fields.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.joooonho.SelectableRoundedImageView;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightLinearlayout;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.ui.view.ElementsEditText;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.MyBottomSheetView;

public abstract class ActivityEventEnrolBinding extends ViewDataBinding {
  @NonNull
  public final ElementsButton btnConfirmDialogNo;

  @NonNull
  public final ElementsButton btnConfirmDialogYes;

  @NonNull
  public final ElementsAdvButton btnEnrol;

  @NonNull
  public final ImageView btnSelectParticipantsAdd;

  @NonNull
  public final ImageView btnSelectParticipantsMinus;

  @NonNull
  public final ElementsButton btnSubmit;

  @NonNull
  public final View cardHeaderShadow;

  @NonNull
  public final LinearLayout cardviewTitle;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CardView containerCardview;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutContainer;

  @NonNull
  public final ElementsTextView elementsTextView;

  @NonNull
  public final ElementsEditText etPhone;

  @NonNull
  public final ImageView icConfirmDialogDate;

  @NonNull
  public final ImageView icConfirmDialogParticipant;

  @NonNull
  public final SelectableRoundedImageView ivConfirmDialogImg;

  @NonNull
  public final LinearLayout layoutConfirmDialog;

  @NonNull
  public final RelativeLayout layoutConfirmDialogContent;

  @NonNull
  public final RelativeLayout layoutEventDate;

  /**
   * Holds a nested binding for the included header rather than a plain view. The constructor
   * registers it with setContainedBinding, so the header is tied to this binding.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final RelativeLayout layoutPointReq;

  @NonNull
  public final LinearLayout layoutTotalPtReq;

  @NonNull
  public final LinearLayout linDate;

  @NonNull
  public final LinearLayout linParticipntsLeft;

  @NonNull
  public final LinearLayout linParticipntsRight;

  @NonNull
  public final LinearLayout linTime;

  @NonNull
  public final View lineConfirmDialogBelowDate;

  @NonNull
  public final View lineConfirmDialogBelowImage;

  @NonNull
  public final View lineConfirmDialogBelowMsg;

  @NonNull
  public final View lineConfirmDialogBtn;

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

  /**
   * Set from the constructor's root argument, not from _root, which goes to the parent class
   * instead. This field is one of the views in the layout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout rootCard;

  @NonNull
  public final MaxHeightScrollView scrollview;

  @NonNull
  public final MyBottomSheetView selectSessionView;

  @NonNull
  public final ElementsTextView tvConfirmDialogDate;

  @NonNull
  public final ElementsTextView tvConfirmDialogMsg;

  @NonNull
  public final ElementsTextView tvConfirmDialogParticipant;

  @NonNull
  public final ElementsTextView tvConfirmDialogTime;

  @NonNull
  public final ElementsTextView tvConfirmDialogTitle;

  @NonNull
  public final ElementsTextView tvDate;

  @NonNull
  public final ElementsTextView tvMemName;

  @NonNull
  public final ElementsTextView tvMemNum;

  @NonNull
  public final ElementsTextView tvMemNumTitle;

  @NonNull
  public final ElementsTextView tvMemberNameTitle;

  @NonNull
  public final ElementsTextView tvNumOfParticipant;

  @NonNull
  public final ElementsTextView tvNumOfParticipantTitle;

  @NonNull
  public final ElementsTextView tvPhoneTitle;

  @NonNull
  public final ElementsTextView tvPointReq;

  @NonNull
  public final ElementsTextView tvPointReqVal;

  @NonNull
  public final ElementsTextView tvSelectNumParticipants;

  @NonNull
  public final ElementsTextView tvTime;

  @NonNull
  public final ElementsTextView tvTitle;

  @NonNull
  public final ElementsTextView tvTotalPt;

  @NonNull
  public final ElementsTextView tvTotalPtTitle;

  @NonNull
  public final View vSpacing;

  /**
   * Only the subclass's setAdapter writes this field, since the setter here is abstract.
   * getAdapter returns the field as it stands, which may be null.
   */
  @Bindable
  protected CarParkAdapter mAdapter;

  /**
   * Written through the subclass's setViewModel; getViewModel returns it directly, and null is
   * permitted by the annotation.
   */
  @Bindable
  protected CarParkPopUpViewModel mViewModel;

  /**
   * Parameters arrive in the same order as the fields they fill. Every view is annotated non-null,
   * so the caller must pass a view for each one. _localFieldCount tells the parent how many
   * observed objects the subclass will track.
   */
  protected ActivityEventEnrolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsButton btnConfirmDialogNo, ElementsButton btnConfirmDialogYes,
      ElementsAdvButton btnEnrol, ImageView btnSelectParticipantsAdd,
      ImageView btnSelectParticipantsMinus, ElementsButton btnSubmit, View cardHeaderShadow,
      LinearLayout cardviewTitle, RelativeLayout container, CardView containerCardview,
      CoordinatorLayout coordinatorLayoutContainer, ElementsTextView elementsTextView,
      ElementsEditText etPhone, ImageView icConfirmDialogDate,
      ImageView icConfirmDialogParticipant, SelectableRoundedImageView ivConfirmDialogImg,
      LinearLayout layoutConfirmDialog, RelativeLayout layoutConfirmDialogContent,
      RelativeLayout layoutEventDate, HeaderBinding layoutHeader, RelativeLayout layoutPointReq,
      LinearLayout layoutTotalPtReq, LinearLayout linDate, LinearLayout linParticipntsLeft,
      LinearLayout linParticipntsRight, LinearLayout linTime, View lineConfirmDialogBelowDate,
      View lineConfirmDialogBelowImage, View lineConfirmDialogBelowMsg, View lineConfirmDialogBtn,
      MaxHeightLinearlayout maxheightNestedscrollview, ImageView navBack, ImageView navClose,
      ElementsTextView navTitle, FrameLayout popupFooter, LinearLayout popupHeader,
      LinearLayout root, RelativeLayout rootCard, MaxHeightScrollView scrollview,
      MyBottomSheetView selectSessionView, ElementsTextView tvConfirmDialogDate,
      ElementsTextView tvConfirmDialogMsg, ElementsTextView tvConfirmDialogParticipant,
      ElementsTextView tvConfirmDialogTime, ElementsTextView tvConfirmDialogTitle,
      ElementsTextView tvDate, ElementsTextView tvMemName, ElementsTextView tvMemNum,
      ElementsTextView tvMemNumTitle, ElementsTextView tvMemberNameTitle,
      ElementsTextView tvNumOfParticipant, ElementsTextView tvNumOfParticipantTitle,
      ElementsTextView tvPhoneTitle, ElementsTextView tvPointReq, ElementsTextView tvPointReqVal,
      ElementsTextView tvSelectNumParticipants, ElementsTextView tvTime, ElementsTextView tvTitle,
      ElementsTextView tvTotalPt, ElementsTextView tvTotalPtTitle, View vSpacing) {
    // The parent is constructed first with the binding component, the root view and the
    // observed-field count, before any field below is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmDialogNo = btnConfirmDialogNo;
    this.btnConfirmDialogYes = btnConfirmDialogYes;
    this.btnEnrol = btnEnrol;
    this.btnSelectParticipantsAdd = btnSelectParticipantsAdd;
    this.btnSelectParticipantsMinus = btnSelectParticipantsMinus;
    this.btnSubmit = btnSubmit;
    this.cardHeaderShadow = cardHeaderShadow;
    this.cardviewTitle = cardviewTitle;
    this.container = container;
    this.containerCardview = containerCardview;
    this.coordinatorLayoutContainer = coordinatorLayoutContainer;
    this.elementsTextView = elementsTextView;
    this.etPhone = etPhone;
    this.icConfirmDialogDate = icConfirmDialogDate;
    this.icConfirmDialogParticipant = icConfirmDialogParticipant;
    this.ivConfirmDialogImg = ivConfirmDialogImg;
    this.layoutConfirmDialog = layoutConfirmDialog;
    this.layoutConfirmDialogContent = layoutConfirmDialogContent;
    this.layoutEventDate = layoutEventDate;
    this.layoutHeader = layoutHeader;
    // Must run after layoutHeader is assigned, because it reads the field. It makes this binding
    // the container of the header binding.
    setContainedBinding(this.layoutHeader);
    this.layoutPointReq = layoutPointReq;
    this.layoutTotalPtReq = layoutTotalPtReq;
    this.linDate = linDate;
    this.linParticipntsLeft = linParticipntsLeft;
    this.linParticipntsRight = linParticipntsRight;
    this.linTime = linTime;
    this.lineConfirmDialogBelowDate = lineConfirmDialogBelowDate;
    this.lineConfirmDialogBelowImage = lineConfirmDialogBelowImage;
    this.lineConfirmDialogBelowMsg = lineConfirmDialogBelowMsg;
    this.lineConfirmDialogBtn = lineConfirmDialogBtn;
    this.maxheightNestedscrollview = maxheightNestedscrollview;
    this.navBack = navBack;
    this.navClose = navClose;
    this.navTitle = navTitle;
    this.popupFooter = popupFooter;
    this.popupHeader = popupHeader;
    this.root = root;
    this.rootCard = rootCard;
    this.scrollview = scrollview;
    this.selectSessionView = selectSessionView;
    this.tvConfirmDialogDate = tvConfirmDialogDate;
    this.tvConfirmDialogMsg = tvConfirmDialogMsg;
    this.tvConfirmDialogParticipant = tvConfirmDialogParticipant;
    this.tvConfirmDialogTime = tvConfirmDialogTime;
    this.tvConfirmDialogTitle = tvConfirmDialogTitle;
    this.tvDate = tvDate;
    this.tvMemName = tvMemName;
    this.tvMemNum = tvMemNum;
    this.tvMemNumTitle = tvMemNumTitle;
    this.tvMemberNameTitle = tvMemberNameTitle;
    this.tvNumOfParticipant = tvNumOfParticipant;
    this.tvNumOfParticipantTitle = tvNumOfParticipantTitle;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvPointReq = tvPointReq;
    this.tvPointReqVal = tvPointReqVal;
    this.tvSelectNumParticipants = tvSelectNumParticipants;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTotalPt = tvTotalPt;
    this.tvTotalPtTitle = tvTotalPtTitle;
    this.vSpacing = vSpacing;
  }

  /**
   * getAdapter returns whatever the subclass's implementation has put in mAdapter. null is
   * accepted per the annotation.
   */
  public abstract void setAdapter(@Nullable CarParkAdapter adapter);

  @Nullable
  public CarParkAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable CarParkPopUpViewModel viewModel);

  @Nullable
  public CarParkPopUpViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component from DataBindingUtil. When attachToRoot is true the inflated layout
   * is added to root; otherwise root, if given, only supplies layout params.
   */
  @NonNull
  public static ActivityEventEnrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant with an explicit component. inflateInternal inflates
   * R.layout.activity_event_enrol and returns the binding created for it, typed here as this
   * class.
   */
  @NonNull
  @Deprecated
  public static ActivityEventEnrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEventEnrolBinding>inflateInternal(inflater, R.layout.activity_event_enrol, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, via the component overload below, using the
   * default component.
   */
  @NonNull
  public static ActivityEventEnrolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventEnrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned root view is detached until the caller adds it
    // to a parent.
    return ViewDataBinding.<ActivityEventEnrolBinding>inflateInternal(inflater, R.layout.activity_event_enrol, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static ActivityEventEnrolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventEnrolBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the library for the binding of view under R.layout.activity_event_enrol and casts the
    // result to this type.
    return (ActivityEventEnrolBinding)bind(component, view, R.layout.activity_event_enrol);
  }
}
