/*
 * Central playback coordinator. Play requests are queued on a shared background handler thread.
 * playTrack resolves the current radio or playlist item, picks a playable type and runs that
 * type's path (streaming URL request, DRM file, downloaded or local file, ticket-checked remote
 * file) down to a MediaSource that startPlayback hands to the player. A local stream proxy starts
 * with the service and swaps in its own URLs when casting or on devices flagged buggy, with
 * content handlers registered per cast mode. Player callbacks return through
 * onPlaybackStateChanged, which checks the source against currentTrack, updates the pending flag,
 * event logs, widgets and notification, broadcasts the state and advances the playlist on
 * completion; periodic positions reach main-thread listeners through onPlaybackStatus.
 * initializeComponents must run before stop, reset or getString do any work, and
 * finalizeComponents undoes it.
 */
package com.nhn.android.music.playback;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.ProcessUtils;
import com.nhn.android.music.R;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.ContentTrackParser;
import com.nhn.android.music.api.type.MusicPlayApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.NdriveHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.DownloadSaveInventory;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.MusicianLeagueContentTrack;
import com.nhn.android.music.model.entry.NdriveTicket;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.RecentTrackManager;
import com.nhn.android.music.playback.config.PlaybackActionChecker;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.playback.log.CompositeLogListener;
import com.nhn.android.music.playback.log.JammLog;
import com.nhn.android.music.playback.log.MusicianLeagueLogItem;
import com.nhn.android.music.playback.log.PlayLogFactory;
import com.nhn.android.music.playback.log.PlaybackLog;
import com.nhn.android.music.playback.log.PlaybackLogManager;
import com.nhn.android.music.playback.log.ServiceTypeResolver;
import com.nhn.android.music.playback.log.StaAudioPlaybackLog;
import com.nhn.android.music.playback.log.event.PlaybackEventLogManager;
import com.nhn.android.music.playback.mediacasting.AudioCastSourceBuilder;
import com.nhn.android.music.playback.mediacasting.GoogleCastMediaTrackSourceBuilder;
import com.nhn.android.music.playback.mediacasting.MediaCastNotifier;
import com.nhn.android.music.playback.mediacasting.MediaRouteControllerActivity;
import com.nhn.android.music.playback.mediacasting.MediaType;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playback.multitracker.PlayerBuilder;
import com.nhn.android.music.playback.multitracker.StreamingPlayer;
import com.nhn.android.music.playback.notification.PlayerNotificationManager;
import com.nhn.android.music.playback.proxyserver.DrmStreamContent;
import com.nhn.android.music.playback.proxyserver.IStreamContent;
import com.nhn.android.music.playback.proxyserver.IStreamContent.Type;
import com.nhn.android.music.playback.proxyserver.LocalImageStreamContent;
import com.nhn.android.music.playback.proxyserver.Mp3StreamContent;
import com.nhn.android.music.playback.proxyserver.ProxyContentType;
import com.nhn.android.music.playback.proxyserver.RemoteStreamContent;
import com.nhn.android.music.playback.proxyserver.StreamProxyServer;
import com.nhn.android.music.playback.proxyserver.TrackTokenInfo;
import com.nhn.android.music.playback.proxyserver.TrackTokenInfoBuilder;
import com.nhn.android.music.playback.proxyserver.ProxyUrlStreamContent;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.FilterDeactivator;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.radio.RadioManager;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.utils.diagnostics.AudioFocusLogger;
import com.nhn.android.music.utils.diagnostics.DeviceDiagnostics;
import com.nhn.android.music.utils.diagnostics.Logger;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.widget.WidgetUpdater;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One shared instance, reached through getInstance. The package-private constructor only builds
 * collaborators; nothing touches a Service until initializeComponents. The class implements the
 * controller, status and cast-mode callbacks, so the player layer reports back into this object.
 */
