/*
 * Immutable after construction: the package-private constructor copies every field from a
 * ContentTrackBuilder, and the getters return them, with the play URL chosen between the two
 * stored addresses.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

/**
 * Play information of a musician-league content track, read by ContentTrackParser from the
 * contentTrack element; all values are kept as the raw strings of the response.
 */
public class MusicianLeagueContentTrack {

    final String playType;
    final String playTime;
    final String encodingSourceTypeCd;
    final String contentPlayUrl;
    final String contentPlayHttpsUrl;
    final String nmvAid;

    MusicianLeagueContentTrack(ContentTrackBuilder builder) {
        playType = builder.playType;
        playTime = builder.playTime;
        encodingSourceTypeCd = builder.encodingSourceTypeCd;
        contentPlayUrl = builder.contentPlayUrl;
        contentPlayHttpsUrl = builder.contentPlayHttpsUrl;
        nmvAid = builder.nmvAid;
    }

    public String getPlayType() {
        return playType;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getEncodingSourceTypeCd() {
        return encodingSourceTypeCd;
    }

    /**
     * The https play URL when the response has one, else the plain one.
     */
    public String getPlayUrl() {
        // TextUtils.isEmpty treats null and "" alike, so an empty https value falls back to
        // contentPlayUrl, which may itself be null.
        return TextUtils.isEmpty(contentPlayHttpsUrl) ? contentPlayUrl : contentPlayHttpsUrl;
    }

    public String getStreamUrl() {
        // Returns the same choice as getPlayUrl.
        return getPlayUrl();
    }

    /**
     * The media id the play log is keyed by.
     */
    public String getLogKey() {
        // nmvAid is returned unchanged and is null when the builder never set it.
        return nmvAid;
    }
}
