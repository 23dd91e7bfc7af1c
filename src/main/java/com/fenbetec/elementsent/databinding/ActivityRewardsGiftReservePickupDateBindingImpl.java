/*
 * Builds the pickup-date binding from an inflated tree, including the nested header binding, and
 * keeps the two in step. mapBindings fills 22 slots using an include table for the header and an
 * id table for the other views, and the private constructor casts them into the parent's order.
 * The header is observed as local field 0: its changes set bit 0x1 and a full invalidation sets
 * bit 0x2. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also pass
 * on to the header.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbetec.elementsent.R;

public class ActivityRewardsGiftReservePickupDateBindingImpl extends ActivityRewardsGiftReservePickupDateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 22 matches the slot count. setIncludes says the view in slot 1 contains one
        // include tagged header, whose binding goes into slot 2 and is made from R.layout.header.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, 
            new String[] {"header"},
            new int[] {2},
            new int[] {com.fenbetec.elementsent.R.layout.header});
        // Ids take slots 3 to 21 because slot 0 holds the root, slot 1 the include's parent view
        // and slot 2 the header binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maxheight_nestedscrollview, 3);
        sViewsWithIds.put(R.id.cardview, 4);
        sViewsWithIds.put(R.id.cardview_title, 5);
        sViewsWithIds.put(R.id.nav_back, 6);
        sViewsWithIds.put(R.id.nav_title, 7);
        sViewsWithIds.put(R.id.nav_close, 8);
        sViewsWithIds.put(R.id.card_header_shadow, 9);
        sViewsWithIds.put(R.id.scrollview, 10);
        sViewsWithIds.put(R.id.layout_main, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.list, 13);
        sViewsWithIds.put(R.id.lin_chosse, 14);
        sViewsWithIds.put(R.id.tv_date_title, 15);
        sViewsWithIds.put(R.id.rel_enroll_session, 16);
        sViewsWithIds.put(R.id.layout_point_req, 17);
        sViewsWithIds.put(R.id.tv_point_req, 18);
        sViewsWithIds.put(R.id.tv_point_req_val, 19);
        sViewsWithIds.put(R.id.popup_footer, 20);
        sViewsWithIds.put(R.id.btn_enrol, 21);
    }

    /**
     * mapBindings returns the 22 slots, with slot 2 holding a HeaderBinding instead of a view.
     */
    public ActivityRewardsGiftReservePickupDateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityRewardsGiftReservePickupDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count reserved for the header. Arguments follow the parent's
        // parameter order: for example, the layoutHeader parameter reads bindings[2], and
        // popupHeader reads bindings[1], the LinearLayout holding the include.
        super(bindingComponent, root, 1
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[21]
            , (android.view.View) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ListView) bindings[13]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightLinearlayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView) bindings[10]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[12]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[15]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[18]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[19]
            );
        // Clears the tags on the root and on the view that holds the include, the two views not
        // looked up by id, before the root is given this binding.
        this.coordinatorLayoutContainer.setTag(null);
        this.popupHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x2 and drops any pending 0x1, then invalidates the header too, so the next pass
     * rebinds both.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        layoutHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has a dirty bit or the header has pending work of its own. Checking
     * only the flag word would miss changes inside the header.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Forwards the owner so the header observes the same lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the header. Any other id is not observed here and gives false, which
     * requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for field id 0, after setting bit 0x1. A true result is what makes the
     * base class schedule a rebind.
     */
    private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
        // field id 0 stands for any change of the included header
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears both bits, then runs the header's pending bindings through executeBindingsOn. This
     * binding sets no view values of its own.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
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
