/*
 * Adapts one middleware Axis to the chart UI. It turns middleware keyframes into AxisEntry points
 * by linearly mapping values between the axis bounds and the chart limits, and writes edited
 * entries back as keyframes. Middleware callbacks are relayed as events on SyrpBus. The
 * constructor registers the object as the axis callbacks. When the axis reports Initialized and
 * the device is also initialised, default start and end keyframes are seeded if fewer than two
 * exist. Edits add or update keyframes first and then optionally call acceptSystemKeyFrames to
 * commit them; subclasses supply names, default values and formatting.
 */
package nz.co.zenmeto.genie.object.axis;

import androidx.core.graphics.ColorUtils;

import android.text.SpannableStringBuilder;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import timber.log.Timber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.data.preset.PresetAxis;
import nz.co.zenmeto.genie.data.preset.PresetKeyFrame;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.AxisValueChangedEvent;
import nz.co.zenmeto.genie.event.ConstraintsChangedEvent;
import nz.co.zenmeto.genie.event.CurrentSpikeClearedEvent;
import nz.co.zenmeto.genie.event.KeyFramesChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisCallbacks;
import nz.co.zenmeto.middleware.AxisState;
import nz.co.zenmeto.middleware.AxisStatuses;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.ConstrainingLevel;
import nz.co.zenmeto.middleware.Constraints;
import nz.co.zenmeto.middleware.KeyFrame;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.RecordingMode;

/**
 * Class responsible for bridging the gap between the middleware axis object and the UI components
 */
public abstract class AxisObject extends AxisCallbacks {
    /**
     * Owns the keyframes; every entry list here is rebuilt from it on each call, so editing an
     * AxisEntry changes nothing until it is written back through updateMiddlewareKeyFrame or
     * addKeyFrame.
     */
    protected Axis middlewareAxis;
    protected RecordingSession recordingSession;
    /**
     * Never assigned in this class, so getValueFormatter returns null unless a subclass sets it.
     */
    protected IAxisValueFormatter valueFormatter;
    /**
     * Affects the line alpha of the axis chart data
     */
    public STATE state;
    /**
     * Snapshot of the middleware system keyframes, refreshed in keyFramesChanged only while the
     * axis is not value-constrained.
     */
    public ArrayList<KeyFrame> lastAcceptedFrames;
    public SyrpDevice syrpDevice;
    /**
     * Device id joined to the axis type with "_"; equals and hashCode compare it
     * case-insensitively.
     */
    private String axisId;
    private int axisColor;
    /**
     * Null until the first constraintsChanged callback, and empty for non-discrete constraints;
     * hasDiscreteValues checks for null before use.
     */
    private List<Double> discreteValues;
    /**
     * Same values as discreteValues in the opposite order, rebuilt together with it.
     */
    private List<Double> reversedDiscreteValues;
    /**
     * Set while a CurrentSpike status is seen, so that CurrentSpikeClearedEvent is posted once, on
     * the first status update without it.
     */
    private boolean awaitingCurrentSpikeClearance;

    /**
     * Registers itself as the axis callbacks, so later middleware notifications arrive in the
     * overridden callback methods below; every axis starts in state ON.
     */
    public AxisObject(RecordingSession recordingSession, Axis middlewareAxis, SyrpDevice syrpDevice) {
        this.middlewareAxis = middlewareAxis;
        this.syrpDevice = syrpDevice;
        this.axisId = syrpDevice.middlewareDevice.id() + "_" + middlewareAxis.type();
        this.middlewareAxis.setCallbacks(this);
        this.recordingSession = recordingSession;
        lastAcceptedFrames = new ArrayList<>();

        this.state = STATE.ON;
    }

    /**
     * Seeds the two default keyframes without committing them one by one, then accepts both
     * together with a single acceptSystemKeyFrames call.
     */
    private void addDefaultEntries() {
        if (supportsOriginReset()) {
            middlewareAxis.resetOrigin();
        }
        addInitialStartEntry();
        addInitialEndEntry();
        acceptSystemKeyFrames();
    }

    /**
     * Places the end keyframe at the session's end frame index, using the subclass default end
     * value scaled to chart space.
     */
    private void addInitialEndEntry() {
        AxisEntry entry = new AxisEntry(getXAxisEnd(), scaleToChartValue(getDefaultEndKeyFrameValue()), this);

        // Adds a keyframe only where none can clash; the update below still runs, so an existing
        // keyframe at that index takes the default value, and safeUpdateKeyFrame logs and returns
        // false if no keyframe exists there.
        if (middlewareAxis.canAddKeyFrame(getXAxisEnd())) {
            addKeyFrame(entry, false);
        }

        updateMiddlewareKeyFrame(entry, false);
    }

