/*
 * Shows one stored inbox message as HTML in a WebView and lets the page start reward actions
 * through a JavaScript bridge. initValues picks the message from MessageManager's stored list by
 * the index in the intent, marks it read on the server and then locally, and configures the
 * WebView; bindEvents relies on initValues having set msg and webView, and loads the message HTML
 * for the current language. Each bridge action first compares the local reward database date with
 * the server's, downloads and unzips a new copy when they differ, then looks up the reward by the
 * message's promotion detail ID. The reward is then either redeemed or passed to a pickup-date
 * screen. A successful redeem deletes the message before the gift popup opens, and some result
 * codes from child screens are handed back to this screen's caller.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseHelper;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.databinding.ActivityMessageDetailWebviewBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.DBState;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardRedeemResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.DBDownloader;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.fenbetec.elementsent.utils.ZipUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

import net.lingala.zip4j.exception.ZipException;

public class MessageDetailWebviewActivity extends BaseMemberActivity {
    /**
     * Request code used when onShowCustomView starts the video screen.
     */
    public static final int REQUEST_MSG_VIDEO = 0x00002001;
    private ElementsMsg msg;
    private WebView webView;
    /**
     * Set when the video screen is launched; onResume clears it and reloads the message HTML once
     * on return.
     */
    private boolean isBackFromVideo = false;
    /**
     * Position of the message in MessageManager's stored list, with -1 meaning the intent gave
     * none. The same index is later passed to readStoredMsg, doDeleteMsg and the pickup-date
     * screen, so it must still point at this message.
     */
    private int index = -1;
    ActivityMessageDetailWebviewBinding mBinding;
    /**
     * Read from the intent and used only by onStart to log the wake-from-push event.
     */
    private boolean isFromNotication;

    @Override
    protected void findViews() {
        // Binds the view already inflated from getLayoutId, so the binding and the header views
        // share one hierarchy.
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail_webview;
    }

    @Override
    protected void initValues() {
        isFromNotication = getIntent().getBooleanExtra("from notification key", false);
        index = getIntent().getIntExtra("received message id key", -1);
        List<ElementsMsg> msgList = MessageManager.getInstance().getStoredMessageList(this);
        // The index must fall inside the list; with a list of 3, index 3 fails this test and the
        // else branch logs and closes the screen.
        if (index != -1 && msgList != null && index < msgList.size()) {
            msg = msgList.get(index);

            // The list entry itself can be null, so a valid index alone is not enough.
            if (msg == null) {
                Logger.Rlog().e("initValues - null msg");
                finish();
                return;
            }

            // Only unread messages trigger the status update, so reopening a read message makes no
            // network call.
            if (!msg.isHasRead()) {
                updateReadStatus();
            }

            webView = (WebView) this.findViewById(R.id.webView);

            // JavaScript must be on for the page to call the nativeInterface bridge added in
            // bindEvents.
            webView.getSettings().setJavaScriptEnabled(true);

            // Stops the WebView from storing passwords and form data typed into message pages.
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setSaveFormData(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);

            // With wide viewport and overview mode, the page is laid out at its own viewport width
            // and zoomed out to fit the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // The chrome client routes fullscreen video to a separate activity; the view client
            // sends link taps to another screen.
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setWebViewClient(new MyWebViewClient());
            // Consuming the long press keeps the WebView's own long-press handling from running;
            // haptic feedback is also off, so the ignored press does not vibrate.
            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.setHapticFeedbackEnabled(false);
        } else {
            Logger.Rlog().e("initValues - invalid index(" + index + ") or null msg list (" + String.valueOf(msgList) + ")");
            finish();
        }
    }


    /* end method - initValues */


    public void updateReadStatus() {
        // When offline, a failure dialog is shown and the local read flag is left unset, so the
        // next opening tries again.
        if (!ContextUtil.isNetworkAvailable(this)) {
            showUpdateMsgStatusFail(true, true);
            return;
        }
        showLoading(false);
        // The ID is copied to a final local so both callbacks can use it in their log lines.
        final String msgId = msg.getMessageid();

        // The server is updated first. The local flag is set through readStoredMsg only in the
        // success callback, so local and server state change together or not at all.
        NetworkManager.getInstance().updateMessageStatus(this, msg.isKeewee(), msg.getMessageid(), null, new Callback<String>() {

            @Override
            public void execute(String data) {
                Logger.Rlog().d("updateMessageStatus read(id:" + msgId + ") success: " + data);

                if (MessageManager.getInstance().readStoredMsg(MessageDetailWebviewActivity.this, index)) {
                    Logger.Rlog().d("MessageManager readStoredMsg(id:" + msgId + "/" + index + ") success: " + data);
                } else {
                    Logger.Rlog().d(" MessageManager readStoredMsg(id:" + msgId + "/" + index + ") fail");

                    // The server accepted the update but the local store did not, so the same
                    // failure dialog is shown as for a network error.
                    showUpdateMsgStatusFail(false, true);
                }

                hideLoading(false);
            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception data) {
                // On error the local flag stays unread, so the update runs again the next time
                // this message is opened.
                Logger.Rlog().d(" updateMessageStatus read(id:" + msgId + ") fail");

                hideLoading(false);

                showUpdateMsgStatusFail(false, true);
            }
        });

    }


    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // A null program is given the same title as FOE.
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
        if (mCurrentShownProgram == null || mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            tvHeaderTitle.setText(R.string.inbox_page_title_foe);
        } else {
            tvHeaderTitle.setText(R.string.inbox_page_title);
        }

        // The title shrinks to stay on one line, down to a 12dip minimum.
        AutofitHelper.create(tvHeaderTitle)
                .setMaxLines(1)
                .setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        btnLeft.setImageResource(StyleManager.getBackIcon(MessageDetailWebviewActivity.this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // msg is only non-null after initValues took its valid branch, which also sets webView, so
        // this one check guards both.
        if (msg != null) {
            showLoading(false);
            // The bridge is added before the HTML loads, so page script can call nativeInterface
            // as soon as it runs.
            webView.addJavascriptInterface(new JSInterfaceManager(), "nativeInterface");
            Logger.Rlog().d("BaseActivity", "msg.getMessage(PreferenceUtil2.getLanguage(this)) = " + msg.getMessage(PreferenceUtil2.getLanguage(this)));
            webView.loadDataWithBaseURL("file:///android_res/drawable/", msg.getMessage(PreferenceUtil2.getLanguage(this)), "text/html", "utf-8", null);

        }

    }

    //region Redeem
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes 10134, 10135 and 10136 are passed on unchanged through onFinish; 101337 closes
        // the screen with no result set, and any other code goes to the base class.
        if (resultCode == 10134) {
            onFinish(10134);
        } else if (resultCode == 10135) {
            onFinish(10135);
        } else if (resultCode == 10136) {
            onFinish(10136);
        } else if (resultCode == 101337) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * setResult must run before finish so the caller receives the code.
     */
    void onFinish(int returnCode) {
        setResult(returnCode);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is null when initValues rejected the message. If resuming the WebView throws,
        // the screen is closed rather than left with a broken page.
        if (webView != null) {
            try {
                webView.onResume();
            } catch (Exception e) {
                Logger.Rlog().e(e);
                finish();
                return;
            }
        }
        // The flag is cleared before reloading, so the reload happens once per trip to the video
        // screen; the page is loaded again from the message HTML.
        if (isBackFromVideo) {
            isBackFromVideo = false;
            if (msg == null || webView == null) {
                finish();
            } else {
                showLoading(false);
                webView.loadDataWithBaseURL("file:///android_res/drawable/", msg.getMessage(PreferenceUtil2.getLanguage(this)), "text/html", "utf-8", null);

            }
        }
    }
    //endregion

    private String getTimeStamp() {
        // When logged in, the timestamp is stored per member program; otherwise one shared value
        // is used. Only choosePickUpDate reads it.
        if (MemberManager.isLogined()) {
            return PreferenceUtil2.getMessageMemberTimestamp(this, MemberManager.getCurrentMemProgram(this));
        }
        return PreferenceUtil2.getMessageTimestamp(this);
    }


    /**
     * Catches every link tap in the message page; none of them loads inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // When offline the tap is dropped and the spinner is hidden.
            if (!checkNetworkOnUIThread()) {
                hideLoading(false);
                return true;
            }

            // mailto and tel links are swallowed: returning true keeps the WebView from loading
            // them and nothing else opens.
            if (url.startsWith("mailto") || url.startsWith("tel")) {
                hideLoading(false);
                return true;
            }

            // The program is filled in if still unknown before the separate web screen opens.
            if (mCurrentShownProgram == null) {
                mCurrentShownProgram = MemberManager.getCurrentMemProgram(MessageDetailWebviewActivity.this);
            }
            // Any other URL opens in a separate web screen titled with the "more" string;
            // returning true leaves the message page where it is.
            IntentUtils.showWebView(MessageDetailWebviewActivity.this, url, getString(R.string.more), true, false);

            return true;
        }

        /**
         * Load errors are ignored, so the page stays as it is and no dialog appears.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner shown by bindEvents or onResume once the HTML finishes loading.
            webViewLoadComplete(view);
        }


    } /*class MyWebViewClient*/

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * The page's fullscreen request is not shown here. The video screen is given the message's
         * own video link, not the page's view, and the flag makes onResume reload the HTML
         * afterwards.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Intent intent = new Intent(getApplicationContext(), InboxDetailVideo.class);
            intent.putExtra("video_link", msg.getVideo());
            isBackFromVideo = true;
            startActivityForResult(intent, REQUEST_MSG_VIDEO);
        }

        @Override
        public void onHideCustomView() {
        }
    }

    /**
     * Sends the redeem request with the message's promotion detail ID, member list ID and message
     * ID. Four callbacks follow in order: success, the login-error case, an API error result, and
     * an exception.
     */
    private void tryRedeem(final Reward reward) {
        showLoading(false);

        NetworkManager.getInstance().redeemPushReward(
                MessageDetailWebviewActivity.this,
                msg.getPromotionDetailID(),
                null,
                msg.getMemberlistid(),
                msg.getMessageid(),
                new Callback<RewardRedeemResponse>() {
                    @Override
                    public void execute(final RewardRedeemResponse response) {
                        // On success the message is deleted locally first. The popup opens and the
                        // spinner hides only in the delete callback, so the redeemed message is
                        // already gone when the popup appears.
                        MessageManager.getInstance().doDeleteMsg(MessageDetailWebviewActivity.this, false/* isBulkDel */, msg.getMessageid(), index, new Callback<Void>() {
                            @Override
                            public void execute(Void data) {
                                onRedeem(reward, response);
                                hideLoading(false);
                            }
                        });
                    }
                },
                new Callback<APIResult>() {
                    @Override
                    public void execute(APIResult data) {
                        // Passes 19 to showLoginErrorMsg and hides the spinner.
                        showLoginErrorMsg(19, true);
                        hideLoading(false);
                    }

                },
                new Callback<APIResult>() {
                    @Override
                    public void execute(APIResult result) {
                        hideLoading(false);
                        // A null result carries no error code, so the generic server error is
                        // shown.
                        if (result == null) {
                            showConfirmDialog(getString(R.string.network_error_server));
                        } else {
                            // Error codes are mapped in two steps: the code string becomes a local
                            // type, and the type picks the dialog.
                            final int      ERROR_OUT_OF_STOCK   = 0; /*error code 10200*/
                            final int      ERROR_OTHER          = -1;
                            final int      ERROR_USER_ALREADY_REDEEMED_FROM_THIS_CAMPAIGN = 1; /*error code 10201*/
                            final int      ERROR_SERVER                     = 2; /*error code 10000, 10006, 10007*/
                            final int      ERROR_REWARD_REQUIRED_DATA_ERROR = 5; /*error code 10204*/
                            final int      ERROR_REWARD_EXPIRED             = 6; /*error code 10205*/
                            final int      ERROR_REWARD_OUT_OF_STOCK        = 7; /*error code 10206*/
                            int            type;

                            // Example: "10205" maps to ERROR_REWARD_EXPIRED (6) and shows the
                            // expired dialog; "10006" maps to ERROR_SERVER; an unlisted code such
                            // as "12345" maps to ERROR_OTHER, and both of those show the generic
                            // server error.
                            switch (result.getErrorCode()) {
                                case "10200":
                                    type = ERROR_OUT_OF_STOCK;
                                    break;
                                case "10000":
                                case "10006":
                                case "10007":
                                    type = ERROR_SERVER;
                                    break;
                                case "10201":
                                    type = ERROR_USER_ALREADY_REDEEMED_FROM_THIS_CAMPAIGN;
                                    break;
                                case "10204":
                                    type = ERROR_REWARD_REQUIRED_DATA_ERROR;
                                    break;
                                case "10205":
                                    type = ERROR_REWARD_EXPIRED;
                                    break;
                                case "10206":
                                    type = ERROR_REWARD_OUT_OF_STOCK;
                                    break;
                                default:
                                    type = ERROR_OTHER;
                                    break;
                            }

                            switch (type) {
                                case ERROR_OUT_OF_STOCK:
                                    showConfirmDialog(getString(R.string.rewards_redeem_err_stock));
                                    break;
                                // For 10204, 10205 and 10206 the positive button deletes the
                                // message and closes the screen; the negative button keeps both
                                // the message and the screen.
                                case ERROR_REWARD_REQUIRED_DATA_ERROR:
                                    showConfirmDialog(getString(R.string.push_reward_error_10204), new IDialogCallback() {
                                        @Override
                                        public void positive() {
                                            showLoading(false);
                                            MessageManager.getInstance().doDeleteMsg(MessageDetailWebviewActivity.this, false/* isBulkDel */, msg.getMessageid(), index, new Callback<Void>() {
                                                @Override
                                                public void execute(Void data) {
                                                    hideLoading(false);
                                                    finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void negative() {
                                        }
                                    });
                                    break;
                                case ERROR_REWARD_EXPIRED:
                                    showConfirmDialog(getString(R.string.push_reward_error_10205), new IDialogCallback() {
                                        @Override
                                        public void positive() {
                                            showLoading(false);
                                            MessageManager.getInstance().doDeleteMsg(MessageDetailWebviewActivity.this, false/* isBulkDel */, msg.getMessageid(), index, new Callback<Void>() {
                                                @Override
                                                public void execute(Void data) {
                                                    hideLoading(false);
                                                    finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void negative() {

                                        }
                                    });
                                    break;
                                case ERROR_REWARD_OUT_OF_STOCK:
                                    showConfirmDialog(getString(R.string.push_reward_error_10206), new IDialogCallback() {
                                        @Override
                                        public void positive() {
                                            showLoading(false);
                                            MessageManager.getInstance().doDeleteMsg(MessageDetailWebviewActivity.this, false/* isBulkDel */, msg.getMessageid(), index, new Callback<Void>() {
                                                @Override
                                                public void execute(Void data) {
                                                    hideLoading(false);
                                                    finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void negative() {

                                        }
                                    });
                                    break;
                                // Here the message is kept; only a dialog is shown.
                                case ERROR_USER_ALREADY_REDEEMED_FROM_THIS_CAMPAIGN:
                                    showConfirmDialog(getString(R.string.push_reward_error_10201));
                                    break;
                                case ERROR_SERVER:
                                case ERROR_OTHER:
                                default:
                                    showConfirmDialog(getString(R.string.network_error_server));
                                    break;
                            }
                        }
                    }
                },
                new Callback<Exception>() {
                    @Override
                    public void execute(Exception data) {
                        showConfirmDialog(getString(R.string.network_error_server));
                        hideLoading(false);
                    }

                }
        );
    }

    /**
     * Opens the gift popup with the reward, its rewardEligible flag and the server response, using
     * request code 10133 like the other reward screens here.
     */
    private void onRedeem(final Reward reward, RewardRedeemResponse response) {
        Intent i = RewardsGiftReservedPopUpActivity.newInstance(this, null, reward, reward.rewardEligible, response);
        startActivityForResultTransition(this, i, 10133);
    }

    public class JSInterfaceManager {

        @JavascriptInterface
        public void redeemCoupon() {
            // When offline, a retry dialog is shown; its positive button calls this method again,
            // so the check repeats until the network is back or the user declines.
            if (!ContextUtil.isNetworkAvailable(MessageDetailWebviewActivity.this)) {
                showRetryDialogGeneric(true, new IDialogCallback() {
                    @Override
                    public void positive() {
                        redeemCoupon();
                    }

                    @Override
                    public void negative() {

                    }
                });
                return;
            }

            showLoading(false);
            // getReward returns a DBState holding the server database's last-update date, download
            // URL and file size.
            NetworkManager.getInstance().getReward(
                    MessageDetailWebviewActivity.this,
                    new Callback<DBState>() {
                        @Override
                        public void execute(final DBState dbState) {
                            String currentDBDate = PreferenceUtil2.getRewardDBUpdateDate(MessageDetailWebviewActivity.this);
                            final String serverDBDate = dbState.getLast_update_datetime();
                            // The dates are compared as plain strings. A null local date, meaning
                            // no database has been stored, always leads to a download.
                            if ((currentDBDate != null) && currentDBDate.equals(serverDBDate)) {
                                hideLoading(false);
                                getRewardBeforeRedeem();
                            } else {
                                // The new date is saved only after the file unzips, so a failed
                                // unzip leaves the old date and the next call downloads again.
                                downloadRewardDB(dbState.getUrl(), dbState.getFileSize(), serverDBDate, new Callback() {
                                    @Override
                                    public void execute(Object data) {
                                        hideLoading(false);
                                        // The lookup and redeem are posted to the main looper so
                                        // they run on the UI thread, not the downloader's callback
                                        // thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getRewardBeforeRedeem();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    },
                    new Callback<Exception>() {
                        @Override
                        public void execute(Exception data) {
                            Logger.Rlog().d("Check db update: API: reward_db: ERR_API_RESULT_FAIL");
                            hideLoading(false);
                            showConfirmDialog(getString(R.string.network_error_server));
                        }
                    }
            );
        }


        /**
         * Runs the same database date check as redeemCoupon, but ends by opening the pickup-date
         * screen instead of redeeming.
         */
        @JavascriptInterface
        public void reserveGift() {
            if (!ContextUtil.isNetworkAvailable(MessageDetailWebviewActivity.this)) {
                showRetryDialogGeneric(true, new IDialogCallback() {
                    @Override
                    public void positive() {
                        reserveGift();
                    }

                    @Override
                    public void negative() {

                    }
                });
                return;
            }

            showLoading(false);
            NetworkManager.getInstance().getReward(
                    MessageDetailWebviewActivity.this,
                    new Callback<DBState>() {
                        @Override
                        public void execute(final DBState dbState) {
                            String currentDBDate = PreferenceUtil2.getRewardDBUpdateDate(MessageDetailWebviewActivity.this);
                            final String serverDBDate = dbState.getLast_update_datetime();
                            if ((currentDBDate != null) && currentDBDate.equals(serverDBDate)) {
                                hideLoading(false);
                                choosePickUpDate();
                            } else {
                                downloadRewardDB(dbState.getUrl(), dbState.getFileSize(), serverDBDate, new Callback() {
                                    @Override
                                    public void execute(Object data) {
                                        // This branch calls choosePickUpDate directly and does not
                                        // hide the spinner itself.
                                        choosePickUpDate();
                                    }
                                });
                            }
                        }
                    },
                    new Callback<Exception>() {
                        @Override
                        public void execute(Exception data) {
                            Logger.Rlog().d("Check db update: API: reward_db: ERR_API_RESULT_FAIL");
                            hideLoading(false);
                            showConfirmDialog(getString(R.string.network_error_server));
                        }
                    }
            );
        }

        //region Redeem

        @JavascriptInterface
        public void redeemPoint() {
            // Logs the promotion detail ID before the network check, so it is logged even when
            // offline.
            Logger.Rlog().d(msg.getPromotionDetailID());
            if (!ContextUtil.isNetworkAvailable(MessageDetailWebviewActivity.this)) {
                showRetryDialogGeneric(true, new IDialogCallback() {
                    @Override
                    public void positive() {
                        redeemPoint();
                    }

                    @Override
                    public void negative() {

                    }
                });
                return;
            }

            showLoading(false);
            NetworkManager.getInstance().getReward(
                    MessageDetailWebviewActivity.this,
                    new Callback<DBState>() {
                        @Override
                        public void execute(final DBState dbState) {
                            String currentDBDate = PreferenceUtil2.getRewardDBUpdateDate(MessageDetailWebviewActivity.this);
                            final String serverDBDate = dbState.getLast_update_datetime();
                            // Same database check and follow-up as redeemCoupon.
                            if ((currentDBDate != null) && currentDBDate.equals(serverDBDate)) {
                                hideLoading(false);
                                getRewardBeforeRedeem();
                            } else {
                                downloadRewardDB(dbState.getUrl(), dbState.getFileSize(), serverDBDate, new Callback() {
                                    @Override
                                    public void execute(Object data) {
                                        hideLoading(false);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getRewardBeforeRedeem();
                                            }
                                        });
                                    }
                                });
                            }

                        }
                    },
                    new Callback<Exception>() {
                        @Override
                        public void execute(Exception data) {
                            Logger.Rlog().d("Check db update: API: reward_db: ERR_API_RESULT_FAIL");
                            hideLoading(false);
                            showConfirmDialog(getString(R.string.network_error_server));
                        }
                    }
            );
        }

        @JavascriptInterface
        public void goToPointHistory() {
            // Opens point history with the same request code 10133.
            Intent intent = new Intent(MessageDetailWebviewActivity.this, PointHistoryListActivity.class);
            startActivityForResultTransition(MessageDetailWebviewActivity.this, intent, 10133);
        }

        @JavascriptInterface
        public void goToEvoucher() {
            // Opens the gifts screen with argument 1 through plain startActivity, so no result
            // comes back here.
            Intent intent = RewardsMyGiftsActivity.newInstance(MessageDetailWebviewActivity.this, 1);
            startActivity(intent);
        }

    } /*end class JSInterfaceManager*/

    /**
     * Looks up the reward by promotion detail ID in the "rewards.db" database. If there is no
     * match nothing happens: no dialog is shown, and the callers have already hidden the spinner.
     */
    private void getRewardBeforeRedeem() {
        Logger.Rlog().d("msg id" + msg.getMessageid());
        Logger.Rlog().d("getPromotionDetailID: " + msg.getPromotionDetailID());
        Reward reward = DatabaseManager.getInstance(MessageDetailWebviewActivity.this, "rewards.db")
                .getRewardByPromotionDetailId(msg.getPromotionDetailID());

        if (reward != null) {
            tryRedeem(reward);
        }
    }

    /**
     * Same lookup as getRewardBeforeRedeem. On a match, the pickup screen gets the reward, its
     * eligibility, the member-aware timestamp, a from-notification flag and this message's index.
     */
    private void choosePickUpDate() {
        Reward reward = DatabaseManager.getInstance(MessageDetailWebviewActivity.this, "rewards.db")
                .getRewardByPromotionDetailId(msg.getPromotionDetailID());

        if (reward != null) {
            Intent i = RewardsGiftReservePickupDatePopUpActivity.newInstance(this, reward, reward.rewardEligible, getTimeStamp());
            i.putExtra("isFromNotification", true);
            i.putExtra("msgIndex", index);
            startActivityForResult(i, 10133);
        }
    }

    //download reward_db
    private void downloadRewardDB(String downloadUrl,
                                  Long fileSize,
                                  final String serverDBDate,
                                  final Callback callback) {
        // Download progress is only logged; the spinner stays as it was until finished or failed.
        DBDownloader dbDownloader = new DBDownloader(MessageDetailWebviewActivity.this, new DBDownloader.IProgress() {
            @Override
            public void update(int progress) {
                Logger.Rlog().d(String.valueOf(progress));
            }

            @Override
            public void finished() {
                hideLoading(false);
                Logger.Rlog().d("Check db update: dbDownloader: Download Finish");
                try {
                    // The archive is extracted into the directory given by
                    // DatabaseHelper.getDBPath.
                    String BASE_PATH = DatabaseHelper.getDBPath();
                    // The file name must match the "reward_db.zip" given to addDownload below.
                    // When unzip throws a ZipException, the date is not stored and the callback
                    // does not run.
                    ZipUtil.unzip(getCacheDir() + "/reward_db.zip", BASE_PATH);
                } catch (ZipException e) {
                    e.printStackTrace();
                    showConfirmDialog(getString(R.string.network_error_server));
                    return;
                }

                // The date is stored before the callback runs, so a later check compares equal and
                // skips the download. The callback receives null.
                PreferenceUtil2.setRewardDBUpdateDate(MessageDetailWebviewActivity.this, serverDBDate);
                callback.execute(null);
            }

            @Override
            public void failed(String msg, Exception ex) {
                Logger.Rlog().d("Check db update: dbDownloader: Download failed:" + msg);
                hideLoading(false);
                showConfirmDialog(getString(R.string.network_error_server));
            }
        });
        // Queues one file, named so the unzip in finished can find it in the cache directory,
        // along with the expected size and server date.
        dbDownloader.addDownload(downloadUrl, "reward_db.zip", fileSize, serverDBDate);
        dbDownloader.startDownload();
    }

    //endregion


    private void webViewLoadComplete(final WebView webview) {
        // Cleans up after each page load. freeMemory is called only below JELLY_BEAN_MR2 (API 18).
        hideLoading(false);
        webview.clearAnimation();
        webview.clearDisappearingChildren();
        webview.destroyDrawingCache();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webview.freeMemory();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back into view, so the event is logged
        // again after returning from child screens.
        if (isFromNotication) {
            Map<String, String> param = new HashMap<>();
            param.put("WAKE_FROM_PUSH", "Boardcast");
            EventLoger.logEvent("WAKE_FROM_PUSH", param);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView with the activity. Unlike onResume, an exception here is only logged
        // and the screen stays open.
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
        }
    }

}
