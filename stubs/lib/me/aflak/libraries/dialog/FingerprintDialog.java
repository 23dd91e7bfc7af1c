// Stand-in for me.aflak.libraries.dialog.FingerprintDialog (me.aflak.libraries fingerprint dialog, not served),
// written over the platform: an AlertDialog with the title and a Cancel button, and FingerprintManager
// authentication when the device has fingerprint hardware with enrolled fingerprints. Without that hardware
// the dialog still shows and can only be cancelled.
package me.aflak.libraries.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import me.aflak.libraries.callback.FingerprintDialogCallback;

public class FingerprintDialog {
    private final Context context;
    private CharSequence title;
    private FingerprintDialogCallback callback;

    private FingerprintDialog(Context context) {
        this.context = context;
    }

    public static FingerprintDialog initialize(Context context) {
        return new FingerprintDialog(context);
    }

    public FingerprintDialog title(int resTitle) {
        this.title = context.getString(resTitle);
        return this;
    }

    public FingerprintDialog callback(FingerprintDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shows the dialog and listens for a finger: a recognised one closes the dialog and calls
     * onAuthenticationSucceeded; Cancel stops listening and calls onAuthenticationCancel.
     */
    public void show() {
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancellationSignal.cancel();
                        callback.onAuthenticationCancel();
                    }
                })
                .create();
        dialog.show();

        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    dialog.dismiss();
                    callback.onAuthenticationSucceeded();
                }
            }, null);
        }
    }
}