    private void addInitialStartEntry() {
        AxisEntry entry = new AxisEntry(0, scaleToChartValue(getDefaultStartKeyFrameValue()), this);

        if (middlewareAxis.canAddKeyFrame(0)) {
            addKeyFrame(entry, false);
        }

        updateMiddlewareKeyFrame(entry, false);
    }

    /**
     * Copies the frame index, the value scaled to chart space, and the ease-in and ease-out frame
     * counts into a new chart entry.
     */
    private AxisEntry getEntryFromKeyFrame(KeyFrame keyFrame) {
        AxisEntry entry = new AxisEntry(keyFrame.getFrame(), scaleToChartValue(keyFrame.getValue()), this);
        entry.setEaseInFrames(keyFrame.getEaseIn());
        entry.setEaseOutFrames(keyFrame.getEaseOut());
        return entry;
    }

    /**
     * Chooses the subclass from the middleware axis type; any other type returns null, so callers
     * must check the result.
     */
    public static AxisObject init(Axis middlewareAxis, SyrpDevice syrpDevice) {
        RecordingSession recordingSession = RecordingSession.getInstance();

        switch (middlewareAxis.type()) {
            case Pan:
                return new PanningAxis(recordingSession, middlewareAxis, syrpDevice);
            case Tilt:
                return new TiltingAxis(recordingSession, middlewareAxis, syrpDevice);
            case Track:
                return new TrackingAxis(recordingSession, middlewareAxis, syrpDevice);
            case Iso:
                return new ISOAxis(recordingSession, middlewareAxis, syrpDevice);
            case Aperture:
                return new ApertureAxis(recordingSession, middlewareAxis, syrpDevice);
            case ShutterSpeed:
                return new ShutterSpeedAxis(recordingSession, middlewareAxis, syrpDevice);
            case ShutterSignal:
                return new ShutterAxis(recordingSession, middlewareAxis, syrpDevice);
            default:
                return null;
        }
    }

    /**
     * Rebuilds both discrete lists from the current constraints, widening each Float to Double, so
     * both lists are non-null afterwards.
     */
    private void initDiscreteValues() {
        Constraints constraints = middlewareAxis.constraints();

        if (constraints.isDiscrete()) {
            discreteValues = new ArrayList<>();

            for (Float discreteValue : constraints.discreteValues()) {
                discreteValues.add((double) discreteValue);
            }

            reversedDiscreteValues = new ArrayList<>(discreteValues);
            Collections.reverse(reversedDiscreteValues);
        } else {
            discreteValues = new ArrayList<>();
            reversedDiscreteValues = new ArrayList<>();
        }
    }

    /**
     * Runs from both stateChanged and onDeviceInitialised and acts only once both the device and
     * the axis are initialised, so whichever of the two happens second triggers it.
     */
    private void onInitialised() {
        if (syrpDevice.isInitialised() && getAxisState() == AxisState.Initialized) {
            // Fewer than two user keyframes means no usable timeline, so the origin and the
            // default start and end keyframes are reset; existing keyframes are kept and only
            // checked against a VariableAxis scale.
            if (getEntryCount() < 2) {
                resetOrigin();
                resetKeyFramesToDefault();
            } else if (this instanceof VariableAxis) {
                //Below force update axis scale to make sure keyframes are in bounds
                ((VariableAxis) this).checkScaleInBounds();
            }

            // When reached from stateChanged, an AxisStateChangedEvent has already been posted
            // there, so listeners get a second one.
            SyrpBus.getInstance().post(new AxisStateChangedEvent(this));
        }
    }

    /**
     * Updates only when a user keyframe already exists at that exact frame index; otherwise it
     * logs an error and returns false without touching the middleware.
     */
    private boolean safeUpdateKeyFrame(long frameIndex, KeyFrame frame) {
        if (hasKeyFrameAtIndex(frameIndex)) {
            middlewareAxis.updateKeyFrame(frameIndex, frame);
            return true;
        } else {
            Timber.e("Unable to find keyframe to update at index %d for axis %s",
                    frameIndex, getAxisType().toString());
            return false;
        }
    }

    public Long findFrameForValue(float targetValue, long minFrameGap) {
        return middlewareAxis.findFrameForValue(targetValue, minFrameGap);
    }

