/*
 * Runs the panorama setup screen: it draws the panorama's tiles as a grid coloured by capture
 * order, lets the user jump to a tile's frame, reposition a corner or the centre of the shooting
 * area with a joystick, and edit span, overlap, focal length, orientation and wait time through
 * picker overlays. All panorama state lives in the shared PanoramaControllerObject instance and in
 * the inherited recordingSession, and every edit is written back to one of them. Bus events arrive
 * through the @Subscribe methods: a changed area or an OK in a picker rebuilds the whole grid,
 * while a single tile change restyles only that tile. onCreate must have set up the inflater,
 * colour evaluator, colours and views before populateGrid runs from onResume. A tap on a corner
 * tile or on the recenter button stores which part of the area the joystick edits, and
 * onJoystickUp later reads that choice.
 */
package nz.co.zenmeto.genie.activity.setup.panorama;

import android.animation.ArgbEvaluator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.util.EnumSet;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.settings.PanoramaAdvancedSettingsActivity;
import nz.co.zenmeto.genie.activity.setup.simple.AxisActivity;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.databinding.ActivityPanoramaBinding;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AreaAdjustedEvent;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.TileChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.genie.view.scrollable.DiagonalScrollView;
import nz.co.zenmeto.genie.view.toolbar.PanoramaToolBar;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.PanoramaAdjustmentReasons;
import nz.co.zenmeto.middleware.PanoramaFrameAttributes;
import nz.co.zenmeto.middleware.PanoramaTile;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.Rectangle;

/**
 * Screen that acts as the click listener for grid tiles, the listener for axis list taps and
 * toolbar parameter taps, and the listener for the joystick's drag and release callbacks.
 */
