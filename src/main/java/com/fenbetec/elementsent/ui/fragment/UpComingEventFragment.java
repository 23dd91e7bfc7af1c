/*
 * Shows a vertical list of upcoming event sessions in a RecyclerView with divider lines, and logs
 * a list-view analytics event carrying the MemberManager value under MEMBER_PROGRAM each time the
 * fragment resumes. The list and the click listener are held in fields before the views exist.
 * bindEvents builds the adapter from them, and refreshEventSessionList later swaps the adapter's
 * data in place.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.UpcomingEventAdapter;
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

public class UpComingEventFragment extends BaseFragment {

    private ImageLoader imageLoader;

    RecyclerView rv_item;

    UpcomingEventAdapter upcomingEventAdapter;

    public static final String INTENT_KEY_EVENT_SESSION = "event_session_list";

    List<EventSession> eventSessionList;

    public static final String INTENT_KEY_EVENT_CLICK_LSTN = "event_session_list";
    /**
     * Handed to the adapter only inside bindEvents, so setOnEventClickListener must be called
     * before that for clicks to reach it.
     */
    UpcomingEventAdapter.OnEventClickListener onEventClickListener = null;

    public static UpComingEventFragment newInstance() {
        Logger.Rlog().d("refreshME: FinishedEventFragment newInstance");
        UpComingEventFragment fragment = new UpComingEventFragment();
        return fragment;
    }

    @Override
    protected void initValues() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tier lookup needs a Context, so nothing is logged while getActivity is null.
        if (getActivity() != null) {
            Map<String, String> flurryParams = new HashMap<>();
            flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity(), false));
            EventLoger.logEvent("VIEW_UPCOMING_EVENT_LIST", flurryParams);
        }
    }

    /**
     * Must run after bindEvents, because the adapter only exists from then on. A null list is
     * replaced by an empty one, so the adapter shows no rows rather than being given null.
     * notifyDataSetChanged redraws every row, with no per-item animation.
     */
    public void refreshEventSessionList (List<EventSession> _eventSessionList) {
        if (_eventSessionList == null) {
            _eventSessionList = new ArrayList<>();
        }
        eventSessionList = _eventSessionList;

        upcomingEventAdapter.setDataList(_eventSessionList);
        upcomingEventAdapter.notifyDataSetChanged();
    }

    @Override
    protected void findViews() {
        rv_item = (RecyclerView) main.findViewById(R.id.rv_item);
    }

    @Override
    protected void bindEvents() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_item.setLayoutManager(linearLayoutManager);
        rv_item.setItemAnimator(new DefaultItemAnimator());

        upcomingEventAdapter = new UpcomingEventAdapter(getActivity());
        // When the view is rebuilt, this reuses the last list passed to refreshEventSessionList.
        // On first creation it is still null, since refreshing before this point has no adapter to
        // call.
        upcomingEventAdapter.setDataList(eventSessionList);
        upcomingEventAdapter.setOnEventClickListener(onEventClickListener);

        rv_item.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.event_list_divider)));
        rv_item.setAdapter(upcomingEventAdapter);

        rv_item.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_event_fragment;
    }

    public void setOnEventClickListener(UpcomingEventAdapter.OnEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
    }
}
