/*
 * Builds Intents for the app's screens, fills them with the flags and strings the target
 * activities read, and starts them, mostly through BaseActivity.startActivityTransition. Every
 * web-view overload funnels into the eight-argument form, which supplies defaults for whatever the
 * shorter forms leave out.
 */
package com.fenbetec.elementsent.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.activity.TncActivity;
import com.fenbetec.elementsent.ui.activity.TutorialActivity;
import com.fenbetec.elementsent.ui.activity.WebViewActivity;

import java.util.HashMap;

public class IntentUtils {


    /**
     * The header extra carries a string resource id rather than text, so the receiver must resolve
     * it; the URL extra is added only when tncUrl is non-null and non-empty.
     */
    public static void showTncActivity(Activity activity, String tncUrl) {
        Intent intent = new Intent(activity,
                TncActivity.class);
        intent.putExtra("header key",
                R.string.terms_of_use);
        if (tncUrl != null
                && !tncUrl.equals("")) {
            intent.putExtra("URL key", tncUrl);
        }
        BaseActivity.startActivityTransition(activity, intent);
    }

    /**
     * Same as the full form, with no extra request headers.
     */
    public static void showWebView(Activity activity, String url, String title, boolean showCloseBtn, boolean showBackBtn, MemberManager.MEMBER_PROGRAM memberProram, boolean isRegisterPage) {
        showWebView(activity, url, title, showCloseBtn, showBackBtn, memberProram, isRegisterPage, null);
    }

    public static void showWebView(Activity activity, String url, String title, boolean showCloseBtn, boolean showBackBtn, MemberManager.MEMBER_PROGRAM memberProram, boolean isRegisterPage, HashMap<String, String> headerParameter) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("BUNDLE_KEY_WEBVIEW_URL", url);
        intent.putExtra("BUNDLE_KEY_WEBVIEW_TITLE", title);
        intent.putExtra("BUNDLE_KEY_WEBVIEW_CLOSE_BTN", showCloseBtn);
        intent.putExtra("BUNDLE_KEY_WEBVIEW_BACK_BTN", showBackBtn);
        // The program and header extras are written only when non-null, so the receiving activity
        // must handle their absence; the other five extras are always set.
        if (memberProram != null) {
            intent.putExtra("BUNDLE_KEY_WEBVIEW_MEM_PROGRAM", memberProram);
        }

        if (headerParameter != null) {
            intent.putExtra("BUNDLE_KEY_HEADER_PARAMETER", headerParameter);
        }
        intent.putExtra("BUNDLE_KEY_WEBVIEW_REGISTER_PAGE", isRegisterPage);
        Logger.Rlog().d("title = " + title + " url = " + url);
        BaseActivity.startActivityTransition(activity, intent);
    }

    /**
     * Defaults: no member program, not a register page, no headers.
     */
    public static void showWebView(Activity activity, String url, String title, boolean showCloseBtn, boolean showBackBtn) {
        showWebView(activity, url, title, showCloseBtn, showBackBtn, null, false);
    }

    /**
     * Passes headers with no member program and the register flag off.
     */
    public static void showWebView(Activity activity, String url, String title, boolean showCloseBtn, boolean showBackBtn, HashMap<String, String> headerParameter) {
        showWebView(activity, url, title, showCloseBtn, showBackBtn, null, false, headerParameter);
    }

    public static void showWebView(Activity activity, String url, String title, boolean showCloseBtn, boolean showBackBtn, MemberManager.MEMBER_PROGRAM memberProram) {
        showWebView(activity, url, title, showCloseBtn, showBackBtn, memberProram, false);
    }

    /**
     * Posting to the decor view runs the launch on the UI thread after delayMilliSecond, and the
     * Runnable holds the activity until then.
     */
    public static void showTutorialActivity(final Activity activity, final boolean isShowCloseBtn, final boolean isShowSkipBtn, long delayMilliSecond) {
        activity.getWindow().getDecorView().postDelayed( new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, TutorialActivity.class);
                intent.putExtra("KEY_SHOW_CLOSE_BTN", isShowCloseBtn);
                intent.putExtra("KEY_SHOW_SKIP_BTN", isShowSkipBtn);
                BaseActivity.startActivityTransition(activity, intent);
            }
        }, delayMilliSecond);
    }

    /**
     * Starts with activity.startActivity directly, not through
     * BaseActivity.startActivityTransition as the other helpers do.
     */
    public static void showEarnPointActivity(Activity activity, boolean isDisplayDraft) {
        Intent intent = new Intent();
        intent.setClass(activity, EarnPointActivity.class);
        intent.putExtra("IS_DISPLAY_DRAFT", isDisplayDraft);
        activity.startActivity(intent);
    }


}
