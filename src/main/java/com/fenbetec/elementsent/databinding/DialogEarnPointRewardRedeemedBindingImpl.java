/*
 * Fills in DialogEarnPointRewardRedeemedBinding for a tree rooted in a FrameLayout. A static
 * id-to-slot table lets mapBindings collect the five named views in one walk, and the private
 * constructor passes them up as typed arguments. With no variables or observed fields, rebinding
 * reduces to setting a dirty flag in invalidateAll and clearing it in executeBindings.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class DialogEarnPointRewardRedeemedBindingImpl extends DialogEarnPointRewardRedeemedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the FrameLayout root, so these ids take slots 1 to 5 and mapBindings
        // needs six slots.
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.iconDone, 2);
        sViewsWithIds.put(R.id.btnDone, 3);
        sViewsWithIds.put(R.id.tvDesc, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogEarnPointRewardRedeemedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogEarnPointRewardRedeemedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in superclass parameter order: btnClose from 1, btnDone from 3, iconDone
        // from 2, tvDesc from 4 and tvTitle from 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[4]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag before setRootTag lets the root carry this binding for later
        // lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Locked so a rebind request cannot interleave with executeBindings clearing the
                // flag.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so nothing here ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
