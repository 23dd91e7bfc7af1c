/*
 * Keeps a session header row in step with a FilterSessionItem. The observable isActivated drives
 * the right button through setIsActivated. The plain fields title and isPrivilege set the title
 * text and the visibility of the right button and underline. Only isActivated is observed (slot 0,
 * flag 0x1). The title and isPrivilege are re-read only when a new item is set (0x2) or everything
 * is invalidated (0x4). executeBindings copies and clears the flags under the lock, recomputes the
 * needed values, then writes them to the views.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.ShopFilterAdapter;

public class ViewFliterSessionHolderItemBindingImpl extends ViewFliterSessionHolderItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // leftIcon and topline carry no expressions, so their ids place them in slots 4 and 5. Slots 0
    // to 3 hold the row, title, right button and underline.
    sViewsWithIds.put(R.id.leftIcon, 4);
    sViewsWithIds.put(R.id.topline, 5);
  }

  public ViewFliterSessionHolderItemBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ViewFliterSessionHolderItemBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, for the isActivated observer in slot 0.
    super(bindingComponent, root, 1

        , (android.widget.ImageView) bindings[4]

        , (android.widget.ImageView) bindings[2]

        , (android.widget.RelativeLayout) bindings[0]

        , (android.view.View) bindings[5]

        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[1]

        , (android.view.View) bindings[3]
    );
    this.rightButton.setTag(null);
    this.rowContainer.setTag(null);
    this.tvSessionTitle.setTag(null);
    this.underline.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x4 lies inside both masks, 0x7 and 0x6, so every view is rewritten.
        mDirtyFlags = 0x4L;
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
    // 12 is the id of the viewModel binding variable
    if (12 == variableId) {
      setViewModel((ShopFilterAdapter.FilterSessionBinder.FilterSessionItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(
      @Nullable ShopFilterAdapter.FilterSessionBinder.FilterSessionItem viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        // Flag 0x2 is in both masks, so a new item refreshes every view and moves the isActivated
        // observer to the new item.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsActivated((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsActivated(
      androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsActivated, int fieldId) {
    // fieldId 0 is the whole-value change that ObservableField.set reports.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsActivated = null;
    java.lang.String viewModelTitle = null;
    boolean viewModelIsActivatedBoolean = false;
    int viewModelIsPrivilegeViewVISIBLEViewGONE = 0;
    int viewModelIsPrivilegeViewVISIBLEViewGONE1 = 0;
    boolean viewModelIsPrivilege = false;
    java.lang.Boolean viewModelIsActivatedGet = null;
    java.lang.Boolean viewModelIsPrivilege_1 = null;
    com.fenbetec.elementsent.adapter.ShopFilterAdapter.FilterSessionBinder.FilterSessionItem viewModel = mViewModel;

    if ((dirtyFlags & 0x7L) != 0) {


      // 0x7 matches any flag, so isActivated is re-read on every pass that has work.
      if ((dirtyFlags & 0x7L) != 0) {

        if (viewModel != null) {
          // read viewModel.isActivated
          viewModelIsActivated = viewModel.isActivated;
        }
        // Slot 0 now watches the current item's isActivated field; a null field drops the old
        // observer.
        updateRegistration(0, viewModelIsActivated);


        if (viewModelIsActivated != null) {
          // read viewModel.isActivated.get()
          viewModelIsActivatedGet = viewModelIsActivated.get();
        }


        // read viewModel.isActivated.get().booleanValue()
        viewModelIsActivatedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsActivatedGet);
      }
      // 0x6 leaves out flag 0x1, so an isActivated change alone does not re-read title or
      // isPrivilege. A new title on the same item shows only after setViewModel or invalidateAll.
      if ((dirtyFlags & 0x6L) != 0) {

        if (viewModel != null) {
          // read viewModel.title
          viewModelTitle = viewModel.title;
          // read viewModel.isPrivilege
          viewModelIsPrivilege_1 = viewModel.isPrivilege;
        }


        // read ViewModelIsPrivilege
        viewModelIsPrivilege = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPrivilege_1);
        if((dirtyFlags & 0x6L) != 0) {
          if(viewModelIsPrivilege) {
              dirtyFlags |= 0x10L;
          }
          else {
              dirtyFlags |= 0x8L;
          }
        }
        if((dirtyFlags & 0x6L) != 0) {
          if(viewModelIsPrivilege) {
              dirtyFlags |= 0x40L;
          }
          else {
              dirtyFlags |= 0x20L;
          }
        }


        // read ViewModelIsPrivilege ? View.VISIBLE : View.GONE
        viewModelIsPrivilegeViewVISIBLEViewGONE = ((viewModelIsPrivilege) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read ViewModelIsPrivilege ? View.GONE : View.VISIBLE
        viewModelIsPrivilegeViewVISIBLEViewGONE1 = ((viewModelIsPrivilege) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Gets false when there is no item or when isActivated is null or unset.
      com.fenbetec.elementsent.adapter.ShopFilterAdapter.FilterSessionBinder.FilterSessionItem.setIsActivated(this.rightButton, viewModelIsActivatedBoolean);
    }
    // Example: isPrivilege true makes the right button VISIBLE and the underline GONE. False, null
    // or no item gives the reverse. A null title is passed to setText as is.
    if ((dirtyFlags & 0x6L) != 0) {
      this.rightButton.setVisibility(viewModelIsPrivilegeViewVISIBLEViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSessionTitle, viewModelTitle);
      this.underline.setVisibility(viewModelIsPrivilegeViewVISIBLEViewGONE1);
    }
  }
  /**
   * Starts with every bit set until the constructor's invalidateAll narrows it to 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.isActivated
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
      flag 3 (0x8L): viewModel.isPrivilege ? View.VISIBLE : View.GONE
      flag 4 (0x10L): viewModel.isPrivilege ? View.VISIBLE : View.GONE
      flag 5 (0x20L): viewModel.isPrivilege ? View.GONE : View.VISIBLE
      flag 6 (0x40L): viewModel.isPrivilege ? View.GONE : View.VISIBLE
    flag mapping end*/
}
