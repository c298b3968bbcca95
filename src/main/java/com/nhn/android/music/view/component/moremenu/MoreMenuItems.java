/*
 * Builds the default menu id lists for tracks and videos. getTrackMenus adds entries in a fixed
 * order according to what the track offers, and the variants take that fresh list and append or
 * remove a single entry.
 */
package com.nhn.android.music.view.component.moremenu;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuItems {
    public static List<MoreMenuId> getTrackMenus(Track track) {
        List<MoreMenuId> menuList = new ArrayList<>();
        // A track that counts as local or Ndrive gets an empty list, and the variants then work on
        // that empty list.
        if (TrackUtils.isLocalOrNdrive(track)) {
            return menuList;
        }

        //cover
        menuList.add(MoreMenuId.ALBUM_DETAIL);

        //artist
        if ((track.getArtistCount() > 0 || track.getArtistId() > 0)) {
            // Either an artist list or a positive artist id is enough; a track with artist id 7,
            // id "123", no video and no musician league yields ALBUM_DETAIL, ARTIST_DETAIL,
            // TRACK_INFO.
            menuList.add(MoreMenuId.ARTIST_DETAIL);
        }

        //song
        if (!TextUtils.isEmpty(track.getId())) {
            menuList.add(MoreMenuId.TRACK_INFO);
        }

        //mv
        if (track.hasVideo() || track.getTrackVideoId() > 0) {
            menuList.add(MoreMenuId.MUSIC_VIDEO);
        }

        //download
        if (track.isMusicianLeagueTrack() && track.isMp3DownloadAvailable()) {
            // SAVE needs both a musician-league track and an available MP3 download.
            menuList.add(MoreMenuId.SAVE);
        }

        return menuList;
    }

    public static List<MoreMenuId> getTrackMenusWithDelete(Track track) {
        List<MoreMenuId> menuList = getTrackMenus(track);
        // Appended after the entries getTrackMenus chose, so the extra entry is always the last
        // row.
        menuList.add(MoreMenuId.DELETE_TRACK_LIST);
        return menuList;
    }

    public static List<MoreMenuId> getTrackMenusWithReport(Track track) {
        List<MoreMenuId> menuList = getTrackMenus(track);
        menuList.add(MoreMenuId.REPORT_TRACK);
        return menuList;
    }

    public static List<MoreMenuId> getTrackMenusWithoutArtist(Track track) {
        List<MoreMenuId> menuList = getTrackMenus(track);
        // Removing an enum that is absent leaves the list unchanged.
        menuList.remove(MoreMenuId.ARTIST_DETAIL);
        return menuList;
    }

    public static List<MoreMenuId> getTrackMenusWithoutAlbum(Track track) {
        List<MoreMenuId> menuList = getTrackMenus(track);
        menuList.remove(MoreMenuId.ALBUM_DETAIL);
        return menuList;
    }

    public static List<MoreMenuId> getVideoMenus(NewVideo video) {
        List<MoreMenuId> menuList = new ArrayList<>();
        // The video argument is not read; every video gets ARTIST_DETAIL alone.
        menuList.add(MoreMenuId.ARTIST_DETAIL);
        return menuList;
    }
}
