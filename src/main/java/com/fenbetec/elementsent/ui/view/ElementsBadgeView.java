/*
 * Badge view whose typeface comes from FontUtil, using light and bold flags read from the
 * attributes. init stores the flags and applies the font. The same font choice is applied again
 * when the view is attached to a window and on every text change, so the flags read in init settle
 * the typeface from then on.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenbetec.elementsent.utils.FontUtil;
import com.readystatesoftware.viewbadger.BadgeView;

public class ElementsBadgeView extends BadgeView {
    private boolean lightFont;
    private boolean bold;

    public ElementsBadgeView(Context context, View target) {
        super(context, target);
        init(null);
    }

    public ElementsBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ElementsBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementsBadgeView(Context context) {
        super(context);
        init(null);
    }

    /**
     * The constructors without attributes pass null to FontUtil's flag checks.
     */
    private void init(AttributeSet attrs) {
        lightFont = FontUtil.isLight(attrs);
        bold = FontUtil.isBold(attrs);
        Typeface tf = FontUtil.getInstance().getTypeface(getContext(), lightFont);
        if (bold) {
            setTypeface(tf, Typeface.BOLD);
        } else {
            setTypeface(tf, Typeface.NORMAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Typeface tf = FontUtil.getInstance().getTypeface(getContext(), lightFont);
        if (bold) {
            setTypeface(tf, Typeface.BOLD);
        } else {
            setTypeface(tf, Typeface.NORMAL);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Typeface tf = FontUtil.getInstance().getTypeface(getContext(), lightFont);
        if (bold) {
            setTypeface(tf, Typeface.BOLD);
        } else {
            setTypeface(tf, Typeface.NORMAL);
        }
    }
}
