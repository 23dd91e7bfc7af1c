/*
 * Shows one related reward as a row with an image, a title and a description, filled in from an
 * EarnPointReward. The image comes from a local rewards database entry that matches the reward's
 * promotion detail ID, or else from the reward's own URL through Universal Image Loader. The text
 * uses the language stored in preferences to choose traditional-Chinese, simplified-Chinese or
 * default fields.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.databinding.ViewRelatedRewardItemBinding;
import com.fenbetec.elementsent.model.EarnPointReward;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EarnPointRelatedRewardItemView extends RelativeLayout {
    private ViewRelatedRewardItemBinding binding;

    public EarnPointRelatedRewardItemView(Context context) {
        super(context);
        init(null);
    }

    public EarnPointRelatedRewardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EarnPointRelatedRewardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Every constructor ends here, and attrs is never read. Inflating with attachToRoot true adds
     * the row layout as a child of this view, so binding is ready before updateAlsoHaveItem runs.
     */
    private void init(AttributeSet attrs) {
        binding = ViewRelatedRewardItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void updateAlsoHaveItem(EarnPointReward reward) {
        DatabaseManager pDM = DatabaseManager.getInstance(getContext(), "rewards.db");
        Reward rewardEntity = pDM.getRewardByPromotionDetailId(reward.promotionDetailID);

        // A local entity draws its own image. Only when none is found does the remote imgUrl get
        // loaded.
        if (rewardEntity != null) {
            rewardEntity.displayImage(binding.imageView, getContext());
        } else {
            ImageLoader.getInstance().displayImage(reward.imgUrl, binding.imageView);
        }
        // For example, "zh_hk" shows giftPackageNameTC and "zh_cn" shows giftPackageNameSC. Any
        // other code keeps the default name and description set just below.
        String lang = PreferenceUtil2.getLanguage(getContext());
        String title = reward.giftPackageName;
        String desc = reward.giftPackageDescription;
        if (lang.equals("zh_hk")) {
            title = reward.giftPackageNameTC;
            desc = reward.giftPackageDescriptionTC;
        } else if (lang.equals("zh_cn")) {
            title = reward.giftPackageNameSC;
            desc = reward.giftPackageDescriptionSC;
        }
        binding.tvTitle.setText(title);
        binding.tvDesc.setText(desc);
    }

    public interface Callback {
        void onClick();
    }
}
