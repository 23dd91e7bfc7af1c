/*
 * Presents terms and conditions in a frameless dialog sized to the screen, with a WebView, a tick
 * box and an accept button. The page comes from the "url" argument when it is non-empty and the
 * network is available, otherwise from a downloaded HTML file in app storage chosen by the saved
 * language, and failing that from the bundled assets. The isChecked flag, shared by the tick box,
 * the accept button and updateBtnStatus, gates acceptance: accept does nothing until the box is
 * ticked, then calls the callback set through setResonse and dismisses.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.DialogTncBinding;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.File;

public class TncDialog extends BaseBlurDialogFragment {
    private DialogTncBinding binding;
    private String mUrl = null;
    /**
     * Toggled by the tick box; accept only acts, and only shows its solid style, while this is
     * true.
     */
    private boolean isChecked = false;
    protected IDialogCallback callback;

    public static TncDialog newInstance() {
        TncDialog dialog = new TncDialog();
        // Also set in findViews, so neither back press nor an outside tap can close the terms;
        // only accepting or the close icon can.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate with no null check, so the caller must attach an arguments
        // Bundle before the dialog is created, since newInstance attaches none. A missing "url"
        // becomes an empty string, which selects the local copy.
        Bundle bundle = getArguments();
        mUrl = bundle.getString("url", "");
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_tnc,container,false);
        findViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window to the full screen width and height each time the dialog resumes.
        getDialog().getWindow().setLayout(ActivityUtil.getScreenSize(getActivity()).x, ActivityUtil.getScreenHeight(getActivity()));
        // Reapplies the saved language before the two labels below are resolved, so they follow
        // it.
        BaseActivity.resumeLanguage(getActivity());

        binding.btnAccept.setText(getString(R.string.accept));
        binding.tncAgreeStatement.setText(getString(R.string.toc_agree_statement));
        // Keep the accept button style in line with the checkbox state after a language change
        updateBtnStatus();
    }

    private void findViews() {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

    }

    private void bindEvents() {
        binding.webView.setScrollbarFadingEnabled(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you want to proceed");

                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        if (!TextUtils.isEmpty(mUrl) && ContextUtil.isNetworkAvailable(getActivity())) {
            binding.webView.loadUrl(mUrl);
        } else {
            String language = PreferenceUtil2.getLanguage(getActivity());

            // Maps the saved language code to a file name: "en_us" to the _en page, "zh_hk" to the
            // _tc page, and any other value, including an unset one, to the _sc page.
            String tempUrl = "app_tc_en.html";
            if ("en_us".equals(language)) {
                tempUrl = "app_tc_en.html";
            } else if ("zh_hk".equals(language)) {
                tempUrl = "app_tc_tc.html";
            } else {
                tempUrl = "app_tc_sc.html";
            }

            String absolutePath = getActivity().getFilesDir().getAbsolutePath();
            String htmlPath = absolutePath + "/" + tempUrl;
            // check file
            if (new File(htmlPath).exists()) {
                Log.d("TncDialog", "load downloaded tnc");
                binding.webView.loadUrl("file://"+htmlPath);
            } else {
                Log.d("TncDialog", "load asset tnc");

                if ("en_us".equals(language)) {
                    binding.webView.loadUrl("file:///android_asset/html/app_tc_en.html");
                } else if ("zh_hk".equals(language)) {
                    binding.webView.loadUrl("file:///android_asset/html/app_tc_tc.html");
                } else if ("zh_cn".equals(language)) {
                    binding.webView.loadUrl("file:///android_asset/html/app_tc_sc.html");
                }
            }
        }
        binding.tickBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                isChecked = !isChecked;
                binding.tickBox.setImageDrawable(getResources().getDrawable(isChecked ? R.drawable.checkbox_checked : R.drawable.checkbox_uncheck));
                updateBtnStatus();
            }
        });
        binding.ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Finishes the host activity, not just the dialog.
                getActivity().finish();
            }
        });
        binding.btnAccept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps before the box is ticked are ignored and the dialog stays open.
                if(!isChecked)
                    return;
                if (callback != null) {
                    callback.positive();
                }
                getDialog().dismiss();
            }
        });

        // Routes link taps: returning false lets the WebView load http, https or null URLs itself,
        // while mailto and any other scheme go to external apps and the load is consumed.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                } else if (url.startsWith("mailto:")) {
                    // The mailto link is split into recipient, subject, body and cc for an email
                    // send intent; if no app can take it the tap is dropped, and the page reloads
                    // either way.
                    MailTo mt = MailTo.parse(url);
                    Intent i = newEmailIntent(getActivity(), mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                    try {
                        getActivity().startActivity(i);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    view.reload();
                } else {
                    try {
                        // Any other scheme is opened with a view intent; if no activity handles it
                        // nothing happens, and returning true stops the WebView from trying to
                        // load it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Returns true when the package manager finds a package with the given name, false when the
     * lookup throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        // Uses the message/rfc822 type conventionally used to target email apps; recipient and cc
        // are wrapped as one-element arrays, and a null cc leaves the cc extra null.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    protected void setResonse(IDialogCallback callback) {
        this.callback = callback;
    }
    /**
     * SOLID when ticked, SOLID_DIM otherwise; called on each tick and on each resume.
     */
    private void updateBtnStatus()
    {
        if(isChecked) {
            binding.btnAccept.setType(ElementsAdvButton.Type.SOLID);
        }
        else
        {
            binding.btnAccept.setType(ElementsAdvButton.Type.SOLID_DIM);
        }
    }

}
