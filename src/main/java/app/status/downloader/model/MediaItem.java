package app.status.downloader.model;

import android.net.Uri;

/**
 * One status file in a grid. Size and date are kept as text because the viewers read them back
 * as string extras.
 */
public class MediaItem {
    public Uri uri;
    /**
     * size is the length in bytes and modifiedDate is epoch milliseconds, both as decimal text, as
     * MediaFiles builds them.
     */
    public String path, name, size, modifiedDate;

    public MediaItem(Uri uri, String path, String name, String size, String modifiedDate) {
        this.uri = uri;
        this.path = path;
        this.name = name;
        this.size = size;
        this.modifiedDate = modifiedDate;
    }
}
