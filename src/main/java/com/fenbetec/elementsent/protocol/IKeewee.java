package com.fenbetec.elementsent.protocol;

import android.content.Context;

import com.fenbetec.elementsent.model.KeeweeResult;

/**
 * Keewee (beacon zone) message call of the server API.
 */
public interface IKeewee {
    void getKeeweeMessage(Context context, int msgId, int status, boolean isFest, Callback<KeeweeResult> onSuccessCallback, Callback<Exception> onFailureCallback);
}
