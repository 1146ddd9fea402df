/*
 * Reads and clears the search history stored under one key in the SDK's private preferences file.
 */
package com.calvaza.location.epathmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences. The search history is a JSON array of strings.
 */
public class SpUtils {

    public static final String PREFERENCES = "epathmap";
    public static final String SEARCH_HISTORY = "search_history";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getSearchHistoryJson(Context context) {
        // Gives null when nothing is stored yet, so callers must handle a missing history.
        return preferences(context).getString(SEARCH_HISTORY, null);
    }

    public static void clearSearchHistory(Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after already sees the removal.
        preferences(context).edit().remove(SEARCH_HISTORY).apply();
    }
}
