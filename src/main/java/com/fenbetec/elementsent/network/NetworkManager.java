/*
 * Sends the app's HTTP requests to backend endpoints whose URLs come from ApiManager, and hands
 * each response to caller-supplied callbacks as a raw string, a parsed model, or an error. One
 * lazily created instance owns a single AsyncHttpClient. Endpoint methods build form parameters,
 * usually the member id and session key from MemberManager, and pass them to the get, post or
 * postWithEntity helpers. Those helpers wrap the callbacks in CherryPicksResponseHandler, which
 * decodes the body as UTF-8 and turns HTTP failures into AuthorisationError or HttpError. Each
 * endpoint method then reads a status or errorCode field and routes the result to a success,
 * auth-error, error or failure callback. The message methods chain: getMessageUnreadCount calls
 * getMessageList and sometimes clearServerMsgListForOtherMember, and all results arrive later on
 * the client's callback, never as a return value.
 */
package com.fenbetec.elementsent.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.error.AuthorisationError;
import com.fenbetec.elementsent.error.HttpError;
import com.fenbetec.elementsent.error.JsonError;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.CollectStampResult;
import com.fenbetec.elementsent.model.DBState;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.model.EVoucherType;
import com.fenbetec.elementsent.model.EarnHistoryResult;
import com.fenbetec.elementsent.model.EarnPointRequest;
import com.fenbetec.elementsent.model.EarnPointResponse;
import com.fenbetec.elementsent.model.EarnPointWithReceiptImageRequest;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.model.EventEligible;
import com.fenbetec.elementsent.model.KeeweeResult;
import com.fenbetec.elementsent.model.LMSSetting;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.MyEvent;
import com.fenbetec.elementsent.model.Popup;
import com.fenbetec.elementsent.model.Promotion;
import com.fenbetec.elementsent.model.ReceiptOCRResponse;
import com.fenbetec.elementsent.model.RedeemRewardByPromoCode;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.RewardGift;
import com.fenbetec.elementsent.model.RewardHistory;
import com.fenbetec.elementsent.model.RewardRedeemResponse;
import com.fenbetec.elementsent.model.SmarkCarparkConfig;
import com.fenbetec.elementsent.model.StampCard;
import com.fenbetec.elementsent.model.TacticalRewardRequest;
import com.fenbetec.elementsent.model.TacticalRewardResponse;
import com.fenbetec.elementsent.model.TracerSiteAccessToken;
import com.fenbetec.elementsent.model.TreasureStampCardResult;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IContactUs;
import com.fenbetec.elementsent.protocol.IKeewee;
import com.fenbetec.elementsent.protocol.IMember;
import com.fenbetec.elementsent.protocol.IPromotion;
import com.fenbetec.elementsent.protocol.IRegisterDevice;
import com.fenbetec.elementsent.protocol.IVersionCheck;
import com.fenbetec.elementsent.ui.activity.EVoucherBurnActivity;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MemberManager.MEMBER_PROGRAM;
import com.fenbetec.elementsent.utils.MemberManager.MyRequestParams;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.ParseUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the promotion, member, Keewee, version-check, contact-us and device-registration
 * protocols with one concrete client, so code written against any of those interfaces gets this
 * shared instance and its single HTTP client.
 */
public final class NetworkManager implements IPromotion, IMember, IKeewee, IVersionCheck, IContactUs, IRegisterDevice {

    /**
     * Timeout in milliseconds: 60000 ms is 60 seconds. The constructor applies it as the connect
     * timeout, the response timeout and the overall timeout of the shared client before any
     * request is sent.
     */
    private static final int TIMEOUT = 60000;

    /**
     * Holder idiom. The JVM initializes this nested class only when getInstance first reads
     * INSTANCE, and it does so once. Loading NetworkManager alone does not build the instance, and
     * no lock is needed in getInstance.
     */
    private static class NetworkManagerHolder {

        private static final NetworkManager INSTANCE = new NetworkManager();
    }

