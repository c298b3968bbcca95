/*
 * Low-priority worker that drains a queue of DownloadRequest entries. For each entry it drops the
 * track from DownloadedTrackList, starts DownloadedFileDeleteService to delete the file, removes
 * the track's database row, and stops playback if the current track is the DRM one being removed.
 * Requests must be enqueued before the queue runs dry, because run exits as soon as poll finds
 * nothing. When the loop ends it posts a DownloadCompleteNotifier to the main looper.
 */
package com.nhn.android.music.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.utils.FileUtils;

import java.util.ArrayList;

public class DownloadThread extends Thread {

    /**
     * 다운로드 작업 queue
     */
    private final ArrayList<DownloadRequest> queue = new ArrayList<>();

    DownloadEndListener listener;

    /**
     * Volatile, so the notifier on the main thread reads the latest value. run clears it on entry,
     * so a stop requested before start is lost.
     */
    volatile boolean stopRequested;

    public void requestStop() {
        synchronized (this) {
            stopRequested = true;
        }
    }

    public void enqueue(DownloadRequest request) {
        synchronized (queue) {
            queue.add(request);
        }
    }

    private DownloadRequest poll() {
        if (queue == null) {
            return null;
        }

        synchronized (queue) {
            if (queue.size() == 0) {
                return null;
            }

            return queue.remove(0);
        }
    }

    private void clearQueue() {
        if (queue == null) {
            return;
        }

        synchronized (queue) {
            queue.clear();
        }
    }

    public void setListener(DownloadEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        setPriority(Thread.MIN_PRIORITY);

        stopRequested = false;
        while (true) {
            synchronized (this) {
                // A stop discards all pending requests. The request already in progress still
                // finishes, since the flag is checked only between requests.
                if (stopRequested) {
                    clearQueue();
                    break;
                }
            }

            DownloadRequest request = poll();
            if (request == null) {
                break;
            }

            processRequest(request);
        }

        // Posting to the main looper runs the listener callbacks on the UI thread, however the
        // loop ended.
        new Handler(Looper.getMainLooper()).post(new DownloadCompleteNotifier(this));
    }

    private void startFileService(String path, Track track) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Context context = MusicApplication.getInstance();
        if (context == null) {
            return;
        }

        // The DRM flag sent to the delete service comes from the track, while the playback check
        // in processRequest uses the request's own flag.
        Intent intent = DownloadIntents.createIntent(path, track != null && track.isDrm());
        intent.setComponent(new ComponentName(context, DownloadedFileDeleteService.class));
        context.startService(intent);
    }

    private void processRequest(DownloadRequest request) {
        final String path = request.path;
        final boolean drm = request.drm;

        // The track is removed by key first, so it leaves the list even when a later early return
        // skips the file deletion.
        DownloadTrack downloadTrack = DownloadedTrackList.getInstance().removeByKey(path);
        if (downloadTrack == null) {
            return;
        }

        downloadTrack.detach();
        String targetPath = PreferenceHelper.getInstance().getSavePath();
        // With no save path set, the track's stored file path is used. Otherwise the name from
        // FileUtils.getFileName is joined under the save path: save path /sdcard/Music and a name
        // of a.mp3 give /sdcard/Music/a.mp3.
        targetPath = TextUtils.isEmpty(targetPath) ? downloadTrack.getFilePath()
                : targetPath + "/" + FileUtils.getFileName(downloadTrack.getFilePath());

        Track sTrack = downloadTrack.getTrack();
        if (sTrack == null) {
            return;
        }
        startFileService(targetPath, sTrack);

        removeDownloadRecord(sTrack);

        PlayListItem item = PlayListManager.getCurrentPlayListItem();

        // Playback stops only for a DRM request whose track key matches the current item's
        // non-empty key.
        if (item != null && drm) {
            Track cTrack = item.getTrack();
            if (cTrack != null) {
                String cTrackKey = cTrack.getTrackKey();
                if (!TextUtils.isEmpty(cTrackKey) && cTrackKey.equals(sTrack.getTrackKey())) {
                    PlaybackControl.stopPlayback();
                }
            }
        }
    }


    /**
     * Reads a copy of the queue taken under its lock; DRM entries become DOWNLOADED, others PAUSED.
     * A missing track would throw.
     */
    public void markQueuedStates() {
        final ArrayList<DownloadRequest> snapshot;
        synchronized (queue) {
            snapshot = new ArrayList<>(queue);
        }
        for (DownloadRequest request : snapshot) {
            final boolean drm = request.drm;
            final DownloadTrack downloadTrack = DownloadedTrackList
                    .getInstance()
                    .getTrackByKey(request.path);
            if (drm) {
                downloadTrack.setDownloadState(DownloadState.DOWNLOADED);
            } else {
                downloadTrack.setDownloadState(DownloadState.PAUSED);
            }
        }
    }


    /**
     * download 완료된 row삭제
     */
    private void removeDownloadRecord(Track track) {
        // Deletes rows whose track_key equals the key; a null key is passed as the string null.
        MusicApplication.getAppContext().getContentResolver().delete(
                MusicContentProviderType.DOWNLOAD_TRACKS.getUri(),
                "track_key=?",
                new String[]{String.valueOf(track.getTrackKey())});
    }
}
