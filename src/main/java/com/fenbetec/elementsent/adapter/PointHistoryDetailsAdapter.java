/*
 * Renders a points-history detail screen as a list of mixed rows. Each EarnPointHistory entry
 * becomes a receipt row and every other entry becomes a reward row. One extra total-points row
 * follows the entries when totalEarnedPoints is above zero. getItemCount and getItemViewType
 * decide the rows from the list size and the entry types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. A single ReceiptStatus given at construction applies to
 * every receipt row and picks which label, date and number it shows.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EarnPointHistory;
import com.fenbetec.elementsent.model.EarnPointReward;
import com.fenbetec.elementsent.ui.view.EarnPointRelatedRewardItemView;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.ArrayList;
import java.util.List;

public class PointHistoryDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are EarnPointHistory or EarnPointReward objects: anything that is not an
     * EarnPointHistory is cast to EarnPointReward when bound. A non-null list passed in is kept by
     * reference, not copied.
     */
    private final List<Object> detailsList;
    /**
     * Both the value shown in the trailing total row and the switch for that row: zero or less
     * means there is no total row at all.
     */
    private final int totalEarnedPoints;
    private final ReceiptStatus receiptStatus;
    /**
     * Used during binding to read the language preference, load strings and construct reward
     * views.
     */
    private Context context;

    public static enum PointHistoryDetailsItemType {
        RECEIPT(0),
        REWARD(1),
        TOTAL_POINT(2);

        /**
         * Used directly as the RecyclerView view type id, so the three values must stay distinct.
         */
        public final int value;

        PointHistoryDetailsItemType(int t) {
            this.value = t;
        }
    }

    /**
     * Chosen once per adapter, so all receipt rows get the same status treatment.
     */
    public static enum ReceiptStatus {
        PENDING(0),
        APPROVED(1),
        REJECTED(2);

        public final int value;

        ReceiptStatus(int t) {
            this.value = t;
        }

    }


    public PointHistoryDetailsAdapter(Context context, List<Object> detailsList, int totalEarnedPoints, ReceiptStatus receiptStatus) {
        super();
        this.context = context;
        // A null list becomes empty, so the size checks below need no null handling.
        this.detailsList = detailsList == null ? new ArrayList<>() : detailsList;
        this.totalEarnedPoints = totalEarnedPoints;
        this.receiptStatus = receiptStatus;
    }

    public static class ReceiptViewHolder extends RecyclerView.ViewHolder {
        private final ElementsTextView shopTextView;
        private final ElementsTextView dollarLabel;
        private final ElementsTextView amountOrPointTextView;
        private final ElementsTextView statusDateTextView;
        private final ElementsTextView statusDateLabel;
        private final ElementsTextView receiptAmountTextView;
        private final ElementsTextView receiptDateTextView;
        private final ElementsTextView remarkTextView;
        private final Group pointGroup;

        public ReceiptViewHolder(@NonNull View itemView) {
            super(itemView);
            shopTextView = itemView.findViewById(R.id.shopTextView);
            dollarLabel = itemView.findViewById(R.id.dollarLabel);
            amountOrPointTextView = itemView.findViewById(R.id.amountOrPointTextView);
            statusDateTextView = itemView.findViewById(R.id.statusDateTextView);
            statusDateLabel = itemView.findViewById(R.id.statusDateLabel);
            receiptAmountTextView = itemView.findViewById(R.id.receiptAmountTextView);
            receiptDateTextView = itemView.findViewById(R.id.receiptDateTextView);
            remarkTextView = itemView.findViewById(R.id.remarkTextView);
            pointGroup = itemView.findViewById(R.id.pointGroup);

        }
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout rewardContainer;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            rewardContainer = itemView.findViewById(R.id.rewardContainer);
        }
    }

    public static class TotalPointViewHolder extends RecyclerView.ViewHolder {
        private final ElementsTextView pointTextView;

        public TotalPointViewHolder(@NonNull View itemView) {
            super(itemView);
            pointTextView = itemView.findViewById(R.id.pointTextView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than RECEIPT or REWARD falls through to the total-point layout.
        if (viewType == PointHistoryDetailsItemType.RECEIPT.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_point_history_details_receipt, parent, false);
            return new ReceiptViewHolder(v);
        } else if (viewType == PointHistoryDetailsItemType.REWARD.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_point_history_details_reward, parent, false);
            return new RewardViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_point_history_details_total_point, parent, false);
            return new TotalPointViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiptViewHolder) {
            EarnPointHistory earnPointHistory = (EarnPointHistory) detailsList.get(position);
            ReceiptViewHolder viewHolder = (ReceiptViewHolder) holder;

            String lang = PreferenceUtil2.getLanguage(context);

            // Only the exact codes en_us and zh_cn pick the plain and SC names. Any other value
            // falls back to the TC name.
            String shopName;
            if (lang.equals("en_us")) {
                shopName = earnPointHistory.shopName;
            } else if (lang.equals("zh_cn")) {
                shopName = earnPointHistory.shopNameSC;
            } else {
                shopName = earnPointHistory.shopNameTC;
            }

            viewHolder.shopTextView.setText(shopName);

            int statusDateLabelStringRes = R.string.point_history_date_submit_on;
            // The defaults describe a pending receipt: the submit-date label, the submit date, and
            // the amount truncated to an int (123.9 becomes 123). PENDING has no branch below, so
            // it leaves every visibility as the layout or an earlier bind set it.
            int amountOrPoint = (int) earnPointHistory.amount;
            String statusDate = earnPointHistory.getSubmitDateForDisplay();

            if (receiptStatus == ReceiptStatus.APPROVED) {
                statusDateLabelStringRes = R.string.point_history_date_approved_on;
                amountOrPoint = earnPointHistory.earnedPoint;
                // Both views are shown first because a recycled holder may have been hidden by an
                // earlier zero-point row. The zero check then hides them again only for this row,
                // so an approval worth 0 points shows no figure.
                viewHolder.pointGroup.setVisibility(View.VISIBLE);
                viewHolder.amountOrPointTextView.setVisibility(View.VISIBLE);
                viewHolder.dollarLabel.setVisibility(View.GONE);
                statusDate = earnPointHistory.getApprovalDateForDisplay();
                if (amountOrPoint == 0) {
                    viewHolder.pointGroup.setVisibility(View.GONE);
                    viewHolder.amountOrPointTextView.setVisibility(View.GONE);
                }
            } else if (receiptStatus == ReceiptStatus.REJECTED) {
                // Rejected rows show the amount with a dollar label instead of points, and the
                // date shown is still the approval date.
                statusDateLabelStringRes = R.string.point_history_date_rejected_on;
                viewHolder.pointGroup.setVisibility(View.GONE);
                viewHolder.amountOrPointTextView.setVisibility(View.VISIBLE);
                viewHolder.dollarLabel.setVisibility(View.VISIBLE);
                statusDate = earnPointHistory.getApprovalDateForDisplay();
            }

            viewHolder.amountOrPointTextView.setText(NumberUtil.FormatInteger(amountOrPoint));
            viewHolder.statusDateLabel.setText(statusDateLabelStringRes);
            viewHolder.statusDateTextView.setText(statusDate);

            // Unlike amountOrPoint, this always shows the purchase amount with the dollar-sign
            // string in front, whatever the status.
            String amount = String.format("%s%s", context.getString(R.string.point_history_dollar_sign), NumberUtil.FormatInteger((int) earnPointHistory.amount));
            viewHolder.receiptAmountTextView.setText(amount);
            viewHolder.receiptDateTextView.setText(earnPointHistory.getInvoiceDateForDisplay());
            viewHolder.remarkTextView.setText(earnPointHistory.remark);
        } else if (holder instanceof RewardViewHolder) {
            EarnPointReward reward = (EarnPointReward) detailsList.get(position);
            RewardViewHolder viewHolder = (RewardViewHolder) holder;

            // The holder may be recycled from another reward row, so its old child view is cleared
            // first. Without this, each rebind would stack another reward view.
            viewHolder.rewardContainer.removeAllViews();

            EarnPointRelatedRewardItemView rewardView = new EarnPointRelatedRewardItemView(context);
            rewardView.updateAlsoHaveItem(reward);
            viewHolder.rewardContainer.addView(rewardView);

        } else if (holder instanceof TotalPointViewHolder) {
            TotalPointViewHolder viewHolder = (TotalPointViewHolder) holder;

            // Set with plain String.valueOf, so no NumberUtil formatting is applied to the total.
            viewHolder.pointTextView.setText(String.valueOf(totalEarnedPoints));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size only exists when getItemCount added the total row. For
        // example, 3 entries with a total of 50 give 4 rows, and position 3 is the total.
        if (position == detailsList.size()) {
            return PointHistoryDetailsItemType.TOTAL_POINT.value;
        } else {
            if (detailsList.get(position) instanceof EarnPointHistory) {
                return PointHistoryDetailsItemType.RECEIPT.value;
            } else {
                return PointHistoryDetailsItemType.REWARD.value;
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a total of 0 or less, the count equals the list size, so the total branch of
        // getItemViewType is never reached.
        if (totalEarnedPoints > 0) {
            return detailsList.size() + 1;
        }
        return detailsList.size();
    }
}
