/*
 * Builds GoogleCastMessage requests for the cast receiver covering lyrics, musician photos, play
 * mode and media metadata, each with its own fixed type number. The private helpers first turn
 * lyrics and photos into JSON payloads. A failed conversion still yields a JSONObject, which may
 * be partial or empty.
 */
package com.nhn.android.music.playback.mediacasting;

import android.text.TextUtils;

import com.google.android.gms.cast.MediaMetadata;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.musician.MusicianPhoto;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CastRequestFactory {

    private static final String TAG = "q";

    public static GoogleCastMessage requestForLyrics(String target, Lyrics lyrics) {
        return new CastRequestBuilder()
                .withType(1)
                .withTarget(target)
                .withPayload(lyricsToJson(lyrics))
                .build();
    }

    public static GoogleCastMessage requestForMusicianPhotos(String target, List<MusicianPhoto> photos) {
        return new CastRequestBuilder()
                .withType(2)
                .withTarget(target)
                .withPayload(photosToJson(photos))
                .build();
    }

    /**
     * Carries only the mode id and no payload.
     */
    public static GoogleCastMessage requestForPlayMode(String target, GoogleCastReceiverPlayMode mode) {
        return new CastRequestBuilder()
                .withType(9)
                .withTarget(target)
                .withModeId(mode.getId())
                .build();
    }

    /**
     * No target is set here, so the message is built with a null target.
     */
    public static GoogleCastMessage requestForMetadata(MediaMetadata metadata) {
        return new CastRequestBuilder()
                .withType(8)
                .withPayload(metadata.toJson())
                .build();
    }

    private static JSONObject lyricsToJson(Lyrics lyrics) {
        // Only synced lyrics are sent, and null or unsynced lyrics give an empty object. Each line
        // becomes a key of "#" plus its time, so a line at time 1200 with text "Hello" yields
        // {"#1200":"Hello"}. When two lines share a time, only the later text is kept.
        if (lyrics != null && lyrics.synced) {
            JSONObject hash = new JSONObject();
            try {
                for (LyricLine line : lyrics.lines) {
                    hash.put("#" + line.time, line.text);
                }
            } catch (JSONException e) {
                // A failed put ends the loop, and the lines added so far are still returned.
                Logger2.error(TAG, e.getLocalizedMessage());
            }
            return hash;
        }
        return new JSONObject();
    }

    private static JSONObject photosToJson(List<MusicianPhoto> photos) {
        // Photo URLs are joined by commas into a single "items" string, so two photos give
        // "urlA,urlB". A null or empty list yields {}.
        if (photos != null && photos.size() != 0) {
            JSONObject obj = new JSONObject();
            try {
                List<String> urls = new ArrayList<>();
                for (MusicianPhoto photo: photos) {
                    urls.add(photo.getOriginalImageUrl());
                }
                obj.put("items", TextUtils.join(",", urls));
            } catch (JSONException e) {
                Logger2.error(TAG, e.getLocalizedMessage());
            }
            return obj;
        }
        return new JSONObject();
    }

}
