/*
 * Stands in for the motion-control robots in range, which cannot be had, as the phone's radio meets
 * them: put on the air through Robolectric's Bluetooth shadows (advertisement, GATT link), with
 * the Wi-Fi module a firmware listener on this machine.
 */
package nz.co.zenmeto.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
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
import java.util.Set;
import java.util.UUID;

/**
 * A robot in range. The run names them: system property {@code middleware.devices}, a
 * comma-separated list of {@code DeviceType:name[:option...]} (options as DeviceStandIn reads
 * them). Each advertises its name and, in manufacturer data, its type and options; it answers a
 * GATT connection with one service holding a characteristic that it is written on and notifies
 * on, with its 0x2902 descriptor; for a firmware update its Wi-Fi module listens on 127.0.0.1, port
 * {@code middleware.wifiModulePort} (default 0: a free port, so runs side by side don't meet).
 * What it is told over either link is read by an {@link Inbox}.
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
    private final String spec;
    private ScanResult advertised;
    private Inbox inbox = new Inbox();
    private Link link;
    private WifiModule wifiModule;

    private RemoteDeviceStandIn(BluetoothDevice device, String name, String spec) {
        this.device = device;
        this.spec = spec;
        shadowOf(device).setGattConnectionInterceptor(this::answer);
        advertise(name);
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
            inRange.add(new RemoteDeviceStandIn(device, name, spec.toString()));
        }
    }

    /**
     * Goes on the air under this name: the LE scanner's result for the robot is replaced.
     */
    private void advertise(String name) {
        shadowOf(device).setName(name);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        ReflectionHelpers.<Set<ScanResult>>getField(shadowOf(scanner), "scanResults").remove(advertised);
        advertised = new ScanResult(device, ScanRecord.parseFromBytes(advertisement(name, spec)), -60, SystemClock.elapsedRealtimeNanos());
        shadowOf(scanner).addScanResult(advertised);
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
     * A new GATT connection: the service is offered for discovery, the robot listens on the link
     * with an empty inbox, and the link comes up a moment later.
     */
    private void answer(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        inbox = new Inbox();
        link = new Link(gatt, characteristic, shadowOf(gatt).getGattCallback());
        shadowOf(gatt).setGattCallback(link);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            gatt.connect();
            listLinks();
        }, LINK_MS);
    }

    /**
     * The robot's end of a GATT link: it reads what the app writes on its characteristic, answers
     * by notifying on it, and hands the link's other events on to the app's callback.
     */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCharacteristic characteristic;
        private final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.characteristic = characteristic;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) { app.onConnectionStateChange(gatt, status, newState); }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) { app.onServicesDiscovered(gatt, status); }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) { app.onMtuChanged(gatt, mtu, status); }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) { app.onDescriptorWrite(gatt, descriptor, status); }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic written, int status) {
            byte[] value = written.getValue();
            app.onCharacteristicWrite(gatt, written, status);
            inbox.take(value, value.length);
        }

        @SuppressWarnings("deprecation")
        void notifyApp(byte[] value) {
            characteristic.setValue(value);
            app.onCharacteristicChanged(gatt, characteristic);
        }
    }

    /**
     * A rename: the robot goes on the air under the new name and tells the app over its link.
     */
    private void renamed(String name) {
        advertise(name);
        if (link != null) {
            link.notifyApp(("name " + name).getBytes(StandardCharsets.UTF_8));
        }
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
     * What the robot has taken over its Bluetooth link since the link came up.
     */
    Inbox inbox() { return inbox; }

    /**
     * Starts the Wi-Fi module's firmware listener.
     */
    WifiModule openWifiModule() throws IOException {
        wifiModule = new WifiModule();
        return wifiModule;
    }

    /**
     * The images the named robot received whole, over its Bluetooth link or its Wi-Fi module, and
     * found matching their md5.
     */
    public static List<String> imagesFlashed(String name) {
        for (RemoteDeviceStandIn remote : inRange) {
            if (remote.device.getName().equals(name)) {
                List<String> flashed = remote.inbox.checked();
                flashed.addAll(remote.wifiModule != null ? remote.wifiModule.checked() : List.of());
                return flashed;
            }
        }
        return List.of();
    }

    /**
     * Reads what the robot is told, a line at a time: {@code name <new name>} renames it,
     * {@code update} starts a firmware update afresh, and {@code <md5 hex> <length> <name>} is
     * followed by a firmware image's bytes, which are checked against the md5.
     */
    class Inbox {
        private static final long WAIT_MS = 10000;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();
        private final List<String> checked = new ArrayList<>();
        private String[] image;
        private MessageDigest md5;
        private int left;
        private long received;
        boolean ended;
        boolean failed;

        synchronized void take(byte[] data, int length) {
            try {
                for (int i = 0; i < length; ) {
                    if (left > 0) {
                        int n = Math.min(left, length - i);
                        md5.update(data, i, n);
                        left -= n;
                        received += n;
                        i += n;
                        if (left == 0 && String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(image[0])) {
                            checked.add(image[2]);
                        } else if (left == 0) {
                            failed = true;
                        }
                    } else if (data[i] == '\n') {
                        read(line.toString(StandardCharsets.UTF_8));
                        line.reset();
                        i++;
                    } else {
                        line.write(data[i++]);
                    }
                }
            } catch (NoSuchAlgorithmException | RuntimeException e) {
                failed = true;
            }
            notifyAll();
        }

        private void read(String header) throws NoSuchAlgorithmException {
            if (header.startsWith("name ")) {
                renamed(header.substring(5));
            } else if (header.equals("update")) {
                received = 0;
                failed = false;
                checked.clear();
            } else {
                image = header.split(" ", 3);
                md5 = MessageDigest.getInstance("MD5");
                left = Integer.parseInt(image[1]);
            }
        }

        synchronized long received() { return received; }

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
    }

    /**
     * The Wi-Fi module's firmware listener: the first link's bytes go to its inbox.
     */
    final class WifiModule extends Inbox implements Runnable {
        private final ServerSocket server;

        private WifiModule() throws IOException {
            server = new ServerSocket(Integer.getInteger("middleware.wifiModulePort", 0), 1, InetAddress.getLoopbackAddress());
            Thread listener = new Thread(this);
            listener.setDaemon(true);
            listener.start();
        }

        int port() { return server.getLocalPort(); }

        @Override
        public void run() {
            try (ServerSocket listener = server; Socket link = listener.accept(); InputStream in = link.getInputStream()) {
                byte[] buffer = new byte[256];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    take(buffer, n);
                }
            } catch (IOException e) {
                synchronized (this) {
                    failed = true;
                }
            }
            synchronized (this) {
                ended = true;
                notifyAll();
            }
        }

        void close() {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
