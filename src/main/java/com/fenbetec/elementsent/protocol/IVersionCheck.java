package com.fenbetec.elementsent.protocol;

import android.content.Context;

import com.fenbetec.elementsent.model.Version;
import com.loopj.android.http.RequestParams;

/**
 * Version check call of the server API.
 */
public interface IVersionCheck {
    void getVersionInfo(Context context, RequestParams params, Callback<Version> onSuccess, Callback<Exception> onError);
}
