/*
 * Acts as the shared base for the app's screens. After creation it registers a bus listener and
 * the activity itself, then wires the toolbar, workspace button and camera button. On every resume
 * it checks location permission, then the location mode, then Bluetooth, and starts scanning only
 * when all of them pass; permission results feed back into the same check. Its startActivity
 * override stamps each outgoing intent with the current toolbar title, which the next screen
 * adopts if it has no title of its own. Subclasses set showBackArrow and showLogo in onCreate,
 * before onPostCreate reads them.
 */
package nz.co.zenmeto.genie.activity.base;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.connection.ConnectionActivity;
import nz.co.zenmeto.genie.activity.setup.WorkspaceActivity;
import nz.co.zenmeto.genie.activity.setup.camera.CameraControlActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.event.AvailableDevicesChangedEvent;
import nz.co.zenmeto.genie.event.AxesChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.event.UiEditorTypeChangedEvent;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.toolbar.SyrpToolbar;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.RecordingActionWarnings;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.UiEditorType;

public class SyrpBaseActivity extends AppCompatActivity implements SyrpToolbar.Listener
{
    /**
     * Carries the caller's toolbar title to the next screen. It is written in startActivity and
     * read in onResume.
     */
    protected static final String INTENT_EXTRA_PREVIOUS_SCREEN_NAME = "INTENT_EXTRA_PREVIOUS_SCREEN_NAME";
    public static String INTENT_EXTRA_IS_SIMPLE_SETUP = "INTENT_EXTRA_IS_SIMPLE_SETUP";

    /**
     * Request code for the system Bluetooth enable prompt. No result handling is keyed on it,
     * because the next onResume re-checks the adapter.
     */
    protected static final int INTENT_REQUEST_BLUETOOTH_ENABLE = 200;
    /**
     * Location and storage requests use codes 1 and 3, which onRequestPermissionsResult tells
     * apart.
     */
    protected static final int PERMISSIONS_REQUEST_LOCATION = 1;

    protected static final int PERMISSIONS_REQUEST_WRITE_STORAGE_FOR_LOGGING = 3;

    /**
     * Read in onPostCreate to configure the toolbar, and again on each left-icon tap, so it must
     * be set before onPostCreate runs.
     */
    protected boolean showBackArrow = true;
    /**
     * Consulted only when setTitle receives an empty or null title.
     */
    protected boolean showLogo = false;
    protected SyrpToolbar toolbar;
    protected View workspaceButton;
    protected SyrpBusEventListener busEventListener;
    /**
     * True from onResume to onPause. It decides whether an editor-type change asks first or
     * finishes the screen immediately.
     */
    private boolean isInForeground = false;

    protected boolean cannotPerformRecordingSetup()
    {
        // True while a mandatory update is pending or any update is running. Callers then show the
        // mandatory update snackbar instead of starting setup.
        return (DeviceConnectionManager.getInstance().hasMandatoryUpdatePending() || DeviceConnectionManager.getInstance().isUpdateInProgress());
    }

    protected <T extends View> T findById(@IdRes int resourceId)
    {
        return findViewById(resourceId);
    }

