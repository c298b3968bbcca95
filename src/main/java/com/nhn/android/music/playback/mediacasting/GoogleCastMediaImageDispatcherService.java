/*
 * A started, unbound service whose lifetime brackets the album art server: onCreate starts the
 * server and publishes its port in a static field, and onDestroy stops it and resets the port.
 * getHostName is static, so any code can build the image URL without binding to the service.
 */
package com.nhn.android.music.playback.mediacasting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nhn.android.music.utils.Logger2;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Runs the album art server (AlbumArtHttpServer) while a Google Cast session is up, so the
 * receiver can load album images from this device at getHostName().
 */
public class GoogleCastMediaImageDispatcherService extends Service {
    static final String TAG = "GoogleCastImageDispatcher";
    /**
     * Static and volatile so the static getHostName sees it from any thread; it is 0 before a
     * successful start and after onDestroy.
     */
    private static volatile int port;
    private AlbumArtHttpServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built with port 0; the port actually in use is read back from getListeningPort once
        // start() succeeds.
        server = new AlbumArtHttpServer(0);
        try {
            server.start();
            port = server.getListeningPort();
            Logger2.debug(TAG, "album art server on port " + port);
        } catch (IOException e) {
            // On failure the service stays up without a server, and port keeps its earlier value.
            Logger2.error(TAG, "album art server failed: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
        }
        port = 0;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** "http://<this device's LAN address>:<port>", the loopback address when there is no LAN. */
    public static String getHostName() {
        String address = "127.0.0.1";
        try {
            // Each site-local IPv4 address overwrites the previous one, so the last one enumerated
            // wins; a null interface list throws inside Collections.list and leaves the loopback
            // address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inet : Collections.list(nif.getInetAddresses())) {
                    if (inet instanceof Inet4Address && inet.isSiteLocalAddress()) {
                        address = inet.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "no network address: " + e.getMessage());
        }
        return "http://" + address + ":" + port;
    }
}
