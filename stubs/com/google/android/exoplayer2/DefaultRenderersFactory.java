package com.google.android.exoplayer2;

import android.content.Context;

/** Part of a small replacement of ExoPlayer 2 (not served): rendering by the platform MediaPlayer. */
public class DefaultRenderersFactory implements RenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
