/*
 * Controls recording and preview playback through a native controller. setCallbacks registers a
 * JobyRecordingControllerCallbacks that receives JobyRecordingInfo snapshots, and recordingInfo
 * fetches the current snapshot on demand. The CppProxy forwards each call with its handle and adds
 * no state or checks of its own, so every rule about call order or valid values lies in native
 * code. The proxy releases the native object exactly once, through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class JobyRecordingController {
    public abstract void setCallbacks(JobyRecordingControllerCallbacks callbacks);
    public abstract JobyRecordingInfo recordingInfo();
    public abstract void startPreview();
    public abstract void jumpToStart();
    public abstract void jumpToEnd();
    /**
     * The ratio is a float passed through unchanged; Java does not clamp it, so any range rule
     * lies in native code.
     */
    public abstract void jumpToRatio(float ratio);
    public abstract void startRecording();
    public abstract void stop();

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends JobyRecordingController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                // A zero handle is refused, so each forwarded call below carries a nonzero
                // reference.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet lets only the first destroy or finalize call reach nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void jumpToEnd() {
            native_jumpToEnd(nativeRef);
        }

        @Override
        public void jumpToRatio(float ratio) {
            // The argument is forwarded as given, with no range check here.
            native_jumpToRatio(nativeRef, ratio);
        }

        @Override
        public void jumpToStart() {
            native_jumpToStart(nativeRef);
        }

        @Override
        public JobyRecordingInfo recordingInfo() {
            // Returns a snapshot object; a new value appears only by calling this again or through
            // the registered callbacks.
            return native_recordingInfo(nativeRef);
        }

        @Override
        public void setCallbacks(JobyRecordingControllerCallbacks callbacks) {
            // The callbacks object passes to native code without a null check on the Java side.
            native_setCallbacks(nativeRef, callbacks);
        }

        @Override
        public void startPreview() {
            native_startPreview(nativeRef);
        }

        @Override
        public void startRecording() {
            native_startRecording(nativeRef);
        }

        @Override
        public void stop() {
            native_stop(nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_jumpToEnd(long nativeRef);

        private native void native_jumpToRatio(long nativeRef, float ratio);

        private native void native_jumpToStart(long nativeRef);

        private native JobyRecordingInfo native_recordingInfo(long nativeRef);

        private native void native_setCallbacks(long nativeRef, JobyRecordingControllerCallbacks callbacks);

        private native void native_startPreview(long nativeRef);

        private native void native_startRecording(long nativeRef);

        private native void native_stop(long nativeRef);
    }
}
