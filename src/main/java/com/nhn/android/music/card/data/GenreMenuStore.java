/*
 * Persists the user's ordered genre menu as one comma-separated string in private
 * SharedPreferences and reorders genre lists to match it. loadGenreIds also refreshes the cached
 * string that getGenreIds returns, so getGenreIds reflects the last load, not the last save.
 */
package com.nhn.android.music.card.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.genre.GenreInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class GenreMenuStore {

    /**
     * Starts empty and changes only inside loadGenreIds.
     */
    private static String lastGenreIds = "";

    public static void saveGenreIds(String ids) {

        SharedPreferences preferences =
                MusicApplication.getAppContext().getSharedPreferences("GENRE_MENU_IDS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("GENRE_MENU_KEY", ids);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public static String getGenreIds() {
        return lastGenreIds;
    }

    public static List<String> loadGenreIds() {

        lastGenreIds = "";

        SharedPreferences preferences =
                MusicApplication.getAppContext().getSharedPreferences("GENRE_MENU_IDS", Context.MODE_PRIVATE);

        // The separator is a comma plus a space, so "3,1" stays one id. For "3, 1, 3", the split
        // gives [3, 1, 3], the set keeps [3, 1] and lastGenreIds becomes "3, 1". An empty saved
        // value gives one empty id and leaves lastGenreIds empty.
        List<String> items = Arrays.asList(preferences.getString(
                "GENRE_MENU_KEY", "").split(", "));

        // drop duplicates while keeping the saved order
        List<String> siteAndLinkList = new ArrayList<>(new LinkedHashSet<String>(items));

        for (String genreIds : siteAndLinkList) {
            if (TextUtils.equals(lastGenreIds, "")) {
                lastGenreIds = genreIds;
            } else {
                lastGenreIds = lastGenreIds + ", " + genreIds;
            }
        }

        return siteAndLinkList;
    }

    /**
     * Saved ids come first in saved order, each matched to its first GenreInfo. The remaining
     * items follow in their input order, and the contains check relies on GenreInfo equality.
     */
    public static List<GenreInfo> sortGenresByMenu(List<GenreInfo> items) {
        List<GenreInfo> sortedMenusByMember = new ArrayList<>();
        List<String> savedMenus = loadGenreIds();
        for (String id : savedMenus) {
            for (GenreInfo item : items) {
                if (TextUtils.equals(id, item.getGenreId())) {
                    sortedMenusByMember.add(item);
                    break;
                }
            }
        }

        for (GenreInfo menu : items) {
            if (!sortedMenusByMember.contains(menu)) {
                sortedMenusByMember.add(menu);
            }
        }

        return sortedMenusByMember;
    }
}
