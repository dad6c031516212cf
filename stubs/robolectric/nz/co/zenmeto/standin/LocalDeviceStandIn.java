/*
 * Stands in for the local device of the native middleware (libmiddleware.so), which cannot be
 * had: scanning through the app's BleCentral, and firmware updates, over the app's TcpSocket for
 * a robot's Wi-Fi module, else over the app's BLE write path.
 */
package nz.co.zenmeto.standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.BleAdvertisingDataGeneric;
import nz.co.zenmeto.middleware.BleAdvertisingDataRaw;
import nz.co.zenmeto.middleware.BleCentral;
import nz.co.zenmeto.middleware.BleCentralCallbacks;
import nz.co.zenmeto.middleware.BleRemotePeripheral;
import nz.co.zenmeto.middleware.BleUuid;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DeviceConnectionStatus;
import nz.co.zenmeto.middleware.DeviceState;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.DeviceVersion;
import nz.co.zenmeto.middleware.FirmwareProvider;
import nz.co.zenmeto.middleware.FirmwareProviderCallbacks;
import nz.co.zenmeto.middleware.FirmwareState;
import nz.co.zenmeto.middleware.Flavour;
import nz.co.zenmeto.middleware.FlavouredVersion;
import nz.co.zenmeto.middleware.HardwareModule;
import nz.co.zenmeto.middleware.LocalDevice;
import nz.co.zenmeto.middleware.LocalDeviceCallbacks;
import nz.co.zenmeto.middleware.TcpSocket;
import nz.co.zenmeto.middleware.TcpSocketCallbacks;
import nz.co.zenmeto.middleware.Timer;
import nz.co.zenmeto.middleware.WifiStation;
import nz.co.zenmeto.middleware.WifiStationCallbacks;

/**
 * The phone as the middleware's local device: its children are the devices that the app's
 * BleCentral (from the registered factory) reports from a scan, and it checks and updates their
 * firmware. Firmware archives come from the registered FirmwareProvider, named
 * {@code <name>_<device code>_V<major>.<minor>[.<build>].zip} and holding {@code checksum.md5}
 * and {@code <code>_<module>_V<version>.bin} images. An archive with an Esp32 (Wi-Fi module)
 * image is sent over the device's own Wi-Fi network, named after the device: once the registered
 * WifiStationFactory's station has joined it, each image goes through the registered
 * TcpSocketFactory's socket to the device's Wi-Fi module, a header line
 * {@code <md5 hex> <length> <name>} and the image's bytes, and the progress follows the bytes the
 * module has received. An archive without one goes over the device's Bluetooth link: the line
 * {@code update}, then each image the same way, and the progress follows the bytes the robot has
 * taken. The device runs the new version once the robot has found every image matching its md5.
 */
public class LocalDeviceStandIn extends LocalDevice {
    static final long FLASH_TICK_MS = 200;
    private static final Pattern ARCHIVE = Pattern.compile(".+_(.+)_V(\\d+)\\.(\\d+)\\.?(\\d+)?\\.zip");

    private final DeviceStandIn self;
    private LocalDeviceCallbacks localCallbacks;
    private FirmwareProvider firmwareProvider;
    private final TreeMap<DeviceType, String> archivePaths = new TreeMap<>();
    private final HashMap<DeviceType, FlavouredVersion> archiveVersions = new HashMap<>();
    private BleCentral central;
    private Timer flash;
    private WifiStation station;
    private TcpSocket socket;
    private RemoteDeviceStandIn.WifiModule wifiModule;
    private DeviceStandIn updating;
    private List<Image> flashImages;
    private int flashIndex;
    private int flashSent;
    private long flashSentBefore;
    private long nextVirtualId = 1000;

    LocalDeviceStandIn(String name, DeviceVersion appVersion) {
        self = new DeviceStandIn(0, DeviceType.None, name, false);
        self.version = appVersion;
        self.connectionStatus = DeviceConnectionStatus.Connected;
        self.state = DeviceState.Initialized;
        if (MiddlewareStandIn.firmwareProviderFactory != null) {
            firmwareProvider = MiddlewareStandIn.firmwareProviderFactory.createFirmwareProvider(new FirmwareProviderCallbacks() {
                @Override
                public void archivesChanged(ArrayList<String> currentArchives) { readArchives(currentArchives); }
            });
        }
    }

