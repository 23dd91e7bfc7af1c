/*
 * Passes only the bottom system window inset on to the standard inset handling, so the layout pads
 * itself at the bottom but not at the left, top or right. This holds on both the older
 * fitSystemWindows path and the WindowInsets path.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public class FitsSystemLinearLayout extends LinearLayout {
    public FitsSystemLinearLayout(Context context) {
        super(context);
    }

    public FitsSystemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitsSystemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These sides are zeroed in place before the super call, so only insets.bottom can
            // become padding.
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(
                    0, 0, 0, insets.getSystemWindowInsetBottom()));
        }

        // Below KitKat the insets are returned unchanged without calling super.
        return insets;
    }
}
