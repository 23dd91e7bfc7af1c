package com.fenbetec.elementsent.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetec.elementsent.R;

public class ConfirmDialog extends BaseDialogFragment {

	private TextView tv_message;
	private Button btn_confirm, btn_cancel;

	private Bundle bundle;

	public static ConfirmDialog newInstance(Bundle bundle) {
		ConfirmDialog frag = new ConfirmDialog();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindEvents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		main = inflater.inflate(R.layout.dialog_confirm, null);

		findViews();
		return main;
	}

	private void findViews() {
		tv_message = (TextView) main.findViewById(R.id.tv_message);
		btn_confirm = (Button) main.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) main.findViewById(R.id.btn_cancel);

		this.getDialog().setCanceledOnTouchOutside(false);
	}

	private void bindEvents() {
		bundle = getArguments();
		tv_message.setText(bundle.getString("message"));

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.positive();
				getDialog().dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.negative();
				getDialog().dismiss();
			}
		});
	}

}
