package com.fenbetec.elementsent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

public class ActivityUtil {

    /**
     * Request code of the gallery picker started by launchPhotoPicker; the picked image Uri
     * arrives in the fragment's onActivityResult as data.getData().
     */
    public static final int REQUEST_CODE_PICK = 2012;

    private ActivityUtil() {
    }

    /**
     * Converts dp to pixels with the display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Size of the activity's display in pixels: x is the width, y the height.
     */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Height of the system status bar in pixels, from the framework's status_bar_height
     * dimension; 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Opens the gallery to pick one image; the result goes to fragment.onActivityResult with
     * REQUEST_CODE_PICK.
     */
    public static void launchPhotoPicker(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
