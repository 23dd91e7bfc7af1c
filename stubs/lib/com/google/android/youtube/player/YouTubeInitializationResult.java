// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player API,
// never published to Maven); a few of its values.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_DISABLED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID
}
