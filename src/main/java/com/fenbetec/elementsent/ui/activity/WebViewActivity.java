/*
 * Hosts one WebViewFragment in the frame_body container of a blur pop-up activity. The fragment is
 * configured from Intent extras whose keys are the constants declared here. The optional close and
 * back buttons, and the system back key, all finish the activity, and the back key also sets
 * RESULT_OK.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.ui.fragment.WebViewFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseBlurPopUpActivity {
    public static final String BUNDLE_KEY_WEBVIEW_URL = "BUNDLE_KEY_WEBVIEW_URL";
    public static final String BUNDLE_KEY_WEBVIEW_TITLE = "BUNDLE_KEY_WEBVIEW_TITLE";
    public static final String BUNDLE_KEY_WEBVIEW_MEM_PROGRAM = "BUNDLE_KEY_WEBVIEW_MEM_PROGRAM";
    public static final String BUNDLE_KEY_WEBVIEW_REGISTER_PAGE = "BUNDLE_KEY_WEBVIEW_REGISTER_PAGE";
    public static final String BUNDLE_KEY_WEBVIEW_CLOSE_BTN = "BUNDLE_KEY_WEBVIEW_CLOSE_BTN";
    public static final String BUNDLE_KEY_WEBVIEW_BACK_BTN = "BUNDLE_KEY_WEBVIEW_BACK_BTN";
    public static final String BUNDLE_KEY_BAR_HEIGHT = "BUNDLE_KEY_BAR_HEIGHT";
    public static final String BUNDLE_KEY_HEADER_PARAMETER = "BUNDLE_KEY_HEADER_PARAMETER";
    public static final String BUNDLE_KEY_SHOW_WEB_VIEW_HEADER = "BUNDLE_KEY_SHOW_WEB_VIEW_HEADER";
    public static final String POST = "BUNDLE_KEY_WEBVIEW_CLOSE_BTN";
    public static final String BUNDLE_KEY_IS_POPUP = "BUNDLE_KEY_IS_POPUP";
    public static final String BUNDLE_KEY_CARD_RADIUS = "BUNDLE_KEY_CARD_RADIUS";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {

    }

    /**
     * A missing Intent closes the activity at once, since every setting comes from its extras.
     */
    @Override
    protected void bindEvents(Bundle savedInstanceState) {


        if (getIntent() == null) {
            finish();
            return;
        }

        // The title defaults to empty when the extra is absent.
        String title = "";
        if (getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_TITLE) != null) {
            title = getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_TITLE);
        }

        // This is null when no header map was put in the Intent.
        HashMap<String, String> header_keys = (HashMap<String, String>)getIntent().getSerializableExtra(BUNDLE_KEY_HEADER_PARAMETER);
        boolean showCloseIcon = getIntent().getBooleanExtra(BUNDLE_KEY_WEBVIEW_CLOSE_BTN,false);
        boolean showBackIcon = getIntent().getBooleanExtra(BUNDLE_KEY_WEBVIEW_BACK_BTN,false);
        boolean isPopup = getIntent().getBooleanExtra(BUNDLE_KEY_IS_POPUP,false);
        String url = getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_URL);

        // The fragment is added only when the layout has a frame_body view.
        if (findViewById(R.id.frame_body) != null) {

            // the fragment is restored from the saved state
            if (savedInstanceState != null) {
                return;
            }

            MemberManager.MEMBER_PROGRAM mem_program = null;
            if (getIntent().getSerializableExtra(BUNDLE_KEY_WEBVIEW_MEM_PROGRAM) != null)
                mem_program = (MemberManager.MEMBER_PROGRAM)getIntent().getSerializableExtra(BUNDLE_KEY_WEBVIEW_MEM_PROGRAM);

            // The bar height defaults to 44 when the extra is absent.
            final int barHeight = getIntent().getIntExtra(BUNDLE_KEY_BAR_HEIGHT, 44);
            final boolean showWebviewHeader = getIntent().getBooleanExtra(BUNDLE_KEY_SHOW_WEB_VIEW_HEADER,false);
            // Fixed arguments: the fragment's own header is off, the subject is "", close-on-back
            // and the back icon are on, key and value are null, and the register-page flag is
            // false.
            WebViewFragment webViewFragment = newInstanceWebViewFragment(url,title,false,"",true, mem_program,null,null,false,true,showWebviewHeader,barHeight,header_keys);
            // -1 is the "not given" default. Any value of 0 or more is passed to the fragment,
            // including 0.
            int radius = getIntent().getIntExtra(BUNDLE_KEY_CARD_RADIUS,-1);
            if ( radius >= 0) {
                webViewFragment.setRadius(radius);
            }
            webViewFragment.setIsShowPopup(isPopup);
            // Each optional button finishes this activity and uses its own icon.
            if(showCloseIcon) {
                webViewFragment.setBtnRightCallback(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        finish();
                    }
                }, R.drawable.close_grey1);
            }
            if(showBackIcon) {
                webViewFragment.setBtnLeftCallback(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        finish();
                    }
                }, R.drawable.icon_back);
            }


            // Add the fragment to the 'frame_body' FrameLayout
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_body, webViewFragment).commit();
        }

    }

    /**
     * Sets RESULT_OK before closing, so a caller waiting for a result gets it on a back press.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Passes every argument through to WebViewFragment.newInstance in the same order.
     */
    private WebViewFragment newInstanceWebViewFragment(String url, String title, boolean showHeader, String subject, boolean closeOnBack, MemberManager.MEMBER_PROGRAM mem_program, String key, String value, boolean regpage, boolean showBackIcon,final boolean show_webview_header,final int barHeight, final Map<String,String> param_map) {
        WebViewFragment fragment = WebViewFragment.newInstance(url,title,showHeader,subject,closeOnBack,mem_program,key,value,regpage,showBackIcon,show_webview_header,barHeight,param_map);
        return fragment;
    }
}
