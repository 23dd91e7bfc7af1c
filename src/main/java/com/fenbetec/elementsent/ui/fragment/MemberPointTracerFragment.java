/*
 * Fetches the member's spending-chaser data and draws a circular progress ring, plus tier-coloured
 * renewal and upgrade messages, from it. onCreateView binds the views, hides the fulfil, congrats
 * and upgrade panels, then calls callAPI. Its success callback parses the response into chaser,
 * copies six amounts into int fields, and handleCircleProgress picks one case that drives the ring
 * helper and the two message helpers. Every helper reads the member tier from MemberManager on
 * each check. Both message helpers recolour the same two spending labels, so the one called last
 * decides their colour; setSpending formats and shortens the amounts shown.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.SpendingChaser;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.ParseUtil;

import me.grantland.widget.AutofitHelper;

/**
 * Holds the bound views and the parsed amounts between the network callback and the drawing
 * helpers; the int fields must be filled before handleCircleProgress runs, which callAPI ensures.
 */
public class MemberPointTracerFragment extends Fragment {

    /**
     * Views of the unfulfilled state: the progress ring, its container, the tier icon in its
     * centre and the two spending labels recoloured by the message helpers.
     */
    private CircularProgressBar circularProgressBar;
    private LinearLayout ll_circular_progressbar;
    private ImageView img_circle;
    private TextView tv_accumulate_spending, tv_current_spending, tv_current_spending_underline;

    /**
     * Views of the fulfilled state, shown in place of the ring once current spending passes the
     * target.
     */
    private RelativeLayout ll_fulfil;
    private ImageView img_circle_bg_fulfil;
    private TextView tv_accumulate_spending_fulfil, tv_current_spending_fulfil;

    /**
     * Renewal message panel, filled by handleDifferentMemberTierRenewalMessage.
     */
    private LinearLayout ll_congrats;
    private ImageView img_congrats;
    private TextView tv_congrats;

    /**
     * Upgrade message panel, filled by handleDifferentMemberTierUpgradeMessage.
     */
    private LinearLayout ll_remaining_points_to_upgrade;
    private ImageView img_remaining_points_to_upgrade;
    private TextView tv_remaining_points_to_upgrade;

    private RelativeLayout root;

    /**
     * Stays null until a response parses successfully; a failed parse leaves it unchanged.
     */
    private SpendingChaser chaser;

    /**
     * Renewal amounts (target, current, remaining) and upgrade amounts (target, current, extra
     * needed), narrowed to int by the casts in callAPI.
     */
    private int renew_min_spending, renew_current_spending, renew_spending_chaser;
    private int tier_upgrade_min_spending, tier_upgrade_current_spending, tier_upgrade_spending_chaser;

    /**
     * Formatted valid-until date, used only by the fulfilled renewal message; it stays empty until
     * a successful response.
     */
    private String member_vaild_date = "";

