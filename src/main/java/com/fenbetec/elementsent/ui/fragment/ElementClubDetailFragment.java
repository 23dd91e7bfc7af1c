package com.fenbetec.elementsent.ui.fragment;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

public class ElementClubDetailFragment extends BaseFragment {

    public ElementClubDetailFragment() {
        super();
    }

    @Override
    public void initValues() {

    }

    @Override
    public void findViews() {
        findHeaderView();
    }

    @Override
    public void bindEvents() {

        // --- promotion image, height scaled to screen width ---
        ImageView promotionIV = (ImageView) main.findViewById(R.id.img_promotion);
        // Height is the screen width times 0.58583105, truncated by the int cast; a width of 1080
        // gives 632.69 and so 632 pixels.
        final int PROMOTION_IMAGE_HEIGHT = (int) (0.58583105f * ActivityUtil.getScreenSize(getActivity()).x);
        ViewGroup.LayoutParams params = promotionIV.getLayoutParams();
        params.height = PROMOTION_IMAGE_HEIGHT;
        promotionIV.setLayoutParams(params);
        // ---------------------------------------

        //headerview
        btn_left.setImageResource(StyleManager.getBackIcon(this.getActivity()));

        tv_header_title.setText(R.string.txt_club_detail);

        //btn click
        btn_left.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
               ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Basic link target by default; only the diamond/platinum branch below replaces it, so
        // guests and other tiers keep this one.
        String url = getString(R.string.member_basic_content_url_1);
        final TextView tvContent2 = (TextView) main.findViewById(R.id.tv_content2);
        if (MemberManager.isLogined()) {
            // user is logged in
            MemberManager.MEMBER_TIER currentTier = MemberManager.getMember(getActivity()).getMembershiptierType();
            if (currentTier == MemberManager.MEMBER_TIER.DIAMOND || currentTier == MemberManager.MEMBER_TIER.PLATINUM) {
                // member is diamond / platinum
                ((TextView) main.findViewById(R.id.tv_content)).setText(R.string.member_diamond_content);
                ((TextView) main.findViewById(R.id.tv_content1)).setText(R.string.member_diamond_content_1);
                ((TextView) main.findViewById(R.id.tv_content2)).setText(R.string.member_diamond_content_2);
                url = getString(R.string.member_diamond_content_url_1);
            }
        }

        // --- switch member privilege table image by language ---
        String curLang = PreferenceUtil2.getLanguage(getActivity());
        // Traditional Chinese is the fallback for any language value other than en_us or zh_cn.
        int resourceId = R.drawable.ele_club_member_privilege_tablet_tc;
        if (curLang.equals("en_us")) {
            resourceId = R.drawable.ele_club_member_privilege_tablet_en;
        } else if(curLang.equals("zh_cn")) {
            resourceId = R.drawable.ele_club_member_privilege_tablet_sc;
        }
        ((ImageView) main.findViewById(R.id.iv_table)).setImageResource(resourceId);
        // -------------------------------------------------------

        String htmlString = tvContent2.getText().toString().replaceAll("\n", "<br>");
        // Newlines were swapped for <br> because Html.fromHtml treats raw newlines as plain
        // whitespace. The text then serves as a format string, and the four arguments fill its
        // slots in order: the opening and closing anchor for the tier link, then the opening and
        // closing anchor for element_url.
        String formattedText = String.format(htmlString, "<a href='" + "mtrelements://" + url + "' >", "</a>", "<a href='" + "mtrelements://" + getString(R.string.element_url) + "' >", "</a>");
        tvContent2.setText(Html.fromHtml(formattedText));
        tvContent2.setClickable(true);
        // Without LinkMovementMethod the anchors render as links, but tapping them does nothing.
        tvContent2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.club_detail_fragment;
    }
}
