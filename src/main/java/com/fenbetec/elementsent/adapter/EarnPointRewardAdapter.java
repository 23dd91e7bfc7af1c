/*
 * Shows a list of earnable rewards in a RecyclerView, optionally followed by one extra row that
 * offers to redeem points alone. The caller supplies the reward list and a listener, then calls
 * updatePointCanEarn to switch that trailing row on. getItemCount adds the row, getItemViewType
 * marks its position, and onCreateViewHolder and onBindViewHolder pick the matching layout and
 * holder. Reward rows look up their image in the local rewards database, pick a title by the saved
 * language, and turn grey and stop taking clicks when the reward is dimmed.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.EarnPointReward;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.ArrayList;
import java.util.List;

public class EarnPointRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<EarnPointReward> rewardList;
    private Context context;
    private final EarnPointRewardCellListener listener;
    /**
     * Together with pointCanEarn, this decides whether getItemCount appends the points-only row;
     * both are set only through updatePointCanEarn.
     */
    private boolean allowEarnPointsOnly;
    private int pointCanEarn;

    /**
     * Each value is the int view type that getItemViewType returns and onCreateViewHolder compares
     * against.
     */
    public enum EarnPointRewardItemType {
        ITEM(0),
        POINT_ONLY(1);
        public final int value;

        EarnPointRewardItemType(int value) {
            this.value = value;
        }
    }

    public EarnPointRewardAdapter(Context context, List<EarnPointReward> list, EarnPointRewardCellListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and getItemViewType can call size()
        // without checking.
        rewardList = list == null ? new ArrayList<>() : list;
        this.listener = listener;
    }

    /**
     * Only stores the values; the caller has to notify the adapter afterwards, or the row count
     * and the points-only row stay as they were.
     */
    public void updatePointCanEarn(boolean allowEarnPointsOnly, int pointCanEarn) {
        this.pointCanEarn = pointCanEarn;
        this.allowEarnPointsOnly = allowEarnPointsOnly;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The points-only type gets its own layout; every other type falls back to the reward
        // cell.
        if (viewType == EarnPointRewardItemType.POINT_ONLY.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_earn_point_rewards_points_only, parent, false);
            return new PointOnlyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_earn_point_rewards, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            EarnPointReward earnPointReward = rewardList.get(position);
            // The reward is fetched from the database on each bind by its promotion detail id; if
            // none is found, the image view is not touched.
            Reward reward = DatabaseManager.getInstance(context, "rewards.db").getRewardByPromotionDetailId(earnPointReward.promotionDetailID);

            if (null != reward) {
                reward.displayImage(((ItemViewHolder) holder).imageView, context);
            }

            String lang = PreferenceUtil2.getLanguage(context);
            String title = earnPointReward.giftPackageName;
            // "en_us" keeps the default name, "zh_hk" takes the TC name, and any other language
            // takes the SC name.
            if (lang.equals("en_us"))
                title = earnPointReward.giftPackageName;
            else if (lang.equals("zh_hk"))
                title = earnPointReward.giftPackageNameTC;
            else
                title = earnPointReward.giftPackageNameSC;

            ((ItemViewHolder) holder).titleTextView.setText(title);

            // Point related view
            if (MemberManager.getCurrentMemProgram(context) == MemberManager.MEMBER_PROGRAM.FOE) {
                ((ItemViewHolder) holder).pointIconImageVIew.setVisibility(View.GONE);
                ((ItemViewHolder) holder).pointTextView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).pointLabel.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).pointIconImageVIew.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).pointTextView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).pointLabel.setVisibility(View.VISIBLE);
            }
            // Both branches set the click listener, colours, status text visibility and image
            // alpha, so a recycled holder never keeps the look of the reward it showed before;
            // dimmed rows get no click listener and half-transparent images.
            if (!earnPointReward.dimmed) {
                ((ItemViewHolder) holder).rootCardView.setOnClickListener(view -> listener.onRewardClick(earnPointReward));
                ((ItemViewHolder) holder).pointIconImageVIew.setImageResource(R.drawable.icon_point);
                ((ItemViewHolder) holder).pointLabel.setTextColor(context.getResources().getColor(R.color.event_text_color));
                ((ItemViewHolder) holder).pointTextView.setTextColor(context.getResources().getColor(R.color.event_text_color));
                ((ItemViewHolder) holder).titleTextView.setTextColor(context.getResources().getColor(R.color.event_text_color));
                ((ItemViewHolder) holder).statusTextView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).imageView.setAlpha(1f);
            } else { // unavailable
                ((ItemViewHolder) holder).rootCardView.setOnClickListener(null);
                ((ItemViewHolder) holder).pointIconImageVIew.setImageResource(R.drawable.icon_point_unavailable);
                ((ItemViewHolder) holder).pointLabel.setTextColor(context.getResources().getColor(R.color.light_gray_5));
                ((ItemViewHolder) holder).pointTextView.setTextColor(context.getResources().getColor(R.color.light_gray_5));
                ((ItemViewHolder) holder).titleTextView.setTextColor(context.getResources().getColor(R.color.light_gray_5));
                ((ItemViewHolder) holder).statusTextView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).imageView.setAlpha(0.5f);
            }
            ((ItemViewHolder) holder).pointTextView.setText(NumberUtil.FormatInteger(String.valueOf(earnPointReward.pointCanEarn)));
        } else if (holder instanceof PointOnlyViewHolder) {
            ((PointOnlyViewHolder) holder).pointTextView.setText(NumberUtil.FormatInteger(String.valueOf(pointCanEarn)));
            ((PointOnlyViewHolder) holder).btnRedeemPoint.setOnClickListener(view -> listener.onRedeemPointClick());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The points-only row can only sit one past the last reward. With 3 rewards and the row
        // switched on, getItemCount is 4, so position 3 gets POINT_ONLY and positions 0 to 2 get
        // ITEM.
        if (position == rewardList.size()) {
            return EarnPointRewardItemType.POINT_ONLY.value;
        } else {
            return EarnPointRewardItemType.ITEM.value;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row needs both the flag and a positive amount; with pointCanEarn at 0, the
        // list shows just the rewards even when the row is allowed.
        if (allowEarnPointsOnly && pointCanEarn > 0) {
            return rewardList.size() + 1;
        } else {
            return rewardList.size();
        }
    }

    /**
     * Holds the reward cell's views, looked up once when the holder is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CardView rootCardView;
        private final ImageView imageView;
        private final ElementsTextView titleTextView;
        private final ElementsTextView statusTextView;
        private final ElementsTextView pointTextView;
        private final ElementsTextView pointLabel;
        private final AppCompatImageView pointIconImageVIew;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            rootCardView = view.findViewById(R.id.rootCardView);
            imageView = view.findViewById(R.id.image);
            titleTextView = view.findViewById(R.id.tvTitle);
            pointTextView = view.findViewById(R.id.tvPoint);
            pointLabel = view.findViewById(R.id.labelPoint);
            statusTextView = view.findViewById(R.id.tvStatus);
            pointIconImageVIew = view.findViewById(R.id.imagePointIcon);
        }
    }

    /**
     * Holds the trailing row's point amount and its redeem button.
     */
    public static class PointOnlyViewHolder extends RecyclerView.ViewHolder {
        private final ElementsTextView pointTextView;
        private final ElementsTextView btnRedeemPoint;

        public PointOnlyViewHolder(@NonNull View view) {
            super(view);
            pointTextView = view.findViewById(R.id.tvPoint);
            btnRedeemPoint = view.findViewById(R.id.btnRedeemPoint);
        }
    }

    /**
     * Receives taps: onRewardClick comes only from rows that are not dimmed, and
     * onRedeemPointClick comes from the points-only row's button.
     */
    public interface EarnPointRewardCellListener {
        void onRewardClick(EarnPointReward reward);

        void onRedeemPointClick();
    }
}
