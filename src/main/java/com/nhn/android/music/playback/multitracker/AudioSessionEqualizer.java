/*
 * Drives three platform audio effects (equalizer, bass boost and virtualizer) bound to one audio
 * session. reset() builds them from saved preferences and release() frees them; stop() does both,
 * and it is also how each setter retries once after an effect throws. Setters with an async flag
 * put work on a bounded queue that a dispatcher thread, started in the constructor, hands to new
 * threads one by one; the other path clears the queue and applies the value at once. Fields keep
 * the last requested levels, strengths and preset choice, which getters return without touching
 * the effects, and most changes are also written to EqualizerPreferences. Preset changes are
 * announced to registered PlayerCallbacks on the main looper.
 */
package com.nhn.android.music.playback.multitracker;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the platform Equalizer, BassBoost and Virtualizer for one audio session and keeps the last
 * requested values in fields and preferences. Effect calls that throw RuntimeException are retried
 * once after stop() rebuilds the effects.
 */
public class AudioSessionEqualizer extends EqualizerAdapter {
    public static final String TAG = "o";
    private static final boolean DEBUG = Logger2.isEnabled();

    /**
     * initialized is true between a completed reset() and the next release(); isDirty() reports
     * it, so reset() returns early while it is set.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds the user's on/off choice, which isPlaying() reports; setters store values either way
     * but only push them to the effects while this is true.
     */
    private AtomicBoolean activated = new AtomicBoolean(false);
    /**
     * User presets keyed by id, refilled from preferences by loadPresets after each save, rename
     * or delete; it also holds the unsaved working entry under "EQ_SETTINGS_ID_UNSAVED".
     */
    private Map<String, EqualizerPreset> presets = new HashMap<String, EqualizerPreset>();
    private Equalizer equalizer;
    /**
     * These three are copied from the equalizer in reset() and keep their values after release();
     * before the first reset() they are 0.
     */
    private short minBandLevel;
    private short maxBandLevel;
    private short numBands;
    /**
     * Last requested level per band, null until reset() or save() fills it; preset changes replace
     * it with a copy rather than writing into the preset's own array.
     */
    private short[] bandLevels;
    private BassBoost bassBoost;
    /**
     * Stored value that setBassBoost compares against in tens buckets; it can differ from the
     * effect's strength while the effects are disabled.
     */
    private short bassBoostStrength;
    private Virtualizer virtualizer;
    private short virtualizerStrength;
    private short numPresets;
    /**
     * Holds a platform preset name, a user preset id or the unsaved id, depending on which path
     * last chose the bands.
     */
    private String currentPresetId;
    /**
     * Stays 0 until reset(), save() or a preset selection sets it to one of the values described
     * in reset().
     */
    private int presetState;

    // 최대 3개까지 대기하는 효과 설정 작업 큐
    private BlockingQueue<QueuedTask> taskQueue = new LinkedBlockingQueue<QueuedTask>(3);
    /**
     * -1 marks no session; the constructor always overwrites it with a non-negative id.
     */
    private int audioSessionId = -1;

    private boolean looping = true;
    private Thread looperThread;
    /**
     * Copy-on-write lets notifyListeners iterate while a callback adds or removes listeners; lock
     * also serialises add, remove and notify against each other.
     */
    private CopyOnWriteArrayList<PlayerCallback> listeners = new CopyOnWriteArrayList<PlayerCallback>();
    /**
     * for concurrent usage
     */
    private final Object lock = new Object();

    /**
     * A session id of 0 is accepted; only negative ids are rejected, whatever the message says.
     */
    public AudioSessionEqualizer(int audioSessionId) {
        if (audioSessionId < 0) {
            throw new IllegalArgumentException("Error : audioSessionId <= 0");
        }

        this.audioSessionId = audioSessionId;

        // Starts one dispatcher thread per instance; it runs until finalize() clears looping and
        // interrupts it.
        looperThread = new Thread(() -> {
            runQueuedTasks();
        });

        looperThread.setName("MusicFxLooper");
        looperThread.start();
    }

