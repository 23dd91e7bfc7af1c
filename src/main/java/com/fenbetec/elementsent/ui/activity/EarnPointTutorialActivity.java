package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;

import com.fenbetec.elementsent.ui.fragment.EarnPointTutorialFragment;

/**
 * The earn-points tutorial opened from Settings. It only shows EarnPointTutorialFragment, which
 * holds the tutorial, and finishes when that dialog goes away (needCloseActivity).
 */
public class EarnPointTutorialActivity extends BaseActivity {

    /**
     * No own content: the tutorial dialog covers the whole screen.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        EarnPointTutorialFragment fragment =
                (EarnPointTutorialFragment) getSupportFragmentManager().findFragmentByTag("earn_tut");
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new EarnPointTutorialFragment();
        }
        fragment.needBackButton = true;
        fragment.needCloseActivity = true;
        if (!restored) {
            fragment.show(getSupportFragmentManager(), "earn_tut");
        }
    }
}
