/*
 * Binds the tac-item layout by mapping seven view slots, tracking stale values in a bit set, and
 * writing the message string into tvTacMessage on a rebind. setTacMessage sets bit 0x1, notifies
 * observers and requests a rebind. setTacTitle only stores its value, so this binding writes no
 * text to tvTacTitle. invalidateAll sets bit 0x4, which the 0x5 mask in executeBindings also
 * matches.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public class ViewCarparkTncHolderItemBindingImpl extends ViewCarparkTncHolderItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 through 6 come from these ids. Slots 0 and 1, the root LinearLayout and
     * tvTacMessage, have no id entry.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview_tac, 2);
        sViewsWithIds.put(R.id.container_tac, 3);
        sViewsWithIds.put(R.id.imv_tac_left, 4);
        sViewsWithIds.put(R.id.tv_tac_title, 5);
        sViewsWithIds.put(R.id.imv_tac, 6);
    }
    /**
     * The root view is kept here because the base class declares no field for it.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public ViewCarparkTncHolderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests seven slots, indices 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewCarparkTncHolderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: bindings[1] is
        // tvTacMessage and bindings[5] is tvTacTitle.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (MaxHeightScrollView) bindings[2]
            , (ElementsTextView) bindings[1]
            , (ElementsTextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags on the two views without an id entry, the root and the message view.
        this.mboundView0.setTag(null);
        this.tvTacMessage.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first pass writes tvTacMessage even while the
        // message is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 9 matches setTacMessage's notifyPropertyChanged(9), and id 10 goes to setTacTitle.
        // Other ids return false.
        if (9 == variableId) {
            setTacMessage((String) variable);
        }
        else if (10 == variableId) {
            setTacTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTacMessage(@Nullable String TacMessage) {
        this.mTacMessage = TacMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setTacTitle(@Nullable String TacTitle) {
        // Stores only, with no dirty bit, notification or rebind.
        this.mTacTitle = TacTitle;
    }

    /**
     * Always false, because no observable local fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. Example: setTacMessage alone leaves 0x1, and
        // 0x1 & 0x5 is nonzero, so the text is written. After invalidateAll, 0x4 & 0x5 is nonzero
        // too.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tacMessage = mTacMessage;
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTacMessage, tacMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
