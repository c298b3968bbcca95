/*
 * Keeps a recently played table with at most one row per key, where the key is derived from the
 * track id's hashCode. addRecentTrack deletes any row with the same key and then inserts a fresh
 * row stamped with the current time, so replaying a track moves it to the top. removeRecentTrack
 * deletes by that key. getSortedRecentTrackList reads the table on the calling thread in one of
 * three orders. A newest-first read also trims the table to 1000 rows by deleting the rest in a
 * single applyBatch. Adds and removes are posted through BackgroundBatchWorker. The values written
 * by createRecentTrackValues are read back by fixed index from the LyricTrackColumns.columns
 * projection.
 */
package com.nhn.android.music.mymusic;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.database.LyricTrackColumns;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.provider.BackgroundBatchWorker;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.List;

public class RecentTrackManager {
    private static final String TAG = "e";

    /**
     * Uses the newest-first order, so each call also prunes rows beyond the first 1000.
     */
    public static List<Track> getRecentTrackList(Context context) {
        return getSortedRecentTrackList(context, "playStartTime");
    }

    /**
     * "artistName" sorts by artist name, "albumTitle" sorts by album title, and both break ties
     * with the newest play first. Any other value, including null, falls through to newest first;
     * TextUtils.equals accepts null arguments.
     */
    public static List<Track> getSortedRecentTrackList(Context context, String sortType) {

        if (TextUtils.equals(sortType, "artistName")) {
            return queryRecentTrackList(context, "artist_name ASC,play_start_time DESC");

        } else if (TextUtils.equals(sortType, "albumTitle")) {
            return queryRecentTrackList(context, "album_title ASC,play_start_time DESC");

        } else {
            return queryRecentTrackList(context, "play_start_time DESC");
        }
    }

