/*
 * Concrete binding for the reward detail screen. It maps seven slots from the inflated tree into
 * the parent's fields and keeps a dirty bit for each included binding plus one for everything.
 * With no expressions of its own, each rebind clears the flags and runs the header binding, then
 * the general section binding. Invalidation, pending checks and lifecycle owner changes are passed
 * on to both children.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ActivityRewardsDetailBindingImpl extends ActivityRewardsDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static  {
    // Seven slots. Slot 0, the outer RelativeLayout, holds the header include at slot 3. Slot 1,
    // the LinearLayout, holds the general section include at slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {3},
            new int[] {R.layout.header});
    sIncludes.setIncludes(1, 
            new String[] {"activity_rewards_details_include_general"},
            new int[] {4},
            new int[] {R.layout.activity_rewards_details_include_general});
    // Views found by id take slots 2, 5 and 6. layout_include_ecoupon in slot 2 is mapped as a
    // plain view, not as an include, so no child binding exists for it.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_include_ecoupon, 2);
    sViewsWithIds.put(R.id.imgMemberBackground, 5);
    sViewsWithIds.put(R.id.layout_main, 6);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @NonNull
  private final android.widget.LinearLayout contentLayout;

  public ActivityRewardsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityRewardsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed field ids: 0 for the header and 1 for the general section, matching the cases
    // in onFieldChange.
    super(bindingComponent, root, 2
      , (android.widget.ImageView) bindings[5]
      , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[3]
      , (android.view.View) bindings[2]
      , (com.fenbetec.elementsent.databinding.ActivityRewardsDetailsIncludeGeneralBinding) bindings[4]
      , (android.widget.RelativeLayout) bindings[6]
      );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (android.widget.LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    // Stores this binding on the root view, so a later bind call on that view finds this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the everything flag and replaces any per-child bits already set.
        mDirtyFlags = 0x4L;
    }
    layoutHeader.invalidateAll();
    layoutIncludeGeneral.invalidateAll();
    requestRebind();
  }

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
    if (layoutIncludeGeneral.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Ignores the value and reports every variable id as handled.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    layoutHeader.setLifecycleOwner(lifecycleOwner);
    layoutIncludeGeneral.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field id 0 goes to the header handler and 1 to the general section handler. Any other id
    // returns false, so no rebind is scheduled.
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
      case 1 :
        return onChangeLayoutIncludeGeneral((com.fenbetec.elementsent.databinding.ActivityRewardsDetailsIncludeGeneralBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
    // Only the child's field id 0 counts; it sets bit 0x1.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutIncludeGeneral(com.fenbetec.elementsent.databinding.ActivityRewardsDetailsIncludeGeneralBinding LayoutIncludeGeneral, int fieldId) {
    // Same rule with bit 0x2. For example, after both children report, mDirtyFlags is 0x3 until
    // executeBindings resets it to 0.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Reset before running the children, so changes that arrive during their pass are kept for
      // the next one.
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutHeader);
    executeBindingsOn(layoutIncludeGeneral);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): LayoutHeader
      flag 1 (0x2L): LayoutIncludeGeneral
      flag 2 (0x4L): all, set by invalidateAll
    flag mapping end*/
}
