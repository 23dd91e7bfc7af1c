/*
 * Shows the events the user has registered for, split into upcoming and expired sessions. A
 * refresh asks the server for the user's registrations and turns them into an array whose first
 * two strings feed both local database queries. The sessions are read twice against the server
 * time, once for upcoming and once for expired. Non-empty results go into a reused map under
 * MAP_KEY_UPCOMMING and MAP_KEY_EXPIRED and are handed to the adapter; the list the adapter then
 * returns becomes the tab data reported to the tab callback. Loads start from onCreateView when a
 * context is available and from the retry dialog; error paths show a retry or login message and
 * hide the skeleton.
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
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.EventMyListAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.databinding.FragmentMyEventBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.MyEvent;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventsManager;
import com.fenbetec.elementsent.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class EventMyFragment extends BaseTabFragment<List<EventSession>> {
    private static final String TAG = EventMyFragment.class.getSimpleName();
    /**
     * Map keys for the two session groups given to the adapter; a key is present only when its
     * group has at least one session.
     */
    public static final String MAP_KEY_UPCOMMING = "upcomming";
    public static final String MAP_KEY_EXPIRED = "expired";

    private HashMap<String, List<EventSession>> eventSessionMapList;
    /**
     * Server time from the latest successful response, parsed separately by each of the two
     * database queries.
     */
    private String datetime;
    private EventMyListAdapter mAdapter;
    private SkeletonScreen mSkeletonScreen;
    private FragmentMyEventBinding mBinding;

    public EventMyFragment() {
        super();
    }

    public static EventMyFragment newInstance(FragmentCallback<List<EventSession>> callback) {
        EventMyFragment fragment = new EventMyFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_event, null, false);
        init();

        return mBinding.getRoot();
    }

    @Override
    public void loadData() {
        Logger.Rlog().d(TAG, "loadData");
        // Skipped while detached; the refresh needs a context for the network check and the
        // request.
        if(getContext() != null) {
            refreshMyEventListFromAPI();
        }
    }

    private void init() {
        mAdapter = new EventMyListAdapter();
        mBinding.rvList.setAdapter(mAdapter);

        loadData();

    }

    public void refreshMyEventListFromAPI() {

        hideNoMsg();
        showSkeletonScreen();

        if (ContextUtil.isNetworkAvailable(getActivity())) {

            NetworkManager.getInstance().getMyEvent(getContext(), new Callback<MyEvent.MyEventWrapperResponse>() {
                @Override
                public void execute(MyEvent.MyEventWrapperResponse result) {

                    // The registration list may be null; then the data, the map and the callback
                    // stay untouched, but the empty-state view and the skeleton are still updated
                    // below.
                    List<MyEvent> myEventList = result.eventRegistrationList.EventRegistrationAgg;

                    datetime = result.datetime;

                    // Captured before setData so that onDataUpdate receives the old list alongside
                    // the new one.
                    List<EventSession> myEventListB4Refresh = getData();

                    if (myEventList != null) {

                        // generate sql for myEvent eid/sid
                        String[] sqlVaribleSet = DatabaseManager.prepareMyEventSqlVarStr(myEventList);

                        // Both lists are used only if both queries succeed; the catch below
                        // returns before either is read.
                        List<EventSession> upcommEventSessionList = null;
                        List<EventSession> expiredEventSessionList = null;

                        // Both queries use the same server time: true selects upcoming, false
                        // expired. Both parse the same string, so on ParseException the refresh
                        // stops, the previous data and map stay and the retry dialog shows.
                        try {
                            upcommEventSessionList = EventsManager.getDatabaseEventSessionById(true, getActivity(), sqlVaribleSet[0], sqlVaribleSet[1], new SimpleDateFormat("yyyyMMddHHmmss").parse(datetime));
                            expiredEventSessionList = EventsManager.getDatabaseEventSessionById(false, getActivity(), sqlVaribleSet[0], sqlVaribleSet[1], new SimpleDateFormat("yyyyMMddHHmmss").parse(datetime));

                        } catch (ParseException e) {
                            Logger.Rlog().e(e);
                            updateNoMsgView();
                            getBaseActivity().showRetryDialogGeneric(false, retryCallback);
                            if (mSkeletonScreen != null) {
                                mSkeletonScreen.hide();
                            }
                            return;
                        }

                        // regenerate the session map
                        if (eventSessionMapList == null)
                            eventSessionMapList = new HashMap<>();
                        else eventSessionMapList.clear();

                        // The map was cleared in place, so no group from an earlier refresh
                        // survives; an empty upcoming list leaves its key out entirely.
                        if (upcommEventSessionList != null && upcommEventSessionList.size() > 0)
                            eventSessionMapList.put(MAP_KEY_UPCOMMING, upcommEventSessionList);
                        else if (expiredEventSessionList != null)
                            expiredEventSessionList.size();

                        // When both groups are empty, the map handed to the adapter has no keys.
                        if (expiredEventSessionList != null && expiredEventSessionList.size() > 0)
                            eventSessionMapList.put(MAP_KEY_EXPIRED, expiredEventSessionList);

                        mAdapter.setEventMap(eventSessionMapList);
                        // The tab data is read back from the adapter after setEventMap, so it
                        // reflects the adapter's view of the map rather than either query list
                        // directly.
                        setData(mAdapter.getEventList());

                        if (mCallback != null) {
                            mCallback.onDataUpdate(myEventListB4Refresh, getData());
                        }
                    }

                    // Reached after every successful response, whether or not the registration
                    // list was null; only the parse error path returns before this.
                    updateNoMsgView();

                    if (mSkeletonScreen != null) {
                        mSkeletonScreen.hide();
                    }
                }
            }, onAuthErrorCallback, onErrorCallback, onFailureCallback);

        } else {
            updateNoMsgView();
            // Offline and server errors pass false to the retry dialog; only onFailureCallback
            // passes true.
            getBaseActivity().showRetryDialogGeneric(false, retryCallback);
            if (mSkeletonScreen != null) {
                mSkeletonScreen.hide();
            }
        }
    }

    public Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            // An auth error shows the login message rather than a retry dialog.
            getBaseActivity().showLoginErrorMsg(19, true);

            if (mSkeletonScreen != null) {
                mSkeletonScreen.hide();
            }
        }
    };

    public Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            getBaseActivity().showRetryDialogGeneric(false, retryCallback);
            if (mSkeletonScreen != null) {
                mSkeletonScreen.hide();
            }
        }
    };


    public Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception result) {
            getBaseActivity().showRetryDialogGeneric(true, retryCallback);
            if (mSkeletonScreen != null) {
                mSkeletonScreen.hide();
            }
        }
    };

    public void updateNoMsgView() {
        if (getData() == null || getData().isEmpty()) {
            mBinding.layoutNoMsg.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutNoMsg.setVisibility(View.GONE);
        }
    }

    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            refreshMyEventListFromAPI();
        }

        @Override
        public void negative() {
            // Declining a retry restarts MainActivity as a fresh task, clearing the back stack,
            // and finishes the host activity.
            Intent intent = new Intent(getBaseActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getBaseActivity().finish();
        }
    };

    private void hideNoMsg() {
        mBinding.layoutNoMsg.setVisibility(View.GONE);
    }

    public void showSkeletonScreen() {
        // Bound once to rvList with the real adapter, then only re-shown; it draws ten shimmering
        // item_event_skeleton rows until hide is called.
        if (mSkeletonScreen == null) {
            mSkeletonScreen = Skeleton.bind(mBinding.rvList)
                    .adapter(mAdapter)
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
