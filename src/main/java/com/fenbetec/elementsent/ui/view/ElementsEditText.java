/*
 * Material text field with a FontUtil typeface and a focus listener that recolours the text. The
 * colour depends on a Type read from the attributes and, for the shopSearch type, on the member's
 * current program from MemberManager. init applies the font, reads the type by index and installs
 * the listener; onAttachedToWindow applies the font again.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.FontUtil;
import com.fenbetec.elementsent.utils.MemberManager;

public class ElementsEditText extends TextInputEditText {

    /**
     * Only the (Context, AttributeSet) and (Context, AttributeSet, int) constructors set this.
     */
    Context context;
    public enum Type {DEFAULT, shopSearch}
    /**
     * Stays null when there are no attributes, which includes the single-argument constructor that
     * leaves context unset, so the MemberManager lookups run only when context was set.
     */
    Type mType = null;

    private boolean lightFont;
    private boolean bold;

    public ElementsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ElementsEditText(Context context) {
        super(context);
        init(null);
    }

    public ElementsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        lightFont = FontUtil.isLight(attrs);
        bold = FontUtil.isBold(attrs);

        Typeface tf = FontUtil.getInstance().getTypeface(getContext(), lightFont);

        if (bold) {
            setTypeface(tf, Typeface.BOLD);
        } else {
            setTypeface(tf, Typeface.NORMAL);
        }


        if (attrs != null) {
            TypedArray custom = getContext().obtainStyledAttributes(attrs, R.styleable.ELEditTextview);

            // Index 0 of the styleable holds the type as an ordinal, 0 for DEFAULT and 1 for
            // shopSearch; other values throw on the values() lookup.
            int typeName = custom.getInt(0, 0);
            mType = Type.values()[typeName];
            custom.recycle();
        }

        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // shopSearch fields use greyishBrown for the NON_MEMBER and FOE programs and white
                // otherwise, focused or not; other fields are deep_brown when focused and
                // greyishBrown when not.
                if (hasFocus) {

                    if (mType != null && mType == Type.shopSearch) {
                        // The program is looked up on each focus change, so a changed program
                        // shows the next time focus moves.
                        if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)
                                || MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
                            setTextColor(ContextCompat.getColor(getContext(), R.color.greyishBrown));
                        } else {
                            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }

                    } else {
                        setTextColor(ContextCompat.getColor(getContext(), R.color.deep_brown));
                    }
                } else {

                    if (mType != null && mType == Type.shopSearch) {
                        if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)
                        || MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
                            setTextColor(ContextCompat.getColor(getContext(), R.color.greyishBrown));
                        } else {
                            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }
                    } else {
                        setTextColor(ContextCompat.getColor(getContext(), R.color.greyishBrown));
                    }
                }
            }
        });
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
}
