/*
 * Fetches the server's date-time string through NetworkManager and passes it to a success
 * callback, optionally reshaped from a compact digit form into a dashed and colon-separated form.
 * init creates one shared instance holding a Context, and getInstance reads it back. Every failure
 * path calls onError with null rather than with the exception.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalManager {

    private Context context;
    private static GlobalManager instance;

    public GlobalManager(Context context) {
        this.context = context;
    }

    /**
     * Results arrive only through the two callbacks; with no network available, onError fires at
     * once and no request is made.
     */
    public void getServerTime(final boolean isFormat, final Callback<String> callback, final Callback<Exception> onError) {
        if (ContextUtil.isNetworkAvailable(context)) {
            NetworkManager.getInstance().getServerDateTime(context, new Callback<String>() {
                @Override
                public void execute(String response) {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            // With isFormat set, a response that SimpleDateFormat cannot parse as
                            // yyyyMMddHHmmss throws, and the catch below turns that into onError.
                            if (isFormat) {
                                SimpleDateFormat serverFormatedTimer = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = serverFormatedTimer.parse(response);
                                SimpleDateFormat serverSetServerTimer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String serverDate = serverSetServerTimer.format(date);
                                Logger.Rlog().d("dateTimer", serverDate);
                                Logger.Rlog().d("serverFormatedTimer", "" + date);
                                callback.execute(serverDate);
                            } else {
                                callback.execute(response);
                            }
                        } catch (Exception e) {
                            // The try also wraps callback.execute, so an exception thrown by the
                            // success callback ends in onError as well.
                            Logger.Rlog().e(e);
                            onError.execute(null);
                        }

                    } else {
                        onError.execute(null);
                    }
                }
            }, new Callback<Exception>() {

                @Override
                public void execute(Exception e) {
                    onError.execute(null);
                }
            });
        } else {
            onError.execute(null);
        }
    }

    /**
     * Must run before getInstance is used, which returns null until then; calling it again
     * replaces the shared instance.
     */
    public static void init(Context context) {
        instance = new GlobalManager(context);
    }

    public static GlobalManager getInstance() {
        return instance;
    }
}
