/*
 * Keeps log requests that failed to send, both in memory and in a private SharedPreferences file,
 * and resends them one at a time. Registering a request saves it under a CRC32 key as a
 * "--"-joined string and posts a PendingDispatchTask five seconds later on a shared handler
 * thread; each successful resend, through DispatchListener, removes its entry and schedules the
 * next. On first use the singleton reloads stored entries and starts dispatching if any exist. The
 * pending map is shared with the dispatch task and listener and guarded by lock.
 */
package com.nhn.android.music.playback.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;

public class PendingStaLogCache {
    static final String LOG_TAG = "h";
    private static PendingStaLogCache instance;
    private static HandlerThread dispatchThread;
    private static final PendingLogHandler dispatchHandler;

    static {
        // Created when the class loads: one started background thread and one handler serve every
        // use, so dispatch tasks run off the caller's thread.
        dispatchThread = new HandlerThread("pending_log_handler_thread");
        dispatchThread.start();
        dispatchHandler = new PendingLogHandler(dispatchThread.getLooper());
    }

    /**
     * Pending requests keyed by the decimal CRC32 string from computeCacheKey; PendingDispatchTask
     * reads it on the dispatch thread, so every access must hold lock.
     */
    HashMap<String, StaLogRequest> pendingRequests = new HashMap<>();
    final Object lock = new Object();

    private PendingStaLogCache() {
    }

    /**
     * Creates the singleton under the class monitor and runs initialize inside that block, so a
     * concurrent caller waits until stored logs are loaded; the first call needs
     * MusicApplication's app context to be available.
     */
    public static PendingStaLogCache getInstance() {
        synchronized (PendingStaLogCache.class) {
            if (instance == null) {
                instance = new PendingStaLogCache();
                instance.initialize();
            }
        }

        return instance;
    }

    /**
     * Loads entries saved by earlier runs and posts a dispatch when any were found.
     */
    private void initialize() {
        loadCachedLogs();
        if (hasPendingLogs()) {
            requestDispatchPendingLogs();

        }
    }

    /**
     * Clears the in-memory map only; stored preferences entries are left in place and
     * loadCachedLogs reads them again when a new instance initializes.
     */
    public void clearPendingLogs() {
        synchronized (lock) {
            pendingRequests.clear();
        }
    }

    /**
     * DispatchListener calls this after each successful resend, so the cache drains one entry per
     * run until the map is empty.
     */
    public void scheduleDispatchIfNeeded() {
        if (hasPendingLogs()) {
            requestDispatchPendingLogs();
        }
    }


    /**
     * Stores the request in preferences and then in the map under its CRC32 key; a request with
     * the same five hashed fields gets the same key and replaces the earlier entry in both.
     */
    public void registerPendingStaRequest(StaLogRequest staLogRequest) {
        Logger2.debug(LOG_TAG, "### registerPendingStaRequest() : " + staLogRequest);
        synchronized (lock) {
            String key = computeCacheKey(staLogRequest);
            saveToPrefs(key, staLogRequest);
            pendingRequests.put(key, staLogRequest);

            int pendingStaLogCount = pendingRequests.size();
            Logger2.debug(LOG_TAG, "### remains pendingStaLog count : " + pendingStaLogCount);
            // At three or more entries each registration also sends a warning with the count to
            // the remote log.
            if (pendingStaLogCount >= 3) {
                NeloLog.warn("WARN_EXCEED_PENDING_LOG_COUNT", "pendingStaLog count is exceeding : "
                        + pendingStaLogCount);
            }
        }

        // Called outside the lock; it cancels any waiting dispatch and restarts the five-second
        // delay.
        requestDispatchPendingLogs();
    }

    /**
     * Removes the key from preferences and from the map; an unknown key changes neither.
     */
    public void unregisterPendingStaRequest(String key) {
        Logger2.debug(LOG_TAG, "### unregisterPendingStaRequest() : " + key);
        synchronized (lock) {
            removeFromPrefs(key);
            pendingRequests.remove(key);
            Logger2.debug(LOG_TAG, "### remains pendingStaLog count : " + pendingRequests.size());
        }
    }

    /**
     * The local names do not match the getters; the hashed fields are track id, user id, log time,
     * info and token, in that order. They are fed with no separator, so only their concatenation
     * counts, and getBytes uses the default charset. The result is the unsigned 32-bit checksum in
     * decimal, between 0 and 4294967295; a null field throws NullPointerException.
     */
    private String computeCacheKey(StaLogRequest staLogRequest) {
        String serviceKey = staLogRequest.getTrackId();
        String mediaLoop = staLogRequest.getUserId();
        String playListId = staLogRequest.getLogTime();
        String addTime = staLogRequest.getInfo();
        String trialSec = staLogRequest.getToken();

        CRC32 crc32 = new CRC32();
        crc32.update(serviceKey.getBytes());
        crc32.update(mediaLoop.getBytes());
        crc32.update(playListId.getBytes());
        crc32.update(addTime.getBytes());
        crc32.update(trialSec.getBytes());

        String key = String.valueOf(crc32.getValue());
        return key;

    }

