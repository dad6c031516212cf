/*
 * Makes Android Wi-Fi join one requested SSID and reports the result through WifiStationCallbacks.
 * connect() records the SSID, password and an awaiting flag, then either rechecks an existing
 * association after 2 seconds or rewrites the saved configurations to favour that SSID, and
 * schedules a 30-second WaitingForWifiConnectionEvent in case nothing happens. A
 * ConnectivityManager callback registered in init() reports connected when a Wi-Fi network with
 * the desired SSID becomes available, binds the whole process to it and keeps it in currentNetwork
 * for SyrpSocket. disconnect() undoes the binding, can forget the saved SSID and re-enables every
 * saved network.
 */
package nz.co.zenmeto.genie.network.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import timber.log.Timber;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.event.WaitingForWifiConnectionEvent;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.WifiStation;
import nz.co.zenmeto.middleware.WifiStationCallbacks;

public class SyrpWifiStation extends WifiStation {

    protected WifiStationCallbacks wifiStationCallbacks;
    protected WifiManager wifiManager;
    protected ConnectivityManager connectivityManager;
    protected String desiredSSID;
    private String desiredPassword;
    protected ConnectivityManager.NetworkCallback networkCallback;
    protected Network currentNetwork;
    private Handler handler;
    /**
     * True from connect() until the first confirmation; the availability callback and the delayed
     * recheck both test and clear it, so connected is reported at most once per request, and never
     * after disconnect().
     */
    private boolean awaitingConnection;
    protected Context context;
    private Runnable connectWifiMessageRunnable;

    public SyrpWifiStation(WifiManager manager, WifiStationCallbacks callbacks, Context context) {
        wifiManager = manager;
        this.context = context;
        wifiStationCallbacks = callbacks;
        // Bound to the Looper of the constructing thread, which must have one; the availability
        // callback and the 30-second reminder run on it.
        handler = new Handler();
        // Runs last because init() uses the context and wifiManager assigned above.
        init();
    }

