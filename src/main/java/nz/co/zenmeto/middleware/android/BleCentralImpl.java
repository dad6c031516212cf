/*
 * Acts as the Android BLE central: it scans for named devices, reports their raw advertising data
 * under identifiers derived from the device address, wraps seen devices into remote peripherals,
 * and queues notification-enable tasks and characteristic writes. The constructor either sets up
 * the scanner at once or polls every 3 s until the LE scanner appears, then reports initialized().
 * A scan request waits in hasRequestedScanningStart until a scanner exists, and a running scan is
 * restarted every 20 s until stopScanning. Notification tasks run one at a time: only the queue
 * head executes, and its completion callback pops it and schedules the next.
 */
package nz.co.zenmeto.middleware.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import nz.co.zenmeto.middleware.BleAdvertisingDataRaw;
import nz.co.zenmeto.middleware.BleCentral;
import nz.co.zenmeto.middleware.BleCentralCallbacks;
import nz.co.zenmeto.middleware.BleMessageTx;
import nz.co.zenmeto.middleware.BleRemotePeripheral;
import nz.co.zenmeto.middleware.BleRemotePeripheralCallbacks;
import nz.co.zenmeto.middleware.BleUuid;
import nz.co.zenmeto.middleware.MiddlewareBackendLogger;
import nz.co.zenmeto.middleware.android.task.BluetoothEnableNotificationTask;
import nz.co.zenmeto.middleware.android.task.SyrpBleTask;

public class BleCentralImpl extends BleCentral {

        /**
         * Keys are the hashCode of the device address widened to long, so two addresses with equal
         * hashes share one entry and the later scan replaces the earlier device.
         */
        private HashMap<Long, BluetoothDevice> seenDevices;
        private HashMap<Long, BleRemotePeripheralImpl> remotePeripheralHashMap;
        private SyrpBluetoothWriteCharacteristicManager bluetoothWriteService;
        private BleCentralCallbacks bleCentralCallbacks;
        private ArrayList<BleUuid> desiredServices;
        private BluetoothLeScanner scanner;
        /**
         * Final because it is also the lock for addSyrpBleTask and
         * onBleEnableNotificationTaskCompleted; the head is the task currently executing.
         */
        private final LinkedList<SyrpBleTask> syrpBleTasks;
        private BluetoothManager bluetoothManager;
        private Context context;
        private Handler scanningStartRepeatHandler;
        private Handler checkBluetoothHandler;
        /**
         * Set when a scan is requested before it can start; initScanner consumes it once a scanner
         * is available.
         */
        private boolean hasRequestedScanningStart;

        public BleCentralImpl(Context context, BleCentralCallbacks bleCentralCallbacks) {
            this.context = context;
            seenDevices = new HashMap<>();
            syrpBleTasks = new LinkedList<>();
            remotePeripheralHashMap = new HashMap<>();
            scanningStartRepeatHandler = new Handler();
            this.bleCentralCallbacks = bleCentralCallbacks;
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothWriteService = new SyrpBluetoothWriteCharacteristicManager();
            // initialized() is reported here even when initScanner leaves scanner null because the
            // adapter is disabled.
            if(bluetoothManager != null && bluetoothManager.getAdapter() != null  && bluetoothManager.getAdapter().getBluetoothLeScanner() != null){
                initScanner();
                bleCentralCallbacks.initialized();
            }

            // Bluetooth is not ready yet, poll until the LE scanner becomes available
            if(bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().getBluetoothLeScanner() == null){
                // Created only in this branch; checkBluetoothEnabled relies on it. If the manager
                // or adapter is null, neither branch runs and initialized() is never reported.
                checkBluetoothHandler = new Handler();
                checkBluetoothHandler.postDelayed(repeatCheckBtRunnable, 3000);
            }
        }