    /**
     * Returns the one shared instance. Every caller therefore uses the same AsyncHttpClient, with
     * the same timeouts, retry settings and any headers that earlier requests added to it.
     */
    public static NetworkManager getInstance() {
        return NetworkManagerHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only creator. Field initializers run before this body, so
     * client already exists here. The three timeouts are set before any request is made, and the
     * library's default retry count and pause between retries are kept.
     */
    private NetworkManager() {
        client.setConnectTimeout(TIMEOUT);
        client.setResponseTimeout(TIMEOUT);
        client.setTimeout(TIMEOUT);
        client.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
    }

    /**
     * Request and response keys. Their values must match the server's spelling exactly: changing a
     * value changes every request or lookup that uses the constant, while renaming only the
     * constant has no effect on the wire.
     */
    private static final String ZONE_ID = "zoneid";

    private static final String USERSTAMPCARDID = "userstampcardid";

    private static final String STATUS = "status";

    /**
     * Message carried by every JsonError raised in this class, so callers cannot tell which
     * endpoint's body failed to parse from the message alone.
     */
    private static final String JSON_PARSE_ERR_STR = "JSON_PARSE_ERR_STR";

    /**
     * Prefix for HttpError messages. Several methods append the server status directly with no
     * separator, so a status of 5 produces "Server return data error5". An empty or missing body
     * uses the prefix alone.
     */
    private static final String HTTP_ERR_EX_MSG = "Server return data error";

    private static final String SESSION_KEY = "sessionkey";

    private static final String MEMBER_ID = "memberid";

    private static final String URL = "url";

    private static final String LAST_UPDATE_DATETIME = "last_update_datetime";

    private static final String FILE_SIZE = "fileSize";

    private static final String PASSCODE = "passcode";

    private static final String DEVICE_ID = "deviceid";

    /**
     * Form keys used by retrieveLMSSetting and recognizeReceiptImage. The server expects the exact
     * casing shown, which differs from the lower-case style of most other keys here.
     */
    private static final String LOYALTY_PROGRAM_NAME = "LoyaltyProgramName";
    private static final String RECEIPT_IMAGE = "receiptImage";
    private static final String CREDIT_CARD_RECEIPT_IMAGE = "creditcardreceiptImage";

    /**
     * These values have the same spelling as fields of RedeemEarnRewardRequestBody. Gson writes
     * those field names as the JSON keys, so both spellings have to stay in line with the server.
     */
    private static final String MAIN_REWARD = "mainReward";
    private static final String EARN_POINT_ONLY = "earnPointOnly";
    private static final String READ_NEWS_IDS = "readnewsids";

    private static final String STAMPCARD_ID = "stampcardid";
    private static final String STAMP_ID = "stampid";
    private static final String CAMPAIGN_ID = "campaignid";
    private static final String PROMO_CODE = "promocode";
    private static final String KEEWEESESSION_ID = "keeweesessionid";
    private static final String COUPONSERIAL = "couponserial";
    /**
     * The one client behind every request. Headers added with addHeader are kept by the client and
     * sent with later requests as well, so the Content-Type and version headers set by the post
     * helpers persist on it.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GET helper. Params, which may be null, become the query string. The returned RequestHandle
     * can cancel the request, and the handler turns the outcome into exactly one call of one of
     * the two callbacks.
     */
    protected RequestHandle get(String url, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        return client.get(url, params, new CherryPicksResponseHandler(onSuccessCallback, onFailureCallback));
    }

    /**
     * Form POST helper. It sets the form content type and, when a context is given, a "version"
     * header holding the app's versionName from the package manager. If the package cannot be
     * found, the error is only logged and the request is still sent without a fresh version
     * header.
     */
    protected RequestHandle post(Context context, String url, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        client.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        if (context != null) {
            try {
                client.addHeader("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return client.post(url, params, new CherryPicksResponseHandler(onSuccessCallback, onFailureCallback));
    }

    /**
     * JSON POST helper used by earn and redeemTacticalRewardOrPoint. It sets the same version
     * header as post, but sends a prebuilt StringEntity, a Gson-serialized request object, with
     * content type application/json.
     */
    protected RequestHandle postWithEntity(Context context, String url, StringEntity entity, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        client.addHeader("Content-Type", "application/json;charset=utf-8");
        if (context != null) {
            try {
                client.addHeader("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }

        return client.post(context, url, entity, "application/json", new CherryPicksResponseHandler(onSuccessCallback, onFailureCallback));
    }

    /**
     * Adapts loopj's byte-array callbacks to the app's pair of Callback objects. Each response
     * ends in exactly one call to one of them. Neither callback may be null, since both are called
     * without a check.
     */
    private static class CherryPicksResponseHandler extends AsyncHttpResponseHandler {

        final Callback<String> onSuccessCallback;
        final Callback<Exception> onFailureCallback;

        CherryPicksResponseHandler(Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback) {
            this.onSuccessCallback = onSuccessCallback;
            this.onFailureCallback = onFailureCallback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Logger.Rlog().d("Dialog", "onSuccess");
            String strResponse = null;
            try {
                // UTF-8 is always present on the Java platform. The catch exists only because this
                // String constructor declares the checked exception. If it ever ran, strResponse
                // would stay null and the success callback would receive null.
                strResponse = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
            onSuccessCallback.execute(strResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Logger.Rlog().d("Dialog", "onFailure");
            // Maps the HTTP status to an error type. 401 gives AuthorisationError "Authentication
            // failed.", 403 gives AuthorisationError "Forbidden. Access is denied.", and any other
            // code, such as 404 or 500, gives HttpError. The library's Throwable is passed along
            // in every case.
            switch (statusCode) {
                case 401:
                    onFailureCallback.execute(new AuthorisationError("Authentication failed.", error));
                    break;
                case 403:
                    onFailureCallback.execute(new AuthorisationError("Forbidden. Access is denied.", error));
                    break;
                default:
                    onFailureCallback.execute(new HttpError("Unable to connect to remote service.", error));
            }
        }
    }

    /**
     * Posts form params to a caller-chosen URL and forwards the raw body unchanged. No status is
     * checked, so an empty body or an error status in the JSON still reaches onSuccessCallback,
     * and only transport and HTTP errors reach onFailureCallback.
     */
    public void getJsonReturn(Context mContext, String url, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(mContext, url, params, new Callback<String>() {
            @Override
            public void execute(String r) {
                onSuccessCallback.execute(r);
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });
    }

    /**
     * Does exactly what getJsonReturn does: it posts to the caller's URL and relays the raw body
     * or the transport error. Any session handling is left to the caller.
     */
    public void getSession(Context mContext, String url, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(mContext, url, params, new Callback<String>() {
            @Override
            public void execute(String r) {
                onSuccessCallback.execute(r);
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });
    }

    /**
     * Logout succeeds only when the body's status is "0", and the success callback then receives
     * "0". An empty body gives HttpError, any other status gives HttpError with the status
     * appended, and a body that is not JSON gives JsonError.
     */
    @Override
    public void logout(Context mContext, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(mContext, ApiManager.getLogoutApiUrl(), params, new Callback<String>() {

            @Override
            public void execute(String strResponse) {
                Logger.Rlog().d("newapi msg:) logout response: " + strResponse);
                if (TextUtils.isEmpty(strResponse)) {
                    onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG));
                } else {
                    try {
                        JSONObject jobj = new JSONObject(strResponse);

                        // optString returns an empty string when status is absent. A body such as
                        // {} therefore fails with the bare prefix message rather than throwing.
                        String status = jobj.optString(STATUS);
                        if ("0".equals(status))
                            onSuccessCallback.execute(status);
                        else onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG + status));

                    } catch (JSONException e) {
                        onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                        Logger.Rlog().e(Log.getStackTraceString(e));
                    }

                }

            }
        }, new Callback<Exception>() {
                    @Override
                    public void execute(Exception e) {
                        Logger.Rlog().d("msg:) logout fail response: " + e.getMessage());
                        onFailureCallback.execute(e);
                    }
                }
        );
    }

    /**
     * Asks for the server time with no form params and passes the body through unparsed. Any
     * format checks are left to the caller.
     */
    @Override
    public void getServerDateTime(Context context, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(context, ApiManager.getServerTimeApiUrl(), null, new Callback<String>() {

            @Override
            public void execute(String response) {

                onSuccessCallback.execute(response);
            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });

    }

    /**
     * Unlike logout, every status is passed to onSuccessCallback, whether it is "0", a non-zero
     * code, or "" when the key is absent. The caller must compare it itself. Only an empty body or
     * non-JSON text goes to the failure callback.
     */
    @Override
    public void contactUs(Context mContext, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(mContext, ApiManager.getContactUsApiUrl(), params, new Callback<String>() {
            @Override
            public void execute(String strResponse) {

                if (TextUtils.isEmpty(strResponse)) {
                    onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG));
                } else {
                    try {
                        JSONObject jobj = new JSONObject(strResponse);
                        String status = jobj.optString(STATUS);

                        onSuccessCallback.execute(status);

                    } catch (JSONException e) {
                        onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                        Logger.Rlog().e(Log.getStackTraceString(e));
                    }
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });

    }

    /**
     * Promotions are fetched only for a logged-in member. Otherwise the method returns at once,
     * with no request and no call to either callback, so a caller waiting on a callback must check
     * the login state itself.
     */
    public void getPromotionList(final Context context, final Callback<List<Promotion>> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        Logger.Rlog().d("getPromotionList");

        String url = ApiManager.getPromotionApiUrl();
        MyRequestParams params = new MyRequestParams();
        if (MemberManager.isLogined()) {
            params.add(MEMBER_ID, MemberManager.getMember(context).getMemberid());
        } else {
            Logger.Rlog().d("getPromotionList CANCEL because no login");
            return;
        }
        Logger.Rlog().d("newapi getPromotionList params: " + params.getParamString());
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String strResponse) {
                Logger.Rlog().d("newapi Promotion response: " + strResponse);
                try {
                    JSONObject jobj = new JSONObject(strResponse);
                    // getString throws on a missing status. JSON errors here go to the failure
                    // callback.
                    String status = jobj.getString(STATUS);
                    // On status "0", the raw "promotions" value is read as JSON text and parsed by
                    // ParseUtil. A missing "promotions" key raises JSONException and gives
                    // JsonError. Other exceptions, including ones thrown by the success callback,
                    // reach the last catch and are only logged.
                    if ("0".equals(status)) {
                        List<Promotion> promotionList = null;
                        String jsonStr;
                        jsonStr = jobj.getString("promotions");
                        promotionList = new ParseUtil().getPromotionList(jsonStr, null);
                        onSuccessCallback.execute(promotionList);
                    } else
                        onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG + status));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });
    }

    /**
     * The failure callback gets a two-element array, [memberId, exception], so the caller knows
     * whose popup failed. memberId may be null: the parameter is then left out of the request and
     * element 0 of the array is null.
     */
    public void getPopup(final Context context, final String memberId, final Callback<Popup> onSuccess, final Callback<Object[]> onFailure) {
        Logger.Rlog().d("checkPopup start getPopup: " + memberId);
        String url = ApiManager.getPopupApiUrl();
        MyRequestParams params = new MyRequestParams();
        if (memberId != null)
            params.add(MEMBER_ID, memberId);
        Logger.Rlog().d("checkPopup Popup params: " + params.getParamString());
        post(context, url, params, new Callback<String>() {
            @Override
            public void execute(String strResponse) {
                Logger.Rlog().d("checkPopup Popup response: " + strResponse);
                try {
                    JSONObject jobj = new JSONObject(strResponse);
                    String status = jobj.getString(STATUS);
                    if ("0".equals(status)) {
                        // Status "0" without a "message" key is reported as a failure, "No pop up
                        // message", not as a success with nothing to show.
                        if (jobj.has("message")) {
                            String jsonStr;
                            jsonStr = jobj.getString("message");
                            Popup popup = new ParseUtil().getPopup(jsonStr);
                            // Tags the parsed popup with the member it was requested for, so the
                            // receiver can match it to that member later.
                            popup.setMemberId(memberId);
                            onSuccess.execute(popup);
                        } else {
                            onFailure.execute(new Object[]{memberId, new HttpError("No pop up message")});
                        }
                    } else
                        onFailure.execute(new Object[]{memberId, new HttpError(HTTP_ERR_EX_MSG + status)});
                } catch (JSONException e) {
                    // Parse errors and other exceptions both become HttpError here, not JsonError,
                    // with " JSONException" or " Exception" after the prefix. Either way the
                    // failing member id travels in the array.
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailure.execute(new Object[]{memberId, new HttpError(HTTP_ERR_EX_MSG + " JSONException")});
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailure.execute(new Object[]{memberId, new HttpError(HTTP_ERR_EX_MSG + " Exception")});
                }

            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception e) {
                onFailure.execute(new Object[]{memberId, e});
            }
        });
    }

    /**
     * Relays the raw body to the caller. The try/catch keeps an exception thrown inside the
     * caller's success callback from escaping into the HTTP handler: it is logged, and the failure
     * callback is not called. getStageRewardChaser, login and changePassword follow the same
     * pattern.
     */
    public void getSpendingChaser(final Context context, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(context, ApiManager.getSpendingChaserApiUrl(), params, new Callback<String>() {
            @Override
            public void execute(String response) {
                try {
                    onSuccessCallback.execute(response);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }
        }, onFailureCallback);
    }

    /**
     * Same pass-through as getSpendingChaser, against the stage-reward endpoint. Callers parse the
     * body themselves.
     */
    public void getStageRewardChaser(final Context context, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(context, ApiManager.getStageRewardChaserApiUrl(), params, new Callback<String>() {
            @Override
            public void execute(String response) {
                try {
                    onSuccessCallback.execute(response);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }
        }, onFailureCallback);
    }

    /**
     * Passes the raw login body on without reading it, so whatever status the server puts in the
     * JSON arrives at onSuccessCallback. Only transport and HTTP errors reach onFailureCallback.
     */
    @Override
    public void login(Context context, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(context, ApiManager.getLoginApiUrl(), params, new Callback<String>() {
            @Override
            public void execute(String response) {
                try {
                    onSuccessCallback.execute(response);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }
        }, onFailureCallback);
    }

    /**
     * Registers the device's push token. It always sends device id, token, type "android",
     * language and the push-accept flag. Credentials are added only when a full member record
     * exists.
     */
    @Override
    public void registerDevice(Context context, String regId, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        MyRequestParams params = new MyRequestParams();
        String otherMemberIds = MemberManager.getOtherMemberIds(context);
        // Other member ids are sent only when the stored string is non-empty. An empty string
        // would add no information.
        if (!TextUtils.isEmpty(otherMemberIds)) {
            params.put("othermemberids", otherMemberIds);
        }
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put("pushtoken", regId);
        params.put("type", "android");
        params.put("lang", PreferenceUtil2.getLanguage4RegDevice(context));
        // All three checks must pass before credentials are sent: member, member id and session
        // key. MemberManager.getMember is called again for each check and each value.
        if (MemberManager.getMember(context) != null &&
                MemberManager.getMember(context).getMemberid() != null &&
                MemberManager.getMember(context).getSessionkey() != null
                ) {
            params.put(MEMBER_ID, MemberManager.getMember(context).getMemberid());
            params.put(SESSION_KEY, MemberManager.getMember(context).getSessionkey());
        } else {
            // Without a member id and session key, othermemberids is sent as the literal text
            // "NULL" instead of a member's credentials.
            params.put("othermemberids", "NULL");
        }
        // 1: accept push, 0: not accept
        params.put("receivepush", PreferenceUtil2.isPushAccept(context) ? 1 : 0);
        post(context, ApiManager.getRegisterDeviceApiUrl(), params, new Callback<String>() {

            @Override
            public void execute(String r) {
                Logger.Rlog().d("newapi msg:) gcm registerDevice success: " + r);
                onSuccessCallback.execute(r);
            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception e) {
                Logger.Rlog().d(":) gcm registerDevice fail: " + e.toString());
                onFailureCallback.execute(e);
            }
        });

    }

    /**
     * Passes the raw change-password body through. A caller's callback that throws is logged and
     * not turned into a failure.
     */
    @Override
    public void changePassword(Context context, RequestParams params, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        post(context, ApiManager.getChangePasswordApiUrl(), params, new Callback<String>() {
            @Override
            public void execute(String response) {
                try {
                    onSuccessCallback.execute(response);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }
        }, onFailureCallback);
    }

    /**
     * Reports a Keewee signal with a description of the device: OS version, app version, brand and
     * device. Member credentials and other member ids are included only when logged in. techid, os
     * and activitytype are fixed numbers, and status comes from the caller.
     */
    @Override
    public void getKeeweeMessage(Context context, int msgId, int status, boolean isFest, final Callback<KeeweeResult> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getKeeweeApiUrl();
        Logger.Rlog().d("getKeeweeMessage url: " + url);
        MyRequestParams params = new MyRequestParams();
        if (MemberManager.isLogined()) {
            params.put(MEMBER_ID, MemberManager.getMember(context).getMemberid());
            params.put(SESSION_KEY, MemberManager.getMember(context).getSessionkey());
            String otherMemberIds = MemberManager.getOtherMemberIds(context);
            if (!TextUtils.isEmpty(otherMemberIds)) {
                params.put("othermemberids", otherMemberIds);
            }
        }
        params.put("signalid", msgId);
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put("techid", 2);
        params.put("os", 0);
        params.put("osversion", Build.VERSION.RELEASE);
        // The key is spelled "appverison" as the server reads it. If package info is missing,
        // "Unknown" is sent so the parameter is never absent.
        try {
            params.put("appverison", "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (NameNotFoundException e) {
            Logger.Rlog().d("Get appVersion Fail...");
            params.put("appverison", "Unknown");
        }
        params.put("devicebranch", Build.BRAND);
        params.put("devicemodel", Build.DEVICE);
        params.put("activitytype", 0);
        params.put("status", status);

        Logger.Rlog().d("kmsg:) signalId:" + msgId + " getKeeweeMessage");
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("newapi kmsg:) getKeeweeMessage response: " + response);

                // Parsing goes through ParseUtil.getKeeweeResult. Any exception from parsing or
                // from the success callback is only logged, and the failure callback is reserved
                // for transport errors.
                try {
                    KeeweeResult receiver = new ParseUtil().getKeeweeResult(response);
                    onSuccessCallback.execute(receiver);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }
        }, onFailureCallback);
    }

    /**
     * Fetches the member's treasure stamp card. Status "3" or "19" goes to onAuthErrorCallback. A
     * status for which APIResult.getErrorMsg returns a message goes to onErrorCallback. Otherwise
     * the parsed result goes to onSuccessCallback, and transport, parse and missing-member cases
     * go to onFailureCallback.
     */
    public void getTreasureStampCard(final Context context, final Callback<TreasureStampCardResult> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getTreasureStampCardApiUrl();
        Logger.Rlog().d("getTreasureStampCard url: " + url);


        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        // Guard: with no member, or an empty member id, no request is made and the failure
        // callback gets a plain Exception. The surrounding try/catch logs anything that callback
        // throws, so the exception does not reach the caller of this method.
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("getTreasureStampCard Cancel request because member id is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }
        params.put(MEMBER_ID, member.getMemberid());
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("getTreasureStampCard response: " + response);
                try {
                    TreasureStampCardResult receiver = new ParseUtil().getTreasureStampCardResult(response);
                    APIResult apiResult = new APIResult();
                    // The APIResult is built from the status alone. No explicit "0" test is made:
                    // a status counts as success exactly when getErrorMsg(context, null) returns
                    // null.
                    apiResult.setErrorCode(receiver.getStatus());

                    //TOKEN INVALID
                    if (apiResult.getErrorCode().equals("3") || apiResult.getErrorCode().equals("19")) {
                        onAuthErrorCallback.execute(apiResult);
                    }
                    //OTHERS
                    else if (apiResult.getErrorMsg(context, null) != null) {
                        onErrorCallback.execute(apiResult);
                    } else {
                        onSuccessCallback.execute(receiver);
                    }
                } catch (Exception e) {
                    onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                    Logger.Rlog().e(Log.getStackTraceString(e));

                }
            }
        }, onFailureCallback);

    }

    /**
     * Redeems a coupon serial with a passcode. When no member is stored, onErrorCallback gets an
     * APIResult built from an empty JSON object and no request is made.
     */
    public void redeemCouponByPasscord(final Context context, final String couponSerial, final String passCode, final Callback<String> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRedeemCouponApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put(COUPONSERIAL, couponSerial);
        params.put(PASSCODE, passCode);

        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String strResponse) {
                Logger.Rlog().e(strResponse);

                // An empty body is a transport-level problem and goes to onFailureCallback, not to
                // onErrorCallback.
                if (TextUtils.isEmpty(strResponse)) {
                    onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG));
                } else {
                    try {
                        JSONObject jobj = new JSONObject(strResponse);
                        String status = jobj.optString(STATUS);
                        APIResult apiResult = new APIResult();
                        apiResult.setErrorCode(status);
                        // Status "3" or "19" goes to the auth callback. For any other status, the
                        // map adds "33" and "35" as extra code-to-string-resource pairs for
                        // getErrorMsg. A non-null message goes to onErrorCallback, and otherwise
                        // the success callback receives the status string itself.
                        if (apiResult.getErrorCode().equals("3") || apiResult.getErrorCode().equals("19")) {
                            onAuthErrorCallback.execute(apiResult);
                        } else {
                            HashMap<String, Integer> map = new HashMap<>();
                            map.put("33", R.string.treasure_err_passcode_incorrect);
                            map.put("35", R.string.th_reward_redeem_not_start);
                            if (apiResult.getErrorMsg(context, map) != null)
                                onErrorCallback.execute(apiResult);
                            else
                                onSuccessCallback.execute(status);
                        }

                    } catch (JSONException e) {
                        onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                        Logger.Rlog().e(Log.getStackTraceString(e));
                    }

                }

            }
        }, onFailureCallback);
    }

    /**
     * Collects one stamp. The member is looked up for the given memberProgram rather than the
     * current one. The stamp object supplies the stamp, stamp card, campaign and Keewee session
     * ids, and zoneId comes from the caller.
     */
    public void collectTreasureStamp(final Context context, ElementsStamp mStamp, String zoneId, final MemberManager.MEMBER_PROGRAM memberProgram, final Callback<CollectStampResult> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getCollectTreasureStampApiUrl();
        Logger.Rlog().d("getCollectTreasureStampApiUrl url: " + url);

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context, memberProgram);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("getCollectTreasureStampApiUrl Cancel request because member id is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(MEMBER_ID, member.getMemberid());
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put(SESSION_KEY, member.getSessionkey());
        params.put(STAMP_ID, mStamp.getStampid());
        params.put(ZONE_ID, zoneId);
        params.put(STAMPCARD_ID, mStamp.getStampcardid());
        params.put(CAMPAIGN_ID, mStamp.getCampaignid());
        params.put(KEEWEESESSION_ID, mStamp.getKeeweesessionid());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("getCollectTreasureStampApiUrl response: " + response);
                try {
                    CollectStampResult receiver = new ParseUtil().getCollectStampResult(response);
                    // Status "0" is tested first and goes straight to success. If the parsed
                    // status were null, equals would throw inside the try, and the catch would
                    // report JsonError.
                    if (receiver.getStatus().equals("0")) {
                        onSuccessCallback.execute(receiver);
                    } else {
                        APIResult apiResult = new APIResult();
                        apiResult.setErrorCode(receiver.getStatus());

                        //TOKEN INVALID
                        if (apiResult.getErrorCode().equals("3") || apiResult.getErrorCode().equals("19")) {
                            onAuthErrorCallback.execute(apiResult);
                        }
                        //OTHERS
                        else if (apiResult.getErrorMsg(context, null) != null) {
                            onErrorCallback.execute(apiResult);
                        }
                    }
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));

                }

            }
        }, onFailureCallback);

    }

    /**
     * Turns a completed stamp card into a coupon. The card supplies the user stamp card id and the
     * campaign id, and the member supplies the credentials.
     */
    public void convertStampToCoupon(final Context context, StampCard mStamp, final Callback<String> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getConvertStampToCouponApiUrl();
        Logger.Rlog().d("convertStampToCoupon url: " + url);

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("convertStampToCoupon Cancel request because member id is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(MEMBER_ID, member.getMemberid());
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put(SESSION_KEY, member.getSessionkey());
        params.put(USERSTAMPCARDID, mStamp.getUserstampcardid());
        params.put(CAMPAIGN_ID, mStamp.getCampaignid());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("convertStampToCoupon response: " + response);

                Logger.Rlog().i("convertStampToCoupon", "response: " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    // On "0", the success callback receives the raw "coupon" JSON text, not a
                    // model object, so the caller must parse it.
                    if ("0".equals(status)) {

                        String jsonStr;
                        jsonStr = jobj.getString("coupon");
                        onSuccessCallback.execute(jsonStr);
                    } else {


                        APIResult apiResult = new APIResult();
                        apiResult.setErrorCode(status);

                        //TOKEN INVALID
                        if (apiResult.getErrorCode().equals("3") || apiResult.getErrorCode().equals("19")) {
                            onAuthErrorCallback.execute(apiResult);
                        }
                        //OTHERS
                        else {
                            // Code "76" is mapped to the out-of-stock string for getErrorMsg.
                            // Other codes rely on its defaults.
                            HashMap<String, Integer> map = new HashMap<>();
                            map.put("76", R.string.treasure_err_reward_out_stock);
                            if (apiResult.getErrorMsg(context, map) != null)
                                onErrorCallback.execute(apiResult);
                        }
                    }
                } catch (Exception e) {
                    // Unlike the treasure-stamp methods, the caught exception itself is forwarded,
                    // not a JsonError. A missing "status" or "coupon" key therefore arrives as
                    // JSONException.
                    Logger.Rlog().e(Log.getStackTraceString(e));

                    onFailureCallback.execute(e);

                }

            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });
    }

    /**
     * Version check is the one GET in the class apart from getTnc. The raw body is saved with
     * PreferenceUtil2.setLastVersionJson before the parsed Version goes to onSucess. There is no
     * try/catch, so parse exceptions are not routed to onError.
     */
    @Override
    public void getVersionInfo(final Context mContext, RequestParams params, final Callback<Version> onSucess, final Callback<Exception> onError) {
        String url = ApiManager.getVersionCheckApiUrl();
        Logger.Rlog().d("", "getVersionInfo url:" + url);
        get(url, params, new Callback<String>() {
            @Override
            public void execute(String response) {
                Logger.Rlog().d("", "getVersionInfo response:" + response);

                Version version = new ParseUtil().getVersionInfo(response);
                PreferenceUtil2.setLastVersionJson(mContext, response);
                onSucess.execute(version);
            }
        }, onError);
    }

    /**
     * Reads the nested "message" object and copies its url, last_update_datetime and fileSize into
     * a DBState. getLocalDBInfor, getShop, getShopEarn, getEvent, getMallsReward and getReward
     * repeat this shape with other object keys.
     */
    public void getMessage(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getGetMessageApiUrl();
        Logger.Rlog().d("getMessage url: " + url);
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                DBState dbState = new DBState();
                try {
                    Logger.Rlog().d("newapi kmsg:) getMessage response: " + response);
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("message");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                // Because the success call is outside the try, an exception thrown by the caller's
                // callback is not reported as a parse failure.
                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * isKeewee selects both the endpoint and the parameter names. Empty id strings are left out,
     * the device id is always sent, and the member id is sent only when logged in. On status "0",
     * the success callback receives the server's "timestamp" string.
     */
    public void updateMessageStatus(Context context, boolean isKeewee, final String messageIds, String delMessageIds, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        Logger.Rlog().d("updateMessageStatus");
        String url;
        if (isKeewee) {
            url = ApiManager.getUpdateKeeweeMessageStatusApiUrl();
        } else {
            url = ApiManager.getUpdateMessageStatusApiUrl();
        }
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(messageIds)) {
            // With isKeewee true and messageIds non-empty, the request carries
            // readkeeweemessageids with messageIds as given; with isKeewee false, the same value
            // goes under readmessageids.
            params.add(isKeewee ? "readkeeweemessageids" : "readmessageids", messageIds);
        }
        if (!TextUtils.isEmpty(delMessageIds)) {
            params.add(isKeewee ? "deletekeeweemessageids" : "deletemessageids", delMessageIds);
        }
        if (MemberManager.isLogined()) {
            params.add(MEMBER_ID, MemberManager.getMember(context).getMemberid());
        }
        params.add(DEVICE_ID, ContextUtil.getDeviceID(context));

        post(context, url, params, new Callback<String>() {

                    @Override
                    public void execute(String response) {
                        Logger.Rlog().d("updateMessageStatus response: " + response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String status = jobj.getString(STATUS);
                            if ("0".equals(status)) {
                                String strTimestamp = jobj.getString("timestamp");
                                onSuccessCallback.execute(strTimestamp);
                            } else
                                onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG + status));
                        } catch (JSONException e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                            onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                        } catch (Exception e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                        }
                    }
                }

                , new Callback<Exception>() {

                    @Override
                    public void execute(Exception e) {
                        onFailureCallback.execute(e);
                    }
                });
    }


    /**
     * Gives the caller a two-element list, [unread count string, member program]. A logged-in
     * user's stored timestamp is read for the current program, and for the second program too when
     * other member ids exist. A guest uses the guest timestamp and has no program.
     */
    public void getMessageUnreadCount(final Context context, final Callback<List<Object>> onSuccessCallback, final Callback<Exception> onFailureCallback) {

        String storedTimeStamp = null;

        MEMBER_PROGRAM memberProgram = null;

        String storedTimeStamp2ndMember = null;

        MEMBER_PROGRAM memberProgram2ndMember = null;

        if (MemberManager.isLogined()) {

            storedTimeStamp = PreferenceUtil2.getMessageMemberTimestamp(context);
            memberProgram = MemberManager.getCurrentMemProgram(context);
            if (MemberManager.getOtherMemberIds(context) != null) {
                memberProgram2ndMember = MemberManager.getOtherMemberProgram();
                storedTimeStamp2ndMember = PreferenceUtil2.getMessageMemberTimestamp(context, memberProgram2ndMember);
            }

        } else {
            storedTimeStamp = PreferenceUtil2.getMessageTimestamp(context);
        }

        // Final copies so the anonymous callbacks below can capture these values. The three locals
        // above are reassigned inside the if, so they cannot be captured directly.
        final MEMBER_PROGRAM REQUEST_MEM_PROM = memberProgram;
        final MEMBER_PROGRAM OTHER_MEM_PROM = memberProgram2ndMember;
        final String otherTimestamp = storedTimeStamp2ndMember;

        // When the current timestamp equals this fixed fourteen-digit value, the local count is
        // ignored. The list is fetched, its timestamp is stored through MessageManager, and "0" is
        // reported. If the second member's timestamp equals the same value, that member's list is
        // fetched first.
        if (storedTimeStamp.equals("11111111111111")) {
            getMessageList(context, REQUEST_MEM_PROM, new Callback<List<Object>>() {
                        @Override
                        public void execute(List<Object> result) {
                            // Only indexes 0 and 1 are needed: the timestamp and the message list.
                            // getMessageList's success list has four entries, so a shorter or null
                            // result counts as a failure.
                            if (result == null || result.size() < 2 || result.get(0) == null) {
                                onFailureCallback.execute(new HttpError("memberProgram(" + REQUEST_MEM_PROM + ")call getMessageList error: timestamp or messageList null"));
                                return;
                            }
                            MessageManager.updateTimeStampAfterAppMsgListApi(context, (String) result.get(0), REQUEST_MEM_PROM);

                            if (otherTimestamp != null && otherTimestamp.equals("11111111111111")) {
                                clearServerMsgListForOtherMember(context, REQUEST_MEM_PROM, OTHER_MEM_PROM, onSuccessCallback);
                            } else {
                                List<Object> list = new ArrayList<Object>();
                                list.add("0");
                                list.add(REQUEST_MEM_PROM);
                                onSuccessCallback.execute(list);
                            }
                        }
                    }, new Callback<Exception>() {

                        @Override
                        public void execute(Exception e) {
                            onFailureCallback.execute(e);
                        }
                    }
            );
        } else {
            // Otherwise the unread count is computed from the message list already stored for the
            // current program. A null count means nothing usable is stored, and a fresh fetch
            // follows.
            String sMsgUnreadCount = MessageManager.getInstance().getLocalUnreadCount(context, MessageManager.getInstance().getStoredMessageListFromSP(context, MemberManager.getCurrentMemProgram(context)));
            if (sMsgUnreadCount == null) {
                getMessageList(context, REQUEST_MEM_PROM, new Callback<List<Object>>() {
                    @Override
                    public void execute(List<Object> result) {
                        if (result == null || result.size() < 2 || result.get(0) == null)
                            return;
                        if (result.get(1) != null) {
                            // Counts unread messages in the freshly fetched list. A null count is
                            // reported as "0", and a null list at index 1 also gives "0".
                            String localUnreadCount = MessageManager.getInstance().getLocalUnreadCount(context, (List<ElementsMsg>) result.get(1));
                            String count = "0";
                            if (localUnreadCount != null) {
                                count = localUnreadCount;
                            }

                            List<Object> list = new ArrayList<Object>();
                            list.add(count);
                            list.add(REQUEST_MEM_PROM);
                            onSuccessCallback.execute(list);

                        } else {

                            List<Object> list = new ArrayList<Object>();
                            list.add("0");
                            list.add(REQUEST_MEM_PROM);
                            onSuccessCallback.execute(list);
                        }
                    }
                }, new Callback<Exception>() {

                    @Override
                    public void execute(Exception e) {
                    }
                });
            } else {

                // A stored count is reported without any request. memberProgram is the same value
                // as REQUEST_MEM_PROM.
                List<Object> list = new ArrayList<Object>();
                list.add(sMsgUnreadCount);
                list.add(memberProgram);
                onSuccessCallback.execute(list);
            }
        }
    }

    /**
     * Fetches the other member's list only to store its new timestamp. Whether the fetch succeeds,
     * returns a bad result or fails, the caller's success callback runs once with ["0",
     * REQUEST_MEM_PROM], which is why no failure callback is taken.
     */
    private void clearServerMsgListForOtherMember(final Context context, final MEMBER_PROGRAM REQUEST_MEM_PROM, MEMBER_PROGRAM memberProgram, final Callback<List<Object>> onSuccessCallback) {
        final MEMBER_PROGRAM finalMemberProgram = memberProgram;
        getMessageList(context, finalMemberProgram, new Callback<List<Object>>() {
            @Override
            public void execute(List<Object> result) {
                if (result == null || result.size() < 2 || result.get(0) == null) {
                    Logger.Rlog().e("clearServerMsgListForOtherMember " + finalMemberProgram + " call getMessageList error: timestamp or messageList null");
                    List<Object> list = new ArrayList<Object>();
                    list.add("0");
                    list.add(REQUEST_MEM_PROM);
                    onSuccessCallback.execute(list);
                    return;
                }
                MessageManager.updateTimeStampAfterAppMsgListApi(context, (String) result.get(0), finalMemberProgram);
                //return unread count
                List<Object> list = new ArrayList<Object>();
                list.add("0");
                list.add(REQUEST_MEM_PROM);
                onSuccessCallback.execute(list);
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                Logger.Rlog().e("clearServerMsgListForOtherMember " + finalMemberProgram + " call getMessageList error: response fail");
                List<Object> list = new ArrayList<Object>();
                list.add("0");
                list.add(REQUEST_MEM_PROM);
                onSuccessCallback.execute(list);
            }
        });
    }


    /**
     * Chooses whose messages to fetch. An explicit program uses that member and that member's
     * timestamp, a null program uses the current member, and a guest sends only the guest
     * timestamp with no member id. A missing member ends with onFailure and no request.
     */
    public void getMessageList(final Context context, final MEMBER_PROGRAM memberProgram, final Callback<List<Object>> onSuccess, final Callback<Exception> onFailure) {
        Logger.Rlog().d("getMessageList");
        String storedTimeStamp = null;

        String url = ApiManager.getGetMessageListApiUrl();
        MyRequestParams params = new MyRequestParams();
        if (MemberManager.isLogined()) {
            if (memberProgram != null) {
                Member member = MemberManager.getMember(context, memberProgram);
                if (member == null) {
                    onFailure.execute(new Exception("getMessageList Cancel request because member is null:" + memberProgram));
                    return;
                }
                params.add(MEMBER_ID, member.getMemberid());
                storedTimeStamp = PreferenceUtil2.getMessageMemberTimestamp(context, memberProgram);
            } else {
                Member member = MemberManager.getMember(context);
                if (member == null) {
                    onFailure.execute(new Exception("getMessageList Cancel request because member is null"));
                    return;
                }
                params.add(MEMBER_ID, member.getMemberid());
                storedTimeStamp = PreferenceUtil2.getMessageMemberTimestamp(context);
            }
        } else {
            storedTimeStamp = PreferenceUtil2.getMessageTimestamp(context);
        }

        // The stored timestamp for the chosen member, or for the guest, is sent with every
        // request, along with the device id.
        params.add("timestamp", storedTimeStamp);
        params.add(DEVICE_ID, ContextUtil.getDeviceID(context));
        Logger.Rlog().d(" getMessageList param: " + params.getParamString());
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String strResponse) {
                Logger.Rlog().d("readStoredMsg getMessageList (" + (memberProgram != null ? memberProgram : MemberManager.getCurrentMemProgram(context)) + ")response: " + strResponse);
                try {
                    JSONObject jobj = new JSONObject(strResponse);
                    String status = jobj.getString(STATUS);
                    if ("0".equals(status)) {
                        List<ElementsMsg> listLedgerMessage = null;
                        List<ElementsMsg> listKeeweeMessage = null;

                        // "timestamp" and "msgrecordidtodelete" are required: getString throws and
                        // the whole call fails. "messages" and "keeweemessages" are optional and
                        // caught separately.
                        String timestamp = jobj.getString("timestamp");

                        // strList starts empty, so a missing "messages" key skips parsing. The
                        // Keewee branch resets it to null so the previous value cannot be reused.
                        String strList = "";

                        String lastDataPackMsgRecordIdsToDelete = jobj.getString("msgrecordidtodelete");
                        Logger.Rlog().d("getMessageList msgrecordidtodelete: " + lastDataPackMsgRecordIdsToDelete);

                        try {
                            strList = jobj.getString("messages");

                        } catch (JSONException e) {
                            Logger.Rlog().d("getMessageList no messages return");
                        }
                        if (!TextUtils.isEmpty(strList))
                            listLedgerMessage = new ParseUtil().getMessageList(strList);

                        try {
                            strList = jobj.getString("keeweemessages");
                        } catch (JSONException e) {
                            Logger.Rlog().d("getMessageList no keeweemessages return");
                            strList = null;
                        }
                        if (!TextUtils.isEmpty(strList))
                            listKeeweeMessage = new ParseUtil().getMessageList(strList);

                        // Merge rules: with no ledger list, the Keewee list is used as it is; with
                        // both, Keewee messages are appended to the ledger list; with neither,
                        // index 1 stays null.
                        if (listLedgerMessage == null)
                            listLedgerMessage = listKeeweeMessage;
                        else if (listKeeweeMessage != null)
                            listLedgerMessage.addAll(listKeeweeMessage);

                        // Success list layout: [0] the new timestamp, [1] the merged messages or
                        // null, [2] memberProgram as passed (possibly null), [3] the ids-to-delete
                        // string.
                        List<Object> list = new ArrayList<Object>();
                        list.add(timestamp);
                        list.add(listLedgerMessage);
                        list.add(memberProgram);

                        list.add(lastDataPackMsgRecordIdsToDelete);

                        onSuccess.execute(list);
                    } else
                        onFailure.execute(new HttpError(HTTP_ERR_EX_MSG + status));
                } catch (JSONException e) {
                    // Both catches forward the original exception rather than a JsonError. A
                    // non-zero status gives HttpError with the status appended.
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailure.execute(e);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailure.execute(e);
                }
            }
        }, new Callback<Exception>() {

            @Override
            public void execute(final Exception e) {
                Logger.Rlog().d(" getMessageList onFailure response:" + e.getMessage());
                onFailure.execute(e);
            }
        });

    }

    /**
     * Same DBState shape as getMessage, but it sends the requested dbname and reads the "news"
     * object. The callbacks come before dbName in the parameter list.
     */
    public void getLocalDBInfor(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback, String dbName) {


        String url = ApiManager.getLocalDBInforApiUrl();
        RequestParams params = new RequestParams();
        params.add("dbname", dbName);

        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                DBState dbState = new DBState();
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("news");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * Reads the "shop" object into a DBState. No parameters are sent.
     */
    public void getShop(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback) {

        String url = ApiManager.getShopsApiUrl();
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                DBState dbState = new DBState();
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("shop");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);

                    return;
                }

                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * Reads the "shopforearn" object into a DBState. The endpoint differs from getShop.
     */
    public void getShopEarn(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback) {

        String url = ApiManager.getShopsEarnApiUrl();
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                DBState dbState = new DBState();
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("shopforearn");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * Reads the "event" object into a DBState and logs the raw body first.
     */
    public void getEvent(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback) {

        String url = ApiManager.getEventsApiUrl();
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("getEvent = " + response);
                DBState dbState = new DBState();
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("event");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * Reads the "reward" object from the malls-reward endpoint. getReward reads the same key from
     * a different URL.
     */
    public void getMallsReward(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback) {

        String url = ApiManager.getMallsRewardApiUrl();
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                DBState dbState = new DBState();
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("reward");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * Reads the "reward" object from the rewards endpoint into a DBState. A missing key is
     * reported through onFailureCallback.
     */
    public void getReward(Context context, final Callback<DBState> onSuccessCallback, final Callback<Exception> onFailureCallback) {

        String url = ApiManager.getRewardsApiUrl();
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d(response);
                DBState dbState = new DBState();
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj = jobj.getJSONObject("reward");
                    dbState.setUrl(jobj.getString(URL));
                    dbState.setLast_update_datetime(jobj.getString(LAST_UPDATE_DATETIME));
                    dbState.setFileSize(jobj.getString(FILE_SIZE));
                } catch (JSONException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                onSuccessCallback.execute(dbState);
            }
        }, onFailureCallback);
    }

    /**
     * Shared pattern for reward and event lists. Gson parses the body as APIResult, which is null
     * for an empty body. "19" goes to the auth callback, and a non-null getErrorMsg goes to the
     * error callback. Otherwise the same response is parsed again by the wrapper's
     * newInstanceFromJSON. Only "19" counts as auth here, not "3".
     */
    public void getRewardEligible(final Context context, final Callback<RewardEligible.RewardEligibleWrapperResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRewardsEligibleApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        // Guard: no request is made, and onErrorCallback gets an APIResult from an empty JSON
        // object, so callers see an error result rather than a failure.
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().e(response);

                // Gson returns null when the body is empty, which the first branch sends to
                // onErrorCallback with a null argument.
                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                } else if (apiResult.getErrorMsg(context) != null) {
                    onErrorCallback.execute(apiResult);
                } else {
                    RewardEligible.RewardEligibleWrapperResponse r = RewardEligible.RewardEligibleWrapperResponse.newInstanceFromJSON(response);
                    onSuccessCallback.execute(r);
                }
            }
        }, onFailureCallback);
    }

    /**
     * Submits receipts as a JSON body made from the member's credentials and receiptList. A
     * missing member gives a failure with no request. Any exception from parsing
     * EarnPointResponse, or from the success callback, is forwarded to onFailureCallback.
     */
    public void earn(Context context, List<EarnPointRequest> receiptList, Callback<EarnPointResponse> onSuccessCallback, Callback<Exception> onFailureCallback) {
        String url = ApiManager.submitReceiptAndRetrieveEligibleRewardList();

        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("member is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }
        SelfEarnRequestBody selfEarnRequestBody = new SelfEarnRequestBody();
        selfEarnRequestBody.memberid = member.getMemberid();
        selfEarnRequestBody.sessionkey = member.getSessionkey();
        selfEarnRequestBody.receiptList = receiptList;
        // Gson writes the fields of SelfEarnRequestBody under their own names, so the body has the
        // keys memberid, sessionkey and receiptList.
        String bodyStr = new Gson().toJson(selfEarnRequestBody);
        if (bodyStr != null && !bodyStr.isEmpty()) {
            try {
                StringEntity stringEntity = new StringEntity(bodyStr, "UTF-8");
                stringEntity.setContentType(new BasicHeader("Content-Type", "utf-8"));
                postWithEntity(context, url, stringEntity, (String response) -> {
                    Logger.Rlog().d("earn response:" + response);
                    try {
                        onSuccessCallback.execute(new Gson().fromJson(response, EarnPointResponse.class));
                    } catch (Exception e) {
                        Logger.Rlog().e(Log.getStackTraceString(e));
                        onFailureCallback.execute(e);
                    }
                }, onFailureCallback);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Request body for earn. Its field names are the JSON keys the server receives, so renaming a
     * field changes the request.
     */
    private class SelfEarnRequestBody {
        String memberid;
        String sessionkey;
        List<EarnPointRequest> receiptList;
    }

    /**
     * Reserved-gift list, with the same four-way routing as getRewardEligible. Each branch returns
     * early, so the wrapper is parsed only when no error was found.
     */
    public void getRewardMyReservedGift(final Context context, final Callback<RewardGift.RewardRedeemedGiftWrapperResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRewardsMyReservedGiftList();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().e(response);

                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                } else if (apiResult.getErrorMsg(context) != null) {
                    onErrorCallback.execute(apiResult);
                    return;
                }
                RewardGift.RewardRedeemedGiftWrapperResponse r = RewardGift.RewardRedeemedGiftWrapperResponse.newInstanceFromJSON(response);
                onSuccessCallback.execute(r);


            }
        }, onFailureCallback);
    }

    /**
     * E-coupon list, with the same guard and four-way routing as getRewardMyReservedGift and a
     * different wrapper type.
     */
    public void getRewardMyECoupons(final Context context, final Callback<RewardECoupon.RewardECouponWrapperResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRewardsMyEcouponList();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().e(response);

                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                } else if (apiResult.getErrorMsg(context) != null) {
                    onErrorCallback.execute(apiResult);
                    return;
                }
                RewardECoupon.RewardECouponWrapperResponse r = RewardECoupon.RewardECouponWrapperResponse.newInstanceFromJSON(response);
                onSuccessCallback.execute(r);


            }
        }, onFailureCallback);
    }

    /**
     * Redeem-history list, with the same guard and routing. Success gets
     * RewardHistoryWrapperResponse parsed from the full body.
     */
    public void getRewardHistories(final Context context, final Callback<RewardHistory.RewardHistoryWrapperResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRewardsMyRedeemHistory();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().e(response);


                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                } else if (apiResult.getErrorMsg(context) != null) {
                    onErrorCallback.execute(apiResult);
                    return;
                }

                RewardHistory.RewardHistoryWrapperResponse r = RewardHistory.RewardHistoryWrapperResponse.newInstanceFromJSON(response);
                onSuccessCallback.execute(r);


            }
        }, onFailureCallback);


    }

    /**
     * Redeems a reward offered by a push message. memberListId and messageId are forwarded as
     * given. A null pickupDate is replaced by a fixed eight-digit string, so the parameter is
     * always present.
     */
    public void redeemPushReward(final Context context, final String rewardId, String pickupDate, String memberListId, String messageId, final Callback<RewardRedeemResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRedeemPushRewardApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put("rewardid", rewardId);


        if (pickupDate != null)
            params.put("pickupdate", pickupDate);
        else params.put("pickupdate", "11111111");

        params.put("memberlistid", memberListId);

        params.put("messageid", messageId);


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("RESPONSE REDEEM PUSH REWARD: " + response);


                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                }
                // Routes on the raw code: "0" is parsed in full into RewardRedeemResponse, "10001"
                // and "19" go to the auth callback, and any other code goes to onErrorCallback
                // without consulting getErrorMsg.
                switch (apiResult.getErrorCode()) {
                    case "0":
                        RewardRedeemResponse r = new Gson().fromJson(response, RewardRedeemResponse.class);
                        onSuccessCallback.execute(r);
                        break;
                    case "10001":
                    case "19":
                        onAuthErrorCallback.execute(apiResult);
                        return;
                    default:
                        onErrorCallback.execute(apiResult);
                }


            }
        }, onFailureCallback);
    }


    /**
     * Redeems a reward for points. The caller supplies the resource id for code "10203", so each
     * screen chooses its own not-enough-points message. Any code for which getErrorMsg returns
     * null falls through to a success parse.
     */
    public void redeemReward(final Context context, final String rewardId, String pickupDate, final Integer notEnoughPointErrResId, final Callback<RewardRedeemResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRedeemRewardApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put("rewardid", rewardId);


        if (pickupDate != null)
            params.put("pickupdate", pickupDate);
        else params.put("pickupdate", "11111111");


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().e(response);


                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                } else {

                    // Extra code-to-string pairs for getErrorMsg: "10200", "10202" and "10204" use
                    // fixed resources, and "10203" uses notEnoughPointErrResId, which may be null.
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("10200", R.string.rewards_redeem_err_stock);
                    map.put("10202", R.string.rewards_redeem_err_pickup_date);
                    map.put("10203", notEnoughPointErrResId);
                    map.put("10204", R.string.rewards_redeem_err_not_eligible);
                    if (apiResult.getErrorMsg(context, map) != null) {
                        onErrorCallback.execute(apiResult);
                        return;
                    }
                }
                RewardRedeemResponse r = new Gson().fromJson(response, RewardRedeemResponse.class);
                onSuccessCallback.execute(r);


            }
        }, onFailureCallback);
    }

    /**
     * Earn history. If "pendingamt" arrives as a bare JSON value, it is wrapped in quotes before
     * Gson parses EarnHistoryResult. Only JsonSyntaxException is sent to the failure callback.
     */
    public void getEarnHistory(Context context, Callback<EarnHistoryResult> onSuccessCallback, Callback<Exception> onFailureCallback) {
        String url = ApiManager.earnHistoryV2();
        Logger.Rlog().d("getEarnHistory url: " + url);
        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("Member is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }
        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        post(context, url, params, (String response) -> {
            Logger.Rlog().d("getEarnHistory response: " + response);
            // Quote a numeric "pendingamt" value so that it parses as a string
            if (!TextUtils.isEmpty(response)) {
                // Example: {"a":1,"pendingamt":12.5,"b":2} contains "pendingamt": but not
                // "pendingamt":", so the bare value 12.5 between the key and the next comma is
                // quoted, giving "pendingamt":"12.5".
                int pendingIndex = response.indexOf("\"pendingamt\":");
                if (pendingIndex != -1) {
                    if (!response.contains("\"pendingamt\":\"")) {
                        int endIndex = response.indexOf(",", pendingIndex);
                        int braceIndex = response.indexOf("}", pendingIndex);
                        // The nearer of comma and closing brace ends the value. {"pendingamt":3}
                        // has no comma, so the brace is used. In {"x":{"pendingamt":3},"y":1} the
                        // brace comes before the comma, so the brace is used again.
                        if (endIndex == -1 || (braceIndex != -1 && braceIndex < endIndex)) {
                            endIndex = braceIndex;
                        }
                        // 13 is the length of "pendingamt": including both quotes and the colon,
                        // so the substring starts at the first character of the value.
                        String pendingAmt = response.substring(pendingIndex + 13, endIndex);
                        // replace rewrites every occurrence of the exact key-plus-value text, not
                        // only the one found at pendingIndex.
                        response = response.replace("\"pendingamt\":" + pendingAmt, "\"pendingamt\":\"" + pendingAmt + "\"");
                    }
                }
            }
            try {
                onSuccessCallback.execute(new Gson().fromJson(response, EarnHistoryResult.class));
            } catch (JsonSyntaxException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
                onFailureCallback.execute(e);
            }
        }, onFailureCallback);
    }

    /**
     * Plain GET of a full URL supplied by the caller, with no params. The raw body and errors go
     * straight to the given callbacks.
     */
    public void getTnc(String url, Callback<String> onSuccessCallback, Callback<Exception> onFailureCallback) {
        get(url, null, onSuccessCallback, onFailureCallback);
    }

    /**
     * The member's events, with the same guard and four-way routing as the reward lists. Success
     * gets MyEventWrapperResponse parsed from the full body.
     */
    public void getMyEvent(Context context, final Callback<MyEvent.MyEventWrapperResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getMyEventApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().e(response);

                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                } else if (apiResult.getErrorMsg(context) != null) {
                    onErrorCallback.execute(apiResult);
                    return;
                }


                MyEvent.MyEventWrapperResponse r = MyEvent.MyEventWrapperResponse.newInstanceFromJSON(response);
                onSuccessCallback.execute(r);


            }
        }, onFailureCallback);
    }

    /**
     * The success list holds one element, the server's "unreadcount" string. This differs from
     * getMessageUnreadCount's two-element list. A missing member gives an Exception "Member is
     * null" and no request.
     */
    public void getEventsUnreadCount(Context context, final Callback<List<Object>> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getGetEventUnreadCountApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("Member is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

                    @Override
                    public void execute(String response) {
                        Logger.Rlog().d("(getEventsUnreadCount) response: " + response);


                        try {
                            JSONObject jobj = new JSONObject(response);
                            String status = jobj.getString(STATUS);
                            if ("0".equals(status)) {
                                String unreadcount = jobj.getString("unreadcount");
                                List<Object> list = new ArrayList<Object>();
                                list.add(unreadcount);
                                onSuccessCallback.execute(list);
                            } else
                                onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG + status));
                        } catch (JSONException e) {
                            // JSON errors are logged and passed to the failure callback.
                            Logger.Rlog().e(Log.getStackTraceString(e));
                            onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                        } catch (Exception e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                        }


                    }
                }

                , new Callback<Exception>() {

                    @Override
                    public void execute(Exception e) {
                        onFailureCallback.execute(e);
                    }
                });

    }

    /**
     * Marks events read. On "0", the success callback receives the "strUnReadCount" string from
     * the body, and a non-zero status gives HttpError with the status appended.
     */
    public void updateEventReadStatus(Context context, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        Logger.Rlog().d("updateEventReadStatus");
        String url = ApiManager.getUpdateEventReadStatusApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("Member is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

                    @Override
                    public void execute(String response) {
                        Logger.Rlog().d("updateEventReadStatus response: " + response);


                        try {
                            JSONObject jobj = new JSONObject(response);
                            String status = jobj.getString(STATUS);
                            if ("0".equals(status)) {
                                String strUnReadCount = jobj.getString("strUnReadCount");
                                onSuccessCallback.execute(strUnReadCount);
                            } else onFailureCallback.execute(new HttpError(HTTP_ERR_EX_MSG + status));
                        } catch (JSONException e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                            onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                        } catch (Exception e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                        }


                    }
                }

                , new Callback<Exception>() {

                    @Override
                    public void execute(Exception e) {
                        onFailureCallback.execute(e);
                    }
                });
    }

    /**
     * Eligible events, with the same routing as the reward lists. It also logs the error message
     * before calling onErrorCallback.
     */
    public void getEligibleEvents(Context context, final Callback<EventEligible.EventEligibleWrapperResponse> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getEligibleEventsApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("RESPONSE ELIGIBLE EVENTS: " + response);


                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                } else if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                } else {
                    String errorMsg = apiResult.getErrorMsg(context);
                    if (errorMsg != null) {
                        Logger.Rlog().d("onError" + errorMsg);
                        onErrorCallback.execute(apiResult);
                        return;
                    }
                }
                EventEligible.EventEligibleWrapperResponse r = EventEligible.EventEligibleWrapperResponse.newInstanceFromJSON(response);
                onSuccessCallback.execute(r);


            }
        }, onFailureCallback);
    }

    /**
     * Reports read news ids with the member id and device id. The body is passed through unparsed.
     * After the guard, the member is fetched again from MemberManager for the id.
     */
    public void upDateNewsStatus(final Context context, String readnewsIds, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.updateNewsStatus();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("upDateNewsStatus Cancel request because member id is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(MEMBER_ID, MemberManager.getMember(context).getMemberid());
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));
        params.put(READ_NEWS_IDS, readnewsIds);

        post(context, url, params, new Callback<String>() {

                    @Override
                    public void execute(String strResponse) {
                        onSuccessCallback.execute(strResponse);
                    }
                }

                , new Callback<Exception>() {
                    @Override
                    public void execute(Exception e) {
                        onFailureCallback.execute(e);
                    }
                });
    }

    /**
     * Fetches the read-news list for the member and device and relays the raw body.
     */
    public void getNewsReadList(final Context context, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getNewsReadList();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(new Exception("getNewsReadList Cancel request because member id is null"));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }

        params.put(MEMBER_ID, member.getMemberid());
        params.put(DEVICE_ID, ContextUtil.getDeviceID(context));

        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String strResponse) {
                onSuccessCallback.execute(strResponse);
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                onFailureCallback.execute(e);
            }
        });
    }

    /**
     * Enrols in an event session with a contact name, phone and participant count. "19" goes to
     * the auth callback and "0" to success with the APIResult itself. Any other code goes to
     * onErrorCallback, and getErrorMsg is not consulted.
     */
    public void enrolEvent(Context context, String event_id, String session_id, String name, String phone, int number_of_people, final Callback<APIResult> onSuccessCallback, final Callback<APIResult> onAuthErrorCallback, final Callback<APIResult> onErrorCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getEnrolEventApiUrl();

        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onErrorCallback.execute(new APIResult(new JSONObject()));
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put("eventid", event_id);
        params.put("sessionid", session_id);
        params.put("name", name);
        params.put("phone", phone);
        params.put("numofparticipants", number_of_people);


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                Logger.Rlog().d("RESPONSE ENROL EVENT: " + response);


                APIResult apiResult = new Gson().fromJson(response, APIResult.class);
                if (apiResult == null) {
                    onErrorCallback.execute(null);
                    return;
                }
                if (apiResult.getErrorCode().equals("19")) {
                    onAuthErrorCallback.execute(apiResult);
                    return;
                }
                if (apiResult.getErrorCode().equals("0")) {
                    onSuccessCallback.execute(apiResult);
                } else {
                    onErrorCallback.execute(apiResult);
                }
            }
        }, onFailureCallback);
    }

    /**
     * Raw mall info. An exception thrown by the success callback is logged and then passed to
     * onFailureCallback.
     */
    public void getMallsInfo(Context context, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getMallsInfo();

        post(context, url, null, new Callback<String>() {
            @Override
            public void execute(String response) {
                try {
                    Logger.Rlog().d("response:" + response);
                    onSuccessCallback.execute(response);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }
            }
        }, onFailureCallback);
    }

    /**
     * Raw car-park vacancy body with no params and no checks.
     */
    public void getCarParkVacancy(Context context, final Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getCarparkVacancyApiUrl();
        post(context, url, null, new Callback<String>() {

            @Override
            public void execute(String response) {
                onSuccessCallback.execute(response);
            }
        }, onFailureCallback);
    }

    /**
     * The guard calls onFailureCallback with null, so the failure handler must accept a null
     * exception. The errorCode field must be an integer. A non-zero code, such as 12, yields an
     * empty wrapper whose errorCode is "12", still delivered to onSuccessCallback.
     */
    public void getMemberEVoucherListForShop(Context context, String storeId, Callback<EVoucher.EVoucherSelectWrapperResponse> onSuccessCallback, Callback<Exception> onFailureCallback) {
        String url = ApiManager.getMemberEVoucherListForShopApiUrl();
        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(null);
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }
        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put("storeid", storeId);
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    EVoucher.EVoucherSelectWrapperResponse r;
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        r = EVoucher.EVoucherSelectWrapperResponse.newInstanceFromJSON(response);
                    } else {
                        r = new EVoucher.EVoucherSelectWrapperResponse();
                        r.errorCode = String.valueOf(errorCode);
                    }
                    onSuccessCallback.execute(r);
                } catch (JSONException e) {
                    // A missing errorCode or bad JSON is printed and passed to onFailureCallback.
                    e.printStackTrace();
                    onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                }
            }
        }, onFailureCallback);
    }

    /**
     * Gson parses the body as the submit-response type only to check its shape, and the parsed
     * object is discarded. A parse error goes to onFailureCallback, and otherwise the raw body
     * goes to onSuccessCallback.
     */
    public void submitEVoucherConfirmationListForShop(Context context, String storeId, String eVoucherList, Callback<String> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.submitEVoucherBurnConfirmationListForShopApiUrl();
        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                // No member: the failure callback receives null instead of an exception, and no
                // request is sent.
                onFailureCallback.execute(null);
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }


        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put("storeid", storeId);
        params.put("eVoucherList", eVoucherList);
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                try {
                    new Gson().fromJson(response, EVoucherBurnActivity.submitResponse.class);
                } catch (Exception e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    onFailureCallback.execute(e);
                    return;
                }

                onSuccessCallback.execute(response);
            }
        }, onFailureCallback);

    }

    /**
     * Voucher types, with the same rules as getMemberEVoucherListForShop: a null failure on a
     * missing member, and an empty wrapper carrying a non-zero errorCode delivered as success.
     */
    public void getEVoucherTypeList(Context context, Callback<EVoucherType.EVoucherTypeWrapperResponse> onSuccessCallback, Callback<Exception> onFailureCallback) {
        String url = ApiManager.getEVoucherTypeListApiUrl();
        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(null);
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }
        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    EVoucherType.EVoucherTypeWrapperResponse r;
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        r = EVoucherType.EVoucherTypeWrapperResponse.newInstanceFromJSON(response);
                    } else {
                        r = new EVoucherType.EVoucherTypeWrapperResponse();
                        r.errorCode = String.valueOf(errorCode);
                    }
                    onSuccessCallback.execute(r);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                }
            }
        }, onFailureCallback);
    }

    /**
     * The errorCode value is read and discarded, so any value, zero or not, goes on to wrapper
     * parsing and onSuccessCallback. Only a missing or non-integer errorCode, or bad JSON, gives
     * JsonError.
     */
    public void getRedeemRewardByPromoCode(Context context, final String promoCode, Callback<RedeemRewardByPromoCode.RedeemRewardByPromoCodeWrapperResponse> onSuccessCallback, Callback<Exception> onFailureCallback) {
        String url = ApiManager.getRedeemRewardByPromoCodeApiUrl();
        RequestParams params = new RequestParams();
        Member member = MemberManager.getMember(context);
        if (member == null || TextUtils.isEmpty(member.getMemberid())) {
            try {
                onFailureCallback.execute(null);
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
            return;
        }
        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        params.put(PROMO_CODE, promoCode);
        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Fails with JSONException when the response has no error code
                    json.getInt("errorCode");
                    RedeemRewardByPromoCode.RedeemRewardByPromoCodeWrapperResponse r;
                    r = RedeemRewardByPromoCode.RedeemRewardByPromoCodeWrapperResponse.newInstanceFromJSON(response);
                    onSuccessCallback.execute(r);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailureCallback.execute(new JsonError(JSON_PARSE_ERR_STR));
                }
            }
        }, onFailureCallback);
    }
    /**
     * Loyalty settings for the named program. The program name is added before the member check. A
     * null member ends the call with no request and no callback, and the member id is not checked
     * for emptiness.
     */
    public void retrieveLMSSetting (Context context, String LoyaltyProgramName, Callback<LMSSetting> onSuccessCallback, Callback<Exception> onFailCallback) {
        String url = ApiManager.retrieveLMSSettingApi();
        RequestParams params = new RequestParams();
        params.put(LOYALTY_PROGRAM_NAME, LoyaltyProgramName);
        Member member = MemberManager.getMember(context);
        if (member == null) {
            return;
        }
        params.put(MEMBER_ID, member.getMemberid());
        params.put(SESSION_KEY, member.getSessionkey());
        post(context, url, params, (String response) -> {
            LMSSetting data = null;
            try {
                // Gson syntax errors are printed and passed to onFailCallback; other exceptions from
                // the callback propagate.
                data = new Gson().fromJson(response, LMSSetting.class);
                onSuccessCallback.execute(data);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                onFailCallback.execute(e);
            }
        }, onFailCallback);
    }
    /**
     * Sends receipt images for recognition. Credentials come from the caller, not MemberManager,
     * and both images travel as string form params. Only a JsonSyntaxException is forwarded to
     * onFailCallback.
     */
    public void recognizeReceiptImage(Context context, String memberId, String sessionKey, String receiptImage, String creditCardReceiptImage, Callback<ReceiptOCRResponse> onSuccessCallback, Callback<Exception> onFailCallback) {
        String url = ApiManager.recognizeReceiptImage();
        RequestParams params = new RequestParams();
        params.put(MEMBER_ID, memberId);
        params.put(SESSION_KEY, sessionKey);
        params.put(RECEIPT_IMAGE, receiptImage);
        params.put(CREDIT_CARD_RECEIPT_IMAGE, creditCardReceiptImage);
        post(context, url, params, (String response) -> {
            ReceiptOCRResponse data = null;
            try {
                data = new Gson().fromJson(response, ReceiptOCRResponse.class);
                onSuccessCallback.execute(data);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                onFailCallback.execute(e);
            }
        }, onFailCallback);
    }
    /**
     * Redeems a tactical reward or earns points only. The receipt list is rebuilt by
     * EarnPointHelper from the Activity, which is why an Activity is needed. The body is Gson JSON
     * sent through postWithEntity, and a JsonSyntaxException goes to onFailCallback.
     */
    public void redeemTacticalRewardOrPoint(Activity context, String memberId, String sessionKey, TacticalRewardRequest tacticalRequest, boolean earnPointOnly, Callback<TacticalRewardResponse> onSuccessCallback, Callback<Exception> onFailCallback) {
        String url = ApiManager.submitRedeemTacticalRewardOrPoint();
        RedeemEarnRewardRequestBody redeemEarnRewardRequestBody = new RedeemEarnRewardRequestBody();
        redeemEarnRewardRequestBody.memberid = memberId;
        redeemEarnRewardRequestBody.sessionkey = sessionKey;
        redeemEarnRewardRequestBody.earnPointOnly = earnPointOnly;
        redeemEarnRewardRequestBody.mainReward = tacticalRequest;
        redeemEarnRewardRequestBody.receiptList = EarnPointHelper.getInstance().convertEarnPointWithReceiptImageRequestList(context);
        String bodyStr = new Gson().toJson(redeemEarnRewardRequestBody);
        if (bodyStr != null && !bodyStr.isEmpty()) {
            try {
                StringEntity stringEntity = new StringEntity(bodyStr, "UTF-8");
                stringEntity.setContentType(new BasicHeader("Content-Type", "utf-8"));
                postWithEntity(context, url, stringEntity, (String response) -> {
                    TacticalRewardResponse data = null;
                    try {
                        data = new Gson().fromJson(response, TacticalRewardResponse.class);
                        onSuccessCallback.execute(data);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        onFailCallback.execute(e);
                    }
                }, onFailCallback);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Request body for redeemTacticalRewardOrPoint. Its field names are the JSON keys.
     * earnPointOnly is a boxed Boolean, and Gson leaves null fields out by default.
     */
    private class RedeemEarnRewardRequestBody {
        String memberid;
        String sessionkey;
        List<EarnPointWithReceiptImageRequest> receiptList;
        TacticalRewardRequest mainReward;
        Boolean earnPointOnly;
    }

    /**
     * Parses the smart car-park config with ParseUtil, saves the raw body through
     * PreferenceUtil2.setLastVersionJson, and then hands on the parsed object. No try/catch is
     * used.
     */
    public void getSmartCarParkConfig(final Context context, final Callback<SmarkCarparkConfig> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getSmartCarParkConfigApiUrl();
        post(context, url, null, new Callback<String>() {


            @Override
            public void execute(String response) {

                SmarkCarparkConfig smarkCarparkConfig = new ParseUtil().getSmartCarParkConfig(response);
                PreferenceUtil2.setLastVersionJson(context, response);
                onSuccessCallback.execute(smarkCarparkConfig);
            }
        }, onFailureCallback);
    }

    /**
     * Reads the member id and session key from MemberManager without a null check, posts them,
     * parses the body with Gson, saves it with setLastVersionJson, and returns the token object.
     */
    public void getTracerSiteAccessToken(final Context context, final Callback<TracerSiteAccessToken> onSuccessCallback, final Callback<Exception> onFailureCallback) {
        String url = ApiManager.getTracerSiteAccessTokenApiUrl();

        String memberid = MemberManager.getMember(context).getMemberid();
        String sessionkey = MemberManager.getMember(context).getSessionkey();

        MyRequestParams params = new MyRequestParams();
        params.put("memberid", memberid);
        params.put("sessionkey", sessionkey);


        post(context, url, params, new Callback<String>() {

            @Override
            public void execute(String response) {
                TracerSiteAccessToken tracerSiteAccessToken = new Gson().fromJson(response, TracerSiteAccessToken.class);
                PreferenceUtil2.setLastVersionJson(context, response);
                onSuccessCallback.execute(tracerSiteAccessToken);
            }
        }, onFailureCallback);
    }

}
