/*
 * Makes a Timer tied to the given TimerCallbacks.
 */
package nz.co.zenmeto.middleware;

public abstract class TimerFactory {
    public abstract Timer createTimer(TimerCallbacks callbacks);

}
