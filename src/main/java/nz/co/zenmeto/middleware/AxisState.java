/*
 * Two-value state that Axis.state() returns and AxisCallbacks.stateChanged reports.
 */
package nz.co.zenmeto.middleware;

public enum AxisState {
    NotInitialized,
    Initialized;
}
