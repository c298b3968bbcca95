package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

/** Part of a small replacement of ExoPlayer 2 (not served): plays only a range of another source. */
public final class ClippingMediaSource extends BaseMediaSource implements MediaSource.SourceInfoRefreshListener {
    private final BaseMediaSource source;
    private final long startUs;
    private final long endUs;

    /** endPositionUs is C.TIME_UNSET to play to the end. */
    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        if (startPositionUs < 0) {
            throw new IllegalArgumentException("startPositionUs < 0");
        }
        this.source = (BaseMediaSource) mediaSource;
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
    }

    @Override
    public int getWindowCount() {
        return source.getWindowCount();
    }

    @Override
    public Window getWindow(int index) {
        // Nothing checks that start stays before end, whereas ExoPlayer reports an
        // IllegalClippingException for that.
        return clip(source.getWindow(index), startUs, endUs);
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener) {
        source.prepareSource(player, false, this);
        super.prepareSource(player, isTopLevelSource, listener);
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        super.releaseSource(listener);
        source.releaseSource(this);
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource changed, Timeline timeline, Object manifest) {
        refreshSourceInfo();
    }
}
