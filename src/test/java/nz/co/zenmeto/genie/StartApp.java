package nz.co.zenmeto.genie;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import nz.co.zenmeto.genie.activity.connection.ConnectionActivity;
import nz.co.zenmeto.genie.preference.SyrpPreferences;

/**
 * Starts the program: the launcher activity from the manifest, as a user opens the app, answering
 * the permission and Bluetooth prompts; prints the screen and writes target/screen.png.
 * Not a *Test, so `mvn test` skips it: run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    /** What a user does at the prompts: grants the permissions, location on, Bluetooth on. */
    public static Application answerPrompts()
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return app;
    }

    /** Opens the launcher activity as the home screen's icon does. */
    public static Activity launch() throws Exception
    {
        Application app = answerPrompts();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the given time pass on the main looper, where the middleware's timers and callbacks run. */
    public static void pass(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Home after a user, past the welcome view, opened the connection screen, saw the devices in
     * range (DeviceType:name,...) and tapped each row to connect it.
     */
    public static Activity homeWithConnectedDevices(String devices) throws Exception
    {
        System.setProperty("middleware.devices", devices);
        Activity home = launch();
        SyrpPreferences.getInstance().onWelcomeScreenDismissed();
        Activity connection = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        pass(2000);
        RecyclerView list = connection.findViewById(R.id.activity_connection_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            list.getChildAt(i).performClick();
            pass(2000);
        }
        connection.finish();
        pass(100);
        return home;
    }

    @Test
    public void start() throws Exception
    {
        Activity activity = launch();
        System.out.println("== application " + activity.getApplication().getClass().getName() + ", launcher " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), 0);
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream os = new FileOutputStream(out))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== wrote " + out.getAbsolutePath());
    }

    private static void dump(View v, int depth)
    {
        if (v.getVisibility() == View.GONE)
        {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID)
        {
            try
            {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            }
            catch (Resources.NotFoundException ignored)
            {
                // a generated id
            }
        }
        if (v instanceof TextView t && t.getText().length() > 0)
        {
            line.append(" \"").append(t.getText()).append('"');
        }
        if (v.getVisibility() == View.INVISIBLE)
        {
            line.append(" (invisible)");
        }
        System.out.println(line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']'));
        if (v instanceof ViewGroup g)
        {
            for (int i = 0; i < g.getChildCount(); i++)
            {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
