package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.AspectRatioImageView;
import com.fenbetec.elementsent.utils.BlurBehind;

/**
 * Same blurred pop-up base as carpark/view/BaseBlurPopUpActivity, but on BaseMemberActivity: the
 * screen is drawn over a blurred snapshot of the previous screen (taken by BlurBehind.execute in
 * BaseActivity.startActivityTransition), with slide and fade window transitions.
 */
public abstract class BaseBlurMemberActivity extends BaseMemberActivity {
    private AspectRatioImageView blurBackground;

    /**
     * Durations in milliseconds. The first is for the slide and the second for the fade.
     */
    int delayTime = 200;
    int delayTimeFade = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blurBackground = new AspectRatioImageView(this);
        blurBackground.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BlurBehind.getInstance().createByDefault(blurBackground);

        // The blurred snapshot sits behind all other content. It is added before the transitions
        // are built, because the slide excludes it by reference.
        ((ViewGroup) getContentView()).addView(blurBackground, 0);
        getWindow().setEnterTransition(buildTransition(true));
        getWindow().setExitTransition(buildTransition(false));
    }

    /**
     * Enter: the content slides in from the bottom while the blur layer only fades in, and the
     * card only slides. Exit: everything fades out and slides to the top.
     */
    private Transition buildTransition(boolean isEnter) {
        final Fade f = new Fade();
        f.setMode(isEnter ? Fade.MODE_IN : Fade.MODE_OUT);
        f.setDuration(delayTimeFade);
        f.excludeTarget(android.R.id.navigationBarBackground, true);

        final Transition slide = TransitionInflater.from(this)
                .inflateTransition(isEnter ? R.transition.slide_from_bottom : R.transition.slide_from_top);
        slide.setDuration(delayTime);
        slide.excludeTarget(android.R.id.navigationBarBackground, true);

        if (isEnter) {
            View cardView = getContentView().findViewById(R.id.container_cardview);
            if (cardView != null) {
                f.excludeTarget(cardView, true);
            }
            slide.excludeTarget(blurBackground, true);
        }

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(slide);
        transitionSet.addTransition(f);
        return transitionSet;
    }

    @Override
    public void onBackPressed() {
        // Finishes after the window's return transition has played, not at once.
        finishAfterTransition();
    }

}
