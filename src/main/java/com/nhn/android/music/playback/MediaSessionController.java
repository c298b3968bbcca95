/*
 * Connects the app's playback and playlist managers to an Android MediaSessionCompat, so outside
 * controllers can see metadata, playback state and the queue, and can send commands. Commands from
 * the session callback go to PlaybackControl, PlaybackService or PlayListManager. Browse and voice
 * commands go to requests whose tracks replace the playlist. In the other direction, two observers
 * registered in the constructor call refreshMetadata, applyPlaybackState and loadQueue when the
 * playlist or the player changes. The queue is built on a computation thread and applied on the
 * main thread, and its item-to-position map, guarded by stateLock, supplies the track number in
 * metadata. Album art loads later on a single-thread worker and is merged only if the same item is
 * still current; release undoes the constructor's registrations.
 */
package com.nhn.android.music.playback;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.music.PlaylistChangeObserver;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.response.DirectTrackListConverter;
import com.nhn.android.music.api.rest.response.TagTrackListConverter;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.browse.MetadataUtils;
import com.nhn.android.music.browse.SessionExtrasBuilder;
import com.nhn.android.music.browse.request.AlbumRequestFactory;
import com.nhn.android.music.browse.request.ChartDailyRequestFactory;
import com.nhn.android.music.browse.request.ChartTypeKey;
import com.nhn.android.music.browse.request.GenreChartRequestFactory;
import com.nhn.android.music.browse.request.MappingCallback;
import com.nhn.android.music.browse.request.MediaIdKey;
import com.nhn.android.music.browse.request.MyLikeRequestFactory;
import com.nhn.android.music.browse.request.MyMusicTrackRequestFactory;
import com.nhn.android.music.browse.request.NullRequestKey;
import com.nhn.android.music.browse.request.RequestLauncher;
import com.nhn.android.music.browse.request.SearchTrackRequestFactory;
import com.nhn.android.music.browse.request.TagSearchBrowseSource;
import com.nhn.android.music.controller.VoiceActionParameter;
import com.nhn.android.music.controller.VoicePlayListSources;
import com.nhn.android.music.controller.VoiceSearchController;
import com.nhn.android.music.controller.VoiceSearchListener;
import com.nhn.android.music.controller.VoiceSearchResult;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.MediaButtonHandler;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

class MediaSessionController {

    /**
     * The owning service, which supplies the context, the resources and the isKnownClient check
     * that gates commands and queue rebuilds.
     */
    final MediaPlaybackService service;

    /**
     * Created once in the constructor and released in release; every publishing method here writes
     * through it.
     */
    MediaSessionCompat mediaSession;

    private MediaRouter mediaRouter;

    /**
     * Launches the browse requests started by playFromMediaId.
     */
    private RequestLauncher requestManager;

    private PlaybackStateBroadcaster eventMonitor;

    private PlaylistChangeObserver serviceMonitor;

    private VoiceSearchController voiceController;

    /**
     * Single-thread RxJava worker that runs the delayed album art loads one after another; it is
     * disposed in release.
     */
    private io.reactivex.Scheduler.Worker scheduler;

    /**
     * Guards queueIndexes, which applyQueue replaces after each queue build and updateMetadata
     * reads.
     */
    private final Object stateLock = new Object();

    /**
     * Maps a playlist item id to its 1-based queue position; it stays null until the first queue
     * is applied.
     */
    private LongSparseArray<Long> queueIndexes;

    /**
     * Item id, as a string, of the last metadata the session accepted. updateMetadata compares
     * against it to detect a track change, and loadAlbumArt uses it to drop art that belongs to a
     * track that is no longer current.
     */
    String lastMediaId;

    /**
     * Counts playback state updates since the last accepted metadata change; its parity picks the
     * position offset in applyPlaybackState.
     */
    private int stateSequence = 0;

    /**
     * Receives commands from outside controllers and turns them into calls on the app's playback
     * and playlist managers.
     */
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Media button intents go to the app's own handler. Returning true tells the session
            // the event was consumed, so its default dispatch to onPlay, onPause and the like is
            // skipped.
            return MediaButtonHandler.getInstance().handleMediaButton(mediaButtonEvent);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Every transport callback first checks isKnownClient and ignores the command when
            // it fails.
            if (!service.isKnownClient()) {
                return;
            }

