/*
 * Maps a musicianHomeVideo element, including a list of artists, a rank and optional
 * musician-league content, and exposes it to the like feature and as a TrackContainer. Several
 * getters derive values: getArtistName joins artist names when no name was set, and getLikeId
 * turns a numeric video id into an int. The league getters read leagueContent only when
 * isMusicianLeague is true. getArtistId and getArtistImage read the first artist, so they need a
 * non-empty list.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "musicianHomeVideo")
public class NewVideo implements LikeActionable, TrackContainer {
    @Element(required = false)
    public String videoId;
    @Element(required = false)
    public String title;
    /**
     * Stored as type but read from the videoType element.
     */
    @Element(name = "videoType", required = false)
    public String type;
    @Element(required = false)
    public boolean isAdult;
    @Element(required = false)
    public String imageUrl;
    @Element(required = false)
    public String playTime;
    @Element(required = false)
    public String registDate;
    @Element(required = false)
    public int artistTotalCount;

    /**
     * Not annotated, so Simple XML never fills it; only setArtistName sets it.
     */
    public String artistName;
    @Element(required = false)
    public String shareUrl;
    @ElementList(required = false)
    public List<NewArtist> artists;

    @Element(required = false)
    private Rank rank;

    @Element(required = false)
    private boolean isMusicianLeague;

    @Element(required = false)
    private MusicianLeagueContent leagueContent;

    /**
     * A video whose type equals this value gets a like id of 0.
     */
    public static final String TVCAST = "TVCAST";

    public NewVideo() {
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getRegistDate() {
        return registDate;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public int getArtistTotalCount() {
        return artistTotalCount;
    }

    public List<NewArtist> getArtists() {
        return artists;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getArtistName() {
        // With no name set and artists present, names are joined with " & ": artists A and B give
        // "A & B", and an empty list gives "". If artists is null, the empty or null name is
        // returned unchanged.
        if (TextUtils.isEmpty(artistName) && artists != null) {
            StringBuffer artistName = new StringBuffer();

            for (NewArtist artist : artists) {
                if (artistName.length() > 0) {
                    artistName.append(" & ");
                }
                artistName.append(artist.getArtistName());
            }

            return artistName.toString();
        }
        return artistName;
    }

    public Video.VideoType getVideoType() {
        return Video.VideoType.NAVER_MUSIC;
    }

    /**
     * Returns 0 for TVCAST videos and for ids with non-digit characters; otherwise it parses the
     * id, so "12345" gives 12345 and "12a" gives 0.
     */
    @Override
    public int getLikeId() {
        int likeId = 0;
        if (!TextUtils.equals(type, TVCAST)) {
            if (TextUtils.isDigitsOnly(videoId)) {
                likeId = Integer.parseInt(videoId);
            }
        }

        return likeId;
    }

    @Override
    public LikeActionType getLikeActionType() {
        return LikeActionType.VideoMV;
    }

    /**
     * String.valueOf on a null id gives the text "null".
     */
    public String getItemId() {
        return String.valueOf(videoId);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public void setArtists(List<NewArtist> artists) {
        this.artists = artists;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public MusicianLeagueContent getLeagueContent() {
        return leagueContent;
    }

    public void setLeagueContent(MusicianLeagueContent leagueContent) {
        this.leagueContent = leagueContent;
    }

    public boolean isMusicianLeague() {
        return isMusicianLeague;
    }

    public void setMusicianLeague(boolean musicianLeague) {
        isMusicianLeague = musicianLeague;
    }

    /**
     * This method, getDivision and getPlayCount return "" or 0 outside the league; inside it, they
     * require leagueContent to be non-null.
     */
    public String getGenre() {
        return isMusicianLeague() ? getLeagueContent().genreName : "";
    }

    public String getDivision() {
        return isMusicianLeague() ? getLeagueContent().division : "";
    }

    /**
     * Takes the first artist, so an empty or null list makes this method and getArtistImage throw.
     */
    public int getArtistId() {
        return getArtists().get(0).getArtistId();
    }

    public String getArtistImage() {
        return artists.get(0).getImageUrl();
    }

    public int getPlayCount() {
        return isMusicianLeague() ? getLeagueContent().playCount : 0;
    }

    public Rank getRank() {
        return rank;
    }

    public boolean canLike() {
        return true;
    }
}
