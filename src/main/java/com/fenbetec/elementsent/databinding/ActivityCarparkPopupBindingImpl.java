/*
 * Binds the car park pop-up layout to a CarParkPopUpViewModel and a CarParkAdapter. It pushes the
 * view model's title, item list, TAC list and TAC message into the card title, the recycler view
 * and the included terms holder. Setters and LiveData callbacks only OR a bit into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, re-reads only the
 * view-model fields whose masks match, re-registers the LiveData observers and updates the views.
 * The included tacContainer binding gets the same lifecycle owner and invalidation, and its own
 * pass runs at the end of every pass here.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCarparkPopupBindingImpl extends ActivityCarparkPopupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots in the mapped bindings array; the include declared here sits inside the
        // view at index 2 (the LinearLayout kept as mboundView2), and its binding lands in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(2, 
            new String[] {"view_carpark_tnc_holder_item"},
            new int[] {4},
            new int[] {com.fenbetec.elementsent.R.layout.view_carpark_tnc_holder_item});
        // Views found by resource id rather than by binding tags, placed in slots 5 through 13;
        // the constructor casts each slot to its field type, so these indices and those casts must
        // stay in step.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.maxheight_nestedscrollview, 5);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.root_card, 6);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.container_cardview, 7);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.cardview_title, 8);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_cardpark_left, 9);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_cardpark_right, 10);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.viewLine, 11);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.container_rel, 12);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.card_header_shadow, 13);
    }
    /**
     * Slot 0 (the root) and slot 2 (the include's parent) have no public field, so they are held
     * here only to clear their tags.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * Maps the inflated view tree into a 14-entry array using the two tables above, then hands
     * that array to the private constructor.
     */
    public ActivityCarparkPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityCarparkPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local field slots, matching cases 0 to 4 of
        // onFieldChange.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[13]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightRecyclerView) bindings[3]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightNestedScrollView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.fenbetec.elementsent.databinding.ViewCarparkTncHolderItemBinding) bindings[4]
            , (android.view.View) bindings[11]
            );
        // Views located through binding tags (slots 0 to 3) have those tags cleared once the array
        // is built.
        this.cardRecyclerview.setTag(null);
        this.cardTitle.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view, then forces a first full pass through
        // invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces every pending bit with the single 0x80 bit, which each of the three masks in
     * executeBindings contains, so the next pass re-reads all view-model fields; the included
     * binding is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        tacContainer.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if either this binding's flags are non-zero or the included
     * tacContainer binding still has something pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tacContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by variable id: 2 goes to setAdapter and 12 to setViewModel, each after a cast
     * that throws on a wrong type; any other id is ignored and false is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((com.fenbetec.elementsent.carpark.adapter.CarParkAdapter) variable);
        }
        else if (12 == variableId) {
            setViewModel((com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the adapter and raises bit 0x20, which only the 0xe6 mask contains, so the next pass
     * re-reads both lists and calls updateItems again without touching the title or the TAC
     * message.
     */
    @Override
    public void setAdapter(@Nullable com.fenbetec.elementsent.carpark.adapter.CarParkAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Raises bit 0x40, which is part of all three masks: replacing the view model makes the next
     * pass rebind the title, both lists and the TAC message, and moves every LiveData registration
     * to the new object's fields.
     */
    @Override
    public void setViewModel(@Nullable com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the included binding so its LiveData bindings observe with the same
     * lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tacContainer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable changes; localFieldId is the slot given to
     * updateLiveDataRegistration (0 to 3) or to the included binding (4), and a true result makes
     * the library request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBusinessTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCarParkTACList((androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC>>) object, fieldId);
            case 2 :
                return onChangeViewModelCarParkItemList((androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem>>) object, fieldId);
            case 3 :
                return onChangeViewModelBusinessTAC((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTacContainer((com.fenbetec.elementsent.databinding.ViewCarparkTncHolderItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler reacts only to fieldId 0, by raising its own bit; any other field id
     * returns false and leaves the flags untouched.
     */
    private boolean onChangeViewModelBusinessTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelBusinessTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCarParkTACList(androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC>> ViewModelCarParkTACList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCarParkItemList(androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem>> ViewModelCarParkItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBusinessTAC(androidx.lifecycle.LiveData<java.lang.String> ViewModelBusinessTAC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in none of the masks in executeBindings, so a change here only marks bindings as
     * pending; the included binding itself is brought up to date by executeBindingsOn at the end
     * of the pass.
     */
    private boolean onChangeTacContainer(com.fenbetec.elementsent.databinding.ViewCarparkTncHolderItemBinding TacContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the dirty bits and clears them under the lock, so a change that arrives
     * while views are being updated sets fresh bits for another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the adapter and view model once, so the whole pass uses one consistent pair even
        // if a setter runs meanwhile; that later change shows in the next pass.
        com.fenbetec.elementsent.carpark.adapter.CarParkAdapter adapter = mAdapter;
        androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC>> viewModelCarParkTACListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelBusinessTAC = null;
        java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC> viewModelCarParkTACListGetValueJavaLangObjectNull = null;
        com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel viewModel = mViewModel;
        java.lang.String viewModelBusinessTitleGetValue = null;
        java.lang.String viewModelBusinessTACGetValueJavaLangStringViewModelBusinessTACGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem>> viewModelCarParkItemList = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelBusinessTitle = null;
        java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem> viewModelCarParkItemListGetValue = null;

        // 0xc1 is 0x80 | 0x40 | 0x1: a full invalidate, a new view model or a businessTitle
        // change. For example, a businessTitle update sets only 0x1, so only this block and the
        // cardTitle update below run.
        if ((dirtyFlags & 0xc1L) != 0) {



                if (viewModel != null) {
                    // read viewModel.businessTitle
                    viewModelBusinessTitle = viewModel.businessTitle;
                }
                // Registers the LiveData in slot 0 in place of any earlier one, so its changes
                // return through onFieldChange case 0; with a null view model, null is passed and
                // the title text becomes null.
                updateLiveDataRegistration(0, viewModelBusinessTitle);


                if (viewModelBusinessTitle != null) {
                    // read viewModel.businessTitle.getValue()
                    viewModelBusinessTitleGetValue = viewModelBusinessTitle.getValue();
                }
        }
        // 0xe6 is 0x80 | 0x40 | 0x20 | 0x4 | 0x2, so a new adapter or a change in either list
        // re-reads both lists together, because updateItems below takes them in one call.
        if ((dirtyFlags & 0xe6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.carParkTACList
                    viewModelCarParkTACListGetValue = viewModel.carParkTACList;
                    // read viewModel.carParkItemList
                    viewModelCarParkItemList = viewModel.carParkItemList;
                }
                // Slots 1 and 2 track the TAC list and item list LiveData respectively.
                updateLiveDataRegistration(1, viewModelCarParkTACListGetValue);
                updateLiveDataRegistration(2, viewModelCarParkItemList);


                if (viewModelCarParkTACListGetValue != null) {
                    // read viewModel.carParkTACList.getValue()
                    viewModelCarParkTACListGetValueJavaLangObjectNull = viewModelCarParkTACListGetValue.getValue();
                }
                if (viewModelCarParkItemList != null) {
                    // read viewModel.carParkItemList.getValue()
                    viewModelCarParkItemListGetValue = viewModelCarParkItemList.getValue();
                }
        }
        // 0xc8 is 0x80 | 0x40 | 0x8: a full invalidate, a new view model or a businessTAC change.
        if ((dirtyFlags & 0xc8L) != 0) {



                if (viewModel != null) {
                    // read viewModel.businessTAC
                    viewModelBusinessTAC = viewModel.businessTAC;
                }
                updateLiveDataRegistration(3, viewModelBusinessTAC);


                if (viewModelBusinessTAC != null) {
                    // read viewModel.businessTAC.getValue()
                    viewModelBusinessTACGetValueJavaLangStringViewModelBusinessTACGetValue = viewModelBusinessTAC.getValue();
                }
        }

        // Every view update comes after all the reads and uses the same mask as its read block, so
        // a value that was not re-read stays null and is never pushed to a view.
        if ((dirtyFlags & 0xe6L) != 0) {

            // Any of adapter, item list and TAC list may be null here, for example before the view
            // model is set or before a LiveData holds a value.
            com.fenbetec.elementsent.carpark.view.CarParkFragment.updateItems(this.cardRecyclerview, adapter, viewModelCarParkItemListGetValue, viewModelCarParkTACListGetValueJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardTitle, viewModelBusinessTitleGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // Passes the TAC text into the included binding, whose own pass runs just below.
            this.tacContainer.setTacMessage(viewModelBusinessTACGetValueJavaLangStringViewModelBusinessTACGetValue);
        }
        // Runs the included binding's pending work last, after its message was set above; this
        // also happens when only bit 0x10 was raised.
        executeBindingsOn(tacContainer);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x80, which
     * still triggers a full first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.businessTitle
        flag 1 (0x2L): viewModel.carParkTACList
        flag 2 (0x4L): viewModel.carParkItemList
        flag 3 (0x8L): viewModel.businessTAC
        flag 4 (0x10L): tacContainer
        flag 5 (0x20L): adapter
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
