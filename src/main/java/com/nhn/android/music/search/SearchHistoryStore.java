/*
 * Persists recent search keywords as a Stack<String> in a private preferences file. save writes
 * the stack from bottom to top into one JSON array string. loadHistory pushes the elements back in
 * array order, so the newest keyword is on top again. clearHistory removes the key, so the next
 * load starts empty.
 */
package com.nhn.android.music.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.music.MusicApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Stack;

/**
 * Keeps the recent search keywords (oldest first) as one JSON array in private preferences.
 */
public class SearchHistoryStore {

    private static final String PREF_NAME = "SEARCH_HISTORY";
    private static final String KEY_KEYWORDS = "SEARCH_HISTORY_KEYWORDS";

    /**
     * Uses the application context, not a caller's, and iterates the Stack from bottom to top;
     * e.g. pushing "a" then "b" saves ["a","b"].
     */
    public static void save(Stack<String> keywords) {
        JSONArray array = new JSONArray();
        for (String keyword : keywords) {
            array.put(keyword);
        }
        prefs(MusicApplication.getAppContext()).edit().putString(KEY_KEYWORDS, array.toString()).apply();
    }

    /**
     * Returns an empty stack when nothing was saved or the saved value can't be read.
     */
    public static Stack<String> loadHistory(Context context) {
        Stack<String> keywords = new Stack<String>();
        String saved = prefs(context).getString(KEY_KEYWORDS, null);
        if (saved == null) {
            return keywords;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                // Pushing in array order rebuilds the saved stack with the last element on top.
                keywords.push(array.getString(i));
            }
        } catch (JSONException e) {
            // One unreadable element discards everything read so far, so a half-read history is
            // never returned.
            keywords.clear();
        }
        return keywords;
    }

    public static void clearHistory(Context context) {
        prefs(context).edit().remove(KEY_KEYWORDS).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
