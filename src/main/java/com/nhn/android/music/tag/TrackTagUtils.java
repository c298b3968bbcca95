/*
 * Helpers for tag screens that build a track key, split comma-separated strings and decide whether
 * a track can be streamed.
 */
package com.nhn.android.music.tag;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TrackTagUtils {

    /**
     * A track with ID 123 gives "TRACK|123", or "MUSICIAN_LEAGUE_TRACK|123" for a legacy musician
     * league track.
     */
    public static String getTrackKey(Track track) {
        StringBuilder sb = new StringBuilder();
        if (track.isLegacyMusicianLeague()) {
            sb.append("MUSICIAN_LEAGUE_TRACK");
        } else {
            sb.append("TRACK");
        }
        sb.append("|").append(track.getId());
        return sb.toString();
    }

    public static ArrayList<String> splitToList(String source) {
        // Null or empty input returns null, not an empty list.
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        ArrayList<String> split = new ArrayList<String>();
        Collections.addAll(split, TextUtils.split(source, ","));
        return split;
    }

    public static boolean canStream(Track track) {
        if (track == null) {
            return false;
        }

        // Tracks that match isLocalOrNdrive, legacy musician league, HQS or plug album are refused
        // before the streaming flag is checked.
        if (TrackUtils.isLocalOrNdrive(track)) {
            return false;
        } else if (track.isLegacyMusicianLeague()) {
            return false;
        } else if (track.isHqs()) {
            return false;
        } else if (track.isPlugAlbum()) {
            return false;
        }

        return track.isStreamingAvailable();
    }

}
