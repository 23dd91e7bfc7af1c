package com.fenbetec.elementsent.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.io.File;

public class TncActivity extends BaseBlurMemberActivity {

    public static final String WEB_WEB_URL_SCHEME = "mtrelements://";

    private WebView wv;
    private TextView labTitle;
    private int headerResId;
    private String url;
    private ImageView imgClose;
    /**
     * At most one progress dialog exists; `showProgressDialog` always dismisses the previous one
     * first.
     */
    private ProgressDialog pd;

    private boolean hideBottomBar = false;
    /**
     * Last PDF link tapped inside the page, used when the dialog is opened with `isAuto` false.
     */
    private String pdfUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The progress dialog is shown before the checks, so the PDF and mailto paths dismiss
            // it themselves because no page load will finish them.
            showProgressDialog();
            if (url != null && url.toLowerCase().endsWith(".pdf")) {
                clearProgressDialog();
                pdfUrl = url;
                showOpenPDFDialog(false);
                return true;
            }

            // mailto links go to the system ACTION_VIEW handler; every other link loads in this
            // same WebView, and returning true keeps the navigation inside the app.
            if (!TextUtils.isEmpty(url) && url.startsWith("mailto")) {
                clearProgressDialog();
                startIntentActionView(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            clearProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            clearProgressDialog();
        }

    }

