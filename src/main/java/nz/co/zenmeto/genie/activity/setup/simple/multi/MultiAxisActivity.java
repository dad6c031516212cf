/*
 * Lists the recording session's pan, tilt and track axes as tappable rows, and opens the
 * single-axis screen for the row tapped. onCreate binds the rows and dividers and wires their
 * clicks. onPostCreate stores the connected device and sets the title. onResume fills in the rows
 * from the session's axes, so they are rebuilt each time the screen comes to the foreground.
 */
package nz.co.zenmeto.genie.activity.setup.simple.multi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.simple.AxisActivity;
import nz.co.zenmeto.genie.activity.setup.simple.single.SingleAxisActivity;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.text.AxisRowView;
import nz.co.zenmeto.middleware.AxisType;

public class MultiAxisActivity extends AxisActivity {

    private SyrpDevice connectedDevice;

    private AxisRowView panningAxisRowView;
    private AxisRowView tiltingAxisRowView;
    private AxisRowView linearAxisRowView;

    private View panningAxisDivider;
    private View tiltingAxisDivider;

    /**
     * Each row shows the session's first axis of its type, or is made INVISIBLE, which keeps its
     * space in the layout, when the session has no such axis. Dividers are set last because they
     * depend on the rows' final visibility.
     */
    private void setupAxisForDevice() {
        if (recordingSession.hasAxisOfType(AxisType.Pan)) {
            this.panningAxisRowView.setVisibility(View.VISIBLE);
            this.panningAxisRowView.setData(recordingSession.firstAxisObjectOfType(AxisType.Pan).getMiddlewareAxis());
        } else {
            this.panningAxisRowView.setVisibility(View.INVISIBLE);
        }

        if (recordingSession.hasAxisOfType(AxisType.Tilt)) {
            this.tiltingAxisRowView.setVisibility(View.VISIBLE);
            this.tiltingAxisRowView.setData(recordingSession.firstAxisObjectOfType(AxisType.Tilt).getMiddlewareAxis());
        } else {
            this.tiltingAxisRowView.setVisibility(View.INVISIBLE);
        }

        if (recordingSession.hasAxisOfType(AxisType.Track)) {
            this.linearAxisRowView.setVisibility(View.VISIBLE);
            if (recordingSession.firstAxisObjectOfType(AxisType.Track) != null) {
                this.linearAxisRowView.setData(recordingSession.firstAxisObjectOfType(AxisType.Track).getMiddlewareAxis());
            }
        } else {
            this.linearAxisRowView.setVisibility(View.INVISIBLE);
        }

        // The pan divider separates pan from whatever follows it. For example, with pan and track
        // shown and tilt hidden, this divider is visible while the tilt divider below stays
        // hidden.
        if (this.panningAxisRowView.getVisibility() == View.VISIBLE && (this.tiltingAxisRowView.getVisibility() == View.VISIBLE || this.linearAxisRowView.getVisibility() == View.VISIBLE)) {
            this.panningAxisDivider.setVisibility(View.VISIBLE);
        } else {
            this.panningAxisDivider.setVisibility(View.INVISIBLE);
        }

        // The tilt divider needs both tilt and track to be visible, since only the track row can
        // sit below it.
        if (this.tiltingAxisRowView.getVisibility() == View.VISIBLE && this.linearAxisRowView.getVisibility() == View.VISIBLE) {
            this.tiltingAxisDivider.setVisibility(View.VISIBLE);
        } else {
            this.tiltingAxisDivider.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The axis type travels as an intent extra, which works because Java enums are Serializable,
     * and it tells SingleAxisActivity which axis to open.
     */
    private void startSingleAxisActivity(AxisType axType) {
        Intent singleAxisIntent = new Intent(this, SingleAxisActivity.class);
        singleAxisIntent.putExtra(SingleAxisActivity.INTENT_EXTRA_AXIS_TYPE, axType);
        startActivity(singleAxisIntent);
    }

    /**
     * This screen has no overlays, so there is nothing to hide.
     */
    @Override
    protected void hideActiveOverlays() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups return null.
        this.setContentView(R.layout.activity_multi_axis_device);

        this.panningAxisRowView = (AxisRowView) this.findViewById(R.id.panning_axis_row);
        this.panningAxisRowView.setOnClickListener(view -> startSingleAxisActivity(AxisType.Pan));

        this.tiltingAxisRowView = (AxisRowView) this.findViewById(R.id.tilting_axis_row);
        this.tiltingAxisRowView.setOnClickListener(view -> startSingleAxisActivity(AxisType.Tilt));

        this.linearAxisRowView = (AxisRowView) this.findViewById(R.id.linear_axis_row);
        this.linearAxisRowView.setOnClickListener(view -> startSingleAxisActivity(AxisType.Track));

        this.panningAxisDivider = this.findViewById(R.id.panning_axis_divider);
        this.tiltingAxisDivider = this.findViewById(R.id.tilting_axis_divider);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        DeviceConnectionManager deviceConnectionManager = DeviceConnectionManager.getInstance();

        // The device is read once per creation, not on each resume.
        this.connectedDevice = deviceConnectionManager.getConnectedDevice();

        this.setTitle(StringUtils.getNameForRecordSessionParam(RecordingSession.Parameter.SHOOTING_MODE));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding here, rather than in onCreate, makes the rows match the session again
        // whenever the user comes back, for example from SingleAxisActivity.
        this.setupAxisForDevice();
    }

}