    // Fades the view in or out; its visibility itself is left unchanged.
    protected void animateViewVisibility(final View view, final int visibility)
    {
        // Cancelling the running fade and clearing its listener first keeps a previous fade-out's
        // listener from firing on the new animation.
        view.animate().cancel();
        view.animate().setListener(null);

        if (visibility == View.VISIBLE)
        {
            view.animate().alpha(1).start();
        }
        else
        {
            view.animate().setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                }
            }).alpha(0).start();
        }
    }

    protected String getToolbarTitle()
    {
        // Returns null when there is no toolbar or it has no title. Callers test the result with
        // TextUtils.isEmpty, so null and "" behave the same.
        return toolbar != null && toolbar.getTitle() != null
                ? toolbar.getTitle().toString()
                : null;
    }

    protected boolean hasLocationPermission()
    {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setTitle(int titleId)
    {
        if (toolbar != null)
        {
            toolbar.setTitle(titleId);
        }
        else
        {
            super.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // For an empty title with a toolbar present, only the logo is shown or hidden and the
        // title text is left as it was. Otherwise the title is uppercased, so "Settings" becomes
        // "SETTINGS".
        if (TextUtils.isEmpty(title) && toolbar != null)
        {
            if (showLogo)
            {
                toolbar.setLogo(R.drawable.ic_genie_logo_state_list);
            }
            else
            {
                toolbar.hideLogo();
            }
        }
        else
        {
            if (toolbar != null)
            {
                toolbar.setTitle(title.toString().toUpperCase());
            }
            else
            {
                super.setTitle(title);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        isInForeground = false;
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters only when onPostCreate marked the listener as registered. Both the listener
        // and the activity are removed from the bus returned by SyrpApplication.
        if (busEventListener != null && busEventListener.isRegistered())
        {
            SyrpApplication.getInstance().getBus().unregister(busEventListener);
            SyrpApplication.getInstance().getBus().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onLeftIconTapped()
    {
        if (showBackArrow)
        {
            onBackPressed();
        }
    }

    protected void startConnectionActivity(boolean startUpdate)
    {
        // When already on the connection screen, it goes back instead of stacking another copy,
        // and the startUpdate flag is dropped.
        if (!(this instanceof ConnectionActivity))
        {
            Intent intent = new Intent(this, ConnectionActivity.class);
            if (startUpdate)
            {
                intent.putExtra("INTENT_EXTRA_START_UPDATE", true);
            }

            startActivity(intent);
        }
        else
        {
            onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The listener is created only once per activity instance.
        if (busEventListener == null)
        {
            busEventListener = new SyrpBusEventListener();
        }

        // Registers the listener and the activity separately. The listener's flag tells onDestroy
        // that unregistering is needed.
        SyrpBus.getInstance().register(busEventListener);
        busEventListener.setIsRegistered(true);
        SyrpBus.getInstance().register(this);

        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null)
        {
            // The toolbar becomes the action bar and gets its connection icon, listener and back
            // arrow. setTitle then re-applies the toolbar's own title through the override above,
            // uppercasing it or applying the logo rule when it is empty.
            setSupportActionBar(toolbar);
            setToolbarState();
            toolbar.setToolbarListener(this);
            toolbar.setShowBackArrow(showBackArrow);
            setTitle(getToolbarTitle());
        }

        workspaceButton = findViewById(R.id.workspace_button);
        if (workspaceButton != null)
        {
            workspaceButton.setOnClickListener(v -> onWorkspaceButtonClicked());
        }

        View cameraButton = findViewById(R.id.camera_button);
        if (cameraButton != null)
        {
            // Button visibility tracks whether the session has a Camera axis. It is set here and
            // recomputed on every AxesChangedEvent.
            cameraButton.setOnClickListener(view -> startActivity(new Intent(this, CameraControlActivity.class)));
            updateCameraButtonVisibility();
        }
    }

    protected void onWorkspaceButtonClicked()
    {
        Intent intent = new Intent(this, WorkspaceActivity.class);
        // REORDER_TO_FRONT brings an existing workspace screen forward rather than starting a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_LOCATION:
                // An empty result array means the request was interrupted. Nothing happens, and
                // the next resume asks again.
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // After a grant, the full check reruns after 500 ms, which moves on to the
                        // location mode and Bluetooth steps.
                        new Handler().postDelayed(() -> checkForLocationPermissionAndBluetoothEnabling(), 500);
                    }
                    else
                    {
                        // A denial shows the rationale dialog, whose Retry button requests the
                        // permission directly.
                        showPermissionRationaleDialog();
                    }
                }
                break;
            case PERMISSIONS_REQUEST_WRITE_STORAGE_FOR_LOGGING:
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // The file logger is initialised only once write permission has been
                        // granted.
                        SyrpApplication.getInstance().initLogger();
                    }
                    else
                    {
                        Toast.makeText(this, "Can't create log file! Restart app to grant"
                                + "file permissions dummy", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so returning from location settings, a permission prompt or the
        // Bluetooth prompt re-checks everything and can start scanning.
        checkForLocationPermissionAndBluetoothEnabling();

        // The previous screen's title is used only when this toolbar has none. If the caller
        // showed "SETTINGS", this screen shows "SETTINGS" too.
        if (TextUtils.isEmpty(getToolbarTitle())
                && getIntent().hasExtra(INTENT_EXTRA_PREVIOUS_SCREEN_NAME))
        {
            setTitle(getIntent().getStringExtra(INTENT_EXTRA_PREVIOUS_SCREEN_NAME));
        }

        isInForeground = true;
    }

    @Override
    public void onRightIconTapped()
    {
        startConnectionActivity(false);
    }

    @Override
    public void onOkButtonTapped()
    {
    }

    private void finishForUiEditorTypeChanged()
    {
        // Finishes only subclasses that opt in through needCheckUiEditorType, and never the
        // connection screen.
        if (needCheckUiEditorType())
        {
            if (!(this instanceof ConnectionActivity))
            {
                this.finish();
            }
        }
    }

    protected boolean needCheckUiEditorType()
    {
        // Defaults to false, so screens ignore editor-type changes unless they override this.
        return false;
    }

    /**
     * Kept as a separate object so its bus handlers can be registered and tracked independently of
     * the activity.
     */
    public class SyrpBusEventListener
    {
        private boolean isRegistered;

        public boolean isRegistered()
        {
            return isRegistered;
        }

        @Subscribe
        public void onDeviceListChanged(final AvailableDevicesChangedEvent event)
        {
            setToolbarState();
        }

        @Subscribe
        public void onDeviceChanged(final DeviceChangedEvent event)
        {
            setToolbarState();
        }

        @Subscribe
        public void onAxesChanged(final AxesChangedEvent event)
        {
            updateCameraButtonVisibility();
        }

        @Subscribe
        public void onUiEditorTypeChanged(final UiEditorTypeChangedEvent event)
        {
            if (needCheckUiEditorType())
            {
                // Only a change to the None editor type triggers an action. In the foreground a
                // dialog waits for OK; in the background the screen finishes at once.
                if (UiEditorType.None.equals(event.uiEditorType))
                {
                    if (isInForeground)
                    {
                        new AlertDialog.Builder(SyrpBaseActivity.this)
                                .setTitle(R.string.notes_uh_oh_title)
                                .setMessage(R.string.alert_axis_change_message)
                                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                                {
                                    finishForUiEditorTypeChanged();
                                })
                                .show();
                    }
                    else
                    {
                        finishForUiEditorTypeChanged();
                    }
                }
            }
        }

        public void setIsRegistered(boolean isRegistered)
        {
            this.isRegistered = isRegistered;
        }
    }

    protected boolean checkForLocationPermissionAndBluetoothEnabling()
    {
        return checkForLocationPermissionAndBluetoothEnabling(false);
    }

    private boolean checkForLocationPermissionAndBluetoothEnabling(boolean isFromRetryClick)
    {
        boolean shouldShowLocationFailureDialog = false;

        try
        {
            // An unreadable location mode is treated the same as location being off.
            int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            shouldShowLocationFailureDialog = locationMode == Settings.Secure.LOCATION_MODE_OFF;
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();

            // Location mode unknown - treat it as off
            shouldShowLocationFailureDialog = true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // The rationale dialog is shown when the system suggests it, except when this call
            // came from that dialog's Retry button, which requests directly so the dialog does not
            // reopen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) && !isFromRetryClick)
            {
                showPermissionRationaleDialog();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
            }

            // Returns false while permission is missing or location is off. It returns true
            // whenever both pass, regardless of the Bluetooth state.
            return false;
        }
        else if (shouldShowLocationFailureDialog)
        {
            // OK opens the system location settings. When the user returns, onResume runs the
            // check again.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.location_dialog_title)
                    .setMessage(R.string.location_dialog_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

            return false;
        }
        else
        {
            checkBluetoothEnabled();
        }

        return true;
    }

    protected void checkBluetoothEnabled()
    {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter gets neither the enable request nor scanning.
        // Scanning starts only when Bluetooth is already on. Otherwise the next resume runs the
        // check again.
        if (mBluetoothAdapter == null)
        {
            // no Bluetooth hardware, nothing to enable or scan
        }
        else if (!mBluetoothAdapter.isEnabled())
        {
            // ask the system to enable bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer is not handled here. Once the prompt closes, onResume runs the
            // check again and starts scanning if Bluetooth is now on.
            startActivityForResult(enableBtIntent, INTENT_REQUEST_BLUETOOTH_ENABLE);
        }
        else
        {
            MiddlewareManager.getInstance().startScanning();
        }

        // Checked after the Bluetooth branch whatever its outcome, but only in builds with
        // FILE_LOGGING_ENABLED.
        if (BuildConfig.FILE_LOGGING_ENABLED)
        {
            checkForFilePermission();
        }

    }

    private boolean checkForFilePermission()
    {
        // Returns true if write permission is already held. Otherwise it requests it, and the
        // answer arrives in onRequestPermissionsResult under code 3.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_STORAGE_FOR_LOGGING);
            return false;
        }
        return true;
    }

    @Override
    public void startActivity(Intent intent)
    {
        // Adds the caller's title only when the caller has one and the intent does not already
        // carry it, so an explicitly supplied title is kept.
        if (!TextUtils.isEmpty(getToolbarTitle()) && !intent.hasExtra(SyrpBaseActivity.INTENT_EXTRA_PREVIOUS_SCREEN_NAME))
        {
            intent.putExtra(SyrpBaseActivity.INTENT_EXTRA_PREVIOUS_SCREEN_NAME, getToolbarTitle());
        }

        when:
        {
            // If no activity resolves the intent, it is wrapped in a chooser with a null title
            // before being started.
            if (intent.resolveActivity(getPackageManager()) == null)
            {
                intent = Intent.createChooser(intent, null);
                break when;
            }
        }
        super.startActivity(intent);
    }

    private void setToolbarState()
    {
        if (toolbar != null)
        {
            // The icon mirrors DeviceConnectionManager's current state. It is refreshed on create
            // and on device-list or device-change events.
            toolbar.setConnectionStateIcon(DeviceConnectionManager.getInstance().getConnectionState());
        }
    }

    private void showPermissionRationaleDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.location_permission_required_title);
        builder.setMessage(R.string.location_permission_required_message);
        // Retry passes true so the permission is requested outright instead of showing this dialog
        // again.
        builder.setPositiveButton(R.string.retry, (dialogInterface, i) -> checkForLocationPermissionAndBluetoothEnabling(true));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    protected void showMandatoryUpdateMessage()
    {
        // Requires a non-null toolbar, since the snackbar anchors to its root view, and stays
        // until acted on. The action asks for an update only when one is pending and not already
        // running.
        Snackbar snackbar = Snackbar.make(toolbar.getRootView(), R.string.update_required_snackbar_message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.update_required));
        snackbar.setAction(R.string.update_now, view -> startConnectionActivity(DeviceConnectionManager.getInstance().hasMandatoryUpdatePending() && !DeviceConnectionManager.getInstance().isUpdateInProgress()));
        snackbar.show();
    }

    protected void showRecordingInProgressMessage(Runnable successCallback)
    {
        Snackbar snackbar = Snackbar.make(toolbar.getRootView(), R.string.recording_in_progress, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.update_required));

        snackbar.setAction(R.string.cancel_recording, view ->
        {
            // Stops the recording, then runs the callback 500 ms later.
            RecordingSession.getInstance().stopRecording();
            new Handler().postDelayed(successCallback, 500);
        });

        snackbar.show();
    }

    protected boolean showActionWarningPopup(RecordingSession session, RecordingActions action)
    {
        // Returns true only when a warning exists and the dialog was shown, which lets callers
        // skip the action. The dialog cannot be cancelled and closes only through OK.
        RecordingActionWarnings warning = session.getWarningForAction(action);
        if (warning != null)
        {
            String title = StringUtils.getActionWarningTitle(warning);
            String message = StringUtils.getActionWarningMessage(warning);
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setCancelable(false).setPositiveButton(android.R.string.ok,
                    (dialog, which) -> dialog.dismiss()).show();
            return true;
        }

        return false;
    }

    protected void updateRecordingActionsButton(ImageView button, RecordingSession session, RecordingActions action)
    {
        // A disallowed action hides the button's container. An allowed but warned action is
        // greyed, and an allowed action without a warning has its filter cleared with colour 0.
        boolean inFilter = session.isAllowed(action);
        RecordingActionWarnings warning = session.getWarningForAction(action);
        View container = (View) button.getParent();
        if (inFilter)
        {
            container.setVisibility(View.VISIBLE);
            if (warning != null)
            {
                // Greyed out button
                button.setColorFilter(getResources().getColor(R.color.mediumGrayText));
            }
            else
            {
                // No color filter
                button.setColorFilter(0);
            }
        }
        else
        {
            container.setVisibility(View.GONE);
        }
    }

    private void updateCameraButtonVisibility()
    {
        View cameraButton = findViewById(R.id.camera_button);
        if (cameraButton != null)
        {
            RecordingSession session = RecordingSession.getInstance();
            // A null session counts as having no camera axis. INVISIBLE keeps the button's layout
            // space while hiding it.
            boolean hasCameraAxis = session != null ? session.hasAxisOfClass(AxisClass.Camera) : false;
            cameraButton.setVisibility(hasCameraAxis ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
