/*
 * Stands in for the motion-control robots in range, which cannot be had, as the phone's radio meets
 * them: put on the air through Robolectric's Bluetooth shadows (advertisement, GATT server), with
 * the Wi-Fi module a firmware listener on this machine.
 */
package nz.co.zenmeto.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A robot in range. The run names them: system property {@code middleware.devices}, a
 * comma-separated list of {@code DeviceType:name[:option...]} (options as DeviceStandIn reads
 * them). Each advertises its name and, in manufacturer data, its type and options; it answers a
 * GATT connection with one service holding a notify characteristic and its 0x2902 descriptor; for
 * a firmware update its Wi-Fi module listens on 127.0.0.1, port {@code middleware.wifiModulePort}
 * (default 0: a free port, so runs side by side don't meet).
 */
public final class RemoteDeviceStandIn {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int AD_COMPLETE_NAME = 0x09;
    static final int AD_MANUFACTURER_DATA = 0xFF;
    private static final long LINK_MS = 500;

    private static List<RemoteDeviceStandIn> inRange = new ArrayList<>();

    private final BluetoothDevice device;
    private WifiModule wifiModule;

    private RemoteDeviceStandIn(BluetoothDevice device) {
        this.device = device;
        shadowOf(device).setGattConnectionInterceptor(this::answer);
    }

    /**
     * Puts the robots of the run on the air: a scan result each for the LE scanner, which hands
     * them to a scan when it starts. The radio's background tasks (AsyncTask) run at once, so its
     * answers reach the main looper in order.
     */
    static void putInRange() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        inRange = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (String entry : System.getProperty("middleware.devices", "").split(",")) {
            String[] parts = entry.trim().split(":");
            if (parts[0].trim().isEmpty() || scanner == null) {
                continue;
            }
            StringBuilder spec = new StringBuilder(parts[0].trim());
            for (int i = 2; i < parts.length; i++) {
                spec.append(':').append(parts[i].trim());
            }
            String name = parts.length > 1 && !parts[1].trim().isEmpty() ? parts[1].trim() : parts[0].trim();
            BluetoothDevice device = adapter.getRemoteDevice(String.format("5A:00:00:00:00:%02X", inRange.size() + 1));
            shadowOf(device).setName(name);
            inRange.add(new RemoteDeviceStandIn(device));
            byte[] record = advertisement(name, spec.toString());
            shadowOf(scanner).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos()));
        }
    }

    /**
     * Flags (LE only), the complete local name, and manufacturer data (company 0xFFFF) holding
     * the type and options as text.
     */
    private static byte[] advertisement(String name, String spec) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] specBytes = spec.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(new byte[] {2, 0x01, 0x06, (byte) (1 + nameBytes.length), AD_COMPLETE_NAME});
        record.writeBytes(nameBytes);
        record.writeBytes(new byte[] {(byte) (3 + specBytes.length), (byte) AD_MANUFACTURER_DATA, (byte) 0xFF, (byte) 0xFF});
        record.writeBytes(specBytes);
        return record.toByteArray();
    }

    /**
     * A new GATT connection: the service is offered for discovery and the link comes up a moment
     * later.
     */
    private void answer(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            gatt.connect();
            listLinks();
        }, LINK_MS);
    }

    /**
     * The system's list of GATT links (BluetoothManager.getConnectedDevices) holds the robots
     * with an open link.
     */
    static void listLinks() {
        ShadowBluetoothManager.reset();
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        for (RemoteDeviceStandIn remote : inRange) {
            if (shadowOf(remote.device).getBluetoothGatts().stream().anyMatch(gatt -> shadowOf(gatt).isConnected())) {
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, remote.device);
            }
        }
    }

    /**
     * The robot the central knows by this identifier (the hash of its address).
     */
    static RemoteDeviceStandIn withId(long id) {
        for (RemoteDeviceStandIn remote : inRange) {
            if (remote.device.getAddress().hashCode() == id) {
                return remote;
            }
        }
        return null;
    }

    /**
     * Starts the Wi-Fi module's firmware listener.
     */
    WifiModule openWifiModule() throws IOException {
        wifiModule = new WifiModule();
        return wifiModule;
    }

    /**
     * The images the named robot's Wi-Fi module received whole and found matching their md5.
     */
    public static List<String> imagesFlashed(String name) {
        for (RemoteDeviceStandIn remote : inRange) {
            if (remote.device.getName().equals(name) && remote.wifiModule != null) {
                return remote.wifiModule.checked();
            }
        }
        return List.of();
    }

    /**
     * The Wi-Fi module's firmware listener. Per image it reads a header line
     * {@code <md5 hex> <length> <name>} and then the image's bytes, and checks them against the md5.
     */
    static final class WifiModule extends Thread {
        private static final long WAIT_MS = 10000;
        private final ServerSocket server;
        private final List<String> checked = new ArrayList<>();
        private long received;
        private boolean ended;
        private boolean failed;

        private WifiModule() throws IOException {
            server = new ServerSocket(Integer.getInteger("middleware.wifiModulePort", 0), 1, InetAddress.getLoopbackAddress());
            setDaemon(true);
            start();
        }

        int port() { return server.getLocalPort(); }

        @Override
        public void run() {
            try (ServerSocket listener = server; Socket link = listener.accept(); InputStream in = link.getInputStream()) {
                for (String header = line(in); header != null; header = line(in)) {
                    String[] parts = header.split(" ", 3);
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    byte[] buffer = new byte[256];
                    for (int left = Integer.parseInt(parts[1]); left > 0; ) {
                        int n = in.read(buffer, 0, Math.min(buffer.length, left));
                        if (n < 0) {
                            throw new EOFException();
                        }
                        md5.update(buffer, 0, n);
                        left -= n;
                        synchronized (this) {
                            received += n;
                            if (left == 0 && String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(parts[0])) {
                                checked.add(parts[2]);
                            } else if (left == 0) {
                                failed = true;
                            }
                            notifyAll();
                        }
                    }
                }
            } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
                synchronized (this) {
                    failed = true;
                }
            }
            synchronized (this) {
                ended = true;
                notifyAll();
            }
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b != '\n'; b = in.read()) {
                if (b < 0) {
                    return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
                }
                line.write(b);
            }
            return line.toString(StandardCharsets.UTF_8);
        }

        /**
         * Waits (a while at most) until this many image bytes are in; returns how many are.
         */
        synchronized long awaitReceived(long total) {
            long deadline = System.currentTimeMillis() + WAIT_MS;
            while (received < total && !ended && System.currentTimeMillis() < deadline) {
                try {
                    wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return received;
        }

        synchronized boolean failed() { return failed; }

        synchronized List<String> checked() { return new ArrayList<>(checked); }

        void close() {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
