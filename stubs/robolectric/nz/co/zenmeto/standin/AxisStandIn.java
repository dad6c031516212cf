/*
 * Stands in for an axis of a device of the native middleware (libmiddleware.so), which cannot be
 * had. Keeps the value, which moves with speed and time through the registered Timer, the user
 * keyframes (system keyframes are them clamped to the constraints while the group checks them),
 * a linear interpolation between them, the mode and the off-curve status.
 */
package nz.co.zenmeto.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisCallbacks;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.AxisMode;
import nz.co.zenmeto.middleware.AxisState;
import nz.co.zenmeto.middleware.AxisStatuses;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.Color;
import nz.co.zenmeto.middleware.ConstrainingLevel;
import nz.co.zenmeto.middleware.Constraints;
import nz.co.zenmeto.middleware.EasingSupport;
import nz.co.zenmeto.middleware.KeyFrame;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.RecordingDirection;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.SearchCriterion;
import nz.co.zenmeto.middleware.Timer;

public class AxisStandIn extends Axis {
    static final long TICK_MS = 100;

    final DeviceStandIn device;
    final AxisType type;
    final Limits limits;
    private AxisState state = AxisState.NotInitialized;
    private AxisMode mode;
    private float value;
    private EnumSet<AxisStatuses> statuses = EnumSet.noneOf(AxisStatuses.class);
    private TreeMap<Long, KeyFrame> userKeyFrames = new TreeMap<>();
    private AxisCallbacks callbacks;
    private Timer motion;
    private float speedNow;
    private float speedWanted;
    private float acceleration = 1f;
    private Float target;

    AxisStandIn(DeviceStandIn device, AxisType type) {
        this.device = device;
        this.type = type;
        this.limits = Limits.of(type);
        this.mode = limits.axisClass == AxisClass.Camera ? AxisMode.Live : AxisMode.Path;
        this.value = limits.discrete != null ? limits.discrete.get(0) : 0f;
    }

    void notify(Consumer<AxisCallbacks> call) {
        MiddlewareStandIn.post(() -> {
            if (callbacks != null) {
                call.accept(callbacks);
            }
        });
    }

    private GroupStandIn group() {
        GroupStandIn group = device.group;
        return group != null && group.devices().contains(device) ? group : null;
    }

    void initialise() {
        state = AxisState.Initialized;
        notify(c -> c.stateChanged(AxisState.Initialized));
    }

    boolean followsPath() { return mode == AxisMode.Path && !userKeyFrames.isEmpty(); }

    /**
     * Sets the value, as the device reports its position.
     */
    void setValue(float newValue) {
        if (newValue != value) {
            value = newValue;
            notify(c -> c.valueChanged(newValue));
        }
    }

    /**
     * Stops any motion and puts the axis at the value (a recording step or the end of a jump).
     */
    void arriveAt(Float newValue) {
        halt();
        if (newValue != null) {
            setValue(newValue);
        }
    }

    void halt() {
        MiddlewareStandIn.stop(motion);
        motion = null;
        speedNow = 0;
        speedWanted = 0;
        target = null;
    }

    private void tick() {
        float step = limits.speed * TICK_MS / 1000f;
        if (target != null) {
            float distance = target - value;
            float next = Math.abs(distance) <= step ? target : value + Math.signum(distance) * step;
            if (Math.abs(distance) <= step) {
                target = null;
            }
            setValue(next);
        } else {
            speedNow += MiddlewareStandIn.clamp(speedWanted - speedNow, -acceleration, acceleration);
            setValue(MiddlewareStandIn.clamp(value + speedNow * step, limits.min, limits.max));
        }
        if (target == null && speedNow == 0 && speedWanted == 0) {
            halt();
            settle();
        }
    }

