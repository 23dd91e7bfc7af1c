/*
 * Shows a check-in screen for one registered event session: date, time, title, registered phone
 * and participant count, member name and number, and a QR code built from the member code and
 * session id. The session arrives serialized in the intent extras and is drawn once in bindEvents.
 * When the base class reports the local database is current or freshly updated,
 * updateEventStatusAndDetails fetches the member's registrations, reloads the session by id
 * against the server time, and either redraws the details or leaves for the my-events list.
 * Network, auth and failure errors share one retry dialog that repeats the refresh or restarts at
 * the main screen.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.MyEvent;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.EventUtil;
import com.fenbetec.elementsent.utils.EventsManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.glxn.qrgen.android.QRCode;

@Deprecated
public class EventCheckinActivity extends BaseCheckDbActivity {

    /**
     * Extra key under which initValues reads a single serialized EventSession.
     */
    public static final String INTENT_KEY_EVENT_SESSION = "event_session_list";
    public final static String INTENT_KEY_EVENT_IS_FINISHED = "event_is_finished";
    private TextView tvTitle, tvDate, tvMonth, tvTime;
    private TextView tvMemberNo, tvName, tvPhone, tvNumParticipants;
    private View layout_qr_code;
    ImageView qr_code;
    /**
     * Null until initValues reads the extras; replaced by the refreshed session in
     * updateEventStatusAndDetails, where the lookup can also set it to null.
     */
    private EventSession theEventSession = null;


    /**
     * Both database hooks end the same way: drop the loading indicator, then run the network
     * refresh.
     */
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
    protected void findViews() {
        findHeaderView();
        tvTitle = findViewById(R.id.tv_title);
        tvDate = findViewById(R.id.tv_date);
        tvMonth = findViewById(R.id.tv_month);
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.tv_mem_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvNumParticipants = findViewById(R.id.tv_participants);
        tvMemberNo = findViewById(R.id.tv_mem_num);
        layout_qr_code = findViewById(R.id.layout_qr_code);
        qr_code = findViewById(R.id.qr_code);
    }

    @Override
    protected void initValues() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the session stays null, so initDetails draws nothing and the refresh
        // finishes the activity.
        if (bundle != null) {
            theEventSession = (EventSession) bundle.getSerializable(INTENT_KEY_EVENT_SESSION);
        }
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // initDetails fills the screen from the intent's copy before any network result arrives;
        // updateMonthDayMargin must run after it because it pads the month text initDetails just
        // set.
        initTopBarButtons();
        initDetails();
        updateMonthDayMargin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkin;
    }

    void initDetails() {
        // Without a session or event there is nothing to draw; the views keep their layout text.
        if (null == theEventSession || null == theEventSession.getEvent()) {
            return;
        }
        Event event = theEventSession.getEvent();
        MyEvent myEventRegDetails = theEventSession.getMyEventRegDetails();
        Locale locale = getStoreLocale(this.getApplicationContext());

        // Falls back to the current time if the "yyyyMMdd" start date cannot be parsed.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            date = simpleDateFormat.parse(event.getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Index 0 of the helper's result goes to the day view, index 1 to the month view.
        String[] formatDate = EventUtil.getSessionDateFormattedDayMonth(this, event.getStartDate());
        this.tvDate.setText(formatDate[0]);
        this.tvMonth.setText(formatDate[1]);

        String pattern = "d/M (EEEE)";
        if (PreferenceUtil2.getLanguage(this).equals("en_us")) {
            pattern = "d/M (EEE)";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.format(date);
        // If either session time fails to parse, the screen shows this default string instead of a
        // range.
        String strTime = getResources().getString(R.string.initial_time);
        try {
            // Times come as four digits, e.g. "0930" and "1100", reformatted to "09:30" and
            // "11:00" and joined with the dash string.
            SimpleDateFormat sdfFrom = new SimpleDateFormat("HHmm");
            SimpleDateFormat sdfTo = new SimpleDateFormat("HH:mm");
            Date dateFrom = sdfFrom.parse(theEventSession.getStart_time());
            Date dateTo = sdfFrom.parse(theEventSession.getEnd_time());

            String[] sStrList = new String[]{
                    sdfTo.format(dateFrom),
                    sdfTo.format(dateTo)
            };

            strTime = sStrList[0] + getString(R.string.event_session_time_dash) + sStrList[1];

        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.tvTime.setText(strTime);
        tvTitle.setText(event.getName(this));
        tvPhone.setText(myEventRegDetails.phone);
        tvNumParticipants.setText(myEventRegDetails.NumberofParticipants);

        // With no stored member, the name, member number and QR code are left as they are.
        Member member = MemberManager.getMember(this);
        if (member != null) {
            // The name is always requested with "en_us", whatever the app language.
            tvName.setText(member.getMemberName("en_us"));
            tvMemberNo.setText(member.getMemcode());
            //generate QR code
            String qrCodeData = member.getMemcode() + "," + theEventSession.getSession_id();
            qr_code.setImageBitmap(QRCode.from(qrCodeData).withSize(768, 768).bitmap());
        }

    }

    void initTopBarButtons() {
        // The header's right button closes the screen; there is no left-side back button here.
        btnRight.setImageResource(StyleManager.getCloseIcon(this));
        btnRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        tvHeaderTitle.setText(R.string.event_checkin_title);
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Month text shorter than three characters gets a leading space, e.g. "5" becomes " 5"; longer
     * text is left alone.
     */
    public void updateMonthDayMargin() {
        if (tvMonth.getText().length() < 3) {
            String monthStr = tvMonth.getText().toString();
            monthStr = " " + monthStr;
            tvMonth.setText(monthStr);
        }
    }


    /**
     * Revalidates the session with the server and redraws it, or leaves the screen when it no
     * longer applies.
     */
    private void updateEventStatusAndDetails() {
        // A session without an id cannot be looked up, so the screen simply closes.
        if (this.theEventSession == null || TextUtils.isEmpty(theEventSession.getSession_id())) {
            finish();
            return;
        }

        // Offline, no request is sent; the retry dialog lets the user try the refresh again.
        if (!ContextUtil.isNetworkAvailable(this)) {
            showRetryDialogGeneric(false, retryRefreshDetailsCallback);
            hideLoading(false);
            return;
        }

        showLoading(false);
        NetworkManager.getInstance().getMyEvent(
                this, new Callback<MyEvent.MyEventWrapperResponse>() {
                    @Override
                    public void execute(MyEvent.MyEventWrapperResponse result) {
                        if (result != null) {
                            // Status is read before the session is replaced below, so server
                            // entries are matched against the status the screen currently holds.
                            String myEventRegStatus = theEventSession.getMyEventRegDetails().status;
                            List<MyEvent> list = result.eventRegistrationList.EventRegistrationAgg;
                            MyEvent target = null;
                            try {
                                // The server's timestamp, not the device clock, is the "now" used
                                // to look up the session.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date dateNow = sdf.parse(result.datetime);
                                theEventSession = EventsManager.getEventSessionDetailBySessionId(EventCheckinActivity.this, theEventSession.getSession_id(), dateNow);
                                if (null == theEventSession || null == theEventSession.getEvent()) {
                                    // No such event
                                    hideLoading(false);
                                    backToMyEventListPage();
                                    return;
                                }
                                // The server timestamp is cut to the length of the session date
                                // and compared as strings; a greater prefix counts as expired,
                                // while an equal prefix (the same day) still passes.
                                if (result.datetime.substring(0, theEventSession.getDate().length()).compareTo(theEventSession.getDate()) > 0) {
                                    // Event has expired
                                    hideLoading(false);
                                    backToMyEventListPage();
                                    return;
                                }

                                if (list != null) {
                                    // The first registration with this session id and the same
                                    // status wins; entries with another status are ignored.
                                    for (MyEvent myEvent : list) {
                                        if (theEventSession.getSession_id().equals(myEvent.SessionID)) {
                                            if (myEventRegStatus.equals(myEvent.status)) {
                                                // got active registration
                                                target = myEvent;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (null == target) {
                                    // No active registration
                                    hideLoading(false);
                                    backToMyEventListPage();
                                    return;
                                }

                                // Storing the server's registration lets initDetails show its
                                // phone and participant count.
                                theEventSession.setMyEventRegDetails(target);
                                initDetails();
                                updateMonthDayMargin();
                                hideLoading(false);

                                // Returning here skips the retry dialog below, which only runs for
                                // a null result or a caught exception.
                                return;
                            } catch (Exception ex) {
                                Logger.Rlog().e(ex);
                            }
                        }

                        showRetryDialogGeneric(false, retryRefreshDetailsCallback);
                        hideLoading(false);
                    }
                },
                onAuthErrorCallback,
                onErrorCallback,
                onFailureCallback);

    }


    /**
     * An authentication error shows the login error message instead of offering a retry.
     */
    private Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            showLoginErrorMsg(19, true);
            hideLoading(false);
        }
    };

    private Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            showRetryDialogGeneric(false, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    };

    /**
     * Differs from onErrorCallback only in passing true to the retry dialog.
     */
    private Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception result) {
            showRetryDialogGeneric(true, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    };

    /**
     * Shared by every error path: retry runs the whole refresh again; cancel clears the task and
     * restarts at MainActivity.
     */
    private IDialogCallback retryRefreshDetailsCallback = new IDialogCallback() {
        @Override
        public void positive() {
            updateEventStatusAndDetails();
        }

        @Override
        public void negative() {
            Intent intent = new Intent(EventCheckinActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        return "KEY_EVENT_DATA_UPDATE_IS_NEED";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry log.
        Map<String, String> params_log = new HashMap<String, String>();
        params_log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this, false));
        if (theEventSession != null) {
            if (theEventSession.getEvent_id() != null)
                params_log.put("EVENT_ID", theEventSession.getEvent_id());
            if (theEventSession.getEvent() != null && theEventSession.getEvent().getName_en() != null) {
                params_log.put("EVENT_NAME", theEventSession.getEvent().getName_en());
            }
        }
        EventLoger.logEvent("VIEW_EVENT_DETAILS", params_log);// Logs an event
    }

    /**
     * Go back to My Event List Page.
     */
    private void backToMyEventListPage() {
        // Clearing the task leaves the event list as the only screen, so back does not return to
        // this check-in page.
        Intent intent = new Intent(this, MyEventActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
