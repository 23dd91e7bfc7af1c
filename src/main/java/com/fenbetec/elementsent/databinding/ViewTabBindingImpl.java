/*
 * Concrete tab binding. The public constructor maps the inflated tree into a four-slot array, and
 * the private one casts the slots into the parent's fields. The root LinearLayout in slot 0
 * becomes llEvent. The dirty-flag word only marks a pending rebind: invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ViewTabBindingImpl extends ViewTabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots are tv_title 1, rel_count 2, tv_count 3, with the root in 0. For example, slot 3 is
    // cast to ElementsTextView and becomes tvCount.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.rel_count, 2);
    sViewsWithIds.put(R.id.tv_count, 3);
  }

  public ViewTabBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the array size: the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ViewTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[2]
        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[3]
        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[1]
        );
    // The root is the public llEvent field, so its tag is cleared through that field.
    this.llEvent.setTag(null);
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
    boolean variableSet = true;
      // Returns true for every id; no variable is stored.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flags is the whole rebind.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
