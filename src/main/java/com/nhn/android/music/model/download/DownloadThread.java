/*
 * Runs a worker thread that repeatedly takes download requests from a Downloader, fetches each URL
 * over HTTP or HTTPS, and hands the response stream to the request's listener. run() takes a
 * request, fires the listener's start callback and calls processRequest(), whose boolean result
 * decides whether the same request is tried again (false) or the next one is taken (true), with at
 * most MAX_RETRY attempts per request. processRequest() picks one of four request paths from the
 * URL scheme and the request's isRunning() and isStarted() flags. It passes listener outcomes
 * through handleProcess() and thrown exceptions through handleException(). Another thread may call
 * cancel() or abort() at any time; the connection, inputStream and canceled fields are written
 * under this object's monitor so those calls can reach the live connection or stream.
 */
package com.nhn.android.music.model.download;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.callback.OperationResult;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.MusicDownloadWorker;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.request.AbstractDownloadRequest;
import com.nhn.android.music.request.DownloadRequest;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One worker pulling from a shared Downloader; the thread ends once dequeue returns null, after
 * telling the queue through onWorkerExit.
 */
class DownloadThread extends Thread {

    private static final String TAG = "DownloadThread";

    /**
     * run() increments retryCount before each processRequest call, so a request gets at most 3
     * tries; code that wants to stop retrying sets retryCount to this value.
     */
    private static final int MAX_RETRY = 3;

    /**
     * Source of requests: dequeue(this) hands out the next one and onWorkerExit(this) is called
     * when none is left.
     */
    public Downloader queue;

    /**
     * Request being processed; run() replaces it between requests, and cancel(), abort() and
     * getUrl() read it from other threads.
     */
    protected DownloadRequest request;

    protected URLConnection connection;

    /**
     * Response stream published by setInputStream so closeConnection() can close it from a
     * cancelling thread.
     */
    protected InputStream inputStream;

    /**
     * Cleared at the start of every processRequest call and set by cancel() or abort(); read under
     * the monitor before and after the listener consumes the stream.
     */
    protected boolean canceled;

    /**
     * Attempts made on the current request; run() resets it to 0 for each new request.
     */
    public int retryCount;

    /**
     * Invoked by run() before every attempt, retries included; it calls the listener's
     * onRequestStarted and drops anything the listener throws, so the exception does not reach the
     * worker loop.
     */
    private void notifyComplete(DownloadRequest req) {
        try {
            if (req == null || req.listener == null) {
                return;
            }

            req.listener.onRequestStarted(req);
        } catch (Exception e) {
        }
    }

