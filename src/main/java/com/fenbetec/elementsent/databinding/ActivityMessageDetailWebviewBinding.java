/*
 * Declares the typed handles for the web-view message-detail layout: a background image, the
 * included header binding and a WebView. Instances come either from inflating
 * R.layout.activity_message_detail_webview through an inflate overload, or from binding a view
 * already inflated from that layout. Both paths go through ViewDataBinding, which builds the
 * concrete binding and passes the found views to the protected constructor, where each final field
 * is set once.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public abstract class ActivityMessageDetailWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMemberBackground;

  /**
   * A nested binding for the included header layout rather than a view.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  @NonNull
  public final WebView webView;

  protected ActivityMessageDetailWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgMemberBackground, HeaderBinding layoutHeader,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMemberBackground = imgMemberBackground;
    this.layoutHeader = layoutHeader;
    // Links the header binding to this one so its rebinds go through this binding. It reads the
    // field assigned just above, so the order matters.
    setContainedBinding(this.layoutHeader);
    this.webView = webView;
  }

  @NonNull
  public static ActivityMessageDetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the layout is added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageDetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessageDetailWebviewBinding>inflateInternal(inflater, R.layout.activity_message_detail_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageDetailWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageDetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view hierarchy.
    return ViewDataBinding.<ActivityMessageDetailWebviewBinding>inflateInternal(inflater, R.layout.activity_message_detail_webview, null, false, component);
  }

  public static ActivityMessageDetailWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageDetailWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_message_detail_webview; the base class result is cast to
    // this binding type.
    return (ActivityMessageDetailWebviewBinding)bind(component, view, R.layout.activity_message_detail_webview);
  }
}
