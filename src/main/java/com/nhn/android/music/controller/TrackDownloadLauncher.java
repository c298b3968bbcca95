/*
 * Both public entry points funnel into start, differing only in the Track.Type given to
 * ListenUrlTask, whose callback decides whether DownloadHelper receives the tracks.
 */
package com.nhn.android.music.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.task.ListenUrlTask;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DownloadHelper;

/**
 * Starts the download asked for by a download link: looks the track (or musician league
 * content) up by id, then hands what was found to the download flow. A failed lookup or a
 * finished activity downloads nothing.
 */
public class TrackDownloadLauncher {

    public static void startListenRequest(Activity activity, String trackId) {
        start(activity, trackId, Track.Type.NAVER_MUSIC);
    }

    public static void startLeagueRequest(Activity activity, String contentId) {
        start(activity, contentId, Track.Type.MUSICIAN_LEAGUE);
    }

    private static void start(final Activity activity, String id, Track.Type type) {
        // Returns before any task is created, so nothing is requested for a missing activity or an
        // empty id.
        if (activity == null || TextUtils.isEmpty(id)) {
            return;
        }

        new ListenUrlTask(id, type, (success, tracks) -> {
            // The activity is checked again here because the callback comes after the lookup, when
            // the activity may have finished; a null or empty track list also stops.
            if (!success || CollectionUtils.isEmpty(tracks) || activity.isFinishing()) {
                return;
            }
            DownloadHelper.distributeTracks(activity, tracks);
        }).startTask();
    }
}
