/*
 * Chainable setters store raw strings, and build hands the builder to MusicianLeagueContentTrack's
 * package-private constructor, which copies every field; unset fields stay null.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for MusicianLeagueContentTrack.
 */
public class ContentTrackBuilder {

    String playType;
    String playTime;
    String encodingSourceTypeCd;
    String contentPlayUrl;
    /**
     * Both URLs may be set; the built track prefers the https one whenever it is non-empty.
     */
    String contentPlayHttpsUrl;
    String nmvAid;

    public ContentTrackBuilder setPlayType(String playType) {
        this.playType = playType;
        return this;
    }

    public ContentTrackBuilder setPlayTime(String playTime) {
        this.playTime = playTime;
        return this;
    }

    public ContentTrackBuilder setEncodingSourceTypeCd(String encodingSourceTypeCd) {
        this.encodingSourceTypeCd = encodingSourceTypeCd;
        return this;
    }

    public ContentTrackBuilder setContentPlayUrl(String contentPlayUrl) {
        this.contentPlayUrl = contentPlayUrl;
        return this;
    }

    public ContentTrackBuilder setContentPlayHttpsUrl(String contentPlayHttpsUrl) {
        this.contentPlayHttpsUrl = contentPlayHttpsUrl;
        return this;
    }

    public ContentTrackBuilder setNmvAid(String nmvAid) {
        this.nmvAid = nmvAid;
        return this;
    }

    /**
     * Each build yields a separate track that copied the fields, so later setter calls do not
     * alter tracks already built.
     */
    public MusicianLeagueContentTrack build() {
        return new MusicianLeagueContentTrack(this);
    }
}
