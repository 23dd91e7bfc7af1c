/*
 * Runs a full-screen camera for one receipt photo, showing step 1 or step 2 wording from the
 * "photoIndex" extra and themed by StyleManager and the current member program. The capture button
 * calls takePicture only while the camera is open. onPictureTaken shrinks the JPEG bytes into the
 * bitmap field, sets navigateAfterCameraStop and posts a camera stop to the main thread. The close
 * callback that follows sees the flag, writes the bitmap and returns the launching intent as the
 * result. Pausing also stops the camera, but with the flag still false that close is ignored, and
 * onResume starts the camera again.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.fragment.EarnPointTutorialFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Camera screen for one receipt photo. The captured photo is scaled down. When the camera closes
 * after a capture, the photo is written as a JPEG to the file named by the "path" extra and the screen finishes
 * with RESULT_OK.
 */
public class SelfEarnCameraActivity extends BaseActivity {
    private ImageView memberInfoViw, imgClose, imgInfo, cameraBottomBar;

    private TextView labStep, labStepTitle;
    private View btnCameraCap;
    private CameraView cameraView;
    private CheckBox chkFlash;
    /**
     * Read once from the "photoIndex" extra, defaulting to 0. A value of 0 selects the step 1
     * texts and the tutorial source STEP1; any other value selects step 2.
     */
    private int photoIndex;

    /**
     * Set only in onPictureTaken. It lets onCameraClosed tell a close caused by a capture from one
     * caused by onPause, and only the first kind may end the screen.
     */
    private boolean navigateAfterCameraStop = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main looper. It is used to stop the camera from the picture callback.
     */
    Handler mainHandler = new Handler();

    /**
     * Holds the resized capture, written by onPictureTaken and read by onCameraClosed; it is null
     * when decoding or scaling failed.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_snap_receipt;
    }

    @Override
    protected void initValues() {
        photoIndex = getIntent().getIntExtra("photoIndex", 0);
    }

    @Override
    protected void findViews() {
        memberInfoViw = (ImageView) findViewById(R.id.imgMemberBackground);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        labStep = (TextView) findViewById(R.id.labStep);
        labStepTitle = (TextView) findViewById(R.id.labStepTitle);
        cameraView = (CameraView) findViewById(R.id.camera);
        chkFlash = (CheckBox) findViewById(R.id.chkFlash);
        btnCameraCap = (View) findViewById(R.id.btnCameraCap);
        cameraBottomBar = (ImageView) findViewById(R.id.cameraBottomBar);

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        if (cameraView != null) {
            // The flash starts off; afterwards the flash box switches it between off and torch.
            cameraView.setFlash(CameraView.FLASH_OFF);
        }
        memberInfoViw.setImageDrawable(getResources().getDrawable(StyleManager.getNonMemberHomePageBg(this)));
        imgInfo.setImageResource(StyleManager.getInfoIcon(this));
        imgClose.setImageResource(StyleManager.getCloseIcon(this));
        cameraBottomBar.setImageResource(StyleManager.getMemberEarnPointBg(this));
        // Under the FOE member program, both step texts and the info and close icons are tinted
        // greyish brown.
        if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            labStepTitle.setTextColor(getResources().getColor(R.color.greyish_brown));
            labStep.setTextColor(getResources().getColor(R.color.greyish_brown));
            imgInfo.setColorFilter(getResources().getColor(R.color.greyish_brown));
            imgClose.setColorFilter(getResources().getColor(R.color.greyish_brown));
        }
        if(photoIndex == 0){
            labStepTitle.setText(R.string.earn_point_step_1_title);
            labStep.setText(R.string.earn_point_step_1);
        }else{
            labStepTitle.setText(R.string.earn_point_step_2_title);
            labStep.setText(R.string.earn_point_step_2);
        }
        initClickListener();
    }


    void initClickListener(){
        // Closing finishes without setting a result, so the caller receives the default canceled
        // result.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tutorial event records the member program tier and the step the user came
                // from before the tutorial fragment is shown with needHiddenButton set and
                // startPage 0.
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(SelfEarnCameraActivity.this));
                EarnPointTutorialFragment earnPointTutorialFragment = new EarnPointTutorialFragment();
                earnPointTutorialFragment.needHiddenButton = true;
                eventParams.put("FROM_PAGE", photoIndex == 0 ? "STEP1" : "STEP2");
                earnPointTutorialFragment.startPage = 0;
                EventLoger.logEvent("VIEW_EARN_TUTORIAL", eventParams);
                earnPointTutorialFragment.show(getSupportFragmentManager(), "earn_tut");
            }
        });

        chkFlash.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The checked state is read after the click has already toggled it. Checked turns
                // on the torch, which stays lit continuously; unchecked turns the light off.
                if (!chkFlash.isChecked()) {
                    cameraView.setFlash(CameraView.FLASH_OFF);
                } else {
                    cameraView.setFlash(CameraView.FLASH_TORCH);
                }
            }
        });

        btnCameraCap.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps while the camera is still opening or already stopped do nothing, so no
                // picture callback can start without an open camera.
                if (cameraView != null && cameraView.isCameraOpened()) {
                    cameraView.takePicture();
                }
            }
        });

        // These callbacks drive the capture flow: onPictureTaken prepares the bitmap and asks for
        // a stop, and onCameraClosed turns that stop into the activity result.
        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                super.onCameraOpened(cameraView);
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                super.onCameraClosed(cameraView);
                // A close caused by onPause arrives with the flag false and is ignored, so the
                // activity stays open and onResume restarts the camera.
                if (!navigateAfterCameraStop) {
                    return;
                }
                // Closing the camera after a capture is what ends this screen, so the resized bitmap must be set
                // before stop is called. The launching intent, including its "path", is sent back
                // as the result.
                Intent intent = getIntent();
                String path = intent.getStringExtra("path");
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The bitmap is already resized, so it is re-encoded at the highest JPEG quality;
                // the file size then depends on the pixel size chosen in getResizedTargetWHBitmap.
                int quality = 100;
                OutputStream stream = null;
                try {
                    stream = new FileOutputStream(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no bitmap (decode failed), the file at path is still
                // opened and so left empty, and the result is still RESULT_OK.
                if (bitmap != null) {
                    bitmap.compress(format, quality, stream);
                }

                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Because the launching intent itself is returned, "photoIndex" also comes back to
                // the caller with the result.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                super.onPictureTaken(cameraView, data);
                // Resizing finishes before the flag is set, so when onCameraClosed runs, the
                // bitmap field already holds either the result or null.
                bitmap = getResizedTargetWHBitmap(SelfEarnCameraActivity.this, data);
                navigateAfterCameraStop = true;
                // The stop is posted to the main handler instead of being called inside the
                // callback, and the flash is turned off together with it, as in onPause.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraView != null) {
                            cameraView.stop();
                            cameraView.setFlash(CameraView.FLASH_OFF);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened again on every resume, pairing with the stop in onPause.
        cameraView.start();
    }

    @Override
    protected void onPause() {
        if (cameraView != null) {
            cameraView.stop();
            cameraView.setFlash(CameraView.FLASH_OFF);
        }
        super.onPause();

    }

    /**
     * Returns {width, height} of the box a receipt photo must fit in: 600 by 800 by default. If
     * the application's version data gives a non-empty width or height string, that value is
     * parsed as a decimal integer and replaces its own default, independently of the other.
     */
    private int[] getTargetWH(Activity app) {
        int width = 600;    // default value
        int height = 800;   // default value
        if (app != null) {
            ElementsApplication elementsApplication = (ElementsApplication) app.getApplication();
            if (elementsApplication != null && elementsApplication.getVersion() != null) {
                if (!TextUtils.isEmpty(elementsApplication.getVersion().getReceiptImageWidth())) {
                    width = Integer.parseInt(elementsApplication.getVersion().getReceiptImageWidth());
                }

                if (!TextUtils.isEmpty(elementsApplication.getVersion().getReceiptImageHeight())) {
                    height = Integer.parseInt(elementsApplication.getVersion().getReceiptImageHeight());
                }
            }
        }
        return new int[]{width, height};
    }

