/*
 * Runs the main screen's start-up checks in a fixed order and returns whether any of them took
 * over the screen. First, it shows the queue-ready alert when the network is up, some tracks are
 * not downloaded, storage is mounted and the download manager is not on display. Next, once per
 * stored preferences, it resolves the save path and offers to delete leftover NCF files, with a
 * progress dialog that either deletion completion or cancellation resets. Last, only if nothing
 * was shown, it starts three parallel track-list requests that refill missing album images.
 */
package com.nhn.android.music.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.callback.NcfDeleteListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadTrackUtils;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.mymusic.DownloadManagerFragment;
import com.nhn.android.music.mymusic.DownloadParameter;
import com.nhn.android.music.mymusic.MusicianLeagueApi;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * MainHolderActivity의 dialog처리를 담당하고 있습니다.
 */
public class MainHolderDialogHelper {

    /**
     * Handler() binds to the Looper of the constructing thread, so the helper must be built on a
     * thread that has one, normally the main thread; otherwise construction throws.
     */
    private Handler handler = new Handler();

    /**
     * Cast to MainHolderActivity in checkDownloadPopups and to ParentsActivity in
     * showMessageDialog, so any other Activity type fails with ClassCastException at those points.
     */
    Activity activity;

    public MainHolderDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 받기 누락 처리, 이전에 받은 곡 삭제 안내, 4065 버전 이미지 정보 갱신이 필요한지 확인합니다.
     *
     * @return 팝업을 띄웠거나 갱신 요청을 시작했으면 true
     */
    public boolean checkDownloadPopups() {
        // Set by every branch that shows a dialog or starts requests; the image-update branch runs
        // only while this is still false.
        boolean showPopup = false;

        if (NetworkStater.getInstance().isNetworkConnected() && !DownloadedTrackList.getInstance().isAllDownloaded()) {
            if (StorageUtils.isExternalStorageMounted()) {

                CommonContentFragment fragment = ((MainHolderActivity) activity).getCurrentFragment();

                // A null current fragment counts as "not the download manager", so the alert can
                // still be shown.
                if (fragment == null || !(fragment instanceof DownloadManagerFragment)) {
                    // The alert is shown only when hasPendingDownloads reports false.
                    if (!DownloadedTrackList.getInstance().hasPendingDownloads()) {
                        PopupDialogHelper.showDialogForContext(activity, R.string.alert_download_queue_ready, null);
                        showPopup = true;
                    }
                }
            }
        }

        // One-time block: the flag is set to true below whether or not a dialog appears, so this
        // runs once per stored preferences.
        if (!PreferenceHelper.getInstance().isShowDeletePreloadTracks()) {
            String savepath = getSavePath();
            // An empty path leaves the stored preference untouched and skips creating the
            // directory; the mkdirs result is not checked.
            if (!TextUtils.isEmpty(savepath)) {
                PreferenceHelper.getInstance().setSavePath(savepath);
                File directory = new File(savepath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
            }

            // Any count of one or more files triggers the delete prompt.
            if (1 <= DownloadedTrackList.getInstance().countNcfFiles(savepath)) {
                showMessageDialog(R.string.popup_delete_pre_download_tracks);
                showPopup = true;
            }

            // Written after the check, so a run that finds no files also marks the block as done.
            PreferenceHelper.getInstance().setShowDeletePreloadTracks(true);
        }

        //어플 업데이트 후 초기 한번만 호출 (4065 배포에 따른 이미지 pk 세팅)
        if (!showPopup && (PreferenceHelper.getInstance().getLatestVersion() != 4065)) {
            if (TextUtils.equals("4040", PreferenceHelper.getInstance().getLatestVersionString())) {
                if (DownloadedTrackList.getInstance().hasMissingAlbumImage()) {
                    NeloLog.info("DOWNLOAD_TRACK_IMAGE_UPDATE", "VERSION 4040-4065");
                    ParallelRequestManager parallelRequestManager = ParallelRequestManager.create();
                    // The three requests run in parallel: MY_MUSIC lists with display 200 and
                    // dnType "6" and "9", and a PURCHASE musician league list with display 100.
                    // The boolean passed to updateTrackImages is true for the first and third and
                    // false for the second.
                    parallelRequestManager.add(
                            new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC,
                                    MyAlbumApi.class) {

                                @Override
                                protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
                                    MyMusicApiParameter parameter = MyMusicApiParameter.newInstance();
                                    parameter.setDisplay(200);
                                    parameter.setDnType("6");
                                    api.getMyDownloadTracks(parameter).enqueue(new RetrofitCallback<TrackListResponse>
                                            (resultHandler));
                                }

                                @Override
                                public void onSuccess(TrackListResponse resultData) {
                                    DownloadTrackUtils.updateTrackImages(resultData.getItems(), true);
                                }
                            });

                    parallelRequestManager.add(
                            new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC,
                                    MyAlbumApi.class) {

                                @Override
                                protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
                                    MyMusicApiParameter parameter = MyMusicApiParameter.newInstance();
                                    parameter.setDisplay(200);
                                    parameter.setDnType("9");
                                    api.getMyDownloadTracks(parameter).enqueue(new RetrofitCallback<TrackListResponse>
                                            (resultHandler));
                                }

                                @Override
                                public void onSuccess(TrackListResponse resultData) {
                                    DownloadTrackUtils.updateTrackImages(resultData.getItems(), false);
                                }
                            });

                    parallelRequestManager.add(
                            new ServiceRequest<TrackListResponse, MusicianLeagueApi>(RestfulApiType.PURCHASE,
                                    MusicianLeagueApi.class) {

                                @Override
                                protected void requestWith(MusicianLeagueApi api, RequestResultHandler resultHandler) {
                                    DownloadParameter parameter = DownloadParameter.newInstance();
                                    parameter.setDisplay(100);
                                    api.getMusicianLeagueDownloadList(parameter).enqueue(
                                            new RetrofitCallback<TrackListResponse>(resultHandler));
                                }

                                @Override
                                public void onSuccess(TrackListResponse resultData) {
                                    DownloadTrackUtils.updateTrackImages(resultData.getItems(), true);
                                }
                            });

                    parallelRequestManager.setListener(new DefaultRequestListener() {

                        @Override
                        public void onStart() {
                            // The progress dialog is shown only when the activity can host
                            // fragments, but onComplete resets it in either case.
                            if (ActivityUtils.isFragmentHost(activity)) {
                                ProgressDialogHelper.show(activity);
                            }
                        }

                        @Override
                        public void onRequestSuccess(Object response) {
                            // Storing 4065 makes the outer version check fail on later calls; if
                            // success is never reported, the refresh is tried again on the next
                            // call.
                            PreferenceHelper.getInstance().setLatestUpdateVersion(4065);
                        }

                        @Override
                        public void onComplete() {
                            ProgressDialogHelper.reset();
                        }
                    });

                    parallelRequestManager.execute();

                    // Returns true as soon as the requests are queued, before any of them
                    // finishes.
                    showPopup = true;
                }
            }
        }

        return showPopup;
    }

    /**
     * Reads a hidden file in the external storage root as KSC5601 text and joins all its lines
     * with no separator. For example, lines "/sdcard" and "/Music" give "/sdcard/Music". If the
     * file is missing, or reading fails (including an unsupported charset), it returns the stored
     * preference path and discards any partial text.
     */
    private String getSavePath() {
        Logger2.debug("changeSavePath", "getFileSaveLocationPath");
        String savepath = "";
        File file = new File(Environment.getExternalStorageDirectory(), ".ExampleAppInfo");
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                BufferedReader rdr = new BufferedReader(new InputStreamReader(in, "KSC5601"));

                String line;
                while ((line = rdr.readLine()) != null) {
                    savepath += line;
                }
                rdr.close();
            } catch (Exception e) {
                Logger2.error("MainHolderDialogHelper", Log.getStackTraceString(e));
                savepath = PreferenceHelper.getInstance().getSavePath();
            }
        } else {
            return PreferenceHelper.getInstance().getSavePath();
        }

        Logger2.debug("changeSavePath", "getFileSaveLocationPath : " + savepath);

        return savepath;
    }

    private void showMessageDialog(int messageResId) {
        // The null check below only catches a null activity; a wrong type already fails on this
        // cast.
        final ParentsActivity parentsActivity = ((ParentsActivity) activity);

        if (parentsActivity != null) {
            DialogFactory
                    .createDialog(parentsActivity)
                    .content(parentsActivity.getString(messageResId))
                    .positiveText(parentsActivity.getString(R.string.btn_ok))
                    .onPositive(
                            (dialog, which) -> {
                                DownloadedTrackList list = DownloadedTrackList.getInstance();
                                // Deletes from the stored save path, which the one-time block has
                                // just updated when getSavePath returned a non-empty value.
                                // fileDeleteListener reports the deleted count.
                                list.deleteNcfFiles(new File(PreferenceHelper.getInstance().getSavePath()), fileDeleteListener);
                                // The progress dialog is cancelable and wired to cancelListener,
                                // so the user can stop the deletion while it runs.
                                ProgressDialogHelper.show(parentsActivity,
                                        activity.getResources().getString(
                                                R.string.popup_delete_pre_download_tracks_nfc),
                                        cancelListener, true);
                            }
                    )
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * An instance field initialised before the constructor body runs; it is read only when the OK
     * button is pressed.
     */
    private final DialogInterface.OnCancelListener cancelListener = di -> onDeleteCancelled(di);

    /**
     * Cancelling the progress dialog stops the list's worker thread and clears the progress
     * dialog.
     */
    private static void onDeleteCancelled(DialogInterface dialog) {
        DownloadedTrackList.getInstance().stopDownloadThread();
        ProgressDialogHelper.reset();
    }

    private final NcfDeleteListener fileDeleteListener = i -> onFilesDeleted(i);

    /**
     * Posts the reset through handler, so it runs on the helper's construction thread whichever
     * thread reports the count.
     */
    private void onFilesDeleted(int deletedFiles) {
        Logger2.debug("MainHolderDialogHelper", ">> onNCFFilesDeleted()" + deletedFiles);

        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.reset();
            }
        });
    }

}
