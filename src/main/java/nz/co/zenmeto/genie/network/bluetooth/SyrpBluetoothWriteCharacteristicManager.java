/*
 * Serialises outgoing GATT characteristic writes so that at most one chunk is waiting for its
 * write callback at any time, across all devices. addPendingWrite posts a new entry to the
 * handler. runLoop then sends the head entry's first chunk on an AsyncTask and records which
 * device owes a callback. onBluetoothCharacteristicWritten drops that chunk and reruns runLoop
 * after the entry's delay, and an entry is removed once its chunks run out. The queue and the
 * awaiting device are shared between these paths and are only touched under runLoopLock, while
 * onDisconnect purges a device's entries and restarts the loop.
 */
package nz.co.zenmeto.genie.network.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.AsyncTask;
import android.os.Handler;

import timber.log.Timber;

import java.util.Iterator;
import java.util.LinkedList;

import nz.co.zenmeto.genie.utils.ByteUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.BleMessageTx;

public class SyrpBluetoothWriteCharacteristicManager
{
    /**
     * Monitor that guards pendingMessages and awaitingWriteCallbackDevice; every path that reads
     * or changes them holds it.
     */
    private final Boolean runLoopLock = true;
    /**
     * FIFO of writes; only the head entry is ever sent, and it stays at the head until all its
     * chunks are acknowledged.
     */
    private LinkedList<PendingWrite> pendingMessages = new LinkedList<>();
    /**
     * Non-null while a chunk has been handed to GATT and its write callback has not yet arrived;
     * this single slot is what limits the manager to one write in flight.
     */
    private BluetoothDevice awaitingWriteCallbackDevice;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so queued additions
     * and delayed loop runs all execute there.
     */
    private Handler handler = new Handler();

    private void runLoop()
    {
        synchronized (runLoopLock)
        {
            // Does nothing while a callback is outstanding; the callback or a failed write
            // restarts the loop.
            if (!isAwaitingWriteCallback() && pendingMessages.peek() != null)
            {
                PendingWrite pendingWrite = pendingMessages.peek();
                if (pendingWrite.chunks.peek() != null)
                {
                    // The awaiting device is set before the task starts, so a failure check in
                    // SendDataTask sees it already in place.
                    setAwaitingWriteCallbackDevice(pendingWrite.bluetoothDevice);
                    pendingWrite.isBeingExecuted = true;
                    sendData(pendingWrite);
                }
                else
                {
                    // An entry with no chunks left is finished; the recursive call moves on to the
                    // next entry. Each call pops one entry, so the recursion ends when the queue
                    // is empty. The lock is re-entrant, so it does not block.
                    setAwaitingWriteCallbackDevice(null);
                    pendingMessages.pop(); //remove because we are done with it
                    runLoop(); //call again to execute either next pending message or return if there are none
                }
            }
        }
    }

