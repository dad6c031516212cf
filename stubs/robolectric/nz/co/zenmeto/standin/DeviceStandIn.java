/*
 * Stands in for a device of the native middleware (libmiddleware.so), which cannot be had: a
 * robot in range, linked through the app's BleCentral and BleRemotePeripheral, or the phone.
 */
package nz.co.zenmeto.standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.BatteryState;
import nz.co.zenmeto.middleware.BleCentral;
import nz.co.zenmeto.middleware.BleCharacteristicType;
import nz.co.zenmeto.middleware.BleMessageTx;
import nz.co.zenmeto.middleware.BleRemotePeripheral;
import nz.co.zenmeto.middleware.BleRemotePeripheralCallbacks;
import nz.co.zenmeto.middleware.BleUuid;
import nz.co.zenmeto.middleware.BleUuidRaw;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DeviceCallbacks;
import nz.co.zenmeto.middleware.DeviceConnectionStatus;
import nz.co.zenmeto.middleware.DeviceState;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.DeviceVersion;
import nz.co.zenmeto.middleware.Flavour;
import nz.co.zenmeto.middleware.FlavouredVersion;
import nz.co.zenmeto.middleware.Orientation;
import nz.co.zenmeto.middleware.RecordingMode;

/**
 * A device of the middleware: a motion-control robot in range, or the phone as the local device.
 * Keeps its connection, name, battery, version and the axes its type has, and reports changes to
 * its DeviceCallbacks. A robot connects and disconnects through the app's BleCentral; it counts as
 * connected when the central reports the link ready, and as disconnected when it reports it gone.
 * What the device tells the robot goes through the app's BleRemotePeripheral.send, and the robot's
 * answers come back through the peripheral's received.
 */
public class DeviceStandIn extends Device {
    final long id;
    final DeviceType type;
    final boolean virtual;
    String name;
    DeviceConnectionStatus connectionStatus = DeviceConnectionStatus.Disconnected;
    DeviceState state = DeviceState.NotInitialized;
    BatteryInfo battery = new Battery(BatteryState.Discharging, 1f);
    DeviceVersion version;
    FlavouredVersion firmwareOption;
    Orientation orientation = Orientation.Horizontal;
    boolean forcedUpdate;
    GroupStandIn group;
    final ArrayList<Device> children = new ArrayList<>();
    private final ArrayList<AxisStandIn> ownAxes = new ArrayList<>();
    private final ArrayList<AxisStandIn> axes = new ArrayList<>();
    private DeviceCallbacks callbacks;
    BleRemotePeripheral peripheral;
    private int mtu = 23;

