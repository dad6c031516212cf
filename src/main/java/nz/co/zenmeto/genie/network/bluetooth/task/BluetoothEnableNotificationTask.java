/*
 * Turns on notifications for one characteristic by setting local notification and writing the
 * standard Client Characteristic Configuration descriptor (0x2902) on a background thread. If the
 * result is false, the GATT connection is dropped in onPostExecute.
 */
package nz.co.zenmeto.genie.network.bluetooth.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;

import timber.log.Timber;

import java.util.Arrays;
import java.util.UUID;

public class BluetoothEnableNotificationTask extends SyrpBleTask
{
    private final static java.util.UUID CONFIG_UUID = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BluetoothGattCharacteristic gattCharacteristic;

    public BluetoothEnableNotificationTask(BluetoothManager bluetoothManager, BluetoothGatt gatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic gattCharacteristic)
    {
        super(gattCharacteristic.getUuid(), bluetoothManager, bluetoothDevice, gatt);
        this.gattCharacteristic = gattCharacteristic;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        // A device that is not connected, or a characteristic with no descriptors, counts as
        // success, so no disconnect follows. A characteristic with descriptors but no 0x2902
        // descriptor falls through to false.
        if (isConnected() && gattCharacteristic.getDescriptors().size() > 0)
        {
            final BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CONFIG_UUID);
            if (descriptor != null)
            {
                // Local notification and the descriptor value are set only when the cached value
                // differs. The descriptor write is issued either way, and its acceptance is the
                // result.
                if (!Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
                {
                    bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    Timber.d("BluetoothEnableNotificationTask enabling notifications for %s characteristic", gattCharacteristic.getUuid().toString());
                }
                return bluetoothGatt.writeDescriptor(descriptor);
            }
        }
        else
        {
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        if (!success)
        {
            bluetoothGatt.disconnect();
        }
    }
}
