/*
 * Shows a promotional popup whose body is a WebViewFragment that loads the popup's value as a URL.
 * bindEvents first hides the don't-show-again view, finishes at once if the value is empty, and
 * otherwise adds the fragment to frame_body on first creation. It then shows a details button when
 * the popup has a URL, which opens that URL with an ACTION_VIEW intent, and wires the close
 * button.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.fragment.WebViewFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;

public class PopupPromoWebviewActivity extends BasePopupPromoActivity {

    private View dontShowView;
    private TextView btnClose;
    private Space moreDetailSpace;

    private View btnMoreDetail;

    @Override
    protected void findViews() {
        super.findViews();

        dontShowView = findViewById(R.id.view_popup_dont_show_again);
        btnClose = (TextView) findViewById(R.id.btnViewLater);

        moreDetailSpace = (Space) findViewById(R.id.showDetailBtnSpace);
        btnMoreDetail = findViewById(R.id.btnShowDetail);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        super.bindEvents(savedInstanceState);

        dontShowView.setVisibility(View.GONE);

        String url = popup.getValue();

        // A null or empty value ends the activity and returns, so the details and close buttons
        // are never bound in that case.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else {
            // The fragment is only added when the layout contains the frame_body container.
            if (findViewById(R.id.frame_body) != null) {

                // On recreation the fragment manager restores the existing fragment, so adding
                // another would duplicate it.
                if (savedInstanceState == null) {

                WebViewFragment webViewFragment = WebViewFragment.newInstance(
                        url,
                        getString(R.string.more),
                        false,
                        popup.getMessageid(),
                        true,
                        0
                );

                // The fragment's right button shows the close icon and finishes this activity,
                // like the close button but without the exit transition.
                webViewFragment.setBtnRightCallback(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        finish();
                    }
                }, R.drawable.ele_club_topbar_btn_close);

                getSupportFragmentManager().beginTransaction().add(R.id.frame_body, webViewFragment).commit();
                }

            }
        }//end if-else

        MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(this);

        String popupUrl = popup.getUrl();
        // Visibility depends only on whether the popup URL is empty, because both program branches
        // show the spacer and the button.
        if ((popupUrl == null) || (popupUrl.equals(""))) {
            moreDetailSpace.setVisibility(View.GONE);
            btnMoreDetail.setVisibility(View.GONE);
        } else {
            if (currentMemProgram == MemberManager.MEMBER_PROGRAM.FOE) {
                moreDetailSpace.setVisibility(View.VISIBLE);
                btnMoreDetail.setVisibility(View.VISIBLE);
            } else {
                moreDetailSpace.setVisibility(View.VISIBLE);
                btnMoreDetail.setVisibility(View.VISIBLE);
            }
        }

        // Hands the URL to whatever app handles ACTION_VIEW for it, unlike the image popup, which
        // opens its URL in the in-app web view.
        btnMoreDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if ((popup.getUrl() != null) && (!popup.getUrl().equals(""))) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(popup.getUrl()));
                    startActivity(i);
                }
            }
        });

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_popup_webview_msg;
    }
}
