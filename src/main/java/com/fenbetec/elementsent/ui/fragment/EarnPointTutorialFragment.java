/*
 * Shows a full-screen, dialog-style tutorial pager about earning points and logs which pages are
 * viewed. The caller sets the public fields before showing it. onCreate picks the translucent
 * no-title style, and onCreateView inflates the layout and looks up its views. The first onStart
 * sizes the window and calls bindEvents, which reads those fields to choose the opening page,
 * which corner icon shows and whether skip and start appear. Each page selection logs an analytics
 * event with the member tier. Skip, start and the close icon mark the tutorial as read in
 * preferences before dismissing, while the back key and back icon only dismiss.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.dialog.BaseDialogFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/*
 * (en)
 * The tutorial dialog about earning points
 *
 * (zh_tw)
 * 賺點教學
 */
public class EarnPointTutorialFragment extends BaseDialogFragment {

    /**
     * Page positions for startPage; each value is the ViewPager index that setCurrentItem opens
     * on.
     */
    public static final int START_POS_STEP_1 = 0;
    public static final int START_POS_STEP_2 = 1;
    public static final int START_POS_STEP_3 = 2;
    public static final int START_POS_STEP_4 = 3;

    /**
     * Set by the caller before show(). startPage and the button flags are applied when bindEvents
     * runs on the first onStart, needHiddenButton is also read on every page change, and
     * needCloseActivity is read in onDestroy.
     */
    public int startPage = START_POS_STEP_1;
    /**
     * True shows the back arrow and hides the close icon, false the reverse; either icon dismisses
     * the dialog.
     */
    public boolean needBackButton = false;
    /**
     * True makes skip and start invisible and disabled for the life of the dialog, and re-anchors
     * the pager indicator to the bottom of the layout.
     */
    public boolean needHiddenButton= false;
    public boolean needCloseActivity= false;
    private ImageView imgBack, imgClose;

    protected View main;

    protected TextView tv_header_title, headerStepTitleTextView;
    protected ImageView btn_left, btn_right;

    private ViewPager viewPager;
    private TextView labTitle;
    private CirclePageIndicator indicator;
    protected TextView skipButton;
    private ConstraintLayout constraint_parent;
    private TextView btnStart;

    /**
     * Analytics keys by page position: onPageSelected logs eventKey[page] and ignores positions
     * outside 0..4, so a page at index 5 or higher logs nothing.
     */
    private String[] eventKey = {
        "VIEW_EARN_STEP_1",
        "VIEW_EARN_STEP_2",
        "VIEW_EARN_STEP_3",
        "VIEW_EARN_STEP_4",
        "VIEW_EARN_STEP_5"
    };

