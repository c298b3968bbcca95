/*
 * Accumulates the values for a Track through chained setters, each of which returns this; build()
 * then passes the builder to the Track constructor, which reads the package-level fields directly.
 * Defaults matter: title starts as "", hasMp3, hasServiceFlag and goodTrack start true, and the
 * other flags start false and the numbers 0. Artist objects and the display line of artist names
 * are tracked separately: addArtist updates both, while setArtists and setArtistName each change
 * only one.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.like.data.LikeInfo;

import java.util.ArrayList;
import java.util.List;

public class TrackBuilder {

    String imageUrl;

    String smallImageUrl;

    int position;

    Rank rank;

    boolean streamable;

    MusicianLeagueContent musicianLeagueContent;

    String logInfo;

    public boolean adult;

    int trackId;

    String title = "";

    boolean free;

    boolean hasMp3 = true;

    boolean hasServiceFlag = true;

    boolean goodTrack = true;

    boolean downloadable;

    boolean hasVideo;

    boolean hasLyrics;

    boolean shortTrack;

    LikeInfo likeInfo;

    boolean likeButton;

    int playTime;

    int sortOrder;

    int likeCount = 0;

    boolean adultOnly;

    List<Artist> artists;

    Album album;

    /**
     * Display text of the artist names; it is final, so the same buffer is kept and edited in
     * place by addArtist and setArtistName.
     */
    final StringBuilder artistNames = new StringBuilder();

    boolean explicit;

    int quality;

    boolean onlyStreaming;

    MRInventory inventory;

    int discNumber;

    int groupId;

    public TrackBuilder setLogInfo(String logInfo) {
        this.logInfo = logInfo;
        return this;
    }

    public TrackBuilder setStreamable(boolean streamable) {
        this.streamable = streamable;
        return this;
    }

    public TrackBuilder setMusicianLeagueContent(MusicianLeagueContent musicianLeagueContent) {
        this.musicianLeagueContent = musicianLeagueContent;
        return this;
    }

    public TrackBuilder setDiscNumber(int discNumber) {
        this.discNumber = discNumber;
        return this;
    }

    public TrackBuilder setAdult(boolean adult) {
        this.adult = adult;
        return this;
    }

    /**
     * Writes the same likeButton field as setLikeButtonEnabled, so whichever is called later wins.
     */
    public TrackBuilder setLikeButton(boolean likeButton) {
        this.likeButton = likeButton;
        return this;
    }

    public TrackBuilder setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public TrackBuilder setTrackId(int trackId) {
        this.trackId = trackId;
        return this;
    }

    /**
     * Replaces only the list reference; artistNames is left unchanged.
     */
    public TrackBuilder setArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    public TrackBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TrackBuilder setFree(boolean free) {
        this.free = free;
        return this;
    }

    public TrackBuilder setHasMp3(boolean hasMp3) {
        this.hasMp3 = hasMp3;
        return this;
    }

    public TrackBuilder setHasServiceFlag(boolean hasServiceFlag) {
        this.hasServiceFlag = hasServiceFlag;
        return this;
    }

    public TrackBuilder setGoodTrack(boolean goodTrack) {
        this.goodTrack = goodTrack;
        return this;
    }

    public TrackBuilder setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
        return this;
    }

    public TrackBuilder setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
        return this;
    }

    public TrackBuilder setHasLyrics(boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
        return this;
    }

    public TrackBuilder setShortTrack(boolean shortTrack) {
        this.shortTrack = shortTrack;
        return this;
    }

    public TrackBuilder setLikeInfo(LikeInfo likeInfo) {
        this.likeInfo = likeInfo;
        return this;
    }

    public TrackBuilder setLikeButtonEnabled(boolean likeButtonEnabled) {
        this.likeButton = likeButtonEnabled;
        return this;
    }

    public TrackBuilder setPlayTime(int playTime) {
        this.playTime = playTime;
        return this;
    }

    public TrackBuilder setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public TrackBuilder setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    public TrackBuilder setAdultOnly(boolean adultOnly) {
        this.adultOnly = adultOnly;
        return this;
    }

    /**
     * Creates the list on first use, then appends the name with " & " between entries, e.g. adding
     * A then B gives "A & B".
     */
    public TrackBuilder addArtist(Artist artist) {
        if (artists == null) {
            artists = new ArrayList<Artist>();
        }

        artists.add(artist);

        if (artistNames.length() > 0) {
            artistNames.append(" & ");
        }
        artistNames.append(artist.getName());

        return this;
    }

    /**
     * Clears whatever addArtist built and puts name in its place without touching the artists
     * list, e.g. after adding A and B, setArtistName("X") leaves the text "X" with two artists
     * still in the list.
     */
    public TrackBuilder setArtistName(String name) {
        final int length = artistNames.length();
        if (length > 0) {
            artistNames.delete(0, length);
        }
        artistNames.append(name);

        return this;
    }

    public TrackBuilder setAlbum(Album album) {
        this.album = album;
        return this;
    }

    public TrackBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public TrackBuilder setExplicit(boolean explicit) {
        this.explicit = explicit;
        return this;
    }

    public TrackBuilder setOnlyStreaming(boolean onlyStreaming) {
        this.onlyStreaming = onlyStreaming;
        return this;
    }

    public TrackBuilder setInventory(MRInventory inventory) {
        this.inventory = inventory;
        return this;
    }

    public TrackBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public TrackBuilder setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
        return this;
    }

    public TrackBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public TrackBuilder setRank(Rank rank) {
        this.rank = rank;
        return this;
    }

    /**
     * Each call makes a new Track from the current fields; build() does not clear the builder, so
     * it can be reused.
     */
    public Track build() {
        return new Track(this);
    }
}
