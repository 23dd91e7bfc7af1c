/*
 * Concrete binding for the rewards list screen. Static tables tell the library which array slot
 * each ID'd view and each included layout fills. The constructor casts those slots into the
 * parent's fields and then marks everything dirty. The layout binds no expressions of its own, so
 * a rebind only clears the flags and forwards to the header and list bindings. Invalidation,
 * pending checks and lifecycle owner changes are passed on to those two children as well.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ActivityRewardsBindingImpl extends ActivityRewardsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static  {
    // Sized 19 to match the slot count given to mapBindings. setIncludes(0, ...) says slot 0, the
    // ConstraintLayout, contains the header layout, whose binding lands in slot 2. setIncludes(1,
    // ...) places the list include found inside slot 1 at slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(19);
    sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {2},
            new int[] {R.layout.header});
    sIncludes.setIncludes(1, 
            new String[] {"activity_rewards_include_list"},
            new int[] {3},
            new int[] {R.layout.activity_rewards_include_list});
    // Views found by resource id take slots 4 to 18. For example, R.id.etSearch goes to slot 11,
    // which the private constructor casts to ElementsEditText.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.imgMemberBackground, 4);
    sViewsWithIds.put(R.id.layout_filter, 5);
    sViewsWithIds.put(R.id.layoutType, 6);
    sViewsWithIds.put(R.id.tvType, 7);
    sViewsWithIds.put(R.id.ivType, 8);
    sViewsWithIds.put(R.id.img_search, 9);
    sViewsWithIds.put(R.id.layoutSearch, 10);
    sViewsWithIds.put(R.id.etSearch, 11);
    sViewsWithIds.put(R.id.ivCancel, 12);
    sViewsWithIds.put(R.id.tvCancel, 13);
    sViewsWithIds.put(R.id.layoutSpinner, 14);
    sViewsWithIds.put(R.id.lvSpinner, 15);
    sViewsWithIds.put(R.id.layout_cell_header, 16);
    sViewsWithIds.put(R.id.for_platinum, 17);
    sViewsWithIds.put(R.id.for_diamond, 18);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @NonNull
  private final com.fenbetec.elementsent.databinding.ActivityRewardsIncludeListBinding listInclude;

  public ActivityRewardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root's view tree once and returns the 19-slot array that the private
    // constructor consumes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ActivityRewardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves a single observed field id, 0, which onFieldChange routes to the header
    // binding.
    super(bindingComponent, root, 1
      , (com.fenbetec.elementsent.ui.view.ElementsEditText) bindings[11]
      , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[18]
      , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[17]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[9]
      , (android.widget.ImageView) bindings[12]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.LinearLayout) bindings[16]
      , (android.widget.RelativeLayout) bindings[5]
      , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[2]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.RelativeLayout) bindings[10]
      , (android.widget.RelativeLayout) bindings[14]
      , (android.widget.RelativeLayout) bindings[6]
      , (android.widget.ListView) bindings[15]
      , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[13]
      , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
      );
    // Clears the marker tags mapBindings used to find these container views, leaving the tags free
    // for other code.
    this.layoutRewards.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.listInclude = (com.fenbetec.elementsent.databinding.ActivityRewardsIncludeListBinding) bindings[3];
    setContainedBinding(this.listInclude);
    // Stores this binding on the root view, so a later bind call on that view returns this
    // instance instead of mapping again.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, because flag 0x2 stands for everything.
        mDirtyFlags = 0x2L;
    }
    // Both children are marked dirty before requestRebind, so the one scheduled pass refreshes
    // them too.
    layoutHeader.invalidateAll();
    listInclude.invalidateAll();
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
    if (listInclude.hasPendingBindings()) {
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
    listInclude.setLifecycleOwner(lifecycleOwner);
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
    // Only field id 0 sets flag 0x1 and returns true, and the base class schedules a rebind on a
    // true result. Any other id returns false and changes nothing.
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
      // The flags are cleared before the children run, so a change that arrives during their pass
      // marks the binding dirty again instead of being wiped.
      mDirtyFlags = 0;
    }
    // Header first, then the list include; each call runs that child's pending bindings.
    executeBindingsOn(layoutHeader);
    executeBindingsOn(listInclude);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): LayoutHeader
      flag 1 (0x2L): all, set by invalidateAll
    flag mapping end*/
}
