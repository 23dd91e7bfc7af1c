/*
 * Concrete popup binding. The public constructor maps the inflated tree into an eleven-slot array
 * using sViewsWithIds. The private constructor casts each slot to the view type the parent
 * expects. The root CoordinatorLayout sits in slot 0 and becomes coordinatorLayoutContainer. With
 * no variables, the dirty-flag word only records a pending rebind: invalidateAll sets flag 0,
 * hasPendingBindings reports any non-zero value, and executeBindings clears it.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ViewNormalPopupBindingImpl extends ViewNormalPopupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 1 to 10 hold the views with ids, in this order; slot 0 is the root. For example,
    // btn_confirm lands in slot 10, which the private constructor casts to ElementsAdvButton for
    // btnConfirm.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.maxheight_nestedscrollview, 1);
    sViewsWithIds.put(R.id.container_cardview, 2);
    sViewsWithIds.put(R.id.root_card, 3);
    sViewsWithIds.put(R.id.container, 4);
    sViewsWithIds.put(R.id.imv_close, 5);
    sViewsWithIds.put(R.id.scrollview, 6);
    sViewsWithIds.put(R.id.imv_status, 7);
    sViewsWithIds.put(R.id.tv_content, 8);
    sViewsWithIds.put(R.id.popup_footer, 9);
    sViewsWithIds.put(R.id.btn_confirm, 10);
  }

  public ViewNormalPopupBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the array size: the root plus the ten ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ViewNormalPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 local fields mean nothing is observed, which matches onFieldChange returning false.
    super(bindingComponent, root, 0
        , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[10]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.cardview.widget.CardView) bindings[2]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightLinearlayout) bindings[1]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[3]
        , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView) bindings[6]
        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[8]
        );
    // The root is a public parent field here, so its tag is cleared through
    // coordinatorLayoutContainer.
    this.coordinatorLayoutContainer.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial value with 0x1L and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns true for every id and stores nothing, since this binding declares no variables.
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
      // Clearing the word is the whole rebind; no view property is written.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
