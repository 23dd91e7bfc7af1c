// Stand-in for me.aflak.libraries.callback.FingerprintDialogCallback (me.aflak.libraries fingerprint dialog,
// not served).
package me.aflak.libraries.callback;

public interface FingerprintDialogCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationCancel();
}
