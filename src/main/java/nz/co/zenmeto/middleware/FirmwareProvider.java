package nz.co.zenmeto.middleware;

import java.util.ArrayList;

/**
 * Supplies firmware archives; instances are created through a FirmwareProviderFactory.
 */
public abstract class FirmwareProvider {
    /** Get the list of available firmware archives */
    public abstract ArrayList<String> getAvailableArchives();
    /** Get the data for an archive from the given path */
    public abstract byte[] getArchiveData(String archivePath);
}
