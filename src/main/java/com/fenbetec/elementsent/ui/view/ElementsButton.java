/*
 * Button that turns off its text transformation and takes its typeface from FontUtil, using light
 * and bold flags read from the attributes. init stores the flags once, and the typeface is applied
 * again on window attach and on each text change.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.fenbetec.elementsent.utils.FontUtil;

public class ElementsButton extends AppCompatButton {

    private boolean lightFont;
    private boolean bold;

    public ElementsButton(Context context) {
        super(context);
        init(null);
    }

    public ElementsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The constructor taking only a context passes null attributes here.
     */
    private void init(AttributeSet attrs) {
        this.setTransformationMethod(null); // disable all-caps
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
