/*
 * Media browser service that answers clients with a browsable tree and forwards start commands to
 * the PlaybackService singleton. onCreate builds the session controller, the BrowserHelper and the
 * children cache. onGetRoot gives a disallowed client the "empty" root; for an allowed client it
 * creates the ChildLoader once and restores the session state. onLoadChildren serves lists from
 * the cache or loads them asynchronously. Start commands register the broadcast receivers once,
 * may briefly show a foreground notification, then initialize PlaybackService and pass it the
 * command; onDestroy undoes this.
 */
package com.nhn.android.music.playback;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.nhn.android.music.browser.BrowserHelper;
import com.nhn.android.music.browser.ChildLoader;
import com.nhn.android.music.browser.ChildrenCallback;
import com.nhn.android.music.browser.KnownClientChecker;
import com.nhn.android.music.playback.notification.ForegroundNotificationHelper;
import com.nhn.android.music.playback.mediacasting.MediaCastBroadcastReceiver;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nstatlog.ace.AceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPlaybackService extends MediaBrowserServiceCompat {

    private static final String TAG = MediaPlaybackService.class.getSimpleName();
    private MediaSessionController controller;
    private BrowserHelper browserHelper;
    private ChildLoader childLoader;
    private final ScreenStateChangedReceiver screenStateReceiver = new ScreenStateChangedReceiver();
    private final MediaCastBroadcastReceiver mediaCastReceiver = new MediaCastBroadcastReceiver();
    /**
     * Children lists keyed by parent id, created in onCreate. A load of "root" empties the whole
     * map, so every subtree is fetched again after the root is reloaded.
     */
    Map<String, List<MediaBrowserCompat.MediaItem>> childrenCache;
    /**
     * Set from the package of the most recent allowed client. A disallowed client leaves it
     * unchanged.
     */
    private boolean isKnownClient;
    /**
     * Guards registration so that repeated start commands register each receiver only once.
     */
    private boolean receiversRegistered;

    @Override
    public
    @Nullable
    BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
            @Nullable Bundle rootHints) {
        Logger2.debug(TAG, "onGetRoot: clientPackageName=" + clientPackageName + "; clientUid=" + clientUid + " ; rootHints=" + rootHints);
        if (!browserHelper.isClientAllowed(this, clientPackageName, clientUid)) {
            // onLoadChildren answers the "empty" root with an empty list.
            return new BrowserRoot("empty", null);
        }
        isKnownClient = KnownClientChecker.isKnownClient(clientPackageName);
        // The loader and the AceClient event are created only for the first allowed client of this
        // service instance.
        if (childLoader == null) {
            childLoader = new ChildLoader(getResources());
            AceClient.getInstance().sendEvent("COMMON", "MEDIA_BROWSER", "PACKAGE", clientPackageName);
        }
        if (controller != null) {
            controller.restoreSessionState();
        }
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull final String parentId,
            @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // A client that gets here before any allowed onGetRoot finds no loader and receives an
        // empty list.
        if ("empty".equalsIgnoreCase(parentId) || childLoader == null) {
            result.sendResult(new ArrayList<>());
            return;
        }
        if ("root".equalsIgnoreCase(parentId)) {
            childrenCache.clear();
        }
        List<MediaBrowserCompat.MediaItem> children = childrenCache.get(parentId);
        if (children != null) {
            result.sendResult(children);
            return;
        }

        // Detaching lets the loader's callback call sendResult later, after this method has
        // returned.
        result.detach();
        childLoader.loadChildren(parentId, new ChildrenCallback() {
            @Override
            public void onChildrenLoaded(List<MediaBrowserCompat.MediaItem> loadedChildren) {
                result.sendResult(loadedChildren);
                // Cached after sending, so a repeated request for this parent is answered without
                // loading.
                childrenCache.put(parentId, loadedChildren);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlaybackLog.info(TAG,
                "onStartCommand() : [intent=" + intent + "flag=" + flags + ", startId=" + startId
                        + "]");

        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        // Receivers are registered on the first start command, not in onCreate.
        if (!receiversRegistered) {
            registerReceiver(screenStateReceiver, ScreenStateChangedReceiver.createIntentFilter());
            registerReceiver(mediaCastReceiver, MediaCastBroadcastReceiver.createIntentFilter());
            receiversRegistered = true;
        }

        // Starts foreground with the same notification id as onCreate and stops it at once.
        // stopForeground(true) removes the notification again.
        if (intent.getBooleanExtra("show_notification_before_play", false)) {
            startForeground(9935,
                    ForegroundNotificationHelper.createForegroundNotification(this));
            stopForeground(true);
        }

        // Initialized on every start command before the command is handed over. command is null
        // when the extra is missing.
        PlaybackService.getInstance().initializeComponents(this);
        final String command = intent.getStringExtra("command");
        PlaybackService.getInstance().onAction(command);

        return Service.START_NOT_STICKY; // not restart after
    }

    public boolean isKnownClient() {
        return isKnownClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "onCreate");

        if (DeviceUtils.isLegacyDevice()) {
            startForeground(9935,
                    ForegroundNotificationHelper.createForegroundNotification(this));
            stopForeground(true);
        }

        controller = new MediaSessionController(this);
        browserHelper = new BrowserHelper(this);
        childrenCache = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        PlaybackLog.info(TAG, "onDestroy()");

        if (controller != null) {
            controller.release();
        }
        // Receivers are unregistered here even though they were registered on a start command.
        ReceiverUtils.unregisterReceivers(this, mediaCastReceiver);
        ReceiverUtils.unregisterReceivers(this, screenStateReceiver);
        // Finalized only if a start command has initialized it.
        if (PlaybackService.getInstance().isInitialized()) {
            PlaybackService.getInstance().finalizeComponents();
        }
        super.onDestroy();
    }
}
