/*
 * Reads an mp3's ID3 tags into TrackInfo and its embedded artwork into a bitmap. Title and album
 * are first taken from the ID3v1 tag and re-decoded as code page 949, then overwritten by the
 * ID3v2.4 TIT2 and TALB frames when present. Lyrics and user text come only from USLT and TXXX. A
 * result holding either is saved to the shared TrackInfoCache under the key currently set there,
 * which CachedTrackLoader sets beforehand.
 */
package com.nhn.android.music.trackcache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.ImageCropper;
import com.nhn.android.music.utils.ScreenDensity;
import com.nhn.android.music.utils.cache.OnFinishedListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

public class Mp3TagReader {

    private static final String TAG = "i";

    /**
     * Returns null only for a null file. Any read or parse failure, including a non-mp3 file
     * failing the MP3File cast, is caught, and the object is returned as filled so far.
     */
    public static TrackInfo readTrackInfo(File file, String key) {
        if (file == null) {
            return null;
        }

        TrackInfo trackInfo = new TrackInfo();
        boolean any = false;

        try {
            MP3File mp3File = (MP3File) AudioFileIO.read(file);
            ID3v1Tag v1Tag = mp3File.getID3v1Tag();
            ID3v24Tag v24Tag = mp3File.getID3v2TagAsv24();

            // The key becomes the media id, which TrackInfoCache.isValid later compares with its
            // cache key.
            trackInfo.setMediaId(key);

            if (v1Tag != null && v1Tag.hasField(FieldKey.TITLE)) {
                trackInfo.setTitle(decodeCp949(v1Tag.getFirstTitle()));
            }

            if (v1Tag != null && v1Tag.hasField(FieldKey.ALBUM)) {
                trackInfo.setAlbum(decodeCp949(v1Tag.getFirstAlbum()));
            }

            // Checked after the v1 fields, so a v2.4 title or album replaces the v1 one.
            if (v24Tag.hasFrame("TIT2")) {
                trackInfo.setTitle(v24Tag.getFirst("TIT2"));
            }

            if (v24Tag.hasFrame("TALB")) {
                trackInfo.setAlbum(v24Tag.getFirst("TALB"));
            }

            if (v24Tag.hasFrame("USLT")) {
                String text = v24Tag.getFirst("USLT");

                // Whitespace-only text is ignored and does not make the info worth caching.
                if (isNotBlank(text)) {
                    trackInfo.setLyrics(text);
                    any = true;
                }
            }

            if (v24Tag.hasFrame("TXXX")) {
                String text = v24Tag.getFirst("TXXX");

                if (isNotBlank(text)) {
                    trackInfo.setUserText(text);
                    any = true;
                }
            }

            // Only cache when lyrics or user text were found.
            if (any) {
                // The save result is not used; the listener does nothing.
                TrackInfoCache.isReady().save(trackInfo, new OnFinishedListener() {
                    @Override
                    public void onFinished(boolean ok) {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return trackInfo;
    }


    public static Bitmap readArtwork(String filePath) {
        File file = new File(filePath);

        try {
            // Any exception while reading, such as a file that is not mp3, ends in the catch below
            // and yields null.
            MP3File mp3File = (MP3File) AudioFileIO.read(file);
            Tag tag = mp3File.getTag();

            byte[] binary = tag.getFirstArtwork().getBinaryData();

            if (binary != null && binary.length > 0) {
                // The artwork is cropped to a square whose side is the screen's density bucket
                // value.
                int densityBucket = ScreenDensity.getDensityBucket(MusicApplication.getAppContext().getResources());
                return ImageCropper.cropBitmap(binary, densityBucket, densityBucket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Takes the bytes the v1 tag produced as ISO-8859-1 characters and decodes them again as code
     * page 949, so two such characters can become one double-byte character. Returns null if
     * either charset is unsupported.
     */
    private static String decodeCp949(String text) {
        try {
            return new String(text.getBytes("iso-8859-1"), "x-windows-949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    private static boolean isNotBlank(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Null, empty, or whitespace-only text such as three spaces or a tab counts as blank.
        return !Pattern.compile("^\\s*$").matcher(text).matches();
    }


}
