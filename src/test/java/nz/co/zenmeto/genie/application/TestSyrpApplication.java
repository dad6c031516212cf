package nz.co.zenmeto.genie.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

import nz.co.zenmeto.genie.service.CameraCaptureService;

/**
 * The app's own Application, with what Android does and Robolectric does not: bindService hands
 * back the service's binder. Named in robolectric.properties. Robolectric ends it after each test,
 * and with it the devices in range that the test named.
 */
public class TestSyrpApplication extends SyrpApplication
{
    @Override
    public void onCreate()
    {
        Intent intent = new Intent(this, CameraCaptureService.class);
        CameraCaptureService service = Robolectric.buildService(CameraCaptureService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CameraCaptureService.class), service.onBind(intent));
        super.onCreate();
    }

    @Override
    public void onTerminate()
    {
        System.clearProperty("middleware.devices");
        super.onTerminate();
    }
}
