/*
 * Picks the WifiStation implementation by API level: Android Q and later get
 * WifiStationImpl_WifiNetworkSpecifier, and earlier versions get SyrpWifiStation built around the
 * system WifiManager.
 */
package nz.co.zenmeto.middleware.android;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import nz.co.zenmeto.genie.network.wifi.SyrpWifiStation;
import nz.co.zenmeto.middleware.WifiStation;
import nz.co.zenmeto.middleware.WifiStationCallbacks;
import nz.co.zenmeto.middleware.WifiStationFactory;

/**
 * Platform concrete implementation of
 * {@link WifiStationFactory}
 */
public class WifiStationFactoryImpl extends WifiStationFactory {
    /**
     * Context handed to every station this factory creates.
     */
    private Context context;

    /**
     * Constructor
     * @param context application context
     */
    public WifiStationFactoryImpl(Context context) {
        this.context = context;
    }

    /**
     * Creates a wifi station
     * @param callbacks {@link WifiStationCallbacks}
     * @return {@link WifiStation}
     */
    @Override
    public WifiStation createWifiStation(WifiStationCallbacks callbacks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            return new WifiStationImpl_WifiNetworkSpecifier(context, callbacks);
        } else {
            // The WifiManager comes from the application context rather than the stored context.
            return new SyrpWifiStation((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), callbacks, context);
        }
    }
}
