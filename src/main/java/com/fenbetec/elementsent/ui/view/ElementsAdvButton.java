/*
 * Wraps an inflated layout whose inner button carries the visible text, style and click handling,
 * set up from XML attributes or from defaults. init reads text, a margin flag and a type index,
 * then setType picks the background, text colour and enabled state for that Type.
 * setOnClickListener is redirected to the inner button, so clicks land there rather than on the
 * frame.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ViewElementsAdvButtonBinding;

public class ElementsAdvButton extends FrameLayout {
    /**
     * Order matters: the XML type attribute indexes values(), so 0 is SOLID, 1 is SOLID_DIM and 2
     * is HOLLOW.
     */
    public enum Type {
        SOLID, SOLID_DIM, HOLLOW
    }

    private ViewElementsAdvButtonBinding binding;
    private Type mType;

    public ElementsAdvButton(Context context) {
        super(context);
        init(null);
    }

    public ElementsAdvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementsAdvButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        binding = ViewElementsAdvButtonBinding.inflate(LayoutInflater.from(getContext()), this, true);
        if (attrs != null) {
            // Attributes are read by index in the styleable: 0 is the margin flag, 1 the text and
            // 2 the type; a type value outside 0 to 2 throws on the values() lookup.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ELButton);
            String txt = a.getString(1);
            Boolean hasMargin = a.getBoolean(0, false);

            int type = a.getInt(2, 0);
            mType = Type.values()[type];
            a.recycle();

            setText(txt);
            setType(mType);

            // When the flag is true, all four margins of the inner button are set to 0; the cast
            // needs that button's layout params to be RelativeLayout ones.
            if (hasMargin) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) binding.btnEnrol.getLayoutParams();
                p.topMargin = 0;
                p.leftMargin = 0;
                p.rightMargin = 0;
                p.bottomMargin = 0;

                binding.btnEnrol.setLayoutParams(p);
            }
        } else {  // default
            // Without attributes the button is SOLID with empty text.
            mType = Type.SOLID;
            setText("");
            setType(mType);
        }
    }

    public void setText(String txt) {
        binding.btnEnrol.setText(txt);
    }

    /**
     * SOLID and SOLID_DIM share a look and differ only in enabled state; HOLLOW uses the outline
     * background and another text colour.
     */
    public void setType(Type mType) {
        this.mType = mType;
        switch (mType) {
            case SOLID:
                binding.btnEnrol.setBackgroundResource(R.drawable.round_circle_button_selector);
                binding.btnEnrol.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                binding.btnEnrol.setEnabled(true);
                break;
            case SOLID_DIM:
                binding.btnEnrol.setBackgroundResource(R.drawable.round_circle_button_selector);
                binding.btnEnrol.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                binding.btnEnrol.setEnabled(false);
                break;
            case HOLLOW:
                binding.btnEnrol.setBackgroundResource(R.drawable.round_circle_button_bg_hollow);
                binding.btnEnrol.setTextColor(ContextCompat.getColor(getContext(), R.color.event_btn_color_normal));
                binding.btnEnrol.setEnabled(true);
                break;
        }
    }


    /**
     * Forwarded so that a listener set on this view gets the inner button's clicks.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        setButtonOnClick(l);
    }

    public void setButtonOnClick(View.OnClickListener l) {
        binding.btnEnrol.setOnClickListener(l);
    }

    public Type getType() {
        return mType;
    }
}
