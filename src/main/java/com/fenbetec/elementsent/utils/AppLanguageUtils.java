/*
 * Applies the language saved through PreferenceUtil2 to a context or an activity's resources.
 * attachBaseContext wraps a context in a new configuration context on API 24 and later.
 * onActivityAttach instead pushes the locale into the given Resources through updateConfiguration
 * on every API level.
 */
package com.fenbetec.elementsent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppLanguageUtils {

    public static String getAppLanguage(Context context) {
        return PreferenceUtil2.getLanguage(context);
    }

    public static void setAppLanguage(Context context, String language) {
        PreferenceUtil2.setLanguage(context, language);
    }

    /**
     * Below API 24, or when no language is saved, the original context is returned unchanged.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //on sdk 24 and later, wrap the context with the saved language
            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                context = updateResources(context, language);
            }
        }
        return context;
    }

    //applies the saved language to the given resources
    public static void onActivityAttach(Activity activity, Resources resources) {
        // Changes the Configuration obtained from these resources, then applies it through
        // updateConfiguration. Unlike updateResources, it does not create a new context.
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = EventUtil.parseLocaleString(getAppLanguage(activity), activity);
        configuration.setLocale(locale);
        // LocaleList exists only from API 24, so older versions get only the single locale set
        // above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = EventUtil.parseLocaleString(language, context);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
        }
        // The caller must use the returned context; the passed-in one is not replaced.
        return context.createConfigurationContext(configuration);
    }
}