    /**
     * The scaling methods use these bounds, so a subclass that overrides them changes the chart
     * mapping, while getRange still uses the constraint defaults.
     */
    public float getAxisMax() {
        return getDefaultAxisMax();
    }

    public float getAxisMin() {
        return getDefaultAxisMin();
    }

    public AxisState getAxisState() {
        return middlewareAxis.state();
    }

    public AxisType getAxisType() {
        return middlewareAxis.type();
    }

    public int getColor(int alpha) {
        return ColorUtils.setAlphaComponent(axisColor, alpha);
    }

    public Constraints getConstraints() {
        return middlewareAxis.constraints();
    }

    public float getConstraintsMax() {
        return middlewareAxis.constraints().maximum();
    }

    public float getConstraintsMin() {
        return middlewareAxis.constraints().minimum();
    }

    public float getCurrentValue() {
        return middlewareAxis.currentValue();
    }

    public float getDefaultAxisMax() {
        return middlewareAxis.constraints().defaultMaximum();
    }

    public float getDefaultAxisMin() {
        return middlewareAxis.constraints().defaultMinimum();
    }

    public String getDescription() {
        return SyrpApplication.getInstance().getResources().getString(getDescriptionResource());
    }

    /**
     * Converts the chart y to a real value and scans linearly for the nearest discrete value; on a
     * tie the earlier index wins because the comparison is strict. For values 1, 2, 4 and a real
     * value of 3, both 2 and 4 are 1 away, so 2 is chosen and returned scaled back to chart space.
     */
    public float getDiscreteValueClosestToY(float y) {
        double value = scaleToRealValue(y);
        double maxDiff = Double.MAX_VALUE;
        int chosen = 0;

        for (int i = 0; i < discreteValues.size(); i++) {
            double diff = Math.abs(value - discreteValues.get(i));

            if (diff < maxDiff) {
                maxDiff = diff;
                chosen = i;
            }
        }

        // With an empty list, chosen stays 0 and get(0) throws, so callers need discrete values to
        // exist first.
        return scaleToChartValue((float) (double) discreteValues.get(chosen));
    }

    public List<Double> getDiscreteValues() {
        return discreteValues;
    }

    public float[] getEntriesForAxisLabels() {
        return new float[0];
    }

    /**
     * Looks up a user keyframe by frame index, not list position, and returns null when none sits
     * at that frame.
     */
    public AxisEntry getEntryAtIndex(long index) {
        KeyFrame entryForIndex = middlewareAxis.userKeyFrame(index);
        AxisEntry axisEntry = null;

        if (entryForIndex != null) {
            axisEntry = getEntryFromKeyFrame(entryForIndex);
        }

        return axisEntry;
    }

    public int getEntryCount() {
        return getMiddlewareEntries().size();
    }

    /**
     * Returns null on an empty axis; the list is built twice, once for the size check and once for
     * get.
     */
    public AxisEntry getFirstEntry() {
        return getMiddlewareEntries().size() > 0 ? getMiddlewareEntries().get(0) : null;
    }

    public long getFrameCount() {
        return middlewareAxis.frameCount();
    }

