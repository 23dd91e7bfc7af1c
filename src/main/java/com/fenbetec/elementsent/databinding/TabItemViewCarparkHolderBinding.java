/*
 * Holds typed references to the thirteen views of the view_carpark_pager_fragment layout and six
 * bindable values (five strings and one Integer), and offers static factories that either inflate
 * that layout or wrap a view already inflated from it. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that one layout id. The class is abstract, so the
 * object those calls return must be a subclass that supplies the six setters. The getters only
 * read the protected fields those setters write, so each returns null until its setter has run.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightNestedScrollView;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class TabItemViewCarparkHolderBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerRel;
    @NonNull
    public final RelativeLayout containerTac;
    @NonNull
    public final ImageView imvTac;
    @NonNull
    public final ImageView imvTacLeft;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final ElementsTextView tabContent;
    @NonNull
    public final ImageView tabIcon;
    @NonNull
    public final FrameLayout tabRoot;
    @NonNull
    public final MaxHeightNestedScrollView tabScrollView;
    @NonNull
    public final ElementsTextView tabSubContent;
    @NonNull
    public final ElementsTextView tabSubtitle;
    @NonNull
    public final ElementsTextView tabTitle;
    @NonNull
    public final ElementsTextView tvTacTitle;
    /**
     * Backing fields for the bindable values. The subclass setters assign them and the getters
     * below return them unchanged.
     */
    @Bindable
    protected String mContent;
    @Bindable
    protected String mSubContent;
    @Bindable
    protected String mSubtitle;
    @Bindable
    protected String mTacMessage;
    @Bindable
    protected String mTitle;
    @Bindable
    protected Integer mIsVisible;

    /**
     * Only stores references and looks nothing up. The subclass passes views it has already found
     * in _root's hierarchy, each in the parameter position of its matching field.
     */
    protected TabItemViewCarparkHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout containerRel, RelativeLayout containerTac, ImageView imvTac, ImageView imvTacLeft,
            LinearLayout tabContainer, ElementsTextView tabContent, ImageView tabIcon, FrameLayout tabRoot,
            MaxHeightNestedScrollView tabScrollView, ElementsTextView tabSubContent, ElementsTextView tabSubtitle,
            ElementsTextView tabTitle, ElementsTextView tvTacTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerRel = containerRel;
        this.containerTac = containerTac;
        this.imvTac = imvTac;
        this.imvTacLeft = imvTacLeft;
        this.tabContainer = tabContainer;
        this.tabContent = tabContent;
        this.tabIcon = tabIcon;
        this.tabRoot = tabRoot;
        this.tabScrollView = tabScrollView;
        this.tabSubContent = tabSubContent;
        this.tabSubtitle = tabSubtitle;
        this.tabTitle = tabTitle;
        this.tvTacTitle = tvTacTitle;
    }

    /**
     * One abstract setter per bindable field. The subclass decides which of them also mark the
     * value dirty and refresh a view.
     */
    public abstract void setContent(@Nullable String content);

    public abstract void setIsVisible(@Nullable Integer isVisible);

    public abstract void setSubContent(@Nullable String subContent);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setTacMessage(@Nullable String tacMessage);

    public abstract void setTitle(@Nullable String title);

    /**
     * Returns the last title stored by setTitle. It is null before any call, or after
     * setTitle(null).
     */
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getContent() {
        return mContent;
    }

    @Nullable
    public String getSubtitle() {
        return mSubtitle;
    }

    @Nullable
    public String getSubContent() {
        return mSubContent;
    }

    @Nullable
    public String getTacMessage() {
        return mTacMessage;
    }

    @Nullable
    public Integer getIsVisible() {
        return mIsVisible;
    }

    /**
     * Uses the default binding component and forwards to the four-argument overload. With
     * attachToRoot true, the inflated layout is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static TabItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Every inflate path converges here, building view_carpark_pager_fragment and returning
        // its binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_carpark_pager_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and no attaching, so the returned hierarchy is detached.
     */
    @NonNull
    public static TabItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabItemViewCarparkHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_carpark_pager_fragment, null, false, component);
    }

    /**
     * Wraps an existing view instead of inflating a new one, using the default component.
     */
    public static TabItemViewCarparkHolderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TabItemViewCarparkHolderBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes the layout id so the binding chosen matches view's layout, then casts the result
        // to this type.
        return (TabItemViewCarparkHolderBinding)bind(component, view, R.layout.view_carpark_pager_fragment);
    }
}
