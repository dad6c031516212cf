/*
 * Abstract receiver for a BLE central's events. These are initialization, scanning turning on or
 * off, scanned devices with raw or parsed advertising data, connections and disconnections, plus a
 * lookup from a native peripheral handle to its BleRemotePeripheral.
 * BleCentralFactory.createBleCentral takes one of these. The nested CppProxy implements every
 * method by forwarding its stored nativeRef and the arguments to a matching native method.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("CodeBlock2Expr")
public abstract class BleCentralCallbacks {
    public abstract void initialized();

    public abstract void scanningChanged(boolean isScanning);

    /**
     * The same long id appears in both scan events, paired here with raw bytes and in the generic
     * form with a name, service UUIDs and manufacturer data.
     */
    public abstract void deviceScannedRaw(long id, BleAdvertisingDataRaw advertisingData);

    public abstract void deviceScannedGeneric(long id, BleAdvertisingDataGeneric advertisingData);

    public abstract void connected(BleRemotePeripheral peripheral);

    public abstract void disconnected(BleRemotePeripheral peripheral);

    /**
     * This is the only method here with a return value; the proxy returns whatever
     * BleRemotePeripheral native code finds for the given handle.
     */
    public abstract BleRemotePeripheral findPeripheral(long nativePeripheralRef);

    private static final class CppProxy extends BleCentralCallbacks
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle, so nativeRef stays non-zero for the proxy's whole life.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the call that flips the flag from false to true reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void initialized()
        {
            native_initialized(this.nativeRef);
        }
        private native void native_initialized(long _nativeRef);

        @Override
        public void scanningChanged(boolean isScanning)
        {
            native_scanningChanged(this.nativeRef,isScanning);
        }
        private native void native_scanningChanged(long _nativeRef, boolean isScanning);

        @Override
        public void deviceScannedRaw(long id, BleAdvertisingDataRaw advertisingData)
        {
            // Passes the advertising wrapper object itself, and its byte array is not copied here.
            native_deviceScannedRaw(this.nativeRef,id,advertisingData);
        }
        private native void native_deviceScannedRaw(long _nativeRef, long id, BleAdvertisingDataRaw advertisingData);

        @Override
        public void deviceScannedGeneric(long id, BleAdvertisingDataGeneric advertisingData)
        {
            native_deviceScannedGeneric(this.nativeRef,id,advertisingData);
        }
        private native void native_deviceScannedGeneric(long _nativeRef, long id, BleAdvertisingDataGeneric advertisingData);

        @Override
        public void connected(BleRemotePeripheral peripheral)
        {
            native_connected(this.nativeRef,peripheral);
        }
        private native void native_connected(long _nativeRef, BleRemotePeripheral peripheral);

        @Override
        public void disconnected(BleRemotePeripheral peripheral)
        {
            native_disconnected(this.nativeRef,peripheral);
        }
        private native void native_disconnected(long _nativeRef, BleRemotePeripheral peripheral);

        @Override
        public BleRemotePeripheral findPeripheral(long nativePeripheralRef)
        {
            // The second long is the peripheral's native handle, which is distinct from this
            // proxy's own nativeRef passed first.
            return native_findPeripheral(this.nativeRef,nativePeripheralRef);
        }
        private native BleRemotePeripheral native_findPeripheral(long _nativeRef, long nativePeripheralRef);

        private native void nativeDestroy(long nativeRef);
    }
}
