package app.listeners.util;

import android.os.Environment;

/**
 * Folders on external storage: the four status folders in the order the lists try them, and the
 * folder saved statuses are copied to. Each ends with a separator, since callers append names.
 */
public class StoragePaths {
    /**
     * This is read once, when the class loads. A later change of the external storage directory
     * doesn't move any of these paths.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String firstStatusPath = ROOT + "/WhatsApp/Media/.Statuses/";
    public static final String secondStatusPath = ROOT + "/WhatsApp Business/Media/.Statuses/";
    public static final String thirdStatusPath = ROOT + "/GBWhatsApp/Media/.Statuses/";
    public static final String fourthStatusPath = ROOT + "/GBWhatsApp Business/Media/.Statuses/";
    public static final String SAVE_DIR = ROOT + "/StatusDownloader/";
}
