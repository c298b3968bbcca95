package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** Part of a small replacement of ExoPlayer 2 (not served): one media file at a URI. */
public final class ExtractorMediaSource extends BaseMediaSource {

    /** Told when loading the media fails; called on the handler given, if any. */
    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Window window;

    /**
     * extractorsFactory is ignored here, whereas ExoPlayer parses the media with the extractors it
     * makes.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        EventListener listener = eventListener;
        if (eventListener != null && eventHandler != null) {
            listener = error -> eventHandler.post(() -> eventListener.onLoadError(error));
        }
        window = unclipped(uri, dataSourceFactory, listener);
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return window;
    }

    /** Makes sources that read through one DataSource.Factory. */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory, null, null, null);
        }
    }
}
