/*
 * Drops clicks that come within 300 ms of the previous one and forwards the rest to onSingleClick.
 */
package com.fenbetec.elementsent.ui.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 300;

    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is recorded even for dropped clicks, so rapid repeated taps keep being ignored
        // until a gap of more than 300 ms.
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;
        onSingleClick(v);
    }

}
