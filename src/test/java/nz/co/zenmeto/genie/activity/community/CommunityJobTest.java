/*
 * Checks that each link button on the community screen opens the web address stored in its tag.
 * The test reaches the screen from Home and collects every TypefaceUrlButton with Screens.find.
 * With no web handler installed, the first link yields a chooser wrapping a VIEW intent for the
 * tag; after installBrowser, each link starts a VIEW intent directly.
 */
package nz.co.zenmeto.genie.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.view.button.TypefaceUrlButton;

/** Job: the community links from Home, each opening the address in its tag. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest
{
    @Test
    public void eachLinkOpensTheAddressInItsTag() throws Exception
    {
        Activity home = StartApp.launch();
        // Taps No on the welcome view, then the community button; the community activity is built
        // from the intent Home started.
        home.findViewById(R.id.welcome_view_no).performClick();
        home.findViewById(R.id.home_activity_community).performClick();
        Activity community = Robolectric.buildActivity(CommunityActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        List<View> links = new ArrayList<>();
        Screens.find(community.getWindow().getDecorView(), v -> v instanceof TypefaceUrlButton, links);
        // At least one link must exist, because the chooser check uses the first.
        assertTrue(!links.isEmpty());

        // no app on the phone opens web pages: the app offers a chooser for the address
        links.get(0).performClick();
        Intent chooser = shadowOf(community).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT holds the wrapped intent, whose data string must equal the
        // link's tag.
        assertEquals(links.get(0).getTag(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        installBrowser();
        // With a handler installed, every link is checked, not just the first, and each click's
        // intent is taken in turn from the started-activity queue.
        for (View link : links)
        {
            link.performClick();
            Intent web = shadowOf(community).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(link.getTag(), web.getDataString());
        }
    }

    /** A web browser on the phone, as a user's phone has. */
    public static void installBrowser()
    {
        // Registers an activity whose filter takes VIEW with the DEFAULT category on http and
        // https; after this, the screen's clicks start VIEW intents instead of a chooser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
    }
}