    /**
     * Off the curve when at rest away from where the group's current frame puts it.
     */
    void settle() {
        GroupStandIn group = group();
        if (group == null || group.recordingMode() != RecordingMode.None || group.isMoving() || motion != null) {
            return;
        }
        EnumSet<AxisStatuses> now = EnumSet.copyOf(statuses);
        Float expected = group.targetFor(this, group.currentFrame());
        boolean offCurve = limits.axisClass == AxisClass.Movement && expected != null && Math.abs(value - expected) > 0.01f;
        if (offCurve) {
            now.add(AxisStatuses.OffCurve);
        } else {
            now.remove(AxisStatuses.OffCurve);
        }
        if (!now.equals(statuses)) {
            statuses = now;
            notify(c -> c.statusesChanged(EnumSet.copyOf(now)));
        }
        group.refresh();
    }

    /**
     * Moves the keyframes with the recording's length, keeping their place in it.
     */
    void rescaleKeyFrames(long oldEnd, long newEnd) {
        if (userKeyFrames.isEmpty()) {
            return;
        }
        TreeMap<Long, KeyFrame> scaled = new TreeMap<>();
        for (KeyFrame k : userKeyFrames.values()) {
            long frame = Math.round(k.getFrame() * (double) newEnd / oldEnd);
            scaled.putIfAbsent(frame, new KeyFrame(frame, k.getValue(), k.getEaseIn(), k.getEaseOut()));
        }
        userKeyFrames = scaled;
        notify(AxisCallbacks::keyFramesChanged);
    }

    private boolean checking() {
        GroupStandIn group = group();
        return group != null && group.constraintChecking;
    }

    private KeyFrame constrained(KeyFrame k) {
        float v = checking() ? MiddlewareStandIn.clamp(k.getValue(), limits.min, limits.max) : k.getValue();
        return new KeyFrame(k.getFrame(), v, k.getEaseIn(), k.getEaseOut());
    }

    @Override
    public AxisState state() { return state; }

    @Override
    public EnumSet<AxisStatuses> statuses() { return EnumSet.copyOf(statuses); }

    @Override
    public Color color() { return limits.color; }

    @Override
    public AxisType type() { return type; }

    @Override
    public AxisClass axisClass() { return limits.axisClass; }

    @Override
    public EasingSupport easingSupport() { return EasingSupport.Independent; }

    @Override
    public float currentValue() { return value; }

    /**
     * The current position becomes zero (movement axes only).
     */
    @Override
    public void resetOrigin() {
        if (limits.axisClass != AxisClass.Movement) {
            return;
        }
        halt();
        setValue(0f);
        notify(AxisCallbacks::originReset);
        settle();
    }

    /**
     * speed is a fraction of the axis' top speed; maxDelta the most it changes per tick.
     */
    @Override
    public void moveAtSpeed(float speed, float maxDelta) {
        if (limits.speed <= 0) {
            return;
        }
        target = null;
        speedWanted = MiddlewareStandIn.clamp(speed, -1f, 1f);
        acceleration = maxDelta > 0 ? maxDelta : 1f;
        if (motion == null) {
            motion = MiddlewareStandIn.timer(TICK_MS, true, this::tick);
        }
    }

    @Override
    public long jumpToFrame(long frame) { return moveToValue(valueAt(frame)); }

    @Override
    public long currentFrame() {
        GroupStandIn group = group();
        return group != null ? group.currentFrame() : 0;
    }

    /**
     * Moves at top speed to the value; returns how long that takes in ms.
     */
    @Override
    public long moveToValue(float newValue) {
        long duration = moveTo(newValue);
        if (duration == 0) {
            settle();
        }
        return duration;
    }

    long moveTo(float newValue) {
        float to = limits.discrete != null ? limits.nearest(newValue) : MiddlewareStandIn.clamp(newValue, limits.min, limits.max);
        long duration = Math.round(limits.durationForDistance(to - value));
        halt();
        if (duration == 0) {
            setValue(to);
            return 0;
        }
        target = to;
        motion = MiddlewareStandIn.timer(TICK_MS, true, this::tick);
        return duration;
    }

