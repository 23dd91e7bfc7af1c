/*
 * Binds the rewards-detail general section: at construction it looks up every view listed in a
 * static id-to-slot table, hands the typed views to the parent class, stores this binding on the
 * root and schedules a first pass. With no variables and no observed fields, the rebind cycle only
 * moves one dirty flag. invalidateAll sets it and requests a rebind, hasPendingBindings reads it,
 * and executeBindings clears it without touching any view. Every read and write of the flag
 * happens under the instance lock.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbetec.elementsent.R;

public class ActivityRewardsDetailsIncludeGeneralBindingImpl extends ActivityRewardsDetailsIncludeGeneralBinding  {

    /**
     * Null, so mapBindings treats no view as an include with its own child binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root view, so ids start at 1, and the highest slot, 37, sets the array size of 38
        // passed below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rel_detail_contentView, 1);
        sViewsWithIds.put(R.id.scrollview, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.layout_point_req, 5);
        sViewsWithIds.put(R.id.stamps, 6);
        sViewsWithIds.put(R.id.stamps_label, 7);
        sViewsWithIds.put(R.id.ll_status_label, 8);
        sViewsWithIds.put(R.id.state, 9);
        sViewsWithIds.put(R.id.layout_rewards_introduction, 10);
        sViewsWithIds.put(R.id.name, 11);
        sViewsWithIds.put(R.id.ll_rewards_date, 12);
        sViewsWithIds.put(R.id.rewards_date_icon, 13);
        sViewsWithIds.put(R.id.rewards_date, 14);
        sViewsWithIds.put(R.id.rewards_date_desc, 15);
        sViewsWithIds.put(R.id.ll_redeemed_store, 16);
        sViewsWithIds.put(R.id.rewards_store_icon, 17);
        sViewsWithIds.put(R.id.rewards_store, 18);
        sViewsWithIds.put(R.id.ll_rewards_quantity, 19);
        sViewsWithIds.put(R.id.rewards_quantity_icon, 20);
        sViewsWithIds.put(R.id.rewards_quantity, 21);
        sViewsWithIds.put(R.id.tv_referenceno, 22);
        sViewsWithIds.put(R.id.redemption_period, 23);
        sViewsWithIds.put(R.id.desc, 24);
        sViewsWithIds.put(R.id.expired_desc, 25);
        sViewsWithIds.put(R.id.redeemed_date, 26);
        sViewsWithIds.put(R.id.bottomTnc, 27);
        sViewsWithIds.put(R.id.bottomTncLine, 28);
        sViewsWithIds.put(R.id.group_tnc, 29);
        sViewsWithIds.put(R.id.container_tnc, 30);
        sViewsWithIds.put(R.id.iv_termAndCond, 31);
        sViewsWithIds.put(R.id.tvTncTitle, 32);
        sViewsWithIds.put(R.id.imv_tnc_expand, 33);
        sViewsWithIds.put(R.id.tc, 34);
        sViewsWithIds.put(R.id.layout_bottom, 35);
        sViewsWithIds.put(R.id.btn_redeem, 36);
        sViewsWithIds.put(R.id.btn_rsv_now, 37);
    }

    /**
     * Public entry point: mapBindings walks the root's view tree once and returns 38 slots, which
     * the private constructor then unpacks into typed references.
     */
    public ActivityRewardsDetailsIncludeGeneralBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent constructor's parameter order, not slot order. For example,
     * R.id.btn_redeem is put at slot 36 above, so bindings[36] becomes the third argument, cast to
     * ElementsAdvButton. A view of another type at that id would throw ClassCastException here.
     * The 0 is the count of observed local fields.
     */
    private ActivityRewardsDetailsIncludeGeneralBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[27]
            , (android.view.View) bindings[28]
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[36]
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[37]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[30]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[24]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[25]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[11]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[26]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[14]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ScrollView) bindings[2]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[6]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[9]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[34]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[22]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[32]
            );
        // Slot 0 is the root RelativeLayout, the fourteenth argument. Its tag is cleared, then
        // setRootTag stores this binding on the root and invalidateAll queues the first pass.
        this.layoutIncludeGeneral.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flag word with bit 0x1, the only flag, which stands for a full rebind, rather
     * than OR-ing it in. requestRebind then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set. There is no child binding to ask, so a clear flag
     * word means false.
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
     * Ignores both arguments and returns true for every variable id, keeping no state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The parent was given a local field count of 0, so no observed field can report here and
     * every change is declined.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags. No view value is set from data, so a pass leaves the views as they
     * are.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
