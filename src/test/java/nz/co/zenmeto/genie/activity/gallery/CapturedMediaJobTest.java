/*
 * Checks that tapping the camera's last-capture thumbnail opens a gallery pager on the newest
 * item, and that paging back reaches an older video which opens through a view intent.
 * earlierCapture places files in the album folder with chosen modification times, and a photo is
 * then taken, so the gallery holds three items ordered newest first. swipeToNext drives the pager
 * with raw touch events instead of setCurrentItem, so the swipe handling itself is exercised.
 */
package nz.co.zenmeto.genie.activity.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.camera.PhoneCameraJobTest;
import nz.co.zenmeto.genie.data.gallery.AlbumManager;

/** Job: the camera's last-capture thumbnail opens the captured media. */
@RunWith(RobolectricTestRunner.class)
public class CapturedMediaJobTest
{
    static File earlierCapture(String name, long modified) throws Exception
    {
        // The file is created empty. Its modification time alone places it in the age order the
        // gallery shows.
        File file = new File(AlbumManager.getInstance().getAlbumFolder(), name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    static void swipeToNext(ViewPager pager)
    {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts at 90% of the width and moves left in eight steps of 10% each, one every
        // 20 ms. With a width of 1000 it runs 900, 800, … 100 and lifts at 100 after 200 ms.
        float from = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++)
        {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.8f, y, 0));
        // Gives the pager time to settle on the new page before the next swipe or read.
        StartApp.pass(1000);
    }

    @Test
    public void thumbnailOpensTheAlbumOnTheNewestAndPagesToOlderVideos() throws Exception
    {
        Activity camera = PhoneCameraJobTest.open();
        long now = System.currentTimeMillis();
        File video = earlierCapture("MVI_20200101_000000_000.mp4", now - 120_000);
        earlierCapture("DSC_20200101_000100_000.jpg", now - 60_000);
        PhoneCameraJobTest.takePhoto(camera);

        camera.findViewById(R.id.activity_camera_last_captured_image).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(SingleMediaGalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.activity_single_media_pager);
        // Three items: the video, the picture stamped a minute later, and the photo just taken,
        // newest at index 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        swipeToNext(pager);
        swipeToNext(pager);
        assertEquals(2, pager.getCurrentItem());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            // Pages are laid side by side one width apart, so page 2 is the child whose left edge
            // is at twice the width.
            if (pager.getChildAt(i).getLeft() == 2 * pager.getWidth())
            {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        // no player is installed here, so the system chooser offers the view intent
        Intent play = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The oldest file, planted two minutes back, is the last page, so the click on page 2 must
        // open it.
        assertEquals("content://nz.co.zenmeto.genie.fileprovider/album/" + video.getName(), play.getData().toString());
    }
}
