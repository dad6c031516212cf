/*
 * Base AsyncTask with a Boolean result for single BLE operations. It holds the BluetoothManager,
 * device and GATT handle for subclasses, a UUID key (both subclasses pass the characteristic
 * UUID), and a public delay that defaults to 0 unless a subclass sets it.
 */
package nz.co.zenmeto.genie.network.bluetooth.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.os.AsyncTask;

import java.util.UUID;

public abstract class SyrpBleTask extends AsyncTask<Void, Void, Boolean>
{
    public int delay;
    private UUID taskUUID;
    protected BluetoothManager bluetoothManager;
    protected BluetoothDevice bluetoothDevice;
    protected BluetoothGatt bluetoothGatt;

    public SyrpBleTask(UUID taskUUID, BluetoothManager bluetoothManager, BluetoothDevice bluetoothDevice, BluetoothGatt bluetoothGatt)
    {
        this.taskUUID = taskUUID;
        this.bluetoothManager = bluetoothManager;
        this.bluetoothDevice = bluetoothDevice;
        this.bluetoothGatt = bluetoothGatt;
    }

    protected boolean isConnected()
    {
        // The check asks BluetoothManager for the GATT profile state on each call, so it reflects
        // the state when doInBackground runs, not when the task was built.
        return bluetoothManager.getConnectionState(bluetoothDevice, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTED;
    }

    public UUID getTaskUUID()
    {
        return taskUUID;
    }
}