    @Override
    public ArrayList<Point> sample(long startFrame, long endFrame) {
        ArrayList<Point> points = new ArrayList<>();
        points.add(new Point(startFrame, valueAt(startFrame)));
        for (long frame : userKeyFrames.subMap(startFrame, false, endFrame, false).keySet()) {
            points.add(new Point(frame, valueAt(frame)));
        }
        if (endFrame > startFrame) {
            points.add(new Point(endFrame, valueAt(endFrame)));
        }
        return points;
    }

    @Override
    public ArrayList<KeyFrame> systemKeyFrames() {
        ArrayList<KeyFrame> list = new ArrayList<>();
        for (KeyFrame k : userKeyFrames.values()) {
            list.add(constrained(k));
        }
        return list;
    }

    @Override
    public KeyFrame systemKeyFrame(long frame) {
        KeyFrame k = userKeyFrames.get(frame);
        return k != null ? constrained(k) : null;
    }

    @Override
    public ArrayList<KeyFrame> userKeyFrames() { return new ArrayList<>(userKeyFrames.values()); }

    @Override
    public KeyFrame userKeyFrame(long frame) { return userKeyFrames.get(frame); }

    @Override
    public void addKeyFrame(long frame) {
        if (canAddKeyFrame(frame)) {
            userKeyFrames.put(frame, new KeyFrame(frame, valueAt(frame), 0, 0));
            notify(AxisCallbacks::keyFramesChanged);
        }
    }

    /**
     * Replaces the keyframe at frame; the new one may sit at another free frame of the recording.
     */
    @Override
    public void updateKeyFrame(long frame, KeyFrame keyFrame) {
        long to = Math.max(0, Math.min(endFrame(), keyFrame.getFrame()));
        if (!userKeyFrames.containsKey(frame) || (to != frame && userKeyFrames.containsKey(to))) {
            return;
        }
        userKeyFrames.remove(frame);
        userKeyFrames.put(to, new KeyFrame(to, keyFrame.getValue(), keyFrame.getEaseIn(), keyFrame.getEaseOut()));
        notify(AxisCallbacks::keyFramesChanged);
    }

    @Override
    public void removeKeyFrame(long frame) {
        if (userKeyFrames.remove(frame) != null) {
            notify(AxisCallbacks::keyFramesChanged);
        }
    }

    @Override
    public void setMode(AxisMode mode) {
        this.mode = mode;
        GroupStandIn group = group();
        if (group != null) {
            group.notify(c -> c.axesChanged());
        }
    }

    @Override
    public AxisMode mode() { return mode; }

    /**
     * The first frame from frame on where the path reaches the value, or null.
     */
    @Override
    public Long findFrameForValue(float sample, long frame) {
        List<KeyFrame> keys = systemKeyFrames();
        for (int i = 0; i + 1 < keys.size(); i++) {
            KeyFrame a = keys.get(i);
            KeyFrame b = keys.get(i + 1);
            float low = Math.min(a.getValue(), b.getValue());
            float high = Math.max(a.getValue(), b.getValue());
            if (b.getFrame() < frame || sample < low || sample > high) {
                continue;
            }
            float t = a.getValue() == b.getValue() ? 0f : (sample - a.getValue()) / (b.getValue() - a.getValue());
            long found = Math.round(a.getFrame() + t * (b.getFrame() - a.getFrame()));
            if (found >= frame) {
                return found;
            }
        }
        return null;
    }

    @Override
    public float totalMovement() {
        float total = 0;
        KeyFrame previous = null;
        for (KeyFrame k : systemKeyFrames()) {
            if (previous != null) {
                total += Math.abs(k.getValue() - previous.getValue());
            }
            previous = k;
        }
        return total;
    }

    @Override
    public EnumSet<RecordingActions> allowedActions() {
        GroupStandIn group = group();
        return group != null ? group.allowedActions() : EnumSet.noneOf(RecordingActions.class);
    }

