package com.google.android.exoplayer2.upstream;

/** Part of a small replacement of ExoPlayer 2 (not served): told about data transfers of a source. */
public interface TransferListener<S> {
    void onTransferStart(S source, DataSpec dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}
