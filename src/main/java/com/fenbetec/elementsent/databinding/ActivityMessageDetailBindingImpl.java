/*
 * Supplies the concrete binding for the message-detail layout. A static table maps each view id to
 * a slot in a 26-entry array. The constructor fills that array by walking the root view and hands
 * the slots to the parent constructor in parameter order. The only binding work is the included
 * header, so dirty tracking uses two bits: bit 0 is set when the header reports a whole-object
 * change, and bit 1 is set by invalidateAll. Rebinding clears the bits and runs the header's
 * pending work, and invalidateAll, hasPendingBindings and setLifecycleOwner also forward to the
 * header.
 */
package com.fenbetec.elementsent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.BR;
import com.fenbetec.elementsent.R;

public class ActivityMessageDetailBindingImpl extends ActivityMessageDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 26 is the number of binding slots: slot 0 is the root, 1 is the included header, and 2
        // to 25 are the id-mapped views. The same count is passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // Records that the view in slot 0 includes the header layout and that its binding goes
        // into slot 1. mapBindings therefore stores a HeaderBinding there, not a view.
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {R.layout.header});
        // Each entry pairs a view id with its slot. For example, R.id.btn_enrol maps to 24, so
        // bindings[24] is later cast to ElementsAdvButton and becomes btnEnrol. Changing a slot
        // here requires changing the matching index in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgMemberBackground, 2);
        sViewsWithIds.put(R.id.rl_event_banner, 3);
        sViewsWithIds.put(R.id.img_banner, 4);
        sViewsWithIds.put(R.id.layout_point_req, 5);
        sViewsWithIds.put(R.id.tv_point_req_val, 6);
        sViewsWithIds.put(R.id.tv_point_req, 7);
        sViewsWithIds.put(R.id.ll_status_label, 8);
        sViewsWithIds.put(R.id.tv_status_text, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.tv_message_date, 11);
        sViewsWithIds.put(R.id.lin_date, 12);
        sViewsWithIds.put(R.id.tv_date, 13);
        sViewsWithIds.put(R.id.lin_content, 14);
        sViewsWithIds.put(R.id.tv_content, 15);
        sViewsWithIds.put(R.id.rl_url, 16);
        sViewsWithIds.put(R.id.iv_url, 17);
        sViewsWithIds.put(R.id.tv_url, 18);
        sViewsWithIds.put(R.id.container_tnc, 19);
        sViewsWithIds.put(R.id.iv_termAndCond, 20);
        sViewsWithIds.put(R.id.tv_termAndCond, 21);
        sViewsWithIds.put(R.id.imv_tnc_expand, 22);
        sViewsWithIds.put(R.id.tv_termAndCondValue, 23);
        sViewsWithIds.put(R.id.btn_enrol, 24);
        sViewsWithIds.put(R.id.selectSessionView, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the tree under root and fills the slot array from sIncludes and
     * sViewsWithIds before the private constructor runs.
     */
    public ActivityMessageDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityMessageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves one observed local field, the header, which onFieldChange handles
        // as id 0. Each cast must match the real view type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (com.fenbetec.elementsent.ui.view.ElementsAdvButton) bindings[24]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (com.fenbetec.elementsent.databinding.HeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.fenbetec.elementsent.ui.view.MyBottomSheetView) bindings[25]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[15]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[13]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[11]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[7]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[6]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[9]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[21]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[23]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[10]
            , (com.fenbetec.elementsent.ui.view.ElementsTextView) bindings[18]
            );
        // Slot 0 is the root RelativeLayout. It has no public field, so it is kept privately.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, freeing the view's tag after
        // mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on root, so a binding lookup from the root view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind. This also replaces the all-ones
        // start value of mDirtyFlags with 0x2, because field initializers run before this
        // constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only bit 1 remains and any header bit is dropped.
                // The header is invalidated directly on the next line, so its work is still
                // rebound.
                mDirtyFlags = 0x2L;
        }
        layoutHeader.invalidateAll();
        // Schedules executePendingBindings for a later frame rather than binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's flags under the lock, then asks the header, so pending work in
        // either one is reported.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header binding the same owner, so both bindings follow one lifecycle.
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((com.fenbetec.elementsent.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutHeader(HeaderBinding LayoutHeader, int fieldId) {
        // Only a change notified with BR._all marks the header dirty. A specific property id
        // returns false and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // ORs in bit 0 so that a bit 1 set earlier by invalidateAll is kept.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding holds no variables, so the value is dropped and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the header work runs, so a change arriving during the bind
            // sets a fresh bit rather than being wiped.
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own. The only work is running the header
        // binding's pending bindings, if any.
        executeBindingsOn(layoutHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
