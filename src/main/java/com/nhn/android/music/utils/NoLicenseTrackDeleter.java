/*
 * Processes downloaded NCF tracks that have a file on disk but no license expiry text, one at a
 * time, and reports progress to an optional view. start3 filters the tracks, then a worker thread
 * begins a chain in requestDelete. Each step dequeues a track and passes it to
 * DownloadedTrackList.downloadTrack, whose listener's onFinished triggers the next step. The
 * counters, queue and canceled flag are shared across the caller, the worker, the listener
 * callbacks and main-thread UI posts. finish ends a run and notifies ResultCallback.
 */
package com.nhn.android.music.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadEndListener;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;

import java.util.ArrayList;

public class NoLicenseTrackDeleter {
    private ResultCallback resultCallback;

    /**
     * Source list from the constructor; if it is null, start3 finishes at once.
     */
    private ArrayList<DownloadTrack> tracks = new ArrayList<DownloadTrack>();
    /**
     * Queue consumed front-first by dequeueTrack.
     */
    ArrayList<DownloadTrack> pendingTracks = new ArrayList<DownloadTrack>();

    /**
     * Number of tracks dequeued so far, which is shown as the progress value.
     */
    private int deletedCount = 0;
    int totalCount = 0;

    /**
     * Incremented once per onFinished callback.
     */
    int successCount = 0;
    /**
     * Set only by onStopped and never reset; once set, the next requestDelete returns without
     * dequeuing.
     */
    boolean canceled = false;
    View progressView = null;

    public NoLicenseTrackDeleter(ArrayList<DownloadTrack> tracks) {
        this.tracks = tracks;
    }

    public void setCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void setProgressView(View view) {
        progressView = view;
    }

    /**
     * Deletes the downloaded tracks that have a file but no license.
     */
    public void start3() {
        Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "delete start!!!!");

        // The filter returns null for a null list and an empty list when nothing matches. Either
        // way finish runs synchronously on the calling thread.
        pendingTracks = filterNoLicenseTracks(tracks);
        if (pendingTracks == null || pendingTracks.size() == 0) {
            Logger2.error("DeleteAllNoLicenseTracks", "initDRMResult is null");
            finish();
            return;
        }
        deleteNoLicenseTracks2();
    }

    private ArrayList<DownloadTrack> filterNoLicenseTracks(ArrayList<DownloadTrack> downloadTracks) {
        if (downloadTracks == null) {
            return null;
        }

        ArrayList<DownloadTrack> filtered = new ArrayList<DownloadTrack>();
        for (int i = 0; i < downloadTracks.size(); ++i) {
            DownloadTrack dTrack = downloadTracks.get(i);

            // A track qualifies only when all three hold: it is NCF, its file exists, and it has
            // no license expiry text.
            if (dTrack.isNcf() && isTrackFilePresent(dTrack) && dTrack.getLicenseExpiryText() == null) {
                filtered.add(dTrack);
            }
        }
        return filtered;
    }


    private void deleteNoLicenseTracks2() {
        Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "in deleteNoLicenseTracks()!!!!");
        // Counters reset before each run, so a second start3 begins again from 0.
        successCount = 0;
        deletedCount = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // filter구현시에 size가 0인 경우 체크.
                if (pendingTracks == null || pendingTracks.size() <= 0) {
                    finish();
                    return;
                }
                // Captured before any dequeue so it stays the full count while pendingTracks
                // shrinks; it serves as the progress bar maximum.
                totalCount = pendingTracks.size(); //유저에게 보여질 값
                requestDelete();
            }
        }).start();

    }

    private boolean isTrackFilePresent(DownloadTrack downloadTrack) {
        if (downloadTrack == null) {
            return false;
        }

        String filePath = downloadTrack.getFilePath();
        // An empty path or a missing file excludes the track from processing.
        if (TextUtils.isEmpty(filePath) || !FileUtils.fileExists(filePath)) {
            Logger2.error("DeleteAllNoLicenseTracks", "checkRequest TextUtils.isEmpty(filePath) || !fileExist(filePath)");
            return false;
        }

        return true;
    }

    private DownloadTrack dequeueTrack() {
        if (pendingTracks.size() == 0) {
            Logger2.error("DeleteAllNoLicenseTracks", "run dequeue requestSize is 0 !!!!!!!!!");
            return null;
        }

        // Removing index 0 keeps tracks in their original order.
        return pendingTracks.remove(0);
    }


    private void updateView(final int progressCount, final int successCount) {

        Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "in updateView !!! progressCount : " + progressCount + "_successCount : " + successCount);
        if (progressView == null) {
            Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "deleteAllNoLicenseTracksView is NULL!!!!!!!!");
            return;
        }
        // Views are touched only on the main looper. progressView is checked again inside the post
        // because finish may clear it before the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressView == null) {
                    Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "deleteAllNoLicenseTracksView is NULL!!!!!!!!");
                    return;
                }
                Context context = MusicApplication.getAppContext();
                ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
                if (progressBar != null) {
                    progressBar.setMax(totalCount);
                    progressBar.setProgress(progressCount);
                }

                // The first color span covers only the progress digits, and the second covers the
                // " / " plus the formatted total. Progress 3 of 10 gives "3", then " / " and the
                // mr_download_count_text string filled with 10.
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String progressCountString = String.valueOf(progressCount);
                sb.append(progressCountString);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#38b65f")),
                        0,
                        sb.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                int beforeLength = sb.length();
                String totalCountString = " / ";
                sb.append(totalCountString);
                sb.append(context.getResources().getString(R.string.mr_download_count_text, totalCount));
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                        beforeLength,
                        sb.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                TextView countText = (TextView) progressView.findViewById(R.id.textview_progress_count);
                if (countText != null) {
                    countText.setText(sb);
                }

            }
        });
    }


    /**
     * Issues one delete. The next starts only from onFinished, so deletes never overlap.
     * The first call runs on the worker thread and later ones on whatever thread delivers the
     * listener callbacks.
     */
    final void requestDelete() {

        Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "in reqeustDelete!!!!");

        // Called at the start of every step, before the cancel check.
        DownloadedTrackList.getInstance().stopDownloadThread();

        if (canceled) {
            Logger2.error("DeleteAllNoLicenseTracks", "requestDelete isCanceled");
            return;
        }

        // Shows how many tracks were handed off before this step. The first call shows 0, and the
        // call that finds the queue empty shows the full total just before finish.
        updateView(deletedCount, successCount);

        DownloadTrack dTrack = dequeueTrack();

        // An empty queue ends the chain through finish.
        if (dTrack == null) {
            finish();
            return;
        }
        // Counted only after a track was actually dequeued.
        ++deletedCount;

        DownloadedTrackList.getInstance().downloadTrack(dTrack.getTrack(), new DownloadEndListener() {
            @Override
            public void onFinished() {
                Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "delete completed!!!!");
                ++successCount;
                requestDelete();
            }

            @Override
            public void onStopped() {
                Logger2.debug("DELETE_ALL_NO_LICENSE_LOG", "delete canceled!!!!");
                // Only onFinished calls requestDelete again, so after this callback the chain
                // stops and finish is not reached.
                canceled = true;
            }
        });
    }

    /**
     * Clearing progressView makes pending posted updates skip the view. The callback then runs on
     * whichever thread reached finish: the caller, the worker or the listener's thread.
     */
    final void finish() {
        setProgressView(null);
        if (resultCallback != null) {
            resultCallback.onResult();
        }
    }
}
