/*
 * Shows an e-voucher failure screen whose text and button action depend on the "from" and
 * "errorCode" arguments. bindEvents picks the button's behaviour for each origin, wires the close
 * icon, then calls updateDesc, which may replace the text the branch just set. Clicks reach the
 * host activity through EVoucherFailCallback, taken in onActivityCreated; if the activity does not
 * implement it, every click does nothing.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.ElementsButton;

public class EVoucherSelectFailFragment extends BaseFragment {

	public static String tag = "fail";
	private ImageView imgClose;
	private TextView labDesc;
	private ElementsButton btn_confirm;

	private EVoucherFailCallback callback;

	public interface EVoucherFailCallback {

		public void EVoucherFailCloseCallback();

		public void EVoucherFailRetryCallback();

		public void EVoucherFailGoBackCallback();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof EVoucherFailCallback) {
			callback = (EVoucherFailCallback) getActivity();
		}
	}

	@Override
	protected void findViews() {
		imgClose = (ImageView) main.findViewById(R.id.imgClose);
		labDesc = (TextView) main.findViewById(R.id.labDesc);
		btn_confirm = (ElementsButton) main.findViewById(R.id.btn_confirm);
	}

	@Override
	protected void bindEvents() {
		// Kept when the argument is absent or not a number, since the catch swallows the parse
		// error; 10000 then maps to the case4 text in updateDesc.
		int errorCode = 10000;
		try {
			errorCode = Integer.parseInt(getArguments().getString("errorCode"));
		} catch (Exception e) {
		}
		// From "scanqr" the button stays hidden unless the code is 10400, where it is shown and
		// closes the screen instead of retrying.
		if (getArguments().getString("from").equalsIgnoreCase("scanqr")) {
			btn_confirm.setVisibility(View.GONE);
			labDesc.setText(getString(R.string.evoucher_error_case4));
			if (errorCode == 10400) {
				btn_confirm.setVisibility(View.VISIBLE);
				btn_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.EVoucherFailCloseCallback();
						}
					}
				});
			}
		} else if (getArguments().getString("from").equalsIgnoreCase("silentpush")) {
			labDesc.setText(getString(R.string.evoucher_error_case1));
			btn_confirm.setText(getString(R.string.confirm));
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.EVoucherFailGoBackCallback();
					}
				}
			});
		} else {
			labDesc.setText(getString(R.string.evoucher_error_case4));
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.EVoucherFailRetryCallback();
					}
				}
			});
		}
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.EVoucherFailCloseCallback();
				}
			}
		});
		// Runs last, so for listed codes its text wins: from "silentpush" with code 10402 the
		// label ends as case5, not case1, while unlisted codes keep the branch text.
		updateDesc(errorCode);
	}

	/**
	 * Provide error description according to the error code
	 */
	private void updateDesc(int errorCode) {
		// Codes not listed here leave labDesc as the branch set it.
		switch (errorCode) {
			case 1:
			case 2:
			case 19:
			case 1000:
				labDesc.setText(getString(R.string.evoucher_error_case4));
				break;
			case 0:
			case 10418:
				labDesc.setText(getString(R.string.evoucher_error_case2));
				break;
			case 10001:
			case 10007:
			case 10000:
			case 10006:
			case 10400:
			case 10401:
				labDesc.setText(getString(R.string.evoucher_error_case4));
				break;
			case 10402:
			case 10403:
			case 10404:
				labDesc.setText(getString(R.string.evoucher_error_case5));
				break;
			case 10405:
			case 10406:
			case 10407:
			case 10408:
				labDesc.setText(getString(R.string.evoucher_error_case3));
				break;
		}
	}

	/**
	 * Nothing to prepare; all state is read from the arguments in bindEvents.
	 */
	@Override
	protected void initValues() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_select_fail;
	}
}
