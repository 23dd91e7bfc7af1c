package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.EventSessionListAdapter;
import com.fenbetec.elementsent.databinding.ActivityEventDetailBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventEligible;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.MyEvent;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.DateSessionView;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.EventUtil;
import com.fenbetec.elementsent.utils.EventsManager;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.glxn.qrgen.android.QRCode;

/**
 * Details of one event. Opened from the all-events list (no session: pick a date and a time, then
 * enrol through EventEnrolPopUpActivity) or from my events (a registered session: its status, the
 * member's details, the check-in QR code and add to calendar). The list that started it gets
 * RESULT_CODE_ENROL_SUCCESS after an enrolment and RESULT_CODE_NEED_REFRESH when the event data
 * changed.
 */
public class EventDetailActivity extends BaseCheckDbActivity {
    public static final String INTENT_KEY_EVENT = "event";
    public static final String INTENT_KEY_EVENT_SESSION = "event_session";

    public static final int RESULT_CODE_NEED_REFRESH = 2;
    public static final int RESULT_CODE_ENROL_SUCCESS = 3;

    /**
     * Request code of EventEnrolPopUpActivity. It returns 3 after an enrolment and 2 with "ErrMsg"
     * or "RESULT_INTNET_KEY_ELIGIBLE_RESPONSE".
     */
    private static final int REQUEST_CODE_ENROL = 10140;

    ActivityEventDetailBinding mBinding;

    private Event theEvent;
    /**
     * The member's registered session when opened from my events; null from the all-events list.
     */
    private EventSession theEventSession;
    private EventSessionListAdapter dateAdapter;
    private EventSessionListAdapter timeAdapter;
    /**
     * All sessions of the event, and one entry per date for the date row.
     */
    private List<EventSession> sessionList = new ArrayList<>();
    private EventSession selectedSession;