            // The media id is split into the browse type, which selects the request, and the id
            // that the request is given.
            String type = MediaItemFactory.getBrowseType(mediaId);
            String id = MediaItemFactory.getBrowseId(mediaId);

            playFromMediaId(type, id);
        }

        @Override
        public void onPlayFromSearch(final String query, final Bundle extras) {
            if (!service.isKnownClient()) {
                return;
            }

            // The query and its extras are wrapped together and resolved asynchronously by
            // handleVoiceAction.
            handleVoiceAction(new VoiceActionParameter(query, extras));
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            if (!service.isKnownClient()) {
                return;
            }

            // buildQueue uses the playlist item id as the queue id, so the selected entry is
            // played directly by that id.
            playTrack(queueId);
        }

        @Override
        public void onPlay() {
            if (!service.isKnownClient()) {
                return;
            }

            PlaybackControl.togglePlayback();
        }

        @Override
        public void onPause() {
            if (!service.isKnownClient()) {
                return;
            }

            // A pause that arrives while buffering also goes through pausePlayback.
            PlaybackControl.pausePlayback();
        }

        @Override
        public void onSkipToNext() {
            if (!service.isKnownClient()) {
                return;
            }

            // Next and previous go through the service's named action handler rather than through
            // PlaybackControl.
            PlaybackService.getInstance().onAction("next");
        }

        @Override
        public void onSkipToPrevious() {
            if (!service.isKnownClient()) {
                return;
            }

            PlaybackService.getInstance().onAction("previous");
        }

        @Override
        public void onStop() {
            if (!service.isKnownClient()) {
                return;
            }

            PlaybackControl.stopPlayback();
        }

        @Override
        public void onSeekTo(long pos) {
            if (!service.isKnownClient()) {
                return;
            }

            PlaybackControl.seekTo((int) pos);
        }

        @Override
        public void onCustomAction(final String action, final Bundle extras) {
            if (!service.isKnownClient()) {
                return;
            }

            if (TextUtils.equals(action, "com.nhn.android.music.intent.action.CUSTOM_ACTION_SHUFFLE")) {
                PlayListManager.toggleShuffleMode();
            } else if (TextUtils.equals(action, "com.nhn.android.music.intent.action.CUSTOM_ACTION_REPEAT")) {
                PlayListManager.toggleRepeatMode();
            } else if (TextUtils.equals(action, "com.google.android.music.mediasession.action.UPDATE_SHUFFLE_REPEAT")) {
                //do nothing
            }
            // Runs after every custom action, known or not, so the session republishes the current
            // shuffle and repeat modes; the update-shuffle-repeat action depends on this step
            // alone.
            resetPlaybackState();
        }

        @Override
        public void onSetShuffleMode(final int shuffleMode) {
            if (!service.isKnownClient()) {
                return;
            }

            // SHUFFLE_MODE_ALL and SHUFFLE_MODE_GROUP both turn shuffle on, because the playlist
            // only has on and off. Any other value leaves shuffle unchanged, but the state is
            // still republished.
            switch (shuffleMode) {
                case PlaybackStateCompat.SHUFFLE_MODE_NONE:
                    PlayListManager.setShuffleMode(false);
                    break;
                case PlaybackStateCompat.SHUFFLE_MODE_ALL:
                case PlaybackStateCompat.SHUFFLE_MODE_GROUP:
                    PlayListManager.setShuffleMode(true);
                    break;
                default:
                    break;
            }
            resetPlaybackState();
        }

        @Override
        public void onSetRepeatMode(final int repeatMode) {
            if (!service.isKnownClient()) {
                return;
            }

            // The session's repeat value is stored unchanged, and applyPlaybackState reads it back
            // through getRepeatMode.
            PlayListManager.setRepeatMode(repeatMode);
            resetPlaybackState();
        }
    };

    MediaSessionController(MediaPlaybackService service) {
        this.service = service;
        this.requestManager = new RequestLauncher();
        this.scheduler = io.reactivex.schedulers.Schedulers.single().createWorker();

        // The session is first created without naming a media button receiver. If that throws, it
        // is created again with MediaButtonReceiver given explicitly.
        try {
            mediaSession = new MediaSessionCompat(this.service, "MediaPlaybackService");
        } catch (Exception ignored) {
            mediaSession = new MediaSessionCompat(this.service, "MediaPlaybackService",
                    new ComponentName(this.service, MediaButtonReceiver.class), null);
        }

        mediaSession.setCallback(sessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setExtras(new SessionExtrasBuilder().build());

        mediaRouter = MediaRouter.getInstance(this.service.getApplicationContext());
        // Links the session to the media router so route controls act on it; release removes this
        // link before it releases the session.
        mediaRouter.setMediaSessionCompat(mediaSession);

        this.service.setSessionToken(mediaSession.getSessionToken());

        // If channel data is already loaded, the session is filled now; otherwise
        // onChannelInitialized below does it once loading finishes.
        if (ChannelManager.getInstance().isInitialized()) {
            refresh();
        }

        serviceMonitor = new PlaylistChangeObserver();
        serviceMonitor.register(this.service, new PlaybackCallbackAdapter() {
            @Override
            public void onChannelInitialized() {
                refresh();
            }

            @Override
            public void refreshState() {
                // A playlist change only rebuilds the queue; applyQueue then forces a metadata
                // update, so positions and track numbers stay in step.
                loadQueue();
            }
        });
        eventMonitor = new PlaybackStateBroadcaster();
        eventMonitor.register(this.service, new TrackStateHandler() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state, int lastError) {
                if (Logger2.isEnabled()) {
                    Logger2.debug("MediaBrowserDelegator", "onTrackStateChanged %s, %d ", state, lastError);
                }
                // STARTED, PREPARING and PREPARED all refresh metadata, so a new track is
                // published before playback actually starts.
                if (isActiveState(state)) {
                    refreshMetadata();
                }
                MediaMetadataCompat metadata = getControllerMetadata();
                // With no metadata published yet, there is nothing to update or to report an error
                // against.
                if (metadata == null) {
                    return;
                }

                // Stopping deactivates the session, and onMetadata reactivates it at the next
                // STARTED state.
                if (state == PlaybackState.STOPPED && mediaSession.isActive()) {
                    MediaSessionUtils.setSessionActive(mediaSession, false);
                }

                // Any positive error code takes the error path instead of publishing normal state.
                if (lastError > 0) {
                    onError(lastError);
                } else {
                    onMetadata(metadata);
                }
            }

            @Override
            void onMetadata(MediaMetadataCompat metadata) {
                PlaybackState state = PlaybackControl.getPlaybackState();
                // Only the STARTED state corrects the duration and activates the session; every
                // state still publishes its playback state below.
                if (isStarted(state)) {
                    long duration = MetadataUtils.getLong(metadata, MediaMetadataCompat.METADATA_KEY_DURATION);
                    // A duration between 0 and 1000 is taken as unknown. It is overwritten with
                    // the player's duration so controllers show a usable seek bar.
                    if (duration >= 0 && duration <= 1000) {
                        try {
                            MediaSessionUtils.setSessionMetadata(mediaSession,
                                    new MediaMetadataCompat.Builder(metadata)
                                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, PlaybackControl.getDuration())
                                            .build());
                        } catch (Exception e) {
                            // A failure here is logged as a warning, and the playback state update
                            // below still runs.
                            NeloLog.warn(e, "MEDIA_SESSION_METADATA_ERROR"
                                    , e.getLocalizedMessage(), "SET_DURATION");
                        }
                    }
                    if (!mediaSession.isActive()) {
                        MediaSessionUtils.setSessionActive(mediaSession, true);
                    }
                }
                applyPlaybackState(state);
            }

            @Override
            void onError(int lastError) {
                PlaybackStateCompat.Builder stateBuilder
                        = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_ERROR, 0, 1.0f);

                // Codes 4 to 7 each select their own message resource, and any other positive code
                // gets the generic server failure message; all of them are reported as
                // ERROR_CODE_APP_ERROR.
                switch (lastError) {
                    case 5:
                        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR
                                , service.getString(R.string.msg_require_login));
                        break;
                    case 4:
                        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR
                                , service.getString(R.string.alert_allowing_3g_and_retry_external));
                        break;
                    case 6:
                        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR
                                , service.getString(R.string.toast_msg_power_save_mode));
                        break;
                    case 7:
                        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR
                                , service.getString(R.string.alert_doze_mode));
                        break;
                    default:
                        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR
                                , service.getString(R.string.no_list_internal_server_failed));
                }

                // Metadata is replaced with an empty set so controllers stop showing the failed
                // track, and then the state becomes STATE_ERROR at position 0.
                MediaSessionUtils.setSessionMetadata(mediaSession, new MediaMetadataCompat.Builder().build());
                mediaSession.setPlaybackState(stateBuilder.build());
            }
        });
    }

    /**
     * Fills all three parts of the session from the current playlist: metadata first, then the
     * state built on it, then the queue, which is rebuilt asynchronously.
     */
    final void refresh() {
        refreshMetadata();
        resetPlaybackState();
        loadQueue();
    }

    /**
     * Republishes metadata and state from what the controller already holds, and does nothing when
     * the controller has no state yet. An error state left by onError is replaced with the
     * NOT_INIT state, which clears the error message; any other state keeps its saved code.
     */
    void restoreSessionState() {
        PlaybackStateCompat playbackState = getControllerPlaybackState();
        if (playbackState == null) {
            return;
        }
        refreshMetadata();
        if (playbackState.getState() == PlaybackStateCompat.STATE_ERROR) {
            applyPlaybackState(PlaybackState.NOT_INIT);
        } else {
            resetPlaybackState();
        }
    }

    private void handleVoiceAction(final VoiceActionParameter parameter) {
        // Created on the first voice command and reused afterwards.
        if (voiceController == null) {
            voiceController = new VoiceSearchController();
        }

        voiceController.search(parameter, new VoiceSearchListener() {
            @Override
            public void onSuccess(VoiceSearchResult searchResult) {
                // A search that finds no tracks is dropped without notice, as is a failed search.
                if (CollectionUtils.isEmpty(searchResult.getTracks())) {
                    return;
                }

                PlayListSource listSource = VoicePlayListSources.create(parameter, searchResult);
                // The found tracks replace the playlist and playback starts at index 0; the result
                // type passed to the callback decides whether the query is logged.
                PlayListManager.listenPlayList(listSource, searchResult.getTracks()
                        , 0, null, resultType -> logVoiceQuery(parameter, resultType));
            }

            private void logVoiceQuery(final VoiceActionParameter parameter, final int resultType) {
                // A result type of -1 skips the log entry.
                if (resultType != -1) {
                    NeloLog.info("VOICE_ACTION_QUERY_FROM_SERVICE", parameter.toString());
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Empty or unknown types do nothing. Except for playlist entries, each type launches a request
     * whose converted tracks replace the playlist through createCallback. Tag results use
     * TagTrackListConverter, and every other request uses DirectTrackListConverter.
     */
    final void playFromMediaId(String type, String id) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "BROWSE_LIKE":
                requestManager.request(new MyLikeRequestFactory(), new NullRequestKey()
                        , createCallback(new DirectTrackListConverter()));
                break;
            case "BROWSE_PLAYLIST":
                // Playlist entries already exist locally, so the id is parsed as a playlist item
                // id and played without a request; an id that is not a number makes parseLong
                // throw NumberFormatException.
                PlaybackControl.playTrackById(Long.parseLong(id));
                break;
            case "BROWSE_CHART":
                ChartTypeKey typeKey = ChartTypeKey.parseType(id);
                // An id that ChartTypeKey cannot parse leaves playback untouched.
                if (typeKey == null) {
                    break;
                }

                requestManager.request(new ChartDailyRequestFactory(), typeKey
                        , createCallback(new DirectTrackListConverter()));
                break;
            case "BROWSE_GENRE":
                requestManager.request(new GenreChartRequestFactory(), new MediaIdKey(id)
                        , createCallback(new DirectTrackListConverter()));
                break;
            case "BROWSE_TAG":
                requestManager.request(new TagSearchBrowseSource(), new MediaIdKey(id)
                        , createCallback(new TagTrackListConverter()));
                break;
            case "BROWSE_MY_ALBUM":
                requestManager.request(new MyMusicTrackRequestFactory(), new MediaIdKey(id)
                        , createCallback(new DirectTrackListConverter()));
                break;
            case "BROWSE_TRACK":
                requestManager.request(new SearchTrackRequestFactory(), new MediaIdKey(id)
                        , createCallback(new DirectTrackListConverter()));
                break;
            case "BROWSE_ALBUM":
                requestManager.request(new AlbumRequestFactory(), new MediaIdKey(id)
                        , createCallback(new DirectTrackListConverter()));
                break;
            default:
                break;
        }
    }

    private void playTrack(long queueId) {
        PlaybackControl.playTrackById(queueId);
    }

    /**
     * Builds a listener that converts the response with the given converter and replaces the
     * playlist with the resulting tracks, starting at the first. Cancellation and request errors
     * are ignored, so the current playlist keeps playing.
     */
    private RequestListener createCallback(Transform converter) {
        return new MappingCallback(converter) {
            @Override
            public void onConverted(Object browseEntries) {
                // The cast relies on the converter producing a list of Track.
                playTracks((List<Track>) browseEntries);
            }

            @Override
            public void onCancel() {
            }

            public void playTracks(List<Track> tracks) {
                PlayListManager.listenPlayList(PlayListSource.createDefault(), tracks, 0, null, null);
            }

            @Override
            public void onRequestError(RequestError error) {
            }
        };
    }

    /**
     * Publishes new metadata only when the current item changed.
     */
    final void refreshMetadata() {
        updateMetadata(false);
    }

    /**
     * With update false, metadata is rebuilt only when the current item id differs from
     * lastMediaId. With update true, the same item is also rebuilt when its stored track number no
     * longer matches its queue position. Example: item 42 at position 3 with track number 3 is
     * skipped, but after a reorder moves it to position 5, metadata is rebuilt with track number
     * 5.
     */
    private void updateMetadata(boolean update) {
        PlayListItem item = PlayListManager.getCurrentPlayListItem();
        // With no current item, metadata is cleared and the state is reset to STATE_NONE, so
        // controllers show nothing.
        if (item == null) {
            MediaSessionUtils.setSessionMetadata(this.mediaSession, null);
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_NONE, 0, 1.0f)
                    .build());
            return;
        }

        Long queueId;
        synchronized (stateLock) {
            queueId = queueIndexes == null ? null : queueIndexes.get(item.getItemId());
            // An item missing from the map, or no queue yet, gets position 0, and on a forced
            // update that always leads to a rebuild below.
            if (queueId == null) {
                queueId = 0L;
            }
        }

        MediaMetadataCompat metadata = getControllerMetadata();
        String mediaId = String.valueOf(item.getItemId());

        boolean needUpdate = !TextUtils.equals(mediaId, lastMediaId);
        update = (update || needUpdate);
        if (!update) {
            return;
        }

        long trackNumber = MetadataUtils.getLong(metadata, MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
        // Continues only if the item changed, its position is unknown, or its track number differs
        // from its position.
        if (!(needUpdate || queueId <= 0 || trackNumber != queueId)) {
            return;
        }

        MediaMetadataCompat.Builder builder = MediaItemFactory.createMetadataBuilder(item, queueId);

        if (PlaybackConfig.isRemoteControlAlbumImageEnabled()) {
            boolean hasAlbumArt = MetadataUtils.containsKey(metadata, MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
            // For the same item, the existing art bitmap is copied into the new metadata so the
            // rebuild does not lose it; recycled bitmaps are skipped. A changed item starts
            // without art and gets it later from scheduleAlbumArtLoad.
            if (!needUpdate && hasAlbumArt) {
                Bitmap bitmap = MetadataUtils.getBitmap(metadata, MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap duplicated = bitmap.copy(bitmap.getConfig(), false);
                    if (duplicated != null) {
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, duplicated);
                    }
                }
            }
        }

        // lastMediaId and stateSequence change only when the session accepts the metadata, so a
        // failed set is tried again on the next call.
        if (MediaSessionUtils.setSessionMetadata(this.mediaSession, builder.build())) {
            this.lastMediaId = mediaId;
            stateSequence = 0;
        }

        // Art is fetched only for a new item; rebuilds of the same item reuse the copy made above.
        if (needUpdate && PlaybackConfig.isRemoteControlAlbumImageEnabled()) {
            scheduleAlbumArtLoad(item);
        }
    }

    private void forceUpdateMetadata() {
        updateMetadata(true);
    }

    final void loadQueue() {
        // When the client check fails, the rebuild is skipped and the previously published queue
        // stays.
        if (!service.isKnownClient()) {
            return;
        }

        // defer makes buildQueue read the playlist at subscription time on a computation thread,
        // and the snapshot is applied on the main thread. Errors go to ignoreError, which leaves
        // the old queue in place.
        io.reactivex.Observable.defer(this::createQueueSource)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyQueue, MediaSessionController::ignoreError);
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private io.reactivex.ObservableSource<QueueSnapshot> createQueueSource() throws Exception {
        return io.reactivex.Observable.just(buildQueue());
    }

    private void applyQueue(QueueSnapshot snapshot) throws Exception {
        // An empty snapshot, as in radio mode, clears the session queue instead of setting an
        // empty list.
        if (snapshot.size() > 0) {
            mediaSession.setQueue(snapshot.getQueue());
            mediaSession.setQueueTitle("Now Playing");
        } else {
            mediaSession.setQueue(null);
        }
        synchronized (stateLock) {
            queueIndexes = snapshot.getIdMap();
        }

        // Forced so that track numbers follow the new positions even when the current item has not
        // changed.
        forceUpdateMetadata();
    }

    /**
     * A null state keeps the state code the controller already shows, refreshing only position,
     * buffering, modes and the active item.
     */
    final void resetPlaybackState() {
        this.applyPlaybackState(null);
    }

    private void applyPlaybackState(PlaybackState state) {
        PlayListItem item = PlayListManager.getCurrentPlayListItem();
        if (item == null) {
            this.mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_NONE, 0, 1.0f).build());
            return;
        }
        // RELEASED leaves the published state as it is.
        if (state == PlaybackState.RELEASED) {
            return;
        }

        // When state is null, the code from the helper is replaced by the controller's saved code
        // if one exists.
        int playbackState = PlaybackStateHelper.getStateCode(state);
        if (state == null) {
            PlaybackStateCompat saved = getControllerPlaybackState();
            if (saved != null) {
                playbackState = saved.getState();
            }
        }

        PlaybackStateCompat.Builder stateBuilder = PlaybackStateHelper.buildWithCustomActions(service.getResources());
        stateBuilder.setBufferedPosition(PlaybackControl.getBufferedPercent());
        // alternate the position by one so consecutive updates are never seen as identical
        stateBuilder.setState(playbackState, PlaybackControl.getProgress() + (stateSequence % 2 == 0 ? 1 : 2), 1.0F);
        // Item ids of 0 or below are not set as the active queue item.
        if (item.getItemId() > 0) {
            stateBuilder.setActiveQueueItemId(item.getItemId());
        }
        this.mediaSession.setPlaybackState(stateBuilder.build());
        // The session sees only SHUFFLE_MODE_ALL or SHUFFLE_MODE_NONE, matching the two values
        // accepted in onSetShuffleMode.
        this.mediaSession.setShuffleMode(PlayListManager.isShuffleMode() ?
                PlaybackStateCompat.SHUFFLE_MODE_ALL : PlaybackStateCompat.SHUFFLE_MODE_NONE);
        this.mediaSession.setRepeatMode(PlayListManager.getRepeatMode());

        stateSequence++;
    }

    private PlaybackStateCompat getControllerPlaybackState() {
        // Returns null when there is no session or no controller, which callers treat as nothing
        // published yet.
        MediaControllerCompat controllerCompat = mediaSession != null ? mediaSession.getController() : null;
        if (controllerCompat != null) {
            return controllerCompat.getPlaybackState();
        }
        return null;
    }

    final MediaMetadataCompat getControllerMetadata() {
        MediaControllerCompat controllerCompat = mediaSession != null ? mediaSession.getController() : null;
        if (controllerCompat != null) {
            return controllerCompat.getMetadata();
        }
        return null;
    }

    /**
     * Assigns 1-based positions: the item at list index 0 gets position 1. Each queue item's id is
     * its playlist item id, and idMap maps that id back to the position that updateMetadata stores
     * as the track number. Radio mode and a null playlist both give an empty queue and an empty
     * map.
     */
    @NonNull
    private QueueSnapshot buildQueue() {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        if (ChannelManager.isRadioMode()) {
            return new QueueSnapshot(queue, new LongSparseArray<>());
        }

        List<PlayListItem> playlist = PlayListManager.getPlayablePlayListItems();
        if (playlist == null) {
            return new QueueSnapshot(queue, new LongSparseArray<>());
        }

        LongSparseArray<Long> idMap = new LongSparseArray<>();
        for (long i = 1, size = playlist.size(); i <= size; i++) {
            PlayListItem item = playlist.get((int) (i - 1));
            idMap.put(item.getItemId(), i);

            // The media id uses the BROWSE_PLAYLIST type, so playing it from the browse tree goes
            // through playFromMediaId and plays it by item id.
            queue.add(new MediaSessionCompat.QueueItem(MediaItemFactory.createPlayableItem(
                    i, MediaItemFactory.buildMediaId(String.valueOf(item.getItemId()), "BROWSE_PLAYLIST")
                    , item.getTrackTitle(), item.getArtistsName()
                    , item.getAlbumTitle(), item.getTrack().getAlbumImageUrl()).getDescription(), item.getItemId()));
        }

        return new QueueSnapshot(queue, idMap);
    }

    /**
     * Detaches the router before releasing the session, unregisters both observers, and disposes
     * the worker, which cancels any album art loads still waiting.
     */
    public void release() {
        if (mediaRouter != null) {
            mediaRouter.setMediaSessionCompat(null);
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        if (serviceMonitor != null) {
            serviceMonitor.unregister();
        }
        if (eventMonitor != null) {
            eventMonitor.unregister();
        }
        if (scheduler != null && !scheduler.isDisposed()) {
            scheduler.dispose();
        }
    }

    private void scheduleAlbumArtLoad(@NonNull PlayListItem item) {
        // The first URL is the image that is loaded; the second serves only as its cache
        // signature.
        String imageUrl = item.getTrack().getAlbumImageUrl(true);
        String trackImageUrl = item.getTrack().getAlbumImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (scheduler == null) {
            throw new IllegalArgumentException("Schedulers worker is null");
        }

        // The load runs 500 ms later on the worker. Each track change schedules its own load, and
        // onResourceReady drops results for items that are no longer current.
        scheduler.schedule(() -> loadAlbumArt(imageUrl, trackImageUrl, item)
                , 500, TimeUnit.MILLISECONDS);
    }

    private void loadAlbumArt(String imageUrl, String trackImageUrl, @NonNull PlayListItem item) {
        // Loads the bitmap at its original size with every disk cache strategy enabled, keyed by
        // the track image URL.
        MusicGlide.with(service)
                .asBitmap()
                .load(ImageSourceInfo.create(imageUrl))
                .signature(new com.bumptech.glide.signature.ObjectKey(trackImageUrl))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        MediaControllerCompat controller = mediaSession.getController();
                        if (controller == null) {
                            return false;
                        }

                        if (resource == null) {
                            return false;
                        }

                        String mediaId = String.valueOf(item.getItemId());
                        // The track changed while the image was loading, so the bitmap is
                        // discarded.
                        if (!TextUtils.equals(mediaId, lastMediaId)) {
                            return false;
                        }

                        MediaMetadataCompat metadata = controller.getMetadata();
                        // The published metadata must also belong to this item before the art is
                        // merged into a copy of it.
                        if (MediaItemFactory.matchesMediaId(metadata, mediaId)) {
                            try {
                                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(metadata);
                                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                                MediaSessionUtils.setSessionMetadata(mediaSession, builder.build());
                            } catch (Exception e) {
                                NeloLog.warn(e, "MEDIA_SESSION_METADATA_ERROR"
                                        , e.getLocalizedMessage(), "SET_BITMAP");
                            }
                        }
                        // Returning false lets Glide finish its normal handling; the bitmap is
                        // only needed for the metadata above.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
