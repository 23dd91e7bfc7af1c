/*
 * Offers a choice between taking a receipt photo and uploading one from the gallery for a given
 * step of the earn-points flow. newInstance stores the step in the arguments, and bindEvents
 * copies it into currentStep. That value then drives the header texts, the tutorial start page,
 * the close dialog and where a picked image goes. Taking a photo opens
 * EarnPointSnapReceiptFragment; uploading launches the photo picker, and onActivityResult resizes
 * and rotates the picked image before handing it to EarnPointUploadConfirmFragment. Closing may
 * end the flow outright, based on EarnPointHelper's shared receipt state.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.ImageTool;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.Map;

public class EarnPointTakeOrUploadFragment extends BaseFragment {
    /**
     * The step is stored under a fixed key that bindEvents reads back, defaulting to 0 when the
     * key is absent.
     */
    public static EarnPointTakeOrUploadFragment newInstance(int step) {
        EarnPointTakeOrUploadFragment fragment = new EarnPointTakeOrUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_SNAP_START_STEP", step);
        fragment.setArguments(bundle);
        return fragment;
    }
    private ImageView imgMemberBackground;
    private ImageView imgClose;
    private ImageView imgInfo;

    private TextView labStep;

    private TextView labStepTitle;

    private ImageView imgTakePhoto;
    private ImageView imgUpload;

    private TextView tvDescription;

    /**
     * Stays 0 until bindEvents reads the arguments, so anything that relies on it must run after
     * binding.
     */
    public int currentStep = 0;

    /**
     * One shared listener serves all four buttons; defaultOnSingleClick tells them apart by view
     * ID.
     */
    private OnSingleClickListener mOnSingleClickListener;

    @Override
    protected void initValues() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_take_or_upload;
    }

    @Override
    protected void findViews() {
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                defaultOnSingleClick(view);
            }
        };
        findHeaderView();
        imgMemberBackground = (ImageView) main.findViewById(R.id.imgMemberBackground);
        imgClose = (ImageView) main.findViewById(R.id.imgClose);
        imgInfo = (ImageView) main.findViewById(R.id.imgInfo);
        labStep = (TextView) main.findViewById(R.id.labStep);
        labStepTitle = (TextView) main.findViewById(R.id.labStepTitle);
        imgTakePhoto = (ImageView) main.findViewById(R.id.imageTakePhoto);
        imgUpload = (ImageView) main.findViewById(R.id.imageUpload);
        tvDescription = (TextView) main.findViewById(R.id.tvDescription);
    }

    @Override
    protected void bindEvents() {

        if (getArguments() != null) {
            currentStep = getArguments().getInt("BUNDLE_KEY_SNAP_START_STEP", 0);
        }

        main.setFocusableInTouchMode(true);
        main.requestFocus();
        // Step 2 maps to STEP2 and every other step to STEP1; returning false leaves the back
        // event unconsumed.
        main.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (currentStep == 2) {
                        showCloseDialog("STEP2");
                    } else {
                        showCloseDialog("STEP1");
                    }

                }
            }
            return false;
        });

        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getContext(),false));
        imgClose.setImageResource(StyleManager.getCloseIcon(getActivity()));
        imgClose.setOnClickListener(mOnSingleClickListener);

        imgInfo.setImageResource(StyleManager.getInfoIcon(getActivity()));
        imgInfo.setOnClickListener(mOnSingleClickListener);
        imgTakePhoto.setOnClickListener(mOnSingleClickListener);
        imgUpload.setOnClickListener(mOnSingleClickListener);

        setupHeaderTextAndView();
    }

    /**
     * If the helper holds exactly one receipt entry and that receipt has no image yet, the entry
     * is removed and the activity finishes without a dialog. Otherwise the activity's close dialog
     * is shown, with the member program tier as its parameter.
     */
    public void showCloseDialog(String fromPage) {
        if (EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.size() == 1 && EarnPointHelper.getInstance().isCurrentReceiptImageExist() == false) {
            EarnPointHelper.getInstance().removeLastReceiptDetails();
            requireActivity().finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(requireActivity()));
        ((EarnPointActivity) requireActivity()).showCloseDialog(params);
    }
    private void defaultOnSingleClick(View v) {
        if (v.getId() == R.id.imgClose) {
            if (currentStep == 2) {
                showCloseDialog("STEP2");
            } else {
                showCloseDialog("STEP1");
            }
        } else if (v.getId() == R.id.imgInfo) {
            // Step 2 opens the tutorial on its second page (index 1) with source STEP2; every
            // other step starts at page 0 with STEP1.
            String from = currentStep == 2 ? "STEP2" : "STEP1";
            int startPage = 0;
            if (currentStep == 2) {
                startPage = 1;
                from = "STEP2";
            } else {
                startPage = 0;
                from = "STEP1";
            }

            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            params.put("FROM_PAGE", from);

            EventLoger.logEvent("VIEW_EARN_TUTORIAL", params);
            EarnPointTutorialFragment etf = new EarnPointTutorialFragment();
            // The flag and the start page are set on the tutorial before show, so they are in
            // place when it displays.
            etf.needHiddenButton = true;
            etf.startPage = startPage;
            etf.show(getActivity().getSupportFragmentManager(), "earn_tut");
        } else if (v.getId() == R.id.imageTakePhoto) {
            ((EarnPointActivity) requireActivity()).showFragment(EarnPointSnapReceiptFragment.newInstance(currentStep));
        } else if (v.getId() == R.id.imageUpload) {
            // The picked image comes back through onActivityResult with REQUEST_CODE_PICK.
            ActivityUtil.launchPhotoPicker(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityUtil.REQUEST_CODE_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                // A null result from the resize helper ends handling with no message.
                Bitmap rawBitmap = ImageTool.getResizedTargetWHBitmap(getActivity(), selectedImage);
                if (rawBitmap != null) {
                    rawBitmap = handleRotateBitmap(selectedImage, rawBitmap);
                    // Step 0 leads to upload confirmation page 1 and step 2 to page 3; a pick made
                    // at any other step is dropped. The bitmap is passed through the fragment's
                    // public field, not through its arguments.
                    if (currentStep == 0) {
                        EarnPointUploadConfirmFragment fragment = EarnPointUploadConfirmFragment.newInstance(1);
                        fragment.mCurrentBitmap = rawBitmap;
                        ((EarnPointActivity) requireActivity()).showFragmentWithBackStack(fragment);

                    } else if (currentStep == 2) {
                        EarnPointUploadConfirmFragment fragment = EarnPointUploadConfirmFragment.newInstance(3);
                        fragment.mCurrentBitmap = rawBitmap;
                        ((EarnPointActivity)requireActivity()).showFragmentWithBackStack(fragment);
                    }
                }
            }
        }
    }

    private void setupHeaderTextAndView() {
        imgMemberBackground.setImageDrawable(getResources().getDrawable(StyleManager.getNonMemberHomePageBg(getActivity())));
        // FOE members get greyish brown step texts and icon tints.
        if ((MemberManager.getCurrentMemProgram(getActivity())).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            labStepTitle.setTextColor(getResources().getColor(R.color.greyish_brown));
            labStep.setTextColor(getResources().getColor(R.color.greyish_brown));
            imgInfo.setColorFilter(getResources().getColor(R.color.greyish_brown));
            imgClose.setColorFilter(getResources().getColor(R.color.greyish_brown));
        }

        // Step 0 shows the step-1 texts; any other step shows the step-2 texts.
        if (currentStep == 0) {
            labStepTitle.setText(R.string.earn_point_step_1_title);
            labStep.setText(R.string.earn_point_step_1);
            tvDescription.setText(R.string.earn_point_snap_step1_text_2);


        } else {
            labStepTitle.setText(R.string.earn_point_step_2_title);
            labStep.setText(R.string.earn_point_step_2);
            tvDescription.setText(R.string.earn_point_snap_step2_text_2);
        }
    }
    /**
     * Hands the bitmap to EarnPointEditorFragment through its public field and shows that fragment
     * on the back stack.
     */
    private void goEditorFrag(Bitmap bitmap) {

        EarnPointEditorFragment efr = new EarnPointEditorFragment();
        efr.bitmap = bitmap;
        ((EarnPointActivity) requireActivity()).showFragmentWithBackStack(efr);

    }
    /**
     * Reads the image's ORIENTATION column from MediaStore and, when the value is non-zero, passes
     * it to EarnPointSnapReceiptFragment.rotate. For example, a value of 90 is passed on as 90,
     * while 0 returns the input bitmap unchanged. Any failure of the query leaves the orientation
     * at 0, so the bitmap is returned as it is.
     */
    private Bitmap handleRotateBitmap(Uri selectdImgUri,Bitmap rawBmp) {
        int orientation = 0;
        String[] filePathColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor;
        try {
            cursor = getActivity().getContentResolver().query(selectdImgUri, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
        }
        if (orientation != 0) {
            rawBmp = EarnPointSnapReceiptFragment.rotate(rawBmp, orientation);
        }
        return rawBmp;
    }

}
