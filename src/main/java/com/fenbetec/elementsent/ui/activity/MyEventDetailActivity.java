/*
 * Shows one event session the member has registered for. initValues reads the session and an
 * isFinished flag from the intent, and bindEvents draws the header, the upcoming-or-finished
 * colours and the detail fields from them. When the base class reports the local database as
 * current or freshly updated, updateEventStatusAndDetails fetches the member's registrations and
 * reloads the session using the server's timestamp. It then recomputes isFinished and redraws
 * through the same init methods. API, auth and network failures lead to retry dialogs, and
 * analytics events are logged on start and on the check-in, calendar and website taps.
 */
package com.fenbetec.elementsent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fenbetec.elementsent.utils.IntentUtils;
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

@Deprecated
public class MyEventDetailActivity extends BaseCheckDbActivity {
	/**
	 * Defaults to true, so a launch without extras gets the finished styling and no check-in,
	 * calendar or URL controls; after a refresh it holds the value computed from the server time
	 * and registration status.
	 */
	boolean isFinished = true;
	private TextView tvEventDateTitle;
	private TextView tvVenueTitle;
	private TextView tvEventTimeTitle;
	private TextView tvEventTimeValue;
	private TextView tvEventDateValue;
	private RelativeLayout rlEventInfo;
	private Button btnCheckin;
	private ImageView ivCalendar;
	private TextView tvDate;
	private TextView tvMonth;
	private TextView tvTitle, tvVenue, tvContent, tvRemarks, tvName , tvPhone  ,tvteamAndCondition ;
	private TextView tvNumParticipants, tvMemberNo;
	/**
	 * Stays null when the intent has no extras, in which case initDetails draws nothing; each
	 * successful refresh replaces it with the session looked up by EventsManager.
	 */
	private EventSession theEventSession = null;
	private RelativeLayout rlUrl;
	private TextView tvUrl;
	private View frameRemarks;

	private LinearLayout llStatusLabel;
	private TextView tvStatusText;
	private ImageView imgEvent;
	/**
	 * The same key is used when handing the session on to EventCheckinActivity.
	 */
	public static final String INTENT_KEY_EVENT_SESSION = "event_session_list";
	public static final String INTENT_KEY_EVENT_IS_FINISHED = "event_is_finished";

	/**
	 * Passed to getMyEvent together with the success callback; shows login error 19 and hides the
	 * loading indicator that the fetch showed.
	 */
	public Callback onAuthErrorCallback = new Callback<APIResult>() {
		@Override
		public void execute(APIResult result) {
			showLoginErrorMsg(19, true);
			hideLoading(false);
		}
	};

