package nz.co.zenmeto.genie.object.record;

import android.content.res.Resources;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.Duration;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.data.preset.Preset;
import nz.co.zenmeto.genie.data.preset.PresetAxis;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AxesChangedEvent;
import nz.co.zenmeto.genie.event.AxisStatusEvent;
import nz.co.zenmeto.genie.event.BatteryChangedEvent;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.RecordingParameterChangedEvent;
import nz.co.zenmeto.genie.event.ShutterModeChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.event.UiEditorTypeChangedEvent;
import nz.co.zenmeto.genie.event.VideoRecordingChangedEvent;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.TimeUtils;
import nz.co.zenmeto.genie.utils.animator.FrameAnimator;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.AxisStatuses;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DeviceState;
import nz.co.zenmeto.middleware.ImageSensorFormat;
import nz.co.zenmeto.middleware.InversionMode;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.PanoramaRecordingOrder;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.RecordingActionWarnings;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.RecordingDirection;
import nz.co.zenmeto.middleware.RecordingDurations;
import nz.co.zenmeto.middleware.RecordingGroup;
import nz.co.zenmeto.middleware.RecordingGroupCallbacks;
import nz.co.zenmeto.middleware.RecordingGroupState;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * The {@link RecordingSession} class represents an API that facilitates interaction with a
 * {@link RecordingGroup} and its components. This API is responsible for performing initial
 * instantiation of a {@link RecordingGroup} from a saved preset, and offers methods to either set
 * or retrieve recording parameters.
 */
public class RecordingSession extends RecordingGroupCallbacks
{
    public enum Parameter
    {
        INTERVAL,
        PLAY_TIME,
        RECORD_TIME,
        REPEAT_MODE,
        SHOOTING_MODE,
        FRAME_RATE,
        MSD_TIME,
        MOVEMENT_TYPE,
        HDR,
        EASE_IN_OUT,

        PANORAMA_HORIZONTAL_SPAN,
        PANORAMA_VERTICAL_SPAN,
        PANORAMA_OVERLAP,
        PANORAMA_SHOOTING_PRIORITY,
        PANORAMA_ASPECT_RATIO,
        PANORAMA_SENSOR,
        PANORAMA_ORIENTATION,
        PANORAMA_FOCAL_LENGTH,

        ELAPSED_RECORDING_TIME,
        FRAME_COUNT,
        PANORAMA_WAIT_TIME,
        TURNTABLE_WAIT_TIME,

        TURNTABLE_ORIENTATION,
        TURNTABLE_FRAME_COUNT,
        TURNTABLE_MOVE_SHOOT_DELAY,

        CURRENT_FRAME,
        KEY_FRAME,
        LIVE_DRIVE_SPEED,
        LIVE_DRIVE_SENSITIVITY,
        LIVE_DRIVE_DIRECTION;

        public static boolean usesTimePicker(Parameter parameter)
        {
            // These are the six time parameters that getMinAvailableTimeForParameter and
            // getMaxAvailableTimeForParameter give specific bounds for.
            switch(parameter)
            {
                case INTERVAL:
                case PLAY_TIME:
                case RECORD_TIME:
                case PANORAMA_WAIT_TIME:
                case TURNTABLE_WAIT_TIME:
                case MSD_TIME:
                    return true;

                default:
                    return false;
            }
        }
    }

    private static final int STOP_MOTION_INTERVAL = 10;
    /**
     * This holds the key frame time-lapse interval while another editor is active. setUIEditorType
     * restores it.
     */
    private int savedInterval;

    /**
     * 0 means HDR off. The value is mirrored into the shutter signal axes by setCurrentHDR.
     */
    private int currentHDR = 0;
    /**
     * This is the frame the user last moved or jumped to.
     */
    private long userScrubberPosition;
    /**
     * This is the last frame reported by the middleware callbacks. When it differs from the user
     * scrubber, both scrubbers are shown.
     */
    private long currentFrameScrubberPosition;

    private RecordingGroup recording;
    private RecordingDurations recordingDurations;
    private FrameAnimator frameAnimator = new FrameAnimator();


    /***
     * Determine the correct icon resource for the program type.
     * The "is board" parameter selects the state list drawable instead of the active one.
     */
    public static int getSetupModeIcon(UiEditorType type, boolean isBoardIcon)
    {
        switch(type)
        {
            case KeyFrameVideo:
            case SimpleVideo:
                return isBoardIcon ? R.drawable.ic_video_state_list : R.drawable.ic_video_active;
            case KeyFrameTimelapse:
            case SimpleTimelapse:
                return isBoardIcon ? R.drawable.ic_timelapse_state_list : R.drawable.ic_timelapse_active;
            case KeyFrameStopMotion:
                return isBoardIcon ? R.drawable.ic_stop_motion_state_list : R.drawable.ic_stop_motion_active;
            default:
                // Panorama, Turntable and None have no icon here. Callers must treat 0 as no icon.
                return 0;
        }
    }

    public static RecordingSession getInstance()
    {
        return SyrpApplication.getInstance().getCurrentRecordingSession();
    }


    //region Animation

    /***
     * Cancel current running animation.
     */
    public void stopAnimation()
    {
        frameAnimator.cancelIfRunning();
    }

    /**
     * Animates the scrubber towards the target frame. If an animation is already running it is
     * restarted from the last animated value, otherwise an animation is prepared from the current frame.
     */
    private void startFrameChangeAnimationForMoveToFrame(long frame, long duration)
    {
        Timber.d("startFrameChangeAnimationForMoveToFrame duration %d targetFrame %d", duration, frame);

        long currentFrame = recording.currentFrame();
        if (frameAnimator.isRunning())
        {
            long lastAnimatedValue = frameAnimator.getLastAnimatedValue();
            frameAnimator.cancelIfRunning();
            // A running animation is restarted from the last value it drew rather than from the
            // group's current frame, so the scrubber does not jump back before moving to the new
            // target.
            frameAnimator.startAnimateFrameIndexChange(lastAnimatedValue, frame, duration, false, this, recording.recordingDirection());
        }
        else
        {
            // Nothing moves yet. The prepared animation runs when the next currentFrameChanged
            // callback arrives.
            frameAnimator.prepareAnimateFrameIndexChange(currentFrame, frame, duration, false, this);
        }
    }


    /***
     * This method is responsible for starting animation of user scrubber for recording and preview.
     * The flag starts the animation immediately instead of only preparing it.
     */
    private void startFrameChangeAnimationForRecording(boolean preview)
    {
        // Only continuous movement is animated here. Move-shoot-move recordings leave the scrubber
        // to the frame callbacks.
        if (BuildConfig.ANIMATIONS_ENABLED && getMovementType() == MovementType.Continuous)
        {
            // The target is the end frame index going forward and frame 0 in reverse.
            long targetFrame = recording.recordingDirection() == RecordingDirection.Forward ? getEndFrameIndex() : 0;
            // Math.abs makes the duration positive in both directions. For example, from frame 0
            // to end frame 99 with a frame duration of 40 the duration is 3960.
            long duration = Math.round(Math.abs((targetFrame - getCurrentFrame())) * getFrameDuration());


            // The caller in currentFrameChanged passes true to start at once on a direction
            // change. startRecording passes false, so the animation waits for the first frame
            // callback.
            if (preview)
            {
                frameAnimator.startAnimateFrameIndexChange(recording.currentFrame(), targetFrame, duration, true, this, recording.recordingDirection());
            }
            else
            {
                frameAnimator.prepareAnimateFrameIndexChange(recording.currentFrame(), targetFrame, duration, true, this);
            }
        }
    }
    //endregion



    //region Loading

    /**
     * Remove all key frames from all axes and accept removed keyframes.
     */
    public void removeAllKeyFrames()
    {
        for (AxisObject axis : getAvailableMovementAxes())
        {
            axis.setKeyFrames(new ArrayList<>());
            axis.acceptSystemKeyFrames();
        }
    }


    public void setupSessionWithPreset(Preset preset)
    {
        loadSession(preset);
    }


