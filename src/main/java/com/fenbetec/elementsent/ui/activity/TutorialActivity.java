/*
 * Shows a paged tutorial whose slides depend on the member program currently shown and on the
 * stored language. initValues reads two boolean extras, fills the static arrays of image and
 * caption ids in phase2ATut, records the slide count and builds the adapter. bindEvents then
 * attaches that adapter to the ViewPager, wires the close, back, skip and start controls to
 * finishAfterTransition, and hooks up a circle page indicator. The static fields are shared with
 * the static nested adapter, which reads the count and both arrays when asked for pages, so
 * phase2ATut must run before the adapter is queried. When skip is enabled, page changes swap the
 * skip button for the start button on the last slide.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.ui.fragment.TutorialFragment1;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends BaseBlurPopUpActivity {

    private ViewPager viewPager;
    private TutorialAdapter adapter;
    private TextView labTitle;
    private ImageView imgClose, imgBack;
    private View btn_skip;
    /**
     * isShowCloseBtn chooses between the close and back icons. isShowSkipBtn controls the
     * skip/start swapping and whether the indicator is re-anchored to the bottom of the layout.
     */
    private boolean isShowCloseBtn = false, isShowSkipBtn = false;
    private TextView btn_start;

    /**
     * Static so the static TutorialAdapter can read it. It is set from resIdArray.length in
     * initValues, and each new instance of the activity overwrites it.
     */
    private static int numItems;

    /**
     * Drawable ids, one per slide, indexed by page position and paired by index with resTvIdArray.
     */
    private static Integer[] resIdArray;

    /**
     * Caption string ids. getItem indexes this array with the same position as resIdArray, so it
     * needs at least as many entries.
     */
    private static Integer[] resTvIdArray;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the new value is already in place when the base
        // onCreate runs.
        isAddBackground = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        findHeaderView();
        viewPager = findViewById(R.id.viewPager);
        labTitle = findViewById(R.id.labTitle);
        imgClose = findViewById(R.id.imgClose);
        imgBack = findViewById(R.id.imgBack);
        btn_skip = findViewById(R.id.btn_skip);
        btn_start = findViewById(R.id.btn_start);
    }

    @Override
    protected void initValues() {
        // Both extras default to false. That shows the back icon, hides close and skip, and pins
        // the indicator to the parent's bottom.
        isShowCloseBtn = getIntent().getBooleanExtra("KEY_SHOW_CLOSE_BTN", false);
        isShowSkipBtn = getIntent().getBooleanExtra("KEY_SHOW_SKIP_BTN", false);

        /**
         * Check current language
         */
        String lang = PreferenceUtil2.getLanguage(this);
        // Must come before the numItems assignment, which reads resIdArray.length.
        phase2ATut(lang);

        // Page count the adapter reports: 6 for the single FOE set, 4 for the non-member set, 6
        // for the plain club set, and 7 when another member program is present.
        numItems = resIdArray.length;
        adapter = new TutorialAdapter(getSupportFragmentManager());
    }

    /**
     * Chooses captions and images by program case. FOE with no other program gives 6 slides,
     * NON_MEMBER with no other program gives 4, and any other case gives the 6 club slides, which
     * are replaced by a 7-slide set when another program exists. Within each case, lang "en_us"
     * picks the eng images, "zh_hk" the tc images, and any other value the sc images.
     */
    private void phase2ATut(String lang) {

        // A null mCurrentShownProgram skips both single-program branches and falls through to the
        // club set.
        if (mCurrentShownProgram != null && mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE && MemberManager.getOtherMemberProgram() == null) {
            resTvIdArray = new Integer[]{
                    R.string.tut_single_foe_setp_1_txt,R.string.tut_single_foe_setp_2_txt,R.string.tut_single_foe_setp_3_txt,
                    R.string.tut_single_foe_setp_4_txt,R.string.tut_single_foe_setp_5_txt,R.string.tut_single_foe_setp_6_txt,
            };
            if (lang.equals("en_us"))
                resIdArray = new Integer[]{R.drawable.foe1st_image_eng_01,
                        R.drawable.foe1st_image_eng_02,
                        R.drawable.foe1st_image_eng_03,
                        R.drawable.foe1st_image_eng_04,
                        R.drawable.foe1st_image_eng_05,
                        R.drawable.foe1st_image_eng_06,
                };
            else if (lang.equals("zh_hk"))
                resIdArray = new Integer[]{
                        R.drawable.foe1st_image_tc_01,
                        R.drawable.foe1st_image_tc_02,
                        R.drawable.foe1st_image_tc_03,
                        R.drawable.foe1st_image_tc_04,
                        R.drawable.foe1st_image_tc_05,
                        R.drawable.foe1st_image_tc_06,
                };
            else
                resIdArray = new Integer[]{
                        R.drawable.foe1st_image_sc_01,
                        R.drawable.foe1st_image_sc_02,
                        R.drawable.foe1st_image_sc_03,
                        R.drawable.foe1st_image_sc_04,
                        R.drawable.foe1st_image_sc_05,
                        R.drawable.foe1st_image_sc_06,
                };
        } else if (mCurrentShownProgram != null && mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.NON_MEMBER && MemberManager.getOtherMemberProgram() == null) {
            resTvIdArray = new Integer[]{
                    R.string.tut_general_shoppers_setp_1_txt,R.string.tut_general_shoppers_setp_2_txt,R.string.tut_general_shoppers_setp_3_txt,
                    R.string.tut_general_shoppers_setp_4_txt,
            };
            if (lang.equals("en_us"))
                resIdArray = new Integer[]{R.drawable.gs_image_eng_01,
                        R.drawable.gs_image_eng_02,
                        R.drawable.gs_image_eng_03,
                        R.drawable.gs_image_eng_04,
                };
            else if (lang.equals("zh_hk"))
                resIdArray = new Integer[]{
                        R.drawable.gs_image_tc_01,
                        R.drawable.gs_image_tc_02,
                        R.drawable.gs_image_tc_03,
                        R.drawable.gs_image_tc_04,
                };
            else
                resIdArray = new Integer[]{
                        R.drawable.gs_image_sc_01,
                        R.drawable.gs_image_sc_02,
                        R.drawable.gs_image_sc_03,
                        R.drawable.gs_image_sc_04,
                };
        } else {
            // Default club captions and images. They are kept only when getOtherMemberProgram
            // returns null; otherwise both arrays are overwritten below.
            resTvIdArray = new Integer[]{
                    R.string.tut_single_club_setp_1_txt, R.string.tut_single_club_setp_2_txt, R.string.tut_single_club_setp_3_txt,
                    R.string.tut_single_club_setp_4_txt, R.string.tut_single_club_setp_5_txt, R.string.tut_single_club_setp_6_txt
            };
            if (lang.equals("en_us"))
                resIdArray = new Integer[]{R.drawable.cm_image_eng_01,
                        R.drawable.cm_image_eng_02,
                        R.drawable.cm_image_eng_03,
                        R.drawable.cm_image_eng_04,
                        R.drawable.cm_image_eng_05,
                        R.drawable.cm_image_eng_06,
                };
            else if (lang.equals("zh_hk"))
                resIdArray = new Integer[]{
                        R.drawable.cm_image_tc_01,
                        R.drawable.cm_image_tc_02,
                        R.drawable.cm_image_tc_03,
                        R.drawable.cm_image_tc_04,
                        R.drawable.cm_image_tc_05,
                        R.drawable.cm_image_tc_06,
                };
            else
                resIdArray = new Integer[]{
                        R.drawable.cm_image_sc_01,
                        R.drawable.cm_image_sc_02,
                        R.drawable.cm_image_sc_03,
                        R.drawable.cm_image_sc_04,
                        R.drawable.cm_image_sc_05,
                        R.drawable.cm_image_sc_06,
                };

            MemberManager.MEMBER_PROGRAM memberProgram2 = MemberManager.getOtherMemberProgram();
            boolean isFoe = false;
            // isFoe is true only when the other program is ELE_CLUB, which selects the foe-club
            // double set. Any other non-null program selects the club double set.
            if (memberProgram2 == MemberManager.MEMBER_PROGRAM.ELE_CLUB)
                isFoe = true;

            // For example, another program of ELE_CLUB with lang "zh_hk" gives the seven foecm tc
            // images and the seven double FOE captions.
            if (memberProgram2 != null) {
                resTvIdArray = isFoe ? new Integer[]{
                        R.string.tut_double_foe_setp_1_txt, R.string.tut_double_foe_setp_2_txt, R.string.tut_double_foe_setp_3_txt,
                        R.string.tut_double_foe_setp_4_txt, R.string.tut_double_foe_setp_5_txt, R.string.tut_double_foe_setp_6_txt,
                        R.string.tut_double_foe_setp_7_txt
                } : new Integer[]{
                        R.string.tut_double_club_setp_1_txt, R.string.tut_double_club_setp_2_txt, R.string.tut_double_club_setp_3_txt,
                        R.string.tut_double_club_setp_4_txt, R.string.tut_double_club_setp_5_txt, R.string.tut_double_club_setp_6_txt,
                        R.string.tut_double_club_setp_7_txt
                };

                // Each image array here has 7 entries, matching the 7 captions chosen just above,
                // so every page index has both an image and a caption.
                if (lang.equals("en_us"))
                    resIdArray = isFoe ? new Integer[]{
                            R.drawable.foecm_image_eng_01,
                            R.drawable.foecm_image_eng_02,
                            R.drawable.foecm_image_eng_03,
                            R.drawable.foecm_image_eng_04,
                            R.drawable.foecm_image_eng_05,
                            R.drawable.foecm_image_eng_06,
                            R.drawable.foecm_image_eng_07,
                    } : new Integer[]{R.drawable.cm_image_eng_01,
                            R.drawable.cm_image_eng_02,
                            R.drawable.cm_image_eng_03,
                            R.drawable.cm_image_eng_04,
                            R.drawable.cm_image_eng_05,
                            R.drawable.cm_image_eng_06,
                            R.drawable.cm_image_eng_07,
                    };
                else if (lang.equals("zh_hk"))
                    resIdArray = isFoe ? new Integer[]{
                            R.drawable.foecm_image_tc_01,
                            R.drawable.foecm_image_tc_02,
                            R.drawable.foecm_image_tc_03,
                            R.drawable.foecm_image_tc_04,
                            R.drawable.foecm_image_tc_05,
                            R.drawable.foecm_image_tc_06,
                            R.drawable.foecm_image_tc_07,
                    } : new Integer[]{
                            R.drawable.cm_image_tc_01,
                            R.drawable.cm_image_tc_02,
                            R.drawable.cm_image_tc_03,
                            R.drawable.cm_image_tc_04,
                            R.drawable.cm_image_tc_05,
                            R.drawable.cm_image_tc_06,
                            R.drawable.cm_image_tc_07,
                    };
                else
                    resIdArray = isFoe ? new Integer[]{
                            R.drawable.foecm_image_sc_01,
                            R.drawable.foecm_image_sc_02,
                            R.drawable.foecm_image_sc_03,
                            R.drawable.foecm_image_sc_04,
                            R.drawable.foecm_image_sc_05,
                            R.drawable.foecm_image_sc_06,
                            R.drawable.foecm_image_sc_07,
                    } : new Integer[]{
                            R.drawable.cm_image_sc_01,
                            R.drawable.cm_image_sc_02,
                            R.drawable.cm_image_sc_03,
                            R.drawable.cm_image_sc_04,
                            R.drawable.cm_image_sc_05,
                            R.drawable.cm_image_sc_06,
                            R.drawable.cm_image_sc_07,
                    };
            }
        }
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

        labTitle.setText(R.string.tutorial);

        /**
         * Visibility by button
         */
        imgClose.setVisibility(isShowCloseBtn ? View.VISIBLE : View.INVISIBLE);
        // When enabled, skip starts visible on the first page. btn_start is not set here, so its
        // initial state comes from the layout until a page change occurs.
        btn_skip.setVisibility(isShowSkipBtn ? View.VISIBLE : View.INVISIBLE);
        // Back uses the inverse of the close flag, so exactly one of the two icons is visible at a
        // time.
        imgBack.setVisibility(isShowCloseBtn ? View.INVISIBLE : View.VISIBLE);

        /**
         * set Listener
         */
        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // All four controls end the tutorial the same way, through finishAfterTransition.
                finishAfterTransition();
            }
        });
        imgBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        btn_skip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        btn_start.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        // The adapter was built in initValues, so this step depends on initValues having run
        // first.
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The swap happens only when skip is enabled. With 6 pages, selecting position 5
                // hides skip and shows start, and moving back to position 4 reverses this. With
                // skip disabled, start keeps the visibility from the layout.
                if (isShowSkipBtn) {
                    if (i == viewPager.getAdapter().getCount() - 1) {
                        btn_skip.setVisibility(View.GONE);
                        btn_start.setVisibility(View.VISIBLE);
                    } else {
                        btn_skip.setVisibility(View.VISIBLE);
                        btn_start.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        CirclePageIndicator circlePageIndicator = findViewById(R.id.indicator);
        circlePageIndicator.setFillColor(getResources().getColor(R.color.black));
        circlePageIndicator.setPageColor(getResources().getColor(R.color.gray));
        // The pager already has its adapter at this point, and the indicator reads it to draw one
        // circle per page.
        circlePageIndicator.setViewPager(viewPager);

        // With skip disabled, the indicator's bottom is constrained to the parent's bottom with
        // zero margin. clone copies the current constraints, so only this one connection changes
        // when applied.
        if (!isShowSkipBtn) {
            ConstraintLayout constraintLayout = findViewById(R.id.constraint_parent);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(circlePageIndicator.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(constraintLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    /**
     * A static nested class, so it reads the slide data through the outer static fields rather
     * than an activity reference. The count comes from numItems, while the page contents come from
     * the two arrays.
     */
    public static class TutorialAdapter extends FragmentPagerAdapter {

        public TutorialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            // Reflects the value set by the most recent initValues call.
            return numItems;
        }

        @Override public Fragment getItem(int position) {
            // Returns null when either array is missing or the position is past the end of the
            // image array. Otherwise it builds one fragment per page from the image and caption at
            // that position. For example, position 3 of the 4-slide set gives gs image 04 with
            // caption 4.
            return (resIdArray == null || position >= resIdArray.length || resTvIdArray == null) ? null : TutorialFragment1.newInstance(resIdArray[position], resTvIdArray[position]);
        }
    }
}
