/*
 * Shows a promotional popup that plays a YouTube video whose ID is the popup's value. bindEvents
 * starts the player through initYoutube, then wires the close button and a details button that
 * appears only when the popup has a URL. The player returned on successful initialization is kept
 * in mPlayer, so the onBeforeKeeweeDialogShow hook can pause playback.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;

public class PopupPromoYoutubeActivity extends BasePopupPromoActivity {


    private TextView btnClose;
    private Space moreDetailSpace;
    private View btnMoreDetail;

    /**
     * Null until initialization succeeds, and it stays null if initialization fails, in which case
     * the pause hook does nothing.
     */
    private YouTubePlayer mPlayer;

    @Override
    protected void findViews() {
        super.findViews();

        btnClose = (TextView) findViewById(R.id.btnViewLater);
        moreDetailSpace = (Space) findViewById(R.id.showDetailBtnSpace);

        btnMoreDetail = findViewById(R.id.btnShowDetail);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        super.bindEvents(savedInstanceState);
        // The popup's value is used as the video ID, not as a URL.
        initYoutube(popup.getValue());

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterTransition();
            }
        });

        MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(this);

        String url = popup.getUrl();
        // Visibility depends only on whether the popup URL is empty, because both program branches
        // show the spacer and the button.
        if ((url == null) || (url.equals(""))) {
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

        // A non-empty URL is handed to whatever app handles ACTION_VIEW for it.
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
    }


    @Override
    protected void onBeforeKeeweeDialogShow() {
        super.onBeforeKeeweeDialogShow();
        if (mPlayer != null) {
            try {
                mPlayer.pause();
                Logger.Rlog().d("onBeforeKeeweeDialogShow to FALSE -> Pause Youtube");
            } catch (Exception e) {
                Logger.Rlog().e("onBeforeKeeweeDialogShow to FALSE -> FAIL to Pause Youtube");
            }
        }
    }

    private void initYoutube(final String ID) {
        // The container is made visible before the player fragment is placed in it.
        findViewById(R.id.youtube_fragment).setVisibility(View.VISIBLE);
        YouTubePlayerSupportFragment youtubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

        // Initialization is asynchronous: the listener later receives either the player or a
        // failure result.
        youtubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer ytplayer, boolean wasRestored) {
                // When wasRestored is true the player has kept its own state, so the video is not
                // loaded again. mPlayer is set in both cases, so the pause before the dialog
                // still applies.
                mPlayer = ytplayer;
                if (!wasRestored) {
                    ytplayer.loadVideo(ID);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // A failure is only logged, so mPlayer stays null and no video loads.
                Logger.Rlog().d("ytPlayer: onInitializationFailure");
            }
        });
        // replace removes any fragment already in the container, so repeated calls leave a single
        // player fragment there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.youtube_fragment, youtubePlayerFragment)
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_popup_youtube_msg;
    }
}
