/*
 * Chooses which label sticker a track thumbnail shows and applies it. The track's own flags are
 * checked first, then its record in the downloaded-track list and whether the file exists. Rental
 * stickers get text built from the download's license expiry, and other types use the fixed text
 * resource of the sticker type.
 */
package com.nhn.android.music.view.component;

import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.view.component.TrackThumbView.StickerType;

public class StickerUtils {
    public static void setSticker(TrackThumbView view, Track track) {
        setStickerForTrack(view, track, false);
    }

    /**
     * When forced is true, the lookup uses findByTrack even if the track is not flagged as
     * downloaded. For a rental sticker with no matching download, the view is left unchanged.
     */
    public static void setStickerForTrack(TrackThumbView view, Track track, boolean forced) {
        StickerType resolve = resolveStickerType(track, forced);
        if (resolve == StickerType.RENT_USABLE_PERIOD) {
            DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
            DownloadTrack downloadTrack = downloadedTrackList.findByTrack(track);

            if (downloadTrack != null) {
                setStickerText(view, resolve, view.getResources().getString(R.string.rent_usable_period, downloadTrack.getLicenseExpiryText()));
            }
        } else {
            setStickerType(view, resolve);
        }
    }

    public static void setStickerType(TrackThumbView view, StickerType type) {
        setStickerText(view, type, "");
    }


    /**
     * A null view is ignored. UNDEFINED hides the label and every other type shows it. Empty text
     * falls back to the type's string resource when it has one, so setStickerType shows the type's
     * default label.
     */
    public static void setStickerText(TrackThumbView view, StickerType type, String stickerText) {
        if (view == null) {
            return;
        }

        switch (type) {
            case UNDEFINED:
                view.stickerText.setVisibility(View.GONE);
                break;
            default:
                view.stickerText.setVisibility(View.VISIBLE);
                break;
        }

        if (TextUtils.isEmpty(stickerText) && type.textResId > 0) {
            view.stickerText.setText(type.textResId);
        } else {
            view.stickerText.setText(stickerText);
        }
    }


    /**
     * Checks run in priority order and the first match wins; for example, a local track is LOCAL
     * even if it also has a download record.
     */
    private static StickerType resolveStickerType(Track track, boolean forced) {
        // Local track
        if (track.isLocalMusicTrack()) {
            return TrackThumbView.StickerType.LOCAL;
        }

        if (track.isNdriveTrack()) {
            return TrackThumbView.StickerType.NAVER_CLOUD;
        }

        if (track.isMusicianLeagueTrack()) {
            return TrackThumbView.StickerType.MUSICIAN_LEAGUE;
        }

        if (track.isHqs()) {
            return TrackThumbView.StickerType.HQS;
        }

        if (track.isPlugAlbum()) {
            return TrackThumbView.StickerType.MUSIC_PLUG;
        }

        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
        // Without forced, only tracks flagged as downloaded are looked up, and through
        // findDownloadedTrack.
        DownloadTrack downloadTrack = forced ? downloadedTrackList.findByTrack(track) : (track.isDownloadedTrack() ? downloadedTrackList.findDownloadedTrack(track) : null);

        if (downloadTrack == null) {
            return TrackThumbView.StickerType.UNDEFINED;
        }

            // Unauthorized / Rent / Expired Streaming
        if (downloadTrack.isNcf() && track.isPreferredPlayExistingDownloadTrack()) {
            if (!FileUtils.fileExists(downloadTrack.getFilePath())) {
                return TrackThumbView.StickerType.UNDEFINED;
            } else {
                // Any license type other than NOLICENSE and EXPIRED is shown as a usable rental.
                switch (downloadTrack.getNcfLicenseType()) {
                    case NOLICENSE:
                        return TrackThumbView.StickerType.UNAUTHORIZED;

                    case EXPIRED:
                        return TrackThumbView.StickerType.EXPIRED;

                    default:
                        return TrackThumbView.StickerType.RENT_USABLE_PERIOD;
                }
            }
        }

            // Download
        if (downloadTrack.isMp3() && track.isPreferredPlayExistingDownloadTrack()) {
            if (!FileUtils.fileExists(downloadTrack.getFilePath())) {
                return TrackThumbView.StickerType.FILE_NOT_FOUND;
            } else {
                return TrackThumbView.StickerType.DOWNLOAD_MP3;
            }
        }

        return TrackThumbView.StickerType.UNDEFINED;
    }
}
