/*
 * One page of a car park tab pager, showing the title, content, optional subtitle and terms
 * message of a CarParkTabItem. The item must be handed over through setData before onCreateView,
 * because it is read only there. Tapping the terms container opens CarParkPopUpTNCActivity,
 * passing the title and message as extras, through a blur transition.
 */
package com.fenbetec.elementsent.carpark.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.TabItemViewCarparkHolderBinding;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.fragment.BaseFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.BlurBehind;

public class CarParkPagerFragment extends BaseFragment {

    private CarParkTabItem carParkTabItem;
    private TabItemViewCarparkHolderBinding mBinding;
    private boolean isExpand;
    private boolean mIsShowingHeaderShadow;
    private boolean mIsExpand;
    @Override
    protected void findViews() {

        findHeaderView();

    }


    @Override
    protected void bindEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_carpark_pager_fragment;
    }

    @Override
    protected void initValues() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attach because the fragment framework adds the returned root to the
        // container.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        if( carParkTabItem != null){
            mBinding.setTitle(carParkTabItem.title);
            mBinding.setContent(carParkTabItem.content);
            // An empty subtitle hides both subtitle views. A null subtitle is not equal to "", so
            // it takes the first branch and is bound as null.
            if( !"".equals(carParkTabItem.subtitle)){
                mBinding.setSubtitle(carParkTabItem.subtitle);
                mBinding.setSubContent(carParkTabItem.subContent);
            } else {
                mBinding.tabSubtitle.setVisibility(View.GONE);
                mBinding.tabSubContent.setVisibility(View.GONE);
            }
            mBinding.setTacMessage(carParkTabItem.tacMessage);

            // The icon is chosen by matching the title against localized strings, and a title that
            // matches neither string keeps the layout's default icon.
            if(carParkTabItem.title.equals(getContext().getString(R.string.carpark_promotion_title)))
                mBinding.tabIcon.setImageResource(R.drawable.park_promotion);
            else if(carParkTabItem.title.equals(getContext().getString(R.string.carpark_ev_charger_title)))
                mBinding.tabIcon.setImageResource(R.drawable.ev_charger_location);

            // isVisible holds a View visibility constant worked out in CarParkTabItem.
            mBinding.setIsVisible(carParkTabItem.isVisible);
        }

        mBinding.containerTac.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick( View v ){
                // A page built without setData has no terms to show, so the click does nothing.
                if (carParkTabItem == null) return;
                Intent intent = new Intent(getContext(), CarParkPopUpTNCActivity.class);
                // These extra keys must match the ones read in CarParkPopUpTNCActivity.
                intent.putExtra("tacTitle", carParkTabItem.title);
                intent.putExtra("tacMessage", carParkTabItem.tacMessage);
                BaseActivity.startActivityTransition(getActivity(), intent,
                        new BlurBehind.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete() { }
                        });
            }
        });
        mBinding.tvTacTitle.setText(getString(R.string.carpark_terms_and_conditions));
        return mBinding.getRoot();
    }

    /**
     * Data set after the view exists is not bound, because onCreateView is the only place that
     * reads it.
     */
    public void setData( CarParkTabItem carparkTabItem ){
        this.carParkTabItem = carparkTabItem;
        isExpand =false;
    }

    public static class CarParkTabItem {
        String title;
        String content;

        String subtitle;
        String subContent;
        String tacMessage;
        Integer isVisible; // view visibility: 0 = visible, 8 = gone


        public CarParkTabItem( String title, String content, String subtitle, String subContent, String tacMessage){
            this.title = title;
            this.content = content;
            this.subtitle = subtitle;
            this.subContent = subContent;
            this.tacMessage = tacMessage;
            // For example, a title of "" gives 8 (gone), while any other title, including null,
            // gives 0 (visible).
            this.isVisible = !"".equals(title) ? 0 : 8;

        }
        public String getTitle() {
            return title;
        }
    }

}
