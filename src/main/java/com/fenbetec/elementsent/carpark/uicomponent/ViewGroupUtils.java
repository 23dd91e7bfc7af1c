package com.fenbetec.elementsent.carpark.uicomponent;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hit test of a descendant view in its ancestor's coordinates (the coordinatorlayout helper of
 * the same name is package-private).
 */
public class ViewGroupUtils {
    private static final ThreadLocal<Rect> sRectTmp = new ThreadLocal<>();

    private ViewGroupUtils() {
    }

    /**
     * True when (x, y), in parent's coordinates, lies inside child's bounds. child must be a
     * descendant of parent.
     */
    public static boolean isPointInChildBounds(ViewGroup parent, View child, int x, int y) {
        Rect rect = sRectTmp.get();
        if (rect == null) {
            rect = new Rect();
            sRectTmp.set(rect);
        }
        rect.set(0, 0, child.getWidth(), child.getHeight());
        parent.offsetDescendantRectToMyCoords(child, rect);
        return rect.contains(x, y);
    }
}
