package nz.co.zenmeto.middleware.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.net.Inet4Address;

import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.WifiStation;
import nz.co.zenmeto.middleware.WifiStationCallbacks;

/**
 * Wi-Fi station for Android 10 (API 29) and later, where apps can no longer change the saved
 * networks. The device network is asked for through ConnectivityManager.requestNetwork with a
 * WifiNetworkSpecifier; the system asks the user to allow it.
 */
@RequiresApi(Build.VERSION_CODES.Q)
public class WifiStationImpl_WifiNetworkSpecifier extends WifiStation {

    /**
     * Time the user and the system get to join the network before timeout is reported.
     */
    private static final int CONNECTION_TIMEOUT_MS = 30000;

    private final WifiStationCallbacks callbacks;
    private final ConnectivityManager connectivityManager;

    private ConnectivityManager.NetworkCallback networkCallback;
    private Network currentNetwork;
    private String connectedSSID;

    public WifiStationImpl_WifiNetworkSpecifier(Context context, WifiStationCallbacks callbacks) {
        this.callbacks = callbacks;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * An empty SSID or passkey makes the call a no-op, as on older releases. Asking for the network
     * already joined reports connected at once.
     */
    @Override
    public synchronized void connect(String ssid, String passkey) {
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(passkey)) {
            return;
        }

        SyrpLogger.logWifi("Wifi Middleware requesting connect to SSID: %s", ssid);

        if (currentNetwork != null && ssid.equalsIgnoreCase(connectedSSID)) {
            callbacks.connected(connectedSSID, getIPAddress(currentNetwork));
            return;
        }

        releaseNetwork();

        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(passkey)
                .build();

        // The device network has no internet, so that capability is not asked for.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();

        networkCallback = new StationNetworkCallback(ssid);
        connectivityManager.requestNetwork(request, networkCallback, CONNECTION_TIMEOUT_MS);
    }

    /**
     * Releases the requested network, which the system then leaves. Networks joined this way are
     * never saved, so there is nothing more to forget when permanently is set.
     */
    @Override
    public void disconnect(boolean permanently) {
        SyrpLogger.logWifi("Wifi disconnect called from Middleware forget SSID: %b", permanently);

        boolean wasConnected;
        synchronized (this) {
            wasConnected = currentNetwork != null;
            releaseNetwork();
        }

        if (wasConnected) {
            callbacks.disconnected();
        }
    }

    @Override
    public synchronized boolean isConnected(String ssid) {
        return currentNetwork != null && ssid != null && ssid.equalsIgnoreCase(connectedSSID);
    }

    private void releaseNetwork() {
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (currentNetwork != null) {
            connectivityManager.bindProcessToNetwork(null);
            currentNetwork = null;
            connectedSSID = null;
        }
    }

    /**
     * The first IPv4 address this device has on the network, or an empty string.
     */
    private String getIPAddress(Network network) {
        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
        if (linkProperties != null) {
            for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                if (linkAddress.getAddress() instanceof Inet4Address) {
                    return linkAddress.getAddress().getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * Reports for one request; reports from a request that has since been replaced or released
     * are dropped.
     */
    private class StationNetworkCallback extends ConnectivityManager.NetworkCallback {

        private final String ssid;

        StationNetworkCallback(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public void onAvailable(Network network) {
            synchronized (WifiStationImpl_WifiNetworkSpecifier.this) {
                if (networkCallback != this) {
                    return;
                }
                currentNetwork = network;
                connectedSSID = ssid;
                // The process is bound to this network so the device sockets use it rather than
                // the system default.
                connectivityManager.bindProcessToNetwork(network);
            }
            SyrpLogger.logWifi("Wifi network available for use %s", ssid);
            callbacks.connected(ssid, getIPAddress(network));
        }

        @Override
        public void onUnavailable() {
            synchronized (WifiStationImpl_WifiNetworkSpecifier.this) {
                if (networkCallback != this) {
                    return;
                }
                releaseNetwork();
            }
            SyrpLogger.logWifi("Wifi network %s not joined in time", ssid);
            callbacks.timeout();
        }

        @Override
        public void onLost(Network network) {
            synchronized (WifiStationImpl_WifiNetworkSpecifier.this) {
                if (networkCallback != this || !network.equals(currentNetwork)) {
                    return;
                }
                connectivityManager.bindProcessToNetwork(null);
                currentNetwork = null;
                connectedSSID = null;
            }
            SyrpLogger.logWifi("Wifi network %s lost", ssid);
            callbacks.disconnected();
        }
    }
}
