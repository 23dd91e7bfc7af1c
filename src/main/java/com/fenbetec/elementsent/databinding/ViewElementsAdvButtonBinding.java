/*
 * Holds the single ElementsButton of view_elements_adv_button and provides factories that inflate
 * that layout or wrap a view already inflated from it. It declares no bindable values. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and bind ends in
 * ViewDataBinding.bind, whose result is cast to this type.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsButton;

public abstract class ViewElementsAdvButtonBinding extends ViewDataBinding {
    @NonNull
    public final ElementsButton btnEnrol;

    /**
     * Stores the button that the subclass passes in.
     */
    protected ViewElementsAdvButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ElementsButton btnEnrol) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEnrol = btnEnrol;
    }

    /**
     * Uses the default binding component. With attachToRoot true the inflated layout is added to
     * root.
     */
    @NonNull
    public static ViewElementsAdvButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewElementsAdvButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_elements_adv_button, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and no attaching, giving a detached hierarchy.
     */
    @NonNull
    public static ViewElementsAdvButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewElementsAdvButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_elements_adv_button, null, false, component);
    }

    /**
     * Wraps an existing view of this layout using the default component.
     */
    public static ViewElementsAdvButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewElementsAdvButtonBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewElementsAdvButtonBinding)bind(component, view, R.layout.view_elements_adv_button);
    }
}
