/*
 * Moves one stored track per queued intent on the IntentService worker thread. Each result goes to
 * a listener and to a progress notification. onHandleIntent reads a FileMoveInfo from the
 * "fileInfo" extra and looks up the track by id. If the track is unknown or either count is 0, it
 * reports failure and stops. Otherwise it picks a mover with StoredMusicFileMover.create, runs
 * moveFile, posts notification 1799 showing copied of total, and reports success. Any exception is
 * logged and reported as a failure. The notification is cancelled once the copied count equals the
 * total, and again in onDestroy. Clients bind through ServiceBinder to set the listener.
 */
package com.nhn.android.music.settings.filemove;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

public class StoredMusicFileMoveService extends IntentService {

    private static final String TAG = "StoredMusicFileMoveService";

    private NotificationManager notificationManager;

    /**
     * Set by a bound client. It is called from onHandleIntent, so callbacks arrive on the worker
     * thread, not the main thread.
     */
    private ProgressListener progressListener;

    private final IBinder binder = new ServiceBinder(this);

    public StoredMusicFileMoveService() {
        super(StoredMusicFileMoveService.class.getSimpleName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The sender must put the request under this same "fileInfo" key. Without it the intent is
        // dropped with no callback at all.
        StoredMusicFileMover.FileMoveInfo fileMoveInfo = intent
                .getParcelableExtra("fileInfo");
        if (fileMoveInfo == null) {
            return;
        }
        DownloadTrack downloadTrack = DownloadedTrackList.getInstance().getTrackByKey(fileMoveInfo.getTrackId());
        // A null request returns above with no callback. A missing track or a zero count reaches
        // the listener as a failure carrying the request's counts.
        if (!isMoveNeeded(downloadTrack, fileMoveInfo)) {
            notifyFailure(fileMoveInfo.getCopiedCount(), fileMoveInfo.getTotalCount());
            return;
        }

        // The manager is fetched only after the checks pass, so onDestroy cancels only if at least
        // one move was attempted.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try {
            StoredMusicFileMover fileCopier = StoredMusicFileMover.create(this, fileMoveInfo, downloadTrack);
            fileCopier.moveFile();
            NotificationCompat.Builder builder = fileCopier.createNotification();
            // Progress is the copied count out of the total, not indeterminate. For example, 2 of
            // 5 shows 40%.
            builder.setProgress(fileMoveInfo.getTotalCount(), fileMoveInfo.getCopiedCount(), false);

            notificationManager
                    .notify(1799, builder.build());
            notifyProgress(fileMoveInfo.getCopiedCount(), fileMoveInfo.getTotalCount());
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
            NeloLog.warn("STORED_MUSIC_FILE_COPY_ERROR", e.getMessage());
            notifyFailure(fileMoveInfo.getCopiedCount(), fileMoveInfo.getTotalCount());
        }

        // This runs after both success and failure, so the last file of a batch always removes the
        // notification. notificationManager is always set by this point because the early returns
        // happen before it is assigned.
        if (fileMoveInfo.getCopiedCount() == fileMoveInfo.getTotalCount()) {
            notificationManager.cancel(1799);
        }

    }

    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(1799);
        }
        super.onDestroy();
    }

    /**
     * True only for a known track with non-zero copied and total counts.
     */
    private boolean isMoveNeeded(DownloadTrack downloadTrack, StoredMusicFileMover.FileMoveInfo fileMoveInfo) {
        return downloadTrack != null && fileMoveInfo.getCopiedCount() != 0 && fileMoveInfo.getTotalCount() != 0;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void notifyProgress(int currentCount, int totalCount) {
        if (progressListener != null) {
            progressListener.onProgress(true, currentCount, totalCount);
        }
    }

    private void notifyFailure(int currentCount, int totalCount) {
        if (progressListener != null) {
            progressListener.onProgress(false, currentCount, totalCount);
        }
    }

}
