/*
 * Shows the member's point balance and a horizontally scrolling row of stage-reward gifts, with a
 * progress bar underneath and a title under each gift, one slot per promotion detail. onCreateView
 * reads the balance, sizes the slots from display metrics and requests the stage data. The success
 * callback parses that data and counts met tiers into reachItem and the fraction toward the next
 * tier into last_progress. addView then builds the gifts and titles, fills the bar and sets the
 * unlock message from those shared fields, so initWidth must run before the callback and the
 * counting loop before addView. Reached gifts that still have stock can be tapped; a tap checks
 * eligibility and then opens the reward detail screen.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.model.Stagerewardchaser;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.ParseUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

/**
 * Every tier-dependent choice below tests PLATINUM first, then DIAMOND, and gives any other tier
 * the basic look, so a new tier gets basic styling unless each branch is extended.
 */
public class MemberHorizontalRewardsFragment extends Fragment {

    private HorizontalScrollView horizontal_scroll_view;
    private ProgressBar progressbar_horizontal;
    private ObjectAnimator progressAnimator;
    //Info
    private int giftContainerWidth;
    private int giftImageWidth;
    private int giftImageShadow;
    /**
     * Raw pixels, not scaled by density. It is added to every gift and title slot width, and to
     * the bar fill when a tier is partly reached.
     */
    private int giftImagePaddingRight = 9;
    //Title
    private TextView tv_point;
    private LinearLayout ll_unlock;
    private TextView tv_unlock;
    //Logic
    private int titleWidth;
    /**
     * Milliseconds between successive frame swaps in animateImages.
     */
    private int giftImageAnimateDelayTime = 300;
    private Stagerewardchaser stagerewardchaser;

