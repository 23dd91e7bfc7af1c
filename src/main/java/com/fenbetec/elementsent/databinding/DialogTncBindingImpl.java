/*
 * Builds the concrete dialog_tnc binding. The public constructor walks the tree once with
 * mapBindings, which fills a nine-slot array using the id table below. The private constructor
 * casts slots 1 to 8 into the parent's fields and keeps slot 0, the ConstraintLayout root, for
 * itself. No variables or observed fields exist, so the rebind cycle only moves a dirty flag
 * guarded by this object's monitor: construction sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class DialogTncBindingImpl extends DialogTncBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, so eight ids plus the root give the count of 9 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labTitle, 1);
        sViewsWithIds.put(R.id.ivClose, 2);
        sViewsWithIds.put(R.id.topBarrier, 3);
        sViewsWithIds.put(R.id.webView, 4);
        sViewsWithIds.put(R.id.layoutBottom, 5);
        sViewsWithIds.put(R.id.tickBox, 6);
        sViewsWithIds.put(R.id.tnc_agree_statement, 7);
        sViewsWithIds.put(R.id.btnAccept, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogTncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogTncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table, e.g. btnAccept comes from slot 8 and labTitle from slot 1; the 0
        // means no fields are observed.
        super(bindingComponent, root, 0
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (android.webkit.WebView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root, so the
        // binding can be looked up from the view.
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
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views; clearing the flag makes hasPendingBindings return false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
