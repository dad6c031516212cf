/*
 * Sends a whole BleMessageTx to one characteristic from a background thread. It writes each chunk
 * in turn and sleeps for delay after every accepted write, instead of waiting for write callbacks.
 * The result is false if the device is not connected, a write is rejected, or the sleep is
 * interrupted. Two such tasks are equal when their messages share an id.
 */
package nz.co.zenmeto.genie.network.bluetooth.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;

import timber.log.Timber;

import java.util.UUID;

import nz.co.zenmeto.genie.utils.ByteUtils;
import nz.co.zenmeto.middleware.BleMessageTx;

public class BluetoothWriteCharacteristicTask extends SyrpBleTask
{
    private BluetoothGattCharacteristic gattCharacteristic;
    public BleMessageTx messageTx;

    public BluetoothWriteCharacteristicTask(BluetoothManager bluetoothManager, BluetoothGatt gatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic gattCharacteristic, BleMessageTx messageTx, int delay)
    {
        super(gattCharacteristic.getUuid(), bluetoothManager, bluetoothDevice, gatt);
        this.gattCharacteristic = gattCharacteristic;
        this.messageTx = messageTx;
        this.delay = delay;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        if (isConnected())
        {
            byte[] data;
            // The loop stops at the first null or zero-length chunk; either one ends the message
            // with success.
            while ((data = messageTx.nextChunk()) != null && data.length > 0)
            {
                try
                {
                    boolean success = sendData(data);
                    if (success)
                    {
                        // The task sleeps after every accepted chunk, including the last. With 3
                        // chunks and a delay of 50, it blocks for at least 150 ms.
                        Thread.sleep(delay);
                    }
                    else
                    {
                        return false;
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt during the sleep is printed and ends the task with its interrupt
                    // kept.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean sendData(byte[] data)
    {
        gattCharacteristic.setValue(data);
        boolean success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        Timber.d("BluetoothWriteCharacteristicTask sending data %s to characteristic %s on device %s success: %b",
                ByteUtils.bytesToHexString(data), gattCharacteristic.getUuid().toString(), bluetoothDevice.getName(), success);
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
    }

    public UUID getCharactersticUUID()
    {
        return gattCharacteristic.getUuid();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof BluetoothWriteCharacteristicTask)
        {
            // The comparison uses message ids only, so tasks for different characteristics or
            // devices still count as equal if their ids match. Objects that are not this type fall
            // back to identity.
            return messageTx.id() == ((BluetoothWriteCharacteristicTask) o).messageTx.id();
        }
        return super.equals(o);
    }
}