public class PanoramaSetupActivity
        extends AxisActivity
        implements View.OnClickListener,
                   AxisListAdapter.AxisSelectionListener,
                   PanoramaToolBar.Listener,
                   JoystickCrossHairsView.Listener {

    private ImageView overlapButton;
    private ImageView focalLengthButton;
    private ImageView orientationButton;
    private ImageView recenterButton;

    private AxisListAdapter      axisListAdapter;
    private RecyclerView         axisListRecyclerView;
    private GridLayout           gridLayout;
    private SingleValuePicker    valuePicker;
    private DiagonalScrollView   diagonalScrollView;
    private JoystickCrossHairsView joystick;
    private Button               joystickOkButton;
    /**
     * Controller for the panorama geometry and tiles, fetched as a shared instance in onCreate and
     * then read and updated throughout the screen.
     */
    private PanoramaControllerObject panorama;
    private PanoramaToolBar      panoramaToolBar;

    private int backgroundColor;
    /**
     * Picker opened from the toolbar for the horizontal and vertical spans, kept apart from
     * valuePicker, which serves overlap and focal length.
     */
    private SingleValuePicker toolbarSignleValuePicker;

    /**
     * Which part of the area the next joystick release will move. A tap on a corner tile or on the
     * recenter button sets it, and onJoystickUp reads it.
     */
    private JoystickPositionSelection joystickPositionSelection = JoystickPositionSelection.BOTTOM_LEFT;

    /**
     * The four corners move a corner of the area, and CENTER shifts the whole area while keeping
     * its size.
     */
    public enum JoystickPositionSelection {
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP_LEFT,
        TOP_RIGHT,
        CENTER
    }

    private LayoutInflater inflater;
    private ArgbEvaluator argbEvaluator;
    private ImageView settingsButton;

    /**
     * Ends of the colour ramp used for tile colours, read from resources in onCreate.
     */
    private int startColour;
    private int endColour;

    private int getColumnCount() {
        return (int)panorama.columnCount();
    }

    private int getRowCount() {
        return (int)panorama.rowCount();
    }

    private int getTotalPhotos() {
        return (int)panorama.tileCount();
    }

    /**
     * Blends between startColour and endColour by capture order. With 4 tiles, frame 0 gives a
     * fraction of 1/4 = 0.25 and frame 3 gives 4/4 = 1.0, which is exactly endColour. The +1 means
     * even the first tile sits partly along the ramp.
     */
    private int getTileColor(PanoramaTile tile) {
        float fraction = (tile.getFrame() + 1f) / panorama.tileCount();
        return (int) argbEvaluator.evaluate(fraction, startColour, endColour);
    }

    /**
     * Rebuilds the joystick from scratch and binds it only to pan and tilt axes. With force true
     * every such axis is marked SELECTED and bound, which onCreate uses for the first load. With
     * force false only axes the user left selected are bound, and the rest drop back to ON. Axes
     * of other types are left untouched.
     */
    private void loadJoystickWithDevice(boolean force) {

        joystick.reset();
        for (AxisObject axisObject : recordingSession.getAvailableMovementAxes()) {
            if (axisObject.getAxisType() == AxisType.Pan || axisObject.getAxisType() == AxisType.Tilt) {
                if ((axisObject.isSelected()) || force) {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    joystick.setupForAxis(axisObject);
                } else {
                    axisObject.state = AxisObject.STATE.ON;
                }
            }
        }
        joystick.hideUnusedAxis();
    }

    /**
     * A tile counts as a corner when it has one vertical edge attribute (Top or Bottom) and one
     * horizontal edge attribute (Left or Right). The result decides whether the current tile shows
     * "tap to edit" and accepts the joystick tap.
     */
    private boolean isTileOnCorner(EnumSet<PanoramaFrameAttributes> attributes) {

        if (attributes.contains(PanoramaFrameAttributes.Bottom) && attributes.contains(PanoramaFrameAttributes.Left)) {
            return true;
        }

        if (attributes.contains(PanoramaFrameAttributes.Bottom) && attributes.contains(PanoramaFrameAttributes.Right)) {
            return true;
        }

        if (attributes.contains(PanoramaFrameAttributes.Top) && attributes.contains(PanoramaFrameAttributes.Left)) {
            return true;
        }

        if (attributes.contains(PanoramaFrameAttributes.Top) && attributes.contains(PanoramaFrameAttributes.Right)) {
            return true;
        }

        return false;
    }




    @Override
    protected String getToolbarTitle() {
        return getString(R.string.panorama);
    }

    @Override
    protected void onAdvancedSettingsClicked() {
        Intent intent = new Intent(this, PanoramaAdvancedSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Allowed actions gate which controls updateUI shows, so each change refreshes the controls.
     */
    @Subscribe
    public void onAllowedActionsChanged(final AllowedActionsChangedEvent event) {
        updateUI();
    }

    /**
     * Only one reason is reported, in this priority: horizontal device limit, then vertical device
     * limit, then a narrow span in either direction. With no matching reason no dialog appears,
     * but the grid is still rebuilt because the adjusted area can change the row and column
     * counts.
     */
    @Subscribe
    public void onAreaAdjusted(final AreaAdjustedEvent event) {
        boolean show = true;
        String message = "";
        int title = R.string.panorama_device_limit_dialog_title;
        if (event.reasons.contains(PanoramaAdjustmentReasons.HorizontalDeviceLimitation)) {
            message = this.getString(R.string.panorama_device_limit_dialog_message, this.getString(R.string.panorama_horizontal));
        } else if (event.reasons.contains(PanoramaAdjustmentReasons.VerticalDeviceLimitation)) {
            message = this.getString(R.string.panorama_device_limit_dialog_message, this.getString(R.string.panorama_vertical));
        } else if (event.reasons.contains(PanoramaAdjustmentReasons.HorizontalNarrowSpan) || event.reasons.contains(PanoramaAdjustmentReasons.VerticalNarrowSpan)) {
            title = R.string.narrow_span_error_title;
            message = this.getString(R.string.narrow_span_error_message);
        } else {
            show = false;
        }
        if (show) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
        }

        // Runs whether or not a dialog was shown, so the grid matches the adjusted area.
        populateGrid();
    }

    /**
     * Toggles the tapped axis between SELECTED and ON and rebinds the joystick to the selected
     * axes. When the list holds one axis or fewer the tap is ignored, so a lone axis cannot be
     * deselected.
     */
    @Override
    public void onAxisSelected(AxisObject axis, int position) {
        if (axisListAdapter.getItemCount() > 1) {
            axis.state = axis.state == AxisObject.STATE.SELECTED ? AxisObject.STATE.ON : AxisObject.STATE.SELECTED;
            loadJoystickWithDevice(false);
            axisListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAxisLongClicked(AxisObject start, int position) {
    }

    /**
     * Back closes the innermost layer first: an open picker overlay, then the joystick panel, and
     * only then the screen itself.
     */
    @Override
    public void onBackPressed() {
        if (isOverlayShowing()) {
            // Closing an overlay also leaves picker mode in the toolbar and rebuilds the controls
            // and grid, as pressing OK does.
            currentVisibleOverlay.setVisibility(View.GONE);
            panoramaToolBar.setValuePickerModeEnabled(false);
            this.updateUI();
            this.populateGrid();
        } else if (((View) joystick.getParent()).getVisibility() == View.VISIBLE) {
            ((View) joystick.getParent()).setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Grid tiles carry the 1-based photo number as their tag, set in setPanoramaGridTileState, so
     * subtracting 1 gives the 0-based frame. A tag of 5 jumps to frame 4.
     */
    @Override
    public void onClick(View view) {
        long frame = (Integer) view.getTag() - 1;
        recordingSession.jumpToFrame(frame);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any view setup, because the toolbar, grid and picker handlers below all
        // read it.
        panorama = PanoramaControllerObject.getInstance();

        //
        // Setup our views
        //
        ActivityPanoramaBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_panorama);
        gridLayout = binding.activityPanoramaGridLayout;
        panoramaToolBar = binding.toolbar;

        axisListRecyclerView = findViewById(R.id.panorama_axis_list_recycle_view);
        axisListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list shows only the axes the user may edit, and taps on it come back to
        // onAxisSelected.
        axisListAdapter = new AxisListAdapter(recordingSession.getUserEditableAxes(), this);
        axisListRecyclerView.setAdapter(axisListAdapter);
        axisListAdapter.notifyDataSetChanged();

        valuePicker = binding.panoramaValuePicker;
        valuePicker.setPickerListener(this);
        valuePicker.setBackgroundColor(getResources().getColor(R.color.picker_view_background));

        joystick = findViewById(R.id.panorama_joystick);
        joystick.setListener(this);
        // finish() only schedules closing the screen, so the setup below still runs after it.
        if (recordingSession.ifMovementAxesTypeNotAllowedForPanorama()) {
            finish();
        }
        // Forced load so every pan and tilt axis starts selected and bound to the joystick.
        loadJoystickWithDevice(true);
        joystick.hideUnusedAxis();

        joystickOkButton = findViewById(R.id.panorama_joystick_ok_button);
        // The joystick is shown and hidden through its parent container, and every visibility
        // check in this class uses that same parent.
        joystickOkButton.setOnClickListener(view -> {
            ((View) joystick.getParent()).setVisibility(View.INVISIBLE);
        });

        inflater = getLayoutInflater();
        // The evaluator and the two colours must be ready before the first populateGrid call,
        // because getTileColor uses them for every tile.
        argbEvaluator = new ArgbEvaluator();
        startColour = getResources().getColor(R.color.axis_at_home);
        endColour = getResources().getColor(R.color.axis_at_end);

        //
        // Setup Toolbar
        //
        panoramaToolBar.setRecordingSession(recordingSession);
        panoramaToolBar.setListener(this);

        //
        // Setup Controls
        //
        settingsButton = findViewById(R.id.panorama_additional_settings);
        settingsButton.setOnClickListener(view -> {
            onAdvancedSettingsClicked();
        });

        overlapButton = findViewById(R.id.panorama_overlay_button);
        overlapButton.setOnClickListener(view -> {
            onOverlapButtonClicked();
        });

        focalLengthButton = findViewById(R.id.panorama_focal_length_button);
        focalLengthButton.setOnClickListener(view -> {
            onFocalLengthButtonClicked();
        });

        orientationButton = findViewById(R.id.panorama_orientation_button);
        orientationButton.setOnClickListener(view -> {
            onOrientationButtonClicked();
        });

        recenterButton = findViewById(R.id.panorama_recenter_button);
        // Drives pan and tilt to the centre of the current area. Either axis may be absent, and
        // then only the other one moves. It then selects CENTER, so the next joystick release
        // moves the whole area, and shows the joystick panel.
        recenterButton.setOnClickListener(view -> {
            Point point = panorama.area().center();
            AxisObject pan = recordingSession.firstAxisObjectOfType(AxisType.Pan);
            AxisObject tilt = recordingSession.firstAxisObjectOfType(AxisType.Tilt);
            if (pan != null)
            {
                pan.moveToTargetValue(point.getX());
            }
            if (tilt != null)
            {
                tilt.moveToTargetValue(point.getY());
            }
            joystickPositionSelection = JoystickPositionSelection.CENTER;
            ((View) joystick.getParent()).setVisibility(View.VISIBLE);
        });

        // Screen background colour, used as the fill of tiles that are not current or recording
        // and as the contrasting colour for icons and text drawn on filled tiles.
        backgroundColor = ContextCompat.getColor(this, R.color.syrp_bg);
        diagonalScrollView = binding.panoramaDiagonalscrollview;
        toolbarSignleValuePicker = binding.panoramaToolbarSingleValuePicker;
        toolbarSignleValuePicker.setPickerListener(this);
        toolbarSignleValuePicker.setBackgroundColor(getResources().getColor(R.color.picker_view_background));
    }

    @Subscribe
    public void onCurrentFrameChanged(final CurrentFrameChangedEvent event) {
        updateUI();
    }

    /**
     * The drag amount becomes the axis speed directly. Drags do nothing while editing key frames
     * is not allowed.
     */
    @Override
    public void onJoystickHorizontalDrag(double amount, AxisObject axisObject) {
        if (recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames)) {
            axisObject.moveAtSpeed((float) amount);
        }
    }

    /**
     * When the joystick is released, stops both axes and then writes their positions into the
     * area. Pan values set x (left and right) and tilt values set y (top and bottom). If only one
     * axis exists, only edges along that axis change, and CENTER keeps the other coordinate of the
     * current centre. For example, with BOTTOM_LEFT selected, pan at 30 and tilt at -10, the
     * bottom-left corner becomes (30, -10). The area is then stored back and the grid is rebuilt.
     */
    @Override
    public void onJoystickUp(AxisObject xAxis, AxisObject yAxis) {
        Rectangle area = panorama.area();

            AxisObject panObject = recordingSession.firstAxisObjectOfType(AxisType.Pan);
        AxisObject tiltObject =  recordingSession.firstAxisObjectOfType(AxisType.Tilt);

        // With neither axis present there is nothing to stop or read, so the area stays as it is.
        if (panObject == null && tiltObject == null) {
            return;
        }

        if (panObject != null) {
            panObject.moveAtSpeed(0f);
        }

        if (tiltObject != null) {
            tiltObject.moveAtSpeed(0f);
        }

        // Tilt-only rig: a left or right corner choice cannot be applied, so only the matching top
        // or bottom edge moves.
        if (panObject == null) {

            switch (joystickPositionSelection) {

                case BOTTOM_LEFT:
                case BOTTOM_RIGHT:
                    area.setBottom(tiltObject.getCurrentValue());
                    break;
                case TOP_LEFT:
                case TOP_RIGHT:
                    area.setTop(tiltObject.getCurrentValue());
                    break;
                case CENTER:
                    float x = area.center().getX();
                    area.moveCenter(new Point(x, tiltObject.getCurrentValue()));
                    break;
            }

        } else if (tiltObject == null) {

            switch (joystickPositionSelection) {

                case BOTTOM_LEFT:
                case TOP_LEFT:
                    area.setLeft(panObject.getCurrentValue());
                    break;
                case BOTTOM_RIGHT:
                case TOP_RIGHT:
                    area.setRight(panObject.getCurrentValue());
                    break;
                case CENTER:
                    float y = area.center().getY();
                    area.moveCenter(new Point(panObject.getCurrentValue(), y));
                    break;
            }

        } else {

            switch (joystickPositionSelection) {

                case BOTTOM_LEFT:
                    area.setBottomLeft(new Point(panObject.getCurrentValue(), tiltObject.getCurrentValue()));
                    break;
                case BOTTOM_RIGHT:
                    area.setBottomRight(new Point(panObject.getCurrentValue(), tiltObject.getCurrentValue()));
                    break;
                case TOP_LEFT:
                    area.setTopLeft(new Point(panObject.getCurrentValue(), tiltObject.getCurrentValue()));
                    break;
                case TOP_RIGHT:
                    area.setTopRight(new Point(panObject.getCurrentValue(), tiltObject.getCurrentValue()));
                    break;
                case CENTER:
                    area.moveCenter(new Point(panObject.getCurrentValue(), tiltObject.getCurrentValue()));
                    break;

            }

        }

        panorama.setArea(area);
        populateGrid();
    }

    /**
     * Flips the sign of the amount compared with the horizontal drag before using it as the tilt
     * speed, and likewise does nothing unless key frame editing is allowed.
     */
    @Override
    public void onJoystickVerticalDrag(double amount, AxisObject axisObject) {
        if (recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames)) {
            axisObject.moveAtSpeed((float) -amount);
        }
    }

    /**
     * Opens the picker for a tapped toolbar parameter after closing any overlay already visible.
     * Returns true when a picker was opened and false when key frame editing is not allowed, in
     * which case nothing changes.
     */
    @Override
    public boolean onPanoramaParameterClicked(RecordingSession.Parameter parameter) {
        if (recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames)) {
            if (currentVisibleOverlay != null && currentVisibleOverlay.getVisibility() == View.VISIBLE) {
                currentVisibleOverlay.setVisibility(View.GONE);
            }
            switch (parameter) {
                case PANORAMA_HORIZONTAL_SPAN:
                    // Spans are edited in whole degrees from 0 to 3600, with the current span
                    // rounded to fit the integer picker.
                    toolbarSignleValuePicker.setMinMax(0, 3600);
                    toolbarSignleValuePicker.setIncrement(1);
                    toolbarSignleValuePicker.setUnitText(R.string.degrees);
                    toolbarSignleValuePicker.setTitle(0);
                    toolbarSignleValuePicker.setDescription(R.string.panorama_horizontal_span_info);
                    toolbarSignleValuePicker.setAssociatedObject(parameter);
                    toolbarSignleValuePicker.setCurrentValue(Math.round(panorama.horizontalSpan()));
                    toolbarSignleValuePicker.setVisibility(View.VISIBLE);
                    currentVisibleOverlay = toolbarSignleValuePicker;
                    break;
                case PANORAMA_VERTICAL_SPAN:
                    toolbarSignleValuePicker.setMinMax(0, 3600);
                    toolbarSignleValuePicker.setIncrement(1);
                    toolbarSignleValuePicker.setUnitText(R.string.degrees);
                    toolbarSignleValuePicker.setTitle(0);
                    toolbarSignleValuePicker.setDescription(R.string.panorama_vertical_span_info);
                    toolbarSignleValuePicker.setAssociatedObject(parameter);
                    toolbarSignleValuePicker.setCurrentValue(Math.round(panorama.verticalSpan()));
                    toolbarSignleValuePicker.setVisibility(View.VISIBLE);
                    currentVisibleOverlay = toolbarSignleValuePicker;
                    break;
                // Wait time uses the inherited time picker, whose OK is routed to the base class
                // in onPickerOkButtonClicked.
                case PANORAMA_WAIT_TIME:
                    timePickerView.setTitle(StringUtils.getParameterName(parameter));
                    timePickerView.setupForRecordingSessionAdjustment(recordingSession, parameter);
                    timePickerView.setDescription(R.string.panorama_wait_time_info_description);
                    timePickerView.setVisibility(View.VISIBLE);
                    currentVisibleOverlay = timePickerView;
                    break;
            }
            currentVisibleOverlay.setVisibility(View.VISIBLE);

            return true;
        }

        return false;
    }

    /**
     * Handles OK by picker type. The time picker is saved by the base class. A single value picker
     * carrying a SettingType is the focal length picker, and any other single value picker carries
     * a Parameter for a span or the overlap. Any remaining picker, such as the orientation swipe
     * picker, saves itself. Except for the time picker, the controls and grid are then rebuilt so
     * the new geometry shows.
     */
    @Override
    public void onPickerOkButtonClicked(Picker picker, Object associatedObject) {

        if (picker instanceof TimeValuePicker) {
            super.onPickerOkButtonClicked(picker, associatedObject);
            panoramaToolBar.setValuePickerModeEnabled(false);
        } else if (picker instanceof SingleValuePicker) {
            if (associatedObject instanceof SettingItem.SettingType) {
                panorama.setFocalLength((int) picker.currentValue);
            } else {
                RecordingSession.Parameter parameter = (RecordingSession.Parameter) associatedObject;
                switch (parameter) {
                    case PANORAMA_HORIZONTAL_SPAN:
                        panorama.setHorizontalSpan((float) picker.currentValue);
                        break;
                    case PANORAMA_VERTICAL_SPAN:
                        panorama.setVerticalSpan((float) picker.currentValue);
                        break;
                    case PANORAMA_OVERLAP:
                        // The picker shows the overlap in percent and the controller stores a
                        // fraction, so 40 becomes 0.4. This is the reverse of the ×100 in
                        // onOverlapButtonClicked.
                        panorama.setOverlap((float) picker.currentValue / 100f);
                        break;
                }
            }
            panoramaToolBar.setValuePickerModeEnabled(false);
            updateUI();
            populateGrid();
        } else {
            swipePickerView.saveNewValue();
            panoramaToolBar.setValuePickerModeEnabled(false);
            updateUI();
            populateGrid();
        }
    }

    /**
     * Lets the base class validate each change, and for the two spans updates the toolbar live
     * only when the change was accepted. Overlap changes only go through the base class here. The
     * focal length picker, marked by a SettingType, skips the Parameter cast, because its
     * associated object is not a Parameter.
     */
    @Override
    public boolean onPickerValueChanged(Picker picker, Object associatedObject) {
        if (picker instanceof SingleValuePicker && !(associatedObject instanceof SettingItem.SettingType)) {
            RecordingSession.Parameter parameter = (RecordingSession.Parameter) associatedObject;
            boolean result = super.onPickerValueChanged(picker, associatedObject);

            switch (parameter) {
                case PANORAMA_HORIZONTAL_SPAN:
                case PANORAMA_VERTICAL_SPAN:
                    if (result) {
                        panoramaToolBar.updateValueWithPan(parameter, (float) picker.currentValue);
                    }
                    break;
            }

            return result;
        } else {
            return super.onPickerValueChanged(picker, associatedObject);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.panorama);

        // The manual shutter fires the controller's shutter directly, and updateUI later hides it
        // while triggering is not allowed or an overlay is open.
        manualShutterButton.setOnClickListener(v -> panorama.triggerShutter());
        setParentVisibility(manualShutterButton, View.VISIBLE);

    }

    /**
     * Refreshes both controls and grid on every return to the screen, so changes made elsewhere,
     * such as in the advanced settings screen, are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
        populateGrid();
    }

    @Override
    protected void onReturnHomeButtonClicked() {
        // Clear the recording state and then jump back to the first frame
        panorama.clearRecordingState();
        // Frame 0 is the tile showing photo number 1.
        recordingSession.jumpToFrame(0);
    }

    /**
     * Restyles just the tile that changed. It relies on the row-major child order created by
     * populateGrid.
     */
    @Subscribe
    public void onTileChanged(final TileChangedEvent event) {
        setPanoramaGridTileState((int)event.tile.getRow(), (int)event.tile.getColumn());
    }

    /**
     * Setting controls and the manual shutter are shown only while their action is allowed and no
     * picker overlay covers the screen. This is why closing an overlay calls this method again.
     */
    @Override
    protected void updateUI() {
        super.updateUI();

        // This is not needed for Panorama record mode
        setParentVisibility(advancedSettingsButton, View.GONE);
        int parameterAllowedVisibility = recordingSession.isAllowed(RecordingActions.ActionEditSettings) && !isOverlayShowing() ? View.VISIBLE : View.GONE;
        settingsButton.setVisibility(parameterAllowedVisibility);
        overlapButton.setVisibility(parameterAllowedVisibility);
        focalLengthButton.setVisibility(parameterAllowedVisibility);
        orientationButton.setVisibility(parameterAllowedVisibility);
        recenterButton.setVisibility(parameterAllowedVisibility);

        setParentVisibility(manualShutterButton,
                recordingSession.isAllowed(RecordingActions.ActionTriggerShutter) && !isOverlayShowing() ? View.VISIBLE : View.GONE);

        panoramaToolBar.updateUI();
    }

    /**
     * Uses a SettingType rather than a Parameter as the associated object, which is how the OK and
     * value-change handlers tell focal length apart. The range comes from the controller's own
     * minimum and maximum.
     */
    private void onFocalLengthButtonClicked(){

        valuePicker.setAssociatedObject(SettingItem.SettingType.PANORAMA_CAMERA_FOCAL_LENGTH);
        valuePicker.setUnitText(R.string.mm);
        valuePicker.setCurrentValue(panorama.focalLength());
        valuePicker.setIncrement(1);
        valuePicker.setMinMax(panorama.minimumFocalLength(), panorama.maximumFocalLength());
        valuePicker.setTitle(R.string.focal_length);
        valuePicker.setDescription(R.string.panorama_focal_length_description);
        valuePicker.setVisibility(View.VISIBLE);
        currentVisibleOverlay = valuePicker;
    }

    /**
     * Orientation uses the inherited swipe picker, whose OK lands in the last branch of
     * onPickerOkButtonClicked.
     */
    private void onOrientationButtonClicked(){
        swipePickerView.setData(recordingSession, RecordingSession.Parameter.PANORAMA_ORIENTATION);
        swipePickerView.setAssociatedObject(SettingItem.SettingType.PANORAMA_ORIENTATION);
        swipePickerView.setVisibility(View.VISIBLE);
        currentVisibleOverlay = swipePickerView;

    }

    /**
     * Overlap is edited in whole percent from 0 to 95. The stored fraction is scaled and rounded,
     * so 0.333 is shown as 33.
     */
    private void onOverlapButtonClicked(){
        valuePicker.setMinMax(0, 95);
        valuePicker.setIncrement(1);
        valuePicker.setUnitText(R.string.percent);
        valuePicker.setTitle(R.string.overlap);
        valuePicker.setDescription(R.string.parameter_overlap_description);
        valuePicker.setAssociatedObject(RecordingSession.Parameter.PANORAMA_OVERLAP);
        valuePicker.setCurrentValue(Math.round(panorama.overlap() * 100));
        valuePicker.setVisibility(View.VISIBLE);
        currentVisibleOverlay = valuePicker;
    }

    /**
     * Left empty, so the base class hook does nothing on this screen.
     */
    @Override
    protected void setRecordParameterViews() {

    }

    /**
     * Left empty, so the base class hook does nothing on this screen.
     */
    @Override
    protected void hideActiveOverlays() {

    }

    /**
     * Throws away every tile view and rebuilds the grid from the controller's row and column
     * counts. Views are added in row-major order, so child index = row × columns + column. With 3
     * columns, row 1, column 2 is child 5. Each tile is styled right after it is added, so the
     * index lookup in setPanoramaGridTileState already finds it.
     */
    private void populateGrid() {
        gridLayout.removeAllViews();
        gridLayout.setRowCount(getRowCount());
        gridLayout.setColumnCount(getColumnCount());

        for (int rowCount=0; rowCount < getRowCount(); rowCount ++){
            for (int columnCount=0; columnCount < getColumnCount(); columnCount ++){
                // Inflated without a parent, and the grid supplies layout parameters when the view
                // is added.
                View view = inflater.inflate(R.layout.viewholder_panorama_grid_item, null);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                gridLayout.addView(view, params);
                setPanoramaGridTileState(rowCount, columnCount);
            }
        }

    }

    /**
     * Scrolls so the tile's centre lands in the middle of the scroll view. A tile at x 400 with
     * width 200 has its centre at 500, and in a 600-wide view that gives a scroll x of 500 − 300 =
     * 200. The same is done vertically.
     */
    private void scrollToTile(int tileIndex) {
        View tile = gridLayout.getChildAt(tileIndex);
        int tileX = (int) (tile.getX() + tile.getWidth() / 2);
        int tileY = (int) (tile.getY() + tile.getHeight() / 2);

        int scrollViewWidth = diagonalScrollView.getWidth();
        int scrollViewHeight = diagonalScrollView.getHeight();

        // Calculate scroll position to center the tile
        int scrollToX = tileX - (scrollViewWidth / 2);
        int scrollToY = tileY - (scrollViewHeight / 2);

        // Scroll the diagonal scroll view to the tile
        diagonalScrollView.smoothScrollTo(scrollToX, scrollToY);
    }

    /**
     * Styles one tile from the controller's tile at that row and column, looking up its view by
     * row-major index. If that child does not exist yet the method returns without changes.
     */
    private void setPanoramaGridTileState(int rowPos, int colPos) {

        PanoramaTile tile = panorama.tileAt(rowPos, colPos);
        int pos = (rowPos * getColumnCount()) + colPos;
        View view = gridLayout.getChildAt(pos);

        if (view == null) {
            return;
        }

        // Tiles are numbered from 1 for display and for the click tag, while frames start at 0.
        int photoNumber = (int)tile.getFrame() + 1;

        View backgroundView = view.findViewById(R.id.viewholder_panorama_grid_item_background);

        int tileColour = getTileColor(tile);

        backgroundView.setTag(photoNumber);


        // While recording, scrolling and tile taps are switched off, and scrollToTile follows the
        // recording tile instead.
        if (recordingSession.isRecordingInProgress()) {
            diagonalScrollView.setScrollable(false);

            // Disable tile selection
            backgroundView.setOnClickListener(null);

        } else

        {
            // Outside recording, the current tile opens the joystick if it is a corner, and every
            // other tile jumps to its frame through onClick. A current tile that is not a corner
            // gets no listener from this method.
            diagonalScrollView.setScrollable(true);

            // Tile on which the shutter icon appears
            if (tile.getAttributes().contains(PanoramaFrameAttributes.IsCurrent)) {
                showJoystickIfCorner(tile.getAttributes(), backgroundView);

            } else {

                backgroundView.setOnClickListener(this);
            }
        }

        // Color the stroke of the rect appropriately
        if (tile.getAttributes().contains(PanoramaFrameAttributes.IsRecording)) {

            updateBackground(backgroundView, Color.RED, Color.RED);
            updateTileText(backgroundView, Color.RED, photoNumber, false, true);
            updateTileImage(backgroundView, backgroundColor, true,true);
            updateTileArrow(tile.getAttributes(), backgroundView, Color.RED, false);
            scrollToTile(pos);

        } else if (tile.getAttributes().contains(PanoramaFrameAttributes.IsCurrent)) {

            updateBackground(backgroundView, tileColour, tileColour);
            // On the current tile a corner shows the "tap to edit" text and hides the camera icon.
            // A non-corner current tile hides the text and shows the icon.
            updateTileText(backgroundView, backgroundColor, photoNumber, isTileOnCorner(tile.getAttributes()), !isTileOnCorner(tile.getAttributes()));
            updateTileImage(backgroundView, backgroundColor, !isTileOnCorner(tile.getAttributes()),true);
            updateTileArrow(tile.getAttributes(), backgroundView, backgroundColor, true);

        } else if (tile.getAttributes().contains(PanoramaFrameAttributes.HasBeenRecorded)){

            updateBackground(backgroundView, Color.GRAY, backgroundColor);
            updateTileText(backgroundView, Color.GRAY, photoNumber, false, true);
            updateTileImage(backgroundView, Color.GRAY, true,false);
            updateTileArrow(tile.getAttributes(), backgroundView, Color.GRAY, false);

        } else {

            updateBackground(backgroundView, tileColour, backgroundColor);
            updateTileText(backgroundView, tileColour, photoNumber, true, true);
            updateTileImage(backgroundView, backgroundColor, false,true);
            updateTileArrow(tile.getAttributes(), backgroundView, tileColour, true);
        }
    }

    /**
     * Attaches a tap handler that records which corner the tile is and opens the joystick panel.
     * setOnClickListener replaces any earlier listener, so a tile matching several corners, such
     * as in a one-row grid, keeps only the last match in the order bottom-left, bottom-right,
     * top-left, top-right.
     */
    private void showJoystickIfCorner(EnumSet<PanoramaFrameAttributes> attributes, View view) {

        if (attributes.contains(PanoramaFrameAttributes.Bottom) && attributes.contains(PanoramaFrameAttributes.Left)) {
            view.setOnClickListener((view2 -> {

                joystickPositionSelection = JoystickPositionSelection.BOTTOM_LEFT;
                ((View)joystick.getParent()).setVisibility(View.VISIBLE);
            }));
        }

        if (attributes.contains(PanoramaFrameAttributes.Bottom) && attributes.contains(PanoramaFrameAttributes.Right)) {
            view.setOnClickListener((view3 -> {

                joystickPositionSelection = JoystickPositionSelection.BOTTOM_RIGHT;
                ((View)joystick.getParent()).setVisibility(View.VISIBLE);

            }));
        }

        if (attributes.contains(PanoramaFrameAttributes.Top) && attributes.contains(PanoramaFrameAttributes.Left)) {
            view.setOnClickListener((view4 -> {

                joystickPositionSelection = JoystickPositionSelection.TOP_LEFT;
                ((View)joystick.getParent()).setVisibility(View.VISIBLE);

            }));
        }

        if (attributes.contains(PanoramaFrameAttributes.Top) && attributes.contains(PanoramaFrameAttributes.Right)) {
            view.setOnClickListener((view5 -> {

                joystickPositionSelection = JoystickPositionSelection.TOP_RIGHT;
                ((View)joystick.getParent()).setVisibility(View.VISIBLE);

            }));
        }

    }

    /**
     * Loads a fresh rounded rectangle each time and gives it a 1-pixel stroke and the fill colour.
     */
    private void updateBackground(View view, int strokeColor, int bgColor) {

        GradientDrawable backgroundDrawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.rounded_rect);
        backgroundDrawable.setStroke(1, strokeColor);
        backgroundDrawable.setColor(bgColor);
        view.setBackground(backgroundDrawable);
    }

    /**
     * showText controls whether the label is visible at all, and showIndex chooses between the
     * photo number and the "tap to edit" text.
     */
    private void updateTileText(View view, int strokeColour, int photoNumber, boolean showText, boolean showIndex){
        TextView photoNumberTextView = view.findViewById(R.id.viewholder_panorama_photo_index);
        photoNumberTextView.setTextColor(strokeColour);

        photoNumberTextView.setVisibility(showText ? View.VISIBLE : View.GONE);
        photoNumberTextView.setText(showIndex ? String.valueOf(photoNumber) : getResources().getText(R.string.tap_to_edit));
    }




    /**
     * isFutureFrame picks the camera icon for frames still to shoot and the recorded-image icon
     * for frames already taken. The tint is applied with SRC_ATOP so it keeps the icon's shape.
     */
    private void updateTileImage(View view, int strokeColor, boolean showIcon, boolean isFutureFrame) {
        ImageView photoIconView = view.findViewById(R.id.viewholder_panorama_photo_icon);
        photoIconView.setColorFilter(strokeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        photoIconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        photoIconView.setImageDrawable(isFutureFrame ? ContextCompat.getDrawable(this, R.drawable.ic_frame_camera_icon): ContextCompat.getDrawable(this, R.drawable.ic_recorded_image));
    }

    /**
     * All four arrows are hidden first, so a restyled tile keeps no arrows from its earlier state.
     * Each corner of the panorama area that the tile occupies then shows its arrow: a tile marked
     * Top and Left gets the top-left arrow, and a single-row tile marked Top, Bottom and Left gets
     * both left arrows.
     */
    private void updateTileArrow(EnumSet<PanoramaFrameAttributes> attributes, View view, int strokeColor, boolean showArrows) {
        ImageView arrowTopLeftImageView = view.findViewById(R.id.viewholder_panorama_top_left_arrow_imageview);
        ImageView arrowTopRightImageView = view.findViewById(R.id.viewholder_panorama_top_right_arrow_imageview);
        ImageView arrowBottomLeftImageView = view.findViewById(R.id.viewholder_panorama_bottom_left_arrow_imageview);
        ImageView arrowBottomRightImageView = view.findViewById(R.id.viewholder_panorama_bottom_right_arrow_imageview);

        arrowTopLeftImageView.setColorFilter(strokeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        arrowTopRightImageView.setColorFilter(strokeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        arrowBottomLeftImageView.setColorFilter(strokeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        arrowBottomRightImageView.setColorFilter(strokeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        arrowTopLeftImageView.setVisibility(View.GONE);
        arrowTopRightImageView.setVisibility(View.GONE);
        arrowBottomLeftImageView.setVisibility(View.GONE);
        arrowBottomRightImageView.setVisibility(View.GONE);

        if (showArrows) {

            if (attributes.contains(PanoramaFrameAttributes.Left)) {
                if (attributes.contains(PanoramaFrameAttributes.Top)) {
                    arrowTopLeftImageView.setVisibility(View.VISIBLE);
                }

                if (attributes.contains(PanoramaFrameAttributes.Bottom)) {
                    arrowBottomLeftImageView.setVisibility(View.VISIBLE);
                }
            }

            if (attributes.contains(PanoramaFrameAttributes.Right)) {
                if (attributes.contains(PanoramaFrameAttributes.Top)) {
                    arrowTopRightImageView.setVisibility(View.VISIBLE);
                }

                if (attributes.contains(PanoramaFrameAttributes.Bottom)) {
                    arrowBottomRightImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
