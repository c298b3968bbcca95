/*
 * Turns page load timing into beacon requests. setCurPage starts a clock and a 2-second timeout.
 * willLoadData calls register keys and cancel that timeout, and didLoadDataWithUrl releases them.
 * When no key remains, the end time is taken and a flush is posted 500 ms later, which queues a
 * beacon in pendingBeacons. sendNextBeacon starts a BeaconRequestTask for the head entry; when the
 * task finishes it removes the entry and posts the next send. addBeacon feeds externally timed
 * pages into the same queue.
 */
package com.nhn.android.music.tracking;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Call;
/**
 * Tracks one page at a time. It times the span from setCurPage until every load begun on the page
 * has finished, then queues a beacon and sends beacons one request at a time. State is touched
 * from the main-looper handler and from callers with no locking, so calls are expected on the main
 * thread.
 */
public class SpLogManager {
    final static boolean debug = Logger2.isEnabled();

    static final String TAG_SPLOGMANAGER = "SPLogManager";

    /**
     * Host for beacon URLs, set from outside; buildUrl reads it on each send.
     */
    public static String host;

    /**
     * Queue of beacon query strings. Index 0 is the one in flight while currentTask is set, and it
     * is removed only after that task finishes.
     */
    final ArrayList<String> pendingBeacons = new ArrayList<>();

