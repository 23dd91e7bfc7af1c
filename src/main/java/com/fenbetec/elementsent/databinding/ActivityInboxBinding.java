/*
 * Gives typed access to the inbox screen's views: a card container, a background image, the
 * included header binding, an empty-message view and a pull-to-refresh list. The static inflate
 * and bind overloads all call the library with this layout's resource id; the short overloads
 * supply the default component. The constructor stores the view references and registers the
 * header as a child binding.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsNoMessageView;

public abstract class ActivityInboxBinding extends ViewDataBinding {
  @NonNull
  public final CardView containerCardview;

  @NonNull
  public final ImageView imgMemberBackground;

  /**
   * Unlike the plain views, this is a nested binding object for the included header layout, with
   * its own variables and dirty state.
   */
  @NonNull
  public final HeaderBinding layoutHeader;

  /**
   * Kept alongside listView; which of the two shows at a time is decided by callers.
   */
  @NonNull
  public final ElementsNoMessageView layoutNoMsg;

  @NonNull
  public final PullToRefreshListView listView;

  /**
   * The subclass supplies each view already cast from its mapped slot; this constructor only
   * stores them.
   */
  protected ActivityInboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView containerCardview, ImageView imgMemberBackground, HeaderBinding layoutHeader,
      ElementsNoMessageView layoutNoMsg, PullToRefreshListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerCardview = containerCardview;
    this.imgMemberBackground = imgMemberBackground;
    this.layoutHeader = layoutHeader;
    // Registers the header as a child of this binding, so the header's rebind requests are routed
    // through this one. It must follow the assignment, because it uses the stored field.
    setContainedBinding(this.layoutHeader);
    this.layoutNoMsg = layoutNoMsg;
    this.listView = listView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual LayoutInflater meaning: when it is true the inflated layout
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInboxBinding>inflateInternal(inflater, R.layout.activity_inbox, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached layout without parent layout parameters.
    return ViewDataBinding.<ActivityInboxBinding>inflateInternal(inflater, R.layout.activity_inbox, null, false, component);
  }

  public static ActivityInboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInboxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view belonging to the inbox layout resource id.
    return (ActivityInboxBinding)bind(component, view, R.layout.activity_inbox);
  }
}
