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
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.adapter.EventAllListAdapter;
import com.fenbetec.elementsent.adapter.EventMyListAdapter;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.ui.activity.EventActivity;
import com.fenbetec.elementsent.ui.activity.EventDetailActivity;
import com.fenbetec.elementsent.ui.activity.EventEnrolPopUpActivity;
import com.fenbetec.elementsent.ui.fragment.EventAllFragment;
import com.fenbetec.elementsent.ui.fragment.EventMyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J28, J29: events, enrolment, my events. */
public class EventsTest extends AppTest {

	private static final String AMY = "E10000001";
	private static final String DATABASES = "/data/data/com.fenbetec.elements/databases";

	@Test
	public void browseAndEnrolInASession() {
		loginAmy();
		int enrolments = server.enrolmentCount(AMY);
		int points = server.points(AMY);
		EventActivity events = launch(EventActivity.class, EventActivity.newInstance(app(), 0));
		RecyclerView list = listOf(events, EventAllFragment.class);
		waitFor("the eligible events", () -> list.getAdapter() instanceof EventAllListAdapter && list.getAdapter().getItemCount() > 0);
		tap(rowWithText(list, "Wine Tasting Evening"));
		Intent toDetail = started(events);
		EventDetailActivity detail = launch(EventDetailActivity.class, toDetail);
		RecyclerView dates = detail.findViewById(R.id.rel_enroll_session);
		waitFor("the session dates", () -> dates.getAdapter().getItemCount() == 2);
		tap(dates.getChildAt(0));
		RecyclerView times = detail.findViewById(R.id.rel_enroll_session_section);
		tap(times.getChildAt(0));
		tap(buttonIn(detail.findViewById(R.id.btn_enrol)));
		Intent toPopup = started(detail);
		EventEnrolPopUpActivity popup = launch(EventEnrolPopUpActivity.class, toPopup);
		((TextView) popup.findViewById(R.id.et_phone)).setText("91234567");
		tap(popup.findViewById(R.id.btn_select_participants_add));
		assertEquals("2", ((TextView) popup.findViewById(R.id.tv_select_num_participants)).getText().toString());
		tap(buttonIn(popup.findViewById(R.id.btn_enrol)));
		AlertDialog confirm = alert();
		assertEquals("Enrolling uses 1,000 points. Continue?", shadowOf(confirm).getMessage().toString());
		tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor("the enrolment", popup::isFinishing);
		assertEquals(enrolments + 1, server.enrolmentCount(AMY));
		assertEquals(points - 1000, server.points(AMY));
		shadowOf(detail).receiveResult(toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		assertTrue(detail.isFinishing());
		shadowOf(events).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		assertTrue(events.findViewById(R.id.toast_enrol_success).getVisibility() == View.VISIBLE);
		RecyclerView mine = listOf(events, EventMyFragment.class);
		waitFor("the session in my events", () -> mine.getAdapter() instanceof EventMyListAdapter && mine.getAdapter().getItemCount() > 0);

	}

	@Test
	public void myEventsShowCheckInCodeAndAddToCalendarOnce() {
		loginAmy();
		enrol("EV100", "S1002");
		Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
		EventActivity events = launch(EventActivity.class, EventActivity.newInstance(app(), 1));
		RecyclerView mine = listOf(events, EventMyFragment.class);
		waitFor("my events", () -> mine.getAdapter() instanceof EventMyListAdapter && mine.getAdapter().getItemCount() > 0);
		tap(rowWithText(mine, "Wine Tasting Evening"));
		EventDetailActivity detail = (EventDetailActivity) next(events);
		assertTrue(detail.findViewById(R.id.qr_code).isShown());
		tap(detail.findViewById(R.id.llAddToCalendar));
		assertEquals(1, calendar.events.size());
		assertEquals("S1002", calendar.events.get(0).getAsString(CalendarContract.Events.UID_2445));
		assertTrue(PreferenceUtil2.getEventSessionCalIdMap(app()).contains("\"S1002\":1"));
		tap(detail.findViewById(R.id.llAddToCalendar));
		assertEquals("the remembered session is not added again", 1, calendar.events.size());
	}

	/** Enrols one participant as EventEnrolPopUpActivity does. */
	private static void enrol(String eventId, String sessionId) {
		boolean[] done = {false};
		NetworkManager.getInstance().enrolEvent(app(), eventId, sessionId, "Amy Chan", "91234567", 1,
				result -> done[0] = true, result -> fail("auth"), result -> fail(((APIResult) result).getErrorCode()), e -> fail(e.toString()));
		waitFor("the enrolment", () -> done[0]);
	}

	/** The device's calendar provider: one calendar; inserted events are kept. */
	public static class Calendar extends ContentProvider {
		final List<ContentValues> events = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
			if (uri.getPath().startsWith("/calendars")) {
				cursor.addRow(new Object[]{7L});
			} else if (uri.getPath().startsWith("/events/")) {
				long id = ContentUris.parseId(uri);
				if (id >= 1 && id <= events.size()) {
					cursor.addRow(new Object[]{id});
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			events.add(values);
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
		waitFor("the databases", () -> new File(DATABASES, "ecrmevent.db").exists() && new File(DATABASES, "mallsreward.db").exists());
	}

	/** Waits for the app's alert dialog. */
	/** The latest alert on screen (the loading spinner, a ProgressDialog, is passed over). */
	private static AlertDialog alert() {
		AlertDialog[] found = new AlertDialog[1];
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
				return f.getView().findViewById(R.id.rv_list);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static View rowWithText(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (hasText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row showing " + text);
	}

	private static boolean hasText(View view, String text) {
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
