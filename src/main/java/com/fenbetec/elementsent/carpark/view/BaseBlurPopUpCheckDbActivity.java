/*
 * A copy of BaseBlurPopUpActivity built on BaseCheckDbActivity. It always adds the blurred
 * background view at index 0 of the content view and always installs the slide and fade window
 * transitions, because it has no flags to turn either off.
 */
package com.fenbetec.elementsent.carpark.view;

import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.BaseCheckDbActivity;
import com.fenbetec.elementsent.ui.view.AspectRatioImageView;
import com.fenbetec.elementsent.utils.BlurBehind;

public abstract class BaseBlurPopUpCheckDbActivity extends BaseCheckDbActivity {
    private AspectRatioImageView blurBackground;

    /**
     * Slide and fade durations in milliseconds, shared by the enter and exit transitions.
     */
    int delayTime = 200;
    int delayTimeFade = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blurBackground = new AspectRatioImageView(this);
        blurBackground.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        BlurBehind.getInstance().createByDefault(blurBackground);

        // The blurred snapshot sits behind all other content
        ViewGroup viewGroup = (ViewGroup) getContentView();
        // The cast requires getContentView to return a ViewGroup after super.onCreate has run.
        viewGroup.addView(blurBackground, 0);
        setUpWindowAnimations();
    }


    private void setUpWindowAnimations() {
        enterTransition();
        exitTransition();
    }


    private void enterTransition() {
        int delayTime = this.delayTime;
        int delayTimeFade = this.delayTimeFade;

        final Fade f = new Fade();
        f.setDuration(delayTimeFade);
        f.setMode(Fade.MODE_IN);
        f.excludeTarget(android.R.id.navigationBarBackground, true);

        // When the card container is present, it only slides in, while the blur view only fades
        // in.
        View cardView = getContentView().findViewById(R.id.container_cardview);
        if (cardView != null) {
            f.excludeTarget(cardView, true);
        }

        final Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
        slide.setDuration(delayTime);
        slide.excludeTarget(blurBackground, true);
        slide.excludeTarget(android.R.id.navigationBarBackground, true);


        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(slide);
        // Both children run together, which is the default ordering of TransitionSet.
        transitionSet.addTransition(f);

        getWindow().setEnterTransition(transitionSet);
    }

    private void exitTransition() {
        int delayTime = this.delayTime;
        int delayTimeFade = this.delayTimeFade;

        final Fade f = new Fade();
        f.setMode(Fade.MODE_OUT);
        f.setDuration(delayTimeFade);
        f.excludeTarget(android.R.id.navigationBarBackground, true);

        // On exit the blur view is not excluded, so it slides out along with the content.
        final Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_top);
        slide.setDuration(delayTime);
        slide.excludeTarget(android.R.id.navigationBarBackground, true);


        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(f);
        transitionSet.addTransition(slide);

        getWindow().setExitTransition(transitionSet);
    }

    @Override
    public void onBackPressed() {
        // Closing through finishAfterTransition so the exit set configured above plays first.
        finishAfterTransition();
    }

}
