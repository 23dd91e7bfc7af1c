/*
 * Opens a URL in a WebView by POSTing form-encoded parameters taken from the launch intent's
 * header map. bindEvents reads the two extras, shows a progress dialog and posts the body. This
 * relies on findViews having already set up webView and its client. The client sends PDFs,
 * app-store links, a custom-scheme link, mailto links and links flagged in their query string to
 * other apps, and loads the rest in place. A progress dialog is shown at the start of each
 * navigation and cleared when it is handed off, finishes or fails. A global layout listener raises
 * the WebView's bottom margin while the soft keyboard is open.
 */
package com.fenbetec.elementsent.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.fragment.WebViewFragment;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.StyleManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CarparkWebViewActivity extends BaseActivity {
    public static final String BUNDLE_KEY_HEADER_PARAMETER = "BUNDLE_KEY_HEADER_PARAMETER";
    public static final String BUNDLE_KEY_WEBVIEW_URL = "BUNDLE_KEY_WEBVIEW_URL";
    /**
     * Holds at most one dialog: showProgressDialog dismisses any earlier one first, and
     * clearProgressDialog always resets this to null.
     */
    private ProgressDialog pd;
    private ImageView imgMemberBackground;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_carpark_webview;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        findHeaderView();

        webView = (WebView) findViewById(R.id.webView);
        // Settings and the client must be in place before bindEvents starts the first load.
        webViewSettings();

        imgMemberBackground = (ImageView) findViewById(R.id.imgMemberBackground);
        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(StyleManager.getCloseIcon(this));
    }

    /**
     * Clears the dialog first, because no page finishes loading here to clear it. If no app can
     * handle the URL, the exception is only logged and the user stays on the page.
     */
    private void startIntent(String url) {
        this.clearProgressDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.Rlog().d(e.toString());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // With multiple windows off, links that ask for a new window load in this same view.
        webSettings.setSupportMultipleWindows(false);
        // Every load goes to the network and skips the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each branch below that returns true clears this dialog itself. A page kept in
                // the view has it cleared by onPageFinished or onReceivedError.
                showProgressDialog();
                // PDFs go to an external viewer and are not loaded here.
                if (url != null && url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.Rlog().d(e.toString());
                    }
                    clearProgressDialog();
                    return true;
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
                        // The custom-scheme URL is passed as data to a specific installed app's
                        // launch intent. If that app is missing, the dialog is cleared and the
                        // link is consumed without action.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.octopuscards.nfc_reader");
                        if (launchIntent == null) {
                            Log.i(WebViewFragment.class.getSimpleName(), "Can't find package - com.octopuscards.nfc_reader");
                            clearProgressDialog();
                        } else {
                            launchIntent.setData(Uri.parse(url));
                            startActivity(launchIntent);
                        }

                    } catch (android.content.ActivityNotFoundException e) {
                        Log.e(WebViewFragment.class.getSimpleName(), e.getMessage());
                        // If launching fails, the store page for that package is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.octopuscards.nfc_reader")));
                    } catch (Exception ex) {
                        Log.e(WebViewFragment.class.getSimpleName(), ex.getMessage());
                    }
                    clearProgressDialog();
                    return true;
                } else if (url != null && url.startsWith("mailto")) {
                    startIntent(url);
                    return true;
                }
                // Links whose query sets nativeBrowserType to 1 are opened outside the app.
                if (url != null && !isInAppBrowser(url)) {
                    startIntent(url);
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

            /**
             * Check if this url should be opened in the in-app browser
             * @param url
             * @return true if it is in-app browser
             */
            private boolean isInAppBrowser(String url) {
                // Reads the value of the first query parameter whose text contains
                // "nativeBrowserType". For example, "?a=2&nativeBrowserType=1" gives false, while
                // "=0", a missing value, no query or an unparseable URI all give true.
                try {
                    URI uri = new URI(url);
                    String query = uri.getQuery();
                    if (query == null) {
                        return true;
                    }
                    String[] params = query.split("&");
                    for (String param : params) {
                        if (param.contains("nativeBrowserType")) {
                            String[] keysAndVals = param.split("=");
                            if (keysAndVals.length > 1) {
                                return !keysAndVals[1].trim().equals("1");
                            }
                            break;
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After an error, the current screen is blurred first, and only then is the app's
                // popup check run.
                BlurBehind.getInstance().execute(CarparkWebViewActivity.this, new BlurBehind.OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        getApp().checkPopup(null, null);
                    }
                });
                clearProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BlurBehind.getInstance().execute(CarparkWebViewActivity.this, new BlurBehind.OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        getApp().checkPopup(null, null);
                    }
                });
                clearProgressDialog();
            }
        });
    }

    /**
     * The dialog is cancelable, so the user can dismiss it while a slow page loads.
     */
    private void showProgressDialog() {
        clearProgressDialog();
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(true);
        pd.show();
    }

    /**
     * The finally block clears pd even when dismiss throws, so the next showProgressDialog starts
     * fresh.
     */
    private void clearProgressDialog() {
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        } catch (IllegalArgumentException ie) {
            Logger.Rlog().e(ie);
        } catch (Exception e) {
            Logger.Rlog().e(e);
        } finally {
            pd = null;
        }
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        HashMap header = (HashMap) getIntent().getSerializableExtra(BUNDLE_KEY_HEADER_PARAMETER);
        String url = getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_URL);
        showProgressDialog();
        // The body is the header map in form encoding; for example {App-Version=1.0, data=a+b}
        // becomes "App-Version=1.0&data=a%2Bb", in the map's iteration order.
        webView.postUrl(url, toBodyParams(header).getBytes());
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View decorView = getWindow().getDecorView();
        // Treats the soft keyboard as open when the visible frame is more than a quarter of the
        // screen shorter than the screen. For example, a 2000 px screen showing 1100 px gives 900
        // > 500, so the margin becomes 900; a status-bar gap of 60 px resets it to 0.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                DisplayMetrics outMetrics = new DisplayMetrics();
                final int heightDiff;

                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int h = outMetrics.heightPixels;
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                heightDiff = h - (r.bottom - r.top);
                boolean visible = heightDiff > h / 4;
                if (visible) {
                    adjustView(heightDiff);
                } else {
                    adjustView(0);
                }
            }
        });
    }

    private void adjustView(int margin) {
        // The WebView's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        mlp.bottomMargin = margin;
        webView.setLayoutParams(mlp);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity instead of stepping back through the WebView's history.
        finish();
    }

    private String toBodyParams(Map<String, String> params) {
        StringBuilder bodyParams = new StringBuilder();
        // Keys are appended as they are and only values are encoded. Each pair ends in '&', and
        // the last '&' is removed below; an empty map gives "".
        for (Map.Entry<String, String> param : params.entrySet()) {
            bodyParams.append(param.getKey());
            bodyParams.append("=");
            bodyParams.append(encoder(param.getValue()));
            bodyParams.append("&");
        }
        if (bodyParams.length() > 0 && bodyParams.charAt(bodyParams.length() - 1) == '&') {
            bodyParams.deleteCharAt(bodyParams.length() - 1);
        }
        return bodyParams.toString();
    }

    /**
     * Encodes the value as UTF-8 URL form, so a space becomes "+". If encoding throws, the raw
     * value is returned.
     */
    private String encoder(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return s;
    }
}
