/*
 * Holds logs registered for items that may play and sends each when a matching playback event
 * arrives. A log matches when its playable type and id equal the current item's; type 1 logs go
 * out on start, type 2 logs on the first trial timeout after a start or on completion. A sent log
 * is removed, so each registered entry goes out at most once. The list and the trial flag are only
 * touched under one lock, and senders run while it is held.
 */
package com.nhn.android.music.playback.log;

import android.text.TextUtils;

import com.nhn.android.music.playback.PlaybackStatus;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.mediacasting.GoogleCastMediaTrackSource;
import com.nhn.android.music.playback.multitracker.PlayableType;

import java.util.ArrayList;
import java.util.Iterator;

public class PlaybackLogManager implements PlaybackLogRegistry {
    private static final String LOG_TAG = "n";

    private final Object lock = new Object();
    /**
     * Kept in registration order; duplicates are not merged, so a log registered twice is sent
     * twice.
     */
    private ArrayList<PlaybackLog> pendingLogs = new ArrayList<>();
    /**
     * True once a trial timeout has been handled; cleared by each start.
     */
    private boolean trialTimedOut;

    /**
     * 몇 초 플레이하면 스트리밍 로그를 보내야하는지 등록합니다.
     */
    @Override
    public void register(PlaybackLog log) {
        // A null log is only warned about, never stored.
        if (log == null) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.warn(LOG_TAG,"log == null");
            return;
        }
        if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.info(LOG_TAG, "## registerPlaybackLog() : " + log);
        }

        synchronized (lock) {
            pendingLogs.add(log);
        }
    }

    /**
     * Removes every pending log whose type is the same reference and whose id is equal;
     * TextUtils.equals treats two nulls as equal, so a null id removes logs with null ids.
     */
    @Override
    public void cancel(PlayableType playableType, String id) {
        com.nhn.android.music.utils.diagnostics.PlaybackLog.info(LOG_TAG, "## cancelPlaybackLog() : " + playableType + ". " + id);
        synchronized (lock) {
            Iterator<PlaybackLog> iterator = pendingLogs.iterator();
            while (iterator.hasNext()) {
                PlaybackLog log = iterator.next();
                if (playableType == log.getPlayableType()
                        && TextUtils.equals(id, log.getPlayableId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 스트리밍 로그를 보낼 상황이 없어졌을 때 다 날려버림.
     */
    @Override
    public void clearAll() {
        com.nhn.android.music.utils.diagnostics.PlaybackLog.info(LOG_TAG, "## clearPlaybackLogs()");
        synchronized (lock) {
            pendingLogs.clear();
        }
    }


    @Override
    public void onPlaybackStarted(PlaybackStatus playbackStatus) {
        synchronized (lock) {
            if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                com.nhn.android.music.utils.diagnostics.PlaybackLog.info(LOG_TAG, "## onPlaybackStarted() : " + playbackStatus);
            }
            // Resetting here lets the next trial timeout be handled again.
            trialTimedOut = false;
            Iterator<PlaybackLog> iterator = pendingLogs.iterator();
            while (iterator.hasNext()) {
                PlaybackLog log = iterator.next();
                if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                    com.nhn.android.music.utils.diagnostics.PlaybackLog.debug(LOG_TAG, "### found log : " + log);
                }

                // Only type 1 logs for the playing item go out; other entries stay for later
                // events.
                if (matchesPlayback(playbackStatus.getPlaybackItem(), log)
                        && log.getLogType() == 1) {
                    LogSender sender = log.getSender();
                    // Passes getPlaybackPosition as the position argument and the buffer percent as the
                    // duration argument of LogSender.send.
                    sender.send(log, playbackStatus.getPlaybackPosition(), playbackStatus.getDuration(), null);
                    iterator.remove();
                    if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug(LOG_TAG, "### sendLog() : " + log);
                    }
                }
            }
        }
    }


    /**
     * Matches on playable type and id. For a cast source whose video metadata has an id, that id
     * replaces the track id: a cast source with track id t1 and video id v9 matches a log with id
     * v9, not one with t1. A null source or log gives false.
     */
    private boolean matchesPlayback(MediaSource mediaSource, PlaybackLog log) {
        boolean result = false;
        if (mediaSource == null || log == null) {
            return result;
        }

        String currentPlayableId = mediaSource.getTrackId();

        if (mediaSource instanceof GoogleCastMediaTrackSource) {
            GoogleCastMediaTrackSource castMediaTrackSource = (GoogleCastMediaTrackSource) mediaSource;
            if (castMediaTrackSource.getVideoMetadata() != null && castMediaTrackSource.getVideoMetadata().getId() != null) {
                currentPlayableId = castMediaTrackSource.getVideoMetadata().getId();
            }
        }


        result |= mediaSource.getPlayableType() == log.getPlayableType() && TextUtils.equals(currentPlayableId, log.getPlayableId());

        return result;
    }


    @Override
    public void onTrialTimeout2(PlaybackStatus playbackStatus) {
        synchronized (lock) {
            // Handles only the first trial timeout after each start; repeats are ignored until
            // onPlaybackStarted resets the flag.
            if (trialTimedOut) {
                return;
            }

            if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                com.nhn.android.music.utils.diagnostics.PlaybackLog.info(LOG_TAG, "## onTrialTimeout() : " + playbackStatus);
            }
            Iterator<PlaybackLog> iterator = pendingLogs.iterator();
            while (iterator.hasNext()) {
                PlaybackLog log = iterator.next();

                // Sends matching type 2 logs with the current position and duration.
                if (matchesPlayback(playbackStatus.getPlaybackItem(), log)
                        && log.getLogType() == 2) {


                    LogSender sender = log.getSender();
                    sender.send(log, playbackStatus.getPlaybackPosition(), playbackStatus.getDuration(), null);
                    iterator.remove();
                    if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug(LOG_TAG, "### sendLog() : " + log);
                    }
                }
            }

            // Set even when nothing matched, so further timeouts are ignored until the next start.
            trialTimedOut = true;
        }
    }


    @Override
    public void onPlaybackCompleted(PlaybackStatus playbackStatus) {
        synchronized (lock) {
            if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                com.nhn.android.music.utils.diagnostics.PlaybackLog.info(LOG_TAG, "## onPlaybackCompletion() : " + playbackStatus);
            }
            Iterator<PlaybackLog> iterator = pendingLogs.iterator();
            while (iterator.hasNext()) {
                PlaybackLog log = iterator.next();
                if (matchesPlayback(playbackStatus.getPlaybackItem(), log)
                        && log.getLogType() == 2) {


                    LogSender sender = log.getSender();
                    // Duration is passed for both numbers, so the reported play time is the full
                    // length: a duration of 240000 is passed twice, which StaAudioLogSender turns
                    // into 240 for both times.
                    sender.send(log, playbackStatus.getDuration(), playbackStatus.getDuration(), null);
                    iterator.remove();
                    if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
                        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug(LOG_TAG, "### sendLog() : " + log);
                    }

                } else {
                    // Non-matching logs are only warned about and stay in the list until cancel,
                    // clearAll or a later matching event removes them.
                    com.nhn.android.music.utils.diagnostics.PlaybackLog.warn("PlaybackLog","Found some garbage playbackLog : "+log);
                }
            }
        }
    }

}
