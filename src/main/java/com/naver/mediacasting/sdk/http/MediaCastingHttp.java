/*
 * Serves local files over HTTP on the loopback address so that each one can be reached by URL.
 * PublishFile starts an embedded NanoHTTPD server the first time it is called, records a
 * path-to-file entry in the shared map and returns a URL for it. The server's serve callback looks
 * up each request path in that same map. ReleaseServer stops the server and clears every entry, so
 * a later PublishFile starts a new server on a newly chosen port.
 */
package com.naver.mediacasting.sdk.http;

import android.net.Uri;

import com.naver.mediacasting.sdk.config.MediaCastingUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

public class MediaCastingHttp {
    /**
     * Keys are request paths with one leading slash, such as "/v/a.mp4". The map is written under
     * the object lock but read on server threads without it.
     */
    private final Map<String, File> published = new ConcurrentHashMap<String, File>();
    private NanoHTTPD server;

    /**
     * Serves the file strReqPath of folder strFullPath from the local server (on loopback, started
     * with the first file) and returns its URL, or null when the server cannot start.
     */
    public synchronized String PublishFile(String strFullPath, String strReqPath) {
        if (server == null) {
            // Port 0 lets the system pick a free port, which getListeningPort reports once the
            // server has started.
            NanoHTTPD httpd = new NanoHTTPD("127.0.0.1", 0) {
                @Override
                public Response serve(IHTTPSession session) {
                    File file = published.get(session.getUri());
                    // Paths that were never published, and entries whose file is missing or is a
                    // directory, get a 404 response.
                    if (file == null || !file.isFile()) {
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
                    }
                    try {
                        // The MIME type comes from the file name, and the declared length is the
                        // file's size at request time.
                        return newFixedLengthResponse(Response.Status.OK, MediaCastingUtil.MediaHelper.getMimeType(file.getName()),
                                new FileInputStream(file), file.length());
                    } catch (IOException e) {
                        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
                    }
                }
            };
            try {
                httpd.start();
            } catch (IOException e) {
                // The server field stays null on failure, so the next call tries to start a server
                // again.
                return null;
            }
            server = httpd;
        }
        // One leading slash is stripped, so "/v/a.mp4" and "v/a.mp4" both map key "/v/a.mp4" to
        // strFullPath/v/a.mp4. Publishing the same name again replaces the earlier file.
        String name = strReqPath.startsWith("/") ? strReqPath.substring(1) : strReqPath;
        published.put("/" + name, new File(strFullPath, name));
        // Slashes are kept unencoded, so "v/my clip.mp4" becomes "v/my%20clip.mp4".
        return "http://127.0.0.1:" + server.getListeningPort() + "/" + Uri.encode(name, "/");
    }

    public synchronized void ReleaseServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // Entries are cleared even when no server was running.
        published.clear();
    }

    private native void nativeReleaseServer();

    private native String nativePublishFile(String strFullPath, String strReqPath);
}
