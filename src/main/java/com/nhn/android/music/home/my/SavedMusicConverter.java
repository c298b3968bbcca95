/*
 * Turns downloaded tracks into tab items built from a copy of each track and marks where each
 * plays from. Playable items are Musician League, NDRIVE or MP3; the rest are MR, with a license
 * type and expiry text.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class SavedMusicConverter extends AbstractMyTabItemConverter<DownloadTrack> {

    @Override
    public List<MyTabItem> convertItems(MyTabItemType type, List<DownloadTrack> downloadTracks, List<MyTabItem> tabItems) {
        for (DownloadTrack downloadTrack : downloadTracks) {
            // The flag below is set on this clone, not on the track object held by the download.
            Track track = (Track) downloadTrack.getTrack().clone();
            // The flag is stored as the string "true" through setValue.
            track.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
            MyTabItemBuilder builder = new MyTabItemBuilder();
            builder.setTrack(track);
            if (downloadTrack.isPlayable()) {
                if (track.isMusicianLeagueTrack()) {
                    builder.setSourceType(MyTabItem.MusicSourceType.MUSICIAN_LEAGUE);
                } else {
                    builder.setSourceType(downloadTrack.isNdrive() ? MyTabItem.MusicSourceType.NDRIVE : MyTabItem.MusicSourceType.MP3);
                }
            } else {
                // For a download that is not playable, the expiry text replaces the artist
                // subtitle set by setTrack.
                builder.setSourceType(MyTabItem.MusicSourceType.MR);
                builder.setLicenseType(downloadTrack.getNcfLicenseType());
                builder.setSubtitle(downloadTrack.getLicenseExpiryText());
            }

            tabItems.add(builder.build());
        }
        return tabItems;
    }
}
