/*
 * Concrete binding for the version-two rewards cell. mapBindings walks the inflated tree into 29
 * slots. Slots 0 (the RelativeLayout root) and 1 (an inner LinearLayout) are found by binding tag,
 * and slots 2 to 28 are found by R.id. The constructor passes 27 of those views to the parent and
 * keeps the two tagged ones privately. It then tags the root with this binding and schedules a
 * pass. With no variables or expressions, a pass only clears the single dirty bit.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ListCellRewardsV2BindingImpl extends ListCellRewardsV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each R.id is mapped to its slot. For example, R.id.header maps to 5, and bindings[5] is
        // the seventh argument to the parent constructor, which stores it as header. Slots 0 and 1
        // are absent because those views have no id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_cell_lastlogin, 2);
        sViewsWithIds.put(R.id.lastlogin, 3);
        sViewsWithIds.put(R.id.layout_cell_header, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.layout_cell_item, 6);
        sViewsWithIds.put(R.id.image, 7);
        sViewsWithIds.put(R.id.layout_point_req, 8);
        sViewsWithIds.put(R.id.stamps, 9);
        sViewsWithIds.put(R.id.stamps_label, 10);
        sViewsWithIds.put(R.id.ll_status_label, 11);
        sViewsWithIds.put(R.id.state, 12);
        sViewsWithIds.put(R.id.cell_layout, 13);
        sViewsWithIds.put(R.id.label, 14);
        sViewsWithIds.put(R.id.container_badge, 15);
        sViewsWithIds.put(R.id.img_badge, 16);
        sViewsWithIds.put(R.id.badge_message, 17);
        sViewsWithIds.put(R.id.img_badge_banner, 18);
        sViewsWithIds.put(R.id.container_date, 19);
        sViewsWithIds.put(R.id.imv_date_icon, 20);
        sViewsWithIds.put(R.id.tv_date, 21);
        sViewsWithIds.put(R.id.container_quantity, 22);
        sViewsWithIds.put(R.id.imv_quantity_icon, 23);
        sViewsWithIds.put(R.id.tv_quantity, 24);
        sViewsWithIds.put(R.id.quantity_wrapper, 25);
        sViewsWithIds.put(R.id.quantity, 26);
        sViewsWithIds.put(R.id.img_badge_plat, 27);
        sViewsWithIds.put(R.id.img_badge_th, 28);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView1 is the LinearLayout in slot 1. It has no id in sViewsWithIds and no public
     * field, so only this class holds it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ListCellRewardsV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 29 slots cover the two tagged views plus the 27 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ListCellRewardsV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the parent's parameter order, not slot order. For example, badgeMessage
        // comes first from slot 17, then cellLayout from slot 13.
        super(bindingComponent, root, 0
            , (com.fenbetec.elementsent.ui.view.GradientTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[14]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[9]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[10]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[12]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[21]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[24]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Both tagged views have their binding tags cleared once captured, since those tags were
        // only needed for mapBindings to find them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the one dirty bit and requests a rebind, so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses. Any non-zero value makes
                // hasPendingBindings return true.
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
        // The layout has no variables. Every id is reported as set and the value is dropped.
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
            // There is nothing to bind, so the pass only resets the flag that invalidateAll set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
