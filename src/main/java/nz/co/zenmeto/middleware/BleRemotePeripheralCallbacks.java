/*
 * Receives events about a remote peripheral: an incoming packet tagged with its characteristic
 * type, a discovered service UUID, and a new MTU. The nested proxy forwards each event with its
 * handle to a native object, so a Java caller holding this proxy delivers events straight into
 * native handling.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class BleRemotePeripheralCallbacks {

    public abstract void received(byte[] packet, BleCharacteristicType characteristic_type);

    public abstract void serviceDiscovered(BleUuid uuid);

    /**
     * The MTU travels as a signed 16-bit Java short, so the values it can carry run from -32768 to
     * 32767.
     */
    public abstract void mtuChanged(short mtu);

    private static final class CppProxy extends BleRemotePeripheralCallbacks {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A proxy must wrap a real native object; zero is refused at once.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Release is guarded so the native callbacks object is freed once, whichever of
            // destroy or finalize runs first.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void received(byte[] packet, BleCharacteristicType characteristic_type) {
            // The packet array and enum go to native code unchanged; the proxy adds only its
            // handle.
            native_received(this.nativeRef, packet, characteristic_type);
        }

        private native void native_received(long nativeRef, byte[] packet, BleCharacteristicType characteristic_type);

        @Override
        public void serviceDiscovered(BleUuid uuid) {
            native_serviceDiscovered(this.nativeRef, uuid);
        }

        private native void native_serviceDiscovered(long nativeRef, BleUuid uuid);

        @Override
        public void mtuChanged(short mtu) {
            native_mtuChanged(this.nativeRef, mtu);
        }

        private native void native_mtuChanged(long nativeRef, short mtu);

        private native void nativeDestroy(long nativeRef);
    }
}
