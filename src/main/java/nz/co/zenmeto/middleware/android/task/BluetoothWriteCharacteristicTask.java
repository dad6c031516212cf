/*
 * Sends one BleMessageTx to a characteristic as an AsyncTask. doInBackground keeps taking chunks
 * from the message and writes each through sendData, sleeping delay milliseconds after every
 * write. It stops when a chunk is null or empty. It returns false when the device isn't connected,
 * a write can't be started or the sleep is interrupted. Equality is by message id, so two tasks
 * carrying the same message compare equal.
 */
package nz.co.zenmeto.middleware.android.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;

import java.util.UUID;

import nz.co.zenmeto.middleware.BleMessageTx;
import nz.co.zenmeto.middleware.MiddlewareBackendLogger;
import nz.co.zenmeto.middleware.android.ByteUtils;

public class BluetoothWriteCharacteristicTask extends SyrpBleTask{
    private BluetoothGattCharacteristic gattCharacteristic;
    public BleMessageTx messageTx;

    public BluetoothWriteCharacteristicTask(BluetoothManager bluetoothManager, BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice,
                                            BluetoothGattCharacteristic gattCharacteristic, BleMessageTx messageTx, int delay) {
        super(gattCharacteristic.getUuid(), bluetoothManager, bluetoothDevice, bluetoothGatt);
        this.gattCharacteristic = gattCharacteristic;
        this.messageTx = messageTx;
        // delay is the public field inherited from SyrpBleTask and is used as the Thread.sleep
        // time in milliseconds.
        this.delay = delay;
    }

    /**
     * Puts the chunk into the characteristic and starts the write; the boolean only reports
     * whether the write was started.
     */
    private boolean sendData(byte[] data) {
        this.gattCharacteristic.setValue(data);

        boolean emitDataSuccess = bluetoothGatt.writeCharacteristic(this.gattCharacteristic);
        MiddlewareBackendLogger.logBle("BluetoothWriteCharacteristicTask sending data %s to characteristic %s on device %s success: %b", ByteUtils.bytesToHexString(data), gattCharacteristic.getUuid().toString(), bluetoothDevice.getName(), emitDataSuccess);

        return emitDataSuccess;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof BluetoothWriteCharacteristicTask) {
            return messageTx.id() == ((BluetoothWriteCharacteristicTask) object).messageTx.id();
        }

        // Objects that aren't write tasks fall back to the inherited equality.
        return super.equals(object);
    }

    public UUID getCharactersticUUID() {
        return gattCharacteristic.getUuid();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (this.isConnected()) {
            while (true) {
                byte[] nextData = messageTx.nextChunk();

                // A null or zero-length chunk marks the end of the message and leaves the loop
                // with success.
                if (nextData != null && nextData.length > 0) {
                    try {
                        if (!sendData(nextData)) {
                            return false;
                        }

                        // The sleep also follows the last chunk, so three chunks with a delay of
                        // 20 take at least 60 ms.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is printed and ends the task with its interrupt kept.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return false;
                    }

                } else {
                    break;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only the AsyncTask default runs here, so unlike the notification task, a failed write
        // does not disconnect.
        super.onPostExecute(result);
    }
}
