/*
 * Applies one of a fixed set of Ubuntu typefaces to a text view, chosen by an enum that XML
 * attributes, setType or setBold can set. init reads the type and max lines from the attributes
 * and then calls resetFont, which looks up the typeface through FontUtil and applies it. setType
 * only stores the value, so callers must call resetFont afterwards for the change to show. Static
 * helpers convert dp to pixels and set line spacing from a target line height.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.FontUtil;

public class ElementsTextView extends AppCompatTextView {
    public enum Type {
        elUbuntuRegular, elUbuntuBold, elUbuntuMedium, elUbuntuLight, elUbuntuLightItalic,elUbuntuItalic;
    }

    private Type mType = Type.elUbuntuRegular;

    public ElementsTextView(Context context) {
        super(context);
        init(null);
    }

    public ElementsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text,start,lengthBefore,lengthAfter);
    }

    public void setType(Type pType) {
        mType = pType;
    }
    /**
     * Sets the bold type when pBold is true, or leaves bold for regular when false, then reapplies the font at once.
     */
    public void setBold(boolean pBold) {
        this.mType = pBold ? Type.elUbuntuBold : (mType == Type.elUbuntuBold ? Type.elUbuntuRegular : mType);
        Log.d(FontUtil.class.getSimpleName(), "setBold: bold = "+pBold);
        resetFont();
    }


    private void init(AttributeSet attrs) {
        // In the layout editor the attribute reads and the font lookup are skipped entirely, so
        // the preview keeps the default typeface.
        if (getRootView().isInEditMode()) {
            return;
        }
        int type = 0;
        if (attrs != null) {
            TypedArray current = getContext().obtainStyledAttributes(attrs, R.styleable.ELTextview);
            type = current.getInt(1, 0);
            // The attribute's integer is used as an ordinal into Type, so 0 maps to
            // elUbuntuRegular and 5 to elUbuntuItalic. A value outside 0 to 5 throws an index
            // exception.
            this.mType = Type.values()[type];
            current.recycle();
        }
        if (attrs != null) {
            TypedArray current = getContext().obtainStyledAttributes(attrs, R.styleable.ELTextview);
            // Without the attribute, max lines defaults to 100.
            int maxLines = current.getInteger(0, 100);
            setMaxLines(maxLines);
            current.recycle();
        }
        resetFont();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void resetFont() {
        Log.d(FontUtil.class.getSimpleName(), "resetFont: mType = "+mType.name());
        Typeface typeface = FontUtil.getInstance().getTypefaceUbuntu(getContext(), mType);
            // Only the bold type also asks for Typeface.BOLD style; every other type is drawn with
            // NORMAL style on the typeface it looked up.
            if (mType == Type.elUbuntuBold){
                setTypeface(typeface, Typeface.BOLD);
        }else {
                setTypeface(typeface, Typeface.NORMAL);
            }
    }
    public static void setLineHeight(TextView tv, int lineHeight)
    {
        // The spacing added is the target height in pixels minus the paint's natural line height.
        // For example, a 20 dp target at 320 dpi is 40 px, and with a 30 px font height 10 px of
        // spacing is added.
        int originalHeight = tv.getPaint().getFontMetricsInt(null);
        int targetHeight = (int) dpToPixel(lineHeight, tv.getResources());
        tv.setLineSpacing(targetHeight - originalHeight, 1);
    }
    public static int dpToPixel(float dp, Resources resources)
    {
        // Pixels scale by densityDpi / 160 and the cast truncates, so 10 dp at 240 dpi gives 15.
        int var = (int) (dp *(resources.getDisplayMetrics().densityDpi / 160.0F));
        return var;
    }
}
