package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the platform's media provider (MediaStore), which the host (Robolectric) lacks. It
 * answers queries on the audio files of external storage (content://media/external/audio/media):
 * on each query it scans Environment.getExternalStorageDirectory() for audio files, reads their
 * tags with jaudiotagger (title, album, artist, track number, length; the file name and folder
 * stand in for a missing title and album, MediaStore.UNKNOWN_STRING for a missing artist), puts
 * one row per file in an in-memory SQLite table with the MediaStore audio columns, and runs the
 * query's projection, selection and order on it ("COLLATE LOCALIZED", Android's own collation, is
 * read as plain order). Album and artist ids are numbered by name. Nothing is written; album art
 * is not served. The test harness (AppHarness) registers it for the "media" authority.
 */
public class MediaProvider extends ContentProvider {
    private static final String[][] MIME_TYPES = {{"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"ogg", "audio/ogg"},
            {"m4a", "audio/mp4"}, {"aac", "audio/aac"}, {"flac", "audio/flac"}};

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI gives null here, but the platform provider also serves images, video,
        // files, albums, artists and single rows by id.
        if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            return null;
        }
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                + " artist_id INTEGER, _data TEXT, date_added INTEGER, date_modified INTEGER, duration INTEGER,"
                + " mime_type TEXT, track INTEGER, _size INTEGER, _display_name TEXT)");
        // The rows come from a new scan of external storage on each query, but the platform
        // provider reads a database that its media scanner keeps.
        scan(db, Environment.getExternalStorageDirectory(), new HashMap<String, Integer>(), new HashMap<String, Integer>());
        String order = sortOrder == null ? null : sortOrder.replaceAll("(?i)\\s+COLLATE\\s+LOCALIZED", "");
        Cursor rows = db.query("audio", projection, TextUtils.isEmpty(selection) ? null : selection, selectionArgs, null, null, order);
        // The table lives as long as its cursor.
        return new CursorWrapper(rows) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    private static void scan(SQLiteDatabase db, File dir, Map<String, Integer> albums, Map<String, Integer> artists) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(db, file, albums, artists);
                continue;
            }
            String mime = mimeType(file.getName());
            if (mime == null) {
                continue;
            }
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            String title = name;
            String album = file.getParentFile().getName();
            String artist = MediaStore.UNKNOWN_STRING;
            int track = 0;
            long duration = 0;
            try {
                AudioFile audio = AudioFileIO.read(file);
                duration = audio.getAudioHeader().getTrackLength() * 1000L;
                Tag tag = audio.getTag();
                if (tag != null) {
                    title = orElse(tag.getFirst(FieldKey.TITLE), title);
                    album = orElse(tag.getFirst(FieldKey.ALBUM), album);
                    artist = orElse(tag.getFirst(FieldKey.ARTIST), artist);
                    track = parseInt(tag.getFirst(FieldKey.TRACK));
                }
            } catch (Exception e) {
                // Not readable as audio: listed with its name and no length, as the platform does.
            }
            ContentValues row = new ContentValues();
            row.put("title", title);
            row.put("album", album);
            row.put("album_id", idOf(albums, album));
            row.put("artist", artist);
            row.put("artist_id", idOf(artists, artist));
            row.put("_data", file.getAbsolutePath());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("duration", duration);
            row.put("mime_type", mime);
            row.put("track", track);
            row.put("_size", file.length());
            row.put("_display_name", file.getName());
            db.insert("audio", null, row);
        }
    }

    private static String mimeType(String fileName) {
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (String[] type : MIME_TYPES) {
            if (lower.endsWith("." + type[0])) {
                return type[1];
            }
        }
        return null;
    }

    private static int idOf(Map<String, Integer> ids, String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id;
    }

    private static String orElse(String value, String otherwise) {
        return TextUtils.isEmpty(value) ? otherwise : value;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.split("/")[0].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * getType gives null here, and insert, delete and update write nothing, but the platform
     * provider returns MIME types and changes its tables.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
