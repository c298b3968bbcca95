/*
 * Resolves and caches the lyrics of the track being played, through one shared instance, and sends
 * a LYRICS_CHANGED broadcast each time a result is stored. refreshLyric picks the source: local
 * and downloaded files are read through a track loader's tag data, N-drive tracks and tracks
 * without lyrics get an empty result, and the rest go through requestLyric to the REST service.
 * Every outcome ends in cacheLyric, under a key built from the track type and id, and readers
 * fetch it with getLyric after the broadcast. Network results are stored only when the callback
 * runs, so until then getLyric can return null.
 */
package com.nhn.android.music.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.parser.LyricsResponse;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.LyricsBuilder;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.trackcache.CachedTrackLoader;
import com.nhn.android.music.trackcache.DrmTrackLoader;
import com.nhn.android.music.trackcache.FileTrackLoader;
import com.nhn.android.music.trackcache.TrackInfo;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.MaxSizeHashMap;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

/**
 * 현재 재생하는 곡의 가사를 관리하기위한 클래스.
 */
public class LyricCache {
    /**
     * Log tag passed to PlaybackLog when reading tag data throws in readTrackFromFile.
     */
    private final static String TAG = "h";

    private static LyricCache instance;

    /**
     * Keyed by buildCacheKey, so refreshLyric, getLyric and removeLyric stay in step; it is
     * created with 20 as its size argument.
     */
    private MaxSizeHashMap<String, ContentResult> cache = new MaxSizeHashMap<String, ContentResult>(20);

    private LyricCache() {}

    /**
     * Creation and return both happen under the class lock, so threads racing on the first call
     * still get the same instance.
     */
    public static LyricCache getInstance() {
        synchronized (LyricCache.class) {
            if (instance == null) {
                instance = new LyricCache();
            }

            return instance;
        }
    }

    /**
     * The branch order matters: a local track is read from its file even if it also has a download
     * link, and only tracks that match none of the first three branches can reach the network.
     */
    public void refreshLyric(final Track track) {
        if (track == null) {
            return;
        }

        // 결과 코드: 1 = 가사 있음, 2 = 가사 없음, 3 = 요청 실패
        if (track.isLocalMusicTrack()) {
            // A missing value gives a null path, which readTrackFromFile turns into null, so the
            // track is stored as "no lyrics".
            String filePath = track.getStringValue("localMusicUrl");
            Lyrics lyrics = readTrackFromFile(filePath);

            if (lyrics != null) {
                cacheLyric(track,
                    new ContentResultBuilder(1).setContent(lyrics).build());
            } else {
                cacheLyric(track,
                    new ContentResultBuilder(2).build());
            }
        } else if (track.hasLinkToDownloadFile()) {
            final DownloadedTrackList downloadTrackList = DownloadedTrackList.getInstance();

            if (downloadTrackList != null) {
                // A link alone is not enough: the file is read only if the downloaded list holds a
                // matching track.
                DownloadTrack downloadTrack = downloadTrackList.findTrackByStorageKey(track);

                if (downloadTrack != null) {
                    Lyrics lyrics = readTrackFromFile(downloadTrack.getFilePath());

                    if (lyrics != null) {
                        cacheLyric(track, 
                            new ContentResultBuilder(1).setContent(lyrics).build());
                    } else {
                        cacheLyric(track,
                            new ContentResultBuilder(2).build());
                    }

                    // Returning here keeps the fallback below from overwriting the result just
                    // stored.
                    return;
                }
            }

            // Reached when there is no download list or no matching downloaded track.
            cacheLyric(track,
                new ContentResultBuilder(2).build());
        } else if (track.isNdriveTrack()) {
            // 엔드라이브는 가사를 제공받지 않는다.
            cacheLyric(track,
                new ContentResultBuilder(2).build());
        } else {
            // Legacy musician league tracks are still requested when hasLyric is false; any other
            // track without lyrics skips the network.
            if (!track.hasLyric() && !track.isLegacyMusicianLeague()) {
                cacheLyric(track,
                    new ContentResultBuilder(2).build());
            } else {
                requestLyric(track, new ResultListener<LyricsResponse>() {
                    @Override
                    public void onFailure(LyricsResponse error) {
                        cacheLyric(track,
                            new ContentResultBuilder(3).build());
                    }

                    @Override
                    public void onSuccess(LyricsResponse result) {
                        // A response that yields no Lyrics is stored as a failed request (3), not
                        // as "no lyrics" (2).
                        Lyrics lyrics = result.toLyrics();

                        if (lyrics != null) {
                            cacheLyric(track,
                                new ContentResultBuilder(1).setContent(lyrics).build());
                        } else {
                            cacheLyric(track,
                                new ContentResultBuilder(3).build());
                        }
                    }
                });
            }
        }
    }

