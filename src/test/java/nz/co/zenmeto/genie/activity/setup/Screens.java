package nz.co.zenmeto.genie.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;

/**
 * What a user does on the setup screens: opens a set-up from Home, follows a tap to the screen it
 * opened, touches, drags.
 */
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

    /** Create on Home, then the type's button: the screen that type opens. */
    public static ActivityController<? extends Activity> type(Activity home, int typeButton) throws ClassNotFoundException
    {
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home).get();
        types.findViewById(typeButton).performClick();
        return next(types);
    }

    /** Home with the devices in range (DeviceType:name,...) connected, Create, the type's button. */
    public static ActivityController<? extends Activity> type(String devices, int typeButton) throws Exception
    {
        return type(StartApp.homeWithConnectedDevices(devices), typeButton);
    }

    /** Then "New setup" on the type's presets: the screen where the new set-up starts. */
    public static ActivityController<? extends Activity> newSetup(String devices, int typeButton) throws Exception
    {
        Activity presets = type(devices, typeButton).get();
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        return next(presets);
    }

    /** The one view with this id on show (pickers of several kinds share button ids). */
    public static View shown(Activity a, int id)
    {
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), v -> v.getId() == id && v.isShown(), found);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Every view under v that matches, v too. */
    public static void find(View v, Predicate<View> match, List<View> out)
    {
        if (match.test(v))
        {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            find(((ViewGroup) v).getChildAt(i), match, out);
        }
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

    /** As many short presses: each one steps a picker. */
    public static void tap(View view, int times)
    {
        for (int i = 0; i < times; i++)
        {
            tap(view);
        }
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
