/*
 * Hostname verifier for HTTPS downloads that keeps the DownloadThread it was built for. It passes
 * every check to the platform's default HttpsURLConnection verifier, so it accepts exactly the
 * hosts that the default verifier accepts.
 */
package com.nhn.android.music.model.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements javax.net.ssl.HostnameVerifier {
    
    TrustAllHostnameVerifier(DownloadThread thread) {
        downloadThread = thread;
    }
    
    final DownloadThread downloadThread;

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // delegate to the platform's default hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
