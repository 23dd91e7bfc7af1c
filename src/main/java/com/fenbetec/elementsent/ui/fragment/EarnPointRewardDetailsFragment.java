/*
 * Shows the details of one EarnPointReward passed in through the fragment arguments: an image, a
 * localized name and description, the points that can be earned, and a list of associated rewards.
 * newInstance stores the reward as a Serializable, initValues reads it back, and bindEvents fills
 * the views found in findViews. The image comes from a separate Reward record looked up in the
 * local rewards database. The redeem button hands the reward back to EarnPointRewardActivity.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.EarnPointReward;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.ui.activity.EarnPointRewardActivity;
import com.fenbetec.elementsent.ui.view.EarnPointRelatedRewardItemView;
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

public class EarnPointRewardDetailsFragment extends BaseFragment {

    public static final String EARN_POINT_REWARD = "EARN_POINT_REWARD";

    private LinearLayoutCompat alsoHaveContainer;

    private ImageView imageView;

    private ElementsButton redeemButton;

    private ElementsTextView titleTextView;

    private ElementsTextView descTextView;

    private ElementsTextView pointTextView;

    private Group pointGroup;

    private Group associateRewardGroup;

    private EarnPointReward earnPointReward;

    /**
     * Use this factory rather than the constructor, because initValues reads the reward only from
     * the arguments bundle.
     */
    public static EarnPointRewardDetailsFragment newInstance(EarnPointReward earnPointReward) {
        Bundle args = new Bundle();
        args.putSerializable(EARN_POINT_REWARD, earnPointReward);
        EarnPointRewardDetailsFragment fragment = new EarnPointRewardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initValues() {
        earnPointReward = (EarnPointReward) getArguments().getSerializable(EARN_POINT_REWARD);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_reward_details;
    }

    @Override
    protected void findViews() {
        imageView = main.findViewById(R.id.image);
        titleTextView = main.findViewById(R.id.tvTitle);
        pointTextView = main.findViewById(R.id.tvPoint);
        descTextView = main.findViewById(R.id.tvDesc);
        alsoHaveContainer = main.findViewById(R.id.associateRewardContainer);
        redeemButton = main.findViewById(R.id.btn_redeem);
        pointGroup = main.findViewById(R.id.pointGroup);
        associateRewardGroup = main.findViewById(R.id.associateRewardGroup);
    }

    @Override
    protected void bindEvents() {
        main.setFocusableInTouchMode(true);
        main.requestFocus();
        main.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                }
            }
            return false;
        });


        // The image is taken from a Reward row matched on the promotion detail ID; when no row
        // matches, the image view keeps its layout default.
        Reward reward = DatabaseManager.getInstance(requireActivity(), "rewards.db")
                .getRewardByPromotionDetailId(earnPointReward.promotionDetailID);
        if (reward != null) {
            reward.displayImage(imageView, requireActivity());
        }

        // The language codes zh_hk and zh_cn pick the traditional and simplified Chinese fields;
        // any other value keeps the default name and description.
        String lang = PreferenceUtil2.getLanguage(getContext());
        String packageName = earnPointReward.giftPackageName;
        String description = earnPointReward.giftPackageDescription;

        if (lang.equals("zh_hk")) {
            packageName = earnPointReward.giftPackageNameTC;
            description = earnPointReward.giftPackageDescriptionTC;
        } else if (lang.equals("zh_cn")) {
            packageName = earnPointReward.giftPackageNameSC;
            description = earnPointReward.giftPackageDescriptionSC;
        }

        titleTextView.setText(packageName);
        descTextView.setText(description);

        pointGroup.setVisibility(View.VISIBLE);
        // Points are formatted with NumberUtil before display; the group's final visibility
        // depends only on the member program check below.
        pointTextView.setText(NumberUtil.FormatInteger(earnPointReward.pointCanEarn));
        // Members of the FOE program do not see the points row.
        if (MemberManager.getCurrentMemProgram(getContext()) == MemberManager.MEMBER_PROGRAM.FOE) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
        }

        // Clicks are debounced by OnSingleClickListener and passed to the activity, which must be
        // an EarnPointRewardActivity for the cast to succeed.
        redeemButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((EarnPointRewardActivity) requireActivity()).redeemReward(earnPointReward);
            }
        });

        setupAssociateRewards();
    }

    /**
     * Builds one EarnPointRelatedRewardItemView per associated reward and appends it to the
     * container in list order, so three associates add three rows. When the list is empty, the
     * whole associated section is hidden instead.
     */
    private void setupAssociateRewards() {
        if (earnPointReward.associateRewardList.isEmpty()) {
            associateRewardGroup.setVisibility(View.GONE);
        } else {
            associateRewardGroup.setVisibility(View.VISIBLE);
            for (EarnPointReward associateReward : earnPointReward.associateRewardList) {
                final EarnPointRelatedRewardItemView itemView = new EarnPointRelatedRewardItemView(requireActivity());
                itemView.updateAlsoHaveItem(associateReward);
                alsoHaveContainer.addView(itemView);
            }
        }
    }
}
