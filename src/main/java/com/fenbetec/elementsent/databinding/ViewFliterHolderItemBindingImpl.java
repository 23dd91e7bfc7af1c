/*
 * Keeps a filter row in step with a FilterItemViewModel. The title text comes from itemTitle, the
 * right button is passed isActivated through FilterSessionItem.setIsActivated, and the underline
 * is hidden on the last item. Three observer slots watch those ObservableFields: a change in slot
 * 0, 1 or 2 sets flag 0x1, 0x2 or 0x4, a new view model sets 0x8, and invalidateAll sets 0x10.
 * executeBindings copies and clears the flags, then re-reads only the field groups whose mask is
 * hit. It also re-registers the observers on the current model's fields, and last it writes to the
 * matching views.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.viewModel.FilterItemViewModel;

public class ViewFliterHolderItemBindingImpl extends ViewFliterHolderItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // leftIcon has no binding expression, so it is found by id and goes to slot 4. The constructor
    // reads slots 0 to 3 as the row, right button, title and underline.
    sViewsWithIds.put(R.id.leftIcon, 4);
  }

  public ViewFliterHolderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the four tagged views plus leftIcon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ViewFliterHolderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Three local fields, one for each observer slot used by updateRegistration and onFieldChange.
    super(bindingComponent, root, 3

        , (android.widget.ImageView) bindings[4]

        , (android.widget.ImageView) bindings[1]

        , (android.widget.RelativeLayout) bindings[0]

        , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[2]

        , (android.view.View) bindings[3]
    );
    this.rightButton.setTag(null);
    this.rowContainer.setTag(null);
    this.title.setTag(null);
    this.underline.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x10 lies inside every group mask (0x19, 0x1a, 0x1c), so a full refresh recomputes
        // all three views.
        mDirtyFlags = 0x10L;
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
      setViewModel((FilterItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable FilterItemViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        // Flag 0x8 is also inside all three masks, so a new model re-reads every field and moves
        // the observers off the old model's fields.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is isActivated, 1 isLastItem, 2
    // itemTitle. A true return makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsActivated((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelIsLastItem((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelItemTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsActivated(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsActivated, int fieldId) {
    // fieldId 0 is the whole-value change that ObservableField.set reports, so any set marks
    // isActivated dirty.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsLastItem(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLastItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelItemTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelItemTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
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
    int viewModelIsLastItemViewGONEViewVISIBLE = 0;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLastItem = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelItemTitle = null;
    java.lang.String viewModelItemTitleGet = null;
    java.lang.Boolean viewModelIsActivatedGet = null;
    boolean viewModelIsLastItemGet = false;
    boolean viewModelIsActivatedBoolean = false;
    com.fenbetec.elementsent.viewModel.FilterItemViewModel viewModel = mViewModel;

    // 0x1f covers flags 0 to 4, so nothing runs unless some input changed.
    if ((dirtyFlags & 0x1fL) != 0) {


      // 0x19 is 0x10, 0x8 and 0x1 together: a full refresh, a new model, or an isActivated change.
      if ((dirtyFlags & 0x19L) != 0) {

        if (viewModel != null) {
          // read viewModel.isActivated
          viewModelIsActivated = viewModel.isActivated;
        }
        // The observer in slot 0 now follows whatever field the current model has; a null here
        // drops the previous registration.
        updateRegistration(0, viewModelIsActivated);


        // A null model or field leaves viewModelIsActivatedGet null, and safeUnbox below turns
        // that into false.
        if (viewModelIsActivated != null) {
          // read viewModel.isActivated.get()
          viewModelIsActivatedGet = viewModelIsActivated.get();
        }


        // read viewModel.isActivated.get().booleanValue()
        viewModelIsActivatedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsActivatedGet);
      }
      // 0x1a is a full refresh, a new model, or an isLastItem change.
      if ((dirtyFlags & 0x1aL) != 0) {

        if (viewModel != null) {
          // read viewModel.isLastItem
          viewModelIsLastItem = viewModel.isLastItem;
        }
        updateRegistration(1, viewModelIsLastItem);


        if (viewModelIsLastItem != null) {
          // read viewModel.isLastItem.get()
          viewModelIsLastItemGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLastItem.get());
        }
        if((dirtyFlags & 0x1aL) != 0) {
          if(viewModelIsLastItemGet) {
              dirtyFlags |= 0x40L;
          }
          else {
              dirtyFlags |= 0x20L;
          }
        }


        // read viewModel.isLastItem.get() ? View.GONE : View.VISIBLE
        viewModelIsLastItemViewGONEViewVISIBLE = ((viewModelIsLastItemGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
      }
      // 0x1c is a full refresh, a new model, or an itemTitle change.
      if ((dirtyFlags & 0x1cL) != 0) {

        if (viewModel != null) {
          // read viewModel.itemTitle
          viewModelItemTitle = viewModel.itemTitle;
        }
        updateRegistration(2, viewModelItemTitle);


        // With no model or field, the title handed to setText stays null.
        if (viewModelItemTitle != null) {
          // read viewModel.itemTitle.get()
          viewModelItemTitleGet = viewModelItemTitle.get();
        }
      }
    }
    // Each write uses the same mask as the read that produced its value. A stale default such as
    // false is never pushed to a view whose input did not change.
    if ((dirtyFlags & 0x19L) != 0) {
      com.fenbetec.elementsent.adapter.ShopFilterAdapter.FilterSessionBinder.FilterSessionItem.setIsActivated(this.rightButton, viewModelIsActivatedBoolean);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelItemTitleGet);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      this.underline.setVisibility(viewModelIsLastItemViewGONEViewVISIBLE);
    }
  }
  /**
   * Starts with every bit set until the constructor's invalidateAll narrows it to 0x10.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.isActivated
      flag 1 (0x2L): viewModel.isLastItem
      flag 2 (0x4L): viewModel.itemTitle
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
      flag 5 (0x20L): viewModel.isLastItem ? View.GONE : View.VISIBLE
      flag 6 (0x40L): viewModel.isLastItem ? View.GONE : View.VISIBLE
    flag mapping end*/
}
