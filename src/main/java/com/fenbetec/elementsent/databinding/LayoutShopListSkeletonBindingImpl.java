/*
 * Concrete binding for the shop-list skeleton, a LinearLayout root that holds eight copies of the
 * item-skeleton layout. The constructor maps the inflated tree into nine slots, wires the eight
 * child bindings under this one and schedules a first pass. The class binds no variables of its
 * own. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each fan out to
 * the eight children, so the whole skeleton is refreshed, observed and bound as a unit. A single
 * dirty bit, guarded by synchronized(this), records whether a pass is pending.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class LayoutShopListSkeletonBindingImpl extends LayoutShopListSkeletonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root at index 0 includes eight layout_shop_list_item_skeleton layouts, whose
        // bindings land at indices 1 to 8. With the root, that makes the nine slots that
        // mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton", "layout_shop_list_item_skeleton"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8},
            new int[] {R.layout.layout_shop_list_item_skeleton, R.layout.layout_shop_list_item_skeleton,
                        R.layout.layout_shop_list_item_skeleton, R.layout.layout_shop_list_item_skeleton,
                        R.layout.layout_shop_list_item_skeleton, R.layout.layout_shop_list_item_skeleton,
                        R.layout.layout_shop_list_item_skeleton, R.layout.layout_shop_list_item_skeleton});
        // No views are looked up by R.id. Every slot is reached through the include table or the
        // root's binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView0;
    /**
     * mboundView01 is the root LinearLayout from slot 0. Despite the name, mboundView0 holds the
     * first included child from slot 1.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView02;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView03;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView04;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView05;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView06;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView07;
    @NonNull
    private final com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding mboundView08;

    public LayoutShopListSkeletonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an Object array of length 9, with the root view at
        // [0] and the child bindings at [1] to [8]. The private constructor then reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutShopListSkeletonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // The included layouts arrive as their own binding objects, not raw views, which is why
        // slots 1 to 8 are cast to LayoutShopListItemSkeletonBinding.
        this.mboundView0 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[1];
        // Registers this binding as the child's container, so the child's rebind requests go
        // through this binding instead of being scheduled on their own.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root, so the tag is not left on
        // the view.
        this.mboundView01.setTag(null);
        this.mboundView02 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        this.mboundView03 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[3];
        setContainedBinding(this.mboundView03);
        this.mboundView04 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[4];
        setContainedBinding(this.mboundView04);
        this.mboundView05 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[5];
        setContainedBinding(this.mboundView05);
        this.mboundView06 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[6];
        setContainedBinding(this.mboundView06);
        this.mboundView07 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[7];
        setContainedBinding(this.mboundView07);
        this.mboundView08 = (com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBinding) bindings[8];
        setContainedBinding(this.mboundView08);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        // Marks everything dirty so the first frame runs executeBindings for this binding and all
        // eight children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The class has only one dirty bit (0x1). Setting it here also replaces the
                // all-ones start value of mDirtyFlags before construction finishes.
                mDirtyFlags = 0x1L;
        }
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
        mboundView04.invalidateAll();
        mboundView05.invalidateAll();
        mboundView06.invalidateAll();
        mboundView07.invalidateAll();
        mboundView08.invalidateAll();
        // Invalidates the children before requestRebind, so the scheduled pass finds each child
        // dirty as well.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as this binding or any child has pending work. Children are checked
        // in slot order and the loop stops at the first hit.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        if (mboundView03.hasPendingBindings()) {
            return true;
        }
        if (mboundView04.hasPendingBindings()) {
            return true;
        }
        if (mboundView05.hasPendingBindings()) {
            return true;
        }
        if (mboundView06.hasPendingBindings()) {
            return true;
        }
        if (mboundView07.hasPendingBindings()) {
            return true;
        }
        if (mboundView08.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout. Every id is reported as set and the value is
        // ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner to each included binding, so all eight observe with this
        // binding's lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
        mboundView03.setLifecycleOwner(lifecycleOwner);
        mboundView04.setLifecycleOwner(lifecycleOwner);
        mboundView05.setLifecycleOwner(lifecycleOwner);
        mboundView06.setLifecycleOwner(lifecycleOwner);
        mboundView07.setLifecycleOwner(lifecycleOwner);
        mboundView08.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields (local field count 0), so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag before running the children, so an invalidation that arrives during
            // the pass sets it again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs each included binding's pending work as part of this pass, in slot order from 1 to
        // 8.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
        executeBindingsOn(mboundView04);
        executeBindingsOn(mboundView05);
        executeBindingsOn(mboundView06);
        executeBindingsOn(mboundView07);
        executeBindingsOn(mboundView08);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
