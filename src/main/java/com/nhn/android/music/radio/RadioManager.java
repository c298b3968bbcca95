package com.nhn.android.music.radio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.ProcessUtils;
import com.nhn.android.music.R;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackListener;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.widget.WidgetUpdater;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that drives radio playback: it reacts to playback state changes, requests tracks from
 * the server through RadioTrackHelper and notifies RadioPlayerListener instances on the main
 * looper.
 */
public class RadioManager implements PlaybackListener, IRadioPlayerController {
    private static RadioManager instance;
    RadioStationSelectListener stationListener;
    private PlaybackStateBroadcaster radioSession = new PlaybackStateBroadcaster();
    final Object timerLock = new Object();
    /**
     * -1 means no radio is running; isActive and endRadio rely on this value.
     */
    int radioType = -1; // RadioType
    /**
     * 0 means no seed; isActive needs both a non-zero seed and radioType other than -1.
     */
    int seed; // 초기 생성 시드값
    String seedTitle = ""; // 라디오 시드 타이틀
    boolean adult;
    RadioState state = RadioState.OFF;
    boolean startFailed;
    private final RadioDelayTimer timer = new RadioDelayTimer();

    /**
     * Copy-on-write so notifier runnables can iterate while listeners are added or removed from
     * other threads.
     */
    CopyOnWriteArrayList<RadioPlayerListener> listeners = new CopyOnWriteArrayList<RadioPlayerListener>();

    ResultListener startCallback = new RadioStartCallback(this);

    ResultListener resetCallback = new RadioResetCallback(this);

    ResultListener nextTrackCallback = new NextTrackCallback(this);

    ResultListener reserveCallback = new ReserveTrackCallback(this);

    private final RadioDelayTimerCallback timerListener = new PlayedTrackTimerListener(
            this);

    private RadioManager() {
    }

    /**
     * Creation is guarded by the class lock so concurrent callers always get the same instance.
     */
    public static RadioManager getInstance() {
        synchronized (RadioManager.class) {
            if (instance == null) {
                instance = new RadioManager();
            }
            return instance;
        }
    }

    public void setStationListener(RadioStationSelectListener stationListener) {
        this.stationListener = stationListener;
    }

    /**
     * Duplicates are ignored, so each listener is notified once per event.
     */
    public void addListener(RadioPlayerListener radioPlayerListener) {
        if (!listeners.contains(radioPlayerListener)) {
            listeners.add(radioPlayerListener);
        }
    }

    public void removeListener(RadioPlayerListener playerListener) {
        listeners.remove(playerListener);
    }

    @Override
    public void onServiceInitialized() {
    }

    @Override
    public void onServiceDestroyed() {
    }

    public boolean isActive() {
        return radioType != -1 && seed != 0;
    }

    public int getSeed() {
        return seed;
    }

    public int getRadioType() {
        return radioType;
    }

    public String getSeedTitle() {
        return seedTitle;
    }

    public boolean isAdult() {
        return adult;
    }

    public Track getCurrentTrack() {
        PlayListItem item = RadioChannel.getInstance().getItem(
                RadioChannel.getInstance().getPlayPosition());
        if (item == null)
            return null;
        else
            return item.getTrack();
    }

    /**
     * 라디오 기능 On/Off 를 설정한다..
     * */
    public void setRadioEnabled(boolean enabled) {
        // A prepared player is stopped before the radio mode flag is switched.
        if (PlaybackControl.isPrepared()) {
            PlaybackControl.stopPlayback();
        }
        if (enabled) {
            ChannelManager.setRadioMode(true);
        } else {
            ChannelManager.setRadioMode(false);
        }

        // The broadcaster is registered only while the radio is enabled, so it is not left
        // registered after endRadio.
        if (!enabled) {
            radioSession.unregister();
        } else {
            radioSession.register(MusicApplication.getAppContext(), this);
        }
    }

