/*
 * Turns reward and gift objects into rows of one list. Each row is a CellWrapper drawn by a single
 * data-binding binder, which inflates the same cell layout for every row and shows only the
 * section (item, header or last-updated) that matches the wrapper's cell type. A factory method
 * fixes the list kind (eligible, gift, e-coupon or history), and bind branches on that kind to
 * choose the tier badge, the point or stamp box, the image and the date or status line, handing
 * the per-kind details to the updateItem helpers. Callers feed data through update, which wraps
 * each Reward or Gift as an ITEM row and passes a copy of the row list to the base adapter through
 * regenerateItems. Taps on any row go to the one listener set with setOnItemClickListener.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.MultiViewAdapter;
import com.fenbetec.elementsent.databinding.ListCellRewardsV2Binding;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardECoupon;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.RewardGift;
import com.fenbetec.elementsent.model.RewardHistory;
import com.fenbetec.elementsent.ui.activity.RewardsMyGiftsActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

public class RewardListAdapter extends MultiViewAdapter {

    /**
     * Callback for row taps. It receives the position captured when the row was bound and the
     * tapped wrapper.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CellWrapper cell);
    }

    /**
     * The rows this adapter holds. A factory starts it as an empty list, update appends to it, and
     * setRewardItems replaces it.
     */
    private List<RewardListAdapter.CellWrapper> items = null;

    /**
     * Which section of the shared cell layout a row shows; getCellType maps these to 0, 1 and 2.
     */
    public enum CellType {
        ITEM, HEADER, LAST_UPDATED
    }

    /**
     * The kind of list shown. It is set by the factory method, and bind and its helpers branch on
     * it for badges, dates and status.
     */
    public enum RewardListType {
        ELIGIBLES, GIFTS, ECOUPONS, HISTORIES
    }

    /**
     * Each factory fills only the one of these four lists that matches rewardListType and leaves
     * the rest null; the rows themselves are built separately by update.
     */
    protected List<RewardEligible> eligibles = null;
    protected List<RewardGift> gifts = null;
    protected List<RewardECoupon> ecoupons = null;
    protected List<RewardHistory> histories = null;

    public RewardListType rewardListType;

    /**
     * Read inside each row's click handler at tap time, so a listener set after rows are bound
     * still receives their taps.
     */
    OnItemClickListener mOnItemClickListener;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Builds an adapter in ELIGIBLES mode with an empty row list; nothing is displayed until
     * update or setRewardItems supplies rows.
     */
    public static RewardListAdapter newInstanceEligible(Context context, List<RewardEligible> eligible) {
        List<CellWrapper> items = new ArrayList<>();
        RewardListAdapter instance = new RewardListAdapter(context, items);
        instance.eligibles = eligible;
        instance.rewardListType = RewardListType.ELIGIBLES;
        return instance;
    }

    /**
     * GIFTS mode: bind hides the date box but updateItemGift shows it again with the pickup date.
     */
    public static RewardListAdapter newInstanceGift(Context context, List<RewardGift> gifts) {
        List<CellWrapper> items = new ArrayList<>();
        RewardListAdapter instance = new RewardListAdapter(context, items);
        instance.gifts = gifts;
        instance.rewardListType = RewardListType.GIFTS;
        return instance;
    }

    /**
     * ECOUPONS mode: rows show a valid-date range, or a redeemed date and quantity for e-vouchers.
     */
    public static RewardListAdapter newInstanceEcoupon(Context context, List<RewardECoupon> ecoupons) {
        List<CellWrapper> items = new ArrayList<>();
        RewardListAdapter instance = new RewardListAdapter(context, items);
        instance.ecoupons = ecoupons;
        instance.rewardListType = RewardListType.ECOUPONS;
        return instance;
    }

    /**
     * HISTORIES mode: rows show a status label and a redeemed, pickup or valid-until date, and
     * never show the tier badge.
     */
    public static RewardListAdapter newInstanceHistory(Context context, List<RewardHistory> histories) {
        List<CellWrapper> items = new ArrayList<>();
        RewardListAdapter instance = new RewardListAdapter(context, items);
        instance.histories = histories;
        instance.rewardListType = RewardListType.HISTORIES;
        return instance;
    }

    /**
     * The context must be non-null, because the inflater service is looked up from it at once. The
     * same context is used later by the updateItem helpers for strings, and by the bonus-point
     * branch, which casts it to an activity.
     */
    protected RewardListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "addItemBinder");
        // This single binder accepts every CellWrapper, so header, last-updated and item rows all
        // pass through it.
        addItemBinder(new RewardsBinder());
    }

    /**
     * Binds one CellWrapper into a ListCellRewardsV2Binding, toggling sections of the one layout
     * instead of using a separate layout per cell type.
     */
    public class RewardsBinder extends DataBindingItemBinder<ListCellRewardsV2Binding, CellWrapper> {

        @Override
        protected boolean isBindable(Object item) {
            return item instanceof CellWrapper;
        }

        @Override
        protected int getItemId(CellWrapper item) {
            // CellWrapper does not override hashCode, so this is an identity hash: two wrappers
            // around the same reward get different ids, and a re-created wrapper gets a new id.
            return item.hashCode();
        }

        @Override
        protected ListCellRewardsV2Binding getBinding(LayoutInflater inflater, ViewGroup parent) {
            // Not attached to the parent here; the list attaches the inflated view itself.
            return ListCellRewardsV2Binding.inflate(inflater, parent, false);
        }

        @Override
        protected void bind(ListCellRewardsV2Binding binding, CellWrapper cell) {
            Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: bind = " + position);

            Context context = binding.getRoot().getContext();

            // All three sections are hidden first because a recycled view may still show an
            // earlier row's section. For item rows, layoutCellItem is shown again only by the
            // updateItem helper that runs for the row.
            binding.layoutCellLastlogin.setVisibility(View.GONE);
            binding.layoutCellHeader.setVisibility(View.GONE);
            binding.layoutCellItem.setVisibility(View.GONE);

            // Copied into a local so the anonymous listener below captures the position as it is
            // at bind time.
            int pos = position;

            // Hide reward rows lacking a start or end date
            if (cell.reward != null && (cell.reward.getStart_date() == null || cell.reward.getStart_date().trim().isEmpty()
                    || cell.reward.getEnd_date() == null || cell.reward.getEnd_date().trim().isEmpty())) {
                // A reward with a blank start or end date collapses to zero height. The else
                // branch restores WRAP_CONTENT and visibility, which a recycled, collapsed view
                // would otherwise keep. Header and gift-only rows have no reward, so they are
                // never collapsed here.
                binding.getRoot().setVisibility(View.GONE);
                binding.getRoot().getLayoutParams().height = 0;
            } else {
                binding.getRoot().setVisibility(View.VISIBLE);
                binding.getRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // A new listener is set on every bind, replacing the one left on a recycled view by
            // its earlier row.
            binding.getRoot().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(pos, cell);
                    }
                }
            });

            if (cell.cellType == CellType.ITEM) {
                Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: CellType.ITEM");

                final Reward reward = cell.reward;

                if (reward != null) {
                    // "en_us" selects the English drawables and "zh_hk" the traditional-Chinese
                    // ones. Any other value, for example "zh_cn", falls through to the _sc
                    // drawables.
                    String lang = PreferenceUtil2.getLanguage(context);
                    boolean is_en = lang.equals("en_us");
                    boolean is_tc = lang.equals("zh_hk");

                    if (reward.getRewardTierCombination() == Reward.RewardTierCombination.PLATINUM) {
                        binding.containerBadge.setVisibility(View.VISIBLE);

                        // Example: a PLATINUM reward with language "zh_hk" gets platinum_text_tc
                        // as its banner.
                        int resourceId = is_en ? R.drawable.platinum_text_en : is_tc ? R.drawable.platinum_text_tc : R.drawable.platinum_text_sc;
                        binding.imgBadgeBanner.setImageDrawable(context.getDrawable(resourceId));
                    } else if (reward.getRewardTierCombination() == Reward.RewardTierCombination.DIAMOND) {
                        binding.containerBadge.setVisibility(View.VISIBLE);

                        int resourceId = is_en ? R.drawable.diamond_text_en : is_tc ? R.drawable.diamond_text_tc : R.drawable.diamond_text_sc;
                        binding.imgBadgeBanner.setImageDrawable(context.getDrawable(resourceId));
                    } else if (reward.getRewardTierCombination() == Reward.RewardTierCombination.PLATINUM_DIAMOND) {
                        binding.containerBadge.setVisibility(View.VISIBLE);

                        int resourceId = is_en ? R.drawable.exclusive_text_en : is_tc ? R.drawable.exclusive_text_tc : R.drawable.exclusive_text_sc;
                        binding.imgBadgeBanner.setImageDrawable(context.getDrawable(resourceId));
                    } else {
                        // Rewards with no listed tier hide both the badge container and imgBadge.
                        binding.containerBadge.setVisibility(View.GONE);
                        binding.imgBadge.setVisibility(View.GONE);
                    }

                    if (rewardListType == RewardListType.HISTORIES) {
                        // History rows never show the badge, overriding whatever the tier branch
                        // above chose.
                        binding.containerBadge.setVisibility(View.GONE);
                    }

                    if (rewardListType == RewardListType.ELIGIBLES || rewardListType == RewardListType.GIFTS) {
                        // For GIFTS this must run before updateItemGift, which makes the date
                        // container visible again further down in bind.
                        binding.containerDate.setVisibility(View.GONE);
                    } else {
                        binding.containerDate.setVisibility(View.VISIBLE);
                    }

                    // Only eligible rows show the requirement box. POINT rewards take a
                    // tier-dependent background, STAMP rewards take a fixed one, and any other
                    // type hides the box.
                    if (rewardListType == RewardListType.ELIGIBLES) {
                        if (reward.getRewardType() == Reward.RewardType.POINT) {
                            binding.stampsLabel.setText(context.getString(R.string.rewards_points));

                            // The formatted number is turned into a String by the empty-string
                            // concatenation and trimmed before display.
                            String string_stamp = NumberUtil.FormatInteger(reward.getPoint_req().intValue()) + "";
                            binding.stamps.setText(string_stamp.trim());
                            binding.layoutPointReq.setVisibility(View.VISIBLE);

                            if (reward.getRewardTierCombination() == Reward.RewardTierCombination.PLATINUM) {
                                binding.layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_plarinum_background);
                            } else if (reward.getRewardTierCombination() == Reward.RewardTierCombination.DIAMOND) {
                                binding.layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_diamond_background);
                            } else if (reward.getRewardTierCombination() == Reward.RewardTierCombination.PLATINUM_DIAMOND) {
                                // PLATINUM_DIAMOND shares the diamond background.
                                binding.layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_diamond_background);
                            } else {
                                binding.layoutPointReq.setBackgroundResource(R.drawable.reward_item_point_background);
                                Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: reward_item_point_background");
                            }
                        } else if (reward.getRewardType() == Reward.RewardType.STAMP) {
                            binding.stampsLabel.setText(R.string.rewards_stamps);

                            String string_stamp = NumberUtil.FormatInteger(reward.getStamp_req().intValue()) + "";
                            binding.stamps.setText(string_stamp.trim());

                            binding.layoutPointReq.setVisibility(View.VISIBLE);
                            binding.layoutPointReq.setBackgroundResource(R.drawable.reward_item_stamp_background);
                        } else {
                            // Texts and background are cleared as well as hidden, so a recycled
                            // view carries nothing over from a point or stamp row.
                            binding.stampsLabel.setText("");
                            binding.stamps.setText("");
                            binding.layoutPointReq.setVisibility(View.GONE);
                            binding.layoutPointReq.setBackground(null);
                        }
                    } else {
                        binding.layoutPointReq.setBackground(null);
                        binding.layoutPointReq.setVisibility(View.GONE);
                        binding.stampsLabel.setText("");
                        binding.stamps.setText("");
                    }

                    // The image and name come from the reward itself here and in GIFTS; e-coupon
                    // and history rows may use the attached gift instead.
                    if (rewardListType == RewardListType.ELIGIBLES) {
                        Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: ELIGIBLES");
                        updateItemEligible(binding.getRoot(), cell);

                        reward.displayImage(binding.image, context);
                        binding.label.setText(reward.getName(context));
                    } else if (rewardListType == RewardListType.GIFTS) {
                        Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: GIFTS");

                        reward.displayImage(binding.image, context);
                        binding.label.setText(reward.getName(context));

                        // Must follow the containerDate hiding above so the pickup date stays
                        // visible.
                        updateItemGift(binding.getRoot(), position, cell);
                    } else {
                        // For e-coupon and history rows, a gift attached to the reward takes over
                        // the image and the label.
                        if (reward.getGift() != null) {
                            reward.displayGiftImage(binding.image, context);
                            binding.label.setText(reward.getGift().getName(context));
                        } else {
                            reward.displayImage(binding.image, context);
                            binding.label.setText(reward.getName(context));
                        }

                        if (rewardListType == RewardListType.ECOUPONS) {
                            Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: ECOUPONS");
                            updateItemECoupon(binding.getRoot(), cell);
                        } else if (rewardListType == RewardListType.HISTORIES) {
                            Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: HISTORIES");
                            // The row's image and requirement texts are passed in so the helper
                            // can swap in the bonus-point banner and label.
                            updateItemHistory(binding.getRoot(), cell, false, binding.image, binding.stampsLabel, binding.stamps);

                            // After the helper returns, the requirement box is hidden and its
                            // texts are cleared for every history row.
                            binding.layoutPointReq.setVisibility(View.GONE);
                            binding.layoutPointReq.setBackground(null);

                            binding.stampsLabel.setText("");
                            binding.stamps.setText("");
                        }
                    }
                } else if (cell.gift != null) {
                    // A gift-only cell shows the gift and, through updateItemHistory, its status.
                    ImageLoader.getInstance().displayImage(cell.gift.img_url, binding.image);
                    binding.label.setText(cell.gift.getName(context));
                    // Gift-only rows take the gift branch of updateItemHistory, which also shows
                    // the item section.
                    updateItemHistory(binding.getRoot(), cell, false, binding.image, binding.stampsLabel, binding.stamps);
                }

            } else if (cell.cellType == CellType.HEADER) {
                binding.layoutCellHeader.setVisibility(View.VISIBLE);
                // Header rows show the wrapper's header text.
                binding.header.setText(cell.header);
            } else if (cell.cellType == CellType.LAST_UPDATED) {
                binding.layoutCellLastlogin.setVisibility(View.VISIBLE);
                // Last-updated rows reuse the same header field for their text.
                binding.lastlogin.setText(cell.header);
            }

            Logger.Rlog().d(position + ":text(" + binding.stamps.getText() + ")");
        }
    }

    /**
     * One list row. ITEM rows carry a reward or a gift, and update sets only one of them; HEADER
     * and LAST_UPDATED rows use header for their text.
     */
    public static class CellWrapper {
        public String header;
        public Reward reward;
        public Gift gift;
        public CellType cellType;

        public int getCellType() {
            // A null cell type maps to 0, the same as ITEM.
            if (cellType == CellType.ITEM) return 0;
            else if (cellType == CellType.HEADER) return 1;
            else if (cellType == CellType.LAST_UPDATED) return 2;
            else return 0;
        }
    }

    /**
     * Eligible rows need only their item section shown again after bind hid it.
     */
    void updateItemEligible(View itemView, CellWrapper cell) {
        final View cell_item = itemView.findViewById(R.id.layout_cell_item);

        cell_item.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the item section with the status label hidden, and writes the pickup date with weekday
     * into the date line.
     */
    void updateItemGift(View itemView, int position, CellWrapper cell) {
        final View cell_item = itemView.findViewById(R.id.layout_cell_item);
        final TextView state = (TextView) itemView.findViewById(R.id.state);
        final View ll_status_label = itemView.findViewById(R.id.ll_status_label);

        cell_item.setVisibility(View.VISIBLE);
        state.setVisibility(View.GONE);
        ll_status_label.setVisibility(View.GONE);

        // If this is null, the call inside the try below throws; the exception is caught and
        // logged, and the date line keeps its previous text.
        RewardGift rewardGift = cell.reward.getRewardGift();

        ((ImageView) itemView.findViewById(R.id.imv_date_icon)).setImageResource(R.drawable.calendar_reserved);
        itemView.findViewById(R.id.container_date).setVisibility(View.VISIBLE);
        final TextView date = (TextView) itemView.findViewById(R.id.tv_date);
        try {
            date.setText(context.getString(R.string.rewards_pickup_date) + " " + rewardGift.getPickupDateFormattedWeekday(context));
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
    }

    /**
     * E-voucher coupons show a redeemed date and a quantity; other coupons show a start-to-expiry
     * range with the quantity box hidden. A failure while formatting is logged, and the date icon
     * is still set.
     */
    void updateItemECoupon(View itemView, CellWrapper cell) {
        final View cell_item = itemView.findViewById(R.id.layout_cell_item);
        final TextView state = (TextView) itemView.findViewById(R.id.state);
        final View ll_status_label = itemView.findViewById(R.id.ll_status_label);

        cell_item.setVisibility(View.VISIBLE);
        state.setVisibility(View.GONE);
        ll_status_label.setVisibility(View.GONE);

        RewardECoupon rewardECoupon = cell.reward.getRewardECoupon();

        final TextView date = (TextView) itemView.findViewById(R.id.tv_date);
        final TextView quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
        final LinearLayout container_quantity = (LinearLayout) itemView.findViewById(R.id.container_quantity);

        try {
            if (rewardECoupon.getCouponRewardType() == RewardECoupon.ALL_REWARD_TYPE.ECRM_EVOUCHER) {
                // The resource string is used as a format pattern with the formatted date as its
                // one argument.
                date.setText(String.format(context.getString(R.string.evoucher_evoucher_redeemed_date), rewardECoupon.getRedeemedDateFormatted(context)));
                container_quantity.setVisibility(View.VISIBLE);
                quantity.setText(String.format(context.getString(R.string.evoucher_quantity), rewardECoupon.evoucherQuantity));
            } else {
                date.setText(context.getString(R.string.rewards_valid_date) + " " + rewardECoupon.getStartExpiryDateFormatted());
                container_quantity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }

        ((ImageView) itemView.findViewById(R.id.imv_date_icon)).setImageResource(R.drawable.calendar_reserved);
    }

    /**
     * Fills the status label and date line for a history row and returns true when the row has a
     * final status. Gift rows can reach this through redeemed or expired; reward rows also through
     * used or canceled. needResizeView fits the date text onto one line.
     */
    boolean updateItemHistory(View itemView, CellWrapper cell, boolean needResizeView, ImageView imageView, TextView stampsLabel, TextView stampLabelCount) {
        final View cell_item = itemView.findViewById(R.id.layout_cell_item);
        final TextView state = (TextView) itemView.findViewById(R.id.state);
        final View ll_status_label = itemView.findViewById(R.id.ll_status_label);

        boolean isStatusRedeemed = false;

        cell_item.setVisibility(View.VISIBLE);

        ImageView imv_date_icon = (ImageView) itemView.findViewById(R.id.imv_date_icon);
        TextView date = (TextView) itemView.findViewById(R.id.tv_date);
        Gift gift;
        RewardHistory rewardHistory = null;

        final LinearLayout container_quantity = (LinearLayout) itemView.findViewById(R.id.container_quantity);
        final TextView quantity = (TextView) itemView.findViewById(R.id.tv_quantity);

        // When a wrapper has a gift, the gift branch is taken and its reward is not looked at.
        if (cell.gift != null) {
            gift = cell.gift;
            rewardHistory = cell.gift.rewardHistory;

            if (gift != null && rewardHistory != null) {
                if (rewardHistory.isStatusRedeemed()) {
                    isStatusRedeemed = true;
                    state.setVisibility(View.VISIBLE);
                    state.setText(R.string.rewards_redeemed);
                    ll_status_label.setBackgroundResource(R.drawable.reward_item_redeem_background);
                    ll_status_label.setVisibility(View.VISIBLE);
                    imv_date_icon.setImageResource(R.drawable.calendar_reserved);
                    date.setText(context.getString(R.string.rewards_redeemed_date) + " " + rewardHistory.getRedeemedDateFormatted(context));
                } else if (rewardHistory.isStatusExpired()) {
                    isStatusRedeemed = true;
                    state.setVisibility(View.VISIBLE);
                    state.setText(R.string.rewards_expired);
                    ll_status_label.setBackgroundResource(R.drawable.reward_item_expired_background);
                    ll_status_label.setVisibility(View.VISIBLE);
                    imv_date_icon.setImageResource(R.drawable.calendar_expired);
                    date.setText(context.getString(R.string.rewards_pickup_date) + " " + rewardHistory.getPickupDateFormattedWeekday(context));
                } else {
                    // Any other gift status hides the label and leaves the date text as it is.
                    state.setVisibility(View.GONE);
                    ll_status_label.setVisibility(View.GONE);
                }
            }

        } else if (cell.reward != null) {
            Reward reward = cell.reward;
            rewardHistory = cell.reward.rewardHistory;

            if (reward != null && rewardHistory != null) {
                if (rewardHistory.isStatusRedeemed()) {
                    isStatusRedeemed = true;
                    state.setVisibility(View.VISIBLE);
                    state.setText(R.string.rewards_redeemed);
                    ll_status_label.setBackgroundResource(R.drawable.reward_item_redeem_background);
                    ll_status_label.setVisibility(View.VISIBLE);
                    imv_date_icon.setImageResource(R.drawable.calendar_reserved);
                    // Redeemed reward rows also hide the quantity box that e-voucher rows may have
                    // shown.
                    date.setText(context.getString(R.string.rewards_redeemed_date) + ": " + rewardHistory.getRedeemedDateFormatted(context));
                    container_quantity.setVisibility(View.GONE);
                } else if (rewardHistory.isStatusExpired()) {
                    if (reward.getRewardCategory() == Reward.RewardCategory.ECOUPON) {
                        // E-coupons use the valid-to date and other categories use the pickup
                        // date; both are prefixed with the pickup-date label.
                        date.setText(context.getString(R.string.rewards_pickup_date) + " " + rewardHistory.getValidDateToFormattedWeekday(context));
                    } else {
                        date.setText(context.getString(R.string.rewards_pickup_date) + " " + rewardHistory.getPickupDateFormattedWeekday(context));
                    }
                    state.setVisibility(View.VISIBLE);
                    state.setText(R.string.rewards_expired);
                    ll_status_label.setBackgroundResource(R.drawable.reward_item_expired_background);
                    ll_status_label.setVisibility(View.VISIBLE);
                    container_quantity.setVisibility(View.GONE);
                    imv_date_icon.setImageResource(R.drawable.calendar_expired);
                    // Runs after the date chosen above, so for e-vouchers the valid-until text
                    // replaces it.
                    if (reward.getRewardCategory() == Reward.RewardCategory.EVOUCHER) {
                        date.setText(context.getString(R.string.evoucher_history_valid_until) + " " + rewardHistory.getValidDateToFormattedWeekday(context));
                    }
                    isStatusRedeemed = true;
                } else if (rewardHistory.isStatusUsed()) {
                    isStatusRedeemed = true;

                    state.setVisibility(View.VISIBLE);
                    state.setText(R.string.evoucher_history_status_used);
                    ll_status_label.setBackgroundResource(R.drawable.reward_item_redeem_background);
                    ll_status_label.setVisibility(View.VISIBLE);
                    imv_date_icon.setImageResource(R.drawable.calendar_reserved);
                    // Used and canceled rows both show the burned date through the same
                    // redeemed-date format string.
                    date.setText(String.format(context.getString(R.string.evoucher_history_redeemed_date), rewardHistory.getBurnedDateFormattedWeekday(context)));
                } else if (rewardHistory.isStatusCanceled()) {
                    isStatusRedeemed = true;

                    state.setVisibility(View.VISIBLE);
                    state.setText(R.string.evoucher_history_status_canceled);
                    ll_status_label.setBackgroundResource(R.drawable.reward_item_redeem_background);
                    ll_status_label.setVisibility(View.VISIBLE);
                    imv_date_icon.setImageResource(R.drawable.calendar_reserved);
                    date.setText(String.format(context.getString(R.string.evoucher_history_redeemed_date), rewardHistory.getBurnedDateFormattedWeekday(context)));
                } else {
                    state.setVisibility(View.GONE);
                    ll_status_label.setVisibility(View.GONE);
                    container_quantity.setVisibility(View.GONE);
                }

                if (reward.getRewardCategory() == Reward.RewardCategory.BONUS_POINTS) {
                    // The default banner is set first. It stays on screen while the remote image
                    // loads, and is shown again if the remote URI is empty.
                    imageView.setImageResource(R.drawable.bonus_point_default_banner);
                    // The loader is set up here only if nothing set it up before. The remote
                    // banner is then requested for every bonus-point row.
                    if(!ImageLoader.getInstance().isInited()){
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
                        ImageLoader.getInstance().init(config);
                    }
                    // The adapter's context is cast to RewardsMyGiftsActivity to reach the
                    // application's banner URL, so bonus-point history rows need the adapter to be
                    // created with that activity.
                    ImageLoader.getInstance().displayImage(((RewardsMyGiftsActivity)context).getMyApplication().getVersion().getPush_reward_add_point_image(), imageView, new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.bonus_point_default_banner)
                            .build());

                    stampsLabel.setText(context.getString(R.string.rewards_bonus_points_earned));
                    stampLabelCount.setText(reward.getBonus_points());
                }
            }
        }

        if (needResizeView) {
            // Keeps the date on one line, shrinking the text down to 11 (unit type 1) as needed.
            AutofitHelper.create(date).setMaxLines(1).setMinTextSize(1, 11);
        }

        return isStatusRedeemed;
    }

    /**
     * Wraps each Reward or Gift as an ITEM row and skips any other object. With clear false the
     * rows are appended: two existing rows plus a list of [Reward, Gift, String] give four rows.
     */
    public void update(List list, boolean clear, final String language) {
        if (clear) {
            items.clear();
        }

        for (Object item : list) {
            if (item instanceof Reward) {
                Reward reward = (Reward) item;
                RewardListAdapter.CellWrapper cellWrapper;
                cellWrapper = new RewardListAdapter.CellWrapper();
                cellWrapper.cellType = RewardListAdapter.CellType.ITEM;
                cellWrapper.header = "";
                cellWrapper.reward = reward;
                items.add(cellWrapper);
            } else if (item instanceof Gift) {
                Gift gift = (Gift) item;
                RewardListAdapter.CellWrapper cellWrapper;
                cellWrapper = new RewardListAdapter.CellWrapper();
                cellWrapper.cellType = RewardListAdapter.CellType.ITEM;
                cellWrapper.header = "";
                cellWrapper.gift = gift;
                items.add(cellWrapper);
            }
        }

        // Passes the same list back, so the held reference stays the same and the copy is rebuilt
        // for the base adapter.
        setRewardItems(items);
    }

    /**
     * Keeps the caller's list by reference, so later update calls append to that same list.
     */
    public void setRewardItems(List<RewardListAdapter.CellWrapper> items) {
        Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "setRewardItems");

        this.items = items;
        regenerateItems();
    }

    /**
     * Copies the rows into a new list before handing them to setItems, so the base adapter gets
     * its own list rather than the held one. With no rows an empty list is passed.
     */
    public void regenerateItems() {
        Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "regenerateItems");

        List vals = new ArrayList(items.size());
        if (items.size() > 0) {
            vals.addAll(items);
        }

        Logger.Rlog().d(RewardListAdapter.class.getSimpleName(), "regenerateItems: setItems its.size = " + vals.size());
        setItems(vals);
    }

    /**
     * A null listener is allowed; taps are then ignored by the null check in the row's click
     * handler.
     */
    public void setOnItemClickListener(RewardListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
