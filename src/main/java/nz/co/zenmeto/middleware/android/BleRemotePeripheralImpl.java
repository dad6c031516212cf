/*
 * Drives one Android GATT connection to a remote BLE peripheral through a state machine kept in
 * gattConnectionState: connect, optional MTU negotiation, service discovery, enabling
 * notifications, then connected. SyrpGattCallback receives the stack's callbacks, sets the next
 * state (for connection, descriptor and MTU events, after posting to the main looper) and calls
 * onGattConnectionStateChanged. That method performs the action for the state and may set and run
 * the next one. Registered characteristics live in characteristicMapping, which routes incoming
 * notifications to bleRemotePeripheralCallbacks and picks the target for send. Writes and
 * notification enabling go through BleCentralImpl, and retry counters and timers restart the
 * sequence when a step fails or stalls.
 */
package nz.co.zenmeto.middleware.android;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import nz.co.zenmeto.middleware.BleCentralCallbacks;
import nz.co.zenmeto.middleware.BleCharacteristicType;
import nz.co.zenmeto.middleware.BleMessageTx;
import nz.co.zenmeto.middleware.BleRemotePeripheral;
import nz.co.zenmeto.middleware.BleRemotePeripheralCallbacks;
import nz.co.zenmeto.middleware.BleUuid;
import nz.co.zenmeto.middleware.BleUuidRaw;
import nz.co.zenmeto.middleware.MiddlewareBackendLogger;

/**
 * registerCharacteristic reads services from bluetoothGatt, so it needs discovery to have
 * finished, and send returns true only once the state is CONNECTED.
 */
public class BleRemotePeripheralImpl extends BleRemotePeripheral {
    /**
     * NEGOTIATE_MTU and DISCOVER_SERVICES are request states that onGattConnectionStateChanged at
     * once turns into NEGOTIATING_MTU and DISCOVERING_SERVICES; INVALID, set by lost(), makes
     * later connection events close the link or be ignored.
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

    private final long token;
    private final BluetoothDevice bluetoothDevice;
    private final Context context;
    private final BleCentralImpl bleCentral;
    private final SyrpBluetoothWriteCharacteristicManager bluetoothWriteService;
    private final BleRemotePeripheralCallbacks bleRemotePeripheralCallbacks;
    private final BleCentralCallbacks bleCentralCallbacks;
    /**
     * Connection retries made so far; reset to 0 only when the state reaches DISCONNECTED, so a
     * successful connection does not clear it.
     */
    private int reconnectAttempts;
    /**
     * Notification enables started by registerCharacteristic and not yet counted down in
     * onDescriptorWrite; reset to 0 on each successful service discovery.
     */
    private int notificationTaskSize;
    private BluetoothGatt bluetoothGatt;
    private final ArrayList<BleUuid> desiredServices;
    /**
     * Several types may point at one characteristic, and a later registration for a type replaces
     * the earlier one.
     */
    private HashMap<BleCharacteristicType, BluetoothGattCharacteristic> characteristicMapping;
    private SyrpGattCallback syrpGattCallback;
    private GattConnectionState gattConnectionState;
    /**
     * MTU retries so far, capped at 4 in RETRY_MTU_NEGOTIATION and reset together with
     * reconnectAttempts on DISCONNECTED.
     */
    private int negotiateMtuAttempts;
    private boolean shouldNegotiateConnectionInterval;
    private boolean shouldNegotiateMtu;
    private int sendDelay;
    /**
     * Runs on the Looper of the thread that built this object; holds the single stall timer, which
     * each notification registration replaces and disconnect cancels.
     */
    private Handler enableNotificationHandler;
    private Runnable enableNotificationTimeout;

    public BleRemotePeripheralImpl(long token, BluetoothDevice bluetoothDevice, Context context, BleRemotePeripheralCallbacks bleRemotePeripheralCallbacks, BleCentralCallbacks bleCentralCallbacks, ArrayList<BleUuid> desiredServices, BleCentralImpl bleCentral, SyrpBluetoothWriteCharacteristicManager bluetoothWriteService) {
        this.token = token;
        this.bluetoothDevice = bluetoothDevice;
        this.context = context;
        this.bleCentral = bleCentral;
        this.bluetoothWriteService = bluetoothWriteService;
        this.bleRemotePeripheralCallbacks = bleRemotePeripheralCallbacks;
        this.bleCentralCallbacks = bleCentralCallbacks;
        this.desiredServices = desiredServices;
        this.characteristicMapping = new HashMap<>();
        this.syrpGattCallback = new SyrpGattCallback();
        this.gattConnectionState = GattConnectionState.DISCONNECTED;
        this.enableNotificationHandler = new Handler();
        this.notificationTaskSize = 0;
    }

