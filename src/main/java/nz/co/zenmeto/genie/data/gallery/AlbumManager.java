/*
 * Builds the album from the capture folder when constructed and again whenever a
 * MediaCapturedEvent arrives on the bus, then announces the change with a MediaUpdatedEvent. The
 * instance is published by the constructor, so getInstance returns null until one exists, and the
 * latest one made replaces any earlier one. Each fetch replaces the Album object, so holders of an
 * older one keep the old list.
 */
package nz.co.zenmeto.genie.data.gallery;

import android.content.Context;
import android.os.Environment;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nz.co.zenmeto.genie.event.MediaCapturedEvent;
import nz.co.zenmeto.genie.event.MediaUpdatedEvent;
import nz.co.zenmeto.genie.event.SyrpAlbumFetchTaskEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.utils.Constants;

/**
 * Keeps the album of the app's capture folder, fetched again after each capture.
 */
public class AlbumManager
{
    private static AlbumManager instance;
    private final File albumFolder;
    private Album syrpAlbum;

    public AlbumManager(Context context)
    {
        instance = this;
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // Falls back to internal storage when external storage is not available.
        albumFolder = new File(root != null ? root : context.getFilesDir(), Constants.SYRP_DCIM_FOLDER_NAME);
        // Registering here means the instance receives capture events from the moment it exists.
        SyrpBus.getInstance().register(this);
        fetchSyrpAlbum();
    }

    public static AlbumManager getInstance()
    {
        return instance;
    }

    public Album getSyrpAlbum()
    {
        return syrpAlbum;
    }

    /**
     * The folder captures are written to; it is made when missing.
     */
    public File getAlbumFolder()
    {
        albumFolder.mkdirs();
        return albumFolder;
    }

    /**
     * Lists the folder, newest first, and posts a {@link SyrpAlbumFetchTaskEvent} telling whether
     * it could be read.
     */
    public void fetchSyrpAlbum()
    {
        // Only plain files are taken, so subfolders are skipped; listFiles gives null when the
        // folder can't be read, which leaves the album empty and posts false.
        final File[] files = getAlbumFolder().listFiles(File::isFile);
        final List<Media> media = new ArrayList<>();

        if (files != null)
        {
            for (File file : files)
            {
                media.add(new Media(file));
            }
            // Newest modification time first; equal times fall back to reverse name order, so
            // files written in the same millisecond still get a fixed order.
            Collections.sort(media, (a, b) -> a.getFile().lastModified() != b.getFile().lastModified()
                    ? Long.compare(b.getFile().lastModified(), a.getFile().lastModified())
                    : b.getFile().getName().compareTo(a.getFile().getName()));
        }

        syrpAlbum = new Album(media);
        SyrpBus.getInstance().post(new SyrpAlbumFetchTaskEvent(files != null));
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onMediaCaptured(MediaCapturedEvent ignored)
    {
        fetchSyrpAlbum();
        // Posted after the fetch, so a listener that reads the album on this event sees the new
        // one.
        SyrpBus.getInstance().post(new MediaUpdatedEvent());
    }
}
