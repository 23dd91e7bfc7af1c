/*
 * Shows an enrolment pop-up for one event session and submits the enrolment to the server. The
 * Event and optional EventSession come from intent extras. bindEvents fills the form with member
 * details, the session date and time, and a participant stepper, then wires the buttons. An enrol
 * tap checks the phone field and works out the total points. Zero-point enrolments go straight to
 * a confirmation AlertDialog; point-requiring ones first run MemberManager.autoLogin, whose result
 * reaches handler, and handler checks the point balance before asking. When the base class reports
 * database state, updateEventStatusAndDetails refetches eligible events, replaces theEvent, and
 * either redraws the details or closes the screen.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpCheckDbActivity;
import com.fenbetec.elementsent.databinding.ActivityEventEnrolBinding;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventEligible;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.ElementsAdvButton;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.EventsManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the base pop-up's layout, view-lookup, binding and database-state hooks; the header
 * fields btnLeft, tvHeaderTitle and headerFrame are inherited.
 */
public class EventEnrolPopUpActivity extends BaseBlurPopUpCheckDbActivity {
    public static final String INTENT_KEY_EVENT = "event";
    /**
     * Key under which bindEvents looks for the serialized EventSession; newInstance puts only the
     * event and the index keys.
     */
    public static final String INTENT_KEY_EVENTSESSION = "event_session";
    public static final String INTENT_KEY_SELECTED_INDEX = "selected_index";

    /**
     * Builds an explicit intent that carries the Event as a Serializable extra, which bindEvents
     * casts back with getSerializable; the selected index travels under its own key.
     */
    public static Intent newInstance(Activity activity, Event event, int selectedIndex) {
        Intent intent = new Intent(activity, EventEnrolPopUpActivity.class);
        intent.putExtra(INTENT_KEY_EVENT, event);
        intent.putExtra(INTENT_KEY_SELECTED_INDEX, selectedIndex);
        return intent;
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
     * Generated binding over the already-inflated content; only the nav bar and btnEnrol are
     * reached through it, while every other view is found by id in constructDetailLayout.
     */
    ActivityEventEnrolBinding mBinding;

    /**
     * View references stay null until constructDetailLayout runs from initDetails, which is why
     * bindEvents calls initDetails before attaching any listener.
     */
    private TextView tvTitle;
    private TextView tvMaxParticipants;
    private View layoutTotalPtReq;
    private View layoutPointReq;
    private TextView tvPointReqVal;
    private TextView tvDate;
    private TextView tvTimes;
    private TextView tvName;
    private TextView tvMemberNo;
    private TextView tvTotalPointReq;
    private EditText etTel;
    private ImageView btnAddParticipants;
    private ImageView btnMinusParticipants;
    private Button btnSubmit;
    private Button btnConfirmDialogCancel;
    private Button btnConfirmDialogConfirm;
    private TextView tvSelectedNumParticipants;
    private View layoutConfirmDialog;
    private ImageView ivConfirmDialogImg;
    private TextView tvConfirmDialogTitle;
    private TextView tvConfirmDialogDate;
    private TextView tvConfirmDialogTime;
    private TextView tvConfirmDialogParticipant;
    private TextView tvConfirmDialogMsg;
    private View layoutEventDate;

    /**
     * Starts as the intent extra and is replaced by EventsManager's lookup after each eligibility
     * fetch; that lookup can leave it null, so doSubmitEnrol and updateEventStatusAndDetails
     * re-check it.
     */
    private Event theEvent = null;
    /**
     * Comes only from the intent; its eligible AvailNum is overwritten when the server returns
     * error 10406, and the date fields show placeholders when it is null.
     */
    private EventSession eventSession = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_enrol;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null check covers a resume before constructDetailLayout has run; hiding the in-layout
        // confirm overlay keeps a stale confirmation from reappearing on return.
        if (null != layoutConfirmDialog) {
            layoutConfirmDialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews() {
        // Binds the view the base class already set as content instead of inflating a second copy;
        // findHeaderView then resolves the inherited header views.
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
    }

    @Override
    protected void onPause() {
        // Making the root focusable and requesting focus pulls focus off the phone field before
        // the pause; any failure, such as a missing root view, is only logged so super.onPause
        // still runs.
        try {
            View rootView = findViewById(R.id.root);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
        } catch (Exception ex) {
            Logger.Rlog().e(ex);
        }

        super.onPause();
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void bindEvents(final Bundle savedInstanceState) {
        // Extras may be absent, in which case theEvent stays null and the guard below closes the
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            theEvent = (Event) bundle.getSerializable(INTENT_KEY_EVENT);
            eventSession = (EventSession) bundle.getSerializable(INTENT_KEY_EVENTSESSION);
        }
        // An event without an id cannot be enrolled or refreshed, so the pop-up closes before any
        // view is touched.
        if (null == theEvent || TextUtils.isEmpty(theEvent.getEvent_id())) {
            finishAfterTransition();
            return;
        }
        // initTopBarButtons needs mBinding from findViews, and initDetails must come before the
        // listeners below because it assigns etTel, btnSubmit and the stepper views.
        initTopBarButtons();
        initDetails();

        // Focus goes to the root so the phone field is not focused when the pop-up first appears.
        View rootView = findViewById(R.id.root);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the enrol button's look changes: SOLID with any text, SOLID_DIM when empty;
                // the type checks skip redundant setType calls. Length rules are still enforced by
                // validateInput on tap.
                if (etTel.getText().length() > 0) {
                    if (mBinding.btnEnrol.getType() != ElementsAdvButton.Type.SOLID) {
                        mBinding.btnEnrol.setType(ElementsAdvButton.Type.SOLID);
                    }
                } else {
                    if (mBinding.btnEnrol.getType() != ElementsAdvButton.Type.SOLID_DIM) {
                        mBinding.btnEnrol.setType(ElementsAdvButton.Type.SOLID_DIM);
                    }
                }
            }
        });

