/*
 * Finds firmware zip archives whose names carry a device code and a version, extracts the archive
 * chosen for each device, pairs every .bin inside with its hash from a checksum file, and serves
 * the results as per-device lists of module blobs. Construction or setAdHocFirmwareBundlePath
 * scans a folder into firmwareBundles, then rebuilds versionMap and fills firmwareBlobMap from it,
 * and reports the new versions through the callbacks. getBlobs and getVersionsMap only read those
 * two maps, so they reflect the latest scan. Devices are identified in versionMap and in getBlobs
 * by the DeviceType ordinal cast to a byte.
 */
package nz.co.zenmeto.genie.firmware;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nz.co.zenmeto.genie.utils.file.GenieFileUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.ArchiveVersion;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.FirmwareBlob;
import nz.co.zenmeto.middleware.FirmwareProvider;
import nz.co.zenmeto.middleware.FirmwareProviderCallbacks;
import nz.co.zenmeto.middleware.HardwareModule;
import nz.co.zenmeto.middleware.HardwareModuleBlob;
import nz.co.zenmeto.middleware.LocalDevice;

public class SyrpFirmwareProvider extends FirmwareProvider
{
    /**
     * Folder under the app's files directory that is scanned when no ad hoc path is set.
     */
    private File firmwareDirectory;
    /**
     * A non-null value makes validateBundledFirmware scan the ad hoc folder; the text itself
     * becomes that folder only in setAdHocFirmwareBundlePath.
     */
    private String adHocFirmwareBundlePath;
    private File adhocFirmwareDirectory;
    private FirmwareProviderCallbacks firmwareProviderCallbacks;
    /**
     * Only stored and returned by its getter and setter; nothing else in this class reads it.
     */
    private int currentProgress;
    /**
     * Per device, the module blobs from its chosen bundle; an entry is replaced only by a later
     * non-empty result and is never removed.
     */
    private HashMap<DeviceType, ArrayList<HardwareModuleBlob>> firmwareBlobMap;
    /**
     * Maps the device ordinal, as a byte, to the major and minor version of the last listed bundle
     * for that device; the patch number is not included.
     */
    private HashMap<Byte, ArchiveVersion> versionMap;
    /**
     * Every archive accepted by addZipToBundle, in scan order; never cleared, so each later scan
     * appends to it.
     */
    private ArrayList<FirmwareBundle> firmwareBundles;
    /**
     * Matches names like Firmware_G02_V1.4.2.zip, where the patch number is optional.
     */
    private static final String archiveFilenamePattern = ".+_(.+)_V(\\d+)\\.(\\d+)\\.?(\\d+)?\\.zip";
    /**
     * Matches bin names such as G02_1_V1.4.2.bin or G02_1_V1.4.2_3.bin, the second carrying an
     * extra trailing part.
     */
    private static final String binFilenamePattern = "^(.+)_(.+)_V([^.]+).([^.]+).([^._]+)_?(.+)?\\.bin$";

    /**
     * One accepted archive, with the device and version parsed from its name; the version parts
     * are held as signed bytes.
     */
    private class FirmwareBundle
    {
        public FirmwareBundle(File firmwareFile, DeviceType deviceType, byte majorVersion, byte minorVersion, byte patch) {
            this.firmwareFile = firmwareFile;
            this.deviceType = deviceType;
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            this.patch = patch;
        }

        public File firmwareFile;
        public DeviceType deviceType;
        public byte majorVersion;
        public byte minorVersion;
        public byte patch;
    }

