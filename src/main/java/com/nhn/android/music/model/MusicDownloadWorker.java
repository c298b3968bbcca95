/*
 * Downloads track audio files to storage, resuming partial files and reporting progress to
 * listeners. createRequest turns a URL string into a MusicContentRequest with this object as its
 * StreamDownloadCallback, and queues it on a shared static Downloader. onStreamReceived then
 * checks for an already complete file, checks free space and opens a plain file or a document-tree
 * file in append or overwrite mode. It copies the stream, waits for the track's database save and,
 * for DRM content, ensures a license. onRequestStarted, onRequestCompleted and onRequestFailed
 * update the track's download state, and every listener notification is posted through a Handler.
 * createRequest must run first, because the Handler and Downloader are created there; until then
 * cancel, pause and stopAll return at once and posted notifications are dropped.
 */
package com.nhn.android.music.model;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.callback.OperationResult;
import com.nhn.android.music.callback.StreamDownloadCallback;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.model.download.Downloader;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.DownloadTrack.StateDB;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.request.DownloadRequest;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.trackcache.CachedTrackLoader;
import com.nhn.android.music.trackcache.FileTrackLoader;
import com.nhn.android.music.trackcache.TrackInfo;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.DocumentFileUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import com.nhn.android.music.model.database.Callback;
import com.nhn.android.music.controller.RequestListenerRegistry;

/**
 *
 * 음원 다운로드, MR(mp3 + ncf) 다운로드 로직을 담습니다.
 */
public class MusicDownloadWorker implements StreamDownloadCallback {

    /**
     * Lazily created by getInstance and cleared by releaseInstance.
     */
    private static volatile MusicDownloadWorker instance = null;
    private Handler handler;
    /**
     * Static, so it is shared by every instance. The copy loop in onStreamReceived checks it on
     * each read, so releaseInstance setting it to null ends a running download with a failure.
     */
    private static Downloader downloader;

    /**
     * makeFileName replaces each of these characters with a space.
     */
    public static final char[] INVALID_FILE_NAME_CHARS = { ':', '<', '>', '/', '\\', '*', '?', '"', '|'};

    public static MusicDownloadWorker getInstance() {
        if (instance == null) {
            instance = new MusicDownloadWorker();
        }

        return instance;
    }

