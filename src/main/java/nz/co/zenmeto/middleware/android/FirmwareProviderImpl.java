package nz.co.zenmeto.middleware.android;

import android.content.Context;
import android.content.res.AssetManager;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import nz.co.zenmeto.middleware.FirmwareProvider;
import nz.co.zenmeto.middleware.FirmwareProviderCallbacks;

/**
 * Platform concrete implementation of
 * {@link FirmwareProvider}
 */
public class FirmwareProviderImpl extends FirmwareProvider {
    private static final String FIRMWARE_FOLDER = "firmware";

    private ArrayList<String> archiveList;
    private FirmwareProviderCallbacks firmwareProviderCallbacks;

    /**
     * Reads firmware from application assets, writes to application file system and caches the
     * data
     * @param context Appliction context
     * @param callbacks {@link FirmwareProviderCallbacks}
     * @param assetFolders asset directories from which to
     *                     copy firmware
     */
    public FirmwareProviderImpl(Context context, FirmwareProviderCallbacks callbacks, String[] assetFolders) {
        // The constructor calls archivesChanged without a null check, so callbacks must be
        // non-null here; setAdHocFirmwareBundlePath tolerates null.
        firmwareProviderCallbacks = callbacks;

        //Generate the list of files to send
        File targetFolder = new File(context.getFilesDir().getAbsolutePath() + File.separator + FIRMWARE_FOLDER);
        // Copying must finish before listing so the archive list includes the files just copied. A
        // copy failure is only logged, and the listing still reports whatever is already in the
        // folder.
        copyFirmwareFromAssets(context, assetFolders, targetFolder);
        validateBundledFirmware(targetFolder);

        //Notify callbacks of the available archives
        firmwareProviderCallbacks.archivesChanged(archiveList);
    }

    private void copyFirmwareFromAssets(Context context, String[] assetFolders, File targetFolder) {
        try {
            FirmwareFileUtil.setupTargetFolder(targetFolder);

            for (String assetFolder: assetFolders) {
                AssetManager assetManager = context.getAssets();
                FirmwareFileUtil.copyAssetFolder(assetManager, assetFolder, targetFolder.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getArchiveData(String archiveFilePath) {
        try (FileInputStream inputStream = new FileInputStream(new File(archiveFilePath))) {
            return IOUtils.toByteArray(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Unreadable files yield an empty array, so callers cannot tell them apart from empty
        // archives.
        return new byte[0];
    }

    @Override
    public ArrayList<String> getAvailableArchives() {
        return archiveList;
    }

    public void setAdHocFirmwareBundlePath(String adHocBundleFolder) {
        // This replaces the archive list instead of merging it, so the bundled firmware drops out
        // until the folder is listed again.
        validateBundledFirmware(new File(adHocBundleFolder));

        if (this.firmwareProviderCallbacks != null) {
            this.firmwareProviderCallbacks.archivesChanged(archiveList);
        }
    }

    /**
     * Always starts a new list. A missing path or a non-directory gives an empty list. File order
     * is whatever listFiles returns, which Java does not guarantee.
     */
    public void validateBundledFirmware(File firmwareFolder) {
        //Check which files are currently present in the firmware folder
        archiveList = new ArrayList<>();
        if (firmwareFolder.isDirectory()) {
            for (File file:firmwareFolder.listFiles()) {
                archiveList.add(file.getAbsolutePath());
            }
        }
    }
}