    /**
     * @param eventSession the member's registered session, or null to show the event for enrolment
     */
    public static Intent newInstance(Activity activity, Event event, EventSession eventSession) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        intent.putExtra(INTENT_KEY_EVENT, event);
        intent.putExtra(INTENT_KEY_EVENT_SESSION, eventSession);
        return intent;
    }

    private boolean isMyEvent() {
        return theEventSession != null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void findViews() {
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
    }

    @Override
    protected void initValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            theEvent = (Event) bundle.getSerializable(INTENT_KEY_EVENT);
            theEventSession = (EventSession) bundle.getSerializable(INTENT_KEY_EVENT_SESSION);
        }
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // Without an event id there is nothing to show.
        if (theEvent == null || TextUtils.isEmpty(theEvent.getEvent_id())) {
            finish();
            return;
        }
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
        initTopBarButtons();

        mBinding.relEnrollSession.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBinding.relEnrollSessionSection.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dateAdapter = new EventSessionListAdapter(this, false);
        timeAdapter = new EventSessionListAdapter(this, true);
        mBinding.relEnrollSession.setAdapter(dateAdapter);
        mBinding.relEnrollSessionSection.setAdapter(timeAdapter);
        dateAdapter.setCallback(new EventSessionListAdapter.Callback() {
            @Override
            public void onClick(EventSession eventSession, DateSessionView dateSessionView) {
                showTimesOfDate(eventSession.getDate());
            }
        });
        timeAdapter.setCallback(new EventSessionListAdapter.Callback() {
            @Override
            public void onClick(EventSession eventSession, DateSessionView dateSessionView) {
                selectSession(eventSession);
            }
        });

        mBinding.btnEnrol.setText(getString(R.string.event_detail_enrol));
        mBinding.btnEnrol.setButtonOnClick(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goEnrol();
            }
        });
        mBinding.containerTnc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setTncExpand(mBinding.tvTermAndCondValue.getVisibility() != View.VISIBLE);
            }
        });
        // Sessions are picked in the two rows above, so the bottom sheet picker is not used.
        mBinding.selectSessionView.setVisibility(View.GONE);
        mBinding.linAddress.setVisibility(View.GONE);

        if (!isMyEvent()) {
            // The list does not carry sessions; they are read from the local event database with
            // the eligibility the list has just fetched.
            Object[] container = EventsManager.getEventSessionByEventId(this, theEvent.getEvent_id());
            theEvent.setEventSessions((List<EventSession>) container[0]);
            theEvent.setHasEnrolableSession((Boolean) container[1]);
        }
        initDetails();
    }

    void initTopBarButtons() {
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tvHeaderTitle.setText(R.string.event_detail_title);
    }

    /**
     * Fills every part of the page from theEvent (and theEventSession on my events).
     */
    void initDetails() {
        theEvent.displayImage(mBinding.imgEvent, getApplicationContext());
        mBinding.tvTitle.setText(theEvent.getName(this));
        mBinding.tvDate.setText(formatDate(theEvent.getStartDate(), "yyyy.MM.dd"));

        setTextRow(mBinding.rlVenue, mBinding.tvVenueValue, theEvent.getVenue(this));
        setTextRow(mBinding.linContent, mBinding.tvContent, theEvent.getDetails(this));
        setTextRow(mBinding.rlPhone, mBinding.tvTel, theEvent.getTel_no());
        setTextRow(mBinding.rlEmail, mBinding.tvEmail, theEvent.getEmail());
        setTextRow(mBinding.bottomTnc, mBinding.tvTermAndCondValue, theEvent.getTnc(this));
        setTncExpand(false);
        setUpUrlComponent(theEvent.getEventUrl(this));

        if (isMyEvent()) {
            initMyEventDetails();
        } else {
            initEnrolDetails();
        }
    }

    /**
     * All-events mode: status, points and the date and time pickers. Enrolling needs an upcoming,
     * not full event with at least one session the member can join.
     */
    private void initEnrolDetails() {
        mBinding.relUserInfo.setVisibility(View.GONE);
        mBinding.relQrcode.setVisibility(View.GONE);
        mBinding.llAddToCalendar.setVisibility(View.GONE);

        if (theEvent.isUpComing()) {
            if (theEvent.isFull()) {
                mBinding.llStatusLabel.setVisibility(View.VISIBLE);
                mBinding.llStatusLabel.setBackgroundResource(R.drawable.event_item_full_background);
                mBinding.tvStatusText.setText(R.string.FULL);
            } else {
                mBinding.llStatusLabel.setVisibility(View.GONE);
            }
        } else {
            mBinding.llStatusLabel.setVisibility(View.VISIBLE);
            mBinding.llStatusLabel.setBackgroundResource(R.drawable.event_item_completed_background);
            mBinding.tvStatusText.setText(R.string.EXPIRED);
        }

        if (theEvent.isUpComing() && !theEvent.isFull() && theEvent.getPointReq() > 0) {
            mBinding.tvPointReqVal.setText(NumberUtil.FormatInteger(theEvent.getPointReq()));
            mBinding.layoutPointReq.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutPointReq.setVisibility(View.GONE);
        }

        boolean canEnrol = theEvent.isUpComing() && !theEvent.isFull() && theEvent.isHasEnrolableSession();
        mBinding.layoutBottom.setVisibility(canEnrol ? View.VISIBLE : View.GONE);

        sessionList = theEvent.getEventSessions() == null ? new ArrayList<EventSession>() : theEvent.getEventSessions();
        selectSession(null);
        mBinding.linChosseTheSessionSection.setVisibility(View.GONE);
        if (!canEnrol || sessionList.isEmpty()) {
            mBinding.linChosseTheSession.setVisibility(View.GONE);
            return;
        }
        // Sessions come ordered by date and start time. Each date is shown by its first session
        // the member can join, or by its first session when none can be joined.
        List<EventSession> dateList = new ArrayList<>();
        for (EventSession session : sessionList) {
            int last = dateList.size() - 1;
            if (last < 0 || !dateList.get(last).getDate().equals(session.getDate())) {
                dateList.add(session);
            } else if (!isSessionAvailable(dateList.get(last)) && isSessionAvailable(session)) {
                dateList.set(last, session);
            }
        }
        dateAdapter.setEventItems(dateList, -1);
        mBinding.linChosseTheSession.setVisibility(View.VISIBLE);
    }

    private boolean isSessionAvailable(EventSession session) {
        return !session.isFull() && !session.isExpired() && session.isEligible();
    }

    private void showTimesOfDate(String date) {
        List<EventSession> times = new ArrayList<>();
        for (EventSession session : sessionList) {
            if (date.equals(session.getDate())) {
                times.add(session);
            }
        }
        selectSession(null);
        timeAdapter.setEventItems(times, -1);
        mBinding.linChosseTheSessionSection.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the chosen session's date and time; the enrol button works only for a session the
     * member can join. null clears the choice.
     */
    private void selectSession(EventSession session) {
        selectedSession = session;
        if (session == null) {
            mBinding.llDateTime.setVisibility(View.GONE);
        } else {
            showSessionDateTime(session);
        }
        mBinding.btnEnrol.setType(session != null && isSessionAvailable(session)
                ? ElementsAdvButton.Type.SOLID : ElementsAdvButton.Type.SOLID_DIM);
    }

    private void showSessionDateTime(EventSession session) {
        String pattern = PreferenceUtil2.getLanguage(this).equals("en_us") ? "yyyy.MM.dd (EEE)" : "yyyy.MM.dd (EEEE)";
        mBinding.tvEventDateValue.setText(formatDate(session.getDate(), pattern));
        // "0930" and "1100" show as "09:30 - 11:00"; the placeholder stays if either fails to
        // parse.
        String timeDisplay = getString(R.string.initial_time);
        try {
            SimpleDateFormat fromSdf = new SimpleDateFormat("HHmm");
            SimpleDateFormat toSdf = new SimpleDateFormat("HH:mm");
            timeDisplay = toSdf.format(fromSdf.parse(session.getStart_time())) + getString(R.string.event_session_time_dash)
                    + toSdf.format(fromSdf.parse(session.getEnd_time()));
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
        mBinding.tvEventTimeValue.setText(timeDisplay);
        mBinding.llDateTime.setVisibility(View.VISIBLE);
    }

    /**
     * My-events mode: the registration status, the session, the member, and for an approved
     * upcoming registration the check-in QR code and add to calendar. No enrolment here.
     */
    private void initMyEventDetails() {
        mBinding.linChosseTheSession.setVisibility(View.GONE);
        mBinding.linChosseTheSessionSection.setVisibility(View.GONE);
        mBinding.layoutBottom.setVisibility(View.GONE);
        mBinding.layoutPointReq.setVisibility(View.GONE);
        showSessionDateTime(theEventSession);

        boolean isApprovedUpcoming = false;
        MyEvent myEvent = theEventSession.getMyEventRegDetails();
        if (myEvent != null) {
            // A 0 in either slot means no resource for this status, so that part is left as is.
            int[] bgDrawableAndTextResId = myEvent.getMyEventStatusBgDrawableAndTextResId(theEvent.isUpComing());
            if (bgDrawableAndTextResId[0] != 0) {
                mBinding.llStatusLabel.setBackgroundResource(bgDrawableAndTextResId[0]);
            }
            if (bgDrawableAndTextResId[1] != 0) {
                mBinding.tvStatusText.setText(bgDrawableAndTextResId[1]);
            }
            mBinding.llStatusLabel.setVisibility(View.VISIBLE);
            isApprovedUpcoming = theEvent.isUpComing() && bgDrawableAndTextResId[1] == R.string.APPROVED;
        } else {
            mBinding.llStatusLabel.setVisibility(View.GONE);
        }

        Member member = MemberManager.getMember(this);
        if (member != null) {
            // The member name is always taken in its "en_us" form, as on the check-in screen.
            mBinding.tvUserName.setText(member.getMemberName("en_us"));
            mBinding.relUserInfo.setVisibility(View.VISIBLE);
        } else {
            mBinding.relUserInfo.setVisibility(View.GONE);
        }

        if (isApprovedUpcoming && member != null) {
            // Same check-in code as EventCheckinActivity: member code and session id.
            String qrCodeData = member.getMemcode() + "," + theEventSession.getSession_id();
            mBinding.qrCode.setImageBitmap(QRCode.from(qrCodeData).withSize(768, 768).bitmap());
            mBinding.relQrcode.setVisibility(View.VISIBLE);
        } else {
            mBinding.relQrcode.setVisibility(View.GONE);
        }

        if (isApprovedUpcoming) {
            mBinding.llAddToCalendar.setVisibility(View.VISIBLE);
            mBinding.llAddToCalendar.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    EventLoger.logEvent("CLICK_ADD_TO_CALENDAR_BUTTON", getEventLogParams());
                    EventUtil.addScheduleToCalendar(EventDetailActivity.this, theEventSession);
                }
            });
        } else {
            mBinding.llAddToCalendar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text hides the row.
     */
    private void setTextRow(View row, TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            row.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            row.setVisibility(View.VISIBLE);
        }
    }

    private void setTncExpand(boolean expand) {
        mBinding.imvTncExpand.setImageResource(expand ? R.drawable.icon_minus : R.drawable.icon_add);
        mBinding.tvTermAndCondValue.setVisibility(expand ? View.VISIBLE : View.GONE);
        mBinding.bottomTncLine.setVisibility(expand ? View.INVISIBLE : View.VISIBLE);
    }

    void setUpUrlComponent(final String url) {
        // The website row appears only for upcoming events with a URL.
        if (!theEvent.isUpComing() || TextUtils.isEmpty(url)) {
            mBinding.rlUrl.setVisibility(View.GONE);
            return;
        }
        mBinding.tvUrl.setText(url);
        mBinding.rlUrl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventLoger.logEvent("CLICK_EVENT_WEBSITE", getEventLogParams());
                IntentUtils.showWebView(EventDetailActivity.this, url, getString(R.string.event_detail_title), true, false);
            }
        });
        mBinding.rlUrl.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a "yyyyMMdd" date (trailing text such as ".0930" is ignored). An unparsable date
     * shows as the initial value.
     */
    private String formatDate(String yyyyMMdd, String pattern) {
        try {
            Date date = new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd);
            return new SimpleDateFormat(pattern, getStoreLocale(getApplicationContext())).format(date);
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
        return getString(R.string.initial_value);
    }

    private Map<String, String> getEventLogParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this, false));
        if (theEvent != null && theEvent.getEvent_id() != null) {
            params.put("EVENT_ID", theEvent.getEvent_id());
        }
        if (theEvent != null && theEvent.getName_en() != null) {
            params.put("EVENT_NAME", theEvent.getName_en());
        }
        return params;
    }

    /**
     * The popup reads the session from the "event_session" extra; the index is the session's
     * position in the event's session list.
     */
    private void goEnrol() {
        if (selectedSession == null || !isSessionAvailable(selectedSession)) {
            return;
        }
        Intent intent = EventEnrolPopUpActivity.newInstance(this, theEvent, sessionList.indexOf(selectedSession));
        intent.putExtra(EventEnrolPopUpActivity.INTENT_KEY_EVENTSESSION, selectedSession);
        startActivityForResultTransition(intent, REQUEST_CODE_ENROL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_ENROL) {
            return;
        }
        if (resultCode == 3) {
            // Enrolled: the list shows the success note and reloads my events.
            setResult(RESULT_CODE_ENROL_SUCCESS);
            finish();
        } else if (resultCode == 2 && data != null) {
            String errMsg = data.getStringExtra("ErrMsg");
            EventEligible.EventEligibleWrapperResponse response =
                    (EventEligible.EventEligibleWrapperResponse) data.getSerializableExtra("RESULT_INTNET_KEY_ELIGIBLE_RESPONSE");
            if (response != null) {
                // The popup refreshed eligibility; redraw from it.
                setResult(RESULT_CODE_NEED_REFRESH);
                applyEligibleResponse(response);
            }
            if (!TextUtils.isEmpty(errMsg)) {
                showConfirmDialog(errMsg);
            }
        }
    }

    @Override
    protected void onDBNoNeedUpdate() {
        hideLoading(false);
        updateEventStatusAndDetails();
    }

    @Override
    protected void onDBUpdated() {
        hideLoading(false);
        updateEventStatusAndDetails();
    }

    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        return "KEY_EVENT_DATA_UPDATE_IS_NEED";
    }

    /**
     * Reloads the event from the event database. For enrolment the eligibility is fetched again
     * first, and the server time decides what is upcoming.
     */
    private void updateEventStatusAndDetails() {
        if (theEvent == null || TextUtils.isEmpty(theEvent.getEvent_id())) {
            finish();
            return;
        }
        if (isMyEvent()) {
            reloadMyEventSession();
            return;
        }
        if (!ContextUtil.isNetworkAvailable(this)) {
            showRetryDialogGeneric(true, retryRefreshDetailsCallback);
            hideLoading(false);
            return;
        }
        showLoading(false);
        NetworkManager.getInstance().getEligibleEvents(this, new Callback<EventEligible.EventEligibleWrapperResponse>() {
            @Override
            public void execute(EventEligible.EventEligibleWrapperResponse response) {
                hideLoading(false);
                applyEligibleResponse(response);
            }
        }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
    }

    /**
     * Stores the eligibility on the application and reloads the event with its sessions. An event
     * that is no longer in the database closes the page and asks the list to refresh.
     */
    private void applyEligibleResponse(EventEligible.EventEligibleWrapperResponse response) {
        try {
            ((ElementsApplication) getApplication()).setEligibleEventList(response.ElgibleEventList.EligibleEvent);
            Date currentDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(response.datetime);
            Event refreshed = EventsManager.getEventDetailAndSessionByEventId(this, theEvent.getEvent_id(), currentDate);
            if (refreshed == null) {
                setResult(RESULT_CODE_NEED_REFRESH);
                finish();
                return;
            }
            theEvent = refreshed;
            initDetails();
        } catch (Exception e) {
            Logger.Rlog().e(e);
            showRetryDialogGeneric(false, retryRefreshDetailsCallback);
        }
    }

    /**
     * Re-reads the registered session and its event from the event database, keeping the
     * registration details. A session that is gone closes the page and asks the list to refresh.
     */
    private void reloadMyEventSession() {
        EventSession refreshed = null;
        try {
            refreshed = EventsManager.getEventSessionDetailBySessionId(this, theEventSession.getSession_id(), new Date());
        } catch (Exception e) {
            // No row for the session id.
            Logger.Rlog().e(e);
        }
        if (refreshed == null || refreshed.getEvent() == null) {
            setResult(RESULT_CODE_NEED_REFRESH);
            finish();
            return;
        }
        refreshed.setMyEventRegDetails(theEventSession.getMyEventRegDetails());
        theEventSession = refreshed;
        theEvent = refreshed.getEvent();
        initDetails();
    }

    public Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            showLoginErrorMsg(19, true);
            hideLoading(false);
        }
    };

    public Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            showRetryDialogGeneric(false, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    };

    public Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception result) {
            showRetryDialogGeneric(true, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    };

    /**
     * Retry repeats the reload. Declining restarts MainActivity in a cleared task.
     */
    public IDialogCallback retryRefreshDetailsCallback = new IDialogCallback() {
        @Override
        public void positive() {
            updateEventStatusAndDetails();
        }

        @Override
        public void negative() {
            Intent intent = new Intent(EventDetailActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Map<String, String> params = getEventLogParams();
        if (theEventSession != null && theEventSession.getSession_id() != null) {
            params.put("EVENT_SESSION_ID", theEventSession.getSession_id());
        }
        EventLoger.logEvent("VIEW_EVENT_DETAILS", params);
    }
}
