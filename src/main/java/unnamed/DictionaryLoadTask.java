/*
 * Reads the file given as the first argument on a background thread and trims each line. Each
 * non-empty word not yet in AppConfig.words is appended, then AppConfig.wordsLoaded is set.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Adds the words of a dictionary file, one a line, to AppConfig.words, each once. */
public class DictionaryLoadTask extends AsyncTask<File, Void, Void> {

    /**
     * The context is not kept.
     */
    public DictionaryLoadTask(Context context) {
    }

    @Override
    protected Void doInBackground(File... files) {
        try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
            String word;
            while ((word = reader.readLine()) != null) {
                word = word.trim();
                // contains scans the whole list, so each line costs time in proportion to the
                // words already loaded.
                if (!word.isEmpty() && !AppConfig.words.contains(word)) {
                    AppConfig.words.add(word);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set even when reading failed, so it marks the load as finished, not as successful.
        AppConfig.wordsLoaded = true;
        return null;
    }
}
