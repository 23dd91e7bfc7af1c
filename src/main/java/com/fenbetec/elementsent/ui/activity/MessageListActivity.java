/*
 * Shows the member's inbox as a pull-to-refresh list, syncs it with the server, and opens a chosen
 * message in a detail screen. Server data goes through NetworkManager.getMessageList into
 * MessageManager's stored list. Each refresh rereads that stored list through updateMsgListAdapter
 * into the inner ListAdapter; the activity never edits messageList directly. Deletes go to the
 * server first and only then remove the stored copy. A message id from the launching intent is
 * opened once it appears in the stored list. Detail results either mark a return, so that onResume
 * only refreshes, or forward to RewardsActivity and close the inbox.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityInboxBinding;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/**
 * bindEvents uses mBinding, lv, mPullRefreshListView and layoutNoMsg, which are all set in
 * findViews, so findViews must run before it.
 */
public class MessageListActivity extends BaseMemberActivity {


    /**
     * Request code passed to startActivityForResult for both detail screens; onActivityResult
     * checks it to set isBackFromDetail.
     */
    public final static int REQUEST_MSG_DETAIL = 8194;

    public final static int REQUEST_MSG_LIST = 8195;
    private PullToRefreshListView mPullRefreshListView;
    private ListAdapter adapter;
    /**
     * Stays null until the stored list is first read; updateNoMsgView treats null the same as an
     * empty list.
     */
    private List<ElementsMsg> messageList = null;
    private MessageManager messageManager = MessageManager.getInstance();
    /**
     * Set when a detail screen returns, so the next onResume only refreshes data instead of
     * rebuilding the adapter and retrying the auto-open.
     */
    private boolean isBackFromDetail = false;
    private ActivityInboxBinding mBinding;
    private Handler handler;
    /**
     * Push id of a message to open automatically, or -1 when there is none; it is set back to -1
     * once the message has been opened.
     */
    private int msgId;
    private ListView lv;
    private View layoutNoMsg;
    private View bg;



    @Override
    protected void findViews() {
        // Binds the content view that is already inflated instead of inflating again; mBinding
        // supplies the background image and the card container that updateNoMsgView shows or
        // hides.
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();

        mPullRefreshListView = findViewById(R.id.listView);
        // The adapter must be set on this inner ListView, not on the pull-to-refresh wrapper.
        lv = mPullRefreshListView.getRefreshableView();
        layoutNoMsg = (View) findViewById(R.id.layout_no_msg);
    }


