/*
 * Holds the metadata of one playable video. It is built from a VideoMetadataBuilder and is
 * Serializable so it can be passed between components. The constructor copies each builder field
 * into one field here under a different name (for example builder.title into tvCastId,
 * builder.isHd into musicianLeagueContent), and buildUpon sends each value back through the setter
 * for the same builder field. getId chooses which id to expose based on the tvCastContent flag.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.playback.multitracker.PlayableType;

import java.io.Serializable;

public class VideoMetadata implements Serializable {
    private PlayableType type;

    private int videoId;

    private String tvCastId;

    private String quality;

    private String url;

    private String logInfo;

    private String logToken;

    private String title;

    private String subtitle;

    private boolean musicianLeagueContent;

    private boolean tvCastContent;

    private boolean shouldSendStaPlayLog;

    private boolean useLikeButton;

    /**
     * Reads the builder fields directly; buildUpon must mirror the pairing set here, so changing
     * one side means changing the other.
     */
    public VideoMetadata(VideoMetadataBuilder builder) {
        this.type = builder.playableType;
        this.videoId = builder.id;
        this.tvCastId = builder.title;
        this.quality = builder.artist;
        this.url = builder.album;
        this.logInfo = builder.imageUrl;
        this.logToken = builder.genre;
        this.title = builder.url;
        this.subtitle = builder.date;

        this.musicianLeagueContent = builder.isHd;
        this.tvCastContent = builder.isLive;
        this.shouldSendStaPlayLog = builder.isExplicit;
        this.useLikeButton = builder.isPlayable;
    }

    public PlayableType getType() {
        return type;
    }

    /**
     * For TV cast content, returns tvCastId as stored, which may be null; otherwise returns
     * videoId as decimal text, e.g. 1234 gives "1234" and an id of 0 gives "0".
     */
    public String getId() {
        if (isTvCastContent()) {
            return tvCastId;
        }

        return String.valueOf(videoId);
    }

    public int getVideoId() {
        return videoId;
    }

    public String getTvCastId() {
        return tvCastId;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public String getLogToken() {
        return logToken;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isMusicianLeagueContent() {
        return musicianLeagueContent;
    }

    public boolean isTvCastContent() {
        return tvCastContent;
    }

    public boolean isShouldSendStaPlayLog() {
        return shouldSendStaPlayLog;
    }

    public boolean isUseLikeButton() {
        return useLikeButton;
    }

    /**
     * Reverses the constructor's mapping so a rebuilt object keeps every value, the type included.
     */
    public VideoMetadataBuilder buildUpon() {
        return new VideoMetadataBuilder()
                .setPlayableType(type)
                .setId(videoId)
                .setTitle(tvCastId)
                .setArtist(quality)
                .setAlbum(url)
                .setImageUrl(logInfo)
                .setGenre(logToken)
                .setUrl(title)
                .setDate(subtitle)
                .setHd(musicianLeagueContent)
                .setLive(tvCastContent)
                .setExplicit(shouldSendStaPlayLog)
                .setPlayable(useLikeButton);
    }
}
