/*
 * Shows a promotion detail screen built from argument strings: an optional image loaded by URL,
 * then a date, a title and body text, under a header with a back button. It fills BaseFragment's
 * hooks for the layout id, initial values, view lookup and event binding, and uses main, the
 * header views and currentShownProgram from that base. Under the FOE member program, the date and
 * the decorative lines take the Foe colour.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PromotionFragment extends BaseFragment {

    /**
     * Argument keys read in bindEvents; missing text is shown as empty, and a missing or empty URL
     * skips the image.
     */
    public static final String KEY_PROMO_IMG_URL = "KEY_PROMO_IMG_URL";
    public static final String KEY_PROMO_DATE = "KEY_PROMO_DATE";
    public static final String KEY_PROMO_TITLE = "KEY_PROMO_TITLE";
    public static final String KEY_PROMO_CONTENT = "KEY_PROMO_CONTENT";

    private ImageLoader imageLoader;

    private TextView tv_date, tv_title, tv_content;
    private ImageView img_promotion;

    @Override
    public int getLayoutId() {
        return R.layout.promotion_detail_fragment;
    }

    @Override
    public void initValues() {
        // Takes the loader singleton here; bindEvents configures it only when there is a URL to
        // show.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void findViews() {
        findHeaderView();
        img_promotion = main.findViewById(R.id.img_promotion);
        tv_title = main.findViewById(R.id.tv_title);
        tv_date = main.findViewById(R.id.tv_date);
        tv_content = main.findViewById(R.id.tv_content);
        img_promotion = main.findViewById(R.id.img_promotion);
    }

    @Override
    public void bindEvents() {

        // Only the FOE program recolours the screen; any other program, or none, keeps the
        // layout's colours.
        if (currentShownProgram != null && currentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            int themeColor = getResources().getColor(R.color.Foe);
            main.findViewById(R.id.line1).setBackgroundColor(themeColor);
            tv_date.setTextColor(themeColor);
            main.findViewById(R.id.view_diamond_line).setBackgroundColor(themeColor);
            ((ImageView) main.findViewById(R.id.iv_diamond)).setImageResource(R.drawable.ele_foe_shop_detail_line_diamond);
        }

        // The arguments must be set before this runs; without them the first getString call fails.
        Bundle args = getArguments();
        String promoImageUrl = args.getString(KEY_PROMO_IMG_URL, null);
        if (!TextUtils.isEmpty(promoImageUrl)) {
            // The loader is initialised with a default configuration for this activity, then
            // displays the URL into img_promotion.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
            imageLoader.init(config);
            imageLoader.displayImage(promoImageUrl, img_promotion);
        }

        // Image height scales with screen width
        Point screenSize = ActivityUtil.getScreenSize(getActivity());
        // The height follows the screen width: a 1080-pixel-wide screen gives 1080 × 0.58583105 ≈
        // 632.7, cut to 632 pixels by the int cast.
        int imageViewHeight = (int) (screenSize.x * 0.58583105f);
        ViewGroup.LayoutParams layoutparams = img_promotion.getLayoutParams();
        layoutparams.height = imageViewHeight;
        img_promotion.setLayoutParams(layoutparams);

        tv_date.setText(args.getString(KEY_PROMO_DATE, ""));
        tv_title.setText(args.getString(KEY_PROMO_TITLE, ""));
        tv_content.setText(args.getString(KEY_PROMO_CONTENT, ""));

        // The header shows the details string and a back icon chosen by StyleManager; a tap goes
        // to the activity's back handling, and the activity is checked because the fragment may be
        // detached by then.
        tv_header_title.setText(R.string.details);
        btn_left.setImageResource(StyleManager.getBackIcon(getActivity()));
        btn_left.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }
}
