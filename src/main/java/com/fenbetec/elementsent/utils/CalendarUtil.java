package com.fenbetec.elementsent.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes event sessions into the device calendar (needs READ_CALENDAR and WRITE_CALENDAR, asked
 * for in SplashActivity).
 */
public class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Inserts an event into the first calendar on the device, in the device's time zone. The
     * session id is kept as the event's UID, and the inserted event's id is remembered for the
     * session (PreferenceUtil2 session -> calendar id map), so a session already in the calendar is
     * not added twice. Returns the event's Uri as a string, or null when the device has no calendar
     * or the insert fails.
     */
    public static String addEvent(Context context, String sessionId, long startMillis, long endMillis, String title, String description, String location) {
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, Long> calIdMap = getCalIdMap(context);
        Long rememberedId = calIdMap.get(sessionId);
        if (rememberedId != null) {
            Uri remembered = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, rememberedId);
            Cursor existing = contentResolver.query(remembered, new String[]{CalendarContract.Events._ID}, null, null, null);
            if (existing != null) {
                boolean found = existing.moveToFirst();
                existing.close();
                if (found) {
                    return remembered.toString();
                }
            }
        }

        long calendarId = -1;
        Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        if (calendarId == -1) {
            Logger.Rlog().e("CalendarUtil: no calendar on the device");
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.UID_2445, sessionId);

        Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
        Logger.Rlog().d("CalendarUtil: session " + sessionId + " added as " + uri);
        if (uri == null) {
            return null;
        }
        calIdMap.put(sessionId, ContentUris.parseId(uri));
        PreferenceUtil2.setEventSessionCalIdMap(context, new Gson().toJson(calIdMap));
        return uri.toString();
    }

    private static Map<String, Long> getCalIdMap(Context context) {
        Map<String, Long> map = new Gson().fromJson(PreferenceUtil2.getEventSessionCalIdMap(context),
                new TypeToken<HashMap<String, Long>>() {}.getType());
        return map == null ? new HashMap<String, Long>() : map;
    }
}
