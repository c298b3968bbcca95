/*
 * Records plays in a popular-track table and reads back up to 30 tracks ranked by how often they
 * were played. addPopularTrack inserts one timestamped row per play, with no de-duplication.
 * getPopularTrackList groups those rows by track_id and orders the groups by their row count.
 * clearOldPopularTracks deletes rows older than one month, so the ranking only reflects recent
 * plays. Writes are posted as ContentProviderOperation batches through BackgroundBatchWorker,
 * while reads query the ContentResolver on the calling thread. Columns written by
 * createPopularTrackValues are read back by fixed cursor index, so any change to the table's
 * column layout must keep those indices in step.
 */
package com.nhn.android.music.mymusic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.provider.BackgroundBatchWorker;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.utils.TrackUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopularTrackManager {

    private static final String TAG = "d";

    /**
     * Deletes every row whose register_date is earlier than the same moment one calendar month
     * ago; Calendar.add clamps the day when the previous month is shorter.
     */
    public static void clearOldPopularTracks() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);

        // The cutoff is passed as epoch milliseconds, the same unit that createPopularTrackValues
        // stores in register_date.
        String[] selectionArgs = new String[] { String.valueOf(calendar.getTime().getTime()) };
        operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.MY_POPULAR_TRACK_LIST.getUri())
                .withSelection("register_date < ? ", selectionArgs)
                .build());

        // The delete is handed to BackgroundBatchWorker rather than applied here, so this method
        // returns nothing and reports no outcome to its caller.
        BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
    }

    /**
     * Each accepted call adds one more row for the track, and the number of rows per track_id is
     * what getPopularTrackList ranks by. A null track returns early, as do local or ndrive tracks
     * and any track while radio mode is on.
     */
    public static void addPopularTrack(@Nullable Track track) {

        if (track == null || TrackUtils.isLocalOrNdrive(track) || ChannelManager.isRadioMode()) {
            return;
        }

        if (track.isHqs() || track.isPlugAlbum()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The current time becomes register_date, which clearOldPopularTracks uses for expiry and
        // which breaks ties in the ranking.
        ContentValues values = createPopularTrackValues(track, Calendar.getInstance().getTime());
        operations.add(ContentProviderOperation.newInsert(MusicContentProviderType.MY_POPULAR_TRACK_LIST.getUri())
                .withValues(values).build());

        BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
    }

    /**
     * Returns an empty list if the query yields no cursor. The sort order puts the most-played
     * tracks first, breaks ties by register_date with the newest first, and carries the 30-row
     * limit inside the sort string.
     */
    public static List<Track> getPopularTrackList(Context context) {
        ArrayList<Track> tracks = new ArrayList<Track>();

        ContentResolver contentResolver = context.getContentResolver();
        // The COUNT(*) column is used only for ordering; the loop reads track data by fixed index
        // from the columns that * expands to.
        String[] projection = new String[] { "*", "COUNT(*)" };
        // the GROUP BY is appended to the selection so plays are counted per track
        final Cursor cursor = contentResolver.query(MusicContentProviderType.MY_POPULAR_TRACK_LIST.getUri(), projection, "0==0 GROUP BY track_id",
                null, "COUNT(*) DESC, register_date DESC " +" LIMIT 30");

        if (cursor == null) {
            return new ArrayList<>();
        }
        int count = cursor.getCount();
        if (count > 0) {
            while (cursor.moveToNext()) {
                TrackBuilder builder = new TrackBuilder();
                builder.setTrackId(cursor.getInt(1));
                builder.setTitle(cursor.getString(2));
                builder.setFree(cursor.getInt(3) > 0);
                builder.setDownloadable(cursor.getInt(4) > 0);
                
                builder.setArtistName(cursor.getString(8));
                builder.setLikeCount(cursor.getInt(9));
                
                // Column 13 holds the is_musician_league value that createPopularTrackValues
                // writes: 1 for a legacy musician league track, 2 for a normal track flagged as
                // musician league, and 0 otherwise.
                int musicianLeagueColumn = 13;
                int isMusicianLeagueType = cursor.getInt(musicianLeagueColumn);

                Track track;

                // Legacy rows are rebuilt as MusicianLeagueTrack from the same builder. Column 7
                // is used as both the musician id and the artist id, and no Album is built for
                // these rows.
                if (isMusicianLeagueType == 1) {
                    MusicianLeagueTrack musicianLeagueTrack = new MusicianLeagueTrack(builder);
                    musicianLeagueTrack.toTrack();
                    musicianLeagueTrack.setThumbnailImageUrl(cursor.getString(10));
                    musicianLeagueTrack.setArtistName(cursor.getString(14));
                    musicianLeagueTrack.setMusicianId(cursor.getInt(7));
                    musicianLeagueTrack.setMusicianImageUrl(cursor.getString(15));
                    musicianLeagueTrack.setArtistId(cursor.getInt(7));

                    track = musicianLeagueTrack;

                } else {
                    AlbumBuilder albumBuilder = new AlbumBuilder();
                    albumBuilder.setId(cursor.getInt(5));
                    albumBuilder.setTitle(cursor.getString(6));
                    albumBuilder.setImageUrl(cursor.getString(10));

                    builder.setAlbum(albumBuilder.build());
                    int artistId = cursor.getInt(7);
                    // A value of -1 is what createPopularTrackValues stores when the track had no
                    // artists, so it maps back to a null artist list instead of an artist with id
                    // -1.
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
                    // Type 2 restores the musician league flag on an ordinary track.
                    if (isMusicianLeagueType == 2) {
                        track.setMusicianLeague(true);
                    }
                }

                // The DRM flag is stored as 1 or 0 and converted to the string "true" or "false".
                // The purchase type stays an int, rendered as a string.
                track.setValue("drmMusic", String.valueOf(cursor.getInt(11) == 1));
                track.setValue("purchaseMusicType", String.valueOf(cursor.getInt(12)));

                // If a downloaded copy of this track exists locally, the track is marked so
                // playback can prefer that file.
                DownloadTrack downloadTrack = DownloadedTrackList.getInstance().findByTrack(track);
                if (downloadTrack != null && downloadTrack.isDownloaded()) {
                    track.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
                }

                tracks.add(track);
            }
        }

        cursor.close();

        return tracks;
    }

    /**
     * Builds one row for the popular table. A missing album gives album_id 0 and an empty
     * album_title, and an empty or null artist list gives artist_id -1. register_date is set to
     * the given date in epoch milliseconds.
     */
    private static ContentValues createPopularTrackValues(Track track, Date date) {
        ContentValues contentValues = new ContentValues();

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
        contentValues.put("thumbnail_url", artwork);

        boolean isDrmMusic = track.getBooleanValue("drmMusic");
        contentValues.put("is_drm_music", isDrmMusic ? 1 : 0);

        int downloadType = track.getIntegerValue("purchaseMusicType");
        contentValues.put("is_download_music", downloadType);

        // The cast requires every track for which isLegacyMusicianLeague is true to be a
        // MusicianLeagueTrack; any other class would throw ClassCastException here.
        if (track.isLegacyMusicianLeague()) {
            MusicianLeagueTrack musicianLeagueTrack = (MusicianLeagueTrack)track;
            contentValues.put("musician_home_url", musicianLeagueTrack.getArtistName());
            contentValues.put("artist_id", musicianLeagueTrack.getMusicianId());
            contentValues.put("musician_league_end_url", musicianLeagueTrack.getMusicianImageUrl());
            contentValues.put("is_musician_league", 1);
        } else {
            // Only the first artist's id is kept, so for a track with several artists,
            // getPopularTrackList rebuilds just that one.
            contentValues.put("artist_id",
                    track.getArtists() == null || track.getArtists().size() < 1 ? -1 : track.getArtists().get(0).getId());
            if (track.isMusicianLeagueTrack()) {
                contentValues.put("is_musician_league", 2);
            } else {
                contentValues.put("is_musician_league", 0);
            }

        }
        contentValues.put("register_date", date.getTime());

        return contentValues;
    }

}