    /**
     * A GATT is opened only from DISCONNECTED or RETRY_CONNECTION, so connect calls in any other
     * state do nothing; autoConnect is false, so the stack makes a direct attempt.
     */
    private void connectImpl() {
        if (this.gattConnectionState == GattConnectionState.DISCONNECTED || this.gattConnectionState == GattConnectionState.RETRY_CONNECTION) {
            this.gattConnectionState = GattConnectionState.CONNECTING;
            this.bluetoothGatt = this.bluetoothDevice.connectGatt(this.context, false, this.syrpGattCallback);
            this.onGattConnectionStateChanged();
        }
    }

    /**
     * Callers set gattConnectionState first, then call this to carry out that state. One call can
     * walk a chain: NEGOTIATE_MTU logs, becomes NEGOTIATING_MTU, logs again, then requests the
     * MTU. CONNECTING, NEGOTIATING_MTU, DISCOVERING_SERVICES, ENABLING_NOTIFICATIONS,
     * DISCONNECTING and INVALID only log.
     */
    private void onGattConnectionStateChanged() {
        MiddlewareBackendLogger.logBle("onGattConnectionStateChanged: %s", this.gattConnectionState.toString());

        switch(this.gattConnectionState)
        {
            case DISCONNECTED:
                // The GATT is closed and both retry counters cleared before BleCentralImpl and the
                // central callbacks hear of the disconnect.
                this.bluetoothGatt.close();
                this.reconnectAttempts = 0;
                this.negotiateMtuAttempts = 0;
                this.bleCentral.onDisconnect(this.bluetoothDevice);
                this.bleCentralCallbacks.disconnected(this);
                break;

            case RETRY_CONNECTION:
                // The old GATT is closed before connectImpl opens a new one, which it accepts
                // because the state is still RETRY_CONNECTION.
                this.bluetoothGatt.close();
                this.reconnectAttempts++;
                MiddlewareBackendLogger.logBle("Retrying connection attempts: %d", this.reconnectAttempts);
                this.connectImpl();
                break;

            case NEGOTIATE_MTU:
                // The state must become NEGOTIATING_MTU first, because requestMtuSizeIncrease does
                // nothing in any other state.
                this.gattConnectionState = GattConnectionState.NEGOTIATING_MTU;
                this.onGattConnectionStateChanged();
                this.requestMtuSizeIncrease();
                break;

            case RETRY_MTU_NEGOTIATION:
                // Allows 4 retries: with the count at 0 to 3 it retries and raises the count, so
                // the fifth failure, at 4, disconnects.
                if (this.negotiateMtuAttempts < 4) {
                    this.negotiateMtuAttempts++;
                    MiddlewareBackendLogger.logBle("Retrying mtu negotiation attempts: %d", this.negotiateMtuAttempts);
                    this.gattConnectionState = GattConnectionState.NEGOTIATE_MTU;
                    this.onGattConnectionStateChanged();
                } else {
                    // disconnect sets DISCONNECTING, so the disconnect callback that follows lands
                    // in the default branch and ends in DISCONNECTED.
                    this.disconnect();
                }
                break;

            case DISCOVER_SERVICES:
                // DISCOVERING_SERVICES is set before discovery starts, because
                // registerCharacteristic only moves on to ENABLING_NOTIFICATIONS from that state.
                this.gattConnectionState = GattConnectionState.DISCOVERING_SERVICES;
                this.bluetoothGatt.discoverServices();
                this.onGattConnectionStateChanged();
                break;

            case CONNECTED:
                this.bleCentralCallbacks.connected(this);
                break;

            default:
                break;
        }
    }

