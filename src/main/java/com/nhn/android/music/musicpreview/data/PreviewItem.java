/*
 * Holds the display data and preview-playback state for one track in the music preview list. The
 * factories build an item from a Track or a chart entry and set the playable state to 0 (not
 * requested yet) or -2 (not requestable). PreviewRepository later moves the state to 1 or -1 and
 * stores the URL after a fetch. Only previewUrl and previewPlayableType can change after
 * construction.
 */
package com.nhn.android.music.musicpreview.data;

import com.nhn.android.music.chart.ChartItem;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.TrackUtils;

public class PreviewItem {

    private final String id;
    private final String title;
    private final String artistName;
    private final String imageUrl;

    /**
     * Filled by the factories from Track.isMusicianLeagueTrack().
     */
    private final boolean isMusicianLeague;
    /**
     * True when the source object is a MusicianLeagueTrack instance. isMusicianLeagueContent
     * returns this flag, and PreviewUrlFetcher uses it to pick which API to call.
     */
    private final boolean isMusicianLeagueTrack;

    /**
     * Stays null until a fetch returns a non-empty URL.
     */
    private String previewUrl;

    // 0: URL not requested yet, 1: preview URL loaded, -1: URL request failed, -2: not requestable
    private int previewPlayableType;

    /**
     * Tracks that TrackUtils.canPreview rejects start at -2, so loadItem returns them without a
     * network request. All other tracks start at 0.
     */
    public static PreviewItem fromTrack(Track track) {
        int previewPlayableType = !TrackUtils.canPreview(track) ? -2 : 0;
        return new PreviewItem(track.getId(), track.getTrackTitle(), track.getArtistsName(), track.getAlbumImageUrl(), previewPlayableType, track.isMusicianLeagueTrack(), track instanceof MusicianLeagueTrack);
    }

    public static PreviewItem fromChartItem(ChartItem chartItem) {
        // An entry with only a video takes its metadata from the video's track and is always
        // marked -2, so no preview is ever requested for it.
        if (chartItem.getTrack() == null && chartItem.getVideo() != null) {
            Track track = chartItem.getVideo().getTrack();
            return new PreviewItem(track.getId(), track.getTrackTitle(), track.getArtistsName(), track.getAlbumImageUrl(), -2, track.isMusicianLeagueTrack(), track instanceof MusicianLeagueTrack);
        }
        // An entry that has neither a track nor a video is marked -2, not requestable.
        if (chartItem.getTrack() == null) {
            return new PreviewItem(null, null, null, null, -2, false, false);
        }
        // A chart entry with its own track gets the same canPreview check as any other track.
        return PreviewItem.fromTrack(chartItem.getTrack());
    }

    public PreviewItem(String id, String title, String artistName, String imageUrl, int previewPlayableType, boolean isMusicianLeague, boolean isMusicianLeagueTrack) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.imageUrl = imageUrl;
        this.previewPlayableType = previewPlayableType;
        this.isMusicianLeague = isMusicianLeague;
        this.isMusicianLeagueTrack = isMusicianLeagueTrack;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPreviewPlayableType() {
        return previewPlayableType;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewPlayableType(int previewPlayableType) {
        this.previewPlayableType = previewPlayableType;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Returns the instanceof-based flag, not the value that was passed as isMusicianLeague.
     */
    public boolean isMusicianLeagueContent() {
        return isMusicianLeagueTrack;
    }
}
