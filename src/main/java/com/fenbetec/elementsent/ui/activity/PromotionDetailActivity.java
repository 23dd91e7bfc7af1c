/*
 * Shows one promotion natively by hosting a single PromotionFragment in the frame_body container.
 * bindEvents copies the image URL, date, title and content extras into the fragment's arguments.
 * With no intent, or no KEY_PROMO_TITLE extra, the screen finishes at once. Back sets RESULT_OK
 * before finishing.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.fragment.PromotionFragment;

public class PromotionDetailActivity extends BaseActivity {
    @Override
    protected void findViews() {
    }


    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }
        // The title is the only extra that is checked. The image URL, date and content may be null
        // and are passed on as they are.
        if (getIntent().getStringExtra("KEY_PROMO_TITLE") != null) {
            String promotionTitle = getIntent().getStringExtra("KEY_PROMO_TITLE");
            // add promotion fragment
            View layout_frame = findViewById(R.id.frame_body);
            // If the layout has no frame_body view, no fragment is added and the screen stays open
            // and empty.
            if (layout_frame != null) {
                // On recreation the fragment manager restores the fragment added before, so adding
                // another here would put a second copy in the container.
                if (savedInstanceState != null) {
                    return;
                }

                PromotionFragment fragment = new PromotionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_PROMO_IMG_URL", getIntent().getStringExtra("KEY_PROMO_IMG_URL"));
                bundle.putString("KEY_PROMO_DATE", getIntent().getStringExtra("KEY_PROMO_DATE"));
                bundle.putString("KEY_PROMO_TITLE", promotionTitle);
                bundle.putString("KEY_PROMO_CONTENT", getIntent().getStringExtra("KEY_PROMO_CONTENT"));
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_body, fragment).commit();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame;
    }


}
