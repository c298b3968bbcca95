package com.google.android.exoplayer2;

/** Part of a small replacement of ExoPlayer 2 (not served): what renders; here the platform MediaPlayer. */
public interface RenderersFactory {
}
