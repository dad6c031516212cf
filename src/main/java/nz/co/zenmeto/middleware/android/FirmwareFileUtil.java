/*
 * Copies a tree of app assets onto the file system and prepares target folders. copyAssetFolder
 * lists an asset path and recurses, sending entries to copyAsset, which streams one asset through
 * copyFile in 1024-byte chunks. Failures are printed and returned as false rather than thrown. The
 * overall result is the AND of every copy below it.
 */
package nz.co.zenmeto.middleware.android;

import android.content.res.AssetManager;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FirmwareFileUtil {
    /**
     * An existing folder is first passed to FileUtils.deleteDirectory; mkdir then creates only the last path level if
     * the folder is absent.
     */
    public static void setupTargetFolder(File folder) throws IOException {
        if (folder.exists()) {
            FileUtils.deleteDirectory(folder);
        }
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    private static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        InputStream in;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            // createNewFile leaves an existing file in place, and FileOutputStream then overwrites
            // it from the start.
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);

            // A failed copy is logged and the output closed, and reported as failed
            try {
                // On a copy failure both streams are closed and false returned; the finally block
                // still runs afterwards.
                copyFile(in, out);
            } catch (Exception e) {
                e.printStackTrace();
                out.close();
                in.close();
                return false;
            }

            in.close();
            out.flush();

            return true;
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
    }

    public static boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            String[] files = assetManager.list(fromAssetPath);
            new File(toPath).mkdirs();
            boolean res = true;
            // Names with a dot are copied as files and all others recursed into as folders; &=
            // lets every entry be tried, so one false makes the result false, and an empty listing
            // returns true.
            for (String file : files)
                if (file.contains("."))
                    res &= copyAsset(assetManager, fromAssetPath + File.separator + file, toPath + File.separator + file);
                else
                    res &= copyAssetFolder(assetManager, fromAssetPath + File.separator + file, toPath + File.separator + file);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = inputStream.read(buffer)) != -1){
            outputStream.write(buffer, 0, read);
        }
    }
}
