package com.fenbetec.elementsent.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenbetec.elementsent.R;

public class ForceRetryDialog extends BaseDialogFragment {

	public static final String KEY_MESSAGE = "message";

	public static ForceRetryDialog newInstance(Bundle bundle) {
		ForceRetryDialog frag = new ForceRetryDialog();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle bundle = getArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setMessage(bundle.getString("message"))
				.setPositiveButton(R.string.btn_retry,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (callback != null)
									callback.positive();
							}
						});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.negative();
			}
		});

		setCancelable(false);

		return builder.create();

	}
}
