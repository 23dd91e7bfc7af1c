/*
 * Declares the view fields and bindable variables for the car-park popup layout, and leaves the
 * two setters to a subclass. Every static inflate and bind overload resolves to the
 * activity_carpark_popup layout, and the overloads without a component use DataBindingUtil's
 * default component. The constructor stores each view it receives and registers tacContainer as a
 * contained binding.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightNestedScrollView;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightRecyclerView;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public abstract class ActivityCarparkPopupBinding extends ViewDataBinding {

    @NonNull
    public final View cardHeaderShadow;

    @NonNull
    public final MaxHeightRecyclerView cardRecyclerview;

    @NonNull
    public final ElementsTextView cardTitle;

    @NonNull
    public final LinearLayout cardviewTitle;

    @NonNull
    public final CardView containerCardview;

    @NonNull
    public final FrameLayout containerRel;

    @NonNull
    public final ImageView imvCardparkLeft;

    @NonNull
    public final ImageView imvCardparkRight;

    @NonNull
    public final MaxHeightNestedScrollView maxheightNestedscrollview;

    @NonNull
    public final RelativeLayout rootCard;

    /**
     * Binding of an included terms-and-conditions item. It is registered as a contained binding in
     * the constructor.
     */
    @NonNull
    public final ViewCarparkTncHolderItemBinding tacContainer;

    @NonNull
    public final View viewLine;

    /**
     * Written by the subclass setter and returned by getAdapter. It is null until a value has been
     * set.
     */
    @Bindable
    protected CarParkAdapter mAdapter;

    /**
     * Written by the subclass setter and returned by getViewModel. It is null until a value has
     * been set.
     */
    @Bindable
    protected CarParkPopUpViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
     * must come in this exact order, since the fields are assigned by position.
     */
    protected ActivityCarparkPopupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View cardHeaderShadow
        , MaxHeightRecyclerView cardRecyclerview
        , ElementsTextView cardTitle
        , LinearLayout cardviewTitle
        , CardView containerCardview
        , FrameLayout containerRel
        , ImageView imvCardparkLeft
        , ImageView imvCardparkRight
        , MaxHeightNestedScrollView maxheightNestedscrollview
        , RelativeLayout rootCard
        , ViewCarparkTncHolderItemBinding tacContainer
        , View viewLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardHeaderShadow = cardHeaderShadow;
        this.cardRecyclerview = cardRecyclerview;
        this.cardTitle = cardTitle;
        this.cardviewTitle = cardviewTitle;
        this.containerCardview = containerCardview;
        this.containerRel = containerRel;
        this.imvCardparkLeft = imvCardparkLeft;
        this.imvCardparkRight = imvCardparkRight;
        this.maxheightNestedscrollview = maxheightNestedscrollview;
        this.rootCard = rootCard;
        this.tacContainer = tacContainer;
        // Registered after the field is assigned, so the nested binding is linked to this one from
        // the moment of construction.
        setContainedBinding(this.tacContainer);
        this.viewLine = viewLine;
    }
    public abstract void setAdapter(@Nullable CarParkAdapter adapter);
    @Nullable
    public CarParkAdapter getAdapter() {
        return mAdapter;
    }

    public abstract void setViewModel(@Nullable CarParkPopUpViewModel viewModel);
    @Nullable
    public CarParkPopUpViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * root and attachToRoot follow LayoutInflater rules: with attachToRoot false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static ActivityCarparkPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCarparkPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityCarparkPopupBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_carpark_popup, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityCarparkPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCarparkPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the layout's root gets no parent layout
        // parameters.
        return ViewDataBinding.<ActivityCarparkPopupBinding>inflateInternal(inflater, com.fenbetec.elementsent.R.layout.activity_carpark_popup, null, false, component);
    }
    /**
     * Expects the root view of an inflated activity_carpark_popup layout, and returns its binding
     * through the default component.
     */
    public static ActivityCarparkPopupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityCarparkPopupBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityCarparkPopupBinding)bind(component, view, com.fenbetec.elementsent.R.layout.activity_carpark_popup);
    }
}
