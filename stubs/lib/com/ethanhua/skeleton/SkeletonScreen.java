// Stand-in for com.ethanhua.skeleton.SkeletonScreen (com.ethanhua:skeleton, not served).
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
