/*
 * Implements the carpark row binding: each setter stores its value, sets its dirty bit, notifies
 * observers with the variable's BR id and requests a rebind. executeBindings takes and clears the
 * bits under the lock, then updates only the views whose value changed, or all of them after
 * invalidateAll. The title view receives both the title text and the visibility; the message view
 * receives the message text.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.ui.view.ElementsTextView;

/**
 * Dirty bits: 0x1 title, 0x2 message, 0x4 isVisible, 0x8 full rebind.
 */
public class ItemViewCarparkHolderBindingImpl extends ItemViewCarparkHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view has an id. Slot 0 is the root, slots 1 (title) and 2 (message) are found by
        // their tags binding_1 and binding_2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final ElementsTextView mboundView1;
    @NonNull
    private final ElementsTextView mboundView2;

    public ItemViewCarparkHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, title view and message view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemViewCarparkHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ElementsTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ElementsTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the full-rebind bit makes every mask in executeBindings match, so
                // all three view updates run.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // 11, 6 and 5 are BR.title, BR.message and BR.isVisible; any other id is left unset and
        // the method returns false.
        if (11 == variableId) {
            setTitle((String) variable);
        }
        else if (6 == variableId) {
            setMessage((String) variable);
        }
        else if (5 == variableId) {
            // The Object is cast to Integer and unboxed, so a null or non-Integer value throws.
            setIsVisible((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change through the BR id before the views are
        // updated.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setIsVisible(int IsVisible) {
        this.mIsVisible = IsVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one step means a setter called during this pass sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String message = mMessage;
        int isVisible = mIsVisible;
        // 0x9 is title (0x1) or full rebind (0x8). After only setMessage, flags are 0x2: 0x2 & 0x9
        // and 0x2 & 0xc are 0, and 0x2 & 0xa is 0x2, so only the message text is set.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        // 0xc is isVisible (0x4) or full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setVisibility(isVisible);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): message
        flag 2 (0x4L): isVisible
        flag 3 (0x8L): null
    flag mapping end*/
}
