/*
 * Gives typed, final handles to eight views of the dialog_tnc layout, among them a WebView, an
 * accept button, a tick box and a close icon, plus static factories to obtain them. The inflate
 * overloads build a fresh view tree from that layout, while bind attaches to a tree that already
 * exists. Each overload without a component argument fetches DataBindingUtil's default component
 * and forwards to its deprecated twin, which alone calls into ViewDataBinding. A subclass locates
 * the views and passes them to the protected constructor, which stores each one once.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class DialogTncBinding extends ViewDataBinding {
  @NonNull
  public final ElementsAdvButton btnAccept;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ElementsTextView labTitle;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final ImageView tickBox;

  @NonNull
  public final ElementsTextView tncAgreeStatement;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final WebView webView;

  protected DialogTncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsAdvButton btnAccept, ImageView ivClose, ElementsTextView labTitle,
      RelativeLayout layoutBottom, ImageView tickBox, ElementsTextView tncAgreeStatement,
      Barrier topBarrier, WebView webView) {
    // The local field count goes to ViewDataBinding, which sizes its table of observed fields from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.ivClose = ivClose;
    this.labTitle = labTitle;
    this.layoutBottom = layoutBottom;
    this.tickBox = tickBox;
    this.tncAgreeStatement = tncAgreeStatement;
    this.topBarrier = topBarrier;
    this.webView = webView;
  }

  @NonNull
  public static DialogTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_tnc through DataBindingUtil; with attachToRoot true
    // the tree is added to root, otherwise root only supplies layout params.
    return ViewDataBinding.<DialogTncBinding>inflateInternal(inflater, R.layout.dialog_tnc, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the tree comes back detached.
    return ViewDataBinding.<DialogTncBinding>inflateInternal(inflater, R.layout.dialog_tnc, null, false, component);
  }

  public static DialogTncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTncBinding bind(@NonNull View view, @Nullable Object component) {
    // The library creates the binding for the dialog_tnc layout id, so view should be the root of
    // that layout for the cast to hold.
    return (DialogTncBinding)bind(component, view, R.layout.dialog_tnc);
  }
}
