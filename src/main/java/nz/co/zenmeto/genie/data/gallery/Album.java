package nz.co.zenmeto.genie.data.gallery;

import java.util.List;

/**
 * The captured media of the album folder, newest first, with the media the gallery opens on.
 */
public class Album
{
    private final List<Media> media;
    private int currentPhotoIndex = 0;

    public Album(List<Media> media)
    {
        this.media = media;
    }

    public int getCount()
    {
        return media.size();
    }

    public List<Media> getMedia()
    {
        return media;
    }

    public int getCurrentPhotoIndex()
    {
        return currentPhotoIndex;
    }

    /**
     * Media not in the album opens the gallery on the newest item.
     */
    public void setCurrentPhotoIndex(Media current)
    {
        currentPhotoIndex = Math.max(0, media.indexOf(current));
    }
}
