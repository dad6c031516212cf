/*
 * Drives the recording's current-frame scrubber by animating an integer frame index between two
 * frames. A caller either starts an animation at once or prepares one and later triggers it
 * through runPreparedAnimation. Each tick writes the frame into the RecordingSession and posts a
 * CurrentFrameChangedEvent. Starting cancels any running animation, so only one animator at a time
 * writes frames.
 */
package nz.co.zenmeto.genie.utils.animator;

import android.animation.ValueAnimator;
import android.provider.Settings;
import android.view.animation.LinearInterpolator;

import timber.log.Timber;

import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.RecordingDirection;

public class FrameAnimator {
    private boolean animationCanceled;
    private int bounceCount;
    private ValueAnimator objectAnimator;
    private RecordingDirection recordingDirection;
    private Runnable pendingAnimationRunnable;

    public FrameAnimator() {
        recordingDirection = RecordingDirection.Forward;
    }

    public void cancelIfRunning() {
        if (isRunning()) {
            objectAnimator.cancel();
        }
    }

    /**
     * Reads the int frame the current animator last produced. An animation must have been started
     * first, because the field is null until then.
     */
    public int getLastAnimatedValue() {
        return (int)objectAnimator.getAnimatedValue();
    }

    public RecordingDirection getRecordingDirection() {
        return recordingDirection;
    }

    public boolean hasAnimationPrepared() {
        return pendingAnimationRunnable != null;
    }

    public boolean isRunning() {
        return objectAnimator != null && objectAnimator.isRunning();
    }

    /**
     * Only stores the arguments in a runnable, and nothing animates until runPreparedAnimation is
     * called. A second prepare replaces the first.
     */
    public void prepareAnimateFrameIndexChange(long oldFrameIndex, long newFrameIndex, long duration, boolean updateUserScrubber, RecordingSession recordingSession) {
        Timber.d("Preparing animation %d", duration);

        bounceCount = 0;

        pendingAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                Timber.d("Animation runnable running %d", duration);
                // The direction is read from the recording when the runnable runs, not when it was
                // prepared.
                startAnimateFrameIndexChange(oldFrameIndex, newFrameIndex, duration, updateUserScrubber, recordingSession, recordingSession.getRecording().recordingDirection());
                // Clearing the runnable after starting makes hasAnimationPrepared turn false, so a
                // repeat call to runPreparedAnimation does nothing.
                pendingAnimationRunnable = null;
            }
        };
    }

    public void runPreparedAnimation() {
        if(pendingAnimationRunnable != null) {
            Timber.d("Running prepared animation");
            pendingAnimationRunnable.run();
        }
    }

    public void startAnimateFrameIndexChange(long oldFrame, long newFrame, long duration, boolean updateUserScrubber, RecordingSession recordingSession, RecordingDirection recordingDirection) {
        // Cancelling first stops the old animator's listener from writing frames alongside the new
        // one.
        cancelIfRunning();

        this.recordingDirection = recordingDirection;
        animationCanceled = false;

        // Frame indices are narrowed to int because this animator works on int values.
        objectAnimator = ValueAnimator.ofInt((int)oldFrame, (int)newFrame);
        // Compensate for the system animator duration scale (never below 0.5)
        long scaledDuration = Math.round((float)duration / Math.max(0.5, Settings.Global.getFloat(SyrpApplication.getInstance().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)));
        // For example, 1000 ms with a system scale of 2.0 is set as 500 ms, which the scale then
        // stretches back to about 1000. A scale of 0.25 is clamped to 0.5, which gives 2000 ms.
        objectAnimator.setDuration(scaledDuration);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.removeAllUpdateListeners();

        final long finalNewFrame = newFrame;
        objectAnimator.addUpdateListener((valueAnimator) -> {
            int val = (int)valueAnimator.getAnimatedValue();
            SyrpLogger.logRecordingSession("animation in progress target %d old %d current %d duration %d currentTime %d", finalNewFrame, oldFrame, val, scaledDuration, valueAnimator.getCurrentPlayTime());
            // The user scrubber follows only when requested, while the current-frame scrubber is
            // updated on every tick.
            if (updateUserScrubber) {
                recordingSession.setUserScrubberFrame(val);
            }
            long frame = val;
            recordingSession.setCurrentFrameScrubberFrame(frame);
            SyrpBus.getInstance().post(new CurrentFrameChangedEvent(frame, true));
        });

        objectAnimator.start();
    }
}
