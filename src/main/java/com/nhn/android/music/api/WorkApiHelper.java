/*
 * Static entry points for starting, pausing and cancelling music list and file downloads, and for
 * XML requests for video playback, image URLs and like data. The video, image and like methods
 * each build a new worker and call startRequest with the caller's parameter string, callback and
 * the cookie headers from RequestHeaderHelper. They return the request that call creates. Pause,
 * cancel and stop-all go to the shared MusicDownloadWorker instance, keyed by request id. Debug
 * logs check Logger2.isEnabled first, except one in requestFileDownload.
 */
package com.nhn.android.music.api;

import android.content.Context;

import com.nhn.android.music.api.parser.ImageUrlParser;
import com.nhn.android.music.api.parser.VideoPlayParser;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.like.response.LikeActionWorker;
import com.nhn.android.music.like.response.LikeCancelWorker;
import com.nhn.android.music.like.response.LikeFailureWorker;
import com.nhn.android.music.like.response.LikeInfoWorker;
import com.nhn.android.music.like.response.LikeListWorker;
import com.nhn.android.music.model.MusicDownloadWorker;
import com.nhn.android.music.model.XmlListWorker;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

public class WorkApiHelper {

    /**
     * Only logs and hands the URL to XmlListWorker.fetchUrl; any cancelling happens inside that
     * call.
     */
    public static void cancelListDownload(String requestUrl) {
        if (Logger2.isEnabled()) {
            Logger2.debug("QA_TEST", "뮤직 리스트 다운로드 취소 URL : " + requestUrl);
        }

        XmlListWorker.fetchUrl(requestUrl);
    }

    /**
     * The request is built on a new MusicDownloadWorker, not the shared instance that pause and
     * cancel use; both flags pass through unchanged.
     */
    public static MusicContentRequest requestFileDownload(String fileUrl, DownloadTrack track, String path,
            boolean isOverWriteWholeFile, boolean isRequestOnly) {
        if (Logger2.isEnabled()) {
            Logger2.debug("QA_TEST", "뮤직 파일 다운로드를 요청 URL : " + fileUrl);
        }
        // Not guarded by isEnabled, unlike the log above.
        Logger2.debug("DownloadCheck", "WorkAPIHelper requestMusicDownload");
        return new MusicDownloadWorker().createRequest(fileUrl, track, path, isOverWriteWholeFile, isRequestOnly);
    }

    public static void cancelDownload(String requestId) {
        if (Logger2.isEnabled()) {
            Logger2.debug("QA_TEST", "뮤직 다운로드 요청 취소 URL : " + requestId);
        }
        MusicDownloadWorker.getInstance().cancelDownload(requestId);
    }

    public static void pauseDownload(String requestId) {
        if (Logger2.isEnabled()) {
            Logger2.debug("QA_TEST", "뮤직 다운로드 요청 일시정지 URL : " + requestId);
        }
        MusicDownloadWorker.getInstance().pauseDownload(requestId);
    }

    public static void cancelAllDownloads() {
        if (Logger2.isEnabled()) {
            Logger2.debug("QA_TEST", "뮤직 다운로드 요청 모두(all) 취소");
        }
        // Delegates to stopAll on the shared worker; no request id is involved.
        MusicDownloadWorker.getInstance().stopAll();
    }

    public static MusicListRequest getVideoPlay(String params, LegacyDownloadListener callback) {
        // A new worker and parser are made on every call; nothing is reused between requests.
        XmlListWorker<VideoPlayParser> worker = new XmlListWorker<VideoPlayParser>(new VideoPlayParser());
        // Cookie headers are read on each call, so the current cookies go with every request.
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

    public static String getDeviceId(Context context) {
        return DeviceIdExtractor.getDeviceId(context);
    }

    public static MusicListRequest getImageUrl(String params, LegacyDownloadListener callback) {
        XmlListWorker<ImageUrlParser> worker = new XmlListWorker<ImageUrlParser>(new ImageUrlParser());
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

    public static MusicListRequest getLikeInfo(String params, LegacyDownloadListener callback) {
        // Each like method follows this same pattern; only the worker class differs.
        LikeInfoWorker worker = new LikeInfoWorker();
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

    public static MusicListRequest getLikeAction(String params, LegacyDownloadListener callback) {
        LikeActionWorker worker = new LikeActionWorker();
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

    public static MusicListRequest cancelLike(String params, LegacyDownloadListener callback) {
        LikeCancelWorker worker = new LikeCancelWorker();
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

    public static MusicListRequest getLikeFailures(String params, LegacyDownloadListener callback) {
        LikeFailureWorker worker = new LikeFailureWorker();
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

    public static MusicListRequest getLikeList(String params, LegacyDownloadListener callback) {
        LikeListWorker worker = new LikeListWorker();
        return worker.startRequest(params, callback, RequestHeaderHelper.getCookieHeaders());
    }

}
