/*
 * Copies image data from fresh track objects into the matching downloaded tracks and saves those
 * that changed. Each track is looked up in DownloadedTrackList by storage key or by path, as
 * useStorageKey chooses; tracks with no downloaded match are skipped.
 */
package com.nhn.android.music.download;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadTrackUtils {
    /**
     * 다운론드된 트랙 리스트의 이미지 정보를 트랙 리스트의 정보로 업데이트 한다.
     */
    public static void updateTrackImages(List<Track> trackList, boolean useStorageKey) {
        // A null or empty list returns at once.
        if (CollectionUtils.isEmpty(trackList)) {
            return;
        }

        DownloadTrack downloadTrack;
        Track downloadedTrack;
        // 한 번 설정되면 이후 트랙에서도 유지된다
        boolean dirty = false;

        for (Track track : trackList) {
            if (useStorageKey) {
                downloadTrack = DownloadedTrackList.getInstance().findTrackByStorageKey(track);
            } else {
                downloadTrack = DownloadedTrackList.getInstance().findTrackByPath(track);
            }

            if (downloadTrack == null) {
                continue;
            }

            downloadedTrack = downloadTrack.getTrack();
            // When both tracks have artists, only the first artist's image link is copied. When
            // the downloaded track has none, copies built through buildUpon replace its empty
            // list.
            if (!CollectionUtils.isEmpty(downloadedTrack.getArtists())
                    && !CollectionUtils.isEmpty(track.getArtists())) {

                downloadedTrack.getArtists().get(0)
                        .setImgLink(track.getArtists().get(0).getImgLink());
                dirty = true;
            } else if (CollectionUtils.isEmpty(downloadedTrack.getArtists())
                    && !CollectionUtils.isEmpty(track.getArtists())) {
                List<Artist> artists = new ArrayList<Artist>();
                for (Artist artist : track.getArtists()) {
                    artists.add(artist.buildUpon().build());
                }
                downloadedTrack.setArtists(artists);

                dirty = true;
            }

            // The album image is filled from the track's thumbnail only when it is empty, so an
            // existing album image is never overwritten.
            if (downloadedTrack.getAlbum() != null
                    && TextUtils.isEmpty(downloadedTrack.getAlbum().getImageUrl())) {
                downloadedTrack.getAlbum().setImageUrl(track.getThumbnailImageUrl());

                dirty = true;
            }

            if (dirty) {
                downloadTrack.addKey("image_artist_link");
                downloadTrack.addKey("image_link");
                downloadTrack.save();
            }
        }
    }
}