    public void onDisconnect(BluetoothDevice bluetoothDevice)
    {
        synchronized (runLoopLock)
        {
            // Only clears the pending-callback slot if the disconnected device is the one owing a
            // callback; another device's outstanding write is left alone.
            if (isAwaitingWriteCallback() && bluetoothDevice.getAddress().equalsIgnoreCase(awaitingWriteCallbackDevice.getAddress()))
            {
                awaitingWriteCallbackDevice = null;
            }

            // Removes every queued entry for the device, matched case-insensitively by address,
            // including a head entry that is partly sent.
            for (Iterator<PendingWrite> iterator = pendingMessages.iterator(); iterator.hasNext(); )
            {
                if (iterator.next().bluetoothDevice.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress()))
                {
                    iterator.remove();
                }
            }
        }
        // Posted after the lock is released, so the next device's writes resume on the handler
        // thread.
        handler.post(this::runLoop);
    }

    private boolean isAwaitingWriteCallback()
    {
        return awaitingWriteCallbackDevice != null;
    }

    private void setAwaitingWriteCallbackDevice(BluetoothDevice bluetoothDevice)
    {
        awaitingWriteCallbackDevice = bluetoothDevice;
    }

    /**
     * The entry is built on the caller's thread, which drains all of messageTx's chunks at once;
     * only the enqueue and loop start run on the handler thread.
     */
    public void addPendingWrite(final BluetoothGattCharacteristic gattCharacteristic, final BleMessageTx messageTx, final int delay, final BluetoothGatt bluetoothGatt, final BluetoothDevice bluetoothDevice)
    {
        final PendingWrite pendingWrite = new PendingWrite(messageTx, gattCharacteristic, delay, bluetoothGatt, bluetoothDevice);
        handler.post(() ->
        {
            synchronized (runLoopLock)
            {
                pendingMessages.add(pendingWrite);
                runLoop();
            }
        });
    }

    /**
     * Same as the message overload, but the entry holds exactly this one chunk and no message.
     */
    public void addPendingWrite(final BluetoothGattCharacteristic gattCharacteristic, final byte[] chunk, final int delay, final BluetoothGatt bluetoothGatt, final BluetoothDevice bluetoothDevice)
    {
        final PendingWrite pendingWrite = new PendingWrite(chunk, gattCharacteristic, delay, bluetoothGatt, bluetoothDevice);
        handler.post(() ->
        {
            synchronized (runLoopLock)
            {
                pendingMessages.add(pendingWrite);
                runLoop();
            }
        });
    }

    /**
     * A callback advances the queue only if it comes from the awaiting device and matches the head
     * entry's characteristic UUID. A callback that does not match leaves the slot set, so the
     * queue keeps waiting.
     */
    public void onBluetoothCharacteristicWritten(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data)
    {
        synchronized (runLoopLock)
        {
            if (pendingMessages.peek() != null && awaitingWriteCallbackDevice != null &&
                    awaitingWriteCallbackDevice.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress()))
            {
                PendingWrite pendingWrite = pendingMessages.peek();
                if (pendingWrite.chunks.peek() != null)
                {
                    if (pendingWrite.gattCharacteristic.getUuid().equals(bluetoothGattCharacteristic.getUuid()))
                    {
                        SyrpLogger.logBle("onBluetoothCharacteristicWritten popping chunk");
                        // The acknowledged chunk is removed only now, so a chunk whose write fails
                        // stays at the head and is sent again.
                        pendingWrite.chunks.pop();
                        setAwaitingWriteCallbackDevice(null);
                        // The delay spaces out chunks. For example, with a delay of 20, the next
                        // chunk goes out no sooner than 20 ms after this callback.
                        handler.postDelayed(() ->
                        {
                            SyrpLogger.logBle("onBluetoothCharacteristicWritten run loop with delay %d", pendingWrite.delay);
                            runLoop();
                        }, pendingWrite.delay);
                    }
                }
                else
                {
                    // The head entry has no chunks, so this clears the slot and reruns the loop,
                    // which pops the entry.
                    setAwaitingWriteCallbackDevice(null);
                    handler.postDelayed(this::runLoop, pendingWrite.delay);
                }
            }
        }
    }

    private void sendData(PendingWrite pendingWrite)
    {
        // The write runs on an AsyncTask. Its boolean result goes to the log; a rejected write
        // clears the awaiting state and reruns the loop after the entry's delay. Otherwise the
        // queue advances through onBluetoothCharacteristicWritten.
        new SendDataTask(pendingWrite).execute();
    }

    /**
     * One queued write: the target characteristic, the GATT handle and device to use, the delay
     * applied after each acknowledged chunk, and the chunks still to send, in order.
     */
    private class PendingWrite
    {
        private BleMessageTx messageTx;
        private BluetoothGattCharacteristic gattCharacteristic;
        private BluetoothGatt bluetoothGatt;
        private BluetoothDevice bluetoothDevice;
        private int delay;
        private boolean isBeingExecuted;
        private LinkedList<byte[]> chunks;

        public PendingWrite(BleMessageTx bleMessageTx, BluetoothGattCharacteristic gattCharacteristic, int delay, BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice)
        {
            this.messageTx = bleMessageTx;
            this.gattCharacteristic = gattCharacteristic;
            this.delay = delay;
            this.bluetoothGatt = bluetoothGatt;
            this.bluetoothDevice = bluetoothDevice;

            // Chunks are pulled until hasNextChunk reports none, so the whole message is split up
            // front.
            chunks = new LinkedList<>();
            while (bleMessageTx.hasNextChunk())
            {
                chunks.add(bleMessageTx.nextChunk());
            }
        }

        public PendingWrite(byte[] chunk, BluetoothGattCharacteristic gattCharacteristic, int delay, BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice)
        {
            this.gattCharacteristic = gattCharacteristic;
            this.delay = delay;
            this.bluetoothGatt = bluetoothGatt;
            this.bluetoothDevice = bluetoothDevice;

            // messageTx stays null for a raw-chunk entry.
            chunks = new LinkedList<>();
            chunks.add(chunk);
        }
    }

    private class SendDataTask extends AsyncTask<Void, Void, Void>
    {
        private PendingWrite pendingWrite;
        private byte[] chunk;

        public SendDataTask(PendingWrite pendingWrite)
        {
            this.pendingWrite = pendingWrite;
            // The head chunk is captured here on the loop's thread, under the lock, so the
            // background write does not read the shared list.
            chunk = pendingWrite.chunks.peek();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            pendingWrite.gattCharacteristic.setValue(chunk);
            boolean success = pendingWrite.bluetoothGatt.writeCharacteristic(pendingWrite.gattCharacteristic);
            Timber.d("SyrpBluetoothWriteService sending data %s to characteristic %s on device %s success: %b",
                    ByteUtils.bytesToHexString(chunk), pendingWrite.gattCharacteristic.getUuid().toString(), pendingWrite.bluetoothDevice.getName(), success);
            if (!success)
            {
                synchronized (runLoopLock)
                {
                    // Identity checks make sure this failure still concerns the current write. If
                    // onDisconnect removed the entry or cleared the slot in the meantime, nothing
                    // is reset.
                    if (pendingMessages.peek() == pendingWrite && awaitingWriteCallbackDevice == pendingWrite.bluetoothDevice)
                    {
                        setAwaitingWriteCallbackDevice(null);
                        handler.postDelayed(SyrpBluetoothWriteCharacteristicManager.this::runLoop, pendingWrite.delay);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
        }
    }
}