    /**
     * Each task runs on its own new thread, and the 300 ms sleep spaces out task starts, so at
     * most about three settings per second reach the effects. Ordering between tasks comes only
     * from the synchronized setters they call.
     */
    private void runQueuedTasks() {
        while (looping) {
            try {
                // take() blocks until a task arrives; an interrupt from finalize() breaks the wait
                // or the sleep, and the loop then re-checks looping.
                QueuedTask task = taskQueue.take();
                if (task != null) {
                    // The task runs on its own thread, so a slow effect call never holds up the
                    // dispatcher; the next task can start 300 ms later even if this one has not
                    // finished.
                    new Thread(task).start();
                    Thread.sleep(300);
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // looping is cleared before the interrupt so that, once woken, the loop ends instead of
        // waiting in take() again.
        looping = false;
        looperThread.interrupt();
    }

    /**
     * Only a changed session id rebuilds the effects; stop() releases and re-creates them on the
     * new session, and any failure is logged, not rethrown.
     */
    @Override
    public void setPreset(int audioSessionId) {
        if (this.audioSessionId != audioSessionId) {
            this.audioSessionId = audioSessionId;
            try {
                stop();
            } catch (Exception e) {
                NeloLog
                    .error(
                        e,
                        "EQ_RESET_ERROR",
                        MessageBuilder.create()
                            .appendKeyValue("AppVersions",
                                PreferenceHelper.getInstance().getVersions())
                            .append(e.getMessage()).toString());
            }
        }
    }

    @Override
    public boolean isDirty() {
        return initialized.get();
    }

    @Override
    public boolean isPlaying() {
        return activated.get();
    }

    @Override
    public synchronized void reset() {

        if (isDirty()) {
            PlaybackLog.warn(TAG, "MusicFxManager is already initialized...");
            return;
        }

        int result;

        // The enabled flag is read before the effects are created so each effect starts in the
        // saved on/off state.
        activated.set(EqualizerPreferences.isEqualizerEnabled());

        // Priority 0 on this session; the Equalizer constructor can throw RuntimeException, which
        // reset() does not catch, so it reaches the caller's own catch block.
        equalizer = new Equalizer(0, audioSessionId);

        result = equalizer.setEnabled(isPlaying());
        if (result != 0) {
            PlaybackLog.verbose(TAG, "Error : Equalizer.setEnabled() : " + result);
        }

        // 값 초기화
        minBandLevel = equalizer.getBandLevelRange()[0];
        maxBandLevel = equalizer.getBandLevelRange()[1];
        numBands = equalizer.getNumberOfBands();
        numPresets = equalizer.getNumberOfPresets();

        // The map must be filled before the else branch looks up the saved preset name in it.
        EqualizerPreferences.loadPresets(presets);

        // A stored index inside the range selects a platform preset, and anything else falls to
        // the user branch; e.g. with numPresets 10, index 3 uses platform preset 3, while -1 (as
        // save() and removePreset() store) or 10 do not.
        short preferredEq = (short) EqualizerPreferences.getEqPreset();

        // 프리셋
        if (preferredEq >= 0 && preferredEq < numPresets) {

            // 프리셋 설정
            String presetName = equalizer.getPresetName(preferredEq);
            equalizer.usePreset(preferredEq);

            // 설정 정보 가져오기
            Equalizer.Settings settings = equalizer.getProperties();
            if (settings != null) {
                currentPresetId = presetName;
                // A copy, so later setEqBandLevel writes do not change the Settings object.
                bandLevels = Arrays.copyOf(settings.bandLevels, settings.bandLevels.length);
                presetState = 101;
            }

        } else {

            currentPresetId = EqualizerPreferences.getLastPresetName();

            // With no saved preset name, or a name missing from presets, save() resets every band
            // to 0 and stores that as the unsaved entry.
            if (TextUtils.isEmpty(currentPresetId)) {
                save();
            } else {

                EqualizerPreset preset = presets.get(currentPresetId);
                if (preset != null) {

                    Equalizer.Settings settings = preset.getSettings();
                    short[] values = Arrays.copyOf(settings.bandLevels, settings.bandLevels.length);

                    short band = 0;
                    // The loop runs over the saved array's length, not numBands, so a preset saved
                    // with fewer bands leaves the remaining bands untouched.
                    for (; band < values.length; band++) {
                        equalizer.setBandLevel(band, values[band]);
                    }

                    bandLevels = values;

                    // presetState is 100 for the unsaved working entry, 101 for a platform preset,
                    // and 102 for a named user preset.
                    if (currentPresetId.equals("EQ_SETTINGS_ID_UNSAVED")) {
                        presetState = 100;
                    } else {
                        presetState = 102;
                    }
                } else {
                    save();
                }
            }
        }

        // 베이스부스트
        bassBoost = new BassBoost(0, audioSessionId);
        result = bassBoost.setEnabled(isPlaying());
        if (result != 0) {
            PlaybackLog.verbose(TAG, "Error : mBassBoost.setEnabled() : " + result);
        }

        // 베이스 부스트 설정
        short preferredBassBoost = EqualizerPreferences.getPreferredBassBoost();
        // A negative saved strength becomes 0, so the field and the effect start from the same
        // value.
        if (preferredBassBoost >= 0) {
            bassBoost.setStrength(preferredBassBoost);
        } else {
            preferredBassBoost = 0;
            bassBoost.setStrength(preferredBassBoost);
        }
        bassBoostStrength = preferredBassBoost;

        // The virtualizer is created only when this config check passes; otherwise it stays null
        // and isBassBoostEnabled() returns false.
        if (PlaybackConfig.supportsHardwareDecoding()) {

            // 버처얼라이저 설정
            virtualizer = new Virtualizer(0, audioSessionId);
            result = virtualizer.setEnabled(isPlaying());
            if (result != 0) {
                PlaybackLog.verbose(TAG, "Error : mVirtualizer.setEnabled() : " + result);
            }

            short preferredVirtualizer = EqualizerPreferences.getPreferredVirtualizer();
            if (preferredVirtualizer >= 0) {
                virtualizer.setStrength(preferredVirtualizer);
            } else {
                preferredVirtualizer = 0;
                virtualizer.setStrength(preferredVirtualizer);
            }
            virtualizerStrength = preferredVirtualizer;
        }

        // The flag is set only after every effect is built; if a constructor throws first, it
        // stays false and the next reset() tries again from the start.
        initialized.compareAndSet(false, true);

        // Listeners are notified on the main looper, never on the calling thread.
        dispatchChanged();
    }

    public synchronized void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }

        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }

        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }

