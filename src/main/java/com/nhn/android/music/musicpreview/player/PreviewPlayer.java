/*
 * Plays short preview clips with ExoPlayer. The first play for a list position adds a 40-second
 * clipped source to a growing concatenated playlist, streamed through a disk cache under the
 * external cache directory. A later play for the same position seeks back to that source instead.
 * indexMap maps list positions to playlist windows, and positionMap remembers where each window
 * was left, so going back to an item resumes where it stopped. Play only acts while audio focus is
 * held, player states reach the MusicPreviewView as highlight 1 (playing) or 0, and release frees
 * the player, deletes the cache directory and abandons focus.
 */
package com.nhn.android.music.musicpreview.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.util.Util;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.musicpreview.MusicPreviewView;
import com.nhn.android.music.musicpreview.player.audiofocus.AudioFocus;
import com.nhn.android.music.musicpreview.player.audiofocus.AudioFocusFactory;
import com.nhn.android.music.utils.FileUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

public class PreviewPlayer implements Player.EventListener, PreviewPlayerControl{

    private AudioFocus audioFocus;

    private ConcatenatingMediaSource mediaSource;
    private DefaultDataSourceFactory httpDataSourceFactory;
    private Cache cache;

    private SimpleExoPlayer player;
    private Timeline timeline;

    /**
     * Keys are the list positions passed to play; values are playlist window indices, given in the
     * order the clips were added.
     */
    private SparseIntArray indexMap;
    /**
     * Last playback position in ms for each window index, saved whenever seekTo leaves a window.
     */
    private SparseArray<Long> positionMap;

    private MusicPreviewView listener;

    /**
     * Window the player should show, or -1 before the first play.
     */
    private int previewIndex = -1;

