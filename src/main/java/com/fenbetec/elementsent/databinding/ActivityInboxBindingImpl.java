/*
 * Connects the inbox layout to the fields of ActivityInboxBinding. An include table places the
 * header binding in slot 1, inside the root in slot 0, and an id table fills slots 2 to 5. The
 * private constructor casts each slot. A dirty mask, read and written under the object's lock,
 * uses 0x2 for invalidate-all and 0x1 for a header change. A binding pass only clears the mask and
 * flushes the header. Lifecycle owners and invalidation are forwarded to the header so that both
 * stay in step.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ActivityInboxBindingImpl extends ActivityInboxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, directly contains the header include, whose binding is placed in slot
        // 1. The 6 must match the array size given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] { 1},
            new int[] { R.layout.header});
        // Ids fill slots 2 to 5. Slot 0 is found by tag, and slot 1 comes from the include table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgMemberBackground, 2);
        sViewsWithIds.put(R.id.container_cardview, 3);
        sViewsWithIds.put(R.id.listView, 4);
        sViewsWithIds.put(R.id.layout_no_msg, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityInboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the six-entry array in a single walk of the view tree before the
        // private constructor casts the entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityInboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, the header, which onFieldChange handles as
        // field 0.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[1]
            , (com.fenbetec.elementsent.ui.view.ElementsNoMessageView) bindings[5]
            , (com.handmark.pulltorefresh.library.PullToRefreshListView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root was found by its tag, so the tag is cleared once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned, not OR-ed, so a pending 0x1 is dropped in favour of 0x2.
                mDirtyFlags = 0x2L;
        }
        // The header is invalidated too, because its dirty state is separate from this mask.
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
        // A pending header alone makes this true, even when this mask is 0.
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, yet every id is reported as set and the value is
        // ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner keeps the header's observations tied to the same lifecycle as the
        // inbox.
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
    private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
        // Only header field id 0 sets bit 0x1 and asks for a rebind. For example, a mask of 0x2
        // becomes 0x3; any other id leaves the mask unchanged and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared first, so bits set during the pass remain for the next one.
            mDirtyFlags = 0;
        }
        // There are no expressions in this layout, so the pass only flushes the header's pending
        // bindings.
        executeBindingsOn(layoutHeader);
    }
    /**
     * All bits start set, and the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