    /**
     * The request path depends on login: logged-in users get requestRadioStation, others get
     * requestResetPlayedTrack. Both paths end in the same station handling.
     */
    public boolean startRadio(int radioType, int seed) {
        Logger2.warn("RadioPlayerLog", "### RadioPlayer.startRadio()");
        Logger2.debug("RadioPlayerLog", "## radioType : " + radioType);
        Logger2.debug("RadioPlayerLog", "## seed : " + seed);
        setRadioEnabled(true);// 라디오를 시작을 시킨다.
        startFailed = false;
        PlaybackControl.stopPlayback();
        WidgetUpdater.updateControlWidgets();
        boolean isStartProcess = false;

        if (LogInHelper.getInstance().isLoggedIn()) {
            isStartProcess = RadioTrackHelper.requestRadioStation(radioType,
                    seed, startCallback);
        } else {
            isStartProcess = RadioTrackHelper.requestResetPlayedTrack(
                    radioType, seed, resetCallback);
        }

        // radioType and seed are stored only when the request was sent, so a failed start leaves
        // isActive false.
        if (isStartProcess) {
            this.radioType = radioType;
            this.seed = seed;
            setState(RadioState.INITIALIZING);
            return true;
        } else {
            // 104 is the network error code; handleError posts a RadioErrorNotifier, which ends a
            // running radio. From OFF endRadio does nothing, so the radio mode is switched off
            // here.
            setRadioEnabled(false);
            handleError(new RadioPosition(104));
            return false;
        }
    }

    /**
     * 라디오 상태값 조회.
     *
     * @returns RadioState
     * */
    public RadioState getState() {
        return state;
    }

    /**
     * 기존 저장된 백업 상태와 현재 상태를 노티한다.
     *
     * @param currentState
     *            상태값
     * */
    void setState(RadioState currentState) {
        RadioState beforeState = state;

        // Same-state calls return early so listeners never get a transition where old equals new.
        if (currentState == state)
            return;

        Logger2.warn("RadioPlayerLog", "### RadioState : [" + beforeState.toString()
                + "] -> [" + currentState.toString() + "]");

        state = currentState;

        // Listeners are notified on the main looper because this can run on a network callback
        // thread.
        new Handler(Looper.getMainLooper()).post(new RadioStateNotifier(this,
                beforeState, currentState));
    }

