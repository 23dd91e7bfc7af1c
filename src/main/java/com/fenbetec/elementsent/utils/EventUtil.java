/*
 * Formats event session dates for display, writes a session into the device calendar and reports
 * the outcome in a dialog, and maps stored language codes to Locales. Calendar insertion builds
 * the start and end instants by joining the session's date with its start or end time, parses them
 * at a fixed offset, and hands the millisecond values to CalendarUtil. Locale resolution falls
 * back to the device locale and then stores the chosen code through PreferenceUtil2, so later
 * calls take a direct branch.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.dialog.DialogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventUtil {

    /**
     * Pattern for a session date followed by a start or end time; an 8-digit date plus a time such
     * as "0930" forms the 12-digit string parsed here.
     */
    public static final String DATE_FORMAT_SESSION_DATE_AND_TIME = "yyyyMMddHHmm";

    public static final int DEFAULT_CALENDAR_ID = 1;

    /**
     * Returns {day, month} for a yyyyMMdd string, with the month upper-cased in the store locale;
     * a single-digit day such as "5" becomes " 5" so every day takes two characters. If parsing
     * fails, both keep their resource placeholders, and the padding still applies.
     */
    public static String[] getSessionDateFormattedDayMonth(Context context, String date) {
        Locale locale = BaseActivity.getStoreLocale(context);
        String day = context.getResources().getString(R.string.initial_day);
        String month = context.getResources().getString(R.string.initial_month);
        try {
            java.util.Date startDate = new SimpleDateFormat("yyyyMMdd")
                    .parse(date);
            day = new SimpleDateFormat("d", locale)
                    .format(startDate);
            month = new SimpleDateFormat("MMM", locale)
                    .format(startDate).toUpperCase();
        } catch (ParseException e) {
            Logger.Rlog().e(e);
        }
        if (day.length() < 2) {
            day = " " + day;
        }
        String[] datePart = {day, month};
        return datePart;
    }

    /**
     * Any failure, including a null start or end date from the helpers below, is caught and logged
     * with no dialog shown; the method returns null on both paths. The cast requires the context
     * to be a BaseActivity.
     */
    public static String addScheduleToCalendar(Context activity, EventSession session) {
        try {
            final String title = session.getEvent().getName(activity);
            final String description = "";
            String location = session.getEvent().getVenue(activity);

            final Date startDate = getStartDateTime(session);
            final Date endDate = getEndDateTime(session);

            String uri = CalendarUtil.addEvent(activity, session.getSession_id(), startDate.getTime(), endDate.getTime(), title, description, location);

            Bundle mBundle = new Bundle();
            // A non-null result from CalendarUtil becomes the dialog message with a confirm
            // button; null shows the server error text instead.
            if (uri != null) {
                mBundle.putString("message", uri);
                mBundle.putString("confirmBtn", activity.getString(R.string.done));
            } else {
                uri = activity.getString(R.string.network_error_server);
                mBundle.putString("message", uri);
            }
            mBundle.putBoolean("needBtnNo", false);
            DialogManager.showNoticeConfirmDialog(((BaseActivity) activity).getSupportFragmentManager(), mBundle, null);

            return null;
        } catch (Exception lastException) {
            Logger.Rlog().e(Log.getStackTraceString(lastException));
        }
        return null;
    }

    private static Date getStartDateTime(EventSession session) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(EventUtil.DATE_FORMAT_SESSION_DATE_AND_TIME);
            // A fixed GMT+8 offset makes the parsed instant independent of the device time zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

            // A parse failure is logged and yields null; the caller's getTime() then throws, and
            // that exception is caught there.
            return simpleDateFormat.parse(session.getDate() + session.getStart_time());
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }

    private static Date getEndDateTime(EventSession session) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(EventUtil.DATE_FORMAT_SESSION_DATE_AND_TIME);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

            return simpleDateFormat.parse(session.getDate() + session.getEnd_time());
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * "en_us", "zh_hk" and "zh_cn" map directly, and lang must not be null. Any other value
     * resolves from the device default locale and stores the matching code.
     */
    public static Locale parseLocaleString(String lang, Context context) {
        if (lang.equals("en_us")) {
            return Locale.US;
        } else if (lang.equals("zh_hk")) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (lang.equals("zh_cn")) {
            return Locale.CHINA;
        } else {
            Locale locale = Locale.getDefault();
            Logger.Rlog().d("LANGUAGE_UNSET getDefaultlang: " + locale.toString() + " " + locale.getDisplayLanguage() + " " + locale.getDisplayCountry());
            // Locale.toString() has a script suffix such as "_#Hans" only when the default locale
            // carries a script; a Chinese locale without one falls through to English.
            if (locale.toString().contains("Hans")) {
                Logger.Rlog().d("LANGUAGE_UNSET getDefaultlang: 1: set to LANGUAGE_HANS");
                PreferenceUtil2.setLanguage(context, "zh_cn");
                return Locale.CHINA;
            } else if (locale.toString().contains("Hant")) {
                Logger.Rlog().d("LANGUAGE_UNSET getDefaultlang: 2: set to LANGUAGE_HANT");
                PreferenceUtil2.setLanguage(context, "zh_hk");
                return new Locale("zh", "HK", "");
            } else {
                Logger.Rlog().d("LANGUAGE_UNSET getDefaultlang: 3: set to LANGUAGE_EN");
                PreferenceUtil2.setLanguage(context, "en_us");
                return Locale.US;
            }
        }
    }
}
