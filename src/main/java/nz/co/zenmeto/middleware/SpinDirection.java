package nz.co.zenmeto.middleware;

/**
 * Spin direction; only the two values below exist.
 */
public enum SpinDirection {
    /**
     * Clockwise spin direction
     */
    Clockwise,
    CounterClockwise
}
