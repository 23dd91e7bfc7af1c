/*
 * Shows a member's point-earning history in a pinned-section ListView, one expandable row per
 * EarnPointHistory. Rows come only from update, which wraps each history in a CellWrapper of type
 * ITEM and appends it, optionally after clearing the list. getView recycles row views through a
 * tagged ViewHolder and binds each row by status code: the approved codes, the rejected code, and
 * anything else as processing. Approved rows are further split by point type. Tapping a row flips
 * the CellWrapper's isDisplay flag and animates the detail panel with expand or collapse. For
 * approved rows, the pending-point line switches between the dollar amount and the earned points.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EarnPointHistory;
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.ui.view.PinnedSectionListView;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.ArrayList;
import java.util.List;

public class EarnPointHistoryListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * A row kind plus its label; ITEM and SECTION match the two view types reported by
     * getViewTypeCount.
     */
    static class CellType {
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final String text;

        public int sectionPosition;
        public int listPosition;

        public CellType(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * One list entry. It pairs a row kind with its history and keeps per-row UI state that must
     * outlive the recycled view showing it.
     */
    public class CellWrapper {
        public CellType cellType;
        public String header;
        public String header2;
        public EarnPointHistory history;
        /**
         * Expanded state of the detail panel. Because it is stored on the data rather than the
         * view, a recycled view rebinds with the right state.
         */
        public Boolean isDisplay = false;
        public int status = 0; //1: approved, 2: rejected, 0:else
    }

    /**
     * A raw List of CellWrapper. Every element is cast back to CellWrapper in getItem, so nothing
     * else may be added.
     */
    private List items = null;

    private Context context;
    private LayoutInflater mInflater;
    protected List<EarnPointHistory> histories = null;
    private PointHistoryListListener listener;
    private MemberManager.MEMBER_PROGRAM mMemberProgram;

    /**
     * Protected, so instances come from newInstance or a subclass; the inflater is fetched once
     * from the system service.
     */
    protected EarnPointHistoryListAdapter(Context context, List items, MemberManager.MEMBER_PROGRAM memberProgram) {
        this.context = context;
        this.items = items;
        this.mMemberProgram = memberProgram;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Starts with an empty row list, so the adapter shows nothing until update is called. The
     * histories argument is stored but not turned into rows here.
     */
    public static EarnPointHistoryListAdapter newInstance(Context context
            , MemberManager.MEMBER_PROGRAM memberProgram, List<EarnPointHistory> histories, PointHistoryListListener listener) {
        List items = new ArrayList();
        EarnPointHistoryListAdapter adapter = new EarnPointHistoryListAdapter(context, items, memberProgram);
        adapter.histories = histories;
        adapter.listener = listener;
        return adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the cell type from the wrapper; update always sets cellType to ITEM, so this
        // returns 0 for its rows.
        return getItem(position).cellType.type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, although newInstance always supplies one.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }


    @Override
    public CellWrapper getItem(int position) {
        // Returns null for any position at or past the end instead of letting the list throw.
        if(items != null && items.size() > position ){
            return (CellWrapper)items.get(position);
        } else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        ViewHolder holder;
        // First use creates the view and caches every lookup in the tag; recycled views reuse
        // those references, so each bind must reset what an earlier row changed.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.list_cell_point_history, vg, false);
            holder.tvDateTitle = (TextView) v.findViewById(R.id.tvDateTitle);
            holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            holder.tvShopName = (TextView) v.findViewById(R.id.tvShopName);
            holder.tvDollar = (TextView) v.findViewById(R.id.tvDollar);
            holder.ivDetail = (ImageView) v.findViewById(R.id.ivDetail);

            holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            holder.ivStatus = (TextView) v.findViewById(R.id.ivStatus);

            holder.tvReceiptDate = (TextView) v.findViewById(R.id.tvReceiptDate);
            holder.tvRemarks = (TextView) v.findViewById(R.id.tvRemarks);
            holder.tvPendingPoint = (TextView) v.findViewById(R.id.tvPendingPoint);
            holder.layoutSubmittedOn = (LinearLayout) v.findViewById(R.id.layoutSubmittedOn);
            holder.layoutDollar = (LinearLayout) v.findViewById(R.id.layoutDollar);
            holder.layoutDate = (LinearLayout) v.findViewById(R.id.layoutDate);
            holder.layoutRemarks = (LinearLayout) v.findViewById(R.id.layoutRemarks);
            holder.cell_root = (LinearLayout) v.findViewById(R.id.cell_root);
            holder.history_detail = (LinearLayout) v.findViewById(R.id.history_detail);
            holder.viewDetailsButton = (ElementsButton) v.findViewById(R.id.viewDetailsButton);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final CellWrapper item = getItem(position);


        EarnPointHistory history = item.history;
        // Every field update depends on the history; a wrapper without one keeps whatever the
        // recycled view showed, and only the click handler is set.
        if (history != null) {
            holder.tvShopName.setText(history.shopName);
            int status = R.drawable.point_status_box_pending;
            int statusText = R.string.point_history_status_processing;
            int dateTitle = R.string.point_history_date_submit_on;
            int color = R.color.earn_history_status_processing;
            PreferenceUtil2.getLanguage(context);

            String remark = history.remark;
            // Both a null and an empty remark clear the text, so a recycled row never keeps an
            // older remark.
            if(remark != null) {
                if(remark.isEmpty()) {
                    holder.tvRemarks.setText("");
                } else {
                    holder.tvRemarks.setText(remark);
                }
            } else {
                holder.tvRemarks.setText("");
            }
            // The points icon is cleared before the switch so a recycled row starts plain; the
            // approved, expanded case adds it back further down.
            holder.tvPendingPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Starting from the processing defaults above, the status code chooses the badge,
            // label and date title. Codes 1, 915240000 and 915240001 are approved and set
            // item.status to 1, 915240004 is rejected and sets 2, and any other code stays
            // processing.
            switch (history.getStatus()) {
                case 1:
                case 915240000:
                case 915240001:
                    status = R.drawable.point_status_box_approved;
                    statusText = R.string.point_history_status_approved;
                    item.status = 1;
                    color = R.color.earn_history_status_approved;
                    holder.tvPendingPoint.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int)history.amount));
                    switch (history.getType()) {
                        // Ordinary earned points show the approval date, receipt date, dollar
                        // amount, remarks and details button.
                        case earn_point:
                            holder.tvDate.setText(history.getApprovalDateForDisplay());
                            holder.layoutDollar.setVisibility(View.VISIBLE);
                            holder.layoutDate.setVisibility(View.VISIBLE);
                            holder.tvReceiptDate.setText(history.getInvoiceDateForDisplay());
                            holder.tvDollar.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int) history.amount));
                            holder.viewDetailsButton.setVisibility(View.VISIBLE);
                            holder.layoutRemarks.setVisibility(View.VISIBLE);
                            dateTitle = R.string.point_history_date_approved_on;
                            break;
                        // Bonus rows replace the shop name with a fixed label, show the
                        // transaction date, and hide the dollar, receipt-date, remarks and details
                        // parts; the marketing case below does the same with its own label.
                        case bonus_point:
                            holder.tvShopName.setText(R.string.point_history_bonus_point);
                            holder.tvDate.setText(history.getTransactionDateForDisplay());
                            holder.layoutSubmittedOn.setVisibility(View.VISIBLE);
                            holder.layoutDollar.setVisibility(View.GONE);
                            holder.layoutDate.setVisibility(View.GONE);
                            holder.layoutRemarks.setVisibility(View.GONE);
                            holder.viewDetailsButton.setVisibility(View.GONE);
                            dateTitle = R.string.point_history_transaction_date;
                            break;
                        case marketing_push_point:
                            holder.tvShopName.setText(R.string.point_history_marketing_push_point);
                            holder.tvDate.setText(history.getTransactionDateForDisplay());
                            holder.layoutSubmittedOn.setVisibility(View.VISIBLE);
                            holder.layoutDollar.setVisibility(View.GONE);
                            holder.layoutDate.setVisibility(View.GONE);
                            holder.layoutRemarks.setVisibility(View.GONE);
                            holder.viewDetailsButton.setVisibility(View.GONE);
                            dateTitle = R.string.point_history_transaction_date;
                            break;
                        // Other approved types keep the layout as the recycled view left it and
                        // only change the date title.
                        default:
                            dateTitle = R.string.point_history_date_approved_on;
                            break;
                    }
                    break;
                // Rejected rows use the approval date getter for their date and show the same
                // dollar and receipt fields as processing rows.
                case 915240004:
                    dateTitle = R.string.point_history_date_rejected_on;
                    status = R.drawable.point_status_box_rejected;
                    statusText = R.string.point_history_status_reject;
                    item.status = 2;

                    color = R.color.earn_history_status_rejected;
                    holder.tvDate.setText(history.getApprovalDateForDisplay());
                    holder.layoutDollar.setVisibility(View.VISIBLE);
                    holder.layoutDate.setVisibility(View.VISIBLE);
                    holder.tvReceiptDate.setText(history.getInvoiceDateForDisplay());
                    holder.tvDollar.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int)history.amount));
                    holder.tvPendingPoint.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int) history.amount));
                    holder.layoutRemarks.setVisibility(View.VISIBLE);
                    break;

                // Processing rows show the submit date and keep the pending badge, label and
                // colour chosen before the switch.
                default:
                    holder.tvDate.setText(history.getSubmitDateForDisplay());
                    holder.layoutDollar.setVisibility(View.VISIBLE);
                    holder.layoutDate.setVisibility(View.VISIBLE);
                    holder.tvReceiptDate.setText(history.getInvoiceDateForDisplay());
                    holder.tvDollar.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int) history.amount));
                    float scale = context.getResources().getDisplayMetrics().density;
                    holder.tvPendingPoint.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int) history.amount));
                    holder.layoutRemarks.setVisibility(View.VISIBLE);
                    break;
            }
            // The date title chosen by whichever branch ran is applied once here.
            holder.tvDateTitle.setText(dateTitle);


            context.getResources().getColor(color);

            // The status badge is drawn as a background on a TextView, with the label text set on
            // the same view.
            holder.ivStatus.setBackgroundResource(status);
            holder.ivStatus.setText(statusText);

            // Visibility and arrow are applied through post, so they take effect on a later pass
            // of the UI loop rather than during getView.
            if (item.isDisplay) {
                holder.history_detail.post(() -> {
                    holder.history_detail.setVisibility(View.VISIBLE);
                    holder.ivDetail.setImageResource(R.drawable.arrow_on_grey);
                });

                // An approved expanded row shows earned points with the point icon and 10 px
                // padding instead of the dollar amount.
                if(item.status == 1) {
                    holder.tvPendingPoint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_point, 0, 0, 0);
                    holder.tvPendingPoint.setCompoundDrawablePadding(10);
                    holder.tvPendingPoint.setText(NumberUtil.FormatInteger(history.earnedPoint) + " "+ context.getString(R.string.point_history_points));
                }
            } else {
                holder.history_detail.post(() -> {
                    holder.history_detail.setVisibility(View.GONE);
                    holder.ivDetail.setImageResource(R.drawable.arrow_off_grey);
                });

                // A collapsed approved row goes back to the dollar amount with no icon.
                if(item.status == 1) {
                    holder.tvPendingPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tvPendingPoint.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int) history.amount));
                }
            }

            // The details button is shown only for earn_point rows, and it hands that row's
            // history to the listener; every other type hides it.
            if (history.getType() == EarnPointHistory.PointType.earn_point) {
                holder.viewDetailsButton.setVisibility(View.VISIBLE);
                holder.viewDetailsButton.setOnClickListener(view -> {
                    listener.onViewDetailsClick(history);
                });
            } else {
                holder.viewDetailsButton.setVisibility(View.GONE);
            }
        }

        // The click reads isDisplay before flipping it. An expanded row collapses and, if
        // approved, goes back to dollars; a collapsed row expands and, if approved, shows points.
        holder.cell_root.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (item.isDisplay) {
                    if(item.status == 1) {
                        holder.tvPendingPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.tvPendingPoint.setText(context.getString(R.string.point_history_dollar_sign) + NumberUtil.FormatInteger((int) history.amount));
                    }

                    //Collapse history_detail
                    collapse(holder.history_detail);

                } else {
                    if(item.status == 1) {
                        holder.tvPendingPoint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_point, 0, 0, 0);
                        holder.tvPendingPoint.setCompoundDrawablePadding(10);
                        holder.tvPendingPoint.setText(NumberUtil.FormatInteger(history.earnedPoint) + " "+ context.getString(R.string.point_history_points));
                    }

                    //Expand history_detail
                    expand(holder.history_detail);
                }

                // The flag flips after the animation starts, and the arrow is set at once to match
                // the new state.
                item.isDisplay = !item.isDisplay;
                holder.ivDetail.setImageResource(item.isDisplay ? R.drawable.arrow_on_grey : R.drawable.arrow_off_grey);
            }
        });

        return v;
    }

    /**
     * Wraps each history as an ITEM cell with an empty header and the amount as its text, keeping
     * list order. With isReset the old rows are dropped first, otherwise the new ones are
     * appended, duplicates included. Observers are then notified.
     */
    public void update(List<EarnPointHistory> list, boolean isReset) {

        if (isReset) {
            items.clear();
        }
        for (EarnPointHistory history : list) {
            CellWrapper cell = new CellWrapper();
            cell.cellType = new CellType(CellType.ITEM,
                    String.valueOf(history.amount));
            cell.header = "";
            cell.history = history;
            items.add(cell);
        }
        notifyDataSetChanged();
    }

    public static void expand(final View v) {
        // Measures at the parent's exact width with unlimited height to get the panel's natural
        // height before it is shown.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The panel starts 1 px tall and visible so the animation grows it from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets the height to targetHeight times the progress, e.g. 200 px at
                // 0.5 gives 100 px. The last frame switches to WRAP_CONTENT so later content
                // changes can resize the panel.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is one millisecond per dp of height, e.g. 300 px at density 2.0 gives 150
        // ms.
        a.setDuration((int) (targetHeight /
                v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks from the current measured height to zero and hides the view on the last frame. The
     * layout height is then reset to WRAP_CONTENT so a recycled view shown again gets its natural height.
     */
    public static void collapse(final View v) {
        // The start height is taken from the last measure, so the panel must have been laid out at
        // its expanded size.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // The height drops linearly, e.g. 200 px at progress 0.25 gives 200 - 50 = 150
                    // px.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The timing is the same as in expand: 240 px at density 3.0 collapses in 80 ms.
        a.setDuration((int) (initialHeight /
                v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, ITEM (0) and SECTION (1), so the ListView keeps separate recycle pools
        // for each.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // PinnedSectionListView pins rows whose type is SECTION (1) to the top while scrolling.
        return viewType == 1;
    }

    /**
     * Holds the cached child views of one row; it lives in the row view's tag.
     */
    private class ViewHolder {
        LinearLayout cell_root;
        TextView tvDateTitle;
        TextView tvDate;
        TextView tvShopName;
        TextView tvDollar;
        ImageView ivDetail;

        TextView tvStatus;
        TextView ivStatus;

        TextView tvReceiptDate;
        TextView tvRemarks;
        TextView tvPendingPoint;

        LinearLayout layoutDollar;
        LinearLayout layoutDate;
        LinearLayout layoutSubmittedOn;
        LinearLayout layoutRemarks;

        LinearLayout history_detail;
        ElementsButton viewDetailsButton;
    }

    static class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final String text;

        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Gets the history of an earn_point row when its details button is tapped.
     */
    public interface PointHistoryListListener {
        void onViewDetailsClick(EarnPointHistory history);
    }
}
