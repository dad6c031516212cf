/*
 * Queues Bluetooth LE characteristic writes for any number of devices in one FIFO list, and allows
 * only one write to be outstanding at a time. Each queued item holds its payload split into
 * chunks. runLoop sends the head chunk of the head item on an AsyncTask and records that item's
 * device as awaiting a callback. onBluetoothCharacteristicWritten pops that chunk and restarts
 * runLoop after the item's delay. An item whose chunks are used up is dropped and the next one
 * starts. The Handler is created in the constructor, so the constructor must run on a thread that
 * has a Looper.
 */
package nz.co.zenmeto.middleware.android;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;

import nz.co.zenmeto.middleware.BleMessageTx;
import nz.co.zenmeto.middleware.MiddlewareBackendLogger;

public class SyrpBluetoothWriteCharacteristicManager {
    /**
     * Lock for pendingMessages and awaitingWriteCallbackDevice; every read and change of them in
     * the queue logic happens inside a synchronized block on it.
     */
    private final Boolean runLoopLock = true;
    private LinkedList<PendingWrite> pendingMessages;
    private Handler handler;
    /**
     * Non-null from the moment a chunk is handed to the GATT until its write callback, a
     * refused-write retry or a disconnect clears it; runLoop sends nothing while it is set.
     */
    private BluetoothDevice awaitingWriteCallbackDevice;

    public SyrpBluetoothWriteCharacteristicManager() {
        this.pendingMessages = new LinkedList<>();
        this.handler = new Handler();
    }

    private boolean isAwaitingWriteCallback() {
        return awaitingWriteCallbackDevice != null;
    }

    private void runLoop() {
        synchronized (runLoopLock) {
            // The head item stays in the queue while its chunks are sent; it is removed only once
            // its chunk list is empty.
            if (!isAwaitingWriteCallback() && pendingMessages.peek() != null) {
                PendingWrite write = pendingMessages.peek();
                if (write.chunks.peek() != null) {
                    setAwaitingWriteCallbackDevice(write.bluetoothDevice);
                    write.isBeingExecuted = true;
                    // The chunk is only peeked here; it stays at the head of the list until the
                    // write callback pops it, so a retry resends the same bytes.
                    sendData(write);
                } else {
                    // An item with no chunks left is popped and the loop recurses to the next
                    // item, so several empty items in a row are all skipped in one call.
                    setAwaitingWriteCallbackDevice(null);
                    pendingMessages.pop();
                    runLoop();
                }
            }
        }
    }

    private void sendData(PendingWrite pendingWrite) {
        SendDataTask task = new SendDataTask(pendingWrite);
        task.execute();
    }

    private void setAwaitingWriteCallbackDevice(BluetoothDevice device) {
        awaitingWriteCallbackDevice = device;
    }