    /**
     * Sets up the current recording session using the provided {@link Preset} parameter.
     */
    private void loadSession(Preset preset)
    {
        // Constraint checking stays off while the preset values are set one by one. This way they
        // are not checked against each other before the set is complete. It is switched back on,
        // by editor type, at the end.
        recording.setConstraintCheckingEnabled(false);

        setValueForParameterWithoutConstraintCheckingChange(Parameter.MSD_TIME, preset.realmGet$moveShootDelay());
        // The editor type is set before the interval. setUIEditorType itself changes the interval
        // for the key frame time-lapse and stop motion editors, and the preset interval set
        // afterwards in the time-lapse branch must win.
        setUIEditorType(UiEditorType.valueOf(preset.realmGet$editorType()));

        setValueForParameterWithoutConstraintCheckingChange(Parameter.MOVEMENT_TYPE, MovementType.valueOf(preset.realmGet$movementType()));

        recording.setShutterMode(ShutterMode.valueOf(preset.realmGet$shutterMode()));
        setValueForParameterWithoutConstraintCheckingChange(Parameter.REPEAT_MODE, PostMoveMode.valueOf(preset.realmGet$postMoveMode()));
        // The frame rate and the durations below are pending until recordingDurations.apply().
        setFrameRate(preset.realmGet$frameRate());

        if (preset.isTimelapsePreset())
        {
            // A recording duration of 0 or less in the preset leaves the group's current recording
            // duration as it is.
            if (preset.realmGet$recordingDuration() > 0)
            {
                setRecordingDuration(preset.realmGet$recordingDuration());
            }

            setInterval(preset.realmGet$frameDuration());
        }
        else if (preset.isVideoPreset())
        {
            setValueForParameterWithoutConstraintCheckingChange(Parameter.PLAY_TIME, preset.realmGet$playDuration());
        }
        else
        {
            // Presets that are neither time-lapse nor video only force move-shoot-move for
            // Panorama. Turntable and any other editor keep the movement type set above.
            switch (getUIEditorType())
            {

                case Turntable:
                    // Nothing to do.
                    break;
                case Panorama:
                    setValueForParameterWithoutConstraintCheckingChange(Parameter.MOVEMENT_TYPE, MovementType.MoveShootMove);
                    break;
            }
        }

        // The durations must be applied before the axes are loaded, because loadDataFromPreset
        // takes getFrameCount() - 1 as the last frame index.
        recordingDurations.apply();

        // Load axis.
        if (preset.realmGet$presetAxes() != null && preset.realmGet$presetAxes().size() > 0)
        {
            // This holds the ids of the axes already filled. Each preset axis goes to the first
            // unfilled axis of the same type. Two preset pan axes therefore fill two pan axes in
            // order, and a preset axis with no unfilled match is dropped.
            ArrayList<String> loadedAxis = new ArrayList<>();

            for (PresetAxis axisToLoad : preset.realmGet$presetAxes())
            {
                for (AxisObject axisHere : getAvailableMovementAxes())
                {
                    if (axisToLoad.getAxisType() == axisHere.getAxisType() && !loadedAxis.contains(axisHere.getAxisId()))
                    {
                        axisHere.loadDataFromPreset(axisToLoad, getFrameCount() - 1);
                        axisHere.acceptSystemKeyFrames();
                        loadedAxis.add(axisHere.getAxisId());
                        break;
                    }
                }
            }

            // Axes that no preset axis matched get default key frames, so none keep key frames
            // from an earlier session.
            if (loadedAxis.size() != getAvailableMovementAxes().size())
            {
                for (AxisObject axis : getAvailableMovementAxes())
                {
                    if (!loadedAxis.contains(axis.getAxisId()))
                    {
                        axis.resetKeyFramesToDefault();
                    }
                }
            }
        }

        // With a single editable axis, that axis is selected without user action.
        if(getUserEditableAxes().size() == 1)
        {
            getUserEditableAxes().get(0).state = AxisObject.STATE.SELECTED;
        }


        // HDR is set after the durations are applied, because setShutterSignal places its last key
        // frame at getEndFrameIndex().
        setCurrentHDR(preset.realmGet$hdr());

        finaliseDurations();
        // For Panorama, Turntable and None this leaves checking disabled, as it was set at the
        // start.
        enableConstraintCheckingAccordingToEditorType();
    }


    /**
     * Sets up camera for use in specific editor.
     */
    public void loadNewSession(UiEditorType preferredEditorType, boolean loadMoveAxis)
    {
        if (preferredEditorType == UiEditorType.Turntable)
        {
            setCurrentHDR(0);
        }
        else
        {
            Preset firstPreset = new Preset();
            // The video frame duration is derived from this rate. For example, 25 fps gives 1000 /
            // 25 = 40.
            firstPreset.realmSet$frameRate(SyrpPreferences.getInstance().getDefaultFrameRate());

            // A null editor type falls back to SimpleVideo.
            if (preferredEditorType == null)
            {
                // Default to video editor if there is no UIEditorType saved.
                preferredEditorType = UiEditorType.SimpleVideo;
            }

            UiEditorType programTypeHere = preferredEditorType;
            firstPreset.realmSet$editorType(programTypeHere.toString());

            switch (programTypeHere)
            {
                case KeyFrameVideo:
                case SimpleVideo:
                    firstPreset.realmSet$shutterMode(ShutterMode.Video.toString());
                    firstPreset.realmSet$frameDuration(1000f / firstPreset.realmGet$frameRate());
                    firstPreset.realmSet$playDuration(Duration.standardSeconds(15).getMillis());
                    firstPreset.realmSet$movementType(MovementType.Continuous.toString());
                    break;

                case KeyFrameTimelapse:
                case SimpleTimelapse:
                    firstPreset.realmSet$shutterMode(ShutterMode.Automatic.toString());
                    firstPreset.realmSet$playDuration(Duration.standardSeconds(10).getMillis());
                    firstPreset.realmSet$frameDuration(Duration.standardSeconds(2).getMillis());
                    firstPreset.realmSet$movementType(MovementType.MoveShootMove.toString());
                    break;

                case KeyFrameStopMotion:
                    firstPreset.realmSet$shutterMode(ShutterMode.Manual.toString());
                    firstPreset.realmSet$playDuration(Duration.standardSeconds(10).getMillis());
                    firstPreset.realmSet$frameDuration(Duration.standardSeconds(2).getMillis());
                    firstPreset.realmSet$movementType(MovementType.MoveShootMove.toString());
                    break;

                case Panorama:
                    firstPreset.realmSet$shutterMode(ShutterMode.Automatic.toString());
                    firstPreset.realmSet$frameDuration(Duration.standardSeconds(2).getMillis());
                    firstPreset.realmSet$movementType(MovementType.MoveShootMove.toString());
                    break;

                case Turntable:
                    firstPreset.realmSet$movementType(MovementType.MoveShootMove.toString());
                    firstPreset.realmSet$shutterMode(ShutterMode.Automatic.toString());
                    break;
            }

            // These defaults are shared by every editor: HDR off, a move shoot delay of 400 and no
            // repeat.
            firstPreset.realmSet$hdr(0);
            firstPreset.realmSet$moveShootDelay(Constants.DEFAULT_MSD_TIME);
            firstPreset.realmSet$postMoveMode(PostMoveMode.Normal.toString());

            loadSession(firstPreset);

            // Reset the origin of every movement axis.
            for (AxisObject axis : getAvailableMovementAxes())
            {
                axis.resetOrigin();
            }

            // With loadMoveAxis, pan, tilt and track axes get default key frames and other axes
            // keep theirs. Without it, every movement axis loses its key frames.
            if (loadMoveAxis)
            {
                if (programTypeHere != UiEditorType.Turntable)
                {
                    resetAxis(AxisType.Pan);
                    resetAxis(AxisType.Tilt);
                }

                resetAxis(AxisType.Track);
            }
            else
            {
                removeAllKeyFrames();
            }
        }
    }


    private void resetAxis(AxisType type)
    {
        // Every axis of the type is reset, not only the first.
        for (AxisObject axis : getAxesOfType(type))
        {
            axis.resetKeyFramesToDefault();
        }
    }



