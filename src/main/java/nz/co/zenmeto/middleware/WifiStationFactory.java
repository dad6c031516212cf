package nz.co.zenmeto.middleware;

/**
 * Provides a means to create WiFi clients
 */
public abstract class WifiStationFactory {
    /**
     * Creates a wifi station
     *
     * @param callbacks The callbacks to notify of connection changes.
     * @return The created wifi station.
     */
    public abstract WifiStation createWifiStation(WifiStationCallbacks callbacks);
}