    private int itemLength = 0;
    /**
     * Number of promotion details whose requirement the balance meets. It is a double so it can be
     * summed with last_progress into a fractional slot position, e.g. 1 met tier plus 0.5 gives
     * 1.5 slots.
     */
    private double reachItem = 0;
    private int current_points = 0;
    private int points_to_unlock_gift = 0;
    /**
     * Fraction of the way from the previous requirement to the first unmet one. It stays 0 when
     * every tier is met or the balance sits exactly on the previous requirement.
     */
    private double last_progress = 0;
    /**
     * First promotion detail whose requirement is unmet; the parsing loop sets it once, together
     * with points_to_unlock_gift.
     */
    private Stagerewardchaser.PromotionDetail gift_to_be_unlock = null;
    private int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_horizontal_rewards, container, false);

        progressbar_horizontal = (ProgressBar) rootView.findViewById(R.id.progressbar_horizontal);
        horizontal_scroll_view = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_scroll_view);
        tv_point = (TextView) rootView.findViewById(R.id.tv_point);
        ll_unlock = (LinearLayout) rootView.findViewById(R.id.ll_unlock);
        tv_unlock = (TextView) rootView.findViewById(R.id.tv_unlock);

        // The balance is read once, when the view is created; all reach and progress math compares
        // against this snapshot.
        current_points = MemberManager.getMember(getActivity()).getTotalpointbalance();

        // Must run before callAPI, because addGifts divides by giftContainerWidth and every slot
        // is sized from these widths.
        initWidth();

        tv_point.setText(NumberUtil.FormatInteger(current_points));

        callAPI(rootView);

        return rootView;
    }

    /**
     * Gifts and titles get the same slot width so they line up column by column. This relies on
     * itemLength, reachItem and last_progress already being filled in by the callAPI loop.
     */
    private void addView(View v) {

        LinearLayout ll_gift = (LinearLayout) v.findViewById(R.id.ll_gift);
       
        addGifts(itemLength, ll_gift, giftContainerWidth + giftImagePaddingRight);

        LinearLayout ll_title = (LinearLayout) v.findViewById(R.id.ll_title);
        
        addTitle(itemLength, ll_title, giftContainerWidth + giftImagePaddingRight);

        updateProgressBarForDifferentMememberTier();
        updateUnlock();
    }

    /**
     * The loading overlay stays up until one of the two callbacks hides it. Only the success path
     * builds the row.
     */
    private void callAPI(final View v) {
        ((BaseActivity) getActivity()).showLoading(false);
        MemberManager.getStageRewardChaser(getActivity(), NetworkManager.getInstance(),
            new Callback<String>() {
                @Override
                public void execute(String result) {
                    // The fragment may have been detached while the request ran; without an
                    // activity the loading and layout calls below cannot run.
                    if (getActivity() == null) return;
                    ((BaseActivity) getActivity()).hideLoading(false);
                    // If parsing throws, the trace is printed and stagerewardchaser keeps its
                    // earlier value, which is null on first load, so nothing is drawn.
                    try {
                        stagerewardchaser = new ParseUtil().getStageRewardChaser(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (stagerewardchaser != null) {
                        int prev_point_requirement = 0;

                        // Example with requirements 100, 300, 600 and a balance of 200: tier 0 is
                        // met, so reachItem becomes 1. Tier 1 gives (200-100)/(300-100) = 0.5 for
                        // last_progress. Tier 2 gives 200-300 < 0, so its fraction is 0.
                        for (int i = 0; i < stagerewardchaser.getPromotionDetail().size(); i++) {
                            Stagerewardchaser.PromotionDetail promotionDetail = stagerewardchaser.getPromotionDetail().get(i);

                            int point_requirement = promotionDetail.getPointRequirement();

                            if (current_points >= point_requirement) {//Got gift
                                reachItem++;
                            } else {//No gift yet
                                // Only the first unmet tier is recorded, along with the points
                                // still needed to reach it.
                                if (gift_to_be_unlock == null) {
                                    points_to_unlock_gift = point_requirement - current_points;
                                    gift_to_be_unlock = promotionDetail;
                                }
                                double progress;
                                // For later unmet tiers the previous requirement already exceeds
                                // the balance when requirements ascend, so their fraction is 0.
                                if (current_points - prev_point_requirement > 0) {
                                    progress = (double) (current_points - prev_point_requirement) / (double) (point_requirement - prev_point_requirement);
                                } else {
                                    progress = 0;
                                }
                                progress = progress >= 1.0 ? 1.0 : progress;

                                // Zero fractions are skipped so they don't overwrite the first
                                // unmet tier's value.
                                if (progress != 0) {
                                    last_progress = progress;
                                }
                            }
                            prev_point_requirement = point_requirement;
                        }
                        itemLength = stagerewardchaser.getPromotionDetail().size();
                        addView(v);
                    }
                }
            },
            new Callback<String>() {
                @Override
                public void execute(String errorCode) {
                    if (getActivity() == null) return;
                    ((BaseActivity) getActivity()).hideLoading(false);
                }
            }
        );
    }

    /**
     * Integer division: a 500 px container gives 1000/500 = 2 ms per pixel unit, and a container
     * wider than 1000 px gives 0.
     */
    private long getProgressAnimationTime(int milliseconds_per_pixel) {
        int dp_per_second = 1000 / giftContainerWidth ;
        return  dp_per_second * milliseconds_per_pixel;
    }

    /**
     * Picks which tier the pill text talks about and whether it reports a gift earned, out of
     * stock, or the points still needed.
     */
    private void updateUnlock() {
        if (stagerewardchaser.getPromotionDetail().size() == 0) return;
        ll_unlock.setVisibility(View.VISIBLE);

        int index = 0;

        // With a tier partly filled, index points at that next tier. With no partial fill, it
        // points at the last met tier. With nothing met, it points at tier 0.
        if(last_progress > 0 && reachItem > 0) {
            index = (int) reachItem;
        } else if(reachItem > 0) {
            index = (int) reachItem - 1;
        }

        Stagerewardchaser.PromotionDetail promotionDetail = stagerewardchaser.getPromotionDetail().get(index);

        // The balance sits exactly on a met requirement or beyond the last tier, so the pill
        // describes the last gift earned.
        if(reachItem > 0 && last_progress == 0) {//Got gift, Not Reached
            if (promotionDetail.getGiftPackageQuota() > 0) {
                tv_unlock.setText(String.format(getString(R.string.stage_reward_remark2), getGiftName(promotionDetail)));
            } else {//No stock
                tv_unlock.setText(String.format(getString(R.string.stage_reward_remark3), getGiftName(promotionDetail)));
            }

        } else if(reachItem >= 1 && last_progress != 0) {
            int index_prev = (int) reachItem - 1;
            int point_requirement_prev = stagerewardchaser.getPromotionDetail().get(index_prev).getPointRequirement();
            int point_requirement = stagerewardchaser.getPromotionDetail().get((int) reachItem).getPointRequirement();

            // With requirements 100 and 300, the midpoint is 100 + 200/2 = 200. A balance of 150
            // still names the earned gift at 100; a balance of 250 asks for 50 more points toward
            // the gift at 300.
            int point_mid = point_requirement_prev + ((point_requirement - point_requirement_prev) / 2);

            if (current_points < point_mid) {//Got the previous gift
                promotionDetail = stagerewardchaser.getPromotionDetail().get(index_prev);
                if (promotionDetail.getGiftPackageQuota() > 0) {
                    tv_unlock.setText(String.format(getString(R.string.stage_reward_remark2), getGiftName(promotionDetail)));
                } else {//No stock
                    tv_unlock.setText(String.format(getString(R.string.stage_reward_remark3), getGiftName(promotionDetail)));
                }
            } else {
                tv_unlock.setText(String.format(getString(R.string.stage_reward_remark1), NumberUtil.FormatInteger(point_requirement - current_points), getGiftName(promotionDetail)));
            }

        } else {
            // No tier is met yet, so index is 0 and the text asks for the first requirement minus
            // the balance.
            tv_unlock.setText(String.format(getString(R.string.stage_reward_remark1), NumberUtil.FormatInteger(promotionDetail.getPointRequirement() - current_points), getGiftName(promotionDetail)));
        }

        // The pill background and text colour follow the member tier and match the title colours
        // used in addTitle.
        if(MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
            ll_unlock.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_round_grey));
            tv_unlock.setTextColor(Color.rgb(130,130,130));
        } else if(MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
            ll_unlock.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_round_gradient_orange));
            tv_unlock.setTextColor(Color.rgb(34,34,34));
        } else {
            ll_unlock.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_round_light_orange));
            tv_unlock.setTextColor(Color.rgb(184,115,51));
        }
    }

    /**
     * The bar spans giftContainerWidth per slot. Its fill is built from the fractional slot
     * position reachItem + last_progress, adjusted by image width, padding and shadow.
     */
    private void updateProgressBarForDifferentMememberTier() {
        ViewGroup.LayoutParams layoutParams = progressbar_horizontal.getLayoutParams();
        layoutParams.width = giftContainerWidth * itemLength;
        progressbar_horizontal.setLayoutParams(layoutParams);

        int progress = 0;

        // Example at density 2 on a 1080 px screen: container 500, image 116, shadow 18, with
        // reachItem 1 and last_progress 0.5. This line adds (500-116)*1.5 = 576.
        progress += (giftContainerWidth - giftImageWidth) * (reachItem + last_progress);

        // Adds one image width per whole slot, that is floor(reachItem + last_progress) times; in
        // the example this is once, giving 692.
        for (int i = 1; i <= (reachItem + last_progress); i++) {
            progress += giftImageWidth;
        }

        if(last_progress >= 1) {
            last_progress = 1;
        }

        if(last_progress > 0) {
            // Compound assignment truncates to int: 692 + 9*1.5 = 705.5 becomes 705.
            progress += giftImagePaddingRight * (reachItem + last_progress);
        }

        if(reachItem + last_progress >= 1) {
            // From the first full slot onward, one shadow width is removed. A partial fill above
            // one half then adds back twice its fraction of the shadow, otherwise once. In the
            // example 705 - 18 + 18*0.5 gives 696 out of a max of 1500.
            progress += -giftImageShadow;
            if(last_progress > 0) {
                progress += giftImageShadow * (last_progress > 0.5 ? 2 * last_progress : last_progress);
            }
        } else if(last_progress > 0) {
            progress += giftImageShadow * last_progress;
        }

        progressbar_horizontal.setMax(giftContainerWidth * itemLength);
        progressbar_horizontal.setProgress(progress);
        // A zero duration makes the animator jump straight to the final fill.
        progressAnimator = ObjectAnimator.ofInt(progressbar_horizontal, "progress", 0, progress);
        progressAnimator.setDuration(0);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();

        // The row is scrolled one container width back from the fill end once the fill reaches two
        // slots less a shadow (982 in the example). Below that it stays at the start, so 696 gives
        // 0.
        final int scrollX = progress >= (giftContainerWidth * 2 - giftImageShadow) ? progress - giftContainerWidth : 0;

        // The Handler is bound to the calling thread's looper, so the scroll runs on the UI thread
        // about 30 ms after the views are added.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                horizontal_scroll_view.scrollTo(scrollX, 0);
            }
        }, 30);

        // Only the progress drawable is swapped here; the fill amount set above is left as it is.
        if(MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
            Drawable customDrawable = getActivity().getDrawable(R.drawable.custom_progressbar_horizontal_platinum);
            progressbar_horizontal.setProgressDrawable(customDrawable);
        } else if(MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
            Drawable customDrawable = getActivity().getDrawable(R.drawable.custom_progressbar_horizontal_diamond);
            progressbar_horizontal.setProgressDrawable(customDrawable);
        } else {
            Drawable customDrawable = getActivity().getDrawable(R.drawable.custom_progressbar_horizontal_basic);
            progressbar_horizontal.setProgressDrawable(customDrawable);
        }
    }

    private void initData() {

    }

    /**
     * Example at density 2 on a 1080 px screen: giftContainerWidth = 540 - 40 = 500,
     * giftImageWidth 116, giftImageShadow 18, titleWidth 260.
     */
    private void initWidth() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;

        final float scale = getResources().getDisplayMetrics().density;

        giftContainerWidth = (int)((screenWidth / 2) - (float) (10 * 2 * scale));
        giftImageWidth = (int) (58 * scale);
        giftImageShadow = (int) (9 * scale);
        titleWidth = (int) (130 * scale);
    }

    /**
     * Plays the frames twice, posting each swap 300 ms after the one before. With three frames the
     * swaps land at 300 through 1800 ms and the last one shows the final frame.
     */
    private void animateImages(final gift giftView, final int[] images) {
        int delay = 0;

        for (int i = 1; i <= 2; i++) {
            for (int a = 1; a <= images.length; a++) {
                final int index = a;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        giftView.setImage(images[index-1]);
                    }
                }, delay += giftImageAnimateDelayTime);
            }
        }
        // Runs before any posted swap, so the final frame shows at once and the sequence then
        // replays over it.
        giftView.setImage(images[images.length - 1]);
    }

    /**
     * One gift view per promotion detail, in list order. Met tiers get the tier's first animation
     * frame; unmet ones get the inactive image.
     */
    private void addGifts(int no, LinearLayout ll, int width) {
        for (int i = 0; i < no; i++) {
            gift g = new gift(getActivity());
            g.setViewWidth(width);

            final int index = i;

            final Stagerewardchaser.PromotionDetail promotionDetail = stagerewardchaser.getPromotionDetail().get(i);
            //check able show
            if (current_points >= promotionDetail.getPointRequirement()) {//Got gift
                if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                    g.setImage(R.drawable.t2_gift_ani_00);
                } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                    g.setImage(R.drawable.t3_gift_ani_00);
                } else {
                    g.setImage(R.drawable.t1_gift_ani_00);
                }

                // This delay is computed from slot widths but then replaced by 0 below, so the
                // posted block runs on the next pass of the UI looper.
                long delay_time;
                if(i == 0) {
                    delay_time = getProgressAnimationTime((giftContainerWidth + giftImagePaddingRight) * (i + 1));
                    delay_time += 1000 / giftContainerWidth;
                } else {
                    delay_time = getProgressAnimationTime((giftContainerWidth + giftImagePaddingRight) * (i + 1));
                }
                // The gift animation starts without delay
                delay_time = 0;
                Logger.Rlog().d("delaytime: " + delay_time);

                final gift giftView = g;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Quota decides the look: with stock the gift animates and takes taps;
                        // without stock it shows the tier's error image and takes no taps.
                        if (promotionDetail.getGiftPackageQuota() > 0) {

                            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                                animateImages(giftView, new int[]{R.drawable.t2_gift_ani_00, R.drawable.t2_gift_ani_01, R.drawable.t2_gift_ani_02});
                            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                                animateImages(giftView, new int[]{R.drawable.t3_gift_ani_00, R.drawable.t3_gift_ani_01, R.drawable.t3_gift_ani_02});
                            } else {
                                animateImages(giftView, new int[]{R.drawable.t1_gift_ani_00, R.drawable.t1_gift_ani_01, R.drawable.t1_gift_ani_02});
                            }

                            giftView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.Rlog().d("gift: " + stagerewardchaser.getPromotionDetail().get(index).getRewardId());

                                    // The reward is looked up in the local rewards database by the
                                    // tapped detail's reward id before the eligibility request
                                    // goes out.
                                    final Reward reward = DatabaseManager.getInstance(getActivity(), "rewards.db").getRewardByPromotionDetailId(stagerewardchaser.getPromotionDetail().get(index).getRewardId());

                                    ((BaseActivity) getActivity()).showLoading(false);
                                    NetworkManager.getInstance().getRewardEligible(getActivity(),
                                            new Callback<RewardEligible.RewardEligibleWrapperResponse>() {
                                                @Override
                                                public void execute(final RewardEligible.RewardEligibleWrapperResponse wrapper) {
                                                    if (getActivity() == null) return;
                                                    ((BaseActivity) getActivity()).hideLoading(false);

                                                    String datetime = wrapper.datetime;

                                                    // The reward end date with "235959" appended is
                                                    // compared as a string against the server datetime.
                                                    // A reward that is null, has no dates or has ended
                                                    // opens nothing, though the loading overlay is still
                                                    // hidden.
                                                    if (reward != null && reward.getEnd_date() != null && reward.getStart_date() != null && (reward.getEnd_date() + "235959").compareTo(datetime) >= 0) {

                                                        // If several eligible entries share the promotion
                                                        // detail id, the last one wins.
                                                        for (RewardEligible rewardEligible : wrapper.rewards.EligibleRewards) {
                                                            if (reward.getPromotion_detail_id().equals(rewardEligible.PromotionDetailID)) {
                                                                reward.setRewardEligible(rewardEligible);
                                                            }
                                                        }

                                                        if (reward.getRewardEligible() != null) {
                                                            Intent rewardsDetailActivity = RewardsDetailActivity.newInstance(getActivity(), reward, datetime);
                                                            // Opens the detail screen with request code 10134,
                                                            // and only when a matching eligibility entry was
                                                            // attached.
                                                            startActivityForResult(rewardsDetailActivity, 10134);
                                                        }
                                                    }
                                                }
                                            }, onAuthErrorCallback, onErrorCallback, onFailureCallback);
                                }
                            });
                        } else {
                            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                                giftView.setImage(R.drawable.img_t2_gift_error);
                            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                                giftView.setImage(R.drawable.img_t3_gift_error);
                            } else {
                                giftView.setImage(R.drawable.img_t1_gift_error);
                            }
                        }
                    }
                }, delay_time);
            } else {//No gift yet
                // Unmet tiers show the inactive image, get no tap handling and play no animation.
                if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                    g.setImage(R.drawable.img_t2_gift_inactive);
                } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                    g.setImage(R.drawable.img_t3_gift_inactive);
                } else {
                    g.setImage(R.drawable.img_t1_gift_inactive);
                }
            }
            ll.addView(g);
        }
    }

    /**
     * "en_us" selects the English name and "zh_hk" the Traditional Chinese one; any other language
     * value falls back to Simplified Chinese.
     */
    private String getGiftName(Stagerewardchaser.PromotionDetail promotionDetail) {
        String giftName;
        String giftNameEn = promotionDetail.getGiftPackageNameEn();
        String giftNameTc = promotionDetail.getGiftPackageNameTc();
        String giftNameSc = promotionDetail.getGiftPackageNameSc();

        if(!PreferenceUtil2.getLanguage(getActivity()).equals("en_us")) {
            if(PreferenceUtil2.getLanguage(getActivity()).equals("zh_hk")) {
                giftName = giftNameTc;
            } else {
                giftName = giftNameSc;
            }
        } else {
            giftName = giftNameEn;
        }

        return giftName;
    }

    /**
     * The first title is widened by half the gap between the title and image widths so it stays
     * centred under the first gift. At density 2 that is (260-116)/2 = 72 px added to the slot
     * width.
     */
    private void addTitle(int no, LinearLayout ll, int width) {
        int firstWidth = (titleWidth - giftImageWidth) / 2 + width;
        for (int i = 0; i < no; i++) {
            title t = new title(getActivity());

            if(i==0) {
                t.setViewWidth(firstWidth);
            } else {
                t.setViewWidth(width);
            }

            Stagerewardchaser.PromotionDetail promotionDetail = stagerewardchaser.getPromotionDetail().get(i);

            if (current_points >= promotionDetail.getPointRequirement()) {//Got gift , Set font color
                if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                    t.setTextColor(Color.rgb(130, 130, 130));
                } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                    t.setTextColor(Color.rgb(34, 34, 34));
                } else {
                    t.setTextColor(Color.rgb(184, 115, 51));
                }

                if (promotionDetail.getGiftPackageQuota() > 0) {
                    t.setText(getGiftName(promotionDetail));
                } else {//No stock
                    // Out-of-stock titles put the gift name plus a newline into the stock string.
                    t.setText(String.format(getString(R.string.stage_reward_reward_out_of_stock), getGiftName(promotionDetail) + "\n"));
                }
            } else {//No gift yet
                // Unmet titles use the same hue at alpha 100 for platinum and basic members;
                // diamond keeps its opaque colour.
                if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                    t.setTextColor(Color.argb(100, 130, 130, 130));
                } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                    t.setTextColor(Color.rgb(34, 34, 34));
                } else {
                    t.setTextColor(Color.argb(100, 184, 115, 51));
                }
                t.setText(getGiftName(promotionDetail));
            }
            ll.addView(t);
        }
    }
    /**
     * Handed to getRewardEligible from a gift tap. On an auth error it hides the overlay and shows
     * the login error message with code 19.
     */
    public Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult error) {
            ((BaseActivity) getActivity()).hideLoading(false);
            ((BaseActivity) getActivity()).showLoginErrorMsg(19, true);
        }
    };

    /**
     * On an API error it only hides the overlay; no message is shown.
     */
    public Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult error) {
            ((BaseActivity) getActivity()).hideLoading(false);
        }
    };

    /**
     * On a request failure it only hides the overlay, so the tap appears to do nothing.
     */
    public Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception exception) {
            ((BaseActivity) getActivity()).hideLoading(false);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