    /**
     * The fetch starts here rather than in onStart or onResume, so it runs once each time the view
     * is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_point_tracer, container, false);

        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circularProgressBar);
        ll_circular_progressbar = view.findViewById(R.id.ll_circular_progressbar);
        img_circle = view.findViewById(R.id.img_circle);
        tv_accumulate_spending = view.findViewById(R.id.tv_accumulate_spending);
        tv_current_spending = view.findViewById(R.id.tv_current_spending);
        tv_current_spending_underline = view.findViewById(R.id.tv_current_spending_underline);

        ll_fulfil = view.findViewById(R.id.ll_fulfil);
        // The three panels start GONE so that only the ring area shows until the data arrives and
        // a case in handleCircleProgress reveals the right ones.
        ll_fulfil.setVisibility(View.GONE);
        img_circle_bg_fulfil = view.findViewById(R.id.img_circle_bg_fulfil);
        tv_accumulate_spending_fulfil = view.findViewById(R.id.tv_accumulate_spending_fulfil);
        tv_current_spending_fulfil = view.findViewById(R.id.tv_current_spending_fulfil);

        ll_congrats = view.findViewById(R.id.ll_congrats);
        ll_congrats.setVisibility(View.GONE);
        img_congrats = view.findViewById(R.id.img_congrats);
        tv_congrats = view.findViewById(R.id.tv_congrats);

        ll_remaining_points_to_upgrade = view.findViewById(R.id.ll_remaining_points_to_upgrade);
        ll_remaining_points_to_upgrade.setVisibility(View.GONE);
        img_remaining_points_to_upgrade = view.findViewById(R.id.img_remaining_points_to_upgrade);
        tv_remaining_points_to_upgrade = view.findViewById(R.id.tv_remaining_points_to_upgrade);

        root = view.findViewById(R.id.root);
        // Views must be bound before this call, because the callbacks write to them.
        callAPI();

        return view;
    }

    /**
     * Shows the activity's loading indicator, then requests the chaser data; each callback hides
     * the indicator again.
     */
    private void callAPI() {
        ((BaseActivity) getActivity()).showLoading(false);
        MemberManager.getSpendingChaser(getActivity(), NetworkManager.getInstance(), new Callback<String>() {
            @Override
            public void execute(String _data) {
                // The response can arrive after the fragment is detached; returning here avoids
                // touching views and resources with no activity.
                if (null == getActivity()) {
                    return;
                }
                ((BaseActivity) getActivity()).hideLoading(false);
                // A parse exception is only printed; if chaser is still null, nothing is drawn and
                // the ring keeps its inflated state.
                try {
                    chaser = new ParseUtil().getSpendingChaser(_data);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (null != chaser) {
                    // All six amounts are copied before handleCircleProgress, which reads only
                    // these fields, not chaser.
                    renew_min_spending = (int) chaser.getRenewalMinimumSpending();
                    renew_current_spending = (int) chaser.getRenewalMemberCurrentSpending();
                    renew_spending_chaser = (int) chaser.getRenewalSpendingChaser();
                    tier_upgrade_min_spending = (int) chaser.getTierUpgradeMinimumSpending();
                    tier_upgrade_current_spending = (int) chaser.getTierUpgradeMemberCurrentSpending();
                    tier_upgrade_spending_chaser = (int) chaser.getTierExtraSpendingNeededForUpgrade();
                    // Looks up the stored member again to format its valid-until date for the
                    // fulfilled renewal text.
                    member_vaild_date = Member.getValiduntilWithFormat(MemberManager.getMember(getActivity()).getValiduntil());
                    handleCircleProgress();


                }
            }

        }, new Callback<String>() {
            // The failure path only hides the loader and shows no message, leaving the ring and
            // panels as inflated.
            @Override
            public void execute(String _data) {
                if (null == getActivity()) {
                    return;
                }
                ((BaseActivity) getActivity()).hideLoading(false);

            }

        });
    }

    /**
     * Cases are tested in order and the first match wins. Example: renew_min 5000, renew_current
     * 3000 takes the first case: ring 3000 of 5000, unfulfilled renewal text. Example: a
     * BASIC_PURPLE member with renew 5000/6000 and upgrade 20000/8000 fails cases two and three on
     * the tier test, fails the fourth (6000 ≠ 5000), and takes the fifth: ring 8000 of 20000,
     * renewal fulfilled, upgrade pending.
     */
    private void handleCircleProgress() {
        if (renew_min_spending > 0 && renew_current_spending < renew_min_spending) {
            //condition1 : renewal_min_spending !==0 && renewal_member_current_spending< renewal_minimum_spending
            handleDifferentMemberTierCircle(false, renew_min_spending, renew_current_spending);
            // The renewal message gets the remaining amount, which the unfulfilled texts format
            // into their string.
            handleDifferentMemberTierRenewalMessage(false, renew_spending_chaser);
        } else if (renew_min_spending > 0 && renew_current_spending == renew_min_spending
                && (tier_upgrade_min_spending == 0 || !MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.BASIC_PURPLE))) {
            //condition2 :  if   renew_min_spending > 0 and renew_current_spending equal to renew_min_spending an no need to upgrade tier
            handleDifferentMemberTierCircle(false, renew_min_spending, renew_current_spending);
            // Reached when renewal is met exactly and either no upgrade target exists or the tier
            // is not BASIC_PURPLE; the ring is still drawn unfulfilled, so at 100% it fills
            // completely.
            handleDifferentMemberTierRenewalMessage(true, renew_spending_chaser);
        } else if (renew_min_spending > 0 && renew_current_spending > renew_min_spending
                && (tier_upgrade_min_spending == 0 || !MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.BASIC_PURPLE))) {
            //condition3 :  renewal_min_spending > 0 and renewal_member_current_spending > renew_min_spending and no need to upgrade tier
            handleDifferentMemberTierCircle(true, renew_min_spending, renew_current_spending);
            // Past the renewal target the ring is replaced by the fulfil panel.
            handleDifferentMemberTierRenewalMessage(true, renew_spending_chaser);
        } else if (tier_upgrade_min_spending > 0 && renew_min_spending > 0 && renew_current_spending == renew_min_spending) {
            //condition4:  if renewal_min_spending > 0 and renewal_member_current_spending == renew_min_spending  , but current have need to upgrade level
            handleDifferentMemberTierCircle(false, renew_min_spending, renew_current_spending);
            // The upgrade helper runs after the renewal helper, so its label colour is the one
            // that stays.
            handleDifferentMemberTierRenewalMessage(true, renew_spending_chaser);
            handleDifferentMemberTierUpgradeMessage(false, tier_upgrade_spending_chaser);

        } else if (tier_upgrade_min_spending > 0 && tier_upgrade_current_spending < tier_upgrade_min_spending) {
            //condition4:   tier_upgrade_min_spending>0, current is in upgrading fail stage (tier_upgrade_current_spending < tier_upgrade_min_spending)
            handleDifferentMemberTierCircle(false, tier_upgrade_min_spending, tier_upgrade_current_spending);
            handleDifferentMemberTierRenewalMessage(true, renew_spending_chaser);
            handleDifferentMemberTierUpgradeMessage(false, tier_upgrade_spending_chaser);

        } else if (tier_upgrade_min_spending > 0 && tier_upgrade_current_spending == tier_upgrade_min_spending) {
            //condition5:   tier_upgrade_min_spending>0, current is in upgrading success stage (tier_upgrade_current_spending == tier_upgrade_min_spending)
            handleDifferentMemberTierCircle(false, tier_upgrade_min_spending, tier_upgrade_current_spending);
            // No renewal message in this case or the next, so the congrats panel stays hidden.
            handleDifferentMemberTierUpgradeMessage(true, tier_upgrade_spending_chaser);

        } else if (tier_upgrade_min_spending > 0 && tier_upgrade_current_spending > tier_upgrade_min_spending) {
            //condition6:   tier_upgrade_min_spending>0, current is in upgrading success stage (tier_upgrade_current_spending > tier_upgrade_min_spending)
            handleDifferentMemberTierCircle(true, tier_upgrade_min_spending, tier_upgrade_current_spending);
            // Above the upgrade target the fulfil panel replaces the ring.
            handleDifferentMemberTierUpgradeMessage(true, tier_upgrade_spending_chaser);

        } else {
            // Reached when neither target is positive; with 0 and 0 the ring animates to 0 and no
            // message panel is shown.
            handleDifferentMemberTierCircle(false, 0, 0);
        }

    }

    /**
     * The panel is made visible only when the app version flag allows messages. PLATINUM and
     * DIAMOND then hide it in both states, so only other tiers see upgrade text.
     */
    private void handleDifferentMemberTierUpgradeMessage(boolean isFulfilled, int tier_upgrade_spending_chaser) {
        if (ElementsApplication.getInstance().getVersion().isSpending_tracer_show_message()) {
            ll_remaining_points_to_upgrade.setVisibility(View.VISIBLE);
        }

        if (!isFulfilled) {
            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                //No need to upgrade scenario
                ll_remaining_points_to_upgrade.setVisibility(View.GONE);

            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                //No need to upgrade scenario
                ll_remaining_points_to_upgrade.setVisibility(View.GONE);

            } else {
                tv_accumulate_spending.setTextColor(Color.rgb(184, 115, 51));
                tv_current_spending.setTextColor(Color.rgb(184, 115, 51));
                img_remaining_points_to_upgrade.setImageResource(R.drawable.icon_t1_oval);
                // Formats the extra amount needed, e.g. 12000 goes through
                // NumberUtil.FormatInteger before it enters the status3 string.
                tv_remaining_points_to_upgrade.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_basic_status3), NumberUtil.FormatInteger(tier_upgrade_spending_chaser)));

            }
        } else {
            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                //No need to upgrade scenario
                ll_remaining_points_to_upgrade.setVisibility(View.GONE);

            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                //No need to upgrade scenario
                ll_remaining_points_to_upgrade.setVisibility(View.GONE);

            } else {
                tv_accumulate_spending.setTextColor(Color.rgb(184, 115, 51));
                tv_current_spending.setTextColor(Color.rgb(184, 115, 51));
                img_remaining_points_to_upgrade.setImageResource(R.drawable.icon_t1_oval);
                // The fulfilled text is a fixed string with no amount in it.
                tv_remaining_points_to_upgrade.setText(getString(R.string.point_tracer_spending_ple_chart_basic_status4));
            }
        }

    }

    /**
     * As with the upgrade panel, the version flag decides visibility. Each tier sets its own label
     * colour and icon, grey for PLATINUM, black for DIAMOND and copper for the rest.
     */
    private void handleDifferentMemberTierRenewalMessage(boolean isFulfilled, int renewalSpendingChaser) {
        if (ElementsApplication.getInstance().getVersion().isSpending_tracer_show_message()) {
            ll_congrats.setVisibility(View.VISIBLE);
        }

        if (!isFulfilled) {
            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                tv_accumulate_spending.setTextColor(Color.rgb(130, 130, 130));
                tv_current_spending.setTextColor(Color.rgb(130, 130, 130));
                img_congrats.setImageResource(R.drawable.icon_t2_oval);
                // PLATINUM and DIAMOND use their own strings for the remaining renewal amount;
                // other tiers use basic_status1.
                tv_congrats.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_platinum_status5), NumberUtil.FormatInteger(renewalSpendingChaser)));

            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                tv_accumulate_spending.setTextColor(Color.BLACK);
                tv_current_spending.setTextColor(Color.BLACK);
                img_congrats.setImageResource(R.drawable.icon_t3_oval);
                tv_congrats.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_platinum_status7), NumberUtil.FormatInteger(renewalSpendingChaser)));

            } else {
                tv_accumulate_spending.setTextColor(Color.rgb(184, 115, 51));
                tv_current_spending.setTextColor(Color.rgb(184, 115, 51));
                img_congrats.setImageResource(R.drawable.icon_t1_oval);
                tv_congrats.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_basic_status1), NumberUtil.FormatInteger(renewalSpendingChaser)));

            }
        } else {
            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                tv_accumulate_spending.setTextColor(Color.rgb(130, 130, 130));
                tv_current_spending.setTextColor(Color.rgb(130, 130, 130));
                img_congrats.setImageResource(R.drawable.icon_t2_oval);
                // All three tiers share the status2 string filled with the formatted valid-until
                // date; it reads empty if no date was set.
                tv_congrats.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_basic_status2), member_vaild_date));

            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                tv_accumulate_spending.setTextColor(Color.BLACK);
                tv_current_spending.setTextColor(Color.BLACK);
                img_congrats.setImageResource(R.drawable.icon_t3_oval);
                tv_congrats.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_basic_status2), member_vaild_date));

            } else {
                tv_accumulate_spending.setTextColor(Color.rgb(184, 115, 51));
                tv_current_spending.setTextColor(Color.rgb(184, 115, 51));
                img_congrats.setImageResource(R.drawable.icon_t1_oval);
                tv_congrats.setText(String.format(getString(R.string.point_tracer_spending_ple_chart_basic_status2), member_vaild_date));
            }
        }
    }

    /**
     * Unfulfilled: shows the ring with max = minimumSpending and animates to an adjusted value.
     * Fulfilled: hides the ring and shows the tier's goal image with the amount.
     */
    private void handleDifferentMemberTierCircle(boolean isFulfilled, int minimumSpending, int currentSpending) {
        if (!isFulfilled) {
            ll_circular_progressbar.setVisibility(View.VISIBLE);
            ll_fulfil.setVisibility(View.GONE);
            setSpending(tv_current_spending, currentSpending);

            circularProgressBar.setProgressMax(minimumSpending);

            // Drawn progress is clamped to between 1.3% and 98.7% of the max. Example, min 10000:
            // gap 130, upper bound 9870; current 50 (0.5%) is drawn as 50 + (130 − 50) = 130;
            // current 9950 (99.5%) as 9950 − (9950 − 9870) = 9870.
            double gap_percentage = 0.013;

            // keep the drawn progress away from the very start and end of the circle
            double ten_times_percentage = gap_percentage * (double) minimumSpending;
            double max_without_ten_times = (double) minimumSpending * 0.987;
            double real_percentage = (double) currentSpending / (double) minimumSpending;

            // Reaching the target skips the clamp, so exactly 10000 of 10000 draws a full ring.
            // This test also catches min 0 with current 0, before the 0/0 ratio is used.
            if (currentSpending >= minimumSpending) {
                circularProgressBar.setProgressWithAnimation((float) currentSpending, Long.valueOf(Long.parseLong("1000"))); // =1s

            } else {
                // A current of 0 still draws the minimum sliver, e.g. 130 of 10000.
                if (real_percentage < gap_percentage) {
                    circularProgressBar.setProgressWithAnimation((float) (currentSpending + (int) (ten_times_percentage - (double) currentSpending)), Long.valueOf(Long.parseLong("1000"))); // =1s

                } else if (real_percentage > 0.987) {
                    // Keeps a visible gap just short of completion, so a nearly met target does
                    // not look met.
                    circularProgressBar.setProgressWithAnimation((float) (currentSpending - (int) ((double) currentSpending - max_without_ten_times)), Long.valueOf(Long.parseLong("1000"))); // =1s

                } else {
                    circularProgressBar.setProgressWithAnimation((float) currentSpending, Long.valueOf(Long.parseLong("1000"))); // =1s

                }

            }

            // PLATINUM and DIAMOND use a top-to-bottom gradient over a coloured track; the other
            // tiers use one flat progress colour.
            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                img_circle.setImageResource(R.drawable.icon_t2_oval);

                //setting bg
                circularProgressBar.setBackgroundProgressBarColor(Color.rgb(204, 204, 204));

                //setting direction
                circularProgressBar.setProgressBarColorDirection(CircularProgressBar.GradientDirection.TOP_TO_BOTTOM);

                //setting start color
                circularProgressBar.setProgressBarColorStart(Color.rgb(231, 231, 231));

                //setting end color
                circularProgressBar.setProgressBarColorEnd(Color.rgb(134, 134, 134));

            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                img_circle.setImageResource(R.drawable.icon_t3_oval);
                //setting bg
                circularProgressBar.setBackgroundProgressBarColor(Color.rgb(203, 161, 103));

                //setting direction
                circularProgressBar.setProgressBarColorDirection(CircularProgressBar.GradientDirection.TOP_TO_BOTTOM);

                //setting start color
                circularProgressBar.setProgressBarColorStart(Color.rgb(255, 232, 190));

                //setting end color
                circularProgressBar.setProgressBarColorEnd(Color.rgb(132, 96, 38));

            } else {
                img_circle.setImageResource(R.drawable.icon_t1_oval);
                circularProgressBar.setBackgroundProgressBarColor(Color.rgb(240, 229, 217));
                circularProgressBar.setProgressBarColor(Color.rgb(235, 155, 62));

            }

        } else {
            // INVISIBLE keeps the ring's layout space while the fulfil panel is shown over it; the
            // centre icon is removed outright.
            ll_circular_progressbar.setVisibility(View.INVISIBLE);
            ll_fulfil.setVisibility(View.VISIBLE);
            img_circle.setVisibility(View.GONE);

            // Only the fulfil label is filled here; the unfulfilled label is left untouched.
            setSpending(tv_current_spending_fulfil, currentSpending);
            // Only the goal image differs by tier; both labels are white in every case.
            if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.PLATINUM)) {
                img_circle_bg_fulfil.setImageResource(R.drawable.img_t2_silver_goal);
                tv_accumulate_spending_fulfil.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_current_spending_fulfil.setTextColor(getActivity().getResources().getColor(R.color.white));

            } else if (MemberManager.getMember(getActivity()).getMembershiptierType().equals(MemberManager.MEMBER_TIER.DIAMOND)) {
                img_circle_bg_fulfil.setImageResource(R.drawable.img_t3_gold_goal);
                tv_accumulate_spending_fulfil.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_current_spending_fulfil.setTextColor(getActivity().getResources().getColor(R.color.white));

            } else {
                img_circle_bg_fulfil.setImageResource(R.drawable.img_t1_silver_goal);
                tv_accumulate_spending_fulfil.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_current_spending_fulfil.setTextColor(getActivity().getResources().getColor(R.color.white));
            }

        }
    }

    /**
     * Writes "$" plus the formatted amount. The underline is hidden only when the target is the
     * unfulfilled label.
     */
    private void setSpending(TextView _tv, int _text) {
        if (_tv.getId() == R.id.tv_current_spending)
            tv_current_spending_underline.setVisibility(View.GONE);
        _tv.setVisibility(View.VISIBLE);
        _tv.setText("$" + NumberUtil.FormatInteger(_text));


        // Autofit keeps the amount on one line, shrinking it to no less than 10dp.
        AutofitHelper.create(_tv).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        // From 1,000,000 to 99,999,999, the view's layout params are replaced with wrap-content
        // and zero margins, which drops any params set in the layout file.
        if (_text > 999999 && _text <= 99999999) {
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            margin.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
            _tv.setLayoutParams(layoutParams);
        }

        // very large amounts are shown in millions
        if (_text > 99999999) {
            int over = _text / 1000000;
            if (_text == 100000000) {
                _tv.setText("$" + over + "M");
            } else {
                _tv.setText("$" + over + "M+");
            }
        }
    }


    /**
     * Only calls super; the data fetch is in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Only calls super, so the amounts are not refetched when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
