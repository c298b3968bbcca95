/*
 * Single-connection manager that swaps in ProxyConnectionOperator, so connections it creates are
 * ProxyClientConnection instances with the custom response parser.
 */
package com.nhn.android.music.playback.proxyserver;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

class ProxyConnectionManager extends SingleClientConnManager {

    ProxyConnectionManager(HttpParams params, SchemeRegistry schreg) {
        super(params, schreg);
    }

    @Override
    protected ClientConnectionOperator createConnectionOperator(SchemeRegistry sr) {
        return new ProxyConnectionOperator(sr);
    }
}
