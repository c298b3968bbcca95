/*
 * Reads audio rows from the external media store, turns each into a Track with album, artist and
 * local file path, and adds the ones whose file still exists to a caller-supplied MediaItemData.
 * loadInto is the only entry point: it wraps the query in a Flowable that runs on subscription, so
 * nothing is read until someone subscribes. The grouping depends on which MediaItemData subclass
 * is passed in. Rows are restricted to mime types the player supports and ordered by the caller's
 * ORDER BY string.
 */
package com.nhn.android.music.mymusic.local;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.playback.config.AudioMimeType;
import com.nhn.android.music.playback.config.PlaybackConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MediaItemLoader {

    /**
     * Projection for the query; queryTracks takes the title, album, album id, artist and artist id
     * column names from positions 0 to 4 here, so reordering the array changes which columns those
     * reads hit.
     */
    private final static String[] columns = new String[] {
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Audio.Media.DURATION,
            MediaStore.MediaColumns.MIME_TYPE
    };

    /**
     * Builds an OR chain of equality tests on the mime type column, e.g. types A and B give MIME =
     * 'A' OR MIME = 'B'; an empty supported list gives an empty string.
     */
    private static String buildMimeTypeSelection() {
        List<AudioMimeType> mimeTypes = PlaybackConfig.getSupportedMimeTypes();
        StringBuilder selection = new StringBuilder();
        for (AudioMimeType mimeType : mimeTypes) {
            if (selection.length() > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.MediaColumns.MIME_TYPE)
                     .append(" = '")
                     .append(mimeType.getTypeName())
                     .append("'");
        }
        return selection.toString();
    }

    private static Flowable<List<Track>> loadTracks(String orderByString) {
        // fromCallable defers the query until subscription and emits the whole list as a single
        // item.
        return Flowable.fromCallable(() -> queryTracks(orderByString));
    }

    private static List queryTracks(String orderByString) throws Exception {
        Uri MEDIA_EXTERNAL_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        List<Track> tracks = new ArrayList<>();
        ContentResolver resolver = MusicApplication.getAppContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MEDIA_EXTERNAL_URI, columns, buildMimeTypeSelection(), null, orderByString);

            // A null cursor ends the loop at once, leaving the list empty.
            while (cursor != null && cursor.moveToNext()) {
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                if (duration == 0) {
                    continue;
                }

                int albumId = cursor.getInt(cursor.getColumnIndex(columns[2]));
                int artistId = cursor.getInt(cursor.getColumnIndex(columns[4]));
                String albumArt = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                                                             albumId).toString();

                String albumName = cursor.getString(cursor.getColumnIndex(columns[1]));
                String artistName = cursor.getString(cursor.getColumnIndex(columns[3]));
                String title = cursor.getString(cursor.getColumnIndex(columns[0]));
                // Only the artist name gets the readable fallback label; an unknown album name is
                // kept as the store returns it.
                if (TextUtils.equals(artistName, MediaStore.UNKNOWN_STRING)) {
                    artistName = "알 수 없는 아티스트";
                }

                String localSrc = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                Artist artist = new ArtistBuilder().setId(artistId).setName(artistName).build();
                Album album = new AlbumBuilder().setId(albumId).setTitle(albumName).setImageUrl(albumArt)
                                                .setArtist(artist).build();
                Track track = new TrackBuilder().setTitle(title).setAlbum(album).addArtist(artist).build();
                track.setValue("isLocalMusic", String.valueOf(true));
                // localMusicUrl is read back by the file-existence check here and by
                // MediaItemFolderData for grouping.
                track.setValue("localMusicUrl", localSrc);
                tracks.add(track);
            }
        } catch (Exception e) {
            // a failed query keeps the tracks read before the failure
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tracks;
    }

    static Flowable<MediaItemData> loadInto(String orderByString,
                                     final MediaItemData mediaItemData) {
        // The query and the per-track file checks run on a background scheduler; the result is
        // delivered on the main scheduler, since it feeds the UI directly.
        return loadTracks(orderByString).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .map((Function<List<Track>, MediaItemData>) loadedTracks -> addTracks(mediaItemData, loadedTracks))
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Filters synchronously on the calling thread and adds the surviving tracks to the given
     * object, which is mutated and returned, so its earlier contents are kept.
     */
    private static MediaItemData addTracks(MediaItemData mediaItemData,
                                           List loadedTracks) throws Exception {
        Observable.fromIterable(loadedTracks).filter((Predicate<Track>) track -> isFileExists(track)).subscribe((Consumer<Track>) mediaItemData::add);
        return mediaItemData;
    }

    private static boolean isFileExists(Track track) throws Exception {
        String path = track.getStringValue("localMusicUrl");
        // A file deleted after the media store indexed it fails this check, and its track is
        // dropped.
        File file = new File(path);
        return file.exists();
    }
}
