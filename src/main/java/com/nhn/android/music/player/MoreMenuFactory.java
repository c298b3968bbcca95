/*
 * Decides which more-menu entries a playlist item gets from the kind of track it holds, returning
 * null when the item or its track is missing. A local track gets only REMOVE_PLAYLIST. An Ndrive
 * track gets DOWNLOAD when downloadable, plus REMOVE_PLAYLIST. A legacy musician league track gets
 * the short musician menu, and every other track gets the full track menu.
 */
package com.nhn.android.music.player;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;

import java.util.ArrayList;
import java.util.List;

class MoreMenuFactory {
    /**
     * The checks run in this order, so a track that is both local and Ndrive is treated as local.
     */
    static List<MusicPlayerMoreDialog.MoreMenuItem> buildMenu(PlayListItem playListItem) {
        if (playListItem == null || playListItem.getTrack() == null) {
            return null;
        }
        List<MusicPlayerMoreDialog.MoreMenuItem> menuItems = new ArrayList<>();
        if (playListItem.getTrack().isLocalMusicTrack()) {
            menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.REMOVE_PLAYLIST);
        } else if (playListItem.getTrack().isNdriveTrack()) {
            if (playListItem.getTrack().isDownloadable()) {
                menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.DOWNLOAD);
            }
            menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.REMOVE_PLAYLIST);
        } else if (playListItem.getTrack().isLegacyMusicianLeague()) {
            menuItems.addAll(buildMusicianLeagueMenu(playListItem.getTrack()));
        } else {
            menuItems.addAll(buildTrackMenu(playListItem.getTrack()));
        }
        return menuItems;
    }

    /**
     * Entries are added in display order and then pruned, so the result keeps the add order;
     * List.remove drops the first match and does nothing when the entry was never added.
     */
    private static List<MusicPlayerMoreDialog.MoreMenuItem> buildTrackMenu(Track track) {
        List<MusicPlayerMoreDialog.MoreMenuItem> menuItems = new ArrayList<>();
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.ALBUM);
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.ARTIST);
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.TRACK_INFO);
        if (track.hasVideo()) {
            menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.MV);
        }
        if (!track.isMusicianLeagueTrack()) {
            menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.RADIO);
        }
        if (track.isDownloadable()) {
            menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.DOWNLOAD);
        }
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.JAMM);
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.REMOVE_PLAYLIST);

        // Worked case: a downloadable track with a video, album id 0, a download-file link, and
        // neither musician league, isPlugAlbum nor isHqs set, starts as ALBUM, ARTIST, TRACK_INFO,
        // MV, RADIO, DOWNLOAD, JAMM, REMOVE_PLAYLIST. With artist data present, it ends as ARTIST,
        // TRACK_INFO, MV, RADIO, JAMM, REMOVE_PLAYLIST.
        if (track.getAlbum() == null || track.getAlbum().getId() <= 0) {
            menuItems.remove(MusicPlayerMoreDialog.MoreMenuItem.ALBUM);
        }
        if (track.getArtistCount() == 0 || track.getArtistId() == 0) {
            menuItems.remove(MusicPlayerMoreDialog.MoreMenuItem.ARTIST);
        }
        if (track.hasLinkToDownloadFile()) {
            menuItems.remove(MusicPlayerMoreDialog.MoreMenuItem.DOWNLOAD);
        }
        if (track.isPlugAlbum() || track.isHqs()) {
            menuItems.remove(MusicPlayerMoreDialog.MoreMenuItem.JAMM);
        }

        return menuItems;
    }

    /**
     * DOWNLOAD appears here only when the track is downloadable and has no download-file link,
     * matching the removal rule of the full menu.
     */
    private static List<MusicPlayerMoreDialog.MoreMenuItem> buildMusicianLeagueMenu(Track track) {
        List<MusicPlayerMoreDialog.MoreMenuItem> menuItems = new ArrayList<>();
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.ARTIST);
        if (track.isDownloadable() && !track.hasLinkToDownloadFile()) {
            menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.DOWNLOAD);
        }
        menuItems.add(MusicPlayerMoreDialog.MoreMenuItem.REMOVE_PLAYLIST);
        return menuItems;
    }
}
