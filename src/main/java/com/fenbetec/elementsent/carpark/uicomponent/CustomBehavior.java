/*
 * Docks a scrolling card at the bottom of the CoordinatorLayout so only its title card shows. On
 * each layout, the card's top margin becomes the parent height minus the title height, the card is
 * capped at the title height, and the list inside is capped at zero. topPadding stores the last
 * margin, which getTopPadding exposes. The touch listener consumes touches that land inside the
 * card container. Touches outside it are forwarded to the container view and reported as
 * unhandled. When mParent or mChild is null, every touch is consumed.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenbetec.elementsent.R;

public class CustomBehavior extends CoordinatorLayout.Behavior<MaxHeightNestedScrollView> {
    CoordinatorLayout mParent;
    CustomNestedScrollView2 mChild;
    private int topPadding = 0;

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, MaxHeightNestedScrollView child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);

        // For example, a 1800 px parent and a 150 px title give a top margin of 1650 and a card
        // capped at 150 px.
        int bottomSheetPeekHeight = child.findViewById(R.id.cardview_title).getHeight();

        int bEndHeight = parent.getHeight() - bottomSheetPeekHeight;
        View toolbar = child.findViewById(R.id.root_card);
        // The toolbar container is looked up on the parent, since it sits outside the card.
        toolbar = parent.findViewById(R.id.toolbar_container);
        int toolbarHeight = toolbar.getHeight();

        topPadding = bEndHeight;

        // Set the top margin
        setTopMargin(child, topPadding);
        child.setMaxHeight(bottomSheetPeekHeight);

        ((MaxHeightRecyclerView) child.findViewById(R.id.card_recyclerview)).setMaxHeight(0);
        return true;
    }

    /**
     * Layout params are reassigned only when the margin changes; setLayoutParams requests a new
     * layout, so skipping equal values stops each layout pass from triggering another.
     */
    private static void setTopMargin(View target, int topMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            target.setLayoutParams(params);
        }
    }
    /**
     * Keeps the other three paddings, and does nothing when the top padding already matches.
     */
    private static void setPaddingTop(View target, int topPadding) {
        if (target.getPaddingTop() != topPadding) {
            target.setPadding(
                    target.getPaddingLeft(),
                    topPadding,
                    target.getPaddingRight(),
                    target.getPaddingBottom()
            );
        }
    }
    /**
     * Same as setPaddingTop, but for the bottom edge.
     */
    private static void setPaddingBottom(View target, int bottomPadding) {
        if (target.getPaddingBottom() != bottomPadding) {
            target.setPadding(
                    target.getPaddingLeft(),
                    target.getPaddingTop(),
                    target.getPaddingRight(),
                    bottomPadding
            );
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (mParent == null || mChild == null) return true;

            // The toolbar height is added to y before the bounds test, which shifts the point down
            // by the toolbar before it is compared with the container.
            int toolbarHeight = mParent.findViewById(R.id.toolbar_container).getHeight();
            if (CustomBehavior.isTouchInChildBounds(mParent, mChild.findViewById(R.id.container_cardview), (int)motionEvent.getX(), (int)motionEvent.getY() + toolbarHeight)) {
                return true;
            } else {
                // Forward touches outside the card to the underlying container
                ViewGroup linearLayout = ((ViewGroup)mChild.getParent()).findViewById(R.id.container);
                if (linearLayout != null) {
                    linearLayout.dispatchTouchEvent(motionEvent);
                }
                return false;
            }
        }
    };

    /**
     * Tests the event's own coordinates without the toolbar offset.
     */
    private static boolean isTouchInChildBounds(ViewGroup parent, View child, MotionEvent event) {
        return ViewGroupUtils.isPointInChildBounds(parent, child, (int) event.getX(), (int) event.getY());
    }

    private static boolean isTouchInChildBounds(ViewGroup parent, View child, int x, int y) {
        return ViewGroupUtils.isPointInChildBounds(parent, child, x, y);
    }

    public int getTopPadding() {
        return topPadding;
    }
}
