/*
 * Shows a member's rewards in a three-page ViewPager of RewardsMyGiftsListFragment lists, with a
 * tab header row (t1–t3), a TabLayout and an indicator bar that slides under the selected tab.
 * bindEvents builds the adapter, adds the fragments in setupTab and then selects a starting page
 * from the "tab" extra, so setupTab must run before switchTab, which needs mIndicator. Moving
 * between pages updates the highlight, the filter badge, the bottom "use e-vouchers" button and
 * analytics events. On page 1 the user can scan a QR code and then open the burn screen; both
 * return through onActivityResult, which refreshes the coupon and history lists.
 * selectedEVoucherType is shared by the filter dialog, the badge and the coupon fragment's
 * filtered refresh.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.TabFragmentPagerAdapter;
import com.fenbetec.elementsent.databinding.ActivityRewardsMygiftsBinding;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.model.EVoucherType;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.FilterDialog;
import com.fenbetec.elementsent.ui.fragment.BaseTabFragment;
import com.fenbetec.elementsent.ui.fragment.RewardsMyGiftsListFragment;
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.RewardsListHelperECoupon;
import com.fenbetec.elementsent.utils.RewardsListHelperGift;
import com.fenbetec.elementsent.utils.RewardsListHelperHistory;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/**
 * Of the FilterDialog listener callbacks, only onSubmitVoucherDialog does anything; the others are
 * empty.
 */
public class RewardsMyGiftsActivity extends BaseCheckDbActivity implements FilterDialog.EditNameDialogListener {

    /**
     * Width of one tab in pixels: the tab strip width divided by the tab count, for example 1080 /
     * 3 = 360. It is set in a post after layout and stays 0 until then, so indicator moves made
     * before that run place it at margin 0.
     */
    private int indicatorWidth;

    ViewPager viewpager;
    /**
     * Header row views for pages 0, 1 and 2; pageChanged shows one highlight and recolours its
     * text.
     */
    View t1, t2, t3;
    TextView t1_text, t2_text, t3_text;
    View t1_highlight, t2_highlight, t3_highlight;

    /**
     * Kept so that onActivityResult and the filter can refresh these two lists directly; the page
     * 0 fragment lives only in the adapter.
     */
    RewardsMyGiftsListFragment couponFragment, historyFragment;


    TabFragmentPagerAdapter adapter;
    private ElementsButton btn_useEVouchers;
    ActivityRewardsMygiftsBinding mBinding;


    /**
     * Filled by the network call in bindEvents and passed to FilterDialog as is; null until that
     * call succeeds.
     */
    List<EVoucherType> eVouchersTypeList;
    /**
     * Empty means no e-voucher type filter; any non-empty value shows the filter badge while page
     * 1 is current.
     */
    String selectedEVoucherType = "";