    /**
     * (en)
     * findViews of this Fragment
     *
     * (zh_tw)
     * 找出所有元件
     */
    protected void findViews() {
        // Must run after main is inflated; onCreateView calls it right after inflation, and
        // bindEvents later relies on every field filled here.
        findHeaderView();
        btnStart = main.findViewById(R.id.btn_start);
        viewPager = main.findViewById(R.id.viewpager);
        imgClose  = main.findViewById(R.id.imgClose);
        imgBack  = main.findViewById(R.id.imgBack);
        labTitle  = main.findViewById(R.id.labTitle);
        indicator = (CirclePageIndicator) main.findViewById(R.id.indicator);
        ((ImageView)main.findViewById(R.id.imgMemberBackground)).setImageResource(StyleManager.getNonMemberHomePageBg(getActivity()));

        skipButton = (TextView) main.findViewById(R.id.btn_skip);
        headerFrame = main.findViewById(R.id.layout_header);
        // Pushes the header down by the status bar height; on Lollipop and up onStart lets the
        // window draw behind the status bar, so without this padding the header would sit under
        // it.
        if(headerFrame != null){
            int statusBarHeight = ActivityUtil.getStatusBarHeight(getActivity());
            headerFrame.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void findHeaderView(){
        btn_left = main.findViewById(R.id.btn_left);
        btn_right = main.findViewById(R.id.btn_right);
        tv_header_title = main.findViewById(R.id.header_title);
        headerStepTitleTextView = main.findViewById(R.id.header_step_title);
    }

    protected RelativeLayout headerFrame = null;

    /**
     * (en)
     * bindEvents of this Fragment
     *
     * (zh_tw)
     * 綁定這個Fragment內的所有元件操作
     */
    protected void bindEvents() {

        // AutofitHelper shrinks the title so it stays on one line, but never below 11sp.
        labTitle.setText(R.string.earn_point_ocr_tutorial);
        AutofitHelper.create(labTitle)
                .setMaxLines(1)
                .setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);

        /**
         * (en)
         * Intercept the back key
         *
         * (zh_tw)
         * 攔截返回鍵
         */
        main.setFocusableInTouchMode(true);
        // The root view needs focus for its key listener to receive the back key.
        main.requestFocus();
        main.setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (getActivity() != null) {
                            dismiss();
                        }
                        break;
                }
            }
            // Returning false leaves the key event unconsumed, so other handlers still see it
            // after the dismiss.
            return false;
        });

        imgBack.setVisibility(needBackButton ? View.VISIBLE : View.INVISIBLE);
        imgClose.setVisibility(needBackButton ? View.INVISIBLE : View.VISIBLE);
        if(needBackButton){

            imgBack.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        } else {

            imgClose.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * (en)
         * page change listener, swap buttons
         *
         * (zh_tw)
         * 換頁的listener
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int currentPage) {
                // Example: with four pages, selecting index 3 swaps skip for start, and any
                // earlier index shows skip again. When needHiddenButton is true, start is set GONE
                // on every page and skip keeps the state set at the end of bindEvents.
                if(!needHiddenButton && currentPage == viewPager.getAdapter().getCount() - 1){
                    skipButton.setVisibility(View.GONE);
                    btnStart.setVisibility(View.VISIBLE);
                } else {
                    btnStart.setVisibility(View.GONE);
                    if(!needHiddenButton){
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }

                // Uses the non-short-circuit & on two booleans; both bounds are checked before
                // eventKey is indexed.
                if((currentPage > -1) & (currentPage < eventKey.length)){
                    Map<String, String> logEvent = new HashMap<String, String>();
                    logEvent.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                    EventLoger.logEvent(eventKey[currentPage], logEvent);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The listener is added before the adapter and setCurrentItem, so opening on a non-zero
        // startPage fires onPageSelected and logs that page.
        PagerAdapter adapter = new ViewPagerAdapter(getActivity());
        viewPager.setAdapter(adapter);

        // indicator
        CirclePageIndicator indicator = (CirclePageIndicator) main.findViewById(R.id.indicator);
        indicator.setFillColor(getResources().getColor(R.color.black));
        indicator.setPageColor(getResources().getColor(R.color.gray));
        // setViewPager needs the pager to already hold its adapter, so the indicator is linked
        // only after setAdapter.
        indicator.setViewPager(viewPager);


        // Runs after the listener and indicator are attached, so both see the move to startPage.
        viewPager.setCurrentItem(startPage);

        /**
         * (en)
         * skip button listener
         *
         * (zh_tw)
         * 略過導覽頁 的listener
         */
        skipButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the tutorial read in preferences before dismissing.
                PreferenceUtil2.setEarnTutorialRead(getActivity());
                dismiss();
            }
        });


        /**
         * (en)
         * start button listener
         *
         * (zh_tw)
         * 最後一頁「開始使用吧」按鈕
         */
        btnStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PreferenceUtil2.setEarnTutorialRead(getActivity());
                dismiss();
            }
        });


        /**
         * (en)
         * close button listener
         *
         * (zh_tw)
         * 關閉導覽頁 即右上角那個「x」的listener
         */
        imgClose.setOnClickListener(new OnSingleClickListener() {
            // This replaces the close listener set earlier, since a view keeps one click listener.
            // The close icon therefore records the tutorial as read, and does nothing when the
            // fragment has no activity.
            @Override
            public void onSingleClick(View v) {
                if(getActivity() != null) {
                    PreferenceUtil2.setEarnTutorialRead(getActivity());
                    dismiss();
                }
            }
        });

        if(needHiddenButton){
            skipButton.setVisibility(View.INVISIBLE);
            skipButton.setEnabled(false);
            btnStart.setVisibility(View.INVISIBLE);
            btnStart.setEnabled(false);
            constraint_parent = main.findViewById(R.id.constraint_parent);
            ConstraintSet possibleEffectsSet = new ConstraintSet();
            possibleEffectsSet.clone(constraint_parent);
            // connect replaces the indicator's existing bottom constraint with one to the parent's
            // bottom edge at margin 0; applyTo then writes the cloned set back to the layout.
            possibleEffectsSet.connect(indicator.getId(),
                    ConstraintSet.BOTTOM,
                    constraint_parent.getId(),
                    ConstraintSet.BOTTOM, 0);
            possibleEffectsSet.applyTo(constraint_parent);
        }

        // the first page does not trigger onPageSelected, so log it here
        if((startPage == START_POS_STEP_1) & (startPage < eventKey.length)){
            Map<String, String> logEvent = new HashMap<String, String>();
            logEvent.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent(eventKey[startPage], logEvent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishes the host activity along with the dialog when the caller asked for it.
        if(needCloseActivity){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; findViews then fills the view fields that bindEvents uses on
        // the first onStart.
        main = inflater.inflate(R.layout.fragment_earn_point_tutorial, null);
        findViews();
        return main;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // On Lollipop and up the status bar turns transparent and the layout extends under it,
            // which the header padding from findViews makes room for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // LOLLIPOP Above
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // bindEvents runs once per view, on its first onStart (it sets the pager's adapter), so a
        // return to the foreground keeps the page and adds no second page-change listener.
        if (viewPager.getAdapter() == null) bindEvents();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

        // The portrait lock is applied to the host activity on every API level except exactly 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // Android 8.0
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
