/*
 * Holds the six views of view_carpark_tnc_holder_item and two bindable strings, a tac title and a
 * tac message. It provides factories that inflate that layout or wrap a view already inflated from
 * it. Both inflate paths end in ViewDataBinding.inflateInternal with this layout id, and bind ends
 * in ViewDataBinding.bind. The returned object must be a subclass, because the two setters are
 * abstract. The getters return whatever those setters last stored, and null until then.
 */
package com.fenbetec.elementsent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ViewCarparkTncHolderItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout containerTac;
    @NonNull
    public final ImageView imvTac;
    @NonNull
    public final ImageView imvTacLeft;
    @NonNull
    public final MaxHeightScrollView scrollviewTac;
    @NonNull
    public final ElementsTextView tvTacMessage;
    @NonNull
    public final ElementsTextView tvTacTitle;
    /**
     * Backing fields written by the subclass setters and read by the getters below.
     */
    @Bindable
    protected String mTacMessage;
    @Bindable
    protected String mTacTitle;

    /**
     * Stores views that the subclass has already located in _root's hierarchy; nothing is looked
     * up here.
     */
    protected ViewCarparkTncHolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout containerTac, ImageView imvTac, ImageView imvTacLeft,
            MaxHeightScrollView scrollviewTac, ElementsTextView tvTacMessage, ElementsTextView tvTacTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerTac = containerTac;
        this.imvTac = imvTac;
        this.imvTacLeft = imvTacLeft;
        this.scrollviewTac = scrollviewTac;
        this.tvTacMessage = tvTacMessage;
        this.tvTacTitle = tvTacTitle;
    }

    /**
     * The subclass decides whether each setter also refreshes a view.
     */
    public abstract void setTacMessage(@Nullable String tacMessage);

    public abstract void setTacTitle(@Nullable String tacTitle);

    @Nullable
    public String getTacTitle() {
        return mTacTitle;
    }

    @Nullable
    public String getTacMessage() {
        return mTacMessage;
    }

    /**
     * Uses the default binding component and forwards to the four-argument overload.
     */
    @NonNull
    public static ViewCarparkTncHolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewCarparkTncHolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_carpark_tnc_holder_item, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and no attaching, giving a detached hierarchy.
     */
    @NonNull
    public static ViewCarparkTncHolderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewCarparkTncHolderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_carpark_tnc_holder_item, null, false, component);
    }

    /**
     * Wraps an already inflated view of this layout using the default component.
     */
    public static ViewCarparkTncHolderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewCarparkTncHolderItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the matching binding, and the result is cast to this type.
        return (ViewCarparkTncHolderItemBinding)bind(component, view, R.layout.view_carpark_tnc_holder_item);
    }
}
