/*
 * Registers factories with the middleware's CommsRegistry so that the middleware obtains
 * SyrpWifiStation and SyrpSocket instances. Each socket receives the station created most
 * recently, so a station must be created before sockets for them to bind to its network.
 */
package nz.co.zenmeto.genie.network.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import nz.co.zenmeto.middleware.CommsRegistry;
import nz.co.zenmeto.middleware.TcpSocket;
import nz.co.zenmeto.middleware.TcpSocketCallbacks;
import nz.co.zenmeto.middleware.TcpSocketFactory;
import nz.co.zenmeto.middleware.WifiStation;
import nz.co.zenmeto.middleware.WifiStationCallbacks;
import nz.co.zenmeto.middleware.WifiStationFactory;

public class WifiModule {

    /**
     * Replaced each time the middleware asks for a station; read when each socket is created.
     */
    public SyrpWifiStation currentWifiStation;

    public WifiModule(Context context) {

        // The WifiManager is taken from the application context and shared by every station this
        // module creates.
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        CommsRegistry registry = CommsRegistry.instance();

        registry.registerWifiStationFactory(new WifiStationFactory() {
            @Override
            public WifiStation createWifiStation(WifiStationCallbacks callbacks) {
                currentWifiStation = new SyrpWifiStation(wifiManager, callbacks, context);
                return currentWifiStation;
            }
        });

        registry.registerTcpSocketFactory(new TcpSocketFactory() {
            @Override
            public TcpSocket createTcpSocket(TcpSocketCallbacks callbacks) {
                return new SyrpSocket(callbacks, currentWifiStation);
            }
        });
    }

}
