/*
 * Declares the member session calls: login, logout and password change send form parameters, while
 * getServerDateTime takes none, and every call reports either a response string or an Exception
 * through its two callbacks.
 */
package com.fenbetec.elementsent.protocol;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Member session calls of the server API.
 */
public interface IMember {
    void login(Context context, RequestParams params, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback);

    void logout(Context context, RequestParams params, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback);

    void changePassword(Context context, RequestParams params, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback);

    void getServerDateTime(Context context, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback);
}