    /**
     * Returns tracks in the given order; when ordered newest first, returns up to 1000 and deletes
     * the rest from the table. Returns an empty list if the cursor is null or the query throws.
     */
    private static ArrayList<Track> queryRecentTrackList(Context context, String orderBy) {

        ArrayList<Track> tracks = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor playListCursor = null;

        try {
            playListCursor = contentResolver.query(MusicContentProviderType.RECENT_PLAYLIST_TRACK.getUri(), LyricTrackColumns.columns, null, null,
                    orderBy);

            if (playListCursor == null) {
                return tracks;
            }
            // Counts kept rows; rows are pruned only when ordered newest first, so pruning
            // depends on age alone.
            int count = 0;
            // The operations list only collects deletions of rows beyond the 1000 limit, and it is
            // only created when the cursor has rows.
            if (playListCursor.getCount() > 0) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                while (playListCursor.moveToNext()) {
                    TrackBuilder builder = new TrackBuilder();
                    builder.setTrackId(playListCursor.getInt(1));
                    builder.setTitle(playListCursor.getString(2));
                    builder.setFree(playListCursor.getInt(3) > 0);
                    builder.setDownloadable(playListCursor.getInt(4) > 0);
                    builder.setArtistName(playListCursor.getString(9));
                    builder.setLikeCount(playListCursor.getInt(14));

                    // Column 20 holds the is_muisician_league value that createRecentTrackValues
                    // writes: 1 for legacy, 2 for a flagged ordinary track, and 0 otherwise.
                    int musicianLeagueColumn = 20;
                    int isMusicianLeagueType = playListCursor.getInt(musicianLeagueColumn);
                    Track track;
                    // Legacy rows become a MusicianLeagueTrack that also restores the album image
                    // URL. Column 8 serves as both the musician id and the artist id.
                    if (isMusicianLeagueType == 1) {
                        MusicianLeagueTrack musicianLeagueTrack = new MusicianLeagueTrack(builder);
                        musicianLeagueTrack.toTrack();
                        musicianLeagueTrack.setThumbnailImageUrl(playListCursor.getString(10));
                        musicianLeagueTrack.setArtistName(playListCursor.getString(22));
                        musicianLeagueTrack.setMusicianImageUrl(playListCursor.getString(23));
                        musicianLeagueTrack.setAlbumImageUrl(playListCursor.getString(21));

                        musicianLeagueTrack.setMusicianId(playListCursor.getInt(8));
                        musicianLeagueTrack.setArtistId(playListCursor.getInt(8));
                        track = musicianLeagueTrack;
                    } else {
                        AlbumBuilder albumBuilder = new AlbumBuilder();
                        albumBuilder.setId(playListCursor.getInt(6));
                        albumBuilder.setTitle(playListCursor.getString(7));
                        albumBuilder.setImageUrl(playListCursor.getString(10));

                        builder.setAlbum(albumBuilder.build());
                        // A value of -1 is what createRecentTrackValues stores when the track had
                        // no artists, so it becomes a null artist list.
                        int artistId = playListCursor.getInt(8);
                        if (artistId != -1) {
                            ArtistBuilder artistBuilder = new ArtistBuilder();
                            artistBuilder.setId(artistId);

                            ArrayList<Artist> artistList = new ArrayList<Artist>();
                            artistList.add(0, artistBuilder.build());
                            builder.setArtists(artistList);
                        } else {
                            builder.setArtists((List<Artist>) null);
                        }

                        track = builder.build();
                        if (isMusicianLeagueType == 2) {
                            track.setMusicianLeague(true);
                        }
                    }

                    // These string values use the same keys that createRecentTrackValues reads, so
                    // a track loaded from this table and played again keeps its ndrive, DRM,
                    // purchase and local-file data.
                    track.setValue("downloadPath", playListCursor.getString(11));
                    track.setValue("ndriveResourceNo", playListCursor.getString(16));

                    track.setValue("isNdrive", playListCursor.getInt(12) > 0 ? "true" : "false");
                    track.setValue("drmMusic", String.valueOf(playListCursor.getInt(13) == 1));
                    track.setValue("purchaseMusicType", String.valueOf(playListCursor.getInt(15)));
                    track.setValue("isLocalMusic", playListCursor.getInt(17) > 0 ? "true" : "false");
                    // String.valueOf turns a NULL column into the text "null" instead of a null
                    // value.
                    track.setValue("localMusicUrl", String.valueOf(playListCursor.getString(18)));

                    DownloadTrack downloadTrack = DownloadedTrackList.getInstance().findByTrack(track);
                    if (downloadTrack != null && downloadTrack.isDownloaded()) {
                        track.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
                    }

                    // only the newest 1000 tracks are kept, older rows are deleted
                    if (count < 1000 || !TextUtils.equals(orderBy, "play_start_time DESC")) {
                        tracks.add(track);
                        count++;
                    } else {
                        // Deletion uses the same createTrackKey as addRecentTrack, so the key
                        // matches the _key stored for this row. For example, with 1005 rows read
                        // newest first, rows 1 to 1000 are returned and the last 5 are queued
                        // here.
                        String key = createTrackKey(track);
                        operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.RECENT_PLAYLIST_TRACK.getUri())
                                .withSelection("_key=?", new String[]{String.valueOf(key)})
                                .build());
                    }
                }

