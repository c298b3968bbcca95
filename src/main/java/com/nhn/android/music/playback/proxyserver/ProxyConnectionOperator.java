/*
 * Connection operator whose only change is to create ProxyClientConnection instances, which the
 * manager then uses to parse responses with ProxyLineParser.
 */
package com.nhn.android.music.playback.proxyserver;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

class ProxyConnectionOperator extends DefaultClientConnectionOperator {

    public ProxyConnectionOperator(SchemeRegistry sr) {
        super(sr);
    }

    @Override
    public OperatedClientConnection createConnection() {
        return new ProxyClientConnection();
    }
}
