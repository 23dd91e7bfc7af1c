/*
 * Draws a vertical strip of index labels and, on touch, scrolls a ListView to the matching
 * section. init loads the labels from a comma-separated string saved in the "zn_strokes"
 * preferences and shows a trailing "0" as "#". onSizeChanged splits the height, minus the top and
 * bottom margins, into equal rows, and onDraw and onTouchEvent both rely on that row height.
 * setListView must run before the first touch, because onTouchEvent reads the list directly.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.fenbetec.elementsent.utils.FontUtil;

public class ZhSideBar extends View {
    private ListView list;
    private SharedPreferences shopPreferences;
    private String strokes[];
    private String strokeStr;

    private Context mContext;

    private SectionIndexer sectionIndexter = null;
    /**
     * Used only until onSizeChanged replaces it with the measured row height.
     */
    private int itemHeight = 29;
    private int margin = 10;

    public ZhSideBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ZhSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ZhSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        shopPreferences = mContext.getSharedPreferences("zn_strokes",
                Context.MODE_PRIVATE);
        strokeStr = shopPreferences.getString("stroke", "");
        // An empty preference still gives a one-element array holding "", so strokes.length is at
        // least 1 and the divisions below never divide by zero.
        strokes = strokeStr.split(",");
        if ("0".equals(strokes[strokes.length-1])) {
            strokes[strokes.length-1] = "#";
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a height of 600 with margin 10 and 20 labels gives (600 - 20) / 20 = 29
        // pixels per row.
        itemHeight = (getHeight() - 2 * margin) / strokes.length;
    }

    public void setListView(ListView list) {
        this.list = list;
        sectionIndexter = (SectionIndexer) list.getAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (list.getCount() == 0) {
            return false;
        }

        // A touch at y = 75 gives (75 - 10) / 29 = 2, the third label; out-of-range results are
        // clamped to the first or last label.
        int position = ((int) event.getY() - margin) / itemHeight;
        if (position >= strokes.length) {
            position = strokes.length - 1;
        } else if (position < 0) {
            position = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (sectionIndexter == null) {
                sectionIndexter = (SectionIndexer) list.getAdapter();
            }

            int section = 0;
            try {
                // A label is treated as a section number, so a non-numeric label such as "#" falls
                // back to section 0.
                section = Integer.parseInt(strokes[position]);
            } catch (Exception ex) {
                section = 0;
            }

            int sectionPosition = sectionIndexter.getPositionForSection(section);
            // -1 means the indexer has no position for that section, so the touch is consumed
            // without scrolling.
            if (sectionPosition == -1) {
                return true;
            }
            list.setSelection(sectionPosition);
        }

        // Returning true keeps the view receiving the MOVE events that follow a DOWN, so dragging
        // keeps scrolling the list.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paintObj = new Paint();
        paintObj.setColor(0xffA6A9AA);
        paintObj.setTextSize(25);
        Paint.FontMetricsInt fmi = paintObj.getFontMetricsInt();
        paintObj.setTextAlign(Paint.Align.CENTER);
        paintObj.setTypeface(FontUtil.getInstance().getTypeface(getContext()));

        float widthCenter = getMeasuredWidth() / 2;
        for (int i = 0; i < strokes.length; i++) {
            // Places the baseline so the text is centred in row i: it takes the row centre,
            // subtracts half the font height, then subtracts fmi.top, which is negative.
            int pos = margin + i * itemHeight + itemHeight / 2
                    - (fmi.bottom - fmi.top) / 2 - fmi.top;
            canvas.drawText(String.valueOf(strokes[i]), widthCenter, pos,
                    paintObj);
        }
        super.onDraw(canvas);
    }
}
