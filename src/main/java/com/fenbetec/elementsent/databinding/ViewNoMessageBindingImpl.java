/*
 * Concrete binding for view_no_message that resolves the root RelativeLayout, the card and the
 * text view from an inflated tree, and tracks pending work in one dirty-flag word. The public
 * constructor runs mapBindings into a three-slot array. The private constructor hands those slots
 * to the parent, registers itself on the root and calls invalidateAll. From then on
 * hasPendingBindings is true until executeBindings clears the flags. setVariable routes the elText
 * id to setElText, which stores the string.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ViewNoMessageBindingImpl extends ViewNoMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array: container to 1, tvNoMsg to 2; slot 0 holds the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.tvNoMsg, 2);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ViewNoMessageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the array size: the root plus the two ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ViewNoMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[1]
        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the field initializer has set mDirtyFlags to all ones; it narrows the word to
    // flag 1 and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L is flag 1 in the mapping below; the elText bit 0x1L stays clear.
        mDirtyFlags = 0x2L;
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
    // 3 is the generated variable id of elText
    if (3 == variableId) {
      // The cast expects a String or null; any other type throws ClassCastException.
      setElText((String) variable);
    }
    else {
      // Any id other than elText's is reported with false.
      variableSet = false;
    }
    return variableSet;
  }

  public void setElText(@Nullable String ElText) {
    this.mElText = ElText;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed (the local field count passed to super is 0), so no field change asks
    // for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the word is the whole rebind, after which hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): elText
      flag 1 (0x2L): null
    flag mapping end*/
}
