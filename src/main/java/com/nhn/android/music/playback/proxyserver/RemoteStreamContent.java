/*
 * Answers a player request by relaying the remote track through the proxy. It reads the start
 * offset, checks any cached prefix with CacheValidator, then fetches either the requested range or
 * only the bytes after a valid prefix. It writes its own response header to the player, sends the
 * prefix if used, and copies the remote body in 64 KiB chunks. While a stream plays from its
 * start, its first CACHE_PREFIX_SIZE bytes are collected and handed to the listener as new cache
 * data.
 */
package com.nhn.android.music.playback.proxyserver;

import android.text.TextUtils;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams a remote track (streaming, N drive, musician league) to the player through the proxy.
 * A valid cached prefix of the track is sent first and only the rest is fetched; a stream read
 * from its start keeps its first bytes as the prefix for the next play (not for a limited,
 * one-minute play). The listener gets 100 when the prefix was used or kept, and 101 with the
 * CacheValidator status when a cached prefix turned out stale.
 */
public class RemoteStreamContent implements IStreamContent {

    /**
     * 1,048,576 bytes: the length of a kept prefix, and the size a stream must exceed before one
     * is kept.
     */
    private static final int CACHE_PREFIX_SIZE = 1024 * 1024;

    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public void writeContent(OutputStream os, ProxyRequest req, StreamProxyListener l)
            throws StreamProxyServerIOException, IllegalClientOperationException {
        if (!(req instanceof PlayerClientRequest)) {
            throw new IllegalClientOperationException("not a player request : " + req);
        }
        PlayerClientRequest request = (PlayerClientRequest) req;
        ProxyRequestSpec resource = request.getResource();
        Request remoteRequest = resource.getRequest();
        long offset = RangeParser.parseOffset(resource.getRange());

        CacheData cacheData = request.getCacheData();
        byte[] cached = null;
        // A cached prefix counts only when playback starts at byte 0; a seek skips validation and
        // sends no 100 or 101 event.
        if (offset == 0 && cacheData != null && cacheData.getData() != null) {
            int status;
            try {
                status = CacheValidator.validateCache(client, remoteRequest.url().toString(), remoteRequest.headers(), cacheData);
            } catch (Exception e) {
                // Any failure while validating becomes status 6, which is then reported with 101
                // like any other stale result.
                status = 6;
            }
            // Only status 1 makes the prefix usable; status 0 sends no event at all.
            if (status == 1) {
                cached = cacheData.getData();
                l.onStreamResponse(100, status, request.getCmdId(), request.getContentType(), request.getBitrate());
            } else if (status != 0) {
                l.onStreamResponse(101, status, request.getCmdId(), request.getContentType(), request.getBitrate());
            }
        }

        Request fetch = remoteRequest;
        if (cached != null) {
            // Only the bytes after the prefix are asked for, e.g. "bytes=1048576-" for a 1 MiB
            // prefix; the player's own Range is replaced, and offset is 0 on this path.
            fetch = remoteRequest.newBuilder().removeHeader("Range").addHeader("Range", "bytes=" + cached.length + "-").build();
        }

        Response response = null;
        InputStream is = null;
        try {
            response = client.newCall(fetch).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new StreamProxyServerIOException("remote response " + response.code() + " : " + fetch.url());
            }

            long remoteLength = body.contentLength();
            if (cached != null && response.code() != 206) {
                // The origin ignored the range and sends the whole stream, so the prefix is not used.
                cached = null;
            }
            // With a prefix, total is its length plus the rest, e.g. 1,048,576 + 3,000,000;
            // otherwise the origin sent from offset on, so offset 100 with 900 remote bytes gives
            // 1000.
            long total = cached != null ? cached.length + remoteLength : offset + remoteLength;
            String contentType = response.header("Content-Type", "audio/mpeg");
            // Offset is 0 whenever a prefix is used, so the player gets a plain 200 for the whole
            // stream even though the origin answered 206.
            writeHeader(os, contentType, offset, total);

            if (cached != null) {
                os.write(cached, 0, cached.length);
            }

            // Only a whole stream read from its start gives a prefix worth keeping.
            boolean keepPrefix = cached == null && offset == 0 && !request.isLimited() && total > CACHE_PREFIX_SIZE;
            ByteArrayOutputStream prefix = keepPrefix ? new ByteArrayOutputStream(CACHE_PREFIX_SIZE) : null;

            is = body.byteStream();
            byte[] buffer = new byte[65536];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                if (prefix != null) {
                    // Only what still fits is copied, so the prefix never passes
                    // CACHE_PREFIX_SIZE: a 65,536-byte read with 16,384 bytes left adds 16,384.
                    prefix.write(buffer, 0, Math.min(read, CACHE_PREFIX_SIZE - prefix.size()));
                    if (prefix.size() >= CACHE_PREFIX_SIZE) {
                        keepCachedPrefix(request, l, prefix.toByteArray(), response, contentType, total);
                        // Dropping the buffer stops collection, so the prefix is handed over once,
                        // when it is full, while streaming goes on.
                        prefix = null;
                    }
                }
            }
            os.flush();
        } catch (IOException e) {
            PlaybackLog.verbose(StreamProxyServer.TAG, "RemoteStreamContent : " + e);
            throw new StreamProxyServerIOException(e.toString());
        } finally {
            // Runs after success and failure alike, so the remote response is always closed.
            IoUtils.closeQuietly(is);
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Builds the cache entry: the data and its length, its last 16 bytes as preBuffer, and a
     * CacheToken of Last-Modified, content type, bitrate id and total size. It then sends
     * onCacheResponse and a 100 event with status 1. The data is always CACHE_PREFIX_SIZE bytes
     * long here, so the 16-byte copy stays in range.
     */
    private void keepCachedPrefix(PlayerClientRequest request, StreamProxyListener l, byte[] data, Response response,
            String contentType, long total) {
        CacheData cacheData = new CacheData();
        cacheData.setData(data);
        cacheData.setPartialContentLength(data.length);
        byte[] preBuffer = new byte[16];
        System.arraycopy(data, data.length - 16, preBuffer, 0, 16);
        cacheData.setPreBuffer(preBuffer);
        cacheData.setSource(new CacheToken(String.valueOf(HttpHeaderUtils.getLastModified(response)), contentType,
                String.valueOf(request.getBitrate().getId()), String.valueOf(total)));
        l.onCacheResponse(request.getCmdId(), request.getContentType(), request.getBitrate(), cacheData);
        l.onStreamResponse(100, 1, request.getCmdId(), request.getContentType(), request.getBitrate());
    }

    /**
     * Offset 100 of a 1000-byte stream gives 206 with Content-Length 900 and Content-Range "bytes
     * 100-999/1000"; offset 0 gives 200 with the full length and no Content-Range.
     */
    private static void writeHeader(OutputStream os, String contentType, long offset, long total) throws IOException {
        StringBuilder header = new StringBuilder();
        header.append(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        header.append("Content-Type: ").append(TextUtils.isEmpty(contentType) ? "audio/mpeg" : contentType).append("\r\n");
        header.append("Accept-Ranges: bytes\r\n");
        header.append("Content-Length: ").append(total - offset).append("\r\n");
        if (offset > 0) {
            header.append("Content-Range: bytes ").append(offset).append("-").append(total - 1).append("/").append(total).append("\r\n");
        }
        header.append("Connection: close\r\n\r\n");
        os.write(header.toString().getBytes());
    }
}
