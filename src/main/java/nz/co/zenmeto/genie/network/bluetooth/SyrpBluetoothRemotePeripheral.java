/*
 * Drives one Android GATT connection to a BLE peripheral through a state machine: connecting,
 * optional MTU negotiation, service discovery, enabling notifications, then CONNECTED. GATT
 * callbacks arrive off the main thread; most of them post their work to the main looper. There the
 * new state is set and onGattConnectionStateChanged runs, which acts on it and sometimes steps
 * straight to a follow-up state by calling itself again. Registering characteristics maps
 * characteristic types to GATT characteristics and asks the central to enable notifications.
 * Descriptor-write callbacks count those enables off until the central reports none left. After
 * that, send hands writes to the central.
 */
package nz.co.zenmeto.genie.network.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import nz.co.zenmeto.genie.utils.ByteUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.BleCentralCallbacks;
import nz.co.zenmeto.middleware.BleCharacteristicType;
import nz.co.zenmeto.middleware.BleMessageTx;
import nz.co.zenmeto.middleware.BleRemotePeripheral;
import nz.co.zenmeto.middleware.BleRemotePeripheralCallbacks;
import nz.co.zenmeto.middleware.BleUuid;
import nz.co.zenmeto.middleware.BleUuidRaw;

/**
 * Remote peripheral backed by an Android BluetoothGatt, with the connection lifecycle held in
 * gattConnectionState.
 */
public class SyrpBluetoothRemotePeripheral extends BleRemotePeripheral {
    private final long token;
    /**
     * Replaced on every connectGatt call and reassigned from onConnectionStateChange; it is closed
     * before any reconnect and on reaching DISCONNECTED.
     */
    private BluetoothGatt bluetoothGatt;
    private final BluetoothDevice bluetoothDevice;
    private final Context context;
    private final SyrpBleCentral bleCentral;
    private final BleRemotePeripheralCallbacks bleRemotePeripheralCallbacks;
    private final BleCentralCallbacks bleCentralCallbacks;
    private final ArrayList<BleUuid> desiredServices;
    /**
     * Several characteristic types may point at the same GATT characteristic; send looks up by
     * type and getBleCharacteristicType looks up in reverse by UUID.
     */
    private HashMap<BleCharacteristicType, BluetoothGattCharacteristic> characteristicMapping;
    private SyrpGattCallback syrpGattCallback;
    /**
     * Retry counters for MTU requests and reconnects; both return to zero only when the
     * DISCONNECTED state is handled.
     */
    private int negotiateMtuAttempts;
    private int reconnectAttempts;
    private boolean shouldNegotiateMtu;
    private boolean shouldNegotiateConnectionInterval;
    /**
     * Milliseconds passed to the central, applied only to CentralToPeripheralGeneral writes.
     */
    private int sendDelay;
    /**
     * Counts notification enables still outstanding: it goes up per notify-capable registration,
     * down per descriptor write the central reports as not final, and back to 0 on successful
     * discovery.
     */
    private int notificationTaskSize;
    private final SyrpBluetoothWriteCharacteristicManager bluetoothWriteService;
    private GattConnectionState gattConnectionState;
    /**
     * Holds only the most recently posted timeout, so each new registration cancels the previous
     * one and restarts the 5 s window.
     */
    private Runnable enableNotificationTimeout;
    private Handler enableNotificationHandler;

    /**
     * States ending in -ING wait for a GATT callback; NEGOTIATE_MTU, DISCOVER_SERVICES and the
     * RETRY_ states are action states that onGattConnectionStateChanged leaves immediately.
     */
    private enum GattConnectionState {
        DISCONNECTED,
        CONNECTING,
        RETRY_CONNECTION,
        NEGOTIATE_MTU,
        NEGOTIATING_MTU,
        RETRY_MTU_NEGOTIATION,
        DISCOVER_SERVICES,
        DISCOVERING_SERVICES,
        ENABLING_NOTIFICATIONS,
        CONNECTED,
        DISCONNECTING,
        INVALID
    }

