package app.listeners.util;

import android.net.Uri;

import app.listeners.NewestFirstComparator;
import app.status.downloader.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the media files of a folder.
 */
public class MediaFiles {
    /**
     * The files of the folder whose names end with one of the extensions, newest first, as
     * MediaItems. A null or missing folder gives an empty list.
     */
    public static ArrayList<Object> list(String folder, String... extensions) {
        // The list is always new, so callers may change it freely.
        ArrayList<Object> items = new ArrayList<>();
        // listFiles gives null when the path is not a readable folder, so that case and a null
        // folder both end in the empty list.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return items;
        }
        // Sorting comes before the filter, so the result keeps the newest-first order.
        Arrays.sort(files, new NewestFirstComparator());
        for (File file : files) {
            if (file.isFile() && endsWithAny(file.getName(), extensions)) {
                items.add(new MediaItem(Uri.fromFile(file), file.getAbsolutePath(), file.getName(),
                        String.valueOf(file.length()), String.valueOf(file.lastModified())));
            }
        }
        return items;
    }

    private static boolean endsWithAny(String name, String[] extensions) {
        for (String extension : extensions) {
            // The match is case-sensitive: with ".jpg", "a.JPG" is left out.
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