        private ScanCallback scanCallback = new ScanCallback() {
            public void onBatchScanResults(List<ScanResult> results) {
                for(ScanResult result : results) {
                    // Batched results go through the single-result path; the callback type is not
                    // used there.
                    onScanResult(0, result);
                }
            }

            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice bluetoothDevice = result.getDevice();
                // Unnamed devices are skipped, so they never enter seenDevices and
                // createBleRemotePeripheral returns null for their identifiers.
                if(!TextUtils.isEmpty(bluetoothDevice.getName())){
                    // The int hash is sign-extended, so a negative hash gives a negative
                    // identifier.
                    long idenfitier = bluetoothDevice.getAddress().hashCode();
                    seenDevices.put(idenfitier, bluetoothDevice);
                    BleAdvertisingDataRaw adData = new BleAdvertisingDataRaw(result.getScanRecord().getBytes());
                    bleCentralCallbacks.deviceScannedRaw(idenfitier, adData);
                }
            }
        };

        /**
         * Fires 20 s after each start; if the adapter has been disabled by then, startScanning
         * does nothing and the restart cycle ends.
         */
        private Runnable repeatScanningRunnable = () -> {
                if(scanner != null && bluetoothManager.getAdapter() != null  && bluetoothManager.getAdapter().isEnabled())
                    scanner.stopScan(scanCallback);
                startScanning();
        };

    private Runnable repeatCheckBtRunnable = () -> {
        checkBluetoothEnabled();
    };
    /**
     * Re-posts itself every 3000 ms until the adapter reports an LE scanner, then sets up the
     * scanner and reports initialized() once.
     */
    private void checkBluetoothEnabled() {
        if(bluetoothManager.getAdapter().getBluetoothLeScanner() == null ) {
            checkBluetoothHandler.postDelayed(repeatCheckBtRunnable, 3000);
        }
        else{
            initScanner();
            bleCentralCallbacks.initialized();
        }
    }

    private boolean hasLocationPermission() {
            return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Each call stops and restarts the scan and replaces the pending restart, so only one 20 s
     * cycle is ever scheduled.
     */
    private void startScanning() {
            if (scanner != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled()) {
                scanningStartRepeatHandler.removeCallbacks(repeatScanningRunnable);
                scanner.stopScan(scanCallback);
                scanner.startScan(scanCallback);
                // This reschedules the restart cycle, replacing any pending one; stopScanning removes it.
                scanningStartRepeatHandler.postDelayed(repeatScanningRunnable, 20000L);
            }
    }


    /**
     * A task executes here only if the queue was empty before it was added. Example: with an empty
     * queue, adding A makes the size 1 and A is posted to the main thread; adding B makes the size
     * 2, so B waits for A's completion callback.
     */
    public void addSyrpBleTask( SyrpBleTask task){
        synchronized (syrpBleTasks){
            MiddlewareBackendLogger.logBle("addSyrpBleTask %s taskSize %d", task.getTaskUUID(), syrpBleTasks.size());
            syrpBleTasks.add(task);
            if(syrpBleTasks.size() == 1){
                Handler popTaskHandler = new Handler(Looper.getMainLooper());
                popTaskHandler.post(() -> task.execute());

            }
        }
    }

    /**
     * The argument must be a BleRemotePeripheralImpl from createBleRemotePeripheral, or the cast
     * throws. The delay and negotiation flags are stored before connect() so the connection can
     * use them.
     */
    public void connect(BleRemotePeripheral remotePeripheral, int sendMessageDelay, boolean connectionNegotiateMtu, boolean connectionNegotiateConnectionInterval){
        BleRemotePeripheralImpl remotePeripheralImpl = (BleRemotePeripheralImpl) remotePeripheral;
        MiddlewareBackendLogger.logBle("connectBleRemotePeripheral %s address %s", remotePeripheralImpl.getBluetoothDevice().getName(), remotePeripheralImpl.getBluetoothDevice().getAddress());
        remotePeripheralImpl.setSendDelay(sendMessageDelay);
        remotePeripheralImpl.setShouldNegotiateMtu(connectionNegotiateMtu);
        remotePeripheralImpl.setShouldNegotiateConnectionInterval(connectionNegotiateConnectionInterval);
        remotePeripheralImpl.connect();
    }

    /**
     * Returns null for identifiers not seen by the scanner. The peripheral receives whatever
     * service list the last startScanning call stored (null if none), and it replaces any earlier
     * peripheral registered under the same identifier.
     */
    public BleRemotePeripheral createBleRemotePeripheral(long identifier, BleRemotePeripheralCallbacks remotePeripheralCallbacks) {
            if(seenDevices.containsKey(identifier)){
                BleRemotePeripheralImpl remotePeripheral = new BleRemotePeripheralImpl(identifier, seenDevices.get(identifier),
                        context, remotePeripheralCallbacks, bleCentralCallbacks, desiredServices, this, bluetoothWriteService);
                MiddlewareBackendLogger.logBle("createBleRemotePeripheral %s", seenDevices.get(identifier).getName());
                remotePeripheralHashMap.put(identifier, remotePeripheral);
                return remotePeripheral;
            }
            else
                return null;
    }

    /**
     * Looks up the peripheral by token() in the map keyed by identifier; peripherals not found
     * there are ignored.
     */
    public void disconnect(BleRemotePeripheral remotePeripheral) {
        if(remotePeripheralHashMap.containsKey(remotePeripheral.token())){
            BleRemotePeripheralImpl remotePeripheralImpl = remotePeripheralHashMap.get(remotePeripheral.token());
            remotePeripheralImpl.disconnect();
        }
    }

    public void enableNotificationsForCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, BluetoothDevice device){
        BluetoothEnableNotificationTask bluetoothEnableNotificationTask = new BluetoothEnableNotificationTask(bluetoothManager, gatt, device, characteristic);
        addSyrpBleTask(bluetoothEnableNotificationTask);
    }

    /**
     * Pops the head only if its UUID matches. If tasks remain, the new head runs after the popped
     * task's delay, or at once if nothing was popped, in which case the unchanged head is executed
     * again. Example: queue [A with delay 100, B], completing A pops A, runs B after 100 ms and
     * returns true. It returns false when the queue ends up empty.
     */
    public boolean onBleEnableNotificationTaskCompleted(UUID uuid){
        synchronized (syrpBleTasks){
            MiddlewareBackendLogger.logBle("onBleEnableNotificationTaskCompleted %s taskSize %d", uuid, syrpBleTasks.size());
            boolean taskFound = false;
            SyrpBleTask taskJustPopped = null;
            if(syrpBleTasks.size() > 0){
                if(uuid.equals(syrpBleTasks.peek().getTaskUUID())){
                    MiddlewareBackendLogger.logBle("onBleEnableNotificationTaskCompleted popping %s taskSize %d", uuid, syrpBleTasks.size());
                    taskJustPopped = syrpBleTasks.pop();
                }
            }
            if(!syrpBleTasks.isEmpty()){
                MiddlewareBackendLogger.logBle("onBleEnableNotificationTaskCompleted peeking and executing %s taskSize %d", uuid, syrpBleTasks.size());
                SyrpBleTask headTask = syrpBleTasks.peek();
                Handler popTaskHandler = new Handler(Looper.getMainLooper());
                SyrpBleTask finalTaskJustPopped = taskJustPopped;
                popTaskHandler.postDelayed(() -> headTask.execute(), finalTaskJustPopped != null ? finalTaskJustPopped.delay : 0);
                taskFound = true;
            }
            return taskFound;
        }
    }

    public void onDisconnect(BluetoothDevice device){
        bluetoothWriteService.onDisconnect(device);
    }

    public BluetoothDevice getDeviceForIdentifier(long identifier){
        return seenDevices.get(identifier);
    }

    /**
     * A null characteristic is ignored; otherwise the fixed payload joins the write manager's
     * queue with no send delay.
     */
    public void setConnectionInterval(BluetoothGatt gatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic){
            if(characteristic != null){

                // Little-endian 16-bit values: min interval, max interval, slave latency, supervision timeout
                byte[] intervalBytes = { (byte) 0x0C, (byte) 0x00, (byte) 0x18, (byte) 0x00, (byte) 0, (byte) 0, (byte) 0x28, (byte) 0x00 };
                bluetoothWriteService.addPendingWrite(characteristic, intervalBytes, 0, gatt, bluetoothDevice);

            }
    }

    /**
     * Queries the default adapter rather than bluetoothManager, so the result does not depend on
     * how this central was set up.
     */
    public boolean isBluetoothEnabled(){
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Clears any pending request so a later initScanner does not start scanning again, and cancels
     * the 20 s restart.
     */
    public void stopScanning() {
        MiddlewareBackendLogger.logBle("MW Ble stopScanning");
        hasRequestedScanningStart = false;
        scanningStartRepeatHandler.removeCallbacks(repeatScanningRunnable);
        if(scanner != null)
             scanner.stopScan(scanCallback);
    }

    /**
     * Leaves scanner unchanged when the adapter is missing or disabled. A pending scan request
     * starts here once a scanner is obtained.
     */
    public void initScanner() {
        if(bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled()){
            scanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
            if(scanner != null && hasRequestedScanningStart) {
                hasRequestedScanningStart = false;
                startScanning();
            }
        }
    }

    public void writeCharacteristic(BluetoothGatt gatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic, BleMessageTx bleMessageTx, int sendDelay){
        bluetoothWriteService.addPendingWrite(characteristic, bleMessageTx, sendDelay, gatt, bluetoothDevice);
    }

    /**
     * The service list is kept for peripherals created later. If there is no scanner or no
     * fine-location permission, the flag stays set and initScanner starts the scan once a scanner
     * is obtained.
     */
    public void startScanning(ArrayList<BleUuid> serviceUUIDs) {
        desiredServices = serviceUUIDs;
        hasRequestedScanningStart = true;
        MiddlewareBackendLogger.logBle("MW Ble startScanning");
        if(scanner != null && hasLocationPermission()){
            hasRequestedScanningStart = false;
            startScanning();
        }
    }

}
