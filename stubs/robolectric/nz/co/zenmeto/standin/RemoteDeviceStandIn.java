// Stands in for the motion-control robots in range, which cannot be had, as the phone's radio meets
// them: put on the air through Robolectric's Bluetooth shadows (advertisement, GATT server).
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A robot in range. The run names them: system property {@code middleware.devices}, a
 * comma-separated list of {@code DeviceType:name[:option...]} (options as DeviceStandIn reads
 * them). Each advertises its name and, in manufacturer data, its type and options; it answers a
 * GATT connection with one service holding a notify characteristic and its 0x2902 descriptor.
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
}