    /***
     * Enables constraint checking for the video, time lapse and stop motion editors and disables it
     * for panorama, turntable and no editor.
     */
    private void enableConstraintCheckingAccordingToEditorType()
    {
        switch(getUIEditorType())
        {
            case KeyFrameVideo:
            case SimpleVideo:
            case KeyFrameTimelapse:
            case SimpleTimelapse:
            case KeyFrameStopMotion:
                recording.setConstraintCheckingEnabled(true);
                break;
            case Panorama:
            case Turntable:
            case None:
                // Editor types not listed here keep the current setting. After loadSession or
                // setValueForParameter that setting is disabled.
                recording.setConstraintCheckingEnabled(false);
            default:
                break;
        }
    }

    //endregion



    //region Phone recording

    /**
     * Returns false while any of the available devices is still connecting, so that no new
     * connection is started in the meantime.
     */
    public boolean shouldAllowDeviceConnection()
    {
        // With no available devices, connecting is allowed.
        for (SyrpDevice device : DeviceConnectionManager.getInstance().getAvailableSyrpDevices())
        {
            if (device.isConnecting())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a new connected device to the current recording group
     */
    public void addDevice(SyrpDevice device, boolean initFromDeviceSettings)
    {
        // The group takes the device's settings before the device is added.
        if (initFromDeviceSettings)
            recording.initGroupFromDeviceSettings(device.middlewareDevice);
        recording.addDevice(device.middlewareDevice);
    }

    /***
     * Tells camera to trigger the shutter.
     */
    public void triggerShutter()
    {
        recording.triggerShutter();
    }


    /***
     * Tells camera to start recording video.
     */
    public void startVideo()
    {
        recording.startVideo();
    }



    /***
     * Tells camera to stop recording video.
     */
    public void stopVideo()
    {
        recording.stopVideo();
    }
    //endregion



    //region Getters

    /***
     * @return The current {@link UiEditorType} set as the recording mode.
     */
    public UiEditorType getUIEditorType()
    {
        return recording.uiEditorType();
    }



    /***
     * Returns true if the user scrubber should be shown, i.e. moving or jumping to a frame is allowed.
     */
    public boolean shouldShowUserScrubber()
    {
        return isMovingOrJumpingToFrameAllowed();
    }


    /***
     * Determines if current position of current frame scrubber should be displayed.
     */
    public boolean shouldShowCurrentFrameScrubber()
    {
        // The current frame scrubber is hidden only when the group is idle, jumping is allowed and
        // both scrubbers are on the same frame.
        return isRecordingInProgress() || isPreviewInProgress() || !isMovingOrJumpingToFrameAllowed() || userScrubberPosition != currentFrameScrubberPosition;
    }



    /***
     * @return The interval in which frames are captured.
     *
     * It can either be the duration between frames in time lapse, or the interval between stop motion
     * frame captures.
     */
    public int getInterval()
    {
        // The frame duration is rounded to an int, so 40.4 becomes 40. The result is 0 when there
        // are no recording durations.
        return recordingDurations != null ? Math.round(recordingDurations.frameDuration()) : 0;
    }

    public long getMoveShootDelay()
    {
        return recording.moveShootDelay();
    }


    /***
     * @return The total play duration for the current recording.
     */
    public long getPlayDuration()
    {
        return recordingDurations != null ? recordingDurations.playDuration() : 0;
    }


    /***
     * @return The total length of the recording.
     */
    public long getRecordingDuration()
    {
        return recordingDurations != null ? recordingDurations.recordingDuration() : 0;
    }


    /***
     * @return The frame rate set, measured in frames per second.
     */
    public float getFrameRate()
    {
        return recordingDurations != null ? recordingDurations.frameRate() : 0;
    }

    /***
     *
     * @return The number of frames in the recording.
     */
    public long getFrameCount()
    {
        return recordingDurations != null ? recordingDurations.frameCount() : 0;
    }


    public float getFrameDuration()
    {
        // Unlike the getters above, this has no null guard and needs a recording group to be set.
        return recordingDurations.frameDuration();
    }


    /***
     * @return A list of available frame rates that are supported by the current camera capabilities.
     */
    public int[] getAvailableFrameRates()
    {
        Resources resources = SyrpApplication.getInstance().getResources();

        int[] frameRates = resources.getIntArray(R.array.frame_rates);
        // The camera limits are rounded before filtering, so a minimum of 23.976 admits 24. The
        // kept rates stay in resource order and the bounds are inclusive.
        long lowestSupportedCameraRate = Math.round(recordingDurations.constraints().getMinimumFrameRate());
        long highestSupportedCameraRate = Math.round(recordingDurations.constraints().getMaximumFrameRate());
        ArrayList<Integer> supportedFrameRates = new ArrayList<>();

        for (int i = 0; i < frameRates.length; i++)
        {
            if (frameRates[i] <= highestSupportedCameraRate && frameRates[i] >= lowestSupportedCameraRate)
            {
                supportedFrameRates.add(frameRates[i]);
            }
        }

        return ArrayUtils.toPrimitive(supportedFrameRates.toArray(new Integer[0]));
    }


    /***
     * @return The string to display the time remaining for the current recording.
     */
    public String getTimeLeftStringForRecording()
    {
        long remainingTime =  getRecordingDuration() - recording.currentRecordingDuration();
        Duration localDuration = Duration.millis(remainingTime);
        String formattedDuration = TimeUtils.getElapsedTimeWithWholeSeconds(localDuration);
        return formattedDuration;
    }


    /***
     * @return The string value for a given recording parameter.
     *
     * When the parameter is set to "Off", a string resource will be returned.
     */
    public String getValueStringForParameter(Parameter parameter)
    {
        Resources res = SyrpApplication.getInstance().getResources();

        switch (parameter)
        {
            case INTERVAL:
            {
                Duration localDuration = Duration.millis(getInterval());
                return TimeUtils.getElapsedTimeWithDecimalSeconds(localDuration);
            }

            case PLAY_TIME:
            {
                Duration localDuration = Duration.millis(getPlayDuration());
                return TimeUtils.getElapsedTimeWithWholeSeconds(localDuration);
            }

            case RECORD_TIME:
            {
                Duration localDuration = Duration.millis(getRecordingDuration());
                return TimeUtils.getElapsedTimeWithWholeSeconds(localDuration);
            }

            case CURRENT_FRAME:
                return StringUtils.getFrameString(this, getCurrentFrame());

            case ELAPSED_RECORDING_TIME:
            {
                Duration localDuration = Duration.millis(recording.currentRecordingDuration());
                return TimeUtils.getElapsedTimeWithWholeSeconds(localDuration);
            }

            case MSD_TIME:
            {
                // A delay of 0 is shown as the "off" string, not as a time.
                if (recording.moveShootDelay() == 0)
                {
                    return res.getString(R.string.off);
                }
                else
                {
                    Duration localDuration = Duration.millis(recording.moveShootDelay());
                    return TimeUtils.getElapsedTimeWithDecimalSeconds(localDuration);
                }
            }

            case MOVEMENT_TYPE:
            {
                // Any movement type other than move-shoot-move is shown as continuous.
                if (recording.movementType() == MovementType.MoveShootMove)
                {
                    return res.getString(R.string.move_shoot_move);
                }
                else
                {
                    return res.getString(R.string.continuous_movement);
                }
            }

            case EASE_IN_OUT:
                return StringUtils.getFrameRateString(getFrameRate());

            case FRAME_RATE:
                return StringUtils.getFrameRateString(getFrameRate());

            case REPEAT_MODE:
                return StringUtils.getRepeatMode(getRepeatMode());

            case PANORAMA_WAIT_TIME:
                return TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(PanoramaControllerObject.getInstance().waitTime()));

            case TURNTABLE_WAIT_TIME:
                return TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(TurntableControllerObject.getInstance().waitTime()));

            // This shows the end frame index, which is the frame count minus one and at least 1.
            case FRAME_COUNT:
                return StringUtils.getFrameString(this, getEndFrameIndex());

            case HDR:
                int currentHDR = getCurrentHDR();
                // An HDR of 0 is shown as "off". Any other value is formatted as a time.
                if (currentHDR == 0)
                {
                    return res.getString(R.string.off);
                }
                else
                {
                    return TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(currentHDR));
                }
        }