    /**
     * Returns the first non-loopback address of the requested family across all interfaces in
     * enumeration order, which need not be the Wi-Fi interface; it returns an empty string when
     * nothing matches or enumeration throws.
     */
    protected static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Family is judged by text alone: any colon means IPv6.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // Zone suffix dropped and upper-cased, for example "fe80::1%wlan0"
                                // becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Enables the selected network and disables all other configured networks.
     *
     * @param selected The newly configured and enabled config
     */
    private void disableAllButOne(WifiConfiguration selected, boolean selectedEnable) {
        //disable all networks and enabled only the one desired
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || selected == null) {
            return;
        }
        if (!configs.isEmpty()) {
            for (WifiConfiguration config : configs) {
                // Compares the stored SSID fields directly, so both sides must be in the same
                // quoted form, as they are when built by setupAndConnectToSSID.
                boolean desired = config.SSID.equalsIgnoreCase(selected.SSID);
                if (desired) {
                    SyrpLogger.logFirmware("Enabling network: %s", config.SSID);
                    // The second argument is disableOthers: true for a newly added config, which
                    // makes the system try to associate with it straight away.
                    wifiManager.enableNetwork(config.networkId, selectedEnable);
                } else {
                    SyrpLogger.logFirmware("Disabling network: %s", config.SSID);
                    wifiManager.disableNetwork(config.networkId);
                }
            }
        }
    }


    @SuppressLint("SetProcessBoundNetwork")
    protected void init() {

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder request = new NetworkRequest.Builder();
        // Only the transport is filtered, so the callback also fires for Wi-Fi networks other than
        // the desired one; the SSID check below rejects them.
        request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest networkRequest = request.build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Handled on the handler's thread, where connect and disconnect change the state.
                handler.post(() -> {
                String actualSSID = wifiManager.getConnectionInfo().getSSID();
                SyrpLogger.logFirmware("WifiModule network available for use %s", actualSSID);
                // The system reports UTF-8 SSIDs wrapped in quotes, which are stripped before
                // comparing, so a reported "\"Cam1\"" is compared as Cam1.
                String cleanActual = actualSSID.replaceAll("^\"(.*)\"$", "$1");

                if (cleanActual.equalsIgnoreCase(desiredSSID)) {
                    if (cleanActual.equalsIgnoreCase(desiredSSID)) {
                        // Only the first matching network after a connect() is reported; later
                        // availability events are ignored until the next request.
                        if (awaitingConnection) {
                            awaitingConnection = false;

                            currentNetwork = network;

                            // API 23 and later use the instance method and older releases the
                            // static one; either way all of the process's default traffic then
                            // goes over this network.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                connectivityManager.bindProcessToNetwork(network);
                            } else {
                                ConnectivityManager.setProcessDefaultNetwork(network);
                            }
                            //Assume if this happens that if there is a delay message posted then removed it
                            handler.removeCallbacks(connectWifiMessageRunnable);
                            if (wifiStationCallbacks != null) {
                                wifiStationCallbacks.connected(desiredSSID, getIPAddress(true));
                            }
                        }
                    }
                }
                });
            }
        };

        // Without the service no callback is registered, leaving the delayed recheck in connect()
        // as the only way to report a connection.
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    @Override
    public void connect(String ssid, String password) {
        // An empty SSID or password ends the request with no callback and leaves the previous
        // request's state unchanged.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            return;
        }

        SyrpLogger.logWifi("Wifi Middleware requesting connect to SSID: %s", ssid);

        desiredSSID = ssid;
        desiredPassword = password;
        awaitingConnection = true;

        // Already on the desired SSID: after 2 seconds it reports connected if still associated,
        // or reconfigures if the association was lost; nothing happens if the callback or
        // disconnect() cleared the flag first.
        if (isConnected()) {
            new Handler().postDelayed(() -> {
                if (!awaitingConnection) {
                    return;
                }
                if (isConnected()) {
                    awaitingConnection = false;
                    if (wifiStationCallbacks != null) {
                        wifiStationCallbacks.connected(desiredSSID, getIPAddress(true));
                    }
                } else {
                    setupAndConnectToSSID();
                }
            }, 2000);
        } else { //Need to connect to the desired SSID
            setupAndConnectToSSID();

            // Cancels an earlier reminder so only the latest request can post the waiting event.
            if (connectWifiMessageRunnable != null) {
                handler.removeCallbacks(connectWifiMessageRunnable);
            }
            connectWifiMessageRunnable = () -> {
                // Fires after 30 seconds only if the device is still not on the SSID and the
                // request has been neither reported nor cancelled.
                if (!isConnected() && awaitingConnection) {
                    SyrpBus.getInstance().post(new WaitingForWifiConnectionEvent(desiredSSID, desiredPassword));
                }
            };
            handler.postDelayed(connectWifiMessageRunnable, 30000);
        }
    }

    /**
     * Matches only the quoted form the system reports for UTF-8 SSIDs, compared ignoring case.
     */
    private boolean isConnected() {
        if (wifiManager.getConnectionInfo() != null) {

            String currentSSID = wifiManager.getConnectionInfo().getSSID();

            String desired = "\"" + desiredSSID + "\"";
            if (desired.equalsIgnoreCase(currentSSID)) {
                return true;
            }
        }
        return false;
    }

    private void setupAndConnectToSSID() {
        // Cleared so bindSocketToNetwork leaves new sockets unbound until the callback records the
        // new network.
        currentNetwork = null; //Just reset all this incase other network is still active

        if (!wifiManager.isWifiEnabled()) {
            // If Wi-Fi cannot be switched on, the middleware is told disconnected, but
            // awaitingConnection stays true.
            if (!wifiManager.setWifiEnabled(true)) {
                if (wifiStationCallbacks != null) {
                    wifiStationCallbacks.disconnected();
                }
                return;
            }
        }

        wifiManager.disconnect();

        // The new priority is one above the highest among the other saved networks, but never
        // below 1000: with others at 5 and 1200 it becomes 1201; if all are below 1000 it stays
        // 1000.
        int priority = 1000;
        List<WifiConfiguration> currentConfigs = wifiManager.getConfiguredNetworks();
        if (currentConfigs == null) {
            Timber.e("Null WifiConfigurationList");
            // Stops without a callback; the 30-second reminder is still scheduled by connect().
            return;
        }

        String pendingSSID = "\"" + desiredSSID + "\"";
        for (WifiConfiguration config : currentConfigs) {
            Timber.d("configured network: %s priority %d", config.SSID, config.priority);
            boolean isPending = pendingSSID.equalsIgnoreCase(config.SSID);
            if (!isPending && priority <= config.priority) {
                priority = config.priority + 1;
            }
        }

        int result = -1;
        //Does it already sit in the saved config?
        WifiConfiguration matching = null;
        for (WifiConfiguration config : currentConfigs) {
            if (pendingSSID.equalsIgnoreCase(config.SSID)) {
                Timber.d("Found existing config, updating priority to %d", priority);
                matching = config;
                // An existing entry gets the current password and the raised priority;
                // updateNetwork returns -1 on failure, which sends control to the add branch
                // below.
                matching.preSharedKey = String.format("\"%s\"", desiredPassword);
                matching.priority = priority;
                result = wifiManager.updateNetwork(matching);
                break;
            }
        }
        //If we see a -1 then its not in there so need to readd it and disable all others
        if (result == -1) {
            Timber.d("Adding SSID: " + desiredSSID);
            WifiConfiguration newConfig = new WifiConfiguration();
            newConfig.SSID = String.format("\"%s\"", desiredSSID);
            newConfig.preSharedKey = String.format("\"%s\"", desiredPassword);
            newConfig.priority = priority;
            wifiManager.addNetwork(newConfig);
            Timber.d("Saving wifi configuration: SSID: %s", newConfig.SSID);
            disableAllButOne(newConfig, true);
        } else {
            // An existing entry is enabled without disableOthers, the rest are disabled one by
            // one, and reconnect() starts the association.
            disableAllButOne(matching, false);
            //Call to connect after setting up
            wifiManager.reconnect();
        }
    }

    @SuppressLint("SetProcessBoundNetwork")
    @Override
    public void disconnect(boolean forgetSsid) {
        Timber.d("Wifi disconnect called from Middleware forget SSID: %b", forgetSsid);
        // Cleared first so a pending delayed recheck or availability event does not report
        // connected after this call.
        awaitingConnection = false;
        wifiManager.disconnect();
        currentNetwork = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null) {
                connectivityManager.bindProcessToNetwork(null);
            }
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        if (connectWifiMessageRunnable != null) {
            handler.removeCallbacks(connectWifiMessageRunnable);
        }

        // Removes every saved entry matching the last requested SSID in its quoted form, ignoring
        // case.
        if (forgetSsid) {
            List<WifiConfiguration> currentConfigs = wifiManager.getConfiguredNetworks();
            if (currentConfigs != null) {
                String ssidToForget = "\"" + desiredSSID + "\"";
                for (WifiConfiguration config : currentConfigs) {
                    if (ssidToForget.equalsIgnoreCase(config.SSID)) {
                        wifiManager.removeNetwork(config.networkId);
                    }
                }
            }
        }
        // Undoes disableAllButOne by enabling every saved network without disableOthers.
        reenableAllHotspots();
    }

    @Override
    public boolean isConnected(String targetSsid) {
        Timber.d("WifiModule checking isConnected to ssid %s", targetSsid);
        // Connection info being present only means it can be read; the SSID comparison below
        // decides the result.
        boolean wifiConnected = wifiManager.getConnectionInfo() != null;
        if (wifiConnected) {
            String actualSSID = wifiManager.getConnectionInfo().getSSID();
            if (actualSSID == null) {
                return false;
            }
            // Quotes stripped as in the availability callback, then compared with the target
            // ignoring case; a null SSID gives false.
            actualSSID = actualSSID.replaceAll("^\"(.*)\"$", "$1");
            boolean foundSSID = false;
            if (wifiConnected && targetSsid.equalsIgnoreCase(actualSSID)) {
                foundSSID = true;
            }
            Timber.d("WifiModule checking isConnected wifiConnected %b ssid %s returning: %b", wifiConnected, actualSSID, foundSSID);
            wifiConnected = foundSSID;
        }
        return wifiConnected;
    }

    /**
     * Routes the socket over the network recorded by the availability callback; with none recorded
     * the socket keeps the default routing, and a bind failure is only printed.
     */
    public void bindSocketToNetwork(Socket socket){
        if(currentNetwork != null) {
            try {
                currentNetwork.bindSocket(socket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void reenableAllHotspots() {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        if (!configs.isEmpty()) {
            for (WifiConfiguration config : configs) {
                wifiManager.enableNetwork(config.networkId, false);
            }
        }
    }

}
