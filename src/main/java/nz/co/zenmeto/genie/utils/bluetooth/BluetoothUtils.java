/*
 * Converts the UUIDs a Bluetooth device reports into middleware BleUuid objects, each built from
 * the UUID's most and least significant 64 bits.
 */
package nz.co.zenmeto.genie.utils.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.ArrayList;

import nz.co.zenmeto.middleware.BleUuid;

public class BluetoothUtils {

    public static ArrayList<BleUuid> getUUIDsForDevice(BluetoothDevice device) {
        ArrayList<BleUuid> uuids = new ArrayList<>();

        // getUuids can return null, and in that case the method returns an empty list.
        if (device.getUuids() != null) {
            for (ParcelUuid uuid : device.getUuids()) {
                uuids.add(new BleUuid(
                        uuid.getUuid().getMostSignificantBits(),
                        uuid.getUuid().getLeastSignificantBits()));
            }
        }

        return uuids;
    }

}
