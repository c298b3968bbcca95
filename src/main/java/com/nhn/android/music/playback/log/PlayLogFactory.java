/*
 * Decides whether a playlist item's play should be logged and, if so, builds a JammLog from its
 * track and group tag. isLoggable screens the playable type, track and group. createJammLog then
 * requires the "JAMM_" prefix and takes the id after the first underscore through extractJammId.
 */
package com.nhn.android.music.playback.log;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.tag.TrackTagUtils;

public class PlayLogFactory {

    /**
     * Returns null when isLoggable fails or the prefix differs: "TAG_7" passes isLoggable but
     * gives null here, while "JAMM_7" gives a log with id "7".
     */
    public static JammLog createJammLog(PlayableType type, PlayListItem playlistItem) {
        if (!isLoggable(type, playlistItem)) {
            return null;
        }

        Track jammTrack = playlistItem.getTrack();

        String tag = playlistItem.getGroup();
        String jammId = extractJammId(tag);

        JammLog jammLog = null;

        if (tag.startsWith("JAMM_")) {
            jammLog = new JammLog(type, jammTrack.getId(), "tag", jammId, TrackTagUtils.getTrackKey(jammTrack));
        }

        return jammLog;
    }

    /**
     * Takes everything after the first underscore, so "JAMM_A_B" gives "A_B". No underscore, or
     * one at the end as in "JAMM_", gives null. The group must not be null.
     */
    public static String extractJammId(String group) {
        String jammId = null;
        int delimiterIndex = group.indexOf("_");
        if (delimiterIndex != -1 && delimiterIndex + 1 < group.length()) {
            jammId = group.substring(delimiterIndex + 1);
        }
        return jammId;
    }

    public static boolean isLoggable(PlayableType type, PlayListItem item) {
        // These five types are never logged; any other type goes on to the item checks.
        switch (type) {
            case UNSPECIFIED:
            case MUSICIAN_LEAGUE:
            case NDRIVE_STREAMING:
            case NDRIVE_DOWNLOAD:
            case ETC_LOCAL_MUSIC:
                return false;
            default:
        }

        if (item == null) {
            return false;
        }

        // Tracks that TrackTagUtils reports as not streamable are not logged.
        if (!TrackTagUtils.canStream(item.getTrack())) {
            return false;
        }

        String group = item.getGroup();
        if (TextUtils.isEmpty(group)) {
            return false;
        }

        if (extractJammId(group) == null) {
            return false;
        }

        return true;
    }
}
