/*
 * Shows a full-screen preview of a bitmap that the caller sets in the public bitmap field, drawing
 * it in an EditorDrawView added to the editor container. If no bitmap was set, bindEvents pops the
 * fragment at once. Otherwise it wires up the header, the title and back handling, then creates
 * the draw view and registers a one-shot layout listener that passes it the bitmap and the screen
 * size. The listener runs on a later layout pass, by which time editorDrawView has been created at
 * the end of bindEvents.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.view.EditorDrawView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.StyleManager;

public class EarnPointImgPreviewFragment  extends BaseFragment implements EditorDrawView.EditorDrawViewListener {
    /**
     * Must be set before the view is bound, because a null value makes bindEvents close the
     * fragment.
     */
    public  Bitmap bitmap;
    private FrameLayout editorContainer;
    /**
     * Only the value 1 selects the preview title; -1 and every other value select the right-side
     * title.
     */
    public int photoIndex = -1;
    @Override
    public void onEditorDraw() {

    }

    private EditorDrawView editorDrawView;
    private int editorW = 0;
    private int editorH = 0;
    /**
     * Ensures setBitmap is called at most once, even if the layout listener fires again before it
     * is removed.
     */
    private boolean isInitSetBitmap = true;
    /**
     * Makes repeat calls to bindEvents return early, so no second set of listeners or second draw
     * view is added.
     */
    private boolean isInit = true;
    private TextView labTitle;
    @Override
    protected void initValues() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_img_preview;
    }

    @Override
    protected void findViews() {
        findHeaderView();
        editorContainer = (FrameLayout) main.findViewById(R.id.editorContainer);
        labTitle = (TextView) main.findViewById(R.id.labTitle);
    }

    @Override
    protected void bindEvents() {
        if (bitmap == null) {
            ((EarnPointActivity) getActivity()).popFragment(null);
            return;
        }

        if (isInit == false) {
            return;
        }
        isInit = false;

        editorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The draw view is sized to the whole screen, not to the container's measured
                // size.
                editorH = ActivityUtil.getScreenHeight(getActivity());
                Logger.Rlog().d("imgEditor before setBitmap: editorH=" + editorH);
                editorW = ActivityUtil.getScreenWidth(getActivity());


                if (isInitSetBitmap && bitmap != null) {
                    isInitSetBitmap = false;
                    editorDrawView.setBitmap(bitmap, editorW, editorH, null);
                }

                // The listener removes itself after its first run; below Jelly Bean the older,
                // deprecated method name is used.
                ViewTreeObserver obs = editorContainer.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        main.setFocusableInTouchMode(true);
        main.requestFocus();
        main.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((EarnPointActivity) getActivity()).popFragment(null);
                    }
                }
                // Returning false leaves the back event unconsumed after the fragment is popped.
                return false;
            }
        });
        tv_header_title.setText("");
        labTitle.setPadding(0, ActivityUtil.getStatusBarHeight(getActivity()) / 2, 0, 0);
        labTitle.setText(photoIndex == 1 ? getResources().getString(R.string.earn_point_preview_title) : getResources().getString(R.string.earn_point_preview_right_title));
        labTitle.setTextColor(ContextCompat.getColor(getContext(), StyleManager.getTitleColorResId(getContext())));
        headerFrame.setBackgroundResource(StyleManager.getNonMemberHomeTopBarPageBg(getContext(),false));
        btn_right.setImageResource(StyleManager.getCloseIcon(getActivity()));
        btn_right.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((EarnPointActivity) getActivity()).popFragment(null);
            }
        });

        // Inserted at index 0 so it sits beneath any other children of the container.
        editorDrawView = new EditorDrawView(getActivity());
        editorContainer.addView(editorDrawView, 0);
    }
}
