/*
 * Frame that inflates the header layout and reads two attributes: a text at index 1 and a margin
 * flag at index 0. When the flag is true, all four margins of the header background are set to 0.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.HeaderBinding;

public class ElementsHeader extends FrameLayout {

    private HeaderBinding binding;

    public ElementsHeader(Context context) {
        super(context);
        init(null);
    }

    public ElementsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        binding = HeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ELHeader);
            String txt = a.getString(1);
            Boolean hasMargin = a.getBoolean(0, false);
            // The array is recycled once both values have been read.
            a.recycle();

            setText(txt);

            if (hasMargin) {
                // The cast needs the header background's layout params to be RelativeLayout ones.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) binding.headerBg.getLayoutParams();
                p.topMargin = 0;
                p.leftMargin = 0;
                p.rightMargin = 0;
                p.bottomMargin = 0;

                binding.headerBg.setLayoutParams(p);
            }
        }
    }

    public void setText(String txt) {
    }
}
