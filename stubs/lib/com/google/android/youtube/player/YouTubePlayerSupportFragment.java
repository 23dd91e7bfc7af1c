// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android Player API,
// never published to Maven), as an androidx Fragment. The player lives in the YouTube app's service, which
// cannot be had here, so initialisation always reports SERVICE_MISSING.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Connects to the player service and reports the outcome to listener later, on the main
     * thread: here always onInitializationFailure with SERVICE_MISSING.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                        YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
