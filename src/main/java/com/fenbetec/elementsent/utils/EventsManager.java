/*
 * Static facade over the "ecrmevent.db" database and the application-level session cache. Several
 * queries pass the current member's tier from MemberManager, so a member must be available.
 * Time-sensitive queries take the caller's current local date-time.
 */
package com.fenbetec.elementsent.utils;

import android.app.Activity;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsManager {

    /**
     * Timestamp pattern down to the second, unlike the minute-level session pattern in EventUtil.
     */
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    /**
     * True only when the application's eligible event list exists and has at least one entry.
     */
    public static boolean isSessionEligible(Activity activity) {
        ElementsApplication application = (ElementsApplication) activity.getApplication();
        return application.getEligibleEventList() != null && application.getEligibleEventList().size() > 0;
    }

    public static List<Event> getDatabaseEvents(Activity activity, Date currentLocalDateTime) {
        List<Event> events = DatabaseManager.getInstance(activity, "ecrmevent.db").getAllEventsOrderBySessionDate(currentLocalDateTime, MemberManager.getMember(activity).getMembershiptier());
        return events;
    }

    public static List<EventSession> getDatabaseEventSession(Activity activity) {
        ElementsApplication application = (ElementsApplication) activity.getApplication();
        // The cache is loaded on demand when it is missing or empty, so an empty cache triggers
        // prepareData on every call.
        if (application.eventSessionList == null || application.eventSessionList.isEmpty()) {
            application.prepareData();
        }
        // A new list is returned so callers can add or remove items without altering the shared
        // cache; the session objects themselves are shared.
        return new ArrayList<>(application.eventSessionList);
    }

    public static List<EventSession> getDatabaseEventSessionById(boolean isForPurchase, Activity activity, String eventId, String sessionId, Date currentLocalDateTime) {
        List<EventSession> list;
        // isForPurchase selects upcoming sessions; otherwise finished ones are returned. Both are
        // measured against currentLocalDateTime.
        if (isForPurchase)
            list = DatabaseManager.getInstance(activity, "ecrmevent.db").getUpcommingEventSessionListBySessionIds(eventId, sessionId, currentLocalDateTime);
        else
            list = DatabaseManager.getInstance(activity, "ecrmevent.db").getFinishedEventSessionListBySessionIds(eventId, sessionId, currentLocalDateTime);
        return list;
    }

    public static Object[] getEventSessionByEventId(Activity activity, String eventId) {
        Object[] obj = DatabaseManager.getInstance(activity, "ecrmevent.db").getEventSessionWithEventId(activity, eventId, MemberManager.getMember(activity).getMembershiptier());
        return obj;
    }

    public static Event getEventDetailAndSessionByEventId(final Activity activity, String eventId, Date currentLocalDateTime) {
        Event event = DatabaseManager.getInstance(activity, "ecrmevent.db").getEventDetailAndSession(activity, eventId, MemberManager.getMember(activity).getMembershiptier() , currentLocalDateTime);
        return event;
    }

    public static EventSession getEventSessionDetailBySessionId(final Activity activity, String sessionId, Date currentLocalDateTime) {
        EventSession entity = DatabaseManager.getInstance(activity, "ecrmevent.db").getEventSessionDetailAndSession(sessionId, currentLocalDateTime);
        return entity;
    }
}
