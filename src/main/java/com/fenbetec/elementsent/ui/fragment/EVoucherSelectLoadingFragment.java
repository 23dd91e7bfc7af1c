/*
 * Shows a waiting screen with a reference number and a spinning icon while an e-voucher redemption
 * is pending, and raises a timeout dialog if the screen is still up after ten minutes. The host
 * activity learns of the timeout through EVoucherLoadingCallback, taken in onActivityCreated.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;

public class EVoucherSelectLoadingFragment extends BaseFragment
{

	public static String tag = "loading";
	private ImageView img_loading;
	private TextView txtRefNum;
	private Handler timer_handler;

	private EVoucherLoadingCallback callback;

	public interface EVoucherLoadingCallback
	{
		public void EVoucherLoadingTimeOutCallback();

		public void EVoucherLoadingCallback();
	}

	@Override protected void initValues()
	{

		timer_handler = new Handler();
		// 1000 * 60 * 10 ms is 600000 ms, ten minutes; confirming the dialog reports the timeout
		// to the host activity.
		timer_handler.postDelayed(new Runnable()
		{
			@Override public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.evoucher_timeout)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						callback.EVoucherLoadingTimeOutCallback();
					}
				});
				AlertDialog dialog = builder.show();
				dialog.show();
			}
		}, 1000 * 60 * 10);
	}

	@Override protected void findViews()
	{
		img_loading = main.findViewById(R.id.img_loading);
		txtRefNum = main.findViewById(R.id.txtRefNum);
		// The reference number comes from the "referenceNo" argument, and the spin starts as soon
		// as the icon view is found.
		txtRefNum.setText(getArguments().getString("referenceNo"));
		startLoadingRotation();
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof EVoucherLoadingCallback)
		{
			callback = (EVoucherLoadingCallback) getActivity();
		}
	}

	private void startLoadingRotation()
	{
		// Turns the icon half a turn around its own centre every 1100 ms, repeating forever at a
		// constant rate.
		RotateAnimation rotateAnimation = new RotateAnimation(
				0.0F,
				180F,
				Animation.RELATIVE_TO_SELF,
				0.5F,
				Animation.RELATIVE_TO_SELF,
				0.5F
		);

		rotateAnimation.setDuration(1100);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		img_loading.startAnimation(rotateAnimation);
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
		timer_handler.removeMessages(0);
	}

	/**
	 * No listeners are set on this screen.
	 */
	@Override protected void bindEvents()
	{

	}

	@Override protected int getLayoutId()
	{
		return R.layout.fragment_select_loading;
	}
}
