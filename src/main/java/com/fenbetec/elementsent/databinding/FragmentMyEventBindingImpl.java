/*
 * Concrete binding for fragment_my_event. A single mapBindings walk fills three slots by the id
 * table: slot 0 is the RelativeLayout root kept here, and slots 1 and 2 are passed to the parent.
 * No variables are handled, so the only state is a dirty flag that construction sets and
 * executeBindings clears, both under the binding's monitor.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class FragmentMyEventBindingImpl extends FragmentMyEventBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 0 is kept for the root, so two ids need an array of 3.
        sViewsWithIds.put(R.id.rv_list, 1);
        sViewsWithIds.put(R.id.layout_no_msg, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMyEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMyEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides the casts: slot 2 is the no-message view and slot 1 the list; the 0
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (com.fenbetec.elementsent.ui.view.ElementsNoMessageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, since invalidateAll leaves the
            // flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
