/*
 * A blurred full-screen pop-up listing car park details from a CarParkResponse in the launching
 * intent's extras. After the base class adds the blur background and the transitions, onCreate
 * binds the existing content view and feeds the data to a view model and a list adapter. It then
 * wires two interactions: tapping the terms header swaps between the expanded terms text and the
 * car park list, and scrolling the list turns a header shadow on or off. Both paths go through
 * showShadow, which keeps mIsShowingCardHeaderShadow in step with what is shown. Tapping the title
 * card closes the screen through onBackPressed.
 */
package com.fenbetec.elementsent.carpark.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel;
import com.fenbetec.elementsent.databinding.ActivityCarparkPopupBinding;
import com.fenbetec.elementsent.model.CarParkResponse;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;

public class CarParkPopUpInfoActivity extends BaseBlurPopUpActivity {


    private ActivityCarparkPopupBinding mBinding;
    private CarParkPopUpViewModel mViewModel;
    private CarParkAdapter mCarParkAdapter;
    private boolean isExpand;

    private boolean mIsShowingCardHeaderShadow;

    private boolean mIsExpand;

    @Override
    protected void findViews() {
        findHeaderView();
    }

    @Override
    protected void bindEvents(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carpark_popup;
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
        isExpand = false;
        Bundle bundle = getIntent().getExtras();
        // Requires the intent to carry extras under the simple class name key, because a null
        // bundle fails here.
        CarParkResponse data = bundle.getParcelable(CarParkResponse.class.getSimpleName());

        if(data != null){

            // ViewModelProviders scopes the view model to this activity, so it survives
            // configuration changes.
            mViewModel = ViewModelProviders.of(this).get(CarParkPopUpViewModel.class);

            // bind reuses the view the base class already set as content instead of inflating a
            // new one, so the content view must be the root of activity_carpark_popup.
            mBinding = DataBindingUtil.bind(getContentView());
            mBinding.setViewModel(mViewModel);
            mCarParkAdapter = new CarParkAdapter();
            mBinding.setAdapter(mCarParkAdapter);
            // A lifecycle owner lets bound observable data refresh the views while the activity is
            // active.
            mBinding.setLifecycleOwner(this);

            mViewModel.setData(data);
            final RecyclerView cardRecyclerview = mBinding.cardRecyclerview;

            // The cast assumes the layout gives the list a LinearLayoutManager, and lm is shared
            // by both listeners below.
            final LinearLayoutManager lm = (LinearLayoutManager) mBinding.cardRecyclerview.getLayoutManager();

            // Toggles between the expanded terms text and the car park list
            mBinding.tacContainer.containerTac.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if( mBinding.tacContainer.tvTacMessage.getVisibility() == View.VISIBLE){
                        // Collapsing: forced hides the shadow whatever the flag says. The list is
                        // then shown and scrolled to the top, which matches the at-top state the
                        // scroll listener expects while no shadow shows.
                        showShadow(false, true);

                        mBinding.tacContainer.tvTacMessage.setVisibility(View.GONE);
                        mBinding.tacContainer.scrollviewTac.setMinimumHeight(0);
                        mBinding.tacContainer.imvTac.setImageResource(R.drawable.map_add);
                        isExpand = false;
                        mBinding.cardRecyclerview.setVisibility(View.VISIBLE);
                        lm.scrollToPositionWithOffset(0,0);
                    } else{
                        // Expanding: the minimum height is raised to the maximum so the terms area
                        // fills its full height. The list is hidden, and the shadow is forced on.
                        mBinding.tacContainer.scrollviewTac.setMinimumHeight(mBinding.tacContainer.scrollviewTac.getMaxHeight());
                        mBinding.tacContainer.tvTacMessage.setVisibility(View.VISIBLE);
                        mBinding.tacContainer.imvTac.setImageResource(R.drawable.map_minus);
                        isExpand = true;
                        mBinding.tacContainer.scrollviewTac.scrollTo(0,0);
                        mBinding.cardRecyclerview.setVisibility(View.GONE);
                       showShadow(true, true);

                    }
                }
            });

        mBinding.imvCardparkRight.setImageResource(R.drawable.map_expand_more);

        // Show the header shadow only while the list is scrolled away from the top
        cardRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               // For example, first visible position 0 with a top of 0 counts as at the top, while
               // position 0 with a top of -20 does not. The && ensures findViewByPosition(0) is
               // only called when position 0 is visible.
               boolean isScrollTop = lm.findFirstVisibleItemPosition() == 0
                        && lm.findViewByPosition(0).getTop() == 0;
               // Acting only on a change of state keeps repeated scroll events from reapplying the
               // same shadow state.
               if (!isScrollTop && !mIsShowingCardHeaderShadow) {
                    showShadow(true, false);
                }  else if (isScrollTop && mIsShowingCardHeaderShadow) {
                   showShadow(false, false);
               }
            }
        });
        } else{
            Toast.makeText(this, "Not find data", Toast.LENGTH_SHORT).show();
        }

        // Set outside the data check, so the screen can be closed even when no data arrived.
        findViewById(R.id.cardview_title).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Without forced, the call acts only when the shadow state would change. The divider line is
     * always shown opposite the shadow, and mIsExpand mirrors the shadow.
     */
    private void showShadow(boolean show, boolean forced) {
        if ( show && ( !mIsShowingCardHeaderShadow || forced ) ) {
            mIsShowingCardHeaderShadow = true;
            showOrHideView(mBinding.cardHeaderShadow, true);
            mBinding.viewLine.setVisibility(View.INVISIBLE);
            mIsExpand = true;
        } else if (!show && ( mIsShowingCardHeaderShadow || forced)) {
            mIsShowingCardHeaderShadow = false;
            showOrHideView(mBinding.cardHeaderShadow, false);
            mBinding.viewLine.setVisibility(View.VISIBLE);
            mIsExpand = false;
        }

    }

    /**
     * Zero duration makes the alpha change immediate, and the view keeps its layout space because
     * only alpha changes.
     */
    private static void showOrHideView(View view, boolean show) {

        view.animate()

                .alpha(show ? 1f : 0f)
                .setDuration(0)
                .setInterpolator(new DecelerateInterpolator());

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
