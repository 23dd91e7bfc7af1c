package com.fenbetec.elementsent.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.ReceiptDetails;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.fragment.EarnPointReceiptDetailsFragment;
import com.fenbetec.elementsent.ui.fragment.EarnPointTakeOrUploadFragment;
import com.fenbetec.elementsent.ui.fragment.EarnPointTutorialFragment;
import com.fenbetec.elementsent.ui.fragment.EarnPointUploadConfirmFragment;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.FileUtil;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the steps of earning points with receipts: take or upload the shop receipt (step 1), the
 * credit card slip (step 2), mask the card number and run OCR (step 3), then check the receipt
 * details and submit (step 4). The fragments move between steps through showFragment and
 * showFragmentWithBackStack.
 *
 * Started with the boolean extra "IS_DISPLAY_DRAFT": true resumes the stored draft, false adds a
 * new receipt to the bundle and starts at step 1. Until the earn tutorial has been read, it is
 * shown over the first step.
 */
public class EarnPointActivity extends BaseMemberActivity {

    private static final String IS_DISPLAY_DRAFT = "IS_DISPLAY_DRAFT";

    /**
     * Output file of a camera capture handed over to EarnPointSnapReceiptFragment's saved state.
     * Null while no capture goes through a file.
     */
    public Uri tempImagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_point;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }

        EarnPointHelper helper = EarnPointHelper.getInstance();
        boolean isDisplayDraft = getIntent().getBooleanExtra(IS_DISPLAY_DRAFT, false);
        if (isDisplayDraft && helper.getReceiptsCount() > 0) {
            showDraft();
        } else {
            startNewReceipt();
        }

        // The tutorial comes up by itself until it has been read once (skip, start or close mark
        // it read); later it opens from the info icon or Settings.
        if (!PreferenceUtil2.isEarnTutorialRead(this)) {
            new EarnPointTutorialFragment().show(getSupportFragmentManager(), "earn_tut");
        }
    }

    /**
     * Appends an empty receipt, makes it the current one and opens step 1 for it.
     */
    private void startNewReceipt() {
        EarnPointHelper helper = EarnPointHelper.getInstance();
        ReceiptDetails receiptDetails = new ReceiptDetails();
        helper.receiptBundle.receiptDetailsList.add(receiptDetails);
        helper.receiptBundle.lastEditDetailsId = receiptDetails.detailId;
        helper.currentSelectedIndex = helper.getReceiptsCount() - 1;
        helper.saveReceiptDetails(this);

        showFragment(EarnPointTakeOrUploadFragment.newInstance(0));
    }

    /**
     * Continues with the receipt edited last, at the step its stored photos reach: no shop photo
     * gives step 1, no card slip step 2, a draft left in the editor (or no masked slip yet) the
     * editor again (start step 4 reloads the card photo), and a complete receipt the details step.
     */
    private void showDraft() {
        EarnPointHelper helper = EarnPointHelper.getInstance();
        helper.currentSelectedIndex = helper.receiptBundle.getLastEditDetailsIndex();

        if (!isCurrentImageExist(EarnPointHelper.PhotoType.SHOP)) {
            showFragment(EarnPointTakeOrUploadFragment.newInstance(0));
        } else if (!isCurrentImageExist(EarnPointHelper.PhotoType.CREDIT_CARD_ORI)) {
            showFragment(EarnPointTakeOrUploadFragment.newInstance(2));
        } else if (PreferenceUtil2.isEarnReceiptSaveInStep3(this)
                || !isCurrentImageExist(EarnPointHelper.PhotoType.CREDIT_CARD_MASKED)) {
            showFragment(EarnPointUploadConfirmFragment.newInstance(4));
        } else {
            showFragment(new EarnPointReceiptDetailsFragment());
        }
    }

    private boolean isCurrentImageExist(EarnPointHelper.PhotoType photoType) {
        String path = EarnPointHelper.getInstance().getCurrentReceiptImgPath(this, photoType);
        return path != null && FileUtil.isFileExist(path);
    }

    /**
     * Replaces the shown step without a back stack entry.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.earnPointContainer, fragment);
        transaction.commit();
    }

    /**
     * Shows the fragment over the current step; popFragment goes back to that step. The entry is
     * named after the fragment class.
     */
    public void showFragmentWithBackStack(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.earnPointContainer, fragment);
        transaction.addToBackStack(fragment.getClass().toString());
        transaction.commit();
    }

    /**
     * Null pops the top back stack entry. A fragment pops back to before its own entry.
     */
    public void popFragment(Fragment fragment) {
        if (fragment == null) {
            getSupportFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().popBackStack(fragment.getClass().toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Asks before leaving the flow. Leaving keeps the receipts and photos as a draft, which
     * BaseMemberActivity.goEarn offers to continue; a receipt still without any photo is dropped
     * first. params are the analytics parameters of the screen asking.
     */
    public void showCloseDialog(final Map<String, String> params) {
        Bundle args = new Bundle();
        args.putString("message", getString(R.string.earn_point_close_confirm_msg));
        args.putString("confirmBtn", getString(R.string.confirm));
        args.putString("cancelBtn", getString(R.string.cancel));
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), args, new IDialogCallback() {
            @Override
            public void positive() {
                EventLoger.logEvent("CLICK_EARN_CLOSE", params);
                EarnPointHelper helper = EarnPointHelper.getInstance();
                if (helper.getCurrentReceiptDetails() != null && !helper.isCurrentReceiptImageExist()) {
                    helper.removeLastReceiptDetails();
                } else {
                    helper.saveReceiptDetails(EarnPointActivity.this);
                }
                finish();
            }

            @Override
            public void negative() {

            }
        });
    }

    /**
     * Shown when a photo could not be decoded for lack of memory; the step stays as it was.
     */
    public void showMemoryErrMsg() {
        Bundle args = new Bundle();
        args.putString("message", getString(R.string.earn_point_memory_err_msg));
        args.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), args, null);
    }

    /**
     * Each step handles the back key itself from its focused root view (close dialog, or pop for
     * the image preview) and lets the key go on to here, so BaseActivity's leave prompt must not
     * show as well. Only when the step's root view does not hold the focus, e.g. while the amount
     * field has it, did the step not see the key; then the close dialog is asked here.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.earnPointContainer);
        if (current == null || current.getView() == null) {
            return;
        }
        if (getCurrentFocus() != current.getView()) {
            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            showCloseDialog(params);
        }
    }
}
