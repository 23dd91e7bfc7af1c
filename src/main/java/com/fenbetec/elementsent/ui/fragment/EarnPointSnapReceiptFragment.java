/*
 * Runs a camera screen that captures a SHOP photo and then a CREDIT_CARD_ORI photo, with progress
 * kept in the mCurrentStep counter of an EarnPointSnapState. Steps 0 and 2 show the live camera,
 * and steps 1 and 3 show the captured image with retake and use buttons. Each capture, whether
 * from the CameraView callback or from a result with request code 2001, loads a bitmap into
 * mCurrentBitmap and increments the step. The state is written as Gson JSON to preferences on
 * pause and read back before each capture or result, so a recreated fragment resumes at the saved
 * step. Accepted images go to EarnPointHelper, and the flow then moves on to the upload fragment
 * or the editor.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.android.cameraview.CameraView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EarnPointSnapState;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.ImageTool;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen logic runs in the BaseFragment hooks findViews and bindEvents, plus the lifecycle
 * callbacks; this.main is the inflated root view used for every lookup.
 */
public class EarnPointSnapReceiptFragment extends BaseFragment {

    private TextView labStepTitle;
    private TextView labStep;
    private ImageView memberInfoViw;
    private CameraView cameraView;
    private CheckBox chkFlash;
    private View btnCameraCap;
    private ImageView imgInfo, imgClose;

    /**
     * Holds the current step, start step, target stop step, temp image path and first-run flag.
     * Gson serializes the whole object, so any field added here is persisted and restored with it.
     */
    private EarnPointSnapState state = new EarnPointSnapState();

    /**
     * Latest captured or decoded image. The preview, saveReceiptImage and the editor fragment all
     * read this one reference, so it must be set before the step moves to 1 or 3.
     */
    public Bitmap mCurrentBitmap;
    private ImageView mIvPreview;

    private Group previewGroup, takePhotoGroup;
    private ImageView cameraBottomBar;

