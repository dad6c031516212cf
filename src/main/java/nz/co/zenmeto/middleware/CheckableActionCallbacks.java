/*
 * Listener a Java subclass fills in to hear trigger, toggle and enabled-state changes.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public abstract class CheckableActionCallbacks {

    public abstract void triggered(boolean checked);

    public abstract void toggled(boolean checked);

    public abstract void enabledChanged(boolean enabled);
}