    /**
     * The "tab" extra is read once in bindEvents; the default of -1 falls back to page 0.
     */
    public static Intent newInstance(Activity activity, int tabIndex) {
        Intent i = new Intent(activity, RewardsMyGiftsActivity.class);
        i.putExtra("tab", tabIndex);
        return i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set from the intent by getAutoGoToDetailRewardInfo and read by handleAutoOpenReward;
     * autoSelectTabIndex also records the requested starting page.
     */
    boolean isNeedHandleAutoGoToDetail;
    String autoDatetime;
    Reward autoReward;
    int autoSelectTabIndex;

    private TabLayout mTabs;
    private View mIndicator;

    /**
     * This intent has no "tab" extra, so bindEvents reads -1 and opens page 0, while
     * getAutoGoToDetailRewardInfo picks up the reward.
     */
    public static Intent newInstance(Activity activity, Reward reward) {
        Intent i = new Intent(activity, RewardsMyGiftsActivity.class);
        i.putExtra("reward", reward);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rewards_mygifts;
    }

    @Override
    protected void findViews() {
        // The binding gives access to the app bar and background images. The header views come
        // from findHeaderView, and the rest are looked up by id.
        mBinding = DataBindingUtil.bind(getContentView());
        findHeaderView();

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        t1 = (View) findViewById(R.id.t1);
        t2 = (View) findViewById(R.id.t2);
        t3 = (View) findViewById(R.id.t3);
        t1_text = (TextView) findViewById(R.id.t1_text);
        t2_text = (TextView) findViewById(R.id.t2_text);
        t3_text = (TextView) findViewById(R.id.t3_text);
        t1_highlight = (View) findViewById(R.id.t1_highlight);
        t2_highlight = (View) findViewById(R.id.t2_highlight);
        t3_highlight = (View) findViewById(R.id.t3_highlight);
        btn_useEVouchers = (ElementsButton) findViewById(R.id.btn_use_evouchers);
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
        mBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int num) {
                int max = appBarLayout.getTotalScrollRange();
                // num runs from 0 (expanded) down to -max (collapsed). For example, max 400 and
                // num -100 give p 0.25, so the header alpha is 0.75 and the cover alpha is 0.25.
                // If max is 0, p becomes NaN or infinity, and the range check skips the update.
                float p = (float) Math.abs(num) / (float) max;
                Logger.Rlog().d("num", "max:" + max + ", p:" + p + ", num: " + num);
                // Fade the header out and the background cover in as the app bar collapses
                if ((p >= 0.0f && p <= 1.0f) && mBinding.imgBackgroundCover != null) {
                    containerHeader.setAlpha(1 - p);
                    mBinding.imgBackgroundCover.setAlpha(p);
                }
            }
        });

        initMemberDiscrimination(savedInstanceState);
        initTopBarButtons(savedInstanceState);

        // The adapter has to exist before setupTab adds the three fragments to it.
        FragmentManager fm = getSupportFragmentManager();
        adapter = new TabFragmentPagerAdapter(fm);

        // setupTab also assigns mTabs and mIndicator, which the switchTab call below uses.
        setupTab();

        // Header clicks only change the pager page. The pager's onPageSelected listener then sets
        // up the button, the filter and the analytics for that page.
        t1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changePage(0);
            }
        });
        t2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changePage(1);
            }
        });
        t3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changePage(2);
            }
        });

        // The starting page is only forced on first creation, not when the activity is recreated
        // from saved state.
        if (getIntent().getExtras() != null && savedInstanceState == null) {
            autoSelectTabIndex = getIntent().getExtras().getInt("tab", -1);
            if (autoSelectTabIndex != -1) {
                switchTab(autoSelectTabIndex, false);
            } else {
                switchTab(0, false);
            }
        }
        // onPageSelected does not fire for a page that is already current (page 0 on a plain
        // launch), so colour, highlight, data load and logging are run here for the starting page.
        adapter.updateTabColor(viewpager.getCurrentItem());
        pageChanged(viewpager.getCurrentItem());
        getAutoGoToDetailRewardInfo();
        setRightBtnProfile(this);

        btn_useEVouchers.setOnClickListener(v -> goToQRCodePage());

        // Loads the e-voucher types for the filter dialog in the background. The failure callback
        // is empty, so after an error the list stays as it was.
        NetworkManager.getInstance().getEVoucherTypeList(this, new Callback<EVoucherType.EVoucherTypeWrapperResponse>() {
                    @Override
                    public void execute(EVoucherType.EVoucherTypeWrapperResponse data) {
                        eVouchersTypeList = data.evouchersTypeList;
                    }
                }, new Callback<Exception>() {
                    @Override
                    public void execute(Exception data) {

                    }
                }
        );
    }

    /**
     * With a connection, logs the click with the member tier and opens the scanner under request
     * 10137, which onActivityResult matches against result 10138. Without one, it shows a retry
     * dialog whose positive button calls this method again.
     */
    private void goToQRCodePage() {
        if (ContextUtil.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            EventLoger.logEvent("CLICK_MYGIFTS_USE_EGV", params);

            Intent intent = new Intent(this, EVoucherScanQRCodeActivity.class);
            startActivityForResult(intent, 10137);

        } else {
            showRetryDialogGeneric(true, retryCallback);
        }
    }

    /**
     * The positive button repeats goToQRCodePage, which checks the network again; the negative
     * button just closes.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {

        @Override
        public void positive() {
            goToQRCodePage();
        }

        @Override
        public void negative() {
        }
    };

    /**
     * Out-of-range indexes fall back to 0: -1 becomes 0, and 5 with three tabs becomes 0. The
     * indicator is moved 300 ms later because indicatorWidth is only set after the tabs are laid
     * out. Page 2 at width 360 gives a left margin of 720.
     */
    public void switchTab(final int idx, boolean isSmooth) {
        final int index = idx < 0 || idx > adapter.getCount() ? 0 : idx;
        viewpager.setCurrentItem(index, isSmooth);
        updateFilterBadge(index);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                params.leftMargin = (int) (index * indicatorWidth);
                mIndicator.setLayoutParams(params);
            }
        }, 300);
    }

    /**
     * Sets the badge first, then switches the page with the pager's default animation. Any further
     * updates come from the page-change listener.
     */
    void changePage(int page) {
        updateFilterBadge(page);
        viewpager.setCurrentItem(page);
    }

    /**
     * Resets all three headers to black with hidden highlights, then marks only the selected one
     * in the member program's colour. It then loads data and logs the view event for that page.
     */
    void pageChanged(int index) {
        t1_highlight.setVisibility(View.GONE);
        t2_highlight.setVisibility(View.GONE);
        t3_highlight.setVisibility(View.GONE);
        t1_text.setTextColor(getResources().getColor(R.color.black));
        t2_text.setTextColor(getResources().getColor(R.color.black));
        t3_text.setTextColor(getResources().getColor(R.color.black));

        int memProgramTextColorRes;
        MemberManager.MEMBER_PROGRAM member_program = MemberManager.getCurrentMemProgram(this);
        // A null program, like any program other than FOE, uses the Elements colour.
        if (member_program != null && member_program == MemberManager.MEMBER_PROGRAM.FOE) {
            memProgramTextColorRes = R.color.Foe;
        } else {
            memProgramTextColorRes = R.color.Elements;
        }
        t1_highlight.setBackgroundColor(getResources().getColor(memProgramTextColorRes));
        t2_highlight.setBackgroundColor(getResources().getColor(memProgramTextColorRes));
        t3_highlight.setBackgroundColor(getResources().getColor(memProgramTextColorRes));

        String viewLogName = null;
        if (index == 0) {
            t1_highlight.setVisibility(View.VISIBLE);
            t1_text.setTextColor(getResources().getColor(memProgramTextColorRes));
            viewLogName = "VIEW_REWARD_RESERVED";
        }
        if (index == 1) {
            t2_highlight.setVisibility(View.VISIBLE);
            t2_text.setTextColor(getResources().getColor(memProgramTextColorRes));
            viewLogName = "VIEW_REWARD_COUPON";
        }
        if (index == 2) {
            t3_highlight.setVisibility(View.VISIBLE);
            t3_text.setTextColor(getResources().getColor(memProgramTextColorRes));
            viewLogName = "VIEW_REWARD_HISTORY";
        }

        // With the three fragments added in setupTab, only pages 0 and 1 are loaded here; page 2
        // is not.
        if (index < adapter.getCount() - 1) {
            adapter.getItem(index).loadData();
        }

        Map<String, String> params = new HashMap<>();
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
        EventLoger.logEvent(viewLogName, params);
    }

    /**
     * The badge is visible only for index 1 with a filter set; every other case hides it.
     */
    void updateFilterBadge(int index) {
        if (index == 1 && selectedEVoucherType.length() > 0) {
            btnFilterBadge.setVisibility(View.VISIBLE);
        } else {
            btnFilterBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10133 with result 10136 moves to the history page and refreshes both lists. Each
        // fragment is null-checked first.
        if (requestCode == 10133) {
            if (resultCode == 10136) {
                changePage(2);
                if (couponFragment != null) {
                    couponFragment.refreshList();
                }
                if (historyFragment != null) {
                    historyFragment.refreshList();
                }
            }
        } else if (requestCode == 10137) {
            if (resultCode == 10138) {

                // The scanner returns its API response as a serialized extra. One specific error
                // code shows the server error dialog; any other response goes to the burn screen
                // together with the store id under request 1235.
                EVoucher.EVoucherSelectWrapperResponse response = (EVoucher.EVoucherSelectWrapperResponse) data.getSerializableExtra(EVoucherScanQRCodeActivity.tag_api_response);
                if (response.errorCode.equalsIgnoreCase("000010")) {
                    showConfirmDialog(getString(R.string.network_error_server));
                } else {
                    Intent intent = new Intent(RewardsMyGiftsActivity.this, EVoucherBurnActivity.class);
                    intent.putExtra(EVoucherScanQRCodeActivity.tag_api_response, response);
                    intent.putExtra("storeid", data.getStringExtra("storeid"));
                    startActivityForResultTransition(intent, 1235);
                }
            }
        } else if (requestCode == 1235) {
            // After result 123 from the burn screen, both lists are refreshed and the history page
            // is shown without animation.
            if (resultCode == 123) {
                couponFragment.refreshList();
                historyFragment.refreshList();
                switchTab(2, false);
            }
        }
    }


    @Override
    public void onFinishFilterDialog() {
    }

    @Override
    public void onFinishFilterDialog(Boolean is) {
    }

    @Override
    public void onSubmitZoneDialog(String zoneId, String zoneName) {
    }

    @Override
    public void onSubmitCategoryDialog(String cat_id, String cat_title) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * FOE members get a different background on the first child of the content view, skipped if
     * there is none. The header title is then fitted to one line, shrinking to no less than 12dp.
     */
    void initMemberDiscrimination(Bundle savedInstanceState) {

        // FOE members get their own page background
        if (MemberManager.getCurrentMemProgram(RewardsMyGiftsActivity.this) == MemberManager.MEMBER_PROGRAM.FOE) {
            ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (vg != null)
                vg.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
        }
        AutofitHelper.create(tvHeaderTitle).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

    }

    /**
     * The header back button uses the style's back icon and finishes the activity.
     */
    void initTopBarButtons(Bundle savedInstanceState) {
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tvHeaderTitle.setText(R.string.rewards_mygift);
    }

    /**
     * Uses the same rule as pageChanged: with three pages, only pages 0 and 1 reload.
     */
    private void refreshCurrentList() {
        int index = viewpager.getCurrentItem();
        if (index < adapter.getCount() - 1) {
            adapter.getItem(index).loadData();
        }
    }

    /**
     * Both database callbacks end the loading state and reload the current page's list.
     */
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

    /**
     * Supplies the key string that the base class uses for its update check.
     */
    @Override
    protected String getBroadcastIntentKeyForNeedUpdate() {
        return "KEY_REWARD_DATA_UPDATE_IS_NEED";
    }

    /**
     * Adds the fragments for indexes 0, 1 and 2, each with a callback that pushes its new list
     * into the adapter and gives the tab the size difference. For example, 4 old items and 6 new
     * ones give 2; if either list is null, the difference is 0.
     */
    private void setupTab() {
        mTabs = (TabLayout) findViewById(R.id.tab);
        mIndicator = findViewById(R.id.indicator);
        adapter.addFragment(RewardsMyGiftsListFragment.newInstance(0, new BaseTabFragment.FragmentCallback<List>() {
            @Override
            public void onDataUpdate(List oldValue, List newValue) {
                adapter.updateData(0, newValue);
                int functionResult = 0;
                if (oldValue != null && newValue != null) {
                    functionResult = newValue.size() - oldValue.size();
                }
                adapter.updateTab(0, functionResult);
                Logger.Rlog().d("BaseActivity", "onDataUpdate: isNeedHandleAutoGoToDetail = " + isNeedHandleAutoGoToDetail + " autoSelectTabIndex= " + autoSelectTabIndex + " index = 0");
            }
        }), getString(R.string.redeem_reward_tab1));

        couponFragment = RewardsMyGiftsListFragment.newInstance(1, new BaseTabFragment.FragmentCallback<List>() {
            @Override
            public void onDataUpdate(List oldValue, List newValue) {
                adapter.updateData(1, newValue);
                int result = 0;
                if (oldValue != null && newValue != null) {
                    result = newValue.size() - oldValue.size();
                }
                adapter.updateTab(1, result);
                Logger.Rlog().d("BaseActivity", "onDataUpdate: isNeedHandleAutoGoToDetail = " + isNeedHandleAutoGoToDetail + " autoSelectTabIndex= " + autoSelectTabIndex + " index = 1");
            }
        });
        adapter.addFragment(couponFragment, getString(R.string.evoucher_tab_name));

        historyFragment = RewardsMyGiftsListFragment.newInstance(2, new BaseTabFragment.FragmentCallback<List>() {
            @Override
            public void onDataUpdate(List oldValue, List newValue) {
                adapter.updateData(2, newValue);
                int functionResult = 0;
                if (oldValue != null && newValue != null) {
                    functionResult = newValue.size() - oldValue.size();
                }
                adapter.updateTab(2, functionResult);
                Logger.Rlog().d("BaseActivity", "onDataUpdate: isNeedHandleAutoGoToDetail = " + isNeedHandleAutoGoToDetail + " autoSelectTabIndex= " + autoSelectTabIndex + " index = 2");

            }
        });
        adapter.addFragment(historyFragment, getString(R.string.redeem_reward_tab3));

        // Order matters here: the pager needs the adapter before the TabLayout is bound to it, and
        // the custom tab views are set on the bound tabs.
        viewpager.setAdapter(adapter);
        mTabs.setupWithViewPager(viewpager);
        adapter.setCustomTabView(mTabs);

        // Posted so that it runs after layout, when the TabLayout has a real width; before then,
        // getWidth returns 0.
        mTabs.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = (mTabs.getWidth() / mTabs.getTabCount());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                layoutParams.width = indicatorWidth;
                mIndicator.setLayoutParams(layoutParams);
            }
        });


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // The indicator follows the swipe: page 0 at offset 0.5 with width 360 gives a
                // left margin of 180.
                layoutParams.leftMargin = (int) ((positionOffset + position) * indicatorWidth);
                mIndicator.setLayoutParams(layoutParams);

            }

            @Override
            public void onPageSelected(int position) {
                adapter.updateTabColor(position);
                updateFilterBadge(position);
                String viewLogName = null;
                if (position == 1) {
                    ((ViewGroup.MarginLayoutParams) viewpager.getLayoutParams()).bottomMargin = ActivityUtil.dpToPx(RewardsMyGiftsActivity.this, 74);
                    btn_useEVouchers.setVisibility(View.VISIBLE);
                    setFilterBtn(RewardsMyGiftsActivity.this, new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            startEVoucherFilterDialog("EVoucher");
                        }
                    });
                } else {
                    ((ViewGroup.MarginLayoutParams) viewpager.getLayoutParams()).bottomMargin = ActivityUtil.dpToPx(RewardsMyGiftsActivity.this, 0);
                    btn_useEVouchers.setVisibility(View.INVISIBLE);
                    setFilterBtn(RewardsMyGiftsActivity.this, null);


                }

                if (position == 0) viewLogName = "VIEW_REWARD_RESERVED";
                if (position == 1) viewLogName = "VIEW_REWARD_COUPON";
                if (position == 2) viewLogName = "VIEW_REWARD_HISTORY";

                // Only pages 0–2 have an event name, so other positions log nothing.
                if (viewLogName != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(RewardsMyGiftsActivity.this));
                    EventLoger.logEvent(viewLogName, params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Reads the reward and datetime extras, which are null and "" respectively when they are
     * absent. The flag is set to true in both branches.
     */
    void getAutoGoToDetailRewardInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            isNeedHandleAutoGoToDetail = true;
            Logger.Rlog().d("BaseActivity", "handleAutoOpenReward 1");
            Bundle bundle = intent.getExtras();
            autoReward = (Reward) bundle.getSerializable("reward");
            autoDatetime = bundle.getString("datetime", "");

        } else {
            isNeedHandleAutoGoToDetail = true;
        }
    }

    /**
     * Clears the flag and acts only when the adapter exists, the saved index is below the page
     * count and a reward was passed. It opens the reward's details only if the fragment's list
     * helper matches tabType: gift for 0, e-coupon for 1, history for 2.
     */
    void handleAutoOpenReward(int tabType) {

        isNeedHandleAutoGoToDetail = false;

        Logger.Rlog().d("BaseActivity", "handleAutoOpenReward");
        if (adapter != null && autoSelectTabIndex < adapter.getCount() && autoReward != null) {

            Logger.Rlog().d("BaseActivity", "handleAutoOpenReward 3: autoSelectTabIndex = " + autoSelectTabIndex);
            Logger.Rlog().d("BaseActivity", "handleAutoOpenReward 3: reward name = " + new Gson().toJson(autoReward));
            Logger.Rlog().d("BaseActivity", "handleAutoOpenReward 3: reward name = " + autoReward.getName(this));

            BaseTabFragment fragment = (BaseTabFragment) adapter.getItem(autoSelectTabIndex);

            if (fragment instanceof RewardsMyGiftsListFragment) {

                Logger.Rlog().d("BaseActivity", "handleAutoOpenReward 4");

                RewardsMyGiftsListFragment listFragment = (RewardsMyGiftsListFragment) fragment;
                if (tabType == 0) {


                    if (listFragment.getRewardsListHelper() instanceof RewardsListHelperGift) {
                        // On page 0, the helper first fetches its reward list and then opens the
                        // details.
                        RewardsListHelperGift helper = (RewardsListHelperGift) listFragment.getRewardsListHelper();
                        helper.getRewardtList();
                        listFragment.getRewardsListHelper().gotoDetails(autoReward);
                    }

                } else if (tabType == 1) {
                    if (listFragment.getRewardsListHelper() instanceof RewardsListHelperECoupon) {
                        listFragment.getRewardsListHelper().gotoDetails(autoReward);
                    }
                } else if (tabType == 2) {
                    if (listFragment.getRewardsListHelper() instanceof RewardsListHelperHistory) {
                        listFragment.getRewardsListHelper().gotoDetails(autoReward);
                    }
                }
            }

        }
    }

    /**
     * The background blur runs first, and the dialog is built in its completion callback. The
     * dialog gets the current type selection and the fetched type list, which may still be null,
     * and reports back to this activity.
     */
    private void startEVoucherFilterDialog(String pageType) {
        final String p_pageType = pageType;
        BlurBehind.getInstance()
                .execute(this, new BlurBehind.OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {


                        FilterDialog alertDialog = new FilterDialog();
                        Bundle args = new Bundle();
                        args.putString("filterType", p_pageType);
                        args.putString("pageType", "Dining");
                        args.putString("selectedEVoucherTypeId", selectedEVoucherType);
                        alertDialog.eVoucherTypeList = eVouchersTypeList;
                        alertDialog.setArguments(args);
                        alertDialog.setEditNameDialogListener(RewardsMyGiftsActivity.this);
                        alertDialog.show(getSupportFragmentManager(), "FilterDialog");
                    }
                });
    }

    /**
     * Stores the chosen type, reloads the coupon list with it, and updates the badge as if page 1
     * were showing, whatever page is current.
     */
    @Override
    public void onSubmitVoucherDialog(String voucher_type, String voucher_type_name) {
        selectedEVoucherType = voucher_type;
        couponFragment.refreshListWithFilterStr(voucher_type);
        updateFilterBadge(1);
    }
}
