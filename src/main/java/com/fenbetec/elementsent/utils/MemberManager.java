/*
 * Holds the signed-in member's state for the app: a static map from membership program to Member
 * plus the currently selected program. Both are filled by login or by re-parsing the member JSON
 * kept in preferences. login and autoLogin send requests through NetworkManager and report back by
 * posting Message codes to the caller's Handler. On success prepareLoginSuccess sets the shared
 * state and stores XOR-scrambled keys, which getKeys later unscrambles for key-based auto login
 * and password change. getMember, switchMember and isLogined read the same static fields, and
 * clearMemberLoginPreference resets the state and the stored login data together.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberManager
{
    /**
     * Program kinds a member can hold; getMemberProgram and convertToMemProgramStr map the last
     * three to and from their text labels, while UNDEFINED has no label and converts to null.
     */
    public static enum MEMBER_PROGRAM
    {
        UNDEFINED, ELE_CLUB, FOE, NON_MEMBER
    }

    public static enum MEMBER_TIER
    {
        BASIC_RED, BASIC_PURPLE, DIAMOND, PLATINUM
    }

    /**
     * Selected program, shared by every static method; getCurrentMemProgram fills it lazily from
     * preferences, and it is cleared together with mMemberMap whenever login state is reset.
     */
    private static MEMBER_PROGRAM currentMemProgram;

    /**
     * Members of the signed-in account keyed by program; null or empty means no member is loaded,
     * and prepareLoginSuccess replaces it with a fresh copy rather than changing it in place.
     */
    private static HashMap<MEMBER_PROGRAM, Member> mMemberMap;

    /**
     * Program labels matched case-insensitively by getMemberProgram and returned by
     * convertToMemProgramStr.
     */
    private static final String MEMBER_PROGRAM_INT_ELECLUB = "ELEMENTS CLUB";
    private static final String MEMBER_PROGRAM_INT_FOE = "Friends of ELEMENTS";

    public static final String MEMBER_PROGRAM_INT_NON_MEMBER = "non member";

    /**
     * Values posted as Message.what to the Handler given to login, autoLogin and changePwd; the
     * fail codes carry the status as Message.obj.
     */
    public static final int LOGIN_SUCCESS = 111;
    public static final int LOGIN_FAIL = 222;
    public static final int FORCE_UPDATED_PWD = 333;
    public static final int CHANGE_PWD_SUCCESS = 444;
    public static final int CHANGE_PWD_FAIL = 555;

    /**
     * Used both as status values for getLoginErrMsgResId and as the return of
     * getHasLoginOflinePromptAndSetFalse after an offline login.
     */
    public static final int LOGIN_NO_NETWORK = -111;
    public static final int LOGIN_SERVER_ERR = -1;

    /**
     * Status that getLoginErrMsgResId maps to the session key error message.
     */
    public static final int LOGIN_STATUS_SESSION_INVALID = 19;

    /**
     * Set by an offline fallback login to tell which prompt to show, and cleared by a server-side
     * login success or by getHasLoginOflinePromptAndSetFalse.
     */
    private static boolean hasLoginOfflineServerErrPrompt;
    private static boolean hasLoginOfflineNoNetworkPrompt;

    /**
     * Separator placed between the member id and the last update time in the member info string
     * that prepareKey scrambles and getKeys splits.
     */
    private static final String HYPHEN = "-";
    /**
     * Length of the member number prefix that getKeys assumes when the unscrambled member info
     * holds no hyphen.
     */
    private static final int MID_LEIGHT = 5;

    public static String getCurrentMemProgramTierForFlurry(Context context)
    {
        return getCurrentMemProgramTierForFlurry(context, false);
    }

    /**
     * Builds an event label for the current program; when a member and its tier exist, the tier is
     * appended after an underscore. The member lookup goes through getMember, so it may restore
     * state from stored JSON.
     */
    public static String getCurrentMemProgramTierForFlurry(Context context, boolean skipDefault)
    {
        MEMBER_PROGRAM program = getCurrentMemProgram(context);
        String result = "";
        if (program != null)
        {
            if (program == MEMBER_PROGRAM.FOE)
            {
                result = "";
            }
            else if (program != MEMBER_PROGRAM.NON_MEMBER)
            {
                result = "";
            }

            Member member = getMember(context, program);
            if (member != null && member.getMembershiptier() != null)
            {
                result = result + "_" + member.getMembershiptier();
            }
        }
        else if (!skipDefault)
        {
            result = "";
        }
        return result;
    }

    /**
     * Looks up the member of the current program, which getCurrentMemProgram may first read from
     * preferences.
     */
    public static Member getMember(Context context)
    {
        return getMember(context, getCurrentMemProgram(context));
    }

    /**
     * Returns the member for the given program, or null when no member map can be loaded or the
     * program is null. An empty map triggers a restore from the stored member JSON, which through
     * prepareLoginSuccess also rewrites the stored email, selected program and keys.
     */
    public static Member getMember(Context context, MEMBER_PROGRAM memProgram)
    {
        if (mMemberMap == null || mMemberMap.size() == 0)
        {
            // Try to restore the member map from the stored JSON
            getMemberMapFromStoredJson(context);

            if (mMemberMap == null || mMemberMap.size() == 0)
            {
                Logger.Rlog().e("getMember FAIL mMemberMap NULL");
                return null;
            }
        }

        // Checked after the restore, so a null program still loads the map before null is
        // returned.
        if (memProgram == null)
        {
            Logger.Rlog().e("getMember FAIL memProgram NULL");
            return null;
        }
        else
        {
            return mMemberMap.get(memProgram);
        }

    }

    /**
     * Rebuilds the in-memory login state from the member JSON saved by the last server login and
     * returns true when at least one member was parsed. Parse failures are logged and treated like
     * missing JSON, which leaves both shared fields null.
     */
    private static boolean getMemberMapFromStoredJson(Context context)
    {
        Object[] objs = null;
        String memberJson = null;

        try
        {
            memberJson = PreferenceUtil2.getMemberJson(context);
            if (!TextUtils.isEmpty(memberJson))
            {
                ParseUtil parseUtil = new ParseUtil();
                objs = parseUtil.getMemberMap(memberJson);
            }

        }
        catch (Exception e)
        {
            Logger.Rlog().e(e);
            objs = null;
        }

        String memberId = null;
        HashMap<MEMBER_PROGRAM, Member> memberMap = null;
        MEMBER_PROGRAM memProgram = null;

        // The ParseUtil result is read as [memberId, program-to-member map, default program];
        // fewer than three entries counts as nothing parsed.
        if (objs != null && objs.length > 2)
        {
            memberId = (String) objs[0];
            memberMap = new HashMap<MemberManager.MEMBER_PROGRAM, Member>();
            // prepareLoginSuccess empties the map it receives, so a copy is handed over instead of
            // objs[1] itself.
            memberMap.putAll((HashMap<MEMBER_PROGRAM, Member>) objs[1]);
            memProgram = (MEMBER_PROGRAM) objs[2];
        }

        if (memberMap != null && memberMap.size() != 0)
        {
            // getProgram is true, so a program the user switched to earlier is kept if the stored
            // members still include it.
            prepareLoginSuccess(context, true, PreferenceUtil2.getEmail(context),
                            memberId, memProgram, memberMap, memberJson);
            return true;
        }
        else
        {
            mMemberMap = null;
            currentMemProgram = null;
            return false;
        }
    }

    /**
     * True only when a member is loaded for the selected program and has a non-empty member id. It
     * reads the fields directly, so it returns false until getMember or login has loaded them in
     * this process, even when login data is stored.
     */
    public static boolean isLogined()
    {
        if (mMemberMap != null && mMemberMap.size() > 0 && currentMemProgram != null
                        && mMemberMap.get(currentMemProgram) != null
                        && !TextUtils.isEmpty(mMemberMap.get(currentMemProgram).getMemberid()))
        {
            return true;
        }
        return false;
    }

    /**
     * Lazily reads the selected program from preferences; once non-null the value is cached, while
     * a null from preferences is read again on the next call.
     */
    public static MEMBER_PROGRAM getCurrentMemProgram(Context context)
    {
        if (currentMemProgram == null)
        {
            currentMemProgram = PreferenceUtil2.getMemberProgram(context);
        }

        return currentMemProgram;
    }

    /**
     * Reports whether the ELE_CLUB member's valid-until string sorts before the given time, using
     * the member's last update time when dateTime is null. A missing member or an empty value
     * gives false.
     */
    public static boolean isEleMemExpired(Context context, String dateTime)
    {
        boolean result = false;
        Member member = getMember(context, MEMBER_PROGRAM.ELE_CLUB);
        if (member != null)
        {

            if (dateTime == null)
            {
                dateTime = member.getLastupdatetime();
            }
            String validUntil = member.getValiduntil();

            if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty(validUntil))
            {

                // The longer time is cut to the length of validUntil and then compared as text,
                // which orders correctly only for fixed-width strings written with the most
                // significant part first. For example, a 14-character time compared with an
                // 8-character validUntil uses just its first 8 characters.
                String dateTime14 = dateTime;
                if (dateTime.length() > validUntil.length())
                {
                    dateTime14 = dateTime.substring(0, validUntil.length());
                }

                if (validUntil.compareTo(dateTime14) < 0)
                {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the member id of the program that is not selected. It needs at least two loaded
     * members and a selection of ELE_CLUB or FOE, otherwise it returns null. It reads the fields
     * directly and never restores them from preferences.
     */
    public static String getOtherMemberIds(Context context)
    {
        Member otherMember = null;

        if (mMemberMap != null && mMemberMap.size() >= 2)
        {

            if (currentMemProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB)
            {
                otherMember = mMemberMap.get(MEMBER_PROGRAM.FOE);
            }
            else if (currentMemProgram == MemberManager.MEMBER_PROGRAM.FOE)
            {
                otherMember = mMemberMap.get(MEMBER_PROGRAM.ELE_CLUB);
            }

            if (otherMember != null)
            {
                return otherMember.getMemberid();
            }
        }

        return null;
    }

    /**
     * Same rule as getOtherMemberIds, but returns the other program instead of its member.
     */
    public static MEMBER_PROGRAM getOtherMemberProgram()
    {
        if (mMemberMap != null && mMemberMap.size() >= 2)
        {
            if (currentMemProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB)
            {
                return MEMBER_PROGRAM.FOE;
            }
            else if (currentMemProgram == MemberManager.MEMBER_PROGRAM.FOE)
            {
                return MEMBER_PROGRAM.ELE_CLUB;
            }
        }

        return null;
    }

    /**
     * Toggles the selection between the two programs and returns the newly selected member, or
     * null when fewer than two members are loaded or no program is selected. The stored JSON is
     * re-read only when the map is null, not when it is empty.
     */
    public static Member switchMember(Context context)
    {
        if (mMemberMap == null)
        {
            getMemberMapFromStoredJson(context);
        }

        if (mMemberMap == null || mMemberMap.size() < 2)
        {
            Logger.Rlog().e("getMember FAIL mMemberMap NULL or size < 2");
            return null;
        }
        else
        {
            MEMBER_PROGRAM getMemProgram = getCurrentMemProgram(context);
            if (getMemProgram == null)
            {

                Logger.Rlog().e("switchMember FAIL currentMemProgram NULL");
                return null;
            }
            else
            {
                // FOE switches to ELE_CLUB, and any other selection, ELE_CLUB included, switches
                // to FOE. currentMemProgram equals getMemProgram here because getCurrentMemProgram
                // has just filled it.
                MEMBER_PROGRAM switchBy =
                                MEMBER_PROGRAM.FOE;
                if (currentMemProgram == MEMBER_PROGRAM.FOE)
                {
                    switchBy = MEMBER_PROGRAM.ELE_CLUB;
                }
                return switchMember(context, switchBy);
            }

        }
    }

    /**
     * Selects the given program when at least two members are loaded and one exists for it, and
     * saves the choice to preferences so later restores and auto logins keep it; otherwise nothing
     * changes and null is returned.
     */
    public static Member switchMember(Context context, MEMBER_PROGRAM memProgram)
    {
        if (mMemberMap == null || mMemberMap.size() < 2
                || mMemberMap.get(memProgram) == null)
        {
            return null;
        }
        else
        {
            currentMemProgram = memProgram;
            PreferenceUtil2.setMemberProgram(context, currentMemProgram);
            return mMemberMap.get(currentMemProgram);
        }

    }

    /**
     * Logs in again with the stored email and the stored keys instead of a password.
     */
    public static void autoLogin(Context context, NetworkManager nm, Handler handler)
    {
        Logger.Rlog().d("called autologin");
        String email = PreferenceUtil2.getEmail(context);
        if (TextUtils.isEmpty(email))
        {

            // -2 maps to the server error message in getLoginErrMsgResId, so sendLoginFailMsg
            // keeps the stored login data in this case.
            sendLoginFailMsg(context, handler, -2);
        }
        else
        {
            // A null password makes login build the key-based request.
            login(context, nm, handler, email.toLowerCase(), null);
        }
    }

    /**
     * Sends a password change signed with the stored session key and key, and on success stores
     * the key returned by the server. The outcome reaches the handler as CHANGE_PWD_SUCCESS, or as
     * CHANGE_PWD_FAIL with a status in Message.obj.
     */
    public static void changePwd(final Context context, NetworkManager nm,
                                 final Handler handler, String newPwd)
    {

        MyRequestParams params = new MyRequestParams();
        // A missing member for the selected program fails the change with status -2 before any
        // request is made.
        if (mMemberMap.get(currentMemProgram) == null)
        {
            sendChangePwdFailMsg(handler, -2);
            return;
        }

        params.put("memberid",
                        mMemberMap.get(currentMemProgram).getMemberid());
        params.put("deviceid", ContextUtil.getDeviceID(context));
        // The new password is sent as its MD5 hash.
        params.put("", MD5Util.getMD5(newPwd));

        final String[] decryptKeys = getKeys(context);

        // getKeys returns an empty array when any stored key is missing and null when the member
        // info is too short; both cases fail here before the request.
        if (decryptKeys == null || decryptKeys.length <= 3
                        || TextUtils.isEmpty(decryptKeys[2])
                        || TextUtils.isEmpty(decryptKeys[3]))
        {
            sendChangePwdFailMsg(handler, -2);
        }
        else
        {
            params.put(
                            "sessionkey",
                            mMemberMap.get(currentMemProgram).getSessionkey());
            params.put("", decryptKeys[3]);

            nm.changePassword(context, params, new Callback<String>()
            {

                @Override
                public void execute(String result)
                {
                    // Stays -1 if the response cannot be parsed, and the fail message then carries
                    // -1.
                    int statusValue = -1;
                    try
                    {
                        JSONObject resObj = new JSONObject(result);
                        statusValue = resObj.getInt("status");
                        if (statusValue == 0)
                        {
                            if (mMemberMap != null)
                            {
                                // The returned key replaces the stored member code: prepareKey
                                // scrambles it again with the member's current id, update time and
                                // session key, so the next getKeys returns it as the fourth entry.
                                String key = resObj.getString("key");

                                Member member = mMemberMap.get(currentMemProgram);
                                prepareKey(context, member, key);

                                mMemberMap.put(currentMemProgram, member);
                                handler.sendEmptyMessage(CHANGE_PWD_SUCCESS);
                                return;
                            }
                        }

                    }
                    catch (JSONException e)
                    {
                        Logger.Rlog().e(Log.getStackTraceString(e));
                    }
                    catch (Exception e)
                    {
                        Logger.Rlog().e(Log.getStackTraceString(e));
                    }
                    // Reached for any non-zero status, a parse error or a null map; the status
                    // read from the response, if any, is passed on.
                    sendChangePwdFailMsg(handler, statusValue);
                }
            }, new Callback<Exception>()
            {

                @Override
                public void execute(Exception e)
                {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                    sendChangePwdFailMsg(handler, LOGIN_SERVER_ERR);
                }
            });
        }

    }

    /**
     * Reads a whole asset as UTF-8 text, sizing the buffer from available() and filling it with
     * one read; returns null when the asset cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String target)
    {
        String json = null;
        try
        {

            InputStream is = context.getAssets().open(target);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Fetches spending chaser data for the current member and hands its spendingchaser string to
     * successFunc when errorCode is 0. failFunc, which may be null, gets the raw response for any
     * other code or a parse error, and the exception text for a network error.
     */
    public static void getSpendingChaser(final Context context, NetworkManager nm,
                                         final Callback<String> successFunc,
                                         final Callback<String> failFunc)

    {

        MyRequestParams params = new MyRequestParams();
        params.put("deviceid", ContextUtil.getDeviceID(context));
        // The member code, not the member id, is sent under memberid; a member must be loaded or
        // restorable before this is called.
        params.put("memberid",
                        MemberManager.getMember(context).getMemcode());
        params.put("sessionkey",
                        MemberManager.getMember(context).getSessionkey());

        Logger.Rlog().d("getSpendingChaser params: " + params);

        nm.getSpendingChaser(context, params, new Callback<String>()
        {
            @Override
            public void execute(String result)
            {
                Logger.Rlog().d("getSpendingChaser: response: " + result);
                try
                {
                    JSONObject resObj = new JSONObject(result);
                    Logger.Rlog().d("getSpendingChaser: response: " + result);
                    if (resObj.getInt("errorCode") == 0)
                    {

                        // successFunc runs inside the try, so an exception it throws is caught
                        // below and failFunc then also runs with the raw response.
                        successFunc.execute(resObj
                                        .getString("spendingchaser"));

                    }
                    else
                    {
                        if (failFunc != null)
                            failFunc.execute(result);
                    }
                }
                catch (JSONException e)
                {
                    if (failFunc != null)
                        failFunc.execute(result);
                    Logger.Rlog().e("getSpendingChaser JSONException: "
                                    + Log.getStackTraceString(e));
                }
                catch (Exception e)
                {
                    if (failFunc != null)
                        failFunc.execute(result);
                    Logger.Rlog().e("getSpendingChaser Exception: "
                                    + Log.getStackTraceString(e));
                }

            }

        }, new Callback<Exception>()
        {
            @Override
            public void execute(Exception e)
            {
                Logger.Rlog().d("getSpendingChaser error: " + e.toString());
                if (failFunc != null)
                    failFunc.execute(e.toString());
            }
        });

    }

    /**
     * Same flow as getSpendingChaser, against the stage reward chaser request, and returns the
     * stagerewardchaser string.
     */
    public static void getStageRewardChaser(final Context context, NetworkManager nm,
                                            final Callback<String> successFunc,
                                            final Callback<String> failFunc)

    {
        MyRequestParams params = new MyRequestParams();
        params.put("deviceid", ContextUtil.getDeviceID(context));
        params.put("memberid",
                        MemberManager.getMember(context).getMemcode());
        params.put("sessionkey",
                        MemberManager.getMember(context).getSessionkey());

        Logger.Rlog().d("getSpendingChaser params: " + params);

        nm.getStageRewardChaser(context, params, new Callback<String>()
        {
            @Override
            public void execute(String result)
            {
                Logger.Rlog().d("getStageRewardChaser: response: " + result);
                try
                {
                    JSONObject resObj = new JSONObject(result);
                    Logger.Rlog().d("getStageRewardChaser: response: " + result);
                    if (resObj.getInt("errorCode") == 0)
                    {

                        successFunc.execute(resObj
                                        .getString("stagerewardchaser"));

                    }
                    else
                    {
                        if (failFunc != null)
                            failFunc.execute(result);
                    }
                }
                catch (JSONException e)
                {
                    if (failFunc != null)
                        failFunc.execute(result);
                    Logger.Rlog().e("getSpendingChaser JSONException: "
                                    + Log.getStackTraceString(e));
                }
                catch (Exception e)
                {
                    if (failFunc != null)
                        failFunc.execute(result);
                    Logger.Rlog().e("getSpendingChaser Exception: "
                                    + Log.getStackTraceString(e));
                }

            }

        }, new Callback<Exception>()
        {
            @Override
            public void execute(Exception e)
            {
                Logger.Rlog().d("getStageRewardChaser params: " + e.toString());
                if (failFunc != null)
                    failFunc.execute(e.toString());
            }
        });

    }

    /**
     * Logs in with either a password or, when pwd is null, the keys stored by the last login. It
     * posts LOGIN_SUCCESS, FORCE_UPDATED_PWD, or LOGIN_FAIL with a status to the handler. A
     * network error on a key-based login falls back to the stored member JSON so the user stays
     * signed in offline.
     */
    public static void login(final Context context, NetworkManager nm,
                             final Handler handler, final String email, final String pwd)
    {
        MyRequestParams params = new MyRequestParams();
        final String[] decryptKeys;
        params.put("memberid", email);
        params.put("deviceid", ContextUtil.getDeviceID(context));
        params.put("logintype", "0");
        if (pwd == null)
        {

            if (currentMemProgram == null)
            {
                currentMemProgram = PreferenceUtil2.getMemberProgram(context);
            }
            decryptKeys = getKeys(context);
            // decryptKeys = {memberNo, timestamp, sessionKey, key}
            if (decryptKeys == null || decryptKeys.length <= 3
                            || TextUtils.isEmpty(decryptKeys[0])
                            || TextUtils.isEmpty(decryptKeys[2])
                            || TextUtils.isEmpty(decryptKeys[3]))
            {
                // As in autoLogin, -2 leaves the stored login data in place.
                sendLoginFailMsg(context, handler, -2);
                return;
            }
            params.put("memberno", decryptKeys[0]);
            params.put("sessionkey", decryptKeys[2]);
            params.put("key", decryptKeys[3]);
        }
        else
        {
            // The password is sent as its MD5 hash.
            params.put("password", MD5Util.getMD5(pwd));
        }

        Logger.Rlog().d("login params: " + params);

        nm.login(context, params, new Callback<String>()
        {
            @Override
            public void execute(String result)
            {
                // -1 until the status is read; a response that is not JSON fails with -1.
                int statusValue = -1;
                try
                {
                    JSONObject resObj = new JSONObject(result);
                    statusValue = resObj.getInt("status");
                    Logger.Rlog().d(
                                    "login: response status:"
                                                    + (ApiManager.getEnviorment().equals(
                                                                    "prod") ? statusValue
                                                                    : result));

                    // 10003 is a successful login that also requires a password change and is
                    // reported as FORCE_UPDATED_PWD below.
                    if (statusValue == 0 || statusValue == 10003)
                    {

                        // clear the passcode when another account logs in
                        if (!email.equals(PreferenceUtil2
                                        .getLastLoginMemberEmail(context)))
                        {
                            savePasscode(context, null);
                        }

                        PreferenceUtil2.setLastLoginMemberEmail(context, email);
                        // A server-side success cancels any offline prompt left over from an
                        // earlier fallback login.
                        hasLoginOfflineServerErrPrompt = false;
                        hasLoginOfflineNoNetworkPrompt = false;

                        String memberId = null;
                        HashMap<MEMBER_PROGRAM, Member> memberMap = null;
                        MEMBER_PROGRAM memProgram = null;
                        ParseUtil parseUtil = new ParseUtil();
                        // The response is parsed like the stored JSON: [memberId,
                        // program-to-member map, default program].
                        Object[] objs = parseUtil.getMemberMap(result);
                        if (objs != null && objs.length > 2)
                        {
                            memberId = (String) objs[0];
                            memberMap = new HashMap<MemberManager.MEMBER_PROGRAM, Member>();
                            memberMap.putAll((HashMap<MEMBER_PROGRAM, Member>) objs[1]);
                            memProgram = (MEMBER_PROGRAM) objs[2];
                        }

                        // A successful response with no members is treated as a server error: the
                        // shared state and the stored program are cleared. Because -1 maps to the
                        // server error message, the stored email, keys and JSON stay.
                        if (memberMap.size() == 0)
                        {
                            mMemberMap = null;
                            currentMemProgram = null;
                            PreferenceUtil2.setMemberProgram(context, null);
                            sendLoginFailMsg(context, handler, LOGIN_SERVER_ERR);
                        }
                        else
                        {
                            // pwd == null passes getProgram true, so an auto login keeps a
                            // previously switched program while a password login takes the
                            // server's default.
                            prepareLoginSuccess(context, pwd == null, email, memberId,
                                            memProgram, memberMap, result);
                            // Saved after prepareLoginSuccess so that the offline fallback and the
                            // restores in getMember parse this same response.
                            PreferenceUtil2.setMemberJson(context, result);

                            // on a password login reset the message timestamp and the message list
                            if (pwd != null)
                            {
                            	// On a password login the message timestamp is cleared unless it
                            	// holds that one fixed value, and the message list is emptied.
                            	if (!PreferenceUtil2.getMessageTimestamp(context).equals("11111111111111"))
                            		PreferenceUtil2.setMessageTimestamp(context, "");
                                MessageManager.getInstance().clearAllMessageList(context);
                            }

                            boolean isForced = statusValue == 10003;
                            if (isForced)
                            {
                                handler.sendEmptyMessage(FORCE_UPDATED_PWD);
                            }
                            else
                            {
                                handler.sendEmptyMessage(LOGIN_SUCCESS);
                            }
                            return;
                        }
                        return;
                    }
                }
                catch (JSONException e)
                {
                    Logger.Rlog().e("login JSONException: " + Log.getStackTraceString(e));
                }
                catch (Exception e)
                {
                    Logger.Rlog().e("login Exception: " + Log.getStackTraceString(e));
                }
                // Non-success statuses and parse errors end here; sendLoginFailMsg decides from
                // the status whether the stored login data is wiped.
                sendLoginFailMsg(context, handler, statusValue);
            }
        },

        new Callback<Exception>()
        {
            @Override
            public void execute(Exception e)
            {
                Logger.Rlog().e("login error: " + Log.getStackTraceString(e));
                String result = null;
                Object[] objs;

                ParseUtil parseUtil = new ParseUtil();

                // A password login has no offline fallback and fails with the server error, which
                // leaves the stored login data in place.
                if (pwd != null)
                {
                    mMemberMap = null;
                    currentMemProgram = null;
                    PreferenceUtil2.setMemberProgram(context, null);
                    sendLoginFailMsg(context, handler, LOGIN_SERVER_ERR);
                    return;
                }
                else
                {
                    try
                    {
                        // A key-based login falls back to the JSON saved by the last successful
                        // server login.
                        result = PreferenceUtil2.getMemberJson(context);
                        if (!TextUtils.isEmpty(result))
                        {
                            objs = parseUtil.getMemberMap(result);
                        }
                        else
                        {
                            objs = null;
                        }
                    }
                    catch (Exception e2)
                    {
                        Logger.Rlog().e(e2);
                        objs = null;
                    }
                }

                String memberId = null;
                HashMap<MEMBER_PROGRAM, Member> memberMap = null;
                MEMBER_PROGRAM memProgram = null;

                if (objs != null && objs.length > 2)
                {
                    memberId = (String) objs[0];
                    memberMap = new HashMap<MemberManager.MEMBER_PROGRAM, Member>();
                    memberMap.putAll((HashMap<MEMBER_PROGRAM, Member>) objs[1]);
                    memProgram = (MEMBER_PROGRAM) objs[2];
                }

                if (memberMap == null || memberMap.size() == 0)
                {
                    mMemberMap = null;
                    currentMemProgram = null;
                    PreferenceUtil2.setMemberProgram(context, null);
                    sendLoginFailMsg(context, handler, LOGIN_SERVER_ERR);
                }
                else
                {
                    // The stored JSON is passed so that members get the datetime it held.
                    prepareLoginSuccess(context, true, email, memberId,
                                    memProgram, memberMap, result);

                    // Records which offline prompt the UI should show next;
                    // getHasLoginOflinePromptAndSetFalse reads it once.
                    if (ContextUtil.isNetworkAvailable(context))
                    {
                        hasLoginOfflineServerErrPrompt = true;
                    }
                    else
                    {
                        hasLoginOfflineNoNetworkPrompt = true;
                    }

                    // The handler sees an ordinary LOGIN_SUCCESS, and the offline state shows only
                    // through the prompt flags.
                    handler.sendEmptyMessage(LOGIN_SUCCESS);
                    return;

                }
            }
        });

    }

    /**
     * Commits a parsed login: stores the email, picks the selected program, replaces mMemberMap
     * with a copy of memberMap, stores scrambled keys for the selected member and stamps every
     * member with the response's datetime. With getProgram true, a stored selection still present
     * in memberMap wins; otherwise memProgram is selected and saved. The caller's memberMap is
     * emptied at the end.
     */
    private static void prepareLoginSuccess(Context context, boolean getProgram,
                                            String email, String memberId,
                                            MEMBER_PROGRAM memProgram,
                                            HashMap<MEMBER_PROGRAM, Member> memberMap,
                                            String json)
    {
        PreferenceUtil2.setEmail(context, email);
        if (getProgram)
        {
            currentMemProgram = PreferenceUtil2.getMemberProgram(context);
            // A stored program that the member no longer holds gives way to the server's one.
            if (currentMemProgram == null || !memberMap.containsKey(currentMemProgram))
            {
                currentMemProgram = memProgram;
                PreferenceUtil2.setMemberProgram(context, memProgram);
            }
        }
        else
        {
            currentMemProgram = memProgram;
            PreferenceUtil2.setMemberProgram(context, memProgram);
        }

        // The copy must come first because the loop below removes every entry from memberMap; the
        // Member objects are shared, so the new update times still reach mMemberMap.
        mMemberMap = new HashMap<MEMBER_PROGRAM, Member>(memberMap);
        Member member = mMemberMap.get(currentMemProgram);
        // Runs before the update times are set below, so the stored member info uses the update
        // time the member had when it was parsed.
        prepareKey(context, member, memberId);

        // Set last update in Member

        String datetimeStr = "";

        // A missing datetime field or JSON that cannot be parsed leaves the update time empty.
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("datetime"))
            {
                datetimeStr = jsonObject.getString("datetime");
            }
        }
        catch (Exception e)
        {
            Logger.Rlog().e(e);
        }

        Iterator<Map.Entry<MEMBER_PROGRAM, Member>> iter =
                        memberMap.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry<MEMBER_PROGRAM, Member> entry = iter.next();
            entry.getValue().setLastupdatetime(datetimeStr);
            iter.remove();
        }
    }

    /**
     * Returns the pending offline prompt once and clears both flags, so after one offline login
     * only the first call returns a value. No network takes priority over a server error, and null
     * means nothing is pending.
     */
    public static Integer getHasLoginOflinePromptAndSetFalse()
    {
        if (hasLoginOfflineNoNetworkPrompt)
        {
            hasLoginOfflineNoNetworkPrompt = false;
            hasLoginOfflineServerErrPrompt = false;
            return LOGIN_NO_NETWORK;
        }
        else if (hasLoginOfflineServerErrPrompt)
        {
            hasLoginOfflineNoNetworkPrompt = false;
            hasLoginOfflineServerErrPrompt = false;
            return LOGIN_SERVER_ERR;
        }
        else
        {
            return null;
        }
    }

    /**
     * Wipes the stored login data unless the status maps to the server error message, then posts
     * LOGIN_FAIL with the status. For example, status 3 maps to the email or password error and
     * clears the data, while -1 or -2 fall to the default server error and keep it.
     */
    private static void sendLoginFailMsg(Context context, Handler handler, int statusValue)
    {
        int errMsgResId = getLoginErrMsgResId(statusValue);
        if (errMsgResId != R.string.network_error_server)
        {
            // ONLY except server unstable will clear member info
            clearMemberLoginPreference(context);
        }
        sendFailMsg(handler, LOGIN_FAIL, statusValue);
    }

    private static void sendChangePwdFailMsg(Handler handler, int statusValue)
    {
        sendFailMsg(handler, CHANGE_PWD_FAIL, statusValue);
    }

    /**
     * Message.obj carries the status boxed as an Integer, so the handler can pass it to
     * getLoginErrMsgResId.
     */
    private static void sendFailMsg(Handler handler, int what, int statusValue)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = statusValue;
        handler.sendMessage(msg);
    }

    /**
     * Stores three scrambled values. Key A is the session key scrambled with
     * memberid-lastupdatetime, key B is that member info scrambled with key A, and key C is
     * memberCode scrambled with the member info. getKeys works in reverse, first recovering the
     * member info from keys B and A.
     */
    private static void prepareKey(Context context, Member member, String memberCode)
    {
        // memberid-timestamp
        String memberInfo =
                        member.getMemberid() + HYPHEN + member.getLastupdatetime();

        // Encrypt session key using Member info
        String key1 = XOREncryption.encryptDecrypt(member.getSessionkey(), memberInfo);
        // Encrypt Memberinfo using key1
        String key2 = XOREncryption.encryptDecrypt(memberInfo, key1);
        // Encrypt memberCode using Memberinfo
        String memberCodeEnErr = XOREncryption.encryptDecrypt(memberCode, memberInfo);

        PreferenceUtil2.setKeys(context, key1, key2, memberCodeEnErr);
    }

    /**
     * Unscrambles the values written by prepareKey into {memberNo, timestamp, sessionKey,
     * memberCode}. It returns an empty array when any stored key is missing and null when the
     * recovered member info has fewer than six characters, so callers must check for both.
     */
    public static String[] getKeys(Context context)
    {
        String sessionEn = PreferenceUtil2.getKeyA(context);
        String memberInfoEn = PreferenceUtil2.getKeyB(context);
        String memberCodeEn = PreferenceUtil2.getKeyC(context);

        if (TextUtils.isEmpty(sessionEn) || TextUtils.isEmpty(memberInfoEn)
                        || TextUtils.isEmpty(memberCodeEn))
        {
            return new String[0];
        }

        // The member info is recovered first because it is the key for the other two values.
        String memberInfo = XOREncryption.encryptDecrypt(memberInfoEn, sessionEn);
        // At least six characters make sure the hyphen-less split below leaves a timestamp of one
        // or more characters after the five-character member number.
        if (TextUtils.isEmpty(memberInfo) || memberInfo.length() < 6)
        {
            return null;
        }

        String sessionKey = XOREncryption.encryptDecrypt(sessionEn, memberInfo);
        String memberCode = XOREncryption.encryptDecrypt(memberCodeEn, memberInfo);

        String memberNo = null;
        String timestamp = null;

        if (memberInfo.indexOf(HYPHEN) != -1)
        {
            String[] splitInfo = memberInfo.split(HYPHEN);
            // Anything other than exactly two parts leaves memberNo and timestamp null while the
            // keys are still returned; for example, with an empty update time, "id-" splits into a
            // single part.
            if (splitInfo.length == 2)
            {
                memberNo = splitInfo[0];
                timestamp = splitInfo[1];
            }
        }
        else
        {
            // Format without hyphen: fixed-length member number followed by the timestamp
            memberNo = memberInfo.substring(0, MID_LEIGHT);
            // For example, a 12-character member info gives a 5-character member number and a
            // 7-character timestamp.
            timestamp = memberInfo.substring(MID_LEIGHT, memberInfo.length());
        }

        return new String[]
        { memberNo, timestamp, sessionKey, memberCode };
    }

    /**
     * Signs out locally: clears the stored email, keys, member JSON, popup and tutorial flags,
     * receipt data and messages, then resets the shared member state and the stored program, so
     * getMember can no longer restore a login.
     */
    public static void clearMemberLoginPreference(Context context)
    {
        PreferenceUtil2.setEmail(context, null);
        PreferenceUtil2.setKeys(context, null, null, null);
        PreferenceUtil2.setMemberJson(context, null);
        PreferenceUtil2.clearAllPopupIds(context);
        PreferenceUtil2.clearEarnTutorialRead(context);
        EarnPointHelper.getInstance().clearReceiptDetails(context);
        EarnPointHelper.getInstance().deleteAllReceiptImage(context);
        // clear messages
        MessageManager.clearMsgListAndEmptyMemTimestamp(context);

        mMemberMap = null;
        currentMemProgram = null;
        PreferenceUtil2.setMemberProgram(context, null);
    }

    /**
     * Maps the current program to its program code; getCurrentMemProgram may first read the
     * selection from preferences.
     */
    public static String getProgramCode(Context context)
    {
        MEMBER_PROGRAM program = getCurrentMemProgram(context);
        String result;
        switch (program)
        {
        case ELE_CLUB:
            result = "";
            break;
        case FOE:
            result = "";
            break;
        default:
            result = "";
            break;
        }
        return result;
    }

    /**
     * Parses a program label case-insensitively; an empty or unknown label gives null.
     */
    public static MEMBER_PROGRAM getMemberProgram(String memberProgram)
    {
        if (TextUtils.isEmpty(memberProgram))
        {
            return null;
        }

        if (memberProgram.equalsIgnoreCase(MEMBER_PROGRAM_INT_ELECLUB))
        {
            return MEMBER_PROGRAM.ELE_CLUB;
        }
        else if (memberProgram.equalsIgnoreCase(MEMBER_PROGRAM_INT_FOE))
        {
            return MEMBER_PROGRAM.FOE;
        }
        else if (memberProgram.equalsIgnoreCase(MEMBER_PROGRAM_INT_NON_MEMBER))
        {
            return MEMBER_PROGRAM.NON_MEMBER;
        }
        else
        {
            return null;
        }
    }

    /**
     * Inverse of getMemberProgram; null and UNDEFINED give null.
     */
    public static String convertToMemProgramStr(MEMBER_PROGRAM memberProgram)
    {
        if (memberProgram == null)
        {
            return null;
        }
        if (memberProgram == MEMBER_PROGRAM.ELE_CLUB)
        {
            return MEMBER_PROGRAM_INT_ELECLUB;
        }
        else if (memberProgram == MEMBER_PROGRAM.FOE)
        {
            return MEMBER_PROGRAM_INT_FOE;
        }
        else if (memberProgram == MEMBER_PROGRAM.NON_MEMBER)
        {
            return MEMBER_PROGRAM_INT_NON_MEMBER;
        }
        return null;
    }

    // Member Passcode related
    public static void savePasscode(Context context, String passcode)
    {
        // null clears the passcode and the reset marker is stored as is; any other passcode is
        // stored as its MD5 hash, which checkPasscode compares against.
        if (passcode == null)
        {
            PreferenceUtil2.setMemberPasscode(context, null);
        }
        else if (passcode.equals(PreferenceUtil2.RESET_MEMBER_PASSCODE))
        {
            PreferenceUtil2.setMemberPasscode(context,
                            PreferenceUtil2.RESET_MEMBER_PASSCODE);
        }
        else
        {
            PreferenceUtil2.setMemberPasscode(context, MD5Util.getMD5(passcode));
        }
    }

    public static String getPasscode(Context context)
    {
        return PreferenceUtil2.getMemberPasscode(context);
    }

    /**
     * Hashes the input with the same MD5 that savePasscode uses and compares the result with the
     * stored value.
     */
    public static boolean checkPasscode(Context context, String checkT)
    {
        checkT = MD5Util.getMD5(checkT);
        String passcode = PreferenceUtil2.getMemberPasscode(context);

        return checkT.equals(passcode);
    }

    /*
     * Facial ID
     */
    public static void setEgvFaceIdAuth(Context context, boolean b)
    {
        PreferenceUtil2.setEgvFaceIdAuth(context, b);
    }

    public static boolean getEgvFaceIdAuth(Context context)
    {
        return PreferenceUtil2.getEgvFaceIdAuth(context);
    }

    /**
     * For Flurry Event
     */
    public static Map<String, String> getEventParam(Context context)
    {
        // Builds a one-entry map whose MEMBER_PROGRAM value names the program and appends the tier
        // after an underscore; the ELE_CLUB member is used unless FOE is selected.
        Map<String, String> param = new HashMap<String, String>();
        final String UNDER_LINE = "_";

        String memberProgram = "";
        Member member = MemberManager.getMember(context, MEMBER_PROGRAM.ELE_CLUB);
        MEMBER_PROGRAM curProgram = MemberManager.getCurrentMemProgram(context);

        if (curProgram != null && curProgram == MEMBER_PROGRAM.FOE)
        {
            member = MemberManager.getMember(context, MEMBER_PROGRAM.FOE);
            memberProgram = "";
        }

        if (member != null && member.getMembershiptier() != null)

        {
            memberProgram += UNDER_LINE + member.getMembershiptier();
        }

        param.put("MEMBER_PROGRAM", memberProgram);

        return param;
    }

    /**
     * Maps a login or password-change status to a message resource. Every status not listed,
     * including -1 and -2, falls to the server error message, and sendLoginFailMsg uses that
     * result to decide whether to keep the stored login data.
     */
    public static int getLoginErrMsgResId(int statusVal)
    {
        int msgResId;
        switch (statusVal)
        {
        case -3:
        case -4:
        case 3:
        case 13:
        case 10001:
        case 10002:
            msgResId = R.string.login_err_email_pwd_err;
            break;
        case 17:
            msgResId = R.string.login_err_account_expired;
            break;
        case 10004:
        case 10005:
        case 16:
            msgResId = R.string.login_err_account_suspended;
            break;
        case LOGIN_STATUS_SESSION_INVALID:
            msgResId = R.string.login_err_session_key;
            break;
        case 20:
            msgResId = R.string.login_err_pwd_err;
            break;
        case 21:
            msgResId = R.string.change_pwd_err_oldpwd_equal_newpwd;
            break;
        case LOGIN_NO_NETWORK:
            msgResId = R.string.network_error_client;
            break;
        default:
            msgResId = R.string.network_error_server;
            break;
        }

        return msgResId;
    }

    /**
     * Exposes the parameter list and parameter string of RequestParams.
     */
    public static class MyRequestParams extends RequestParams
    {

        /**
         * Both overrides only delegate to RequestParams.
         */
        @Override
        public String getParamString()
        {
            return super.getParamString();
        }

        @Override
        public List<BasicNameValuePair> getParamsList()
        {
            return super.getParamsList();
        }
    }
}
