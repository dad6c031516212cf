/*
 * Abstract timer with start, stop, an active flag, a millisecond interval and a repeat mode;
 * TimerFactory.createTimer produces it.
 */
package nz.co.zenmeto.middleware;

public abstract class Timer {
    public abstract boolean isActive();

    public abstract void start();

    public abstract void stop();

    public abstract long interval();

    public abstract void setInterval(long intervalMs);

    public abstract TimerRepeatMode repeatMode();

    public abstract void setRepeatMode(TimerRepeatMode repeatMode);
}
