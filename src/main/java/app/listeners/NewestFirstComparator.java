package app.listeners;

import java.io.File;
import java.util.Comparator;

// Orders files by last modification time, newest first
public class NewestFirstComparator implements Comparator<File> {
    @Override
    public int compare(File file, File file2) {
        if (file.lastModified() > file2.lastModified()) {
            return -1;
        }
        return file.lastModified() < file2.lastModified() ? 1 : 0;
    }
}
