/*
 * Fills a list with the favourite strings that SharedPreference keeps. Tapping an entry opens a
 * confirmation dialog, and Remove deletes that string and rebuilds the list from storage. Storage
 * therefore stays the only source of the shown rows.
 */
package com.soltevel.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soltevel.config.R;
import com.soltevel.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the questions saved with ExamPage's star; a tap offers to remove one.
 */
public class FavoriteList extends Activity {

    /**
     * This helper holds no state, since all data lives in SharedPreferences, so one instance per
     * activity is enough.
     */
    SharedPreference favPreference = new SharedPreference();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_list);
        list = findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's text is passed on, so removal matches by value, not by position.
                confirmRemoval((String) parent.getItemAtPosition(position));
            }
        });
        showFavorites();
    }

    void showFavorites() {
        List<String> favorites = favPreference.getFavorites(this);
        // getFavorites gives null when nothing is saved; an empty list then shows an empty screen
        // instead of leaving the adapter without data.
        if (favorites == null) favorites = new ArrayList<String>();
        // A new adapter on each call, so the rows always reflect what is currently stored.
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.fav_text, R.id.txt, favorites));
    }

    void confirmRemoval(final String favorite) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.ConfirmDeletion)
                .setPositiveButton(R.string.Remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first equal string is removed, so a question stored twice stays
                        // listed once.
                        favPreference.removeFavorite(FavoriteList.this, favorite);
                        showFavorites();
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }
}
