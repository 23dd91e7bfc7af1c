/*
 * Shows a promotional popup as an image loaded from the popup's value, with a close button and an
 * optional details button. After the base class's bindEvents runs, it reads the inherited popup.
 * The popup's URL decides whether the details button appears and where it leads, and the popup's
 * value goes to Universal Image Loader for display.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PopupPromoImgActivity extends BasePopupPromoActivity {

    private ImageView mIvPromo;
    private TextView btnClose;

    private Space moreDetailSpace;
    private View btnMoreDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        super.findViews();

        mIvPromo = (ImageView) findViewById(R.id.iv_promo);
        btnClose = (TextView) findViewById(R.id.btnViewLater);

        moreDetailSpace = (Space) findViewById(R.id.showDetailBtnSpace);
        btnMoreDetail = findViewById(R.id.btnShowDetail);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        super.bindEvents(savedInstanceState);

        MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(this);

        String url = popup.getUrl();
        // Only a null or empty URL hides the details button and its spacer. Both program branches
        // show them, so the member program does not change the result.
        if ((url == null) || (url.equals(""))) {
            moreDetailSpace.setVisibility(View.GONE);
            btnMoreDetail.setVisibility(View.GONE);
        } else {
            if (currentMemProgram == MemberManager.MEMBER_PROGRAM.FOE) {
                moreDetailSpace.setVisibility(View.VISIBLE);
                btnMoreDetail.setVisibility(View.VISIBLE);
            } else {
                moreDetailSpace.setVisibility(View.VISIBLE);
                btnMoreDetail.setVisibility(View.VISIBLE);
            }
        }

        // The URL is checked again when the button is clicked; a non-empty URL opens in the in-app
        // web view, titled with the details string.
        btnMoreDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if ((popup.getUrl() != null) && (!popup.getUrl().equals(""))) {
                    String language =  PreferenceUtil2.getLanguage(PopupPromoImgActivity.this);
                    IntentUtils.showWebView(PopupPromoImgActivity.this, popup.getUrl(), getString(R.string.details), true, false);
                }
            }
        });

        // Universal Image Loader's singleton must be initialized before displayImage is called, so
        // a default configuration is set up only when it has not been initialized yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
            ImageLoader.getInstance().init(config);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Loads the image asynchronously from the popup's value into the promo view.
        imageLoader.displayImage(popup.getValue(), mIvPromo);

        // finishAfterTransition lets any activity exit transition run before the popup closes.
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_popup_img_msg;
    }



}
