/*
 * Batches click-log URLs and sends them as HTTP GET requests from one background thread. Callers
 * hand a URL to enqueueClick, requestClick or requestClickWithResult. The URL waits in
 * pendingClicks until ten are queued, an immediate send is asked for, or sendWaitingClicks flushes
 * it. A flush moves the batch into sendingClicks and calls wakeSender. That call starts the thread
 * the first time, or notifies it through lock if it is parked. run takes records one at a time
 * from sendingClicks, sends each with doClickRequest, and parks again when the list is empty.
 */
package com.nhn.android.music.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.ndrive.model.datamanager.DataManager;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.Logger;
import com.nhn.android.music.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * NClick전송을 큐로 처리하는 쓰레드.
 */
public class NClickSender extends Thread {

    /**
     * Creates the sender on the first call. Later calls return that same instance, so every caller
     * shares one thread and one pair of queues.
     */
    public static NClickSender getInstance() {
        if (instance == null) {
            instance = new NClickSender();
        }
        return instance;
    }

    private static volatile NClickSender instance;

    /**
     * Clicks not yet handed to the thread. It is only touched while holding the monitor of this.
     */
    private final ArrayList<ClickRecord> pendingClicks = new ArrayList<ClickRecord>();
    /**
     * Clicks the thread still has to send. It is guarded by its own monitor, so run never needs
     * the lock on this. Producers take this lock inside the lock on this.
     */
    private final ArrayList<ClickRecord> sendingClicks = new ArrayList<ClickRecord>();
    /**
     * True while the thread is busy or has not yet parked. run sets it to false just before
     * waiting on lock, and wakeSender sets it back to true before notifyAll. So a notify is only
     * sent when the thread has reported that it is parking.
     */
    private boolean waiting = true;

    private DefaultHttpClient httpClient;

    /**
     * Static settings read on every send. baseUrl is put in front of each record's URL, and
     * hostHeader is sent as the Host header.
     */
    public static String baseUrl;
    public static String hostHeader;

    /**
     * Monitor for the waiting flag and for the wait/notify handshake between producers and run.
     */
    final Object lock = new Object();

    /**
     * 주어진 Url에 대해 NClick 전송을 해줄 것을 요구한다. 대기 중인 NClick 전송이 있다면 큐가 가득 찰 때까지 요청된 NClick 전송
     * 까지 기다렸다가 전송을 한다.
     */
    public void requestClick(String url) {
        // Batched path: the URL is sent once ten clicks are pending or sendWaitingClicks is
        // called.
        enqueueClick(url, false);
    }

    /**
     * NClick 전송을 대기열에 추가한다. 주어진 Url에 대해 NClick 전송을 해줄 것을 요구한다. immediately가 true이면 즉시 전송하고, false이면 대기 중인
     * NClick 전송이 있다면 큐가 가득 찰 때까지 요청된 NClick 전송까지 기다렸다가 전송을 한다.
     */
    public void enqueueClick(String url, boolean immediately) {
        Logger.debug("NClicks", "NClicks requestNClick() , " + url);

        // A null or empty URL is dropped before anything else happens, including the preview
        // toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (Logger.isEnabled()) {
            if (PreferenceHelper.getInstance().isEnableNclickPreview()) {
                ToastUtils.showToast(url);
            }
        }

        synchronized (this) {
            // The cookie is read now and kept with the record, so the click is sent with the
            // session that was current when it was requested, not when the batch leaves.
            String cookie = DataManager.getInstance().getCookieData();
            pendingClicks.add(new ClickRecord(this, url, cookie));

            // Example: nine requestClick calls only fill pendingClicks. The tenth call moves all
            // ten into sendingClicks and wakes the thread. With immediately set to true, a single
            // click is moved at once.
            if (immediately || pendingClicks.size() >= 10) {
                synchronized (sendingClicks) {
                    sendingClicks.addAll(pendingClicks);
                }
                pendingClicks.clear();
            } else {
                // Without a flush, the method returns here and the thread is not woken.
                return;
            }
        }