    /**
     * The intent carries no track or content, so receivers must call getLyric for the track they
     * show.
     */
    private void notifyLyricsChanged() {
        Intent intent = new Intent("com.nhn.android.music.intent.action.LYRICS_CHANGED");
        MusicApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Never starts a fetch; null means the track is null or nothing has been stored for it yet.
     */
    public ContentResult getLyric(Track track) {
        if (track == null) {
            return null;
        }

        String key = buildCacheKey(track);
        return cache.get(key);
    }

    /**
     * The prefix keeps the two id spaces apart: id "123" becomes "ML_123" for a
     * MusicianLeagueTrack and "MS_123" for any other track.
     */
    private String buildCacheKey(Track track) {
        String id = track.getId();

        if (track instanceof MusicianLeagueTrack) {
            return "ML_" + id;
        }

        return "MS_" + id;
    }

    /**
     * A null track or item is dropped without a broadcast; otherwise any earlier entry under the
     * same key is replaced.
     */
    private void cacheLyric(Track track, ContentResult item) {
        if (track == null || item == null) {
            return;
        }

        String key = buildCacheKey(track);
        cache.put(key, item);

        notifyLyricsChanged();
    }

    /**
     * Unlike cacheLyric, removal sends no broadcast.
     */
    public void removeLyric(Track track) {
        if (track == null) {
            return;
        }

        String key = buildCacheKey(track);

        cache.remove(key);
    }

    /**
     * 가사를 요청한다.
     *
     * @param track 가사를 요청할 music track.
     * @param listener 결과를 통지를 받을 리스너.
     */
    public void requestLyric(final Track track,
            final ResultListener<LyricsResponse> listener) {
        if (track == null) {
            return;
        }

        // Legacy musician league tracks send their id as a content id and other tracks send it as
        // a track id, matching the endpoint chosen below.
        final LyricsParameter parameter = LyricsParameter.newInstance();

        if (track.isLegacyMusicianLeague()) {
            parameter.setContentId(track.getId());
        } else {
            parameter.setTrackId(track.getId());
        }

        ServiceRequest<LyricsResponse, MusicRestService> request = new ServiceRequest<LyricsResponse, MusicRestService>(
                MusicApiType.MUSIC, MusicRestService.class) {
            @Override
            protected void requestWith(MusicRestService service, RequestResultHandler handler) {
                if (track.isLegacyMusicianLeague()) {
                    service.getContentLyric(parameter).enqueue(new RetrofitCallback(handler));
                } else {
                    service.getTrackLyric(parameter).enqueue(new RetrofitCallback(handler));
                }
            }

            @Override
            public void onSuccess(LyricsResponse data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(RequestError error) {
                // The error detail is not passed on: the listener always receives null on failure.
                listener.onFailure(null);
            }
        };
        request.execute();
    }

    /**
     * The text becomes the timed text, and the flag tells whether it carries sync data.
     */
    private Lyrics createTrackEntry(String lyric, boolean isSynced) {
        LyricsBuilder builder = new LyricsBuilder();

        builder.setSynced(isSynced);
        builder.setTimedText(lyric);

        return builder.build();
    }

    /**
     * Returns null for a null path, a path without an extension, an "ncf" file whose license check
     * does not return 1, a loader that throws or returns null, or a file with no lyric tags.
     */
    public Lyrics readTrackFromFile(String filePath) {
        if (filePath == null) {
            return null;
        }

        TrackInfo trackInfo = null;

        try {
            String extension = FileUtils.getFileExtension(filePath);

            if (TextUtils.isEmpty(extension)) {
                return null;
            }

            // The comparison is case sensitive, so "NCF" goes to FileTrackLoader.
            if (extension.equals("ncf")) {
                if (DRMSequences.getInstance().checkLicenseStatus(filePath) != 1) {
                    return null;
                }

                trackInfo = CachedTrackLoader.loadWithCache(new DrmTrackLoader(filePath));
            } else {
                trackInfo = CachedTrackLoader.loadWithCache(new FileTrackLoader(filePath));
            }
        } catch (Exception e) {
            return null;
        } catch (Error error) {
            // Errors are also turned into a null result, so a loader failure only means no lyrics.
            return null;
        }

        if (trackInfo == null) {
            return null;
        }

        try {
            return createEntryFromTag(trackInfo);
        } catch (Exception e) {
            // Logged only at verbose level, and the method still returns null.
            PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * User text wins and is marked synced; plain lyrics are used only when user text is empty and
     * are marked unsynced. With both tags set, the result is the synced user text.
     */
    private Lyrics createEntryFromTag(TrackInfo trackInfo) {
        String userText = trackInfo.getUserText();

        if (!TextUtils.isEmpty(userText)) {
            return createTrackEntry(userText, true);
        }

        String lyrics = trackInfo.getLyrics();

        if (!TextUtils.isEmpty(lyrics)) {
            return createTrackEntry(lyrics, false);
        }

        return null;
    }
}
