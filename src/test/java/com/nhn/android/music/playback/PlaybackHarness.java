/*
 * Test helpers that let playback run under Robolectric. WavMediaPlayer takes each source's
 * duration from its WAV header. runServices creates and starts the services the app asks for,
 * keeping them in one static map shared by every call. The other helpers set the network, deliver
 * listen intents and write WAV files. A test usually calls startApp, then listen, then playing or
 * await; those two drain started services on each poll, so the services react while the test
 * waits.
 */
package com.nhn.android.music.playback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What playing needs from the host besides AppHarness: the platform decoder (WavMediaPlayer, for
 * {@code @Config(shadows = ...)}), the system hosting the services the app starts, the network,
 * and audio files on the device.
 */
public final class PlaybackHarness {
    /**
     * Services already created, keyed by class name, so a later start intent reaches the same
     * instance instead of a new one.
     */
    private static final Map<String, Service> services = new HashMap<>();

    private PlaybackHarness() {
    }

    /** The platform decoder: reads the WAV header of what the player hands it, streamed or a file. */
    @Implements(MediaPlayer.class)
    public static class WavMediaPlayer extends ShadowMediaPlayer {
        /**
         * Only the first 44 bytes, the canonical WAV header, are read from a streamed source.
         */
        @Implementation
        protected void setDataSource(MediaDataSource source) throws java.io.IOException {
            byte[] head = new byte[44];
            source.readAt(0, head, 0, 44);
            decode(DataSource.toDataSource(source), head);
        }

        /**
         * Same as the streamed case, but for a file path: the header is the first 44 bytes of the
         * file.
         */
        @Implementation
        protected void setDataSource(String path) throws java.io.IOException {
            byte[] head = new byte[44];
            try (InputStream in = new FileInputStream(path)) {
                in.read(head);
            }
            decode(DataSource.toDataSource(path), head);
        }

        private void decode(DataSource source, byte[] head) {
            ByteBuffer wav = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            // In the WAV header, offset 40 holds the data size in bytes and offset 28 the byte
            // rate. For wav("x", 3) that is 24000 bytes at 8000 bytes/s, so 24000 * 1000 / 8000 =
            // 3000 ms. The long multiply keeps large data sizes from overflowing int.
            ShadowMediaPlayer.addMediaInfo(source, new MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0));
            // The info must be registered first, so the shadow finds a duration for this source
            // when it is set.
            doSetDataSource(source);
        }
    }

    /** Starts the app (AppHarness) on Wi-Fi. */
    public static ActivityController<MainHolderActivity> startApp() throws Exception {
        ActivityController<MainHolderActivity> app = AppHarness.startApp();
        // Runs after the app has started, so Wi-Fi replaces whatever network AppHarness left
        // active.
        network(ConnectivityManager.TYPE_WIFI);
        return app;
    }

    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the given ConnectivityManager type the active network, connected and available,
        // with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Hosts the services the app starts, as the system does: created once, then each start command. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T runServices(Class<T> wanted) throws Exception {
        Intent intent;
        // Drains every queued start intent, including any queued by services started earlier in
        // the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents without a component are skipped, since no class can be created for them.
            if (intent.getComponent() != null) {
                String name = intent.getComponent().getClassName();
                Service service = services.get(name);
                if (service == null) {
                    // create() runs onCreate once. Repeated starts only call onStartCommand on the
                    // kept instance.
                    service = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().get();
                    services.put(name, service);
                }
                // The start id passed is the number of services created so far, not a per-service
                // count.
                service.onStartCommand(intent, 0, services.size());
            }
        }
        // Returns null when wanted is null, or when that class was never started.
        return wanted == null ? null : (T) services.get(wanted.getName());
    }

    /** AppHarness.await, hosting started services meanwhile. */
    public static boolean await(Callable<Boolean> condition, int seconds) throws Exception {
        return AppHarness.await(() -> {
            // Services are drained before each check, so the condition sees what they did
            // meanwhile.
            runServices(null);
            return condition.call();
        }, seconds);
    }

    /** Listens to catalogue tracks the way a listen link does (MainHolderActivity's listen extras). */
    public static void listen(ActivityController<MainHolderActivity> app, String trackIds) {
        // newIntent reaches the running activity as onNewIntent. trackIds is a comma-separated
        // list such as "303,304".
        app.newIntent(new Intent(app.get(), MainHolderActivity.class).putExtra("EXTRA_LISTEN_NAVER_MUSIC", true)
                .putExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACKIDS", trackIds));
    }

    public static boolean playing(String trackId) throws Exception {
        // Polls for up to 20 s until playback has started on the track with this id.
        return await(() -> PlaybackControl.getPlaybackState() == PlaybackState.STARTED && PlaybackControl.getCurrentTrack() != null
                && trackId.equals(PlaybackControl.getCurrentTrack().getId()), 20);
    }

    /** A mono 8 kHz WAV file of the given length among the device's files. */
    public static File wav(String name, int seconds) throws Exception {
        // At 8000 samples/s, mono, 8-bit, each sample is one byte. A 3 s file therefore has 24000
        // data bytes and 24044 bytes in all.
        int samples = 8000 * seconds;
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // Header fields in order: RIFF size (36 + data), the 16-byte fmt chunk, PCM format 1,
            // 1 channel, 8000 Hz, byte rate 8000, block align 1, 8 bits, then the data size.
            head.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(samples);
            out.write(head.array());
            // The samples are all zero: silence of the stated length.
            out.write(new byte[samples]);
        }
        return file;
    }

    /** A phone's audio file as the local music list makes it (MediaItemLoader). */
    public static Track localTrack(String title, File file) {
        // The track has no id. It is marked local through its values and played from the absolute
        // file path.
        Track track = new TrackBuilder().setTitle(title).build();
        track.setValue("isLocalMusic", "true");
        track.setValue("localMusicUrl", file.getAbsolutePath());
        return track;
    }
}
