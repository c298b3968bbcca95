/*
 * Reads the track ids left in the old playlist table and, when any exist, opens a backup dialog
 * that receives them joined into one value. loadOldPlayList does the database work and
 * showOldPlayListBackup decides whether the dialog is shown.
 */
package com.nhn.android.music.playlist;

import android.content.Context;
import android.database.Cursor;

import com.nhn.android.music.model.database.DatabaseWrapper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class OldPlayListHelper {
    /**
     * Returns true only when at least one old track was found and the dialog launch was requested.
     */
    public static boolean showOldPlayListBackup(Context context, DatabaseWrapper db) {
        List<Track> tracks = loadOldPlayList(db);

        if (tracks != null && tracks.size() > 0) {
            // 백업 다이얼로그를 표시한다.
            OldPlayListBackupDialogActivity.launch(context, TrackUtils.joinTrackIds(tracks));
            return true;

        } else {
            return false;
        }
    }

    public static List<Track> loadOldPlayList(DatabaseWrapper db) {
        Cursor cursor = null;
        List<Track> items = new ArrayList<Track>();
        TrackBuilder trackBuilder;
        try {
            // Only the track_id column of rows whose playable_type is at most 3 is read, in
            // ascending ordering, so the list keeps the old playlist order.
            cursor = db.query(
                    MusicContentProviderType.OLD_PLAYLIST.getTableName(),
                    new String[]{"track_id"},
                    "playable_type <= 3", null, "ordering ASC");

            if (cursor == null) {
                return items;
            }

            if (cursor.getCount() == 0) {
                return items;
            }

            while (cursor.moveToNext()) {
                trackBuilder = new TrackBuilder();

                // trackId
                items.add(trackBuilder.setTrackId(cursor.getInt(0)).build());
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets the tracks read before the
            // error, possibly none, rather than an exception.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                // ignore exception
            }
        }
        return items;
    }
}
