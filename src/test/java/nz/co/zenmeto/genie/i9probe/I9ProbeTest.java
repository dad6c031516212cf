package nz.co.zenmeto.genie.i9probe;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.connection.ConnectionActivity;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.device.SyrpDevice;

@RunWith(RobolectricTestRunner.class)
public class I9ProbeTest
{
    @Test
    public void probe() throws Exception
    {
        ValueAnimator.setDurationScale(0f);
        System.setProperty("middleware.devices", "SyrpGenieMini:Old mini:fw=2.5,SyrpGenie:Old genie");
        android.app.Activity home = StartApp.launch();
        nz.co.zenmeto.genie.preference.SyrpPreferences.getInstance().onWelcomeScreenDismissed();
        ConnectionActivity c = org.robolectric.Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        StartApp.pass(1500);
        androidx.recyclerview.widget.RecyclerView list = c.findViewById(R.id.activity_connection_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) { list.getChildAt(i).performClick(); StartApp.pass(2000);
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("DIALOG " + (d == null ? null : shadowOf(d).getTitle()));
        }
        for (SyrpDevice d : DeviceConnectionManager.getInstance().getAvailableSyrpDevices())
            System.out.println("DEV " + d.getName() + " " + d.firmwareState + " " + d.isConnected() + " " + d.isFullyInitialised() + " " + d.getAxisSummary());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("ROW " + ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.viewholder_connection_item_text)).getText() + " | " + ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.viewholder_connection_firmware_version)).getText());
            list.getChildAt(i).findViewById(R.id.viewholder_connection_firmware_version).performClick(); StartApp.pass(3000);
            System.out.println("ROW " + ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.viewholder_connection_item_text)).getText() + " | " + ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.viewholder_connection_firmware_version)).getText());
        }
        c.onBackPressed();
        System.out.println("finishing " + c.isFinishing());
    }
}
