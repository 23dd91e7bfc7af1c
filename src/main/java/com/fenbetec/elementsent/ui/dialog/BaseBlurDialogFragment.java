package com.fenbetec.elementsent.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.fenbetec.elementsent.ui.view.AspectRatioImageView;
import com.fenbetec.elementsent.utils.BlurBehind;

/**
 * Full-screen dialog drawn over a blurred snapshot of the host activity. The snapshot is taken
 * once, the first time the dialog starts, and sits behind the dialog's own content.
 */
public abstract class BaseBlurDialogFragment extends DialogFragment {
    private AspectRatioImageView blurBackground;

    @Override
    public void onStart() {
        super.onStart();
        if (blurBackground != null || getDialog() == null || getActivity() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        blurBackground = new AspectRatioImageView(getActivity());
        blurBackground.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the snapshot behind the content view in the dialog window.
        ((ViewGroup) window.getDecorView()).addView(blurBackground, 0);

        // The activity window does not contain the dialog, so the snapshot shows only the screen
        // behind it.
        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                if (isAdded()) {
                    BlurBehind.getInstance().createByDefault(blurBackground);
                }
            }
        });
    }
}
