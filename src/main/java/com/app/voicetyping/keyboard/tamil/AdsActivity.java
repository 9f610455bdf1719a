/*
 * Reads a JSON array stored as a string under "StartData" in the default shared preferences. Gson
 * parses it into AdItem objects, which are shown in a three-column grid through AdGridAdapter.
 */
package com.app.voicetyping.keyboard.tamil;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdGridAdapter;
import unnamed.AdItem;

/** The promotion screen: a grid of the entries stored under "StartData". */
public class AdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = PreferenceManager.getDefaultSharedPreferences(this).getString("StartData", "");
        List<AdItem> items = new ArrayList<>();
        // A missing or empty preference skips parsing and leaves the list empty, so the grid shows
        // no cells.
        if (!data.equals("")) {
            // The TypeToken keeps the element type, so Gson builds AdItem objects rather than
            // generic maps.
            items = new Gson().fromJson(data, new TypeToken<ArrayList<AdItem>>() {}.getType());
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new AdGridAdapter(this, items));
        setContentView(grid);
    }
}
