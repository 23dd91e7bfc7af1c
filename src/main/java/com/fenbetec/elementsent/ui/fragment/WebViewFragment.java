/*
 * Displays a web page inside a card, with an optional header, a back, forward and refresh menu
 * bar, a retry overlay for load errors and a toggle that records a don't-show-again choice. Every
 * newInstance overload ends in the thirteen-argument factory, which stores all options in the
 * arguments Bundle. findViews binds the views and configures the WebView settings; bindEvents
 * reads the Bundle, installs the WebViewClient and starts the first load through loadUrl.
 * updateLang relabels text and also calls loadUrl, which picks among three language URLs when all
 * are set and then skips the load if the chosen one has not changed. A single ProgressDialog field
 * is shared by every load path, replaced on each show and nulled on each clear.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/**
 * Overrides BaseFragment's getLayoutId, initValues, findViews, bindEvents and updateLang, and uses
 * the main, headerFrame, btn_left, btn_right and tv_header_title members it inherits.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Argument keys written by the thirteen-argument newInstance and read in bindEvents, onResume
     * and updateLang; each key string equals its constant's name.
     */
    public final static String BUNDLE_KEY_WEBVIEW_URL = "BUNDLE_KEY_WEBVIEW_URL";
    /**
     * loadUrl picks this URL for the zh_hk language code, but only when it, the hans URL and the
     * main URL are all non-empty.
     */
    public final static String BUNDLE_KEY_WEBVIEW_HANT_URL = "BUNDLE_KEY_WEBVIEW_HANT_URL";
    /**
     * loadUrl picks this URL for any language code other than en_us or zh_hk, under the same
     * all-three-non-empty rule.
     */
    public final static String BUNDLE_KEY_WEBVIEW_HANS_URL = "BUNDLE_KEY_WEBVIEW_HANS_URL";
    public final static String BUNDLE_KEY_WEBVIEW_TITLE = "BUNDLE_KEY_WEBVIEW_TITLE";
    /**
     * When true, bindEvents shows the don't-show-again view, and its tap stores the choice under
     * the message id passed with the next key.
     */
    public final static String BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN = "BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN";
    public final static String BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN_MSG_ID = "BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN_MSG_ID";
    public final static String BUNDLE_KEY_WEBVIEW_ENABLE_MENU_BAR = "BUNDLE_KEY_WEBVIEW_ENABLE_MENU_BAR";
    /**
     * Stored as a Serializable enum; when null, bindEvents falls back to the inherited
     * currentShownProgram.
     */
    public final static String BUNDLE_KEY_WEBVIEW_MEM_PROGRAM = "BUNDLE_KEY_WEBVIEW_MEM_PROGRAM";
    public final static String BUNDLE_KEY_WEBVIEW_REGISTER_PAGE = "BUNDLE_KEY_WEBVIEW_REGISTER_PAGE";
    public final static String BUNDLE_KEY_SHOW_MEMBER_BACKGROUND = "BUNDLE_KEY_SHOW_MEMBER_BACKGROUND";
    /**
     * Controls headerFrame, while the next key controls topBar; onResume reads both with a default
     * of true, but the factory always writes them.
     */
    public final static String BUNDLE_KEY_SHOW_HEADER = "BUNDLE_KEY_SHOW_HEADER";
    public final static String BUNDLE_KEY_SHOW_WEB_VIEW_HEADER = "BUNDLE_KEY_SHOW_WEB_VIEW_HEADER";
    /**
     * Applied as raw pixels to the card's top margin, so the 44 passed by the shorter overloads
     * means 44 pixels.
     */
    public final static String BUNDLE_KEY_CARD_VIEW_MARGIN_TOP = "BUNDLE_KEY_CARD_VIEW_MARGIN_TOP";
    /**
     * The factory stores this map by casting it to HashMap, so callers pass a HashMap or null.
     */
    public final static String BUNDLE_KEY_HEADER_PARAMETER = "BUNDLE_KEY_HEADER_PARAMETER";


    private WebView newWebview;
    private String hansUrl;
    private String hantUrl;
    private String url;
    /**
     * URL last loaded by the language branch of loadUrl; compared there so a repeat updateLang
     * reloads only when the language selects a different URL.
     */
    private String currentUrl;
    /**
     * The one progress dialog in flight; showProgressDialog replaces it and clearProgressDialog
     * always leaves it null.
     */
    private ProgressDialog pd;
    private RelativeLayout retryLayout;
    private LinearLayout refreshLayout;
    /**
     * Overlays that onPageFinished shows when the WebView has no history in that direction and
     * hides when it has.
     */
    private ImageView iv_Back_Alpha, iv_Next_Alpha;
    private View menu_bar, topBar;
    private View v_Block;
    private RelativeLayout rl_Back, rl_Next, rl_Refresh;
    /**
     * Starts true; the blocker's tap slides the menu out only while it is false, and sets it back
     * to true.
     */
    private boolean willShowMenu = true;
    private TextView tvRetry, tvRefresh;
    /**
     * Custom header button listeners; findViews applies one only when its matching icon id is also
     * set.
     */
    private View.OnClickListener btnLeftCallback = null, btnRightCallback = null;
    /**
     * -1 means no custom icon.
     */
    private int btnLeftResId = -1, btnRightResId = -1;
    /**
     * When true, the next load error runs the app's popup check once after the blur, then resets
     * to false.
     */
    private boolean isShowPopup = false;
    /**
     * -1 keeps the layout's corner radius; findViews applies any value of zero or more.
     */
    private float radius = -1;
    private CardView card_view;
    /**
     * Set from the arguments, and left at 0 when the key is absent.
     */
    private int cardview_margintop;
    private View dontShowView;
    private TextView btnDontShowAgain;
    /**
     * Toggled by the don't-show-again tap; the preference written is its negation.
     */
    private boolean mIsSelectedDontShow = false;
    private String messageId;
    private boolean enableDontShowAgain = false;
    private boolean enableMenuBar = true;
    /**
     * Program that picks the header and retry backgrounds; null leads onResume to the StyleManager
     * background.
     */
    private MemberManager.MEMBER_PROGRAM mMemberProgramToShow = null;
    /**
     * Extra HTTP headers sent with both loadUrl calls in loadUrl.
     */
    private Map<String, String> headerParameter;

    /**
     * Plain page: no don't-show-again, menu bar on, header on, web view top bar off, margin 44, no
     * extra headers, no program and not a register page.
     */
    public static WebViewFragment newInstance(String url, String title) {
        return WebViewFragment.newInstance(url, title, false, "", true, null);
    }

    /**
     * Page for a member program, optionally flagged as a register page, with the menu bar and
     * header on, the top bar off and margin 44.
     */
    public static WebViewFragment newInstance(String url, String title, MemberManager.MEMBER_PROGRAM memberprogram, boolean isRegisterPage, Map<String, String> headerParameter) {
        return WebViewFragment.newInstance(url, title, false, "", true, memberprogram, "", "", isRegisterPage, true, 44, headerParameter);
    }

    public static WebViewFragment newInstance(String url, String title, Map<String, String> headerParameter) {
        return WebViewFragment.newInstance(url, title, false, "", true, headerParameter);
    }

    public static WebViewFragment newInstance(String url, String title, MemberManager.MEMBER_PROGRAM memberprogram, boolean isRegisterPage) {
        return WebViewFragment.newInstance(url, title, false, "", true, memberprogram, "", "", isRegisterPage, true, 44, null);
    }

    /**
     * Passes empty language URLs, so loadUrl always takes the single-URL branch for fragments made
     * here.
     */
    public static WebViewFragment newInstance(String url, String title, boolean enableDontShowAgain, String messageId, boolean enableMenuBar, Map<String, String> headerParameter) {
        return WebViewFragment.newInstance(url, title, enableDontShowAgain, messageId, enableMenuBar, "", "", true, 44, headerParameter);
    }


    /**
     * Same as the previous overload but with a caller-chosen margin and no extra headers.
     */
    public static WebViewFragment newInstance(String url, String title, boolean enableDontShowAgain, String messageId, boolean enableMenuBar, int cardViewMarginTop) {
        return WebViewFragment.newInstance(url, title, enableDontShowAgain, messageId, enableMenuBar, "", "", true, cardViewMarginTop, null);
    }

    /**
     * Takes language URLs and the header flag; the program is null, the register flag false, the
     * margin 44 and there are no extra headers.
     */
    public static WebViewFragment newInstance(String url, String title, boolean enableDontShowAgain, String messageId, boolean enableMenuBar, String hantUrl, String hansUrl, boolean showHeader) {
        return WebViewFragment.newInstance(url, title, enableDontShowAgain, messageId, enableMenuBar, null, hantUrl, hansUrl, false, showHeader, 44, null);
    }

    public static WebViewFragment newInstance(String url, String title, boolean enableDontShowAgain, String messageId, boolean enableMenuBar, String hantUrl, String hansUrl, boolean showHeader, int cardViewMarginTop, Map<String, String> headerParameter) {
        return WebViewFragment.newInstance(url, title, enableDontShowAgain, messageId, enableMenuBar, null, hantUrl, hansUrl, false, showHeader, cardViewMarginTop, headerParameter);
    }

    public static WebViewFragment newInstance(String url, String title, boolean enableDontShowAgain, String messageId, boolean enableMenuBar, MemberManager.MEMBER_PROGRAM memProgram,
                                              String hantUrl, String hansUrl, boolean registerPage, boolean showHeader, int cardViewMarginTop, Map<String, String> headerParameter) {

        // Forwards memProgram and registerPage as given, with showWebViewHeader false.
        return WebViewFragment.newInstance(url, title, enableDontShowAgain, messageId, enableMenuBar, memProgram, hantUrl, hansUrl, registerPage, showHeader, false, cardViewMarginTop, headerParameter);
    }

    /**
     * Builds the fragment and writes every option to the arguments Bundle, nulls included, so
     * every key is present afterward and the containsKey checks in bindEvents pass for fragments
     * made here.
     */
    public static WebViewFragment newInstance(String url, String title, boolean enableDontShowAgain, String messageId, boolean enableMenuBar,
                                              MemberManager.MEMBER_PROGRAM memProgram, String hantUrl, String hansUrl, boolean registerPage, boolean showHeader, boolean showWebViewHeader, int cardViewMarginTop,
                                              Map<String, String> headerParameter) {

        WebViewFragment r = new WebViewFragment();
        Bundle b = new Bundle();
        b.putString(BUNDLE_KEY_WEBVIEW_URL, url);
        b.putString(BUNDLE_KEY_WEBVIEW_TITLE, title);
        b.putBoolean(BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN, enableDontShowAgain);
        b.putString(BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN_MSG_ID, messageId);
        b.putBoolean(BUNDLE_KEY_WEBVIEW_ENABLE_MENU_BAR, enableMenuBar);
        b.putSerializable(BUNDLE_KEY_WEBVIEW_MEM_PROGRAM, memProgram);
        b.putString(BUNDLE_KEY_WEBVIEW_HANT_URL, hantUrl);
        b.putString(BUNDLE_KEY_WEBVIEW_HANS_URL, hansUrl);
        b.putBoolean(BUNDLE_KEY_WEBVIEW_REGISTER_PAGE, registerPage);
        b.putBoolean(BUNDLE_KEY_SHOW_HEADER, showHeader);
        b.putBoolean(BUNDLE_KEY_SHOW_WEB_VIEW_HEADER, showWebViewHeader);
        b.putInt(BUNDLE_KEY_CARD_VIEW_MARGIN_TOP, cardViewMarginTop);
        b.putSerializable(BUNDLE_KEY_HEADER_PARAMETER, (HashMap<String, String>) headerParameter);
        r.setArguments(b);
        return r;
    }


    /**
     * Takes effect only if called before findViews, the one place the icon and listener are
     * applied; both must be set.
     */
    public void setBtnLeftCallback(View.OnClickListener l, int resId) {
        this.btnLeftResId = resId;
        this.btnLeftCallback = l;
    }

    public void setBtnRightCallback(View.OnClickListener l, int resId) {
        this.btnRightResId = resId;
        this.btnRightCallback = l;
    }

    /**
     * Like the button setters, this only matters before findViews runs.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Arms a one-time popup check for the next load error; see onReceivedError.
     */
    public void setIsShowPopup(boolean b) {
        this.isShowPopup = b;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initValues() {
        needUpdateLangOnResume = true;
    }

    @Override
    public void findViews() {
        card_view = (CardView) main.findViewById(R.id.card_view);
        if (this.radius >= 0) {
            card_view.setRadius(radius);
        }

        btn_left = (ImageView) main.findViewById(R.id.imgBack);
        btn_right = (ImageView) main.findViewById(R.id.imgClose);
        tv_header_title = (TextView) main.findViewById(R.id.labTitle);
        dontShowView = main.findViewById(R.id.view_popup_dont_show_again);
        // The tick control sits inside the included don't-show-again view, so it is looked up from
        // that view rather than from main.
        btnDontShowAgain = (TextView) dontShowView.findViewById(R.id.iv_again_tick);

        if (btnLeftResId != -1 && btnLeftCallback != null) {
            btn_left.setImageResource(btnLeftResId);
            btn_left.setOnClickListener(btnLeftCallback);
        }
        if (btnRightResId != -1 && btnRightCallback != null) {
            btn_right.setImageResource(btnRightResId);
            btn_right.setOnClickListener(btnRightCallback);
        }

        retryLayout = (RelativeLayout) main.findViewById(R.id.retry_layout);
        refreshLayout = (LinearLayout) main.findViewById(R.id.refresh_layout);
        tvRetry = (TextView) main.findViewById(R.id.tv_retry);
        tvRefresh = (TextView) main.findViewById(R.id.tv_refresh);
        topBar = main.findViewById(R.id.topBar);

        newWebview = (WebView) main.findViewById(R.id.newWebview);
        // Set Webview Config
        WebSettings webSettings = newWebview.getSettings();
        // Fits wide pages to the screen width and enables JavaScript plus DOM and database storage
        // for the loaded pages.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Pinch zoom with the built-in controls; pages cannot open new windows.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);

        // Replaces the LOAD_DEFAULT set above, so loads bypass the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each tap flips the choice and writes the opposite under messageId; for example a first
        // tap makes the flag true and stores false, and a second tap stores true again.
        btnDontShowAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mIsSelectedDontShow = !mIsSelectedDontShow;
                PreferenceUtil2.setPopupId(getActivity(), messageId, !mIsSelectedDontShow);
            }
        });
    }

	@Override
	public void onResume() {
        super.onResume();
        // The short overloads pass false for the web view header, so topBar is hidden unless a
        // caller asks for it.
        topBar.setVisibility(getArguments().getBoolean(BUNDLE_KEY_SHOW_WEB_VIEW_HEADER, true) ? View.VISIBLE : View.GONE);
        headerFrame.setVisibility(getArguments().getBoolean(BUNDLE_KEY_SHOW_HEADER, true) ? View.VISIBLE : View.GONE);

        // FOE and register-page NON_MEMBER both use the FOE bar, any other NON_MEMBER uses its own
        // bar, and a null or other program uses the StyleManager background.
        if(mMemberProgramToShow != null && mMemberProgramToShow == MemberManager.MEMBER_PROGRAM.FOE) {
            headerFrame.setBackgroundResource(R.drawable.ele_foe_topbar);
        } else if(mMemberProgramToShow != null && mMemberProgramToShow == MemberManager.MEMBER_PROGRAM.NON_MEMBER) {
            if (getArguments().containsKey(BUNDLE_KEY_WEBVIEW_REGISTER_PAGE) && getArguments().getBoolean(BUNDLE_KEY_WEBVIEW_REGISTER_PAGE, false)) {
                headerFrame.setBackgroundResource(R.drawable.ele_foe_topbar);
                return;
            } else {
                headerFrame.setBackgroundResource(R.drawable.ele_club_topbar_aos_non_member);
            }
        } else {
            headerFrame.setBackgroundResource(StyleManager.getNonMemberHomePageBg(requireContext()));
        }
		// Dismisses any progress dialog still showing when the fragment resumes.
		clearProgressDialog();
	}

    @Override
    public void bindEvents() {
        // A missing or null argument falls back to the inherited currentShownProgram, which may
        // itself be null.
        mMemberProgramToShow = (MemberManager.MEMBER_PROGRAM) getArguments().get(BUNDLE_KEY_WEBVIEW_MEM_PROGRAM);
        if (mMemberProgramToShow == null) {
            mMemberProgramToShow = currentShownProgram;
        }
        // FOE also recolours the retry overlay and its refresh strip.
        if(mMemberProgramToShow != null && mMemberProgramToShow == MemberManager.MEMBER_PROGRAM.FOE) {
            retryLayout.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.Foe));
        }

        refreshLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Without a network the tap does nothing; with one the page reloads at once and
                // the retry overlay hides 500 ms later.
                if (ContextUtil.isNetworkAvailable(getActivity())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                    newWebview.reload();
                }
            }
        });

        newWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        newWebview.setWebChromeClient(new WebChromeClient());
        newWebview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        newWebview.getSettings().setJavaScriptEnabled(true);

        newWebview.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showProgressDialog();
                // Case-insensitive suffix test, so FILE.PDF matches but a.pdf?x=1 does not and
                // loads in the view instead.
                if (url != null && url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                        clearProgressDialog();
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Logger.Rlog().d(e.toString());
                    }
                } else if (url != null && (url.toLowerCase().startsWith("https://play.google.com/store/apps/") || url.toLowerCase().startsWith("https://itunes.apple.com/hk/app/"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                        clearProgressDialog();
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Logger.Rlog().d(e.toString());
                    }
                } else if (url != null && url.toLowerCase().startsWith("octopus://")) {
                    try {
                        PackageManager packageManager = getContext().getPackageManager();
                        String packName = "com.octopuscards.nfc_reader";
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(packName);
                        // Package not installed: log, clear the dialog and consume the URL.
                        if (launchIntent == null) {
                            Logger.Rlog().i(WebViewFragment.class.getSimpleName(), "Can't find package - " + packName);
                            clearProgressDialog();
                            return true;
                        } else {
                            launchIntent.setData(Uri.parse(url));
                            startActivity(launchIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Logger.Rlog().e(e.getMessage());
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.octopuscards.nfc_reader")));
                    } catch (Exception ex) {
                        Logger.Rlog().e(ex.getMessage());
                    }
                    // This scheme is consumed whatever the outcome above.
                    clearProgressDialog();
                    return true;
                } else {
                    view.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                BlurBehind.getInstance().execute(requireActivity(), new BlurBehind.OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        if (isShowPopup) {
                            // Cleared before the call, so a later error does not repeat the check.
                            isShowPopup = false;
                            getApp().checkPopup(null, null);
                        }
                    }
                });
                clearProgressDialog();
                retryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each overlay is hidden when the WebView can move in that direction and shown
                // when it cannot.
                if (view.canGoBack())
                    iv_Back_Alpha.setVisibility(View.INVISIBLE);
                else
                    iv_Back_Alpha.setVisibility(View.VISIBLE);
                if (view.canGoForward())
                    iv_Next_Alpha.setVisibility(View.INVISIBLE);
                else
                    iv_Next_Alpha.setVisibility(View.VISIBLE);
                clearProgressDialog();
            }
        });
        // Each field is set only when its key is present; fragments built by newInstance carry all
        // of them.
        if (getArguments() != null) {
            if (getArguments().containsKey(BUNDLE_KEY_WEBVIEW_URL))
                url = getArguments().getString(BUNDLE_KEY_WEBVIEW_URL);
            if (getArguments().containsKey(BUNDLE_KEY_WEBVIEW_HANT_URL))
                hantUrl = getArguments().getString(BUNDLE_KEY_WEBVIEW_HANT_URL);
            if (getArguments().containsKey(BUNDLE_KEY_WEBVIEW_HANS_URL))
                hansUrl = getArguments().getString(BUNDLE_KEY_WEBVIEW_HANS_URL);
            if (getArguments().containsKey(BUNDLE_KEY_CARD_VIEW_MARGIN_TOP))
                cardview_margintop = getArguments().getInt(BUNDLE_KEY_CARD_VIEW_MARGIN_TOP);
            if (getArguments().containsKey(BUNDLE_KEY_HEADER_PARAMETER))
                headerParameter = (HashMap<String, String>) getArguments().getSerializable(BUNDLE_KEY_HEADER_PARAMETER);
        }
        // The margin is applied in pixels; the cast assumes the card sits in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card_view.getLayoutParams();
        lp.topMargin = cardview_margintop;
        card_view.setLayoutParams(lp);
        // A null or empty URL becomes about:blank, so the single-URL branch of loadUrl never loads
        // an empty string.
        if (TextUtils.isEmpty(url)) url = "about:blank";
        // First load, using the extra headers read just above.
        loadUrl();
        menu_bar = main.findViewById(R.id.menu_bar);
        v_Block = main.findViewById(R.id.v_Block);
        v_Block.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tap acts only while the menu is marked open; the end callback then hides
                // both the bar and the blocker.
                if (!willShowMenu) {
                    willShowMenu = true;
                    Animation menuSlideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_slide_out);
                    menu_bar.startAnimation(menuSlideOut);
                    menuSlideOut.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            menu_bar.setVisibility(View.GONE);
                            v_Block.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        rl_Back = (RelativeLayout) main.findViewById(R.id.rl_Back);
        rl_Back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Guarded so taps with no history are ignored; the next button does the same going
                // forward.
                if (newWebview.canGoBack())
                    newWebview.goBack();
            }
        });
        rl_Next = (RelativeLayout) main.findViewById(R.id.rl_Next);
        rl_Next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (newWebview.canGoForward())
                    newWebview.goForward();
            }
        });
        rl_Refresh = (RelativeLayout) main.findViewById(R.id.rl_Refresh);
        rl_Refresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Unlike the retry strip, this reloads without a network check and hides the
                // overlay at once.
                retryLayout.setVisibility(View.GONE);
                newWebview.reload();
            }
        });
        iv_Back_Alpha = (ImageView) main.findViewById(R.id.iv_Back_Alpha);
        iv_Next_Alpha = (ImageView) main.findViewById(R.id.iv_Next_Alpha);
        // Read here, so the don't-show-again tap uses the messageId set by this method.
        enableDontShowAgain = getArguments().getBoolean(BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN, false);
        messageId = getArguments().getString(BUNDLE_KEY_WEBVIEW_DONT_SHOW_AGAIN_MSG_ID);
        enableMenuBar = getArguments().getBoolean(BUNDLE_KEY_WEBVIEW_ENABLE_MENU_BAR, true);
        dontShowView.setVisibility(enableDontShowAgain ? View.VISIBLE : View.GONE);
        menu_bar.setVisibility(enableMenuBar ? View.VISIBLE : View.GONE);
    }

    private void loadUrl() {
        // The language branch needs all three URLs; if any is empty, the else branch loads url on
        // every call, including each updateLang.
        if(!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(hantUrl) && !TextUtils.isEmpty(hansUrl)) {
            String languageCode = PreferenceUtil2.getLanguage(getActivity());
            String urltoload;
            // en_us picks url, zh_hk picks hantUrl, and any other code, null included, picks
            // hansUrl.
            if ("en_us".equals(languageCode)) {
                urltoload = this.url;
            }
            else if ("zh_hk".equals(languageCode)){
                urltoload = hantUrl;
            }
            else{
                urltoload = hansUrl;
            }
            // Loads only on the first call or when the language maps to another URL; for example
            // switching from en_us to zh_hk moves from url to hantUrl and reloads, while a repeat
            // call in zh_hk does nothing. This branch also replaces the header title with a fixed
            // string.
            if (TextUtils.isEmpty(currentUrl) || !currentUrl.equals(urltoload)) { // need to reload
                tv_header_title.setText(getString(R.string.member_offer_foe));
                showProgressDialog();
                newWebview.loadUrl(urltoload, getHeaderParameter());
                currentUrl = urltoload;
            }
        } else {
            showProgressDialog();
            newWebview.loadUrl(this.url, getHeaderParameter());
        }
    }

    private Map<String, String> getHeaderParameter() {
        return headerParameter;
    }

    @Override
    protected void updateLang() {
        // The title argument is applied only when present; Autofit keeps it on one line and
        // shrinks it down to 13, where unit 1 is TypedValue.COMPLEX_UNIT_DIP.
        if (getArguments() != null && getArguments().getString(BUNDLE_KEY_WEBVIEW_TITLE) != null) {
            tv_header_title.setText(getArguments().getString(BUNDLE_KEY_WEBVIEW_TITLE));
            AutofitHelper.create(tv_header_title).setMaxLines(1).setMinTextSize(1, 13);
        }
        tvRefresh.setText(getString(R.string.webview_retry_btn));
        tvRetry.setText(getString(R.string.network_error_client));
        // In the three-URL case this reloads only if the language now selects a different URL.
        loadUrl();
    }

    private void showProgressDialog() {
        // Does nothing once detached from an activity; otherwise the previous dialog is dropped
        // first, so only the newest one is tracked.
        if (getActivity() == null)
            return;
        clearProgressDialog();
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.loading));
        // Cancelable, so the user can dismiss it with the back key.
        pd.setCancelable(true);
        pd.show();
    }

    private void clearProgressDialog() {
        // Exceptions from dismiss are only logged, and finally nulls pd either way, so later calls
        // do nothing until the next show.
        try {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (IllegalArgumentException iae) {
            Logger.Rlog().e(iae);
        } catch (Exception e) {
            Logger.Rlog().e(e);
        } finally {
            pd = null;
        }
    }

    @Override
    public void onDestroy() {
        // clearCache(true) also removes the WebView's cached disk files; a failure is only logged
        // before the normal destroy runs.
        if (newWebview != null) {
            try {
                newWebview.clearCache(true);
            } catch (Exception ie) {
                Logger.Rlog().d("WebViewFragment onDestroy webview clear cache ex");
            }
        }
        super.onDestroy();
    }
}