    /**
     * Reads every entry in the cached_logs preferences file into the map, turning each value into
     * a string before parsing; a null parse result is skipped but stays stored.
     */
    @SuppressWarnings("rawtypes")
    private void loadCachedLogs() {
        synchronized (lock) {
            final String PENDINGSTALOG_ID = "cached_logs";
            SharedPreferences prefs = MusicApplication.getAppContext().getSharedPreferences(PENDINGSTALOG_ID, Context.MODE_PRIVATE);
            Map<String, ?> entries = prefs.getAll();
            if (entries.size() > 0) {
                Iterator iterator = entries.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapEntry = (Map.Entry) iterator.next();

                    String key = (String) mapEntry.getKey();
                    String value = mapEntry.getValue().toString();

                    try {
                        StaLogRequest staLogRequest = parseCachedLog(value);
                        if (key != null && staLogRequest != null) {
                            pendingRequests.put(key, staLogRequest);
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a wrong field count, deletes the stored
                        // entry so later loads skip it.
                        removeFromPrefs(key);
                    }
                }
            }
        }
    }

    /**
     * Splits on "--" into at most 11 parts: 11 is the layout saveToPrefs writes, with a leading
     * type tag and a trailing video source type, 10 is the older track-only layout, and any other
     * count throws. A positive limit keeps trailing empty parts, so a track entry, which ends with
     * "--" and an empty field, still yields 11.
     */
    private StaLogRequest parseCachedLog(String value) throws DataFormatException {
        final String PACKED_SEPERATOR = "--";
        final String[] elements = value.split(PACKED_SEPERATOR, 11);
        if (elements.length == 11) {
            return parseVersion2Element(elements);
        } else if (elements.length == 10) {
            return parseVersion1Element(elements);
        } else {
            throw new IllegalStateException("invalid tokens.length");
        }
    }

    /**
     * Reads the 11 parts by position and builds a track or video request from the type tag. Part 4
     * becomes record time for tracks but end time for videos, and part 5 total time; both must
     * parse as int. Every exception, including the unknown-type one, is rethrown as
     * DataFormatException listing the parts.
     */
    private StaLogRequest parseVersion2Element(final String[] elements) throws DataFormatException {

        Logger2.debug(LOG_TAG, "### parseElementVer2()");
        try {
            String type = elements[0];
            final String trackId = elements[1];
            String deviceId = elements[2];
            String serviceType = elements[3];
            String playCount = elements[4];
            String playTime = elements[5];
            String userId = elements[6];
            String logTime = elements[7];
            String token = elements[8];
            String info = elements[9];
            String videoType = elements[10];

            switch (type) {
                case "TRACK_TYPE":
                    return new StaTrackLogRequestBuilder(serviceType, trackId)
                            .setDeviceId(deviceId)
                            .setLogTime(logTime)
                            .setRecordTime(Integer.parseInt(playCount))
                            .setTotalTime(Integer.parseInt(playTime))
                            .setUserId(userId)
                            .setToken(token)
                            .setInfo(info)
                            .build();
                case "VIDEO_TYPE":
                    return new StaVideoLogRequestBuilder(serviceType, trackId)
                            .setDeviceId(deviceId)
                            .setLogTime(logTime)
                            .setVideoSourceType(videoType)
                            .setEndTime(Integer.parseInt(playCount))
                            .setTotalTime(Integer.parseInt(playTime))
                            .setUserId(userId)
                            .setToken(token)
                            .setInfo(info)
                            .build();
                default:
                    throw new IllegalStateException("unknown log type");
            }

        } catch (Exception e) {
            throw new DataFormatException("failed parseStaLogCache() : " + Arrays.toString(elements));
        }

    }

    /**
     * Older layout without a type tag or video field, always rebuilt as a track request; its tenth
     * part is not read, and errors are wrapped as in the newer layout.
     */
    private StaLogRequest parseVersion1Element(final String[] elements) throws DataFormatException {

        Logger2.debug(LOG_TAG, "### parseElementVer1()");
        try {
            String trackId = elements[0];
            String deviceId = elements[1];
            String serviceType = elements[2];
            String playCount = elements[3];
            String playTime = elements[4];
            String userId = elements[5];
            String logTime = elements[6];
            String token = elements[7];
            String info = elements[8];

            return new StaTrackLogRequestBuilder(serviceType, trackId)
                    .setDeviceId(deviceId)
                    .setLogTime(logTime)
                    .setRecordTime(Integer.parseInt(playCount))
                    .setTotalTime(Integer.parseInt(playTime))
                    .setUserId(userId)
                    .setToken(token)
                    .setInfo(info)
                    .build();
        } catch (Exception e) {
            throw new DataFormatException("failed parseStaLogCache() : " + Arrays.toString(elements));
        }

    }

