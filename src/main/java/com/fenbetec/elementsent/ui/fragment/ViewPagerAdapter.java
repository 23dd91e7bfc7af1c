/*
 * Supplies the four pages of a tutorial pager, each an inflated layout with an image, a title and
 * a description. The constructor picks one of three image sets by the stored language code, while
 * titles and descriptions are string resources. All three arrays are indexed by the same page
 * position. instantiateItem builds and attaches a page and returns its root view as the page key,
 * which isViewFromObject and destroyItem later compare against and remove.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;

class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int[] images;
    private int[] title;
    private int[] description;

    public ViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String language = PreferenceUtil2.getLanguage(mContext);
        // Any code other than en_us or zh_hk, including an unrecognised one, falls through to the
        // sc image set.
        if (language.equals("en_us")) {
            images = new int[]{
                    R.drawable.ocr_image_eng_01,
                    R.drawable.ocr_image_eng_02,
                    R.drawable.ocr_image_eng_03,
                    R.drawable.ocr_image_eng_04
            };
        } else if (language.equals("zh_hk")) {
            images = new int[]{
                    R.drawable.ocr_image_tc_01,
                    R.drawable.ocr_image_tc_02,
                    R.drawable.ocr_image_tc_03,
                    R.drawable.ocr_image_tc_04
            };
        } else {
            images = new int[]{
                    R.drawable.ocr_image_sc_01,
                    R.drawable.ocr_image_sc_02,
                    R.drawable.ocr_image_sc_03,
                    R.drawable.ocr_image_sc_04
            };
        }

        title = new int[]{
                R.string.earn_point_ocr_tutorial_step_1_title,
                R.string.earn_point_ocr_tutorial_step_2_title,
                R.string.earn_point_ocr_tutorial_step_3_title,
                R.string.earn_point_ocr_tutorial_step_4_title
        };

        description = new int[]{
                R.string.earn_point_ocr_tutorial_step_1_description,
                R.string.earn_point_ocr_tutorial_step_2_description,
                R.string.earn_point_ocr_tutorial_step_3_description,
                R.string.earn_point_ocr_tutorial_step_4_description
        };

    }

    @Override
    public int getCount() {
        // The page count comes from images alone, so title and description must hold at least as
        // many entries, or instantiateItem indexes past their end.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the root view returned by instantiateItem; the cast requires
        // earn_point_tutorial_pager to have a FrameLayout as its root.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = mLayoutInflater.inflate(R.layout.earn_point_tutorial_pager, container, false);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        ImageLoader.getInstance().displayImage("drawable://" + images[position], imageView);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(title[position]);

        // Only the third page (position 2) matches. Its description gets an inline icon, while the
        // other pages are set as plain text.
        if (description[position] == R.string.earn_point_ocr_tutorial_step_3_description) {
            boolean isEnglish = PreferenceUtil2.getLanguage(mContext).equals("en_us");
            SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(description[position]));
            // The ImageSpan draws the icon in place of one character: offsets 100 to 101 in the
            // English text and 28 to 29 otherwise. These offsets are fixed, so the translated
            // strings must keep the intended character at that index, and an offset past the
            // string's length makes setSpan throw.
            builder.setSpan(new ImageSpan(mContext, R.drawable.tutorial_edit_photo),
                    isEnglish ? 100 : 28, isEnglish ? 101 : 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
            tvDescription.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            TextView tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
            tvDescription.setText(description[position]);
        }

        // The pager expects instantiateItem itself to add the page to the container; destroyItem
        // removes it again when the page leaves the pager's window.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }

}
