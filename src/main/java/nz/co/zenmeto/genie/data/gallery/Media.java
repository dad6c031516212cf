package nz.co.zenmeto.genie.data.gallery;

import android.net.Uri;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

import nz.co.zenmeto.genie.utils.Constants;

/**
 * A photo or video file of the album.
 */
public class Media
{
    private final File file;

    public Media(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public Uri getUri()
    {
        return Uri.fromFile(file);
    }

    /**
     * Keys Glide's cache on the modification time, so a rewritten file is loaded again.
     */
    public Key getSignature()
    {
        return new StringSignature(String.valueOf(file.lastModified()));
    }

    public boolean isVideo()
    {
        return file.getName().startsWith(Constants.VIDEO_FILE_NAME_PREFIX);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Media && ((Media) other).file.equals(file);
    }

    @Override
    public int hashCode()
    {
        return file.hashCode();
    }
}
