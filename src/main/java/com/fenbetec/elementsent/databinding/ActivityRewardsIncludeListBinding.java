/*
 * Holds public final references to the four views of the rewards list layout: the empty-state
 * view, the list, its swipe-to-refresh container and the root. Instances come either from the
 * static inflate methods, which build the tree from R.layout.activity_rewards_include_list, or
 * from bind, which wraps a tree already inflated. The overloads without a component use
 * DataBindingUtil's default one.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsNoMessageView;

public abstract class ActivityRewardsIncludeListBinding extends ViewDataBinding {
  @NonNull
  public final ElementsNoMessageView layoutNoMsg;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout pinnedLisviewContainer;

  @NonNull
  public final RelativeLayout rewardsIncludeList;

  /**
   * Parameters follow field order. A subclass supplies them from its slot array, so a change here
   * must be matched there.
   */
  protected ActivityRewardsIncludeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsNoMessageView layoutNoMsg, RecyclerView listView,
      SwipeRefreshLayout pinnedLisviewContainer, RelativeLayout rewardsIncludeList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoMsg = layoutNoMsg;
    this.listView = listView;
    this.pinnedLisviewContainer = pinnedLisviewContainer;
    this.rewardsIncludeList = rewardsIncludeList;
  }

  /**
   * attachToRoot decides whether the inflated root is added to root or root only lends it layout
   * parameters.
   */
  @NonNull
  public static ActivityRewardsIncludeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRewardsIncludeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardsIncludeListBinding>inflateInternal(inflater, R.layout.activity_rewards_include_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardsIncludeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment.
   */
  @Deprecated
  @NonNull
  public static ActivityRewardsIncludeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardsIncludeListBinding>inflateInternal(inflater, R.layout.activity_rewards_include_list, null, false, component);
  }

  /**
   * Wraps an existing view that is the root of this layout, using the default component.
   */
  public static ActivityRewardsIncludeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRewardsIncludeListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRewardsIncludeListBinding)bind(component, view, R.layout.activity_rewards_include_list);
  }
}
