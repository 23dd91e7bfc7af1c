/*
 * A blurred pop-up showing the terms for one car park tab, launched with the "tacTitle" and
 * "tacMessage" extras that CarParkPagerFragment sends. The base class supplies the blur background
 * and the transitions. onCreate binds the existing content view, fills in the title, message and
 * icon when a title is present, and makes a tap on the terms container close the screen.
 */
package com.fenbetec.elementsent.carpark.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityCarparkTncPopupBinding;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;

public class CarParkPopUpTNCActivity extends BaseBlurPopUpActivity {



    private ActivityCarparkTncPopupBinding mBinding;

    @Override
    protected void findViews() {
        findHeaderView();
    }

    @Override
    protected void bindEvents(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carpark_tnc_popup;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;

        Bundle bundle = getIntent().getExtras();
        // bind reuses the content view the base class set rather than inflating a new one.
        mBinding = DataBindingUtil.bind(getContentView());

        // The intent must carry extras. Without a title, the message is not bound either.
        if( bundle.getString("tacTitle") != null ){
            mBinding.setTacTitle(bundle.getString("tacTitle"));
            mBinding.setTacMessage(bundle.getString("tacMessage"));
            // The icon choice matches the pager page's, so the pop-up shows the same icon as the
            // tab it came from.
            if(bundle.getString("tacTitle").equals(getBaseContext().getString(R.string.carpark_promotion_title)))
                mBinding.tabIcon.setImageResource(R.drawable.park_promotion);
            else if(bundle.getString("tacTitle").equals(getBaseContext().getString(R.string.carpark_ev_charger_title)))
                mBinding.tabIcon.setImageResource(R.drawable.ev_charger_location);
        }


        mBinding.containerTac.setOnClickListener( new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing through onBackPressed, which plays the base class exit transition.
                onBackPressed();
            }

        });

    }

}
