/*
 * Declares a WiFi client that connects, disconnects and checks its connection by IP.
 */
package nz.co.zenmeto.middleware;

public abstract class WifiStation {
    public abstract void connect(String ssid, String passkey);
    public abstract void disconnect(boolean permanently);
    public abstract boolean isConnected(String ip);
}
