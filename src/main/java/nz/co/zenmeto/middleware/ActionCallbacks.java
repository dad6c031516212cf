/*
 * Receiver that Action.setCallbacks accepts, with hooks for a trigger and for enabled-flag
 * changes.
 */
package nz.co.zenmeto.middleware;

public abstract class ActionCallbacks {
    public abstract void triggered();

    public abstract void enabledChanged(boolean enabled);
}
