/*
 * Plays one video in an embedded player. onCreate inflates a layout with a container, creates a
 * player fragment, starts its initialization with the API key from resources and adds the fragment
 * to that container. When the player reports ready, the video id taken from the launching intent
 * is cued.
 */
package nz.co.zenmeto.genie.activity.tutorial;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;

public class YouTubeActivity extends SyrpBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Intent extra key that callers set to the video id; it is read only when the player finishes
     * initializing.
     */
    public static final String ARG_VIDEO_ID = "ARG_VIDEO_ID";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        final YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        // Initialization reports back later through this activity's listener methods, so the
        // intent extra is not touched until a player exists.
        youTubePlayerFragment.initialize(getString(R.string.youtube_api_key), this);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_youtube_player_container_view, youTubePlayerFragment);
        transaction.commit();
    }

    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, final boolean wasRestored) {
        // cueVideo loads the video without starting playback, so the user has to press play.
        youTubePlayer.cueVideo(getIntent().getStringExtra(ARG_VIDEO_ID));
    }

    @Override
    public void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult error) {}

}
