/*
 * Turns on notifications for one GATT characteristic as an AsyncTask. In the background it looks
 * up the characteristic's configuration descriptor, enables local notification and sets the
 * descriptor's enable value when it doesn't already hold it, then writes the descriptor.
 * onPostExecute disconnects the GATT whenever that background result is false.
 */
package nz.co.zenmeto.middleware.android.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;

import java.util.Arrays;
import java.util.UUID;

import nz.co.zenmeto.middleware.MiddlewareBackendLogger;

public class BluetoothEnableNotificationTask extends SyrpBleTask {
    private final BluetoothGattCharacteristic gattCharacteristic;
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor UUID; writing the enable
     * value to it asks the peer to send notifications.
     */
    private static final UUID CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BluetoothEnableNotificationTask(BluetoothManager bluetoothManager, BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice,
                                           BluetoothGattCharacteristic gattCharacteristic) {
        super(gattCharacteristic.getUuid(), bluetoothManager, bluetoothDevice, bluetoothGatt);
        this.gattCharacteristic = gattCharacteristic;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if(isConnected()) {
            if(this.gattCharacteristic.getDescriptors().size() > 0) {
                BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CONFIG_UUID);

                if(descriptor != null) {
                    if (!Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        MiddlewareBackendLogger.logBle("BluetoothEnableNotificationTask enabling notifications for %s characteristic", this.gattCharacteristic.getUuid().toString());

                    }
                    // The descriptor is written even when it already held the enable value; the
                    // result only says whether the write was started.
                    return bluetoothGatt.writeDescriptor(descriptor);
                }

                // A characteristic with descriptors but no configuration descriptor counts as
                // failure, so onPostExecute disconnects.
                return false;
            }
        }

        // Not being connected, or having no descriptors at all, still returns true, so no
        // disconnect follows.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(!result) {
            bluetoothGatt.disconnect();
        }
    }
}
