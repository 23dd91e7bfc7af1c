/*
 * Abstract base for promotional popup screens, started with the popup JSON in the
 * BUNDLE_KEY_POPUP_JSON extra. initValues parses that JSON and closes the screen when it is
 * missing, cannot be parsed, or has an empty value; otherwise it logs a view event. bindEvents
 * then wires the close and back buttons, an optional detail button, and a "don't show again"
 * toggle that is stored per popup message id. bindEvents reads popup without a null check, so it
 * depends on initValues having set it. The header background is refreshed on every resume to match
 * the member program.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.model.Popup;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.ParseUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePopupPromoActivity extends BaseBlurPopUpActivity {
    public final static float KEEWEE_IMG_WIDTH = 289.0f;
    public final static float KEEWEE_IMG_HEIGHT = 121.0f;
    public static final String BUNDLE_KEY_POPUP_JSON = "BUNDLE_KEY_POPUP_JSON";

    private TextView btnDontShowAgain;
    private TextView btn_detail;
    protected Popup popup;
    protected String mPopupTitle;
    private RelativeLayout headerFrame = null;
    /**
     * Starts false for each screen. The first tap turns it true, which stores false for this
     * popup's message id.
     */
    private boolean mIsSelectedDontShow = false;

    @Override
    protected void findViews() {
        btn_detail = (TextView) findViewById(R.id.btn_detail);

        // btnRight and tvHeaderTitle are inherited fields assigned here, not declared in this
        // class.
        btnRight = (ImageView) findViewById(R.id.btn_right);
        tvHeaderTitle = (TextView) findViewById(R.id.header_title);

        btnDontShowAgain = (TextView) findViewById(R.id.iv_again_tick);
        headerFrame = (RelativeLayout) findViewById(R.id.layout_header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLayoutForSwitchMember();
    }

    @Override
    public void updateLayoutForSwitchMember() {
        // The header is recoloured only when the layout contains it: FOE, other logged-in programs
        // and logged-out users each get their own drawable.
        if (headerFrame != null) {
            if (MemberManager.isLogined()) {
                if (MemberManager.getCurrentMemProgram(BasePopupPromoActivity.this) == MemberManager.MEMBER_PROGRAM.FOE) {
                    headerFrame.setBackgroundResource(R.drawable.ele_foe_topbar);
                } else {
                    headerFrame.setBackgroundResource(R.drawable.ele_club_topbar_aos);
                }
            } else {
                headerFrame.setBackgroundResource(R.drawable.ele_club_topbar_aos_non_member);
            }
        }
    }

    @Override
    protected void initValues() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String popupJsonStr = intent.getStringExtra(BUNDLE_KEY_POPUP_JSON);
        Logger.Rlog().d("popupJsonStr: " + popupJsonStr);
        // ImageLoader is a process-wide singleton that must be initialised before use. A default
        // configuration is built only when no earlier init has run.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
            ImageLoader.getInstance().init(config);
        }

        // Any parsing exception is logged and treated the same as having no popup.
        try {
            popup = new ParseUtil().getPopup(popupJsonStr);
        } catch (Exception e) {
            Logger.Rlog().e(e);
            popup = null;
        }

        // A popup with an empty value is treated as unusable, and the screen closes before any
        // analytics are logged.
        if (popup == null || TextUtils.isEmpty(popup.getValue())) {
            finish();
            return;
        }
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("POPUP_ID", popup.getMessageid());
        flurryParams.put("POPUP_TITLE", popup.getTitle_en());
        String curMemTier = MemberManager.getCurrentMemProgramTierForFlurry(BasePopupPromoActivity.this);
        flurryParams.put("MEMBER_PROGRAM", curMemTier);
        EventLoger.logEvent("VIEW_POPUP_PROMO", flurryParams);
    }

    private void finishByUser() {
        // finishAfterTransition plays the exit transition instead of closing at once. Close, the
        // right-hand tap area and back all take this path.
        finishAfterTransition();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // Both close listeners are attached only when btnRight exists, and viewRightforClick is
        // then expected to be in the layout as well.
        if (null != btnRight) {
            btnRight.setImageResource(StyleManager.getCloseIcon(this));

            btnRight.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finishByUser();
                }
            });

            findViewById(R.id.viewRightforClick).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    finishByUser();
                }
            });
        }

        // The detail button is hidden for WEBVIEW popups or when there is no URL. INVISIBLE keeps
        // its space in the layout.
        if ((popup.getMessagetype() == Popup.POPUP_TYPE.WEBVIEW) || TextUtils.isEmpty(popup.getUrl())) {
            if (btn_detail != null) {
                btn_detail.setVisibility(View.INVISIBLE);
            }

        } else {
            btn_detail.setVisibility(View.VISIBLE);
            btn_detail.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // mPopupTitle is never assigned in this class, so the web view title is
                    // whatever a subclass set. The detail event is logged after the web view is
                    // opened, and then this popup finishes.
                    IntentUtils.showWebView(BasePopupPromoActivity.this, popup.getUrl(), mPopupTitle, true, false);
                    Map<String, String> flurryParams = new HashMap<>();
                    flurryParams.put("POPUP_ID", popup.getMessageid());
                    flurryParams.put("POPUP_TITLE", popup.getTitle_en());
                    String curMemTier = MemberManager.getCurrentMemProgramTierForFlurry(BasePopupPromoActivity.this);
                    flurryParams.put("MEMBER_PROGRAM", curMemTier);
                    EventLoger.logEvent("VIEW_POPUP_PROMO_DETAIL", flurryParams);
                    finish();
                }
            });
        }

        btnDontShowAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mIsSelectedDontShow = !mIsSelectedDontShow;
                // Stores the negation of the toggle for this message id. The screen then closes,
                // so each visit can toggle the value only once.
                PreferenceUtil2.setPopupId(BasePopupPromoActivity.this, popup.getMessageid(), !mIsSelectedDontShow);
                finishAfterTransition();
            }
        });
        if (btn_detail != null) {
            // Detail text is black for logged-in users and white otherwise, matching the header
            // backgrounds set in updateLayoutForSwitchMember.
            if (MemberManager.isLogined()) {
                btn_detail.setTextColor(getResources().getColor(R.color.black));
            } else {
                btn_detail.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same transition exit as the close buttons.
        finishByUser();
    }
}
