/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
 * served by any registry). No player exists without the YouTube service, so nothing implements it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer
{
    void cueVideo(String videoId);

    interface Provider
    {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener
    {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