	/**
	 * API-level errors and thrown failures both open the same retry dialog and differ only in the
	 * boolean passed to showRetryDialogGeneric.
	 */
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
	 * Positive repeats the whole fetch; negative clears the task stack and restarts MainActivity,
	 * so no stale detail screen stays behind.
	 */
	public IDialogCallback retryRefreshDetailsCallback = new IDialogCallback() {
		@Override
		public void positive() {
			updateEventStatusAndDetails();
		}
		@Override
		public void negative() {
			Intent intent = new Intent(MyEventDetailActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Both database outcomes of the base class end in the same server refresh; the base-class
	 * loading indicator is hidden first because the refresh shows its own.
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
		llStatusLabel = findViewById(R.id.ll_status_label);
		tvStatusText = findViewById(R.id.tv_status_text);
		ivCalendar = findViewById(R.id.img_calendar);
		imgEvent = findViewById(R.id.img_event);
		tvTitle = findViewById(R.id.tv_title);
		rlEventInfo = findViewById(R.id.rl_event_info);
		tvDate = findViewById(R.id.tv_date);
		tvMonth = findViewById(R.id.tv_month);
		frameRemarks = findViewById(R.id.frame_remark);
		tvRemarks = findViewById(R.id.tv_remark);
		tvName = findViewById(R.id.tv_mem_name);
		tvPhone = findViewById(R.id.tv_phone);
		tvNumParticipants = findViewById(R.id.tv_participants);
		tvMemberNo = findViewById(R.id.tv_mem_num);
		btnCheckin = findViewById(R.id.btn_checkin);
		tvVenue = findViewById(R.id.tv_venueValue);
		tvVenueTitle = findViewById(R.id.tv_venue);
		tvEventDateTitle = findViewById(R.id.tv_eventDate);
		tvEventDateValue = findViewById(R.id.tv_eventDateValue);
		tvEventTimeTitle = findViewById(R.id.tv_eventTime);
		tvEventTimeValue = findViewById(R.id.tv_eventTimeValue);
		tvContent = findViewById(R.id.tv_content);
		rlUrl = findViewById(R.id.rl_url);
		tvUrl = findViewById(R.id.tv_url);
		tvteamAndCondition = findViewById(R.id.tv_termAndCondValue);
	}

	@Override
	protected void initValues() {
		// Without extras the session stays null and isFinished keeps its default of true.
		Bundle bundleParams = getIntent().getExtras();
		if(bundleParams != null) {
			theEventSession = (EventSession) bundleParams.getSerializable(INTENT_KEY_EVENT_SESSION);
			isFinished = getIntent().getBooleanExtra(INTENT_KEY_EVENT_IS_FINISHED, true);
		}
	}

	/**
	 * updateMonthDayMargin must run after initDetails because it pads the month text that
	 * initDetails sets.
	 */
	@Override
	protected void bindEvents(Bundle savedInstanceState) {
		initTopBarButtons();
		initUpcomingFinishedLayout();
		initDetails();
		updateMonthDayMargin();
	}

	/**
	 * Every colour here depends only on isFinished, so calling it again after a refresh restyles
	 * the screen for the new state.
	 */
	public void initUpcomingFinishedLayout() {
		rlEventInfo.setBackgroundResource( isFinished ? R.drawable.rounded_bg_event_expired : R.drawable.rounded_bg_event_upcoming);
		tvMonth.setTextColor( isFinished ? getResources().getColor(R.color.event_light_gray) : getResources().getColor(R.color.dark_gray ) ) ;
		tvDate.setTextColor(isFinished ? getResources().getColor(R.color.event_light_gray) : getResources().getColor(R.color.dark_gray ) );
		tvVenueTitle.setTextColor(isFinished ? getResources().getColor(R.color.event_light_gray) : getResources().getColor(R.color.Elements ) );
		tvEventDateTitle.setTextColor(isFinished ? getResources().getColor(R.color.event_light_gray) : getResources().getColor(R.color.Elements) ) ;
		tvEventTimeTitle.setTextColor(!isFinished ? getResources().getColor(R.color.Elements) : getResources().getColor(R.color.event_light_gray)) ;
	}

	@SuppressLint("SimpleDateFormat")
	 void initDetails() {
		if ( theEventSession == null || theEventSession.getEvent() == null  ) {
			return;
		}
		final Event theEvent = theEventSession.getEvent();
		final MyEvent myEvent = theEventSession.getMyEventRegDetails() ;
		theEvent.displayImage(imgEvent , getApplicationContext());
		// Top bar details
		// status text
		int[] statusIdBgDrawableAndTextRes = myEvent.getMyEventStatusBgDrawableAndTextResId(!isFinished);
		// Index 0 is a background drawable and index 1 a string resource; a zero entry leaves that
		// view as it was. The method is given !isFinished, i.e. whether the session is upcoming.
		if ( statusIdBgDrawableAndTextRes[0] != 0 ) {
			llStatusLabel.setBackgroundResource(statusIdBgDrawableAndTextRes[0]);
		}
		if ( statusIdBgDrawableAndTextRes[1] != 0 ) {
			tvStatusText.setText(getString(statusIdBgDrawableAndTextRes[1]));
		}

		// other top bar icons
		if ( !isFinished && statusIdBgDrawableAndTextRes[1] == R.string.APPROVED ) {
			// Check-in and calendar appear only for an upcoming session whose status text is
			// APPROVED. The else branch hides them again, which matters because initDetails reruns
			// after each refresh.
			btnCheckin.setVisibility(View.VISIBLE);
			btnCheckin.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// Event fields are added to the analytics map only when non-null.
					Map<String,String> params = new HashMap<String,String>();
					params.put("MEMBER_PROGRAM" , MemberManager.getCurrentMemProgramTierForFlurry(MyEventDetailActivity.this, false ));
					if ( theEvent.getEvent_id() != null ) {
						params.put("EVENT_ID"  , theEvent.getEvent_id());
					}
					if ( theEvent.getName_en() != null ) {
						params.put("EVENT_NAME"  , theEvent.getName_en());
					}
					if ( theEventSession.getSession_id() != null ) {
						params.put("EVENT_SESSION_ID", theEventSession.getSession_id());
					}
					if(myEvent != null && myEvent.NumberofParticipants != null) {
						params.put("NUMBER_OF_PARTICIPANT", myEvent.NumberofParticipants);
					}
					EventLoger.logEvent("CLCIK_EVENT_CHECK_IN_BUTTON" , params );
					Intent intent = new Intent();
					intent.setClass(getApplication(), EventCheckinActivity.class);
					intent.putExtra(INTENT_KEY_EVENT_SESSION, theEventSession);
					// The check-in screen gets the same session object under the same extra key,
					// launched with request code 10133.
					startActivityForResult(intent , 10133);
				}
			});
			ivCalendar.setVisibility(View.VISIBLE);
			ivCalendar.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					Map<String,String> params = new HashMap<String,String>();
					params.put("MEMBER_PROGRAM" , MemberManager.getCurrentMemProgramTierForFlurry(MyEventDetailActivity.this, false ));
					if ( theEvent != null ) {
						if ( theEvent.getEvent_id() != null ) {
							params.put("EVENT_ID"  , theEvent.getEvent_id());
						}
						if ( theEvent.getName_en() != null ) {
							params.put("EVENT_NAME"  , theEvent.getName_en());
						}
					}
					EventLoger.logEvent("CLICK_ADD_TO_CALENDAR_BUTTON" , params);
					// EventUtil adds the session's schedule to the device calendar.
					EventUtil.addScheduleToCalendar(MyEventDetailActivity.this, theEventSession);
				}
			});
		} else {
			btnCheckin.setVisibility(View.GONE);
			ivCalendar.setVisibility(View.GONE);
		}
		Locale locale = getStoreLocale(getApplicationContext());
		// Falls back to the current time if the start date cannot be parsed, so the date field
		// still shows a value.
		Date rawDate = new Date();
		try {
			rawDate = new SimpleDateFormat("yyyyMMdd").parse(theEvent.getStartDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Index 0 of the result is the day text and index 1 the month text.
		String[] formatDays = EventUtil.getSessionDateFormattedDayMonth(this, theEvent.getStartDate());
		tvDate.setText(formatDays[0]);
		tvMonth.setText(formatDays[1]);

		// English uses the abbreviated weekday and other languages the full weekday name, both
		// formatted with the store locale.
		String pattern = PreferenceUtil2.getLanguage(this).equals("en_us")? "d/M (EEE)" :"d/M (EEEE)";
		SimpleDateFormat sdf = new SimpleDateFormat( pattern, locale );
		String dateDisplay = sdf.format(rawDate);		// format --> 3/12 (Fri)

		// If either time fails to parse, this initial_time text stays in place.
		String timeDisplay = getResources().getString(R.string.initial_time);
		try {
			SimpleDateFormat fromSdf = new SimpleDateFormat("HHmm");
			SimpleDateFormat toSdf = new SimpleDateFormat("HH:mm");
			Date sessionTimeRawStart = fromSdf.parse(theEventSession.getStart_time());
			Date sessionTimeRawEnd = fromSdf.parse(theEventSession.getEnd_time());
			// For start "0930" and end "1130" this gives "09:30", then the event_session_time_dash
			// string, then "11:30".
			timeDisplay = toSdf.format(sessionTimeRawStart) + getString(R.string.event_session_time_dash) + toSdf.format(sessionTimeRawEnd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvEventDateValue.setText(dateDisplay);
		tvEventTimeValue.setText(timeDisplay);

		// event details
		tvTitle.setText(theEvent.getName(this));
		tvVenue.setText(theEvent.getVenue(this));
		tvContent.setText(theEvent.getDetails(this));
		tvteamAndCondition.setText( theEvent.getTnc(this) );
		// Read here but applied only at the end through setUpUrlComponent, which also checks
		// isFinished.
		String tempEventUrl = theEvent.getEventUrl(this);

		// My details
		// remaks
		if ( TextUtils.isEmpty(myEvent.remark )) {
			// A null or empty remark hides the whole remarks frame rather than showing an empty
			// box.
			frameRemarks.setVisibility(View.GONE);
		} else {
			tvRemarks.setText(myEvent.remark);
			frameRemarks.setVisibility(View.VISIBLE);
		}
		tvPhone.setText(myEvent.phone);
		tvNumParticipants.setText(myEvent.NumberofParticipants);
		// member info
		Member member = MemberManager.getMember(this);
		if ( member != null ) {
			tvName.setText(member.getMemberName("en_us"));
			tvMemberNo.setText(member.getMemcode());
		}
		setUpUrlComponent(tempEventUrl, isFinished);
	}

	void initTopBarButtons() {
		// Both the icon and the back key simply finish this screen.
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
		tvHeaderTitle.setText(R.string.event_detail_title);
	}

	@Override
	public void onBackPressed() {
		// Overrides the default back handling with a plain finish, matching the top-bar back
		// button.
		finish();
	}

	/**
	 * The isFinished parameter hides the field of the same name. The row is hidden for finished
	 * sessions or an empty URL; otherwise the click listener is set before the row is made
	 * visible.
	 */
	void setUpUrlComponent(final String urlTextCopy ,final boolean isFinished) {
		if ( isFinished || urlTextCopy.length() <= 0 || TextUtils.isEmpty(urlTextCopy) ) {
			rlUrl.setVisibility(View.GONE);
			return;
		}
		rlUrl.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				Map<String,String> params = new HashMap<String,String>();
				params.put("MEMBER_PROGRAM" , MemberManager.getCurrentMemProgramTierForFlurry(MyEventDetailActivity.this, false ));
				if ( theEventSession != null ) {
					if ( theEventSession.getEvent_id() != null ) {
						params.put("EVENT_ID"  , theEventSession.getEvent_id());
					}
					if ( theEventSession.getEvent() != null && theEventSession.getEvent().getName_en() != null ) {
						params.put("EVENT_NAME"  , theEventSession.getEvent().getName_en());
					}
				}
				EventLoger.logEvent("CLICK_EVENT_WEBSITE", params);

				// Opens the event URL in the app's web view titled event_detail_title.
				IntentUtils.showWebView(MyEventDetailActivity.this, urlTextCopy , getResources().getString(R.string.event_detail_title), true, false );
			}
		});
		rlUrl.setVisibility(View.VISIBLE);
	}

	/**
	 * add a ' ' in front of Month value if it contains less than 3 character
	 */
	public void updateMonthDayMargin() {
		// A two-character month such as "AB" becomes " AB"; three or more characters are left
		// alone. Each initDetails run resets the text, so redraws do not stack padding.
		if(tvMonth.getText().length() < 3 ) {
			String month = tvMonth.getText().toString();
			tvMonth.setText(" " + month);
		}
	}

	/**
	 * Fetch latest event status and progress via API
	 */
	private void updateEventStatusAndDetails() {
		// Without a session id there is nothing to fetch, so the screen closes.
		if( theEventSession == null || TextUtils.isEmpty(theEventSession.getSession_id())) {
			finish();
			return;
		}
		// Offline, no request is made; the retry dialog lets the user try again.
		if( ! ContextUtil.isNetworkAvailable(this) ) {
			showRetryDialogGeneric(false, retryRefreshDetailsCallback);
			hideLoading(false);
			return;
		}
		// Every outcome of the request below hides this indicator, on success, finish or retry.
		showLoading(false);
		NetworkManager.getInstance().getMyEvent(this, new Callback<MyEvent.MyEventWrapperResponse>() {
			@Override
			public void execute(MyEvent.MyEventWrapperResponse response) {
				if(response != null) {
					// Captured before theEventSession is replaced below, since the replacement may
					// carry different registration details.
					String statusBefore = theEventSession.getMyEventRegDetails().status;
					List<MyEvent> myEventList = response.eventRegistrationList.EventRegistrationAgg;

					// update finished flag before
					try {
						// The server's timestamp, not the device clock, drives both the session
						// lookup and the finished check.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						Date entryDate = sdf.parse(response.datetime);
						theEventSession = EventsManager.getEventSessionDetailBySessionId(MyEventDetailActivity.this, theEventSession.getSession_id(), entryDate );
						if(theEventSession != null && theEventSession.getEvent() != null) {

							// Takes as many leading characters of the timestamp as the session
							// date has and compares the strings. With an 8-digit date, the first 8
							// characters are compared, so a session on the server's current day
							// still counts as upcoming.
							String currentDate = response.datetime.substring(0, theEventSession.getDate().length());
							isFinished = currentDate.compareTo(theEventSession.getDate()) > 0;

							// update session details by latest status
							if (myEventList != null) {
								MyEvent updatedMyEvent = null;
								// First pass: a registration for this session whose status is
								// unchanged.
								for (MyEvent m : myEventList) {
									if (theEventSession.getSession_id().equals(m.SessionID) && statusBefore.equals(m.status)) {
										updatedMyEvent = m;
										break;
									}
								}
								if (updatedMyEvent == null && !isFinished) { // upcoming event whose status changed: take the latest matching status
									for (MyEvent m : myEventList) {
										if (theEventSession.getSession_id().equals(m.SessionID)) {
											// Second pass, only for upcoming sessions: the first
											// registration for this session with any of these
											// three status codes.
											if ("915240000".equals(m.status) ||
													"915240001".equals(m.status) ||
													"915240002".equals(m.status)) {
												updatedMyEvent = m;
												break;
											}
										}
									}
								}
								if(updatedMyEvent == null) { // no matching registration: go back to the previous screen
									hideLoading(false);
									finish();
									return;
								}
								// Only reached with a non-null match, so later status reads see
								// the registration from the server.
								theEventSession.setMyEventRegDetails(updatedMyEvent);
							}
							// update session details by latest status END
							if(!isFinished) {
								// An upcoming session is still treated as finished when its
								// registration holds either of these two status codes.
								String statusNow = theEventSession.getMyEventRegDetails().status;
								isFinished = "915240004".equals(statusNow) || "915240003".equals(statusNow);
							}

							// Same redraw order as bindEvents; the top bar is not redrawn because
							// it does not change.
							initUpcomingFinishedLayout();
							initDetails();
							updateMonthDayMargin();
							hideLoading(false);
						} else {
							// A session that can no longer be found locally closes the screen.
							hideLoading(false);
							finish();
						}
					} catch (Exception e) {
						// Parse errors and any other exception from processing the response are
						// logged and offered as a retry.
						Logger.Rlog().e(e);
						showRetryDialogGeneric(false, retryRefreshDetailsCallback);
						hideLoading(false);
					}
				} else {
					// A null response is treated like an API error.
					showRetryDialogGeneric(false, retryRefreshDetailsCallback);
					hideLoading(false);
				}
			}
		}, onAuthErrorCallback, onErrorCallback, onFailureCallback);
	}

	@Override
	protected void onStart() {
		// Logs a view each time the activity starts, including when returning from the check-in or
		// web screens, using whatever session is current.
		super.onStart();
		Map<String,String> params = new HashMap<String,String>();
		params.put("MEMBER_PROGRAM" , MemberManager.getCurrentMemProgramTierForFlurry(MyEventDetailActivity.this, false ));
		if ( theEventSession != null ) {
			if ( theEventSession.getEvent_id() != null ) {
				params.put("EVENT_ID"  , theEventSession.getEvent_id());
			}
			if ( theEventSession.getEvent() != null && theEventSession.getEvent().getName_en() != null ) {
				params.put("EVENT_NAME"  , theEventSession.getEvent().getName_en());
			}
		}
		EventLoger.logEvent("VIEW_EVENT_DETAILS" , params);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_event_detail;
	}

	@Override
	protected String getBroadcastIntentKeyForNeedUpdate() {
		// Fixed key string handed to the base class for its database update check.
		return "KEY_EVENT_DATA_UPDATE_IS_NEED";
	}
}
