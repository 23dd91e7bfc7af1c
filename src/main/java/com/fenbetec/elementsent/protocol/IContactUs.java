package com.fenbetec.elementsent.protocol;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Contact-us form submission of the server API.
 */
public interface IContactUs {
    void contactUs(Context context, RequestParams params, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback);
}
