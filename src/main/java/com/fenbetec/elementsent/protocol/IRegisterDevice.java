package com.fenbetec.elementsent.protocol;

import android.content.Context;

/**
 * Push registration call of the server API; regId is the push token of this device.
 */
public interface IRegisterDevice {
    void registerDevice(Context context, String regId, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback);
}
