/*
 * Lets the user pick how many of each e-voucher to redeem at a store and confirms the choice.
 * initValues pairs the vouchers from the API response argument with locally stored gifts,
 * bindEvents shows the store name and list, and the adapter's plus and minus clicks update
 * per-voucher counts and three running totals shared by the handlers. Confirming checks the
 * per-transaction limit, then blurs the screen and opens the passcode activity for a result; an OK
 * result passes the list, with its selected counts, to the host activity.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.TransitionHelper;
import com.fenbetec.elementsent.adapter.EVoucherSelectListAdapter;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity;
import com.fenbetec.elementsent.ui.activity.RedeemEVoucherPasscodeActivity;
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.RewardsManager;

import java.util.ArrayList;
import java.util.List;

public class EVoucherSelectFragment extends BaseFragment
{

	public static String tag = "select";
	private TextView tv_shopName;
	private RecyclerView  listView;
	private TextView tv_MinimumSpending, tv_TotalAmount, tv_error_per_transaction;
	private View layout_error;

	private ElementsButton btn_confirm;
	private ImageView imgClose;

	/**
	 * Read from the arguments in initValues; supplies the store names, the voucher list and the
	 * per-transaction limit.
	 */
	private EVoucher.EVoucherSelectWrapperResponse response;
	private List<EVoucher> eVoucherList;
	private EVoucherSelectCallback callback;
	private EVoucherSelectListAdapter adapter;

	/**
	 * Sum of the transaction amount requirements of every selected voucher unit.
	 */
	private int minimumSpending = 0;
	/**
	 * Sum of the face values of every selected unit; confirm is disabled whenever a removal leaves
	 * it at zero or below.
	 */
	private int totalAmount = 0;
	/**
	 * Count of selected units across all vouchers, checked against the per-transaction limit on
	 * confirm.
	 */
	private int totalevoucher_selected = 0;
	@Override protected void initValues()
	{
		response = (EVoucher.EVoucherSelectWrapperResponse) getArguments().getSerializable(EVoucherScanQRCodeActivity.tag_api_response);
		List<Gift> giftlists = RewardsManager.getDatabaseGifts(getActivity());
		eVoucherList = new ArrayList<EVoucher>();
		// Only vouchers whose eVoucherID matches a stored gift_id, ignoring case, are kept, each
		// with its gift attached; a voucher matching two gifts is added twice.
		for (EVoucher voucher : response.evouchersList)
		{
			for (Gift gift : giftlists)
			{
				if (gift.gift_id.equalsIgnoreCase(voucher.eVoucherID))
				{
					voucher.setGift(gift);
					eVoucherList.add(voucher);
				}
			}
		}
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof EVoucherSelectCallback)
		{
			callback = (EVoucherSelectCallback) getActivity();
		}
	}

	@Override protected void findViews()
	{
		tv_shopName = main.findViewById(R.id.tv_shopName);
		listView = main.findViewById(R.id.listView);
		tv_MinimumSpending = main.findViewById(R.id.tv_minimumSpending);
		tv_TotalAmount = main.findViewById(R.id.tv_TotalAmount);
		layout_error = main.findViewById(R.id.layout_error);
		tv_error_per_transaction = main.findViewById(R.id.tv_error_per_transaction);
		btn_confirm = main.findViewById(R.id.btn_confirm);
		imgClose = main.findViewById(R.id.imgClose);

	}

	@Override protected void bindEvents()
	{
		// The language preference picks the store name: en_us uses storeName, zh_hk the TC name,
		// and any other value the SC name.
		if ("en_us".equals(PreferenceUtil2.getLanguage(getActivity()))) {
			tv_shopName.setText(response.storeName);
		} else if ("zh_hk".equals(PreferenceUtil2.getLanguage(getActivity()))) {
			tv_shopName.setText(response.storeNameTC);
		} else {
			tv_shopName.setText(response.storeNameSC);
		}
		// With no matched vouchers no adapter is set, so the list stays empty and the plus and
		// minus handlers never run.
		if (eVoucherList.size() > 0)
		{
			listView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
			adapter = new EVoucherSelectListAdapter(getActivity(), eVoucherList);
			adapter.setClickListener(new EVoucherSelectListAdapter.ItemClickListener()
			{

				@Override public void onPlusClick(int position)
				{
					// Each tap adds one unit: for a gift with face value 50 and requirement 200,
					// two taps give totalAmount 100, minimumSpending 400 and
					// totalevoucher_selected 2; face_value is a string parsed here.
					totalevoucher_selected ++;
					int count = eVoucherList.get(position).geteVoucherSelected() + 1;
					eVoucherList.get(position).seteVoucherSelected(count);
					addTotalEVoucherAmount(Integer.valueOf(eVoucherList.get(position).gift.face_value));
					addMinimumSpending(eVoucherList.get(position).gift.getTransaction_amount_requirement());
					adapter.notifyDataSetChanged();

				}

				@Override public void onMinusClick(int position)
				{
					// Undoes one plus tap with the same face value and requirement, so a plus
					// followed by a minus returns every total to where it was.
					totalevoucher_selected--;
					int count = eVoucherList.get(position).geteVoucherSelected() - 1;
					eVoucherList.get(position).seteVoucherSelected(count);
					minusTotalEVoucherAmount(Integer.valueOf(eVoucherList.get(position).gift.face_value));
					minusMinimumSpending(eVoucherList.get(position).gift.getTransaction_amount_requirement());
					adapter.notifyDataSetChanged();

				}
			});

			listView.setAdapter(adapter);
			listView.setFocusable(false);
		}
		// When no amount has been picked yet the total reads 0 and confirm starts disabled until
		// addMinimumSpending enables it; otherwise the kept sums are shown again.
		if (totalAmount == 0) {
			tv_TotalAmount.setText(String.format(getString(R.string.evoucher_hkdollor), "0"));
			btn_confirm.setEnabled(false);
			btn_confirm.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_round_deep_brown_dimmed));
		} else {
			tv_MinimumSpending.setText(NumberUtil.FormatInteger(String.valueOf(minimumSpending)));
			tv_TotalAmount.setText(String.format(getString(R.string.evoucher_hkdollor), NumberUtil.FormatInteger(String.valueOf(totalAmount))));
		}
		btn_confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (callback != null)
				{
					// A limit of -1 or below means no cap; with a cap of 3, selecting 4 units
					// shows the error and stays on this screen.
					if (response.getMaxNumberPerTransaction() > -1) {
						if (totalevoucher_selected > response.getMaxNumberPerTransaction()) {
							layout_error.setVisibility(View.VISIBLE);
							tv_error_per_transaction.setText(String.format(getString(R.string.evoucher_select_evouchers_error1),
									String.valueOf(response.getMaxNumberPerTransaction())));
						} else {
							final Intent intent = new Intent();
							intent.setClass(getActivity(), RedeemEVoucherPasscodeActivity.class);
							// The passcode activity starts only after the blur finishes, with
							// request code 1874, which onActivityResult matches.
							BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener()
							{
								public void onBlurComplete() {
									Pair[] pairs = TransitionHelper.createSafeTransitionParticipants(getActivity(), true);
									ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
									startActivityForResult(intent, 1874, options.toBundle());
								}
							});
						}
					} else {
						// Same launch as the capped branch, used when there is no limit.
						final Intent intent = new Intent();
						intent.setClass(getActivity(), RedeemEVoucherPasscodeActivity.class);
						BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener()
						{
							public void onBlurComplete()
							{
								Pair[] pairs = TransitionHelper.createSafeTransitionParticipants(getActivity(), true);
								ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
								startActivityForResult(intent, 1874, options.toBundle());
							}
						});
					}
				}
			}
		});
		imgClose.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (callback != null)
				{
					callback.EVoucherSelectCloseCallback();
				}
			}
		});
	}

	public void addMinimumSpending(final int transaction_amount_requirement)
	{
		minimumSpending = minimumSpending + transaction_amount_requirement;
		tv_MinimumSpending.setText(NumberUtil.FormatInteger(String.valueOf(minimumSpending)));
		// Called on every plus tap, so a single selection is enough to enable confirm.
		btn_confirm.setEnabled(true);
		btn_confirm.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_round_deep_brown));
	}
	private void minusMinimumSpending(final int transaction_amount_requirement)
	{
		minimumSpending = minimumSpending - transaction_amount_requirement;
		tv_MinimumSpending.setText(NumberUtil.FormatInteger(String.valueOf(minimumSpending)));
		// onMinusClick calls minusTotalEVoucherAmount first, so totalAmount is already reduced
		// when this check decides whether to disable confirm.
		if (totalAmount <= 0) {
			btn_confirm.setEnabled(false);
			btn_confirm.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_round_deep_brown_dimmed));
		}
	}

	private void addTotalEVoucherAmount(final int amount)
	{
		totalAmount = totalAmount + amount;
		tv_TotalAmount.setText(String.format(getString(R.string.evoucher_hkdollor), NumberUtil.FormatInteger(String.valueOf(totalAmount))));
	}

	private void minusTotalEVoucherAmount(final int amount)
	{
		totalAmount = totalAmount - amount;
		tv_TotalAmount.setText(String.format(getString(R.string.evoucher_hkdollor), NumberUtil.FormatInteger(String.valueOf(totalAmount))));
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the passcode activity's OK result continues; its TYPE extra goes to the host
		// together with the list, whose selected counts describe the choice.
		if (requestCode == 1874 && resultCode == Activity.RESULT_OK)
		{
			String type = data.getStringExtra("TYPE");
			callback.EVoucherSelectConfirmCallback(type, eVoucherList);
		}
	}

	@Override protected int getLayoutId()
	{
		return R.layout.fragment_select_evoucher;
	}

	public interface EVoucherSelectCallback
	{
		public void EVoucherSelectConfirmCallback(String type, List<EVoucher> eVoucherList);

		public void EVoucherSelectCloseCallback();
	}

}