    /**
     * Keys of loads begun but not finished on the current page, mapped to an open count.
     */
    private final SparseIntArray pageCounts = new SparseIntArray();
    private final Runnable sendBeaconRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only when the page has a start, an end and a name; a reset in between makes it
            // do nothing. Example: start 1000 and end 1800 give t=800.
            if (pageStartTime > 0 && pageEndTime > 0 && curPage != null) {
                final int timeElapsed = (int) (pageEndTime - pageStartTime);
                if (debug) {
                    Logger2.debug(TAG_SPLOGMANAGER, "addBeacon: timeElapsed=" + timeElapsed + ", curPage=" + curPage + ", prevPage=" + prevPage);
                }
                final String url = buildClientUrl(curPage);
                final String encodedUrl = encodeUrl(url);
                // With no previous page, the referrer field is left empty.
                final String prevUrl = prevPage != null ? buildClientUrl(prevPage) : "";
                final String encodedPrevUrl = encodeUrl(prevUrl);
                final String beacon = buildBeacon(timeElapsed, encodedUrl, encodedPrevUrl);
                pendingBeacons.add(beacon);
                sendNextBeacon();
                // resetPage keeps prevPage, so it carries into the next page until setPrevPage
                // changes it.
                resetPage();
            }
        }
    };

    final Runnable sendNextRunnable = new Runnable() {
        @Override
        public void run() {
            sendNextBeacon();
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The reset happens only if no load cancelled the timeout within 2 seconds of
            // setCurPage, so a page that never loads sends nothing.
            if (timeoutStarted) {
                if (debug) {
                    Logger2.debug(TAG_SPLOGMANAGER, "startTimeoutHandler");
                }
                timeoutStarted = false;
                resetPage();
            }
        }
    };

    /**
     * Every runnable here runs on the main looper, the thread the public calls are expected on.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    String userAgent = null;

    String cookie = null;

    boolean timeoutStarted;

    long pageStartTime = 0;

    long pageEndTime = 0;

    String prevPage = null;

    String curPage = null;

    /**
     * Non-null while a request is in flight; this gate keeps sends to one at a time.
     */
    BeaconRequestTask currentTask = null;

    private boolean disabled = false;

    private static volatile SpLogManager instance = null;

    Call.Factory httpClient;

    private SpLogManager() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(4000L, TimeUnit.MILLISECONDS)
                .readTimeout(4000L, TimeUnit.MILLISECONDS)
                .writeTimeout(4000L, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static SpLogManager getInstance() {
        if (instance == null) {
            synchronized(SpLogManager.class) {
                if (instance == null) {
                    instance = new SpLogManager();
                }
            }
        }
        return instance;
    }

    public void setUserAgent(String userAgent) {
        Logger2.debug(TAG_SPLOGMANAGER, "setUserAgent(" + userAgent + ")");
        this.userAgent = userAgent;
    }

    public void setPrevPage(Class<?> cls) {
        Logger2.debug(TAG_SPLOGMANAGER, "setPrevPage(" + cls.getName() + ")");
        if (disabled) {
            return;
        }

        requireNonNull(cls);
        this.prevPage = cls.getSimpleName();

        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "setPrevPage: " + prevPage);
        }
    }

    public void setCurPage(Class<?> cls) {
        Logger2.debug(TAG_SPLOGMANAGER, "setCurPage(" + cls.getName() + ")");
        if (disabled) {
            return;
        }

        requireNonNull(cls);

        // A repeat call for the same page is ignored only after a load has cancelled the timeout.
        // While the timeout is still pending, the page restarts with a new start time.
        if (isPageStarted() && !timeoutStarted
                && TextUtils.equals(curPage, cls.getSimpleName())) {
            return;
        }

        // Discards the old page's timing, open keys and pending timeout. A flush already posted
        // then finds pageEndTime at 0 and does nothing.
        resetPage();

        pageStartTime = Calendar.getInstance().getTime().getTime();
        curPage = cls.getSimpleName();
        startTimeout();

        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "setCurPage: " + curPage);
        }
    }

    public void willLoadDataWithKey(int key) {
        // Key 0 is ignored, so it never holds a page open.
        if (key == 0) {
            return;
        }

        if (!ensurePageStarted()) {
            return;
        }

        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "willLoadDataWith: key=" + key);
        }
        beginLoad(key);
    }

    public void willLoadDataWithUrl(String url) {
        requireNonNull(url);

        if (!ensurePageStarted()) {
            return;
        }

        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "willLoadDataWith: url=" + url);
        }
        // Urls are keyed by hashCode and share one key space with willLoadDataWithKey. Such a key
        // is released only by a url with the same hash or by a clear.
        beginLoad(url.hashCode());
    }

    public void didLoadDataWithUrl(String url) {
        requireNonNull(url);

        if (!ensurePageStarted()) {
            return;
        }

        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "didLoadDataWith: url=" + url);
        }
        finishLoad(url.hashCode());
    }

    private void beginLoad(int key) {
        // Caps the table: at 51 open keys everything is dropped before the new key is added, so
        // those loads no longer hold the flush back.
        if (pageCounts.size() > 50) {
            pageCounts.clear();
        }

        final Integer k = Integer.valueOf(key);
        final Integer v = pageCounts.indexOfKey(k) >= 0 ? pageCounts.get(k) : null;
        // A key already open is not counted again, so duplicate begins for one key need only one
        // finish.
        if (v != null) {
            return;
        }
        pageCounts.put(k, 1);
        // A new load cancels a flush that is still waiting out its 500 ms.
        handler.removeCallbacks(sendBeaconRunnable);
    }

    private void finishLoad(int key) {
        final Integer k = Integer.valueOf(key);
        final Integer v = pageCounts.indexOfKey(k) >= 0 ? pageCounts.get(k) : null;
        if (v != null) {
            int n = v;
            // Counts above 1 are decremented; the last finish deletes the key and may schedule the
            // flush. An unknown key is ignored.
            if (n > 1) {
                n = n - 1;
                pageCounts.put(k, n);
            } else {
                pageCounts.delete(k);
                scheduleFlush();
            }
        }
    }

    public void requireNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    private boolean ensurePageStarted() {
        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "checkPageStarted()");
        }
        if (!isPageStarted()) {
            return false;
        }
        // The first load begin or finish on a page cancels the 2-second timeout.
        cancelTimeout();
        return true;
    }

    private String buildUrl(final String query) {
        final StringBuilder sb = new StringBuilder();
        // Debug builds send beacons over plain HTTP.
        if (Logger2.isEnabled()) {
            sb.append("http://");
        } else {
            sb.append("https://");
        }
        return sb.append(host).append("/sp?v=").append("t1").append("&").append(query).toString();
    }

    private void sendRequest(final String params) {
        final String query = buildUrl(params);
        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "requestWithParams: " + query);
        }
        // The user agent is filled in on the first send if none was set.
        if (userAgent == null) {
            setUserAgent(RequestHeaderHelper.getAppUserAgent());
        }
        currentTask = new BeaconRequestTask(this);
        currentTask.execute(query);
    }

    final void sendNextBeacon() {
        // Returns while a task is running or the queue is empty; otherwise sends the head without
        // removing it.
        if (currentTask != null || pendingBeacons.size() <= 0) {
            return;
        }

        sendRequest(pendingBeacons.get(0));
    }

    final String encodeUrl(final String url) {
        // Null becomes the empty string, and an encoding error is logged with the empty string
        // returned.
        String s = "";
        try {
            s = url == null ? "" : URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG_SPLOGMANAGER, Log.getStackTraceString(e));
        }
        return s;
    }

    final String buildClientUrl(final String url) {
        return "client://music-v2.android/" + url;
    }

    final String buildSsUrl(final String url) {
        return "client://music-ss.android/" + url;
    }

    final String buildBeacon(final int timeElapsed, final String encodedUrl, final String encodedPrevUrl) {
        // Example: 800, an encoded url u and an empty referrer give t=800&u=u&r=.
        return "t=" + timeElapsed + "&u=" + encodedUrl + "&r=" + encodedPrevUrl;
    }

    private void scheduleFlush() {
        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "mPageData.size:"+ pageCounts.size());
        }
        // Fires only when the last open key closes on a started page. Each such close moves the
        // end time, and the flush is rescheduled 500 ms after the latest one.
        if (pageCounts.size() == 0 && isPageStarted()) {
            pageEndTime = Calendar.getInstance().getTime().getTime();
            handler.removeCallbacks(sendBeaconRunnable);
            handler.postDelayed(sendBeaconRunnable, 500);
        }
    }

    public void addBeacon(final long timeElapsed, final String page) {
        // Rejects non-positive times and null pages before posting; empty pages are filtered
        // later, on the handler.
        if (timeElapsed <= 0 || page == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (debug) {
                    Logger2.debug(TAG_SPLOGMANAGER, "addBeacon: timeElapsed=" + timeElapsed
                            + ", curPage=" + page);
                }

                if (TextUtils.isEmpty(page)) {
                    return;
                }

                final String url = buildSsUrl(page);
                final String encodedUrl = encodeUrl(url);
                final String prevUrl = "";
                final String encodedPrevUrl = encodeUrl(prevUrl);
                // Values above Integer.MAX_VALUE wrap in this cast.
                final String beacon = buildBeacon((int) timeElapsed, encodedUrl, encodedPrevUrl);
                pendingBeacons.add(beacon);
                sendNextBeacon();
            }
        });

    }

    private boolean isPageStarted() {
        if (debug) {
            Logger2.debug(TAG_SPLOGMANAGER, "isPageStarted()");
            Logger2.debug(TAG_SPLOGMANAGER, "mTimeStampStart :" + pageStartTime + ", mCurPage : " + curPage);
        }
        // Started means both a start time and a page name are set; an end time is not needed.
        return pageStartTime > 0 && curPage != null;
    }

    /**
     * Leaves prevPage and pendingBeacons intact.
     */
    final void resetPage() {
        cancelTimeout();
        curPage = null;
        pageStartTime = 0;
        pageEndTime = 0;
        pageCounts.clear();
    }
    private void startTimeout() {
        cancelTimeout();
        // Replaces any earlier timeout, so only the newest 2-second window counts.
        timeoutStarted = true;
        handler.postDelayed(timeoutRunnable, 2000);
    }

    private void cancelTimeout() {
        if (timeoutStarted) {
            timeoutStarted = false;
            handler.removeCallbacks(timeoutRunnable);
        }
    }
}