    DeviceStandIn(long id, DeviceType type, String name, boolean virtual) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.virtual = virtual;
    }

    void setOption(String option) {
        if (option.startsWith("fw=")) {
            firmwareOption = LocalDeviceStandIn.parseVersion(option.substring(3));
        } else if (option.startsWith("battery=")) {
            battery = new Battery(battery.state(), Float.parseFloat(option.substring(8)) / 100f);
        } else if (option.equals("charging")) {
            battery = new Battery(BatteryState.Charging, battery.level());
        } else if (option.equals("vertical")) {
            orientation = Orientation.Vertical;
        }
    }

    /**
     * The axes the type has: pan and/or tilt heads, linear (track) units, a camera's exposure,
     * and the shutter port every device has.
     */
    private void createAxes() {
        switch (type) {
            case SyrpGenie2PanTilt:
                ownAxes.add(new AxisStandIn(this, AxisType.Pan));
                ownAxes.add(new AxisStandIn(this, AxisType.Tilt));
                break;
            case SyrpGenie:
            case SyrpGenie2Linear:
            case JobySwing:
                ownAxes.add(new AxisStandIn(this, AxisType.Track));
                break;
            case SyrpGenieOne:
            case SyrpGenieMini:
            case SyrpGenieMini2:
            case SyrpGenieMicro:
            case JobySpin:
                ownAxes.add(new AxisStandIn(this, orientation == Orientation.Vertical ? AxisType.Tilt : AxisType.Pan));
                break;
            case Camera:
                ownAxes.add(new AxisStandIn(this, AxisType.Iso));
                ownAxes.add(new AxisStandIn(this, AxisType.Aperture));
                ownAxes.add(new AxisStandIn(this, AxisType.ShutterSpeed));
                break;
            default:
                break;
        }
        if (type != DeviceType.None && type != DeviceType.Unknown) {
            ownAxes.add(new AxisStandIn(this, AxisType.ShutterSignal));
        }
    }

    void notify(Consumer<DeviceCallbacks> call) {
        MiddlewareStandIn.post(() -> {
            if (callbacks != null) {
                call.accept(callbacks);
            }
        });
    }

    private void setConnection(DeviceConnectionStatus status) {
        connectionStatus = status;
        notify(c -> c.connectionStatusChanged(status));
    }

    void setState(DeviceState newState) {
        state = newState;
        notify(c -> c.stateChanged(newState));
    }

    void setVersion(FlavouredVersion software) {
        version = new DeviceVersion(type, (short) 1, software);
        notify(c -> c.versionChanged(version));
    }

    /**
     * The device's axes, kept while it is away (a recording runs on without the app).
     */
    ArrayList<AxisStandIn> ownAxes() { return ownAxes; }

    @Override
    public long id() { return id; }

    @Override
    public long handle() { return id; }

    @Override
    public String name() { return name; }

    @Override
    public DeviceType type() { return type; }

    @Override
    public String typeString() { return type.name(); }

    @Override
    public DeviceState state() { return state; }

    @Override
    public RecordingMode recordingMode() {
        return group != null && group.devices().contains(this) ? group.recordingMode() : RecordingMode.None;
    }

    @Override
    public DeviceConnectionStatus connectionStatus() { return connectionStatus; }

    @Override
    public BatteryInfo battery() { return battery; }

    /**
     * The version the device reports: the run's fw option, else the bundled firmware for its type.
     */
    @Override
    public DeviceVersion version() {
        if (version == null) {
            FlavouredVersion bundled = MiddlewareStandIn.localDevice().availableFirmwareVersion(type);
            FlavouredVersion software = firmwareOption != null ? firmwareOption
                    : bundled != null ? bundled : new FlavouredVersion((short) 1, (short) 0, Flavour.Release, (short) 0);
            version = new DeviceVersion(type, (short) 1, software);
        }
        return version;
    }

    @Override
    public ArrayList<Axis> axes() { return new ArrayList<>(axes); }

    @Override
    public Orientation orientation() { return orientation; }

    @Override
    public Device parent() { return type == DeviceType.None ? null : MiddlewareStandIn.localDevice().asDevice(); }

    @Override
    public ArrayList<Device> children() { return new ArrayList<>(children); }

    @Override
    public boolean isVirtual() { return virtual; }

    @Override
    public void enableForcedUpdate() { forcedUpdate = true; }

    /**
     * The peripheral for this robot, made by the central once; when its service turns up, the
     * service's characteristic is registered for the device's messages both ways, as the
     * middleware does. The robot answers a rename with {@code name <new name>}.
     */
    private BleRemotePeripheral peripheral(BleCentral central) {
        if (peripheral == null && central != null) {
            peripheral = central.createBleRemotePeripheral(id, new BleRemotePeripheralCallbacks() {
                @Override
                public void received(byte[] packet, BleCharacteristicType type) {
                    String answer = new String(packet, StandardCharsets.UTF_8);
                    if (answer.startsWith("name ")) {
                        name = answer.substring(5);
                        DeviceStandIn.this.notify(c -> c.nameChanged(name));
                    }
                }

                @Override
                public void serviceDiscovered(BleUuid service) {
                    BleUuidRaw characteristic = new BleUuidRaw(ByteBuffer.allocate(16).putLong(RemoteDeviceStandIn.CHARACTERISTIC.getMostSignificantBits())
                            .putLong(RemoteDeviceStandIn.CHARACTERISTIC.getLeastSignificantBits()).array());
                    MiddlewareStandIn.post(() -> peripheral.registerCharacteristic(service, characteristic,
                            new ArrayList<>(List.of(BleCharacteristicType.PeripheralToCentralGeneral, BleCharacteristicType.CentralToPeripheralGeneral))));
                }

                @Override
                public void mtuChanged(short mtu) { DeviceStandIn.this.mtu = mtu; }
            });
        }
        return peripheral;
    }

    /**
     * Tells the robot these bytes, in writes of at most the link's payload (MTU less 3); false
     * when there is no link to send them on.
     */
    boolean send(byte[] bytes) {
        return peripheral != null && peripheral.send(new Message(bytes, mtu - 3), BleCharacteristicType.CentralToPeripheralGeneral);
    }

    /**
     * A message for the robot, given to the app's write queue in chunks.
     */
    private static final class Message extends BleMessageTx {
        private static final AtomicInteger ids = new AtomicInteger();
        private final int id = ids.incrementAndGet();
        private final byte[] bytes;
        private final int chunk;
        private int at;

        Message(byte[] bytes, int chunk) {
            this.bytes = bytes;
            this.chunk = chunk;
        }

        @Override
        public boolean hasNextChunk() { return at < bytes.length; }

        @Override
        public byte[] nextChunk() {
            byte[] next = Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + chunk));
            at += next.length;
            return next;
        }

        @Override
        public int id() { return id; }
    }

    /**
     * Connecting, then connected when the central reports the link ready (linkUp). A virtual
     * device has no radio and links at once.
     */
    @Override
    public void connect() {
        if (connectionStatus != DeviceConnectionStatus.Disconnected) {
            return;
        }
        BleCentral central = MiddlewareStandIn.localDevice().central();
        if (!virtual && peripheral(central) == null) {
            return;
        }
        setConnection(DeviceConnectionStatus.Connecting);
        if (virtual) {
            linkUp();
            return;
        }
        central.connect(peripheral, 0, true, false);
    }

    /**
     * The link is ready: connected, versioned, axes added and initialised.
     */
    void linkUp() {
        setConnection(DeviceConnectionStatus.Connected);
        DeviceVersion current = version();
        setState(DeviceState.Versioned);
        notify(c -> c.versionChanged(current));
        notify(c -> c.batteryChanged(battery));
        if (ownAxes.isEmpty()) {
            createAxes();
        }
        for (AxisStandIn axis : ownAxes) {
            axes.add(axis);
            axis.initialise();
            notify(c -> c.axisAdded(axis));
        }
        notify(DeviceCallbacks::axesChanged);
        setState(DeviceState.Initialized);
        MiddlewareStandIn.localDevice().checkFirmware(this);
    }

    @Override
    public void disconnect() {
        if (connectionStatus == DeviceConnectionStatus.Disconnected || connectionStatus == DeviceConnectionStatus.Disconnecting) {
            return;
        }
        setConnection(DeviceConnectionStatus.Disconnecting);
        if (virtual) {
            linkDown();
            return;
        }
        MiddlewareStandIn.localDevice().central().disconnect(peripheral);
    }

    /**
     * The link is gone: the axes leave, disconnected.
     */
    void linkDown() {
        for (AxisStandIn axis : axes) {
            axis.halt();
            notify(c -> c.axisRemoved(axis));
        }
        axes.clear();
        notify(DeviceCallbacks::axesChanged);
        setConnection(DeviceConnectionStatus.Disconnected);
        setState(DeviceState.NotInitialized);
    }

    @Override
    public void setCallbacks(DeviceCallbacks callbacks) { this.callbacks = callbacks; }

    /**
     * A virtual device takes the name at once; a robot is told it, and the name changes when the
     * robot answers.
     */
    @Override
    public void setName(String name) {
        if (virtual) {
            this.name = name;
            notify(c -> c.nameChanged(name));
        } else {
            send(("name " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Battery state and level (0..1) of a device.
     */
    static final class Battery extends BatteryInfo {
        private final BatteryState state;
        private final float level;

        Battery(BatteryState state, float level) {
            this.state = state;
            this.level = MiddlewareStandIn.clamp(level, 0f, 1f);
        }

        @Override
        public BatteryState state() { return state; }

        @Override
        public float level() { return level; }

        @Override
        public byte levelInBars(byte numberOfBars) { return (byte) Math.round(level * numberOfBars); }

        @Override
        public boolean isSuitableForNormalOperation() { return state != BatteryState.Discharging || level >= 0.1f; }

        @Override
        public String toString() {
            return "Battery{" + state + ", " + Math.round(level * 100) + "%}";
        }
    }
}
