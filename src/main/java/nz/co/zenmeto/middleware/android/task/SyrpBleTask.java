/*
 * Base for the BLE AsyncTasks, holding the manager, device and GATT handle, a UUID tag and a delay
 * for subclasses. isConnected lets subclasses check the link before doing GATT work.
 */
package nz.co.zenmeto.middleware.android.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.AsyncTask;

import java.util.UUID;

public abstract class SyrpBleTask extends AsyncTask<Void, Void, Boolean> {
    public int delay;

    protected BluetoothManager bluetoothManager;
    protected BluetoothDevice bluetoothDevice;
    protected BluetoothGatt bluetoothGatt;
    private UUID taskUUID;

    public SyrpBleTask(UUID taskUUID, BluetoothManager bluetoothManager, BluetoothDevice bluetoothDevice, BluetoothGatt bluetoothGatt) {
        this.taskUUID = taskUUID;
        this.bluetoothManager = bluetoothManager;
        this.bluetoothDevice = bluetoothDevice;
        this.bluetoothGatt = bluetoothGatt;
    }

    public UUID getTaskUUID() {
        return taskUUID;
    }

    protected boolean isConnected() {
        // Asks the manager for the GATT profile state; connecting or disconnecting states count as
        // not connected.
        return bluetoothManager.getConnectionState(bluetoothDevice,
                BluetoothProfile.GATT) == BluetoothGatt.STATE_CONNECTED;
    }

}
