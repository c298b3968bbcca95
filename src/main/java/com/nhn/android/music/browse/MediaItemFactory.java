/*
 * Turns the app's model objects into MediaItem and MediaMetadataCompat values for the media
 * browser and the session, and builds and splits the string ids those values carry. Tracks become
 * playable items. Albums, tags, entries and genres become browsable items whose id is the caller's
 * uri with a mediaId query; items that cannot give an id are skipped. getBrowseType and
 * getBrowseId read back what buildMediaId and toTrackItems write.
 */
package com.nhn.android.music.browse;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.genre.GenreInfo;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the media items of the media browser and the session.
 * A playable media id is "TYPE:id" (BROWSE_ALBUM:123), followed by "/trackId" for a track of a
 * list, so that getBrowseType and getBrowseId give back what playFromMediaId needs. A browsable
 * child of a remote folder is the folder's uri with its own id in the "mediaId" parameter, which
 * BaseBrowseSource reads back.
 */
public class MediaItemFactory {

    public static String buildMediaId(String id, String type) {
        // The type comes first: buildMediaId("123", "BROWSE_ALBUM") gives BROWSE_ALBUM:123.
        // Neither part is checked for ':' or '/'.
        return type + ":" + id;
    }

    /**
     * The part before ':' (or before the track suffix of an id with no list, BROWSE_LIKE/123).
     */
    public static String getBrowseType(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        // For BROWSE_ALBUM:123/456 the first ':' is at 12, giving BROWSE_ALBUM. For
        // BROWSE_LIKE/123 there is no ':', so the '/' at 11 ends the type.
        int end = mediaId.indexOf(':');
        if (end < 0) {
            end = mediaId.indexOf('/');
        }
        // An id with neither mark is returned whole as its own type.
        return end < 0 ? mediaId : mediaId.substring(0, end);
    }

    /**
     * The part between ':' and the track suffix, or null when the id names no list.
     */
    public static String getBrowseId(String mediaId) {
        // Without ':' there is no list part, so BROWSE_LIKE/123 gives null.
        if (mediaId == null || mediaId.indexOf(':') < 0) {
            return null;
        }
        // For BROWSE_ALBUM:123/456 this leaves 123/456, and the slash at 3 cuts it to 123.
        String id = mediaId.substring(mediaId.indexOf(':') + 1);
        int slash = id.indexOf('/');
        return slash < 0 ? id : id.substring(0, slash);
    }

    public static MediaItem createMediaItem(String path, String title) {
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(path)
                .setTitle(title)
                .build();
        // Browsable only: the path is the id the browser later sends back as a parent id.
        return new MediaItem(description, MediaItem.FLAG_BROWSABLE);
    }

    public static MediaItem createPlayableItem(long number, String mediaId, String title, String artist, String album,
            String artUrl) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setSubtitle(artist)
                .setDescription(album);
        // An empty or null art url leaves the item without an icon rather than parsing an empty
        // uri.
        if (!TextUtils.isEmpty(artUrl)) {
            builder.setIconUri(Uri.parse(artUrl));
        }
        // Playable only, so clients play the item rather than open it.
        return new MediaItem(builder.build(), MediaItem.FLAG_PLAYABLE);
    }

    public static Uri getResourceUri(@DrawableRes int resId) {
        String packageName = MusicApplication.getAppContext().getPackageName();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resId);
    }

    /**
     * Tracks of the list named by mediaId; each gets the list's id with its own track id.
     */
    public static List<MediaItem> toTrackItems(String mediaId, List<?> tracks) {
        List<MediaItem> items = new ArrayList<>();
        if (tracks == null) {
            return items;
        }
        for (Object object : tracks) {
            // Non-track entries are skipped silently, so the result may be shorter than the input.
            if (!(object instanceof Track)) {
                continue;
            }
            Track track = (Track) object;
            // With mediaId BROWSE_ALBUM:123 and track 456 the id is BROWSE_ALBUM:123/456, which
            // getBrowseId turns back into 123.
            items.add(createPlayableItem(-1L, mediaId + "/" + track.getId(), track.getTrackTitle(),
                    track.getArtistsName(), track.getAlbumTitle(), track.getThumbnailImageUrl()));
        }
        return items;
    }

    public static List<MediaItem> toAlbumItems(Uri uri, List<?> albums) {
        return toBrowsableItems(uri, albums);
    }

    public static List<MediaItem> toTagItems(Uri uri, List<?> tags) {
        return toBrowsableItems(uri, tags);
    }

    public static List<MediaItem> toGenreItems(Uri uri, List<?> genres) {
        return toBrowsableItems(uri, genres);
    }

    public static List<MediaItem> toEntryItems(Uri uri, List<?> entries) {
        return toBrowsableItems(uri, entries);
    }

    private static List<MediaItem> toBrowsableItems(Uri uri, List<?> list) {
        List<MediaItem> items = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (list == null) {
            return items;
        }
        for (Object object : list) {
            String id = null;
            String title = null;
            String imageUrl = null;
            if (object instanceof Album) {
                id = String.valueOf(((Album) object).getId());
                title = ((Album) object).getTitle();
                imageUrl = ((Album) object).getImageUrl();
            } else if (object instanceof MyAlbum) {
                id = String.valueOf(((MyAlbum) object).getId());
                title = ((MyAlbum) object).getTitle();
                imageUrl = ((MyAlbum) object).getImageUrl();
            } else if (object instanceof Tag) {
                id = ((Tag) object).getTagId();
                title = ((Tag) object).getTagName();
                imageUrl = ((Tag) object).getImageUrl();
            } else if (object instanceof Entry) {
                Tag tag = ((Entry) object).getTag();
                // An entry with a tag is browsed as that tag and shares the tag's id; only an
                // entry without a tag uses its own entry id.
                id = tag != null ? tag.getTagId() : ((Entry) object).getEntryId();
                title = ((Entry) object).getTitle();
                imageUrl = ((Entry) object).getImageUrl();
            } else if (object instanceof GenreInfo) {
                id = ((GenreInfo) object).getGenreId();
                title = ((GenreInfo) object).getGenreName();
                imageUrl = ((GenreInfo) object).getImageUrl();
            }
            // Unknown types, and objects whose id is null, give no item.
            if (id == null) {
                continue;
            }
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                    .setMediaId(uri.buildUpon().appendQueryParameter("mediaId", id).build().toString())
                    .setTitle(title);
            if (!TextUtils.isEmpty(imageUrl)) {
                builder.setIconUri(Uri.parse(imageUrl));
            }
            items.add(new MediaItem(builder.build(), MediaItem.FLAG_BROWSABLE));
        }
        return items;
    }

    /**
     * Session metadata of a playlist item; the media id is the item id and the track number its
     * position in the queue.
     */
    public static MediaMetadataCompat.Builder createMetadataBuilder(PlayListItem item, long queueId) {
        Track track = item.getTrack();
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(item.getItemId()))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTrackTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getArtistsName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.getAlbumTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track != null ? track.getAlbumImageUrl() : null)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, queueId);
    }

    public static boolean matchesMediaId(MediaMetadataCompat metadata, String mediaId) {
        // Two null ids count as equal, so metadata without a media id matches a null mediaId; null
        // metadata never matches.
        return metadata != null && TextUtils.equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), mediaId);
    }
}
