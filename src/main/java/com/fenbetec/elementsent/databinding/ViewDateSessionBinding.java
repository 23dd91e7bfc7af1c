/*
 * Holds the root LinearLayout and four text views of view_date_session, and provides factories
 * that inflate that layout or wrap a view already inflated from it. It declares no bindable
 * values, so the views are reached only through the public fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and bind ends in ViewDataBinding.bind,
 * whose result is cast to this type.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewDateSessionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ElementsTextView tvDate;
    @NonNull
    public final ElementsTextView tvDay;
    @NonNull
    public final ElementsTextView tvSectionStatus;
    @NonNull
    public final ElementsTextView tvStatus;

    /**
     * Stores the views the subclass has already found under _root; there is no lookup here.
     */
    protected ViewDateSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, ElementsTextView tvDate, ElementsTextView tvDay,
            ElementsTextView tvSectionStatus, ElementsTextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tvDate = tvDate;
        this.tvDay = tvDay;
        this.tvSectionStatus = tvSectionStatus;
        this.tvStatus = tvStatus;
    }

    /**
     * Uses the default binding component. With attachToRoot true the inflated layout is added to
     * root; with false, root only supplies layout parameters.
     */
    @NonNull
    public static ViewDateSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewDateSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_date_session, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and no attaching, so the hierarchy is detached.
     */
    @NonNull
    public static ViewDateSessionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewDateSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_date_session, null, false, component);
    }

    /**
     * Wraps an existing view of this layout using the default component.
     */
    public static ViewDateSessionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewDateSessionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewDateSessionBinding)bind(component, view, R.layout.view_date_session);
    }
}
