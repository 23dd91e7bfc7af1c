/*
 * Concrete binding for the earn-points rewards layout; it has no variables of its own and maps the
 * views and drives the included header binding. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each pass their work on to layoutHeader as well. Callers
 * therefore deal only with this outer binding.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityEarnPointRewardsBindingImpl extends ActivityEarnPointRewardsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: the header include is declared on the root at index 0 and its binding fills
        // slot 1, while slots 2 and 3 are found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {com.fenbetec.elementsent.R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imgMemberBackground, 2);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.contentView, 3);
    }

    public ActivityEarnPointRewardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityEarnPointRewardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by the included header (case 0 of onFieldChange).
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Only the root was reached through a binding tag, so only its tag is cleared.
        this.layoutRewards.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the 0x2 bit and invalidates the header, so both bindings report pending work until
     * the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        layoutHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variables are declared here; nothing is stored, and true is returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Forwards the owner so the header binding observes with the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A header change raises 0x1, which only makes hasPendingBindings true until the next pass; no
     * view in this layout reads it.
     */
    private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears every bit without reading it, since no view of this layout takes a value; the
     * header's pending work is executed here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutHeader);
    }
    /**
     * All bits are set at start; the constructor's invalidateAll lowers this to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
