/*
 * Shows one earn-point history record, passed in as a serializable extra, with a status badge and
 * a list of the record, its related receipts and its rewards. If the intent or the record is
 * missing, bindEvents closes the screen before building anything. Each start logs an analytics
 * event tagged with the member program tier.
 */
package com.fenbetec.elementsent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.PointHistoryDetailsAdapter;
import com.fenbetec.elementsent.databinding.ActivityPointHistoryDetailBinding;
import com.fenbetec.elementsent.model.EarnPointHistory;
import com.fenbetec.elementsent.ui.view.DividerItemDecoration;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointHistoryDetailActivity extends BaseMemberActivity {

	private ActivityPointHistoryDetailBinding binding;

	private EarnPointHistory earnPointHistory;

	private PointHistoryDetailsAdapter adapter;

	@Override
	protected void onStart() {
		super.onStart();
		Map<String, String> param = new HashMap<>();
		// Logged on every onStart, so returning to this screen logs the event again.
		param.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
		EventLoger.logEvent("VIEW_EARN_HISTORY_DETAIL", param);
	}

	@Override
	protected void findViews() {
		// Binds to the content view already inflated from getLayoutId; the binding supplies the
		// status view and recycler view used in bindEvents.
		binding = DataBindingUtil.bind(getContentView());
		findHeaderView();
		ImageView imgMemberBackground = findViewById(R.id.imgMemberBackground);
		imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this, false));

		tvHeaderTitle.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(this)));
		tvHeaderTitle.setText(R.string.point_history_details_title);
	}

	@Override
	protected void initValues() {
		earnPointHistory = (EarnPointHistory) getIntent().getSerializableExtra("KEY_POINT_HISTORY_GSON");
	}

	@Override
	protected void bindEvents(Bundle savedInstanceState) {
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(v -> {
			finish();
		});

		if (getIntent() == null) {
			finish();
			return;
		}

		final EarnPointHistory temp = earnPointHistory;

		if (temp == null) {
			finish();
			return;
		}

		// Defaults are pending and processing; any status not listed in the switch keeps them.
		int imgId = R.drawable.point_status_box_pending;
		int stringRes = R.string.point_history_status_processing;
		PointHistoryDetailsAdapter.ReceiptStatus st = PointHistoryDetailsAdapter.ReceiptStatus.PENDING;
		switch (temp.getStatus()) {
			// Statuses 915240000, 915240001 and 1 all show as approved, and 915240004 shows as
			// rejected.
			case 915240000:
			case 915240001:
				imgId = R.drawable.point_status_box_approved;
				stringRes = R.string.point_history_status_approved;
				st = PointHistoryDetailsAdapter.ReceiptStatus.APPROVED;
				break;
			case 1:
				imgId = R.drawable.point_status_box_approved;
				stringRes = R.string.point_history_status_approved;
				st = PointHistoryDetailsAdapter.ReceiptStatus.APPROVED;
				break;
			case 915240004:
				imgId = R.drawable.point_status_box_rejected;
				stringRes = R.string.point_history_status_reject;
				st = PointHistoryDetailsAdapter.ReceiptStatus.REJECTED;
				break;
		}

		binding.tvStatus.setText(stringRes);
		binding.tvStatus.setBackgroundResource(imgId);

		// The adapter gets one mixed list: the record itself first, then the related receipts,
		// then the rewards, along with the total earned points and the chosen status.
		List<Object> list = new ArrayList<>();
		list.add(temp);
		list.addAll(temp.relatedReceiptList);
		list.addAll(temp.rewardList);

		adapter = new PointHistoryDetailsAdapter(this, list, temp.totalEarnedPoints, st);

		Drawable drawable = getResources().getDrawable(R.drawable.line_point_history_details);

		RecyclerView.ItemDecoration itemDecoration =
				new DividerItemDecoration(drawable, false, true);
		// Each divider is drawn with the line_point_history_details drawable.
		binding.pointHistoryDetailsRecyclerView.addItemDecoration(itemDecoration);

		binding.pointHistoryDetailsRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_point_history_detail;
	}
}
