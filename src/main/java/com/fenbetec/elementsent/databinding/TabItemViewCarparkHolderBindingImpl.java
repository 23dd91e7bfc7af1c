/*
 * Binds the pager-tab layout by mapping its views into a 13-slot array, keeping a bit set of stale
 * values, and writing four strings into their text views when a rebind runs. setContent, setTitle,
 * setSubContent and setSubtitle each store the value, set one dirty bit, notify observers and
 * request a rebind. executeBindings then takes and clears the bits under the binding's own lock
 * and updates only views whose bit, or the full-invalidation bit 0x40, is set. setIsVisible and
 * setTacMessage only store their value.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.uicomponent.MaxHeightNestedScrollView;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

public class TabItemViewCarparkHolderBindingImpl extends TabItemViewCarparkHolderBinding  {

    /**
     * No included layouts are mapped for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 through 12 of the bindings array. Slots 0 through 4 have no entry
     * here; the constructor reads them as the root and the four text views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_ScrollView, 5);
        sViewsWithIds.put(R.id.tab_container, 6);
        sViewsWithIds.put(R.id.tab_icon, 7);
        sViewsWithIds.put(R.id.container_rel, 8);
        sViewsWithIds.put(R.id.container_tac, 9);
        sViewsWithIds.put(R.id.imv_tac_left, 10);
        sViewsWithIds.put(R.id.tv_tac_title, 11);
        sViewsWithIds.put(R.id.imv_tac, 12);
    }

    /**
     * Asks mapBindings for 13 slots, one for each index 0 to 12 that the private constructor
     * reads.
     */
    public TabItemViewCarparkHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TabItemViewCarparkHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 0 is tabRoot, 1 tabTitle, 2 tabContent, 3 tabSubtitle, 4 tabSubContent,
        // and the rest come from sViewsWithIds. Reordering these arguments would pair a view with
        // the wrong field. The 0 means no observable local fields, consistent with onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[8]
            , (RelativeLayout) bindings[9]
            , (ImageView) bindings[12]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[6]
            , (ElementsTextView) bindings[2]
            , (ImageView) bindings[7]
            , (FrameLayout) bindings[0]
            , (MaxHeightNestedScrollView) bindings[5]
            , (ElementsTextView) bindings[4]
            , (ElementsTextView) bindings[3]
            , (ElementsTextView) bindings[1]
            , (ElementsTextView) bindings[11]
            );
        // Clears the tags on the root and the four text views, the slots that have no id entry.
        this.tabContent.setTag(null);
        this.tabRoot.setTag(null);
        this.tabSubContent.setTag(null);
        this.tabSubtitle.setTag(null);
        this.tabTitle.setTag(null);
        // Links this binding to its root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings writes all four text views
        // even while their values are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any single bits. This is harmless because
                // every mask in executeBindings includes 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit remains set. executeBindings resets the flags to
     * zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its setter. Each id matches the one that setter passes to
     * notifyPropertyChanged, for example 1 for content and 11 for title. Unknown ids return false.
     * A value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setIsVisible((Integer) variable);
        }
        else if (1 == variableId) {
            setContent((String) variable);
        }
        else if (11 == variableId) {
            setTitle((String) variable);
        }
        else if (9 == variableId) {
            setTacMessage((String) variable);
        }
        else if (7 == variableId) {
            setSubContent((String) variable);
        }
        else if (8 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value only, with no dirty bit, notification or rebind. getIsVisible sees the
     * value, but no view changes.
     */
    @Override
    public void setIsVisible(@Nullable Integer IsVisible) {
        this.mIsVisible = IsVisible;
    }

    @Override
    public void setContent(@Nullable String Content) {
        // The field is assigned before the bit is set, so the rebind requested below reads the new
        // value. Content uses bit 0x2.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setTacMessage(@Nullable String TacMessage) {
        // Like setIsVisible, this only stores the value for getTacMessage and schedules nothing.
        this.mTacMessage = TacMessage;
    }

    @Override
    public void setSubContent(@Nullable String SubContent) {
        this.mSubContent = SubContent;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
        // The flags are copied and zeroed inside the lock, so a setter called during this pass
        // sets fresh bits for another pass instead of having them cleared. Example: after
        // setSubtitle alone the flags are 0x20. 0x20 & 0x60 is nonzero, so tabSubtitle is updated.
        // 0x20 & 0x42, 0x20 & 0x50 and 0x20 & 0x44 are zero, so the other three views keep their
        // text.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the lock is released. A value set later shows up in the pass
        // that its own dirty bit triggers.
        java.lang.String content = mContent;
        java.lang.String title = mTitle;
        java.lang.String subContent = mSubContent;
        java.lang.String subtitle = mSubtitle;
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabContent, content);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabSubContent, subContent);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabSubtitle, subtitle);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
