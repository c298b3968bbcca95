/*
 * Fans each playback log event out to every registered PlaybackLogRegistry, so several log sinks
 * act as one. Each event goes to the listeners in the order they were added.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.PlaybackStatus;
import com.nhn.android.music.playback.multitracker.PlayableType;

import java.util.ArrayList;
import java.util.List;

public class CompositeLogListener implements PlaybackLogRegistry {
    /**
     * Duplicates are kept, so a listener added twice receives every event twice. Once added, a
     * listener cannot be removed.
     */
    private List<PlaybackLogRegistry> listeners = new ArrayList<PlaybackLogRegistry>();

    public void addListener(PlaybackLogRegistry listener) {
        listeners.add(listener);
    }

    @Override
    public void onPlaybackStarted(PlaybackStatus playbackStatus) {
        // No loop catches exceptions, so a listener that throws stops delivery to the ones after
        // it.
        for (PlaybackLogRegistry listener : listeners) {
            listener.onPlaybackStarted(playbackStatus);
        }
    }

    @Override
    public void onTrialTimeout2(PlaybackStatus playbackStatus) {
        for (PlaybackLogRegistry listener : listeners) {
            listener.onTrialTimeout2(playbackStatus);
        }
    }

    @Override
    public void onPlaybackCompleted(PlaybackStatus playbackStatus) {
        for (PlaybackLogRegistry listener : listeners) {
            listener.onPlaybackCompleted(playbackStatus);
        }
    }

    @Override
    public void register(PlaybackLog playbackLog) {
        for (PlaybackLogRegistry listener : listeners) {
            listener.register(playbackLog);
        }
    }

    @Override
    public void cancel(PlayableType type, String contentId) {
        for (PlaybackLogRegistry listener : listeners) {
            listener.cancel(type, contentId);
        }
    }

    @Override
    public void clearAll() {
        for (PlaybackLogRegistry listener : listeners) {
            listener.clearAll();
        }
    }
}
