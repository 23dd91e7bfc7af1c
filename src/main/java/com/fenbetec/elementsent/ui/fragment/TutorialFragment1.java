/*
 * Shows one tutorial page: an image loaded through Universal Image Loader from a drawable resource
 * and, optionally, a text resource, both passed in through the fragment's argument bundle. The
 * newInstance factories write the bundle, initValues reads it back into fields, and bindEvents
 * pushes those fields into the views that findViews looked up.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TutorialFragment1 extends BaseFragment {

    private ImageView iv;
    private int imgResId;
    private TextView tv;
    private int tvResId;
    public static final String KEY_IMG_RES_ID = "img res id key";
    public static final String KEY_TV_RES_ID = "tv res id key";

    /**
     * Image-only page; the text key is never written, so initValues reads it back as 0.
     */
    public static TutorialFragment1 newInstance(int imgResId) {
        TutorialFragment1 f = new TutorialFragment1();
        Bundle b = new Bundle();
        b.putInt(KEY_IMG_RES_ID, imgResId);
        f.setArguments(b);
        return f;
    }

    public static TutorialFragment1 newInstance(int imgResId, int tvResId){
        TutorialFragment1 f = new TutorialFragment1();
        Bundle b = new Bundle();
        b.putInt(KEY_IMG_RES_ID, imgResId);
        b.putInt(KEY_TV_RES_ID, tvResId);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initValues() {
        // Relies on the bundle set by newInstance; a fragment built with the bare constructor has
        // no arguments to read.
        imgResId = getArguments().getInt(KEY_IMG_RES_ID);
        tvResId = getArguments().getInt(KEY_TV_RES_ID);
    }

    @Override
    protected void findViews() {
        iv = (ImageView) main.findViewById(R.id.ivTut);
        tv = (TextView) main.findViewById(R.id.tvTut);
    }

    @Override
    protected void bindEvents() {
        ImageLoader.getInstance().displayImage(
                "drawable://" + imgResId, iv);
        // 0 is what getInt returns for a missing key, so pages without text keep whatever the
        // layout already shows.
        if (tvResId!=0){
            tv.setText(tvResId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tut1;
    }
}