    public SyrpFirmwareProvider(Context context, String adHocFirmwareBundlePath, FirmwareProviderCallbacks firmwareProviderCallbacks)
    {
        super();

        // Runs before any folder is scanned; a failure is only printed, and construction goes on
        // with whatever the folders already hold.
        copyFirmwareFromAssets(context);

        this.adHocFirmwareBundlePath = adHocFirmwareBundlePath;
        this.firmwareProviderCallbacks = firmwareProviderCallbacks;
        firmwareBundles = new ArrayList<FirmwareBundle>();
        firmwareBlobMap = new HashMap<>();

        // Both folder fields must be set before validateBundledFirmware, which reads them.
        firmwareDirectory = new File(context.getFilesDir().getAbsolutePath() + "/firmware");
        adhocFirmwareDirectory = new File(context.getFilesDir().getAbsolutePath() + "/adhoc_firmware");

        // With a non-null ad hoc path this scans the fixed adhoc_firmware folder, not the path
        // given; otherwise it scans the firmware folder.
        validateBundledFirmware();

        Iterator<FirmwareBundle> iterator = firmwareBundles.iterator();
        versionMap = new HashMap<>();

        //Populate the version map from the bundles in firmwareBundles then
        //fetch the actual blobs for each version

        while (iterator.hasNext())
        {
            FirmwareBundle firmwareBundle = iterator.next();

            //Load the version into a map
            ArrayList<Byte> versionBytes = new ArrayList<Byte>();
            versionBytes.add(firmwareBundle.majorVersion);
            versionBytes.add(firmwareBundle.minorVersion);
            // A later bundle for the same device overwrites an earlier one, so the map ends up
            // holding the last listed version.
            versionMap.put((byte)firmwareBundle.deviceType.ordinal(), new ArchiveVersion((short)firmwareBundle.majorVersion, (short)firmwareBundle.minorVersion));

            final DeviceType deviceType = firmwareBundle.deviceType;
            //Parse the blobs into a hashmap
            ArrayList<HardwareModuleBlob> moduleBlobs = getBlobsFromFirmwareBundle(deviceType);

            // getBlobsFromFirmwareBundle runs once per bundle but always picks the last bundle for
            // the device, so a device with several bundles has that same bundle extracted and
            // parsed again for each; null or empty results leave any existing entry in place.
            if (moduleBlobs != null && !moduleBlobs.isEmpty())
            {
                firmwareBlobMap.put(deviceType, moduleBlobs);
            }
        }

        // The constructor calls the callbacks without a null check, so a non-null callbacks object
        // is required here.
        firmwareProviderCallbacks.versionsMapChanged(versionMap);
    }

    private void copyFirmwareFromAssets(Context context)
    {
        try
        {
            GenieFileUtils.copyFromAssets(context, "firmware");
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can rescan; each call appends matching archives to firmwareBundles
     * without clearing it, and does not rebuild either map.
     */
    public void validateBundledFirmware()
    {
        if (adHocFirmwareBundlePath != null)
        {
            checkAdHocFirmware();
        }
        else {
            checkBundledFirmware();
        }
    }

    /**
     * Accepts names ending in .zip; whether the whole name fits archiveFilenamePattern is checked
     * later in addZipToBundle.
     */
    private class ZipFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(".zip");
        }
    }