public class PlaybackService implements PlaybackControllerListener, PlaybackStatusCallback,
		CastModeListener {
	/**
	 * Static, so every instance shares one looper. The static block starts it during class
	 * initialization, which finishes before any instance exists, so the getLooper call in the
	 * playbackHandler initializer gets a running looper.
	 */
	private static final HandlerThread backgroundThread = new HandlerThread("playback-bg-thread");
	private PlaybackEventHandler eventHandler;
	/**
	 * Fans playback events out to registered logs. The constructor adds two standing listeners;
	 * per-track logs are registered in onPrepared and dropped through cancel or clearAll.
	 */
	private CompositeLogListener eventLogger = new CompositeLogListener();
	Service service;
	/**
	 * Set true at the very end of initializeComponents and back to false in finalizeComponents.
	 * stop and resetInternal return early while it is false.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Copy-on-write, so notifyListeners can iterate on the main thread while addListener or
	 * removeListener run on another thread without a ConcurrentModificationException.
	 */
	private final Set<ChoiceListener> listeners = new CopyOnWriteArraySet<ChoiceListener>();

	/**
	 * Fallback returned by getMultiTracker when the player layer has no equalizer of its own.
	 */
	private EqualizerAdapter equalizer = new EqualizerAdapter();

	/**
	 * Asynchronous results (stream URL responses, prepare callbacks, player errors) are compared
	 * with this track and dropped once the user has moved to another one.
	 */
	private Track currentTrack;
	/**
	 * While true, getPlaybackState reports PREPARING whatever the player says. This covers the gap
	 * while a URL is fetched and no source exists yet.
	 */
	private boolean pendingPlayTarget; // 재생할 대상이 정해졌지만 재생중이 아닌 상태
	/**
	 * Volatile because seekTo writes it on the caller's thread while isSeeking may be read on
	 * another.
	 */
	private volatile boolean seeking;
	/**
	 * Counts skip-ahead retries in handleStreamingError. It returns to 0 on STARTED, on initialize
	 * and finalize, and after the retry limit is hit.
	 */
	private int errorRetryCount; // 재시도 횟수

	/**
	 * Last state sent or recorded by broadcastState, used to suppress repeated broadcasts of an
	 * unchanged state.
	 */
	private PlaybackState playbackState;

	/**
	 * 보조스레드 핸들러
	 */
	private BackgroundHandler playbackHandler = new BackgroundHandler(this,
			backgroundThread.getLooper());

	/**
	 * 메인스레드 핸들러
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		// Overrides dispatchMessage rather than handleMessage, so every message on this handler
		// lands here. A message with a null obj is ignored. Because this runs on the main looper,
		// ChoiceListener callbacks always arrive on the UI thread.
		@Override
		public void dispatchMessage(Message msg) {
			PlaybackStatus status = (PlaybackStatus) msg.obj;
			if (status != null) {
				notifyListeners(status.getCurrentPosition(), status.getDuration(),
						status.getBufferPercent());
			}
		}
	};

	private PlayerNotificationManager notifier;

	private PlaybackManager playerController;
	private StreamProxyServer proxyServer;

	/**
	 * Started in initializeComponents and released in finalizeComponents. It is fed STARTED
	 * statuses from onPlaybackStateChanged.
	 */
	private PlaybackStatusPoller watchdog;
	/**
	 * Acquired together with lockTimer in acquireLocks when a track starts, and released on pause,
	 * stop, reset and finalize. isSleepTimerActive only reports whether it is held.
	 */
	private WakeLockManager sleepTimer;
	private WifiLockManager lockTimer;

	static {
		// Runs once at class load, before getInstance can build the instance whose handler needs
		// this thread's looper.
		backgroundThread.start();
	}

	/**
	 * Builds collaborators only. No Service exists yet, so anything that needs a Context waits for
	 * initializeComponents.
	 */
	PlaybackService() {
		playerController = new PlaybackManager(this);
		proxyServer = new StreamProxyServer();
		notifier = new PlayerNotificationManager();

		// Two standing log listeners; per-track logs are added later in onPrepared.
		eventLogger.addListener(new PlaybackLogManager());
		eventLogger.addListener(new PopularTrackLogger());

		sleepTimer = new WakeLockManager();
		lockTimer = new WifiLockManager();
	}

	public static PlaybackService getInstance() {
		return PlaybackHolder.instance;
	}

	/**
	 * Called with each polled status. Every status at position 60001 or later, not just the first,
	 * is passed to onTrialTimeout2. The status then goes to the main handler, which forwards
	 * position, duration and buffer to the listeners.
	 */
	@Override
	public void onPlaybackStatus(PlaybackStatus status) {
		if (status.getCurrentPosition() >= 60001
				&& eventLogger != null) {
			eventLogger.onTrialTimeout2(status);
		}

		if (mainHandler != null) {
			Message message = mainHandler.obtainMessage();
			message.obj = status;
			mainHandler.sendMessage(message);
		}
	}

	/**
	 * One handler per IStreamContent.Type, keyed by ordinal and shared across instances.
	 * startProxy and onPlaybackModeChanged register the same objects under several
	 * ProxyContentType keys; the REMOTE handler, for example, serves four content types.
	 */
	private static SparseArrayCompat<IStreamContent> streamContents = new SparseArrayCompat<IStreamContent>(
			IStreamContent.Type.values().length) {
		{
			append(Type.REMOTE.ordinal(), new RemoteStreamContent());
			append(Type.DRM.ordinal(), new DrmStreamContent());
			append(Type.MP3.ordinal(), new Mp3StreamContent());
			append(Type.PROXY.ordinal(), new ProxyUrlStreamContent());
			append(Type.LOCAL_IMAGE_PROVIDER.ordinal(), new LocalImageStreamContent());
		}
	};

	/**
	 * Returns null for a type with no entry. Each of the five types appended above has one.
	 */
	private IStreamContent getStreamContent(IStreamContent.Type type) {
		return streamContents.get(type.ordinal());
	}

	public boolean isProxyRunning() {
		return proxyServer != null && proxyServer.isRunning();
	}

	/**
	 * Synchronized and idempotent: a second call returns at once. Order matters. Players and the
	 * event log manager get the service first, then the proxy must start; if it fails, the service
	 * stops itself and the flag stays false. Only after the notifier, event handler and watchdog
	 * exist is the initialized broadcast sent and the flag set.
	 */
	synchronized void initializeComponents(Service service) {
		if (isInitialized()) {
			return;
		}

		Logger.debug("PlaybackLog", "### initializeComponents");

		this.service = service;

		playerController.initPlayers(service, this);
		PlaybackEventLogManager.INSTANCE.initialize(this.service);

		// Returning here leaves initialized false, so stop and reset stay no-ops and a later
		// service start can run this method again.
		if (!startProxy()) {
			service.stopSelf();
			return;
		}

		MediaCastNotifier.cancelAllNotifications(service);

		notifier.start(service, 9935);

		eventHandler = new PlaybackEventHandler(service);

		watchdog = new PlaybackStatusPoller(this);
		watchdog.setName("playback_watchdog");
		watchdog.start();

		// initialize status
		errorRetryCount = 0;

		PlaybackStateBroadcaster.sendServiceInitialized(service);
		initialized.compareAndSet(false, true);
	}

	public boolean isInitialized() {
		return initialized.get();
	}

	/**
	 * Tears down in order: notification and watchdog, locks, device event handler, players, then
	 * the proxy. Unlike stop, it does not check isInitialized, so fields that may still be null
	 * are guarded one by one. The proxy's contents are cleared, so the next startProxy registers
	 * everything from scratch.
	 */
	synchronized void finalizeComponents() {
		Logger.debug("PlaybackLog", "### finalizeComponents");

		if (notifier != null) {
			notifier.removeForeground();
			notifier.stop();
		}

		if (watchdog != null) {
			watchdog.release();
		}

		WidgetUpdater.updateControlWidgets();

		releaseLocks();

		if (eventHandler != null) {
			eventHandler.release();
		}

		if (playerController != null) {
			playerController.releaseAll();
		}

		stopProxy();

		// close status
		errorRetryCount = 0;

		MediaCastNotifier.cancelAllNotifications(service);

		PlaybackStateBroadcaster.sendServiceDestroyed(service);
		initialized.compareAndSet(true, false);
	}

	/**
	 * Streaming and DRM content types are always served through the proxy. The four local-file
	 * types are registered up front only on devices flagged buggy; otherwise onPlaybackModeChanged
	 * adds them when casting begins. Returns false when start throws IOException, which makes
	 * initializeComponents stop the service.
	 */
	private boolean startProxy() {
		proxyServer.registerContent(ProxyContentType.NAVER_MUSIC_STREAMING,
				getStreamContent(Type.REMOTE));
		proxyServer.registerContent(ProxyContentType.NDRIVE_STREAMING,
				getStreamContent(Type.REMOTE));
		proxyServer.registerContent(ProxyContentType.NCF,
				getStreamContent(Type.DRM));
		proxyServer.registerContent(ProxyContentType.MUSICIAN_LEAGUE,
				getStreamContent(Type.REMOTE));

		if (PlaybackConfig.isBuggyAudioDevice()) {
			proxyServer.registerContent(ProxyContentType.NAVER_MUSIC_MP3,
					getStreamContent(Type.MP3));
			proxyServer.registerContent(ProxyContentType.NDRIVE_DOWNLOAD,
					getStreamContent(Type.MP3));
			proxyServer.registerContent(ProxyContentType.ETC_LOCAL_MUSIC,
					getStreamContent(Type.MP3));
			proxyServer.registerContent(ProxyContentType.MUSICIAN_LEAGUE_DOWNLOAD,
					getStreamContent(Type.MP3));
		}

		// Lets the proxy ask for the current track to restart; see onProxyEvent.
		proxyServer.setEventListener((streamId, type, bitrate, errorCode) -> {
			onProxyEvent(streamId, type, bitrate, errorCode);
		});

		try {
			proxyServer.start();
			return true;
		} catch (IOException e) {
			NeloLog.warn("STREAMINGSERVERWARNING", Log.getStackTraceString(e));
		}

		return false;
	}

	/**
	 * Only error code 101 is acted on; every other code is ignored. streamId is compared with the
	 * current track id, so an event for a track the user has already left does not restart
	 * playback. On a match, playCurrent queues a fresh request that replaces any pending one.
	 */
	private void onProxyEvent(String streamId, ProxyContentType type, StreamingBitrate bitrate,
			int errorCode) {
		if (errorCode == 101) {
			// 현재와 같은 곡이면 재생한다.
			if (currentTrack != null
					&& TextUtils.equals(currentTrack.getId(), streamId)) {
				playCurrent();
			}
			return;
		}
	}

	/**
	 * Detaches the listener before stopping, so later proxy events are not delivered to
	 * onProxyEvent.
	 */
	private void stopProxy() {
		if (proxyServer == null) {
			return;
		}

		proxyServer.clearContents();
		proxyServer.setEventListener(null);
		proxyServer.stop();
	}

	public void playCurrent() {
		// A zero delay means an immediate send in playWithBitrateDelayed.
		playCurrentDelayed(0);
	}

	public void playCurrentDelayed(long delayTime) {
		// BITRATE_UNDEFINED with no resume and no playId: a fresh start of the current item at the
		// configured bitrate.
		playWithBitrateDelayed(StreamingBitrate.BITRATE_UNDEFINED, false, null, delayTime);
	}

	public void playWithBitrate(StreamingBitrate bitrate, boolean resume, String playId) {
		playWithBitrateDelayed(bitrate, resume, playId, 0);
	}

	/**
	 * Clears every queued callback and message first, so only the newest play request survives. A
	 * rapid series of requests plays only the last one, and a pending next request (what 1) or
	 * idle message (what 2) is dropped too. A delay of 0 or less sends at once.
	 */
	private void playWithBitrateDelayed(StreamingBitrate bitrate, boolean resume, String playId,
			long delayTime) {
		playbackHandler.removeCallbacksAndMessages(null);

		Message message = playbackHandler.obtainMessage(0);
		message.obj = new PlayArguments(bitrate, resume, playId);

		if (delayTime <= 0) {
			playbackHandler.sendMessage(message);
		} else {
			playbackHandler.sendMessageDelayed(message, delayTime);
		}
	}

	public boolean isSleepTimerActive() {
		return sleepTimer != null && sleepTimer.isHeld();
	}

	/**
	 * Passes getHeldDuration through unchanged; 0 when there is no manager.
	 */
	public long getSleepTimerRemaining() {
		return sleepTimer != null ? sleepTimer.getHeldDuration() : 0;
	}

	public boolean isLockTimerActive() {
		return lockTimer != null && lockTimer.isHeld();
	}

	public long getLockTimerRemaining() {
		return lockTimer != null ? lockTimer.getHeldDuration() : 0;
	}

	/**
	 * Handles one play request. It picks the item (the radio channel's play position or the
	 * current playlist item), gates offline mode with a confirm dialog, may lift a group filter,
	 * stops the previous source unless resuming, takes the locks, marks the track current and
	 * dispatches on the playable type. Each type path may resume the loaded source instead of
	 * loading again. A PlaybackStateException thrown on the way clears the pending flag and its
	 * type code is mapped to an error handler, a dialog or a toast.
	 */
	void playTrack(StreamingBitrate bitrate, boolean resume, String playId) {
		PlayListItem playListItem;
		if (ChannelManager.isRadioMode()) {
			playListItem = RadioChannel.getInstance().getItem(
					RadioChannel.getInstance().getPlayPosition());
		} else {

			playListItem = PlayListManager.getCurrentPlayListItem();

			// The empty branch is the normal case: no item, or an item playable offline, falls
			// through to the checks below. Otherwise the user is asked to leave offline mode and
			// this request ends here.
			if (playListItem == null
					|| PlayListManager.canPlayIfOfflineMode(playListItem)) {
			} else {
				Activity activity = ActivityTrackerFacade.getTopActivity();

				// A dialog needs a fragment host on top; otherwise the message goes through
				// PlaybackDialogs with the service. Confirming turns offline mode off and calls
				// playTrack again with the same arguments; cancelling stops only if something is
				// playing.
				if (ActivityUtils.isFragmentHost(activity)) {

					DialogFactory.createDialog(activity)
							.content(R.string.popup_saveplay_release_text)
							.positiveText(activity.getString(R.string.play_text))
							.onPositive((dialog, which) -> onPlayConfirmed(bitrate,
									resume, playId, dialog, which))
							.negativeText(activity.getString(R.string.btn_cancel))
							.onNegative((dialog, which) -> onPlayCancelled(dialog, which))
							.cancelable(true).show();

				} else {
					PlaybackDialogs.showDialog(service,
							getString(R.string.msg_warn_play_streaiming_track_on_save_play_mode));
				}

				return;
			}
		}

		if (playListItem == null) {
			Logger.verbose("PlaybackLog", "### play() failed");
			return;
		}

		// The filter is lifted only when starting from idle, so an item marked filtered in group
		// filter mode can still be played.
		if (PlayListManager.isGroupFilterMode()
				&& !isPlaying()
				&& playListItem.getFilterState() != AbsPlayListFilterItem.FilterState.NOT_FILTERED) {
			FilterDeactivator.deactivate(playListItem);
		}

		// 재생이 시작되면, 컴포넌트가 활성화되고 CPU Lock 이 잡힘

		if (!resume) {
			// stop(false) halts the player but keeps currentTrack and sends no STOPPED broadcast,
			// so listeners see no stop between tracks. It also clears the handler queue and arms
			// the idle message, which startPlayback removes again.
			stop(false);
		}

		// Taken again right after stop released them, before the per-type paths, which may block
		// on network requests.
		acquireLocks();

		final Track track = playListItem.getTrack();
		// From here on currentTrack is this track, so any result for an older track that arrives
		// later fails isSameAsCurrentTrack and is dropped.
		setCurrentTrack(track);

		final String currentPlayId = playListItem.getTrackId();

		try {
			// May throw PlaybackStateException, which lands in the catch below with the pending
			// flag still unset.
			PlayableType type = PlaybackNetworkPolicy.getPlayableType(track);

			Logger.debug("PlaybackLog", "## determinePlayableType : " + type);
			JammLog jammLog = PlayLogFactory.createJammLog(type, playListItem);

			switch (type) {
			// The network and login checks throw before the pending flag is set. An unset bitrate
			// falls back to the configured one: BITRATE_UNDEFINED becomes
			// PlaybackConfig.getStreamingBitrate() before the resume comparison and the request.
			case NAVER_MUSIC_STREAMING:
			case NEW_MUSICIAN_LEAGUE:
				checkNetworkState();
				checkLoginRequired(playId);
				showNotificationPrompt();

				StreamingBitrate takenBitrate;
				if (bitrate == StreamingBitrate.BITRATE_UNDEFINED) {
					takenBitrate = PlaybackConfig.getStreamingBitrate();
				} else {
					takenBitrate = bitrate;
				}

				// When resuming, a loaded source for the same track is resumed in place instead of
				// requesting a new URL.
				if (resume && resumeIfSameStream(currentPlayId, LogInHelper.getInstance().getLoginId(),
						takenBitrate)) {
					break;
				}

				// Set before the blocking URL request, so the UI shows PREPARING meanwhile.
				// STARTED or ERROR in onPlaybackStateChanged clears it, as does the catch below.
				setPendingPlayTarget(track, true);
				playStreaming(type, track, takenBitrate, playId, jammLog);
				break;

			// Checks the network but not the login; playNdriveTrack checks login and ownership
			// itself.
			case NDRIVE_STREAMING:
				checkNetworkState();
				showNotificationPrompt();

				if (resume && resumeIfSamePlayable(type, currentPlayId)) {
					return;
				}

				setPendingPlayTarget(track, true);
				playNdriveTrack(track);
				return;

			// Downloaded DRM file; no network check here, because playDownloadedNcf only streams
			// as a fallback.
			case NCF:
				showNotificationPrompt();

				if (resume && resumeIfSamePlayable(type, currentPlayId)) {
					return;
				}

				setPendingPlayTarget(track, true);
				playDownloadedNcf(track, jammLog);
				break;

			// The file path comes from the download list entry for this track and goes through
			// playStreamUrl with the JammLog.
			case MUSICIAN_LEAGUE_DOWNLOAD:
			case NAVER_MUSIC_MP3:
			case NDRIVE_DOWNLOAD:
				showNotificationPrompt();

				if (resume && resumeIfSamePlayable(type, currentPlayId)) {
					return;
				}

				setPendingPlayTarget(track, true);
				DownloadTrack download = DownloadedTrackList.getInstance().findDownloadedTrack(track);
				if (download != null) {
					playStreamUrl(type, track, download.getFilePath(), jammLog);
				}
				return;

			// Uses the content play API rather than the streaming API; see
			// playMusicianLeagueTrack.
			case MUSICIAN_LEAGUE:
				checkNetworkState();
				showNotificationPrompt();

				// 같은 곡은 이어서 재생을 시켜줌.
				if (resume && resumeIfSamePlayable(type, currentPlayId)) {
					return;
				}

				setPendingPlayTarget(track, true);
				playMusicianLeagueTrack(track, jammLog);
				break;

			// The URL is the track's localMusicUrl value. No log is passed for this type.
			case ETC_LOCAL_MUSIC:
				showNotificationPrompt();

				if (resume && resumeIfSamePlayable(type, currentPlayId)) {
					return;
				}

				setPendingPlayTarget(track, true);
				playStreamUrl(PlayableType.ETC_LOCAL_MUSIC, track,
						track.getStringValue("localMusicUrl"));
				return;

			default:
				// Type 2 has no case in the catch below, so only the pending flag is cleared.
				throw new PlaybackStateException(2);
			}
		} catch (PlaybackStateException e) {
			// Cleared first so the UI leaves PREPARING whatever the error type.
			setPendingPlayTarget(track, false);

			switch (e.getType()) {
			case 1:
				PlaybackErrorHandler.handleError(
						MusicPlaybackException.ErrorCode.ERROR_FILE_NOT_FOUND, track);
				break;
			case 3:
				PlaybackErrorHandler.handleError(
						MusicPlaybackException.ErrorCode.ERROR_NETWORK_NOT_CONNECTED, track);
				break;
			case 4:
				// Stopping with the exception makes the STOPPED broadcast carry it. The prompt is
				// posted to the main thread only in the main process; other processes get a toast.
				stopWithError(e);
				if (ProcessUtils.isMainProcess(service)) {
					new Handler(Looper.getMainLooper()).post(() -> confirmPlayOn3g(bitrate, playId));
				} else {
					PlaybackDialogs
							.showToastResource(R.string.alert_allowing_3g_and_retry);
				}
				break;
			case 5:
				stopWithError(e);
				if (ProcessUtils.isMainProcess(service)) {
					new Handler(Looper.getMainLooper()).post(() -> requestLoginAndPlay(bitrate, playId));
				} else {
					PlaybackDialogs
							.showToastResource(R.string.msg_require_login);
				}
				break;
			case 6:
				PlaybackErrorHandler.handleError(
						MusicPlaybackException.ErrorCode.ERROR_POWER_SAVE_MODE, track);
				break;
			case 7:
				// The battery optimization settings action exists only from API 23. On older
				// versions this case does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					stopWithError(e);
					PlaybackDialogs.showDialogWithIntent(
							service,
							getString(R.string.alert_doze_mode),
							PendingIntent.getActivity(service, 0, new Intent(
									Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), 0));
				}
				break;
			}
		}
	}

	/**
	 * Turns offline mode off, then calls playTrack directly with the original arguments instead of
	 * queuing a message.
	 */
	private void onPlayConfirmed(StreamingBitrate bitrate, boolean resume, String playId,
			MaterialDialog dialog, DialogAction dialogAction) {
		PlayListManager.setOfflinePlayerMode(false);
		playTrack(bitrate, resume, playId);
	}

	private void onPlayCancelled(MaterialDialog dialog, DialogAction dialogAction) {
		if (isPlaying()) {
			stop(true);
		}
	}

	/**
	 * Posted to the main thread from playTrack's catch. Without a fragment host on top, only a
	 * toast is shown. A positive answer queues a fresh, non-resume play with the original bitrate
	 * and playId.
	 */
	private void confirmPlayOn3g(final StreamingBitrate bitrate, final String playId) {

		Activity activity = ActivityTrackerFacade.getTopActivity();
		if (!ActivityUtils.isFragmentHost(activity)) {
			PlaybackDialogs.showToastResource(R.string.alert_allowing_3g_and_retry);
			return;
		}

		PopupDialogHelper.show3gPlayDialog(activity,
				(dialog, which) -> onThreeGPlayConfirmed(bitrate, playId, dialog, which));
	}

	private void onThreeGPlayConfirmed(StreamingBitrate bitrate, String playId,
			MaterialDialog dialog, DialogAction which) {
		if (which == DialogAction.POSITIVE) {
			playWithBitrate(bitrate, false, playId);
		}
	}

	/**
	 * Without a fragment host on top nothing happens, and the stop already issued stands.
	 */
	private void requestLoginAndPlay(final StreamingBitrate bitrate, final String playId) {
		Activity activity = ActivityTrackerFacade.getTopActivity();

		if (ActivityUtils.isFragmentHost(activity)) {
			LogInHelper.getInstance()
					.loginActivity(activity, loggedIn -> onLoginResultForPlay(bitrate, playId, loggedIn));
		}
	}

	/**
	 * A failed or cancelled login leaves playback stopped.
	 */
	private void onLoginResultForPlay(StreamingBitrate bitrate, String playId, boolean loggedIn) {
		if (loggedIn) {
			playWithBitrate(bitrate, false, playId);
		}
	}

	/**
	 * Resumes only when the loaded source has the same playable type, the same track id and is
	 * still active. An NCF source for track X, for example, is not reused for a streaming request
	 * for X. With no source it returns false and the caller loads a new one.
	 */
	private boolean resumeIfSamePlayable(PlayableType type, String currentPlayId) {
		MediaSource mediaSource = playerController.getCurrentItem();
		if (mediaSource == null || mediaSource.getTrack() == null) {
			Logger.warn("PlaybackLog", "### skip to resume == null");
			return false;
		}

		if ((type == mediaSource.getPlayableType())
				&& TextUtils.equals(currentPlayId, mediaSource.getTrack().getId())
				&& mediaSource.isActive()) {
			Logger.debug("PlaybackLog", "### resume current player");
			playerController.resumePlayback();
			return true;
		}

		return false;
	}

	/**
	 * Sources that are not a StreamingPlayer are resumed on track id and activity alone. A
	 * StreamingPlayer also needs a matching source bitrate and a second string match.
	 */
	private boolean resumeIfSameStream(String trackId, String login, StreamingBitrate bitrate) {

		MediaSource mediaSource = playerController.getCurrentItem();
		if (mediaSource == null || mediaSource.getTrack() == null) {
			Logger.warn("PlaybackLog", "### skip to resume == null");
			return false;
		}

		if (TextUtils.equals(trackId, mediaSource.getTrack().getId()) && mediaSource.isActive()
				) {

			if (!(mediaSource instanceof StreamingPlayer)) {
				playerController.resumePlayback();
				return true;
			}

			StreamingPlayer streamingPlayer = (StreamingPlayer) mediaSource;

			if (streamingPlayer.getSourceBitrate() == bitrate
					&& TextUtils.equals(login,
					streamingPlayer.getStreamUrl())) {
				Logger.debug("PlaybackLog", "### resume current player");
				playerController.resumePlayback();
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses service, so it works only once initializeComponents has stored it.
	 */
	private String getString(int resId) {
		return service.getString(resId);
	}

	/**
	 * Blocking request to the content play API with the content id and fixed os and secure
	 * parameters, then result codes decide the outcome. ER510 and ER116 map to a denied error,
	 * ER310 to a login error, and ER321 shows the msg_adult_no_view popup. Otherwise the stream
	 * URL is played with a log item carrying the server's log key.
	 */
	private void playMusicianLeagueTrack(Track track, PlaybackLog... logs) {
		if (track == null) {
			throw new IllegalArgumentException("track is not instance of MusicianLeagueTrack");
		}

		ApiUrlBuilder apiUrlBuilder = ServerApiHelper.getInstance().getUrl(
				MusicPlayApiType.MUSICIAN_LEAGUE_CONTENT_PLAY_URL);
		apiUrlBuilder.appendParam("contentId", track.getContentId());
		apiUrlBuilder.appendParam("os", "ANDROID");
		apiUrlBuilder.appendParam("play.secure", "Y");
		String request = apiUrlBuilder.toString();

		PlaybackRequest response = ApiRequestExecutor.getInstance().requestSync(
				new ContentTrackParser(), request);
		// A null response reports an error only while the track is still current, so a request the
		// user has moved past fails silently. The same holds for an empty body below.
		if (response == null) {
			if (isSameAsCurrentTrack(track)) {
				PlaybackErrorHandler
						.handleError(
								MusicPlaybackException.ErrorCode.ERROR_FAILED_REQUEST_LEAGUE_STREAMING_TRACK_URL,
								track);
			}
			return;
		}

		MusicianLeagueContentTrack contentTrack = (MusicianLeagueContentTrack) response.getResponse();
		if (TextUtils.equals("ER510",
				response.resultCode)
				|| TextUtils.equals("ER116",
						response.resultCode)) {
			PlaybackErrorHandler
					.handleError(MusicPlaybackException.ErrorCode.ERROR_DENIED_STREAMING_TRACK_URL,
							track);
			return;
		} else if (TextUtils.equals("ER310",
				response.resultCode)) {
			PlaybackErrorHandler.handleError(MusicPlaybackException.ErrorCode.ERROR_NO_LOGIN_LEAGUE_TRACK, track);

			return;
		} else if (TextUtils.equals("ER321",
				response.resultCode)) {
			PopupDialogHelper.showDialog(R.string.msg_adult_no_view);
			return;
		} else if (contentTrack == null) {
			if (isSameAsCurrentTrack(track)) {
				PlaybackErrorHandler.handleError(
						MusicPlaybackException.ErrorCode.ERROR_FAILED_REQUEST_LEAGUE_STREAMING_TRACK_URL,
						track);
			}

			return;
		}

		String url = contentTrack.getStreamUrl();

		// When casting, the raw URL is registered with the proxy under MUSICIAN_LEAGUE, with
		// caching on and no bitrate. The proxy URL it returns is played instead.
		if (playerController.isCastable()) {
			TrackTokenInfo trackTokenInfo = new TrackTokenInfoBuilder(track.getId(), url)
					.setBitrate(StreamingBitrate.BITRATE_UNDEFINED).setInstantPlay(null)
					.setLocalCacheable(true).setUseLocalCache(true).build();
			url = proxyServer.reserveUrl(ProxyContentType.MUSICIAN_LEAGUE, trackTokenInfo);
		}

		startPlayback(createMediaSource(PlayableType.MUSICIAN_LEAGUE, track, url),
				new MusicianLeagueLogItem(track.getId(), contentTrack.getLogKey()));
	}

	/**
	 * Login is needed only when a playId is given; an empty or null playId always passes. Type 5
	 * makes playTrack stop and prompt for login.
	 */
	private void checkLoginRequired(String playId) throws PlaybackStateException {
		if (TextUtils.isEmpty(playId) || LogInHelper.getInstance().isLoggedIn()) {
			return;
		}

		throw new PlaybackStateException(5);
	}

	// 모바일 스트리밍
	private void playStreaming(PlayableType type, Track track, StreamingBitrate bitrate,
			String playId, PlaybackLog... extraLogs) {
		// Blocking request for the streaming URL. A null response reports an error without
		// checking whether the track is still current.
		PlaybackRequest response = StreamingApiRequests.requestApi(StreamingApiRequests
				.createStreamingPlayRequest(getServiceType(), track.getId(),
						bitrate, playId));
		if (response == null) {
			Logger.verbose("PlaybackLog", "### Failed-ServerAPI - requestStreaming()");
			PlaybackErrorHandler.handleError(
					MusicPlaybackException.ErrorCode.ERROR_FAILED_REQUEST_STREAMING_TRACK_URL,
					track);
			return;
		} else {
			Logger.info("PlaybackLog", "### Succeed-ServerAPI - requestStreaming()");
		}

		// Checked after the blocking request because the user may have chosen another track
		// meanwhile.
		if (!isSameAsCurrentTrack(track)) {
			Logger.debug("PlaybackLog", "### Skip play track : " + track.getId());
			return;
		}

		try {
			// May show server dialogs and notifications, and throws to skip, stop or report; see
			// parseStreamingInfo and parseServerMessage.
			final StaPlayResult staPlayResult = parseStreamingInfo(track, response, true);
			final StreamingTrackInfo trackInfo = staPlayResult.getStreamingContent();
			if (trackInfo == null) {
				PlaybackErrorHandler.handleError(
						MusicPlaybackException.ErrorCode.ERROR_PARSING_SERVER_MSG, track);
				return;
			}

			String url = trackInfo.getTrackPlayUrl();

			// When casting, the stream URL is wrapped in a proxy token. The bitrate comes from the
			// play id, the preview limit from getTrackId being PRE_PLAY, local caching from
			// isSecure and cache use from getTrackId being ALL_PLAY.
			if (playerController.isCastable()) {
				String playableUrl = trackInfo.getTrackPlayUrl();
				TrackTokenInfo trackTokenInfo = new TrackTokenInfoBuilder(track.getId(),
						playableUrl)
						.setBitrate(StreamingBitrate.findByName(trackInfo.getPlayId()))
						.setInstantPlay(trackInfo.getInstantPlay())
						.setOneMinuteLimited("PRE_PLAY".equals(trackInfo
								.getTrackId()))
						.setLocalCacheable(trackInfo.isSecure())
						.setUseLocalCache("ALL_PLAY".equals(trackInfo
								.getTrackId())).build();
				url = proxyServer.reserveUrlForType(type, trackTokenInfo);
			}

			// The same PRE_PLAY test marks the source preview-only and flags each JammLog, so the
			// logs and the source agree.
			boolean oneMinuteLimited = "PRE_PLAY".equals(trackInfo
					.getTrackId());

			List<PlaybackLog> logs = new ArrayList<>();

			// Add client generated extra logs
			if (extraLogs != null) {
				for (PlaybackLog log : extraLogs) {
					if (log instanceof JammLog) {
						((JammLog) log).setOneMinuteLimited(oneMinuteLimited);
					}
				}

				// Client logs go first and the server-derived StaAudioPlaybackLog last. All of
				// them are registered only after prepare, in onPrepared.
				Collections.addAll(logs, extraLogs);
			}

			// Add server generated event logs
			StaAudioPlaybackLog staLog = new StaAudioPlaybackLog(type, getServiceType(),
					staPlayResult, track);
			logs.add(staLog);

			// One generated id is used as the event log key, passed to onBegin, and as the
			// source's cache or play id. Stop, seek and skip events later look it up through
			// source.getCacheKey().
			String cacheKey = PlaybackNetworkPolicy.generateSessionId();

			PlaybackEventLogManager.INSTANCE.onBegin(cacheKey, trackInfo.getTrack()
					.getId(), trackInfo.getDeviceId());

			// Decided from the server's instant-play value, apart from the proxy token flags set
			// above.
			boolean usesLocalCache = InstantPlayChecker.isInstantPlayAvailable(trackInfo
					.getInstantPlay());
			// Argument order: the requested bitrate becomes sourceBitrate, the bitrate named by
			// the server's play id becomes bitrate, and the result key becomes streamId.
			MediaSource source = createMediaSource(type, trackInfo.getTrack(), url, oneMinuteLimited,
					bitrate, StreamingBitrate.findByName(trackInfo.getPlayId()),
					staPlayResult.getKey(), usesLocalCache, cacheKey);
			startPlayback(source, logs.toArray(new PlaybackLog[logs.size()]));
		} catch (StreamingContentException e) {
			handleStreamingError(track, e);
		} catch (MusicPlaybackException e) {
			PlaybackErrorHandler.handleError(e.getErrorCode(), track);
		}
	}

	/**
	 * Computed at call time from the cast mode and radio mode. playStreaming calls it before and
	 * after its request.
	 */
	private String getServiceType() {
		return ServiceTypeResolver.resolveServiceType(getPlayerType(),
				ChannelManager.isRadioMode());
	}

	/**
	 * Code 1 skips ahead while the playlist has more than one item and errorRetryCount is at most
	 * 3. The count goes 0, 1, 2, 3, 4 over four skips; the next code 1, at count 4, reports the
	 * error and resets the count to 0. Codes 2 to 4 report without touching the count.
	 */
	private void handleStreamingError(Track track, StreamingContentException e) {
		switch (e.getErrorCode()) {
		case 1:

			if (PlayListManager.getItemCount() > 1 && errorRetryCount <= 3) {
				errorRetryCount++;
				playNext();
				return;
			}

			PlaybackErrorHandler
					.handleError(
							MusicPlaybackException.ErrorCode.ERROR_PROCESS_ST_LOG_REQUEST_STOP,
							track);
			errorRetryCount = 0;
			return;

		case 2:
			PlaybackErrorHandler
					.handleError(
							MusicPlaybackException.ErrorCode.ERROR_PROCESS_ST_LOG_REQUEST_STOP,
							track);
			break;

		case 3:
			PlaybackErrorHandler.handleError(
					MusicPlaybackException.ErrorCode.ERROR_PARSING_SERVER_MSG, track);
			break;

		case 4:
			PlaybackErrorHandler.handleError(
					MusicPlaybackException.ErrorCode.ERROR_ILLEGAL_RESULT, track);
			break;
		}
	}

	private boolean isSameAsCurrentTrack(Track track) {
		return TrackUtils.isSameTrack(track, currentTrack);
	}

	/**
	 * Video sources always count as current, since they carry no track to compare. Audio sources
	 * need a current track with a matching id. This is what makes position, duration and buffer
	 * read 0 for a stale source.
	 */
	private boolean isCurrentMediaSource(MediaSource source) {
		if (source == null) {
			return false;
		}

		if (source.getMediaType() == MediaType.VIDEO) {
			return true;
		}

		if (currentTrack == null) {
			return false;
		}

		if (!TextUtils.equals(source.getTrackId(), currentTrack.getId())) {
			return false;
		}

		return true;
	}

	/**
	 * Doze mode is only logged. The battery saver prompt is posted even when the network is up.
	 * With no connection, power save gives type 6 instead of 3. With a connection but no Wi-Fi,
	 * type 4 is thrown only when mobile playback is not allowed.
	 */
	private void checkNetworkState() throws PlaybackStateException {
		if (PowerSaveUtils.isDeviceIdleRestricted(service)) {
			Logger.info("PlaybackLog", "doze mode");
		}

		// Check the battery saver mode first
		if (PowerSaveUtils.isPowerSaveRestricted(service) && ProcessUtils.isMainProcess(service)) {
			new Handler(Looper.getMainLooper()).post(() -> showBatterySaverPrompt());
		}

		if (!NetworkStater.getInstance().isNetworkConnected()) {

			if (PowerSaveUtils.isPowerSaveRestricted(service)) {
				throw new PlaybackStateException(6);
			}

			throw new PlaybackStateException(3);
		}

		if (!NetworkStater.getInstance().isWifiConnected()) {
			if (!PlaybackConfig.isMobileNetworkAllowed()) {
				throw new PlaybackStateException(4);
			}
		}
	}

	/**
	 * Static; it uses the application context. The settings screen opens only on the positive
	 * button and only with a fragment host on top.
	 */
	private static void showBatterySaverPrompt() {
		PopupDialogHelper.showPowerSaveDialog(
				MusicApplication.getAppContext(),
				(dialog, which) -> openBatterySaverSettings(dialog, which));
	}

	private static void openBatterySaverSettings(MaterialDialog dialog, DialogAction which) {
		if (which != DialogAction.POSITIVE) {
			return;
		}

		Activity activity = ActivityTrackerFacade.getTopActivity();
		if (!ActivityUtils.isFragmentHost(activity)) {
			return;
		}

		Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
		activity.startActivity(intent);
	}

	private void showNotificationPrompt() {
		NotificationSettingDialog.showNotificationPromptIfNeeded(service);
	}

	/**
	 * The pending flag is cleared while currentTrack still matches, because setPendingPlayTarget
	 * acts only on the current track. Clearing currentTrack first would skip that update.
	 */
	private void clearCurrentTrack(Track track) {
		setPendingPlayTarget(track, false);
		setCurrentTrack((Track) null);
		if (eventHandler != null) {
			eventHandler.reset();
		}
		resetNotifier();
	}

	/**
	 * Heavier than stop(true). It also stops radio, clears every registered log instead of
	 * cancelling one, and saves and disposes the event log manager. Source and position are read
	 * before the track is cleared, since getCurrentPosition returns 0 once currentTrack is null.
	 * STOPPED is forced only when a source existed; otherwise the current state is broadcast only
	 * if it changed.
	 */
	private void resetInternal() {
		if (!isInitialized()) {
			Logger.warn("PlaybackLog", "### skip reset() because instance is not initialized");
			return;
		}

		playbackHandler.removeCallbacksAndMessages(null);

		Track track = currentTrack;

		if (ChannelManager.isRadioMode()) {
			RadioManager.getInstance().stopPlayback();
		}
		MediaSource source = playerController.getCurrentItem();
		int position = getCurrentPosition();

		clearCurrentTrack(track);

		releaseLocks();

		playerController.stop(true);

		eventLogger.clearAll();

		PlaybackEventLogManager.INSTANCE.saveToDatabase();
		PlaybackEventLogManager.INSTANCE.dispose();

		if (source != null) {
			PlaybackEventLogManager.INSTANCE.onStop(source.getCacheKey(), position);
			broadcastState(PlaybackState.STOPPED, true);
		} else {
			broadcastCurrentState();
		}

		logStopException(null);
	}

	public void reset() {
		resetInternal();
		AudioFocusLogger.log("RESET");
	}

	/**
	 * eventHandler exists only after initializeComponents.
	 */
	void setDeviceStateOff() {
		eventHandler.setDeviceState(0);
	}

	/**
	 * True only on API 23 or later with no network and the app in the background. In that case
	 * onAction waits for the notification before acting.
	 */
	public boolean isCastingUnavailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !NetworkUtils.isNetworkConnected(service)
				&& !ProcessUtils.isAppForeground(service);
	}

	/**
	 * Empty actions are ignored. Control actions under the condition above are deferred until the
	 * notification shows the current track, or the playlist's track when none is current. If
	 * notifier.show returns false, the action is dropped.
	 */
	void onAction(String action) {
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (PlaybackActionChecker.isControlAction(action) && isCastingUnavailable()) {
			Track track = currentTrack;

			if (track == null) {
				PlayListItem item = PlayListManager.getCurrentPlayListItem();
				track = item != null ? item.getTrack() : null;
			}

			notifyShown(track, () -> handleActionDelayed(action));
		} else {
			handleActionWhenLoggedIn(action);
		}
	}

	/**
	 * Sleeps 500 ms on the thread that called onAction, since notifyShown runs the listener
	 * synchronously. An interruption is printed and the action still runs.
	 */
	private void handleActionDelayed(String action) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		handleActionWhenLoggedIn(action);
	}

	/**
	 * A null helper counts as logged in. Otherwise a background login is requested and the action
	 * runs when it completes, whether or not the login succeeded.
	 */
	private void handleActionWhenLoggedIn(final String action) {
		LogInHelper helper = LogInHelper.getInstance();
		if (helper == null || helper.isLoggedIn()) {
			handleAction(action);
		} else {
			helper.requestBackgroundLogin((LoginResultListener) loggedIn -> onLoginCompleted(action, loggedIn));
		}
	}

	private void onLoginCompleted(String action, boolean loggedIn) {
		handleAction(action);
	}

	private void handleAction(String action) {
		if ("toggle_pause".equals(action)) {
			// Preparing, prepared and started all count, so a tap while buffering pauses; any
			// other state resumes.
			boolean hasPlaybackIntent = hasPlaybackIntent();

			if (hasPlaybackIntent) {
				pause();
				return;
			}

			playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
		} else if ("next".equals(action)) {
			// RadioPlayer 페이지가 있고, 라디오 채널이 동작중이라면 라디오 페이지의 코드를 이용하도록
			// 한다.
			if (ChannelManager.isRadioMode()) {
				// Radio mode hands next to RadioManager. The playlist path wraps from the last
				// item to the first and stops only when even the first item cannot load, for
				// example with an empty playlist.
				RadioManager.getInstance().playNextTrack();
				return;
			}

			boolean hasNext = PlayListManager.loadNextItem();

			if (!hasNext) {
				hasNext = PlayListManager.loadFirstItem();
			}

			if (hasNext) {
				if (PlayListManager.getCurrentPlayListItem() != null) {
					playCurrent();
				}
			} else {
				stop();
			}
		} else if ("previous".equals(action)) {
			// This value is the current position. Past 3000 the track restarts at 0, and playback
			// resumes only if the player is prepared; at 3000 or below, the previous item is
			// loaded, wrapping to the last.
			final int duration = getCurrentPosition();

			if (duration > 3000) {
				seekTo(0);

				if (isPrepared()) {
					playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
				}
				return;
			}

			boolean hasPrev = PlayListManager.loadPrevItem();
			if (hasPrev) {
				if (PlayListManager.getCurrentPlayListItem() != null) {
					playCurrent();
				}
				return;
			}

			hasPrev = PlayListManager.loadLastItem();
			if (hasPrev) {
				if (PlayListManager.getCurrentPlayListItem() != null) {
					playCurrent();
				}
			} else {
				stop();
			}
		} else if ("pause".equals(action)) {
			if (isPlaying()) {
				pause();
			}
		} else if ("stop".equals(action)) {
			// Radio and playlist stop differently, but both are followed by a full reset.
			if (ChannelManager.isRadioMode()) {
				RadioManager.getInstance().stopPlayback();
			} else {
				stop();
			}
			reset();

		} else if ("play_if_enabled_auto_start".equals(action)) {
			// Starts only when the auto-start preference is on, nothing is playing and the
			// playlist has items.
			if (!PreferenceHelper.getInstance().isUseRemoteControlAutoStart()) {
				return;
			}

			if (isPlaying()) {
				return;
			}

			if (PlayListManager.getItemCount() == 0) {
				return;
			}

			playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
		}
	}

	/**
	 * Reads the player's own state and ignores pendingPlayTarget, unlike isPlayingState, which
	 * goes through getPlaybackState.
	 */
	private boolean hasPlaybackIntent() {
		PlaybackState trackState = playerController.getPlaybackState();
		switch (trackState) {
		case PREPARING:
		case PREPARED:
		case STARTED:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 현재 재생 시간
	 */
	public int getCurrentPosition() {
		// An old source still loaded after currentTrack has moved on reads as 0 here.
		MediaSource source = playerController.getCurrentItem();
		if (!isCurrentMediaSource(source)) {
			return 0;
		}
		return playerController.getPosition();
	}

	/**
	 * 전체 재생 시간
	 * 
	 * @return 현재 재생 대상이 아니면 0을 반환한다.
	 */
	public int getDuration() {
		MediaSource source = playerController.getCurrentItem();
		if (!isCurrentMediaSource(source)) {
			return 0;
		}
		return playerController.getDuration();
	}

	/**
	 * 스트리밍 버퍼링 데이터
	 * 
	 * @return 현재 재생 대상이 아니면 0을 반환한다.
	 */
	public int getBufferedPercent() {
		MediaSource source = playerController.getCurrentItem();
		if (!isCurrentMediaSource(source)) {
			return 0;
		}
		return playerController.getBufferedPercent();
	}

	/**
	 * 스트리밍 버퍼링 데이터
	 * 
	 * @return 현재 재생 대상이 아니면 0을 반환한다.
	 */
	public int getBufferPercentage() {
		MediaSource source = playerController.getCurrentItem();
		if (!isCurrentMediaSource(source)) {
			return 0;
		}
		return playerController.getBufferPercentage();
	}

	/**
	 * Releases the locks and arms the idle message 900000 ms (15 minutes) out, replacing any
	 * earlier one. startPlayback and local replay remove it.
	 */
	public void pause() {
		playerController.pausePlayback();
		releaseLocks();

		Logger.info("PlaybackLog", "### MusicPlayController.pause()");

		playbackHandler.removeMessages(2);
		Message msg = playbackHandler.obtainMessage(2);
		playbackHandler.sendMessageDelayed(msg, 900000L);

		AudioFocusLogger.log("PAUSE");
	}

	public void stop() {
		stop(true);
	}

	/**
	 * 음악감상을 종료하고 결과를 브로드캐스트로 알린다.
	 */
	public void stop(boolean endPlayback) {
		stop(endPlayback, null);
	}

	public void stopWithError(PlaybackStateException e) {
		stop(true, e);
	}

	/**
	 * Skipped before initialize. The queue is cleared and the 15-minute idle message armed again.
	 * With endPlayback false, used between tracks, the track stays selected, the event log session
	 * is not stopped and no STOPPED broadcast is sent; only this source's logs are cancelled.
	 */
	public void stop(boolean endPlayback, PlaybackStateException e) {
		Logger.info("PlaybackLog", "### MusicPlayController.stop() - " + endPlayback);

		AudioFocusLogger.log("STOP");

		if (!isInitialized()) {
			Logger.warn("PlaybackLog", "### skip stop() because instance is not initialized");
			return;
		}

		playbackHandler.removeCallbacksAndMessages(null);

		playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(2),
				900000L);

		// Read before clearCurrentTrack below, since that would make getCurrentPosition return 0.
		Track track = currentTrack;
		MediaSource source = playerController.getCurrentItem();
		// The stop event log receives the current position. It reads as 0 when the source is not
		// current.
		int position = getCurrentPosition();

		if (endPlayback) {
			clearCurrentTrack(track);
		}

		releaseLocks();

		playerController.stop(endPlayback);

		if (source != null) {
			eventLogger.cancel(source.getPlayableType(), source.getTrackId());

			if (endPlayback) {
				PlaybackEventLogManager.INSTANCE.onStop(source.getCacheKey(), position);
			}
		}

		if (endPlayback) {
			broadcastState(PlaybackState.STOPPED, true, e);

			logStopException(e);
		}
	}

	/**
	 * Reports to the remote warning log only when there is an exception or tracked errors. A plain
	 * stop with no errors returns without building diagnostics.
	 */
	private void logStopException(PlaybackStateException e) {
		final boolean hasErrors = PlaybackErrorTracker.hasErrors();
		if (!hasErrors && e == null) {
			return;
		}

		DeviceDiagnostics diagnostics = DeviceDiagnostics.create();

		if (e != null) {
			diagnostics.addEntry("PlaybackStateException Type", e.getType());
			diagnostics.addEntry("PlaybackStateException StackTrace",
					Log.getStackTraceString(e));
		}

		if (hasErrors) {
			diagnostics.addEntry("Errors", PlaybackErrorTracker.getAllErrors().toString());
		}

		diagnostics.collectSummary();

		NeloLog.warn("MUSIC_PLAY_STOP_EXCEPTION", diagnostics.toString());
	}

	/**
	 * Local files go straight to the player unless the device is flagged buggy or casting. Then
	 * the path is swapped for a proxy URL of the matching type, whose MP3 handler startProxy
	 * registers on buggy devices and onPlaybackModeChanged registers when casting.
	 */
	private void playStreamUrl(PlayableType type, Track track, String url, PlaybackLog... logs) {
		if (PlaybackConfig.isBuggyAudioDevice() || isMediaCasting()) {
			TrackTokenInfoBuilder builder = new TrackTokenInfoBuilder(track.getId(), url);
			url = proxyServer.reserveUrlForType(type, builder.build());
		}

		MediaSource source = createMediaSource(type, track, url);
		startPlayback(source, logs);
	}

	/**
	 * Falls back to streaming at the default bitrate when the download is gone or DRM is not
	 * ready. In the second case DRM setup is started for later requests and a warning is logged.
	 */
	private void playDownloadedNcf(Track track2, PlaybackLog... logs) {
		DownloadTrack download = DownloadedTrackList.getInstance().findDownloadedTrack(track2);
		if (download == null) {
			PlaybackDialogs
					.showToastResource(R.string.msg_err_track_not_found_and_play_streaming);
			playStreaming(PlayableType.NAVER_MUSIC_STREAMING, track2,
					StreamingBitrate.BITRATE_UNDEFINED, null);
			return;
		}

		String path = download.getFilePath();
		if (DRMSequences.getInstance().isDrmReady()) {
			checkDrmLicenseAndPlay(track2, path);
		} else {
			DRMSequences.getInstance().initDrmSequence();
			NeloLog.warn("DRM", "processNcfTrack but DRM is not initialized"
					+ "\n" + track2.toString());
			playStreaming(PlayableType.NAVER_MUSIC_STREAMING, track2,
					StreamingBitrate.BITRATE_UNDEFINED, null);
		}
	}

	/**
	 * License status 1 plays the file through the NCF proxy handler. Any other status streams the
	 * track at the configured bitrate when online, or shows a toast and stops when offline.
	 */
	private void checkDrmLicenseAndPlay(final Track track2, String path) {
		if (DRMSequences.getInstance().checkLicenseStatus(path) == 1) {
			TrackTokenInfoBuilder builder = new TrackTokenInfoBuilder(track2.getId(), path);
			String url = proxyServer.reserveUrl(ProxyContentType.NCF, builder.build());
			startPlayback(createMediaSource(PlayableType.NCF, track2, url));
		} else {
			if (NetworkStater.getInstance().isNetworkConnected()) {
				PlaybackDialogs
						.showToastResource(R.string.msg_expired_rental_and_play_streaming);

				playStreaming(PlayableType.NAVER_MUSIC_STREAMING, track2,
						PlaybackConfig.getStreamingBitrate(), null);
			} else {
				PlaybackDialogs
						.showToastResource(R.string.msg_couldnt_check_license_on_offline);
				stop();
			}
		}
	}

	/**
	 * Cancels the idle message since playback is starting. The logs are captured by the callback
	 * and registered only once the player reports prepared.
	 */
	void startPlayback(MediaSource source, PlaybackLog... logs) {
		Logger.info("PlaybackLog", "## startPlayback()");

		playbackHandler.removeMessages(2);
		playerController.play(source, (status, prepareLogs) -> onPrepared(logs, source,
				status, prepareLogs));
	}

	private void onPrepared(PlaybackLog[] logs, MediaSource source, PlaybackStatus status,
			PlaybackLog[] prepareLogs) {
		Logger.info("PlaybackLog", "## onPrepared()");
		// Logs are registered only once the source is prepared; each is sent on the playback
		// event it waits for.
		for (PlaybackLog log : logs) {
			eventLogger.register(log);
		}

		for (PlaybackLog log : prepareLogs) {
			eventLogger.register(log);
		}

		// For audio, a source that finishes preparing after the user has changed tracks has its
		// logs cancelled and is never resumed. Video always starts and opens the route controller
		// screen from the service, so NEW_TASK is required.
		if (status.getPlaybackItem().getMediaType() == MediaType.AUDIO) {
			if (!isSameAsCurrentTrack(source.getTrack())) {
				eventLogger.cancel(source.getPlayableType(), source.getTrack().getId());

				Logger.debug("PlaybackLog", "## cancel play source : " + source);
				return;
			}

			Logger.info("PlaybackLog", "### mMediaCastManager.play() - "
					+ TrackUtils.toLogString(source.getTrack()));
			playerController.resumePlayback();
			RecentTrackManager.addRecentTrack(source.getTrack());
		} else {
			playerController.resumePlayback();

			Intent intent = new Intent(service, MediaRouteControllerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			service.startActivity(intent);
		}

		// Reached for the current audio source and for any video source, never for a cancelled
		// one.
		eventLogger.onPlaybackStarted(status);
	}

	private MediaSource createMediaSource(PlayableType type, Track track, String streamUrl) {
		// Defaults for sources with no bitrate, cache key or preview limit.
		return createMediaSource(type, track, streamUrl, false, null, null, null, false, null);
	}

	private MediaSource createMediaSource(PlayableType type, Track track, String streamUrl,
			boolean oneMinuteLimited, StreamingBitrate sourceBitrate, StreamingBitrate bitrate,
			String streamId, boolean usesLocalCache, String cacheKey) {
		// The cast mode picks the builder. Mode 1 is the non-casting player; mode 2 builds an
		// audio cast source with metadata from buildCastMediaData; mode 3 gets the raw source
		// path. Any other mode throws.
		int playerType = playerController.getCastMode();

		switch (playerType) {
		case 1:
			return new PlayerBuilder(type, track, streamUrl).setStreamUrl(streamId)
					.setSourceBitrate(sourceBitrate).setBitrate(bitrate)
					.setCacheable(usesLocalCache).setPreviewOnly(oneMinuteLimited)
					.setCacheKey(cacheKey).build();

		case 2:
			return new AudioCastSourceBuilder().setPlayableType(type).setTrack(track)
					.setMediaData(buildCastMediaData(type, track, streamUrl, oneMinuteLimited))
					.setOneMinuteLimited(oneMinuteLimited).setCacheable(usesLocalCache)
					.setCacheKey(cacheKey).build();

		case 3:
			return new GoogleCastMediaTrackSourceBuilder().setPlayableType(type).setTrack(track)
					.setSourcePath(streamUrl).setOneMinuteLimited(oneMinuteLimited)
					.setCacheable(usesLocalCache).setCacheKey(cacheKey).build();
		}

		throw new IllegalStateException("unknown cast");
	}

	/**
	 * Title, album and artist are stripped of special characters before they are sent. A
	 * preview-only source sets the duration to 60.
	 */
	private MediaCastingMediaData buildCastMediaData(PlayableType type, Track track, String url,
			boolean previewOnly) {
		MediaCastingMediaData mediaData = new MediaCastingMediaData();
		mediaData.SetTitle(StringUtils.removeSpecialChars(track.getTrackTitle()));
		mediaData.SetType(MediaCastingDefine.MEDIACATEGORY.AUDIO);
		mediaData.SetAlbum(StringUtils.removeSpecialChars(track.getAlbumTitle()));
		mediaData.SetArtist(StringUtils.removeSpecialChars(track.getArtistsName()));

		String albumArtUrl = getAlbumArtUrl(type, track);
		if (Logger2.isEnabled()) {
			Logger.debugFormat("PlaybackLog", "albumArtUrl %s", albumArtUrl);
		}
		mediaData.SetIconURL(albumArtUrl);
		mediaData.SetURL(url);

		mediaData.SetCookie("TEST=AAABfG2oieidA4egtZE40");
		mediaData.SetStartTime(0);

		if (previewOnly) {
			mediaData.SetDuration(60);
		}
		return mediaData;
	}

	/**
	 * Art is always served through the proxy, with its base address. The three personal-file types
	 * use the local image provider. Others prefer the album image via URL_PROXY and fall back to
	 * the track's own image path. Both content types are registered in onPlaybackModeChanged for
	 * cast modes.
	 */
	private String getAlbumArtUrl(PlayableType type, Track track) {
		switch (type) {
		case NDRIVE_STREAMING:
		case NDRIVE_DOWNLOAD:
		case ETC_LOCAL_MUSIC:
			return proxyServer.reserveUrlWithBase(ProxyContentType.LOCAL_IMAGE_PROVIDER,
					new LocalImageTokenInfo(track.getId(), track.getAlbumImageUrl(),
							"image/jpeg"), true);

		default:
			Album album = track.getAlbum();
			if (album != null && StringUtils.isNotEmptyOrNull(album.getImageUrl())) {
				return proxyServer.reserveUrlWithBase(ProxyContentType.URL_PROXY,
						new ProxyTokenInfo(track.getId(), album.getImageUrl()), true);
			}

			return proxyServer.reserveUrlWithBase(
					ProxyContentType.LOCAL_IMAGE_PROVIDER,
					new LocalImageTokenInfo(track.getId(), track.getAlbumImageUrl(),
							"image/jpeg"), true);
		}
	}

	/**
	 * Goes through getPlaybackState, so a pending target counts as playing before the player has a
	 * source.
	 */
	public boolean isPlayingState() {
		switch (getPlaybackState()) {
		case PREPARING:
		case PREPARED:
		case STARTED:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Same source of state as isPlayingState, but without STARTED.
	 */
	public boolean isPreparingState() {
		switch (getPlaybackState()) {
		case PREPARING:
		case PREPARED:
			return true;

		default:
			return false;
		}
	}

	/**
	 * An equal track keeps the existing instance, so an equal but distinct object does not replace
	 * it. Widgets and the selected-track broadcast update on every call, even with no change; the
	 * broadcast is skipped before a service exists.
	 */
	private synchronized void setCurrentTrack(Track track) {
		if (track == null) {
			currentTrack = null;
		} else if (!track.equals(currentTrack)) {
			currentTrack = track;
		}

		Logger.debug("PlaybackLog", "### Choose Track - [track="
				+ (currentTrack != null ? currentTrack.getTrackTitle() : null) + "]");

		WidgetUpdater.updateControlWidgets();

		Logger.info("PlaybackLog", "## Selected Track Changed [track = "
				+ (track != null ? track.getTrackTitle() + ", " + track.getId() : null)
				+ "]");

		if (service != null) {
			PlaybackStateBroadcaster.sendSelectedTrackDataChanged(service);
		}
	}

	public void playNext() {
		playNextDelayed(0);
	}

	/**
	 * Unlike play requests it does not clear the queue, but any later play request removes it.
	 */
	public void playNextDelayed(long delayTime) {
		Logger.info("PlaybackLog", "## playNext()");
		Message message = playbackHandler.obtainMessage(1);
		message.obj = new PlayArguments(StreamingBitrate.BITRATE_UNDEFINED, false, null);

		if (delayTime <= 0) {
			playbackHandler.sendMessage(message);
		} else {
			playbackHandler.sendMessageDelayed(message, delayTime);
		}
	}

	/**
	 * Side effects come before the checks. The server dialog and a not-yet-shown notification are
	 * displayed, and the notification is marked shown so it appears once. getServiceType is then
	 * read as a next action: STOP_AND_START throws code 1 (skip ahead) and STOP throws code 2.
	 * PRE_PLAY outside the main process gets a login or ticket toast.
	 */
	private void parseServerMessage(StreamingTrackInfo currentInfo)
			throws StreamingContentException {
		if (currentInfo == null) {
			throw new StreamingContentException(3);
		}

		Logger.info("PlaybackLog", "## parseServerMessage()");

		DialogHelper.showMessageDialog(ActivityTrackerFacade.getTopActivity(),
				currentInfo.getNaverDialog(), 0);

		NaverNotificationInfo serverNotification = currentInfo.getNotification();

		if (serverNotification != null && serverNotification.isDisplay()) {
			NotificationHelper.showNotification(service, serverNotification);
			serverNotification.setDisplay(false);
		}

		String currentAction = currentInfo.getServiceType();
		if (DownloadSaveInventory.NextAction.STOP_AND_START.toString().equals(currentAction)) {
			throw new StreamingContentException(1);
		}

		if (DownloadSaveInventory.NextAction.STOP.toString().equals(currentAction)) {
			throw new StreamingContentException(2);
		}

		if ("PRE_PLAY".equals(currentInfo.getTrackId())
				&& !ProcessUtils.isMainProcess(service)) {

			if (!LogInHelper.getInstance().isLoggedIn()) {
				PlaybackDialogs.showToastResource(R.string.ask_login_text);
			} else {
				PlaybackDialogs.showToastResource(R.string.popup_need_ticket);
			}
		}
	}

	/**
	 * A missing message is filled from the code: 110, 114, 120, or a generic text for anything
	 * else. Codes 110 and 120 show a dialog and stop. Every other code shows a toast and skips to
	 * the next track; 114 from playNdriveTrack, for example, skips ahead.
	 */
	private void handleErrorCode(String errorCode, String errorMessage) {
		if (TextUtils.isEmpty(errorMessage)) {
			switch (errorCode) {
			case "110":
				errorMessage = getString(R.string.popup_duplicate_login);
				break;

			case "114":
				errorMessage = getString(R.string.popup_player_ndrive_no_ticket_play_next);
				break;

			case "120":
				errorMessage = getString(R.string.popup_no_service_in_abroad_play);
				break;

			default:
				errorMessage = getString(R.string.popup_disable_play);
			}
		}

		if (errorCode.equals("110")
				|| errorCode.equals("120")) {
			PlaybackDialogs.showDialog(service, errorMessage);
			stop();
		} else {
			PlaybackDialogs.showToast(errorMessage);
			playNext();
		}
	}

	/**
	 * Checks in order: a null id throws type 1 (file not found in playTrack's catch), then
	 * ownership by the logged-in user, then a paid ticket from a blocking request. Paid users play
	 * the id itself through the NDRIVE_STREAMING proxy handler; others go through handleErrorCode
	 * with 114. Any exception from the request or the cast, including a null response, is reported
	 * as a ticket check failure.
	 */
	private void playNdriveTrack(Track track) throws PlaybackStateException {
		if (track == null) {
			throw new IllegalArgumentException("track is null");
		}

		String ndriveId = track.getId();

		if (ndriveId == null) {
			throw new PlaybackStateException(1);
		}

		if (!isNdriveUserAuthorized(ndriveId)) {
			PlaybackErrorHandler.handleError(
					MusicPlaybackException.ErrorCode.ERROR_NDRIVE_USER_AUTH, track);
			return;
		}

		try {
			PlaybackRequest response = StreamingApiRequests.requestTicketInfo();
			NdriveTicket ticketInfo = (NdriveTicket) response.getResponse();
			if (ticketInfo.isPayedUser()) {
				String playableUrl = ndriveId;
				TrackTokenInfoBuilder builder = new TrackTokenInfoBuilder(track.getId(), playableUrl);
				String url = proxyServer.reserveUrl(ProxyContentType.NDRIVE_STREAMING,
						builder.build());

				MediaSource source = createMediaSource(PlayableType.NDRIVE_STREAMING, track, url);
				startPlayback(source);
			} else {
				handleErrorCode("114", ticketInfo.getErrorMessage());
			}
		} catch (Exception e) {
			PlaybackErrorHandler
					.handleError(
							MusicPlaybackException.ErrorCode.ERROR_COULDNT_CHECK_NDRIVE_TICKET_INFO,
							track);
		}
	}

	/**
	 * Passes only when logged in and the owner parsed from the id equals the login id. An empty
	 * owner or login fails.
	 */
	private boolean isNdriveUserAuthorized(String ndriveId) {
		boolean isNdriveUserAuthorized = LogInHelper.getInstance().isLoggedIn();
		if (!isNdriveUserAuthorized) {
			return false;
		}

		String owner = NdriveHelper.getInstance().getUserIdFromUrl(ndriveId);
		String currentUser = LogInHelper.getInstance().getLoginId();

		return !TextUtils.isEmpty(owner) && !TextUtils.isEmpty(currentUser)
				&& currentUser.equals(owner);
	}

	/**
	 * Checks run in order and throw at the first failure: a result code (with a toast of the
	 * server message), an error message, a track flagged as ndrive, the server messages, a missing
	 * track or URL, and finally a returned track id that differs from the request (code 4).
	 */
	private StaPlayResult parseStreamingInfo(Track track, PlaybackRequest response,
			boolean showMessage) throws MusicPlaybackException, StreamingContentException {
		if (!TextUtils.isEmpty(response.resultCode)) {
			String message = response.resultMessage;
			if (!TextUtils.isEmpty(message)) {
				PlaybackDialogs.showToast(message);
			}
			throw new MusicPlaybackException(MusicPlaybackException.ErrorCode.ERROR_ILLEGAL_RESULT);
		}

		if (!TextUtils.isEmpty(response.errorMessage)) {
			throw new MusicPlaybackException(MusicPlaybackException.ErrorCode.ERROR_ILLEGAL_RESULT);
		}

		if (track.isNdriveTrack()) {
			throw new IllegalArgumentException(
					"nDrive can not be parse with parseStreamingInfo()");
		}

		StreamingTrackInfo trackInfo = (StreamingTrackInfo) response.getResponse();

		if (showMessage) {
			parseServerMessage(trackInfo);
		}

		if (trackInfo.getTrack() == null) {
			throw new MusicPlaybackException(
					MusicPlaybackException.ErrorCode.ERROR_NO_TRACK_DATA_FROM_SERVER);
		}

		if (trackInfo.getTrackPlayUrl() == null) {
			throw new MusicPlaybackException(
					MusicPlaybackException.ErrorCode.ERROR_NO_TRACK_DATA_FROM_SERVER);
		}

		String id = trackInfo.getTrack().getId();
		if (!track.getId().equals(id)) {
			throw new StreamingContentException(4);
		}

		final String login = LogInHelper.getInstance().getLoginId();
		return new StaPlayResult(login, trackInfo);
	}

	/**
	 * Replays in place only for local types whose status passes canReplay, after cancelling the
	 * idle message. Streaming types and failed checks fall back to playCurrent, which fetches a
	 * fresh URL.
	 */
	private void replayTrack(PlaybackStatus status) {
		Logger.info("PlaybackLog", "## replay()");
		if (!canReplay(status)) {
			Logger.info("PlaybackLog", "### skip replay");
			playCurrent();
			return;
		}

		if (PlayableType.isLocalType(status.getPlayableType())) {
			playbackHandler.removeMessages(2);
			status.replay();
		} else {
			playCurrent();
		}
	}

	/**
	 * Requires a track, a replayable status, the configured bitrate, the same playable type that
	 * would be chosen now, and the track still current. If the bitrate setting changed during the
	 * track, the replay is refused.
	 */
	private boolean canReplay(PlaybackStatus status) {
		Track track = status.getTrack();

		if (track == null) {
			return false;
		}

		if (!status.isReplayable()) {
			return false;
		}

		StreamingBitrate expected = PlaybackConfig.getStreamingBitrate();
		if (status.getStreamingBitrate() != expected) {
			return false;
		}

		PlayableType expectedType;
		PlayableType current;
		try {
			expectedType = PlaybackNetworkPolicy.getPlayableType(track);
			current = status.getPlayableType();
		} catch (PlaybackStateException e) {
			return false;
		}

		if (expectedType != current) {
			return false;
		}

		if (!isSameAsCurrentTrack(track)) {
			Logger.warn("PlaybackLog", "replay failed");
			return false;
		}

		return true;
	}

	/**
	 * While casting a non-audio source it returns null; in every other case it returns
	 * currentTrack.
	 */
	Track getCurrentTrack() {
		if (!isMediaCasting() || playerController.getCurrentItem() == null) {
			return currentTrack;
		}

		if (playerController.getCurrentItem().getMediaType() != MediaType.AUDIO) {
			return null;
		}

		return currentTrack;
	}

	@Override
	public void onPlaybackStopped() {
		proxyServer.disconnectCast();
	}

	public boolean isPlaying() {
		return playerController.isPlaying();
	}

	public boolean isPrepared() {
		return playerController.isPrepared();
	}

	/**
	 * The position is read before seeking so the event log gets both ends, for example 42000 to
	 * 90000. seeking is true only while playerController.seekTo runs; a forced broadcast follows.
	 */
	public void seekTo(int pos) {
		final int beforePosition = getCurrentPosition();
		seeking = true;
		playerController.seekTo(pos);
		seeking = false;
		notifyStateChanged();

		MediaSource source = playerController.getCurrentItem();
		if (source != null) {
			PlaybackEventLogManager.INSTANCE.onSeek(source.getCacheKey(),
					beforePosition, pos);
		}
	}

	/**
	 * True while a seek is being handed to the player.
	 */
	public boolean isSeeking() {
		return seeking;
	}

	public void cancelSeek() {
		seeking = false;
	}

	public int getVolume() {
		return playerController.getCurrentVolume();
	}

	public boolean increaseVolume() {
		Logger.info("PlaybackLog", "increaseVolume()");
		return playerController.increaseVolume();
	}

	public boolean decreaseVolume() {
		Logger.info("PlaybackLog", "decreaseVolume()");
		return playerController.decreaseVolume();
	}

	public StreamingBitrate getBitrate() {
		return playerController.getStreamingBitrate();
	}

	/**
	 * The current source streams from the network rather than from a local file.
	 */
	public boolean isOnline() {
		MediaSource source = playerController.getCurrentItem();
		return source != null && !PlayableType.isLocalType(source.getPlayableType());
	}

	public boolean isVideoPlaying() {
		MediaSource source = playerController.getCurrentItem();
		if (source != null) {
			return source.getMediaType() == MediaType.VIDEO;
		}
		return false;
	}

	/**
	 * UNSPECIFIED when no source is loaded.
	 */
	public PlayableType getPlayableType() {
		if (playerController.getCurrentItem() == null) {
			return PlayableType.UNSPECIFIED;
		}

		return playerController.getCurrentItem().getPlayableType();
	}

	/**
	 * Errors for a track that is no longer current are ignored. For streaming, a track the proxy
	 * holds is reported as a CDN file-not-found, otherwise as a player error that depends on
	 * casting. All local and downloaded types share the MP3 player error.
	 */
	private void reportPlaybackError(PlaybackStatus status) {
		if (!isSameAsCurrentTrack(status.getTrack())) {
			return;
		}

		switch (status.getPlayableType()) {
		case NAVER_MUSIC_STREAMING:

			if (proxyServer.containsTrack(status.getTrack())) {
				PlaybackErrorHandler
						.handleError(
								MusicPlaybackException.ErrorCode.ERROR_FILE_NOT_FOUND_FROM_CDN_URL,
								status.getTrack());
			} else {
				PlaybackErrorHandler
						.handleError(
								isMediaCasting() ? MusicPlaybackException.ErrorCode.ERROR_STREAMING_EXTERNAL_MEDIA_PLAYER
										: MusicPlaybackException.ErrorCode.ERROR_STREAMING_MEDIA_PLAYER,
								status.getTrack());
			}
			break;

		case NEW_MUSICIAN_LEAGUE:
			PlaybackErrorHandler
					.handleError(
							isMediaCasting() ? MusicPlaybackException.ErrorCode.ERROR_STREAMING_EXTERNAL_MEDIA_PLAYER
									: MusicPlaybackException.ErrorCode.ERROR_STREAMING_MEDIA_PLAYER,
							status.getTrack());
			break;

		case NDRIVE_STREAMING:
			PlaybackErrorHandler
					.handleError(
							isMediaCasting() ? MusicPlaybackException.ErrorCode.ERROR_STREAMING_EXTERNAL_MEDIA_PLAYER
									: MusicPlaybackException.ErrorCode.ERROR_STREAMING_MEDIA_PLAYER,
							status.getTrack());
			break;

		case NCF:
			PlaybackErrorHandler
					.handleError(
							MusicPlaybackException.ErrorCode.ERROR_DRM_MEDIA_PLAYER,
							status.getTrack());
			break;

		case MUSICIAN_LEAGUE_DOWNLOAD:
		case NAVER_MUSIC_MP3:
		case NDRIVE_DOWNLOAD:
		case ETC_LOCAL_MUSIC:
			PlaybackErrorHandler.handleError(
					MusicPlaybackException.ErrorCode.ERROR_MP3_MEDIA_PLAYER,
					status.getTrack());
			break;
		}
	}

	/**
	 * Ignored for tracks other than the current one and when the value is unchanged. Each real
	 * change broadcasts the resulting state; true, for example, makes it PREPARING.
	 */
	private void setPendingPlayTarget(Track track, boolean pending) {
		if (!isSameAsCurrentTrack(track)) {
			return;
		}

		if (pendingPlayTarget == pending) {
			return;
		}

		Logger.info("PlaybackLog", "### changeTargetPendingState - [trackId="
				+ track.getId() + ", mPendingPlayTarget=" + pending + "]");

		pendingPlayTarget = pending;

		broadcastCurrentState();
	}

	// 실제 플레이 중 보일때만 처리해야함.
	private void notifyShown(Track track, @Nullable ShownListener listener) {
		// The listener runs synchronously on the caller's thread, and only when notifier.show
		// returns true.
		if (!notifier.show(track)) {
			return;
		}

		if (listener != null) {
			listener.onShown();
		}
	}

	// 실제 플레이 중 보이는지 여부를 체크함, 지연됨
	private void scheduleUpdate() {
		// Replaces any update not yet run, so a burst of state changes updates the notification
		// once, on the background thread.
		playbackHandler.removeCallbacks(updateRunnable);
		updateRunnable = () -> updateShownState();
		playbackHandler.post(updateRunnable);
	}

	/**
	 * Kept so scheduleUpdate can remove the previous post.
	 */
	private Runnable updateRunnable;

	// 실제 플레이 중 보여지는지 여부를 판단함
	private void updateShownState() {
		notifyShown(currentTrack, null);
	}

	private void resetNotifier() {
		if (notifier != null) {
			notifier.removeForeground();
		}
	}

	private void broadcastCurrentState() {
		broadcastState(null);
	}

	private void broadcastState(PlaybackState trackState) {
		broadcastState(trackState, false);
	}

	private void broadcastState(PlaybackState trackState, boolean forceBroadcast) {
		broadcastState(trackState, forceBroadcast, null);
	}

	/**
	 * A null state means the computed current state. It sends only on change, when forced, or with
	 * an exception, but always records the state, so a forced resend does not repeat on the next
	 * unforced call.
	 */
	private synchronized void broadcastState(PlaybackState trackState, boolean forceBroadcast,
			PlaybackStateException e) {
		if (trackState == null) {
			trackState = getPlaybackState();
		}

		if (Logger.isDebugEnabled()) {
			Logger.debugFormat("PlaybackLog", "sendBroadcastTrackStateChanged %s, %s, %s ",
					playbackState, trackState, forceBroadcast);
		}

		if (trackState != playbackState || forceBroadcast || e != null) {
			PlaybackStateBroadcaster.sendTrackStateChanged(service, trackState, e);
		}
		playbackState = trackState;
	}

	/**
	 * With no current track, or a video source with no track, the state is still broadcast and
	 * STARTED and COMPLETED are forwarded, but nothing else happens. Otherwise an event for a
	 * source that is not current returns false. Current sources are handled per state, then
	 * widgets update and the state is broadcast.
	 */
	@Override
	public boolean onPlaybackStateChanged(PlaybackStatus status, PlaybackState prevState,
			PlaybackState nextState) {
		if (isPlayerUninitialized() || currentTrack == null) {
			// 음악감상 목록이 없는 경우에도, PlaybackState 변화 처리는 필요하다.
			broadcastState(nextState);

			switch (nextState) {
			case STARTED:
				if (watchdog != null) {
					watchdog.onStatusUpdate(status);
				}
				break;

			case PLAYBACK_COMPLETED:
				eventLogger.onPlaybackCompleted(status);
				break;
			}

			return true;
		}

		if (!isCurrentMediaSource(status.getPlaybackItem())) {
			return false;
		}

		if (Logger2.isEnabled()) {
			Logger.debugFormat("PlaybackLog", "### ChangeTrackState - [trackId=%s]", status
					.getPlaybackItem().getTrackId());
			Logger.infoFormat("PlaybackLog", "### ChangeTrackState - [prevState=%s, nextState=%s]",
					prevState, nextState);
		}

		switch (nextState) {
		case PREPARING:
			scheduleUpdate();
			break;

		case STARTED:
			// Playback has really begun: the pending flag clears, device listeners register and
			// the retry and error counts reset.
			setPendingPlayTarget(status.getTrack(), false);
			if (watchdog != null) {
				watchdog.onStatusUpdate(status);
			}
			eventHandler.registerListeners();

			scheduleUpdate();
			errorRetryCount = 0;
			PlaybackEventLogManager.INSTANCE.onPlaying(status);

			PlaybackErrorHandler.resetErrorCounts();

			break;

		case PAUSED:
			scheduleUpdate();

			PlaybackEventLogManager.INSTANCE.onPause(status);
			break;

		case PLAYBACK_COMPLETED:
			// A completion with an illegal duration is ignored, so it neither logs an end nor
			// advances the playlist.
			if (!status.checkIllegalDuration()) {
				onPlaybackCompleted(status);
				PlaybackEventLogManager.INSTANCE.onEnd(status);
			}
			break;

		case ERROR:
			// The pending flag and foreground notification are cleared before the error is
			// reported.
			setPendingPlayTarget(status.getTrack(), false);
			resetNotifier();

			reportPlaybackError(status);
			PlaybackEventLogManager.INSTANCE.onError(status);
			break;

		case STOPPED:
			// Only a stop from STARTED or PAUSED is logged as a skip; a stop while preparing logs
			// nothing.
			switch (prevState) {
			case STARTED:
			case PAUSED:
				PlaybackEventLogManager.INSTANCE.onSkip(status);
				break;
			}
			break;
		}

		WidgetUpdater.updateControlWidgets();

		broadcastState(nextState);

		return true;
	}

	/**
	 * LAN addressing is on only in mode 3. Mode 1 unregisters the six proxy-only types and modes 2
	 * and 3 register them. Buggy devices keep the set registered in startProxy either way.
	 */
	@Override
	public void onPlaybackModeChanged(int mode) {
		proxyServer.setUseLanAddress(mode == 3);

		switch (mode) {
		case 1:
			if (!PlaybackConfig.isBuggyAudioDevice()) {
				proxyServer.unregisterContent(ProxyContentType.NAVER_MUSIC_MP3);
				proxyServer.unregisterContent(ProxyContentType.NDRIVE_DOWNLOAD);
				proxyServer.unregisterContent(ProxyContentType.ETC_LOCAL_MUSIC);
				proxyServer.unregisterContent(ProxyContentType.MUSICIAN_LEAGUE_DOWNLOAD);
				proxyServer.unregisterContent(ProxyContentType.URL_PROXY);
				proxyServer.unregisterContent(ProxyContentType.LOCAL_IMAGE_PROVIDER);
			}
			break;

		case 2:
		case 3:
			if (!PlaybackConfig.isBuggyAudioDevice()) {
				proxyServer.registerContent(ProxyContentType.NAVER_MUSIC_MP3,
						getStreamContent(Type.MP3));
				proxyServer.registerContent(ProxyContentType.NDRIVE_DOWNLOAD,
						getStreamContent(Type.MP3));
				proxyServer.registerContent(ProxyContentType.ETC_LOCAL_MUSIC,
						getStreamContent(Type.MP3));
				proxyServer.registerContent(ProxyContentType.MUSICIAN_LEAGUE_DOWNLOAD,
						getStreamContent(Type.MP3));
				proxyServer.registerContent(ProxyContentType.URL_PROXY,
						getStreamContent(Type.PROXY));
				proxyServer.registerContent(ProxyContentType.LOCAL_IMAGE_PROVIDER,
						getStreamContent(Type.LOCAL_IMAGE_PROVIDER));
			}
			break;

		}
	}

	@Override
	public void onCastModeChanged(int position) {
		// Resets before switching, so the old source is stopped and logged under the old mode.
		reset();
		playerController.setCastMode(position);
		MediaCastNotifier.showConnectedNotification(service);
	}

	/**
	 * castState is not inspected; every call resets, falls back to mode 1 and broadcasts the
	 * disconnect action.
	 */
	@Override
	public void onCastStateChanged(int castState) {
		Logger.info("PlaybackLog", "## onReceiverDisconnected()");
		reset();
		playerController.setCastMode(1);
		if (this.service != null) {
			Intent intent = new Intent("com.nhn.android.music.intent.action.MEDIA_CAST_DISCONNECT");
			this.service.sendBroadcast(intent);
		}
	}

	private void onPlaybackCompleted(PlaybackStatus status) {
		Logger.info("PlaybackLog", "## onPlaybackCompletion()");
		eventLogger.onPlaybackCompleted(status);
		handleNextAction(status);
	}

	/**
	 * Radio mode advances elsewhere. Repeat modes 0 and 2 queue the next item. Mode 1 queues
	 * playCurrent and then runs replayTrack with the finished status. Other values do nothing.
	 */
	private void handleNextAction(PlaybackStatus status) {
		Logger.info("PlaybackLog", "## handleNextAction()");
		if (ChannelManager.isRadioMode()) {
			return;
		}

		final int repeatMode = PlayListManager.getRepeatMode();
		switch (repeatMode) {
		case 0:
		case 2:
			playNext();
			break;

		case 1:
			playCurrent();
			replayTrack(status);
			break;
		}
	}

	/**
	 * NOT_INIT only without a controller. The pending flag overrides the player's own state.
	 */
	@NonNull
	public PlaybackState getPlaybackState() {
		if (playerController == null) {
			return PlaybackState.NOT_INIT;
		}

		if (pendingPlayTarget) {
			return PlaybackState.PREPARING;
		}
		return playerController.getPlaybackState();
	}

	/**
	 * Forces a broadcast even when the state is unchanged, as seekTo needs.
	 */
	public void notifyStateChanged() {
		broadcastState(null, true);
	}

	public boolean isCasting() {
		return proxyServer.isCasting();
	}

	public void startCasting() {
		proxyServer.startCasting();
	}

	public void setAudioSystemVolume(int volume) {
		Logger.info("PlaybackLog", "setAudioSystemVolume() : " + volume);
		playerController.setAudioVolume(volume);
	}

	public int getCastVolume() {
		return playerController.getCastVolume();
	}

	public void releaseCast() {
		playerController.disconnectDevice();
	}

	public boolean connectToDevice(String deviceId) {
		return playerController.connectToDevice(deviceId);
	}

	public void refreshCastDevices() {
		playerController.refreshCastDevices();
	}

	public List<RendererDeviceData> getRendererDevices() {
		return playerController.getRendererDevices();
	}

	/**
	 * Needs a loaded source and active playback, not just a video media type.
	 */
	public boolean isVideoMode() {
		MediaSource source = playerController.getCurrentItem();
		if (source == null) {
			return false;
		}

		return isPlaying() && playerController.getMediaType() == MediaType.VIDEO;
	}

	public boolean isMediaCasting() {
		switch (playerController.getCastMode()) {
		case 2:
		case 3:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Prefers the player layer's equalizer over the local fallback.
	 */
	public EqualizerAdapter getMultiTracker() {
		EqualizerAdapter adapter = playerController.getEqualizer();
		if (adapter != null) {
			return adapter;
		}
		return equalizer;
	}

	public int getPlayerType() {
		return playerController.getCastMode();
	}

	/**
	 * Needs service, so no locks are taken before initialize. The value passed to lockTimer is 3
	 * while casting and 1 otherwise.
	 */
	private void acquireLocks() {
		if (sleepTimer != null && service != null) {
			sleepTimer.acquire(service);
		}

		if (lockTimer != null && service != null) {
			int type = isMediaCasting() ? 3 : 1;
			lockTimer.acquire(service, type);
		}
	}

	private void releaseLocks() {
		if (sleepTimer != null) {
			sleepTimer.release();
		}
		if (lockTimer != null) {
			lockTimer.release();
		}
	}

	public PlaybackManager getPlaybackManager() {
		return playerController;
	}

	/**
	 * True only for a loaded video source with no track, which sends onPlaybackStateChanged down
	 * its track-less path. Returns false without a controller.
	 */
	public boolean isPlayerUninitialized() {
		if (playerController == null) {
			return false;
		}

		MediaSource source = playerController.getCurrentItem();
		MediaType mediaType = playerController.getMediaType();
		return source != null && mediaType != null &&
				source.getTrack() == null && mediaType == MediaType.VIDEO;
	}

	public void setPlayerVolume(float volume) {
		playerController.setPlayerVolume(volume);
	}

	/**
	 * Null is ignored and the set drops duplicates.
	 */
	public synchronized void addListener(ChoiceListener choiceListener) {
		if (choiceListener != null) {
			listeners.add(choiceListener);
		}
	}

	public synchronized void removeListener(ChoiceListener choiceListener) {
		if (choiceListener != null) {
			listeners.remove(choiceListener);
		}
	}

	/**
	 * Called only from mainHandler, so every callback runs on the main thread.
	 */
	private void notifyListeners(int position, int duration, int bufferPercent) {
		for (ChoiceListener listener : listeners) {
			listener.onPlaybackPositionChanged(position, duration, bufferPercent);
		}
	}
}
