/*
 * Specializes the animated tab bar so it starts on the Map tab and does nothing extra when a main
 * tab is selected.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class MainPageBottomBar extends AnimateTabBottomBar {

    public MainPageBottomBar(Context context) {
        super(context);
    }

    public MainPageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // Posting defers the selection to the view's message queue, so it runs after init and the
        // constructor have returned.
        this.post(new Runnable() {
            @Override
            public void run() {
                selectTab(MainSelectType.Map, false);
            }
        });
    }

    @Override
    protected void onMainTabSelected(MainSelectType mainSelectType) {
    }
}