    /**
     * Builds a path under the external storage root; getDownloadFile takes its directory from
     * PreferenceHelper instead.
     */
    public static String getDownloadDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/NaverMusic/mp3";
    }

    /**
     * Clears the downloader too; a later createRequest builds a new one.
     */
    public static void releaseInstance(){
        if(instance != null){
            instance = null;
            downloader = null;
        }
    }

    /**
     * requestKey is the download URL. Returns null for an empty key or for any exception, such as
     * MalformedURLException from a bad URL. The downloaded size is seeded from the track's file
     * length so that a partial file can be resumed, and hash becomes the file name.
     */
    public MusicContentRequest createRequest(String requestKey, final DownloadTrack downloadTrack, final String hash, final boolean isMp3Only, final boolean isDrm) {
        if (TextUtils.isEmpty(requestKey)) return null;

        MusicContentRequest request = null;
        try {

            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, and every posted dispatcher later runs on that thread.
            if (handler == null) handler = new Handler();
            if (downloader == null) downloader = new Downloader();

            URL downloadUrl = new URL(requestKey);
            request = new MusicContentRequest(downloadUrl, this);
            request.downloadTrack = downloadTrack;
            request.setDownloadedSize(downloadTrack.getFileLength());
            request.setFileName(hash);
            request.setDrm(isDrm);
            request.setNdrive(isMp3Only);

            // Mp3-only requests get the default headers; all others get cookie headers.
            if (isMp3Only) {
                request.setHeaders(RequestHeaderHelper.getDefaultHeaders(true));
            } else {
                request.setHeaders(RequestHeaderHelper.getCookieHeaders());
            }

            downloader.enqueueRequest(request, 5);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return request;
    }

    /**
     * key must parse as a URL; otherwise the exception is printed and nothing is cancelled.
     */
    public void cancelDownload(String key) {
        if (downloader == null) return;

        try {
            downloader.cancelByUrl(new URL(key));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike cancelDownload, this calls cancelRunning.
     */
    public void pauseDownload(String key) {
        if (downloader == null) return;

        try {
            downloader.cancelRunning(new URL(key));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void stopAll() {
        if (downloader == null) return;

        downloader.clearQueue();
    }

    /**
     * Only the fallback name "MusicContent_<objectId>" gets the .ncf or .mp3 extension; a
     * non-empty stored name is kept apart from character replacement. For example, "a/b:c" becomes
     * "a b c".
     */
    private String makeFileName(String objectId, MusicContentRequest request, boolean isDrm) {
        String extension;
        String fileName = request.getFileName();
        if (isDrm) {
            extension = ".ncf";
        } else {
            extension = ".mp3";
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "MusicContent_" + objectId + extension;
        } else {
            if (INVALID_FILE_NAME_CHARS != null) {
                for (char invalidChar : INVALID_FILE_NAME_CHARS) {
                    fileName = fileName.replace(invalidChar, ' ');
                }
            }
        }

        return fileName;
    }

    /**
     * The same request always maps to the same File, so the resume check, the DRM license path,
     * the copy loop and onRequestCompleted all use one path. The directory comes from the
     * save-path preference and is created when missing.
     */
    private File getDownloadFile(String objectId, MusicContentRequest request, boolean isDrm) {
        String dirFullPath = PreferenceHelper.getInstance().getSavePath();
        File dirFile = new File(dirFullPath);

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        String fileName = makeFileName(objectId, request, isDrm);

        File file = new File(dirFile, fileName);

        return file;
    }

    /**
     * Computes milliseconds per MiB: 4000 ms over 8 MiB (8388608 bytes) gives 1048576 × 4000 /
     * 8388608 = 500. Appended downloads are skipped because only part of the file was timed.
     * contentLength is already greater than zero when onStreamReceived calls this.
     */
    private void logDownloadSpeed(long downloadStartTime, long downloadEndTime, int contentLength, boolean isAppend, boolean isDrm) {
        if (isAppend) return;

        long timeUnit = (1024 * 1024);
        long downloadTime = (downloadEndTime - downloadStartTime);
        long step = (timeUnit * downloadTime) / (long)contentLength;

        String beaconName = "Mp3Download";
        if (isDrm) {
            beaconName = "MrDownload";
        }
        SpLogManager.getInstance().addBeacon(step, beaconName);
    }

    /**
     * Mode "wa" appends and "w" truncates. Returns null when parent is null or the resolver gives
     * no stream, and the caller's stream then stays null.
     */
    private DataOutputStream openDocumentStream(Context context, DocumentFile parent, boolean isAppend) throws IOException {
        if (parent != null) {
            Uri uri = parent.getUri();
            OutputStream stream = context.getContentResolver()
                    .openOutputStream(uri, isAppend ? "wa" : "w");
            if (stream != null) {
                return new DataOutputStream(new BufferedOutputStream(stream));
            }
        }
        return null;
    }

    // 수신한 스트림을 다운로드 파일에 저장하고 결과를 반환합니다.
    @Override
    public OperationResult onStreamReceived(int contentLength, InputStream istream, DownloadRequest request) {
        // Collects the track id so that every failure message names the track.
        String logMessage = "MusicDownloadWorker handleStream";
        if (request == null) {
            return OperationResult.failure("request == null");
        }

        if (!(request instanceof MusicContentRequest)) {
            return OperationResult.failure("request == null");
        }

        boolean isDrm;
        boolean isAppend = false;
        // 이미 받은 크기가 전체 크기보다 크면 기존 문서 파일을 지우고 새로 받는다.
        boolean deleteExisting = false;
        final MusicContentRequest contentRequest = (MusicContentRequest) request;
        long downloadedSize;
        DownloadTrack downloadTrack;
        final Track track;

        try {
            // Set by createRequest and reset by onRequestStarted from the track's file length.
            downloadedSize = contentRequest.getDownloadedSize();
            isDrm = contentRequest.isDrm();

            ///////////////////////////////////////////////////////////////////////////
            // 다운로드 전에 라이센스가 발급되었는지 확인하고 종료한다.
            ///////////////////////////////////////////////////////////////////////////
            downloadTrack = contentRequest.downloadTrack;
            // This exception is caught by the generic catch below and returned as a failure.
            if (downloadTrack == null || downloadTrack.getTrack() == null) {
                throw new Exception("downloadTrack is null");
            }

            if (downloadTrack.getTrack() != null) {
                logMessage += " , trackId is : " + downloadTrack.getTrack().getId();
            }

            // When resuming, the track's stored content length replaces the length passed in.
            if (downloadedSize > 0) {
                contentLength = downloadTrack.getContentLength();
                Logger2.debug("MusicDownloadWorker", "downloadedSize : " + downloadedSize +
                        ", contentFileSize : " + downloadTrack.getFileLength() + ",contentLength : " + contentLength);
                // The file is already complete, so nothing is written. DRM content still needs its
                // path set on the track before ensureLicense, and progress jumps to 100.
                if ((contentLength > 0) && (downloadedSize == contentLength)) {

                    boolean isLicenseSucceed = true;
                    if(isDrm) {
                        contentRequest.setPayloadText(getDownloadFile(downloadTrack.getTrack().getId(), contentRequest, true).getAbsolutePath());
                        downloadTrack.setFilePath(contentRequest.getPayloadText());
                        isLicenseSucceed = DRMSequences.getInstance().ensureLicense(downloadTrack);
                    }

                    if(isLicenseSucceed)
                        notifyProgress(contentRequest, 100, contentLength);

                    return isLicenseSucceed ? OperationResult.success() : OperationResult.failure("Failed : MusicDownloadWorker.handleStream()");
                } else {
                    isAppend = true;
                    // Example: 3 MB stored of 5 MB appends the rest. 6 MB stored of 5 MB turns off
                    // append and marks the document file for deletion. The plain-file path simply
                    // truncates because isAppend is false.
                    if(contentLength > 0 && downloadedSize > contentLength) {
                        isAppend = false;
                        deleteExisting = true;
                    }
                }
            }

            track = downloadTrack.getTrack();

            ///////////////////////////////////////////////////////////////////////////
            // 다운로드 가능한지 체크한다.
            ///////////////////////////////////////////////////////////////////////////
            if (contentLength <= 0) {
                // With no known length, falls back to istream.available(); zero or less ends with
                // a failure.
                contentLength = istream.available();
                if (contentLength <= 0) {
                    return OperationResult.failure(logMessage + ", message : contentLength is 0");
                }
            }
        } catch (IOException ie) {
            // Sets state 4 only when external storage is no longer mounted.
            if (!StorageUtils.isExternalStorageMounted()) {
                contentRequest.state = 4;
            }
            return OperationResult.failure(logMessage + ", message : IOException message : " + ie.getMessage());
        } catch (Exception e) {
            Logger2.error("MusicDownloadWorker", Log.getStackTraceString(e));
            return OperationResult.failure(logMessage + ", message : Exception message : " + e.getMessage());
        }

        // Example: 5,000,000 − 3,000,000 leaves 2,000,000 bytes still needed.
        long needDownloadSize = contentLength - downloadedSize;
        try {
            // checkDiskAvailable returns true or throws, so shortages arrive through the
            // IllegalStateException catch, carrying its stack trace.
            if (!checkDiskAvailable(needDownloadSize, contentRequest))
                return OperationResult.failure("Disk size is not enough");
        } catch (IllegalStateException e) {
            return OperationResult.failure(Log.getStackTraceString(e));
        } catch (Exception e) {
            Logger2.error("MusicDownloadWorker", Log.getStackTraceString(e));
            return OperationResult.failure(logMessage + ", message : Exception message : " + e.getMessage());
        }

        ///////////////////////////////////////////////////////////////////////////
        // 다운로드를 시작하기 위해 OutputStream 을 만든다.
        ///////////////////////////////////////////////////////////////////////////
        final File file;
        DataOutputStream downloadFileOutStream = null;

        try {
            file = getDownloadFile(track.getId(), contentRequest, isDrm);
            Uri treeUri = PreferenceHelper.getInstance().getSaveDocumentFilePath();
            Context context = MusicApplication.getAppContext();
            // Without a writable document tree, writes straight to the File, with FileOutputStream
            // appending or truncating per isAppend.
            if (!DocumentFileUtils.isWritableTree(context, treeUri)) {
                downloadFileOutStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, isAppend)));
            } else {
                try {
                    // Exceptions in this branch are only logged, so downloadFileOutStream can stay
                    // null. The first write then throws, and the generic catch turns that into a
                    // failure.
                    DocumentFile documentRoot = DocumentFile.fromTreeUri(context, treeUri);
                    boolean isDeleted = false;
                    if (deleteExisting) {
                        DocumentFile documentFile = documentRoot.findFile(file.getName());
                        if (documentFile != null) {
                            isDeleted = documentFile.delete();
                        }
                    }
                    // A new document opened with "w" is created when the File path is absent or
                    // the old document was deleted. Otherwise the existing document is reopened
                    // with the append flag.
                    if (!file.exists() || isDeleted) {
                        DocumentFile documentFile = documentRoot.createFile("audio/mp3", file.getName());
                        if (documentFile != null) {
                            downloadFileOutStream = openDocumentStream(context, documentFile, false);
                        }
                    } else {
                        DocumentFile documentFile = documentRoot.findFile(file.getName());
                        if (documentFile != null) {
                            downloadFileOutStream = openDocumentStream(context, documentFile, isAppend);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("MusicDownloadWorker", e.getLocalizedMessage());
                }
            }
        } catch (IOException e) {
            if (!StorageUtils.isExternalStorageMounted()) {
                contentRequest.state = 4;
            }
            return OperationResult.failure(logMessage + ", message : IOException message : " + e.getMessage());
        } catch (Exception e) {
            Logger2.error("MusicDownloadWorker", Log.getStackTraceString(e));
            return OperationResult.failure(logMessage + ", message : Exception message : " + e.getMessage());
        }

        // Starting from the bytes already stored makes progress cover the whole file, not only
        // this session.
        long currentDownloaded = downloadedSize;
        long totalSize = contentLength;
        long downloadStartTime = 0;

        ///////////////////////////////////////////////////////////////////////////
        // 파일을 다운로드하기 시작한다.
        ///////////////////////////////////////////////////////////////////////////
        try {
            byte[] buffer = new byte[64 * 1024];

            int bytesRead = 0;
            int progress = 0;
            int lastProgress = -1;

            // Length and path are stored on the track before streaming. download() receives a
            // CompletionCallback whose onDone marks the save COMPLETED, which waitForDbState polls
            // for at end of stream.
            contentRequest.downloadTrack.setContentLength(contentLength);

            contentRequest.setPayloadText(file.getAbsolutePath());
            String path = contentRequest.getPayloadText();
            contentRequest.downloadTrack.setFilePath(path);
            contentRequest.downloadTrack.addKey("download_state");
            contentRequest.downloadTrack.addKey("is_ndrive");
            contentRequest.downloadTrack.addKey("is_musician_league");
            contentRequest.downloadTrack.addKey("content_path");
            contentRequest.downloadTrack.addKey("content_length");
            contentRequest.downloadTrack.download(contentRequest, new CompletionCallback(this, contentRequest));
            downloadStartTime = System.currentTimeMillis();

            // Runs only while the downloader exists and is not idle; leaving the loop that way
            // reaches the failure after it.
            while (downloader != null && !downloader.isIdle()) {
                bytesRead = istream.read(buffer);

                // End of stream is the only success path: the database save must have completed,
                // then DRM content must get a license, then speed is logged and 100 is reported.
                if (bytesRead < 0) {
                    boolean saveToDatabaseResult = waitForDbState(contentRequest);
                    if (!saveToDatabaseResult) {
                        return OperationResult.failure(logMessage + ", message : saveToDatabase Fail");
                    }

                    boolean resultLicense = true;
                    if(isDrm) {
                        resultLicense = DRMSequences.getInstance().ensureLicense(contentRequest.downloadTrack);
                    }

                    if (resultLicense) {
                        long downloadEndTime = System.currentTimeMillis();

                        logDownloadSpeed(downloadStartTime, downloadEndTime, contentLength, isAppend, isDrm);
                        notifyProgress(contentRequest, 100, contentLength);
                        return OperationResult.success();
                    } else {
                        return OperationResult.failure("Failed : MusicDownloadWorker.handleStream() - 2");
                    }
                }

                // Checked again after the blocking read so that nothing is written once the
                // downloader is released or idle.
                if (downloader == null || downloader.isIdle()) {
                    return OperationResult.failure(logMessage + ", message : while download downloader == null || downloader.isCanceled() after stream read");
                }

                downloadFileOutStream.write(buffer, 0, bytesRead);

                currentDownloaded += bytesRead;
                // Scaled to 99, so only the end-of-stream branch reports 100. Example: 2,500,000
                // of 5,000,000 gives 49, which is odd and not reported; 50 would be. Only changed
                // even values are posted, so 98 is the highest mid-stream value.
                progress = (int) ((currentDownloaded * 99) / totalSize);

                if (lastProgress != progress) {
                    if ((progress % 2) == 0) {
                        notifyProgress(contentRequest, progress, currentDownloaded);
                        lastProgress = progress;
                    }
                }
            }

            return OperationResult.failure(logMessage + ", message : while download downloader == null || downloader.isCanceled() before stream read");

        } catch (IOException ie) {
            if (!StorageUtils.isExternalStorageMounted()) {
                ((MusicContentRequest) request).state = 4;
            }
            return OperationResult.failure(logMessage + ", message : IOException message : " + ie.getMessage());
        } catch (Exception e) {
            Logger2.error("MusicDownloadWorker", Log.getStackTraceString(e));
            return OperationResult.failure(logMessage + ", message : Exception message : " + e.getMessage());
        } finally {
            // Runs on every return, including the success returns inside the loop.
            if (downloadFileOutStream != null) {
                try {
                    downloadFileOutStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Returns true or throws IllegalStateException. It sets state 4 when storage is unmounted and
     * state 5 when space is short.
     */
    private boolean checkDiskAvailable(long needDownloadSize, MusicContentRequest request) {
        String logMessage = "MusicDownloadWorker handleStream";
        if (request.downloadTrack != null && request.downloadTrack.getTrack() != null) {
            logMessage += " , trackId is : " + request.downloadTrack.getTrack().getId();
        }

        if (!StorageUtils.isExternalStorageMounted()) {
            logMessage += ", checkDiskAvailable externalMemory is not available";
            request.state = 4;
            throw new IllegalStateException(logMessage);
        }

        long freeSize = StorageUtils.getAvailableSizeForDownload();
        // The requirement is 64 MiB by default; a larger need becomes need + 5 MiB (5242880).
        // Example: a need of 100 MiB requires 105 MiB, and 10 MiB requires 64 MiB. Free space
        // equal to the requirement still fails.
        long requiredSize = getRequiredSpace();

        if (needDownloadSize > requiredSize) {
            requiredSize = needDownloadSize + 5242880L;
        }

        if (requiredSize >= freeSize) {
            logMessage += ", checkDiskAvailable disk is not enough freeSize : " +
                    freeSize + ", contentLength : " + needDownloadSize +
                    ", needMemorySize : " + requiredSize;

            request.state = 5;
            throw new IllegalStateException(logMessage);
        }

        return true;
    }

    @Override
    public void onRequestCompleted(DownloadRequest request) {
        // For mp3-only requests, the album title read from the file's tags overwrites the track's
        // album title before the save.
        MusicContentRequest musicContentRequest = (MusicContentRequest) request;
        musicContentRequest.downloadTrack.setDownloadState(DownloadState.DOWNLOADED);
        if (musicContentRequest.isNdrive()) {
            Track track = musicContentRequest.downloadTrack.getTrack();
            File file = getDownloadFile(track.getId(), musicContentRequest, musicContentRequest.isDrm());
            // loadTagInfo returns null when the track has no file extension, so the album is left
            // alone.
            TrackInfo trackInfo = loadTagInfo(file, musicContentRequest.downloadTrack);
            if (trackInfo != null) {
                String album = trackInfo.getAlbum();
                if(album != null) {
                    track.getAlbum().setTitle(album);
                    musicContentRequest.downloadTrack.addKey("album_title");
                }
            }
        }
        musicContentRequest.downloadTrack.addKey("download_state");
        musicContentRequest.downloadTrack.save();

        postToHandler(new SuccessDispatcher(this, musicContentRequest));
    }

    private TrackInfo loadTagInfo(File file, DownloadTrack downloadTrack) {
        if (TextUtils.isEmpty(downloadTrack.getFileExtension())) return null;

        FileTrackLoader loader = new FileTrackLoader(file.getAbsolutePath());
        TrackInfo osf = CachedTrackLoader.loadWithCache(loader);
        return osf;
    }

    @Override
    public void onRequestFailed(DownloadRequest request, String errorMessage) {
        MusicContentRequest musicContentRequest = (MusicContentRequest) request;

        // DRM and mp3 failures are logged under separate tags.
        String neloTag = musicContentRequest.isDrm() ?
                "APP_DOWNLOAD_NCF_TRACK_FAIL" : "APP_DOWNLOAD_MP3_TRACK_FAIL";

        MessageBuilder messageBuilder = new MessageBuilder();
        messageBuilder.appendKeyValue("Request State", Integer.valueOf(request.state));
        messageBuilder.appendKeyValue("Error", errorMessage);
        messageBuilder.append(musicContentRequest);

        NeloLog.warn(neloTag, messageBuilder.toString());

        // State 2 maps to PAUSED and 3 to CANCELED. Every other state, including the 4 and 5 set
        // in this class, maps to FAILED.
        switch (request.state) {
            case 2:
                musicContentRequest.downloadTrack.setDownloadState(DownloadState.PAUSED);
                break;
            case 3:
                musicContentRequest.downloadTrack.setDownloadState(DownloadState.CANCELED);
                break;
            default:
                musicContentRequest.downloadTrack.setDownloadState(DownloadState.FAILED);
                break;
        }
        musicContentRequest.downloadTrack.addKey("download_state");
        musicContentRequest.downloadTrack.save();

        postToHandler(new FailureDispatcher(this, musicContentRequest));
    }

    @Override
    public void onRequestStarted(DownloadRequest request) {
        MusicContentRequest musicContentRequest = (MusicContentRequest) request;
        musicContentRequest.downloadTrack.setDownloadState(DownloadState.DOWNLOADING);
        // Resets the resume offset that onStreamReceived reads to the track's stored file length.
        musicContentRequest.setDownloadedSize(musicContentRequest.downloadTrack.getFileLength());

        postToHandler(new StartDispatcher(this, musicContentRequest));
    }

    private void postToHandler(Runnable runnable) {

        // Drops the runnable when createRequest has never created the handler.
        if(handler == null) return;

        handler.post(runnable);
    }

    /**
     * The percentage and downloaded length are written to the track on the handler thread, just
     * before dispatchOnEnd.
     */
    private void notifyProgress(MusicContentRequest request, int progress, long currentDownloadSize) {
        postToHandler(new EndDispatcher(this, request, progress, currentDownloadSize));
    }

    // DB 저장 상태가 정해질 때까지 기다린다. 다운로드가 멈추면 대기를 그만둔다.
    private boolean waitForDbState(MusicContentRequest request) {
        // Polls every 200 ms while the state is NONE and the downloader is active. Returns true
        // only for COMPLETED, and false when the downloader becomes null or idle first. An
        // interrupt is printed and the polling goes on.
        DownloadTrack.StateDB stateDb;
        while (true) {
            stateDb = request.downloadTrack.getStateDb();
            if (stateDb == StateDB.NONE) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (downloader != null && !downloader.isIdle()) {
                    continue;
                }
            }
            return (stateDb == StateDB.COMPLETED);
        }
    }

    /**
     * 다운로드에 필요한 기본 여유 공간(64MB)을 반환한다.
     */
    public static long getRequiredSpace() {
        // 1024 × 1024 × 64 = 67,108,864 bytes, which fits in int arithmetic.
        return (1024 * 1024 * 64);
    }

    /**
     * Passed to DownloadTrack.download; onDone is what lets waitForDbState return true.
     */
    static class CompletionCallback implements Callback {

    	final MusicDownloadWorker this$0;
    	final MusicContentRequest val$request;

    	CompletionCallback(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest)
    	{
    		this$0 = musicdownloadworker;
    		val$request = musiccontentrequest;
    	}

    	@Override
    	public void onDone()
    	{
    		val$request.downloadTrack.setStateDb(StateDB.COMPLETED);
    	}

    }

    /**
     * Carries the percent and byte count that run() copies onto the track before notifying
     * listeners.
     */
    static class EndDispatcher implements Runnable {

    	final MusicDownloadWorker this$0;
    	final MusicContentRequest val$request;
    	final int val$percent;
    	final long val$downloaded;

    	EndDispatcher(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest, int i, long l)
    	{
    		this$0 = musicdownloadworker;
    		val$request = musiccontentrequest;
    		val$percent = i;
    		val$downloaded = l;
    	}

    	@Override
    	public void run()
    	{
    		val$request.downloadTrack.setPercentage(val$percent);
    		val$request.downloadTrack.setDownloadedLength(val$downloaded);
    		RequestListenerRegistry.getInstance().dispatchOnEnd(val$request);
    	}

    }

    /**
     * Posted by onRequestCompleted after the track is saved as DOWNLOADED.
     */
    static class SuccessDispatcher implements Runnable {

    	final MusicDownloadWorker this$0;
    	final MusicContentRequest val$request;

    	SuccessDispatcher(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest)
    	{
    		this$0 = musicdownloadworker;
    		val$request = musiccontentrequest;
    	}

    	@Override
    	public void run()
    	{
    		RequestListenerRegistry.getInstance().dispatchOnSuccess(val$request);
    	}

    }

    /**
     * Posted by onRequestStarted after the track is set to DOWNLOADING.
     */
    static class StartDispatcher implements Runnable {

    	final MusicDownloadWorker this$0;
    	final MusicContentRequest val$request;

    	StartDispatcher(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest)
    	{
    		this$0 = musicdownloadworker;
    		val$request = musiccontentrequest;
    	}

    	@Override
    	public void run()
    	{
    		RequestListenerRegistry.getInstance().dispatchOnStart(val$request);
    	}

    }

    /**
     * Posted by onRequestFailed after the mapped state is saved.
     */
    static class FailureDispatcher implements Runnable {

    	final MusicDownloadWorker this$0;
    	final MusicContentRequest val$request;

    	FailureDispatcher(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest)
    	{
    		this$0 = musicdownloadworker;
    		val$request = musiccontentrequest;
    	}

    	@Override
    	public void run()
    	{
    		RequestListenerRegistry.getInstance().dispatchOnFailure(val$request);
    	}

    }
}