    /**
     * The message is drained into chunks now, on the caller's thread; queuing and the first send
     * happen later on the Handler's thread.
     */
    public void addPendingWrite(BluetoothGattCharacteristic gattCharacteristic, BleMessageTx message, int delay, BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {
        final PendingWrite write = new PendingWrite(message, gattCharacteristic, delay, bluetoothGatt, bluetoothDevice);
        handler.post(() -> {
            synchronized (runLoopLock) {
                pendingMessages.add(write);
                runLoop();
            }
        });
    }

    /**
     * Wraps the whole array as a single chunk, so it goes out in one characteristic write.
     */
    public void addPendingWrite(BluetoothGattCharacteristic gattCharacteristic, byte[] data, int delay, BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {
        final PendingWrite write = new PendingWrite(data, gattCharacteristic, delay, bluetoothGatt, bluetoothDevice);
        handler.post(() -> {
            synchronized (runLoopLock) {
                pendingMessages.add(write);
                runLoop();
            }
        });
    }

    public void onBluetoothCharacteristicWritten(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {
        synchronized (runLoopLock) {

            // Callbacks are ignored unless a write is outstanding and the device address matches,
            // ignoring case; callbacks from other devices leave the queue as it is.
            if (pendingMessages.peek() != null && awaitingWriteCallbackDevice != null && awaitingWriteCallbackDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                PendingWrite write = pendingMessages.peek();
                if (write.chunks.peek() != null) {
                    // If the UUID differs, nothing changes and the manager keeps waiting for the
                    // matching characteristic.
                    if (write.gattCharacteristic.getUuid().equals(characteristic.getUuid())) {
                        MiddlewareBackendLogger.logBle("onBluetoothCharacteristicWritten popping chunk");
                        write.chunks.pop();
                        setAwaitingWriteCallbackDevice(null);
                        // For example, with delay 20 and three chunks, each following chunk is
                        // sent at least 20 ms after the previous one is confirmed.
                        handler.postDelayed(() -> {
                            MiddlewareBackendLogger.logBle("onBluetoothCharacteristicWritten run loop with delay %d", write.delay);
                            runLoop();
                        }, write.delay);
                    }
                } else {
                    //fallback
                    setAwaitingWriteCallbackDevice(null);
                    // The head item has no chunks left; runLoop pops it and moves on after the
                    // delay.
                    handler.postDelayed(this::runLoop, write.delay);
                }
            }
        }
    }

    /**
     * This restarts the loop on the handler, so writes for other devices resume.
     */
    public void onDisconnect(BluetoothDevice device) {
        synchronized (runLoopLock) {
            // The wait is cleared only when the outstanding write belongs to the disconnected
            // device.
            if (isAwaitingWriteCallback() && device.getAddress().equalsIgnoreCase(awaitingWriteCallbackDevice.getAddress())) {
                awaitingWriteCallbackDevice = null;
            }

            // Every queued item for that device is removed, including a head item in the middle of
            // its chunks.
            for (Iterator<PendingWrite> iterator = pendingMessages.iterator(); iterator.hasNext(); ) {
                PendingWrite write = iterator.next();
                if (write.bluetoothDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                    iterator.remove();
                }
            }
        }
        handler.post(this::runLoop);
    }

    /**
     * One queued transfer: the target device, GATT and characteristic, its remaining chunks in
     * send order and the delay in milliseconds between confirmed chunks.
     */
    private class PendingWrite
    {
        private BluetoothGattCharacteristic gattCharacteristic;
        private BluetoothGatt bluetoothGatt;
        private BluetoothDevice bluetoothDevice;
        private boolean isBeingExecuted;
        private LinkedList<byte[]> chunks;
        private BleMessageTx messageTx;
        private int delay;

        public PendingWrite(BleMessageTx message, BluetoothGattCharacteristic characteristic, int delay, BluetoothGatt gatt, BluetoothDevice device) {
            this.messageTx = message;
            this.gattCharacteristic = characteristic;
            this.delay = delay;
            this.bluetoothGatt = gatt;
            this.bluetoothDevice = device;
            this.chunks = new LinkedList<>();
            while (messageTx.hasNextChunk()) {
                chunks.add(messageTx.nextChunk());
            }
        }

        public PendingWrite(byte[] data, BluetoothGattCharacteristic characteristic, int delay, BluetoothGatt gatt, BluetoothDevice device) {
            this.gattCharacteristic = characteristic;
            this.delay = delay;
            this.bluetoothGatt = gatt;
            this.bluetoothDevice = device;
            this.chunks = new LinkedList<>();
            chunks.add(data);
        }
    }

    private class SendDataTask extends AsyncTask<Void, Void, Void> {
        PendingWrite pendingWrite;
        byte[] chunk;

        public SendDataTask(PendingWrite pendingWrite) {
            this.pendingWrite = pendingWrite;
            // The chunk is captured here, under the lock on the runLoop thread, so the background
            // write uses the bytes that were at the head when the send was chosen.
            this.chunk = pendingWrite.chunks.peek();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            pendingWrite.gattCharacteristic.setValue(chunk);
            // A refused write is retried write.delay ms later; otherwise the queue advances only
            // from onBluetoothCharacteristicWritten.
            boolean success = this.pendingWrite.bluetoothGatt.writeCharacteristic(pendingWrite.gattCharacteristic);
            if (!success) {
                handler.postDelayed(() -> {
                    synchronized (runLoopLock) {
                        // The retry runs only if this same item is still at the head and the same
                        // device object is still awaited; after a disconnect or a confirming
                        // callback, the stale retry does nothing.
                        if (pendingMessages.peek() == pendingWrite && awaitingWriteCallbackDevice == pendingWrite.bluetoothDevice) {
                            setAwaitingWriteCallbackDevice(null);
                            runLoop();
                        }
                    }
                }, pendingWrite.delay);
            }
            MiddlewareBackendLogger.logBle("SyrpBluetoothWriteService sending data %s to characteristic %s on device %s success: %b", ByteUtils.bytesToHexString(chunk), pendingWrite.gattCharacteristic.getUuid().toString(), pendingWrite.bluetoothDevice.getName(), success);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
