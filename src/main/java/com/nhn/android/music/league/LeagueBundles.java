/*
 * Packs a banner id, title and track list into a Bundle under fixed keys and reads them back, so
 * the writer and reader must use this class's keys.
 */
package com.nhn.android.music.league;

import android.os.Bundle;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

public class LeagueBundles {

    public static Bundle createArguments(int id, String bannerTitle, List<Track> contents) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        bundle.putString("TITLE", bannerTitle);
        bundle.putParcelableArrayList("CONTENTS", (ArrayList<Track>) contents);
        return bundle;
    }

    /**
     * A null bundle yields 0 here and null for the title, so callers can pass missing fragment
     * arguments.
     */
    public static int getId(Bundle bundle) {
        return bundle != null ? bundle.getInt("ID") : 0;
    }

    public static String getTitle(Bundle bundle) {
        return bundle != null ? bundle.getString("TITLE") : null;
    }

    public static ArrayList<Track> getContents(Bundle bundle) {
        return bundle.getParcelableArrayList("CONTENTS");
    }
}
