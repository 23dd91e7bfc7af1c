/*
 * Shows a placeholder message in an inflated layout, taking its text and an optional top drawable
 * from XML attributes when any are given. Each constructor calls init, which inflates the binding
 * first and then passes the styled values through setText and setTopDrawable. Both setters write
 * to the binding's text view, so they only work after init has run.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ViewNoMessageBinding;

public class ElementsNoMessageView extends FrameLayout {


    private ViewNoMessageBinding binding;

    public ElementsNoMessageView(Context context) {
        super(context);
        init(null);
    }

    public ElementsNoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementsNoMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        binding = ViewNoMessageBinding.inflate(LayoutInflater.from(getContext()), this, true);
        String text;
        Drawable topDrawable = null;
        if (attrs != null) {
            TypedArray current = getContext().obtainStyledAttributes(attrs, R.styleable.ELNoMessageView);
            // Index 1 of the styleable holds the text and index 0 the drawable. A missing text
            // comes back as null, and setText turns that into an empty string.
            text = current.getString(1);
            try {
                // If loading the drawable fails, topDrawable stays null, so setTopDrawable leaves
                // the layout's own compound drawables in place.
                topDrawable = current.getDrawable(0);
            } catch (Exception ignored) {
            }
            current.recycle();
            setText(text);
            setTopDrawable(topDrawable);
        } else {
            setText("");
        }
    }

    public void setText(String text) {
        if (text == null || text.isEmpty()) {
            binding.tvNoMsg.setText("");
        } else {
            binding.tvNoMsg.setText("" + text);
        }
    }
    public void setTopDrawable(Drawable drawable) {
        if (drawable != null) {
            binding.tvNoMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }
}
