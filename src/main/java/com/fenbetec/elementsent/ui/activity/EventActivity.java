package com.fenbetec.elementsent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.TabFragmentPagerAdapter;
import com.fenbetec.elementsent.databinding.ActivityEventBinding;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.ui.fragment.BaseTabFragment;
import com.fenbetec.elementsent.ui.fragment.EventAllFragment;
import com.fenbetec.elementsent.ui.fragment.EventMyFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.List;

import me.grantland.widget.AutofitHelper;

/**
 * Events screen with two tabs: tab 0 lists the events the member can join (EventAllFragment) and
 * tab 1 the member's own registrations (EventMyFragment). Rows open EventDetailActivity with
 * request code 10133; its result refreshes the lists and, after an enrolment, shows the success
 * note.
 */
public class EventActivity extends BaseCheckDbActivity {
    public static final String INTENT_KEY_TAB = "tab";
    public static final int TAB_ALL_EVENTS = 0;
    public static final int TAB_MY_EVENTS = 1;
    /**
     * How long the enrolment success note stays on screen, in milliseconds.
     */
    private static final long TOAST_ENROL_SUCCESS_DURATION = 3000L;

    ActivityEventBinding mBinding;
    TabFragmentPagerAdapter adapter;
    private EventAllFragment allEventFragment;
    private EventMyFragment myEventFragment;
    private int indicatorWidth;

    /**
     * tab 0 opens all events and tab 1 my events. An out-of-range tab opens tab 0.
     */
    public static Intent newInstance(Context context, int tab) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra(INTENT_KEY_TAB, tab);
        return intent;
    }

    /**
     * The tab shown when the intent names none.
     */
    protected int getDefaultTab() {
        return TAB_ALL_EVENTS;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    protected void findViews() {
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
        // FOE members get their own page background.
        if (MemberManager.getCurrentMemProgram(this) == MemberManager.MEMBER_PROGRAM.FOE) {
            mBinding.layoutEvent.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
        }
        mBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int num) {
                // p is the collapsed fraction: the header fades out and the cover fades in as the
                // app bar collapses. A zero scroll range gives NaN, which the range check skips.
                float p = (float) Math.abs(num) / (float) appBarLayout.getTotalScrollRange();
                if (p >= 0.0f && p <= 1.0f) {
                    if (containerHeader != null) {
                        containerHeader.setAlpha(1 - p);
                    }
                    mBinding.imgBackgroundCover.setAlpha(p);
                }
            }
        });
        initTopBarButtons();

        // The pager holds the tab fragments, not an event carousel, so the page dots stay hidden.
        mBinding.eventPageIndicator.setVisibility(View.GONE);
        mBinding.toastEnrolSuccess.setVisibility(View.GONE);

        setupTab();

        // The intent's tab is applied only on first creation; a restored pager keeps its page.
        if (savedInstanceState == null) {
            switchTab(getIntent().getIntExtra(INTENT_KEY_TAB, getDefaultTab()));
        }
        adapter.updateTabColor(mBinding.lvpEventList.getCurrentItem());
    }

    void initTopBarButtons() {
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tvHeaderTitle.setText(R.string.btn_mem_event);
        AutofitHelper.create(tvHeaderTitle).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setRightBtnProfile(this);
    }

    private void setupTab() {
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());

        // Each callback stores the new list on the adapter and shows the number of added rows on
        // the tab (0 when either list is null).
        allEventFragment = EventAllFragment.newInstance(new BaseTabFragment.FragmentCallback<List<Event>>() {
            @Override
            public void onDataUpdate(List<Event> oldData, List<Event> newData) {
                adapter.updateData(TAB_ALL_EVENTS, newData);
                adapter.updateTab(TAB_ALL_EVENTS, sizeChange(oldData, newData));
            }
        });
        adapter.addFragment(allEventFragment, getString(R.string.event_tab_all_events));

        myEventFragment = EventMyFragment.newInstance(new BaseTabFragment.FragmentCallback<List<EventSession>>() {
            @Override
            public void onDataUpdate(List<EventSession> oldData, List<EventSession> newData) {
                adapter.updateData(TAB_MY_EVENTS, newData);
                adapter.updateTab(TAB_MY_EVENTS, sizeChange(oldData, newData));
            }
        });
        adapter.addFragment(myEventFragment, getString(R.string.event_tab_my_events));

        mBinding.lvpEventList.setAdapter(adapter);
        mBinding.tab.setupWithViewPager(mBinding.lvpEventList);
        adapter.setCustomTabView(mBinding.tab);

        mBinding.tab.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the tab strip is laid out, so the width is real.
                indicatorWidth = mBinding.tab.getWidth() / mBinding.tab.getTabCount();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.indicator.getLayoutParams();
                layoutParams.width = indicatorWidth;
                layoutParams.leftMargin = mBinding.lvpEventList.getCurrentItem() * indicatorWidth;
                mBinding.indicator.setLayoutParams(layoutParams);
            }
        });

        mBinding.lvpEventList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the swipe.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.indicator.getLayoutParams();
                layoutParams.leftMargin = (int) ((positionOffset + position) * indicatorWidth);
                mBinding.indicator.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                adapter.updateTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private static int sizeChange(List<?> oldData, List<?> newData) {
        if (oldData != null && newData != null) {
            return newData.size() - oldData.size();
        }
        return 0;
    }

    public void switchTab(int idx) {
        int index = idx < 0 || idx >= adapter.getCount() ? TAB_ALL_EVENTS : idx;
        mBinding.lvpEventList.setCurrentItem(index, false);
        adapter.updateTabColor(index);
    }

    private void refreshCurrentList() {
        adapter.getItem(mBinding.lvpEventList.getCurrentItem()).loadData();
    }

    @Override
    protected void onDBNoNeedUpdate() {
        hideLoading(true);
        refreshCurrentList();
    }

    @Override
    protected void onDBUpdated() {
        hideLoading(true);
        refreshCurrentList();
    }

    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        return "KEY_EVENT_DATA_UPDATE_IS_NEED";
    }

    /**
     * Results of EventDetailActivity (request 10133). The all-events list reloads itself in its
     * onResume, so only my events is reloaded here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10133) {
            if (resultCode == EventDetailActivity.RESULT_CODE_ENROL_SUCCESS) {
                myEventFragment.loadData();
                showEnrolSuccess();
            } else if (resultCode == EventDetailActivity.RESULT_CODE_NEED_REFRESH) {
                myEventFragment.loadData();
            }
        }
    }

    private void showEnrolSuccess() {
        mBinding.toastEnrolSuccess.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    mBinding.toastEnrolSuccess.setVisibility(View.GONE);
                }
            }
        }, TOAST_ENROL_SUCCESS_DURATION);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