        // Parameters without a case above yield an empty string.
        return "";
    }


    /***
     * @return The largest value that can be chosen for a given time parameter.
     */
    public long getMaxAvailableTimeForParameter(Parameter parameter)
    {
        switch (parameter)
        {
            case INTERVAL:
                return Math.round(recordingDurations.constraints().getMaximumFrameDuration());

            case PLAY_TIME:
                return recordingDurations.constraints().getMaximumPlayDuration();

            case RECORD_TIME:
                return recordingDurations.constraints().getMaximumRecordingDuration();

            case MSD_TIME:
                // The move shoot delay may not exceed the interval. For example, a frame duration
                // of 2000.7 gives a maximum of 2000.
                return (long) Math.floor(getFrameDuration());

            case PANORAMA_WAIT_TIME:
            case TURNTABLE_WAIT_TIME:
                // Both wait times share a fixed upper bound that does not depend on the recording
                // constraints.
                return 43200000L;

            default:
                // Parameters without a time limit are unbounded.
                return Long.MAX_VALUE;
        }
    }


    /***
     * @return The smallest value that can be chosen for a given time parameter.
     */
    public long getMinAvailableTimeForParameter(Parameter parameter)
    {
        switch (parameter)
        {
            case INTERVAL:
                return Math.round(recordingDurations.constraints().getMinimumFrameDuration());

            case PLAY_TIME:
                return recordingDurations.constraints().getMinimumPlayDuration();

            case RECORD_TIME:
                return recordingDurations.constraints().getMinimumRecordingDuration();

            case MSD_TIME:
            case PANORAMA_WAIT_TIME:
            case TURNTABLE_WAIT_TIME:
                // The move shoot delay and both wait times share a minimum of 100. Every other
                // parameter has a minimum of 1.
                return 100L;

            default:
                return 1L;
        }
    }


    /***
     * @return The time in absolute time to the relative frame number specified, relative to the start time.
     */
    public long getPlayTimeForFrameNumber(float frame)
    {
        // The frame is truncated toward zero, so 12.9 becomes 12.
        return recordingDurations.playTimeFromFrame((int) frame);
    }


    /***
     * @return The duration between two frame numbers.
     */
    public long getPlayDurationBetweenFrames(float firstFrame, float lastFrame)
    {
        // Both frames are truncated before subtracting, so 3.7 to 10.2 measures frames 3 to 10.
        return recordingDurations.playTimeFromFrame((int) lastFrame) - recordingDurations.playTimeFromFrame((int) firstFrame);
    }


    /***
     * @return The duration from the start to the specified frame number.
     */
    public long getPlayDurationToFrame(float frame)
    {
        return recordingDurations.playTimeFromFrame((int) frame);
    }


    /***
     * @return The total frame count for the given play duration.
     */
    public long getFrameCountForDuration(long playDuration)
    {
        return recordingDurations.playTimeToFrame(playDuration);
    }

    /***
     * @return The current frame count integer index for the current time in the recording.
     */
    public long getCurrentFrame()
    {
        return recording.currentFrame();
    }

    /**
     * Returns the position of the user scrubber, the frame the user has last moved or jumped to.
     */
    public long getUserScrubberPosition()
    {
        return userScrubberPosition;
    }

    /**
     * Returns the currentFrameScrubberPosition. Directly used in callbacks. This is not read from middleware.
     */
    public long getCurrentFramePosition()
    {
        return currentFrameScrubberPosition;
    }

    /**
     * Get the active shutter mode.
     */
    public ShutterMode getShutterMode()
    {
        // Returns null with no group. Callers comparing with == then see no mode.
        if (recording != null)
        {
            return recording.shutterMode();
        }
        return null;
    }


    /**
     * Get the active repeat mode, {@link PostMoveMode#Normal} when there is no recording group.
     */
    public PostMoveMode getRepeatMode()
    {
        // With no recording group the result is Normal.
        if (recording != null)
        {
            return recording.postMoveMode();
        }
        return PostMoveMode.Normal;
    }


    /***
     * @return The icon resource for the given repeat mode.
     */
    public int getRepeatModeIcon(PostMoveMode mode, boolean stateList)
    {
        switch (mode)
        {
            case Normal:
                return stateList ? R.drawable.ic_repeat_off_state_list : R.drawable.ic_repeat_off_active;
            case Bounce:
                return stateList ? R.drawable.ic_repeat_bounce_state_list : R.drawable.ic_repeat_bounce_active;
            default:
                return 0;
        }
    }


    /***
     * @return The icon resource for the current repeat mode.
     */
    public int getCurrentRepeatModeIcon(boolean stateList)
    {
        return getRepeatModeIcon(recording.postMoveMode(), stateList);
    }


    /***
     * @return The icon resource for the current shooting mode.
     */
    public int getCurrentShootingModeIcon(boolean stateList)
    {
        if (getUIEditorType() == UiEditorType.KeyFrameStopMotion)
        {
            return stateList ? R.drawable.ic_stop_motion_state_list : R.drawable.ic_stop_motion_active;
        }

        if (isTimelapseRecording())
        {
            return stateList ? R.drawable.ic_timelapse_state_list : R.drawable.ic_timelapse_active;
        }

        if (isVideoRecording())
        {
            return stateList ? R.drawable.ic_video_state_list : R.drawable.ic_video_active;
        }

        // This is reached only for editor types other than the five checked above, for which
        // getSetupModeIcon returns 0.
        return getSetupModeIcon(getUIEditorType(), stateList);
    }


    /***
     * @return The stop button resource for recording or preview.
     */
    public int getStopButtonResource()
    {
        if (isRecordingInProgress())
        {
            return R.drawable.ic_record_stop_button;
        }
        return R.drawable.ic_record_stop_preview_button;
    }


    /***
     * @return The recording object.
     */
    public RecordingGroup getRecording()
    {
        return recording;
    }


    /**
     * Returns the index for a given Axis Object among the movement axes of the same type.
     */
    public int getIndexOfAxisWithinType(AxisObject axis)
    {
        // The index counts only axes of the same type, in movement axis order. For movement axes
        // [Pan A, Tilt B, Pan C], C gets 1. The result is -1 when no axis of the type exists or
        // the axis is not among them.
        AxisType axisType = axis.getAxisType();

        if (getAxisCountOfType(axisType) == 0)
        {
            return -1;
        }
        else if (getAxisCountOfType(axisType) == 1 && (getAxesOfType(axisType).get(0)).equals(axis))
        {
            return 0;
        }
        else
        {
            int currentIndex = 0;
            for (AxisObject other : getAvailableMovementAxes())
            {
                if (other.getAxisType() == axisType)
                {
                    if (other.equals(axis))
                    {
                        return currentIndex;
                    }
                    else
                    {
                        currentIndex++;
                    }
                }
            }

            return -1;
        }
    }


    /**
     * Retrieves the first axis object of the specific AxisType.
     * Used for getting the information and the key frame points of the axis.
     */
    public AxisObject firstAxisObjectOfType(AxisType type)
    {
        ArrayList<AxisObject> axesOfType = getAxesOfType(type);

        for (AxisObject axis : axesOfType)
        {
            return axis;
        }

        // Returns null when the group has no axis of the type. Otherwise the first axis comes from
        // the first device, in group order.
        return null;
    }


    /***
     * @return A list of axes that are of the type provided.
     */
    public ArrayList<AxisObject> getAxesOfType(AxisType type)
    {
        // Only devices known to the connection manager contribute. With no recording group the
        // list is empty.
        ArrayList<AxisObject> axes = new ArrayList<>();

        for (SyrpDevice device : getRecordingGroupDevices())
        {
            axes.addAll(device.getAxisOfType(type));
        }

        return axes;
    }


    /***
     * @return The total count of axes that have the type provided.
     */
    public int getAxisCountOfType(AxisType type)
    {
        ArrayList<AxisObject> axes = getAxesOfType(type);
        return axes.size();
    }


    /***
     * @return The user editable axes that report the given status.
     */
    public List<AxisObject> getAxesWithStatuses(AxisStatuses status)
    {
        ArrayList<AxisObject> axes = new ArrayList<>();

        // Only user editable axes are checked, so statuses on other axes are not returned.
        for (AxisObject axis : getUserEditableAxes())
        {
            if (axis.getStatuses().contains(status))
            {
                axes.add(axis);
            }
        }

        return axes;
    }


    /***
     * @return An array list of all axes that are included in the recording group
     */
    public ArrayList<AxisObject> getAvailableMovementAxes()
    {
        ArrayList<AxisObject> allAvailableAxes = new ArrayList<>();

        for (SyrpDevice device : getRecordingGroupDevices())
        {
            allAvailableAxes.addAll(device.getMovementAxes());
        }

        return allAvailableAxes;
    }


    public ArrayList<AxisObject> getUserEditableAxes()
    {
        ArrayList<AxisObject> allAvailableAxes = new ArrayList<>();

        for (SyrpDevice device : getRecordingGroupDevices())
        {
            allAvailableAxes.addAll(device.getEditableAxisObjects());
        }

        return allAvailableAxes;
    }


    /***
     * @return true if the recording group contains an axis of the given class.
     */
    public boolean hasAxisOfClass(AxisClass axisClass)
    {
        // This asks the middleware group directly. hasAxisOfType counts only devices known to the
        // connection manager.
        return getRecording().axisCountForClass(axisClass) > 0;
    }


    /***
     * @return true if the recording group contains an axis of the given type.
     */
    public boolean hasAxisOfType(AxisType type)
    {
        return !getAxesOfType(type).isEmpty();
    }


    /***
     * @return The battery information of the recording group.
     */
    public BatteryInfo currentBattery()
    {
        return recording.battery();
    }




    /***
     * @return A boolean indicating whether a given recording action is allowed or not.
     */
    public boolean isAllowed(RecordingActions action)
    {
        return recording.allowedActions().contains(action);
    }


    /**
     * @return boolean indicating if the user can move to current frame position.
     */
    public boolean isMovingOrJumpingToFrameAllowed()
    {
        return isAllowed(RecordingActions.ActionJumpToFrame);
    }


    /***
     * Determines if the current recording is of the time lapse type.
     *
     * @return true the program types match.
     */
    public boolean isTimelapseRecording()
    {
        return getUIEditorType() == UiEditorType.SimpleTimelapse || getUIEditorType() == UiEditorType.KeyFrameTimelapse;
    }

    /***
     * Determines if the current recording is of the video type.
     *
     * @return true the program types match.
     */
    public boolean isVideoRecording()
    {
        return getUIEditorType() == UiEditorType.SimpleVideo || getUIEditorType() == UiEditorType.KeyFrameVideo;
    }

    /***
     * Returns true if the current recording is a key frame recording.
     */
    public boolean isKeyFrameEditor()
    {
        return recording.uiEditorType() == UiEditorType.KeyFrameVideo || recording.uiEditorType() == UiEditorType.KeyFrameTimelapse || recording.uiEditorType() == UiEditorType.KeyFrameStopMotion;
    }

    /***
     * @return True if a video has been started and is currently recording.
     */
    public boolean isVideoRecordingInProgress()
    {
        if (recording != null)
        {
            return recording.isRecordingVideo();
        }
        return false;
    }


    /***
     * @return true if a recording is running.
     */
    public boolean isRecordingInProgress()
    {
        return recording != null && recording.recordingMode() == RecordingMode.Recording;
    }


    /***
     * @return true if a recording preview is running.
     */
    public boolean isPreviewInProgress()
    {
        return recording != null && recording.recordingMode() == RecordingMode.Preview;
    }


    /***
     * @return The ending frame index for the recording, which is defined as the frame count minus one, at least one.
     */
    public long getEndFrameIndex()
    {
        // For example, 100 frames give 99. A count of 0, 1 or 2 gives 1.
        return Math.max(getFrameCount() - 1, 1);
    }


    /***
     * @return The current {@link MovementType} of the recording.
     */
    public MovementType getMovementType()
    {
        return recording.movementType();
    }

    /**
     * Returns the recording groups current hdr value.
     */
    public int getCurrentHDR()
    {
        // This is the locally held value. It changes only through setCurrentHDR or
        // restoreHDRFromDevice.
        return currentHDR;
    }

    //endregion



    //region User input handling

    /***
     * Jumps to the current frame of the recording.
     */
    public void jumpToCurrentFrame()
    {
        jumpToFrame(recording.currentFrame());
    }


    /***
     * Jumps to a specific frame index without animation.
     */
    public void jumpToFrame(long frame)
    {
        SyrpLogger.logRecordingSession("Jumping to frame %d", frame);
        recording.jumpToFrame(frame);
    }



    /***
     * Moves to the specified frame index, and applies an animation should the parameter allow it.
     */
    public void moveToFrame(long frame, boolean animate)
    {
        // The frame is clamped into the recording. For example, with 100 frames, -5 becomes 0 and
        // 250 becomes 99.
        frame = Math.max(0, frame);
        frame = Math.min(getFrameCount() - 1, frame);

        // The returned duration drives the scrubber animation.
        long duration = recording.jumpToFrame(frame);

        SyrpLogger.logRecordingSession("Move to frame %d animation duration %d", frame, duration);

        // The animation runs only when the target differs from the group's current frame. The user
        // scrubber position is updated in every case.
        if (frame != recording.currentFrame() && BuildConfig.ANIMATIONS_ENABLED)
        {
            if (animate)
            {
                startFrameChangeAnimationForMoveToFrame(frame, duration);
            }
        }


        userScrubberPosition = frame;
    }


    /***
     * Moves to the specified frame index, and applies an animation.
     */
    public void moveToFrame(long frame)
    {
        moveToFrame(frame, true);
    }

    /***
     * Returns the recording group to home.
     */
    public void returnHome()
    {
        moveToFrame(0);
    }


    /**
     * Jumps back to the current frame of the recording.
     */
    public void returnOnCurve()
    {
        jumpToFrame(getCurrentFrame());
    }


    /***
     * Saves the current frame scrubber position.
     */
    public void setCurrentFrameScrubberFrame(long currentFrameScrubberFrame)
    {
        this.currentFrameScrubberPosition = currentFrameScrubberFrame;
    }


    /***
     * Saves the user scrubber position.
     */
    public void setUserScrubberFrame(long userScrubberPosition)
    {
        this.userScrubberPosition = userScrubberPosition;
    }



    /***
     * Discard the current recording group and set up a new one.
     */
    public void recreateRecordingGroup()
    {
        recording = null;
        setRecordingGroup(RecordingGroup.getNewGroup());
    }
    //endregion



    //region Checks

    /**
     * Returns false only while a recording is in progress and one of its devices is initialized.
     */
    public boolean shouldRecreateRecordingGroup()
    {
        // With no group, or when not recording, the group may always be recreated.
        boolean shouldRecreate = true;

        if (recording != null && isRecordingInProgress())
        {
            for (Device device : recording.devices())
            {
                if (device.state() == DeviceState.Initialized)
                {
                    shouldRecreate = false;
                    break;
                }
            }
        }

        return shouldRecreate;
    }

    /***
     * Returns whether the recording group allows the given device to connect.
     */
    public boolean isDeviceAllowedToConnect(SyrpDevice device)
    {
        return recording.isDeviceAllowedToConnect(device.middlewareDevice);
    }

    /***
     * Returns true if the given device is part of the current recording group.
     */
    public boolean isDevicePartOfSession(SyrpDevice device)
    {
        if (recording == null)
        {
            return false;
        }

        // A group with no device list has no devices in the session.
        if (recording.devices() == null)
        {
            return false;
        }

        for (Device groupDevice : recording.devices())
        {
            // Devices are matched by handle.
            if (groupDevice.handle() == device.middlewareDevice.handle())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Called when video recording starts or stops.
     */
    @Override
    public void isRecordingVideoChanged(boolean isRecordingMode)
    {
        SyrpLogger.logRecordingSession("isRecordingVideoChanged : " + isRecordingMode);
        SyrpBus.getInstance().post(new VideoRecordingChangedEvent(isRecordingMode));
    }

    /**
     * Called when the set of allowed actions of the recording group changes.
     */
    @Override
    public void allowedActionsChanged(EnumSet<RecordingActions> actions)
    {
        printAllowedActions();
        SyrpBus.getInstance().post(new AllowedActionsChangedEvent());
    }

    public void stopRecording()
    {
        // The group is stopped before the animation is cancelled, so the scrubber stops with it.
        recording.stop();
        frameAnimator.cancelIfRunning();
    }

    /***
     * @return The value of the first key frame of the first shutter signal axis, or 0 when there is none.
     */
    public long getShutterSignal()
    {
        AxisObject shutterSignalAxis = firstAxisObjectOfType(AxisType.ShutterSignal);
        if (shutterSignalAxis != null && shutterSignalAxis.getEntryCount() > 0 && shutterSignalAxis.getFirstEntry() != null)
        {
            // Rounded, as the value comes back from chart units a little off, e.g. 199.99 for 200.
            return Math.round(shutterSignalAxis.getFirstEntry().getRealValue());
        }
        return 0L;
    }

    /***
     * Returns the any warnings associated with a given {@link RecordingActions} if it
     * is currently not allowed.
     */
    public RecordingActionWarnings getWarningForAction(RecordingActions action)
    {
        // Only the first warning is returned. EnumSet iterates in declaration order, so this is
        // the warning declared earliest. null means no warning.
        EnumSet<RecordingActions> actions = EnumSet.of(action);
        EnumSet<RecordingActionWarnings> warnings = recording.warningsForActions(actions);

        for (RecordingActionWarnings warning : warnings)
            return warning;

        return null;
    }
    //endregion



    //region Camera orientation settings

    public InversionMode getTurntableOrientation()
    {
        return TurntableControllerObject.getInstance().orientation();
    }
    //endregion



    //region Group methods

    /**
     * Adds all connected devices to the recording group.
     */
    public void addAllConnectedDevicesToRecordingGroup()
    {
        for (SyrpDevice device : DeviceConnectionManager.getInstance().getConnectedDevices())
        {
            addDevice(device, false);
        }
    }


    /***
     * @return A list of the devices that are currently loaded into the recording group.
     */
    public List<SyrpDevice> getRecordingGroupDevices()
    {
        ArrayList<SyrpDevice> trackedDevices = new ArrayList<>();

        if (recording != null)
        {
            // Middleware devices without a matching SyrpDevice are skipped. Every axis query in
            // this class goes through this list.
            for (Device deviceHere : recording.devices())
            {
                SyrpDevice syrpDevice = DeviceConnectionManager.getInstance().getSyrpDevice(deviceHere);
                if (syrpDevice != null)
                {
                    trackedDevices.add(syrpDevice);
                }
            }
        }

        return trackedDevices;
    }
    //endregion



    //region Movement

    /***
     * Starts the preview mode for the current recording and initiates an animation for all
     * connected movement axes.
     */
    public void startPreview()
    {
        // Unlike a recording, a preview always animates toward the end frame index, whatever the
        // movement type. The animation starts on the first frame callback.
        long duration = recording.startPreview();

        if (BuildConfig.ANIMATIONS_ENABLED)
            frameAnimator.prepareAnimateFrameIndexChange(recording.currentFrame(), getEndFrameIndex(), duration, true, this);
    }

    /***
     * Starts the recording for the current connected group of devices and initiates an animation
     * for all connected movement axes.
     */
    public void startRecording()
    {
        recording.startRecording();

        // The animation is only prepared here and starts on the first currentFrameChanged
        // callback.
        startFrameChangeAnimationForRecording(false);
    }
    //endregion



    //region Axis Handling

    /**
     * Sets the state of all movement axes to a new state.
     */
    public void setStateForAllAxis(AxisObject.STATE newState)
    {
        for (AxisObject axis : getAvailableMovementAxes())
        {
            axis.state = newState;
        }
    }

    /**
     * Accepts the system key frames of every axis of every device in the recording group.
     */
    public void acceptSystemKeyFramesForAllAxis()
    {
        // This works on the middleware devices directly, so it also covers devices without a
        // SyrpDevice and axes that are not movement axes.
        for (Device device : recording.devices())
        {
            for (Axis deviceAxis : device.axes())
            {
                deviceAxis.acceptSystemKeyFrames();
            }
        }
    }

    /**
     * Moves the first key frame of every movement axis to the axis' current value.
     */
    public void moveStartKeyFramesToCurrentValues()
    {
        for (AxisObject axis : getAvailableMovementAxes())
        {
            if (axis.getEntryCount() > 0 && axis.getFirstEntry() != null)
            {
                // The current value is scaled to the chart range before it is stored, then sent to
                // the middleware.
                axis.getFirstEntry().setY(axis.scaleToChartValue(axis.getCurrentValue()));
                axis.updateMiddlewareKeyFrame(axis.getFirstEntry(), true);
            }
        }
    }
    //endregion

    //region Value Setters

    /**
     * Sets the recording duration.
     */
    private void setRecordingDuration(long recordingDuration)
    {
        if (recordingDurations != null)
        {
            // The new duration is pending until the durations are applied.
            recordingDurations.setRecordingDuration(recordingDuration);
        }
    }


    /**
     * Applies the pending changes of the recording durations.
     */
    public void finaliseDurations()
    {
        recordingDurations.apply();
    }

    /**
     * Sets the play time frame rate.
     */
    private void setFrameRate(float frameRate)
    {
        // Unlike the other duration setters, this has no null guard. The new rate is pending until
        // finaliseDurations.
        recordingDurations.setFrameRate(frameRate);
    }


    /***
     * Sets the frame count for the recording.
     */
    public void setFrameCount(long frameCount)
    {
        // Unlike the other duration setters, the new frame count is applied at once.
        if (recordingDurations != null)
        {
            recordingDurations.setFrameCount(frameCount);
            recordingDurations.apply();
        }
    }


    /***
     * Sets the interval for the recording. This can either be the interval between time lapse stops,
     * or the interval in which stop motion frames are captured.
     */
    public void setInterval(float frameDuration)
    {
        if (recordingDurations != null)
        {
            // Unlike setFrameCount, this does not call apply.
            recordingDurations.setFrameDuration(frameDuration);
        }
    }


    /**
     * Sets the move shoot delay for camera.
     */
    public void setMoveShootDelay(long moveShootDelay)
    {
        recording.setMoveShootDelay(moveShootDelay);
    }

    /***
     * Sets the play duration for the recording.
     */
    public void setPlayDuration(long playDuration)
    {
        if (recordingDurations != null)
        {
            recordingDurations.setPlayDuration(playDuration);
        }
    }


    /**
     * Sets current program type to current recording group.
     */
    public void setUIEditorType(UiEditorType newEditorType)
    {
        // If we are currently in time lapse mode, we should save whatever the user set as interval.
        if (getUIEditorType() == UiEditorType.KeyFrameTimelapse)
        {
            // The interval is saved only when leaving the key frame time-lapse editor. For
            // example, 3000 set there, then a switch to video and back, restores 3000.
            savedInterval = getInterval();
        }

        // Update interval when coming from another editor.
        if (newEditorType == UiEditorType.KeyFrameTimelapse)
        {
            // savedInterval is 0 until a key frame time-lapse interval has been saved.
            setInterval(savedInterval);
        }
        else if (newEditorType == UiEditorType.KeyFrameStopMotion)
        {
            setInterval(STOP_MOTION_INTERVAL);
        }

        // The editor type is changed last, because the check above must still see the editor being
        // left.
        recording.setUiEditorType(newEditorType);
    }


    /***
     * Sets the {@link RecordingGroup} object for the recording session class.
     */
    public void setRecordingGroup(RecordingGroup recording)
    {
        this.recording = recording;
        // Callbacks are registered before the durations are read, so the new group reports to this
        // session. The durations reference from the old group is replaced.
        this.recording.setCallbacks(this);
        this.recordingDurations = this.recording.recordingDurations();
    }


    /**
     * Sets current shutter mode for the recording group.
     */
    public void setShutterMode(ShutterMode mode)
    {
        if (recording != null)
            recording.setShutterMode(mode);
    }


    /**
     * Sets the current HDR value for the current recording group.
     */
    public void setCurrentHDR(int currentHDR)
    {
        this.currentHDR = currentHDR;
        // An HDR of 0 restores the default shutter signal from the preferences. Any other value is
        // written to the shutter signal axes as it is.
        if (currentHDR == 0)
        {
            setShutterSignal(SyrpPreferences.getInstance().getShutterSignal());
        }
        else
        {
            setShutterSignal(this.currentHDR);
        }
    }
    //endregion



    //region Value Readers

    /**
     * Prints the key frames of all movement axes.
     */
    public void printAllKeyFrames()
    {
        for (AxisObject axisObject : getAvailableMovementAxes())
        {
            axisObject.printAllKeyFrames();
        }
    }

    /***
     * Logs all actions that are stored in the allowed actions enum set.
     */
    public void printAllowedActions()
    {
        StringBuilder actionsString = new StringBuilder();
        for (RecordingActions actions : recording.allowedActions())
        {
            actionsString.append(actions.toString());
            actionsString.append("\n");
        }

        SyrpLogger.logRecordingSession("allowedActionsChanged changed: %s", actionsString);
    }

    /**
     * Sets the current shutter signal for all shutter signal axis in camera group.
     */
    private void setShutterSignal(int shutterSignal)
    {
        ArrayList<AxisObject> selectedAxis = getAxesOfType(AxisType.ShutterSignal);

        for (AxisObject axis : selectedAxis)
        {
            // Existing key frames are replaced by a flat line: one key frame at frame 0 and one at
            // the end frame index, both with the same value.
            axis.setKeyFrames(new ArrayList<>());
            if (axis.addEmptyKeyFrame(0, false))
            {
                axis.updateMiddlewareKeyFrame(new AxisEntry(0, axis.scaleToChartValue(shutterSignal), axis), false);
            }
            if (axis.addEmptyKeyFrame(getEndFrameIndex(), false))
            {
                axis.updateMiddlewareKeyFrame(new AxisEntry(getEndFrameIndex(), axis.scaleToChartValue(shutterSignal), axis), false);
            }

            // This runs for every shutter signal axis, even when neither key frame could be added.
            axis.acceptSystemKeyFrames();
        }
    }


    /**
     * Takes the HDR value from the shutter signal axes when it differs from the default shutter signal.
     */
    public void restoreHDRFromDevice()
    {
        ArrayList<AxisObject> shutterSignalAxes = getAxesOfType(AxisType.ShutterSignal);
        for (AxisObject axisObject : shutterSignalAxes)
        {
            // Only a value different from the preference default changes currentHDR. A value equal
            // to it does not reset currentHDR to 0. With several shutter signal axes, the last
            // differing one wins.
            if (axisObject != null && axisObject.getEntryCount() > 0 && axisObject.getFirstEntry() != null)
            {
                int loadedHdr = Math.round(axisObject.getFirstEntry().getRealValue());
                if (loadedHdr != SyrpPreferences.getInstance().getShutterSignal())
                {
                    currentHDR = loadedHdr;
                }
            }
        }
    }


    /***
     * Returns value for given recording {@link Parameter}.
     */
    public long getValueForParameter(Parameter parameter)
    {
        switch (parameter)
        {
            case INTERVAL:
                return getInterval();

            case PLAY_TIME:
                return getPlayDuration();

            case RECORD_TIME:
                return getRecordingDuration();

            case PANORAMA_WAIT_TIME:
                return PanoramaControllerObject.getInstance().waitTime();

            case TURNTABLE_FRAME_COUNT:
                return TurntableControllerObject.getInstance().frameCount();

            case TURNTABLE_WAIT_TIME:
                return TurntableControllerObject.getInstance().waitTime();

            case FRAME_COUNT:
                return getFrameCount();

            case MSD_TIME:
                return recording.moveShootDelay();

            case HDR:
                return getCurrentHDR();

            default:
                return 0L;
        }
    }


    /***
     * Sets the value for a parameter with constraint checking disabled, then restores constraint
     * checking according to the editor type.
     *
     * @return Always true.
     */
    public boolean setValueForParameter(Parameter parameter, Object value)
    {
        // Any parameter set this way has constraint checking re-enabled afterwards according to
        // the editor type.
        recording.setConstraintCheckingEnabled(false);

        setValueForParameterWithoutConstraintCheckingChange(parameter, value);

        enableConstraintCheckingAccordingToEditorType();

        return true;
    }

    public boolean setValueForParameterWithoutConstraintCheckingChange(Parameter parameter, Object value)
    {
        switch (parameter)
        {
            case TURNTABLE_WAIT_TIME:
                TurntableControllerObject.getInstance().setWaitTime((Long) value);
                break;
            case PANORAMA_WAIT_TIME:
                PanoramaControllerObject.getInstance().setWaitTime((Long) value);
                break;
            case INTERVAL:
                // INTERVAL and PLAY_TIME quietly ignore anything but a Long. RECORD_TIME, MSD_TIME
                // and the wait times cast directly, so another type throws ClassCastException and
                // null throws NullPointerException on unboxing.
                if (value instanceof Long)
                {
                    setInterval((Long) value);
                }
                break;

            case PLAY_TIME:
                if (value instanceof Long)
                {
                    setPlayDuration((Long) value);
                }
                break;

            case RECORD_TIME:
                setRecordingDuration((Long) value);
                break;

            case MSD_TIME:
                setMoveShootDelay((Long) value);
                break;

            case SHOOTING_MODE:
                // The editor type is set first. setShootingMode then sets the movement type and
                // shutter mode and loads the axes of the most recent preset for that type.
                UiEditorType newEditorType = (UiEditorType)value;
                setUIEditorType(newEditorType);
                setShootingMode(newEditorType);
                break;

            case MOVEMENT_TYPE:
                recording.setMovementType((MovementType) value);
                break;

            case FRAME_RATE:
                // The value must be an Integer. Unlike the other setters here, the new frame rate
                // is applied at once.
                setFrameRate((Integer)value);
                finaliseDurations();
                break;

            case REPEAT_MODE:
                PostMoveMode repeatMode = (PostMoveMode) value;
                // Normal gives a repeat count of 0. Every other mode repeats without limit.
                recording.setRepeatParameters(repeatMode, repeatMode == PostMoveMode.Normal ? (short) 0 : RecordingGroup.repeatCountInfinite());
                break;

            case PANORAMA_SHOOTING_PRIORITY:
                PanoramaControllerObject.getInstance().setRecordingOrder((PanoramaRecordingOrder) value);
                break;

            case PANORAMA_ASPECT_RATIO:
                PanoramaControllerObject.getInstance().setAspectRatio((AspectRatio) value);
                break;

            case PANORAMA_SENSOR:
                PanoramaControllerObject.getInstance().setImageSensorFormat((ImageSensorFormat) value);
                break;

            case PANORAMA_ORIENTATION:
                PanoramaControllerObject.getInstance().setCameraOrientation((CameraOrientation) value);
                break;

            case PANORAMA_FOCAL_LENGTH:
                // The cast from Object to int requires an Integer, and null fails on unboxing.
                PanoramaControllerObject.getInstance().setFocalLength((int) value);
                break;
        }

        // Parameters not listed above, such as KEY_FRAME and the live drive ones, are ignored. The
        // result is true in every case.
        return true;
    }


    /**
     * @return Whether the recording group allows video repeat.
     */
    public boolean isVideoRepeatAllowed()
    {
        return recording.isVideoRepeatAllowed();
    }



    /***
     * @return true if any axis status the user should be warned about is present.
     */
    public boolean shouldShowError()
    {
        for (AxisStatuses status : Constants.statusesToWarnUserAbout())
        {
            if (recording.axesStatuses().contains(status))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets up movement type and shutter mode for the editor and loads the axes of the most recent preset.
     */
    private void setShootingMode(UiEditorType type)
    {
        Preset presetToLoad = new Preset(this, type, Preset.PresetType.MOST_RECENT);

        // Panorama, Turntable and None keep their current movement type and shutter mode.
        if (type == UiEditorType.SimpleVideo || type == UiEditorType.KeyFrameVideo)
        {
            recording.setMovementType(MovementType.Continuous);
            recording.setShutterMode(ShutterMode.Video);
        }
        else if (type == UiEditorType.KeyFrameStopMotion)
        {
            recording.setMovementType(MovementType.MoveShootMove);
            recording.setShutterMode(ShutterMode.Manual);
        }
        else if (type == UiEditorType.SimpleTimelapse || type == UiEditorType.KeyFrameTimelapse)
        {
            recording.setMovementType(MovementType.MoveShootMove);
            recording.setShutterMode(ShutterMode.Automatic);
        }

        // Axes are matched with the same first-unfilled-axis-of-type rule as loadSession. Keep
        // both in step.
        if (presetToLoad.realmGet$presetAxes() != null && presetToLoad.realmGet$presetAxes().size() > 0)
        {
            ArrayList<String> loadedAxis = new ArrayList<>();

            for (PresetAxis axisToLoad : presetToLoad.realmGet$presetAxes())
            {
                for (AxisObject axisHere : getAvailableMovementAxes())
                {
                    if (axisToLoad.getAxisType() == axisHere.getAxisType() && !loadedAxis.contains(axisHere.getAxisId()))
                    {
                        axisHere.loadDataFromPreset(axisToLoad, getFrameCount() - 1);
                        axisHere.acceptSystemKeyFrames();
                        loadedAxis.add(axisHere.getAxisId());
                        break;
                    }
                }
            }

            if (loadedAxis.size() != getAvailableMovementAxes().size())
            {
                for (AxisObject axis : getAvailableMovementAxes())
                {
                    if (!loadedAxis.contains(axis.getAxisId()))
                    {
                        axis.resetKeyFramesToDefault();
                    }
                }
            }
        }
    }


    /**
     * Returns boolean indicating if current movement axis type is invalid for panorama.
     * In case Track is connected or there are multiple pan or tilt axis connected, panorama
     * mode will give an error.
     */
    public boolean ifMovementAxesTypeNotAllowedForPanorama()
    {
        // A single pan axis and a single tilt axis are allowed. Any track axis, or more than one
        // pan or tilt axis, is not.
        return (getAxisCountOfType(AxisType.Track) > 0 || getAxisCountOfType(AxisType.Pan) > 1 || getAxisCountOfType(AxisType.Tilt) > 1);
    }

    /***
     * @return Whether the move shoot delay setting should be shown.
     */
    public boolean shouldShowMSDSetting()
    {
        // With no recording group the shutter mode is null, so this and the two checks below
        // return false.
        return (getShutterMode() == ShutterMode.Automatic && getMovementType() == MovementType.MoveShootMove);
    }

    /***
     * @return Whether the movement type setting should be shown.
     */
    public boolean shouldShowMovementTypeSetting()
    {
        return (getShutterMode() == ShutterMode.Automatic);
    }

    /***
     * @return Whether the HDR setting should be shown.
     */
    public boolean shouldShowHDRSetting()
    {
        return (getShutterMode() == ShutterMode.Automatic);
    }

    //endregion




    //region Callback methods

    /***
     * Callback for {@link #recording} where updates are received when the current frame changes.
     */
    @Override
    public void currentFrameChanged(long currentFrameScrubberPosition, long absoluteFrame)
    {
        // This runs on every frame change, so the logging stays cheap.
        Timber.d("currentFrameChanged relative %d absolute %d direction %s", currentFrameScrubberPosition, absoluteFrame, recording.recordingDirection().toString());


        // The order of these checks matters. An animation prepared by startPreview, startRecording
        // or moveToFrame starts on the first frame callback after it is prepared. A direction
        // change while recording restarts the animation toward the new end. While the animator
        // runs or has an animation waiting, the scrubber positions are left to it and no event is
        // posted here.
        if (frameAnimator.hasAnimationPrepared())
        {
            Timber.d("animation is prepared, starting animation");
            frameAnimator.runPreparedAnimation();
        }
        else if (isRecordingInProgress() && frameAnimator.getRecordingDirection() != recording.recordingDirection())
        {
            Timber.d("direction changed, starting animation");
            startFrameChangeAnimationForRecording(true);
        }
        else if (frameAnimator.isRunning() || frameAnimator.hasAnimationPrepared())
        {
            // NOT HANDLED, animator handles animation changes.
        }
        else
        {
            Timber.d("direction changed, starting animation");
            // Only when no animation is involved do the scrubbers follow the middleware. The user
            // scrubber follows as well when jumping is not allowed, so both stay together.
            setCurrentFrameScrubberFrame(currentFrameScrubberPosition);

            if (!isMovingOrJumpingToFrameAllowed())
            {
                setUserScrubberFrame(currentFrameScrubberPosition);
            }

            SyrpBus.getInstance().post(new CurrentFrameChangedEvent(currentFrameScrubberPosition, true));
        }
    }

    @Override
    public void stateChanged(RecordingGroupState state)
    {
    }

    @Override
    public void recordingDurationsChanged()
    {
        Timber.d("recordingDurationsChanged currentFrame %d", getCurrentFrame());
        SyrpBus.getInstance().post(new RecordingParameterChangedEvent());
    }


    @Override
    public void movingToFrame(long frame)
    {
        // The user scrubber goes to the target and the current frame scrubber stays on the group's
        // current frame. The event carries the current frame, not the target.
        this.userScrubberPosition = frame;
        this.currentFrameScrubberPosition = getCurrentFrame();
        SyrpBus.getInstance().post(new CurrentFrameChangedEvent(getCurrentFrame(), true));
    }

    @Override
    public void jumpingToFrame(long frame)
    {
        Timber.d("jumpingToFrame %d", frame);
        this.userScrubberPosition = frame;
        // After a jump both positions are equal, so shouldShowCurrentFrameScrubber is false while
        // idle and jumping is allowed.
        this.currentFrameScrubberPosition =  frame;
        SyrpBus.getInstance().post(new CurrentFrameChangedEvent(getCurrentFrame(), true));
    }

    @Override
    public void axesChanged()
    {
        SyrpBus.getInstance().post(new AxesChangedEvent());
    }


    @Override
    public void axesStatusesChanged(EnumSet<AxisStatuses> axisStatuses)
    {
        StringBuilder statuses = new StringBuilder();
        for (AxisStatuses status : axisStatuses)
        {
             statuses.append(status).append("\n");
        }

        SyrpLogger.logRecordingSession("axesStatusesChanged : %s", statuses.toString());

        SyrpBus.getInstance().post(new AxisStatusEvent(axisStatuses));

        // Any status change during recording or preview stops it, including a change that adds no
        // warning status. The status event is posted before the stop.
        if (isRecordingInProgress() || isPreviewInProgress())
        {
            stopRecording();
        }
    }


    @Override
    public void batteryChanged(BatteryInfo info)
    {
        SyrpLogger.logRecordingSession("batteryChanged : %s", info.toString());
        SyrpBus.getInstance().post(new BatteryChangedEvent(info));
    }


    @Override
    public void shutterModeChanged(ShutterMode mode)
    {
        Timber.d("shutterModeChanged: %s", mode.toString());
        SyrpBus.getInstance().post(new ShutterModeChangedEvent(mode));
    }

    @Override
    public void recordingModeChanged(RecordingMode mode)
    {
        SyrpLogger.logRecordingSession( "recordingModeChanged : %s", mode.toString());
        // A change of recording mode also refreshes listeners of allowed actions, since scrubber
        // visibility and buttons depend on both.
        SyrpBus.getInstance().post(new AllowedActionsChangedEvent());
    }


    @Override
    public void postMoveModeChanged(PostMoveMode mode)
    {
    }

    @Override
    public void uiEditorTypeChanged(UiEditorType type)
    {
        Timber.d("uiEditorTypeChanged: %s", type.toString());
        SyrpBus.getInstance().post(new UiEditorTypeChangedEvent(type));
    }


    @Override
    public void moveShootDelayChanged(long moveShootDelay)
    {
    }

    @Override
    public void movementTypeChanged(MovementType type)
    {
    }


    @Override
    public void repeatCountChanged(short repeatCount, short maxRepeatCount)
    {
    }


    @Override
    public void repeatDelayChanged(long repeatDelay)
    {
    }

    @Override
    public void devicesChanged()
    {
    }
    //endregion
}
