/*
 * Decides how a track is played by checking sources in order. It tries a local music file, then a
 * completed download on disk, then a streaming type from the track's flags or numeric id. A track
 * that fits none of these raises PlaybackStateException. Two helpers make a random session id and
 * report whether a JVM HTTP proxy is configured.
 */
package com.nhn.android.music.playback;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.utils.FileUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;
import java.util.UUID;

public class PlaybackNetworkPolicy {
    public static PlayableType getPlayableType(Track trackModel) throws PlaybackStateException {
        try {
            // A local track whose file is missing falls through to the download and streaming
            // checks. An IOException while checking becomes state error 1.
            if (trackModel.isLocalMusicTrack() && FileUtils.checkFileExists(trackModel.getStringValue("localMusicUrl"))) {
                return PlayableType.ETC_LOCAL_MUSIC;
            }
        } catch (IOException e) {
            throw new PlaybackStateException(1);
        }

        try {
            DownloadTrack downloadTrack = null;

            if (trackModel.isDownloadedTrack()) {
                downloadTrack = DownloadedTrackList.getInstance().findDownloadedTrack(trackModel);
            }

            if (downloadTrack != null) {
                String trackPath = downloadTrack.getFilePath();
                if (downloadTrack.isDownloaded() && FileUtils.checkFileExists(trackPath)) {
                    // An .ncf file wins only when the track prefers existing downloads. Otherwise
                    // the musician-league and drive flags are checked first. A download matching
                    // none of the branches falls through to streaming.
                    if (FileUtils.getFileExtension(trackPath).equals("ncf") && trackModel.isPreferredPlayExistingDownloadTrack()) {
                        return PlayableType.NCF;
                    } else {

                        if (trackModel.isMusicianLeagueTrack()) {
                            return PlayableType.MUSICIAN_LEAGUE_DOWNLOAD;
                        } else if (trackModel.isNdriveTrack()) {
                            return PlayableType.NDRIVE_DOWNLOAD;
                        } else if (trackModel.isPreferredPlayExistingDownloadTrack()) {
                            return PlayableType.NAVER_MUSIC_MP3;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A failed download lookup is not fatal. The user gets a toast, the stack trace is
            // logged, and the streaming checks below still run.
            PlaybackDialogs.showToastResource(R.string.msg_err_track_not_found_and_play_streaming);
            NeloLog.warn("PLAYING_MP3_EXCEPTION", Log.getStackTraceString(e));
        }

        if (trackModel.isNdriveTrack()) {
            return PlayableType.NDRIVE_STREAMING;
        } else if (trackModel.isLegacyMusicianLeague()) {
            return PlayableType.MUSICIAN_LEAGUE;
        } else if (trackModel.isMusicianLeague()) {
            return PlayableType.NEW_MUSICIAN_LEAGUE;
        } else {

            try {
                // Fallback streaming needs a positive numeric id. "123" returns
                // NAVER_MUSIC_STREAMING, while "0", "-5", "abc" or null reach the throw with code
                // 2.
                if (Integer.parseInt(trackModel.getId()) > 0) {
                    return PlayableType.NAVER_MUSIC_STREAMING;
                }
            } catch (NumberFormatException e) {
            }
            throw new PlaybackStateException(2);
        }
    }

    public static String generateSessionId() {
        // Random UUID, so each call gives a new id.
        return UUID.randomUUID().toString();
    }

    public static boolean isHttpProxySet() {
        // True when proxyHost is non-empty and proxyPort is anything but "0". An unset port counts
        // as set, since TextUtils.equals("0", null) is false.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                && !TextUtils.equals("0", System.getProperty("http.proxyPort"));
    }

}
