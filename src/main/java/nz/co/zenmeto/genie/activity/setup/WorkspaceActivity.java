/*
 * Workspace hub screen: it inflates its layout, binds six views and uses getToolbarTitle for the
 * title. Only live drive (opens JoystickSetupActivity) and live view (opens CameraActivity) get
 * click listeners. The advanced setup, home, gallery and settings views are bound but have no
 * handlers.
 */
package nz.co.zenmeto.genie.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.camera.CameraActivity;

public class WorkspaceActivity extends SyrpBaseActivity {

    private View advancedSetupButton;
    private View liveDriveButton;
    private View liveViewButton;
    private View homeButton;
    private View galleryButton;
    private View settingsButton;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.workspace);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workspace);

        advancedSetupButton = findViewById(R.id.workspace_activity_advanced_setup);

        liveDriveButton = findViewById(R.id.workspace_activity_live_drive);
        // The clicked view's context is this activity, so the new screen is started from it.
        liveDriveButton.setOnClickListener(view ->
                startActivity(new Intent(view.getContext(), JoystickSetupActivity.class)));

        liveViewButton = findViewById(R.id.workspace_activity_live_view);
        liveViewButton.setOnClickListener(view ->
                startActivity(new Intent(view.getContext(), CameraActivity.class)));

        homeButton = findViewById(R.id.workspace_activity_home);
        galleryButton = findViewById(R.id.workspace_activity_gallery);
        settingsButton = findViewById(R.id.workspace_activity_settings);
    }
}
