/*
 * Declares the typed view handles for the message-detail layout and the static entry points that
 * produce them. A caller gets an instance in one of two ways: by inflating
 * R.layout.activity_message_detail through an inflate overload, or by attaching to an already
 * inflated view with bind. Both paths go through ViewDataBinding, which builds the concrete
 * binding and passes each found view into the protected constructor. Every field is final and is
 * set once there, so the handles stay fixed for the life of the binding.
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
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.MyBottomSheetView;

public abstract class ActivityMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final ElementsAdvButton btnEnrol;

  @NonNull
  public final RelativeLayout containerTnc;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final ImageView imgMemberBackground;

  @NonNull
  public final ImageView imvTncExpand;

  @NonNull
  public final ImageView ivTermAndCond;

  @NonNull
  public final ImageView ivUrl;

  /**
   * This is the binding of the included header layout, not a view. The header's own views are
   * reached through this nested binding rather than directly from this class.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final LinearLayout layoutPointReq;

  @NonNull
  public final LinearLayout linContent;

  @NonNull
  public final LinearLayout linDate;

  @NonNull
  public final RelativeLayout llStatusLabel;

  @NonNull
  public final RelativeLayout rlEventBanner;

  @NonNull
  public final RelativeLayout rlUrl;

  @NonNull
  public final MyBottomSheetView selectSessionView;

  @NonNull
  public final ElementsTextView tvContent;

  @NonNull
  public final ElementsTextView tvDate;

  @NonNull
  public final ElementsTextView tvMessageDate;

  @NonNull
  public final ElementsTextView tvPointReq;

  @NonNull
  public final ElementsTextView tvPointReqVal;

  @NonNull
  public final ElementsTextView tvStatusText;

  @NonNull
  public final ElementsTextView tvTermAndCond;

  @NonNull
  public final ElementsTextView tvTermAndCondValue;

  @NonNull
  public final ElementsTextView tvTitle;

  @NonNull
  public final ElementsTextView tvUrl;

  /**
   * Stores each view already located in the inflated tree. _localFieldCount sizes the observer
   * slots kept by the base class. Subclasses pass views by position, so the parameter order must
   * match the order they are passed in.
   */
  protected ActivityMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsAdvButton btnEnrol, RelativeLayout containerTnc, ImageView imgBanner,
      ImageView imgMemberBackground, ImageView imvTncExpand, ImageView ivTermAndCond, ImageView ivUrl,
      HeaderBinding layoutHeader, LinearLayout layoutPointReq, LinearLayout linContent,
      LinearLayout linDate, RelativeLayout llStatusLabel, RelativeLayout rlEventBanner,
      RelativeLayout rlUrl, MyBottomSheetView selectSessionView, ElementsTextView tvContent,
      ElementsTextView tvDate, ElementsTextView tvMessageDate, ElementsTextView tvPointReq,
      ElementsTextView tvPointReqVal, ElementsTextView tvStatusText, ElementsTextView tvTermAndCond,
      ElementsTextView tvTermAndCondValue, ElementsTextView tvTitle, ElementsTextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnrol = btnEnrol;
    this.containerTnc = containerTnc;
    this.imgBanner = imgBanner;
    this.imgMemberBackground = imgMemberBackground;
    this.imvTncExpand = imvTncExpand;
    this.ivTermAndCond = ivTermAndCond;
    this.ivUrl = ivUrl;
    this.layoutHeader = layoutHeader;
    // Links the included header binding to this one so the header's rebinds are driven through
    // this binding. It reads this.layoutHeader, so it must come after that assignment.
    setContainedBinding(this.layoutHeader);
    this.layoutPointReq = layoutPointReq;
    this.linContent = linContent;
    this.linDate = linDate;
    this.llStatusLabel = llStatusLabel;
    this.rlEventBanner = rlEventBanner;
    this.rlUrl = rlUrl;
    this.selectSessionView = selectSessionView;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvMessageDate = tvMessageDate;
    this.tvPointReq = tvPointReq;
    this.tvPointReqVal = tvPointReqVal;
    this.tvStatusText = tvStatusText;
    this.tvTermAndCond = tvTermAndCond;
    this.tvTermAndCondValue = tvTermAndCondValue;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  /**
   * Inflates with the default component. When attachToRoot is true the new layout is added to
   * root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated. inflateInternal returns the binding built for it,
    // typed as this class by the type argument.
    return ViewDataBinding.<ActivityMessageDetailBinding>inflateInternal(inflater, R.layout.activity_message_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. The layout is attached nowhere, and the XML root's layout parameters
   * are not applied until the caller adds the view to a parent.
   */
  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false, so the returned root
    // view is free for the caller to place.
    return ViewDataBinding.<ActivityMessageDetailBinding>inflateInternal(inflater, R.layout.activity_message_detail, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The view must come from
   * activity_message_detail for the result to be this binding.
   */
  public static ActivityMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base class bind is cast to this type, relying on the view having been
    // matched against R.layout.activity_message_detail.
    return (ActivityMessageDetailBinding)bind(component, view, R.layout.activity_message_detail);
  }
}
