/*
 * Binds the car-park screen layout to a CarParkViewModel, a CarParkAdapter and a
 * CarParkPagerAdapter, plus an included header binding. Setters and LiveData change callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-reads only the LiveData values behind them, and pushes the results into the views. Bits 0x1
 * to 0x80 track the header and the seven LiveData fields, 0x100 to 0x400 the three variables, and
 * 0x800 forces everything. The header binding is invalidated, checked, rebound and given the
 * lifecycle owner together with this one.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCarparkBindingImpl extends ActivityCarparkBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has thirty-five binding slots. Slot 0 is the root; slots 1 to 9 are the views
        // this class writes to; slot 10 is the included header; slots 11 to 34 are views exposed
        // only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // The view in slot 1 (toolbarContainer) contains the header layout include, and that
        // include's binding is stored in slot 10.
        sIncludes.setIncludes(1, 
            new String[] {"header"},
            new int[] {10},
            new int[] {com.fenbetec.elementsent.R.layout.header});
        // Maps each id-only view to its slot so mapBindings can place it in the array. The order
        // of puts does not matter, but each slot number must match the cast used in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.container, 11);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.mapView, 12);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tvBgContainer, 13);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tvBg, 14);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imgMemberBackground, 15);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tvBgTitle, 16);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tvSubTitle, 17);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.mapCover, 18);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.bottomView, 19);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_octopus, 20);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_octopus, 21);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_octopus_2, 22);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_ev_charge, 23);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_ev_charge, 24);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tabView, 25);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tabs, 26);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.nestedscrollview, 27);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.root_card, 28);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.container_cardview, 29);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.cardview_title, 30);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_cardpark_left, 31);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_cardpark_right, 32);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.viewLine, 33);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_testing, 34);
    }
    /**
     * Root CoordinatorLayout from slot 0, held only so its tag can be cleared in the constructor.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityCarparkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns a 35-entry array filled according
        // to sIncludes and sViewsWithIds. The private constructor then casts each entry to its
        // view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityCarparkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed local fields, ids 0 to 7, matching the cases in
        // onFieldChange. The arguments are slot casts in the parent's parameter order, so a wrong
        // slot number here gives a ClassCastException or the wrong view.
        super(bindingComponent, root, 8
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[2]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightRecyclerView) bindings[9]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[8]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[10]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (com.google.android.gms.maps.MapView) bindings[12]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightNestedScrollView) bindings[27]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.google.android.material.tabs.TabLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[16]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[24]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[21]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[22]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[17]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[34]
            , (android.view.View) bindings[33]
            );
        // Each view in slots 0 to 9 has its tag reset to null after lookup, so the tag is free for
        // other use.
        this.buttonGrp.setTag(null);
        this.cardRecyclerview.setTag(null);
        this.cardSubtitle.setTag(null);
        this.cardTitle.setTag(null);
        this.carparkPage.setTag(null);
        this.evCharge.setTag(null);
        this.linkSeperater.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.octopus.setTag(null);
        this.toolbarContainer.setTag(null);
        // invalidateAll runs last so the first executeBindings pass writes every bound view and
        // registers every LiveData.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigning 0x800 instead of OR-ing it replaces any earlier bits. Nothing is lost because
     * every mask tested in executeBindings includes 0x800.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        layoutHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any local bit is set or if the included header still has unbound
     * changes.
     */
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
        return false;
    }

    /**
     * The ids 2, 4 and 12 are the same numbers each setter passes to notifyPropertyChanged. For
     * any other id it returns false, so a caller can tell that the variable does not belong to
     * this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((com.fenbetec.elementsent.carpark.adapter.CarParkAdapter) variable);
        }
        else if (4 == variableId) {
            setInfoAdapter((com.fenbetec.elementsent.carpark.adapter.CarParkPagerAdapter) variable);
        }
        else if (12 == variableId) {
            setViewModel((com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x100 is in mask 0xd84 only, so a new adapter refreshes just the recycler items on the
     * next pass.
     */
    @Override
    public void setAdapter(@Nullable com.fenbetec.elementsent.carpark.adapter.CarParkAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x200 is in mask 0xe02 only, so a new pager adapter refreshes just the tab list on the
     * carparkPage pager.
     */
    @Override
    public void setInfoAdapter(@Nullable com.fenbetec.elementsent.carpark.adapter.CarParkPagerAdapter InfoAdapter) {
        this.mInfoAdapter = InfoAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x400 is in every 0xc.. mask, so a new view model makes the next pass re-read and
     * re-register all seven LiveData fields and rewrite every dependent view.
     */
    @Override
    public void setViewModel(@Nullable com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the header so both bindings observe LiveData under one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration in executeBindings (1 to 7); 0 is
     * the header. A true result means a dirty bit was set; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelCarParkTabItemList((androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.view.CarParkPagerFragment.CarParkTabItem>>) object, fieldId);
            case 2 :
                return onChangeViewModelCarParkItemList((androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem>>) object, fieldId);
            case 3 :
                return onChangeViewModelEnableEvCharge((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelBusinessHours((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelEnableOctopusLink((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelBusinessTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelCarParkTACList((androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC>>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a fieldId of 0 sets bit 0x1. Because 0x1 lies outside mask 0xffe, a header change alone
     * skips every view-model read and only rebinds the header.
     */
    private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds mask 0xe02, the tab pager. As in each handler below, only a fieldId of 0
     * counts and any other value is reported as unhandled.
     */
    private boolean onChangeViewModelCarParkTabItemList(androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.view.CarParkPagerFragment.CarParkTabItem>> ViewModelCarParkTabItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds mask 0xd84, the recycler update that also reads the terms list.
     */
    private boolean onChangeViewModelCarParkItemList(androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem>> ViewModelCarParkItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds mask 0xc28 (button group and separator) and 0xc08 (evCharge visibility).
     */
    private boolean onChangeViewModelEnableEvCharge(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnableEvCharge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds mask 0xc10, the subtitle text.
     */
    private boolean onChangeViewModelBusinessHours(androidx.lifecycle.LiveData<java.lang.String> ViewModelBusinessHours, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds mask 0xc28 (button group and separator) and 0xc20 (octopus visibility).
     */
    private boolean onChangeViewModelEnableOctopusLink(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnableOctopusLink, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds mask 0xc40, the title text.
     */
    private boolean onChangeViewModelBusinessTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelBusinessTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 feeds mask 0xd84, so a terms-list change also re-reads the item list, and the
     * recycler receives both lists together.
     */
    private boolean onChangeViewModelCarParkTACList(androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC>> ViewModelCarParkTACList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. It first reads only the LiveData values whose masks match the dirty
     * bits, then writes only the views guarded by those same masks, and finally rebinds the
     * header.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means any change that arrives
            // during this pass sets fresh bits and schedules another pass, instead of being wiped
            // out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenbetec.elementsent.carpark.adapter.CarParkAdapter adapter = mAdapter;
        com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem>> viewModelCarParkItemList = null;
        java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkItemBinder.CarParkItem> viewModelCarParkItemListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableEvCharge = null;
        java.lang.Boolean viewModelEnableEvChargeGetValue = null;
        java.lang.String viewModelBusinessHoursGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelBusinessHours = null;
        java.lang.String viewModelBusinessTitleGetValue = null;
        java.util.List<com.fenbetec.elementsent.carpark.view.CarParkPagerFragment.CarParkTabItem> viewModelCarParkTabItemListGetValue = null;
        com.fenbetec.elementsent.carpark.adapter.CarParkPagerAdapter infoAdapter = mInfoAdapter;

        java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC> viewModelCarParkTACListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableOctopusLink = null;
        androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.view.CarParkPagerFragment.CarParkTabItem>> viewModelCarParkTabItemList = null;
        java.lang.Boolean viewModelEnableOctopusLinkGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelBusinessTitle = null;
        int buttonGrpViewVISIBLEViewGONE = 0;
        int linkSeperaterViewVISIBLEViewGONE = 0;
        boolean viewModelEnableEvChargeOrEnableOctopusLink = false;
        boolean viewModelEnableEvChargeAndEnableOctopusLink = false;
        int evChargeViewGONEViewVISIBLE = 0;
        int octopusViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.util.List<com.fenbetec.elementsent.carpark.adapter.CarParkAdapter.CarParkTAC>> viewModelCarParkTACList = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge = false;

        // 0xffe covers every bit except the header bit 0x1.
        if ((dirtyFlags & 0xffeL) != 0) {


            // Mask 0xe02 combines the tab list (0x2), the pager adapter (0x200), the view model
            // (0x400) and the force-all bit (0x800).
            if ((dirtyFlags & 0xe02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.carParkTabItemList
                        viewModelCarParkTabItemList = viewModel.carParkTabItemList;
                    }
                    // Links local field 1 to the current LiveData so its changes come back through
                    // onFieldChange with id 1. A null view model passes null here.
                    updateLiveDataRegistration(1, viewModelCarParkTabItemList);


                if (viewModelCarParkTabItemList != null) {
                    // read viewModel.carParkTabItemList.getValue()
                    viewModelCarParkTabItemListGetValue = viewModelCarParkTabItemList.getValue();
                }
            }
            // Mask 0xd84 combines the item list (0x4), the terms list (0x80), the adapter (0x100),
            // the view model and the force-all bit. Both lists are read whenever any of these bits
            // is set.
            if ((dirtyFlags & 0xd84L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.carParkItemList
                        viewModelCarParkItemList = viewModel.carParkItemList;
                        // read viewModel.carParkTACList
                        viewModelCarParkTACList = viewModel.carParkTACList;
                    }
                    updateLiveDataRegistration(2, viewModelCarParkItemList);
                    updateLiveDataRegistration(7, viewModelCarParkTACList);


                if (viewModelCarParkItemList != null) {
                    // read viewModel.carParkItemList.getValue()
                    viewModelCarParkItemListGetValue = viewModelCarParkItemList.getValue();
                }
                if (viewModelCarParkTACList != null) {
                    // read viewModel.carParkTACList.getValue()
                    viewModelCarParkTACListGetValue = viewModelCarParkTACList.getValue();
                }
            }
            // Mask 0xc28 combines ev charge (0x8) and octopus link (0x20) with the view-model and
            // force-all bits. Both flags are needed because the button group and the separator
            // depend on the pair.
            if ((dirtyFlags & 0xc28L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enable_ev_charge
                        viewModelEnableEvCharge = viewModel.enable_ev_charge;
                        // read viewModel.enable_octopus_link
                        viewModelEnableOctopusLink = viewModel.enable_octopus_link;
                    }
                    updateLiveDataRegistration(3, viewModelEnableEvCharge);
                    updateLiveDataRegistration(5, viewModelEnableOctopusLink);


                if (viewModelEnableEvCharge != null) {
                    // read viewModel.enable_ev_charge.getValue()
                    viewModelEnableEvChargeGetValue = viewModelEnableEvCharge.getValue();
                }
                if (viewModelEnableOctopusLink != null) {
                    // read viewModel.enable_octopus_link.getValue()
                    viewModelEnableOctopusLinkGetValue = viewModelEnableOctopusLink.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enable_ev_charge.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableEvChargeGetValue);
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enable_octopus_link.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableOctopusLinkGetValue);
            // These higher bits record which side of each visibility choice was taken. They are
            // set only on the local copy, so mDirtyFlags is never affected.
            if((dirtyFlags & 0xc28L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0xc08L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0xc28L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xc20L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // Example: with ev charge true and octopus false, evCharge becomes VISIBLE and
                // octopus becomes GONE.
                if ((dirtyFlags & 0xc08L) != 0) {
                    // read (!viewModel.enable_ev_charge.getValue()) ? View.GONE : View.VISIBLE
                    evChargeViewGONEViewVISIBLE = ((!androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc20L) != 0) {
                    // read (!viewModel.enable_octopus_link.getValue()) ? View.GONE : View.VISIBLE
                    octopusViewGONEViewVISIBLE = ((!androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
            // Mask 0xc10 refreshes the business hours shown in cardSubtitle.
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.businessHours
                        viewModelBusinessHours = viewModel.businessHours;
                    }
                    updateLiveDataRegistration(4, viewModelBusinessHours);


                if (viewModelBusinessHours != null) {
                    // read viewModel.businessHours.getValue()
                    viewModelBusinessHoursGetValue = viewModelBusinessHours.getValue();
                }
            }
            // Mask 0xc40 refreshes the business title shown in cardTitle.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.businessTitle
                        viewModelBusinessTitle = viewModel.businessTitle;
                    }
                    updateLiveDataRegistration(6, viewModelBusinessTitle);


                if (viewModelBusinessTitle != null) {
                    // read viewModel.businessTitle.getValue()
                    viewModelBusinessTitleGetValue = viewModelBusinessTitle.getValue();
                }
            }
        }

        // Example: with ev charge true and octopus false, OR is true and AND is false, so
        // buttonGrp is VISIBLE and linkSeperater is GONE. With both false, the whole group is
        // GONE.
        if ((dirtyFlags & 0xc28L) != 0) {

            // read viewModel.enable_octopus_link.getValue() || viewModel.enable_ev_charge.getValue()
            viewModelEnableEvChargeOrEnableOctopusLink = ((androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink) || (androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge));
            // read viewModel.enable_ev_charge.getValue() && viewModel.enable_octopus_link.getValue()
            viewModelEnableEvChargeAndEnableOctopusLink = ((androidxDatabindingViewDataBindingSafeUnboxViewModelEnableEvCharge) && (androidxDatabindingViewDataBindingSafeUnboxViewModelEnableOctopusLink));
            if((dirtyFlags & 0xc28L) != 0) {
                if(viewModelEnableEvChargeOrEnableOctopusLink) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xc28L) != 0) {
                if(viewModelEnableEvChargeAndEnableOctopusLink) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

            buttonGrpViewVISIBLEViewGONE = viewModelEnableEvChargeOrEnableOctopusLink ? android.view.View.VISIBLE : android.view.View.GONE;
            // the separator is only shown when both links are shown
            linkSeperaterViewVISIBLEViewGONE = viewModelEnableEvChargeAndEnableOctopusLink ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Each write below is guarded by the same mask as its read, so a view whose inputs did not
        // change is left untouched.
        if ((dirtyFlags & 0xc28L) != 0) {

            this.buttonGrp.setVisibility(buttonGrpViewVISIBLEViewGONE);
            this.linkSeperater.setVisibility(linkSeperaterViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd84L) != 0) {

            // Either list may be null here, when the view model is null or the LiveData has no
            // value yet.
            com.fenbetec.elementsent.carpark.view.CarParkFragment.updateItems(this.cardRecyclerview, adapter, viewModelCarParkItemListGetValue, viewModelCarParkTACListGetValue);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardSubtitle, viewModelBusinessHoursGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            this.cardTitle.setText(viewModelBusinessTitleGetValue);
        }
        if ((dirtyFlags & 0xe02L) != 0) {

            // The pager adapter and the tab list may each be null; both are passed as they are.
            com.fenbetec.elementsent.carpark.adapter.CarParkPagerAdapter.setCarParkTabItemList(this.carparkPage, infoAdapter, viewModelCarParkTabItemListGetValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            this.evCharge.setVisibility(evChargeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            this.octopus.setVisibility(octopusViewGONEViewVISIBLE);
        }
        // Runs last, after this binding's views are written, so the header's own pending changes
        // are applied in the same pass.
        executeBindingsOn(layoutHeader);
    }
    /**
     * The all-ones start value is replaced with 0x800 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
