/*
 * Runs as a started Android service that queues tracks for download and turns each queued track
 * into a file download request. Callers go through requestDownload, which hands the list to the
 * running instance or parks it in pendingTracks and starts the service; onStart then flushes the
 * list into DownloadedTrackList and triggers the Job listener. downloadTrack takes one of three
 * routes: a forced direct download, a league track download (a direct URL or a rights lookup), or
 * a cart request for a download URL, split by purchase type. The nested request classes receive
 * server replies and pass successful ones to applyDownloadResult, which refreshes stored track
 * metadata, deletes stale files and calls WorkApiHelper.requestFileDownload. The static instance,
 * pendingTracks and listener are shared by all callers.
 */
package com.nhn.android.music.controller;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.R;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.CartApiType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.download.DownloadNotification;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.mymusic.cart.request.CartApi;
import com.nhn.android.music.model.MusicDownloadWorker;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.NaverSource;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.policy.TrackResultPolicy;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import android.support.annotation.NonNull;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.league.Download;
import com.nhn.android.music.league.LeagueContentRight;
import com.nhn.android.music.league.LeagueContentRightsResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.model.entry.DownloadSaveInventory.NextAction;

/**
 * 음악을 다운로드 하는 Service
 *
 */
public class MusicDownloadService extends Service {

    /**
     * Tracks requested while no service instance exists; attachInstance hands them to
     * startDownloadList and clears the field, and a second request before that replaces the
     * earlier list.
     */
    private static volatile ArrayList<Track> pendingTracks;

    /**
     * Job executed after each batch is queued; its isFinished state also decides whether the start
     * notification is shown.
     */
    private static Job listener;

    /**
     * Set by attachInstance and cleared in onDestroy; requestDownload uses it to choose between
     * queuing directly and starting the service.
     */
    private static volatile MusicDownloadService instance = null;

    /**
     * Replaces any earlier listener; with null, startDownloadList queues tracks but executes no
     * job.
     */
    public static void setDownloadListener(Job _listener) {
        listener = _listener;
    }

    public static MusicDownloadService getInstance() {
        return instance;
    }