    @Override
    public RecordingMode recordingMode() {
        GroupStandIn group = group();
        return group != null ? group.recordingMode() : RecordingMode.None;
    }

    @Override
    public long currentRecordingDuration() {
        GroupStandIn group = group();
        return group != null ? group.currentRecordingDuration() : 0;
    }

    /**
     * Within the recording and at least two frames from every other keyframe.
     */
    @Override
    public boolean canAddKeyFrame(long atTicks) {
        return atTicks >= 0 && atTicks <= endFrame() && userKeyFrames.subMap(atTicks - 1, true, atTicks + 1, true).isEmpty();
    }

    @Override
    public RecordingDirection recordingDirection() {
        GroupStandIn group = group();
        return group != null ? group.recordingDirection() : RecordingDirection.Forward;
    }

    @Override
    public Constraints constraints() { return limits; }

    /**
     * An initialised axis tells new callbacks its constraints at once.
     */
    @Override
    public void setCallbacks(AxisCallbacks callbacks) {
        this.callbacks = callbacks;
        if (state == AxisState.Initialized) {
            notify(c -> c.constraintsChanged(limits));
        }
    }

    @Override
    public void setKeyFrames(ArrayList<KeyFrame> keyFrames) {
        userKeyFrames = new TreeMap<>();
        for (KeyFrame k : keyFrames) {
            userKeyFrames.put(k.getFrame(), k);
        }
        notify(AxisCallbacks::keyFramesChanged);
    }

    @Override
    public void acceptSystemKeyFrames() {
        TreeMap<Long, KeyFrame> accepted = new TreeMap<>();
        for (KeyFrame k : systemKeyFrames()) {
            accepted.put(k.getFrame(), k);
        }
        userKeyFrames = accepted;
        notify(AxisCallbacks::keyFramesChanged);
        settle();
    }

    @Override
    public long endFrame() {
        GroupStandIn group = group();
        return group != null ? group.endFrame() : Long.MAX_VALUE;
    }

    @Override
    public long frameCount() {
        GroupStandIn group = group();
        return group != null ? group.recordingDurations().frameCount() : 0;
    }

    @Override
    public long absoluteCurrentFrame() {
        GroupStandIn group = group();
        return group != null ? group.absoluteCurrentFrame() : 0;
    }

    @Override
    public long absoluteCurrentRecordingDuration() {
        GroupStandIn group = group();
        return group != null ? group.absoluteCurrentRecordingDuration() : 0;
    }

    /**
     * Linear between the (system) keyframes, flat before the first and after the last.
     */
    @Override
    public float valueAt(long frame) {
        if (userKeyFrames.isEmpty()) {
            return value;
        }
        Map.Entry<Long, KeyFrame> before = userKeyFrames.floorEntry(frame);
        Map.Entry<Long, KeyFrame> after = userKeyFrames.ceilingEntry(frame);
        if (before == null || after == null || before.getKey().equals(after.getKey())) {
            return constrained((before != null ? before : after).getValue()).getValue();
        }
        float a = constrained(before.getValue()).getValue();
        float b = constrained(after.getValue()).getValue();
        return a + (b - a) * (frame - before.getKey()) / (float) (after.getKey() - before.getKey());
    }

    @Override
    public String formattedValue(float v) {
        switch (type) {
            case Iso:
                return String.valueOf(Math.round(v));
            case Aperture:
                return "f/" + (v < 10 ? String.valueOf(Math.round(v * 10) / 10f) : String.valueOf(Math.round(v)));
            case ShutterSpeed:
                return v < 1 ? "1/" + Math.round(1 / v) : Math.round(v) + "\"";
            case ShutterSignal:
                return Math.round(v) + " ms";
            case Track:
                return Math.round(v) + " mm";
            default:
                return Math.round(v) + "°";
        }
    }

