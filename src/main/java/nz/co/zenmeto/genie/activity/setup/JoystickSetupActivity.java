/*
 * Lets the user drive the session's motion axes with two crosshair joysticks or a hardware game
 * controller, mark start and end positions, and then turns those into keyframes (or shifts a
 * loaded preset onto the start position) before opening KeyFramingActivity. The State field,
 * changed only by the two point buttons and by preset loading, decides which joystick drags move
 * axes and how setUIForState draws the screen. Marked positions go into startPositions and
 * endPositions and are read only when OK is pressed. setupInitialAxisStatesForJoysticks rebuilds
 * the axis-to-stick mapping (pan and tilt on the left stick, track on the right) on every UI
 * refresh and on bus events. onOkButtonClicked commits the result and always ends this screen.
 */
package nz.co.zenmeto.genie.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.data.preset.Preset;
import nz.co.zenmeto.genie.data.preset.PresetAxis;
import nz.co.zenmeto.genie.data.preset.PresetKeyFrame;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.axis.VariableAxis;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.genie.view.progress.SyrpCircularProgressView;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.UiEditorType;

public class JoystickSetupActivity extends SyrpBaseActivity
        implements AxisListAdapter.AxisSelectionListener, JoystickCrossHairsView.Listener
{
    /**
     * Intent extra holding a presetId; when it matches a stored Preset, the screen opens in
     * settingPresetStartPoint instead of the normal start/end flow.
     */
    public static String INTENT_EXTRA_PRESET = "INTENT_EXTRA_PRESET";

    /**
     * Step of the setup flow. settingPresetStartPoint is used only when a preset was loaded and
     * hides both point buttons; in setBothPoints joystick drags are ignored, because the drag
     * handlers move axes only in the other three states.
     */
    private enum State
    {
        settingPresetStartPoint,
        settingStartPoint,
        settingEndPoint,
        setBothPoints
    }

    protected JoystickCrossHairsView leftJoystick;
    protected JoystickCrossHairsView rightJoystick;

    protected RecordingSession recordingSession;
    private SyrpCircularProgressView startProgress;
    private SyrpCircularProgressView endProgress;
    private TextView instructionText;
    private TextView okButton;
    private ImageView startPointButton;
    private ImageView endPointButton;
    private AxisListAdapter axisListAdapter;
    protected RecyclerView axisRecyclerView;

    /**
     * Initial step; onCreate may replace it with settingPresetStartPoint before the screen is
     * shown.
     */
    private State state = State.settingStartPoint;
    /**
     * Set true only in the setBothPoints branch of setUIForState and never cleared here; it picks
     * the Done or Skip label, whether re-marking the start zeroes axes, and whether
     * onOkButtonClicked writes keyframes.
     */
    protected boolean hasSetBothPoints;
    /**
     * Device of the axis last selected in the list, or null; loadJoysticksWithAxes(false)
     * processes it before the other devices so its axes claim the stick slots first.
     */
    private SyrpDevice selectedDevice;

    /**
     * Keyed by axis object, so each axis holds one start value; endPositions works the same way
     * for end values.
     */
    private HashMap<AxisObject, Float> startPositions;
    private HashMap<AxisObject, Float> endPositions;
    private View leftJoystickContainer;
    private View rightJoystickContainer;
    private View joystickSpacer;
    /**
     * Detached copy of the stored preset, so it can still be read and its keyframes edited after
     * the Realm instance is closed.
     */
    private Preset presetToLoad;

    /**
     * Axis list handed to the adapter; cleared and refilled from the session on each
     * setupInitialAxisStatesForJoysticks call.
     */
    protected List<AxisObject> joystickAxisList;

    @Override protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Shared session singleton; every axis, device and keyframe change below goes through it.
        recordingSession = RecordingSession.getInstance();
        startPositions = new HashMap<>();
        endPositions = new HashMap<>();

        setContentView( R.layout.activity_joysticks );

        leftJoystick = findViewById( R.id.activity_joysticks_left_stick );
        leftJoystick.setListener( this );
        rightJoystick = findViewById( R.id.activity_joysticks_right_stick );
        rightJoystick.setListener( this );
        leftJoystickContainer = ( View ) leftJoystick.getParent();
        rightJoystickContainer = ( View ) rightJoystick.getParent();

        axisRecyclerView = ( RecyclerView ) findById( R.id.activity_joysticks_axis_recycler_view );
        axisRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        // The adapter starts with the session's axes and is later given joystickAxisList through
        // setAxisList.
        axisListAdapter = new AxisListAdapter( recordingSession.getAvailableMovementAxes(), this );
        axisRecyclerView.setAdapter( axisListAdapter );
        joystickAxisList = new ArrayList<>();

        startProgress = ( SyrpCircularProgressView ) findById( R.id.activity_joysticks_start_button_progress );
        endProgress = ( SyrpCircularProgressView ) findById( R.id.activity_joysticks_end_button_progress );

        axisListAdapter.notifyDataSetChanged();

        instructionText = ( TextView ) findById( R.id.activity_joysticks_instruction );
        okButton = ( TextView ) findById( R.id.activity_joysticks_ok_button );
        okButton.setOnClickListener( l -> onOkButtonClicked() );
        startPointButton = ( ImageView ) findById( R.id.activity_joysticks_start_button );
        endPointButton = ( ImageView ) findById( R.id.activity_joysticks_end_button );
        // Tapping Start outside settingStartPoint only switches back to it; tapping it while in
        // settingStartPoint marks the start. For example, the first tap after opening marks the
        // start with zeroing and moves to settingEndPoint, while a tap after both points exist
        // keeps the current values and returns to setBothPoints.
        startPointButton.setOnClickListener( l -> {
            if ( state != State.settingStartPoint )
            {
                state = State.settingStartPoint;
            }
            else
            {
                // Passed as zeroAxis, so origins are reset only on the first marking, before both
                // points have ever been set.
                boolean justZeroed;
                if ( hasSetBothPoints )
                {
                    state = State.setBothPoints;
                    justZeroed = false;
                }
                else
                {
                    state = State.settingEndPoint;
                    justZeroed = true;
                }
                onStartPointMarked( justZeroed );
            }
            setUIForState();
        } );
        // From settingStartPoint, End first marks the start (zeroing only if both points were
        // never set) and then opens end selection; from setBothPoints it reopens end selection
        // without marking; in any other state it marks the end and moves to setBothPoints.
        endPointButton.setOnClickListener( l -> {

            if ( state == State.settingStartPoint )
            {
                onStartPointMarked( !hasSetBothPoints );
                state = State.settingEndPoint;
            }
            else if ( state == State.setBothPoints )
            {
                state = State.settingEndPoint;
            }
            else
            {
                state = State.setBothPoints;
                onEndPointMarked();
            }
            setUIForState();
        } );

        joystickSpacer = findById( R.id.activity_joysticks_spacer );

        // Builds the axis list and stick mapping before any preset state is applied.
        setupInitialAxisStatesForJoysticks();

        // Looks the preset up by presetId; if nothing matches, the extra is ignored and the normal
        // start/end flow runs.
        if ( getIntent().hasExtra( INTENT_EXTRA_PRESET ) )
        {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Preset> query = realm.where( Preset.class ).equalTo( "presetId", getIntent().getStringExtra( INTENT_EXTRA_PRESET ) );
            if ( query.count() > 0 )
            {
                // copyFromRealm is needed because the realm is closed right after, and the copy is
                // edited later in onOkButtonClicked.
                presetToLoad = realm.copyFromRealm( query.findFirst() );
                state = State.settingPresetStartPoint;
                setUIForState();
            }
            realm.close();
        }
    }

    /**
     * After this call the map holds exactly one entry for the axis, carrying the newest position.
     */
    private void addOrUpdatePosition( HashMap<AxisObject, Float> positionHashMap, AxisObject axisObject, float position )
    {
        if ( positionHashMap.containsKey( axisObject ) )
        {
            positionHashMap.remove( axisObject );
        }
        positionHashMap.put( axisObject, position );
    }

    /**
     * Toggling happens only when the list has more than one axis; selecting sets selectedDevice to
     * that axis's device and unselecting clears it, then the sticks are refilled so that only axes
     * whose isSelected() is true can take a slot, starting with the selected device.
     */
    @Override public void onAxisSelected( AxisObject axisObject, int position )
    {
        if ( axisListAdapter.getItemCount() > 1 )
        {
            axisObject.state = axisObject.state == AxisObject.STATE.SELECTED ? AxisObject.STATE.ON : AxisObject.STATE.SELECTED;

            selectedDevice = axisObject.state == AxisObject.STATE.SELECTED ? axisObject.syrpDevice : null;

            loadJoysticksWithAxes( false );
            axisListAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onAxisLongClicked( AxisObject axisObject, int position )
    {

    }

    /**
     * Runs after onCreate, so the first UI pass sees the initial mapping and any preset state set
     * there.
     */
    @Override protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        setUIForState();
    }

    /**
     * The joined name text is built from the current stick mapping before the mapping is rebuilt
     * at the end of this method; a comma is added only when both sticks report names, so an empty
     * right stick gives just the left names.
     */
    private void setUIForState()
    {
        StringBuilder stringBuilder = new StringBuilder( leftJoystick.getAxisNames() );
        String rightString = rightJoystick.getAxisNames();
        if ( stringBuilder.length() > 0 && rightString.length() > 0 )
        {
            stringBuilder.append( ", " );
        }
        stringBuilder.append( rightJoystick.getAxisNames() );

        // Preset step: both point buttons are hidden and disabled, so OK (labelled Done) is the
        // only way forward.
        if ( state == State.settingPresetStartPoint )
        {
            startProgress.setVisibility( View.INVISIBLE );
            endProgress.setVisibility( View.INVISIBLE );
            startPointButton.setVisibility( View.INVISIBLE );
            startPointButton.setEnabled( false );
            endPointButton.setVisibility( View.INVISIBLE );
            endPointButton.setEnabled( false );
            okButton.setText( R.string.done );

            instructionText.setText( getStartInstructionText( stringBuilder ) );

            setTitle( getString( getTitleResource(), getString( R.string.start ) ) );
        }
        else if ( state == State.settingStartPoint )
        {
            startPointButton.requestFocus();
            startPointButton.setImageResource( R.drawable.ic_joystick_start_selected );
            startProgress.setVisibility( View.VISIBLE );
            endProgress.setVisibility( View.INVISIBLE );
            instructionText.setText( getStartInstructionText( stringBuilder ) );

            setTitle( getString( getTitleResource(), getString( R.string.start ) ) );

            // Skip until both points have been marked once, then Done; the end branch below uses
            // the same rule.
            okButton.setText( hasSetBothPoints ? R.string.done : R.string.skip );
        }
        else if ( state == State.settingEndPoint )
        {
            startPointButton.setImageResource( R.drawable.ic_joystick_start_point_set );
            endPointButton.requestFocus();
            endPointButton.setImageResource( R.drawable.ic_joystick_end_selected );
            endProgress.setVisibility( View.VISIBLE );
            startProgress.setVisibility( View.INVISIBLE );
            instructionText.setText( getEndInstructionText( stringBuilder ) );
            setTitle( getString( getTitleResource(), getString( R.string.end ) ) );
            okButton.setText( hasSetBothPoints ? R.string.done : R.string.skip );
        }
        else
        {
            // The only place hasSetBothPoints becomes true, so the label set a few lines below is
            // always Done.
            hasSetBothPoints = true;
            endProgress.setVisibility( View.INVISIBLE );
            startProgress.setVisibility( View.INVISIBLE );
            endPointButton.setImageResource( R.drawable.ic_joystick_end_point_set );
            startPointButton.setImageResource( R.drawable.ic_joystick_start_point_set );
            instructionText.setText( R.string.joystick_start_and_end_setup_instruction );
            setTitle( R.string.setup_ready );
            okButton.requestFocus();
            okButton.setText( hasSetBothPoints ? R.string.done : R.string.skip );
        }

        // Every refresh reloads the sticks with all devices, so a list selection made in
        // onAxisSelected lasts only until the next refresh or bus event.
        setupInitialAxisStatesForJoysticks();
    }

    /**
     * Copies the session's available axes into joystickAxisList, refills both sticks with every
     * device eligible, and then gives the list to the adapter so its rows show the SELECTED/ON
     * states just assigned.
     */
    private void setupInitialAxisStatesForJoysticks()
    {
        joystickAxisList.clear();
        joystickAxisList.addAll( recordingSession.getAvailableMovementAxes() );
        loadJoysticksWithAxes( true );

        axisListAdapter.setAxisList( joystickAxisList );
    }

    /**
     * The builder is passed as a format argument and is formatted through its toString.
     */
    protected String getEndInstructionText( StringBuilder stringBuilder )
    {
        return getString( R.string.joystick_start_or_end_instruction, stringBuilder, getString( R.string.end ), getString( R.string.end ), getString( R.string.end ) );
    }

    /**
     * The preset step uses its own string with one word argument; other steps use the shared
     * string with the word repeated three times.
     */
    protected String getStartInstructionText( StringBuilder stringBuilder )
    {
        if ( state == State.settingPresetStartPoint )
        {
            return getString( R.string.joystick_start_or_end_instruction_preset, stringBuilder, getString( R.string.start ) );
        }
        else
        {
            return getString( R.string.joystick_start_or_end_instruction, stringBuilder, getString( R.string.start ), getString( R.string.start ), getString( R.string.start ) );
        }
    }

    /**
     * Both sticks are cleared first, so slots are refilled from scratch. With allDevices true,
     * every axis is eligible in recording-group order; otherwise the selected device goes first
     * and only axes already selected can take a slot.
     */
    protected void loadJoysticksWithAxes( boolean allDevices )
    {
        leftJoystick.reset();
        rightJoystick.reset();

        if ( allDevices )
        {
            for ( SyrpDevice device : recordingSession.getRecordingGroupDevices() )
            {
                loadJoysticksWithDevice( device, true );
            }
        }
        else
        {
            ArrayList<SyrpDevice> devices = new ArrayList<>();
            devices.addAll( recordingSession.getRecordingGroupDevices() );

            if ( selectedDevice != null )
            {
                loadJoysticksWithDevice( selectedDevice, false );
                // Removed so the selected device is not processed a second time in the loop below.
                devices.remove( selectedDevice );
            }

            for ( SyrpDevice device : devices )
            {
                loadJoysticksWithDevice( device, false );
            }
        }

        setJoystickAxisVisibility();
    }

    /**
     * Slot rules: pan takes the left horizontal slot, tilt the left vertical slot and track the
     * right horizontal slot, with vacancy checked through getHorizontalAxis/getVerticalAxis. The
     * first qualifying axis of a type gets the slot and is marked SELECTED; later or
     * non-qualifying ones become ON. For example, with two devices each having a pan axis and
     * loadAll true, the first device's pan is SELECTED and the second's is ON. Axes of other types
     * keep their state.
     */
    private void loadJoysticksWithDevice( SyrpDevice device, boolean loadAll )
    {
        for ( AxisObject axisObject : device.getMovementAxes() )
        {
            if ( axisObject.getAxisType() == AxisType.Pan )
            {
                if ( leftJoystick.getHorizontalAxis() == null && ( axisObject.isSelected() || loadAll ) )
                {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    leftJoystick.setupForAxis( axisObject );
                }
                else
                {
                    axisObject.state = AxisObject.STATE.ON;
                }
            }
            else if ( axisObject.getAxisType() == AxisType.Tilt )
            {
                if ( leftJoystick.getVerticalAxis() == null && ( axisObject.isSelected() || loadAll ) )
                {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    leftJoystick.setupForAxis( axisObject );
                }
                else
                {
                    axisObject.state = AxisObject.STATE.ON;
                }
            }
            else if ( axisObject.getAxisType() == AxisType.Track )
            {
                if ( rightJoystick.getHorizontalAxis() == null && ( axisObject.isSelected() || loadAll ) )
                {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    rightJoystick.setupForAxis( axisObject );
                }
                else
                {
                    axisObject.state = AxisObject.STATE.ON;
                }
            }
        }
    }

    private void moveAtSpeedUntilValue( AxisObject axisObject, int targetValue )
    {
        axisObject.moveToTargetValue( targetValue );
    }

    /**
     * Controller events may batch several samples, so historical samples are fed oldest first and
     * the current sample is sent last with position -1; returning true consumes joystick events,
     * and other sources are left unhandled.
     */
    @Override public boolean onGenericMotionEvent( MotionEvent event )
    {
        if ( ( event.getSource() & InputDevice.SOURCE_JOYSTICK ) == InputDevice.SOURCE_JOYSTICK )
        {
            int historySize = event.getHistorySize();

            for ( int hIdx = 0; hIdx < historySize; hIdx++ )
            {
                processLeftJoystickInput( event, hIdx );
                processRightJoystickInput( event, hIdx );
            }

            processLeftJoystickInput( event, -1 );
            processRightJoystickInput( event, -1 );
            return true;
        }
        return false;
    }

    /**
     * A stick with no bound axis ignores controller input; the right-stick method below follows
     * the same rule.
     */
    private void processLeftJoystickInput( MotionEvent event, int historyPos )
    {
        if ( leftJoystick.hasAxisInUse() )
        {
            leftJoystick.processInput( event, historyPos );
        }
    }

    private void processRightJoystickInput( MotionEvent event, int historyPos )
    {
        if ( rightJoystick.hasAxisInUse() )
        {
            rightJoystick.processInput( event, historyPos );
        }
    }

    /**
     * On release each bound axis gets a zero drag, which sets its speed to 0 so motion stops.
     */
    @Override public void onJoystickUp( AxisObject horiz, AxisObject vert )
    {
        if ( horiz != null )
        {
            onJoystickHorizontalDrag( 0, horiz );
        }
        if ( vert != null )
        {
            onJoystickVerticalDrag( 0, vert );
        }
    }

    /**
     * Speed is p·|p|, which keeps the sign and squares the size: 0.5 gives 0.25 and -0.5 gives
     * -0.25, so small deflections move slowly. Only the three setting states move axes.
     */
    @Override public void onJoystickHorizontalDrag( double percentage, AxisObject axisObject )
    {
        if ( state == State.settingStartPoint || state == State.settingPresetStartPoint || state == State.settingEndPoint )
        {
            double val = ( percentage * Math.abs( percentage ) );
            axisObject.moveAtSpeed( ( float ) val );
        }
    }

    @Override public void onJoystickVerticalDrag( double percentage, AxisObject axisObject )
    {
        if ( state == State.settingStartPoint || state == State.settingPresetStartPoint || state == State.settingEndPoint )
        {
            // Same curve with the sign flipped: a vertical value of 0.5 becomes -0.25.
            double val = ( percentage * Math.abs( percentage ) ) * -1;
            axisObject.moveAtSpeed( ( float ) val );
        }
    }

    /**
     * A stick container with no bound axis is removed from layout, and the spacer is shown only
     * when both sticks are visible.
     */
    protected void setJoystickAxisVisibility()
    {
        leftJoystick.hideUnusedAxis();
        rightJoystick.hideUnusedAxis();
        leftJoystickContainer.setVisibility( leftJoystick.hasAxisInUse() ? View.VISIBLE : View.GONE );
        rightJoystickContainer.setVisibility( rightJoystick.hasAxisInUse() ? View.VISIBLE : View.GONE );
        joystickSpacer.setVisibility( rightJoystick.hasAxisInUse() && leftJoystick.hasAxisInUse() ? View.VISIBLE : View.GONE );
    }

    /**
     * Records a start value for every available axis. When zeroAxis is true and the axis supports
     * it, its origin is reset and 0 is stored; otherwise the current reading is stored.
     */
    protected void onStartPointMarked( boolean zeroAxis )
    {
        for ( AxisObject axisObject : recordingSession.getAvailableMovementAxes() )
        {
            float value;
            if ( axisObject.supportsOriginReset() == false || zeroAxis == false )
            {
                value = axisObject.getCurrentValue();
            }
            else
            {
                axisObject.resetOrigin();
                value = 0;
            }
            addOrUpdatePosition( startPositions, axisObject, value );
        }
    }

    /**
     * End values are always the current readings and are never zeroed.
     */
    protected void onEndPointMarked()
    {
        for ( AxisObject axisObject : recordingSession.getAvailableMovementAxes() )
        {
            float value = axisObject.getCurrentValue();
            addOrUpdatePosition( endPositions, axisObject, value );
        }
    }

    /**
     * Rebuilds the mapping when any axis changes state, and closes the screen once the adapter has
     * no axes left to drive.
     */
    @Subscribe public void onAxisStateChange( AxisStateChangedEvent event )
    {
        setupInitialAxisStatesForJoysticks();

        if ( axisListAdapter.getItemCount() == 0 )
        {
            finish();
        }
    }

    /**
     * Reacts only to events for the selected device, so when selectedDevice is null any event with
     * a device is skipped; battery updates never trigger a rebuild.
     */
    @Subscribe public void onDeviceStateChange( DeviceChangedEvent deviceChangedEvent )
    {
        if ( selectedDevice != deviceChangedEvent.syrpDevice )
        {
            return;
        }
        else if ( deviceChangedEvent.type == DeviceChangedEvent.Type.Battery )
        {
            return;
        }

        setupInitialAxisStatesForJoysticks();

    }

    /**
     * A frame change refreshes the UI, which also reloads the stick mapping.
     */
    @Subscribe public void onCurrentFrameChanged( CurrentFrameChangedEvent event )
    {
        setUIForState();
    }

    /**
     * Format string for the title, taking the Start or End word; protected so subclasses can
     * change it.
     */
    protected int getTitleResource()
    {
        return R.string.set_start_or_end_points;
    }

    /**
     * Three outcomes: apply a preset shifted to the current start, start an empty video session
     * when points were skipped, or write the marked points as first and last keyframes and size
     * the play duration.
     */
    protected void onOkButtonClicked()
    {
        if ( presetToLoad != null )
        {
            // With a preset, each axis is zeroed if it supports origin reset, otherwise its
            // current reading is kept as the start value.
            for ( AxisObject axisObject : recordingSession.getAvailableMovementAxes() )
            {
                float val;
                if ( axisObject.supportsOriginReset() )
                {
                    axisObject.resetOrigin();
                    val = 0;
                }
                else
                {
                    val = axisObject.getCurrentValue();
                }
                addOrUpdatePosition( startPositions, axisObject, val );
            }

            // Each preset axis with keyframes is matched by type to a start position and every
            // keyframe is shifted by the same diff. For example, first keyframe 30 and start
            // position 10 give diff 20, so keyframes 30 and 50 become 10 and 30.
            for ( PresetAxis presetAxis : presetToLoad.realmGet$presetAxes() )
            {
                if ( presetAxis.realmGet$keyFrameList().size() > 0 )
                {
                    Iterator<AxisObject> iterator = startPositions.keySet().iterator();
                    while ( iterator.hasNext() )
                    {
                        AxisObject axisObject = iterator.next();

                        if ( axisObject.getAxisType() == AxisType.valueOf( presetAxis.realmGet$axisType() ) )
                        {
                            float startOfPresetValue = presetAxis.realmGet$keyFrameList().get( 0 ).realmGet$value();
                            float diff = startOfPresetValue - startPositions.get( axisObject );

                            presetAxis.realmGet$keyFrameList().get( 0 ).realmSet$value( presetAxis.realmGet$keyFrameList().get( 0 ).realmGet$value() - diff );

                            for ( PresetKeyFrame presetKeyFrame : presetAxis.realmGet$keyFrameList().subList( 1, presetAxis.realmGet$keyFrameList().size() ) )
                            {
                                presetKeyFrame.realmSet$value( presetKeyFrame.realmGet$value() - diff );
                            }
                            // A matched axis is removed from the key set so later preset axes
                            // cannot match it again.
                            iterator.remove();
                        }
                    }
                }
            }

            // The editor type follows the preset kind; a preset that is neither video nor
            // timelapse leaves it unchanged.
            recordingSession.setupSessionWithPreset( presetToLoad );
            if ( presetToLoad.isVideoPreset() )
            {
                recordingSession.setUIEditorType( UiEditorType.KeyFrameVideo );
            }
            else if ( presetToLoad.isTimelapsePreset() )
            {
                recordingSession.setUIEditorType( UiEditorType.KeyFrameTimelapse );
            }

        }
        else
        {
            // Skipped setup: a fresh keyframe video session is loaded and the playhead put at
            // frame 0.
            if ( hasSetBothPoints == false )
            {
                recordingSession.loadNewSession( UiEditorType.KeyFrameVideo, true );
                recordingSession.jumpToFrame( 0 );
            }
            else
            {
                // A start value overwrites the axis's first entry, or, if none exists, is added as
                // a frame-0 keyframe after scaleToChartValue.
                for ( AxisObject axisObject : startPositions.keySet() )
                {
                    if ( axisObject.getFirstEntry() != null )
                    {
                        axisObject.updateEntryValue( axisObject.getFirstEntry(), startPositions.get( axisObject ), false );
                    }
                    else
                    {
                        axisObject.addKeyFrame( new AxisEntry( 0, axisObject.scaleToChartValue( startPositions.get( axisObject ) ), axisObject ), false );
                    }
                }

                // End values are written the same way to the last entry, or added at the session's
                // end frame index.
                for ( AxisObject axisObject : endPositions.keySet() )
                {
                    if ( axisObject.getLastEntry() != null )
                    {
                        axisObject.updateEntryValue( axisObject.getLastEntry(), endPositions.get( axisObject ), false );
                    }
                    else
                    {
                        axisObject.addKeyFrame( new AxisEntry( recordingSession.getEndFrameIndex(), axisObject.scaleToChartValue( endPositions.get( axisObject ) ), axisObject ), false );
                    }

                    if ( axisObject instanceof VariableAxis )
                    {
                        ( ( VariableAxis ) axisObject ).checkScaleInBounds();
                    }
                }

                // longestTime is the slowest axis's time to travel between its first and last
                // entries, as given by its constraints.
                float longestTime = 0;
                for ( AxisObject axisObject : recordingSession.getAvailableMovementAxes() )
                {
                    float distance = Math.abs( axisObject.getLastEntry().getRealValue() - axisObject.getFirstEntry().getRealValue() );
                    float duration = axisObject.getConstraints().durationForDistance( distance );
                    longestTime = Math.max( longestTime, duration );
                }

                // Round the play duration up to a whole multiple of 5 seconds, at least 5 seconds
                double scale = Math.max( 1, Math.ceil( longestTime / 5000f ) );
                // For example, a longestTime of 7200 gives ceil(1.44) = 2 and a duration of 10000;
                // a longestTime of 0 gives max(1, 0) = 1 and 5000.
                recordingSession.setPlayDuration( Math.round( 5000 * scale ) );
                // Runs after the play duration is set, and is followed by acceptance of the system
                // keyframes on every axis.
                recordingSession.finaliseDurations();
                recordingSession.acceptSystemKeyFramesForAllAxis();
            }
        }

        // Every path ends at frame 0; the skipped path has already jumped there once.
        recordingSession.jumpToFrame( 0 );

        // List selections are cleared only when several axes are listed; a single axis keeps its
        // current state.
        if ( axisListAdapter.getItemCount() > 1 )
        {
            for ( AxisObject object : axisListAdapter.getAxes() )
            {
                object.state = AxisObject.STATE.ON;
            }
        }

        // The extra tells the keyframing screen to move its scrubber home; finish() drops this
        // screen from the back stack.
        Intent launchIntent = new Intent( this, KeyFramingActivity.class );
        launchIntent.putExtra( KeyFramingActivity.INTENT_EXTRA_SET_SCRUBBER_TO_HOME_ON_START, true );
        startActivity( launchIntent );
        finish();
    }

    protected boolean arrowsEnabled()
    {
        return true;
    }
}
