package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

/** Part of a small replacement of ExoPlayer 2 (not served): something playable, as one or more windows. */
public interface MediaSource {

    /** Told the source's timeline whenever it changes. */
    interface SourceInfoRefreshListener {
        void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest);
    }

    /**
     * Has no createPeriod or releasePeriod, which ExoPlayer's MediaSource requires.
     */
    void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener);

    void releaseSource(SourceInfoRefreshListener listener);
}