    /**
     * The platform's default onStartCommand calls this method, so the super call in onStartCommand
     * reaches here and attaches the instance on every start command.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        attachInstance();
    }

    /**
     * Publishes this service as the shared instance, registers the download notification with the
     * request listener registry, and drains any tracks parked by requestDownload before the
     * service was running.
     */
    private void attachInstance() {
        instance = this;

        RequestListenerRegistry.getInstance().addListener(false, DownloadNotification.getInstance(this));

        if (pendingTracks != null) {
            startDownloadList(pendingTracks);

            // Cleared after starting so a later start command does not queue the same tracks
            // again.
            pendingTracks = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Registers the notification again after the super call has already done so through
        // onStart and attachInstance.
        RequestListenerRegistry.getInstance().addListener(false, DownloadNotification.getInstance(this));

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so no binder is offered.
        return null;
    }

    @Override
    public void onDestroy() {
        // Undoes attachInstance: the notification stops listening, the worker singleton is
        // released, and instance is cleared so the next requestDownload starts the service again.
        super.onDestroy();

        RequestListenerRegistry.getInstance().removeListener(DownloadNotification.getInstance(this));

        MusicDownloadWorker.releaseInstance();

        instance = null;
    }

    /**
     * Returns false, queuing nothing, when PopupDialogHelper reports the save location
     * unavailable; otherwise returns true even if the tracks only wait in pendingTracks for the
     * service to start.
     */
    public static boolean requestDownload(Context context, ArrayList<Track> tracks) {
        if (!PopupDialogHelper.checkSaveLocationAvailable()) {
            return false;
        }

        if (instance != null) {
            instance.startDownloadList(tracks);
        } else {
            pendingTracks = tracks;

            Intent intent = new Intent(context, MusicDownloadService.class);
            context.startService(intent);
        }

        return true;
    }

    public static void addTrack(DownloadTrack track, boolean isAutoSave) {
        // Delegates to DownloadedTrackList.cancelDownload, passing the track and the auto-save
        // flag through unchanged.
        DownloadedTrackList.getInstance().cancelDownload(track, isAutoSave);
    }

    public static int getDownloadedTrackCount() {
        // Returns the count reported by DownloadedTrackList.countNotDownloaded.
        return DownloadedTrackList.getInstance().countNotDownloaded();
    }

    private void startDownloadList(ArrayList<Track> tracks) {
        Logger2.info("MusicDownloadController", "startDownload");

        // Null or empty lists return before any notification or queue change.
        if (tracks == null || tracks.size() == 0) {
            return;
        }

        // The start notification with the batch size appears only when no job exists or the last
        // one has finished, so tracks added while a job runs are queued silently.
        if (listener == null || listener.isFinished()) {
            BottomNotificationHelper.showDownloadStartedNotification(tracks.size());
        }

        DownloadedTrackList.getInstance().addToDownloadQueue(tracks);

        // Without a listener the tracks stay queued until some later execute.
        if (listener != null) {
            listener.execute();
        }
    }

    /**
     * Returns true only when a file download or league rights request was dispatched from here;
     * cart requests are also sent but the method then returns false, and their outcome reaches the
     * caller through listener. Returns false for a null track, a track with no DownloadedTrackList
     * entry, or a missing device id.
     */
    public boolean downloadTrack(Track track, boolean isForce, final TrackDownloadListener listener) {
        if (track == null) {
            return false;
        }

        final DownloadTrack downloadTrack = DownloadedTrackList.getInstance().findByTrack(track);
        Logger2.debug("MusicDownloadController", "trackKey : " + track.getId());
        Logger2.debug("MusicDownloadController", "downloadTrack : " + downloadTrack);

        if (downloadTrack == null) {
            return false;
        }

        // Forced mode skips every URL lookup and downloads from the track's stored downloadPath as
        // a non-DRM file.
        if (isForce) {
            String downloadPath = track.getStringValue("downloadPath");

            track.setValue("drmMusic", String.valueOf(false));

            downloadTrack.addKey("is_drm_music");

            Logger2.info("MusicDownloadController", "download url : " + downloadPath);

            // Stays empty if building the name throws, and is then passed to requestFileDownload
            // as is.
            String fileName = "";
            try {
                String rawData = track.getStringValue("displayName");

                if(TextUtils.isEmpty(rawData)) {
                    Logger2.info("MusicDownloadController", "++ rawData == null");
                    // Without a display name the name comes from the orgresource query parameter
                    // of the URL-decoded track id; slashes become underscores so the value stays
                    // one file name, e.g. orgresource "a/b.mp3" gives "MusicContent_a_b.mp3".
                    rawData = "MusicContent_" + Uri.parse(URLDecoder.decode(track.getId(), "UTF-8")).getQueryParameter("orgresource");
                    rawData = rawData.replaceAll("/", "_");
                }

                // The current time is inserted before the last dot, so "song.mp3" becomes
                // "song_123.mp3" at millis 123; a name with no dot gives index -1, substring
                // throws, and the catch leaves fileName empty.
                int extensionIndex = rawData.lastIndexOf(".");
                String extension = rawData.substring(0, extensionIndex);
                String filename = extension + "_" + System.currentTimeMillis();
                String ext = rawData.substring(extensionIndex,rawData.length());
                fileName = filename + ext;
            } catch (Exception e) {
                Logger2.error("MusicDownloadController", Log.getStackTraceString(e));
            }

            // Returns true only when requestFileDownload gives back a non-null value; otherwise
            // control falls to the final return false.
            if (WorkApiHelper.requestFileDownload(downloadPath, downloadTrack, fileName, isForce, false) != null) {
                return true;
            }
        } else {
            if (track.isMusicianLeagueTrack()) {
                // League tracks patch the download record's own track copy, and without one
                // nothing is sent.
                Track trackEntryWithExtras = downloadTrack.getTrack();
                if (trackEntryWithExtras == null) {
                    return false;
                }

                if (track.isLegacyMusicianLeague()) {
                    // A legacy league track with no artists gets a single artist built from the
                    // musician id, and its album image is replaced by the track thumbnail.
                    if (CollectionUtils.isEmpty(trackEntryWithExtras.getArtists())) {
                        List<Artist> artists = new ArrayList<Artist>();

                        int musicianId = ((MusicianLeagueTrack) track).getMusicianId();

                        artists.add(
                                new ArtistBuilder()
                                        .setId(musicianId)
                                        .build()
                        );

                        trackEntryWithExtras.setArtists(artists);
                    }

                    String thumbnailImageUrl = track.getThumbnailImageUrl();
                    if (trackEntryWithExtras.getAlbum() != null) {
                        trackEntryWithExtras.getAlbum().setImageUrl(thumbnailImageUrl);
                    }
                }

                track.setValue("isDownloadedMusicianLeague", String.valueOf(true));
                String downloadPath = track.getStringValue("downloadPath");

                // An http or https downloadPath is downloaded directly as "Title-Artists.MP3";
                // anything else needs a rights lookup first.
                if (!TextUtils.isEmpty(downloadPath) && downloadPath.startsWith("http")) {
                    if (WorkApiHelper.requestFileDownload(downloadPath, downloadTrack, track.getTrackTitle() + "-" + track.getArtistsName() + ".MP3", false, false) != null) {
                        return true;
                    }
                } else {
                    // The rights request finishes asynchronously, so true here only means it was
                    // sent.
                    new LeagueDownloadRightsRequest(this, RestfulApiType.LEAGUE, LeagueApi.class, track, listener, downloadTrack).execute();

                    return true;
                }
            } else {
                // Regular tracks need the hashed device id for the cart request.
                String deviceId = LogInHelper.getInstance().getHashedDeviceId();

                if (TextUtils.isEmpty(deviceId)) {
                    return false;
                }

                int purchaseType = track.getIntegerValue("purchaseMusicType");
                Logger2.info("MusicDownloadController", "purchaseType : " + purchaseType);

                // Purchase types 1 and 5 use the download URL request with the preferred quality
                // and the purchase type as dnType; every other type uses the MR request, which
                // carries only track id and device id.
                if (purchaseType == 1 || purchaseType == 5) {
                    String formatType = PreferenceHelper.getInstance().getDownloadMusicQuality();

                    downloadTrack.addKey("download_type");

                    TrackDownloadParameter trackDownloadParameter = TrackDownloadParameter.newInstance();
                    trackDownloadParameter.setTrackId(track.getId());
                    trackDownloadParameter.setDeviceId(deviceId);
                    trackDownloadParameter.setDnType(purchaseType);
                    trackDownloadParameter.setMediaSourceType(formatType);

                    NetworkServiceRequest<DownloadTrackRestApiMessage, CartApi> request = new CartDownloadUrlRequest(this,
                            CartApiType.MUSIC, CartApi.class, trackDownloadParameter, listener, track);
                    // The interceptor is added before execute so it takes part in this request.
                    request.addInterceptor(new TrackResultPolicy());
                    request.execute();

                } else {
                    TrackDownloadParameter trackDownloadParameter = TrackDownloadParameter.newInstance();
                    trackDownloadParameter.setTrackId(track.getId());
                    trackDownloadParameter.setDeviceId(deviceId);

                    NetworkServiceRequest<MRDownloadTrackRestApiMessage, CartApi> request = new CartMrDownloadUrlRequest(this,
                            CartApiType.MUSIC, CartApi.class, trackDownloadParameter, listener, track);
                    request.addInterceptor(new TrackResultPolicy());
                    request.execute();
                }
            }
        }

        return false;
    }

    /**
     * Called with a successful cart reply: updates the stored download record, decides whether to
     * tell the user a new copy is downloading, and starts the file download. Returns false without
     * downloading when the record or its track is missing, the track is no longer queued, or the
     * download call returns null.
     */
    boolean applyDownloadResult(DownloadTrackRestApiMessage.Result result) {
        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();

        if (result == null || result.getTrack() == null) {
            return false;
        }

        boolean isModifyQuality = false;
        String musicType = result.getSource().getType();
        // A source type containing "MP3" marks the reply's track as non-DRM.
        if (!TextUtils.isEmpty(musicType) && musicType.contains("MP3")) {
            result.getTrack().setValue("drmMusic", String.valueOf(false));
        }

        Track track = result.getTrack();

        DownloadTrack downloadTrack = downloadedTrackList.findByTrack(track);
        if (downloadTrack == null) {
            return false;
        }

        if (!TextUtils.isEmpty(musicType)) {
            // Evaluated before setBitrate overwrites the stored bitrate; a quality change
            // suppresses the new-download toast further down.
            isModifyQuality = !downloadTrack.matchesQuality();

            downloadTrack.setBitrate(musicType);
            downloadTrack.addKey("bitrate");
            downloadTrack.save();
        }

        // The metadata copy is best effort: any exception is logged and the method continues
        // toward the download.
        try {
            Track findedTrack = downloadTrack.getTrack();

            findedTrack.setTrackNo(track.getTrackNo());
            if (!CollectionUtils.isEmpty(findedTrack.getArtists()) && !CollectionUtils.isEmpty(track.getArtists())) {

                // When both sides have artists only the first artist's image link is refreshed;
                // when only the reply has artists, they are rebuilt through buildUpon and set on
                // the record.
                findedTrack.getArtists().get(0).setImgLink(track.getArtists().get(0).getImgLink());

            } else if (CollectionUtils.isEmpty(findedTrack.getArtists()) && !CollectionUtils.isEmpty(track.getArtists())) {
                // 아티스트가 없다가 생긴 경우.
                List<Artist> artists = new ArrayList<Artist>();
                for (Artist artist : track.getArtists()) {
                    artists.add(artist.buildUpon().build());
                }

                findedTrack.setArtists(artists);
            }

            findedTrack.setDiscNumber(track.getDiscNumber());
            if (findedTrack.getAlbum() != null) {
                findedTrack.getAlbum().setImageUrl(track.getThumbnailImageUrl());
            }

            // Keys for the fields changed above are added before the record is saved.
            downloadTrack.addKey("track_cd_no");
            downloadTrack.addKey("image_artist_link");

            downloadTrack.addKey("track_disk_no");
            downloadTrack.addKey("image_link");
            downloadTrack.save();

        } catch (Exception e) {
            Logger2.error("MusicDownloadController", Log.getStackTraceString(e));
        }

        downloadTrack.addKey("is_drm_music");
        Track trackEntryWithExtras = downloadTrack.getTrack();
        if (trackEntryWithExtras == null) {
            return false;
        }

        String previousBuildDate = null;
        // DRM state is read from the record's own track.
        boolean drmMusic = trackEntryWithExtras.getBooleanValue("drmMusic");
        boolean isNeedShowToastMessge = false;

        previousBuildDate = trackEntryWithExtras.getStringValue("buildDate");

        // A missing or changed build date deletes the old file and stores the new date. The toast
        // needs an earlier date, so stored "" with new "B" is silent while stored "A" with new "B"
        // shows it.
        if (TextUtils.isEmpty(previousBuildDate) || !previousBuildDate.equals(result.getSource().getBuildDate())) {
            Logger2.info("MusicDownloadController", "buildDate(old) : " + previousBuildDate + ", buildDate(new) : " + result.getSource().getBuildDate());

            downloadTrack.deleteFile();

            trackEntryWithExtras.setValue("buildDate", result.getSource().getBuildDate());
            downloadTrack.addKey("content_build_date");
            isNeedShowToastMessge = !TextUtils.isEmpty(previousBuildDate);
        } else {

            // With an unchanged build date the toast is shown only when a file path is recorded
            // but the file no longer exists.
            String oldPath = downloadTrack.getFilePath();
            if (!TextUtils.isEmpty(oldPath)) {

                File oldMusicFile = new File(oldPath);
                isNeedShowToastMessge = !oldMusicFile.exists();
            }

        }

        if (!isModifyQuality && isNeedShowToastMessge) {
            showNewDownloadToast(trackEntryWithExtras);
        }

        String filename = null;
        // DRM downloads pass a null name; non-DRM ones use the server-supplied file name.
        if (!drmMusic) {
            filename = result.getSource().getFileName();
        }

        trackEntryWithExtras.setValue("downloadPath", result.getTrackDownloadUrl());

        downloadTrack.addKey("track_key");

        // A track removed from the queue while the request was pending keeps the new metadata but
        // is not downloaded.
        if (!downloadedTrackList.isQueued(downloadTrack)) {
            downloadTrack.save();
            return false;
        }

        if (WorkApiHelper.requestFileDownload(result.getTrackDownloadUrl(), downloadTrack, filename, false, drmMusic) != null) {
            return true;
        }

        return false;
    }


    /**
     * MR counterpart with the same steps, except that a missing source returns false, the URL
     * comes from the NaverSource, and there is no quality check, so a rebuilt or missing file
     * always produces the toast.
     */
    boolean applyDownloadResult(MRDownloadTrackRestApiMessage.Result result) {
        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();

        if (result == null || result.getTrack() == null) {
            return false;
        }

        NaverSource naverSource = result.getSource();
        if( naverSource == null) {
            return false;
        }

        Track track = result.getTrack();
        String musicType = naverSource.getType();

        Logger2.info("MusicDownloadController", "downloadTest musicType : " + musicType);

        if (!TextUtils.isEmpty(musicType) && musicType.contains("MP3")) {
            track.setValue("drmMusic", String.valueOf(false));
        }

        DownloadTrack downloadTrack = downloadedTrackList.findByTrack(track);
        if (downloadTrack == null) {
            return false;
        }

        if (!TextUtils.isEmpty(musicType)) {

            downloadTrack.setBitrate(musicType);
            downloadTrack.addKey("bitrate");
            downloadTrack.save();

        }

        try {
            Track findedTrack = downloadTrack.getTrack();

            findedTrack.setTrackNo(track.getTrackNo());
            if (!CollectionUtils.isEmpty(findedTrack.getArtists()) && !CollectionUtils.isEmpty(track.getArtists())) {

                findedTrack.getArtists().get(0).setImgLink(track.getArtists().get(0).getImgLink());

            } else if (CollectionUtils.isEmpty(findedTrack.getArtists()) && !CollectionUtils.isEmpty(track.getArtists())) {
                // 아티스트가 없다가 생긴 경우.
                List<Artist> artists = new ArrayList<>();
                for (Artist artist : track.getArtists()) {
                    artists.add(artist.buildUpon().build());
                }

                findedTrack.setArtists(artists);
            }

            findedTrack.setDiscNumber(track.getDiscNumber());
            if (findedTrack.getAlbum() != null) {
                findedTrack.getAlbum().setImageUrl(track.getThumbnailImageUrl());
            }

            downloadTrack.addKey("track_cd_no");
            downloadTrack.addKey("image_artist_link");

            downloadTrack.addKey("track_disk_no");
            downloadTrack.addKey("image_link");
            downloadTrack.save();

        } catch (Exception e) {
            Logger2.error("MusicDownloadController", Log.getStackTraceString(e));
        }

        downloadTrack.addKey("is_drm_music");

        Track trackEntryWithExtras = downloadTrack.getTrack();
        if (trackEntryWithExtras == null) {
            return false;
        }

        String previousBuildDate;
        boolean drmMusic = trackEntryWithExtras.getBooleanValue("drmMusic");
        boolean isNeedShowToastMessge = false;

        previousBuildDate = trackEntryWithExtras.getStringValue("buildDate");
        // Same rule as the other variant: a new build date deletes the file, and the toast appears
        // only if an earlier date was stored.
        if (TextUtils.isEmpty(previousBuildDate) || !previousBuildDate.equals(naverSource.getBuildDate())) {
            downloadTrack.deleteFile();

            trackEntryWithExtras.setValue("buildDate", naverSource.getBuildDate());
            downloadTrack.addKey("content_build_date");

            isNeedShowToastMessge = !TextUtils.isEmpty(previousBuildDate);
        } else {

            String oldPath = downloadTrack.getFilePath();
            if (!TextUtils.isEmpty(oldPath)) {
                File oldMusicFile = new File(oldPath);

                isNeedShowToastMessge = !oldMusicFile.exists();
            }

        }

        if (isNeedShowToastMessge) {
            showNewDownloadToast(trackEntryWithExtras);
        }

        String filename = null;
        if (!drmMusic) {
            filename = naverSource.getFileName();
        }

        trackEntryWithExtras.setValue("downloadPath", naverSource.getUrl());

        downloadTrack.addKey("track_key");
        // Dequeued tracks are saved without downloading.
        if (!downloadedTrackList.isQueued(downloadTrack)) {
            downloadTrack.save();
            return false;
        }

        if (WorkApiHelper.requestFileDownload(naverSource.getUrl(), downloadTrack, filename, false, drmMusic) != null) {
            return true;
        }

        return false;
    }

    /**
     * Builds "Title-Artists", cut to its first 24 characters plus "..." when longer (a
     * 31-character string keeps 24), then appends the new-download message resource.
     */
    private void showNewDownloadToast(Track track) {
        if (track == null) {
            return;
        }

        String message = track.getTrackTitle() + "-" + track.getArtistsName();
        if (!TextUtils.isEmpty(message) && message.length() > 24) {
            message = message.substring(0, 24) + "...";
        }

        message += getResources().getString(R.string.msg_new_download_music);

        ToastUtils.showTextToast(message);
    }

    /**
     * Asks the league API for download rights of a track whose downloadPath is not an http URL,
     * then downloads from the granted URL. Being static, it holds the service, track, caller
     * listener and download record in its own fields.
     */
    static class LeagueDownloadRightsRequest extends NetworkServiceRequest<LeagueContentRightsResponse, LeagueApi> {
        final MusicDownloadService outerService;
        final Track track;
        final TrackDownloadListener listener20;
        final DownloadTrack downloadTrack;

        LeagueDownloadRightsRequest(MusicDownloadService service, ApiEndpointType apiType, Class classType, Track track, TrackDownloadListener listener20, DownloadTrack downloadTrack) {
            super(apiType, classType);
            outerService = service;
            this.track = track;
            this.listener20 = listener20;
            this.downloadTrack = downloadTrack;
        }

        @Override
        protected void requestWith(LeagueApi requestApi, RequestResultHandler resultHandler) {
            requestLeagueRights(requestApi,resultHandler);
        }

        @Override
        public void onRequestSuccess(@NonNull LeagueContentRightsResponse message) {
            handleRightsResponse(message);
        }

        protected void requestLeagueRights(LeagueApi requestApi, RequestResultHandler resultHandler) {
            // Legacy league tracks use the content rights endpoint, others the track rights
            // endpoint, both keyed by track id.
            if (track.isLegacyMusicianLeague()) {
                requestApi.getLeagueContentDownloadRights(track.getId()).enqueue(new RetrofitCallback<LeagueContentRightsResponse>(resultHandler));
            } else {
                requestApi.getLeagueTrackDownloadRights(track.getId()).enqueue(new RetrofitCallback<LeagueContentRightsResponse>(resultHandler));
            }
        }

        /**
         * Only the first download right counts. No right reports "ER510"; a right without a
         * permitted download reports "ER116"; otherwise the URL is stored as downloadPath and
         * downloaded as "Title-Artists.MP3".
         */
        public void handleRightsResponse(@NonNull LeagueContentRightsResponse response) {
            LeagueContentRight leagueContentRight = CollectionUtils.first(response.getTypedResult().getDownloadRights());

            if (leagueContentRight == null) {
                if(listener20 != null) {
                    listener20.onDownloadMessage("ER510");
                }
                return;
            }

            Download download = leagueContentRight.getDownload();
            if(download!= null && download.isRight()) {
                if(download.isRight()) {
                    track.setValue("downloadPath", download.getUrl());
                }

                String fileName = track.getTrackTitle() + "-" + track.getArtistsName()
                        + ".MP3";
                WorkApiHelper.requestFileDownload(download.getUrl(), downloadTrack, fileName, false, false);

            } else {
                if(listener20 != null) {
                    listener20.onDownloadMessage("ER116");
                }
            }
        }

        @Override
        public void onRequestError(RequestError requestError) {
            // Errors and cancellation both report a null message to the listener.
            if(listener20 != null) {
                listener20.onDownloadMessage(null);
            }
        }

        @Override
        public void onCancel() {
            if(listener20 != null) {
                listener20.onDownloadMessage(null);
            }
        }
    }

    /**
     * Requests a download URL for purchase types 1 and 5 and hands successful replies to
     * applyDownloadResult.
     */
    static class CartDownloadUrlRequest extends NetworkServiceRequest<DownloadTrackRestApiMessage, CartApi> {
        final MusicDownloadService outerService;
        final TrackDownloadParameter parameter;
        final TrackDownloadListener listener21;
        final Track track;

        CartDownloadUrlRequest(MusicDownloadService service, ApiEndpointType apiType, Class classType, TrackDownloadParameter parameter, TrackDownloadListener listener21, Track track) {
            super(apiType, classType);
            outerService = service;
            this.parameter = parameter;
            this.listener21 = listener21;
            this.track = track;
        }

        @Override
        protected void requestWith(CartApi requestApi, RequestResultHandler resultHandler) {
            requestCartDownloadUrl(requestApi,resultHandler);
        }

        @Override
        public void onRequestSuccess(@NonNull DownloadTrackRestApiMessage message) {
            handleDownloadMessage(message);
        }

        protected void requestCartDownloadUrl(CartApi requestApi, RequestResultHandler resultHandler) {
            requestApi.getCartTrackDownloadUrl(parameter).enqueue(new RetrofitCallback<DownloadTrackRestApiMessage>(resultHandler));
        }

        /**
         * A missing result or empty auth code is reported with a null result. Auth code "000" goes
         * to applyDownloadResult, and the listener hears of it only if that returns false; any
         * other code goes to the listener with the result.
         */
        public void handleDownloadMessage(@NonNull DownloadTrackRestApiMessage message) {
            DownloadTrackRestApiMessage.Result result = message.getResultData();

            if (result == null || TextUtils.isEmpty(result.getAuthCode())) {
                if(listener21 != null) {
                    listener21.onDownloadTrackResult(track , (DownloadTrackRestApiMessage.Result) null, (RequestError) null);
                }

                return;
            }
            if (TextUtils.equals(result.getAuthCode(), "000")) {

                if (!outerService.applyDownloadResult(result)) {
                    if (listener21 != null) {
                        listener21.onDownloadTrackResult(track , result, (RequestError) null);
                    }
                }
            } else {
                if (listener21 != null) {
                    listener21.onDownloadTrackResult(track , result, (RequestError) null);
                }
            }
        }

        @Override
        public void onRequestError(RequestError requestError) {
            // Request errors reach the listener with a null result and the error.
            if (listener21 != null) {
                listener21.onDownloadTrackResult(track , (DownloadTrackRestApiMessage.Result) null, requestError);
            }
        }
    }

    /**
     * MR variant used for all other purchase types; its reply is judged by nextAction instead of
     * an auth code.
     */
    static class CartMrDownloadUrlRequest extends NetworkServiceRequest<MRDownloadTrackRestApiMessage, CartApi> {
        final MusicDownloadService outerService;
        final TrackDownloadParameter parameter;
        final TrackDownloadListener listener22;
        final Track track;

        CartMrDownloadUrlRequest(MusicDownloadService service, ApiEndpointType apiType, Class classType, TrackDownloadParameter parameter, TrackDownloadListener listener22, Track track) {
            super(apiType, classType);
            outerService = service;
            this.parameter = parameter;
            this.listener22 = listener22;
            this.track = track;
        }

        @Override
        protected void requestWith(CartApi requestApi, RequestResultHandler resultHandler) {
            requestCartMrDownloadUrl(requestApi,resultHandler);
        }

        @Override
        public void onRequestSuccess(@NonNull MRDownloadTrackRestApiMessage message) {
            handleMrDownloadMessage(message);
        }

        protected void requestCartMrDownloadUrl(CartApi requestApi, RequestResultHandler resultHandler) {
            requestApi.getCartMrDownloadUrl(parameter).enqueue(new RetrofitCallback<MRDownloadTrackRestApiMessage>(resultHandler));
        }

        /**
         * A null result is reported with nulls. Only nextAction START tries applyDownloadResult,
         * and a true return reports nothing; any other action or a false return sends the result
         * to the listener.
         */
        public void handleMrDownloadMessage(@NonNull MRDownloadTrackRestApiMessage message) {
            MRDownloadTrackRestApiMessage.Result result = message.getResultData();

            if (result == null) {

                if (listener22 != null) {
                    listener22.onDownloadTrackResult(track, (MRDownloadTrackRestApiMessage.Result) null, (RequestError) null);
                }
                return;
            }
            String nextAction = result.getNextAction();
            if (TextUtils.equals(NextAction.START.toString(), nextAction)) {
                if (outerService.applyDownloadResult(result)) {
                    return;
                }
            }
            if (listener22 != null) {
                listener22.onDownloadTrackResult(track, result, (RequestError) null);
            }
        }

        @Override
        public void onRequestError(RequestError requestError) {
            // Request errors reach the listener with a null result and the error.
            if (listener22 != null) {
                listener22.onDownloadTrackResult(track, (MRDownloadTrackRestApiMessage.Result) null, requestError);
            }
        }
    }
}
