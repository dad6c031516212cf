package nz.co.zenmeto.genie.activity.tutorial;

import android.os.Bundle;
import android.support.v4.app.t;

import com.google.android.a.a.c_2;
import com.google.android.a.a.d_2;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;

public class YouTubeActivity extends SyrpBaseActivity implements c_2.a_2 {

    /**
     * Intent extra holding the video id. It is read only after the player reports successful
     * initialization.
     */
    public static final String ARG_VIDEO_ID = "ARG_VIDEO_ID";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        final d_2 youTubePlayerFragment = d_2.a();
        // This activity implements the listener interface, so it is passed along with the API key
        // string resource.
        youTubePlayerFragment.a(getString(R.string.youtube_api_key), this);

        final t transaction = getSupportFragmentManager().a();
        transaction.a(R.id.fragment_youtube_player_container_view, youTubePlayerFragment);
        transaction.c();
    }

    @Override
    public void onInitializationSuccess(final c_2.b_2 provider, final c_2 youTubePlayer, final boolean wasRestored) {
        // getStringExtra returns null when ARG_VIDEO_ID was not put on the starting intent.
        youTubePlayer.a(getIntent().getStringExtra(ARG_VIDEO_ID));
    }

    @Override
    public void onInitializationFailure(final c_2.b_2 provider, final com.google.android.a.a.b_2 error) {}

}
