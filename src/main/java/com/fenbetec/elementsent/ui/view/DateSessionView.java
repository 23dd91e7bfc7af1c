/*
 * A date or time-slot chip whose look is driven by a Type (full DATE tile or half-height SECTION),
 * a Status that dims it and may show a label, and a selected state that swaps background and text
 * colours. Values come from XML attributes in init or from the public setters; setStatus reads the
 * current type and setType reads the current day text, so call order changes the result.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ViewDateSessionBinding;

public class DateSessionView extends FrameLayout {
    private ViewDateSessionBinding binding;
    /**
     * The container's minimum height from the layout, kept as the base that SECTION halves and
     * DATE restores.
     */
    private int minHeight;
    private Type type;
    private Status status;

    public enum Type {
        DATE,
        SECTION
    }

    public enum Status {
        NORMAL,
        FULL,
        EXPRIRED
    }

    public DateSessionView(Context context) {
        super(context);
        init(null);
    }

    public DateSessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DateSessionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        binding = ViewDateSessionBinding.inflate(LayoutInflater.from(getContext()), this, true);
        minHeight = binding.container.getMinimumHeight();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ELEventDateSection);
            String date = a.getString(0);
            String day = a.getString(1);
            // Status and type are stored as enum ordinals; a value past the last constant throws
            // ArrayIndexOutOfBoundsException.
            int statusIndex = a.getInt(4, 0);
            int typeIndex = a.getInt(5, 0);
            status = Status.values()[statusIndex];
            type = Type.values()[typeIndex];
            boolean isSelected = a.getBoolean(3, false);
            a.recycle();

            // Date and day go first because setType decides day visibility from its text, and the
            // type before the status because FULL and EXPRIRED branch on it.
            setDate(date);
            setDay(day);
            setType(type);
            setStatus(status);
            setSelected(isSelected);
        }
    }

    /**
     * Sets 60 px left and right margins on the container; its layout params must be
     * MarginLayoutParams or the cast fails.
     */
    public void addMarginRight() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.container.getLayoutParams();
        params.setMargins(60, 0, 60, 0);
        binding.container.setLayoutParams(params);
    }

    public void setDate(String date) {
        binding.tvDate.setText(date);
    }

    public void setDay(String day) {
        // A null or empty day hides the field instead of leaving a blank line.
        if (day == null || day.isEmpty()) {
            binding.tvDay.setText("");
            binding.tvDay.setVisibility(GONE);
        } else {
            binding.tvDay.setText(day);
            binding.tvDay.setVisibility(VISIBLE);
        }
    }

    public void setStatusText(String statusText) {
        binding.tvStatus.setText(statusText);
    }

    /**
     * status must not be null, since switching on a null enum throws NullPointerException.
     */
    public void setStatus(Status status) {
        switch (status) {
            case NORMAL -> {
                setAlpha(1f);
                setStatusText("");
                binding.tvStatus.setVisibility(GONE);
                binding.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.event_select_date_title_normal));
                binding.tvDate.setType(ElementsTextView.Type.elUbuntuBold);
                binding.tvDate.resetFont();
            }
            // FULL dims to 30% and always hides the day; only a DATE shows the bracketed full
            // label. Text size and font are left as they were.
            case FULL -> {
                setAlpha(0.3f);
                if (type == Type.DATE) {
                    setStatusText("(" + getResources().getString(R.string.FULL) + ")");
                    binding.tvStatus.setVisibility(VISIBLE);
                    binding.tvDate.setText(binding.tvDate.getText());
                }
                setDay(null);
            }
            // Resets the date styling like NORMAL but stays dimmed; the day is hidden only for a
            // SECTION.
            case EXPRIRED -> {
                setAlpha(0.3f);
                setStatusText("");
                binding.tvStatus.setVisibility(GONE);
                binding.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.event_select_date_title_normal));
                binding.tvDate.setType(ElementsTextView.Type.elUbuntuBold);
                binding.tvDate.resetFont();
                if (type == Type.SECTION) {
                    setDay(null);
                }
            }
        }
        this.status = status;
    }

    public void setType(Type type) {
        switch (type) {
            case DATE -> {
                binding.tvDate.setVisibility(VISIBLE);
                // The day stays hidden while it has no text, e.g. after a FULL status called
                // setDay(null).
                binding.tvDay.setVisibility(binding.tvDay.getText().length() == 0 ? GONE : VISIBLE);
                binding.tvDate.setVisibility(VISIBLE);
                binding.tvStatus.setVisibility(GONE);
                binding.container.setMinimumHeight(minHeight);
                binding.tvSectionStatus.setVisibility(GONE);
            }
            case SECTION -> {
                binding.tvDate.setVisibility(VISIBLE);
                binding.tvDay.setVisibility(GONE);
                binding.tvStatus.setVisibility(GONE);
                // Rounds half the base height, e.g. 75 px becomes 38 px; tvSectionStatus keeps its
                // current visibility.
                binding.container.setMinimumHeight(Math.round(minHeight / 2f));
            }
        }
        this.type = type;
    }

    @Override
    public void setSelected(boolean selected) {
        // Swaps the container background and both text colours, then passes the state on to super
        // so it is still recorded.
        if (selected) {
            binding.container.setBackgroundResource(R.drawable.event_date_section_bg_selected);
            binding.tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            binding.tvDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            binding.container.setBackgroundResource(R.drawable.event_date_section_bg_normal);
            binding.tvDay.setTextColor(ContextCompat.getColor(getContext(), R.color.event_msg_text_color));
            binding.tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.event_msg_text_color));
        }
        super.setSelected(selected);
    }

    public Status getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }
}
