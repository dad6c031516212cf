/*
 * Runs a timer on an Android Handler. start posts one TimerRunnable for uptime plus the interval,
 * keyed by a fresh UUID that is both the map key and the Handler token. Repeating mode re-arms by
 * calling start from inside the fired runnable, so each period is a new runnable. stop cancels
 * each tracked runnable by flag and by Handler removal. All state changes lock on queuedRunnables.
 */
package nz.co.zenmeto.middleware.android;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import nz.co.zenmeto.middleware.MiddlewareBackendLogger;
import nz.co.zenmeto.middleware.Timer;
import nz.co.zenmeto.middleware.TimerCallbacks;
import nz.co.zenmeto.middleware.TimerRepeatMode;

public class TimerImpl extends Timer {
    /**
     * In milliseconds; read only by start, so a change takes effect on the next start or repeat
     * re-arm.
     */
    private long interval;
    private TimerRepeatMode repeatMode;
    private final TimerCallbacks callbacks;
    private Handler callbackHandler;
    private boolean isActive;
    /**
     * Random per-instance id that appears only in log lines.
     */
    private String middlewareTimerId;

    /**
     * Runnables posted since the last stop, keyed by their UUID; the map also serves as the lock
     * for the timer's state.
     */
    private final HashMap<String, Runnable> queuedRunnables;

    public TimerImpl(TimerCallbacks callbacks, Handler callbackHandler) {
        this.callbacks = callbacks;
        this.callbackHandler = callbackHandler;
        queuedRunnables = new HashMap<>();
        middlewareTimerId = UUID.randomUUID().toString();
        isActive = false;
    }

    /**
     * @return The timer interval in milliseconds
     */
    @Override
    public long interval() {
        return interval;
    }

    /**
     * @return True if the timer is active
     */
    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * @return A repeat mode of type
     * {@link TimerRepeatMode}
     */
    @Override
    public TimerRepeatMode repeatMode() {
        // An unset mode is reported as Repeating, and the fired runnable uses this method, so a
        // timer repeats by default.
        return repeatMode == null ? TimerRepeatMode.Repeating : repeatMode;
    }

    /**
     * Set the timer interval in milliseconds
     *
     * @param ms Number of milliseconds in that interval
     */
    @Override
    public void setInterval(long ms) {
        interval = ms;
    }

    /**
     * Set the timer repeatance mode
     *
     * @param mode a
     *             {@link TimerRepeatMode}
     */
    @Override
    public void setRepeatMode(TimerRepeatMode mode) {
        repeatMode = mode;
    }

    /**
     * Start the timer
     */
    @Override
    public void start() {
        synchronized (queuedRunnables) {
            // Stopping first keeps at most one runnable pending. For example, with interval 1000,
            // start at uptime 5000 and again at 5400 gives a single timeout at 6400.
            stop();

            UUID uuid = UUID.randomUUID();
            TimerRunnable runnable = new TimerRunnable(uuid.toString(), this.middlewareTimerId, interval);

            queuedRunnables.put(uuid.toString(), runnable);
            // The token equals the map key so removeCallbacks in stop matches this post;
            // uptimeMillis pauses in deep sleep, so the delay counts awake time only.
            callbackHandler.postAtTime(runnable, runnable.runnableId, SystemClock.uptimeMillis() + interval);

            isActive = true;

            MiddlewareBackendLogger.logTimer("Queued runnable with interval %d milliseconds repeat %b id: %s timer id: %s", interval, (repeatMode == TimerRepeatMode.Repeating), uuid.toString(), this.middlewareTimerId);
        }
    }

    /**
     * Stop the timer
     */
    @Override
    public void stop() {
        synchronized (queuedRunnables) {
            MiddlewareBackendLogger.logTimer("Stop timer called on middleware timer %s", this.middlewareTimerId);

            for (Iterator<Map.Entry<String, Runnable>> iterator = queuedRunnables.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Runnable> entry = iterator.next();
                ((TimerRunnable) entry.getValue()).setCancelled(true);
                callbackHandler.removeCallbacks(entry.getValue(), entry.getKey());
                MiddlewareBackendLogger.logTimer("Removing runnable %s from queue for timer %s ", entry.getKey(), this.middlewareTimerId);
                iterator.remove();
            }

            isActive = false;
        }
    }

    private class TimerRunnable implements Runnable {
        private String runnableId;
        private String middleWareTimerId;
        private boolean isCancelled;
        private long interval;

        public TimerRunnable(String runnableId, String middleWareTimerId, long interval) {
            this.runnableId = runnableId;
            this.middleWareTimerId = middleWareTimerId;
            this.interval = interval;
        }

        @Override
        public void run() {
            synchronized (queuedRunnables) {
                if (!isCancelled) {
                    MiddlewareBackendLogger.logTimer("Runnable %s fired for interval %d timer id %s", runnableId, interval, this.middleWareTimerId);
                    // In Singleshot mode the timer is marked inactive before the callback, so the
                    // callback sees isActive false and may call start again.
                    if (isCancelled || (repeatMode() == TimerRepeatMode.Singleshot)) {
                        isActive = false;
                    }

                    // The callback runs on the Handler's thread while holding the lock; calling
                    // stop from it cancels this runnable, which is still in the map, so no re-arm
                    // follows.
                    callbacks.timeout();

                    if (!isCancelled && repeatMode() == TimerRepeatMode.Repeating) {
                        // start stops this runnable's entry and posts a new one, so each period
                        // begins after the callback returns and grows by the callback's running
                        // time.
                        start();
                    }
                }
            }
        }

        public void setCancelled(boolean cancelled) {
            synchronized (queuedRunnables) {
                isCancelled = cancelled;
            }
        }
    }
}
