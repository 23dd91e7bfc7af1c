/*
 * Abstract base for full-screen treasure-hunt dialogs in the TreasureDialog style. onCreateView
 * inflates the subclass layout and then calls initializeView and setOnClickListener in that order,
 * so listeners can use views found in initializeView. onStart stretches the window to fill its
 * parent.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.BaseActivity;

public abstract class TreasureBaseDialogueFragment extends DialogFragment {
    public View view;
    public String TAG;

    public abstract int getLayoutId();

    public abstract void initializeView(View view);

    public abstract void setOnClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TreasureDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Simple class name of the concrete subclass, set again each time the view is created.
        TAG = this.getClass().getSimpleName();
        view = inflater.inflate(getLayoutId(), container, false);
        initializeView(view);
        setOnClickListener();
        return view;
    }

    public void showDialog(DialogFragment dialog) {
        // Hands the dialog to the host's BaseActivity.showDialog; with any other host, or when
        // detached, nothing is shown.
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(dialog);
        }
    }
}
