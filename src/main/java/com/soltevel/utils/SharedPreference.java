/*
 * Keeps one list of strings as a JSON array text under FAVORITES in the QUIZ_FAVORITES
 * preferences. Each change reads the whole list, edits it in memory and writes it all back. An
 * empty list and a missing list therefore look the same to callers.
 */
package com.soltevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite questions, kept in order of adding as a JSON array in SharedPreferences.
 */
public class SharedPreference {

    public static final String PREFS_NAME = "QUIZ_FAVORITES";
    public static final String FAVORITES = "Favorite_QA";

    /**
     * The saved favourites, or null when there are none.
     */
    public List<String> getFavorites(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FAVORITES, null);
        // Nothing has been saved yet.
        if (json == null) return null;
        List<String> favorites = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) favorites.add(array.getString(i));
        } catch (JSONException e) {
            // Text that does not parse reads as no favourites; the next addFavorite then
            // overwrites it.
            return null;
        }
        // After the last removal an empty array is stored, and that reads as null too.
        return favorites.isEmpty() ? null : favorites;
    }

    public void addFavorite(Context context, String favorite) {
        List<String> favorites = getFavorites(context);
        if (favorites == null) favorites = new ArrayList<String>();
        // There is no duplicate check, so the same question can be added twice.
        favorites.add(favorite);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, String favorite) {
        List<String> favorites = getFavorites(context);
        if (favorites == null) return;
        // Removes the first equal entry only; an unknown string leaves the list as it was, and the
        // list is still rewritten.
        favorites.remove(favorite);
        saveFavorites(context, favorites);
    }

    private void saveFavorites(Context context, List<String> favorites) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // apply writes in the background, but a following getFavorites already sees the new value.
        editor.putString(FAVORITES, new JSONArray(favorites).toString());
        editor.apply();
    }
}
