/*
 * Widens a text view so its measured width is at least one third of the display width and never
 * less than its height, capped at the display width unless the height is larger. onMeasure first
 * measures normally and derives a width from the display size. It then measures again with that
 * width as an exact spec, keeping the original height spec.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class NewsSectionTextView extends TextView {

    Context context;
    public NewsSectionTextView(Context context) {
        super(context);
        init(context);
    }

    public NewsSectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsSectionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int smallestWidth = size.x / 3;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // make square
        int max = Math.max(measuredWidth, measuredHeight);
        // On a 1080 px display the floor is 360, so a 200 x 100 result becomes 360 wide, while a
        // 200 x 400 result becomes 400 wide.
        if(measuredWidth < smallestWidth) {
            max = Math.max(smallestWidth, measuredHeight);
        }

        if(measuredWidth > size.x) {
            max = Math.max(size.x, measuredHeight);
        }

        int newWidth = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        // The second measure recomputes the height for the new width, with the height spec reused
        // as given.
        super.onMeasure(newWidth, heightMeasureSpec);
    }

}
