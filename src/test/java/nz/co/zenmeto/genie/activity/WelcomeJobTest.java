/*
 * Checks the first-run welcome view on the home screen through its three ways out: yes, no and
 * back. Each test launches the app with StartApp.launch, acts on the welcome view, and checks what
 * opened and that the view is gone. It then launches again within the same test and checks that
 * the dismissal was remembered.
 */
package nz.co.zenmeto.genie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.connection.ConnectionActivity;
import nz.co.zenmeto.genie.activity.tutorial.TutorialActivity;

/** Job: the first-run welcome view on Home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest
{
    @Test
    public void yesOpensTheTutorialThenTheConnectionScreenAndTheWelcomeNeverShowsAgain() throws Exception
    {
        // On a first launch the welcome view shows.
        Activity home = StartApp.launch();
        View welcome = home.findViewById(R.id.welcome_view);
        assertEquals(View.VISIBLE, welcome.getVisibility());

        home.findViewById(R.id.welcome_view_yes).performClick();

        // the most recent first: the connection screen lies on top of the tutorial
        assertEquals(ConnectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Started intents come off newest first, so this second call returns the tutorial.
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial is started with the welcome-mode extra set to true.
        assertTrue(tutorial.getBooleanExtra("INTENT_EXTRA_WELCOME_MODE", false));
        assertEquals(View.GONE, welcome.getVisibility());

        // A second launch in the same test shows the choice was stored.
        assertEquals(View.GONE, StartApp.launch().findViewById(R.id.welcome_view).getVisibility());
    }

    @Test
    public void noAndBackDismissItForGood() throws Exception
    {
        Activity home = StartApp.launch();
        home.findViewById(R.id.welcome_view_no).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.welcome_view).getVisibility());
        // No opens no screen at all.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, StartApp.launch().findViewById(R.id.welcome_view).getVisibility());
    }

    @Test
    public void backWhileShowingDismissesItAndHomeStays() throws Exception
    {
        Activity home = StartApp.launch();
        // Back while the view shows only hides it; the home activity keeps running.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.welcome_view).getVisibility());
        assertTrue(!home.isFinishing());
        assertEquals(View.GONE, StartApp.launch().findViewById(R.id.welcome_view).getVisibility());
    }
}
