package com.fenbetec.elementsent.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.protocol.IDialogCallback;

public abstract class BaseDialogFragment extends DialogFragment {

	protected View main;

	protected RelativeLayout header_bg;
	protected ImageView btn_left;
	protected ImageView btn_right;
	protected TextView tv_header_title;

	protected IDialogCallback callback;

	protected void setResonse(IDialogCallback callback) {
		this.callback = callback;
	}

	protected void findHeaderView() {
		header_bg = (RelativeLayout) main.findViewById(R.id.layout_header);
		btn_left = (ImageView) main.findViewById(R.id.btn_left);
		btn_right = (ImageView) main.findViewById(R.id.btn_right);
		tv_header_title = (TextView) main.findViewById(R.id.header_title);
	}
}
