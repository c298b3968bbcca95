/*
 * Tracks playback events per transaction id and sends them to a server. Each playback callback
 * looks up the log for its tid in an access-ordered map capped at five entries, queues the event
 * on it, and posts the log to a handler on its own thread. sendEventLog turns a log into a one-log
 * batch request. Logs pushed out of the map, and ended logs whose request fails, are written to a
 * Room database. initialize must run first; its restore resends saved rows newer than three days
 * and then deletes the sent and stale rows by tid.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhn.android.music.playback.PlaybackStatus;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum PlaybackEventLogManager {
    /**
     * Single instance; the enum constructor runs once, on first use, and starts the worker thread.
     */
    INSTANCE;

    private static final String TAG = "PlaybackEventLog";

    /**
     * Keyed by tid. Because the map is access-ordered, even get() reorders entries, so every call
     * goes through the synchronized wrapper.
     */
    final Map<String, PlaybackEventLog> mEventLogRepository;
    private final PlaybackEventHandler mPlaybackEventLogWorker;
    private final ParallelRequestManager mRequestManager;

    private Disposable mDisposable;

    /**
     * Null until initialize runs; every database path checks it and does nothing while it is null.
     */
    PlaybackEventLogRoomDatabase mDatabase;

    PlaybackEventLogManager() {
        HandlerThread handlerThread = new HandlerThread("playback_event_log_thread");
        handlerThread.start();

        mPlaybackEventLogWorker = new PlaybackEventHandler(handlerThread.getLooper());
        // Capacity 5: putting a sixth tid saves the least recently used log to the database and
        // drops it from the map.
        mEventLogRepository = Collections.synchronizedMap(new PlaybackEventLogRepository(5));
        mRequestManager = ParallelRequestManager.create();
    }

    public void initialize(Context context) {
        // Uses the application context so the long-lived singleton holds no Activity.
        mDatabase = Room.databaseBuilder(context.getApplicationContext(), PlaybackEventLogRoomDatabase.class, "Music_Extra.db").build();

        // Restoring right after the database is built resends rows left by an earlier run.
        restoreFromDatabase();
    }

    /**
     * Sends one log as a single-log batch; a null bundle means there is nothing to send. tid and
     * cid are read before the request so the callbacks use the values from send time.
     */
    final void sendEventLog(final PlaybackEventLog entry) {
        final EventLog eventLog = entry.createBundle();
        if (eventLog == null) {
            return;
        }

        final String transactionId = entry.getTransactionId();
        final String contentId = entry.getContentId();
        mRequestManager.run(new PlaybackLogRequest(contentId, new EventLogBatch(eventLog)) {
            @Override
            public void onRequestSuccess(@NonNull RawRetrofitCallback response) {
                // Only a log whose bundle holds an end-state item leaves the map; the others stay
                // to collect more events.
                if (eventLog.isEnded()) {
                    if (mEventLogRepository.remove(transactionId) != null) {
                        Logger2.verbose(TAG, "onSuccess remove repository %s", transactionId);
                    }
                }

                // Items are marked sent only on success; on error they stay queued in the log.
                onLogged(entry, eventLog);
            }

            @Override
            public void onRequestError(RequestError error) {
                // On failure a non-ended log stays in the map with its items still queued. An
                // ended one is removed and saved, and the null check on remove lets only the
                // caller that actually removed it do the save.
                if (eventLog.isEnded()) {
                    if (mEventLogRepository.remove(transactionId) != null) {
                        saveToDatabase(new ArrayList<>(Collections.singletonList(entry)));
                        Logger2.verbose(TAG, "onFailure remove repository %s", transactionId);
                    }
                }
            }
        });
    }

    /**
     * Synchronized on the manager, the same lock saveToDatabase takes, so marking items sent does
     * not interleave with a save reading the log's lists.
     */
    final synchronized void onLogged(PlaybackEventLog entry, EventLog eventLog) {
        if (entry == null || eventLog == null) {
            return;
        }

        entry.markLogsSent(eventLog);
    }

    /**
     * Disposing the previous subscription first leaves at most one restore running.
     */
    public synchronized void restoreFromDatabase() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mDatabase == null) {
            return;
        }

        try {
            final PlaybackEventLogManager manager = this;
            // getAllLogs runs on the io scheduler, and empty results are dropped before any
            // grouping.
            mDisposable = mDatabase.getEventLogDao().getAllLogs()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .filter((io.reactivex.functions.Predicate<List<EventLogEntity>>) eventLogEntities ->
                            !CollectionUtils.isEmpty(eventLogEntities))
                    .subscribe(entities -> {
                        EventLogBatch bundles = new EventLogBatch();

                        Calendar calendar = Calendar.getInstance();
                        // The cutoff is the same clock time three days ago. A row created four
                        // days ago falls before it and is only marked for deletion, never resent.
                        calendar.add(Calendar.DATE, -3);
                        Date oldDate = calendar.getTime();

                        Set<String> oldTids = new LinkedHashSet<>();

                        PlaybackEventLog eventLog = null;
                        // Rows are grouped by runs of equal tid, so the DAO's ordering decides the
                        // grouping: a tid whose rows are split by another tid yields two logs in
                        // the batch.
                        for (EventLogEntity entity : entities) {
                            if (oldDate.after(entity.getCreateDate())) {
                                oldTids.add(entity.getTid());
                                continue;
                            }

                            // A new tid flushes the log built so far into the batch and starts a
                            // new one from this row's content id, partner and from-time.
                            if (eventLog == null || !TextUtils.equals(eventLog.getTransactionId(), entity.getTid())) {
                                if (eventLog != null) {
                                    bundles.addLog(eventLog.createBundle());
                                }

                                eventLog = new PlaybackEventLogBuilder()
                                        .setTransactionId(entity.getTid())
                                        .setContentId(entity.getContentId())
                                        .setStaLogInfo(entity.getPartner())
                                        .setDuration(entity.getFromTime())
                                        .build();
                            }

                            LogItem log = new LogItemBuilder()
                                    .setText(entity.getType())
                                    .setEvent(entity.getEvent())
                                    .setSequence(entity.getSq())
                                    .setCumulativeTime(entity.getCurrentTime())
                                    .build();
                            // The stored sent flag returns each row to the list it came from.
                            if (entity.isSent()) {
                                eventLog.addSentLog(log);
                            } else {
                                eventLog.addQueuedLog(log);
                            }
                        }

                        // Flushes the last group, since the loop never sees a tid change after it.
                        if (eventLog != null) {
                            bundles.addLog(eventLog.createBundle());
                        }

                        final String cids = bundles.joinCids();
                        // No content ids means no log produced a bundle. Returning here also
                        // leaves stale rows in place until a later restore sends something.
                        if (TextUtils.isEmpty(cids)) {
                            return;
                        }

                        // The delete list holds the stale tids first and then every tid in the
                        // batch, so one success clears both.
                        final List<String> tids = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(oldTids)) {
                            tids.addAll(oldTids);
                        }

                        List<String> bundleTids = bundles.getTids();
                        if (!CollectionUtils.isEmpty(bundleTids)) {
                            tids.addAll(bundleTids);
                        }

                        // The comma-joined content ids go out as the request's content id and are
                        // also the text logged on error.
                        mRequestManager.run(new PlaybackLogRequest(cids, bundles) {
                            @Override
                            public void onRequestSuccess(@NonNull RawRetrofitCallback response) {
                                if (manager.mDatabase != null) {
                                    // Deleting by tid removes every row of each listed tid, sent
                                    // and queued alike.
                                    manager.mDatabase.getEventLogDao().deleteByTids(tids);
                                }
                            }

                            @Override
                            public void onRequestError(RequestError error) {
                                // On error nothing is deleted, so the same rows are read again on
                                // the next restore.
                                NeloLog.info("PLAYBACK_EVENT_LOG_RESTORED_ERROR", cids);
                            }
                        });
                    }, throwable -> {
                        // Restore failures are ignored.
                    });
        } catch (NoClassDefFoundError noClassDefFoundError) {
            // If an Rx class fails to load, the restore is skipped and only a warning is logged.
            NeloLog.warn(noClassDefFoundError, "RX_SCHEDULES", noClassDefFoundError.getMessage());
        }
    }

    public void saveToDatabase() {
        Collection<PlaybackEventLog> values = mEventLogRepository.values();
        if (CollectionUtils.isEmpty(values)) {
            return;
        }

        saveToDatabase(new ArrayList<>(values));
    }

    /**
     * Builds rows for each log that has queued items, keeping the last sent row the mapper returns
     * plus all queued rows. For example, sent sq 1 to 3 and queued 4 and 5 write rows 3, 4 and 5.
     * Logs with nothing queued are skipped, and a mapping error skips just that log.
     */
    public synchronized void saveToDatabase(Collection<PlaybackEventLog> eventLogs) {
        final List<EventLogEntity> entities = new ArrayList<>();
        for (PlaybackEventLog eventLog : eventLogs) {
            if (CollectionUtils.isEmpty(eventLog.getQueuingLogs())) {
                continue;
            }

            try {
                List<EventLogEntity> sentEntities = EventLogMapper.toSentEntities(eventLog);
                if (!CollectionUtils.isEmpty(sentEntities)) {
                    int size = sentEntities.size();
                    if (size > 0) {
                        entities.add(sentEntities.get(size - 1));
                    }
                }

                List<EventLogEntity> queuingEntities = EventLogMapper.toQueuingEntities(eventLog);
                if (!CollectionUtils.isEmpty(queuingEntities)) {
                    entities.addAll(queuingEntities);
                }
            } catch (Exception exception) {
                NeloLog.error(exception, "PLAYBACK_EVENT_LOG_SAVE_ERROR", exception.getLocalizedMessage());
            }
        }

        if (CollectionUtils.isEmpty(entities)) {
            return;
        }

        final PlaybackEventLogManager manager = this;
        // The insert runs on the io scheduler, so the caller returns before rows are written;
        // mDatabase is checked only when it runs.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (manager.mDatabase != null) {
                    manager.mDatabase.getEventLogDao().insertAll(entities);
                }
            }
        });
    }

    public void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Posts the log as message what 1 with the log as obj. The worker handles messages one at a
     * time on its own looper, so posts from any thread are processed in order there.
     */
    private void enqueue(PlaybackEventLog entry) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = entry;
        mPlaybackEventLogWorker.sendMessage(message);
    }

    /**
     * Unknown or empty tids are ignored, and when queueEvent rejects the event nothing is posted.
     */
    private void addEventLogToQueue(String tid, Event.Type eventName, float seconds) {
        PlaybackEventLog eventLog = findPlaybackEventLogByTid(tid);
        if (eventLog == null) {
            return;
        }

        if (!eventLog.queueEvent(eventName, seconds)) {
            return;
        }

        enqueue(eventLog);

        if (Logger2.isEnabled()) {
            Logger2.w(TAG, "event type is %s, tid %s, position %f", eventName, tid, seconds);
        }
    }

    private PlaybackEventLog findPlaybackEventLogByTid(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return null;
        }

        // This lookup also moves the tid to most recently used, which protects it from eviction.
        return mEventLogRepository.get(tid);
    }

    /**
     * Starts a log for tid with PLAY at 0 seconds and stores it, replacing any log under the same
     * tid and possibly evicting the least recently used one. No message is posted here; the worker
     * sees this log only when a later event enqueues it.
     */
    public void onBegin(String tid, String contentId, String staLogInfo) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }

        PlaybackEventLog eventLog = new PlaybackEventLogBuilder(
        )
                .setTransactionId(tid)
                .setContentId(contentId)
                .setStaLogInfo(staLogInfo)
                .build();
        if (!eventLog.queueEvent(Event.Type.PLAY, 0)) {
            return;
        }

        mEventLogRepository.put(tid, eventLog);

        if (Logger2.isEnabled()) {
            Logger2.w(TAG, "onBegin %s", tid);
        }
    }

    public void onPlaying(PlaybackStatus status) {
        PlaybackEventLog eventLog = findPlaybackEventLogByTid(status.getPlaybackItem().getCacheKey());
        if (eventLog == null) {
            return;
        }

        // Duration is filled once, from the first PLAYING update that finds it still 0.
        if (eventLog.getDuration() == 0) {
            int duration = status.getDuration();
            eventLog.setDuration(toSeconds(duration));
        }

        // PLAYING and PAUSE read getPlaybackPosition, while SKIP, END and ERROR read
        // getCurrentPosition.
        addEventLogToQueue(status.getPlaybackItem().getCacheKey(), Event.Type.PLAYING, toSeconds(status.getPlaybackPosition()));
    }

    public void onPause(PlaybackStatus status) {
        addEventLogToQueue(status.getPlaybackItem().getCacheKey(), Event.Type.PAUSE, toSeconds(status.getPlaybackPosition()));
    }

    public void onSkip(PlaybackStatus status) {
        addEventLogToQueue(status.getPlaybackItem().getCacheKey(), Event.Type.SKIP, toSeconds(status.getCurrentPosition()));
    }

    public void onEnd(PlaybackStatus status) {
        addEventLogToQueue(status.getPlaybackItem().getCacheKey(), Event.Type.END, toSeconds(status.getCurrentPosition()));
    }

    public void onError(PlaybackStatus status) {
        addEventLogToQueue(status.getPlaybackItem().getCacheKey(), Event.Type.ERROR, toSeconds(status.getCurrentPosition()));
    }

    public void onStop(String tid, int position) {
        addEventLogToQueue(tid, Event.Type.STOP, toSeconds(position));
    }

    public void onSeek(String tid, int seekingPosition, int seekedPosition) {
        PlaybackEventLog eventLog = findPlaybackEventLogByTid(tid);
        if (eventLog == null) {
            return;
        }

        // Both results are ignored, and the log is posted once even if both events were rejected.
        eventLog.queueEvent(Event.Type.SEEKING, toSeconds(seekingPosition));
        eventLog.queueEvent(Event.Type.SEEKED, toSeconds(seekedPosition));
        enqueue(eventLog);

        if (Logger2.isEnabled()) {
            Logger2.w(TAG, "onSeek %s, %d, %d", tid, seekingPosition, seekedPosition);
        }
    }

    /**
     * Converts milliseconds to seconds rounded to three decimals; for example 61500 gives 61.5 and
     * 1234 gives 1.234.
     */
    private float toSeconds(int milliseconds) {
        return Math.round((milliseconds / 1000f) * 1000) / 1000f;
    }

    // Access-ordered map; once capacity is exceeded the least recently used log is persisted and evicted.
    public class PlaybackEventLogRepository extends LinkedHashMap<String, PlaybackEventLog> {
        /**
         * Used as the maximum size, not only as the starting capacity.
         */
        private final int initialCapacity;

        PlaybackEventLogRepository(int initialCapacity) {
            // The true flag makes iteration follow access order, so the eldest entry is the least
            // recently used.
            super(initialCapacity, .75f, true);

            this.initialCapacity = initialCapacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PlaybackEventLog> eldest) {
            // Runs after each put; a put that brings the size to 6 saves the eldest log and
            // returns true so the map drops it.
            boolean removedOldest = size() > initialCapacity;
            if (removedOldest) {
                PlaybackEventLog oldestLog = eldest.getValue();
                if (Logger2.isEnabled()) {
                    Logger2.verbose(TAG, "removeEldestEntry %s", oldestLog);
                }

                // Runs inside put, so it takes the manager's lock while holding the map's lock;
                // logs with no queued items are not written.
                saveToDatabase(new ArrayList<>(Collections.singletonList(oldestLog)));
            }

            return removedOldest;
        }
    }
}
