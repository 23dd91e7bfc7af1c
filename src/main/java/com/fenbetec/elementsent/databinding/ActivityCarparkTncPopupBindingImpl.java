/*
 * Concrete binding for the car park terms pop-up: it maps the layout's ten views, keeps the title
 * and message strings and writes them into tabTitle and tvTacMessage. Each setter stores its
 * value, raises one dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits and updates only the text views whose masks match. No observables are registered, so the
 * views change only through the two setters or invalidateAll.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCarparkTncPopupBindingImpl extends ActivityCarparkTncPopupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts; slots 3 to 9 come from the ids below, and slots 0 to 2 come from
        // binding tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tab_icon, 3);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.viewLine, 4);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.container_tac, 5);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_tac_left, 6);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_tac_subTitle, 7);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_tac, 8);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.scrollview_tac, 9);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityCarparkTncPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCarparkTncPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[1]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[2]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (android.view.View) bindings[4]
            );
        // The root and the two text views were found through binding tags, and their tags are
        // cleared after mapping.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabTitle.setTag(null);
        this.tvTacMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x4, which both masks in executeBindings contain, so the next pass writes both
     * title and message even if neither setter was called.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while a setter or invalidateAll has raised a bit that no pass has cleared yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 9 sets the message and id 10 the title; the object is cast to String, so a non-String
     * value for these ids throws ClassCastException, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setTacMessage((java.lang.String) variable);
        }
        else if (10 == variableId) {
            setTacTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Raises bit 0x1 only, so the following pass updates tvTacMessage and leaves tabTitle alone.
     */
    @Override
    public void setTacMessage(@Nullable java.lang.String TacMessage) {
        this.mTacMessage = TacMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setTacTitle(@Nullable java.lang.String TacTitle) {
        this.mTacTitle = TacTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * No observable slots exist, so every field change is ignored and no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads and clears the bits under the lock, then reads both strings once. For example,
     * setTacTitle sets 0x2: 0x2 & 0x6 is non-zero and 0x2 & 0x5 is zero, so only tabTitle is
     * updated, and a null title is passed on as it is.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tacMessage = mTacMessage;
        java.lang.String tacTitle = mTacTitle;
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabTitle, tacTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTacMessage, tacMessage);
        }
    }
    /**
     * All bits are set at start; the constructor's invalidateAll reduces this to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tacMessage
        flag 1 (0x2L): tacTitle
        flag 2 (0x4L): null
    flag mapping end*/
}