    public SyrpBluetoothRemotePeripheral(long token,
                                         BluetoothDevice bluetoothDevice,
                                         Context context,
                                         BleRemotePeripheralCallbacks bleRemotePeripheralCallbacks,
                                         BleCentralCallbacks centralCallbacks,
                                         ArrayList<BleUuid> desiredServices,
                                         SyrpBleCentral bluetoothCentral,
                                         SyrpBluetoothWriteCharacteristicManager bluetoothWriteService) {
        this.token = token;
        this.bluetoothDevice = bluetoothDevice;
        this.context = context;
        this.bleCentral = bluetoothCentral;
        this.bluetoothWriteService = bluetoothWriteService;
        this.bleRemotePeripheralCallbacks = bleRemotePeripheralCallbacks;
        this.bleCentralCallbacks = centralCallbacks;
        this.desiredServices = desiredServices;
        this.characteristicMapping = new HashMap<>();
        this.syrpGattCallback = new SyrpGattCallback();
        this.gattConnectionState = GattConnectionState.DISCONNECTED;
        // Handler() binds to the looper of the constructing thread, so construction must happen on
        // a looper thread such as main; the notification timeout runs there.
        this.enableNotificationHandler = new Handler();
        this.notificationTaskSize = 0;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    @Override
    public long token() {
        return token;
    }

    @Override
    public boolean send(BleMessageTx msg, BleCharacteristicType bleCharacteristicType) {
        final BluetoothGattCharacteristic bleCharacteristic = characteristicMapping.get(bleCharacteristicType);

        if (bleCharacteristic == null || gattConnectionState != GattConnectionState.CONNECTED) {
            return false;
        }

        int delay = 0;
        if (bleCharacteristicType == BleCharacteristicType.CentralToPeripheralGeneral) {
            delay = sendDelay;
        }
        bleCentral.writeCharacteristic(bluetoothGatt, bluetoothDevice, bleCharacteristic, msg, delay);
        return true;
    }

    @Override
    public void lost() {
        // Marking INVALID makes a later connected report drop the link, and makes disconnect
        // reports leave the state alone.
        gattConnectionState = GattConnectionState.INVALID;
    }

    @Override
    public void registerCharacteristic(BleUuid bleUuid, BleUuidRaw bleUuidRaw, ArrayList<BleCharacteristicType> bleCharacteristicTypes) {
        // Only the first registration after discovery moves to ENABLING_NOTIFICATIONS; later calls
        // find that state and leave it.
        if (gattConnectionState == GattConnectionState.DISCOVERING_SERVICES) {
            gattConnectionState = GattConnectionState.ENABLING_NOTIFICATIONS;
            onGattConnectionStateChanged();
        }

        // The raw bytes are read as two big-endian longs, most significant half first, so they
        // must hold at least 16 bytes.
        final byte[] characteristicBytes = bleUuidRaw.getData();
        final ByteBuffer byteBuffer = ByteBuffer.wrap(characteristicBytes);
        final UUID uuid = new UUID(byteBuffer.getLong(), byteBuffer.getLong());

        final UUID serviceId = new UUID(bleUuid.getMostSignificantBits(), bleUuid.getLeastSignificantBits());
        // Both the service and the characteristic are looked up in the current GATT's discovered
        // services.
        final BluetoothGattService bleService = bluetoothGatt.getService(serviceId);

        final BluetoothGattCharacteristic bleCharacteristic = bleService.getCharacteristic(uuid);
        final int properties = bleCharacteristic.getProperties();

        // Only characteristics with the notify property get notifications enabled and count toward
        // notificationTaskSize.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            bleCentral.enableNotificationsForCharacteristic(bluetoothGatt, bleCharacteristic, bluetoothDevice);
            SyrpLogger.logBle("Enabling notifications for characteristic %s", bleCharacteristic.getUuid());
            notificationTaskSize++;
            enableNotificationHandler.removeCallbacks(enableNotificationTimeout);
            // After 5 s with no newer registration, if enabling is still in progress with more
            // than one enable outstanding, the GATT is closed and a fresh connection is started
            // straight into CONNECTING. This path bypasses connectImpl, so reconnectAttempts is
            // not increased.
            enableNotificationTimeout = () -> {
                if (gattConnectionState == GattConnectionState.ENABLING_NOTIFICATIONS && notificationTaskSize > 1) {
                    bluetoothGatt.close();
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, syrpGattCallback);
                    gattConnectionState = GattConnectionState.CONNECTING;
                    onGattConnectionStateChanged();
                }
            };
            enableNotificationHandler.postDelayed(enableNotificationTimeout, 5000);
        }