    @Override
    public ConstrainingLevel constrainingLevel() {
        for (KeyFrame k : userKeyFrames.values()) {
            if (constrained(k).getValue() != k.getValue()) {
                return ConstrainingLevel.Value;
            }
        }
        return ConstrainingLevel.None;
    }

    /**
     * What the device tells about an axis of a type: class, range, top speed, discrete values,
     * colour.
     */
    static final class Limits extends Constraints {
        final AxisClass axisClass;
        final float min;
        final float max;
        final float defaultMin;
        final float defaultMax;
        final float speed;
        final List<Float> discrete;
        final Color color;

        private Limits(AxisClass axisClass, float min, float max, float defaultMin, float defaultMax, float speed, List<Float> discrete, int rgb) {
            this.axisClass = axisClass;
            this.min = min;
            this.max = max;
            this.defaultMin = defaultMin;
            this.defaultMax = defaultMax;
            this.speed = speed;
            this.discrete = discrete;
            this.color = new Color((short) (rgb >> 16 & 255), (short) (rgb >> 8 & 255), (short) (rgb & 255), (short) 255);
        }

        static Limits discrete(int rgb, Float... values) {
            return new Limits(AxisClass.Camera, values[0], values[values.length - 1], values[0], values[values.length - 1], 0, Arrays.asList(values), rgb);
        }

        static Limits of(AxisType type) {
            switch (type) {
                case Pan:
                    return new Limits(AxisClass.Movement, -3600, 3600, -180, 180, 40, null, 0xE6503C);
                case Tilt:
                    return new Limits(AxisClass.Movement, -90, 90, -45, 45, 30, null, 0x3CB45A);
                case Track:
                    return new Limits(AxisClass.Movement, -10000, 10000, -1000, 1000, 100, null, 0x3C78E6);
                case Iso:
                    return discrete(0xF0C828, 100f, 200f, 400f, 800f, 1600f, 3200f, 6400f);
                case Aperture:
                    return discrete(0xB45ADC, 1.8f, 2.8f, 4f, 5.6f, 8f, 11f, 16f, 22f);
                case ShutterSpeed:
                    return discrete(0x28C8D2, 1 / 4000f, 1 / 1000f, 1 / 250f, 1 / 125f, 1 / 60f, 1 / 30f, 1 / 8f, 1 / 2f, 1f, 2f, 8f, 30f);
                case ShutterSignal:
                    return new Limits(AxisClass.Camera, 10, 600000, 10, 60000, 0, null, 0xC8C8C8);
                default:
                    return new Limits(AxisClass.None, -1000, 1000, -100, 100, 0, null, 0x808080);
            }
        }

        float nearest(float value) {
            Float best = findDiscreteValue(value, SearchCriterion.Nearest);
            return best != null ? best : value;
        }

        @Override
        public float durationForDistance(float distance) { return speed > 0 ? Math.abs(distance) / speed * 1000f : 0f; }

        @Override
        public float minimum() { return min; }

        @Override
        public float maximum() { return max; }

        @Override
        public float defaultMinimum() { return defaultMin; }

        @Override
        public float defaultMaximum() { return defaultMax; }

        @Override
        public boolean isDiscrete() { return discrete != null; }

        @Override
        public ArrayList<Float> discreteValues() {
            return discrete != null ? new ArrayList<>(discrete) : new ArrayList<>();
        }

        @Override
        public Float findDiscreteValue(float value, SearchCriterion criteria) {
            Float found = null;
            for (Float d : discreteValues()) {
                boolean fits;
                switch (criteria) {
                    case LessThan:
                        fits = d < value;
                        break;
                    case LessOrEqualTo:
                        fits = d <= value;
                        break;
                    case GreaterThan:
                        fits = d > value && found == null;
                        break;
                    case GreaterOrEqualTo:
                        fits = d >= value && found == null;
                        break;
                    default:
                        fits = found == null || Math.abs(d - value) < Math.abs(found - value);
                        break;
                }
                if (fits) {
                    found = d;
                }
            }
            return found;
        }
    }
}
