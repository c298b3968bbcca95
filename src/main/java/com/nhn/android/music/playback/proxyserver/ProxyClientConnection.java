/*
 * Client connection whose response parser reads status and header lines through ProxyLineParser,
 * keeping the stock session buffer, response factory and parameters.
 */
package com.nhn.android.music.playback.proxyserver;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

class ProxyClientConnection extends DefaultClientConnection {

    @Override
    protected HttpMessageParser createResponseParser(SessionInputBuffer buffer, HttpResponseFactory responseFactory, HttpParams params) {
        return new DefaultResponseParser(buffer, new ProxyLineParser(), responseFactory, params);
    }
}
