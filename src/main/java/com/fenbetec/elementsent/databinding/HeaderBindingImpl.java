/*
 * Concrete binding for the header layout. Construction walks the tree once through mapBindings
 * into an eleven-slot array, casts slots 1 to 10 into the parent's fields and keeps slot 0, the
 * RelativeLayout root, here. It then marks the binding dirty and asks for a rebind. With no
 * variables or observed fields, executeBindings only clears that dirty flag, and every read or
 * write of it happens inside a block synchronized on this binding.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class HeaderBindingImpl extends HeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerBg, 1);
        sViewsWithIds.put(R.id.btn_left, 2);
        sViewsWithIds.put(R.id.btn_right, 3);
        sViewsWithIds.put(R.id.btn_right_text, 4);
        sViewsWithIds.put(R.id.viewRightforClick, 5);
        sViewsWithIds.put(R.id.header_view_for_unread, 6);
        sViewsWithIds.put(R.id.header_title, 7);
        sViewsWithIds.put(R.id.header_view_for_filter, 8);
        sViewsWithIds.put(R.id.btn_filter, 9);
        // Ten ids plus the root slot give the 11 passed to mapBindings.
        sViewsWithIds.put(R.id.viewFilterforClick, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public HeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the table, not the parameter order: btnFilter comes first but from slot
        // 9, and viewRightforClick comes last from slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is emptied, then setRootTag stores this binding on the root for later
        // lookup from the view.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Binds no values to views; only the flag is reset.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