    /**
     * Decodes the captured JPEG bytes twice: first only the bounds, to learn the photo size, then
     * the pixels with a sample size. When the photo already fits the box, it returns that sampled
     * bitmap; otherwise it returns a copy scaled to fit inside the box. Any exception during
     * decoding or scaling is logged and gives null.
     */
    private Bitmap getResizedTargetWHBitmap(Activity activity, byte[] data) {
        int[] arr = getTargetWH(activity);
        int targetWidth = arr[0]; // Requested width
        int targetHeight = arr[1]; // Requested height
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, the decoder returns null and only fills outWidth and
            // outHeight, so no pixel memory is allocated yet.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            int photoWidth = options.outWidth;
            int photoHeight = options.outHeight;

            // keep original size -> only compress for approximate 50% size
            if (photoWidth <= targetWidth && photoHeight <= targetHeight) {

                Logger.Rlog().e("getResizedTargetWHBitmap: original size within " + targetWidth + " x " + targetHeight + " - compress 50%");

                // Here integer division makes both ratios 0 or 1. For example, a 400x600 photo
                // against 600x800 gives max(0, 0) = 0, and a sample size below 1 decodes at full
                // size, so the photo keeps its dimensions.
                options.inSampleSize = Math.max(photoWidth / targetWidth, photoHeight
                        / targetHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory
                        .decodeByteArray(data, 0, data.length, options);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteStream); // 50% compress
            } else {
                // reduce the size to maximum target WH
                // reduce it using the most efficient way (related to original photo size)
                Logger.Rlog().e("getResizedTargetWHBitmap: resize to " + targetWidth + " x " + targetHeight + " - original size: w" + photoWidth + " h" + photoHeight);
                // Integer division gives a whole-number shrink factor from the larger overshoot.
                // For example, a 3000x4000 photo against 600x800 gives max(5, 5) = 5, which cuts
                // decode memory before the exact scaling.
                options.inSampleSize = Math.max(photoWidth / targetWidth, photoHeight
                        / targetHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory
                        .decodeByteArray(data, 0, data.length, options);

                Matrix matrix = new Matrix();
                RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF canvasRect = new RectF(0, 0, targetWidth, targetHeight);
                // ScaleToFit.CENTER picks one uniform scale, the smaller of the width and height
                // ratios, so the result fits inside the box with its aspect ratio kept. For
                // example, a 700x900 photo samples at max(1, 1) = 1, then the scale is
                // min(600/700, 800/900) ≈ 0.857, giving about 600x771.
                matrix.setRectToRect(bitmapRect, canvasRect, Matrix.ScaleToFit.CENTER);
                float[] values = new float[9];
                matrix.getValues(values);
                // values[0] and values[4] are the matrix's x and y scale factors, which are equal
                // here; passing true requests filtered scaling.
                Bitmap mutableBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * values[0]), (int) (bitmap.getHeight() * values[4]),
                        true);

                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteStream);
                return mutableBitmap;
            }

            return bitmap;

        } catch (Exception ex) {
            Logger.Rlog().e("getResizedTargetWHBitmap ex");
            Logger.Rlog().e(ex);
            return null;
        }
    }
}
