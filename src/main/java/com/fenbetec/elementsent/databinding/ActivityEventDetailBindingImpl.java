/*
 * Binds the event detail screen's view tree to typed fields. A static table maps 58 view ids and
 * one included header layout to fixed slots of a 60-entry array. The public constructor fills that
 * array by walking the root view, and the private constructor hands each slot, cast to its view
 * type, to the parent binding. The screen has no variables or expressions of its own, so its
 * dirty-flag bookkeeping only tracks the header: changes reported by the header set a flag, and
 * executeBindings clears the flags and forwards binding to the header. Each method that reads or
 * writes the flags does so under a lock on this object, while calls into the header happen outside
 * that lock.
 */
package com.fenbetec.elementsent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityEventDetailBindingImpl extends ActivityEventDetailBinding  {

    /**
     * Describes the one include: slot 0, the root, contains a layout tagged "header" built from
     * R.layout.header, whose binding is stored in slot 1. The size given here must equal the array
     * size passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, slots 2 to 59. The private constructor
     * reads the same indices, so an id's slot here and its cast there must agree; for example,
     * btn_enrol goes to slot 59 and is cast to ElementsAdvButton.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The count 60 is slot 0 for the root, plus slot 1 for the header, plus the 58 id slots
        // from 2 to 59.
        sIncludes = new ViewDataBinding.IncludedLayouts(60);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {com.fenbetec.elementsent.R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imgMemberBackground, 2);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rel_detail_contentView, 3);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.scrollview, 4);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rl_event_banner, 5);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.img_event, 6);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.layout_point_req, 7);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_point_req_val, 8);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_point_req, 9);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.ll_status_label, 10);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_status_text, 11);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_title, 12);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.ll_date, 13);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imvCalendarIcon, 14);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_date, 15);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.llAddToCalendar, 16);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tvAddToCalendar, 17);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.lin_chosse_the_session, 18);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rel_enroll_session, 19);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.lin_chosse_the_session_section, 20);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rel_enroll_session_section, 21);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rel_user_info, 22);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.lin_userinfo, 23);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_user_name, 24);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rel_qrcode, 25);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_qrcode, 26);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.qr_code, 27);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.lin_address, 28);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_address, 29);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rl_event_info, 30);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rl_venue, 31);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_venue, 32);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_venueValue, 33);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.ll_dateTime, 34);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_eventDate, 35);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_eventDateValue, 36);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_eventTime, 37);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_eventTimeValue, 38);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.lin_content, 39);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_content, 40);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rl_phone, 41);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.iv_phone, 42);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_tel, 43);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rl_email, 44);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.iv_mail, 45);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_email, 46);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.rl_url, 47);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.iv_url, 48);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_url, 49);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.bottomTnc, 50);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.bottomTncLine, 51);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.container_tnc, 52);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.iv_termAndCond, 53);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_termAndCond, 54);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.imv_tnc_expand, 55);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.tv_termAndCondValue, 56);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.selectSessionView, 57);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.layout_bottom, 58);
        sViewsWithIds.put(com.fenbetec.elementsent.R.id.btn_enrol, 59);
    }
    /**
     * Root RelativeLayout from slot 0; it is kept only here and is not passed to the parent
     * constructor, unlike every other slot.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Walks root once with mapBindings, filling a 60-slot array from the include and id tables,
     * then delegates to the private constructor. A slot left empty stays null, and a cast of null
     * passes through unchanged.
     */
    public ActivityEventDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    private ActivityEventDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is the header binding alone and
        // matches the single case 0 in onFieldChange. The casts below follow the parent
        // constructor's parameter order, not slot order, so adding a view means changing the id
        // table, the array size and this list in step.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[50]
            , (android.view.View) bindings[51]
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[59]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.LinearLayout) bindings[58]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.ScrollView) bindings[4]
            , (com.fenbetec.elementsent.ui.view.MyBottomSheetView) bindings[57]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[17]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[29]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[40]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[15]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[46]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[35]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[36]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[37]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[38]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[9]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[8]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[26]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[11]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[43]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[54]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[56]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[12]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[49]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[24]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[32]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[33]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's own tag; setRootTag then attaches this binding to root so a later
        // lookup on that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass. This replaces the all-ones initial flag value with
        // flag 1 alone.
        invalidateAll();
    }

    /**
     * Overwrites the flags with flag 1 rather than OR-ing, so a pending header flag is dropped
     * here. The header is invalidated as well, since executeBindings only forwards to it. A rebind
     * request then follows.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        layoutHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when this binding has any dirty flag set or the header has pending
     * bindings of its own. The lock is released before the header is asked.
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
     * Hands the same lifecycle owner to the header so the included layout follows the same
     * lifecycle as this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * No variable id is handled: nothing is stored, and true is returned for every id passed in.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Local field 0 is the header binding, the only observed field given the count of 1 in the
     * constructor; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the header flag 0x1 and returns true, which tells the base class the
     * change needs a rebind. A change to any single property returns false and leaves the flags
     * untouched.
     */
    private boolean onChangeLayoutHeader(com.fenbetec.elementsent.databinding.HeaderBinding LayoutHeader, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears all flags before running the header, so a change that arrives while the header binds
     * sets fresh flags and leads to another pass instead of being lost. The only work done is
     * executing the header's pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutHeader
        flag 1 (0x2L): null
        flag mapping end*/
}