    /**
     * The start step travels as a fragment argument and is read once in bindEvents, where the
     * default -1 means no start step was given and the state keeps its own step.
     */
    public static EarnPointSnapReceiptFragment newInstance(int startStep) {

        Logger.Rlog().d("State: newInstance startStep: " + startStep);

        EarnPointSnapReceiptFragment f = new EarnPointSnapReceiptFragment();
        Bundle b = new Bundle();
        b.putInt("BUNDLE_KEY_SNAP_START_STEP", startStep);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void findViews() {
        findHeaderView();

        mIvPreview = this.main.findViewById(R.id.ivPreview);
        memberInfoViw = this.main.findViewById(R.id.imgMemberBackground);
        imgClose = this.main.findViewById(R.id.imgClose);
        imgInfo = this.main.findViewById(R.id.imgInfo);
        labStep = this.main.findViewById(R.id.labStep);
        labStepTitle = this.main.findViewById(R.id.labStepTitle);
        cameraView = this.main.findViewById(R.id.camera);
        chkFlash = this.main.findViewById(R.id.chkFlash);
        btnCameraCap = this.main.findViewById(R.id.btnCameraCap);
        cameraBottomBar = this.main.findViewById(R.id.cameraBottomBar);

        previewGroup = this.main.findViewById(R.id.previewGroup);
        takePhotoGroup= this.main.findViewById(R.id.takePhotoGroup);
    }

    /**
     * True until the first onResume, which alone tries to restore persisted state and replay the
     * last image result.
     */
    private boolean isInit = true;
    @Override
    public void onPause() {
        // State is persisted before the camera stops, so the current step and the activity's temp
        // image path survive if the process is killed while the fragment is paused.
        saveState();
        if (cameraView != null) {
            cameraView.stop();
            // flash off
            cameraView.setFlash(0);
        }

        super.onPause();
    }

    @Override
    protected void initValues() {}

    @Override
    public void onResume() {
        super.onResume();
        // The camera is restarted on every resume because onPause stops it.
        cameraView.start();
        if (isInit) {
            isInit = false;
            try {
                String stateJsonStr = PreferenceUtil2.getEarnSnapState(getActivity());
                if (!TextUtils.isEmpty(stateJsonStr)) {
                    Logger.Rlog().d("restoreState: stateJsonStr:" + stateJsonStr);

                    // Parsed with an explicit TypeToken. A malformed string throws, and the catch
                    // below logs it and skips the header refresh.
                    EarnPointSnapState tmpState =
                            new Gson().fromJson(
                                    stateJsonStr, new TypeToken<EarnPointSnapState>() {
                                    }.getType());
                    if (tmpState != null) {
                        state = tmpState;
                        // The saved copy is cleared once it is adopted into the field, so a later
                        // first resume does not replay the same image again.
                        EarnPointHelper.getInstance().clearEarnState(requireActivity());
                        // The replay is delayed 500 ms and sends an empty OK intent with request
                        // code 2001. onActivityResult then reloads the image at
                        // state.tempImagePathStr and advances the step, as if the external picker
                        // had just returned.
                        new Handler().postDelayed(() -> {
                            Logger.Rlog().d("restoreState: onResume postDelayed");
                            Logger.Rlog().d("restoreState: onResume postDelayed after restore currentStep=" + state.mCurrentStep);
                            onActivityResult(2001, Activity.RESULT_OK, new Intent());
                        }, 500);
                    }
                }
                // Refreshes the header even when nothing was restored, so the texts follow the
                // current language and step.
                setupHeaderTextAndView();
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
        } else {
            // On later resumes the fragment's in-memory state is authoritative, so any saved copy
            // from the last pause is discarded.
            EarnPointHelper.getInstance().clearEarnState(requireActivity());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_snap_receipt;
    }

    /**
     * Set only after a takePicture request from the capture button. onPictureTaken ignores frames
     * delivered while it is false and resets it after handling one.
     */
    private boolean pressedTakeBtn = false;

    /**
     * Runs the step setup first, because the restoreState call and the header refresh depend on
     * it. Listeners are wired next, and a possible direct jump to the editor comes last.
     */
    @Override
    protected void bindEvents() {

        if (cameraView!=null) {
            // flash off
            cameraView.setFlash(0);
        }

        // A start step of 0 sets the target stop step to 1, meaning only the SHOP photo. A start
        // step of 4 means a draft credit card photo already exists: it is loaded from storage and
        // the screen is placed at step 2. Any other non-negative value is used as both current and
        // start step.
        int startStep =-1;
        if (getArguments() != null) {
            startStep = getArguments().getInt("BUNDLE_KEY_SNAP_START_STEP", -1);
            Logger.Rlog().d("saveState: getArguments no Null: currentStep=" + state.mCurrentStep + " path=" + state.tempImagePathStr);

        }

        if (startStep>-1) {
            if (startStep==0) {
                state.mTargetStopStep=1;
            }

            if (startStep==4) {
                if (mCurrentBitmap==null) {
                    mCurrentBitmap = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_ORI);
                }
                // The stored CREDIT_CARD_ORI image is shown at step 2 rather than 4, which keeps
                // the step inside the 0 to 3 range that setupHeaderTextAndView handles.
                state.mCurrentStep = 2;
                state.mStartStep = 2;

            } else {
                state.mCurrentStep = startStep;
                state.mStartStep = startStep;
            }
        }

        // restoreState runs after the argument handling, so persisted JSON in preferences replaces
        // the step just derived from the arguments.
        restoreState();

        Logger.Rlog().d("restoreState: call setupHeaderTextAndView currentStep=" + state.mCurrentStep);
        setupHeaderTextAndView();

        this.main.setFocusableInTouchMode(true);
        this.main.requestFocus();
        // Back is caught on ACTION_DOWN only, so one press opens the close flow once. Returning
        // false leaves the key event unconsumed.
        this.main.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showCloseDialog();
                }
            }
            return false;
        });

        imgInfo.setImageResource(StyleManager.getInfoIcon(getActivity()));


        chkFlash.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!chkFlash.isChecked()) {
                    // flash off
                    cameraView.setFlash(0);
                } else {
                    // flash torch
                    cameraView.setFlash(2);
                }
            }
        });

        btnCameraCap.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The capture request is ignored until the camera reports it is open. The picture
                // arrives later, asynchronously, in onPictureTaken.
                if (cameraView != null && cameraView.isCameraOpened()) {
                    cameraView.takePicture();
                    pressedTakeBtn = true;
                }
            }
        });

        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                super.onCameraOpened(cameraView);
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                super.onCameraClosed(cameraView);
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                super.onPictureTaken(cameraView, data);

                if (pressedTakeBtn) {
                    // Re-reads the persisted state first, so a fragment that was paused and
                    // recreated between the request and the callback continues from the saved
                    // step.
                    restoreState();
                    Logger.Rlog().d("restoreState: call setupHeaderTextAndView currentStep=" + state.mCurrentStep + " path=" + state.tempImagePathStr + "  " + EarnPointSnapReceiptFragment.this.toString() + " ((EarnPointActivity) getActivity()).tempImagePath =  " + ((EarnPointActivity) getActivity()).tempImagePath);

                    try {
                        Logger.Rlog().d("restoreState: onPictureTaken 2");
                        Bitmap originBitmap;
                        Bitmap bitmap = null;
                        try {

                            // The JPEG bytes are decoded at a target size. If that runs out of
                            // memory, the activity shows its memory error and the callback ends
                            // without advancing the step.
                            originBitmap = ImageTool.getResizedTargetWHBitmap(getActivity(), data);

                            Logger.Rlog().d("restoreState: onPictureTaken 3");
                        } catch (OutOfMemoryError e) {
                            Logger.Rlog().d("restoreState: onPictureTaken 4" + e.getMessage());
                            Logger.Rlog().d("restoreState: onPictureTaken 5");

                            ((EarnPointActivity) getActivity()).showMemoryErrMsg();
                            return;
                        }

                        // The bytes carry their own EXIF orientation. Example: a frame tagged
                        // ORIENTATION_ROTATE_90 gives 90, and rotate() turns the decoded bitmap by
                        // 90 degrees before it is shown.
                        int rotateDegree = handleRotateBitmap(data, getActivity());
                        Logger.Rlog().d("restoreState: onPictureTaken rotationDegrees = " + rotateDegree);

                        bitmap = rotate(originBitmap, rotateDegree);

                        if (bitmap != null) {

                            Logger.Rlog().d("restoreState: onPictureTaken 6");
                            mCurrentBitmap = bitmap;

                            Logger.Rlog().d("restoreState: onPictureTaken 7");

                            Logger.Rlog().d("restoreState: onPictureTaken 8");

                            // A capture moves the step from 0 to 1 or from 2 to 3, switching the
                            // screen from camera to preview.
                            state.mCurrentStep++;
                            Logger.Rlog().d("restoreState:onPictureTaken call setupHeaderTextAndView currentStep=" + state.mCurrentStep);

                            // While attached, the saved copy is dropped and the preview is shown
                            // at once.
                            if (getActivity() != null && isAdded()) {
                                EarnPointHelper.getInstance().clearEarnState(requireActivity());
                                setupHeaderTextAndView();
                            } else {
                                // Without an activity the views cannot be updated, so the advanced
                                // step is persisted and picked up by the next restore.
                                saveState();
                            }

                            Logger.Rlog().d("restoreState: onPictureTaken 9");
                        } else {
                            Logger.Rlog().d("restoreState: onPictureTaken 6.1");
                        }
                    } catch (Exception e) {
                        Logger.Rlog().d("restoreState: onPictureTaken 10");
                        Logger.Rlog().e(e);
                    }
                    pressedTakeBtn = false;
                }
            }
        });

        imgInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));

                EarnPointTutorialFragment dialog = new EarnPointTutorialFragment();
                dialog.needHiddenButton = true;

                // Steps 0 and 1 open the tutorial at page 0 and log FROM_PAGE STEP1. Step 2 and
                // above open page 1 and log STEP2.
                if (state.mCurrentStep < 2) {
                    stringMap.put("FROM_PAGE", "STEP1");
                    dialog.startPage = 0;
                } else {
                    stringMap.put("FROM_PAGE", "STEP2");
                    dialog.startPage = 1;
                }

                EventLoger.logEvent("VIEW_EARN_TUTORIAL", stringMap);
                dialog.show(getActivity().getSupportFragmentManager(), "earn_tut");
            }
        });

        cameraBottomBar.setImageResource(
                StyleManager.getMemberEarnPointBg(getContext())
        );

        imgClose.setImageResource(StyleManager.getCloseIcon(getActivity()));

        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCloseDialog();
            }
        });

        this.main.findViewById(R.id.btnRetake).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Goes from preview back to camera (1 to 0, or 3 to 2) and drops the captured
                // bitmap, so the preview cannot show a stale image.
                state.mCurrentStep--;
                mCurrentBitmap = null;
                setupHeaderTextAndView();
            }
        });

        this.main.findViewById(R.id.btnUse).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // At step 1 the SHOP image is stored and the take-or-upload screen opens at step
                // 2. At step 3 or above the CREDIT_CARD_ORI image is stored and the editor opens.
                // Any other step stores no image, but receipt details are saved in every case.
                if (state.mCurrentStep == 1) {

                    Logger.Rlog().d("clearAllFix: Call saveReceiptImage photoIndex SHOP = " + EarnPointHelper.PhotoType.SHOP);
                    EarnPointHelper.getInstance().saveReceiptImage(getActivity(), EarnPointHelper.PhotoType.SHOP, mCurrentBitmap);
                    ((EarnPointActivity) requireActivity()).showFragment(EarnPointTakeOrUploadFragment.newInstance(2));

                } else if (state.mCurrentStep >=3) {

                    Logger.Rlog().d("clearAllFix: Call saveReceiptImage photoIndex CC ORI=" + EarnPointHelper.PhotoType.CREDIT_CARD_ORI);
                    EarnPointHelper.getInstance().saveReceiptImage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_ORI, mCurrentBitmap);
                    boolean isContinueDraft = false;
                    goEditorFrag(isContinueDraft);
                }
                EarnPointHelper.getInstance().saveReceiptDetails(requireActivity());
            }
        });

        // Only the first bindEvents of a state that started from a stored draft (start step 4)
        // with a loaded bitmap jumps straight to the editor. Clearing isInit afterwards stops a
        // restored state from jumping again.
        if (state.isInit &&
                startStep==4 &&
                mCurrentBitmap!=null) {
            goEditorFrag(true);
        }
        state.isInit = false;
    }

    /**
     * The editor receives the same bitmap reference and the draft flag. It is added to the back
     * stack, so going back returns to this screen.
     */
    private void goEditorFrag(boolean isContinueDraftAtStep3) {
        EarnPointEditorFragment f = new EarnPointEditorFragment();
        f.isContinueDraftAtStep3 = isContinueDraftAtStep3;
        f.bitmap = mCurrentBitmap;
        ((EarnPointActivity) getActivity()).showFragmentWithBackStack(f);
    }

    /**
     * Step 0 maps to the SHOP value and every other step to CREDIT_CARD_ORI. onActivityResult uses
     * this to accept only a temp file whose path contains receipt_ followed by that value.
     */
    private int getPhotoIndex() {
        return ((state.mCurrentStep == 0) ? EarnPointHelper.PhotoType.SHOP : EarnPointHelper.PhotoType.CREDIT_CARD_ORI).value;
    }

    /**
     * Sets header texts, colours and the camera-or-preview layout from state.mCurrentStep. It
     * needs the views bound by findViews and is called again after every step change.
     */
    private void setupHeaderTextAndView() {
        if (getActivity() == null) {
            Logger.Rlog().d("State: setupHeaderTextAndView cancel: getActivity is NULL");
        }

        if (!isAdded()) {
            Logger.Rlog().d("State: setupHeaderTextAndView cancel: isAdded false");
        }

        if (state == null) {
            Logger.Rlog().d("State: setupHeaderTextAndView cancel: state is NULL");
        }

        Logger.Rlog().d("State: initValues 1");
        String language = null;
        if (getActivity() != null) {
            Logger.Rlog().d("State: initValues 2");
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // The activity's language is reapplied before any getString call below, so the step
            // texts come from the selected locale.
            baseActivity.resumeLanguage(getActivity());
        }

        Logger.Rlog().d("State: initValues 3");

        language = PreferenceUtil2.getLanguage(getActivity());

        Logger.Rlog().d("State: setupHeaderTextAndView frag:" + this.toString() + " mCurrentStep=" + state.mCurrentStep + " lang:" + language);

        memberInfoViw.setImageDrawable(getResources().getDrawable(StyleManager.getNonMemberHomePageBg(getActivity())));


        // Members of the FOE program get greyish brown header text and icons. Other programs keep
        // the colours set in the layout.
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            labStepTitle.setTextColor(getResources().getColor(R.color.greyish_brown));
            labStep.setTextColor(getResources().getColor(R.color.greyish_brown));
            imgInfo.setColorFilter(getResources().getColor(R.color.greyish_brown));
            imgClose.setColorFilter(getResources().getColor(R.color.greyish_brown));
        }

        // Steps 0 and 1 use the step-one texts and steps 2 and 3 the step-two texts. A step above
        // 3 leaves the texts unchanged.
        if (state.mCurrentStep <= 1) {
            Logger.Rlog().d("restoreState: setupHeaderTextAndView 1.1 mCurrentStep=" + state.mCurrentStep);

            labStepTitle.setText(this.getString(R.string.earn_point_step_1_title));
            labStep.setText(this.getString(R.string.earn_point_step_1));
        } else if (state.mCurrentStep <= 3) {
            Logger.Rlog().d("restoreState: setupHeaderTextAndView 1.2 mCurrentStep=" + state.mCurrentStep);

            labStepTitle.setText(this.getString(R.string.earn_point_step_2_title));
            labStep.setText(this.getString(R.string.earn_point_step_2));
        }
        // Only steps 0 and 2 show the live camera group with the preview cleared. Every other step
        // shows mCurrentBitmap in the preview group, even when it is null.
        if (state.mCurrentStep == 0) {
            Logger.Rlog().d("restoreState: setupHeaderTextAndView 2.1 mCurrentStep=" + state.mCurrentStep);
            mIvPreview.setImageDrawable(null);
            previewGroup.setVisibility(View.GONE);
            takePhotoGroup.setVisibility(View.VISIBLE);
        } else if (state.mCurrentStep == 2) {
            Logger.Rlog().d("restoreState: setupHeaderTextAndView 2.2 mCurrentStep=" + state.mCurrentStep);
            mIvPreview.setImageDrawable(null);
            previewGroup.setVisibility(View.GONE);
            takePhotoGroup.setVisibility(View.VISIBLE);
        } else {
            Logger.Rlog().d("restoreState: setupHeaderTextAndView 2.3 mCurrentStep=" + state.mCurrentStep + " bitmap=" + ((mCurrentBitmap == null) ? "null" : mCurrentBitmap.toString()));
            mIvPreview.setImageBitmap(mCurrentBitmap);
            previewGroup.setVisibility(View.VISIBLE);
            takePhotoGroup.setVisibility(View.GONE);
        }
    }

    private void showCloseDialog() {

        // When the only receipt entry has no image yet, the entry is removed and the activity
        // finishes without asking. Otherwise the activity's confirmation dialog is shown, with the
        // member tier for event logging.
        if (EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.size() == 1
                && !EarnPointHelper.getInstance().isCurrentReceiptImageExist()) {
            EarnPointHelper.getInstance().removeLastReceiptDetails();
            requireActivity().finish();
        } else {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("MEMBER_PROGRAM",
                    MemberManager.getCurrentMemProgramTierForFlurry(requireActivity()));
            ((EarnPointActivity) requireActivity()).showCloseDialog(stringMap);
        }
    }


    /**
     * Handles request code 2001 with RESULT_OK, sent by the activity's image flow or replayed from
     * onResume. It loads the image at the saved temp path and advances the step just as a camera
     * capture does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {

            // State is reloaded from preferences first, because this fragment may have been
            // recreated while another screen wrote the temp path.
            restoreState();

            Logger.Rlog().d("restoreState: call setupHeaderTextAndView currentStep=" + state.mCurrentStep + " path=" + state.tempImagePathStr + "  " + this.toString());

            try {

                // The path must contain receipt_ plus the index for the current step, so a file
                // meant for the other photo is ignored. Example: at step 2 the index is
                // CREDIT_CARD_ORI's value, so a SHOP file path is skipped.
                if (state.tempImagePathStr != null && state.tempImagePathStr.contains("receipt_" + getPhotoIndex())) {

                    InputStream input = getActivity().getContentResolver().openInputStream(Uri.parse("file://" + state.tempImagePathStr));

                    Logger.Rlog().d("restoreState: onActivityResult 2");
                    Bitmap bitmap = null;
                    try {

                        bitmap = BitmapFactory.decodeStream(input);

                        Logger.Rlog().d("restoreState: onActivityResult 3");
                    } catch (OutOfMemoryError e) {

                        Logger.Rlog().d("restoreState: onActivityResult 4");

                        // A full-size decode that runs out of memory is retried at a reduced size
                        // read from the path. If that also fails, the memory error is shown and
                        // the step stays unchanged.
                        bitmap = ImageTool.getResizedTargetWHBitmap(getActivity(), state.tempImagePathStr);

                        if (bitmap == null) {

                            Logger.Rlog().d("restoreState: onActivityResult 5");

                            ((EarnPointActivity) getActivity()).showMemoryErrMsg();
                            return;
                        }
                    } finally {
                        // The stream is closed on success, on the OOM fallback and on the early
                        // return.
                        if (input != null) {
                            input.close();
                        }
                    }
                    if (bitmap != null) {
                        Logger.Rlog().d("restoreState: onActivityResult 6");
                        // Orientation is corrected from the file at the temp path, not from the
                        // decoded pixels.
                        mCurrentBitmap = ImageTool.rotateToPortrait(getActivity(), bitmap, state.tempImagePathStr);

                        Logger.Rlog().d("restoreState: onActivityResult 7");

                        Logger.Rlog().d("restoreState: onActivityResult 8");

                        // Moves from camera to preview, 0 to 1 or 2 to 3.
                        state.mCurrentStep++;
                        Logger.Rlog().d("restoreState: call setupHeaderTextAndView currentStep=" + state.mCurrentStep);

                        // Same split as in onPictureTaken: with an attached activity the views
                        // refresh and the saved copy is cleared; otherwise the new step is
                        // persisted for the next restore.
                        if (getActivity() != null && isAdded()) {
                            EarnPointHelper.getInstance().clearEarnState(requireActivity());
                            setupHeaderTextAndView();
                        } else {
                            saveState();
                        }
                        Logger.Rlog().d("restoreState: onActivityResult 9");
                    } else {
                        Logger.Rlog().d("restoreState: onActivityResult 6.1");
                    }
                }
            } catch (Exception e) {
                Logger.Rlog().d("restoreState: onActivityResult 10");
                Logger.Rlog().e(e);
            }
        }
    }


    /**
     * Writes the state JSON only when a temp image path is known. A state without one is not
     * persisted, and any earlier saved JSON stays as it was.
     */
    private void saveState() {

        try {

            if (getActivity() != null && ((EarnPointActivity) getActivity()).tempImagePath != null) {
                // The activity owns the temp image location, and it is copied into the state so it
                // survives serialization.
                state.tempImagePathStr = ((EarnPointActivity) getActivity()).tempImagePath.getPath();
            }

            if (state.tempImagePathStr != null) {

                Logger.Rlog().d("saveState: currentStep=" + state.mCurrentStep + " path=" + state.tempImagePathStr);

                String stateJsonStr = new Gson().toJson(state);
                PreferenceUtil2.setEarnSnapState(getActivity(), stateJsonStr);
            }
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
    }

    /**
     * Replaces the in-memory state with the persisted JSON when there is any. With nothing stored,
     * or a parse that throws, the current state is kept.
     */
    private void restoreState() {
        try {


            String stateJsonStr = PreferenceUtil2.getEarnSnapState(getActivity());
            if (TextUtils.isEmpty(stateJsonStr)) {
                return;
            }

            if (getActivity() != null) {
                Logger.Rlog().d("State: initValues 2");
                BaseActivity baseActivity = (BaseActivity) getActivity();
                // The language is reapplied here too, because the step texts are read again after
                // a restore.
                baseActivity.resumeLanguage(getActivity());
            }
            com.fenbetec.elementsent.model.EarnPointSnapState tmpState =
                    new Gson().fromJson(
                            stateJsonStr, new TypeToken<EarnPointSnapState>() {
                            }.getType());
            if (tmpState != null) {
                state = tmpState;
            }
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
    }

    /**
     * Returns a rotated copy and recycles the source when a new bitmap was created, so callers
     * must not use the source afterwards.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        //判断 resizeBitmap和bitmap是否相等，只有不相等才能将原图回收
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }


    /**
     * Rotates by the given degrees with filtering into a bitmap of the rotated bounds. The source
     * is left untouched, so a 90 or 270 turn swaps width and height in the result.
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        int width = b.getWidth();
        int height = b.getHeight();
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, width, height, m, true);
    }

    /**
     * Combines the camera's mounted orientation with the display rotation to get the angle needed
     * to show a frame upright.
     */
    public static int getRoatationAngle(Activity activity, int cameraID) {
        // 获取相机信息
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);
        // 获取屏幕默认旋转方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int rotate = 0;
        // Front camera example: orientation 270 with display ROTATION_0 gives (270 + 0) % 360 =
        // 270, then (360 - 270) % 360 = 90 after mirror compensation.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotate = (info.orientation + degrees) % 360;
            rotate = (360 - rotate) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera example: orientation 90 with display ROTATION_90 gives (90 - 90 + 360) %
            // 360 = 0. Adding 360 keeps the value non-negative before the modulo.
            rotate = (info.orientation - degrees + 360) % 360;
        }
        return rotate;
    }

    /**
     * Returns 0, 90, 180 or 270. The EXIF tag of the JPEG bytes is preferred, and the display
     * rotation is the fallback.
     */
    private int handleRotateBitmap(byte[] data, Context context) {
        int rotation = 0;
        // Reading EXIF from an InputStream needs the ExifInterface constructor added in API 24, so
        // null data or older devices go straight to the display rotation.
        if (null != data && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            InputStream is = new ByteArrayInputStream(data);
            ExifInterface exifReader;
            try {
                // 读取照片头部来获取旋转角度
                exifReader = new ExifInterface(is);
                int orientation = exifReader
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                // Flip and transpose orientations fall into the default branch and are treated as
                // 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotation = 0;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Unreadable EXIF falls back to the current display rotation.
                rotation = getDisplayRotate(context);
            }
        } else {
            rotation = getDisplayRotate(context);
        }
        return rotation;
    }

    /**
     * Maps the display's Surface rotation constant to degrees, for example ROTATION_270 to 270.
     */
    private int getDisplayRotate(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                // Other values that are multiples of 90 are normalized into the range 0 to 359.
                // Anything else throws IllegalArgumentException.
                if (rotation % 90 == 0) {
                    rotation = (360 + rotation) % 360;
                } else {
                    throw new IllegalArgumentException("Bad rotation: " + rotation);
                }
        }
        return rotation;
    }

}