    private void startIntentActionView(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * With `isAuto` true, the start URL itself is the PDF, so `target` is `url` and the activity
     * finishes after either button. With false, `pdfUrl` is opened and the page stays.
     */
    private void showOpenPDFDialog(boolean isAuto) {
        final String target = isAuto ? url : pdfUrl;
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.download_title));
        bundle.putString("message", getString(R.string.download_msg));
        bundle.putString("confirmBtn", getString(R.string.download_continue));
        bundle.putString("cancelBtn", getString(R.string.download_wifi));
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), bundle,
                new IDialogCallback() {
                    @Override
                    public void positive() {
                        startIntentActionView(target);
                        if (isAuto) {
                            finish();
                        }
                    }

                    @Override
                    public void negative() {
                        // The cancel button means "use Wi-Fi": when Wi-Fi is connected it opens
                        // the file; otherwise it only sends the user to Wi-Fi settings with a
                        // toast, without opening it.
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (ni != null && ni.isConnected()) {
                            startIntentActionView(target);
                        } else {
                            try {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));//转向网络设置界面
                            } catch (Exception ex) {
                                Logger.Rlog().e("No intent ACTION_WIFI_SETTINGS");
                            }
                            Toast.makeText(TncActivity.this, R.string.turn_on_wifi, Toast.LENGTH_LONG).show();
                        }

                        if (isAuto) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void initValues() {
        // No intent data means an in-app launch using the extras. Data means a deep link; only the
        // deep-link case shows the bottom bar.
        Uri uri = getIntent().getData();
        if (uri == null) {
            headerResId = getIntent().getIntExtra("header key", 0);
            url = getIntent().getStringExtra("URL key");
            hideBottomBar = true;
        } else {
            headerResId = 0;
            url = uri.toString().replace(WEB_WEB_URL_SCHEME, "");
            if (!isWebUrl(url)) {
                url = null;
            }
            hideBottomBar = false;
        }
    }

    /**
     * Case-insensitive; an empty or null string gives false.
     */
    private static boolean isWebUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Override
    protected void findViews() {
        findHeaderView();
        wv = (WebView) findViewById(R.id.webView);
        labTitle = (TextView) findViewById(R.id.labTitle);
        imgClose = (ImageView) findViewById(R.id.imgClose);

        if (headerResId == 0) {
            labTitle.setText("");
        } else {
            labTitle.setText(headerResId);
        }

        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        wv.getSettings().setJavaScriptEnabled(true);

        // The offline fallback applies only under the terms-of-use header. A downloaded copy in
        // the app files directory wins; any language other than en_us or zh_hk uses the sc file
        // name. The asset branch loads a page only for the three known language codes.
        if (headerResId == R.string.terms_of_use &&
                (!ContextUtil.isNetworkAvailable(this) || TextUtils.isEmpty(url))) {
            String language = PreferenceUtil2.getLanguage(this);
            String fn;
            if ("en_us".equals(language)) {
                fn = "app_tc_en.html";
            } else if ("zh_hk".equals(language)) {
                fn = "app_tc_tc.html";
            } else {
                fn = "app_tc_sc.html";
            }

            String fullPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fn;
            File file = new File(fullPath);
            if (file.exists()) {
                Logger.Rlog().d("TncActivity", "load downloaded tnc");
                wv.loadUrl("file://" + fullPath);
            } else {
                Logger.Rlog().d("TncActivity", "load asset tnc");
                if ("en_us".equals(language)) {
                    wv.loadUrl("file:///android_asset/html/app_tc_en.html");
                } else if ("zh_hk".equals(language)) {
                    wv.loadUrl("file:///android_asset/html/app_tc_tc.html");
                } else if ("zh_cn".equals(language)) {
                    wv.loadUrl("file:///android_asset/html/app_tc_sc.html");
                }
            }
        } else {
            // A PDF start URL skips the WebView and goes straight to the dialog; a null URL leaves
            // the view blank.
            if (url != null && url.toLowerCase().endsWith(".pdf")) {
                showOpenPDFDialog(true);
            } else if (url != null) {
                showProgressDialog();
                wv.loadUrl(url);
            }
        }
    }

    private OnSingleClickListener mOnSingleClickListener;

    private void defaultOnSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                finish();
                break;
            case R.id.btn_back:
                wv.goBack();
                break;
            case R.id.btn_forward:
                wv.goForward();
                break;
            case R.id.btn_refresh:
                showProgressDialog();
                wv.reload();
                break;
            case R.id.btn_browser:
                // Opens the currently shown page, not the start URL, in an external app.
                if (wv != null && !TextUtils.isEmpty(wv.getUrl())) {
                    startIntentActionView(wv.getUrl());
                }
                break;
        }
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        wv.setWebViewClient(new MyWebViewClient());

        // The bottom bar stays hidden for launches from extras. For deep links, `btnRight` (from
        // the base class) and the four bar buttons share one single-click listener.
        if (hideBottomBar) {
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        } else {
            mOnSingleClickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    defaultOnSingleClick(v);
                }
            };

            btnRight.setImageResource(StyleManager.getCloseIcon(this));
            btnRight.setOnClickListener(mOnSingleClickListener);
            findViewById(R.id.btn_back).setOnClickListener(mOnSingleClickListener);
            findViewById(R.id.btn_forward).setOnClickListener(mOnSingleClickListener);
            findViewById(R.id.btn_refresh).setOnClickListener(mOnSingleClickListener);
            findViewById(R.id.btn_browser).setOnClickListener(mOnSingleClickListener);
        }
    }

    /**
     * Dismissing the previous dialog first keeps dialogs from stacking, for example when
     * `shouldOverrideUrlLoading` fires again before a page finishes. The dialog is cancelable by
     * the user.
     */
    private void showProgressDialog() {
        clearProgressDialog();
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(true);
        pd.show();
    }

    /**
     * `dismiss` can throw once the dialog's window has gone away. Both catches only log, and
     * `finally` nulls `pd` so later calls do nothing.
     */
    private void clearProgressDialog() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Logger.Rlog().e(e);
        } catch (Exception e) {
            Logger.Rlog().e(e);
        } finally {
            pd = null;
        }
    }


    @Override
    protected void onDestroy() {
        if (wv != null) {
            try {
                // `clearCache(true)` also deletes the WebView's disk cache files; a failure is
                // logged and does not stop `super.onDestroy`.
                wv.clearCache(true);
            } catch (Exception e) {
                Logger.Rlog().d("TncActivity onDestroy webview clear cache ex");
            }
        }
        super.onDestroy();
    }


}
