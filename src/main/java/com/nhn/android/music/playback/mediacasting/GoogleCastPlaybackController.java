/*
 * Drives playback of Track-based sources on a Cast receiver through the shared
 * GoogleCastController bridge. loadSource stores the source and callback, then picks a receiver
 * play mode from the source's mode and the device's abilities; VIDEO first fetches a stream over
 * the network and falls back to PHOTO when the track has no video, the device is not ready or the
 * lookup fails. Every load goes through loadWithPlayMode, which records the chosen mode on the
 * source and sends the media with custom data. resume then reports readiness to the stored
 * callback and pushes lyrics or musician photos, and a receiver data message can ask for the next
 * track's metadata.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaMetadata;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.NaverStreamingVideoResponse;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.model.entry.VideoMetadataBuilder;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PreparedListener;
import com.nhn.android.music.playback.log.ServiceTypeResolver;
import com.nhn.android.music.playback.log.StaVideoPlaybackLog;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.utils.Logger2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCastPlaybackController implements CastSourceController<GoogleCastMediaTrackSource> {

    private static final String TAG = GoogleCastPlaybackController.class.getSimpleName();
    private final GoogleCastController bridge;

    /**
     * The current source; replaced on every loadSource and, after a successful video lookup, by a
     * copy enriched with video data. The async callbacks compare against it to drop stale
     * responses.
     */
    GoogleCastMediaTrackSource mediaSource;
    /**
     * Set by loadSource; while it is null, resume does nothing after the source check.
     */
    private PreparedListener playbackCallback;

    public GoogleCastPlaybackController(GoogleCastController bridge) {
        this.bridge = bridge;
    }

    /**
     * Returns true when there is no current source, when the track ids differ, or when the
     * preference play mode no longer equals the source's mode; otherwise the result is whether the
     * remote player is playing. Example: same id and same mode while the receiver is paused gives
     * false.
     */
    public boolean matchesSource(GoogleCastMediaTrackSource source) {
        if (!hasMediaSource()) {
            return true;
        }

        boolean forceResume = !TextUtils.equals(mediaSource.getTrackId(), source.getTrackId());
        if (forceResume) {
            return true;
        }

        if (getCurrentPlayMode() != mediaSource.getPlayMode()) {
            return true;
        }

        return bridge.isRemotePlaying() && !forceResume;
    }

    public GoogleCastMediaTrackSource getSource() {
        return mediaSource;
    }

    private void loadWithPlayMode(GoogleCastMediaTrackSource source, @NonNull final GoogleCastReceiverPlayMode playModeToLoad) {
        // The source's mode from before this load goes out as choosePlayMode, while playMode
        // carries the mode actually loaded, so the receiver sees both.
        final GoogleCastReceiverPlayMode originalPlayMode = source.getPlayMode();
        JSONObject customData = new JSONObject();
        try {
            Track track = source.getTrack();
            customData.put("itemId", track.getId());
            customData.put("videoId", track.getTrackVideoId());
            customData.put("playMode", playModeToLoad.getId());
            customData.put("choosePlayMode", originalPlayMode.getId());
            // isLimited reads the stored source, which is either this source or its video copy;
            // toBuilder copies the one-minute flag, so both give the same value.
            customData.put("oneMinuteLimited", isLimited());

        } catch (JSONException e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
        // Recorded on the source so that resume and setPlayMode later act on the mode actually
        // sent, e.g. a VIDEO request that fell back is stored as PHOTO.
        source.setPlayMode(playModeToLoad);
        // A JSON error above is only logged; the load still goes ahead with whatever keys were
        // added.
        bridge.loadMedia(source.buildMediaInfo(), customData);
    }

    private GoogleCastReceiverPlayMode getCurrentPlayMode() {
        return GoogleCastReceiverPlayMode.find(PreferenceHelper.getInstance().getCastReceiverPlayMode());
    }

    @Override
    public void loadSource(@NonNull GoogleCastMediaTrackSource source, PreparedListener callback) {
        this.mediaSource = source;
        this.playbackCallback = callback;

        final Track track = source.getTrack();
        // A VIDEO source that fails canPlayVideo is loaded as PHOTO directly, without the
        // canShowPhotos test that the PHOTO case applies.
        switch (source.getPlayMode()) {
            case PHOTO:
                loadWithPlayMode(source, canShowPhotos(track) ? GoogleCastReceiverPlayMode.PHOTO : GoogleCastReceiverPlayMode.NORMAL);
                break;

            case NORMAL:
                loadWithPlayMode(source, GoogleCastReceiverPlayMode.NORMAL);
                break;

            case VIDEO:
                if (canPlayVideo(track)) {
                    loadVideoSource(source);
                } else {
                    loadWithPlayMode(source, GoogleCastReceiverPlayMode.PHOTO);
                }
                break;
        }
    }

    private boolean canShowPhotos(Track track) {
        if (!CastRouteUtils.isCastDeviceReady(bridge.getCastDevice())) {
            return false;
        }
        return !track.isLegacyMusicianLeague();
    }

    private boolean canPlayVideo(Track track) {
        // A zero video id rules out video; any other id still needs the same device and track
        // conditions as photos.
        if (track.getTrackVideoId() == 0) {
            return false;
        }
        return canShowPhotos(track);
    }

    private void loadVideoSource(final GoogleCastMediaTrackSource source) {
        final Track track = source.getTrack();
        // falls back to photo mode when the video cannot be played
        new VideoStreamTask(track.getTrackVideoId()) {
            @Override
            public void onRequestSuccess(NaverStreamingVideoResponse response) {
                // Another loadSource may have replaced the source while the request was running;
                // in that case this result is dropped.
                if (mediaSource != source) {
                    return;
                }
                NaverStreamingVideoResponse.Result videoInfo = response.getResult();
                if (TextUtils.equals(videoInfo.getPlayType(), "NOT_PLAY")) {
                    loadWithPlayMode(source, GoogleCastReceiverPlayMode.PHOTO);
                } else {
                    // This metadata is what resume later passes to the video playback log; its
                    // non-null id is what makes resume take that branch.
                    VideoMetadata videoMetadata = new VideoMetadataBuilder().setId(track.getTrackVideoId()).setImageUrl(videoInfo.getLogInfo()).setGenre(videoInfo.getLogToken()).setArtist("MV_720P").setAlbum(videoInfo.getVideoPlayUrl()).build();
                    // The stored source becomes a copy with the stream URL as its path and with
                    // video metadata, so buildMediaInfo sends mp4. The copy's play mode is read
                    // again from preferences and then overwritten with VIDEO by the next call.
                    mediaSource = source.toBuilder().setSourcePath(videoInfo.getVideoPlayUrl()).setVideoMetadata(videoMetadata).build();
                    loadWithPlayMode(mediaSource, GoogleCastReceiverPlayMode.VIDEO);
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
                // The same staleness check applies to failures, so an error for a replaced source
                // triggers no load.
                if (mediaSource != source) {
                    return;
                }
                loadWithPlayMode(source, GoogleCastReceiverPlayMode.PHOTO);
            }
        }.execute();
    }

    /**
     * Replaces the source without loading anything or changing the callback.
     */
    public void setSource(@NonNull GoogleCastMediaTrackSource source) {
        this.mediaSource = source;
    }

    public boolean hasMediaSource() {
        return mediaSource != null;
    }

    @Override
    public void setPlayMode(GoogleCastReceiverPlayMode playModeRequested) {
        if (!hasMediaSource()) {
            return;
        }

        GoogleCastReceiverPlayMode originalPlayMode = mediaSource.getPlayMode();
        Track track = mediaSource.getTrack();
        // When VIDEO.contains accepts the requested and current modes and the track has a positive
        // video id, the current item is replayed through PlaybackService instead of sending a
        // message to the receiver.
        if (GoogleCastReceiverPlayMode.VIDEO.contains(playModeRequested, originalPlayMode)
                && track.getTrackVideoId() > 0) {
            PlaybackService.getInstance().playCurrent();
            return;
        }

        GoogleCastReceiverPlayMode playModeSent = playModeRequested;
        // A VIDEO request that gets this far, e.g. for a track whose video id is 0, is sent to the
        // receiver as PHOTO.
        if (GoogleCastReceiverPlayMode.VIDEO == playModeRequested) {
            playModeSent = GoogleCastReceiverPlayMode.PHOTO;
        }

        bridge.sendMessage(CastRequestFactory.requestForPlayMode(track.getId(), playModeSent));
    }

    @Override
    public void resume() {
        if (!hasMediaSource()) {
            return;
        }

        // Without a stored callback nothing happens, including no lyrics or photo requests.
        if (playbackCallback != null) {
            // Only a source that carries video metadata with an id, as built in loadVideoSource,
            // gets a video playback log; every other source reports plain readiness.
            if (mediaSource.getVideoMetadata() != null && mediaSource.getVideoMetadata().getId() != null) {
                  playbackCallback.onPrepared(bridge, new StaVideoPlaybackLog(
                          PlayableType.NAVER_MUSIC_STREAMING,
                          ServiceTypeResolver.resolveServiceType(PlaybackControl.getQueueSize(), ChannelManager.isRadioMode()),
                          LogInHelper.getInstance().getLoginId(),
                          mediaSource.getVideoMetadata()));
            } else {
                playbackCallback.onPrepared(bridge);
            }

            Track track = mediaSource.getTrack();

            // Lyrics and photos are fetched only for a ready device and only in modes that support
            // them; results arrive asynchronously and are sent with the track id captured here.
            if (CastRouteUtils.isCastDeviceReady(bridge.getCastDevice())) {
                if (GoogleCastReceiverPlayMode.isSupportedLyrics(mediaSource.getPlayMode())) {
                    CastMetadataLoader.loadLyrics(track, (lyrics) -> onLyricsLoaded(track, lyrics));
                }

                if (GoogleCastReceiverPlayMode.isSupportedPhoto(mediaSource.getPlayMode())) {
                    if (mediaSource.getTrack().getArtistCount() > 0) {
                        CastMetadataLoader.loadMusicianPhotos(track, (photos) -> onMusicianPhotosLoaded(track, photos));

                    } else {
                        // With no artists, a null photo list is sent right away, so the receiver
                        // still gets a photo message for this track.
                        bridge.sendMessage(CastRequestFactory.requestForMusicianPhotos(track.getId(), (List) null));
                    }
                }
            }

        }
    }

    private void onLyricsLoaded(Track track, Lyrics lyrics) {
        bridge.sendMessage(CastRequestFactory.requestForLyrics(track.getId(), lyrics));

    }

    private void onMusicianPhotosLoaded(Track track, List photos) {
        bridge.sendMessage(CastRequestFactory.requestForMusicianPhotos(track.getId(), photos));
    }

    @Override
    public void onDataMessage(String data) {
        // Only this exact string starts any work; every other data message is ignored.
        if (TextUtils.equals(data, "REQUEST_NEXT_TRACK_METADATA")) {
            queueNextTrackMetadata();
        }
    }

    private void queueNextTrackMetadata() {
        int nextIndex = PlayListManager.findNextIndex();
        // A negative index means there is no next item, so nothing is sent.
        if (nextIndex < 0) {
            return;
        }

        PlayListItem trackItem = PlayListManager.getTrack(nextIndex);
        if (trackItem == null) {
            return;
        }

        MediaMetadata mediaMetadata = GoogleCastMetadataFactory.buildMediaMetadata(trackItem.getTrack());
        if (mediaMetadata != null) {
            bridge.sendMessage(CastRequestFactory.requestForMetadata(mediaMetadata));
        }
    }

    @Override
    public boolean isLimited() {
        // False when no source is set; otherwise the source's one-minute preview flag.
        return mediaSource != null && mediaSource.isPreview();
    }

    @Override
    public boolean isPlayable() {
        // Reports the source's cacheable flag, and false when no source is set.
        return mediaSource!=null && mediaSource.isCacheable();
    }
}
