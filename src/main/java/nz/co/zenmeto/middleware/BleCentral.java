/*
 * Abstract BLE central role: it scans with a filter list of service UUIDs, wraps native peripheral
 * handles as BleRemotePeripheral objects, and connects or disconnects them.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;

public abstract class BleCentral {
    public abstract void startScanning(ArrayList<BleUuid> serviceUuids);

    public abstract void stopScanning();

    public abstract BleRemotePeripheral createBleRemotePeripheral(long nativePeripheralRef, BleRemotePeripheralCallbacks callbacks);

    public abstract void connect(BleRemotePeripheral peripheral, int maxAttempts, boolean shouldRetryPassively, boolean serviceDiscoveryOnly);

    public abstract void disconnect(BleRemotePeripheral peripheral);
}
