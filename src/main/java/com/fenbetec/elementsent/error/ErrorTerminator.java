/*
 * Puts a GeneralError's message into a new Bundle under the key "message" and reads the error's
 * numeric code.
 */
package com.fenbetec.elementsent.error;

import android.content.Context;
import android.os.Bundle;

import com.fenbetec.elementsent.protocol.IDialogCallback;

public class ErrorTerminator {

    public static void handleError(Context context, final GeneralError generalError, IDialogCallback dialog) {

        final Bundle bundleErr = new Bundle();
        bundleErr.putString("message", generalError.getMessage());
        generalError.getCode();
    }

}