        // Clearing the flag is what lets the next reset() rebuild instead of returning early.
        initialized.compareAndSet(true, false);
    }

    @Override
    public synchronized void stop() {
        // release() must come first: reset() returns early while initialized is true, so swapping
        // the calls would leave the old effects in place.
        release();

        reset();
    }

    private void dispatchChanged() {
        // Posting to the main looper means listeners run after the caller's synchronized block has
        // ended, not inside it.
        new Handler(Looper.getMainLooper()).post(() -> {
            notifyListeners();
        });
    }

    private void notifyListeners() {
        synchronized (lock) {
            for (PlayerCallback listener : listeners) {
                listener.onEqualizerChanged();
            }
        }
    }

    @Override
    public synchronized void setEnabled(boolean value) {
        // Returns early on an unchanged value, so no preference write or effect call is made.
        if (isPlaying() == value) {
            return;
        }

        if (DEBUG) {
            PlaybackLog.debug(TAG, "setActivated : " + value);
        }

        activated.set(value);
        // The flag is saved before reset() is called because reset() reads it back from
        // preferences; in the other order, new effects would start in the old state.
        EqualizerPreferences.setEqualizerEnabled(value);

        try {
            if (!isDirty()) {
                reset();
            } else {

                if (equalizer != null) {
                    equalizer.setEnabled(value);
                }

                if (bassBoost != null) {
                    bassBoost.setEnabled(value);
                }

                if (virtualizer != null) {
                    virtualizer.setEnabled(value);
                }
            }
        } catch (RuntimeException e) {
            // stop() rebuilds the effects and enables them from the flag just saved, so the retry
            // needs no further setEnabled call.
            try {
                stop();
            } catch (RuntimeException r) {
                PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
            }
        }
    }

    @Override
    public int getBandLevel(short band) {

        try {
            if (equalizer != null) {
                // Returns the band's center frequency from the equalizer, or 0 when there is no
                // equalizer or the retry after stop() also fails.
                return equalizer.getCenterFreq(band);
            }
        } catch (RuntimeException e) {
            try {
                stop();

                if (equalizer != null) {
                    return equalizer.getCenterFreq(band);
                }
            } catch (RuntimeException r) {
                PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
            }
        }

        return 0;
    }

    @Override
    public boolean isSupported() {
        if (bassBoost == null) {
            return false;
        }

        // On legacy playback devices support is assumed without asking the effect.
        if (PlaybackConfig.isLegacyPlaybackDevice()) {
            return true;
        } else {
            return bassBoost.getStrengthSupported();
        }
    }

    /**
     * Only the head is checked: when it is not replaceable and the queue is full, put() waits.
     */
    private void enqueue(QueuedTask task) {
        // For example, a full queue [A, B, C] with A replaceable becomes [B, C, new]; if A is not
        // replaceable, nothing is removed and put() below blocks the calling thread until the
        // dispatcher takes a task.
        if (taskQueue.remainingCapacity() == 0) {
            QueuedTask current = taskQueue.peek();
            if (current.replaceable) {
                taskQueue.remove(current);
            }
        }

        try {
            // If the wait is interrupted, the task is dropped without any log.
            taskQueue.put(task);
        } catch (InterruptedException ignored) {
        }
    }

    private void clearQueue() {
        taskQueue.clear();
    }

    @Override
    public void setBandEnabled(short band, boolean async) {
        // The synchronous path clears pending tasks first, so an older queued value cannot be
        // applied after this one.
        if (async) {
            enqueue(new BassBoostStrengthTask(this, true, band));
        } else {
            clearQueue();
            setBassBoost(band);
        }
    }

    @Override
    public synchronized void setBassBoost(short strength) {

        // Changes within the same tens bucket are ignored, e.g. 505 to 509 (both 50) is skipped
        // but 509 to 510 applies. The comparison uses the stored value, not the effect's.
        if (bassBoostStrength / 10 == strength / 10) {
            return;
        }

        bassBoostStrength = strength;

        if (DEBUG) {
            PlaybackLog.debug(TAG, "setBassBoostStrength : " + strength);
        }

        EqualizerPreferences.setBassBoostStrength(strength);

        // While disabled the value is only stored and persisted; it reaches the effect on the next
        // reset().
        if (isPlaying()) {
            try {
                // Comparing with the effect's rounded strength skips a setStrength call that would
                // change nothing.
                if (bassBoost != null && bassBoost.getRoundedStrength() != strength) {
                    bassBoost.setStrength(strength);
                }
            } catch (RuntimeException e) {
                try {
                    stop();

                    if (bassBoost != null && bassBoost.getRoundedStrength() != strength) {
                        bassBoost.setStrength(strength);
                    }
                } catch (RuntimeException r) {
                    PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
                }
            }
        }
    }

    @Override
    public short getBassBoost() {
        return bassBoostStrength;
    }

    @Override
    public boolean isBassBoostEnabled() {
        // This needs both the config check and a built virtualizer; strength support is then
        // reported by the virtualizer itself.
        if (!PlaybackConfig.supportsHardwareDecoding()) {
            return false;
        }

        if (virtualizer == null) {
            return false;
        }

        return virtualizer.getStrengthSupported();
    }

    @Override
    public void setBandGain(short band, boolean async) {
        if (async) {
            enqueue(new VirtualizerStrengthTask(this, async, band));
        } else {
            clearQueue();
            setVirtualizerStrength(band);
        }
    }

    final synchronized void setVirtualizerStrength(short strength) {
        // Same tens bucket rule as setBassBoost: 0 to 9 is skipped, 0 to 10 is applied.
        if (virtualizerStrength / 10 == strength / 10) {
            return;
        }

        virtualizerStrength = strength;

        if (DEBUG) {
            PlaybackLog.debug(TAG, "setVirtualizerStrength : " + strength);
        }

        EqualizerPreferences.setVirtualizerStrength(strength);

        if (isPlaying()) {
            try {
                if (virtualizer != null && virtualizer.getRoundedStrength() != strength) {
                    virtualizer.setStrength(strength);
                }
            } catch (RuntimeException e) {
                try {
                    stop();

                    if (virtualizer != null && virtualizer.getRoundedStrength() != strength) {
                        virtualizer.setStrength(strength);
                    }

                } catch (RuntimeException r) {
                    PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
                }
            }
        }
    }

    @Override
    public short getVirtualizer() {
        return virtualizerStrength;
    }

    /**
     * @return 밴드 개수
     */
    @Override
    public short getMinBandLevel() {
        return numBands;
    }

    /**
     * @return min 밴드레벨
     */
    @Override
    public short getMaxBandLevel() {
        return minBandLevel;
    }

    /**
     * @return 밴드 개수
     */
    @Override
    public short getBandCount() {
        return numBands;
    }

    /**
     * @return max 밴드레벨
     */
    @Override
    public short getBandLevelRange() {
        return maxBandLevel;
    }

    @Override
    public void setBandLevelRange(short band, short level, boolean async) {
        if (async) {
            enqueue(new EqBandLevelTask(this, true, band, level));
        } else {
            clearQueue();
            setEqBandLevel(band, level);
        }
    }

    /**
     * The array is updated even when the change is too small to apply; only changes crossing a
     * hundreds bucket reach the equalizer, e.g. 250 to 299 (both 2) is stored but not applied.
     */
    synchronized void setEqBandLevel(short band, short level) {
        if (bandLevels == null) {
            return;
        }

        int remainder;
        int oldValue;
        int newValue;
        try {
            // An out-of-range band throws on this read, before anything is written; the catch
            // below logs it and leaves bandLevels unchanged.
            oldValue = bandLevels[band];
            bandLevels[band] = level;
            // Integer division truncates toward zero, so every level from -99 to 99 falls in
            // bucket 0; e.g. 50 to -50 is stored but not applied, while 50 to -100 is applied.
            remainder = oldValue / 100;
            newValue = level / 100;

        } catch (Exception e) {
            PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
            return;
        }

        if (remainder == newValue) {
            return;
        }

        if (DEBUG) {
            PlaybackLog.debug(TAG, "setEqBandLevel : [band=" + band + ", level=" + level + "]");
        }

        if (isPlaying()) {
            try {
                if (equalizer != null) {
                    equalizer.setBandLevel(band, level);
                }
            } catch (RuntimeException e) {
                try {
                    stop();

                    if (equalizer != null) {
                        equalizer.setBandLevel(band, level);
                    }
                } catch (RuntimeException r) {
                    PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
                }
            }
        }
    }

    @Override
    public short getBandGain(short band) {

        // bandLevels is null before reset() or save(), so every band reads as 0.
        if (bandLevels == null) {
            return 0;
        }

        try {
            short value = bandLevels[band];

            if (DEBUG) {
                PlaybackLog.debug(TAG, "getEqBandLevel[" + band + "] = " + value);
            }
            return value;
        } catch (Exception e) {
            PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
        }
        return 0;
    }

    @Override
    public short[] getBandLevels() {
        // Returns the live array, so caller changes write straight into the stored levels.
        return bandLevels;
    }

    @Override
    public String getBandName(short band) {
        if (!PlaybackConfig.supportsGaplessPlayback()) {
            return null;
        }

        try {
            if (equalizer != null) {
                return equalizer.getPresetName(band);
            }
        } catch (RuntimeException e) {
            try {
                stop();

                if (equalizer != null) {
                    return equalizer.getPresetName(band);
                }
            } catch (RuntimeException r) {
                PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
            }
        }

        return null;
    }

    @Override
    public synchronized void setBandLevel(short preset) {
        // Out-of-range indexes are ignored, and before reset() numPresets is 0, so every index is.
        if (preset < 0 || preset >= numPresets) {
            return;
        }

        try {
            if (equalizer != null) {
                // The name is read before usePreset, and bandLevels is then read back from the
                // equalizer so the fields match what the platform applied.
                currentPresetId = equalizer.getPresetName(preset);

                equalizer.usePreset(preset);
                Equalizer.Settings settings = equalizer.getProperties();

                bandLevels = Arrays.copyOf(settings.bandLevels, settings.bandLevels.length);

                presetState = 101;

                // The platform index is stored so that reset() selects the same preset the next
                // time the effects are built.
                EqualizerPreferences.setEqPreset(preset);

                dispatchChanged();
            }
        } catch (RuntimeException e) {
            try {
                stop();

                if (equalizer != null) {
                    currentPresetId = equalizer.getPresetName(preset);

                    equalizer.usePreset(preset);
                    Equalizer.Settings settings = equalizer.getProperties();

                    bandLevels = Arrays.copyOf(settings.bandLevels, settings.bandLevels.length);

                    presetState = 101;

                    EqualizerPreferences.setEqPreset(preset);

                    dispatchChanged();
                }
            } catch (RuntimeException r) {
                PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
            }
        }

    }

    @Override
    public int getNumBands() {
        if (!PlaybackConfig.supportsGaplessPlayback()) {
            return 0;
        }

        // numPresets is 0 until reset() has read it from the equalizer.
        return numPresets;
    }

    @Override
    public String getPresetName() {
        return currentPresetId;
    }

    // 현재 EQ를 저장한다.
    @Override
    public void setPresetBands(String id, String label, short[] values) {
        // Stamped with the current time; storeSettings then reloads presets and notifies
        // listeners.
        storeSettings(id, label, values, System.currentTimeMillis());
    }

    private void storeSettings(String id, String label, short[] values, long timestamp) {
        EqualizerPreferences.savePreset(id, label, values, timestamp);
        // presets 리로드
        EqualizerPreferences.loadPresets(presets);

        dispatchChanged();
    }

    @Override
    public synchronized void setPresetName(String id) {
        // An empty id deletes nothing and leaves the current preset as it is.
        if (!TextUtils.isEmpty(id)) {
            // 삭제
            EqualizerPreferences.deletePreset(id);

            // 현재 설정 업데이트
            if (id.equals(currentPresetId)) {
                // Deleting the current preset keeps its bands as the unsaved entry, with timestamp
                // 0, so the sound does not change.
                currentPresetId = "EQ_SETTINGS_ID_UNSAVED";
                EqualizerPreferences.savePreset("EQ_SETTINGS_ID_UNSAVED",
                    "\uc7a5\ub974\uc120\ud0dd",
                    bandLevels, 0);
            }

            // presets 리로드
            EqualizerPreferences.loadPresets(presets);
        }

        // Listeners are notified even when id is empty and nothing was deleted.
        dispatchChanged();
    }

    @Override
    public synchronized ArrayList<String> getPresetNames() {
        ArrayList<String> result = new ArrayList<String>();

        for (Map.Entry<String, EqualizerPreset> entry : presets.entrySet()) {
            String id = entry.getKey();
            // The unsaved working entry is never listed as a choosable preset; ids come back
            // sorted.
            if (id == null || id.equals("EQ_SETTINGS_ID_UNSAVED")) {
                continue;
            }
            result.add(id);
        }

        Collections.sort(result);
        return result;
    }

    @Override
    public synchronized void removePreset(String presetId) {
        EqualizerPreset preset = presets.get(presetId);
        // An unknown id returns without changing state or notifying listeners.
        if (preset == null) {
            return;
        }

        // apply
        short[] values = preset.getSettings().bandLevels;

        // setEqBandLevel only pushes changes that cross a hundreds bucket and only while enabled;
        // bandLevels is then replaced by a copy of the preset values.
        for (short band = 0; band < values.length; band++) {
            setEqBandLevel(band, values[band]);
        }

        if (presetId.equals("EQ_SETTINGS_ID_UNSAVED")) {
            presetState = 100;
        } else {
            presetState = 102;
        }

        bandLevels = Arrays.copyOf(values, values.length);

        currentPresetId = presetId;
        // The saved name plus index -1 make the next reset() take the user-preset branch and load
        // these bands.
        EqualizerPreferences.saveCurrentPresetName(presetId);
        EqualizerPreferences.setEqPreset(-1);

        dispatchChanged();
    }

    /**
     * get preset
     *
     * @param id preset id
     * @return preset
     */
    @Override
    public EqualizerPreset getPreset(String id) {
        return presets.get(id);
    }

    /**
     * 현재 프리셋의 표시 이름
     *
     * @return 표시 이름
     */
    @Override
    public String getPresetKey() {
        String currentId = currentPresetId;
        if (currentId != null) {

            EqualizerPreset currentPreset = presets.get(currentId);

            if (currentId.equals("EQ_SETTINGS_ID_UNSAVED")) {
                return "\uc7a5\ub974\uc120\ud0dd";
            } else if(currentPreset != null) {
                return currentPreset.getName();
            } else {
                return currentId;
            }
        }
        return null;
    }

    @Override
    public synchronized void setPresetLabels(String keyName, String newName) {
        EqualizerPreset preset = presets.get(keyName);
        if (preset != null) {
            // The preset is renamed in memory and then written back under the same id with its
            // original timestamp; the reload replaces the map's entries with the stored versions.
            preset.setName(newName);

            Equalizer.Settings settings = preset.getSettings();

            long createdAt = preset.getTimestamp();

            if (settings != null) {
                storeSettings(keyName, newName, settings.bandLevels, createdAt);
            }
        }
    }

    @Override
    public synchronized void save() {

        short numOfBands = numBands;
        // Sized from numBands, so before the first reset() this is an empty array.
        short[] values = new short[numOfBands];

        Arrays.fill(values, (short)0);

        bandLevels = values;

        presetState = 100;
        currentPresetId = "EQ_SETTINGS_ID_UNSAVED";
        // -1 keeps the next reset() from choosing a platform preset.
        EqualizerPreferences.setEqPreset(-1);

        // 설정값 저장 with temp
        setPresetBands("EQ_SETTINGS_ID_UNSAVED",
            "\uc7a5\ub974\uc120\ud0dd", values);

        // The zero levels reach the equalizer only while enabled; otherwise reset() loads them
        // later from the stored unsaved entry.
        if (isPlaying()) {
            try {
                if (equalizer != null) {
                    short band = 0;
                    for (; band < numOfBands; band++) {
                        equalizer.setBandLevel(band, (short)0);
                    }
                }
            } catch (RuntimeException e) {
                try {
                    stop();

                    if (equalizer != null) {
                        short band = 0;
                        for (; band < numOfBands; band++) {
                            equalizer.setBandLevel(band, (short)0);
                        }
                    }
                } catch (RuntimeException r) {
                    PlaybackLog.verbose(TAG, Log.getStackTraceString(r));
                }
            }
        }
    }

    @Override
    public int getCurrentPreset() {
        return presetState;
    }

    @Override
    public void addCallback(PlayerCallback listener) {
        synchronized (lock) {
            // Adding the same listener twice has no effect, so each listener is called once per
            // change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeCallback(PlayerCallback listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }
}
