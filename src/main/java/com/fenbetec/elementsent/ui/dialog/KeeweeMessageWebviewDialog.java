/*
 * Renders a message's HTML body in a WebView, taking the place of the parent dialog's banner and
 * text views. It overrides view creation, message lookup, binding, resume handling and setupUI
 * from KeeweeMessageDialog but keeps the parent's lifecycle order. onCreate loads the message and
 * onStart sets up the header and loads the HTML. onResume dismisses the dialog when no message
 * exists, or else resumes the WebView and sets the background. Links tapped in the page never
 * navigate inside this WebView, and a full-screen video request hands playback to another
 * activity, with the page reloaded on return.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.InboxDetailVideo;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

public class KeeweeMessageWebviewDialog extends KeeweeMessageDialog {
	
	public static final String RECEIVED_MSG_ID = "msgId";
	public static final String MEMBER_TYPE = "member_type";

	private WebView webView;
	private ProgressDialog mProgressDialog;
	private ImageView imgMemberBackground;
	/**
	 * Set when the video activity is launched; onResumeAction clears it and reloads the page on
	 * the next resume.
	 */
	private boolean isBackFromVideo = false;
	
	/**
	 * Read from the arguments in setupUI and passed on when a link opens a new web view; it is
	 * null until the first resume.
	 */
	private MemberManager.MEMBER_PROGRAM memberProgram = null;
	
	public static KeeweeMessageWebviewDialog newInstance(Bundle args) {
		KeeweeMessageWebviewDialog dialog = new KeeweeMessageWebviewDialog();
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This uses its own layout and its own private findViews, so the parent's banner, title
		// and content views are never looked up. Every parent method that uses them is overridden
		// here or never called.
		main = inflater.inflate(R.layout.dialog_keewee_webview_v2, null);
		findViews();
		return main;
	}

	@Override
	protected void onResumeAction() {
		// If resuming the WebView throws, the error is logged and the dialog is dismissed.
		if (webView != null) {
			try {
				webView.onResume();
			} catch (Exception e) {
				Logger.Rlog().e(e);
				dismiss();
				return;
			}
		}
		// Returning from the video activity reloads the HTML from the same message and language,
		// behind the progress dialog.
		if (isBackFromVideo) {
			isBackFromVideo = false;
			if (msg != null && webView != null) {
				showProgress(true);
				webView.loadDataWithBaseURL("file:///android_res/drawable/", msg.getMessage(PreferenceUtil2.getLanguage(getActivity())), "text/html", "utf-8", null);
			} else {
				dismiss();
			}
		}
	}
	
	@Override
	protected void initValues() {
		Bundle args = getArguments();
		String msgId = args.getString(RECEIVED_MSG_ID);
		Logger.Rlog().d("msgRecordId: " + msgId);
		// For a logged-in member, the argument is used as a message record id; otherwise the same
		// argument is looked up as a message id.
		if (MemberManager.isLogined())
			msg = MessageManager.getInstance().getTmpKeeweeMessageById(getActivity(), msgId);
		else
			msg = MessageManager.getInstance().getTmpKeeweeMessageByMsgId(getActivity(), msgId);
		
		
	}
	
	private void findViews() {
		findHeaderView();
		
		imgMemberBackground = (ImageView) main.findViewById(R.id.imgMemberBackground);
	}

	@Override
	@SuppressLint({ "NewApi", "DefaultLocale" })
	protected void bindEvents() {
		
		// This runs in onStart, before onResume's null check, hence the early return.
		if (msg == null) {
			return;
		}
		
		tv_header_title.setText(R.string.inbox_page_title);
		
		tv_header_title.setTextSize(17);
		tv_header_title.setTextColor(ContextCompat.getColor(getActivity(), StyleManager.getTitleColorResId(getActivity())));
		
		btn_right.setImageResource(StyleManager.getCloseIcon(getActivity()));
		btn_right.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(callback != null) callback.positive();
				getDialog().dismiss();
			}
		});
		
		
		
		// The WebView is looked up here rather than in findViews, so webView stays null when there
		// is no message.
		webView = (WebView) main.findViewById(R.id.webView);
		// JavaScript runs in the message HTML, saved passwords and form data are off, and zoom is
		// available. Overview mode together with the wide viewport fits the page to the screen
		// width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		
		if (msg != null) {
			showProgress(true);
			
			// The base URL makes relative references in the HTML resolve against the app's
			// drawable resources. The progress dialog shown just before is hidden again in
			// onPageFinished.
			String customHtml = msg.getMessage(PreferenceUtil2.getLanguage(getActivity()));
			webView.loadDataWithBaseURL("file:///android_res/drawable/", customHtml, "text/html", "utf-8", null);
		}
		
	}
	
	@Override
	protected void setupUI() {
		if (getArguments() != null) {
			if (getArguments().getSerializable(MEMBER_TYPE) != null) {
				memberProgram = (MemberManager.MEMBER_PROGRAM) getArguments().getSerializable(MEMBER_TYPE);
			}
			// The background image comes from StyleManager whatever the member program is.
			imgMemberBackground.setImageResource(StyleManager.getNonMemberHomePageBg(getActivity()));
			if (memberProgram != null) {
				if (memberProgram == MemberManager.MEMBER_PROGRAM.FOE) {
					getResources().getColor(R.color.Foe);
				}
			}
		}
		
		
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// This always returns true, so the WebView never navigates on its own. When offline,
			// an alert is shown and the progress hidden. When online, mailto and tel links are
			// dropped and every other URL goes to IntentUtils.showWebView along with
			// memberProgram.
			if (checkNetworkOnUIThread()) {
				if (url.startsWith("mailto") || url.startsWith("tel")) {
					showProgress(false);
					return true;
				} else {
					IntentUtils.showWebView(getActivity(), url, getString(R.string.gcm_message_title), false, true, memberProgram);
				}
			} else {
				showProgress(false);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webViewLoadComplete(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
		
		
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		// Full-screen video is played in a separate activity
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// Starts the video activity with the message's video link; setting isBackFromVideo
			// makes onResumeAction reload the page when this dialog resumes.
			Intent intent = new Intent(getActivity(), InboxDetailVideo.class);
			intent.putExtra("video_link", msg.getVideo());
			isBackFromVideo = true;
			startActivity(intent);
		}

		@Override
		public void onHideCustomView() {
		}
		
	}
	
	private boolean checkNetworkOnUIThread() {
		if (!ContextUtil.isNetworkAvailable(getActivity())) {
			// The alert is only built while the fragment is attached; its OK button just closes
			// it, and false is returned either way.
			if (isAdded()) {
				Logger.Rlog().d("db:) checkNetworkOnUIThread");
				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.network_error_client)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
			}
			return false;
		} else {
			return true;
		}
	}
	
	private void webViewLoadComplete(WebView view) {
		// Called from onPageFinished; hides the progress shown when the load began and drops the
		// view's drawing cache.
		showProgress(false);
		view.clearAnimation();
		view.clearDisappearingChildren();
		view.destroyDrawingCache();
		//can save memory
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			view.freeMemory();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView along with the fragment; onResumeAction resumes it.
		if (webView != null) {
			try {
				webView.onPause();
			} catch (Exception e) {
				Logger.Rlog().e(e);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The progress dialog is closed before the WebView is destroyed. Clearing the reference
		// makes onPause and onResumeAction skip the WebView afterwards.
		showProgress(false);
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	/**
	 * The progress dialog is created on the first show request, and a hide request before that
	 * does nothing. It cannot be cancelled by back or an outside touch, so only
	 * showProgress(false) closes it. If show or dismiss throws, the reference is dropped so that
	 * the next show builds a new dialog.
	 */
	private void showProgress(boolean show) {
		if (mProgressDialog == null) {
			if (show) {
				mProgressDialog = new ProgressDialog(getActivity(), 0);
				mProgressDialog.setMessage(getString(R.string.loading));
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				
				try {
					mProgressDialog.show();
				} catch (Exception e) {
					Logger.Rlog().e(e);
				}
			}
		} else {
			try {
				if (show) {
					mProgressDialog.show();
				} else {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
				Logger.Rlog().e(e);
				mProgressDialog = null;
			}
		}

	}

}
