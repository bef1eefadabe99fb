package app.listeners;

import java.io.File;
import java.util.Comparator;

// Orders files by last modification time, newest first
public class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        if (((File) obj).lastModified() > ((File) obj2).lastModified()) {
            return -1;
        }
        return ((File) obj).lastModified() < ((File) obj2).lastModified() ? 1 : 0;
    }
}
