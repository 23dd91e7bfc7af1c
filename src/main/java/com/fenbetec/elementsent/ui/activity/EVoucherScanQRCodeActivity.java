/*
 * Scans a code with the camera through the Google Play services vision barcode detector and turns
 * the first decoded value into a shop e-voucher lookup, returning the server response as this
 * activity's result. The detector's processor never calls the network itself; it posts a local
 * broadcast that the activity's receiver hands to getEvoucherList. onResume builds the detector,
 * camera source and surface callback and registers the receiver, and onPause releases the camera
 * and unregisters it. The detected field is shared by the network callbacks and the dialog
 * callback so that only one lookup runs at a time.
 */
package com.fenbetec.elementsent.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EVoucherScanQRCodeActivity extends BaseActivity {
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    private SurfaceView surfaceView;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Request gate: -1 means idle and 1 means a lookup is running. It is reset to -1 on success,
     * on failure, and by the dialog's negative button. After a no-network dialog it stays 1 until
     * that button is pressed, so scans in the meantime are ignored.
     */
    private int detected = -1;
    //TAG
    public static String tag_callapi = "callapi";
    public static String tag_qrcode = "qrcode";
    public static String tag_api_response = "EVoucherSelectWrapperResponse";
    public static String tag_storeid = "storeid";
    public static final int EVOUCHER_SCAN_QRCODE_EXIT = 10137;
    public static final int EVOUCHER_SCAN_QRCODE_EXIT_RESULT = 10138;
    private ImageView memberInfoViw;
    private ImageView imgClose;
    private ImageView imgInfo;
    private Intent qr_intent;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_evoucher_scan_qrcode;
	}


    @Override
    protected void findViews() {
        memberInfoViw = (ImageView) findViewById(R.id.imgMemberBackground);
        imgClose = findViewById(R.id.imgClose);
        imgInfo = findViewById(R.id.imgInfo);
        surfaceView = findViewById(R.id.surfaceView);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        memberInfoViw.setImageDrawable(getResources().getDrawable(StyleManager.getNonMemberHomePageBg(this)));
        imgClose.setImageResource(StyleManager.getCloseIcon(this));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    void initMemberDiscrimination(final Bundle savedInstanceState) {
        // init main holder background
        if (MemberManager.getCurrentMemProgram(this) == MemberManager.MEMBER_PROGRAM.FOE) {
            // The first child of the window's content frame is the inflated layout root. The null
            // check covers a frame with no layout set yet.
            ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (vg != null)
                vg.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so detections raised on the detector's
     * worker thread reach UI and network code here. Only the tag_callapi action is registered, so
     * other actions never arrive.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(tag_callapi)) {
                    qr_intent = intent;
                    getEvoucherList(qr_intent);
                }
        }
    };

    private void getEvoucherList(final Intent intent) {
        // The detector reports a barcode on every frame it sees it, so many broadcasts arrive for
        // one scan. This check lets only the first one start a request.
        if (detected == -1) {
            detected = 1;
            if (ContextUtil.isNetworkAvailable(this)) {
                showLoading(false);
                // The decoded code text is sent as the shop identifier. It is also returned to the
                // caller under tag_storeid.
                NetworkManager.getInstance().getMemberEVoucherListForShop(this, intent.getStringExtra(tag_qrcode), new Callback<EVoucher.EVoucherSelectWrapperResponse>() {
                    @Override
                    public void execute(EVoucher.EVoucherSelectWrapperResponse eVoucherSelectWrapperResponse) {
                        Map<String, String> map = new HashMap<>();
                        map.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EVoucherScanQRCodeActivity.this));
                        map.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
                        EventLoger.logEvent("SCAN_EGV", map);
                        Intent responseIntent = new Intent();
                        responseIntent.putExtra(tag_storeid, intent.getStringExtra(tag_qrcode));
                        responseIntent.putExtra(tag_api_response, eVoucherSelectWrapperResponse);
                        // The caller receives result code EVOUCHER_SCAN_QRCODE_EXIT_RESULT with
                        // the store id and the serialized response in the extras.
                        setResult(EVOUCHER_SCAN_QRCODE_EXIT_RESULT, responseIntent);
                        hideLoading(false);
                        finish();
                        detected = -1;
                    }
                }, new Callback<Exception>() {
                    @Override
                    public void execute(Exception e) {
                        hideLoading(false);
                        // A failed request only resets the gate, so the next detected frame
                        // retries automatically while the camera keeps running.
                        detected = -1;
                    }
                });
            } else {
                // Positive closes the screen; negative resets the gate so scanning can try again.
                showConfirmDialog(getString(R.string.network_error_server), NoNetworkCallback);
            }
        }
    }

    private void initialiseDetectorsAndSources() {
        // The detector is rebuilt only when no camera source exists, which is on the first resume
        // or after onPause released it. A kept camera source keeps its original detector.
        if (cameraSource == null) {
            barcodeDetector = new BarcodeDetector.Builder(this)
                    .setBarcodeFormats(Barcode.ALL_FORMATS)
                    .build();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int headerHeight = (int) ActivityUtil.dpToPx(EVoucherScanQRCodeActivity.this,120);
        // The preview area excludes a 120 dp header. For example, on a 1920 px tall screen at 3 px
        // per dp the header is 360 px, so 1560 px is left. This height is passed as the first,
        // width, argument of the requested preview size, and the screen width as the second.
        int heightPixels = displayMetrics.heightPixels - headerHeight;
        int widthPixels = displayMetrics.widthPixels;
        if (cameraSource == null) {
            cameraSource = new CameraSource.Builder(this, barcodeDetector)
                    .setRequestedPreviewSize(heightPixels, widthPixels)
                    .setAutoFocusEnabled(true)
                    .build();
        }
        // onResume runs this method each time. Removing the old callback keeps several callbacks
        // from piling up on the same holder, each trying to start the camera.
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // Without permission the camera is not started here.
                    // onRequestPermissionsResult starts it once the user grants access.
                    if (ActivityCompat.checkSelfPermission(EVoucherScanQRCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(EVoucherScanQRCodeActivity.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                                       int height) {
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        // The processor runs on the detector's own thread, so it only forwards the first barcode's
        // text by broadcast.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // An empty frame or a barcode with no display text is dropped.
                if (barcodes.size() != 0 && barcodes.valueAt(0).displayValue != null) {
                    Intent intent = new Intent(tag_callapi);
                    intent.putExtra(tag_qrcode, barcodes.valueAt(0).displayValue);
                    LocalBroadcastManager.getInstance(EVoucherScanQRCodeActivity.this).sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // The existing camera source is reused. onPause releases it only while
                    // permission is held, so it survives the pause caused by the permission
                    // prompt.
                    cameraSource.start(surfaceView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The network dialog callback is reused for denial: positive closes the screen and
                // negative leaves it open with no camera.
                showConfirmDialog(getString(R.string.camera_permission_access), NoNetworkCallback);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraSource != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Released sources cannot be restarted, so the field is nulled to make
                // initialiseDetectorsAndSources build a new one on resume.
                cameraSource.release();
                cameraSource = null;
            }
        }
        // Unregistering stops queued detections from starting a lookup while the screen is not in
        // front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
        // Receive call back
        IntentFilter localIntent = new IntentFilter();
        localIntent.addAction(tag_callapi);
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                localIntent);
    }


    /**
     * Shared by the no-network and camera-denied dialogs.
     */
    public IDialogCallback NoNetworkCallback = new IDialogCallback() {
        @Override
        public void positive() {
            finish();
        }

        @Override
        public void negative() {
            detected = -1;
        }
    };
}
