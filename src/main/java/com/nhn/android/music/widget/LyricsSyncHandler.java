/*
 * Runs a self-rescheduling message loop that works out which synced lyric line matches the
 * playback position and asks the lyric widget list to refresh only when that line changes.
 * handleMessage drives each tick, updateCurrentLyric reads the current track's cached lyrics and
 * the progress, and findLyricIndex maps whole seconds to a line index. currentIndex is the only
 * state kept between ticks. The loop stops on its own once playback is not prepared, and a new
 * message with this what value is needed to start it again.
 */
package com.nhn.android.music.widget;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;

import java.util.ArrayList;

/**
 * 가사 싱크를 위해 1초마다 현재 가사를 갱신함.
 */
public class LyricsSyncHandler extends Handler {
    /**
     * One second in milliseconds, which matches the whole-second position that findLyricIndex
     * compares against.
     */
    private static final long SYNC_INTERVAL = 1 * 1000;
    private static final int MSG_SYNC_LYRICS = 1;

    /**
     * Stays -1 until a synced lyric has been matched, so the first match always counts as a
     * change.
     */
    private int currentIndex = -1;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SYNC_LYRICS) {
            // The widget is redrawn only when the line index moved, so ticks within the same line
            // cost nothing.
            if (updateCurrentLyric()) {
                WidgetUpdater.refreshLyricWidgetList();
            }

            if (PlaybackControl.isPrepared()) {
                // Clearing pending copies first keeps a single tick queued, even when
                // handleMessage is also triggered from outside the loop.
                removeMessages(MSG_SYNC_LYRICS);
                sendMessageDelayed(obtainMessage(MSG_SYNC_LYRICS), SYNC_INTERVAL);
            }
        }
    }

    /**
     * Returns true only when the current item has cached, synced, non-empty lyrics and the matched
     * line differs from currentIndex. Every early return gives false and leaves currentIndex
     * unchanged.
     */
    private boolean updateCurrentLyric() {
        PlayListItem playItem = PlayListManager.getCurrentPlayListItem();
        if (playItem == null) {
            return false;
        }

        Track playTrack = playItem.getTrack();
        ContentResult<Lyrics> lyricResult = LyricCache.getInstance().getLyric(playTrack);
        if (lyricResult == null || !lyricResult.hasContent() || !lyricResult.getContent().synced) {
            return false;
        }

        ArrayList<LyricLine> lyricList = lyricResult.getContent().lines;
        if (lyricList == null || lyricList.size() <= 0) {
            return false;
        }

        // The division truncates to whole seconds, so 12,900 ms becomes 12.
        int currentTime = PlaybackControl.getProgress() / 1000;

        int index = findLyricIndex(lyricList, currentTime);
        if (index != currentIndex) {
            currentIndex = index;
            return true;
        }

        return false;
    }

    /**
     * Takes the line whose time equals currentTime, or else the line before the first later one,
     * clamped to 0. With times 0, 5 and 10 and currentTime 7, the loop stops at 10 and returns 1.
     * The scan relies on ascending times.
     */
    private int findLyricIndex(ArrayList<LyricLine> lyricList, int currentTime) {
        if (lyricList == null || lyricList.size() <= 0) {
            return -1;
        }

        int index = -1;

        int lyricSize = lyricList.size();
        int lyricTime = 0;

        for (int nextIndex = 0; nextIndex < lyricSize; ++nextIndex) {
            lyricTime = lyricList.get(nextIndex).time;
            if (currentTime == lyricTime) {
                index = nextIndex;
                break;
            } else if (currentTime < lyricTime) {
                index = nextIndex - 1;
                if (index < 0) {
                    index = 0;
                }
                break;
            }
        }

        // When currentTime is past the last line's time, the loop never breaks, so the last line
        // is picked.
        if (index < 0) {
            index = lyricSize - 1;
        }
        return index;
    }

}
