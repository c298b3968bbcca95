/*
 * Runs one music recognition session as a task queue. openSession chains a WaveRecorder, a
 * LevelMeter and an FpSender and points the sender at the server. startAll starts them, sends
 * event 1 to the listener and arms a 14-second timeout. Sender results arrive at handler through
 * RecogCallback, as does the timer's code 400; handler stops all tasks and passes arg1 and obj to
 * the listener. If starting fails with recorder error -1, restart rebuilds the session at 16000 Hz
 * and tries once more.
 */
package com.nhn.android.search.music.recognition;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.log.NLog;
import com.nhn.android.task.EventListener;
import com.nhn.android.task.TaskQueue;
import com.nhn.android.media.task.audio.LevelMeter;
import com.nhn.android.media.task.audio.WaveRecorder;
import com.nhn.android.system.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MusicRecognizer extends TaskQueue {

    /**
     * getInstance builds a new recognizer on every call and overwrites this field.
     */
    static MusicRecognizer instance;
    WaveRecorder recorder = null;
    public LevelMeter audioListener = null;
    FpSender sender = null;
    Timer timeoutTimer = null;
    public String userId = "";
    /**
     * 11025 Hz is kept only on excluded devices; elsewhere openSession resets this to false.
     */
    boolean lowRate = false;
    EventListener listener = null;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so listener events
     * run on that thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NLog.info("GRAPH", "----- Stop ");
            MusicRecognizer.this.stopAll();
            if (listener != null) {
                listener.onEvent(msg.arg1, msg.obj);
            }
        }
    };

    final RecogCallback callback = new RecogCallback(this);

    MusicRecognizer() {
    }

    public static MusicRecognizer getInstance() {
        instance = new MusicRecognizer();
        return instance;
    }

    public boolean openSession() {
        try {
            recorder = WaveRecorder.getInstance();
            int sampling_rate = 16000;
            if (lowRate) {
                sampling_rate = 11025;
            }
            recorder.setSampleRate(sampling_rate);
            int min = recorder.getMinBufferSize();
            // For example, a minimum of 40 gives 480, which is doubled to 960 and then 1920. A
            // minimum of 2048 is used as it is.
            int size = min * 12;
            // small minimum sizes are scaled up and doubled until at least 1024
            if (min <= 1024) {
                do {
                    size *= 2;
                } while (size < 1024);
            } else {
                size = min;
            }
            if (DeviceUtils.isExcludedDevice() && lowRate) {
                recorder.configure(11025, size, 1);
            } else {
                recorder.configure(16000, size, 1);
                lowRate = false;
            }
            recorder.setBufferSize(size);
            add(recorder);
            audioListener = new LevelMeter();
            add(audioListener);
            recorder.setListener(audioListener);
            sender = new FpSender();
            sender.setListener(callback);
            if (userId.length() > 0) {
                sender.userId = userId;
            }
            // The server can be replaced by the system properties "recog.server.host" and
            // "recog.server.port", so a test points recognition at a local server.
            boolean result = sender.start(System.getProperty("recog.server.host", "recog-proxy.example"),
                    Integer.getInteger("recog.server.port", 10500));
            // The recorder reports to audioListener, which is chained to the recorder and the
            // sender.
            audioListener.setChain(recorder, sender);
            add(sender);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    int restart() {
        this.stopAll();
        lowRate = false;
        if (!openSession()) {
            return -1;
        }
        // This calls super.startAll directly, so a second failure returns -1 instead of restarting
        // again.
        if (super.startAll() == -1) {
            return -1;
        }
        if (listener != null) {
            listener.onEvent(1, null);
        }

        timeoutTimer = new Timer();
        // After 14 seconds, a message with what and arg1 set to 400 makes handler stop the session
        // and report 400.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(400, 400, 0, null);
                handler.sendMessage(msg);
            }
        }, 14000);// 14 sec
        try {
            // The caller is blocked for 100 ms after a successful start.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int startAll() {
        if (super.startAll() == -1) {
            if (recorder.getErrorCode() == -1) {
                return restart();
            }

            return -1;
        }
        if (listener != null) {
            listener.onEvent(1, null);
        }

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(400, 400, 0, null);
                handler.sendMessage(msg);
            }
        }, 14000);// 14 sec
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int release() {
        // The listener is cleared first, so messages handled after release reach no listener.
        setListener(null);
        stopAll();
        recorder = null;
        return 0;
    }

    @Override
    public int stopAll() {
        int result = super.stopAll();
        if (timeoutTimer != null) {
            // Cancelling prevents a late timeout from reporting after the session has stopped.
            timeoutTimer.cancel();
        }
        return result;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

}
