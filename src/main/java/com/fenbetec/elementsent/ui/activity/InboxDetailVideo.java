package com.fenbetec.elementsent.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.utils.Logger;

/**
 * Plays the inbox message video given as the "video_link" extra full screen, with the standard
 * media controls. The screen closes when the video ends, on back, or after a playback error.
 */
public class InboxDetailVideo extends BaseActivity {
    public static final String INTENT_KEY_VIDEO_LINK = "video_link";

    private VideoView videoView;
    private String videoLink;
    /**
     * Playback position kept across pause and resume, since the video surface is released while
     * the screen is in the background.
     */
    private int resumePosition = 0;
    /**
     * Whether the video was playing when the screen went to the background.
     */
    private boolean resumePlaying = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inbox_detail_video;
    }

    @Override
    protected void findViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void initValues() {
        videoLink = getIntent().getStringExtra(INTENT_KEY_VIDEO_LINK);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // Without a link there is nothing to play.
        if (TextUtils.isEmpty(videoLink)) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideLoading(true);
                if (resumePosition > 0) {
                    videoView.seekTo(resumePosition);
                }
                if (resumePlaying) {
                    videoView.start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.Rlog().e("InboxDetailVideo play error what:" + what + " extra:" + extra + " link:" + videoLink);
                hideLoading(true);
                // Either button closes the player.
                showConfirmDialog(getString(R.string.network_error_server), new IDialogCallback() {
                    @Override
                    public void positive() {
                        finish();
                    }

                    @Override
                    public void negative() {
                        finish();
                    }
                });
                // Handled here, so the framework's own error dialog is not shown.
                return true;
            }
        });

        showLoading(true);
        videoView.setVideoURI(Uri.parse(videoLink));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            if (videoView.getCurrentPosition() > 0) {
                resumePosition = videoView.getCurrentPosition();
                resumePlaying = videoView.isPlaying();
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && resumePosition > 0 && !videoView.isPlaying()) {
            videoView.seekTo(resumePosition);
            if (resumePlaying) {
                videoView.start();
            }
        }
    }

    /**
     * Back closes the player at once, without the leave confirmation of BaseActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
