/*
 * Holds typed references to the views of the activity_event_detail layout, including its nested
 * header exposed as a HeaderBinding rather than a view, and provides the static inflate and bind
 * entry points for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.activity_event_detail, and both bind overloads go through ViewDataBinding.bind
 * with the same id. The protected constructor stores each argument in its final field and
 * registers the header binding as a contained binding of this one. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() and delegate to the longer forms.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.MyBottomSheetView;

/**
 * Abstract, so instances come only from a subclass that finds the views and passes them
 * positionally to the constructor.
 */
public abstract class ActivityEventDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomTnc;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomTncLine;

  /**
   * Uses the app's own ElementsAdvButton type, so its extra methods are reachable without casting.
   */
  @NonNull
  public final ElementsAdvButton btnEnrol;

  @NonNull
  public final RelativeLayout containerTnc;

  @NonNull
  public final ImageView imgEvent;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final ImageView imvCalendarIcon;

  @NonNull
  public final ImageView imvTncExpand;

  @NonNull
  public final ImageView ivMail;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivTermAndCond;

  @NonNull
  public final ImageView ivUrl;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * A binding, not a view: the header's views are reached through this object's own fields, and
   * its root view comes from getRoot().
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final LinearLayout layoutPointReq;

  @NonNull
  public final LinearLayout linAddress;

  @NonNull
  public final LinearLayout linChosseTheSession;

  @NonNull
  public final LinearLayout linChosseTheSessionSection;

  @NonNull
  public final LinearLayout linContent;

  @NonNull
  public final LinearLayout linUserinfo;

  @NonNull
  public final LinearLayout llAddToCalendar;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llDateTime;

  @NonNull
  public final RelativeLayout llStatusLabel;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final RelativeLayout relDetailContentView;

  /**
   * Only the RecyclerView is held here; an adapter and layout manager must be set elsewhere before
   * it shows items.
   */
  @NonNull
  public final RecyclerView relEnrollSession;

  @NonNull
  public final RecyclerView relEnrollSessionSection;

  @NonNull
  public final RelativeLayout relQrcode;

  @NonNull
  public final RelativeLayout relUserInfo;

  @NonNull
  public final RelativeLayout rlEmail;

  @NonNull
  public final RelativeLayout rlEventBanner;

  @NonNull
  public final RelativeLayout rlEventInfo;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlUrl;

  @NonNull
  public final RelativeLayout rlVenue;

  /**
   * A platform ScrollView, unlike the NestedScrollView in the activity_event binding.
   */
  @NonNull
  public final ScrollView scrollview;

  /**
   * Held as the app's MyBottomSheetView type so callers can use its methods directly.
   */
  @NonNull
  public final MyBottomSheetView selectSessionView;

  @NonNull
  public final ElementsTextView tvAddToCalendar;

  @NonNull
  public final ElementsTextView tvAddress;

  @NonNull
  public final ElementsTextView tvContent;

  @NonNull
  public final ElementsTextView tvDate;

  @NonNull
  public final ElementsTextView tvEmail;

  @NonNull
  public final ElementsTextView tvEventDate;

  @NonNull
  public final ElementsTextView tvEventDateValue;

  @NonNull
  public final ElementsTextView tvEventTime;

  @NonNull
  public final ElementsTextView tvEventTimeValue;

  @NonNull
  public final ElementsTextView tvPointReq;

  @NonNull
  public final ElementsTextView tvPointReqVal;

  @NonNull
  public final ElementsTextView tvQrcode;

  @NonNull
  public final ElementsTextView tvStatusText;

  @NonNull
  public final ElementsTextView tvTel;

  @NonNull
  public final ElementsTextView tvTermAndCond;

  @NonNull
  public final ElementsTextView tvTermAndCondValue;

  @NonNull
  public final ElementsTextView tvTitle;

  @NonNull
  public final ElementsTextView tvUrl;

  @NonNull
  public final ElementsTextView tvUserName;

  @NonNull
  public final ElementsTextView tvVenue;

  @NonNull
  public final ElementsTextView tvVenueValue;

  /**
   * Arguments are positional and many share a type, above all the ElementsTextView run, so
   * swapping two of them still compiles but cross-wires the fields; keep the order identical to
   * the field list.
   */
  protected ActivityEventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomTnc, View bottomTncLine, ElementsAdvButton btnEnrol,
      RelativeLayout containerTnc, ImageView imgEvent, ImageView imgMemberBackground,
      ImageView imvCalendarIcon, ImageView imvTncExpand, ImageView ivMail, ImageView ivPhone,
      ImageView ivTermAndCond, ImageView ivUrl, LinearLayout layoutBottom, HeaderBinding layoutHeader,
      LinearLayout layoutPointReq, LinearLayout linAddress, LinearLayout linChosseTheSession,
      LinearLayout linChosseTheSessionSection, LinearLayout linContent, LinearLayout linUserinfo,
      LinearLayout llAddToCalendar, LinearLayout llDate, LinearLayout llDateTime,
      RelativeLayout llStatusLabel, ImageView qrCode, RelativeLayout relDetailContentView,
      RecyclerView relEnrollSession, RecyclerView relEnrollSessionSection,
      RelativeLayout relQrcode, RelativeLayout relUserInfo, RelativeLayout rlEmail,
      RelativeLayout rlEventBanner, RelativeLayout rlEventInfo, RelativeLayout rlPhone,
      RelativeLayout rlUrl, RelativeLayout rlVenue, ScrollView scrollview,
      MyBottomSheetView selectSessionView, ElementsTextView tvAddToCalendar, ElementsTextView tvAddress,
      ElementsTextView tvContent, ElementsTextView tvDate, ElementsTextView tvEmail,
      ElementsTextView tvEventDate, ElementsTextView tvEventDateValue, ElementsTextView tvEventTime,
      ElementsTextView tvEventTimeValue, ElementsTextView tvPointReq, ElementsTextView tvPointReqVal,
      ElementsTextView tvQrcode, ElementsTextView tvStatusText, ElementsTextView tvTel,
      ElementsTextView tvTermAndCond, ElementsTextView tvTermAndCondValue, ElementsTextView tvTitle,
      ElementsTextView tvUrl, ElementsTextView tvUserName, ElementsTextView tvVenue,
      ElementsTextView tvVenueValue) {
    // _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, which keeps
    // the root view and sizes its observed-field tracking from the count.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTnc = bottomTnc;
    this.bottomTncLine = bottomTncLine;
    this.btnEnrol = btnEnrol;
    this.containerTnc = containerTnc;
    this.imgEvent = imgEvent;
    this.imgMemberBackground = imgMemberBackground;
    this.imvCalendarIcon = imvCalendarIcon;
    this.imvTncExpand = imvTncExpand;
    this.ivMail = ivMail;
    this.ivPhone = ivPhone;
    this.ivTermAndCond = ivTermAndCond;
    this.ivUrl = ivUrl;
    this.layoutBottom = layoutBottom;
    this.layoutHeader = layoutHeader;
    // Runs after the assignment above because it reads this.layoutHeader; it links the header
    // binding to this one as its parent.
    setContainedBinding(this.layoutHeader);
    // The remaining fields are plain view references stored as passed, with no further
    // registration.
    this.layoutPointReq = layoutPointReq;
    this.linAddress = linAddress;
    this.linChosseTheSession = linChosseTheSession;
    this.linChosseTheSessionSection = linChosseTheSessionSection;
    this.linContent = linContent;
    this.linUserinfo = linUserinfo;
    this.llAddToCalendar = llAddToCalendar;
    this.llDate = llDate;
    this.llDateTime = llDateTime;
    this.llStatusLabel = llStatusLabel;
    this.qrCode = qrCode;
    this.relDetailContentView = relDetailContentView;
    this.relEnrollSession = relEnrollSession;
    this.relEnrollSessionSection = relEnrollSessionSection;
    this.relQrcode = relQrcode;
    this.relUserInfo = relUserInfo;
    this.rlEmail = rlEmail;
    this.rlEventBanner = rlEventBanner;
    this.rlEventInfo = rlEventInfo;
    this.rlPhone = rlPhone;
    this.rlUrl = rlUrl;
    this.rlVenue = rlVenue;
    this.scrollview = scrollview;
    this.selectSessionView = selectSessionView;
    this.tvAddToCalendar = tvAddToCalendar;
    this.tvAddress = tvAddress;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvEmail = tvEmail;
    this.tvEventDate = tvEventDate;
    this.tvEventDateValue = tvEventDateValue;
    this.tvEventTime = tvEventTime;
    this.tvEventTimeValue = tvEventTimeValue;
    this.tvPointReq = tvPointReq;
    this.tvPointReqVal = tvPointReqVal;
    this.tvQrcode = tvQrcode;
    this.tvStatusText = tvStatusText;
    this.tvTel = tvTel;
    this.tvTermAndCond = tvTermAndCond;
    this.tvTermAndCondValue = tvTermAndCondValue;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
    this.tvUserName = tvUserName;
    this.tvVenue = tvVenue;
    this.tvVenueValue = tvVenueValue;
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever the app registered through
    // DataBindingUtil.setDefaultComponent, or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_event_detail, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, a non-null root supplies layout params, and the new view is added to
    // root only when attachToRoot is true.
    return ViewDataBinding.<ActivityEventDetailBinding>inflateInternal(inflater, R.layout.activity_event_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_event_detail, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view with no layout params taken from
    // a parent.
    return ViewDataBinding.<ActivityEventDetailBinding>inflateInternal(inflater, R.layout.activity_event_detail, null, false, component);
  }

  public static ActivityEventDetailBinding bind(@NonNull View view) {
    // view must already hold the activity_event_detail layout, including the header, for the
    // fields to resolve.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityEventDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding created for
    // R.layout.activity_event_detail.
    return (ActivityEventDetailBinding)bind(component, view, R.layout.activity_event_detail);
  }
}
