/*
 * Abstract base for castable sources: it fixes the MediaSource payload type to the casting SDK's
 * media data and leaves media type, play type, media data and title to subclasses.
 */
package com.nhn.android.music.playback.mediacasting;

import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.multitracker.PlayableType;

/**
 * 플레이어 소스 추상 클래스.
 */
public abstract class CastSource implements MediaSource<MediaCastingMediaData> {

    @Override
    public abstract MediaType getMediaType();

    @Override
    public abstract PlayableType getPlayableType();

    public abstract MediaCastingMediaData getMediaData();

    @Override
    public abstract String getTitle();

    /**
     * Built only from getPlayableType and getTrackId, so it works for any subclass that does not
     * override it.
     */
    @Override
    public String toString() {
        return "MediaCastingSource{"
                + "type=" + getPlayableType()
                + "id=" + getTrackId()
                + "}";
    }

}
