/*
 * Inflates a popup card and forwards taps on its close icon and confirm button to one optional
 * Callback, read at tap time, while setText and setType fill in the message and status icon after
 * construction.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ViewNormalPopupBinding;

/**
 * Popup card with a status icon, a message, a close button and a confirm button. Both buttons are
 * reported through the Callback.
 */
public class PopupNormalView extends FrameLayout {
    /**
     * Callers pass the ordinal through a Parcel, so the order must stay as it is.
     */
    public enum Type {
        DONE, EXCLAMATION
    }

    public interface Callback {
        void onCloseButtonClick();

        void onConfirmButtonClick();
    }

    /**
     * Created by init in every constructor, so setText and setType can use it at once.
     */
    private ViewNormalPopupBinding binding;
    private Callback mCallback;

    public PopupNormalView(Context context) {
        super(context);
        init();
    }

    public PopupNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, the inflated layout becomes a child of this FrameLayout.
        binding = ViewNormalPopupBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.btnConfirm.setText(getContext().getString(R.string.confirm));

        binding.imvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps before setCallback, or after it is set to null, do nothing.
                if (mCallback != null) {
                    mCallback.onCloseButtonClick();
                }
            }
        });
        binding.btnConfirm.setButtonOnClick(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mCallback != null) {
                    mCallback.onConfirmButtonClick();
                }
            }
        });
    }

    /**
     * May be swapped at any time, since each tap reads the field anew.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setText(String text) {
        binding.tvContent.setText(text);
    }

    public void setType(Type type) {
        // Switching on a null type throws NullPointerException, so callers must pass DONE or
        // EXCLAMATION.
        switch (type) {
            case DONE:
                binding.imvStatus.setImageResource(R.drawable.check);
                break;
            case EXCLAMATION:
                binding.imvStatus.setImageResource(R.drawable.icon_exclamation);
                break;
        }
    }
}
