package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Folders and the shared word list of the app. */
public final class AppConfig {
    public static String storageDir;
    public static String dataDir;
    public static String dictionaryDir;
    public static String dictionaryName = "English.txt";
    /**
     * True from Honeycomb (API 11) on.
     */
    public static boolean useThreadPool = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * Set by the loader once its file has been read or has failed.
     */
    public static boolean wordsLoaded;
    /** Filled by the loaders from background threads and read by the keyboard. */
    public static final List<String> words = new CopyOnWriteArrayList<>();

    /** The app's own external folder needs no storage permission. */
    public static void init(Context context) {
        // Call this before reading storageDir or dataDir; both stay null until then.
        storageDir = context.getExternalFilesDir(null).getAbsolutePath();
        dataDir = context.getFilesDir().getAbsolutePath();
    }
}
