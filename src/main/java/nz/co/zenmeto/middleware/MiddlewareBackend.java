/*
 * Wires Android implementations into the middleware: the constructor loads the native library,
 * then creates one factory each for async calls, timers, BLE central, Wi-Fi station, TCP sockets
 * and firmware provision and registers it with the matching registry singleton. The Context goes
 * to the BLE, Wi-Fi and firmware factories, and labels only to the firmware factory.
 */
package nz.co.zenmeto.middleware;

import android.content.Context;

import nz.co.zenmeto.middleware.android.AsyncCallerFactoryImpl;
import nz.co.zenmeto.middleware.android.BleCentralFactoryImpl;
import nz.co.zenmeto.middleware.android.FirmwareProviderFactoryImpl;
import nz.co.zenmeto.middleware.android.TcpSocketFactoryImpl;
import nz.co.zenmeto.middleware.android.TimerFactoryImpl;
import nz.co.zenmeto.middleware.android.WifiStationFactoryImpl;

public class MiddlewareBackend {
    /**
     * Each factory is also kept in a field, so this object holds a reference to every factory it
     * registered.
     */
    private AsyncCallerFactory asyncCallerFactory;
    private TimerFactory timerFactory;
    private BleCentralFactory bleCentralFactory;
    private WifiStationFactory wifiStationFactory;
    private TcpSocketFactory tcpSocketFactory;
    private FirmwareProviderFactory firmwareProviderFactory;

    public MiddlewareBackend(Context context, String[] labels)
    {
        // Loading comes first because calling any native method before its library is loaded
        // throws UnsatisfiedLinkError.
        System.loadLibrary("middleware");

        {
            this.asyncCallerFactory = new AsyncCallerFactoryImpl();

            AsyncCallerRegistry.instance().registerAsyncCallerFactory(this.asyncCallerFactory);
        }
        {
            this.timerFactory = new TimerFactoryImpl();

            TimerRegistry.instance().registerTimerFactory(this.timerFactory);
        }
        {
            this.bleCentralFactory = new BleCentralFactoryImpl(context);

            BleCentralRegistry.instance().registerBleCentralFactory(this.bleCentralFactory);
        }
        {
            this.wifiStationFactory = new WifiStationFactoryImpl(context);

            WifiStationRegistry.instance().registerWifiStationFactory(this.wifiStationFactory);
        }
        {
            this.tcpSocketFactory = new TcpSocketFactoryImpl();

            TcpSocketRegistry.instance().registerTcpSocketFactory(this.tcpSocketFactory);
        }
        {
            this.firmwareProviderFactory = new FirmwareProviderFactoryImpl(context, labels);

            FirmwareProviderRegistry.instance().registerFirmwareProviderFactory(this.firmwareProviderFactory);
        }
    }
}
