package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): the base of the sources here. A
 * source is a list of windows, each a URI read through a DataSource and clipped to a range; the
 * player hands each window's bytes to the platform MediaPlayer.
 */
public abstract class BaseMediaSource implements MediaSource {

    /** One playable item: its URI, where its bytes come from, and the part of it to play. */
    public static final class Window {
        public final Uri uri;
        public final DataSource.Factory dataSourceFactory;
        public final long startUs;
        public final long endUs;
        final ExtractorMediaSource.EventListener eventListener;

        Window(Uri uri, DataSource.Factory dataSourceFactory, long startUs, long endUs,
               ExtractorMediaSource.EventListener eventListener) {
            this.uri = uri;
            this.dataSourceFactory = dataSourceFactory;
            this.startUs = startUs;
            this.endUs = endUs;
            this.eventListener = eventListener;
        }

        /** Reports a failed load to the listener of the source this window came from. */
        public void onLoadError(IOException error) {
            if (eventListener != null) {
                eventListener.onLoadError(error);
            }
        }
    }

    private final CopyOnWriteArrayList<SourceInfoRefreshListener> listeners = new CopyOnWriteArrayList<>();

    public abstract int getWindowCount();

    public abstract Window getWindow(int index);

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener) {
        listeners.addIfAbsent(listener);
        // Reports the timeline at once to every listener that prepares it, whereas ExoPlayer
        // prepares a source once and reports its timeline when known.
        listener.onSourceInfoRefreshed(this, new Timeline(getWindowCount()), null);
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        // Only drops the listener, whereas ExoPlayer also releases the source once its last
        // listener is gone.
        listeners.remove(listener);
    }

    /** Tells the listeners the new timeline after the windows changed. */
    protected final void refreshSourceInfo() {
        Timeline timeline = new Timeline(getWindowCount());
        for (SourceInfoRefreshListener listener : listeners) {
            listener.onSourceInfoRefreshed(this, timeline, null);
        }
    }

    static Window unclipped(Uri uri, DataSource.Factory factory, ExtractorMediaSource.EventListener listener) {
        return new Window(uri, factory, 0, C.TIME_UNSET, listener);
    }

    static Window clip(Window window, long startUs, long endUs) {
        long start = window.startUs + startUs;
        long end = endUs == C.TIME_UNSET ? window.endUs
                : window.endUs == C.TIME_UNSET ? window.startUs + endUs : Math.min(window.endUs, window.startUs + endUs);
        return new Window(window.uri, window.dataSourceFactory, start, end, window.eventListener);
    }
}
