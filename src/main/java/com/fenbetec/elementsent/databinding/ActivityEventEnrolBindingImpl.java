/*
 * Connects the event enrolment screen's layout to typed view references. Two static tables map
 * each view to a slot in a 61-entry array, and one slot holds the included header's own binding.
 * The private constructor casts those slots and hands them to the superclass. A 64-bit dirty mask,
 * read and written under the object's lock, records what needs rebinding: invalidateAll and the
 * header change callback set bits, and executeBindings clears them. The layout has no binding
 * expressions of its own, so a binding pass only flushes the header. The adapter and view model
 * are stored through setVariable but are not read anywhere in this class.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.R;

public class ActivityEventEnrolBindingImpl extends ActivityEventEnrolBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The view in slot 1 hosts the included header layout, and its binding goes into slot 2.
        // The 61 here must equal the array size passed to mapBindings, or slot indices would fall
        // outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(61);
        sIncludes.setIncludes(1, 
            new String[] {"header"},
            new int[] { 2},
            new int[] { R.layout.header});
        // Maps view ids to slots 3 to 60. Slots 0 and 1 have no entry here because those views are
        // found by their binding tag, and slot 2 is filled from the include table above.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maxheight_nestedscrollview, 3);
        sViewsWithIds.put(R.id.container_cardview, 4);
        sViewsWithIds.put(R.id.root_card, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.popup_header, 7);
        sViewsWithIds.put(R.id.cardview_title, 8);
        sViewsWithIds.put(R.id.nav_back, 9);
        sViewsWithIds.put(R.id.nav_title, 10);
        sViewsWithIds.put(R.id.nav_close, 11);
        sViewsWithIds.put(R.id.card_header_shadow, 12);
        sViewsWithIds.put(R.id.scrollview, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.lin_date, 15);
        sViewsWithIds.put(R.id.tv_date, 16);
        sViewsWithIds.put(R.id.lin_time, 17);
        sViewsWithIds.put(R.id.tv_time, 18);
        sViewsWithIds.put(R.id.tv_phone_title, 19);
        sViewsWithIds.put(R.id.et_phone, 20);
        sViewsWithIds.put(R.id.lin_participnts_left, 21);
        sViewsWithIds.put(R.id.tv_num_of_participant_title, 22);
        sViewsWithIds.put(R.id.lin_participnts_right, 23);
        sViewsWithIds.put(R.id.btn_select_participants_minus, 24);
        sViewsWithIds.put(R.id.tv_select_num_participants, 25);
        sViewsWithIds.put(R.id.btn_select_participants_add, 26);
        sViewsWithIds.put(R.id.tv_num_of_participant, 27);
        sViewsWithIds.put(R.id.vSpacing, 28);
        sViewsWithIds.put(R.id.layout_point_req, 29);
        sViewsWithIds.put(R.id.tv_point_req, 30);
        sViewsWithIds.put(R.id.tv_point_req_val, 31);
        sViewsWithIds.put(R.id.elementsTextView, 32);
        sViewsWithIds.put(R.id.layout_event_date, 33);
        sViewsWithIds.put(R.id.tv_member_name_title, 34);
        sViewsWithIds.put(R.id.tv_mem_name, 35);
        sViewsWithIds.put(R.id.tv_mem_num_title, 36);
        sViewsWithIds.put(R.id.tv_mem_num, 37);
        sViewsWithIds.put(R.id.layout_total_pt_req, 38);
        sViewsWithIds.put(R.id.tv_total_pt_title, 39);
        sViewsWithIds.put(R.id.tv_total_pt, 40);
        sViewsWithIds.put(R.id.btn_submit, 41);
        sViewsWithIds.put(R.id.selectSessionView, 42);
        sViewsWithIds.put(R.id.layout_confirm_dialog, 43);
        sViewsWithIds.put(R.id.iv_confirm_dialog_img, 44);
        sViewsWithIds.put(R.id.layout_confirm_dialog_content, 45);
        sViewsWithIds.put(R.id.tv_confirm_dialog_title, 46);
        sViewsWithIds.put(R.id.line_confirm_dialog_below_image, 47);
        sViewsWithIds.put(R.id.ic_confirm_dialog_date, 48);
        sViewsWithIds.put(R.id.tv_confirm_dialog_date, 49);
        sViewsWithIds.put(R.id.tv_confirm_dialog_time, 50);
        sViewsWithIds.put(R.id.ic_confirm_dialog_participant, 51);
        sViewsWithIds.put(R.id.tv_confirm_dialog_participant, 52);
        sViewsWithIds.put(R.id.line_confirm_dialog_below_date, 53);
        sViewsWithIds.put(R.id.tv_confirm_dialog_msg, 54);
        sViewsWithIds.put(R.id.line_confirm_dialog_below_msg, 55);
        sViewsWithIds.put(R.id.line_confirm_dialog_btn, 56);
        sViewsWithIds.put(R.id.btn_confirm_dialog_no, 57);
        sViewsWithIds.put(R.id.btn_confirm_dialog_yes, 58);
        sViewsWithIds.put(R.id.popup_footer, 59);
        sViewsWithIds.put(R.id.btn_enrol, 60);
    }

    public ActivityEventEnrolBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 61-entry array from both tables.
        // The private constructor then casts each entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    private ActivityEventEnrolBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only the header binding, watched
        // as field 0 in onFieldChange. Each cast must match the real class of the view in that
        // slot, or construction fails with a ClassCastException; for example, slot 0 must be the
        // CoordinatorLayout root and slot 2 the HeaderBinding.
        super(bindingComponent, root, 1
            , (com.fenbetec.elementsent.ui.view.ElementsButton) bindings[57]
            , (com.fenbetec.elementsent.ui.view.ElementsButton) bindings[58]
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[60]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[24]
            , (com.fenbetec.elementsent.ui.view.ElementsButton) bindings[41]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[32]
            , (com.fenbetec.elementsent.ui.view.ElementsEditText) bindings[20]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[51]
            , (com.joooonho.SelectableRoundedImageView) bindings[44]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.RelativeLayout) bindings[33]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[53]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[55]
            , (android.view.View) bindings[56]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightLinearlayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[10]
            , (android.widget.FrameLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.fenbetec.elementsent.carpark.uicomponent.MaxHeightScrollView) bindings[13]
            , (com.fenbetec.elementsent.ui.view.MyBottomSheetView) bindings[42]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[49]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[54]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[52]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[50]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[46]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[16]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[35]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[37]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[36]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[34]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[27]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[22]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[19]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[30]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[31]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[25]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[18]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[14]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[40]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[39]
            , (android.view.View) bindings[28]
            );
        // Slots 0 and 1 were located by tag rather than by id, so their tags are cleared once
        // mapping is done.
        this.coordinatorLayoutContainer.setTag(null);
        this.root.setTag(null);
        // Stores this binding on the root view so that the bind() lookup can find it again from
        // that view.
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting mask is replaced by 0x8
        // and a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned rather than OR-ed, so any earlier bits such as 0x1 are
                // dropped; 0x8 alone stands for "everything is dirty".
                mDirtyFlags = 0x8L;
        }
        // The header keeps its own dirty state, so it must be invalidated separately for both
        // layouts to refresh together.
        layoutHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock only guards reading the mask. The header is asked afterwards, so a pending
        // header on its own is enough to return true.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 2 is cast to the adapter type and id 12 to the view model type; an object of the
        // wrong type throws from the cast. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        // 2: adapter, 12: viewModel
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

    @Override
    public void setAdapter(@Nullable com.fenbetec.elementsent.carpark.adapter.CarParkAdapter Adapter) {
        // Only stores the reference. No dirty bit is set, so this call does not by itself schedule
        // a binding pass.
        this.mAdapter = Adapter;
    }
    @Override
    public void setViewModel(@Nullable com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel ViewModel) {
        // Stores the reference the same way as setAdapter, without touching the mask.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included header observes data against the same lifecycle as
        // this screen.
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header, the only observed field declared by the 1 given to the
        // superclass. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
        // Only field id 0 of the header sets bit 0x1 and returns true, which asks for a rebind.
        // For example, a mask of 0x8 after invalidateAll becomes 0x9. Other ids change nothing.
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
            // The mask is cleared before any work, so bits set by changes that arrive during the
            // pass survive for a later pass.
            mDirtyFlags = 0;
        }
        // Nothing in this layout is bound from expressions, so the pass only runs the header's
        // pending bindings.
        executeBindingsOn(layoutHeader);
    }
    /**
     * Starts with all 64 bits set. The constructor's invalidateAll overwrites it with 0x8. The
     * bits used are 0x1 for a header change and 0x8 for invalidate-all.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