    /**
     * Accepts any name ending in bin, with or without a dot; names that do not fit
     * binFilenamePattern are skipped during parsing.
     */
    private class BinFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith("bin");
        }
    }

    /**
     * The match ignores case, so CHECKSUM.MD5 also qualifies.
     */
    private class MD5Filter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.equalsIgnoreCase("checksum.md5");
        }
    }

    /**
     * Adds nothing when the folder is absent; otherwise every .zip in it goes to addZipToBundle in
     * listFiles order, which the file system decides.
     */
    private void checkAdHocFirmware()
    {
        if (adhocFirmwareDirectory.isDirectory())
        {
            ZipFilter filter = new ZipFilter();

            for (File file : adhocFirmwareDirectory.listFiles(filter))
            {
                addZipToBundle(file);
            }
        }
    }

    private void checkBundledFirmware()
    {
        if (firmwareDirectory.isDirectory())
        {
            ZipFilter filter = new ZipFilter();

            for (File file : firmwareDirectory.listFiles(filter))
            {
                addZipToBundle(file);
            }
        }
    }

    /**
     * Example: Firmware_G02_V1.4.2.zip splits into Firmware, G02 and V1.4.2, giving
     * SyrpGenie2PanTilt, major 1, minor 4 and patch 2.
     */
    private void addZipToBundle(File file)
    {
        Pattern r = Pattern.compile(archiveFilenamePattern);

        Matcher m = r.matcher(file.getName());
        // find accepts a match anywhere in the name; names that fail it are ignored without
        // logging.
        if (m.find())
        {
            String[] parts = file.getName().replace(".zip","").split("_");

            // Exactly three underscore-separated parts are required, so My_Firmware_G02_V1.4.zip
            // is dropped even though the pattern matched it.
            if (parts.length == 3)
            {
                // An unrecognised code becomes DeviceType.Unknown rather than rejecting the
                // archive.
                DeviceType deviceType = getDeviceType(parts[1]);

                // replace removes every V, not only the leading one.
                String version = parts[2].replace("V","");

                String[] versionParts = version.split("\\.");

                if (versionParts.length >= 2)
                {
                    // Parsed as an int and then narrowed to a byte, so a part of 200 is stored as
                    // -56.
                    byte majorVersion = (byte)Integer.parseInt(versionParts[0]);
                    byte minorVersion = (byte)Integer.parseInt(versionParts[1]);
                    byte patch = 0;

                    // Exactly three parts set the patch; two parts, or four or more, leave it at
                    // 0.
                    if (versionParts.length == 3)
                    {
                        patch = (byte)Integer.parseInt(versionParts[2]);
                    }

                    firmwareBundles.add(new FirmwareBundle(file, deviceType, majorVersion, minorVersion, patch));
                }
            }
        }
    }

    /**
     * Uses the last bundle in firmwareBundles for deviceType and extracts it beside the zip into
     * a folder named after it. Each .bin is then paired with its checksum entry. Returns null if
     * the checksum file is absent or yields no hashes, if a matching bin lacks a hash, or if a bin
     * belongs to another device.
     */
    private ArrayList<HardwareModuleBlob> getBlobsFromFirmwareBundle(DeviceType deviceType)
    {
        // The iterator starts past the end and walks backwards, so the most recently added bundle
        // for the device is tried first.
        ListIterator<FirmwareBundle> iterator = firmwareBundles.listIterator(firmwareBundles.size());

        while (iterator.hasPrevious())
        {
            FirmwareBundle firmwareBundle = iterator.previous();

            if (firmwareBundle.deviceType == deviceType)
            {
                String extractFolderName = firmwareBundle.firmwareFile.getName().replace(".zip","");
                // The archive is extracted next to itself, e.g. firmware/Firmware_G02_V1.4.2.zip
                // into firmware/Firmware_G02_V1.4.2.
                String outputDirectory = firmwareBundle.firmwareFile.getParentFile().getAbsolutePath() + "/" + extractFolderName;

                //first of all we need to extract the zip file into a folder
                try {
                    // An extraction failure is only logged; the folder checks below then decide
                    // whether to go on, possibly with files left by an earlier extraction.
                    GenieFileUtils.unzip(firmwareBundle.firmwareFile.getAbsolutePath(), outputDirectory);
                } catch (IOException e) {
                    timber.log.Timber.e(e);
                }

                File extractedDirectory = new File(outputDirectory);
                // If this bundle's folder is missing, the loop carries on with the next earlier
                // bundle for the same device instead of failing.
                if (extractedDirectory.exists() && extractedDirectory.isDirectory() && extractedDirectory.listFiles() != null)
                {
                    int filesFound = extractedDirectory.listFiles().length;

                    {
                        //we need to parse the checksum
                        MD5Filter md5Filter = new MD5Filter();
                        File[] md5Files = extractedDirectory.listFiles(md5Filter);

                        HashMap<String, byte[]> md5Values = new HashMap<String, byte[]>();

                        // Zero or several checksum files, or a failed read, leave md5Values empty,
                        // and the call then returns null below.
                        if (md5Files.length == 1)
                        {
                            try
                            {
                                byte[] md5Bytes = org.apache.commons.io.FileUtils.readFileToByteArray(md5Files[0]);
                                md5Values = LocalDevice.parseMd5FileHelper(md5Bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (md5Values.size() == 0)
                        {
                            timber.log.Timber.e("no valid md5 file hashes to check against");
                            return null;
                        }

                        //now we can decode the files
                        BinFilter binFilter = new BinFilter();
                        File[] binFiles = extractedDirectory.listFiles(binFilter);

                        ArrayList<HardwareModuleBlob> moduleBlobs = new ArrayList<>();

                        // Any failure inside this loop returns null for the whole bundle and
                        // discards the blobs already collected.
                        for (File binFile : binFiles)
                        {
                            Pattern r = Pattern.compile(binFilenamePattern);

                            Matcher m = r.matcher(binFile.getName());
                            // Names that do not fit binFilenamePattern are skipped without a log
                            // entry.
                            if (m.find())
                            {
                                final String fileName = binFile.getName();

                                // Hashes are looked up by the exact bin file name, and this check
                                // comes before the device check.
                                final byte[] realMd5Bytes = md5Values.get(fileName);
                                if (realMd5Bytes == null || realMd5Bytes.length == 0)
                                {
                                    timber.log.Timber.e("Could not find corresponding md5 hash in checksum for file %s", fileName);
                                    return null;
                                }

                                // Example: G02_1_V1.4.2_3.bin yields G02, 1, V1.4.2 and 3, which
                                // are read as device code, module ordinal, version and sector.
                                final String[] splitFileNameParts = fileName.replace(".bin","").split("_");
                                if (splitFileNameParts.length >= 3)
                                {
                                    // A bin for another device code rejects the entire bundle, not
                                    // just that file.
                                    DeviceType type2 = getDeviceType(splitFileNameParts[0]);
                                    if (deviceType == type2)
                                    {
                                        //get the module
                                        int moduleNumber = Integer.parseInt(splitFileNameParts[1]);

                                        // Only a fourth part is read as the sector; without one
                                        // the sector is 0.
                                        int sector = 0;
                                        if (splitFileNameParts.length > 3) {
                                            sector = Integer.parseInt(splitFileNameParts[3]);
                                        }

                                        // The module number is an ordinal into
                                        // HardwareModule.values(), so it must lie within that
                                        // enum's range.
                                        HardwareModule hardwareModule = HardwareModule.values()[moduleNumber];
                                        // The file's long length is narrowed to an int for the
                                        // blob's size.
                                        FirmwareBlob firmwareBlob = new GenieFirmwareBlob((int)binFile.length(), hardwareModule, sector, realMd5Bytes, binFile);

                                        // moduleBlobs holds at most one entry per module, because
                                        // a new entry is made only when none matched; later bins
                                        // for that module are appended to that entry.
                                        boolean blobAdded = false;

                                        //work out which module we are
                                        for (HardwareModuleBlob moduleBlob : moduleBlobs) {
                                            if (moduleBlob.getModule() == hardwareModule) {
                                                moduleBlob.getBlobs().add(firmwareBlob);
                                                blobAdded = true;
                                            }
                                        }

                                        if (!blobAdded)
                                        {
                                            ArrayList<FirmwareBlob> blobs = new ArrayList<>();
                                            blobs.add(firmwareBlob);

                                            // The module-level hash comes from the first bin seen
                                            // for the module, in listFiles order: a sectored name
                                            // like G02_1_V1.4.2_3.bin uses the checksum of its
                                            // parent G02_1_V1.4.2.bin, otherwise the bin's own
                                            // hash is used.
                                            if (splitFileNameParts.length > 3)
                                            {
                                                StringBuilder filename = new StringBuilder();
                                                for (int i = 0; i < 3; i++)
                                                {
                                                    filename.append(splitFileNameParts[i]);
                                                    if (i < 2)
                                                        filename.append("_");
                                                }

                                                filename.append(".bin");

                                                final byte[] md5 = md5Values.get(filename.toString());
                                                // A missing parent hash fails the whole bundle.
                                                if (md5 == null || md5.length == 0) {
                                                    timber.log.Timber.e("no valid parent md5 file found %s", filename);
                                                    return null;
                                                }
                                                moduleBlobs.add(new HardwareModuleBlob(hardwareModule, blobs, md5));
                                            }
                                            else {
                                                moduleBlobs.add(new HardwareModuleBlob(hardwareModule, blobs, realMd5Bytes));
                                            }
                                        }
                                    }
                                    else {
                                        timber.log.Timber.e("Wrong device type for bin file!");
                                        return null;
                                    }
                                }
                            }
                        }
                        // Can be empty when no bin name matched; both callers ignore empty lists.
                        return moduleBlobs;
                    }
                }
            }
        }

        // Reached when no bundle exists for the device, or when none of its bundles has an
        // extracted folder.
        return null;
    }

     /**
      * Maps the device code used in archive and bin names to a DeviceType; matching is
      * case-sensitive and any other code gives Unknown.
      */
     private DeviceType getDeviceType(String deviceString)
     {
         switch(deviceString) {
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
                 return DeviceType.Unknown;
         }
     }

    /**
     * Scans the given folder and appends its archives to the existing bundles; because the blob
     * lookup and the version map both favour the last listed bundle, the new archives take over
     * for every device they cover. Unlike the constructor, this method null-checks the callbacks.
     */
    public void setAdHocFirmwareBundlePath(String path)
    {
        adHocFirmwareBundlePath = path;

        adhocFirmwareDirectory = new File(path);
        validateBundledFirmware();

        Iterator<FirmwareBundle> iterator = firmwareBundles.iterator();
        // versionMap is rebuilt from all bundles, old and new, while firmwareBlobMap is only
        // overwritten per device with non-empty results.
        versionMap = new HashMap<>();

        //Populate the version map from the bundles in firmwareBundles then
        //fetch the actual blobs for each version

        while (iterator.hasNext())
        {
            FirmwareBundle firmwareBundle = iterator.next();

            //Load the version into a map
            ArrayList<Byte> versionBytes = new ArrayList<Byte>();
            versionBytes.add(firmwareBundle.majorVersion);
            versionBytes.add(firmwareBundle.minorVersion);
            versionMap.put((byte)firmwareBundle.deviceType.ordinal(), new ArchiveVersion((short)firmwareBundle.majorVersion, (short)firmwareBundle.minorVersion));

            final DeviceType deviceType = firmwareBundle.deviceType;
            //Parse the blobs into a hashmap
            ArrayList<HardwareModuleBlob> moduleBlobs = getBlobsFromFirmwareBundle(deviceType);

            if (moduleBlobs != null && !moduleBlobs.isEmpty())
            {
                firmwareBlobMap.put(deviceType, moduleBlobs);
            }
        }

        if (firmwareProviderCallbacks != null && versionMap != null) {
            firmwareProviderCallbacks.versionsMapChanged(versionMap);
        }
    }

    /**
     * The byte is read as a DeviceType ordinal, the same encoding versionMap uses, and must index
     * a valid constant. The stored list itself is returned, not a copy, so a caller's changes
     * persist; a device with no entry gets a new empty list.
     */
    @Override
    public ArrayList<HardwareModuleBlob> getBlobs(byte deviceTypeByte)
    {
        //We get a device type byte and return the stored blobs for that device
        DeviceType deviceType = DeviceType.values()[deviceTypeByte];

        if (firmwareBlobMap.containsKey(deviceType)) {
            ArrayList<HardwareModuleBlob> moduleBlobs = firmwareBlobMap.get(deviceType);

            Iterator<HardwareModuleBlob> moduleBlobIterator = moduleBlobs.iterator();

            // The nested loops only log each blob's size before the list is returned.
            while(moduleBlobIterator.hasNext())
            {
                HardwareModuleBlob moduleBlob = moduleBlobIterator.next();

                Iterator<FirmwareBlob> firmwareBlobs = moduleBlob.getBlobs().iterator();
                while(firmwareBlobs.hasNext())
                {
                    FirmwareBlob firmwareBlob = firmwareBlobs.next();

                    SyrpLogger.logFirmware("FirmwareProvider: Asking for firmware blob for %s with size %d", deviceType.toString(), firmwareBlob.size());
                }
            }

            return moduleBlobs;
        }
        else
            return new ArrayList<HardwareModuleBlob>();
    }

    /**
     * Returns the live map, which setAdHocFirmwareBundlePath replaces with a new one rather than
     * modifying.
     */
    @Override
    public HashMap<Byte, ArchiveVersion> getVersionsMap()
    {
        return versionMap;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int progress) {
        this.currentProgress = progress;
    }

    /**
     * Builds one line per bundle in scan order, e.g. SyrpGenie2PanTilt: v1.4.2; every bundle for a
     * device is listed, not only the one in use, and stored bytes print as signed numbers.
     */
    public String getFirmwareBundleSummary()
    {
        StringBuilder bundleBuilder = new StringBuilder();

        Iterator<FirmwareBundle> iterator = firmwareBundles.iterator();
        while (iterator.hasNext())
        {
            final FirmwareBundle firmwareBundle = iterator.next();
            appendBundleToBuilder(bundleBuilder, firmwareBundle);
        }

        String firmwareBundleSummary = bundleBuilder.toString();
        return firmwareBundleSummary;
    }

    private void appendBundleToBuilder(StringBuilder bundleBuilder, FirmwareBundle firmwareBundle)
    {
        bundleBuilder.append(firmwareBundle.deviceType.toString());
        bundleBuilder.append(String.format(": v%d.%d.%d", firmwareBundle.majorVersion, firmwareBundle.minorVersion, firmwareBundle.patch));
        bundleBuilder.append("\n");
    }
}
