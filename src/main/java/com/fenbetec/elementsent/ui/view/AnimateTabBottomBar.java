/*
 * Abstract bottom navigation bar with five custom tab views over a TabLayout; the TabLayout holds
 * the selection, and the custom views only forward clicks to it. Each selection change runs
 * through the TabLayout listener. The new tab's top padding animates to 10dp and the old one back
 * to 30dp, the indicator slides by animating its group's left padding from the old tab's slot to
 * the new one, and then the subclass is told through onMainTabSelected. Positions 0 to 4 map to
 * Home, Shop, Food, Car and Map in getTabOfPos, getPosOfType, getTypeOfPos and setClickListener,
 * and these must all agree with the TabLayout's tab order.
 */
package com.fenbetec.elementsent.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.ActivityUtil;

public abstract class AnimateTabBottomBar extends FrameLayout {

    private View tabHome, tabShop, tabFood, tabCar, tabMap;
    private TabLayout tabLayout;
    private View indicator;
    private View indicatorGroupView;
    private View background;
    /**
     * Pixel width of one tab slot, set only in the posted runnable after layout. Until then it is
     * 0, so a selection made earlier moves the indicator from 0 to 0.
     */
    private int indicatorWidth;

    enum MainSelectType {
        Home, Shop, Food, Car, Map
    }

    /**
     * The current tab. onTabSelected reads it as the previous tab before overwriting it.
     */
    private MainSelectType selectType;

    public AnimateTabBottomBar(Context context) {
        super(context);
        init();
    }

    public AnimateTabBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimateTabBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters here. The views must be found before viewInit and setClickListener use them,
     * and selectTab runs last, after the tab listener is registered.
     */
    protected void init() {
        View rootView = inflate(getContext(), R.layout.view_mainpage_bottombar, this);
        selectType = MainSelectType.Home;
        viewFine(rootView);
        viewInit();
        setClickListener();
        selectTab(selectType, false);
    }

    //find view
    protected void viewFine(View rootView) {
        tabHome = rootView.findViewById(R.id.tabHome);
        tabShop = rootView.findViewById(R.id.tabShop);
        tabFood = rootView.findViewById(R.id.tabFood);
        tabCar = rootView.findViewById(R.id.tabCar);
        tabMap = rootView.findViewById(R.id.tabMap);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        indicator = rootView.findViewById(R.id.indicator);
        background = rootView.findViewById(R.id.background);
        indicatorGroupView = rootView.findViewById(R.id.indicatorGroupView);
    }

    //init indicator
    protected void viewInit() {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that getWidth is known by the time it runs; for example, a TabLayout
                // 1080px wide with 5 tabs gives 216px slots.
                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                lp.width = indicatorWidth;
                indicator.setLayoutParams(lp);
                //move background top up by the indicator height
                background.layout(background.getLeft(), background.getTop() - lp.height, background.getRight(), background.getBottom());
            }
        });
        //animate tabs and indicator on selection changes
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // dpToPx converts the target into pixels, the unit that setPadding takes.
                select(getTabOfPos(pos), ActivityUtil.dpToPx(getContext(), 10), true);
                // This must come before the next line, because selectType still names the old tab
                // and so gives the start offset. Moving from Shop to Car with 216px slots animates
                // the left padding from 216 to 648.
                moveTab(getPosOfType(selectType) * indicatorWidth, indicatorWidth * pos, true);
                selectType = getTypeOfPos(pos);
                onMainTabSelected(selectType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The deselected tab animates back to the larger 30dp top padding.
                select(getTabOfPos(tab.getPosition()), ActivityUtil.dpToPx(getContext(), 30), true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    protected void setClickListener() {
        tabHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each custom view selects the TabLayout tab at a fixed index, so the TabLayout
                // needs at least five tabs or getTabAt returns null here.
                tabLayout.getTabAt(0).select();
            }
        });
        tabShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(1).select();
            }
        });
        tabFood.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(2).select();
            }
        });
        tabCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(3).select();
            }
        });
        tabMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(4).select();
            }
        });
    }

    //animate top padding of the tab view
    private void select(final View containerView, int selectedMaginDp, boolean animation) {
        if (animation) {
            // Starts from the view's current top padding rather than a fixed value. The target is
            // in pixels despite the parameter name, and both animators run for 500ms.
            ValueAnimator animator = ValueAnimator.ofInt(containerView.getPaddingTop(), selectedMaginDp);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    containerView.setPadding(containerView.getPaddingLeft(),
                            (Integer) valueAnimator.getAnimatedValue(), containerView.getPaddingRight(),
                            containerView.getPaddingBottom());
                }
            });
            animator.setDuration(500);
            animator.start();
        } else {
            containerView.setPadding(containerView.getPaddingLeft(), selectedMaginDp,
                    containerView.getPaddingRight(), containerView.getPaddingBottom());
        }
    }

    // animate indicator
    private void moveTab(int fromDp, int toDp, boolean animation) {
        if (animation) {
            // Both values are pixels, being multiples of indicatorWidth; the indicator's x
            // position is simply the group's left padding.
            ValueAnimator animator = ValueAnimator.ofInt(fromDp, toDp);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    indicatorGroupView.setPadding((Integer) animator.getAnimatedValue(),
                            indicatorGroupView.getPaddingTop(), indicatorGroupView.getPaddingRight(),
                            indicatorGroupView.getPaddingBottom());
                }
            });
            animator.setDuration(500);
            animator.start();
        } else {
            indicatorGroupView.setPadding(toDp, indicatorGroupView.getPaddingTop(), indicatorGroupView.getPaddingRight(),
                    indicatorGroupView.getPaddingBottom());
        }
    }

    public View getTabOfPos(int pos) {
        View tabView;
        // Any position outside 1 to 4, including 0, maps to Home.
        switch (pos) {
            case 1:
                tabView = tabShop;
                break;
            case 2:
                tabView = tabFood;
                break;
            case 3:
                tabView = tabCar;
                break;
            case 4:
                tabView = tabMap;
                break;
            default:
                tabView = tabHome;
                break;
        }
        return tabView;
    }

    public void selectTab(MainSelectType selectType, boolean animation) {
        // When this changes the selection, it fires the same listener as a click, so the
        // animations and onMainTabSelected follow from here.
        tabLayout.getTabAt(getPosOfType(selectType)).select();
        this.selectType = selectType;
    }

    public int getPosOfType(MainSelectType type) {
        int pos = 0;
        // Home has no case of its own and keeps the default 0.
        switch (type) {
            case Shop:
                pos = 1;
                break;
            case Food:
                pos = 2;
                break;
            case Car:
                pos = 3;
                break;
            case Map:
                pos = 4;
                break;
        }
        return pos;
    }

    public MainSelectType getTypeOfPos(int position) {
        MainSelectType type;
        // Like getTabOfPos, any unlisted position maps to Home.
        switch (position) {
            case 1:
                type = MainSelectType.Shop;
                break;
            case 2:
                type = MainSelectType.Food;
                break;
            case 3:
                type = MainSelectType.Car;
                break;
            case 4:
                type = MainSelectType.Map;
                break;
            default:
                type = MainSelectType.Home;
                break;
        }
        return type;
    }

    /**
     * Called after each selection change, once both animations have started and selectType holds
     * the new tab.
     */
    protected abstract void onMainTabSelected(MainSelectType type);
}
