/*
 * Converts propstat entries (an href plus a Prop) into Track objects, one for each entry with a
 * non-empty href. Each track gets an album, a one-artist list and string values that mark it as an
 * NDrive item and record folder or file type, display name, resource number, file URL, subfile
 * count and download URL. The whole loop runs while holding the DataManager singleton's monitor,
 * so it is serialized with any other code synchronized on that instance.
 */
package com.nhn.android.music.ndrive.model;

import android.text.TextUtils;

import com.nhn.android.music.controller.NdriveHelper;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.ndrive.model.datamanager.DataManager;
import com.nhn.android.music.ndrive.model.datamanager.containers.NDriveListPropstat;
import com.nhn.android.music.ndrive.model.datamanager.containers.Prop;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class NCloudItemConverter {
    private final static String TAG = NCloudItemConverter.class.getSimpleName();

    /**
     * Track ID given to every track this converter builds.
     */
    public static final int NDRIVE_DEFAULT_TRACK_ID = -100;

    public static List<Track> populatePropData(List<NDriveListPropstat> propstats) {
        List<Track> tracks = new ArrayList<Track>();
        TrackBuilder builderTrack = new TrackBuilder();
        AlbumBuilder builderAlbum = new AlbumBuilder();
        ArtistBuilder builderArtist = new ArtistBuilder();

        // Null or empty input yields an empty, mutable list rather than null.
        if (propstats == null || propstats.isEmpty())
            return tracks;

        synchronized (DataManager.getInstance()) {
            for (int i = 0; i < propstats.size(); i++) {
                NDriveListPropstat propstat = propstats.get(i);
                Prop prop = propstat.getProp();

                // Entries without an href are skipped, so the output can be shorter than the
                // input.
                if (!TextUtils.isEmpty(propstat.getHref())) {
                    String mResourcePath = null;

                    // The album image URL stays null unless the thumbnail flag is exactly "Y";
                    // then it is built from the resource number's thumbnail path.
                    if (!TextUtils.isEmpty(prop.getThumbnail())) {
                        if (prop.getThumbnail().equals("Y")) {
                            String thumbnailParams = NdriveHelper.getInstance().getThumbnailPath(prop.getResourceno());
                            mResourcePath = NdriveHelper.getInstance().getDownloadUrl(thumbnailParams);
                        }
                    }

                    Logger2.debug(TAG, "NDRIVE THUMBNAIL URL : " + mResourcePath);

                    Album album = builderAlbum.setImageUrl(mResourcePath).setTitle(prop.getAlbum()).build();

                    List<Artist> artists = new ArrayList<Artist>();
                    builderArtist.setName(prop.getArtist());
                    artists.add(builderArtist.build());

                    Track track = builderTrack.setAlbum(album).setArtistName(prop.getArtist()).setTitle(prop.getTitle())
                            .setTrackId(NDRIVE_DEFAULT_TRACK_ID).setArtists(artists).build();

                    // A collection href is expected to end in a slash: that last character is
                    // dropped before taking the final segment, so "/music/rock/" gives "rock". A
                    // file takes the segment after the last slash directly, so "/music/a.mp3"
                    // gives "a.mp3".
                    if (prop.getResourcetype().equals("collection")) {
                        track.setValue("folderType", "0");
                        String hrefStr = propstat.getHref();
                        hrefStr = hrefStr.substring(0, hrefStr.length() - 1);
                        track.setValue("displayName", hrefStr.substring(hrefStr.lastIndexOf("/") + 1));
                    } else {
                        track.setValue("folderType", "1");
                        track.setValue("displayName", propstat.getHref()
                                .substring(propstat.getHref().lastIndexOf("/") + 1));
                    }
                    track.setValue("isNdrive", "true");
                    track.setValue("ndriveResourceNo", prop.getResourceno());
                    track.setValue("fileUrl", propstat.getHref());
                    track.setValue("fileCount", prop.getSubfilecnt());
                    track.setValue("downloadPath", NdriveHelper.getInstance().getDownloadUrl(propstat.getHref()));

                    tracks.add(track);
                }
            }
            return tracks;
        }
    }

    /**
     * Returns the parent path with its trailing slash: "/a/b/" loses its last character to "/a/b",
     * then is cut after the last slash to "/a/". Null, one-character input, or a path whose only
     * remaining slash is at index 0 (such as "/a/") gives null.
     */
    private static String getParentHref(String href) {
        if (href == null)
            return null;

        int length = href.length();
        if (length > 1) {
            href = href.substring(0, length - 1);
            int index = href.lastIndexOf("/");
            if (index > 0)
                return href.substring(0, index + 1);
            else
                return null;
        } else
            return null;
    }
}