    static FlavouredVersion parseVersion(String text) {
        String[] parts = text.split("\\.");
        return new FlavouredVersion(Short.parseShort(parts[0]), parts.length > 1 ? Short.parseShort(parts[1]) : 0,
                Flavour.Release, parts.length > 2 ? Short.parseShort(parts[2]) : 0);
    }

    static String versionString(FlavouredVersion version) {
        if (version == null) {
            return "";
        }
        String text = version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getBuildVersion();
        return version.getFlavourVersion() == Flavour.Release ? text : text + " " + version.getFlavourVersion();
    }

    private static int compare(FlavouredVersion a, FlavouredVersion b) {
        int major = Integer.compare(a.getMajorVersion(), b.getMajorVersion());
        int minor = Integer.compare(a.getMinorVersion(), b.getMinorVersion());
        return major != 0 ? major : minor != 0 ? minor : Integer.compare(a.getBuildVersion(), b.getBuildVersion());
    }

    /**
     * "md5sum" lines: hex digest, white space, file name (a leading * marks binary mode).
     */
    static HashMap<String, byte[]> parseMd5(String content) {
        HashMap<String, byte[]> sums = new HashMap<>();
        for (String line : content.split("\\r?\\n")) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2 && parts[0].matches("[0-9a-fA-F]{32}")) {
                byte[] digest = new byte[16];
                for (int i = 0; i < 16; i++) {
                    digest[i] = (byte) Integer.parseInt(parts[0].substring(2 * i, 2 * i + 2), 16);
                }
                sums.put(parts[1].startsWith("*") ? parts[1].substring(1) : parts[1], digest);
            }
        }
        return sums;
    }

    private static DeviceType deviceForCode(String code) {
        switch (code) {
            case "G01":
                return DeviceType.SyrpGenie;
            case "G02":
                return DeviceType.SyrpGenie2PanTilt;
            case "G03":
                return DeviceType.SyrpGenie2Linear;
            case "GM01":
                return DeviceType.SyrpGenieMini;
            case "GM02":
                return DeviceType.SyrpGenieMini2;
            default:
                return null;
        }
    }

    /**
     * Keeps the newest archive for each device type.
     */
    private void readArchives(List<String> paths) {
        archivePaths.clear();
        archiveVersions.clear();
        for (String path : paths) {
            Matcher m = ARCHIVE.matcher(new File(path).getName());
            DeviceType type = m.matches() ? deviceForCode(m.group(1)) : null;
            if (type != null) {
                FlavouredVersion version = new FlavouredVersion(Short.parseShort(m.group(2)), Short.parseShort(m.group(3)),
                        Flavour.Release, m.group(4) != null ? Short.parseShort(m.group(4)) : 0);
                if (!archiveVersions.containsKey(type) || compare(version, archiveVersions.get(type)) > 0) {
                    archiveVersions.put(type, version);
                    archivePaths.put(type, path);
                }
            }
        }
    }

    /**
     * A firmware image of an archive: its file name, module, bytes and md5 from the archive's list.
     */
    private record Image(String name, HardwareModule module, byte[] data, byte[] md5) {
    }

    /**
     * The images of an archive, if all match their checksums, else null.
     */
    private static List<Image> unpack(byte[] archive) {
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
            HashMap<String, byte[]> sums = null;
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("checksum.md5")) {
                    sums = parseMd5(new String(entry.getValue(), StandardCharsets.UTF_8));
                }
            }
            List<Image> images = new ArrayList<>();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                if (entry.getKey().endsWith(".bin")) {
                    byte[] expected = sums != null ? sums.get(entry.getKey()) : null;
                    String[] parts = entry.getKey().split("_");
                    int module = parts.length > 2 ? Integer.parseInt(parts[1]) : -1;
                    if (expected == null || !Arrays.equals(expected, md5.digest(entry.getValue())) || module < 0 || module >= HardwareModule.values().length) {
                        return null;
                    }
                    images.add(new Image(entry.getKey(), HardwareModule.values()[module], entry.getValue(), expected));
                }
            }
            return images.isEmpty() ? null : images;
        } catch (IOException | NoSuchAlgorithmException | NumberFormatException e) {
            return null;
        }
    }

    private void notifyLocal(Consumer<LocalDeviceCallbacks> call) {
        MiddlewareStandIn.post(() -> {
            if (localCallbacks != null) {
                call.accept(localCallbacks);
            }
        });
    }

    private void reportChildren() {
        ArrayList<Device> children = self.children();
        self.notify(c -> c.childrenChanged(children));
    }

    private FirmwareState firmwareState(DeviceStandIn device) {
        FlavouredVersion available = archiveVersions.get(device.type);
        if (device.forcedUpdate) {
            return FirmwareState.UpdateForced;
        }
        if (available == null) {
            return FirmwareState.NoArchive;
        }
        FlavouredVersion current = device.version().getSoftwareVersion();
        int order = compare(current, available);
        if (order == 0) {
            return FirmwareState.UpToDate;
        }
        if (order > 0) {
            return FirmwareState.Newer;
        }
        return current.getMajorVersion() < available.getMajorVersion() ? FirmwareState.UpdateRequired : FirmwareState.UpdateAvailable;
    }

    void checkFirmware(DeviceStandIn device) {
        FirmwareState state = firmwareState(device);
        notifyLocal(c -> c.firmwareStateChanged(device, state));
    }

    /**
     * Sends each checked image of the device's archive, reporting progress, then the device runs
     * the archive's version.
     */
    private void flash(DeviceStandIn device) {
        if (updating != null) {
            return;
        }
        String path = archivePaths.get(device.type);
        if (path == null || firmwareProvider == null) {
            notifyLocal(c -> c.firmwareStateChanged(device, FirmwareState.NoArchive));
            return;
        }
        flashImages = unpack(firmwareProvider.getArchiveData(path));
        if (flashImages == null) {
            notifyLocal(c -> c.firmwareStateChanged(device, FirmwareState.Invalid));
            return;
        }
        updating = device;
        flashIndex = 0;
        flashSent = 0;
        flashSentBefore = 0;
        notifyLocal(c -> c.isFirmwareUpdateInProgressChanged(true));
        notifyLocal(c -> c.firmwareStateChanged(device, FirmwareState.Updating));
        if (flashImages.stream().noneMatch(image -> image.module().name().endsWith("Esp32"))) {
            if (device.send("update\n".getBytes(StandardCharsets.UTF_8))) {
                sendImages(device);
            } else {
                cancelFirmwareUpdate();
            }
            return;
        }
        String ssid = device.name;
        String psk = device.type.name() + "-" + device.id;
        station = MiddlewareStandIn.wifiStationFactory.createWifiStation(new WifiStationCallbacks() {
            @Override
            public void connected(String joined, String ip) {
                if (updating == device && openWifiModule(device)) {
                    sendImages(device);
                }
            }

            @Override
            public void timeout() { notifyLocal(c -> c.wifiStationAutoConnectionFailed(ssid, psk)); }

            @Override
            public void disconnected() { cancelFirmwareUpdate(); }
        });
        station.connect(ssid, psk);
    }

    /**
     * Opens the app's TcpSocket to the device's Wi-Fi module on this machine; false (the update
     * failed) when the link does not come up.
     */
    private boolean openWifiModule(DeviceStandIn device) {
        CountDownLatch answered = new CountDownLatch(1);
        boolean[] linked = new boolean[1];
        RemoteDeviceStandIn remote = RemoteDeviceStandIn.withId(device.id);
        try {
            if (remote == null) {
                throw new IOException("no device in range with id " + device.id);
            }
            wifiModule = remote.openWifiModule();
            socket = MiddlewareStandIn.tcpSocketFactory.createTcpSocket(new TcpSocketCallbacks() {
                @Override
                public void read(byte[] data) { }

                @Override
                public void connected() {
                    linked[0] = true;
                    answered.countDown();
                }

                @Override
                public void disconnected() { answered.countDown(); }
            });
            socket.connect("127.0.0.1", wifiModule.port());
            answered.await(10, TimeUnit.SECONDS);
        } catch (IOException | InterruptedException e) {
            linked[0] = false;
        }
        if (!linked[0]) {
            socket = null;
            cancelFirmwareUpdate();
        }
        return linked[0];
    }

    private void leaveWifi() {
        TcpSocket link = socket;
        socket = null;
        if (link != null) {
            link.disconnect();
        }
        if (wifiModule != null) {
            wifiModule.close();
            wifiModule = null;
        }
        WifiStation joined = station;
        station = null;
        if (joined != null) {
            joined.disconnect(false);
        }
    }

    private static byte[] header(Image image) {
        String md5 = String.format("%032x", new BigInteger(1, image.md5()));
        return (md5 + " " + image.data().length + " " + image.name() + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Each tick sends the next quarter of the current image, over the Wi-Fi module's socket when
     * one is open, else over the Bluetooth link, and reports the part of the image the robot has
     * taken: over Wi-Fi once the module has it, over Bluetooth what the app's write queue has
     * written before this tick. After the last image the device runs the archive's version.
     */
    private void sendImages(DeviceStandIn device) {
        boolean wifi = socket != null;
        RemoteDeviceStandIn.Inbox robot = wifi ? wifiModule : RemoteDeviceStandIn.withId(device.id).inbox();
        Predicate<byte[]> send = wifi ? bytes -> {
            socket.write(bytes);
            return true;
        } : device::send;
        flash = MiddlewareStandIn.timer(FLASH_TICK_MS, true, () -> {
            Image image = flashImages.get(flashIndex);
            int length = image.data().length;
            if (flashSent < length) {
                int end = Math.min(length, flashSent + (length + 3) / 4);
                if (flashSent == 0 && !send.test(header(image)) || !send.test(Arrays.copyOfRange(image.data(), flashSent, end))) {
                    cancelFirmwareUpdate();
                    return;
                }
                flashSent = end;
            }
            long received = wifi ? robot.awaitReceived(flashSentBefore + flashSent) : robot.received();
            if (robot.failed() || wifi && received < flashSentBefore + flashSent) {
                cancelFirmwareUpdate();
                return;
            }
            byte module = (byte) image.module().ordinal();
            byte index = (byte) flashIndex;
            float progress = (received - flashSentBefore) / (float) length;
            notifyLocal(c -> c.firmwareUpdateProgress(device, module, progress, index, (byte) flashImages.size()));
            if (received == flashSentBefore + length) {
                flashIndex++;
                flashSent = 0;
                flashSentBefore += length;
            }
            if (flashIndex == flashImages.size()) {
                MiddlewareStandIn.stop(flash);
                updating = null;
                device.forcedUpdate = false;
                device.setVersion(archiveVersions.get(device.type));
                leaveWifi();
                notifyLocal(c -> c.isFirmwareUpdateInProgressChanged(false));
                checkFirmware(device);
            }
        });
    }

    @Override
    public void setLocalCallbacks(LocalDeviceCallbacks callbacks) { localCallbacks = callbacks; }

    @Override
    public Device createVirtualDevice(DeviceType deviceType) {
        DeviceStandIn device = new DeviceStandIn(nextVirtualId++, deviceType, "Virtual " + deviceType.name(), true);
        self.children.add(device);
        reportChildren();
        return device;
    }

    @Override
    public void setBattery(BatteryInfo battery) {
        self.battery = new DeviceStandIn.Battery(battery.state(), battery.level());
        self.notify(c -> c.batteryChanged(self.battery));
    }

    /**
     * The app's BleCentral, created through the registered factory when scanning starts; its
     * reports make the local device's children and connect and disconnect them.
     */
    BleCentral central() { return central; }

    private DeviceStandIn child(long id) {
        for (Device child : self.children) {
            if (child.id() == id) {
                return (DeviceStandIn) child;
            }
        }
        return null;
    }

    /**
     * A device reported by a scan becomes a child: the advertisement's complete local name, and
     * its manufacturer data (after the company id), {@code DeviceType[:option...]}. Other
     * advertisements are not this middleware's devices.
     */
    private void scanned(long id, byte[] advertisement) {
        String name = null;
        String spec = "";
        for (int i = 0; i + 1 < advertisement.length && advertisement[i] != 0; i += (advertisement[i] & 0xFF) + 1) {
            int length = Math.min(advertisement[i] & 0xFF, advertisement.length - i - 1);
            int type = advertisement[i + 1] & 0xFF;
            if (type == RemoteDeviceStandIn.AD_COMPLETE_NAME) {
                name = new String(advertisement, i + 2, length - 1, StandardCharsets.UTF_8);
            } else if (type == RemoteDeviceStandIn.AD_MANUFACTURER_DATA && length > 3) {
                spec = new String(advertisement, i + 4, length - 3, StandardCharsets.UTF_8);
            }
        }
        String[] parts = spec.split(":");
        DeviceType type;
        try {
            type = DeviceType.valueOf(parts[0]);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (child(id) != null) {
            return;
        }
        DeviceStandIn device = new DeviceStandIn(id, type, name != null ? name : type.name(), false);
        for (int i = 1; i < parts.length; i++) {
            device.setOption(parts[i]);
        }
        self.children.add(device);
        reportChildren();
    }

    private final BleCentralCallbacks centralCallbacks = new BleCentralCallbacks() {
        @Override
        public void initialized() { }

        @Override
        public void scanningChanged(boolean isScanning) { }

        @Override
        public void deviceScannedRaw(long id, BleAdvertisingDataRaw advertisingData) { scanned(id, advertisingData.getData()); }

        @Override
        public void deviceScannedGeneric(long id, BleAdvertisingDataGeneric advertisingData) { }

        @Override
        public void connected(BleRemotePeripheral peripheral) {
            DeviceStandIn device = child(peripheral.token());
            if (device != null) {
                device.linkUp();
            }
        }

        @Override
        public void disconnected(BleRemotePeripheral peripheral) {
            RemoteDeviceStandIn.listLinks();
            DeviceStandIn device = child(peripheral.token());
            if (device != null) {
                device.linkDown();
            }
        }

        @Override
        public BleRemotePeripheral findPeripheral(long nativePeripheralRef) {
            DeviceStandIn device = child(nativePeripheralRef);
            return device != null ? device.peripheral : null;
        }
    };

    /**
     * Puts the devices of the run in range on the air, then scans for the devices' service
     * through the app's BleCentral.
     */
    @Override
    public void startScanning() {
        if (central == null) {
            RemoteDeviceStandIn.putInRange();
            central = MiddlewareStandIn.bleCentralFactory.createBleCentral(centralCallbacks);
        }
        BleUuid service = new BleUuid(RemoteDeviceStandIn.SERVICE.getMostSignificantBits(), RemoteDeviceStandIn.SERVICE.getLeastSignificantBits());
        central.startScanning(new ArrayList<>(List.of(service)));
    }

    @Override
    public void stopScanning() {
        if (central != null) {
            central.stopScanning();
        }
    }

    @Override
    public Device asDevice() { return self; }

    @Override
    public void startFirmwareUpdate(Device device) { flash((DeviceStandIn) device); }

    @Override
    public void cancelFirmwareUpdate() {
        if (updating == null) {
            return;
        }
        MiddlewareStandIn.stop(flash);
        DeviceStandIn device = updating;
        updating = null;
        leaveWifi();
        notifyLocal(c -> c.isFirmwareUpdateInProgressChanged(false));
        notifyLocal(c -> c.firmwareStateChanged(device, FirmwareState.Failed));
    }

    @Override
    public void startForcedFirmwareUpdate(Device device) { flash((DeviceStandIn) device); }

    @Override
    public FlavouredVersion availableFirmwareVersion(DeviceType flavour) { return archiveVersions.get(flavour); }

    @Override
    public String firmwareBundleSummary() {
        StringBuilder summary = new StringBuilder();
        for (Map.Entry<DeviceType, String> archive : archivePaths.entrySet()) {
            summary.append(archive.getKey().name()).append(": ").append(versionString(archiveVersions.get(archive.getKey())))
                    .append(" (").append(new File(archive.getValue()).getName()).append(")\n");
        }
        return summary.toString().trim();
    }

    @Override
    public boolean isFirmwareUpdateInProgress() { return updating != null; }
}