        // Each listed type points to this characteristic; registering the same type again replaces
        // the earlier mapping.
        for (BleCharacteristicType bleCharacteristicType : bleCharacteristicTypes) {
            characteristicMapping.put(bleCharacteristicType, bleCharacteristic);
        }
    }

    public void connect() {
        Timber.d("Connect called %s", bluetoothDevice.getName());
        connectImpl();
    }

    /**
     * Acts only from DISCONNECTED or RETRY_CONNECTION, so repeated connect calls during a
     * connection are ignored; autoConnect is false, so a direct connection attempt is made.
     */
    private void connectImpl() {
        if (gattConnectionState == GattConnectionState.DISCONNECTED || gattConnectionState == GattConnectionState.RETRY_CONNECTION) {
            gattConnectionState = GattConnectionState.CONNECTING;
            bluetoothGatt = bluetoothDevice.connectGatt(context, false, syrpGattCallback);
            // CONNECTING has no action; progress waits for onConnectionStateChange.
            onGattConnectionStateChanged();
        }
    }

    /**
     * The resulting disconnect report falls into the default branch of the callback, becoming
     * DISCONNECTED, which closes the GATT and notifies both the central and the callbacks. If no
     * GATT exists yet, the state stays DISCONNECTING.
     */
    public void disconnect() {
        Timber.d("Disconnect called %s", bluetoothDevice.getName());
        gattConnectionState = GattConnectionState.DISCONNECTING;
        onGattConnectionStateChanged();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Runs the action for the current state; action states switch to their waiting state and
     * recurse so the log shows each step.
     */
    private void onGattConnectionStateChanged() {
        Timber.d("onGattConnectionStateChanged: %s", gattConnectionState.toString());
        switch (gattConnectionState) {
            case CONNECTING:
                break;
            case RETRY_CONNECTION:
                // The old GATT is closed before connectImpl, which accepts RETRY_CONNECTION, opens
                // a new one.
                bluetoothGatt.close();
                reconnectAttempts += 1;
                Timber.d("Retrying connection attempts: %d", reconnectAttempts);
                connectImpl();
                break;
            case NEGOTIATE_MTU:
                // The state must be NEGOTIATING_MTU before requestMtuSizeIncrease, which does
                // nothing in any other state.
                gattConnectionState = GattConnectionState.NEGOTIATING_MTU;
                onGattConnectionStateChanged();
                requestMtuSizeIncrease();
                break;
            case NEGOTIATING_MTU:
                break;
            case RETRY_MTU_NEGOTIATION:
                // Counter values 0 to 3 each allow another request, so after the first request up
                // to four retries follow; a failure with the counter at 4 disconnects.
                if (negotiateMtuAttempts < 4) {
                    negotiateMtuAttempts += 1;
                    Timber.d("Retrying mtu negotiation attempts: %d", negotiateMtuAttempts);
                    gattConnectionState = GattConnectionState.NEGOTIATE_MTU;
                    onGattConnectionStateChanged();
                } else {
                    disconnect();
                }
                break;
            case DISCOVER_SERVICES:
                // The state is set before discoverServices so the recursive call just logs the
                // waiting state.
                gattConnectionState = GattConnectionState.DISCOVERING_SERVICES;
                bluetoothGatt.discoverServices();
                onGattConnectionStateChanged();
                break;
            case DISCOVERING_SERVICES:
                break;
            case ENABLING_NOTIFICATIONS:
                break;
            case CONNECTED:
                bleCentralCallbacks.connected(this);
                break;
            case DISCONNECTING:
                break;
            case DISCONNECTED:
                // The GATT is released and both counters are cleared so the next connect starts
                // with full retry budgets.
                bluetoothGatt.close();
                reconnectAttempts = 0;
                negotiateMtuAttempts = 0;
                bleCentral.onDisconnect(bluetoothDevice);
                bleCentralCallbacks.disconnected(this);
                break;
            case INVALID:
                break;
        }
    }

    public void setShouldNegotiateMtu(boolean shouldNegotiateMtu) {
        this.shouldNegotiateMtu = shouldNegotiateMtu;
    }

    private void requestMtuSizeIncrease() {
        if (gattConnectionState == GattConnectionState.NEGOTIATING_MTU) {
            // Asks for a 185-byte MTU; the result arrives in onMtuChanged.
            bluetoothGatt.requestMtu(185);
            // Handler() uses the calling thread's looper; if no MTU result has moved the state
            // within 5 s, the attempt counts as failed and is retried.
            new Handler().postDelayed(() -> {
                if (gattConnectionState == GattConnectionState.NEGOTIATING_MTU) { // if we negotiated, it will already be changed to the next state
                    gattConnectionState = GattConnectionState.RETRY_MTU_NEGOTIATION;
                    onGattConnectionStateChanged();
                }
            }, 5000);
        }
    }

    public void setShouldNegotiateConnectionInterval(boolean shouldNegotiateConnectionInterval) {
        this.shouldNegotiateConnectionInterval = shouldNegotiateConnectionInterval;
    }

    public void setSendDelay(int sendDelay) {
        this.sendDelay = sendDelay;
    }

    private class SyrpGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Keeps the GATT instance the callback reports as the current one.
            bluetoothGatt = gatt;

            // post changing of state to the main thread from this callback's thread
            new Handler(Looper.getMainLooper()).post(() -> {
                if (newState == 1) {
                    gattConnectionState = GattConnectionState.CONNECTING;
                }

                if (newState == 2) {
                    switch (gattConnectionState) {
                        case CONNECTING:
                            // A link reported while connecting goes to MTU negotiation or straight
                            // to discovery, depending on shouldNegotiateMtu.
                            if (shouldNegotiateMtu) {
                                gattConnectionState = GattConnectionState.NEGOTIATE_MTU;
                            } else {
                                gattConnectionState = GattConnectionState.DISCOVER_SERVICES;
                            }
                            break;
                        // The peripheral was marked lost, so a link that comes up now is dropped
                        // and closed.
                        case INVALID:
                            gatt.disconnect();
                            gatt.close();
                            break;
                        // Connected reports in any other state leave it unchanged.
                        default:
                            break;
                    }
                } else if (newState == 0 || status == 133) { // disconnected
                    switch (gattConnectionState) {
                        case CONNECTING:
                            // Counter values 0 to 3 retry and RETRY_CONNECTION increments it, so
                            // four reconnects are tried; the fifth failure ends in DISCONNECTED.
                            if (reconnectAttempts <= 3) {
                                gattConnectionState = GattConnectionState.RETRY_CONNECTION;
                            } else {
                                gattConnectionState = GattConnectionState.DISCONNECTED;
                            }
                            break;
                        // A drop during MTU negotiation always reconnects, without checking
                        // reconnectAttempts.
                        case NEGOTIATING_MTU:
                            gattConnectionState = GattConnectionState.RETRY_CONNECTION;
                            break;
                        case INVALID:
                            break;
                        // All remaining states, DISCONNECTING included, finish as DISCONNECTED.
                        default:
                            gattConnectionState = GattConnectionState.DISCONNECTED;
                            break;
                    }
                }

                // Runs even when the state did not change, so the current state's action repeats,
                // for example reporting connected again.
                onGattConnectionStateChanged();
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Runs on the callback thread, not posted to main; a failed discovery is simply
            // requested again.
            super.onServicesDiscovered(gatt, status);

            SyrpLogger.logBle("onServicesDiscovered");

            if (status != BluetoothGatt.GATT_SUCCESS) {
                bluetoothGatt.discoverServices();
                return;
            }

            // Resets the outstanding-enable count before registrations start for this discovery.
            notificationTaskSize = 0;
            for (BleUuid bleUuid : desiredServices) {
                final UUID serviceId = new UUID(bleUuid.getMostSignificantBits(), bleUuid.getLeastSignificantBits());
                final BluetoothGattService service = gatt.getService(serviceId);

                // Only desired services the device actually has are reported; absent ones are
                // skipped silently.
                if (service != null) {
                    bleRemotePeripheralCallbacks.serviceDiscovered(bleUuid);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            // Reads are only logged; nothing is forwarded.
            final byte[] value = characteristic.getValue();

            SyrpLogger.logBle("onCharacteristicRead UUID: %s value %s",
                    characteristic.getUuid().toString(),
                    ByteUtils.bytesToHexString(value));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            final byte[] value = characteristic.getValue();

            SyrpLogger.logBle("onCharacteristicWritten UUID: %s value %s success %b",
                    characteristic.getUuid().toString(),
                    ByteUtils.bytesToHexString(value),
                    status == BluetoothGatt.GATT_SUCCESS);

            // Tells the write manager this write finished, from the callback thread.
            if (bluetoothWriteService != null) {
                bluetoothWriteService.onBluetoothCharacteristicWritten(bluetoothDevice, characteristic, value);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Reverse lookup by UUID; when several types share a characteristic, whichever entry
            // the HashMap yields first wins.
            final BleCharacteristicType type = getBleCharacteristicType(characteristic);
            // The value is read now, before posting, so the receiver gets the bytes from this
            // notification.
            final byte[] value = characteristic.getValue();

            if (type != null) {
                SyrpLogger.logBle("onCharacteristicChanged UUID: %s value %s",
                        characteristic.getUuid().toString(),
                        ByteUtils.bytesToHexString(value));

                new Handler(Looper.getMainLooper()).post(() -> {
                    bleRemotePeripheralCallbacks.received(value, type);
                });
            } else {
                Timber.e("onCharacteristicChanged null BleCharacteristicType %s",
                        characteristic.getUuid().toString());
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Handled on main so it sees the same state as the state machine.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (gattConnectionState == GattConnectionState.ENABLING_NOTIFICATIONS) {
                    // A true result is taken to mean other enables remain, so one is counted off
                    // and the state stays put; false means the last enable finished.
                    if (bleCentral.onBleEnableNotificationTaskCompleted(descriptor.getCharacteristic().getUuid())) {
                        notificationTaskSize--;
                    } else {

                        // The connection interval is requested only when enabled and a
                        // ConnectionParamsReq characteristic was registered.
                        if (shouldNegotiateConnectionInterval && characteristicMapping.containsKey(BleCharacteristicType.ConnectionParamsReq)) {
                            bleCentral.setConnectionInterval(bluetoothGatt, bluetoothDevice,
                                    characteristicMapping.get(BleCharacteristicType.ConnectionParamsReq));
                        }
                        gattConnectionState = GattConnectionState.CONNECTED;
                        onGattConnectionStateChanged();
                        SyrpLogger.logBle("Finished enabling notifications, now connected");
                    }
                }
            });
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);

            new Handler(Looper.getMainLooper()).post(() -> {
                SyrpLogger.logBle("onMtuChanged new size: %d %b", mtu, status == BluetoothGatt.GATT_SUCCESS);

                // Results arriving after the timeout already moved the state are ignored; a failed
                // result is retried like a timeout.
                if (gattConnectionState == GattConnectionState.NEGOTIATING_MTU) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        gattConnectionState = GattConnectionState.DISCOVER_SERVICES;
                    } else {
                        gattConnectionState = GattConnectionState.RETRY_MTU_NEGOTIATION;
                    }
                    onGattConnectionStateChanged();
                }
            });
        }

        /**
         * Linear scan over the mapping; returns null for characteristics never registered.
         */
        private BleCharacteristicType getBleCharacteristicType(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            for (Map.Entry<BleCharacteristicType, BluetoothGattCharacteristic> item : characteristicMapping.entrySet()) {
                if (item.getValue().getUuid().equals(bluetoothGattCharacteristic.getUuid())) {
                    return item.getKey();
                }
            }
            return null;
        }
    }
}
