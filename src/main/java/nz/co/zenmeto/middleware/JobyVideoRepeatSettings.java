package nz.co.zenmeto.middleware;

/**
 * Methods how the looping will be done.
 */
public enum JobyVideoRepeatSettings {
    /**
     * Cameras only move once along the path.
     */
    NoRepeat
,
    /**
     * Cameras move from the start position to the end position, then return to the start and repeat this until the recording ends.
     */
    Bounce
,}
