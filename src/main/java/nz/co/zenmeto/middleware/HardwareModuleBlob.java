/*
 * Groups a hardware module, its list of firmware blobs and an expected MD5 byte array. All three
 * are held in final fields that the constructor sets once.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;

public final class HardwareModuleBlob {
    /**
     * Construct a HardwareModuleBlob.
     */
    public HardwareModuleBlob(
            HardwareModule _Module,
            ArrayList<FirmwareBlob> _Blobs,
            byte[] _ExpectedMd5) {
        this._Module = _Module;
        // The list reference is stored as given and getBlobs returns that same object, so changes
        // made to the list elsewhere are seen here.
        this._Blobs = _Blobs;
        this._ExpectedMd5 = _ExpectedMd5;
    }

    final HardwareModule _Module;

    public HardwareModule getModule() { return _Module; }

    final ArrayList<FirmwareBlob> _Blobs;

    public ArrayList<FirmwareBlob> getBlobs() { return _Blobs; }

    final byte[] _ExpectedMd5;

    public byte[] getExpectedMd5() { return _ExpectedMd5; }

    @Override
    public String toString() {
        return "HardwareModuleBlob{" +
                "_Module=" + _Module +
                ",_Blobs=" + _Blobs +
                ",_ExpectedMd5=" + _ExpectedMd5 +
                "}";
    }
}
