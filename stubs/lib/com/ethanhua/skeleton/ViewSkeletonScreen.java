// Stand-in for com.ethanhua.skeleton.ViewSkeletonScreen (com.ethanhua:skeleton, not served).
// show() puts the inflated skeleton layout in the view's place in its parent (same index, layout params and
// id), hide() puts the view back. The shimmer settings are kept but not animated.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View mActualView;
    private final int mSkeletonResID;
    private final boolean mShimmer;
    private final int mShimmerAngle;
    private final int mShimmerDuration;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mSkeletonResID = builder.mSkeletonLayoutResID;
        mShimmer = builder.mShimmer;
        mShimmerAngle = builder.mShimmerAngle;
        mShimmerDuration = builder.mShimmerDuration;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        if (parent == null) {
            return;
        }
        if (mSkeletonView == null) {
            // The skeleton layout is inflated and put in as it is, unlike the library, which wraps
            // it in a ShimmerLayout when shimmer is on and starts that animation.
            mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mSkeletonResID, parent, false);
            mSkeletonView.setId(mActualView.getId());
        }
        replace(mActualView, mSkeletonView);
    }

    @Override
    public void hide() {
        if (mSkeletonView != null && mSkeletonView.getParent() != null) {
            replace(mSkeletonView, mActualView);
        }
    }

    private static void replace(View current, View next) {
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        parent.removeView(current);
        parent.addView(next, index, params);
    }

    public static class Builder {
        private final View mView;
        private int mSkeletonLayoutResID;
        private boolean mShimmer = true;
        private int mShimmerDuration = 1000;
        private int mShimmerAngle = 20;

        public Builder(View view) {
            mView = view;
        }

        /**
         * The layout shown in the view's place.
         */
        public Builder load(int skeletonLayoutResID) {
            mSkeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            mShimmer = shimmer;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            mShimmerDuration = shimmerDuration;
            return this;
        }

        public Builder angle(int shimmerAngle) {
            mShimmerAngle = shimmerAngle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
