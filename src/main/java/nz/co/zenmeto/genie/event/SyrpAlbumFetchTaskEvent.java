/*
 * Event reporting only a success flag, with no result data attached.
 */
package nz.co.zenmeto.genie.event;

public class SyrpAlbumFetchTaskEvent {
    public boolean success;

    public SyrpAlbumFetchTaskEvent(boolean success) {
        this.success = success;
    }
}
