package nz.co.zenmeto.middleware;

/**
 * Chooses whether a timer fires once or keeps firing.
 */
public enum TimerRepeatMode {

    /**
     * Used for one shot timers
     */
    Singleshot,

    /**
     * Used for repeating timers
     */
    Repeating
}
