/*
 * Three states: not initialized, versioned and initialized.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public enum DeviceState {
    NotInitialized,
    Versioned,
    Initialized;
}