        // The wake happens after the lock on this is released, so producers never hold the queue
        // lock while taking lock.
        wakeSender();
    }

    public void requestClickWithResult(String clickLogUrl, int result, String keyword) {
        // Example: a result of 3 and a keyword of abc append "&r=3&i=abc". The keyword is inserted
        // as given and goes through the batched path.
        requestClick(clickLogUrl + String.format("&r=%d&i=%s", result, keyword));
    }

    /**
     * NClick전송할 대기열에 있으면 즉시 전송되길 요청한다.
     */
    public void sendWaitingClicks() {
        Logger.debug("NClicks", "NClicks sendWaitingNClick");

        synchronized (this) {
            // With nothing pending there is no flush and no wake.
            if (pendingClicks.isEmpty()) {
                return;
            }

            synchronized (sendingClicks) {
                sendingClicks.addAll(pendingClicks);
            }
            pendingClicks.clear();
        }

        wakeSender();
    }

    private void wakeSender() {
        // The first wake starts the thread. Later wakes only notify it if it has parked. Any
        // exception from either step is logged and swallowed.
        try {
            if (!isAlive()) {
                start();
            } else {
                synchronized (lock) {
                    if (!waiting) {
                        waiting = true;
                        lock.notifyAll();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("NClicks", "NClicks sendNclicks() Exception : " + e.getMessage());
        }
    }

    @Override
    public void run() {
        // The loop never ends. Each pass sends at most one record or parks, and an exception,
        // including an interrupt while waiting, is logged before the next pass.
        while (true) {
            try {
                ClickRecord clickRecord = null;

                synchronized (sendingClicks) {
                    if (!sendingClicks.isEmpty()) {
                        // Records are removed from the front, so clicks are sent in the order they
                        // were flushed.
                        clickRecord = sendingClicks.remove(0);
                    }
                }

                if (clickRecord != null) {
                    doClickRequest(clickRecord);
                } else {
                    synchronized (lock) {
                        // The thread parks only after turning waiting from true to false. That
                        // false value is the signal wakeSender checks before notifying.
                        if (waiting) {
                            waiting = false;
                            lock.wait();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("NClicks", "NClicks run Exception : " + e.getMessage());
            }
        }
    }

    private void doClickRequest(ClickRecord clickRecord) {
        // When offline the record is not re-queued. It was already removed in run, so the click is
        // lost.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            return;
        }

        try {
            HttpGet get = null;
            // A new client is built for every click. The finally block shuts it down, so no
            // connection is kept between sends.
            httpClient = new DefaultHttpClient();

            // Example: a record URL of "?a=1" becomes baseUrl + "?a=1&m=0&u=about%3Ablank".
            String requestURL = baseUrl + clickRecord.url + "&m=0&u=about%3Ablank";

            Logger.debug("NClicks", "NClicks doClickRequest uri : " + requestURL);

            get = new HttpGet(requestURL);

            get.addHeader("Referer", "client://music");
            get.addHeader("Host", hostHeader);
            get.addHeader("User-Agent", getUserAgent());

            if (!TextUtils.isEmpty(clickRecord.cookie)) {
                get.addHeader("Cookie", clickRecord.cookie);
            }

            // The response is not read. The send only matters for its side effect on the server.
            httpClient.execute(get);
        } catch (Exception e) {
            Logger.error("NClicks", "NClicks cannot execute : " + e.getMessage());
        } catch (OutOfMemoryError e) {
            Logger.error("NClicks", "NClicks cannot execute cause OutOfMemoryError oom");
        } finally {
            httpClient.getConnectionManager().closeExpiredConnections();
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    }

    /**
     * Returns "Music/" followed by the app's versionName, for example "Music/1.2.3". If the
     * package lookup throws NameNotFoundException or returns null, it falls back to "Music/0.0.0".
     */
    public String getUserAgent() {
        String appVersion = "0.0.0";

        try {
            Context context = MusicApplication.getAppContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (pInfo != null) {
                appVersion = pInfo.versionName;
            } else {
                Logger.error("NClicks", "Error! pInfo is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("NClicks", "Error! getUserAgent() : " + e.getMessage());
        }

        return String.format("Music/%s", appVersion);
    }
}
