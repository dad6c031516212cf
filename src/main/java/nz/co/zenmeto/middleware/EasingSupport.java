package nz.co.zenmeto.middleware;

/**
 * Sets whether easing must affect all clients, or can affect them individually.
 */
public enum EasingSupport {
    /**
     * Independent lets each client ease on its own; AllEqual makes all clients share one easing.
     */
    Independent,
    AllEqual
}
