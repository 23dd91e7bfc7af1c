/*
 * Base for fragments whose content depends on a database that is refreshed elsewhere in the app.
 * While resumed, it listens for the local update broadcast. For each broadcast it hides the host's
 * loading indicator, then reads the error and need-update flags under subclass-chosen keys.
 * Depending on them it calls onDBUpdated or onDBNoNeedUpdate, or shows a retry dialog. The retry
 * callback either asks the application to refresh the news database or restarts MainActivity as a
 * fresh task. It also manages a single cancelable progress dialog.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.Logger;

import java.util.List;

public abstract class BaseCheckDbFragment extends MemberInfoFragment {
    /**
     * This method is called when DB is updated.
     */
    abstract protected void onDBUpdated();

    /**
     * This method is called when DB is no need to be updated.
     */
    abstract protected void onDBNoNeedUpdate();

    /**
     * Fragment should implements this method to check if this page needs to update DB
     *
     * @return broadcast intent message key
     */
    abstract protected String getBroadcastIntentKeyForNeedUpdate();

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void bindEvents() {
        super.bindEvents();
    }


    /**
     * At most one progress dialog is tracked; showProgressDialog closes the previous one before
     * creating a new one.
     */
    private ProgressDialog pd;

    public void showProgressDialog() {
        clearProgressDialog();
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(true);
        pd.show();
    }

    /**
     * Dismissing can throw once the window is gone. Any error is logged, and pd is cleared in
     * finally either way, so the next show starts fresh.
     */
    public void clearProgressDialog() {
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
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
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.fenbetec.elementsent.update.msg");
        // Registered in onResume and unregistered in onPause, so broadcasts sent while the
        // fragment is paused are not received here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localBroadcastReceiver);
    }

    /**
     * Holds the force flag from the last retry dialog so the retry callback can pass it on.
     */
    private boolean isForceUpdateDB = false;
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context localContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fenbetec.elementsent.update.msg")) {
                // A broadcast can arrive after the fragment is detached, and the BaseActivity
                // casts below need an attached host.
                if (!isAdded()) {
                    return;
                }

                ((BaseActivity) getActivity()).hideLoading(true);

                boolean happenUpdateError = intent.getBooleanExtra(getBroadcastIntentKeyForUpdateErr(), false);
                boolean isNeedUpdate = intent.getBooleanExtra(getBroadcastIntentKeyForNeedUpdate(), false);

                // The error flag wins: when it is set, the retry dialog appears whatever the
                // need-update flag says. When an update is needed, tryFetchDB must succeed before
                // onDBUpdated is called.
                if (happenUpdateError) {
                    showRetryDbDialog(false, true);
                } else {
                    if (isNeedUpdate) {
                        if(!tryFetchDB()){
                            showRetryDbDialog(false, true);
                        }else {
                            onDBUpdated();
                        }
                    } else{
                        onDBNoNeedUpdate();
                    }
                }
            }
        }
    };

    protected void showRetryDbDialog(boolean isClientError, boolean forceUpdateDB) {
        isForceUpdateDB = forceUpdateDB;
        ((BaseActivity) getActivity()).showRetryDialogGeneric(isClientError, retryDBCallback);
    }

    /**
     * Handles only the news key. For any other key it returns false, which the receiver treats as
     * a failed update. For news, it opens news.db and reports success when getAllNews returns a
     * list.
     */
    protected boolean tryFetchDB() {
        boolean isNeedUpdate = getBroadcastIntentKeyForNeedUpdate().equals("KEY_NEWS_DATA_UPDATE_IS_NEED");
        if (isNeedUpdate) {
            DatabaseManager dbManager = new DatabaseManager(getActivity(), "news.db");
            List<News> newsList = dbManager.getAllNews();
            if (newsList == null || newsList.size() < 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps the need-update key to its matching error key; only the news key has one.
     */
    private String getBroadcastIntentKeyForUpdateErr() {
        boolean isNeedUpdate = getBroadcastIntentKeyForNeedUpdate().equals("KEY_NEWS_DATA_UPDATE_IS_NEED");
        if (isNeedUpdate)
            return "KEY_NEWS_DATA_UPDATE_ERR";

        return null;
    }

    /**
     * positive retries only when the network is available. It shows the loading indicator and, for
     * news, asks the app to refresh using the remembered force flag. When offline, it shows the
     * dialog again as a client error. negative restarts MainActivity.
     */
    protected IDialogCallback retryDBCallback = new IDialogCallback() {
        @Override
        public void positive() {
            if (ContextUtil.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showLoading(true);

                boolean isNeedUpDateNews = getBroadcastIntentKeyForNeedUpdate().equals("KEY_NEWS_DATA_UPDATE_IS_NEED");
                if(isNeedUpDateNews){
                    getApp().retryNewsDB(isForceUpdateDB);
                }

            } else {
                showRetryDbDialog(true, isForceUpdateDB);
            }
        }

        @Override
        public void negative() {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so
            // MainActivity becomes the only one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    };

}