    @Override
    protected void initValues() {
        // A value of -1 makes goMsgDetailIfHasMsgId return at once.
        msgId = getIntent().getIntExtra("message id key", -1);
    }


    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));


        MemberManager.MEMBER_PROGRAM memProgram = MemberManager.getCurrentMemProgram(this);
        // A null program is treated like FOE and NON_MEMBER and gets the alternate title.
        if (memProgram == null || memProgram == MemberManager.MEMBER_PROGRAM.FOE || memProgram == MemberManager.MEMBER_PROGRAM.NON_MEMBER) {
            tvHeaderTitle.setText(R.string.inbox_page_title_foe);
        } else {
            tvHeaderTitle.setText(R.string.inbox_page_title);
        }

        // Only FOE gets the special background, not null or NON_MEMBER; it is applied to the first
        // child of the content frame, which is the root of this activity's layout.
        if(memProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            ViewGroup contentView = findViewById(android.R.id.content);
            ViewGroup layoutContainer = (ViewGroup) contentView.getChildAt(0);
            if(layoutContainer!=null) {
                layoutContainer.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
            }
        }

        // Shrinks the title to fit on one line, down to 12dp at the smallest.
        AutofitHelper.create(tvHeaderTitle).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        btnLeft.setImageResource(StyleManager.getBackIcon(this));

        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });


        // Pulling down reruns the whole sync; every result path of getMessageListData calls
        // stopPullToRefreshLoading, so the spinner always ends.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getMessageListData();
            }
        });


        // messageList is still null here, so the adapter starts empty and the empty layout shows
        // until a sync or onResume fills the list.
        adapter = new ListAdapter(this, R.layout.list_cell_inbox, R.id.tvSubject, messageList, MemberManager.getCurrentMemProgram(this));

        lv.setAdapter(adapter);
        updateNoMsgView();
        getMessageListData();
    }


    /**
     * Logs a view event for the tapped message and opens its detail screen; the list position is
     * sent as the "received message id key" extra.
     */
    private void itemClick(int position) {
        ElementsMsg msg = adapter.getItem(position);
        String tier = MemberManager.getCurrentMemProgramTierForFlurry(MessageListActivity.this, true);
        Logger.Rlog().d("HTML>>:" + msg.getMessage(PreferenceUtil2.getLanguage(this)));
        Map<String, String> eventParameters = new HashMap<>();
        eventParameters.put("MEMBER_PROGRAM", tier);
        // Keewee messages log the push id under MESSAGE_ID with their own event name, while other
        // messages put it under the key VIEW_MESSAGE.
        if (msg.isKeewee())
        {
            eventParameters.put("MESSAGE_ID", String.valueOf(msg.getPushid()));
            EventLoger.logEvent("VIEW_KEEWEE_MESSAGE", eventParameters);
        } else {
            eventParameters.put("VIEW_MESSAGE", String.valueOf(msg.getPushid()));
            EventLoger.logEvent("VIEW_MESSAGE", eventParameters);
        }

        goMessageDetail(position, msg.isHTMLContent(), false);
    }

    /**
     * Fetches the message list for the current program and merges it into storage. In the result
     * list, index 0 is a timestamp string, index 1 is a list of new messages or null, and index 3
     * holds comma-separated ids of deleted messages. Each path ends by refreshing the list and
     * stopping both spinners.
     */
    public void getMessageListData() {
        if (!ContextUtil.isNetworkAvailable(MessageListActivity.this)) {
            // Without a network connection the list still shows whatever is stored, and both the
            // failure notice and the spinner stop are handled here.
            showUpdateMsgStatusFail(true, true);
            stopPullToRefreshLoading();
            updateMsgListAdapter();
            return;
        }
        showLoading(false);
        final MemberManager.MEMBER_PROGRAM memProgram = MemberManager.getCurrentMemProgram(MessageListActivity.this);

        // stored messages from before the version 2 upgrade are dropped once
        if (!TextUtils.isEmpty(PreferenceUtil2.getMessageJson(MessageListActivity.this, memProgram))) {
            // The upgrade flag is set only after a valid response, so this clearing runs again on
            // each sync until one succeeds.
            if(!PreferenceUtil2.getHanldeUpgradedToVersion2(this)) {
                PreferenceUtil2.setMessageTimestamp(this, "");
                MessageManager.clearMsgListAndEmptyMemTimestamp(this);
            }
        }

        NetworkManager.getInstance().getMessageList(MessageListActivity.this, memProgram, new Callback<List<Object>>() {

            @Override
            public void execute(List<Object> returnValue) {

                // A missing or short result, or a null timestamp, only stops the spinners and
                // leaves stored data and the list as they were.
                if (returnValue == null || returnValue.size() < 2 || returnValue.get(0) == null) {
                    stopPullToRefreshLoading();
                    hideLoading(false);

                    return;
                }

                PreferenceUtil2.setHasUpgradedToVersion2(MessageListActivity.this);
                // A null at index 1 means there are no new messages, so only the timestamp is
                // saved.
                if (returnValue.get(1) == null) {
                    messageManager.updateTimeStampAfterAppMsgListApi(MessageListActivity.this, (String) returnValue.get(0), memProgram);
                } else {
                    messageManager.addItemsToMessageList(MessageListActivity.this, (List<ElementsMsg>) returnValue.get(1), (String) returnValue.get(0), memProgram);
                }

                String delmsgIds = (String) returnValue.get(3);
                boolean hasDeleteMsgs = false;
                if (delmsgIds != null && !delmsgIds.equals("")) {
                    hasDeleteMsgs = true;
                    // For example, "12,15" splits into "12" and "15"; each id is looked up in the
                    // stored list and removed if found, and ids that are not stored are skipped.
                    String[] delmsgids = delmsgIds.split(",");
                    for (String delmsgid : delmsgids) {
                        int delmsgPosition = MessageManager.getInstance().findMsgIndexByMsgId(delmsgid);
                        if (delmsgPosition != -1) {
                            MessageManager.getInstance().deleteStoredMsg(MessageListActivity.this, delmsgPosition);
                        }
                    }
                    // The same id string is passed for both id arguments; refreshing the list
                    // waits until this call finishes, whether it succeeds or fails.
                    NetworkManager.getInstance().updateMessageStatus(MessageListActivity.this, false, delmsgIds, delmsgIds, new Callback<String>() {
                        @Override
                        public void execute(String returnValue) {
                                // set up message list
                                updateMsgListAdapter();
                                stopPullToRefreshLoading();
                                goMsgDetailIfHasMsgId();
                            hideLoading(false);

                        }
                    }, new Callback<Exception>() {
                        @Override
                        public void execute(Exception returnValue) {
                            Logger.Rlog().d(returnValue);
                                // set up message list
                                updateMsgListAdapter();
                                stopPullToRefreshLoading();
                                goMsgDetailIfHasMsgId();
                            hideLoading(false);
                        }
                    });
                }
                // hasDeleteMsgs makes the final UI steps run exactly once, either here or in one
                // of the status-update callbacks above.
                if (!hasDeleteMsgs) {
                    // set up message list
                    updateMsgListAdapter();
                    stopPullToRefreshLoading();
                    goMsgDetailIfHasMsgId();
                    hideLoading(false);
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception returnValue) {
                // On failure the stored list is still shown, but the auto-open is not tried; a
                // pending msgId waits for a later onResume or sync.
                Logger.Rlog().d(returnValue.toString());
                // set up message list
                updateMsgListAdapter();
                stopPullToRefreshLoading();
                showUpdateMsgStatusFail(false, true);
                hideLoading(false);
            }
        });

    }

    /**
     * Calls onRefreshComplete after 500 ms and, while the view still reports refreshing, posts
     * itself again every 500 ms through the handler field until it stops.
     */
    private void stopPullToRefreshLoading() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullRefreshListView.onRefreshComplete();
                if (mPullRefreshListView.isRefreshing()) {
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Only logs here; msgId is not acted on in this override.
     */
    @Override
    public void onMsgDBUpdated() {
        super.onMsgDBUpdated();
        Logger.Rlog().d("onMsgDBUpdated start msgId:" + msgId);
    }

    /**
     * index is passed through only so that doDeleteMsg can include it in its log lines.
     */
    private void showConfirmDeleteDialog(final boolean isKeewee, final String delMsgId, final int index) {
        Bundle bundle = new Bundle();
        bundle.putString("message", getString(R.string.msg_confirm_del));
        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), bundle, new IDialogCallback() {
            @Override
            public void positive() {
                doDeleteMsg(isKeewee, delMsgId, index);
            }

            @Override
            public void negative() {

            }
        });
    }

    /**
     * Returns at once if the network check fails; otherwise it asks the server to delete the
     * message before touching storage.
     */
    private void doDeleteMsg(final boolean isKeewee, final String delMsgId, final int index) {
        if (!checkNetworkOnUIThread())
            return;
        showLoading(false);
        NetworkManager.getInstance().updateMessageStatus(this, isKeewee, null, delMsgId, new Callback<String>() {

            @Override
            public void execute(String returnValue) {
                Logger.Rlog().d("updateMessageStatus delete(id:" + delMsgId + ") success: " + returnValue);

                // The stored copy is removed only after the server accepts. It is looked up again by
                // message id, since the stored list may have changed while the request was in flight.
                int storedIndex = MessageManager.getInstance().getStoredMessageList(MessageListActivity.this) == null
                        ? -1 : MessageManager.getInstance().findMsgIndexByMsgId(delMsgId);
                // If the stored copy cannot be found or removed, the failure notice is shown even
                // though the server accepted the delete.
                if (storedIndex != -1 && MessageManager.getInstance().deleteStoredMsg(MessageListActivity.this, storedIndex)) {
                    Logger.Rlog().d("MessageManager deleteStoredMsg(id:" + delMsgId + "/" + index + ") success: " + returnValue);
                    updateMsgListAdapter();
                } else {
                    Logger.Rlog().d(" MessageManager deleteStoredMsg(id:" + delMsgId + "/" + index + ") fail");
                    showUpdateMsgStatusFail(false, false);
                }
                hideLoading(false);
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception returnValue) {
                Logger.Rlog().d(" updateMessageStatus delete(id:" + delMsgId + ") fail");
                hideLoading(false);
                showUpdateMsgStatusFail(false, false);
            }
        });

    }

    private void showUpdateMsgListFail() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(R.string.network_error_server).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dlg.show();
    }

    /**
     * Opens the message named by msgId, if it is already in the stored list.
     */
    private void goMsgDetailIfHasMsgId() {

        Logger.Rlog().d(" goMsgDetailIfHasMsgId 1 msgId:" + msgId);
        if (msgId == -1) {
            return;
        }
        if (messageManager == null)
            messageManager = MessageManager.getInstance();
        // The push id is matched as a string; -1 means it is not stored yet, and msgId is kept so
        // a later sync can try again.
        int index = messageManager.getIndexOfStoredMessageByPushId(this, Integer.toString(msgId));
        if (index == -1) {
            Logger.Rlog().d(" goMsgDetailIfHasMsgId 2 msgId:" + msgId + " index:" + index);
            return;
        }
        // Every caller refreshes messageList from the stored list just before this call, so the
        // stored index points at the same message here.
        ElementsMsg targetMessage = messageList.get(index);
        if (targetMessage == null) {
            Logger.Rlog().d(" goMsgDetailIfHasMsgId 3 msgId:" + msgId + " msg null");
            return;
        }

        // Cleared before navigating, so a later onResume or sync does not open the same message
        // again.
        msgId = -1;
        goMessageDetail(index, targetMessage.isHTMLContent(), true);
    }

    private void goMessageDetail(int index, boolean isHtmlContent, boolean isFromNoti) {
        Logger.Rlog().d(" goMessageDetail isHtmlContent = " + isHtmlContent + " isFromNoti = " + isFromNoti);
        // HTML messages open in the webview screen, and all other messages open in the plain
        // detail screen.
        Intent intent1 = new Intent(this, isHtmlContent ? MessageDetailWebviewActivity.class : MessageDetailActivity.class);
        intent1.putExtra("received message id key", index);
        if (isFromNoti) {
            intent1.putExtra("from notification key", true);
            // Removes both extras from this activity's own intent so they are not processed again.
            getIntent().removeExtra("from notification key");
            getIntent().removeExtra("message id key");
        }
        startActivityForResult(intent1, REQUEST_MSG_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are checked before the request code, so these three codes forward to
        // RewardsActivity whichever screen returned them; they map to indexes 0, 1 and 2.
        if (resultCode == 10134) {
            gotoRewardsActivity(0);
        } else if (resultCode == 10135) {
            gotoRewardsActivity(1);
        } else if (resultCode == 10136) {
            gotoRewardsActivity(2);
        } else if (requestCode == REQUEST_MSG_DETAIL)
        {
            isBackFromDetail = true;
        } else {
            // Any other result goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Puts one boolean extra chosen by index and closes the inbox; any other index starts
     * RewardsActivity with no extra.
     */
    void gotoRewardsActivity(int index) {
        Intent intent = new Intent();
        switch (index) {
            case 0:
                intent.putExtra("INTNET_KEY_GO_MYGIFT_RESERVED", true);
                break;
            case 1:
                intent.putExtra("INTNET_KEY_GO_MYGIFT_COUPON", true);
                break;
            case 2:
                intent.putExtra("INTNET_KEY_GO_MYGIFT_HISTORY", true);
                break;
        }
        intent.setClass(this, RewardsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On return from a detail screen it refreshes only, keeping the existing adapter, and
        // skips the auto-open.
        if (isBackFromDetail) {
            isBackFromDetail = false;
            updateMsgListAdapter();
            return;
        }
        // In every other case the adapter is rebuilt from the stored list; the refresh and
        // auto-open wait for the base class's baseLoadingFinish flag.
        setUpMsgListAdapter();
        if (baseLoadingFinish) {
            updateMsgListAdapter();
            goMsgDetailIfHasMsgId();
        }
    }

    /**
     * Common refresh step: reread the stored list, hand it to the adapter, then switch between the
     * empty layout and the list.
     */
    private void updateMsgListAdapter() {
        messageList = messageManager.getStoredMessageList(this);
        adapter.update(messageList);
        updateNoMsgView();
    }

    private void setUpMsgListAdapter() {
        messageList = MessageManager.getInstance().getStoredMessageList(this);
        adapter = new ListAdapter(this, R.layout.list_cell_inbox, R.id.tvSubject, messageList, MemberManager.getCurrentMemProgram(this));

        lv.setAdapter(adapter);
        updateNoMsgView();
    }

    private void updateNoMsgView() {
        // A null or empty list shows the empty layout and hides the card container; otherwise the
        // reverse.
        if (messageList == null || messageList.isEmpty()) {
            layoutNoMsg.setVisibility(View.VISIBLE);
            mBinding.containerCardview.setVisibility(View.GONE);
        } else {
            layoutNoMsg.setVisibility(View.GONE);
            mBinding.containerCardview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the inbox directly instead of using the default back handling.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inbox;
    }

    /**
     * Logs the inbox view each time the activity starts, including when it returns from a detail
     * screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Map<String, String> eventParameters = new HashMap<>();
        eventParameters.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this, true));
        EventLoger.logEvent("VIEW_INBOX", eventParameters);
    }

    /**
     * Keeps its own reference to the list and overrides getCount and getItem on it, so update can
     * swap lists without ArrayAdapter's internal storage. Only the five-argument constructor sets
     * that list; the other constructors leave it null, which gives a count of zero.
     */
    private class ListAdapter extends ArrayAdapter<ElementsMsg> {
        private List<ElementsMsg> mReceivedMessageList;
        private MemberManager.MEMBER_PROGRAM mMemberProgram;

        public ListAdapter(Context context, int resource) {
            super(context, resource);
        }

        public ListAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public ListAdapter(Context context, int resource, ElementsMsg[] objects) {
            super(context, resource, objects);
        }

        public ListAdapter(Context context, int resource, int textViewResourceId, ElementsMsg[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public ListAdapter(Context context, int resource, List<ElementsMsg> objects) {
            super(context, resource, objects);
        }

        public ListAdapter(Context context, int resource, int textViewResourceId, List<ElementsMsg> objects, MemberManager.MEMBER_PROGRAM memberProgram) {
            super(context, resource, textViewResourceId, objects);
            this.mReceivedMessageList = objects;
            this.mMemberProgram = memberProgram;
        }

        @Override
        public int getCount() {
            return mReceivedMessageList == null ? 0 : mReceivedMessageList.size();
        }

        @Override
        public ElementsMsg getItem(int position) {
            ElementsMsg message = null;
            // Positions at or past the end return null instead of throwing.
            if (mReceivedMessageList != null && mReceivedMessageList.size() > position) {
                message = mReceivedMessageList.get(position);
            }
            return message;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The base view also writes the item's text into tvSubject; the title setText below
            // replaces it.
            View view = super.getView(position, convertView, parent);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            ElementsTextView title = (ElementsTextView) view.findViewById(R.id.tvSubject);
            TextView date = (TextView) view.findViewById(R.id.tv_date);

            ImageView imvDelete = (ImageView) view.findViewById(R.id.imvDelete);
            final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipeMenuLayout);

            final View container = view.findViewById(R.id.container);

            View bottomLine = view.findViewById(R.id.bottomLine);
            // The last row hides its divider; the count comes from the outer adapter field, which
            // is the adapter set on the list.
            if (position == adapter.getCount() - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            ElementsMsg msg = mReceivedMessageList.get(position);
            if (msg == null) {
                return null;
            }

            // Read and unread messages differ in icon, font weight and text color; resetFont
            // applies the type that was just set.
            if (msg.isHasRead()) {
                imageView.setImageResource(R.drawable.message_read_icon);
                title.setType(ElementsTextView.Type.elUbuntuRegular);
                title.resetFont();
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.inbox_read_color));
            } else {
                imageView.setImageResource(R.drawable.message_unread_icon);
                title.setType(ElementsTextView.Type.elUbuntuBold);
                title.resetFont();
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.inbox_unread_color));
            }

            // Rows are recycled, so the listeners are set again on every bind, each capturing the
            // position of this bind.
            container.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    itemClick(position);
                }
            });


            title.setText(msg.getTitle(PreferenceUtil2.getLanguage(MessageListActivity.this)));
            // A yyyyMMddHHmmss value becomes yyyy.MM.dd and the time is dropped; a value that
            // cannot be parsed is logged and leaves the date empty.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy.MM.dd");
            String newDate = "";
            try {
                Date date1 = inFormat.parse(msg.getDate());
                newDate = outFormat.format(date1);
            } catch (Exception e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
            date.setText("" + newDate);

            imvDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the item again at click time through the outer adapter, using the
                    // position of this bind.
                    ElementsMsg msg = adapter.getItem(position);
                    showConfirmDeleteDialog(msg.isKeewee(), msg.getMessageid(), position);
                    // Closes the swipe menu right away, whatever the answer to the dialog.
                    swipeMenuLayout.smoothClose();
                }
            });

            return view;
        }

        /**
         * Stores the given list reference as is and redraws every visible row.
         */
        public void update(List<ElementsMsg> receivedMessage) {
            mReceivedMessageList = receivedMessage;
            notifyDataSetChanged();
        }
    }
}
