/*
 * Fills in ActivityRewardsMygiftsBinding for one inflated view tree. A static table maps each view
 * id to a slot in an array, mapBindings walks the tree once to fill 20 slots, and the private
 * constructor hands the slots to the superclass as typed fields. The layout has no variables or
 * observed fields, so the rebind cycle only tracks a dirty flag. invalidateAll sets the flag and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ActivityRewardsMygiftsBindingImpl extends ActivityRewardsMygiftsBinding  {

    /**
     * There are no included layouts, so mapBindings resolves nothing beyond the plain ids listed
     * below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 is kept for the root RelativeLayout. The 19 ids
        // plus the root are why mapBindings is asked for 20 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgMemberBackground, 1);
        sViewsWithIds.put(R.id.as, 2);
        sViewsWithIds.put(R.id.imgBackgroundCover, 3);
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(R.id.layout_header, 5);
        sViewsWithIds.put(R.id.t1, 6);
        sViewsWithIds.put(R.id.t1_text, 7);
        sViewsWithIds.put(R.id.t1_highlight, 8);
        sViewsWithIds.put(R.id.t2, 9);
        sViewsWithIds.put(R.id.t2_text, 10);
        sViewsWithIds.put(R.id.t2_highlight, 11);
        sViewsWithIds.put(R.id.t3, 12);
        sViewsWithIds.put(R.id.t3_text, 13);
        sViewsWithIds.put(R.id.t3_highlight, 14);
        sViewsWithIds.put(R.id.indicator, 15);
        sViewsWithIds.put(R.id.tab, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
        sViewsWithIds.put(R.id.viewpager, 18);
        sViewsWithIds.put(R.id.btn_use_evouchers, 19);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRewardsMygiftsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must finish before any view can be passed to super, so it runs inside the
        // argument list of a chained constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityRewardsMygiftsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // appBarLayout is slot 4 yet comes first, and imgMemberBackground is slot 1 yet comes
        // fifth. The 0 is the count of observed fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (com.fenbetec.elementsent.ui.view.ElementsButton) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[15]
            , (com.fenbetec.elementsent.ui.view.ElementsHeader) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[8]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[11]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.view.View) bindings[14]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[13]
            , (com.google.android.material.tabs.TabLayout) bindings[16]
            , (androidx.viewpager.widget.ViewPager) bindings[18]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag removes the marker mapBindings used to find it. setRootTag can
        // then store this binding on the root so it can be looked up later from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with one pending rebind, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is needed because rebinds can be requested while executeBindings clears the
        // same flag. requestRebind itself runs outside the lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. Right after construction this stays true until the scheduled
            // rebind has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every id without storing anything, since there are no variables to
        // assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step, because there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
