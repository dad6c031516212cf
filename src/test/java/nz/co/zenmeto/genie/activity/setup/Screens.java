package nz.co.zenmeto.genie.activity.setup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;

/** What a user does on the setup screens: follows a tap to the screen it opened, touches, drags. */
public final class Screens
{
    private Screens()
    {
    }

    /** The screen the last tap on {@code from} started, created and resumed. */
    public static ActivityController<? extends Activity> next(Activity from) throws ClassNotFoundException
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        StartApp.pass(500);
        return screen;
    }

    /** Finger down at (x, y), held for the time, and lifted. */
    public static void press(View view, float x, float y, long millis)
    {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        StartApp.pass(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.pass(100);
    }

    /** A short press in the middle, as on a button that repeats while held. */
    public static void tap(View view)
    {
        press(view, view.getWidth() / 2f, view.getHeight() / 2f, 0);
    }

    /** Finger down at from, moved in ten steps to to, and lifted. */
    public static void drag(View view, EuclideanPoint from, EuclideanPoint to)
    {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 0; i <= 10; i++)
        {
            StartApp.pass(60);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, MotionEvent.ACTION_MOVE,
                    from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, to.x, to.y, 0));
        StartApp.pass(1000);
    }

    /** Draws the view as the screen does, which lays out what it draws. */
    public static void draw(View view)
    {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
