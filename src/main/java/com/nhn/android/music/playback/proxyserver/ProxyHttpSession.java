/*
 * Serves one accepted player connection on its own thread. run() asks the server to parse the
 * request from the socket, then has the server write the response, and always closes the socket at
 * the end. The server's currentRequest field is shared by all sessions and holds the request that
 * failed last. A failure of a request equal to that one is logged but not reported again.
 */
package com.nhn.android.music.playback.proxyserver;

import android.util.Log;

import com.nhn.android.music.utils.diagnostics.PlaybackLog;

import java.net.Socket;
import java.net.SocketException;

class ProxyHttpSession implements Runnable {

    final StreamProxyServer server;
    private Socket socket = null;

    public ProxyHttpSession(StreamProxyServer proxyServer, Socket socket) throws SocketException {
        this.server = proxyServer;

        PlaybackLog.info(StreamProxyServer.TAG, "-----------------------------------------------------------------------------");
        PlaybackLog.info(StreamProxyServer.TAG, "new HTTPSession is created : " + this);

        this.socket = socket;
        // Turns off Nagle's algorithm, so small writes such as a response header go out at once
        // instead of waiting to be batched.
        this.socket.setTcpNoDelay(true);
    }

    @Override
    public void run() {
        PlaybackLog.info(StreamProxyServer.TAG, "Start HTTPSession() thread");
        
        ProxyRequest request = server.readRequest(socket);
        
        if (request != null) {
            boolean failed = false;
            try {
                server.writeResponse(request, socket);
            } catch (Exception e) {
                PlaybackLog.verbose(StreamProxyServer.TAG,
                        "ProcessRequest failed : " + Log.getStackTraceString(e));

                // Report the error only if it is not the request that failed last
                if (!request.equals(server.currentRequest)) {
                    server.reportError(e);
                }

                failed = true;
            } finally {
                // A failed request is remembered; a successful one clears it
                server.currentRequest = failed ? request : null;
            }
        } else {
            // Nothing is written back, but the socket is still closed below.
            PlaybackLog.warn(StreamProxyServer.TAG, "request is null");
        }

        close();
    }

    void close() {
        if (socket != null) {

            try {
                socket.close();
            } catch (Exception e) {
                // don't care exceptions
            }

            // With the socket nulled, a second close() only writes the log line.
            socket = null;
        }

        PlaybackLog.info(StreamProxyServer.TAG, "HTTPSession is finalized : " + this);
    }
}
