/*
 * Brings the app up under Robolectric with stub servers for sign-in, the music API and
 * recognition, then walks MainHolderActivity through its intro to the home screen. startServers
 * must run before anything reads the "nid.login.server" or "recog.server.*" properties. The
 * servers live in static fields and are started only while apiServer is null, so later calls in
 * the same JVM reuse them; the provider, storage state and StatFs figures are registered again on
 * every call. startApp, signIn, settle and await all advance the main looper by hand and sleep
 * between steps, so background network threads get time to answer.
 */
package com.nhn.android.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.nhn.android.login.account.AccountConstants;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.stub.NidLoginStubServer;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.stub.MusicStubServer;
import com.nhn.android.music.stub.RecognitionStubServer;
import com.nhn.android.music.view.activities.IntroActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The app as its host starts it, with the stand-ins on: the sign-in server (account "musicfan",
 * password "music1234") and the API server on 127.0.0.1:8080 (the app's api_host_* strings), then
 * MusicApplication, the launcher MainHolderActivity, the intro and the home screen. One start per
 * JVM: surefire gives each test class its own.
 */
public final class AppHarness {
    /**
     * These are the only credentials the login stub accepts; signIn uses them for both the library
     * login and the app's sign-in.
     */
    public static final String USER = "musicfan";
    public static final String PASSWORD = "music1234";
    private static NidLoginStubServer loginServer;
    private static MusicStubServer apiServer;
    private static RecognitionStubServer recognitionServer;

    private AppHarness() {
    }

    /**
     * Starts the sign-in, API and recognition stand-ins (once) and points the login and the music
     * recognition (on a free loopback port) at theirs; registers the
     * media provider stand-in (the host has no MediaStore) with the host's content resolver, and
     * mounts the host's external storage, as on a device, with the free space of its folder.
     */
    public static synchronized MusicStubServer startServers() throws Exception {
        // Registered on every call, outside the once-only block that guards the servers.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File external = Environment.getExternalStorageDirectory();
        external.mkdirs();
        // StatFs takes int block counts of 4096 bytes, so sizes are clamped to Integer.MAX_VALUE;
        // for example, 100 GiB usable gives 26,214,400 blocks. The same free count is passed as
        // both the free and the available blocks.
        int free = (int) Math.min(Integer.MAX_VALUE, external.getUsableSpace() / 4096);
        ShadowStatFs.registerStats(external, (int) Math.min(Integer.MAX_VALUE, external.getTotalSpace() / 4096), free, free);
        // The method is synchronized, so two callers cannot both see null here and start the
        // servers twice.
        if (apiServer == null) {
            loginServer = new NidLoginStubServer(Collections.singletonMap(USER, PASSWORD));
            loginServer.start(5000, true);
            System.setProperty("nid.login.server", loginServer.getBaseUrl());
            // The API server uses the fixed port 8080. The recognition server is given port 0, and
            // the host and port it actually got are published through the properties below.
            apiServer = new MusicStubServer(8080);
            apiServer.start(5000, true);
            recognitionServer = new RecognitionStubServer(0);
            recognitionServer.start();
            System.setProperty("recog.server.host", recognitionServer.getHost());
            System.setProperty("recog.server.port", String.valueOf(recognitionServer.getPort()));
        }
        return apiServer;
    }

    /** Starts the servers and the app through the launcher and the intro; returns the main screen. */
    public static ActivityController<MainHolderActivity> startApp() throws Exception {
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        // The runtime permissions are granted before launch, so startup finds storage, phone state
        // and audio already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // The manifest's normal permissions, which an install grants.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK, Manifest.permission.VIBRATE, Manifest.permission.BLUETOOTH);
        // The device's account authenticator of the login library's account type, held by this app.
        shadowOf(AccountManager.get(app)).addAuthenticator(
                new AuthenticatorDescription(AccountConstants.ACCOUNT_TYPE, app.getPackageName(), 0, 0, 0, 0));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainHolderActivity.class);
        ActivityController<MainHolderActivity> controller = Robolectric.buildActivity(MainHolderActivity.class, launch).setup();
        MainHolderActivity main = controller.get();
        // This is null when MainHolderActivity started nothing for a result, and then the intro
        // steps are skipped.
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        if (intro != null) {
            Robolectric.buildActivity(IntroActivity.class, intro.intent).setup();
            // Waits up to 30 s of wall time for the background data load, idling the looper every
            // 10 ms so posted work runs; it continues even if the load never finishes.
            long end = System.currentTimeMillis() + 30000;
            while (!MusicApplication.isDataLoaded() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Two seconds of looper time let the intro pass its splash hold before its result is
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Set before receiveResult, so MainHolderActivity sees the tutorial as already shown
            // when it continues.
            PreferenceHelper.getInstance().setTutorialShown(true);
            // RESULT_OK is handed to MainHolderActivity directly; the intro activity built above
            // is not needed for this step.
            shadowOf(main).receiveResult(intro.intent, Activity.RESULT_OK, null);
        }
        settle(2);
        return controller;
    }

    /**
     * Signs in with the stand-in account through the login library, as the sign-in screen does,
     * then lets the app fetch the device hash and adult status that complete its sign-in.
     */
    public static boolean signIn() {
        // If the library login fails, false is returned before the app's own sign-in is attempted.
        if (!NaverLoginConnection.loginWithPassword(RuntimeEnvironment.getApplication(), null, USER, PASSWORD, null, null,
                false, true, null).isLoginSuccess()) {
            return false;
        }
        // The app's sign-in is started without a listener; completion is detected by polling
        // isLoggedIn for up to 10 s.
        LogInHelper.getInstance().loginWithListener(null);
        try {
            return await(() -> LogInHelper.getInstance().isLoggedIn(), 10);
        } catch (Exception e) {
            // await declares Exception because the Callable may throw; wrapping it keeps signIn's
            // plain boolean signature.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for a while, letting background threads (network) answer. */
    public static void settle(int seconds) throws InterruptedException {
        // Runs seconds*10 rounds of 100 ms looper time, so settle(2) advances the looper 2 s,
        // while the 50 ms sleeps give other threads about 1 s of real time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the condition holds or the seconds pass; returns whether it held. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition, int seconds) throws Exception {
        // The deadline is in wall time; each round advances the looper 100 ms and sleeps 30 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // One last check after the deadline, so a condition that became true during the final
        // round is still reported.
        return Boolean.TRUE.equals(condition.call());
    }
}
