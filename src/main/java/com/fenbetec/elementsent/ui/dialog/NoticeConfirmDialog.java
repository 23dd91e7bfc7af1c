/*
 * Builds a system alert dialog from a caller-supplied Bundle keyed by the constants below, with a
 * message, an optional title, a confirm button and an optional cancel button. Button taps are
 * passed to the inherited callback when one is set, and the builder's default handling then closes
 * the dialog.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenbetec.elementsent.R;

public class NoticeConfirmDialog extends BaseDialogFragment {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_BTN_CANCEL = "cancelBtn";
    public static final String KEY_BTN_CONFIRM = "confirmBtn";
    public static final String KEY_NEED_BTN_NEGATIVE = "needBtnNo";
    public static final String KEY_TITLE = "title";

    public static NoticeConfirmDialog newInstance(Bundle bundle) {
        NoticeConfirmDialog dialog = new NoticeConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String strKeyBtnConfirm = bundle.getString(KEY_BTN_CONFIRM);
        String strKeyBtnCancel = bundle.getString(KEY_BTN_CANCEL);
        String titleText = bundle.getString(KEY_TITLE, null);
        // Defaults to true, so the cancel button appears unless the caller explicitly stores false
        // under this key.
        boolean needBtnNegative = bundle.getBoolean(KEY_NEED_BTN_NEGATIVE, true);
        // An absent or empty label falls back to the localized confirm or cancel string resource.
        strKeyBtnConfirm = TextUtils.isEmpty(strKeyBtnConfirm) ? getString(R.string.confirm) : strKeyBtnConfirm;
        strKeyBtnCancel = TextUtils.isEmpty(strKeyBtnCancel) ? getString(R.string.cancel) : strKeyBtnCancel;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(bundle.getString(KEY_MESSAGE)).setPositiveButton(strKeyBtnConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.positive();
                }
            }
        });
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        if (needBtnNegative) {
            builder.setNegativeButton(strKeyBtnCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        callback.negative();
                    }
                }
            });
        }

        // Only a dialog whose title equals the download title string stays closable by back press
        // or an outside tap; a missing title or any other title makes it non-cancelable.
        if (titleText == null || !titleText.equals(getString(R.string.download_title))) {
            setCancelable(false);
        }


        Dialog dialog = builder.create();
        return dialog;
    }

}
