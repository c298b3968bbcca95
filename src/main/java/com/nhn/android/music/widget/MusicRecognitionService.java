/*
 * Background service that records audio through MusicRecognizer, turns the recognizer's result XML
 * into a track, and publishes progress as a static integer state that triggers a refresh of the
 * recognition widgets. Commands arrive as intents from startRecognition and normally run on the
 * handler of a RecognitionLooperThread. A command either starts recording, which puts the service
 * in the foreground, or stops it. After a result is parsed, its details go into a
 * RecognitionTrackStore, state 3 is published, and a lookup by track id fills currentTrack on
 * success. The recording flag and the recognizer are static, so they outlive any one service
 * instance.
 */
package com.nhn.android.music.widget;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.apptoolkit.parser.HttpParser;
import com.nhn.android.apptoolkit.parser.ResultListener;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.permission.PermissionUtils;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.MusicSearchTrack;
import com.nhn.android.music.search.RecognitionTrackStore;
import com.nhn.android.music.search.TrackListApi;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.search.music.recognition.MusicRecognizer;
import com.nhn.android.search.music.musicsearch.MusicSearchResult;
import com.nhn.android.search.music.musicsearch.SongInfo;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicRecognitionService extends Service {

	/**
	 * Static, so it keeps its value across service instances; writing it through
	 * setRecognitionState also refreshes the recognition widgets.
	 */
	public static int state;

	/**
	 * Set in onStartCommand, not onCreate, and cleared in onDestroy, so getInstance returns null
	 * before the first command and after destruction.
	 */
	private static MusicRecognitionService instance;

    private NetworkStateMonitor networkMonitor;

    public static MusicRecognitionService getInstance() {
		return instance;
	}

    /**
     * Holds the pending delayed state-1 update from processState; it binds to the looper of the
     * thread that constructs the service.
     */
    private Handler delayHandler = new Handler();

	/**
	 * Static like recording; non-null only between a startRecording that obtained a recognizer and
	 * the next stopRecording.
	 */
	static MusicRecognizer filterGraph;

	MusicSearchResult searchResult = null;
	private Bitmap bitmap = null;
	boolean enabled = true;

	/**
	 * Guards startRecording against a second start; only stopRecording sets it back to false.
	 */
	static boolean recording;
	int retryCount = 0;
	int lastState = -1;

	RecognitionTrackStore trackStore = new RecognitionTrackStore();
	MusicSearchTrack currentTrack = null;

	String trackTitle = "";
	String album = "";
	String artist = "";

	@Override
	public IBinder onBind(Intent intent) {
		Logger2.debug("MusicRecognitionService", ">> onBind()");

		return null;
	}

    private RecognitionLooperThread heartBeatThread;

    @Override
    public void onCreate() {
        Logger2.debug("MusicRecognitionService", ">> onCreate()");

        super.onCreate();

        // Any network change, whatever its new state, publishes state 2.
        networkMonitor = new NetworkMonitorFactory().createNetworkMonitor(this,
                newState -> onNetworkStateChanged(newState));
        NetworkUtils.startMonitoring(networkMonitor);

        heartBeatThread = new RecognitionLooperThread(this);
        heartBeatThread.start();
    }

    private static void onNetworkStateChanged(final NetworkStateMonitor.State state) {
        Logger2.debug("MusicRecognitionService", ">> onNetworkStateChanged()");
        setRecognitionState(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.debug("MusicRecognitionService", ">> onDestroy()");

        // The recorder stop is queued on the worker thread's handler, where commands run, before
        // that looper is stopped.
        heartBeatThread.handler.post(
            () -> this.stopRecordingOnDestroy()
        );

        if (heartBeatThread != null) {
            heartBeatThread.stopLooper();
            heartBeatThread = null;
        }

        NetworkUtils.stopMonitoring(networkMonitor);

        instance = null;
    }

    private void stopRecordingOnDestroy() {
        stopRecording(0);
    }

    Handler heartBeatHandler = new Handler();
    final RecordingProgressUpdater heartBeatRunnable = new RecordingProgressUpdater(this);
    Handler mainHandler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("MusicRecognitionService", ">> onStartCommand()");

        instance = this;

        if (intent != null) {
            final String action = intent.getStringExtra("RECOGNITION_ACTION");

            // Every command arrives through startForegroundService, so a command that does not
            // start a recording still enters the foreground briefly while nothing is recording.
            if (!recording && !"STARTRECOGNITION".equals(action)) {
                startForeground(10000, createForegroundNotification());
                stopForeground(true);
            }

            // If the looper thread has not created its handler yet, a handler on the main thread,
            // where onStartCommand runs, is used instead, so the command runs there.
            if (heartBeatThread.handler == null) {
                heartBeatThread.handler = new Handler();
            }

            try {
                heartBeatThread.handler.post(
                    () -> this.handleAction(action)
                );
            } catch (Exception e) {
                Logger2.error("MusicRecognitionService", Log.getStackTraceString(e));
            }

        } else {
            // Without an intent there is no command to run, so the service stops itself.
            stopSelf();
        }

        return Service.START_NOT_STICKY;
    }

    private void handleAction(String action) {
        // Intents from startRecognition with an action other than start or stop carry no extra, so
        // action is null here and nothing happens.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {

            case "STARTRECOGNITION":
                Logger2.debug("MusicRecognitionService", "++ ACTION_START");
                startRecording();
                break;

            case "STOPRECOGNITION":
                Logger2.debug("MusicRecognitionService", "++ ACTION_STOP");
                stopRecording(0);
                break;

            default:
                Logger2.debug("MusicRecognitionService", "++ intent type 없음");
                break;
        }
    }

    public void startRecording() {

		Logger2.debug("MusicRecognitionService", ">> doRecording() : " + recording);

		// A repeated start while recording is ignored, so the recognizer and the init task are set
		// up once per recording.
		if (recording) {
			return;
		}

		recording = true;
		// Per-recording state is reset first, so a previous result's track is not reported for the
		// new recording.
		retryCount = 0;
		bitmap = null;
		currentTrack = null;

		filterGraph = MusicRecognizer.getInstance();

		if (filterGraph != null) {
			Logger2.debug("MusicRecognitionService", "++ mFilterGraph != null");

			filterGraph.userId = LogInHelper.getInstance().getLoginId();
			filterGraph.setListener(new RecognitionEventListener(this));

            startInitAsyncTask();

            // Uses the same notification id 10000 as the brief foreground entry in onStartCommand,
            // so both share one notification slot.
            startForeground(10000, createForegroundNotification());
        }

	}

	public void stopRecording(final int state) {

		Logger2.debug("MusicRecognitionService", ">> doStop()");

		// Without a recognizer there is nothing to stop: no state is published and the service
		// does not leave the foreground.
		if (filterGraph == null) {
			return;
		}

		Logger2.debug("MusicRecognitionService", "++ mFilterGraph != null");

		filterGraph.stopAll();

		if (filterGraph != null) {
			filterGraph.setListener(null);
			filterGraph.release();
		}

		// Clearing recording lets the next startRecording through; the given state is then
		// published via processState, so passing 1 publishes it 800 ms later.
		recording = false;
		filterGraph = null;
		retryCount = 0;
		lastState = -1;
		processState(state);

		stopForeground(true);
	}

	/**
	 * Parses recognizer result XML through HttpParser into a SongInfo; the listener normalizes it,
	 * keeps title, album and artist for the getters, publishes state 3, fills trackStore and
	 * starts the track lookup. Parse errors are logged and shown as a toast; resultCode is not
	 * checked.
	 */
	public void handleSearchResult(String messageResultXml) {

		try {
			HttpParser parser = new HttpParser(0);
			parser.getRequest().fromStream = true;
			// getBytes() encodes the XML with the platform default charset.
			parser.execute(new ByteArrayInputStream(messageResultXml.getBytes()),
				new SongInfo(),
				new ResultListener() {
					@Override
					public void onResult(int resultCode, final HttpParser parser) {
						SongInfo contextObj = (SongInfo)parser.getContext();		// 결과값
						contextObj.normalizeFields();

						searchResult = new MusicSearchResult(contextObj);		// 결과값 이용

						Logger2.debug("MusicRecognitionService", "++ TrackId = " + searchResult.trackId);
						Logger2.debug("MusicRecognitionService", "++ FIELD_TITLE = " + searchResult.title);
						Logger2.debug("MusicRecognitionService", "++ FIELD_ALBUM = " + searchResult.album);
						Logger2.debug("MusicRecognitionService", "++ FIELD_ARTIEST = " + searchResult.artist);

						trackTitle = searchResult.title;
						album = searchResult.album;
						artist = searchResult.artist;

						setRecognitionState(3);

						trackStore.setReleaseDate(searchResult.relDate);
						trackStore.setMusicLength(searchResult.musicLength);
						trackStore.setLyric(searchResult.lyrics);

						// The search time is 14 digits, year down to second, in the device's
						// default time zone.
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
						String time = format.format(new Date());
						trackStore.setSearchDate(time);

						// currentTrack stays null until this lookup succeeds.
						requestTrack(searchResult.trackId);
					}
				});

		} catch (Exception e) {
			Logger2.error("NaverMusic", "music search Result error try again : " + e.getMessage());
			ToastUtils.showResToast(R.string.music_search_result_error);
		}
	}

    public void vibrate() {
        Logger2.debug("MusicRecognitionService", ">> doVibrate()");

        Vibrator vibrator = (Vibrator)MusicApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * Resets the runnable's progress first, then runs it on heartBeatHandler 50 ms later.
     */
    void startHeartBeat() {

        Logger2.debug("MusicRecognitionService", ">> startHeartBeat()");

        heartBeatRunnable.startProgress();
        heartBeatHandler.postDelayed(heartBeatRunnable, 50);

    }

    // State 1 is applied after a short delay, every other state at once.
    public void processState(int state) {

        // Any other state cancels a pending delayed state 1 and is published at once. Example:
        // processState(1) at 0 ms, processState(1) at 300 ms and processState(3) at 500 ms publish
        // only 3, at 500 ms.
        if (state != 1) {
            delayHandler.removeCallbacksAndMessages(null);
            setRecognitionState(state);
        } else if (!delayHandler.hasMessages(0)) {
            delayHandler.postDelayed(() -> sendStopState(), 800);
        }
    }

    private static void sendStopState() {
        setRecognitionState(1);
    }

    /**
     * Looks up the recognized track id over the network; errors only log, and an empty result or
     * item list leaves currentTrack untouched.
     */
    private void requestTrack(final String trackId) {

		Logger2.debug("MusicRecognitionService", ">> requestTrack()");

		new NetworkServiceRequest<TrackListResponse,TrackListApi>(RestfulApiType.LISTEN, TrackListApi.class) {
			@Override
			protected void requestWith(TrackListApi api, RequestResultHandler handler) {
				api.getTracks(trackId).enqueue(new RetrofitCallback<>(handler));
			}

            @Override
            public void onRequestError(RequestError e) {
                Logger2.debug("MusicRecognitionService", ">> onListFailed()");
            }

            @Override
            public void onRequestSuccess(@NonNull TrackListResponse response) {

                if(response.getTypedResult()==null){
                    return;
                }

                Track item = CollectionUtils.first(response.getItems());

                if (item == null){
                    return;
                }

                trackStore.setTrack(item);
                // currentTrack is replaced only when the response holds at least one item.
                currentTrack = trackStore.build();

            }
        }.execute();
    }

	/**
	 * Cancels the running task and drops the reference, which lets startInitAsyncTask create a
	 * fresh one next time.
	 */
	final void stopInitAsyncTask() {

		Logger2.debug("MusicRecognitionService", ">> stopInitAsyncTask()");

		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
	}

	RecognitionTask initTask;

	/**
	 * At most one task runs at a time; a running task is kept until stopInitAsyncTask clears it.
	 */
	private void startInitAsyncTask() {

		Logger2.debug("MusicRecognitionService", ">> startInitAsyncTask()");

		if (initTask == null) {
			initTask = new RecognitionTask(this);
			initTask.execute();
		}
	}

	public MusicSearchTrack getCurrentTrack() {
		return currentTrack;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public String getArtist() {
		return artist;
	}

	/**
	 * Writes the static state, then asks WidgetUpdater to refresh the recognition widgets.
	 */
	public static void setRecognitionState(int state) {
		MusicRecognitionService.state = state;
		WidgetUpdater.updateRecognitionWidgets();
	}

	/**
	 * Starts the service with a command extra after checking RECORD_AUDIO; without it the
	 * permission flow starts with request code 1 and no command is sent. action must be non-null,
	 * and any value other than the two commands sends an intent with no extra, which the service
	 * ignores apart from its brief foreground entry.
	 */
	public static void startRecognition(Context context, String action) {
		Intent recognizeIntent = new Intent(context, MusicRecognitionService.class);

		if (!PermissionUtils.hasPermissions(context, new String[] {Manifest.permission.RECORD_AUDIO})) {
			PermissionUtils.startPermissionCheck(context, 1, new String[] {Manifest.permission.RECORD_AUDIO});
			return;
		}

        if (action.equals("STARTRECOGNITION")) {
            recognizeIntent.putExtra("RECOGNITION_ACTION", "STARTRECOGNITION");
        } else if (action.equals("STOPRECOGNITION")) {
            recognizeIntent.putExtra("RECOGNITION_ACTION", "STOPRECOGNITION");
        }

        ContextCompat.startForegroundService(context, recognizeIntent);
    }

    /**
     * Builds the notification shown under the foreground id; the default channel is created on
     * each call before the builder uses its id.
     */
    private Notification createForegroundNotification() {

        final NaverMusicNotificationChannel channel = NaverMusicNotificationChannel.DEFAULT;
        channel.createNotificationChannel(this);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel.getId());
        builder.setSmallIcon(R.drawable.ic_music_48px);
        builder.setContentTitle(getString(R.string.widget_recognition_title_listen));
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        return builder.build();
    }
}
