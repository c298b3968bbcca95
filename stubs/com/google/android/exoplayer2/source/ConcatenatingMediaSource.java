package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): plays sources one after another;
 * sources can be added while it plays.
 */
public final class ConcatenatingMediaSource extends BaseMediaSource implements MediaSource.SourceInfoRefreshListener {
    private final List<BaseMediaSource> sources = new ArrayList<>();
    private ExoPlayer player;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        for (MediaSource source : mediaSources) {
            sources.add((BaseMediaSource) source);
        }
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        BaseMediaSource source = (BaseMediaSource) mediaSource;
        sources.add(source);
        if (player != null) {
            source.prepareSource(player, false, this);
        }
        refreshSourceInfo();
    }

    public synchronized MediaSource getMediaSource(int index) {
        return sources.get(index);
    }

    public synchronized int getSize() {
        return sources.size();
    }

    @Override
    public synchronized int getWindowCount() {
        int count = 0;
        for (BaseMediaSource source : sources) {
            count += source.getWindowCount();
        }
        return count;
    }

    @Override
    public synchronized Window getWindow(int index) {
        int first = 0;
        for (BaseMediaSource source : sources) {
            int count = source.getWindowCount();
            if (index < first + count) {
                return source.getWindow(index - first);
            }
            first += count;
        }
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    @Override
    public synchronized void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener) {
        this.player = player;
        for (BaseMediaSource source : sources) {
            source.prepareSource(player, false, this);
        }
        super.prepareSource(player, isTopLevelSource, listener);
    }

    @Override
    public synchronized void releaseSource(SourceInfoRefreshListener listener) {
        super.releaseSource(listener);
        for (BaseMediaSource source : sources) {
            source.releaseSource(this);
        }
        player = null;
    }

    /**
     * A child's change is not passed on to this source's listeners, whereas ExoPlayer's
     * concatenation reports a new combined timeline.
     */
    @Override
    public void onSourceInfoRefreshed(MediaSource changed, Timeline timeline, Object manifest) {
        // the children's timelines are read when the windows are asked for
    }
}
