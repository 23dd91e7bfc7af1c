/*
 * Shows the events the signed-in user is eligible for, reloading them when the view is created and
 * whenever the fragment resumes. Each refresh covers the list with a skeleton placeholder and asks
 * the server for eligible events, storing that list on the application. It then reads the events
 * to display from the local database as of the server's timestamp. The new list becomes the tab
 * data, is wrapped into adapter items, and is reported to the tab callback with the list held
 * before the refresh. The offline, auth error, server error and failure paths all hide the
 * skeleton, and all except the auth path show a retry dialog.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.EventAllListAdapter;
import com.fenbetec.elementsent.databinding.FragmentEventAllBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventEligible;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventsManager;
import com.fenbetec.elementsent.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventAllFragment extends BaseTabFragment<List<Event>> {
    private static final String TAG = EventAllFragment.class.getSimpleName();
    private EventAllListAdapter mEventListAdapter;
    private SkeletonScreen mSkeletonScreen;
    private FragmentEventAllBinding mBinding;

    public EventAllFragment() {
        super();
    }

    /**
     * Registers the tab callback that each successful refresh notifies through onDataUpdate.
     */
    public static EventAllFragment newInstance(FragmentCallback<List<Event>> callback) {
        EventAllFragment fragment = new EventAllFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment returns the root, and
        // the framework adds it to the container.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_event_all, null, false);
        // init starts the first load here and onResume starts another one, so a newly created view
        // requests the list twice.
        init();

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEventListAndAdapter();
    }

    private void init() {
        mEventListAdapter = new EventAllListAdapter();
        mBinding.rvList.setAdapter(mEventListAdapter);

        loadData();
    }

    public void updateEventListAndAdapter() {
        hideNoMsg();
        // Runs before any network callback can fire, so mSkeletonScreen is non-null whenever the
        // callbacks below hide it.
        showSkeletonScreen();

        if (ContextUtil.isNetworkAvailable(getContext())) {

            Logger.Rlog().d("refreshE: updateEventListAndAdapter");

            NetworkManager.getInstance().getEligibleEvents(getContext(), new Callback<EventEligible.EventEligibleWrapperResponse>() {
                @Override
                public void execute(EventEligible.EventEligibleWrapperResponse result) {

                    try {
                        // Snapshot of the tab data before it is replaced, passed as the old list
                        // to onDataUpdate.
                        List<Event> eventEligibleListB4Refresh = getData();
                        ((ElementsApplication) getActivity().getApplication()).setEligibleEventList(result.ElgibleEventList.EligibleEvent);
                        // The server time is a 14-digit yyyyMMddHHmmss string; a missing or
                        // malformed value throws here and, like any exception in this block, ends
                        // in errorHandle.
                        Date datetimeDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(result.datetime);

                        int beforeSize = eventEligibleListB4Refresh != null ? eventEligibleListB4Refresh.size() : 0;

                        // The displayed events come from the local database filtered against the
                        // server time, not directly from the server list stored just above.
                        List<Event> eventEligibleList = EventsManager.getDatabaseEvents(getActivity(), datetimeDate);
                        setData(eventEligibleList);

                        Logger.Rlog().d(TAG, "Data = " + getData().size());

                        List<EventAllListAdapter.EventBinder.EventItem> eventItems = new ArrayList<>();
                        for (Event bean : getData()) {
                            eventItems.add(new EventAllListAdapter.EventBinder.EventItem(bean));
                        }
                        mEventListAdapter.setEventItems(eventItems);

                        // The callback is optional; without one, the refresh still updates this
                        // tab.
                        if (mCallback != null) {
                            mCallback.onDataUpdate(eventEligibleListB4Refresh, eventEligibleList);
                        }

                        Logger.Rlog().d("refreshE: updateEventListAndAdapter call adapter update");

                        updateNoMsgView();
                        getBaseActivity().hideLoading(false);

                    } catch (Exception e) {
                        Logger.Rlog().e("getEligibleEvents: e " + e.toString());
                        errorHandle();
                    }
                    // Runs after both the success path and the exception path; in the latter,
                    // errorHandle has already hidden the skeleton.
                    mSkeletonScreen.hide();

                }
            }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
        } else {
            Logger.Rlog().d(TAG, "No Network");
            getBaseActivity().showRetryDialogGeneric(true, retryCallback);
            updateNoMsgView();
            getBaseActivity().hideLoading(false);
            mSkeletonScreen.hide();
        }
    }

    /**
     * Public so it can be handed to NetworkManager; on an auth error it shows the login error
     * message instead of a retry dialog.
     */
    public Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            Logger.Rlog().d(TAG, "onAuthErrorCallback: " + result.toString());
            getBaseActivity().showLoginErrorMsg(19, true);
            getBaseActivity().hideLoading(false);
            mSkeletonScreen.hide();
        }
    };

    public Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            errorHandle();
        }
    };


    public Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception result) {
            Logger.Rlog().d(TAG, "onFailureCallback: " + result.toString());
            updateNoMsgView();
            getBaseActivity().showRetryDialogGeneric(true, retryCallback);
            getBaseActivity().hideLoading(false);
            mSkeletonScreen.hide();
        }
    };

    private void errorHandle() {
        updateNoMsgView();
        // Server errors and caught exceptions pass false to the retry dialog, while the offline
        // and network failure paths pass true.
        getBaseActivity().showRetryDialogGeneric(false, retryCallback);
        getBaseActivity().hideLoading(false);
        mSkeletonScreen.hide();
    }

    public void updateNoMsgView() {
        // The empty-state layout shows when the tab data is null or has no items.
        if (getData() == null || getData().isEmpty()) {
            mBinding.layoutNoMsg.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutNoMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        Logger.Rlog().d(TAG, "loadData");
        // Skipped while detached, since the refresh needs a context for the network check and the
        // request.
        if (getContext() != null) {
            updateEventListAndAdapter();
        }
    }

    private IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            updateEventListAndAdapter();
        }

        @Override
        public void negative() {
            // Declining a retry restarts MainActivity in a fresh task; CLEAR_TASK with NEW_TASK
            // discards the existing back stack, and the current activity is finished.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    };

    private void hideNoMsg() {
        mBinding.layoutNoMsg.setVisibility(View.GONE);
    }

    public void showSkeletonScreen() {
        // Created once and bound to rvList with the real adapter, then only re-shown; it draws ten
        // shimmering item_event_skeleton rows in place of the list until hide is called.
        if (mSkeletonScreen == null) {
            mSkeletonScreen = Skeleton.bind(mBinding.rvList)
                    .adapter(mEventListAdapter)
                    .shimmer(true)
                    .angle(20)
                    .frozen(true)
                    .duration(500)
                    .count(10)
                    .load(R.layout.item_event_skeleton)
                    .show();
        } else {
            mSkeletonScreen.show();
        }

    }
}