    @SuppressLint("HandlerLeak")
    public PreviewPlayer() {
        Context context = MusicApplication.getAppContext();

        httpDataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "PreviewClient"));

        // 3 * 4 * 1024 * 1024 = 12,582,912 bytes (12 MiB). Beyond this, the least recently used
        // cached data is evicted.
        long cacheSize = 3 * 4 * 1024 * 1024;

        // SimpleCache uses these 16 bytes as its secret key, and every player instance makes a new
        // random one.
        byte[] bytes = SecureRandom.getSeed(16);

        // Must match the path clearCacheDir deletes, or release would leave cached files behind.
        File cacheDir = new File(context.getExternalCacheDir(), ".tmp");

        cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(cacheSize), bytes);

        mediaSource = new ConcatenatingMediaSource();

        int mainBufferSegmentCount = 1;

        int minBufferMs = 10000;
        int maxBufferMs = 15000;
        int bufferForPlaybackMs = 1000;
        int bufferForPlaybackAfterRebufferMs = 1000;

        // Uses 64 KiB allocator segments and buffers between 10 and 15 s. Playback starts, or
        // restarts after a rebuffer, once 1 s is buffered. The -1 target byte size leaves the size
        // to DefaultLoadControl, and true makes the time thresholds win over the size threshold.
        DefaultLoadControl loadControl =
                new DefaultLoadControl(
                        new DefaultAllocator(
                                true, mainBufferSegmentCount * 64 * 1024),
                        minBufferMs,
                        maxBufferMs,
                        bufferForPlaybackMs,
                        bufferForPlaybackAfterRebufferMs,
                        -1,
                        true);

        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(), loadControl);
        player.addListener(this);
        player.setPlayWhenReady(true);
        // Prepared with an empty concatenated source. Clips added later grow the timeline and
        // trigger onTimelineChanged, which does the actual seek.
        player.prepare(mediaSource);
        // Repeat-one loops the current 40-second clip rather than moving on to the next window.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);

        timeline = player.getCurrentTimeline();

        // Focus is requested once here. play checks it on every call and returns without adding
        // anything when the state is not FOCUSED.
        audioFocus = AudioFocusFactory.create(this);
        audioFocus.requestFocus();

        indexMap = new SparseIntArray();
        positionMap = new SparseArray<>();
    }

    @Override
    public void setListener(MusicPreviewView musicPreviewView) {
        listener = musicPreviewView;
    }

    @Override
    public void play(int listIndex, String url) {
        if (!audioFocus.getFocusState().equals(AudioFocus.AudioFocusState.FOCUSED)) {
            return;
        }

        int index = indexOf(listIndex);

        // An item that was already added switches to its window and resumes at its saved position,
        // so no duplicate clip is appended.
        if (index != -1 && mediaSource.getMediaSource(index) != null) {
            previewIndex = index;
            seekTo(previewIndex);
            return;
        }

        final Uri uri = Uri.parse(url);
        // Each load opens a new CacheDataSource over the shared cache.
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(uri, () -> createCacheDataSource(),
                new DefaultExtractorsFactory(), null, null);

        // Limits the clip to its first 40 s, which is 40,000,000 µs.
        ClippingMediaSource clippedMediaSource = new ClippingMediaSource(
                extractorMediaSource, 0L, TimeUnit.SECONDS.toMicros(40));

        mediaSource.addMediaSource(clippedMediaSource);

        // The new window's index equals the number of positions already mapped; for example, the
        // third distinct item gets window 2. No seek happens here, because the timeline does not
        // contain the window yet and seekTo would reject it.
        previewIndex = indexMap.size();
        indexMap.put(listIndex, indexMap.size());
    }

    private DataSource createCacheDataSource() {
        // Reads from the cache first and falls back to the network source, writing fetched data
        // into the cache in fragments of up to 2 MiB. It passes no flags and no event listener.
        return new CacheDataSource(cache, httpDataSourceFactory.createDataSource(), new FileDataSource(),
                new CacheDataSink(cache, 2 * 1024 * 1024), 0, null);
    }

    private void seekTo(int windowIndex) {
        // Ignores -1 and windows the timeline does not contain yet; for example, window 2 is
        // rejected while the timeline has only 2 windows.
        if (windowIndex == -1 || timeline.getWindowCount() <= windowIndex) {
            return;
        }

        if (player == null) {
            return;
        }

        // Saves the position of the window being left, so that window resumes there later.
        positionMap.put(player.getCurrentWindowIndex(), player.getCurrentPosition());

        // A window never played before gets 0 from the default, and Math.max turns any negative
        // position into 0.
        long positionMs = Math.max(0, positionMap.get(windowIndex, 0L));

        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }

        player.seekTo(windowIndex, positionMs);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void setVolume(float leftVolume) {
        if (player != null) {
            player.setVolume(leftVolume);
        }
    }

    @Override
    public void resume() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }

        // Deletes the cache files on every release, so no cached preview outlives the player.
        clearCacheDir();

        audioFocus.abandonFocus();
    }

    private void clearCacheDir() {
        FileUtils.deleteRecursively(new File(MusicApplication.getAppContext().getExternalCacheDir(), ".tmp"));
    }

    private int indexOf(int listIndex) {
        // indexOfKey is needed because SparseIntArray.get returns 0 for a missing key, which would
        // be mistaken for window 0.
        if (indexMap.indexOfKey(listIndex) >= 0) {
            return indexMap.get(listIndex);
        }
        return -1;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        this.timeline = timeline;

        if (this.timeline.getWindowCount() == 0) {
            return;
        }

        // Seeks only when the newest window is the one play just added. For example, after the
        // third new item the window count is 3 and previewIndex is 2, so the player seeks to
        // window 2.
        if (this.timeline.getWindowCount() - 1 == previewIndex) {
            seekTo(this.timeline.getWindowCount() - 1);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener == null) {
            return;
        }

        // Only READY with playWhenReady gives highlight 1. Idle, buffering, paused-ready and ended
        // all give 0.
        switch (playbackState) {
            case Player.STATE_IDLE:
                listener.highlightItem(0);
                break;
            case Player.STATE_BUFFERING:
                listener.highlightItem(0);
                break;
            case Player.STATE_READY:
                if (playWhenReady) {
                    listener.highlightItem(1);
                } else {
                    listener.highlightItem(0);
                }
                break;
            case Player.STATE_ENDED:
                listener.highlightItem(0);
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        
    }
}
