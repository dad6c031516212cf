/*
 * Checks the Help route in Robolectric, from Home to the tutorial list and from a tutorial to its
 * video. Each test launches Home, answers the welcome view, takes the Intent that Home started,
 * and builds TutorialActivity from it, so the welcome answer reaches the tutorial screen only
 * through that Intent.
 */
package nz.co.zenmeto.genie.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.community.CommunityJobTest;

/** Job: the tutorials from Home "Help", each opening its video. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsJobTest
{
    @Test
    public void helpListsTheTutorialsAndATapOpensItsVideo() throws Exception
    {
        Activity home = StartApp.launch();
        home.findViewById(R.id.welcome_view_no).performClick();
        home.findViewById(R.id.home_activity_help).performClick();
        // Robolectric records started activities instead of launching them, so the Intent is read
        // back and used to build the next screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity tutorials = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        StartApp.pass(100);
        assertEquals(View.GONE, tutorials.findViewById(R.id.tutorial_welcome_text_layout).getVisibility());

        RecyclerView list = tutorials.findViewById(R.id.activity_grid_view_recycler);
        // The list holds two rows, and the second is expected to be the keyframe setup tutorial.
        assertEquals(2, list.getChildCount());
        View keyframe = list.getChildAt(1);
        assertEquals(tutorials.getString(R.string.tutorial_keyframe_setup_name), ((TextView) keyframe.findViewById(R.id.viewholder_grid_item_name)).getText().toString());

        CommunityJobTest.installBrowser();
        keyframe.performClick();
        Intent video = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The URL is the fixed player prefix followed by the tutorial's string resource id.
        assertEquals("http://player.vimeo.com/video/" + tutorials.getString(R.string.tutorial_keyframe_setup_vimeo_id), video.getDataString());
    }

    @Test
    public void theWelcomeYesShowsTheWelcomeText() throws Exception
    {
        Activity home = StartApp.launch();
        home.findViewById(R.id.welcome_view_yes).performClick();
        // After Yes, the first started Intent is discarded and the second is used to build the
        // tutorial screen.
        shadowOf(home).getNextStartedActivity();
        Activity tutorials = Robolectric.buildActivity(TutorialActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, tutorials.findViewById(R.id.tutorial_welcome_text_layout).getVisibility());
    }
}