    /**
     * Packs type, track id, device id, service type, record time, total time, user id, log time,
     * token, info and video source type, joined by "--" in the order parseVersion2Element reads
     * them. Changing the order or separator breaks reading of entries already stored. A null key
     * writes nothing.
     */
    private void saveToPrefs(String key, StaLogRequest staLogRequest) {
        if (key == null) {
            return;
        }

        final String PENDINGSTALOG_ID = "cached_logs";
        final String PACKED_SEPERATOR = "--";

        AtomicReference<StringBuilder> packed = new AtomicReference<>(
                new StringBuilder());

        boolean isVideo = staLogRequest instanceof StaVideoLogRequest;
        if (isVideo) {
            packed.get().append("VIDEO_TYPE");
        } else {
            packed.get().append("TRACK_TYPE");
        }
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getTrackId());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getDeviceId());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getServiceType());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getRecordTime());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getTotalTime());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getUserId());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getLogTime());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getToken());
        packed.get().append(PACKED_SEPERATOR);

        packed.get().append(staLogRequest.getInfo());
        packed.get().append(PACKED_SEPERATOR);

        if (isVideo) {
            packed.get().append(((StaVideoLogRequest) staLogRequest).getVideoSourceType()); // from v2.
        } else {
            packed.get().append(""); // from v2.
        }

        SharedPreferences prefs = MusicApplication.getAppContext().getSharedPreferences(
                PENDINGSTALOG_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, packed.get().toString());
        // apply updates the in-memory preferences at once and writes the file in the background.
        prefsEditor.apply();
    }

    /**
     * Returns one line per entry as "[key : request" using the request's toString, or an empty
     * string for an empty map; DispatchListener passes it to failure reports.
     */
    public String dumpPendingLogs() {
        synchronized (lock) {
            StringBuilder buf = new StringBuilder();

            Iterator<Map.Entry<String, StaLogRequest>> iterator = pendingRequests.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StaLogRequest> entry = iterator.next();
                String key = entry.getKey();
                StaLogRequest value = entry.getValue();
                Logger2.debug(LOG_TAG, "## index[0] key : " + key);
                Logger2.debug(LOG_TAG, "## index[0] staLogRequest : " + value);
                buf.append("[").append(key).append(" : ").append(value).append("\n");
            }

            return buf.toString();
        }
    }

    private void removeFromPrefs(String key) {
        if (key == null) {
            return;
        }

        final String PENDINGSTALOG_ID = "cached_logs";

        SharedPreferences prefs = MusicApplication.getAppContext().getSharedPreferences(
                PENDINGSTALOG_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove(key);
        prefsEditor.apply();
    }

    /**
     * Removes every callback and message on the shared handler, then posts a new task for 5000 ms
     * later. Since only this method posts there, at most one dispatch is waiting, and each call
     * pushes it back by the full delay.
     */
    private void requestDispatchPendingLogs() {
        Logger2.warn(LOG_TAG, "requestDispatchPendingStaLog");
        dispatchHandler.removeCallbacksAndMessages(null);
        dispatchHandler.postDelayed(new PendingDispatchTask(this), 5000);
    }

    /**
     * Sends a debug event to the remote log: device id, user id, the third argument and info
     * joined by hyphens, then the literal "-<key>", then the pending-log dump on its own lines.
     */
    static void reportSendFailure(String deviceId, String userId, String staParam, String info, String dumpPendingLogs) {
        AtomicReference<StringBuilder> report = new AtomicReference<>(
                new StringBuilder());

        report.get().append("## STA param : ");
        report.get().append(deviceId);
        report.get().append("-").append(userId);
        report.get().append("-").append(staParam);
        report.get().append("-").append(info).append("-<key>");
        report.get().append("\n");

        report.get().append("## dumpPendingStaLogCache : ");
        report.get().append("\n");
        report.get().append(dumpPendingLogs);
        report.get().append("\n");

        NeloLog.debug("SENDING_STA_LOG_FAILED",
                report.get().toString());
    }

    private boolean hasPendingLogs() {
        synchronized (lock) {
            return pendingRequests.size() > 0;
        }

    }

}
