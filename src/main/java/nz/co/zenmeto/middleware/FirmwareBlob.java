/*
 * Abstract source of one firmware image, declaring open, read and close, with its size, sector,
 * expected MD5 and target hardware module.
 */
package nz.co.zenmeto.middleware;

public abstract class FirmwareBlob {

    public abstract boolean open();

    public abstract byte sector();

    public abstract int size();

    public abstract byte[] read(int _Length);

    public abstract void close();

    public abstract byte[] expectedMd5();

    public abstract HardwareModule hardwareModule();
}
