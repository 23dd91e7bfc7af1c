/*
 * Frameless dialog that waits for its confirm button, then calls the base callback's positive()
 * and dismisses itself. Views are found in onCreateView, and the click listener is bound in
 * onStart.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenbetec.elementsent.R;

public class WaitingDialog extends BaseDialogFragment {

	public static WaitingDialog newInstance(Bundle args) {
		WaitingDialog dialog = new WaitingDialog();
		dialog.setArguments(args);
		return dialog;
	}

	private Button btn_confirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME,
				0);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindEvents();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.dialog_waiting, null);
		findViews();
		return main;
	}

	private void findViews() {
		btn_confirm = (Button) main.findViewById(R.id.btn_confirm);
		// Touches outside the window do not dismiss it, so tapping the confirm button is what
		// triggers positive().
		getDialog().setCanceledOnTouchOutside(false);
	}

	private void bindEvents() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.positive();
				}
				// The callback runs before the dismiss, so it can still react while the dialog is
				// on screen.
				getDialog().dismiss();
			}
		});
	}
}
