/*
 * Status bar notifications for music downloads, built as a singleton that listens to
 * DownloadStateListener events. onDownloadUpdated records the current request and makes sure a
 * DownloadNotificationThread is running. That thread calls refreshProgress about every 150 to 500
 * ms, and refreshProgress redraws the ongoing notification with id -101 and cycles its small icon
 * through notificationIcons. Failure and completion notifications go out under per-track ids and
 * also remove the progress notification. currentDownload and refreshProgress are shared with the
 * thread under the monitor of this instance.
 */
package com.nhn.android.music.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.callback.DownloadStateListener;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.DownloadManagerFragment;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger;
import com.nhn.android.music.utils.intent.IntentHelper;

public class DownloadNotification implements DownloadStateListener {
    /**
     * Created by the first getInstance call. The context passed on later calls is ignored.
     */
    private static DownloadNotification instance;

    private final NotificationManagerCompat notificationManager;

    private final String failureMessage;

    private DownloadNotificationThread workerThread;

    /**
     * Latest request reported by onDownloadUpdated. It is written under this instance's monitor
     * and read by the worker thread under the same monitor.
     */
    MusicContentRequest currentDownload;

    /**
     * Animation frames for the progress icon. iconIndex must stay in 0..4, which is why the thread
     * wraps it at 5.
     */
    private final int[] notificationIcons = { R.drawable.indicator_noti_download01, R.drawable.indicator_noti_download02,
            R.drawable.indicator_noti_download03, R.drawable.indicator_noti_download04, R.drawable.indicator_noti_download05 };

    /**
     * Current frame. startProgressThread resets it to 0 and the worker thread advances it.
     */
    int iconIndex = 0;

    /**
     * Next id for tracks without a usable numeric id. It counts down from -201, below the progress
     * id -101.
     */
    private int nextNotificationId = -201;

    private DownloadNotification(Context context) {
        notificationManager = NotificationManagerCompat.from(context);
        failureMessage = context.getResources().getString(R.string.msg_download_failed);
        NaverMusicNotificationChannel.DOWNLOAD.createNotificationChannel(context);
    }

