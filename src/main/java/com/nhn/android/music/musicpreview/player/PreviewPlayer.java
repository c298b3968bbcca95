package com.nhn.android.music.musicpreview.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.c.c;
import com.google.android.exoplayer2.c.m;
import com.google.android.exoplayer2.c_2;
import com.google.android.exoplayer2.d;
import com.google.android.exoplayer2.source.as;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.i;
import com.google.android.exoplayer2.upstream.e;
import com.google.android.exoplayer2.v;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.musicpreview.MusicPreviewView;
import com.nhn.android.music.musicpreview.player.audiofocus.AudioFocus;
import com.nhn.android.music.musicpreview.player.audiofocus.AudioFocusFactory;
import com.nhn.android.music.utils.FileUtils2;

import java.io.File;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

/**
 * Plays clipped previews through one concatenated ExoPlayer source, caching each window so a
 * revisited position resumes where it stopped.
 */
public class PreviewPlayer implements v, PreviewPlayerControl{

    private AudioFocus audioFocus;

    private h mediaSource;
    private com.google.android.exoplayer2.upstream.cache.b cacheDataSourceFactory;
    private Cache cache;

    private aa player;
    private ad timeline;

    private SparseIntArray indexMap;
    private SparseArray<Long> positionMap;

    private MusicPreviewView listener;

    private int previewIndex = -1;

    @SuppressLint("HandlerLeak")
    public PreviewPlayer() {
        Context context = MusicApplication.getAppContext();

        com.google.android.exoplayer2.upstream.j httpDataSourceFactory = new com.google.android.exoplayer2.upstream.j(context,
                com.google.android.exoplayer2.util.v.a(context, "PreviewClient"));

        // Cache cap of 12 MiB, evicted least recently used.
        long cacheSize = 3 * 4 * 1024 * 1024;

        // A new random 16-byte key on each construction, so cached files cannot be read after a
        // restart; release also deletes the directory.
        byte[] bytes = SecureRandom.getSeed(16);

        File cacheDir = new File(context.getExternalCacheDir(), ".tmp");

        cache = new com.google.android.exoplayer2.upstream.cache.j(cacheDir, new i(cacheSize), bytes);

        cacheDataSourceFactory =  new com.google.android.exoplayer2.upstream.cache.b(cache, httpDataSourceFactory.a(), new FileDataSource(),
                new CacheDataSink(cache, 2 * 1024 * 1024), 0, null);

        mediaSource = new h();

        int mainBufferSegmentCount = 1;

        int minBufferMs = 10000;
        int maxBufferMs = 15000;
        int bufferForPlaybackMs = 1000;
        int bufferForPlaybackAfterRebufferMs = 1000;

        c_2 loadControl =
                new c_2(
                        new com.google.android.exoplayer2.upstream.h(
                                true, mainBufferSegmentCount * 64 * 1024),
                        minBufferMs,
                        maxBufferMs,
                        bufferForPlaybackMs,
                        bufferForPlaybackAfterRebufferMs,
                        -1,
                        true);

        player = com.google.android.exoplayer2.h.a(new d(context), new c(), loadControl);
        player.a(this);
        player.a(true);
        player.a(mediaSource);
        // Repeat mode 1 loops the current window, so a preview repeats until another is chosen.
        player.setRepeatMode(1);

        timeline = player.j();

        audioFocus = AudioFocusFactory.create(this);
        // Focus is requested once here; play does nothing unless focus is held.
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

        // A position that is already queued is played again by seeking to its window; nothing is
        // appended.
        if (index != -1 && mediaSource.a(index) != null) {
            previewIndex = index;
            seekTo(previewIndex);
            return;
        }

        final Uri uri = Uri.parse(url);
        t extractorMediaSource = new t(uri, () -> createCacheDataSource(),
                new com.google.android.exoplayer2.extractor.c_2(), null, null);

        com.google.android.exoplayer2.source.d clippedMediaSource = new com.google.android.exoplayer2.source.d(
                extractorMediaSource, 0L, TimeUnit.SECONDS.toMicros(40));

        mediaSource.a(clippedMediaSource);

        // New sources are appended to the end, so the window index equals the number of entries
        // mapped so far; this holds only while the concatenated source is never trimmed.
        previewIndex = indexMap.size();
        indexMap.put(listIndex, indexMap.size());
    }

    private e createCacheDataSource() {
        return cacheDataSourceFactory;
    }

    private void seekTo(int windowIndex) {
        // A window the timeline does not yet contain is skipped; the timeline callback retries
        // after the new source is prepared.
        if (windowIndex == -1 || timeline.b() <= windowIndex) {
            return;
        }

        if (player == null) {
            return;
        }

        // Saves the position of the window being left so that coming back resumes from it.
        positionMap.put(player.d(), player.f());

        long positionMs = Math.max(0, positionMap.get(windowIndex, 0L));

        if (!player.a()) {
            player.a(true);
        }

        player.a(windowIndex, positionMs);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.a(false);
        }
    }

    @Override
    public void setVolume(float leftVolume) {
        if (player != null) {
            player.a(leftVolume);
        }
    }

    @Override
    public void resume() {
        // No null check here, so calling this after release throws.
        player.a(true);
    }

    @Override
    public void release() {
        if (player != null) {
            player.b();
            player = null;
        }

        // Removes the per-session encrypted cache files, which would be unreadable after a restart
        // anyway.
        clearCacheDir();

        audioFocus.abandonFocus();
    }

    private void clearCacheDir() {
        FileUtils2.deleteRecursively(new File(MusicApplication.getAppContext().getExternalCacheDir(), ".tmp"));
    }

    private int indexOf(int listIndex) {
        if (indexMap.indexOfKey(listIndex) >= 0) {
            return indexMap.get(listIndex);
        }
        return -1;
    }

    @Override
    public void a(ad timeline, Object manifest) {
        this.timeline = timeline;

        if (this.timeline.b() == 0) {
            return;
        }

        // Fires once the newly appended window shows up in the timeline, starting the preview that
        // play just queued.
        if (this.timeline.b() - 1 == previewIndex) {
            seekTo(this.timeline.b() - 1);
        }
    }

    @Override
    public void a(boolean isLoading) {
        
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        if (listener == null) {
            return;
        }

        // States 1 to 4 are idle, buffering, ready and ended; only ready with playWhenReady set
        // highlights the item as playing.
        switch (playbackState) {
            case 1:
                listener.highlightItem(0);
                break;
            case 2:
                listener.highlightItem(0);
                break;
            case 3:
                if (playWhenReady) {
                    listener.highlightItem(1);
                } else {
                    listener.highlightItem(0);
                }
                break;
            case 4:
                listener.highlightItem(0);
                break;
        }
    }

    @Override
    public void b(int repeatMode) {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(com.google.android.exoplayer2.t playbackParameters) {
        
    }

    @Override
    public void a(ExoPlaybackException error) {
        
    }

    @Override
    public void a(as trackGroups, m trackSelections) {
        
    }

    @Override
    public void a(int reason) {
        
    }
}
