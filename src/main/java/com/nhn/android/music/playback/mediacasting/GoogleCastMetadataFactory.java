/*
 * Converts a Track into Cast MediaMetadata: title, artist, the track id and type under custom
 * keys, the album title unless it matches a placeholder, and an album image when one can be found.
 * buildAlbumImage prefers the album object's image URL and falls back to the track's own album
 * image URL.
 */
package com.nhn.android.music.playback.mediacasting;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.nhn.android.music.model.entry.Track;

public class GoogleCastMetadataFactory {

    public static MediaMetadata buildMediaMetadata(Track track) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        mediaMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, track.getTrackTitle());
        mediaMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ARTIST, track.getArtistsName() );
        // trackId and trackType are custom string keys next to the standard Cast keys; getType()
        // must be non-null because name() is called on it.
        mediaMetadata.putString("trackId", track.getId());
        mediaMetadata.putString("trackType", track.getType().name());
        // the "unknown album" placeholder title is not sent to the receiver
        if (!TextUtils.equals(track.getAlbumTitle(), "\uc54c \uc218 \uc5c6\ub294 \uc568\ubc94")) {
            mediaMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_TITLE, track.getAlbumTitle() );
        }
        WebImage albumImage = buildAlbumImage(track);
        if (albumImage != null) {
            mediaMetadata.addImage(albumImage);
            mediaMetadata.addImage(albumImage);
        }
        return mediaMetadata;
    }

    public static WebImage buildAlbumImage(Track track) {
        String imageUrl = null;
        // The album object is checked first; a null album, or one with an empty URL, moves on to
        // the track-level URL.
        if (track.getAlbum()!=null && !TextUtils.isEmpty(track.getAlbum().getImageUrl())) {
            imageUrl = track.getAlbum().getImageUrl();

        } else if (!TextUtils.isEmpty(track.getAlbumImageUrl())) {
            imageUrl = track.getAlbumImageUrl();
        }
        // When both sources are empty or absent the result is null, and buildMediaMetadata then
        // adds no image.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        return new WebImage(Uri.parse(imageUrl));
    }
}