    /**
     * 라디오 종료 API
     * */
    public void endRadio() {
        Logger2.warn("RadioPlayerLog", "### RadioPlayer.endRadio()");
        // Calling endRadio again is a no-op once the state is OFF. This keeps RadioErrorNotifier's
        // call to endRadio from repeating the teardown.
        if (state == RadioState.OFF)
            return;

        // stopPlayback checks for OFF, so it has to run before setState(OFF) further down.
        stopPlayback();
        setRadioEnabled(false);
        startFailed = false;
        radioType = -1;
        seed = 0;
        RadioChannel.getInstance().clearPlayList();
        RadioChannel.getInstance().clearPrevTracks();
        setState(RadioState.OFF);
        WidgetUpdater.updateControlWidgets();
        // The stop notice is posted after the OFF state notice, so listeners see the state change
        // first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                notifyRadioStopped();
            }
        });

        ChannelManager.setRadioMode(false);
    }

    private void notifyRadioStopped() {
        for (RadioPlayerListener l : listeners) {
            if (l != null)
                l.onPlaybackStopped();
        }
    }

    /**
     * 라디오 서비스중 에러발생시 , 이를 핸들링 처리 한다.
     *
     * @param error
     *            에러 상태값
     * */
    public void handleError(final RadioPosition error) {
        // Without an application context, errors are dropped without any notice or teardown.
        Context context = MusicApplication.getAppContext();

        if (context == null)
            return;

        String errorMessage = null;
        switch (error.getValue()) {
        case 106:
            errorMessage = context
                    .getString(R.string.radio_player_no_more_recommend_track);
            break;
        case 102:
            errorMessage = context
                    .getString(R.string.radio_player_cant_start_radio_station);
            break;
        case 104:
            errorMessage = context.getString(R.string.network_not_connect);
            break;
        case 103:
            errorMessage = context.getString(R.string.popup_duplicate_login);

            break;
        }

        // 리스너가 있는 경우라면 , 토스트를 보여주지 않는다.
        boolean isExistStateListener = listeners.size() > 0;

        // This is always posted, even for codes with no message; the notifier also ends the radio.
        new Handler(Looper.getMainLooper()).post(new RadioErrorNotifier(this,
                error, context));

        if (!isExistStateListener && errorMessage != null) {
            // The main process shows a dialog; other processes can only show a toast.
            if (ProcessUtils.isMainProcess(context)) {
                showToast(errorMessage);
            } else {
                ToastUtils.showToast(errorMessage);
            }
        }
    }

    public void showToast(String errorMessage) {
        ProgressDialogHelper.reset();
        PopupDialogHelper.showMessageDialog(errorMessage);
    }

    public int getPlaybackPosition() {
        if (state == RadioState.OFF)
            return 0;

        return PlaybackControl.getProgress();
    }

    public int getPlaybackDuration() {
        if (state == RadioState.OFF)
            return 0;

        return PlaybackControl.getDuration();
    }

    /**
     * 재생 일시 정지, 혹은 재생 토글 API
     * */
    public void pausePlayback() {
        if (state == RadioState.OFF)
            return;

        PlaybackControl.togglePlayback();

    }

    /**
     * 현재 재생 위치의 트랙을 재생한다.
     * */
    public void playCurrentTrack() {
        if (state == RadioState.OFF)
            return;

        PlaybackControl.playAtIndex(RadioChannel.getInstance()
                .getPlayPosition());

    }

    /**
     * 재생 정지.
     * */
    public void stopPlayback() {
        if (state == RadioState.OFF)
            return;

        PlaybackControl.stopPlayback();

    }

    /**
     * 라디오 플레이 상태값 조회.
     * */
    public boolean isPlaying() {
        if (state == RadioState.OFF)
            return false;

        // Loading the next track while playing still counts as playing.
        return (state == RadioState.PLAYING || state == RadioState.LOADING_NEXT_TRACK_DURING_PLAYING);
    }

    /**
     * 저장된 트랙 리스트중 다음 트랙을 재생한다.
     * */
    public void playNextTrack() {
        // The play position is set to 1 before reading the item, so the next item is taken from
        // index 1.
        RadioChannel.getInstance().setPlayPosition(1);

        if (RadioChannel.getInstance().getItem(
                RadioChannel.getInstance().getPlayPosition()) != null) {
            // 현재 리소스 있는 경우이다.
            playCurrentTrack();
        } else {
            // 리소스가 없는 경우 다음 트랙을 요청한다.
            boolean isNextTrack = false;

            List<Track> list = RadioChannel.getInstance().getPrevTracks();
            // The last previous track is sent as the reference only when there are at least two
            // previous tracks; otherwise -1 is sent.
            if (list != null && list.size() > 1) {
                Track track = list.get(list.size() - 1);
                if (track != null)
                    isNextTrack = RadioTrackHelper.requestNextTrack(radioType,
                            seed, Integer.parseInt(track.getId()), false,
                            nextTrackCallback);
                else
                    isNextTrack = RadioTrackHelper.requestNextTrack(radioType,
                            seed, -1, false, nextTrackCallback);
            } else {
                isNextTrack = RadioTrackHelper.requestNextTrack(radioType,
                        seed, -1, false, nextTrackCallback);
            }

            // The state changes only if the request was sent; otherwise it stays as it was.
            if (isNextTrack) {
                setState(RadioState.LOADING_NEXT_TRACK); // wait for 'next track'
            }
        }
    }

    final void addPlayedTrack(int trackId, int index) {
        RadioTrackHelper.requestAddPlayedTrack(radioType, trackId, index,
                new AddPlayedTrackCallback(this, index));
    }

    private void addSkippedTrack(int trackId, int index) {
        RadioTrackHelper.requestAddSkippedTrack(radioType, trackId, index,
                new AddSkippedTrackCallback(this));
    }

    /**
     * 요청된 위치를 재생한다.
     * */
    public void seekTo(int msec) {
        PlaybackControl.seekTo(msec);
    }

    public int getQueuePosition() {
        return PlaybackControl.getBufferedPercent();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState,
            int updateReason) {
        // Playback events from normal (non-radio) playback are ignored.
        if (!ChannelManager.isRadioMode())
            return;

        // A null state falls back to the service's current state.
        if (playbackState == null)
            playbackState = PlaybackService.getInstance().getPlaybackState();

        switch (playbackState) {
        case PREPARING:
            setState(RadioState.LOADING_NEXT_TRACK);
            break;
        case STARTED:
            setState(RadioState.PLAYING);
            fetchNextTrack();
            // The track the service plays, not the channel's head: a Next or Dislike pressed while a
            // track was starting has moved the channel on before this STARTED arrives.
            Track startedTrack = PlaybackControl.getPlaybackState() == PlaybackState.STARTED
                    ? PlaybackControl.getCurrentTrack() : null;
            if (startedTrack != null) {
                int currentTrackId = Integer.parseInt(startedTrack.getId());
                // The timer reports the track as played after 10000 ms (10 s) of playback, through
                // PlayedTrackTimerListener.
                timer.schedule(radioType, seed, currentTrackId, timerListener,
                        10000L);
            }
            break;
        case PAUSED:
            setState(RadioState.PAUSE);
            break;
        case ERROR:
            handleError(new RadioPosition(101));
            break;
        case PLAYBACK_COMPLETED:
            playNextTrack();
            break;
        case RELEASED:
        case STOPPED:
            setState(RadioState.STOP);
            // Stopping before the timer fires reports the track as skipped. The lock keeps the
            // timer from also reporting it as played.
            synchronized (timerLock) {
                if (timer.isRunning()) {
                    int trackId = timer.getSourceId();
                    int index = timer.getIndex();
                    timer.cancel();
                    addSkippedTrack(trackId, index);
                }
            }
            break;
        }
    }

    /**
     * api call 없이 로컬에서 like 데이테 업데이트
     *
     * @param updateTrack
     *            업데이트 할 트랙객체
     * */
    public void updateLikeInfo(Track updateTrack) {
        Track currentTrack = PlaybackControl.getCurrentTrack();
        if (currentTrack != null) {
            currentTrack.setLikeInfo(updateTrack.getLikeInfo());
        }
    }

    @Override
    public void onSelectedTrackDataChanged() {
        startFailed = false;
    }

    public boolean isRadioOn() {
        return getState() != RadioState.OFF;
    }

    public boolean hasStartFailed() {
        return startFailed;
    }

    public void fetchNextTrack() {
        int count = RadioChannel.getInstance().getItemCount();
        // For example, with 3 items left, more tracks are reserved; with 4 or more, nothing is
        // requested.
        if (count < 4) {// 남은 트랙이 4개 미만이면 다음 트랙을 예약한다.
            List<Track> list = RadioChannel.getInstance().getPrevTracks();
            if (list != null && list.size() > 1) {
                Track track = list.get(list.size() - 1);
                if (track != null) {
                    RadioTrackHelper.requestNextTrack(radioType, seed,
                            Integer.parseInt(track.getId()), false,
                            reserveCallback);
                } else {
                    RadioTrackHelper.requestNextTrack(radioType, seed, -1, false,
                            reserveCallback);
                }
            } else {
                RadioTrackHelper.requestNextTrack(radioType, seed, -1, false,
                        reserveCallback);
            }
        }
    }

    /**
     * This always calls the hate-track endpoint.
     */
    public void addTrack(int radioType, int seed, Track t, ResultListener listener) {
        RadioTrackHelper.requestInsertHateTrack(radioType, seed, t, new TrackResponseForwarder(this, listener));
    }

    /**
     * This calls the good-track endpoint; the boolean b is not used.
     */
    public void requestTrack(int radioType, int seed, Track t, boolean b, ResultListener listener) {
        RadioTrackHelper.requestInsertGoodTrack(radioType, seed, t, new RadioFailureForwarder(this, listener));
    }
}