    /**
     * Matches by comparing the entry's float x with each keyframe frame. A return of 0 also means
     * "not found", so it cannot be told apart from a match on the first keyframe.
     */
    public int getIndexOfEntry(AxisEntry entry) {
        List<KeyFrame> entries = middlewareAxis.userKeyFrames();

        for (int i = 0; i < entries.size(); i++) {
            if (entry.getX() == entries.get(i).getFrame()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Pan and Track map to horizontal joystick movement; every other type keeps the vertical
     * default.
     */
    public JoystickCrossHairsView.JoystickAxis getJoystickAxis() {
        JoystickCrossHairsView.JoystickAxis joystickAxis = JoystickCrossHairsView.JoystickAxis.VERTICAL;

        switch (middlewareAxis.type()) {
            case Pan:
            case Track:
                joystickAxis = JoystickCrossHairsView.JoystickAxis.HORIZONTAL;
        }

        return joystickAxis;
    }

    /**
     * Needs at least two entries, so an axis with a single keyframe returns null rather than that
     * keyframe.
     */
    public AxisEntry getLastEntry() {
        return getMiddlewareEntries().size() > 1 ? getMiddlewareEntries().get(getMiddlewareEntries().size() - 1) : null;
    }

    public abstract float getAdjustmentAmount();

    public float getChartLimitMax() {
        return Constants.CHART_Y_LIMIT_MAX;
    }

    public float getChartLimitMin() {
        return Constants.CHART_Y_LIMIT_MIN;
    }

    public Axis getMiddlewareAxis() {
        return middlewareAxis;
    }

    public List<AxisEntry> getMiddlewareEntries() {
        List<AxisEntry> axisEntries = new ArrayList<>();

        for (KeyFrame keyFrame : middlewareAxis.userKeyFrames()) {
            axisEntries.add(getEntryFromKeyFrame(keyFrame));
        }

        return axisEntries;
    }

    protected abstract int getNameResource();

    public String getName() {
        if (getNameResource() != 0) {
            return SyrpApplication.getInstance().getResources().getString(getNameResource());
        }

        return middlewareAxis.type().name();
    }

    /**
     * Uses the default constraint bounds directly, ignoring any getAxisMin or getAxisMax override.
     */
    public float getRange() {
        return Math.abs(getDefaultAxisMax() - getDefaultAxisMin());
    }

    public List<Double> getReversedDiscreteValues() {
        return reversedDiscreteValues;
    }

    protected abstract int getShortNameResource();

    /**
     * Falls back to the first letter of the type's enum name in upper case, for example "P" for
     * Pan, and to "U" only if that name is empty.
     */
    public String getShortName() {
        if (getShortNameResource() != 0) {
            return SyrpApplication.getInstance().getResources().getString(getShortNameResource());
        }

        if (middlewareAxis.type().name().length() > 0) {
            return middlewareAxis.type().name().substring(0, 1).toUpperCase();
        }

        return "U";
    }

    public EnumSet<AxisStatuses> getStatuses() {
        return middlewareAxis.statuses();
    }

    public abstract float getChartValueFormatted(Entry entryValue);

    public abstract String getStringValueFormatted(float value,
                                                   boolean useMinAbsoluteValue,
                                                   boolean autoAddDecimals);

    public abstract String getStringValueFormatted(Entry entryValue,
                                                   boolean useMinAbsoluteValue,
                                                   boolean autoAddDecimals);

    protected String getString(int resource) {
        return StringUtils.getStringResource(resource);
    }

    /**
     * Builds "value (TOTAL-LABEL: total)", where the label is the upper-cased R.string.total text
     * and the total movement never uses the minimum-absolute-value option.
     */
    public String getStringValueFormattedWithTotalMovement(AxisEntry axisEntry,
                                                           boolean useMinAbsoluteValue,
                                                           boolean autoAddDecimals) {
        return getStringValueFormatted(axisEntry,
                useMinAbsoluteValue, autoAddDecimals) + " (" +
                getString(R.string.total).toUpperCase() + ": " +
                getStringValueFormatted(middlewareAxis.totalMovement(),
                        false, autoAddDecimals) + ")";
    }

    /**
     * The argument is a position in the system keyframe list, not a frame number; positions past
     * the end return null.
     */
    public AxisEntry getSystemEntryAtIndex(int frame) {
        if (middlewareAxis.systemKeyFrames().size() <= frame) {
            return null;
        }

        return getEntryFromKeyFrame(middlewareAxis.systemKeyFrames().get(frame));
    }

    public float getTotalMovement() {
        return middlewareAxis.totalMovement();
    }

    public abstract String getUnit(boolean useMinAbsoluteValue);

    /**
     * Hashes the id case-sensitively, unlike hashCode, so two axes can be equal yet have different
     * unique ids.
     */
    public long getUniqueId() {
        return getAxisId().hashCode();
    }

    /**
     * Narrows the long index to int before asking the middleware, so indices beyond the int range
     * wrap.
     */
    public float getValueAtFrameIndex(long frameIndex) {
        return middlewareAxis.valueAt((int) frameIndex);
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    protected long getXAxisEnd() {
        return recordingSession.getEndFrameIndex();
    }

    /**
     * A single discrete value does not count; at least two are needed.
     */
    public boolean hasDiscreteValues() {
        return discreteValues != null && discreteValues.size() > 1;
    }

    protected abstract float getDefaultEndKeyFrameValue();

    protected abstract float getDefaultStartKeyFrameValue();

    protected abstract int getDescriptionResource();

    /**
     * Scans user keyframes linearly for an exact frame match, so the cost grows with the keyframe
     * count.
     */
    protected boolean hasKeyFrameAtIndex(long index) {
        for (KeyFrame middlewareKeyFrame : middlewareAxis.userKeyFrames()) {
            if (middlewareKeyFrame.getFrame() == index) {
                return true;
            }
        }

        return false;
    }

    public boolean isActive() {
        return state != STATE.OFF;
    }

    /**
     * Easing is the broader check: it is true for any constraining level except None. Value is
     * true only when the axis level is exactly Value, and None is always false.
     */
    public boolean isConstrained(ConstrainingLevel level) {
        boolean isConstrained = false;

        switch (level) {
            case Easing:
                if (middlewareAxis.constrainingLevel() != ConstrainingLevel.None) {
                    isConstrained = true;
                }

                break;
            case Value:
                if (middlewareAxis.constrainingLevel() == level) {
                    isConstrained = true;
                }

                break;
            case None:
            default:
                break;
        }

        return isConstrained;
    }

    public boolean isSelected() {
        return state == STATE.SELECTED;
    }

    /**
     * Method to notify if this axis can be used to set keyframes for recording manually or not. Will
     * depend on the recording mode. Can be used to give feedback to the user of why the line won't move.
     *
     * @return true if recording mode will allow the user to manually set keyframes
     */
    public boolean isUserEditable() {
        // Only Live mode blocks manual keyframe edits; Path and any other mode allow them.
        switch (middlewareAxis.mode()) {
            case Live:
                return false;
            case Path:
                return true;
            default:
                return true;
        }
    }

    public boolean showUnitSubscriptInPicker() {
        return true;
    }

    public boolean supportsOriginReset() {
        return true;
    }

    public boolean supportsSpannedValueFormatting() {
        return false;
    }

    public DecimalFormat getDecimalFormatter() {
        return null;
    }

    public SpannableStringBuilder getSpannableStringValueFormatted(float value, boolean useMinAbsoluteValue, boolean autoAddDecimals) {
        return null;
    }

    public void acceptSystemKeyFrames() {
        middlewareAxis.acceptSystemKeyFrames();
    }

    /**
     * Adds a keyframe at the index without setting its value, and only after the middleware
     * confirms the index is free; returns false otherwise.
     */
    public boolean addEmptyKeyFrame(long frameIndex, boolean commit) {
        if (middlewareAxis.canAddKeyFrame(frameIndex)) {
            middlewareAxis.addKeyFrame(frameIndex);

            if (commit) {
                acceptSystemKeyFrames();
            }

            SyrpLogger.logRecordingSession("Added keyframe at index %d user keyframe size %d",
                    frameIndex, middlewareAxis.userKeyFrames().size());
            return true;
        }

        return false;
    }

    /**
     * Adds without a canAddKeyFrame check. Success depends only on whether a user keyframe is then
     * found at the frame to take the entry's values.
     */
    public boolean addKeyFrame(AxisEntry axisEntry, boolean commit) {
        middlewareAxis.addKeyFrame(axisEntry.frameNumber);
        boolean success = safeUpdateKeyFrame(axisEntry.frameNumber, axisEntry.getKeyFrameFromEntry());

        if (success) {
            if (commit) {
                acceptSystemKeyFrames();
            }

            return true;
        }

        return false;
    }

    public LineData buildLineData() {
        // An OFF axis is drawn at alpha 122; ON and SELECTED both use full alpha, and point values
        // are never drawn.
        int axisAlphaToUse = (state == STATE.OFF ? 122 : Constants.FULL_ALPHA);

        AxisDataSet dataSet = new AxisDataSet(getMiddlewareEntries(), getName(),
                this, getColor(axisAlphaToUse), state);
        LineData data = new LineData(dataSet);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        return data;
    }

    public boolean canAddKeyFrame(int frameIndex) {
        return middlewareAxis.canAddKeyFrame(frameIndex);
    }

    /**
     * Discrete lists must be rebuilt before the event is posted, so listeners read the new values.
     */
    @Override
    public void constraintsChanged(Constraints constraints) {
        SyrpLogger.logRecordingSession("constraintsChanged");
        initDiscreteValues();
        SyrpBus.getInstance().post(new ConstraintsChangedEvent());
    }

    /**
     * Converts the last entry's chart y to a real value, subtracts one adjustment step, and scales
     * it back before committing. With one step of 5, a real value of 20 becomes 15. Returns false
     * when there are fewer than two entries or when the update fails or is constrained.
     */
    @Deprecated
    public boolean decrementRangeByOne() {
        AxisEntry lastEntry = getLastEntry();

        if (lastEntry != null) {
            float lastValue = scaleToRealValue(lastEntry.getY());
            float adjustmentStep = getAdjustmentAmount();
            float newValue = lastValue - adjustmentStep;
            lastEntry.setY(scaleToChartValue(newValue));
        }

        return lastEntry != null && updateMiddlewareKeyFrame(lastEntry, true);
    }

    /**
     * Removes and commits at once, and reports true whatever the middleware did.
     */
    public boolean deleteKeyFrame(AxisEntry axisEntry) {
        middlewareAxis.removeKeyFrame(axisEntry.frameNumber);
        acceptSystemKeyFrames();

        return true;
    }

    /**
     * Returns true only when the axis was SELECTED and is now ON; ON and OFF stay unchanged.
     */
    public boolean deselectForEditing() {
        if (state == STATE.SELECTED) {
            state = STATE.ON;
            return true;
        }

        return false;
    }

    /**
     * Two axis objects are equal when their ids match ignoring case; any other object falls back
     * to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AxisObject) {
            AxisObject other = ((AxisObject) o);
            return axisId.equalsIgnoreCase(other.getAxisId());
        }

        return super.equals(o);
    }

    /**
     * Lower-cases the id with Locale.ROOT so that ids equal under equalsIgnoreCase hash alike,
     * whatever the default locale.
     */
    @Override
    public int hashCode() {
        return axisId.toLowerCase(Locale.ROOT).hashCode();
    }

    public String getAxisId() {
        return axisId;
    }

    //region Callbacks

    @Override
    public void allowedActionsChanged(EnumSet<RecordingActions> actions) {

    }

    /**
     * Keeps the last accepted snapshot frozen while value-constrained, so
     * restoreEntriesToLastGoodKeyFrames-style rollbacks have unconstrained frames to return to;
     * listeners receive freshly built entries.
     */
    @Override
    public void keyFramesChanged() {
        if (!isConstrained(ConstrainingLevel.Value)) {
            lastAcceptedFrames = new ArrayList<>(middlewareAxis.systemKeyFrames());
        }

        SyrpBus.getInstance().post(new KeyFramesChangedEvent(getMiddlewareEntries(), this));
    }

    //endregion

    /**
     * This method loads data from an axis in a preset. Data loaded into the corresponding middleware axis.
     * <p>
     * For keyframe lists of length 2 or greater, we remove any existing keyframes and reset
     * everything to what was in the preset (Constrained/Bounded by axis recording length).
     * </p>
     *
     * @param presetAxis Axis from loaded preset to get the data from
     * @param endIndex   End frame index for the timeline recording length. Used as the index of the
     *                   last keyframe if it has none, and as an upper bound for it otherwise.
     */
    public void loadDataFromPreset(PresetAxis presetAxis, long endIndex) {
        // Presets with fewer than two keyframes leave the current keyframes untouched; otherwise
        // all keyframes are cleared and rebuilt in list order.
        if (presetAxis.realmGet$keyFrameList().size() >= 2) {
            middlewareAxis.setKeyFrames(new ArrayList<>());

            for (int i = 0; i < presetAxis.realmGet$keyFrameList().size(); i++) {
                PresetKeyFrame presetKeyFrame = presetAxis.realmGet$keyFrameList().get(i);

                // Only the last preset keyframe is adjusted, and the adjustment writes into the
                // preset object itself.
                if (i == presetAxis.realmGet$keyFrameList().size() - 1) {
                    // An index of 0 on the last keyframe is read as "no end set" and becomes
                    // endIndex. With endIndex 300, a last index of 500 is clamped to 300, while
                    // 120 stays 120.
                    if (presetKeyFrame.realmGet$index() == 0) {
                        presetKeyFrame.realmSet$index(endIndex);
                    } else {
                        presetKeyFrame.realmSet$index(Math.min(
                                presetKeyFrame.realmGet$index(), endIndex));
                    }
                }

                long keyFrameIndex = presetKeyFrame.realmGet$index();

                // Keyframes the middleware refuses are skipped silently. Nothing here calls
                // acceptSystemKeyFrames, so committing is left to the caller.
                if (middlewareAxis.canAddKeyFrame(keyFrameIndex)) {
                    middlewareAxis.addKeyFrame(keyFrameIndex);
                    safeUpdateKeyFrame(keyFrameIndex, presetKeyFrame.toMiddleWareKeyFrame());
                }
            }

            //Below force update axis scale to make sure keyframes are in bounds
            if (this instanceof VariableAxis) {
                ((VariableAxis) this).checkScaleInBounds();
            }
        }
    }

    /**
     * Uses an acceleration of 1.0; the two-argument overload below takes an explicit value.
     */
    public void moveAtSpeed(float speed) {
        SyrpLogger.logRecordingSession("move at speed %f", speed);
        middlewareAxis.moveAtSpeed(speed, 1.0f);
    }

    public void moveToTargetValue(float newToValue) {
        SyrpLogger.logRecordingSession("%s Moving to target value %f", getAxisType().toString(), newToValue);
        middlewareAxis.moveToValue(newToValue);
    }

    public void onDeviceInitialised() {
        onInitialised();
    }

    /**
     * Logs each system keyframe and, when a user keyframe sits at the same frame, that user
     * keyframe right after it.
     */
    public void printAllKeyFrames() {
        for (KeyFrame systemKeyFrame : middlewareAxis.systemKeyFrames()) {
            SyrpLogger.logRecordingSession(
                    StringUtils.getKeyFrameSummary(this, systemKeyFrame, "system"));

            if (middlewareAxis.userKeyFrame(systemKeyFrame.getFrame()) != null) {
                SyrpLogger.logRecordingSession(
                        StringUtils.getKeyFrameSummary(this,
                                middlewareAxis.userKeyFrame(systemKeyFrame.getFrame()), "user"));
            }
        }
    }

    /**
     * Clears all keyframes, then rebuilds the default start and end pair and commits it.
     */
    public void resetKeyFramesToDefault() {
        middlewareAxis.setKeyFrames(new ArrayList<>());
        addDefaultEntries();
    }

    /**
     * Clears all keyframes and commits the empty set, adding no defaults.
     */
    public void resetKeyFramesToEmpty() {
        middlewareAxis.setKeyFrames(new ArrayList<>());
        middlewareAxis.acceptSystemKeyFrames();
    }

    public void resetOrigin() {
        if (supportsOriginReset()) {
            middlewareAxis.resetOrigin();
        }
    }

    /**
     * Resets each entry's y from the middleware system keyframe at its frame and its x back to its
     * frame number, then writes it through updateEntryValue without committing.
     */
    public void restoreEntriesToLastGoodKeyFrames(List<Entry> entries) {
        // Unchecked cast: every element must be an AxisEntry, or the loop throws
        // ClassCastException.
        for (AxisEntry entry : (List<AxisEntry>) (List) entries) {
            entry.setY(scaleToChartValue(middlewareAxis.systemKeyFrame(entry.frameNumber).getValue()));
            entry.setX(entry.frameNumber);
            updateEntryValue(entry, entry.getRealValue(), false);
        }
    }

    /**
     * Linear map from the axis bounds to the chart limits. With an axis of 0..100 and chart limits
     * of -50..50, a real value of 25 gives 100*25/100 - 50 = -25. Equal axis bounds make the float
     * division give infinity or NaN instead of throwing.
     */
    public float scaleToChartValue(float realValue) {
        float axisRangeMax = getAxisMax();
        float axisRangeMin = getAxisMin();
        float graphRangeMax = getChartLimitMax();
        float graphRangeMin = getChartLimitMin();

        return ((graphRangeMax - graphRangeMin) * (realValue - axisRangeMin)) / (axisRangeMax - axisRangeMin) + graphRangeMin;
    }

    /**
     * Offsets by adding the chart maximum, so it undoes scaleToChartValue when the chart minimum
     * equals minus the chart maximum. With an axis of 0..100 and limits of -50..50, chart -25
     * gives 0 + (25/100)*100 = 25.
     */
    public float scaleToRealValue(float value) {
        float axisRangeMax = getAxisMax();
        float axisRangeMin = getAxisMin();
        float graphRangeMax = getChartLimitMax();
        float graphRangeMin = getChartLimitMin();

        return axisRangeMin + (((value + getChartLimitMax()) / (graphRangeMax - graphRangeMin)) * (axisRangeMax - axisRangeMin));
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    public void setKeyFrames(ArrayList<KeyFrame> keyFrames) {
        middlewareAxis.setKeyFrames(keyFrames);
    }

    /**
     * Posts the state event for every state; only Initialized also logs the constraints, assigns
     * the axis colour, and tries the default keyframe setup.
     */
    @Override
    public void stateChanged(AxisState axisState) {
        SyrpLogger.logRecordingSession("AxisStateChanged %s: %s",
                middlewareAxis.type().toString(), axisState.toString());
        SyrpBus.getInstance().post(new AxisStateChangedEvent(this));

        if (axisState == AxisState.Initialized) {
            SyrpLogger.logRecordingSession("Axis constraints: min: %f, max: %f, defaultMin: %f, defaultMax: %f",
                    middlewareAxis.constraints().minimum(), middlewareAxis.constraints().maximum(),
                    middlewareAxis.constraints().defaultMinimum(), middlewareAxis.constraints().defaultMaximum());
            // The colour is assigned before onInitialised, so charts built from the events it
            // posts use the axis colour.
            DeviceConnectionManager.getInstance().assignAxisColour(this);
            onInitialised();
        }
    }

    /**
     * For example, statuses {CurrentSpike} set the flag; the next update without it clears the
     * flag and posts one event; further updates without it post nothing.
     */
    @Override
    public void statusesChanged(EnumSet<AxisStatuses> statuses) {
        if (statuses.contains(AxisStatuses.CurrentSpike)) {
            awaitingCurrentSpikeClearance = true;
        } else if (awaitingCurrentSpikeClearance) {
            awaitingCurrentSpikeClearance = false;
            SyrpBus.getInstance().post(new CurrentSpikeClearedEvent(this));
        }
    }

    /**
     * Writes the scaled value into the entry and restores the old y when the update reports
     * failure. A constrained axis also reports failure even though the middleware keyframe was
     * already written.
     */
    public boolean updateEntryValue(AxisEntry entry, float value, boolean commit) {
        float lastValue = entry.getY();
        entry.setY(scaleToChartValue(value));
        boolean success = updateMiddlewareKeyFrame(entry, commit);

        if (!success) {
            entry.setY(lastValue);
        }

        return success;
    }

    /**
     * Defaults to judging success against Value-level constraints.
     */
    public boolean updateMiddlewareKeyFrame(Entry entry, boolean acceptUpdate) {
        return updateMiddlewareKeyFrame(entry, acceptUpdate, ConstrainingLevel.Value);
    }

    /**
     * For getting the value at a certain frame on the middleware.
     *
     * @param frameIndex is the index of the frame on the middleware. We're getting the value for
     *                   this index
     * @return the float value at the middleware frame index we're interested in
     */
    public float valueAt(int frameIndex) {
        return middlewareAxis.valueAt(frameIndex);
    }

    @Override
    public void currentFrameChanged(long currentFrame, long recordingDuration) {

    }

    @Override
    public void originReset() {

    }

    @Override
    public void recordingModeChanged(RecordingMode recordingMode) {

    }

    @Override
    public void valueChanged(float value) {
        SyrpLogger.logRecordingSession("valueChanged %s current value %f", middlewareAxis.type().toString(), value);
        SyrpBus.getInstance().post(new AxisValueChangedEvent(value, this));
    }

    /**
     * Success means the keyframe was written and the axis is not constrained at the given level;
     * acceptance happens before that check, so a constrained update is still committed when
     * acceptUpdate is true.
     */
    public boolean updateMiddlewareKeyFrame(Entry entry, boolean acceptUpdate, ConstrainingLevel constrainingLevel) {
        // Negative x values never reach the middleware.
        if (entry.getX() < 0) {
            return false;
        }

        // Only AxisEntry instances are accepted; any other Entry throws ClassCastException.
        AxisEntry axisEntry = (AxisEntry) entry;
        boolean success = safeUpdateKeyFrame(axisEntry.frameNumber, axisEntry.getKeyFrameFromEntry());

        if (success) {
            SyrpLogger.logRecordingSession("Updated keyframe %s accept %b constrained %b",
                    axisEntry.toString(), acceptUpdate, isConstrained(constrainingLevel));

            if (acceptUpdate) {
                acceptSystemKeyFrames();
            }

            return !isConstrained(constrainingLevel);
        }

        SyrpLogger.logRecordingSession("Unable to update keyframe %s accept %b constrained %b",
                axisEntry.toString(), acceptUpdate, isConstrained(constrainingLevel));

        return false;
    }

    public void moveAtSpeed(float speed, float acceleration) {
        SyrpLogger.logRecordingSession("move at speed %f, acceleration %f", speed, acceleration);
        middlewareAxis.moveAtSpeed(speed, acceleration);
    }

    /**
     * Mirrors decrementRangeByOne but adds one adjustment step: with a step of 5, a real value of
     * 20 becomes 25, and it is then committed through updateMiddlewareKeyFrame.
     */
    @Deprecated
    public boolean incrementRangeByOne() {
        AxisEntry lastEntry = getLastEntry();

        if (lastEntry != null) {
            lastEntry.setY(scaleToChartValue(scaleToRealValue(lastEntry.getY()) + getAdjustmentAmount()));
        }

        return lastEntry != null && updateMiddlewareKeyFrame(lastEntry, true);
    }

    /**
     * ON and SELECTED count as active and draw at full alpha; only OFF is dimmed in buildLineData.
     */
    public enum STATE {
        ON, OFF, SELECTED
    }
}