                try {
                    // The batch runs on the calling thread even when it holds no operations.
                    ContentProviderResult[] applyBatch = contentResolver.applyBatch("com.nhn.android.music.provider.content", operations);
                    if (applyBatch == null) {
                        Logger2.error(TAG, "failed loadRecentlyListenCardList()");
                        return null;
                    }
                } catch (Exception e) {
                    // A failed prune is only logged; the tracks already read are still returned.
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
            }

        } catch (Exception e) {
            // When the query throws, the method returns an empty list. When reading a later row
            // throws, it returns the tracks collected before that row.
            NeloLog.error("RECENTLY_PLAY_MUSIC_DB_ERROR", Log.getStackTraceString(e));
            Logger2.error(TAG, Log.getStackTraceString(e));

        } finally {
            // Errors from close are swallowed so they cannot replace the list being returned.
            if (playListCursor != null) {
                try {
                    playListCursor.close();
                } catch (Exception e) {
                }
            }
        }

        return tracks;
    }

    /**
     * A null track returns early, as do ndrive, HQS and plug-album tracks. The delete and insert
     * go in one batch, so a replayed track ends up as a single row with a new play_start_time.
     */
    public static void addRecentTrack(Track track) {

        if (track == null) {
            return;
        }

        if (track.isNdriveTrack() || track.isHqs() || track.isPlugAlbum()) {
            return;
        }

        String key = createTrackKey(track);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentValues values = createRecentTrackValues(track, key);

        // The delete must come before the insert; in the reverse order, it would remove the row
        // just added.
        operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.RECENT_PLAYLIST_TRACK.getUri())
                .withSelection("_key=?", new String[]{String.valueOf(key)})
                .build());

        operations.add(ContentProviderOperation.newInsert(MusicContentProviderType.RECENT_PLAYLIST_TRACK.getUri()).withValues(values).build());

        BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
    }

    /**
     * Removes the track's row by the same key that addRecentTrack stored. The delete is posted in
     * the background, so this call returns before the row is gone.
     */
    public static void removeRecentTrack(Track track) {

        if (track == null) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        String key = createTrackKey(track);
        operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.RECENT_PLAYLIST_TRACK.getUri())
                .withSelection("_key=?", new String[]{String.valueOf(key)})
                .build());

        BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
    }

    /**
     * The key depends only on the id's hashCode, so adding, removing and pruning all compute the
     * same key for the same id.
     */
    private static String createTrackKey(Track track) {
        return "" + track.getId().hashCode();
    }

    /**
     * Builds one recent-play row under the given key. A missing album gives album_id 0 and an
     * empty title, and an empty or null artist list gives artist_id -1. play_start_time is set to
     * the current time, which the newest-first ordering and the pruning rely on.
     */
    private static ContentValues createRecentTrackValues(Track track, final String key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_key", key);
        contentValues.put("track_id", track.getId());
        contentValues.put("title", track.getTrackTitle());
        contentValues.put("has_lyric", track.hasLyric());
        contentValues.put("is_adult", track.isAdult());

        String artistName = track.getArtistsName();
        contentValues.put("artist_name", artistName);
        contentValues.put("video_id", track.getTrackVideoId());
        Album album = track.getAlbum();
        int albumId = 0;
        if (album != null) {
            albumId = album.getId();
        }
        contentValues.put("album_id", albumId);
        contentValues.put("album_title", album != null ? album.getTitle() : "");
        String artwork = track.getThumbnailImageUrl();
        contentValues.put("image_link", artwork);

        // The ndrive path and resource number are stored only when the track's isNdrive value is
        // true; otherwise those columns are left out of the row.
        boolean isNdrive = track.getBooleanValue("isNdrive");
        if (isNdrive) {
            contentValues.put("track_key", track.getStringValue("downloadPath"));
            contentValues.put("key_thumbnail_id", track.getStringValue("ndriveResourceNo"));
        }
        contentValues.put("is_ndrive", isNdrive);
        boolean isDrmMusic = track.getBooleanValue("drmMusic");

        contentValues.put("is_drm_music", isDrmMusic ? 1 : 0);
        int downloadType = track.getIntegerValue("purchaseMusicType");
        contentValues.put("download_type", downloadType);

        boolean isLocalMusic = track.getBooleanValue("isLocalMusic");
        contentValues.put("is_localmusic", isLocalMusic ? 1 : 0);
        contentValues.put("key_localmusic_url", track.getStringValue("localMusicUrl"));

        long currentTimeMillis = System.currentTimeMillis();
        contentValues.put("play_start_time", currentTimeMillis);

        // The cast requires a track for which isLegacyMusicianLeague is true to be a
        // MusicianLeagueTrack; any other class would throw ClassCastException.
        if (track.isLegacyMusicianLeague()) {
            contentValues.put("musician_league_image_url", track.getAlbumImageUrl());
            MusicianLeagueTrack musicianLeagueTrack = (MusicianLeagueTrack) track;
            contentValues.put("musician_home_url", musicianLeagueTrack.getArtistName());
            contentValues.put("musician_league_end_url", musicianLeagueTrack.getMusicianImageUrl());
            contentValues.put("artist_id", musicianLeagueTrack.getMusicianId());
            contentValues.put("is_muisician_league", 1);
        } else {
            contentValues.put("artist_id",
                    track.getArtists() == null || track.getArtists().size() < 1 ? -1 : track.getArtists().get(0).getId());
            if (track.isMusicianLeagueTrack()) {
                contentValues.put("is_muisician_league", 2);
            } else {
                contentValues.put("is_muisician_league", 0);
            }
        }

        return contentValues;
    }

}
