/*
 * Serves a remote URL to the proxy's client by downloading it with an Apache HTTP client built on
 * the proxy connection classes and copying the result to the given output stream. writeContent
 * takes the URL from the request's spec, calls downloadUrl, writes the upstream status line and
 * headers as text, then streams the body until end of stream. Exceptions during the copy are
 * logged rather than thrown.
 */
package com.nhn.android.music.playback.proxyserver;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class ProxyUrlStreamContent implements IStreamContent {

    public ProxyUrlStreamContent() {
    }

    @Override
    public void writeContent(OutputStream out, ProxyRequest request, StreamProxyListener proxyListener) throws StreamProxyServerIOException,
            IllegalClientOperationException {
        PlaybackLog.debug(StreamProxyServer.TAG, "ProxyUrlStreamContent.handleCommand()");

        // A request with no spec, an empty URL or a failed download ends the method without
        // writing anything to out.
        ProxyRequestSpec res = request.getResource();
        if (res == null) {
            return;
        }

        PlaybackLog.debug(StreamProxyServer.TAG, "processing");
        HttpResponse resp = downloadUrl(res.getUrl());
        if (resp == null) {
            return;
        }

        InputStream is = null;
        try {
            PlaybackLog.debug(StreamProxyServer.TAG, "downloading...");
            is = resp.getEntity().getContent();

            StatusLine respStatusLine = resp.getStatusLine();
            // The upstream status line and every header are copied unchanged, so headers such as
            // Content-Length reach the client as the server sent them.
            HttpResponse proxyResp = new BasicHttpResponse(respStatusLine);

            Header[] headers = resp.getAllHeaders();
            proxyResp.setHeaders(headers);

            PlaybackLog.debug(StreamProxyServer.TAG, "reading headers");
            StringBuilder headerBuilder = new StringBuilder();
            // Each line ends with a bare newline and a blank line closes the header block; the
            // bytes use the platform default charset.
            headerBuilder.append(proxyResp.getStatusLine().toString()).append("\n");
            for (Header h : proxyResp.getAllHeaders()) {
                headerBuilder.append(h.getName()).append(": ").append(h.getValue()).append("\n");
            }
            headerBuilder.append("\n");

            PlaybackLog.debug(StreamProxyServer.TAG, "writing to client");
            byte[] headerBytes = headerBuilder.toString().getBytes();
            out.write(headerBytes, 0, headerBytes.length);

            int readBytes;
            // 32768-byte copy buffer; the loop stops only at end of stream or when an exception
            // breaks out to the catch.
            byte[] buf = new byte[8192 * 4];
            while ((readBytes = is.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, readBytes);
            }
        } catch (Exception e) {
            PlaybackLog.verbose(StreamProxyServer.TAG, Log.getStackTraceString(e));
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    private HttpResponse downloadUrl(String url) {
        PlaybackLog.debug(StreamProxyServer.TAG, "downloadUrl : " + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // This first client only lends its default parameters; the client that runs the request
        // uses a ProxyConnectionManager with http on port 80 and https on 443, so its responses
        // are parsed by ProxyLineParser.
        DefaultHttpClient initialClient = new DefaultHttpClient();
        SchemeRegistry initialClientRegistry = new SchemeRegistry();
        initialClientRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        initialClientRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager clientManger = new ProxyConnectionManager(initialClient.getParams(), initialClientRegistry);
        DefaultHttpClient proxyClient = new DefaultHttpClient(clientManger, initialClient.getParams());

        HttpGet httpRequest = new HttpGet(url);
        HttpResponse respResult = null;
        try {
            respResult = proxyClient.execute(httpRequest);
        } catch (IOException e) {
            PlaybackLog.verbose(StreamProxyServer.TAG, Log.getStackTraceString(e));
        }

        return respResult;
    }
}
