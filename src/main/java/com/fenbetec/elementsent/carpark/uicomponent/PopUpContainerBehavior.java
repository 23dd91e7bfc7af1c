/*
 * Lays out a MaxHeightLinearlayout popup inside a CoordinatorLayout and caps the popup's scroll
 * view so that header, scroll content and footer together fit within 80% of the parent's height.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenbetec.elementsent.R;

public class PopUpContainerBehavior extends CoordinatorLayout.Behavior<MaxHeightLinearlayout> {

    public PopUpContainerBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull MaxHeightLinearlayout child, int layoutDirection) {
        // The default layout runs first, so the header and footer heights read below come from a
        // real layout pass.
        parent.onLayoutChild(child, layoutDirection);

        View popupHeader = child.findViewById(R.id.popup_header);
        View popupFooter = child.findViewById(R.id.popup_footer);

        // A missing header or footer counts as zero height.
        int headerHeight = popupHeader != null? popupHeader.getHeight() : 0;
        int footerHeight = popupFooter != null ? popupFooter.getHeight() : 0;

        // With a parent 1000 tall, a header of 120 and a footer of 80: 800 - 120 - 80 = 600. If
        // the header and footer exceed 80% the result is negative, which MaxHeightScrollView
        // treats as no cap.
        int maxHeight = (int) (0.8f * parent.getHeight()) - headerHeight - footerHeight;

        MaxHeightScrollView scrollview = (MaxHeightScrollView) child.findViewById(R.id.scrollview);
        // setMaxHeight requests layout only when the value changes, so repeated layouts with the
        // same sizes do not keep asking for more passes.
        if (scrollview != null) scrollview.setMaxHeight(maxHeight);


        // Returning true tells CoordinatorLayout that this behavior has already laid out the
        // child.
        return true;
    }

    private static void setTopMargin(View v, int topMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        if (lp.topMargin != topMargin) {
            lp.topMargin = topMargin;
            v.setLayoutParams(lp);
        }
    }

    private static void setBottomMargin(View v, int bottomMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        if (lp.bottomMargin != bottomMargin) {
            lp.bottomMargin = bottomMargin;
            v.setLayoutParams(lp);
        }
    }

    private static void setPaddingTop(View v, int paddingTop) {
        if (v.getPaddingTop() != paddingTop) {
            v.setPadding(v.getPaddingLeft(), paddingTop, v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    private static void setPaddingBottom(View v, int paddingBottom) {
        if (v.getPaddingBottom() != paddingBottom) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), paddingBottom);
        }
    }
}
