/*
 * Sizes a NestedScrollView pop-up so that its title card, terms section and list together fill 80%
 * of the parent's height. The list gets whatever height remains. For example, a 2000 px parent
 * gives 1600; with a 200 px title and a 300 px terms section, the list gets 1100.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.fenbetec.elementsent.R;

public class CarParkPopUpNestedScrollViewBehavior extends CoordinatorLayout.Behavior<NestedScrollView> {
    private int topPadding = 0;

    public CarParkPopUpNestedScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, NestedScrollView child, int layoutDirection) {
        // The child is laid out first so the title and terms heights read next come from this
        // pass.
        parent.onLayoutChild(child, layoutDirection);

        // The pop-up may take up to 80% of the parent's height
        int bEndHeight = Math.round(parent.getHeight() * 0.8f);

        int tacHeight = child.findViewById(R.id.container_tac).getHeight();
        int titleHeight = child.findViewById(R.id.cardview_title).getHeight();

        int finalHeight = bEndHeight - tacHeight - titleHeight;

        MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) child.findViewById(R.id.card_recyclerview);
        maxHeightRecyclerView.setMaxHeight(finalHeight);
        // The list gets the same value as both its cap and its minimum, so it always takes exactly
        // the remaining height.
        maxHeightRecyclerView.setMinimumHeight(finalHeight);

        MaxHeightScrollView maxHeightScrollView = ((MaxHeightScrollView) child.findViewById(R.id.scrollview_tac));

        // True tells CoordinatorLayout that this behavior has laid out the child.
        return true;
    }
}
