package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.UserDictionary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Adds the words of a dictionary file, one a line, to the Android user dictionary, skipping those
 * it already has, so that importing again on a later start adds no copies.
 */
public class DictionaryImportTask extends AsyncTask<File, Void, Void> {
    private final Context context;

    public DictionaryImportTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(File... files) {
        // Collects every word already in the user dictionary first, so the file adds only new
        // ones.
        Set<String> known = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                new String[]{UserDictionary.Words.WORD}, null, null, null);
        // A null cursor leaves the set empty, so every word in the file gets added.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                known.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Reads only the first file given.
        try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
            String word;
            while ((word = reader.readLine()) != null) {
                // add() answers false for a word seen before, whether in the dictionary or earlier
                // in the file.
                if (known.add(word.trim())) {
                    // Every word gets frequency 250, with no shortcut and no locale.
                    UserDictionary.Words.addWord(context, word.trim(), 250, null, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
