/*
 * Displays finished event sessions that another component pushes in through
 * refreshEventSessionList, with dividers between rows and an optional click listener. bindEvents
 * builds the RecyclerView and its adapter with no data, so refreshEventSessionList needs
 * bindEvents to have run first. The click listener may be set before or after that point: it is
 * kept in a field for bindEvents and is also applied at once if the adapter already exists. Each
 * resume logs a VIEW_FINISHED_EVENT_LIST event tagged with the member program tier.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.FinishedEventAdapter;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.ui.view.DividerItemDecoration;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishedEventFragment extends BaseFragment {
    public static final String INTENT_KEY_EVENT_SESSION = "event_session_list";
    public static final String INTENT_KEY_EVENT_CLICK_LSTN = "event_session_list";

    List<EventSession> eventSessionList;
    RecyclerView rv_item;

    FinishedEventAdapter finishedEventAdapter;
    private ImageLoader imageLoader;
    FinishedEventAdapter.OnEventClickListener onEventClickListener = null;
    public FinishedEventFragment() {
        super();
    }

    public static FinishedEventFragment newInstance() {
        Logger.Rlog().d("refreshME: FinishedEventFragment newInstance");
        FinishedEventFragment fragment = new FinishedEventFragment();
        return fragment;
    }

    @Override
    protected void initValues() {
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while detached, because the tier lookup needs the activity.
        if(getActivity() != null) {
            Map<String, String> logParams = new HashMap<String, String>();
            logParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity(), false));
            EventLoger.logEvent("VIEW_FINISHED_EVENT_LIST", logParams);
        }
    }

    @Override
    protected void findViews() {
        rv_item = (RecyclerView) main.findViewById(R.id.rv_item);
    }

    @Override
    protected void bindEvents() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_item.setLayoutManager(llm);

        rv_item.setItemAnimator(new DefaultItemAnimator());
        finishedEventAdapter = new FinishedEventAdapter(getActivity());
        // Starts empty; rows appear only after refreshEventSessionList is called.
        finishedEventAdapter.setDataList(null);

        // set click event handler
        finishedEventAdapter.setOnEventClickListener(onEventClickListener);

        rv_item.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.event_list_divider)));
        rv_item.setAdapter(finishedEventAdapter);
        rv_item.setVisibility(View.VISIBLE);

    }

    public void refreshEventSessionList(List<EventSession> eventSessionList) {
        // A null list becomes an empty one, so the adapter always receives a non-null list and the
        // view clears.
        if(eventSessionList == null) {
            eventSessionList = new ArrayList<>();
        }

        this.eventSessionList = eventSessionList;
        finishedEventAdapter.setDataList(eventSessionList);
        finishedEventAdapter.notifyDataSetChanged();
    }

    public void setOnEventClickListener(FinishedEventAdapter.OnEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
        // Before bindEvents the adapter is still null; the stored field is then applied when
        // bindEvents creates the adapter.
        if (finishedEventAdapter != null) {
            finishedEventAdapter.setOnEventClickListener(onEventClickListener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_event_fragment;
    }
}