    /**
     * Requests an MTU of 185 on SDK levels up to P and 23 on later ones, then arms a 5000 ms timer
     * that moves to RETRY_MTU_NEGOTIATION if the state is still NEGOTIATING_MTU.
     */
    private void requestMtuSizeIncrease() {
        if (this.gattConnectionState == GattConnectionState.NEGOTIATING_MTU) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                this.bluetoothGatt.requestMtu(185);
            } else {
                this.bluetoothGatt.requestMtu(23);
            }

            // Retry if no MTU response arrives in time
            final Handler handler = new Handler();
            // The new Handler uses the calling thread's Looper; because the lambda checks the
            // state again, a timer whose request was already answered does nothing.
            handler.postDelayed(() -> {
                if (this.gattConnectionState == GattConnectionState.NEGOTIATING_MTU) {
                    this.gattConnectionState = GattConnectionState.RETRY_MTU_NEGOTIATION;
                    this.onGattConnectionStateChanged();
                }
            }, 5000);
        }
    }

    private class SyrpGattCallback extends BluetoothGattCallback {
        /**
         * Looks up the message type by UUID with a linear scan of characteristicMapping and
         * returns null when none is registered; if several types share the characteristic, the
         * first entry met in HashMap iteration order wins.
         */
        private BleCharacteristicType getBleCharacteristicType(BluetoothGattCharacteristic characteristic) {
            for (Map.Entry<BleCharacteristicType, BluetoothGattCharacteristic> entry : characteristicMapping.entrySet()) {
                if (entry.getValue().getUuid().equals(characteristic.getUuid())) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            BleCharacteristicType bleCharacteristicType = getBleCharacteristicType(characteristic);
            final byte[] bytes = characteristic.getValue();
            // Only registered characteristics reach received, delivered on the main looper; values
            // from any other characteristic are only logged as errors.
            if (bleCharacteristicType != null) {
                MiddlewareBackendLogger.logBle("onCharacteristicChanged UUID: %s value %s", characteristic.getUuid().toString(), ByteUtils.bytesToHexString(bytes));
                (new Handler(Looper.getMainLooper())).post(() -> bleRemotePeripheralCallbacks.received(bytes, bleCharacteristicType));
            } else {
                MiddlewareBackendLogger.logError("onCharacteristicChanged null BleCharacteristicType %s", characteristic.getUuid().toString());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Reads are only logged; nothing is forwarded.
            final byte[] bytes = characteristic.getValue();
            MiddlewareBackendLogger.logBle("onCharacteristicRead UUID: %s value %s", characteristic.getUuid().toString(), ByteUtils.bytesToHexString(bytes));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            final byte[] bytes = characteristic.getValue();
            MiddlewareBackendLogger.logBle("onCharacteristicWritten UUID: %s value %s success %b", characteristic.getUuid().toString(), ByteUtils.bytesToHexString(bytes), status == BluetoothGatt.GATT_SUCCESS);

            // The write manager, when one was given, hears of every completed write whatever the
            // status, which is only logged.
            if (bluetoothWriteService != null) {
                bluetoothWriteService.onBluetoothCharacteristicWritten(bluetoothDevice, characteristic, bytes);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The GATT reference is updated at once on the callback thread, before the posted
            // state handling runs.
            bluetoothGatt = gatt;

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                // The event is mapped to the next state on the main looper, and
                // onGattConnectionStateChanged then runs for every event, even when the state did
                // not change.
                if (newState == BluetoothProfile.STATE_CONNECTING) {
                    gattConnectionState = GattConnectionState.CONNECTING;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A connect event only advances from CONNECTING: with shouldNegotiateMtu true
                    // it goes to NEGOTIATE_MTU, otherwise straight to DISCOVER_SERVICES. In
                    // INVALID the link is dropped and closed.
                    switch (gattConnectionState) {
                        case CONNECTING:
                            if (shouldNegotiateMtu) {
                                gattConnectionState = GattConnectionState.NEGOTIATE_MTU;
                            } else {
                                gattConnectionState = GattConnectionState.DISCOVER_SERVICES;
                            }
                            break;

                        case INVALID:
                            gatt.disconnect();
                            gatt.close();
                            break;

                        default:
                            break;
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status == 133) {
                    switch (gattConnectionState) {
                        case CONNECTING:
                            // Up to 4 reconnects: with the count at 0 through 3 the state becomes
                            // RETRY_CONNECTION, whose handling raises the count, so the fifth
                            // failed attempt gives DISCONNECTED.
                            if (reconnectAttempts <= 3) {
                                gattConnectionState = GattConnectionState.RETRY_CONNECTION;
                            } else {
                                gattConnectionState = GattConnectionState.DISCONNECTED;
                            }
                            break;

                        case NEGOTIATING_MTU:
                            // A drop during MTU negotiation always reconnects; reconnectAttempts
                            // is raised but not checked on this path.
                            gattConnectionState = GattConnectionState.RETRY_CONNECTION;
                            break;

                        case INVALID:
                            // INVALID stays as it is, and onGattConnectionStateChanged does
                            // nothing for it.
                            break;

                        default:
                            // Any other state, including DISCONNECTING from disconnect(), ends in
                            // DISCONNECTED, which closes the GATT and reports the disconnect.
                            gattConnectionState = GattConnectionState.DISCONNECTED;
                    }
                }
                onGattConnectionStateChanged();
            });
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                // Descriptor writes count only while notifications are being enabled. A true
                // result from onBleEnableNotificationTaskCompleted counts one task down; a false
                // result ends enabling and moves to CONNECTED.
                if (gattConnectionState == GattConnectionState.ENABLING_NOTIFICATIONS) {
                    if (bleCentral.onBleEnableNotificationTaskCompleted(descriptor.getCharacteristic().getUuid())) {
                        notificationTaskSize--;
                    } else {
                        // The connection interval is requested only when
                        // setShouldNegotiateConnectionInterval enabled it and a
                        // ConnectionParamsReq characteristic was registered.
                        if (shouldNegotiateConnectionInterval && characteristicMapping.containsKey(BleCharacteristicType.ConnectionParamsReq)) {
                            bleCentral.setConnectionInterval(bluetoothGatt, bluetoothDevice, characteristicMapping.get(BleCharacteristicType.ConnectionParamsReq));
                        }
                        gattConnectionState = GattConnectionState.CONNECTED;
                        onGattConnectionStateChanged();

                        MiddlewareBackendLogger.logBle("Finished enabling notifications, now connected");
                    }
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status) {
            super.onMtuChanged(gatt, mtu, status);
            // mtuChanged is reported directly on the callback thread for every response, whatever
            // the status or state; only the state handling is posted.
            bleRemotePeripheralCallbacks.mtuChanged((short) mtu);

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                MiddlewareBackendLogger.logBle("onMtuChanged new size: %d %b", mtu, status == BluetoothGatt.GATT_SUCCESS);
                // Only a response during NEGOTIATING_MTU moves the sequence: success goes on to
                // service discovery, failure to the retry path.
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

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            MiddlewareBackendLogger.logBle("onServicesDiscovered");

            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery is requested again at once, and the state stays
                // DISCOVERING_SERVICES.
                bluetoothGatt.discoverServices();
            } else {
                // The pending-notification count restarts here, so counts left from an earlier
                // attempt do not carry over.
                notificationTaskSize = 0;

                // Each desired service present on the GATT is reported and absent ones are
                // skipped; the BleUuid halves are rebuilt into a java.util.UUID for the lookup.
                for (BleUuid desiredService : desiredServices) {
                    if (gatt.getService(new UUID(desiredService.getMostSignificantBits(), desiredService.getLeastSignificantBits())) != null) {
                        bleRemotePeripheralCallbacks.serviceDiscovered(desiredService);
                    }
                }
            }
        }
    }

    public void connect() {
        MiddlewareBackendLogger.logBle("Connect called %s", this.bluetoothDevice.getName());
        connectImpl();
    }

    public void disconnect() {
        MiddlewareBackendLogger.logBle("Disconnect called %s", this.bluetoothDevice.getName());
        // DISCONNECTING is set before the GATT disconnect so the stack's disconnect callback ends
        // in DISCONNECTED rather than a retry; the stall timer is cancelled so it cannot reopen
        // the GATT.
        this.gattConnectionState = GattConnectionState.DISCONNECTING;
        this.enableNotificationHandler.removeCallbacks(this.enableNotificationTimeout);
        this.onGattConnectionStateChanged();
        if (this.bluetoothGatt != null) {
            this.bluetoothGatt.disconnect();
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    @Override
    public void lost() {
        // INVALID makes later connect events drop and close the GATT and leaves disconnect events
        // without effect; connectImpl also refuses to start from it.
        this.gattConnectionState = GattConnectionState.INVALID;
    }

    @Override
    public void registerCharacteristic(BleUuid service, BleUuidRaw characteristic, ArrayList<BleCharacteristicType> bleCharacteristicType) {
        // The first registration after discovery moves the state to ENABLING_NOTIFICATIONS; later
        // ones leave the state alone.
        if (this.gattConnectionState == GattConnectionState.DISCOVERING_SERVICES) {
            this.gattConnectionState = GattConnectionState.ENABLING_NOTIFICATIONS;
            this.onGattConnectionStateChanged();
        }

        // The raw bytes are read as two big-endian longs, most significant half first, to build
        // the characteristic UUID.
        ByteBuffer buffer = ByteBuffer.wrap(characteristic.getData());
        BluetoothGattCharacteristic characteristic1 = this.bluetoothGatt.getService(new UUID(service.getMostSignificantBits(), service.getLeastSignificantBits())).getCharacteristic(new UUID(buffer.getLong(), buffer.getLong()));

        // Only characteristics with the notify property get notifications enabled, counted and
        // timed; others are just mapped.
        if ((characteristic1.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            this.bleCentral.enableNotificationsForCharacteristic(bluetoothGatt, characteristic1, bluetoothDevice);
            MiddlewareBackendLogger.logBle("Enabling notifications for characteristic %s", characteristic1.getUuid());
            notificationTaskSize++;

            // Reconnect if enabling notifications stalls
            enableNotificationHandler.removeCallbacks(enableNotificationTimeout);
            // Each registration replaces the previous timer, so it runs 5000 ms after the last
            // one. While notifications are still being enabled with more than one pending, the
            // GATT is reopened and the state goes back to CONNECTING.
            this.enableNotificationTimeout = () -> {
                if (gattConnectionState == GattConnectionState.ENABLING_NOTIFICATIONS && notificationTaskSize > 1) {
                    bluetoothGatt.close();
                    // The timer reopens the GATT itself rather than through connectImpl, which
                    // would refuse in this state; the pending count is reset at the next
                    // successful discovery.
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, syrpGattCallback);
                    gattConnectionState = GattConnectionState.CONNECTING;
                    onGattConnectionStateChanged();
                }
            };
            enableNotificationHandler.postDelayed(this.enableNotificationTimeout, 5000);
        }

        // Every listed type points at this characteristic and replaces any earlier mapping for
        // that type; an empty list maps nothing.
        for (BleCharacteristicType type : bleCharacteristicType) {
            characteristicMapping.put(type, characteristic1);
        }
    }

    @Override
    public boolean send(BleMessageTx bleMessageTx, BleCharacteristicType bleCharacteristicType) {
        BluetoothGattCharacteristic characteristic = characteristicMapping.get(bleCharacteristicType);
        // Returns false without writing when no characteristic is mapped for the type or the state
        // is not CONNECTED.
        if (characteristic != null && gattConnectionState == GattConnectionState.CONNECTED) {
            // For example, after setSendDelay(20) a CentralToPeripheralGeneral message is written
            // with delay 20, and any other type with 0.
            int calculatedSendDelay = bleCharacteristicType == BleCharacteristicType.CentralToPeripheralGeneral ? sendDelay : 0;
            bleCentral.writeCharacteristic(this.bluetoothGatt, this.bluetoothDevice, characteristic, bleMessageTx, calculatedSendDelay);
            return true;
        }

        return false;
    }

    public void setSendDelay(int sendDelay) {
        this.sendDelay = sendDelay;
    }

    /**
     * Read in onDescriptorWrite when enabling finishes, so it must be set before then to take
     * effect.
     */
    public void setShouldNegotiateConnectionInterval(boolean shouldNegotiateConnectionInterval) {
        this.shouldNegotiateConnectionInterval = shouldNegotiateConnectionInterval;
    }

    /**
     * Read when the connect event arrives, so it must be set before connecting to take effect.
     */
    public void setShouldNegotiateMtu(boolean shouldNegotiateMtu) {
        this.shouldNegotiateMtu = shouldNegotiateMtu;
    }

    @Override
    public long token() {
        return this.token;
    }
}