    public static DownloadNotification getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotification(context);
        }
        return instance;
    }

    // -99999 아래로 내려가면 더 이상 감소하지 않고 같은 ID를 반환한다.
    private int allocateNotificationId() {
        // Trace: -99999 is returned and the counter becomes -100000. From then on every call
        // returns -100000, so later notifications of this kind replace one another.
        if (nextNotificationId < -99999) {
            return nextNotificationId;
        }

        return nextNotificationId--;
    }

    @Override
    public void onDownloadFailed(MusicContentRequest request) {
        try {
            // Any exception while building the notification is logged and swallowed, including a
            // NumberFormatException from parsing a non-numeric track id.
            showFailureNotification(request, failureMessage, R.drawable.indicator_noti_failure);
        } catch (Exception e) {
            Logger.error("MusicDownloadNotification", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDownloadUpdated(MusicContentRequest request) {
        if (request == null) {
            return;
        }

        try {
            synchronized (this) {
                // 현재 다운로드 요청 저장.
                currentDownload = request;
            }
            // Only starts a thread when none is alive, so repeated updates reuse the running
            // animation.
            startProgressThread();
        } catch (Exception e) {
            Logger.error("MusicDownloadNotification", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDownloadStarted(final MusicContentRequest request) {
        // Loads the track thumbnail so later progress redraws can use it as the large icon. Until
        // the load finishes, or if it fails, the thumbnail stays unset.
        MusicGlide.with(MusicApplication.getAppContext())
                  .asBitmap()
                  .load(request.downloadTrack.getTrack().getThumbnailImageUrl())
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .listener(new RequestListener<Bitmap>() {
                      @Override
                      public boolean onLoadFailed(@Nullable GlideException e,
                                                  Object model,
                                                  Target<Bitmap> target,
                                                  boolean isFirstResource) {
                          // Returning false in both callbacks leaves Glide's normal handling in
                          // place. The listener only captures the bitmap.
                          return false;
                      }

                      @Override
                      public boolean onResourceReady(Bitmap resource,
                                                     Object model,
                                                     Target<Bitmap> target,
                                                     DataSource dataSource,
                                                     boolean isFirstResource) {
                          request.downloadTrack.setThumbnail(resource);
                          return false;
                      }
                  })
                  .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private void startProgressThread() {
        if (workerThread == null || !workerThread.isAlive()) {
            // The icon starts from frame 0 only when a new thread is created.
            iconIndex = 0;
            workerThread = new DownloadNotificationThread(this);
            workerThread.start();
        }
    }

    /**
     * 다운로드가 중단, 정지, 완료된 후에 status bar에 있는 다운로드 notification을 제거함.
     */
    private void cancelNotification() {
        if (workerThread != null) {
            // The interrupt makes the thread's sleep throw, which ends its loop. Dropping the
            // reference lets the next update start a new thread.
            workerThread.interrupt();
            workerThread = null;
        }
        notificationManager.cancel(-101);
    }

    /**
     * 다운로드 순서가 비어 있는 경우에는 Download Notification을 제거하는 작업.
     * 
     * @param force boolean 지정된 순서에 따라 status bar에 던져진 notification을 강제로 없앨지 않을지 결정
     */
    public void cancelIfIdle(boolean force) {
        if (force) {
            cancelNotification();
        } else {
            // When not forced, the notification is removed only when
            // MusicDownloadService.getDownloadedTrackCount() returns 0.
            if (MusicDownloadService.getDownloadedTrackCount() == 0) {
                cancelNotification();
            }
        }
    }

    /**
     * 음악 다운로드때 현재 진행률을 보여줄 상태바를 설정.
     * 
     * @param request MusicContentRequest 다운로드 정보
     * @param ongoing boolean 다운로드 진행 중 여부
     */
    private void showProgressNotification(MusicContentRequest request, boolean ongoing) {
        if (request == null) {
            return;
        }

        String title = "";
        String message = "";

        Track track = request.downloadTrack.getTrack();
        if (track != null) {
            title = track.getTrackTitle();
            message = track.getArtistsName();
        }

        // Example: 45 percent with 2 MB of 5 MB received shows "45%" as content text and the inbox
        // line "45%(2 MB/5 MB)". The exact byte text comes from FileUtils.formatByteSize.
        int progress = request.downloadTrack.getPercentage();
        int total = request.downloadTrack.getContentLength();
        long received = request.downloadTrack.getDownloadedLength();
        final Bitmap largeIcon = request.downloadTrack.getThumbnail();

        Context context = MusicApplication.getAppContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                                                         NaverMusicNotificationChannel.DOWNLOAD.getId());

        builder.setWhen(System.currentTimeMillis());

        // The body and the undo button both broadcast to DownloadNotificationReceiver with request
        // code 0. They stay separate PendingIntents because their actions differ.
        builder.setContentIntent(createBroadcastIntent(context, "com.nhn.android.music.intent.action.ACTION_CLICK_CONTENTS"));
        builder.setContentTitle(title);
        builder.setTicker(title);
        builder.setContentText(progress + "%");

        builder.setLargeIcon(largeIcon);

        builder.setColor(context.getResources().getColor(R.color.green_face));

        builder.setProgress(100, progress, false);
        builder.setOngoing(true);
        builder.setSmallIcon(notificationIcons[this.iconIndex]);
        builder.addAction(R.drawable.transparent,
                          context.getResources().getString(R.string.undo),
                          createBroadcastIntent(context, "com.nhn.android.music.intent.action.ACTION_CLICK_CANCEL"));

        NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle(builder);

        inBoxStyle.addLine(message);
        inBoxStyle.addLine(progress + "%(" + FileUtils.formatByteSize(received) + "/" + FileUtils.formatByteSize(total) + ")");

        builder.setStyle(inBoxStyle);
        // The fixed id -101 means each redraw replaces the previous progress notification instead
        // of adding one.
        notificationManager.notify(-101, builder.build());
    }

    final synchronized boolean refreshProgress(MusicContentRequest request) {
        if (request == null) {
            return false;
        }

        // A paused download is drawn once more, and returning false stops the animation thread.
        if (request.downloadTrack != null && request.downloadTrack.hasState(DownloadState.PAUSED)) {
            showProgressNotification(request, false);
            return false;
        }

        // Only a download that is still in progress, or has no downloadTrack, keeps the thread
        // running. Any other state ends the thread and may remove the notification.
        if (request.downloadTrack == null || request.downloadTrack.hasState(DownloadState.DOWNLOADING)) {
            showProgressNotification(request, true);
            return true;
        } else {
            cancelIfIdle(false);
            return false;
        }
    }

    private PendingIntent createBroadcastIntent(Context context, String action) {
        Intent intent = new Intent(context, DownloadNotificationReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private void showFailureNotification(MusicContentRequest request, String message, int icon) {
        // 일시정지 상태이면 무시
        if (request != null && request.downloadTrack != null && request.downloadTrack.hasState(DownloadState.PAUSED)) {
            return;
        }

        // Forced cancel stops the animation thread and removes the progress notification before
        // the failure notification is built.
        cancelIfIdle(true);

        if (request == null) {
            return;
        }

        Track track = request.downloadTrack.getTrack();

        notificationManager.cancel(-101);

        // 이 오류 코드들에는 실패 노티를 보여주지 않는다.
        if (request.state == 3 || request.state == 2) {
            return;
        }

        // 이후 실패 노티를 보여준다.
        Context context = MusicApplication.getAppContext();
        Intent myMusicIntent = IntentHelper.createIntent(context, DownloadManagerFragment.class);

        // The timestamp data URI makes each intent distinct, so FLAG_UPDATE_CURRENT does not
        // rewrite the PendingIntent of an older notification.
        myMusicIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myMusicIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "";
        if (track != null) {
            title = track.getTrackTitle();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                                                         NaverMusicNotificationChannel.DOWNLOAD.getId());

        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(icon);

        // Fallback id when the track is null. Otherwise the numeric track id is used, so a second
        // failure of the same track replaces the first.
        int notificationId = 2535;

        if (track != null) {
            // Tracks flagged isNdrive or legacy musician league get ids from
            // allocateNotificationId instead of being parsed.
            if (track.getBooleanValue("isNdrive") || track.isLegacyMusicianLeague()) {
                notificationId = allocateNotificationId();
            } else {
                notificationId = Integer.parseInt(track.getId());
            }
        }

        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onDownloadRemoved(MusicContentRequest request) {
    }

    /**
     * Removes the progress notification and posts an auto-cancelling notification that opens
     * DownloadedMusicHolderFragment. It reuses the text and icon of the failure notification.
     */
    public void showCompletedNotification(Track track) {
        if (track == null) {
            return;
        }

        notificationManager.cancel(-101);

        Context context = MusicApplication.getAppContext();

        Intent intent = IntentHelper.createIntent(context, DownloadedMusicHolderFragment.class);

        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = track.getTrackTitle();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                                                         NaverMusicNotificationChannel.DOWNLOAD.getId());

        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(failureMessage);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.indicator_noti_failure);

        int notificationId = 2535;

        if (track.getBooleanValue("isNdrive") || track.isLegacyMusicianLeague()) {
            notificationId = allocateNotificationId();
        } else {
            // Unlike the failure path, a non-numeric id is checked first and falls back to 2535
            // instead of throwing.
            if (TextUtils.isDigitsOnly(track.getId())) {
                notificationId = Integer.parseInt(track.getId());
            }
        }
        notificationManager.notify(notificationId, builder.build());
    }

}
