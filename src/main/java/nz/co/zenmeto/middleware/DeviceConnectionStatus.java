/*
 * Connection states: connected, connecting, disconnecting and disconnected.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public enum DeviceConnectionStatus {
    Connected,
    Connecting,
    Disconnecting,
    Disconnected;
}
