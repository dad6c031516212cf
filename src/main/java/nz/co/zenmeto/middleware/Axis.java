/*
 * Abstract interface to one axis and its frame timeline. It reports state, status flags, type,
 * class, color and the current value, and it moves the axis by speed, frame or value. It also
 * samples and edits system and user key frames, and exposes recording mode, direction, durations
 * and constraints. The nested CppProxy implements every method by passing its stored nativeRef and
 * the arguments straight to a matching private native method and returning that method's result,
 * so the Java side holds only the handle and a destroyed flag. Changes are pushed back through the
 * AxisCallbacks given to setCallbacks.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("CodeBlock2Expr")
public abstract class Axis {
    /**
     * Returns the same enum type that AxisCallbacks.stateChanged delivers.
     */
    public abstract AxisState state();

    /**
     * Returns a set of flags rather than a single value, so several conditions can be reported at
     * once, and an empty set means none is present.
     */
    public abstract EnumSet<AxisStatuses> statuses();

    public abstract Color color();

    public abstract AxisType type();

    public abstract AxisClass axisClass();

    public abstract EasingSupport easingSupport();

    public abstract float currentValue();

    public abstract void resetOrigin();

    /**
     * The two floats, speed and maxDelta, are passed through unchanged; any clamping is left to
     * the implementation.
     */
    public abstract void moveAtSpeed(float speed, float maxDelta);

    /**
     * Takes a target frame and returns a long frame number; frames are 64-bit throughout, matching
     * currentFrame, endFrame and frameCount.
     */
    public abstract long jumpToFrame(long frame);

    public abstract long currentFrame();

    /**
     * Moves by value rather than by frame and, like jumpToFrame, returns a long frame number.
     */
    public abstract long moveToValue(float value);

    /**
     * Returns a list of Point for the range given by the two long frame numbers.
     */
    public abstract ArrayList<Point> sample(long startFrame, long endFrame);

    /**
     * System key frames and user key frames are read separately, each either as a full list or as
     * a single KeyFrame looked up by frame number.
     */
    public abstract ArrayList<KeyFrame> systemKeyFrames();

    public abstract KeyFrame systemKeyFrame(long frame);

    public abstract ArrayList<KeyFrame> userKeyFrames();

    public abstract KeyFrame userKeyFrame(long frame);

    /**
     * Adding takes only a frame number, while updateKeyFrame also takes the replacement KeyFrame;
     * add, update and remove all address a key frame by its frame number.
     */
    public abstract void addKeyFrame(long frame);

    public abstract void updateKeyFrame(long frame, KeyFrame keyFrame);

    public abstract void removeKeyFrame(long frame);

    public abstract void setMode(AxisMode mode);

    public abstract AxisMode mode();

    /**
     * The boxed Long return type allows null, and unboxing that to long without a check would
     * throw NullPointerException.
     */
    public abstract Long findFrameForValue(float sample, long frame);

    public abstract float totalMovement();

    public abstract EnumSet<RecordingActions> allowedActions();

    public abstract RecordingMode recordingMode();

    public abstract long currentRecordingDuration();

    public abstract boolean canAddKeyFrame(long atTicks);

    public abstract RecordingDirection recordingDirection();

    public abstract Constraints constraints();

    public abstract void setCallbacks(AxisCallbacks callbacks);

    /**
     * Takes the whole list at once, in contrast to the per-frame add, update and remove methods.
     */
    public abstract void setKeyFrames(ArrayList<KeyFrame> keyFrames);

    public abstract void acceptSystemKeyFrames();

    public abstract long endFrame();

    public abstract long frameCount();

    public abstract long absoluteCurrentFrame();

    public abstract long absoluteCurrentRecordingDuration();

    /**
     * Maps a frame to a float value, the opposite direction from findFrameForValue.
     */
    public abstract float valueAt(long frame);

    /**
     * Turns a float into display text produced on the implementation side.
     */
    public abstract String formattedValue(float value);

    public abstract ConstrainingLevel constrainingLevel();

    /**
     * Java handle for a native axis: it stores one non-zero nativeRef, forwards each call with it,
     * and calls nativeDestroy once, through destroy or finalize.
     */
    private static final class CppProxy extends Axis
    {
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first destroy, which is what limits nativeDestroy
         * to a single call.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused with a RuntimeException, so nativeRef is never zero in a constructed
            // proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet(true) returns the earlier value in one atomic step: the first caller sees
            // false and calls nativeDestroy, and any later caller sees true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy; routing through destroy keeps it
         * from repeating a nativeDestroy already done by an explicit destroy call.
         */
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public AxisState state()
        {
            // Like every override below, this passes nativeRef as the first argument so the native
            // side can locate the wrapped object, then returns the result unchanged.
            return native_state(this.nativeRef);
        }
        private native AxisState native_state(long _nativeRef);

        @Override
        public EnumSet<AxisStatuses> statuses()
        {
            // The native method builds the EnumSet itself, and the proxy adds no copy or
            // filtering.
            return native_statuses(this.nativeRef);
        }
        private native EnumSet<AxisStatuses> native_statuses(long _nativeRef);

        @Override
        public Color color()
        {
            return native_color(this.nativeRef);
        }
        private native Color native_color(long _nativeRef);

        @Override
        public AxisType type()
        {
            return native_type(this.nativeRef);
        }
        private native AxisType native_type(long _nativeRef);

        @Override
        public AxisClass axisClass()
        {
            return native_axisClass(this.nativeRef);
        }
        private native AxisClass native_axisClass(long _nativeRef);

        @Override
        public EasingSupport easingSupport()
        {
            return native_easingSupport(this.nativeRef);
        }
        private native EasingSupport native_easingSupport(long _nativeRef);

        @Override
        public float currentValue()
        {
            return native_currentValue(this.nativeRef);
        }
        private native float native_currentValue(long _nativeRef);

        @Override
        public void resetOrigin()
        {
            native_resetOrigin(this.nativeRef);
        }
        private native void native_resetOrigin(long _nativeRef);

        @Override
        public void moveAtSpeed(float speed, float maxDelta)
        {
            // Both floats go to native code in the order speed, maxDelta; swapping them would
            // still compile.
            native_moveAtSpeed(this.nativeRef,speed,maxDelta);
        }
        private native void native_moveAtSpeed(long _nativeRef, float speed, float maxDelta);

        @Override
        public long jumpToFrame(long frame)
        {
            // The returned long comes straight from native code, and the proxy does not compare it
            // with the requested frame.
            return native_jumpToFrame(this.nativeRef,frame);
        }
        private native long native_jumpToFrame(long _nativeRef, long frame);

        @Override
        public long currentFrame()
        {
            return native_currentFrame(this.nativeRef);
        }
        private native long native_currentFrame(long _nativeRef);

        @Override
        public long moveToValue(float value)
        {
            return native_moveToValue(this.nativeRef,value);
        }
        private native long native_moveToValue(long _nativeRef, float value);

        @Override
        public ArrayList<Point> sample(long startFrame, long endFrame)
        {
            // The list returned is the one native code creates, and the proxy does not copy it.
            return native_sample(this.nativeRef,startFrame,endFrame);
        }
        private native ArrayList<Point> native_sample(long _nativeRef, long startFrame, long endFrame);

        @Override
        public ArrayList<KeyFrame> systemKeyFrames()
        {
            return native_systemKeyFrames(this.nativeRef);
        }
        private native ArrayList<KeyFrame> native_systemKeyFrames(long _nativeRef);

        @Override
        public KeyFrame systemKeyFrame(long frame)
        {
            return native_systemKeyFrame(this.nativeRef,frame);
        }
        private native KeyFrame native_systemKeyFrame(long _nativeRef, long frame);

        @Override
        public ArrayList<KeyFrame> userKeyFrames()
        {
            return native_userKeyFrames(this.nativeRef);
        }
        private native ArrayList<KeyFrame> native_userKeyFrames(long _nativeRef);

        @Override
        public KeyFrame userKeyFrame(long frame)
        {
            return native_userKeyFrame(this.nativeRef,frame);
        }
        private native KeyFrame native_userKeyFrame(long _nativeRef, long frame);

        @Override
        public void addKeyFrame(long frame)
        {
            native_addKeyFrame(this.nativeRef,frame);
        }
        private native void native_addKeyFrame(long _nativeRef, long frame);

        @Override
        public void updateKeyFrame(long frame, KeyFrame keyFrame)
        {
            // Passes the frame number and the KeyFrame object in that order, both untouched.
            native_updateKeyFrame(this.nativeRef,frame,keyFrame);
        }
        private native void native_updateKeyFrame(long _nativeRef, long frame, KeyFrame keyFrame);

        @Override
        public void removeKeyFrame(long frame)
        {
            native_removeKeyFrame(this.nativeRef,frame);
        }
        private native void native_removeKeyFrame(long _nativeRef, long frame);

        @Override
        public void setMode(AxisMode mode)
        {
            native_setMode(this.nativeRef,mode);
        }
        private native void native_setMode(long _nativeRef, AxisMode mode);

        @Override
        public AxisMode mode()
        {
            return native_mode(this.nativeRef);
        }
        private native AxisMode native_mode(long _nativeRef);

        @Override
        public Long findFrameForValue(float sample, long frame)
        {
            // A null from native code passes through as null because the return type is the boxed
            // Long.
            return native_findFrameForValue(this.nativeRef,sample,frame);
        }
        private native Long native_findFrameForValue(long _nativeRef, float sample, long frame);

        @Override
        public float totalMovement()
        {
            return native_totalMovement(this.nativeRef);
        }
        private native float native_totalMovement(long _nativeRef);

        @Override
        public EnumSet<RecordingActions> allowedActions()
        {
            return native_allowedActions(this.nativeRef);
        }
        private native EnumSet<RecordingActions> native_allowedActions(long _nativeRef);

        @Override
        public RecordingMode recordingMode()
        {
            return native_recordingMode(this.nativeRef);
        }
        private native RecordingMode native_recordingMode(long _nativeRef);

        @Override
        public long currentRecordingDuration()
        {
            return native_currentRecordingDuration(this.nativeRef);
        }
        private native long native_currentRecordingDuration(long _nativeRef);

        @Override
        public boolean canAddKeyFrame(long atTicks)
        {
            return native_canAddKeyFrame(this.nativeRef,atTicks);
        }
        private native boolean native_canAddKeyFrame(long _nativeRef, long atTicks);

        @Override
        public RecordingDirection recordingDirection()
        {
            return native_recordingDirection(this.nativeRef);
        }
        private native RecordingDirection native_recordingDirection(long _nativeRef);

        @Override
        public Constraints constraints()
        {
            return native_constraints(this.nativeRef);
        }
        private native Constraints native_constraints(long _nativeRef);

        @Override
        public void setCallbacks(AxisCallbacks callbacks)
        {
            native_setCallbacks(this.nativeRef,callbacks);
        }
        private native void native_setCallbacks(long _nativeRef, AxisCallbacks callbacks);

        @Override
        public void setKeyFrames(ArrayList<KeyFrame> keyFrames)
        {
            // Hands the caller's ArrayList reference to native code without copying it.
            native_setKeyFrames(this.nativeRef,keyFrames);
        }
        private native void native_setKeyFrames(long _nativeRef, ArrayList<KeyFrame> keyFrames);

        @Override
        public void acceptSystemKeyFrames()
        {
            native_acceptSystemKeyFrames(this.nativeRef);
        }
        private native void native_acceptSystemKeyFrames(long _nativeRef);

        @Override
        public long endFrame()
        {
            return native_endFrame(this.nativeRef);
        }
        private native long native_endFrame(long _nativeRef);

        @Override
        public long frameCount()
        {
            return native_frameCount(this.nativeRef);
        }
        private native long native_frameCount(long _nativeRef);

        @Override
        public long absoluteCurrentFrame()
        {
            return native_absoluteCurrentFrame(this.nativeRef);
        }
        private native long native_absoluteCurrentFrame(long _nativeRef);

        @Override
        public long absoluteCurrentRecordingDuration()
        {
            return native_absoluteCurrentRecordingDuration(this.nativeRef);
        }
        private native long native_absoluteCurrentRecordingDuration(long _nativeRef);

        @Override
        public float valueAt(long frame)
        {
            return native_valueAt(this.nativeRef,frame);
        }
        private native float native_valueAt(long _nativeRef, long frame);

        @Override
        public String formattedValue(float value)
        {
            // The float is formatted entirely on the native side, and no Locale or format pattern
            // is applied in Java.
            return native_formattedValue(this.nativeRef,value);
        }
        private native String native_formattedValue(long _nativeRef, float value);

        @Override
        public ConstrainingLevel constrainingLevel()
        {
            return native_constrainingLevel(this.nativeRef);
        }
        private native ConstrainingLevel native_constrainingLevel(long _nativeRef);

        /**
         * Takes the handle as its parameter; in this class only destroy calls it, and only after
         * the atomic flag check.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
