/*
 * Builds the short label shown for where the current track's audio comes from. getSourceLabel
 * checks casting first, then a downloaded file through getDownloadedSourceLabel, then the track's
 * local, cloud and league flags. Last, it falls back to getBitrateLabel for streamed audio. An
 * empty string from the downloaded-file step means no label was decided there, so the checks
 * continue.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackManager;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.StreamingBitrate;

public class TrackSourceLabel {

    public static String getSourceLabel(Context context, Track track) {
        MediaRouter mr = MediaRouter.getInstance(context);
        MediaRouter.RouteInfo info = mr.getSelectedRoute();
        // A selected route that is neither the default nor Bluetooth counts as casting. The
        // casting label wins over everything, even a null track, but only while the playback
        // manager has a current item.
        if (info.isDefault() == false && !info.isBluetooth()) {
            PlaybackManager playbackManager = PlaybackService.getInstance().getPlaybackManager();
            if (playbackManager != null && playbackManager.getCurrentItem() != null) {
                return context.getResources()
                        .getString(R.string.casting_to_device, mr.getSelectedRoute().getName());
            }
        }

        // Without a track, and when not casting, the label is empty.
        if (track == null) {
            return "";
        }

        Resources res = context.getResources();

        // A downloaded track whose record is missing, unfinished or yields an empty label falls
        // through to the checks below, which may end at a streaming bitrate label.
        if (track.isDownloadedTrack()) {
            DownloadTrack downloadTrack = DownloadedTrackList.getInstance().findDownloadedTrack(track);
            if (downloadTrack != null && downloadTrack.isDownloaded()) {
                String label = getDownloadedSourceLabel(context, downloadTrack, track);
                if (!TextUtils.isEmpty(label)) {
                    return label;
                }
            }
        }

        if (track.isLocalMusicTrack()) {
            return res.getString(R.string.source_type_local);
        }

        if (track.isNdriveTrack()) {
            return res.getString(R.string.source_type_cloud_play);
        }

        if (track.isMusicianLeagueTrack()) {
            return res.getString(R.string.source_type_league);
        }

        // Any track that is not local, cloud or league gets the streaming label.
        return getBitrateLabel(context);
    }

    private static String getBitrateLabel(Context context) {
        Resources res = context.getResources();

        StreamingBitrate bitrate = PlaybackControl.getStreamingBitrate();
        // A null bitrate is mapped to BITRATE_UNDEFINED, which keeps the unknown label, as does
        // any value without a case below.
        bitrate = bitrate == null ? StreamingBitrate.BITRATE_UNDEFINED : bitrate;

        int resId = R.string.source_bitrate_unknown;

        switch (bitrate) {
            case BITRATE_320K:
                resId = R.string.source_bitrate_320k;
                break;
            case BITRATE_192K:
                resId = R.string.source_bitrate_192k;
                break;
            case BITRATE_128K:
                resId = R.string.source_bitrate_128k;
                break;
            case BITRATE_AAC:
                resId = R.string.source_bitrate_aac;
                break;
        }

        // While PlaybackControl reports looping, the bitrate is shown inside the
        // source_type_format string after the instant-play label.
        if (PlaybackControl.isLooping()) {
            return res.getString(R.string.source_type_format,
                    res.getString(R.string.source_type_instant_play),
                    res.getString(resId));
        }

        return res.getString(resId);
    }

    /**
     * Returns a label for a downloaded file, or an empty string when the caller should keep
     * looking.
     */
    private static String getDownloadedSourceLabel(Context context, DownloadTrack downloadTrack, Track track) {
        // A record whose file is gone from disk yields no label.
        if (!FileUtils.fileExists(downloadTrack.getFilePath())) {
            return "";
        }

        Resources res = context.getResources();

        // The cloud flag is read from the passed track, while the league flag below is read from
        // the track held by the download record.
        if (track.isNdriveTrack()) {
            return res.getString(R.string.source_type_cloud_saved_play);
        }

        if (downloadTrack.getTrack().isMusicianLeagueTrack()) {
            return res.getString(R.string.source_type_league_saved);
        }

        // A download with no recorded bitrate is labelled as local.
        String bitrate = downloadTrack.getBitrate();
        if (TextUtils.isEmpty(bitrate)) {
            return res.getString(R.string.source_type_local);
        }

        int resId = R.string.source_bitrate_unknown;

        // Bitrates are matched by substring in this order, so "192kbps" gives the 192k label; a
        // bitrate containing none of the three keeps the unknown label.
        if (bitrate.contains("320")) {
            resId = R.string.source_bitrate_320k;
        } else if (bitrate.contains("192")) {
            resId = R.string.source_bitrate_192k;
        } else if (bitrate.contains("128")) {
            resId = R.string.source_bitrate_128k;
        }

        // A label comes back only when the track prefers its existing download. MP3 files get the
        // format string with the bitrate, NCF files get a fixed label, and any other case returns
        // empty, leaving the bitrate found above unused.
        if (track.isPreferredPlayExistingDownloadTrack()) {
            if (downloadTrack.isMp3()) {
                return res.getString(R.string.source_type_format,
                        res.getString(R.string.source_type_mp3),
                        res.getString(resId));
            }

            if (downloadTrack.isNcf()) {
                return res.getString(R.string.source_type_ncf);
            }
        }

        return "";
    }

}