    /**
     * Reached from handleProcess when the listener reports success: sets state to 1 and calls
     * onRequestCompleted; listener exceptions are logged, not propagated.
     */
    private void notifyFailed(DownloadRequest req) {
        try {
            if (req == null || req.listener == null) {
                return;
            }

            req.state = 1;
            req.listener.onRequestCompleted(req);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Passes a diagnostic text built from the URL and the outcome to onRequestFailed; a null
     * request or listener makes it a no-op, and listener exceptions are dropped.
     */
    private void notifyErrorMessage(DownloadRequest req, String errorMessage) {
        try {
            if (req == null || req.listener == null) {
                return;
            }

            req.listener.onRequestFailed(req, errorMessage);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so the write is ordered with cancel() and abort(), which hold the same monitor
     * while closeConnection() reads the field.
     */
    protected synchronized void setConnection(URLConnection conn) {
        this.connection = conn;
    }

    protected synchronized void setInputStream(InputStream is) {
        this.inputStream = is;
    }

    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    } 

    /**
     * Called from another thread to stop the current download: closes the live stream, sets the
     * flag and calls request.cancel(). At the flag checks in processRequest a set flag ends the
     * request without a retry.
     */
    public synchronized void cancel() { 
        closeConnection();      
        canceled = true;
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Same as cancel() except that the request is told to pause() instead of cancel().
     */
    public synchronized void abort() {
        closeConnection();
        canceled = true;
        if (request != null) {
            request.pause();
        }
    }
    
    /**
     * Timeouts of 1 ms are set so that a connection still connecting or reading on the worker
     * thread fails quickly. The stream is then reset and closed. An IOException from reset, as on a
     * stream without mark support, is swallowed and the stream is still closed. If close fails, the
     * field is left as it was.
     */
    private void closeConnection() {
        if (connection != null) {
            connection.setConnectTimeout(1);
            connection.setReadTimeout(1);
        }
        if (inputStream != null) {
            try {
                inputStream.reset();
            } catch (IOException e) {
            }
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the current request's URL for callers on other threads, or null when idle; any
     * exception while reading it becomes null.
     */
    public URL getUrl() {
        try {
            if (request != null)
                return request.url;
        } catch (Exception e) {
        }
        return null;
    }

    DownloadThread(Downloader downloader) {
        queue = downloader;
    }

    /**
     * Final failure used when the server reports the file missing: setting retryCount to MAX_RETRY
     * makes run() drop the request. Only requests whose listener is a MusicDownloadWorker get
     * further handling, and those are assumed to be MusicContentRequest instances for the cast
     * below.
     */
    private void markFailed() {
        retryCount = MAX_RETRY;
        
        if (request == null || (!(request.listener instanceof MusicDownloadWorker))) {
            return;
        }

        request.state = 404;

        // Queues a pending toast on the shared list, cancels the track's download with the second
        // argument true, and marks the track FAILED.
        DownloadedTrackList downloadedList = DownloadedTrackList.getInstance();
        downloadedList.markToastPending();
        
        MusicContentRequest downloadRequest = (MusicContentRequest)request;        
        downloadedList.cancelDownload(downloadRequest.downloadTrack, true);
        downloadRequest.downloadTrack.setDownloadState(DownloadState.FAILED);
    }

    /**
     * Decides whether a thrown exception is retried: returns true to retry and false when the
     * request is finished, and records a state code on the request. Example: a SocketException
     * saying "Network is unreachable" sets state 102, which forces retryCount to MAX_RETRY, so the
     * result is false even on the first try.
     */
    private boolean handleException(Exception e) {

        if (e instanceof SocketException) {
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                message = message.toLowerCase();
                if (message.contains("network") && message.contains("unreachable")) {
                    request.state = 102;
                }
            }
        }

        if (e instanceof SocketTimeoutException) {
            request.state = 104;
        }

        // States 2, 3 and 102 stop retrying at once; any other state, including the 104 just set
        // for a timeout, is overwritten with 100 and the exception is retried while attempts
        // remain.
        if (request.state == 3 || request.state == 2
                || request.state == 102) {
            retryCount = MAX_RETRY;
        } else {
            request.state = 100;
        }

        // With retryCount at 1 or 2 the caller returns false and run() tries again; at 3 the
        // failure is final.
        if (retryCount >= MAX_RETRY) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Makes one attempt at the current request. Returns true when the request is finished
     * (success, final failure or cancel) and false when run() should try the same request again.
     * Final failures are reported through notifyErrorMessage, handleProcess or markFailed; the
     * finally block closes the stream and shuts down the HttpClient made for this call.
     */
    private boolean processRequest() {

        // A new client for each attempt; only the HTTPS POST path uses it, but finally always
        // shuts it down.
        HttpClient httpClient = new DefaultHttpClient();
        InputStream is = null;
        
        String logMessage = "";
        
        try {
            // Each attempt starts with the flag cleared; a cancel() or abort() during this attempt
            // sets it again.
            synchronized (this) {
                canceled = false;
            }

            URL requestUrl = request.url;
            if (requestUrl != null) { 
                String url = requestUrl.toString();
                Logger2.debug(TAG, "doProcessRequest url : " + url); //$NON-NLS-1$
                logMessage = "DownloadThread doProcessRequest requestUrl : " + url;
            } else {
                logMessage = "DownloadThread doProcessRequest request.url is null";
                // A missing URL cannot be fixed by retrying, so the request ends here.
                notifyErrorMessage(request, logMessage);
                return true;
            }

            // HTTPS branch: a running request is POSTed through HttpClient, and any other is
            // fetched with an HttpsURLConnection GET.
            if (requestUrl.getProtocol() != null && requestUrl.getProtocol().toLowerCase().equals("https")) {

                // Stays -1 when no entity is returned; otherwise the long from getContentLength is
                // cast to int and passed to the listener.
                int contentLength = -1;

                if (request.isRunning()) {
                    HttpPost postMethod = new HttpPost(request.url.toURI());
                    HttpResponse response = httpClient.execute(postMethod);
                    if (response != null) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            contentLength = (int)entity.getContentLength();
                            is = response.getEntity().getContent();
                        }
                    }
                } else {
                    HttpsURLConnection conn = (HttpsURLConnection)requestUrl.openConnection();

                    // Logs both host names and then defers to the platform's default verifier, so
                    // the verification result is the default one.
                    HostnameVerifier hv = new HostnameVerifier() {
                        @Override
                        public boolean verify(String urlHostName, SSLSession session) {
                            Logger2.debug(TAG, "Warning: URL Host: " + urlHostName + " vs. " + session.getPeerHost()); //$NON-NLS-1$
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
                        }
                    };
                    conn.setHostnameVerifier(hv);
                    conn.setDoInput(true);
                    // 10 s to connect, 30 s for each read.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);

                    conn.setRequestProperty(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(),
                            RequestHeaderHelper.getUserAgent());

                    // The login cookie is set before the request's own headers, so a Cookie entry
                    // in getHeaders() replaces it.
                    String cookie = LogInHelper.getInstance().getLoginCookie();
                    conn.setRequestProperty("Cookie", cookie);

                    Map<String, String> headers = request.getHeaders();
                    if (headers != null) {
                        Set<Map.Entry<String, String>> entrys = headers.entrySet();
                        for (Map.Entry<String, String> entry : entrys) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }

                    // Published only while connect() and getInputStream() may block, so a cancel
                    // in that window can shrink the timeouts; cleared once the stream is open.
                    setConnection(conn);

                    conn.connect();

                    is = conn.getInputStream();

                    setConnection(null);
                }

                // No stream: retry while attempts remain; on the third attempt report the failure
                // and finish.
                if (is == null) {
                    if (retryCount < MAX_RETRY) {
                        return false;
                    }
                    logMessage += ", message : stream == null retry >= MAX_RETRY";
                    notifyErrorMessage(request, logMessage);
                    return true;
                }

                // Published so cancel() can close it while the listener is reading.
                setInputStream(is);

                boolean wasCanceled;
                synchronized (this) {
                    wasCanceled = canceled;
                }

                // Checked before the stream is handed over, so a request cancelled during connect,
                // or one whose state is 3, never reaches the listener; retryCount at MAX_RETRY
                // keeps run() from trying it again.
                if (wasCanceled || request.state == 3) {
                    Logger2.debug(TAG, "isCanceled : " + wasCanceled);
                    logMessage += ", message : isCanceled";
                    notifyErrorMessage(request, logMessage);
                    retryCount = MAX_RETRY;
                    return true;
                }

                // The listener reads the stream and reports success and an error text; a null
                // result counts as not handled.
                OperationResult operationResult = request.listener.onStreamReceived(contentLength, is, request);
                boolean handled = false;
                String errorMsg = null;
                if (operationResult != null) {
                    handled = operationResult.getSucceeded();
                    errorMsg = operationResult.getErrorMessage();
                }

                Logger2.debug(TAG, "Download handled : " + handled + " errorMsg : " + errorMsg);

                // Read again after the listener returns, because cancel() may have run while it
                // was reading.
                boolean bCanceled;
                synchronized (this) {
                    bCanceled = canceled;
                }

                // false means retry: the stream is closed first so the next attempt starts without
                // it.
                if (handleProcess(bCanceled, handled, errorMsg) == false) {
                    closeConnection();
                    return false;
                }

            } else {

                // Non-HTTPS branch: a running request with a protocol is sent as a POST whose body
                // is JSON when isStarted() and form data otherwise; other requests take the GET
                // path below.
                if (requestUrl.getProtocol() != null && request.isRunning()) {
                    Logger2.debug("DownloadThread", "++ http post request");

                    HttpURLConnection conn = (HttpURLConnection)requestUrl.openConnection();

                    if (conn == null) {
                        Logger2.debug("DownloadThread", "++ http error!!!!");
                        return true;
                    } else {

                        PrintWriter writer = null;
                        if (request.isStarted()) {
                            writer = writeJsonBody(conn);
                        } else {
                            writer = writeFormBody(conn);
                        }

                        // PrintWriter does not throw on write failures; checkError() is the only
                        // sign that the body did not reach the connection.
                        if (writer.checkError()) {
                            Logger2.debug("DownloadThread", "++ http post error!!!!");
                            if (retryCount < MAX_RETRY) {
                                return false;
                            }
                            logMessage += ", message : post body write error retry >= MAX_RETRY";
                            notifyErrorMessage(request, logMessage);
                            return true;
                        } else {
                            is = conn.getInputStream();
                        }
                    }

                    int contentLength = 0;

                    contentLength = conn.getContentLength();
                    Logger2.debug("DownloadThread", "++ contents length : " + contentLength);
                    Logger2.debug("DownloadThread", "++ ResponseCode : " + conn.getResponseCode());
                    Logger2.debug("DownloadThread", "++ ResponseMessage : " + conn.getResponseMessage());

                    if (is != null) {
                        setInputStream(is);

                        boolean wasCanceled;
                        synchronized (this) {
                            wasCanceled = canceled;
                        }

                        if (wasCanceled || request.state == 3) {
                            Logger2.debug(TAG, "isCanceled : " + wasCanceled);
                            logMessage += ", message : isCanceled";
                            notifyErrorMessage(request, logMessage);
                            retryCount = MAX_RETRY;
                            return true;
                        }

                        OperationResult operationResult = request.listener
                                .onStreamReceived(contentLength, is, request);
                        boolean handled = false;
                        String errorMsg = null;
                        if (operationResult != null) {
                            handled = operationResult.getSucceeded();
                            errorMsg = operationResult.getErrorMessage();
                        }

                        Logger2.debug(TAG, "Download handled : " + handled + " errorMsg : " + errorMsg);

                        boolean bCanceled;
                        synchronized (this) {
                            bCanceled = canceled;
                        }

                        if (handleProcess(bCanceled, handled, errorMsg) == false) {
                            closeConnection();
                            return false;
                        }
                    } else {
                        // No stream after the last attempt: reported here, then the method falls
                        // through to return true.
                        if (retryCount < MAX_RETRY) {
                            return false;
                        }
                        logMessage += ", message : stream == null retry >= MAX_RETRY";
                        notifyErrorMessage(request, logMessage);
                    }
                } else {

                    // GET path, also taken when the URL has no protocol; partial downloads resume
                    // here.
                    int contentLength = 0;

                    URLConnection conn = requestUrl.openConnection();

                    // Only an HttpURLConnection is handled here; anything else is reported and the
                    // method returns true without a retry.
                    if (conn == null || !(conn instanceof HttpURLConnection)) {
                        logMessage += ", message : conn == null || !(conn instanceof HttpURLConnection)";
                        notifyErrorMessage(request, logMessage);
                    } else {
                        Map<String, String> headers = request.getHeaders();
                        if (headers != null) {
                            Set<Map.Entry<String, String>> entrys = headers.entrySet();
                            for (Map.Entry<String, String> entry : entrys) {
                                conn.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }

                        String userAgent = RequestHeaderHelper.getUserAgent();
                        conn.setRequestProperty(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), userAgent);
                        // The read timeout is set after the Range logic, which can return before a
                        // connection is made.
                        conn.setConnectTimeout(10000);

                        // resume a partial download with a Range header
                        if (request instanceof MusicContentRequest) { 
                            // Bytes already saved for this track; zero means a fresh download.
                            long downloadedSize = 0; 
                            downloadedSize = ((MusicContentRequest)request).getDownloadedSize();
                            if (downloadedSize > 0) {

                                DownloadTrack downloadtrack = ((MusicContentRequest)request).downloadTrack;
                                int length = downloadtrack.getContentLength();

                                Logger2.debug(TAG, "Download downloadedSize : " + downloadedSize
                                        + " contentLength : " + length);
                                                                
                                // length > 0 keeps an unknown length of 0 or less from counting as
                                // complete.
                                if (length > 0 && downloadedSize == length) {
                                    // already complete: report it without opening a stream
                                    OperationResult operationResult = request.listener.onStreamReceived(length,
                                            null, request);

                                    boolean handled = false;
                                    String errorMsg = null;
                                    if (operationResult != null) {
                                        handled = operationResult.getSucceeded();
                                        errorMsg = operationResult.getErrorMessage();
                                    }

                                    Logger2.debug(TAG, "Download handled : " + handled + " errorMsg : "
                                            + errorMsg);

                                    boolean bCanceled;
                                    synchronized (this) {
                                        bCanceled = canceled;
                                    }

                                    // On retry only the published stream field is cleared; conn
                                    // has not been connected on this path.
                                    if (handleProcess(bCanceled, handled, errorMsg) == false) {
                                        setInputStream(null);
                                        return false;
                                    }
                                    return true;

                                }

                                // Example: 4096 of 10000 bytes saved sends "Range: bytes=4096-";
                                // with an unknown length the Range is still sent. If the saved
                                // size exceeds a known length, e.g. 12000 of 10000, no Range is
                                // set and the whole file is requested.
                                if (length <= 0 || downloadedSize <= length) { 
                                    conn.setRequestProperty("Accept-Ranges", "bytes"); 
                                    conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                                    Logger2.debug(TAG, "Range:" + "bytes=" + downloadedSize + "-");
                                }
                            }
                        }

                        conn.setReadTimeout(30000);
                        // Only a Content-Encoding equal to "gzip" is wrapped in a GZIPInputStream
                        // below.
                        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                        conn.setDoOutput(false);

                        setConnection(conn);

                        Logger2.warn(TAG, "request.url : " + request.url);

                        conn.connect();

                        setConnection(null);

                        try {
                            String encoding = conn.getHeaderField("Content-Encoding"); 
                            if (!TextUtils.isEmpty(encoding) && encoding.equals("gzip")) {
                                is = new GZIPInputStream(conn.getInputStream());
                            } else {
                                is = conn.getInputStream();
                            }
                        } catch (FileNotFoundException e) {
                            // HttpURLConnection throws FileNotFoundException for a 404 or 410
                            // response; it is logged, the error stream is closed, and a new
                            // FileNotFoundException goes to the outer handler, which ends the
                            // request without retrying.
                            Logger2.error(TAG, "Download FileNotFound", e);
                            NeloLog.error("DOWNLOAD_FILE_NOT_FOUND", Log.getStackTraceString(e));

                            InputStream errorStream = ((HttpURLConnection)conn).getErrorStream();
                            if (errorStream != null) {
                                try {
                                    errorStream.close();
                                } catch (IOException closeError) {
                                }
                            }
                            throw new FileNotFoundException();
                        } catch (Exception e) {
                            // Any other failure to open the stream leaves is null, which leads to
                            // the retry check below.
                            Logger2.error(TAG, "Download Exception ", e);

                            e.printStackTrace();
                            is = null;
                        }

                        contentLength = conn.getContentLength();

                        if (conn != null) {
                            // Response cookies are handed to the login helper together with the
                            // connection's final URL.
                            LogInHelper.getInstance().applyResponseCookies(conn.getURL(), conn.getHeaderFields());
                        }

                        if (is != null) {
                            setInputStream(is);

                            boolean wasCanceled;
                            synchronized (this) {
                                wasCanceled = canceled;
                            }

                            if (wasCanceled || request.state == 3) {
                                Logger2.debug(TAG, "isCanceled : " + wasCanceled);
                                logMessage += ", message : isCanceled";
                                notifyErrorMessage(request, logMessage);
                                retryCount = MAX_RETRY;
                                return true;
                            }

                            OperationResult operationResult = request.listener.onStreamReceived(contentLength, is,
                                    request);

                            boolean handled = false;
                            String errorMsg = null;
                            if (operationResult != null) {
                                handled = operationResult.getSucceeded();
                                errorMsg = operationResult.getErrorMessage();
                            }

                            Logger2.debug(TAG, "Download handled : " + handled + " errorMsg : " + errorMsg);

                            boolean bCanceled;
                            synchronized (this) {
                                bCanceled = canceled;
                            }

                            if (handleProcess(bCanceled, handled, errorMsg) == false) {
                                closeConnection();
                                return false;
                            }
                        } else {

                            if (retryCount < MAX_RETRY) {
                                return false;
                            }
                            logMessage += ", message : stream == null retry >= MAX_RETRY";
                            notifyErrorMessage(request, logMessage);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Also reached when getInputStream on the HTTPS GET or POST path throws it, since
            // those calls are not wrapped; markFailed() stops retries and, for a worker-owned
            // track, marks it FAILED.
            Logger2.error(TAG, "Download Exception ", e);
            logMessage += ", message : FileNotFoundException";
            markFailed();
            notifyErrorMessage(request, logMessage);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            // Retryable exceptions return false so run() calls again; otherwise the error is
            // reported and the method returns true below.
            if (handleException(e) == false) {
                logMessage += ", message : Exception : " + e.getMessage();
                notifyErrorMessage(request, logMessage);
            } else {
                return false;
            }

        } finally {
            // The stream is closed even after the listener has consumed it; close errors are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            httpClient.getConnectionManager().shutdown();
        }

        return true;
    }

    /**
     * Maps a listener outcome to processRequest's result: true ends the request, false asks for a
     * retry. Success calls notifyFailed (state 1, onRequestCompleted). A failure is final when
     * cancelled, when state is 4 or 5, or once retryCount reaches MAX_RETRY, and is then reported
     * with the error text, flag, state and retry count.
     */
    protected boolean handleProcess(boolean canceled, boolean handled, String errorMsg) {

        if (handled) {
            notifyFailed(request);

            return true;
        }

        String logMessage = errorMsg + " handleProcess isCanceled : " + canceled + " , request.state : " + request.state
                + " , retry : " + retryCount;

        if (canceled || request.state == 4 || request.state == 5) {
            notifyErrorMessage(request, logMessage);
            return true;
        } else {
            if (retryCount >= MAX_RETRY) {
                notifyErrorMessage(request, logMessage);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Sets conn up as an uncached POST and writes getCookies() as key=value pairs joined by "&",
     * e.g. {a=1, b=2} gives "a=1&b=2" in the map's iteration order; a null or empty map sends an
     * empty body. The writer is returned unclosed so the caller can call checkError().
     */
    private PrintWriter writeFormBody(HttpURLConnection conn) throws ProtocolException, UnsupportedEncodingException,
            IOException {
        PrintWriter writer;
        conn.setDefaultUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");

        // The login cookie is added only when isCompleted() is true; headers from getHeaders() are
        // applied afterwards and can replace it.
        if (request.isCompleted()) {
            String cookie = LogInHelper.getInstance().getLoginCookie();
            conn.setRequestProperty("Cookie", cookie);
        }

        String postStr = "";

        Map<String, String> cookies = request.getCookies();

        if (cookies != null && cookies.size() > 0) {
            Logger2.debug("DownloadThread", "++ postStr size is over 0");
            Set<Entry<String, String>> entrySetCookies = cookies.entrySet();
            for (Entry<String, String> e : entrySetCookies) {
                postStr += e.getKey() + "=" + e.getValue() + "&";
            }
            // Drops the trailing "&" left by the loop.
            postStr = postStr.substring(0, postStr.length() - 1);
            Logger2.debug("DownloadThread", "++ postStr = " + postStr);
        }

        Map<String, String> headers = request.getHeaders();

        if (headers != null && headers.size() > 0) {
            Logger2.debug("DownloadThread", "++ postStr size is over 0");
            Set<Entry<String, String>> entrySetHeaders = headers.entrySet();
            for (Entry<String, String> e : entrySetHeaders) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }

        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        writer = new PrintWriter(outputStreamWriter);
        writer.write(postStr);
        writer.flush();
        return writer;
    }

    /**
     * Same POST setup as writeFormBody, but the body is the request's getRequestKey() string sent
     * as application/json. The request must be an AbstractDownloadRequest for the cast, and
     * getHeaders() is not applied on this path.
     */
    private PrintWriter writeJsonBody(HttpURLConnection conn) throws ProtocolException, UnsupportedEncodingException,
            IOException {
        PrintWriter writer;
        conn.setDefaultUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");

        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Acccept", "application/json");

        if (request.isCompleted()) {
            String cookie = LogInHelper.getInstance().getLoginCookie();
            conn.setRequestProperty("Cookie", cookie);
        }

        String jsonPostStr = "";

        AbstractDownloadRequest downloadRequest = (AbstractDownloadRequest)request;
        jsonPostStr = downloadRequest.getRequestKey();

        Logger2.debug("DownloadThread", "++ jsonPostStr = " + jsonPostStr);

        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        writer = new PrintWriter(outputStreamWriter);
        writer.write(jsonPostStr);
        writer.flush();
        return writer;
    }

    /**
     * The inner loop keeps trying the same request while processRequest returns false; the outer
     * loop resets done, so after a state-3 break the next request is taken. Example: three false
     * results bring retryCount to 3, so the next pass takes a new request.
     */
    @Override
    public void run() {

        retryCount = 0;

        while (true) {

            // true when the current request is finished and the next one must be taken
            boolean done = true;

            while (true) {

                // A new request is taken after a finished request, after retries run out, or on
                // the first pass.
                if (done || retryCount >= MAX_RETRY || request == null) {
                    retryCount = 0;

                    request = null;
                    request = queue.dequeue(this);

                    if (request != null) {
                        Logger2.warn("test", "request alloc : " + request.url);
                    }

                    // An empty queue ends the thread after telling the Downloader.
                    if (request == null) {
                        queue.onWorkerExit(this);
                        return;
                    }
                }

                // State 3 skips the request without any attempt.
                if (request.state == 3) {
                    break;
                }

                // Counted before the attempt, so processRequest sees 1 on the first try and 3 on
                // the last.
                retryCount++;

                if (retryCount > 1) {
                    Logger2.debug(TAG, "retry : " + retryCount);
                }

                notifyComplete(request);

                done = processRequest();
            }
        }
    }
}
