/*
 * Hosts one fragment chosen by the int stored under KEY_FRAGMENT in the intent extras: the member
 * offer fragment, or a web view of the member offer taken from the app's version data.
 * KEY_ABOUT_MALL and unknown values add no fragment. The header back button and the system back
 * key both just finish.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.MemberOffer;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.ui.fragment.MemberOfferFragment;
import com.fenbetec.elementsent.ui.fragment.WebViewFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.StyleManager;

public class FragmentContainerActivity extends BaseMemberActivity {

    public static final String KEY_FRAGMENT = "KEY_FRAGMENT";

    /**
     * Values for KEY_FRAGMENT; onCreate switches on them.
     */
    public static final int KEY_MEMBER_OFFER = 100;
    public static final int KEY_ABOUT_MALL = 101;
    public static final int KEY_WEBVIEW = 102;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void findViews() {
        findHeaderView();
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        updateOfferTitle(tvHeaderTitle);
        // The left header button only finishes; in the web view case that fragment is given its
        // own left-button callback.
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The extras must be present or this throws; a missing key reads as 0, which hits the
        // default branch and shows no fragment.
        switch (getIntent().getExtras().getInt(KEY_FRAGMENT)) {
            case KEY_MEMBER_OFFER:
                goFragmentTo(new MemberOfferFragment(), false, null);
                break;

            case KEY_ABOUT_MALL:
                break;

            case KEY_WEBVIEW:
                Version version = getApp().getVersion();
                // Without version data no fragment is added and the container stays empty.
                if (version != null) {
                    MemberOffer findMemberOffer = version.getFoeMemberOffer();
                    // English, traditional and simplified Chinese URLs are all passed in, together
                    // with the offer title string.
                    WebViewFragment fragment = WebViewFragment.newInstance(
                            findMemberOffer.getUrl_eng(), getString(R.string.member_offer_foe),
                            false, "", false,
                            findMemberOffer.getUrl_hant(), findMemberOffer.getUrl_hans(), false);

                    // The fragment's left button is swapped for a settings icon that opens
                    // SettingActivity rather than going back.
                    fragment.setBtnLeftCallback(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            Intent i = new Intent(FragmentContainerActivity.this, SettingActivity.class);
                            startActivity(i);
                        }
                    }, StyleManager.getSettingIcon(this));
                    goFragmentTo(fragment, false, null);
                }
                break;

            default:
                break;
        }

    }

}
