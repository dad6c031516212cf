/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android
 * Player API, not served by any registry), as an androidx Fragment. There is no YouTube service
 * here, so it shows nothing and reports SERVICE_MISSING to the listener once it starts.
 */
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider
{
    private YouTubePlayer.OnInitializedListener listener;

    public static YouTubePlayerSupportFragment newInstance()
    {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener)
    {
        this.listener = listener;
        if (isResumed())
        {
            reportFailure();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        reportFailure();
    }

    private void reportFailure()
    {
        if (listener != null)
        {
            YouTubePlayer.OnInitializedListener pending = listener;
            listener = null;
            pending.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
        }
    }
}
