/*
 * Exposes one extracted firmware file together with its size, module, sector and expected MD5
 * hash, and streams its contents in chunks. open must succeed before read or close are called,
 * since both use the stream it creates.
 */
package nz.co.zenmeto.genie.firmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import nz.co.zenmeto.middleware.FirmwareBlob;
import nz.co.zenmeto.middleware.HardwareModule;

import org.apache.commons.io.FileUtils;
import timber.log.Timber;

public class GenieFirmwareBlob extends FirmwareBlob
{
    private int size;
    private HardwareModule hardwareModule;
    private int sector;
    private byte[] md5Hash;
    private File file;

    private FileInputStream fileInputStream;

    public GenieFirmwareBlob(int size, HardwareModule hardwareModule, int sector, byte[] md5Hash, File file)
    {
        this.size = size;
        this.hardwareModule = hardwareModule;
        this.sector = sector;
        this.md5Hash = md5Hash;
        this.file = file;
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public HardwareModule hardwareModule()
    {
        return hardwareModule;
    }

    /**
     * Narrows the stored int, so a sector of 300 is returned as 44.
     */
    @Override
    public byte sector()
    {
        return (byte)sector;
    }

    @Override
    public byte[] expectedMd5()
    {
        return md5Hash;
    }

    /**
     * Logs and returns false if the file cannot be opened; the stream field is then left as it
     * was.
     */
    @Override
    public boolean open()
    {
        try
        {
            fileInputStream = FileUtils.openInputStream(file);
            return true;
        } catch (IOException e)
        {
            Timber.e(e);
            return false;
        }
    }

    @Override
    public void close()
    {
        try {
            fileInputStream.close();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Returns at most numberOfBytes: a short read gives a trimmed copy, and an IOException gives
     * an empty array instead of an error.
     */
    @Override
    public byte[] read(int numberOfBytes)
    {
        byte[] data = new byte[numberOfBytes];

        int bytesRead = data.length;

        try
        {
            bytesRead = fileInputStream.read(data);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            bytesRead = 0;
        }

        if (bytesRead < data.length) {
            return Arrays.copyOfRange(data, 0, bytesRead);
        }

        return data;
    }
}
