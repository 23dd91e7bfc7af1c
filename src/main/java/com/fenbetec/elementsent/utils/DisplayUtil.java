package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Converts dip to pixels with the display density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Screen size in pixels as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }
}
