/*
 * Puts the elText string into tvNoMsg for the view_event_no_msg layout. setVariable and setElText
 * store the string, set flag 0x1 and request a rebind. Later, executeBindings copies and clears
 * the flags under the lock and writes the text when flag 0x1 or the full-refresh flag 0x2 is set.
 * No observable fields are watched, so onFieldChange never reports a change.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewEventNoMsgBindingImpl extends ViewEventNoMsgBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No view is looked up by id alone; mapBindings fills both slots without an id table.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  public ViewEventNoMsgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewEventNoMsgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0

        , (androidx.cardview.widget.CardView) bindings[0]

        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[1]
    );
    this.containerNoEvent.setTag(null);
    // Both views are held in their slots, so their tags are cleared before the root is tagged with
    // this binding.
    this.tvNoMsg.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This sets the full-refresh flag 0x2, which falls inside the 0x3 mask in executeBindings,
        // so the text is written even if elText was never set.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the id of the elText binding variable
    if (3 == variableId) {
      setElText((String) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setElText(@Nullable String ElText) {
    this.mElText = ElText;
    synchronized(this) {
        // OR-ing keeps any pending full refresh. Several calls before a rebind still write only
        // the latest value.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change made during binding sets fresh bits and
      // triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String elText = mElText;
    // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is non-zero, so setText
    // runs with a null elText.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoMsg, elText);
    }
  }
  /**
   * Starts with every bit set until invalidateAll narrows it to 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): elText
      flag 1 (0x2L): null
    flag mapping end*/
}
