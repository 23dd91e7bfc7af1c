/*
 * Tests event browsing, session choice, enrolment and the my-events list by launching the events,
 * detail and enrolment popup screens from each other's intents and passing results back by hand.
 * Some tests enrol directly through NetworkManager to set up or disturb state, and compare the
 * server field's enrolment counts and point balances before and after. Calendar is a content
 * provider registered under the CalendarContract authority so adding a session to the calendar can
 * be observed. Lookups scroll each RecyclerView position by position and poll with waitFor, idling
 * the main looper, because lists and chips are bound asynchronously.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.adapter.EventAllListAdapter;
import com.fenbetec.elementsent.adapter.EventMyListAdapter;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.ui.activity.EventActivity;
import com.fenbetec.elementsent.ui.activity.EventDetailActivity;
import com.fenbetec.elementsent.ui.activity.EventEnrolPopUpActivity;
import com.fenbetec.elementsent.ui.dialog.NoticeConfirmDialog;
import com.fenbetec.elementsent.ui.fragment.EventAllFragment;
import com.fenbetec.elementsent.ui.fragment.EventMyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J28, J29: events, enrolment, my events. */
public class EventsTest extends AppTest {

	private static final String AMY = "E10000001";
	private static final String HANA = "E10000008";

	@Test
	public void browseAndEnrolInASession() {
		loginAmy();
		int enrolments = server.enrolmentCount(AMY);
		int points = server.points(AMY);
		// Tab index 0 opens the all-events list, which listOf then finds by fragment type.
		EventActivity events = launch(EventActivity.class, EventActivity.newInstance(app(), 0));
		RecyclerView list = listOf(events, EventAllFragment.class);
		waitFor("the eligible events", () -> list.getAdapter() instanceof EventAllListAdapter && list.getAdapter().getItemCount() > 0);
		tap(rowWithText(list, "Wine Tasting Evening"));
		// The intent is kept because the detail's result is later delivered against it.
		Intent toDetail = started(events);
		EventDetailActivity detail = launch(EventDetailActivity.class, toDetail);
		RecyclerView dates = detail.findViewById(R.id.rel_enroll_session);
		waitFor("the session dates", () -> dates.getAdapter().getItemCount() == 2);
		tap(dates.getChildAt(0));
		RecyclerView times = detail.findViewById(R.id.rel_enroll_session_section);
		tap(times.getChildAt(0));
		// buttonIn reaches the clickable button inside the enrol widget.
		tap(buttonIn(detail.findViewById(R.id.btn_enrol)));
		Intent toPopup = started(detail);
		EventEnrolPopUpActivity popup = launch(EventEnrolPopUpActivity.class, toPopup);
		((TextView) popup.findViewById(R.id.et_phone)).setText("91234567");
		// One tap adds a participant to the default one, giving 2.
		tap(popup.findViewById(R.id.btn_select_participants_add));
		assertEquals("2", ((TextView) popup.findViewById(R.id.tv_select_num_participants)).getText().toString());
		tap(buttonIn(popup.findViewById(R.id.btn_enrol)));
		// The points confirmation is a framework AlertDialog, found among the shown dialogs.
		AlertDialog confirm = alert();
		assertEquals("Enrolling uses 1,000 points. Continue?", shadowOf(confirm).getMessage().toString());
		tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor("the enrolment", popup::isFinishing);
		assertEquals(enrolments + 1, server.enrolmentCount(AMY));
		assertEquals(points - 1000, server.points(AMY));
		// Results are not routed between launched activities here, so the popup's result code and
		// intent are fed to the detail by hand; the detail then finishes.
		shadowOf(detail).receiveResult(toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		assertTrue(detail.isFinishing());
		// The detail's result, passed with no data, makes the events screen show its success toast
		// view.
		shadowOf(events).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		assertTrue(events.findViewById(R.id.toast_enrol_success).getVisibility() == View.VISIBLE);
		RecyclerView mine = listOf(events, EventMyFragment.class);
		waitFor("the session in my events", () -> mine.getAdapter() instanceof EventMyListAdapter && mine.getAdapter().getItemCount() > 0);

	}

	@Test
	public void myEventsShowCheckInCodeAndAddToCalendarOnce() {
		loginAmy();
		// The enrolment is made through the network directly before the screen opens.
		enrol("EV100", "S1002");
		// Registers Calendar for the calendar authority, so the app's calendar queries and inserts
		// reach it.
		Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
		EventActivity events = launch(EventActivity.class, EventActivity.newInstance(app(), 1));
		RecyclerView mine = listOf(events, EventMyFragment.class);
		waitFor("my events", () -> mine.getAdapter() instanceof EventMyListAdapter && mine.getAdapter().getItemCount() > 0);
		tap(rowWithText(mine, "Wine Tasting Evening"));
		EventDetailActivity detail = (EventDetailActivity) next(events);
		assertTrue(detail.findViewById(R.id.qr_code).isShown());
		tap(detail.findViewById(R.id.llAddToCalendar));
		assertEquals(1, calendar.events.size());
		// The inserted event carries the session id as its UID_2445 value.
		assertEquals("S1002", calendar.events.get(0).getAsString(CalendarContract.Events.UID_2445));
		// The provider returned id 1 for the first insert, and that id is stored against the
		// session in the preferences map.
		assertTrue(PreferenceUtil2.getEventSessionCalIdMap(app()).contains("\"S1002\":1"));
		// The provider answers a query for events/1 with a row, since one event is stored, and no
		// second insert may follow.
		tap(detail.findViewById(R.id.llAddToCalendar));
		assertEquals("the remembered session is not added again", 1, calendar.events.size());
	}

	@Test
	public void enrolmentInAFullSessionOrBeyondThePointsGetsTheAppsMessage() {
		loginHana();
		int enrolments = server.enrolmentCount(HANA);
		int points = server.points(HANA);
		EventActivity events = allEvents();
		EventEnrolPopUpActivity lastPlace = popupForDate(detailOf(events, "Charity Run Briefing"), 0);
		// meanwhile the session's one place goes
		enrol("Hana Yip", "EV400", "S4001");
		submit(lastPlace);
		closeNotice(lastPlace, "At most 0 participants can enrol.");

		// a screen under an open popup is no longer laid out: the next popup comes from a new detail
		EventEnrolPopUpActivity four = popupForDate(detailOf(events, "Charity Run Briefing"), 1);
		// Three taps raise the count from one to four participants.
		for (int i = 0; i < 3; i++) {
			tap(four.findViewById(R.id.btn_select_participants_add));
		}
		tap(buttonIn(four.findViewById(R.id.btn_enrol)));
		closeNotice(four, "You need 2400 points to enrol.");
		// Only the direct enrolment counted: one more enrolment and 600 points fewer, so neither
		// refused attempt changed anything.
		assertEquals(enrolments + 1, server.enrolmentCount(HANA));
		assertEquals(points - 600, server.points(HANA));
	}

	@Test
	public void closedEventsSessionsAndOtherTiersEventsCannotBeJoined() {
		loginHana();
		EventActivity events = allEvents();
		RecyclerView list = listOf(events, EventAllFragment.class);
		// findRow returns null when no row shows the exact text.
		assertNull("the Diamond members' event is not listed for Platinum", findRow(list, "Diamond Private Shopping Night"));

		View over = rowWithText(list, "Spring Flower Show");
		assertEquals("Expired", statusOf(over));
		tap(over);
		EventDetailActivity closed = launch(EventDetailActivity.class, started(events));
		assertEquals("Expired", statusOf(closed.findViewById(android.R.id.content)));
		// The closed event's bottom bar, holding the enrol button, is hidden.
		assertFalse(closed.findViewById(R.id.layout_bottom).isShown());

		tap(rowWithText(list, "Kids Art Workshop"));
		EventDetailActivity running = launch(EventDetailActivity.class, started(events));
		RecyclerView dates = running.findViewById(R.id.rel_enroll_session);
		assertEquals(2, dates.getAdapter().getItemCount());
		tap(chip(dates, 0));
		RecyclerView times = running.findViewById(R.id.rel_enroll_session_section);
		tap(chip(times, 0));
		// The first date's only time lies in the past: choosing it shows no date-time summary and
		// leaves enrol disabled.
		assertFalse("the session ten days ago cannot be chosen", running.findViewById(R.id.ll_dateTime).isShown());
		assertFalse(buttonIn(running.findViewById(R.id.btn_enrol)).isEnabled());
		tap(chip(dates, 1));
		tap(chip(times, 0));
		assertTrue(running.findViewById(R.id.ll_dateTime).isShown());
		assertTrue(buttonIn(running.findViewById(R.id.btn_enrol)).isEnabled());
	}

	@Test
	public void myEventsSplitUpcomingAndFinishedByServerTime() {
		loginHana();
		EventActivity events = launch(EventActivity.class, EventActivity.newInstance(app(), 1));
		RecyclerView mine = listOf(events, EventMyFragment.class);
		waitFor("my events", () -> mine.getAdapter() instanceof EventMyListAdapter && mine.getAdapter().getItemCount() > 0);
		View upcoming = rowWithText(mine, "Wine Tasting Evening");
		View finished = rowWithText(mine, "Kids Art Workshop");
		assertEquals("Approved", statusOf(upcoming));
		assertEquals("Finished", statusOf(finished));
		// The finished session sits at the last adapter position.
		assertEquals("finished sessions come last", mine.getAdapter().getItemCount() - 1, mine.getChildAdapterPosition(finished));
	}

	@Test
	public void detailGroupsSessionsByDateAndShowsTheTimesOfTheChosenDate() {
		loginHana();
		EventDetailActivity detail = detailOf(allEvents(), "Coffee Brewing Class");
		RecyclerView dates = detail.findViewById(R.id.rel_enroll_session);
		RecyclerView times = detail.findViewById(R.id.rel_enroll_session_section);
		assertEquals(2, dates.getAdapter().getItemCount());
		// Dates are grouped in order, nine and eleven days from today.
		assertEquals(day(9), chipText(chip(dates, 0)));
		assertEquals(day(11), chipText(chip(dates, 1)));
		tap(chip(dates, 0));
		assertEquals(2, times.getAdapter().getItemCount());
		assertEquals("10:00 - 11:00", chipText(chip(times, 0)));
		assertEquals("15:00 - 16:00", chipText(chip(times, 1)));
		// Choosing the first date's second time and then switching dates must not block the other
		// date's single time.
		tap(chip(times, 1));
		tap(chip(dates, 1));
		assertEquals(1, times.getAdapter().getItemCount());
		assertEquals("10:00 - 11:00", chipText(chip(times, 0)));
		// the other date's single time can be chosen after the first date's second time
		tap(chip(times, 0));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_dateTime).getVisibility());
	}

	/** The events screen on its all-events tab, once the list has loaded. */
	private static EventActivity allEvents() {
		EventActivity events = launch(EventActivity.class, EventActivity.newInstance(app(), 0));
		RecyclerView list = listOf(events, EventAllFragment.class);
		waitFor("the events", () -> list.getAdapter() instanceof EventAllListAdapter && list.getAdapter().getItemCount() > 0);
		return events;
	}

	/** Opens the detail of the listed event as its row does. */
	private static EventDetailActivity detailOf(EventActivity events, String name) {
		// The list row starts the detail; the activity is built from that started intent.
		tap(rowWithText(listOf(events, EventAllFragment.class), name));
		return launch(EventDetailActivity.class, started(events));
	}

	/** Picks the date's first time in the detail and opens the enrolment popup with a phone number. */
	private static EventEnrolPopUpActivity popupForDate(EventDetailActivity detail, int date) {
		tap(chip(detail.findViewById(R.id.rel_enroll_session), date));
		tap(chip(detail.findViewById(R.id.rel_enroll_session_section), 0));
		tap(buttonIn(detail.findViewById(R.id.btn_enrol)));
		EventEnrolPopUpActivity popup = launch(EventEnrolPopUpActivity.class, started(detail));
		((TextView) popup.findViewById(R.id.et_phone)).setText("91234567");
		return popup;
	}

	private static void submit(EventEnrolPopUpActivity popup) {
		tap(buttonIn(popup.findViewById(R.id.btn_enrol)));
		// The positive button of the points confirmation submits the enrolment.
		tap(alert().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Waits for the app's notice with this message and closes it. */
	private static void closeNotice(FragmentActivity activity, String message) {
		DialogFragment[] notice = new DialogFragment[1];
		waitFor("the notice \"" + message + "\"", () -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				// Exact match on the message argument, and only once the dialog exists; the last
				// such fragment found is kept.
				if (f instanceof NoticeConfirmDialog && message.equals(f.getArguments().getString("message"))
						&& ((DialogFragment) f).getDialog() != null) {
					notice[0] = (DialogFragment) f;
				}
			}
			return notice[0] != null;
		});
		tap(((AlertDialog) notice[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static String statusOf(View view) {
		return ((TextView) view.findViewById(R.id.tv_status_text)).getText().toString();
	}

	/** A date or time chip of the detail, once the row has laid it out. */
	private static View chip(RecyclerView row, int position) {
		// Advances the looper 100 ms so the row can bind its chips, then waits until the position
		// exists as a child.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("chip " + position, () -> row.getChildCount() > position);
		return row.getChildAt(position);
	}

	private static String chipText(View chip) {
		return ((TextView) chip.findViewById(R.id.tv_date)).getText().toString();
	}

	/** Today plus some days as the date chips show it. */
	private static String day(int days) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Calendar arithmetic rolls into the next month or year; day(9) near a month's end gives a
		// date in the next month.
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		return new java.text.SimpleDateFormat("yyyy.MM.dd").format(c.getTime());
	}

	/** Enrols one participant as EventEnrolPopUpActivity does. */
	private static void enrol(String eventId, String sessionId) {
		enrol("Amy Chan", eventId, sessionId);
	}

	private static void enrol(String name, String eventId, String sessionId) {
		boolean[] done = {false};
		// One participant with a fixed phone; success sets the flag, while the auth, error-code
		// and exception callbacks fail the test.
		NetworkManager.getInstance().enrolEvent(app(), eventId, sessionId, name, "91234567", 1,
				result -> done[0] = true, result -> fail("auth"), result -> fail(((APIResult) result).getErrorCode()), e -> fail(e.toString()));
		waitFor("the enrolment", () -> done[0]);
	}

	/** The device's calendar provider: one calendar; inserted events are kept. */
	public static class Calendar extends ContentProvider {
		/**
		 * Inserted values in order; an event's id is its one-based position in this list.
		 */
		final List<ContentValues> events = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
			// Any calendars query returns one calendar with id 7.
			if (uri.getPath().startsWith("/calendars")) {
				cursor.addRow(new Object[]{7L});
			} else if (uri.getPath().startsWith("/events/")) {
				long id = ContentUris.parseId(uri);
				// An events query returns a row only for ids insert handed out, 1 to the list
				// size; other queries get an empty cursor.
				if (id >= 1 && id <= events.size()) {
					cursor.addRow(new Object[]{id});
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			events.add(values);
			// The new id equals the list size after adding, so the first insert returns id 1.
			return ContentUris.withAppendedId(uri, events.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Logs in as the app does after the start, when the downloaded databases are in place. */
	private static void loginAmy() {
		login("amy.chan@example.com", "Elements#1");
		// Waits until the event and reward databases are in place before any screen reads them.
		waitForDatabases("ecrmevent.db", "mallsreward.db");
	}

	/** Hana: the member of the rule tests, enrolled in S1001 (upcoming) and S3002 (ten days ago). */
	private static void loginHana() {
		login("hana.yip@example.com", "Elements#8");
		waitForDatabases("ecrmevent.db", "mallsreward.db");
	}

	/** Waits for the app's alert dialog. */
	/** The latest alert on screen (the loading spinner, a ProgressDialog, is passed over). */
	private static AlertDialog alert() {
		AlertDialog[] found = new AlertDialog[1];
		// Scans all shown dialogs, skipping ProgressDialog, which extends AlertDialog, and keeps
		// the last showing match in the list.
		waitFor("an alert", () -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static RecyclerView listOf(EventActivity events, Class<? extends Fragment> type) {
		for (Fragment f : events.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				// The first attached fragment of the type wins; its rv_list is returned.
				return f.getView().findViewById(R.id.rv_list);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static View rowWithText(RecyclerView list, String text) {
		View row = findRow(list, text);
		if (row == null) {
			throw new AssertionError("no row showing " + text);
		}
		return row;
	}

	/** The row showing the text, scrolled into view; null if no row shows it. */
	private static View findRow(RecyclerView list, String text) {
		for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
			// Scrolling to each position and idling 100 ms binds that row, so rows beyond the
			// first screen can be found.
			list.scrollToPosition(p);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int i = 0; i < list.getChildCount(); i++) {
				// The first child showing the text is returned, even if it was bound before
				// position p was reached.
				if (hasText(list.getChildAt(i), text)) {
					return list.getChildAt(i);
				}
			}
		}
		return null;
	}

	private static boolean hasText(View view, String text) {
		// Whole-text match on any TextView in the subtree, searched depth first.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
