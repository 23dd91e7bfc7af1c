/*
 * Base for member-facing screens that covers two flows: showing promotional popups and starting
 * the earn-points flow. In onCreate it decides whether the next popup should be held back. While
 * the screen is resumed, a local broadcast triggers a fetch of the pending popup from the app
 * object, and showPopupDialog opens a popup activity that matches its type. The earn flow runs
 * getCameraPermissions, then onRequestPermissionsResult when a prompt was needed, then goSelfEarn,
 * then goEarn, and ends on the earn-point screen. Each step goes forward only when its check or
 * dialog succeeds.
 */
package com.fenbetec.elementsent.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Popup;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.FileUtil;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMemberActivity extends BaseActivity {

    /**
     * Request code passed to ActivityCompat.requestPermissions in getCameraPermissions and matched
     * again in onRequestPermissionsResult, so the two values must stay the same.
     */
    public static final int EARN_POINTCAMERA_PERMISSION_REQUEST_CODE = 2019;
    /**
     * Set only in onCreate. The first pending popup handled after that is dropped instead of
     * shown, and the flag is reset to false so that later popups are shown.
     */
    boolean isFirstHidePromotion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A logged-out user leaves the flag false, so every popup is shown.
        if (MemberManager.isLogined()) {
            if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
                boolean hasSeeNonMemberTutorial = PreferenceUtil2.isFirstNonMemberTutorialShown(this);
                if (!hasSeeNonMemberTutorial) {
                    isFirstHidePromotion = true;
                }
            } else {
                // For any program other than NON_MEMBER, the flag follows the login tutorial
                // preference instead of the non-member one.
                if (MemberManager.isLogined() && !PreferenceUtil2.isFirstLoginTutorialShown(this)) {
                    isFirstHidePromotion = true;
                }
            }
        }
    }

    @Override
    protected void beforeInitValues() {
        super.beforeInitValues();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered in onResume and unregistered in onPause, so popup broadcasts
        // are only acted on while this screen is in the foreground.
        IntentFilter intentFilter = new IntentFilter("com.fenbetec.elementsent.popup");
        LocalBroadcastManager.getInstance(this).registerReceiver(localMemberActionReceiver, intentFilter);
    }

    private BroadcastReceiver localMemberActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.fenbetec.elementsent.popup")) {
                Logger.Rlog().d("popup checkPopup receive INTENT_ACTION_POPUP");
                String popupJson = intent.getStringExtra("popup json key");
                // The extras are only checked here and are not forwarded. The popup that is shown
                // comes from the app's pending store in checkPendingPopupToShow.
                if (!(intent.getSerializableExtra("popup type key") instanceof Popup.POPUP_TYPE)) {
                    // no popup type
                    return;
                }
                // do not handle when jsonStr is empty
                if (TextUtils.isEmpty(popupJson)) {
                    return;
                }
                checkPendingPopupToShow();
            }
        }
    };

    /**
     * Expects the app to return exactly two elements: the popup JSON string and then its
     * POPUP_TYPE. A null result or any other length is ignored without showing anything.
     */
    private void checkPendingPopupToShow() {
        final Object[] objects = getApp().getPendingPopupAndClear();
        if (objects == null || objects.length != 2) {
            return;
        }
        // A Handler built without arguments uses the current thread's Looper. The popup decision
        // is therefore posted to run after the current message, here after onReceive returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFirstHidePromotion) {
                    isFirstHidePromotion = false;
                } else {
                    showPopupDialog((String) objects[0], (Popup.POPUP_TYPE) objects[1]);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(localMemberActionReceiver);
    }

    /**
     * One-button notice telling the user an expired account cannot earn points. Neither callback
     * does anything, so dismissing the dialog just leaves the user on this screen.
     */
    public void showAccExpCannotEarn() {
        Bundle args = new Bundle();
        args.putString("message", getString(R.string.earn_point_err_acc_exp));
        args.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), args, new IDialogCallback() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {

            }
        });
    }

    public void showPopupDialog(String popupJsonStr, Popup.POPUP_TYPE popupType) {
        Logger.Rlog().d("showPopupDialog type : " + popupType + " popupJson = " + popupJsonStr);
        Intent intent = new Intent();
        // Only YOUTUBE, IMG and WEBVIEW map to an activity. Any other type, including null,
        // returns before anything is started.
        if (popupType == Popup.POPUP_TYPE.YOUTUBE) {
            intent.setClass(this, PopupPromoYoutubeActivity.class);
        } else if (popupType == Popup.POPUP_TYPE.IMG) {
            // image only
            intent.setClass(this, PopupPromoImgActivity.class);
        } else if (popupType == Popup.POPUP_TYPE.WEBVIEW) {
            intent.setClass(this, PopupPromoWebviewActivity.class);
        } else {
            // no popup type
            return;
        }
        intent.putExtra(BasePopupPromoActivity.BUNDLE_KEY_POPUP_JSON, popupJsonStr);
        // SINGLE_TOP reuses a popup activity that is already on top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseActivity.startActivityTransition(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.Rlog().d("permission result member info: " + requestCode + grantResults);
        switch (requestCode) {
            case EARN_POINTCAMERA_PERMISSION_REQUEST_CODE:
                // Reads the current permission state instead of grantResults, so the result
                // depends on what the system reports now.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    goSelfEarn();
                } else {
                    // On denial a confirm dialog explains why camera access is needed, and the
                    // flow stops there.
                    showConfirmDialog(getString(R.string.camera_permission_access));
                }
                break;
        }
    }

    public void getCameraPermissions() {
        // The network check comes before the permission check. Choosing retry calls this method
        // again from the start, so the check repeats until it passes or the user cancels.
        if (!ContextUtil.isNetworkAvailable(BaseMemberActivity.this)) {
            showNoNetworkRetryDialog(new IDialogCallback() {
                @Override
                public void positive() {
                    getCameraPermissions();
                }

                @Override
                public void negative() {

                }
            });
            return;
        }
        // If the permission is already granted, the flow goes straight to goSelfEarn. Otherwise it
        // waits for onRequestPermissionsResult, which continues with the same request code.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // not granted yet
            ActivityCompat.requestPermissions(BaseMemberActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    EARN_POINTCAMERA_PERMISSION_REQUEST_CODE);
        } else {
            goSelfEarn();
        }
    }

    public void goSelfEarn() {
        //flurry log
        Map<String, String> flurryParams = new HashMap<>();
        String curMemTier = MemberManager.getCurrentMemProgramTierForFlurry(BaseMemberActivity.this);
        flurryParams.put("MEMBER_PROGRAM", curMemTier);
        // The click event is logged before the expiry check, so it is recorded even when an
        // expired account is then stopped.
        EventLoger.logEvent("CLICK_POINT_REG", flurryParams);

        resumeLanguage(this);
        // An expired account gets the notice dialog and never reaches goEarn.
        if (MemberManager.isEleMemExpired(this, null)) {
            showAccExpCannotEarn();
        } else {
            // The per-receipt maximum comes from the app's LMS settings. It is formatted by
            // NumberUtil.FormatInteger and then substituted into the reminder string with
            // String.format.
            String maxAmountPerReceipt = String.valueOf(getApp().lmsSetting.maximumAmountPerReceipt);
            int errorStr = R.string.earn_point_amount_max_remind;
            // FOE members get their own wording for the maximum-amount reminder. Every other
            // program uses the default string.
            if (MemberManager.getCurrentMemProgram(BaseMemberActivity.this) == MemberManager.MEMBER_PROGRAM.FOE) {
                errorStr = R.string.earn_point_foe_amount_max_remind;
            }
            Bundle args = new Bundle();
            maxAmountPerReceipt = NumberUtil.FormatInteger(maxAmountPerReceipt);
            args.putString("message", String.format(getString(errorStr), maxAmountPerReceipt));
            // Only the positive button continues to goEarn. Cancelling ends the flow.
            DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), args, new IDialogCallback() {
                @Override
                public void positive() {
                    goEarn();
                }

                @Override
                public void negative() {
                }
            });

        }
    }

    /**
     * Clears earlier earn state, then offers to resume a draft only when the receipt folder
     * contains files. Yes passes true to the earn screen and keeps the draft. No first clears the
     * receipt details and deletes the receipt images, then passes false.
     */
    public void goEarn() {
        //reset the state
        EarnPointHelper.getInstance().clearEarnState(BaseMemberActivity.this);
        if (FileUtil.isFileListExist(FileUtil.getEarnPointReceiptFolderPath(BaseMemberActivity.this))) {
            Bundle args = new Bundle();
            args.putString("message", getString(R.string.earn_point_continue_draft));
            args.putString("confirmBtn", getResources().getString(R.string.yes));
            args.putString("cancelBtn", getResources().getString(R.string.no));
            DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), args, new IDialogCallback() {
                @Override
                public void positive() {
                    //flurry log
                    Map<String, String> flurryParams = new HashMap<>();
                    String curMemTier = MemberManager.getCurrentMemProgramTierForFlurry(BaseMemberActivity.this);
                    flurryParams.put("MEMBER_PROGRAM", curMemTier);
                    EventLoger.logEvent("CLICK_EARN_CONTINUE_DRAFT", flurryParams);

                    IntentUtils.showEarnPointActivity(BaseMemberActivity.this, true);
                }

                @Override
                public void negative() {
                    // Receipt details and images are removed before the earn screen opens, so the
                    // new session starts without the old draft.
                    EarnPointHelper.getInstance().clearReceiptDetails(BaseMemberActivity.this);
                    EarnPointHelper.getInstance().deleteAllReceiptImage(BaseMemberActivity.this);
                    IntentUtils.showEarnPointActivity(BaseMemberActivity.this, false);
                }
            });
        } else {
            IntentUtils.showEarnPointActivity(BaseMemberActivity.this, false);
        }
    }
}
