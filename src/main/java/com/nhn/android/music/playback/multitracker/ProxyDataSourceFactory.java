/*
 * Creates LocalFirstDataSource instances whose remote side comes from an upstream factory. By
 * default that is an OkHttpDataSourceFactory built on a copy of the shared OkHttp client, using
 * the proxy from getProxy. The proxy is chosen once, when the factory is constructed. The same
 * listener is given to both the upstream and the local sources.
 */
package com.nhn.android.music.playback.multitracker;

import android.content.Context;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.nhn.android.music.playback.PlaybackNetworkPolicy;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyDataSourceFactory implements DataSource.Factory {
    private final TransferListener<? super DataSource> listener;
    private final DataSource.Factory upstreamFactory;

    public ProxyDataSourceFactory(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    // Uses the system HTTP proxy settings when the policy enables them.
    public static Proxy getProxy() {
        if (PlaybackNetworkPolicy.isHttpProxySet()) {
            // Both properties must be set when the policy reports a proxy; a missing or
            // non-numeric port makes Integer.parseInt throw NumberFormatException.
            final String proxyHost = System.getProperty("http.proxyHost");
            final String proxyPort = System.getProperty("http.proxyPort");
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort)));
        } else {
            return Proxy.NO_PROXY;
        }
    }

    public ProxyDataSourceFactory(Context context, String userAgent, TransferListener<? super DataSource> listener) {
        this(listener, new OkHttpDataSourceFactory(OkHttpClientProvider.getInstance().buildClient().proxy(getProxy()).build(), userAgent, listener));
    }

    public ProxyDataSourceFactory(TransferListener<? super DataSource> listener, DataSource.Factory upstreamFactory) {
        this.listener = listener;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return createLocalFirstSource();
    }

    public LocalFirstDataSource createLocalFirstSource() {
        // Each call creates a new upstream source, so the returned sources share no open stream.
        return new LocalFirstDataSource(upstreamFactory.createDataSource(), listener);
    }

}