        // Returning false from onCreateActionMode aborts the text-selection action mode, so no
        // cut, copy or paste menu appears for the phone field.
        etTel.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });


        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same flow as the btnEnrol listener in initDetails, except that this one sets
                // result 0 before closing when the point total cannot be computed.
                if (!validateInput()) return;

                // Null means tvTotalPointReq was never found or the computation threw; the pop-up
                // then closes rather than submit with an unknown cost.
                Integer totalPointReq = getTotalPointReqValue();
                if (totalPointReq == null) {
                    setResult(0);
                    finishAfterTransition();
                    return;
                }

                // Analytics payload; keys whose values are null are left out rather than sent as
                // null.
                Map<String, String> requiredList = new HashMap<>();
                requiredList.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EventEnrolPopUpActivity.this, false));
                if (null != theEvent.getEvent_id()) {
                    requiredList.put("EVENT_ID", theEvent.getEvent_id());
                }
                if (null != theEvent.getName_en()) {
                    requiredList.put("EVENT_NAME", theEvent.getName_en());
                }
                if (null != eventSession) {
                    requiredList.put("EVENT_SESSION_ID", eventSession.getSession_id());
                }
                if (tvSelectedNumParticipants != null && tvSelectedNumParticipants.getText() != null) {
                    requiredList.put("NUMBER_OF_PARTICIPANT", tvSelectedNumParticipants.getText().toString());
                }
                requiredList.put("TOTAL_POINTS_REQUIRED", "" + totalPointReq);
                EventLoger.logEvent("CLICK_EVENT_SESSION", requiredList);

                // Example: a free event with 3 participants gives 0 and goes straight to the
                // confirmation dialog; a 200-point event first checks the network, shows the
                // spinner and runs autoLogin, whose result message lands in handler.
                if (totalPointReq <= 0) {
                    askEnrol(totalPointReq);
                } else {
                    if (checkNetworkOnUIThread()) {
                        showLoading(false);
                        MemberManager.autoLogin(EventEnrolPopUpActivity.this, NetworkManager.getInstance(), handler);
                    }
                }
            }
        });

        btnConfirmDialogCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Logs the cancel on the in-layout confirm overlay with the same fields as the
                // submit log, then just hides the overlay without submitting.
                Map<String, String> requiredList = new HashMap<>();
                requiredList.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EventEnrolPopUpActivity.this, false));
                if (null != theEvent.getEvent_id()) {
                    requiredList.put("EVENT_ID", theEvent.getEvent_id());
                }
                if (null != theEvent.getName_en()) {
                    requiredList.put("EVENT_NAME", theEvent.getName_en());
                }
                if (null != eventSession) {
                    requiredList.put("EVENT_SESSION_ID", eventSession.getSession_id());
                }
                if (tvSelectedNumParticipants != null && tvSelectedNumParticipants.getText() != null) {
                    requiredList.put("NUMBER_OF_PARTICIPANT", tvSelectedNumParticipants.getText().toString());
                }
                Integer totalPointReq = getTotalPointReqValue();
                if (totalPointReq != null) {
                    requiredList.put("TOTAL_POINTS_REQUIRED", "" + totalPointReq);
                }

                EventLoger.logEvent("CLICK_EVENT_CANCEL_BUTTON", requiredList);
                layoutConfirmDialog.setVisibility(View.GONE);
            }
        });

        btnConfirmDialogConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Overlay is hidden before the request starts so it cannot be confirmed twice
                // while loading.
                layoutConfirmDialog.setVisibility(View.GONE);
                doSubmitEnrol();
            }
        });

        layoutEventDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the date area dismisses the keyboard opened by the phone field.
                hideKeyboard(etTel);
            }
        });

        btnAddParticipants.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Guard against clicks while disabled; enabled state is owned by
                // updateAddMinusButtons.
                if (btnAddParticipants.isEnabled()) {
                    int numOfParticipants = getSelectedNumOfParticipants();

                    // Example: AvailNum 4 with 4 shown keeps 4; with 2 shown it becomes 3.
                    // updateAddMinusButtons then re-clamps against the session maximum and
                    // refreshes both buttons.
                    int availNum = eventSession.getEligible().getAvailNum();
                    if (numOfParticipants >= availNum) {
                        tvSelectedNumParticipants.setText("" + availNum);
                    } else {
                        tvSelectedNumParticipants.setText("" + (numOfParticipants + 1));
                    }
                    updateAddMinusButtons();
                }
            }
        });

        btnMinusParticipants.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (btnMinusParticipants.isEnabled()) {
                    int numOfParticipants = getSelectedNumOfParticipants();

                    // Floor is one participant: 1 stays 1, 3 becomes 2.
                    if (numOfParticipants <= 1) {
                        tvSelectedNumParticipants.setText("1");
                    } else {
                        tvSelectedNumParticipants.setText("" + (numOfParticipants - 1));
                    }
                    updateAddMinusButtons();
                }
            }
        });


    }

    private void doSubmitEnrol() {
        // Re-checked because a failed eligibility refresh can set theEvent to null while a
        // confirmation dialog is still reachable.
        if (null == theEvent || TextUtils.isEmpty(theEvent.getEvent_id())) {
            finishAfterTransition();
            return;
        }

        if (checkNetworkOnUIThread()) {
            showLoading(false);
            // Sends the session id, the displayed member name, the phone text and the stepper
            // count; the four callbacks handle success, auth error, API error and transport
            // failure.
            NetworkManager.getInstance().enrolEvent(this, theEvent.getEvent_id(), eventSession.getSession_id(), tvName.getText().toString(), etTel.getText().toString(), getSelectedNumOfParticipants(),
                    new Callback<APIResult>() {
                        @Override
                        public void execute(APIResult result) {
                            Logger.Rlog().d("alex: theEvent = " + (new Gson()).toJson(theEvent));
                            Logger.Rlog().d("alex: eventSession = " + (new Gson()).toJson(eventSession));
                            sendFlurryTrackForEventSubmitConifrmResult(true, null);
                            // A fresh Handler with no callback ignores the login result messages,
                            // so this refresh of member data cannot re-enter handler and reopen
                            // the enrolment flow.
                            MemberManager.autoLogin(EventEnrolPopUpActivity.this, NetworkManager.getInstance(), new Handler(getMainLooper()));
                            hideLoading(false);
                            // Result 3 is the success code returned to the caller.
                            setResult(3);
                            finishAfterTransition();
                        }
                    },
                    onEnrolAuthErrorCallback, onEnrolErrorCallback, onEnrolFailureCallback
            );
        } else {
            // No request is sent, so the spinner is dropped here.
            hideLoading(false);
        }
    }

    private void sendFlurryTrackForEventSubmitConifrmResult(boolean isSuccess, String errCode) {
        // Builds the submit-confirm analytics event; RESULT is SUCCESS or "ERR_CODE_" plus the
        // code, e.g. "ERR_CODE_10404". String concatenation turns a null code into
        // "ERR_CODE_null".
        Map<String, String> requiredList = new HashMap<>();
        requiredList.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this, false));
        if (null != theEvent.getEvent_id()) {
            requiredList.put("EVENT_ID", theEvent.getEvent_id());
        }
        if (null != theEvent.getName_en()) {
            requiredList.put("EVENT_NAME", theEvent.getName_en());
        }
        if (null != eventSession) {
            requiredList.put("EVENT_SESSION_ID", eventSession.getSession_id());
        }
        if (tvSelectedNumParticipants != null && tvSelectedNumParticipants.getText() != null) {
            requiredList.put("NUMBER_OF_PARTICIPANT", tvSelectedNumParticipants.getText().toString());
        }
        Integer totalPointReq = getTotalPointReqValue();
        if (totalPointReq != null) {
            requiredList.put("TOTAL_POINTS_REQUIRED", "" + totalPointReq);
        }
        requiredList.put("RESULT", isSuccess ? "SUCCESS" : ("ERR_CODE_" + errCode));
        EventLoger.logEvent("CLICK_EVENT_SUBMIT_CONFIRM_BUTTON", requiredList);
    }

    private boolean validateInput() {
        // Both an empty field and one shorter than 8 characters show the same missing-phone
        // message: "1234567" fails and "12345678" passes. Only length is checked, not content.
        if (TextUtils.isEmpty(etTel.getText())) {
            showConfirmDialog(getString(R.string.event_enrol_err_miss_phone));
            return false;
        }
        if (etTel.getText().length() < 8) {
            showConfirmDialog(getString(R.string.event_enrol_err_miss_phone));
            return false;
        }
        return true;
    }


    public Callback onEnrolAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult response) {
            // The code "19" is both logged and passed to showLoginErrorMsg, mirroring
            // onAuthErrorCallback used for the refresh.
            sendFlurryTrackForEventSubmitConifrmResult(false, "19");
            showLoginErrorMsg(19, true);
            hideLoading(false);
        }
    };

    public Callback onEnrolErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult response) {
            // The server error code is logged before any branching, so every error path is
            // tracked.
            sendFlurryTrackForEventSubmitConifrmResult(false, response.getErrorCode());
            // For 10404 the user must acknowledge; the positive button returns result 2 with the
            // message under "ErrMsg" and closes, and the early return skips the generic dialog
            // below.
            if (response.getErrorCode().equals("10404")) {
                String message = getString(R.string.err_10404_event_enrol_max_reg);
                showConfirmDialog(message, new IDialogCallback() {
                    @Override
                    public void positive() {
                        Intent intent = new Intent();
                        intent.putExtra("ErrMsg", getString(R.string.err_10404_event_enrol_max_reg));
                        setResult(2, intent);
                        finishAfterTransition();
                    }

                    @Override
                    public void negative() {
                    }
                });
                hideLoading(false);
                return;
            }
            // Stays null for codes without a branch, or when 10403 cannot compute points or 10406
            // parsing fails.
            String message = null;
            if (response.getErrorCode().equals("10403")) {
                Integer totalPointReqValue = getTotalPointReqValue();
                if (totalPointReqValue != null) {
                    message = String.format(getString(R.string.err_10403_event_enrol_not_enough_point), totalPointReqValue);
                }
            } else if (response.getErrorCode().equals("10406")) {
                try {
                    // Takes the number between the first "[" and the following "]": a description
                    // containing "[5]" yields 5. A non-numeric value throws, is logged, and leaves
                    // message null.
                    int startIndex = response.getErrorDescription().indexOf("[");
                    if (startIndex > -1 && response.getErrorDescription().length() >= startIndex) {
                        int MaxParticipant = 0;
                        int endIndex = response.getErrorDescription().indexOf("]", startIndex);
                        if (endIndex > -1) {
                            MaxParticipant = Integer.parseInt(response.getErrorDescription().substring(startIndex + 1, endIndex));
                            message = String.format(getString(R.string.err_10406_event_enrol_max_participant), MaxParticipant);
                            // The parsed limit replaces the session's AvailNum, which caps the add
                            // button, and the stepper is redrawn at once.
                            eventSession.getEligible().AvailNum = MaxParticipant;
                            updateSessionDateTimeAndMaxParticipants();
                            updateAddMinusButtons();
                        }
                    }
                } catch (Exception e) {
                    Logger.Rlog().e(e);
                }
            }

            showConfirmDialog(message);
            hideLoading(false);
        }
    };

    public Callback onEnrolFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception response) {
            // Transport failures, such as no connection or a timeout, show the generic client
            // network message instead of a server error.
            showConfirmDialog(getString(R.string.network_error_client));
            hideLoading(false);
        }
    };

    private void updateEventStatusAndDetails() {
        // Guard against a missing event, including one nulled by an earlier failed lookup.
        if (null == theEvent || TextUtils.isEmpty(theEvent.getEvent_id())) {
            finishAfterTransition();
            return;
        }
        // Without network no request is made; the retry dialog lets the user try again or leave.
        if (ContextUtil.isNetworkAvailable(this)) {
            showLoading(false);
            NetworkManager.getInstance().getEligibleEvents(this, new Callback<EventEligible.EventEligibleWrapperResponse>() {
                        @Override
                        public void execute(EventEligible.EventEligibleWrapperResponse response) {
                            try {
                                ((ElementsApplication) getApplication()).setEligibleEventList(response.ElgibleEventList.EligibleEvent);
                                // The server time string, in yyyyMMddHHmmss form, becomes the
                                // reference time for deciding session state, instead of the device
                                // clock.
                                Date currentDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(response.datetime);
                                // Replaces the local copy with the event and sessions rebuilt from
                                // the fresh eligible list; a null result means the event is no
                                // longer listed.
                                theEvent = EventsManager.getEventDetailAndSessionByEventId(EventEnrolPopUpActivity.this, theEvent.getEvent_id(), currentDate);
                                if (null == theEvent) {
                                    Logger.Rlog().e("getEligibleEvents: theEvent == null");
                                    errorHandle();
                                    return;
                                }
                                // Result 2 carries the whole eligibility response and is set
                                // before the stay-or-close decision, so the caller receives it on
                                // either path.
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_INTNET_KEY_ELIGIBLE_RESPONSE", response);

                                setResult(2, intent);
                                // Stays open only for an upcoming, not-full event that still has
                                // an enrolable session; anything else closes the pop-up.
                                if (theEvent.isUpComing() && !theEvent.isFull() && theEvent.isHasEnrolableSession()) {
                                    initDetails();
                                    hideLoading(false);
                                } else {
                                    finishAfterTransition();
                                }
                            } catch (Exception e) {
                                // Any exception, including a malformed datetime, is logged and
                                // leads to the retry dialog.
                                Logger.Rlog().e("getEligibleEvents: Exception = " + e.toString());
                                errorHandle();
                            }
                        }
                    }, onAuthErrorCallback, onErrorCallback, onFailureCallback
            );
        } else {
            showRetryDialogGeneric(false, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    }

    private void errorHandle() {
        // Shared recovery for a failed refresh: retry dialog plus dropping the spinner.
        showRetryDialogGeneric(false, retryRefreshDetailsCallback);
        hideLoading(false);
    }

    public Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult response) {
            // Auth failure during refresh uses login error 19, as the enrol auth callback does.
            showLoginErrorMsg(19, true);
            hideLoading(false);
        }
    };

    public Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult response) {
            // API errors from the refresh offer a retry through retryRefreshDetailsCallback.
            showRetryDialogGeneric(false, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    };

    public Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception response) {
            // Transport failure uses the same retry dialog, but with true as the first argument,
            // unlike the API error path.
            showRetryDialogGeneric(true, retryRefreshDetailsCallback);
            hideLoading(false);
        }
    };

    public IDialogCallback retryRefreshDetailsCallback = new IDialogCallback() {
        @Override
        public void positive() {
            // Retry simply reruns the whole eligibility refresh.
            updateEventStatusAndDetails();
        }

        @Override
        public void negative() {
            // Declining a retry restarts MainActivity in a cleared task, discarding this pop-up
            // and everything under it.
            Intent intent = new Intent(EventEnrolPopUpActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityTransition(intent);
            finishAfterTransition();
        }
    };

    void initTopBarButtons() {
        // The inherited header is configured but then hidden; the visible navigation is the
        // binding's nav bar, whose back and close both just close the pop-up.
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });
        tvHeaderTitle.setText(R.string.event_enrol_title);
        headerFrame.setVisibility(View.GONE);
        mBinding.navTitle.setText(R.string.event_enrol_title);
        mBinding.navBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });
        mBinding.navClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });
    }


    private void initDetails() {
        // Runs from bindEvents and again after each successful refresh; repeated findViewById
        // returns the same views, so listeners set in bindEvents stay attached while btnEnrol's
        // listener is replaced.
        if (theEvent != null) {
            constructDetailLayout();
            updateSessionDateTimeAndMaxParticipants();

            // The point-requirement row appears only for upcoming, not-full events with a positive
            // cost, formatted by NumberUtil, e.g. 1000 shown as a grouped number.
            if (theEvent.isUpComing() && !theEvent.isFull() && theEvent.getPointReq() > 0) {
                tvPointReqVal.setText("" + NumberUtil.FormatInteger(theEvent.getPointReq()));
                layoutPointReq.setVisibility(View.VISIBLE);
            } else {
                layoutPointReq.setVisibility(View.GONE);
            }

            tvTitle.setText(theEvent.getName(this));
            tvConfirmDialogTitle.setText(theEvent.getName(this));

            // Without an image URL a bundled placeholder is shown, so the overlay never keeps a
            // previous event's image.
            if (TextUtils.isEmpty(theEvent.getImage_url())) {
                Logger.Rlog().d("refreshE: clear Image");
                ivConfirmDialogImg.setImageResource(R.drawable.ele_club_news_image);
            } else {
                Logger.Rlog().d("refreshE: set Image " + theEvent.getImage_url());
                theEvent.displayImage(ivConfirmDialogImg, getApplicationContext());
            }
            Member member = MemberManager.getMember(this);
            if (member != null) {
                // Name is always taken in the "en_us" form regardless of app language; with no
                // cached member both fields keep their layout text.
                tvName.setText(member.getMemberName("en_us"));
                tvMemberNo.setText(member.getMemcode());
            }
            mBinding.btnEnrol.setButtonOnClick(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Mirrors btnSubmit: validate, compute points, log the session click, then
                    // confirm directly for free events or auto-login first when points are needed.
                    if (!validateInput()) return;

                    Integer totalPointReq = getTotalPointReqValue();
                    // Unlike btnSubmit, this path closes without setting a result.
                    if (totalPointReq == null) {
                        finishAfterTransition();
                        return;
                    }

                    Map<String, String> requiredList = new HashMap<>();
                    requiredList.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EventEnrolPopUpActivity.this, false));
                    if (null != theEvent.getEvent_id()) {
                        requiredList.put("EVENT_ID", theEvent.getEvent_id());
                    }
                    if (null != theEvent.getName_en()) {
                        requiredList.put("EVENT_NAME", theEvent.getName_en());
                    }
                    if (null != eventSession) {
                        requiredList.put("EVENT_SESSION_ID", eventSession.getSession_id());
                    }
                    if (tvSelectedNumParticipants != null && tvSelectedNumParticipants.getText() != null) {
                        requiredList.put("NUMBER_OF_PARTICIPANT", tvSelectedNumParticipants.getText().toString());
                    }
                    requiredList.put("TOTAL_POINTS_REQUIRED", "" + totalPointReq);
                    EventLoger.logEvent("CLICK_EVENT_SESSION", requiredList);

                    if (totalPointReq <= 0) {
                        askEnrol(totalPointReq);
                    } else {
                        if (checkNetworkOnUIThread()) {
                            showLoading(false);
                            MemberManager.autoLogin(EventEnrolPopUpActivity.this, NetworkManager.getInstance(), handler);
                        }
                    }

                }
            });
        }
    }

    private void updateSessionDateTimeAndMaxParticipants() {
        // Locale is prepared before any SimpleDateFormat is created, since the formatters below
        // use the default locale for weekday names.
        getStoreLocale(getApplicationContext());
        if (eventSession != null) {
            //Date
            String datetext = "";
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                // Session date is stored as yyyyMMdd and shown as yyyy.MM.dd with a short weekday
                // for "en_us" and the full weekday name otherwise.
                Date d1 = sdf1.parse(eventSession.getDate());

                SimpleDateFormat sdf = null;
                if (PreferenceUtil2.getLanguage(this).equals("en_us")) {
                    sdf = new SimpleDateFormat("yyyy.MM.dd (EEE)");
                } else {
                    sdf = new SimpleDateFormat("yyyy.MM.dd (EEEE)");
                }
                datetext = sdf.format(d1);
            } catch (ParseException e) {
                // An unparsable date leaves the date text empty rather than failing.
                e.printStackTrace();
            }

            //Time
            String timetext = "";
            try {
                // Times are stored as HHmm: "0930" and "1130" become "09:30 - 11:30"; either value
                // failing to parse leaves the whole time text empty.
                SimpleDateFormat sdf1 = new SimpleDateFormat("HHmm");
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                Date startTime = sdf1.parse(eventSession.getStart_time());
                Date endTime = sdf1.parse(eventSession.getEnd_time());

                timetext = timetext + sdf2.format(startTime) + " - " + sdf2.format(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Redrawing the session also re-clamps the participant stepper against the session
            // maximum.
            updateAddMinusButtons();
            tvDate.setText(datetext);
            tvTimes.setText(timetext);
        } else {
            // Without a session the date shows the placeholder string and the time is blank.
            tvDate.setText(getResources().getString(R.string.initial_value));
            tvTimes.setText("");
        }
    }

    private int getSelectedNumOfParticipants() {
        // An empty counter counts as 1; non-numeric text would throw NumberFormatException.
        if (TextUtils.isEmpty(tvSelectedNumParticipants.getText())) {
            return 1;
        } else {
            return Integer.parseInt(tvSelectedNumParticipants.getText().toString());
        }
    }

    private void updateAddMinusButtons() {
        int numOfParticipants = getSelectedNumOfParticipants();
        // Max_participant is a string on the session and is parsed on every redraw, so a
        // non-numeric value throws here.
        int maxParticipant = Integer.parseInt(eventSession.getMax_participant());

        tvMaxParticipants.setText(String.format(getString(R.string.event_enrol_max_participant), maxParticipant));

        // Example with maximum 4: a count of 6 becomes 4 with add disabled and minus enabled; a
        // count of 0 becomes 1 with add enabled and minus disabled. With maximum 1 both buttons
        // end disabled.
        if (numOfParticipants >= maxParticipant) {
            numOfParticipants = maxParticipant;
            setAddMinusBtnEnabled(btnAddParticipants, false);
        } else if (numOfParticipants < maxParticipant) {
            if (numOfParticipants <= 1) {
                numOfParticipants = 1;
            }
            setAddMinusBtnEnabled(btnAddParticipants, true);
        }

        if (numOfParticipants <= 1) {
            setAddMinusBtnEnabled(btnMinusParticipants, false);
        } else {
            setAddMinusBtnEnabled(btnMinusParticipants, true);
        }

        // The clamped value is written back, so the counter never shows a number outside the
        // allowed range after this call.
        tvSelectedNumParticipants.setText("" + numOfParticipants);
    }

    private void setAddMinusBtnEnabled(ImageView btn, boolean isEnable) {
        // Disabled buttons are dimmed to 30% opacity as well as made non-clickable.
        btn.setEnabled(isEnable);
        btn.setAlpha(isEnable ? 1.0f : 0.3f);
    }

    // Receives the auto-login result: 111 success, 222 failed, 333 password change required
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Case 111 re-reads cost and the freshly loaded balance: cost 300 with balance 250, or
            // no balance at all, shows the not-enough-points dialog; otherwise confirmation
            // follows. A null or zero cost here closes the pop-up.
            switch (msg.what) {
                case 111:
                    Integer totalPointReq = getTotalPointReqValue();
                    if (totalPointReq != null && totalPointReq > 0) {
                        Integer balance = MemberManager.getMember(EventEnrolPopUpActivity.this).getTotalpointbalance();
                        if (balance == null || balance < totalPointReq) {
                            hideLoading(false);
                            showConfirmDialog(String.format(getString(R.string.err_10403_event_enrol_not_enough_point), totalPointReq));
                        } else {
                            hideLoading(false);
                            askEnrol(totalPointReq);
                        }
                    } else {
                        hideLoading(false);
                        finishAfterTransition();
                    }
                    break;
                case 222:
                    hideLoading(false);
                    // For a failed login, msg.obj carries an int message id, which is unboxed
                    // directly.
                    int errMsgId = (int) msg.obj;
                    showLoginErrorMsg(errMsgId);
                    break;
                case 333:
                    hideLoading(false);
                    goChangePwd();
                    break;
            }
            return false;
        }
    });

    private Integer getTotalPointReqValue() {
        // tvTotalPointReq serves only as a check that views are built; it is never written here.
        if (tvTotalPointReq != null) {
            try {
                if (theEvent.getPointReq() > 0) {
                    // With per-participant deduction the cost scales: 200 points times 3
                    // participants gives 600; otherwise 200 whatever the count.
                    if (eventSession.isMult_pt_deduction()) {
                        return getSelectedNumOfParticipants() * theEvent.getPointReq();
                    } else {
                        return theEvent.getPointReq();
                    }
                } else {
                    return 0;
                }
            } catch (Exception e) {
                // Failures, such as a null session or a non-numeric counter, are logged and fall
                // through to null.
                Logger.Rlog().e(e);
            }
        }
        return null;
    }

    private void constructDetailLayout() {
        // Resolves every id-based view; the later setText and listener calls depend on each id
        // existing in the layout.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutPointReq = findViewById(R.id.layout_point_req);
        tvPointReqVal = (TextView) findViewById(R.id.tv_point_req_val);
        layoutEventDate = findViewById(R.id.layout_event_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTimes = (TextView) findViewById(R.id.tv_time);
        tvName = (TextView) findViewById(R.id.tv_mem_name);
        tvMemberNo = (TextView) findViewById(R.id.tv_mem_num);
        layoutTotalPtReq = findViewById(R.id.layout_total_pt_req);
        tvTotalPointReq = (TextView) findViewById(R.id.tv_total_pt);
        etTel = (EditText) findViewById(R.id.et_phone);

        tvMaxParticipants = (TextView) findViewById(R.id.tv_num_of_participant);
        tvSelectedNumParticipants = (TextView) findViewById(R.id.tv_select_num_participants);
        btnAddParticipants = (ImageView) findViewById(R.id.btn_select_participants_add);
        btnMinusParticipants = (ImageView) findViewById(R.id.btn_select_participants_minus);

        btnSubmit = (Button) findViewById(R.id.btn_submit);

        layoutConfirmDialog = findViewById(R.id.layout_confirm_dialog);
        ivConfirmDialogImg = (ImageView) findViewById(R.id.iv_confirm_dialog_img);
        tvConfirmDialogTitle = (TextView) findViewById(R.id.tv_confirm_dialog_title);
        tvConfirmDialogDate = (TextView) findViewById(R.id.tv_confirm_dialog_date);
        tvConfirmDialogTime = (TextView) findViewById(R.id.tv_confirm_dialog_time);
        tvConfirmDialogParticipant = (TextView) findViewById(R.id.tv_confirm_dialog_participant);
        tvConfirmDialogMsg = (TextView) findViewById(R.id.tv_confirm_dialog_msg);
        btnConfirmDialogCancel = (Button) findViewById(R.id.btn_confirm_dialog_no);
        btnConfirmDialogConfirm = (Button) findViewById(R.id.btn_confirm_dialog_yes);
    }


    @Override
    public void onBackPressed() {
        // Back returns result 0, the same code btnSubmit uses when the cost cannot be computed.
        setResult(0);
        finishAfterTransition();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs each time the pop-up becomes visible; event fields are skipped if theEvent has not
        // been read or is null.
        Map<String, String> requiredList = new HashMap<>();
        requiredList.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
        if (null != theEvent) {
            if (null != theEvent.getEvent_id()) {
                requiredList.put("EVENT_ID", theEvent.getEvent_id());
            }
            if (null != theEvent.getName_en()) {
                requiredList.put("EVENT_NAME", theEvent.getName_en());
            }
        }
        EventLoger.logEvent("VIEW_EVENT_DETAILS", requiredList);
    }


    /**
     * Hide confirmation dialog after pressing cancel
     * Call API after pressing success
     */
    private void showConfirmEnrolDialog(int eventPointReq) {
        // Fills the in-layout overlay by copying the date, time and count already displayed, so it
        // matches the form; the point value is shown raw rather than formatted.
        if (eventPointReq <= 0) {
            tvConfirmDialogMsg.setText(R.string.dialog_enrol_confirm_msg);
        } else {
            tvConfirmDialogMsg.setText(String.format(getString(R.string.dialog_enrol_confirm_msg_req_point), String.valueOf(eventPointReq)));
        }
        tvConfirmDialogDate.setText(tvDate.getText());
        tvConfirmDialogTime.setText(tvTimes.getText());
        tvConfirmDialogParticipant.setText(tvSelectedNumParticipants.getText() + getString(R.string.dialog_enrol_confirm_participant));
        layoutConfirmDialog.setVisibility(View.VISIBLE);
    }

    void askEnrol(int eventPointReq) {
        // Free enrolments get the plain message; otherwise the cost is inserted, formatted by
        // NumberUtil.
        String msg = "";

        if (eventPointReq <= 0) {
            msg = getString(R.string.dialog_enrol_confirm_msg);
        } else {
            msg = String.format(getString(R.string.dialog_enrol_confirm_msg_req_point), NumberUtil.FormatInteger(eventPointReq));
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm submits immediately; the cancel button has no listener and only
                        // dismisses.
                        doSubmitEnrol();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Buttons exist only after show(), so the all-caps styling is turned off after the dialog
        // is displayed.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }
}
