/*
 * Static entry points that check preconditions, sort tracks by kind, ask servers for ticket or
 * league rights and queue downloads with MusicDownloadService. distributeTracks and
 * distributeTracksWithCallback bucket a selection, and downloadTrackGroups routes it: normal
 * tracks go to the cart, league tracks to a rights request (DownloadHelper$3 or $4), and ndrive
 * tracks to a ticket request (DownloadHelper$6). Those requests call back into
 * requestDownloadTrack, downloadSingleLeagueTrack or downloadNonAdultTracks, which end in
 * MusicDownloadService. Outcomes reach callers through TaskCallback via notifySuccess and
 * notifyFailure, or through DownloadCheckListener for checkNdriveTicket.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.popup.PopupDialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadHelper {

    /**
     * Storage and network are checked first; if either fails the listener gets false at once and
     * no request goes out. Otherwise DownloadHelper$2 fetches ticket info and DownloadHelper$1
     * handles it, so the listener hears true only through checkNetworkAndDownload and may never be
     * called on other outcomes.
     */
    public static void checkNdriveTicket(final Activity activity, final DownloadCheckListener listener) {

        if (PopupDialogHelper.checkSaveLocationAvailable() == false || PopupDialogHelper.checkNetworkAvailable() == false) {
            if (listener != null) {
                listener.onDownloadCheckCompleted(false);
            }
            return;
        }

        DownloadHelper$1 callback = new DownloadHelper$1(activity, listener);
        new DownloadHelper$2(MusicApiType.MUSIC, NaverCloudService.class, callback).execute();
    }

    @Deprecated
    public static void downloadLeagueTrack(Activity activity, MusicianLeagueTrack track) {
        // No callback and replaceExisting false, so a refused right opens the download page.
        downloadLeagueTrackWithCallback(activity, track, null);
    }

    public static void downloadLeagueTrackWithCallback(Activity activity, MusicianLeagueTrack track, TaskCallback callback) {
        // replaceExisting is false here, so the download is queued only when the server grants the
        // right.
        downloadLeagueTrackChecked(activity, track, callback, false);
    }

    /**
     * 뮤지션 리그 곡의 다운로드 권한을 조회한 뒤 다운로드를 예약하거나 다운로드 페이지를 엽니다.
     * 예약된 요청은 {@link MusicDownloadService}에서 처리됩니다.
     *
     * @param activity 화면
     * @param track    다운로드할 곡
     * @param callback 콜백
     * @param checked  다운로드 체크 여부
     * @see MusicDownloadService
     */
    public static void downloadTrack(Activity activity, Track track, TaskCallback callback, Boolean checked) {
        // Fails through notifyFailure, which calls onCancelled, before any request when storage or
        // network is unavailable.
        if (PopupDialogHelper.checkSaveLocationAvailable() == false || PopupDialogHelper.checkNetworkAvailable() == false) {
            notifyFailure(callback);
            return;
        }

        new DownloadHelper$3(RestfulApiType.LEAGUE, LeagueApi.class, track, callback, checked, activity).execute();
    }


    /**
     * 뮤지션 리그 곡의 다운로드 권한을 조회한 뒤 다운로드를 예약하거나 다운로드 페이지를 엽니다.
     * 예약된 요청은 {@link MusicDownloadService}에서 처리됩니다.
     *
     * @param activity 화면
     * @param track    다운로드할 곡
     * @param callback 콜백
     * @param checked  다운로드 체크 여부
     * @see MusicDownloadService
     */
    @Deprecated
    public static void downloadLeagueTrackChecked(Activity activity, MusicianLeagueTrack track, TaskCallback callback, Boolean checked) {
        // Same precondition as downloadTrack; the request then runs as DownloadHelper$4.
        if (PopupDialogHelper.checkSaveLocationAvailable() == false || PopupDialogHelper.checkNetworkAvailable() == false) {
            notifyFailure(callback);
            return;
        }

        new DownloadHelper$4(RestfulApiType.LEAGUE, LeagueApi.class, track, checked, activity, callback).execute();
    }

    /**
     * Failure is signalled as TaskCallback.onCancelled; a null callback makes this a no-op.
     */
    static void notifyFailure(TaskCallback callback) {
        if (callback != null) {
            callback.onCancelled();
        }
    }

    /**
     * Success is signalled as onFinished, again skipped for a null callback.
     */
    static void notifySuccess(TaskCallback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * The listener gets true at once only if the network check passes; otherwise the dialog button
     * in MobileNetworkDialogCallback decides.
     */
    static void checkNetworkAndDownload(final Activity activity, final DownloadCheckListener listener) {
        if (PopupDialogHelper.checkNetworkOrShowDialog(activity, new MobileNetworkDialogCallback(listener),
                R.string.alert_allowing_3g_network_download)) {

            if (listener != null) {
                listener.onDownloadCheckCompleted(true);
            }
        }
    }

    public static boolean requestDownloadTrack(Activity activity, Track track, DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE type) {
        // Wrapped in a mutable one-element list for requestDownloadTracks.
        return requestDownloadTracks(activity, new ArrayList<Track>(Collections.singletonList(track)), type);
    }


    /**
     * 음원 다운로드를 예약합니다.
     * <p>요청자 타입에 따라 트랙의 구매 타입을 설정합니다.</p>
     * <p>1. PURCHASE_INDIVIDUAL : 단품 구매<br>
     * 2. PURCHASE_TICKET : 듣기 티켓을 이용한 구매<br>
     * 3. PURCHASE_MUSICIAN_LEAGUE : 뮤지션 리그 음원 구매</p>
     *
     * @param activity 액티비티
     * @param tracks   다운로드 예약 음원들
     * @param type     요청자 타입
     * @return 예약 여부 (true : 예약 성공, false : 예약 실패)
     */
    public static boolean requestDownloadTracks(Activity activity, List<Track> tracks, DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE type) {

        // A null or empty list returns false without showing a dialog.
        if (tracks == null || tracks.size() == 0) {
            return false;
        }

        DownloadedTrackList downloadedTracks = DownloadedTrackList.getInstance();

        ArrayList<Track> tracksToDownload = new ArrayList<Track>();

        boolean isMissed = false;

        for (Track track : tracks) {
            // Null entries and local music tracks are skipped without a message.
            if (track == null || track.isLocalMusicTrack()) {
                continue;
            }

            DownloadTrack downloadTrack = downloadedTracks.findTrackByStorageKey(track);

            // An existing record is first repaired by resetMissingDownload; then the track is
            // skipped if it reports itself downloaded, if its record is already queued (setting
            // isMissed), or if it is non-DRM with a DOWNLOADED record. Example: a non-DRM track
            // whose file was deleted has its record moved from DOWNLOADED to STOPPED, passes the
            // last check and is queued again, provided it is not already queued.
            if (downloadTrack != null) {
                resetMissingDownload(downloadTrack);

                if (track.isDownloadedTrack()) {
                    continue;
                }

                if (downloadedTracks.isQueued(downloadTrack)) {
                    isMissed = true;
                    continue;
                }

                if ((track.getBooleanValue("drmMusic") == false) && (downloadTrack.hasState(DownloadState.DOWNLOADED))) {
                    continue;
                }
            }

            // The type decides what is written onto the track: PURCHASE_INDIVIDUAL stores
            // purchaseMusicType "1", PURCHASE_TICKET stores "5", PURCHASE_MUSICIAN_LEAGUE sets
            // isDownloadedMusicianLeague true and drmMusic false, and any other type leaves the
            // track as is.
            if (type == DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_INDIVIDUAL) {
                track.setValue("purchaseMusicType", String.valueOf(1));
            } else if (type == DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_TICKET) {
                track.setValue("purchaseMusicType", String.valueOf(5));
            } else if (type == DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_MUSICIAN_LEAGUE) {
                track.setValue("isDownloadedMusicianLeague", String.valueOf(true));
                track.setValue("drmMusic", String.valueOf(false));
            }

            tracksToDownload.add(track);
        }

        // The no-item dialog appears only if no track was skipped for being queued. Example:
        // re-requesting two tracks that are both in the queue returns false silently, while two
        // local tracks return false with the dialog.
        if (tracksToDownload.isEmpty()) {
            if (isMissed == false) {
                PopupDialogHelper.showDialog(R.string.popup_noitem_todownload);
            }
            return false;
        }

        // The result is whatever MusicDownloadService.requestDownload reports.
        return MusicDownloadService.requestDownload(activity, tracksToDownload);
    }

    /**
     * Moves a DOWNLOADED record whose file is gone to STOPPED and returns true; returns false for
     * null or any other case. The caller ignores the result.
     */
    private static boolean resetMissingDownload(DownloadTrack track) {

        if (track == null) {
            return false;
        }

        boolean isFileExist = FileUtils.fileExists(track.getFilePath());
        boolean isDownloaded = track.hasState(DownloadState.DOWNLOADED);

        if (isFileExist == false && isDownloaded) {
            track.setDownloadState(DownloadState.STOPPED);
            return true;
        }

        return false;
    }

    public static void distributeTracks(Activity activity, List<Track> tracks) {
        final ArrayList<Track> normalTracks = new ArrayList<Track>();
        final ArrayList<Track> ndriveTracks = new ArrayList<Track>();
        final ArrayList<MusicianLeagueTrack> leagueTracks = new ArrayList<MusicianLeagueTrack>();
        final ArrayList<Track> musicianLeagueTracks = new ArrayList<Track>();

        // Bucket order matters: a track that is both ndrive and league counts as ndrive. Every
        // legacy league track must be a MusicianLeagueTrack or the cast throws, and the tracks
        // list and its entries must not be null.
        for (Track track : tracks) {
            if (track.isNdriveTrack()) {
                ndriveTracks.add(track);
            } else if (track.isLegacyMusicianLeague()) {
                leagueTracks.add((MusicianLeagueTrack) track);
            } else if (track.isMusicianLeagueTrack()) {
                musicianLeagueTracks.add(track);
            } else {
                normalTracks.add(track);
            }
        }

        // No callback is passed, so the outcome is not reported to anyone.
        downloadTrackGroups(activity, normalTracks, ndriveTracks, leagueTracks, musicianLeagueTracks, null);
    }

    public static void distributeTracksWithCallback(Activity activity, List<Track> tracks, TaskCallback callback) {
        final ArrayList<Track> normalTracks = new ArrayList<Track>();
        final ArrayList<Track> ndriveTracks = new ArrayList<Track>();
        final ArrayList<MusicianLeagueTrack> leagueTracks = new ArrayList<MusicianLeagueTrack>();
        final ArrayList<Track> musicianLeagueTracks = new ArrayList<Track>();

        // Same buckets as distributeTracks except that the third test is isMusicianLeague instead
        // of isMusicianLeagueTrack.
        for (Track track : tracks) {
            if (track.isNdriveTrack()) {
                ndriveTracks.add(track);
            } else if (track.isLegacyMusicianLeague()) {
                leagueTracks.add((MusicianLeagueTrack) track);
            } else if (track.isMusicianLeague()) {
                musicianLeagueTracks.add(track);
            } else {
                normalTracks.add(track);
            }
        }

        downloadTrackGroups(activity, normalTracks, ndriveTracks, leagueTracks, musicianLeagueTracks, callback);
    }

    public static void downloadTrackGroups(Activity activity, List<Track> normalTracks, List<Track> ndriveTracks,
                                           List<MusicianLeagueTrack> leagueTracks, List<Track> musicianLeagueTracks, TaskCallback callback) {
        // These copies, with null inputs treated as empty, are what the asynchronous requests
        // keep.
        final ArrayList<Track> mTracks = new ArrayList<Track>();
        final ArrayList<Track> mNdriveTracks = new ArrayList<Track>();
        final ArrayList<MusicianLeagueTrack> mLeagueTracks = new ArrayList<MusicianLeagueTrack>();
        final ArrayList<Track> mMusicianLeagueTracks = new ArrayList<Track>();

        if (normalTracks != null && normalTracks.size() > 0) {
            mTracks.addAll(normalTracks);
        }

        if (ndriveTracks != null && ndriveTracks.size() > 0) {
            mNdriveTracks.addAll(ndriveTracks);
        }

        if (leagueTracks != null && leagueTracks.size() > 0) {
            mLeagueTracks.addAll(leagueTracks);
        }

        if (musicianLeagueTracks != null && musicianLeagueTracks.size() > 0) {
            mMusicianLeagueTracks.addAll(musicianLeagueTracks);
        }

        // Normal tracks win: if any exist, only they go to the cart and every other selected track
        // is dropped, with a toast naming what was dropped. Example: two normal tracks plus one
        // ndrive track show the ndrive-removed toast and put the two normal tracks in the cart;
        // the callback then gets onStarted, not onFinished.
        if (!mTracks.isEmpty()) {
            if ((mMusicianLeagueTracks.size() > 0 || mLeagueTracks.size() > 0) && mNdriveTracks.size() > 0) {
                ToastUtils.showResToast(R.string.popup_remove_track_and_move_cart_page);
            } else if (mNdriveTracks.size() > 0) {
                ToastUtils.showResToast(R.string.popup_remove_ndrive_and_move_cart_page);
            } else if (mMusicianLeagueTracks.size() > 0 || mLeagueTracks.size() > 0) {
                ToastUtils.showResToast(R.string.popup_remove_league_and_move_cart_page);
            }

            CartManager.getInstance().addTracks(activity, mTracks);

            if (callback != null)
                callback.onStarted();

            return;
        }

        // League tracks without ndrive tracks go to a single-track download, non-legacy ones
        // first; with ndrive tracks present DownloadHelper$6 decides, and legacy league tracks are
        // left out. With every list empty nothing happens and the callback is never called.
        if ((mMusicianLeagueTracks.size() > 0 || mLeagueTracks.size() > 0) && mNdriveTracks.size() == 0) {
            if (mMusicianLeagueTracks.size() > 0) {
                downloadSingleLeagueTrack(activity, mMusicianLeagueTracks, callback);
            } else {
                downloadSingleLeagueTrackChecked(activity, mLeagueTracks, callback);
            }
            return;
        } else if (mNdriveTracks.size() > 0) {
            new DownloadHelper$6(MusicApiType.MUSIC, NaverCloudService.class, callback, mMusicianLeagueTracks,
                    activity, mNdriveTracks).execute();
        }

    }

    /**
     * Requires a non-empty list, which both callers ensure. More than one track shows a dialog and
     * leaves the callback uncalled; exactly one goes to downloadTrack with checked false.
     */
    static void downloadSingleLeagueTrack(Activity activity, ArrayList<Track> musicianLeagueTracks, TaskCallback callback) {
        if (musicianLeagueTracks.size() > 1) {
            PopupDialogHelper.showDialog(R.string.popup_add_list_league);
        } else {
            downloadTrack(activity, musicianLeagueTracks.get(0), callback, false);
        }
    }

    /**
     * 뮤지션리그 단일 곡을 다운로드 받을래.
     * @param activity 호스트 액티비티
     * @param leagueTracks 다운로드 받을 곡
     * @param callback 콜백
     */
    @Deprecated
    private static void downloadSingleLeagueTrackChecked(Activity activity, ArrayList<MusicianLeagueTrack> leagueTracks,
                                                         TaskCallback callback) {
        // Same rule as downloadSingleLeagueTrack, ending in the deprecated legacy path through
        // downloadLeagueTrackWithCallback.
        if (leagueTracks.size() > 1) {
            PopupDialogHelper.showDialog(R.string.popup_add_list_league);
        } else {
            downloadLeagueTrackWithCallback(activity, leagueTracks.get(0), callback);
        }
    }

    /**
     * 19금 음원은 제외하고 다운로드 받을래.
     *
     * @param context 호스트 액티비티
     * @param ndriveTracks 다운로드 받을 곡
     */
    static void downloadNonAdultTracks(Context context, ArrayList<Track> ndriveTracks) {
        ArrayList<Track> tracksToDownload = new ArrayList<Track>();

        // If every track is adult, the service is still called with an empty list.
        for (Track track : ndriveTracks) {
            if (track.isAdult() == false) {
                tracksToDownload.add(track);
            }
        }

        MusicDownloadService.requestDownload(context, tracksToDownload);
    }

    /**
     * Button handler for the mobile-network dialog shown by checkNetworkAndDownload.
     */
    static final class MobileNetworkDialogCallback implements MaterialDialog.SingleButtonCallback {
        final DownloadCheckListener listener;
        MobileNetworkDialogCallback(DownloadCheckListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
            // The positive button reports true to the listener; any other button only resets the
            // progress dialog, and the listener is never told.
            if (dialogAction == DialogAction.POSITIVE) {
                if (listener != null) {
                    listener.onDownloadCheckCompleted(true);
                }
            } else {
                ProgressDialogHelper.reset();
            }
        }
    }
}
