package nz.co.zenmeto.middleware;

/**
 * Constants representing the connection status of a joby device.
 */
public enum JobyConnectionStatus {
    /**
     * The two disconnected states differ only in whether a connection can be attempted.
     */
    Connected,
    Connecting,
    Disconnecting,
    DisconnectedConnectable,
    DisconnectedNotConnectable
}
