/*
 * Previews the current photo in the earn-point flow and lets the user keep it or retake it,
 * tracking progress in an EarnPointSnapState. newInstance stores a start step in the arguments.
 * bindEvents turns that step into the state's current and start steps, wires the buttons and may
 * jump straight to the editor. The first onResume restores a state saved as JSON in preferences.
 * The current step decides the header text, which photo type a kept bitmap is saved as and which
 * screen retake returns to, while EarnPointHelper holds the receipt images and details shared with
 * the other screens.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EarnPointSnapState;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.Map;

public class EarnPointUploadConfirmFragment extends BaseFragment {

    private ImageView memberInfoViw;
    private ImageView mIvPreview;
    /**
     * Public so the caller can hand in the photo before showing the fragment; bindEvents loads the
     * stored card photo instead only when this is null and the start step is 4.
     */
    public Bitmap mCurrentBitmap;
    private ImageView imgInfo, imgClose;
    /**
     * True until the first onResume, which is the only one that restores saved state; every later
     * resume only clears the stored earn state.
     */
    private boolean isInit = true;
    /**
     * Holds the step counters; it is replaced whole when a saved state is restored.
     */
    private EarnPointSnapState state = new EarnPointSnapState();
    private ImageView cameraBottomBar;
    private TextView labStep, labStepTitle;
    private boolean pressedTakeBtn = false;


    /**
     * The step travels in the arguments bundle, so it is kept when the fragment is re-created;
     * bindEvents reads it back with a default of -1.
     */
    public static EarnPointUploadConfirmFragment newInstance(int startStep) {
        Logger.Rlog().d("State: newInstance startStep: " + startStep);

        EarnPointUploadConfirmFragment fragment = new EarnPointUploadConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_SNAP_START_STEP", startStep);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_upload_confirm;
    }

    @Override
    protected void findViews() {
        findHeaderView();
        mIvPreview = (ImageView) main.findViewById(R.id.ivPreview);
        memberInfoViw = main.findViewById(R.id.imgMemberBackground);
        imgClose  = (ImageView) main.findViewById(R.id.imgClose);
        imgInfo  = (ImageView) main.findViewById(R.id.imgInfo);
        labStep  = (TextView) main.findViewById(R.id.labStep);
        labStepTitle  = (TextView) main.findViewById(R.id.labStepTitle);
        cameraBottomBar  = (ImageView) main.findViewById(R.id.cameraBottomBar);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            isInit = false;

            try {
                // Reads the JSON snapshot; an empty or missing string skips the restore and goes
                // straight to the header refresh.
                String stateJsonStr = PreferenceUtil2.getEarnSnapState(getActivity());

                if (!TextUtils.isEmpty(stateJsonStr)) {
                    Logger.Rlog().d("restoreState: stateJsonStr:" + stateJsonStr);

                    // The TypeToken gives Gson the target type. A parse failure throws into the
                    // catch below, which logs it and leaves the header unrefreshed.
                    EarnPointSnapState stateDecode = new Gson().fromJson(stateJsonStr, new TypeToken<EarnPointSnapState>() {
                    }.getType());

                    if (stateDecode != null) {
                        state = stateDecode;
                        // The stored snapshot is cleared once it is read, so it is restored only
                        // once.
                        EarnPointHelper.getInstance().clearEarnState(requireActivity());
                        // After 500 ms this calls onActivityResult with request code 2001,
                        // RESULT_OK and an empty Intent; the override below only passes it to
                        // super.
                        new Handler().postDelayed(() -> {
                            Logger.Rlog().d("restoreState: onResume postDelayed");
                            Logger.Rlog().d("restoreState: onResume postDelayed after restore currentStep=" + state.mCurrentStep);
                            onActivityResult(2001, Activity.RESULT_OK, new Intent());
                        }, 500);
                    }
                }

                setupHeaderTextAndView();

            } catch (Exception e) {

                Logger.Rlog().e(e);
            }

        } else {
            EarnPointHelper.getInstance().clearEarnState(requireActivity());
        }
    }

    @Override
    protected void bindEvents() {

        // -1 means no step was given, and the state then keeps its current steps.
        int startStep = -1;
        if (getArguments() != null) {
            startStep = getArguments().getInt("BUNDLE_KEY_SNAP_START_STEP", -1);

            Logger.Rlog().d("saveState: getArguments no Null: currentStep=" + state.mCurrentStep + " path=" + state.tempImagePathStr);
        }

        // Mapping: 0 leaves the step at 0 and sets the target stop step to 1. 4 maps to step 2 and
        // loads the stored card photo if no bitmap was passed in, previewing it at step 3. Any other
        // value is copied as is.
        // Example: startStep 4 gives mCurrentStep 3 and mStartStep 2.
        if (startStep > -1) {
            if (startStep == 0)
                state.mTargetStopStep = 1;

            if (startStep == 4) {
                if (mCurrentBitmap == null) {
                    mCurrentBitmap = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_ORI);
                }

                state.mCurrentStep = 3;
                state.mStartStep = 2;
            } else {
                state.mCurrentStep = startStep;
                state.mStartStep = startStep;
            }
        }

        Logger.Rlog().d("restoreState: call setupHeaderTextAndView currentStep=" + state.mCurrentStep);
        setupHeaderTextAndView();

        main.setFocusableInTouchMode(true);
        // The root view needs focus so its key listener gets the back key, which runs the close
        // flow; returning false leaves the event unconsumed.
        main.requestFocus();
        main.setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        showCloseDialog();
                        break;

                }
            }
            return false;
        });

        imgInfo.setImageResource(StyleManager.getInfoIcon(getActivity()));
        imgInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Map<String, String> logEvent = new HashMap<String, String>();

                logEvent.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));

                // The tutorial opens with skip and start hidden. Steps 0 and 1 open its first page
                // and later steps its second, and FROM_PAGE records which one.
                EarnPointTutorialFragment earnPointTutorialFragment = new EarnPointTutorialFragment();
                earnPointTutorialFragment.needHiddenButton = true;
                if (state.mCurrentStep < 2) {
                    logEvent.put("FROM_PAGE", "STEP1");
                    earnPointTutorialFragment.startPage = EarnPointTutorialFragment.START_POS_STEP_1;
                } else {
                    logEvent.put("FROM_PAGE", "STEP2");
                    earnPointTutorialFragment.startPage  = EarnPointTutorialFragment.START_POS_STEP_2;
                }

                EventLoger.logEvent("VIEW_EARN_TUTORIAL", logEvent);
                earnPointTutorialFragment.show(getActivity().getSupportFragmentManager(), "earn_tut");
            }
        });

        // 底下橫條換背景
        cameraBottomBar.setImageResource(StyleManager.getMemberEarnPointBg(getContext()));

        imgClose.setImageResource(StyleManager.getCloseIcon(getActivity()));
        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                showCloseDialog();

            }
        });

        main.findViewById(R.id.btnRetake).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Example: at step 3 retake goes to 2 and opens the take-or-upload screen at step
                // 2, and at step 1 it goes to 0 and opens it at step 0. From step 5 or higher the
                // step drops, but no screen is shown.
                state.mCurrentStep--;

                // The bitmap is cleared before setupHeaderTextAndView, so the preview is emptied
                // too.
                mCurrentBitmap = null;

                setupHeaderTextAndView();

                if (state.mCurrentStep <= 1) {
                    ((EarnPointActivity)requireActivity()).showFragment(EarnPointTakeOrUploadFragment.newInstance(0));
                } else if (state.mCurrentStep <= 3) {
                    ((EarnPointActivity)requireActivity()).showFragment(EarnPointTakeOrUploadFragment.newInstance(2));
                }
            }
        });

        main.findViewById(R.id.btnUse).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Only step 1 and steps of 3 or higher act. Step 1 saves the shop photo and moves
                // on to the card photo at step 2, later steps save the card photo and open the
                // editor, and steps 0 and 2 do nothing. In both branches receipt details are saved
                // after the screen change.
                if (state.mCurrentStep == 1) {
                    EarnPointHelper.getInstance().saveReceiptImage(getActivity(), EarnPointHelper.PhotoType.SHOP, mCurrentBitmap);
                    ((EarnPointActivity)requireActivity()).showFragment(EarnPointTakeOrUploadFragment.newInstance(2));
                    EarnPointHelper.getInstance().saveReceiptDetails(requireActivity());
                }
                else if (state.mCurrentStep >= 3) {
                    EarnPointHelper.getInstance().saveReceiptImage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_ORI, mCurrentBitmap);
                    goEditorFrag(false);
                    EarnPointHelper.getInstance().saveReceiptDetails(requireActivity());
                }
            }
        });

        // Continuing a draft: with an initial state, start step 4 and a bitmap, the editor opens
        // at once in draft mode. isInit is cleared right after, so a later bindEvents on this
        // state won't reopen it.
        if (state.isInit && startStep == 4 && mCurrentBitmap != null) {
            goEditorFrag(true);
        }

        state.isInit = false;

    }

    /**
     * Hands the current bitmap and the draft flag to a new editor and pushes it on the back stack,
     * so back returns to this screen.
     */
    private void goEditorFrag(boolean isContinueDraftAtStep3) {
        EarnPointEditorFragment editorFragment = new EarnPointEditorFragment();
        editorFragment.isContinueDraftAtStep3 = isContinueDraftAtStep3;
        editorFragment.bitmap = mCurrentBitmap;
        ((EarnPointActivity)getActivity()).showFragmentWithBackStack(editorFragment);
    }

    private int getPhotoIndex() {
        // Maps step 0 to the shop photo type and every other step to the card photo type, then
        // returns that type's value.
        return (state.mCurrentStep == 0 ? EarnPointHelper.PhotoType.SHOP : EarnPointHelper.PhotoType.CREDIT_CARD_ORI).value;
    }

    private void setupHeaderTextAndView() {

        // These checks only write a log line; the method continues either way.
        if ( getActivity() == null ) {
            Logger.Rlog().d("State: setupHeaderTextAndView cancel: getActivity is NULL");
        }

        if ( ! isAdded() ) {
            Logger.Rlog().d("State: setupHeaderTextAndView cancel: isAdded false");
        }

        if ( state == null ) {
            Logger.Rlog().d("State: setupHeaderTextAndView cancel: state is NULL");
        }

        Logger.Rlog().d("State: initValues 1");

        // The host activity's language is reapplied before the step strings are set below.
        if ( getActivity() != null ) {
            Logger.Rlog().d("State: initValues 2");
            ((BaseActivity)getActivity()).resumeLanguage(getActivity());
        }

        Logger.Rlog().d("State: initValues 3");

        String currentLanguage = PreferenceUtil2.getLanguage(getActivity());

        Logger.Rlog().d("State: setupHeaderTextAndView frag:" + this.toString() + " mCurrentStep=" + state.mCurrentStep + " lang:" + currentLanguage);

        memberInfoViw.setImageDrawable(getResources().getDrawable(StyleManager.getNonMemberHomePageBg(getActivity())));
        // The FOE program gets greyish-brown labels and tinted info and close icons; other
        // programs keep the layout colours.
        if(MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.FOE)){
            labStepTitle.setTextColor(getResources().getColor(R.color.greyish_brown));
            labStep.setTextColor(getResources().getColor(R.color.greyish_brown));
            imgInfo.setColorFilter(getResources().getColor(R.color.greyish_brown));
            imgClose.setColorFilter(getResources().getColor(R.color.greyish_brown));
        }

        // Steps 0 and 1 show the step-one texts, and 2 and 3 show the step-two texts; any higher
        // step leaves the labels as they were. For example, step 3 shows the step-two title.
        if (state.mCurrentStep <= 1) {

            Logger.Rlog().d("restoreState: setupHeaderTextAndView 1.1 mCurrentStep=" + state.mCurrentStep);

            labStepTitle.setText(R.string.earn_point_step_1_title);
            labStep.setText(R.string.earn_point_step_1);
        }
        else if (state.mCurrentStep <= 3) {

            Logger.Rlog().d("restoreState: setupHeaderTextAndView 1.2 mCurrentStep=" + state.mCurrentStep);

            labStepTitle.setText(R.string.earn_point_step_2_title);
            labStep.setText(R.string.earn_point_step_2);
        }

        // A null bitmap clears the preview.
        mIvPreview.setImageBitmap(mCurrentBitmap);
    }

    @Override
    protected void initValues() {

    }

    private void showCloseDialog() {

        // 僅在所有take photo都還沒嘗試時才生效
        if ((EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.size() == 1)
                && !EarnPointHelper.getInstance().isCurrentReceiptImageExist()) {

            // With exactly one receipt entry and no image stored for it, the entry is dropped and
            // the activity finishes without asking; otherwise the activity's close dialog opens
            // with the member tier for logging.
            EarnPointHelper.getInstance().removeLastReceiptDetails();

            requireActivity().finish();

        } else {

            Map<String, String> logEvent = new HashMap<String, String>();
            logEvent.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(requireActivity()));
            ((EarnPointActivity)requireActivity()).showCloseDialog(logEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int getDisplayRotate(Context context) {
        // Converts the display's Surface rotation constant to degrees, so ROTATION_0 through
        // ROTATION_270 give 0, 90, 180 and 270.
        int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // Any other value that is not a multiple of 90 throws, and a multiple of 90 is normalised;
        // for example 450 gives (450 + 360) % 360 = 90.
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("Bad rotation: " + rotation);
        }
        return (rotation + 360) % 360;
    }
}
