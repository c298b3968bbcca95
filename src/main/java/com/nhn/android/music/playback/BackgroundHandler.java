/*
 * Runs playback commands on the looper passed in, turning each message code into a call on the
 * owning PlaybackService. Until the service reports it is initialized, each message starts the
 * service and reposts a copy of itself two seconds later, so commands wait instead of being lost.
 * Code 0 plays the current track. Code 1 advances through the radio channel or the playlist, and
 * at the end of the list falls back on the repeat mode. Code 2 resets and code 4 stops.
 */
package com.nhn.android.music.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

class BackgroundHandler extends Handler {

    /**
     * The service whose initialized state is checked first, and whose playback methods every
     * handled message calls.
     */
    final PlaybackService owner;

    public BackgroundHandler(PlaybackService owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 초기화가 끝나지 않았으면 초기화가 끝난 다음에 재생 시도
        if (!owner.isInitialized()) {
            PlaybackServiceStarter.startPlaybackService(
                    MusicApplication.getAppContext());

            // A new message is needed because the looper recycles msg once this method returns.
            // Only what and obj are copied, so arg1, arg2 and any data bundle are not carried
            // over.
            Message m = obtainMessage();
            m.what = msg.what;
            m.obj = msg.obj;
            // The retry has no limit: it repeats every 2000 ms until isInitialized returns true.
            sendMessageDelayed(m, 2000L);

            return;
        }

        final int msgId = msg.what;
        PlaybackLog.debug("PlaybackLog", "BackgroundHandler.handleMessage() : " + msgId);
        // Codes other than 0, 1, 2 and 4 match no case and are ignored.
        switch (msgId) {
            case 0: {
                PlayArguments request = (PlayArguments) msg.obj;
                owner.playTrack(request.bitrate, request.autoPlay, request.command);
                break;
            }

            case 1: {
                final PlayArguments request = (PlayArguments) msg.obj;
                // When the radio channel or the playlist can advance, the next item plays at once
                // and the repeat handling below is skipped.
                if (ChannelManager.isRadioMode()) {
                    final RadioChannel radioChannel = RadioChannel.getInstance();
                    if (radioChannel.moveToNext()) {
                        owner.playWithBitrate(request.bitrate, request.autoPlay, request.command);
                        return;
                    }
                } else {
                    if (PlayListManager.loadNextItem()) { // 재생 리스트의 다음 곡을 로드
                        owner.playWithBitrate(request.bitrate, request.autoPlay, request.command);
                        return;
                    }
                }

                // Reached only when there is no next item. Mode 1 replays the item still loaded,
                // since nothing advanced, and any mode other than 0, 1 or 2 does nothing.
                switch (PlayListManager.getRepeatMode()) {
                    case 0:
                        // 정지하고 리스트의 처음 곡을 로딩한다
                        owner.stop(true);
                        PlayListManager.loadFirstItem();
                        break;

                    case 1:
                        owner.playWithBitrate(request.bitrate, request.autoPlay, request.command);
                        break;

                    case 2:
                        // 처음 곡을 로딩하지 못하면 정지하고 안내 메시지를 띄운다
                        if (PlayListManager.loadFirstItem()) {
                            owner.playWithBitrate(request.bitrate, request.autoPlay, request.command);
                            return;
                        }

                        owner.stop(true);
                        PlaybackDialogs.showDialog(owner.service, owner.service.getString(R.string.msg_warn_no_track_to_play));
                        break;
                }

                break;
            }

            case 2:
                owner.reset();
                break;

            case 4:
                owner.stop(true);
                break;
        }
    }
}
