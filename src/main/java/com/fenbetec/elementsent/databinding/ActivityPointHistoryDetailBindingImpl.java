/*
 * Supplies the concrete binding for the point-history detail layout. A six-slot table holds the
 * root at 0, the included header binding at 1 and four id-mapped views at 2 to 5. The constructor
 * fills these slots from the view tree and hands them on, with slot 0 becoming the public header
 * field instead of a private root field. Dirty tracking uses bit 0 for a whole-object header
 * change and bit 1 for invalidateAll, and rebinding clears both and runs the header's pending
 * work.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.BR;
import com.fenbetec.elementsent.R;

public class ActivityPointHistoryDetailBindingImpl extends ActivityPointHistoryDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: root, header, then imgMemberBackground, cardView, tvStatus and the
        // RecyclerView at 2 to 5. The same count goes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgMemberBackground, 2);
        sViewsWithIds.put(R.id.cardView, 3);
        sViewsWithIds.put(R.id.tvStatus, 4);
        // For example, R.id.pointHistoryDetailsRecyclerView maps to 5, so bindings[5] is cast to
        // RecyclerView.
        sViewsWithIds.put(R.id.pointHistoryDetailsRecyclerView, 5);
    }

    public ActivityPointHistoryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPointHistoryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as the header ConstraintLayout. The 1 reserves the observed
        // local field for the header binding, handled as id 0.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[4]
            );
        // The root is reached through the header field, so its mapping tag is cleared there before
        // the binding is stored on root and the first bind is scheduled.
        this.header.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, replacing any header bit. The header binding is invalidated
                // directly next, so its work is not lost.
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
        // Reports pending work whenever the header has any, even when this binding's flags are
        // clear.
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Shares the lifecycle owner with the header binding, so both follow the same owner.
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
    private boolean onChangeLayoutHeader(HeaderBinding LayoutHeader, int fieldId) {
        // A change notified with BR._all marks the header dirty and returns true; any other
        // property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here, so every id returns true and the value is unused.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the header runs, so a header change arriving during the bind sets a
            // new bit instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
