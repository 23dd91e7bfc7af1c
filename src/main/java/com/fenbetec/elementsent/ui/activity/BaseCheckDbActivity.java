package com.fenbetec.elementsent.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.utils.ContextUtil;

import java.util.List;

/**
 * Activity twin of BaseCheckDbFragment. While resumed it waits for the database update broadcast
 * and reports the outcome for the database named by getBroadcastIntentKeyForNeedUpdate. The
 * reward, event and news keys get a local fetch and a retry.
 */
public abstract class BaseCheckDbActivity extends BaseMemberActivity {
    /**
     * This method is called when DB is updated.
     */
    abstract protected void onDBUpdated();

    /**
     * This method is called when DB is no need to be updated.
     */
    abstract protected void onDBNoNeedUpdate();

    /**
     * Activity should implements this method to check if this page needs to update DB
     *
     * @return broadcast intent message key, e.g. "KEY_EVENT_DATA_UPDATE_IS_NEED"
     */
    abstract protected String getBroadcastIntentKeyForNeedUpdate();

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // paused are not received.
        IntentFilter filter = new IntentFilter("com.fenbetec.elementsent.update.msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(dbUpdateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dbUpdateReceiver);
    }

    private boolean isForceUpdateDB = false;
    private BroadcastReceiver dbUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context localContext, Intent intent) {
            if ("com.fenbetec.elementsent.update.msg".equals(intent.getAction())) {
                hideLoading(true);

                // The error flag wins over need-update.
                boolean happenUpdateError = intent.getBooleanExtra(getBroadcastIntentKeyForUpdateErr(), false);
                boolean isNeedUpdate = intent.getBooleanExtra(getBroadcastIntentKeyForNeedUpdate(), false);

                if (happenUpdateError) {
                    showRetryDbDialog(false, true);
                } else if (isNeedUpdate) {
                    // An update is reported but the local data cannot be read, so a forced retry
                    // is offered instead.
                    if (!tryFetchDB()) {
                        showRetryDbDialog(false, true);
                    } else {
                        onDBUpdated();
                    }
                } else {
                    onDBNoNeedUpdate();
                }
            }
        }
    };

    /**
     * Stores the force flag so the retry callback can pass it on, or reuse it when reopening this
     * dialog after a client error.
     */
    protected void showRetryDbDialog(boolean isClientError, boolean forceUpdateDB) {
        isForceUpdateDB = forceUpdateDB;
        showRetryDialogGeneric(isClientError, retryDBCallback);
    }

    /**
     * Reads the local database behind the key. Returns false when it cannot be read, and for keys
     * this class has no database for.
     */
    protected boolean tryFetchDB() {
        String key = getBroadcastIntentKeyForNeedUpdate();
        List<?> list = null;
        if ("KEY_REWARD_DATA_UPDATE_IS_NEED".equals(key)) {
            list = new DatabaseManager(this, "rewards.db").getAllRewards();
        } else if ("KEY_EVENT_DATA_UPDATE_IS_NEED".equals(key)) {
            list = new DatabaseManager(this, "ecrmevent.db").getAllEvents();
        } else if ("KEY_NEWS_DATA_UPDATE_IS_NEED".equals(key)) {
            list = new DatabaseManager(this, "news.db").getAllNews();
        }
        return list != null;
    }

    /**
     * "KEY_X_DATA_UPDATE_IS_NEED" pairs with "KEY_X_DATA_UPDATE_ERR" (see FileUtil.DB_ZIP_ARR).
     */
    private String getBroadcastIntentKeyForUpdateErr() {
        return getBroadcastIntentKeyForNeedUpdate().replace("_IS_NEED", "_ERR");
    }

    /**
     * Positive with network shows loading and asks the app to retry the page's database; the
     * result returns through the update broadcast, which hides loading. Without network, the retry
     * dialog reopens marked as a client error. Negative restarts MainActivity in a fresh task,
     * clearing the back stack.
     */
    protected IDialogCallback retryDBCallback = new IDialogCallback() {
        @Override
        public void positive() {
            if (ContextUtil.isNetworkAvailable(BaseCheckDbActivity.this)) {
                showLoading(true);

                String key = getBroadcastIntentKeyForNeedUpdate();
                if ("KEY_REWARD_DATA_UPDATE_IS_NEED".equals(key)) {
                    getApp().retryRewardDB(isForceUpdateDB);
                } else if ("KEY_EVENT_DATA_UPDATE_IS_NEED".equals(key)) {
                    getApp().retryEventDB(isForceUpdateDB);
                } else if ("KEY_NEWS_DATA_UPDATE_IS_NEED".equals(key)) {
                    getApp().retryNewsDB(isForceUpdateDB);
                }

            } else {
                showRetryDbDialog(true, isForceUpdateDB);
            }
        }

        @Override
        public void negative() {
            Intent intent = new Intent(BaseCheckDbActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };

}
