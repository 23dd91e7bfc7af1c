/*
 * Fills in ActivityTransition1Binding for a tree whose root is a LinearLayout holding six buttons
 * found by id. mapBindings places the root at slot 0 and each button at the slot the static table
 * gives it. The private constructor then passes the buttons up as typed arguments. The layout has
 * no variables, so the rebind cycle only sets and clears a dirty flag.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ActivityTransition1BindingImpl extends ActivityTransition1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow table order, not the digits in the ids: sample1_button6 takes slot 5 and
        // sample1_button5 takes slot 6.
        sViewsWithIds.put(R.id.sample1_button1, 1);
        sViewsWithIds.put(R.id.sample1_button2, 2);
        sViewsWithIds.put(R.id.sample1_button3, 3);
        sViewsWithIds.put(R.id.sample1_button4, 4);
        sViewsWithIds.put(R.id.sample1_button6, 5);
        sViewsWithIds.put(R.id.sample1_button5, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTransition1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are needed: six buttons plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTransition1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The fifth argument is bindings[6] and the sixth is bindings[5]. This matches the swapped
        // slots of the last two ids in the table, so the argument order must not be "tidied" to
        // follow index order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag before setRootTag lets the view carry this binding for later
        // lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Locked because a rebind request and executeBindings may touch the flag from
                // different threads.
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
        // Returns true for any id without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a rebind only clears the pending flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
