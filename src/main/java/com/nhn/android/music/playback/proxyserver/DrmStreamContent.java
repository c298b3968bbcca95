/*
 * Streams a DRM content file to a player client as a raw HTTP response. writeContent opens the
 * file through DRMSequences using a URL trimmed by makeValidUrl, then discards the bytes before
 * the requested offset. It then writes the header from buildHeader and copies the rest in 64 KB
 * chunks. A stream that fails to open, or an empty remainder, produces a 404 followed by
 * StreamProxyServerIOException, and other IOExceptions are printed and swallowed.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DrmStreamContent implements ProxyStreamContent {

    @Override
    public void writeContent(OutputStream output, ProxyRequest request, StreamProxyListener listener)
            throws StreamProxyServerIOException {

        // Only PlayerClientRequest carries what this writer needs; any other request gets no
        // response bytes at all.
        if (!(request instanceof PlayerClientRequest)) {
            return;
        }

        PlayerClientRequest clientRequest = (PlayerClientRequest) request;

        BufferedOutputStream bos = null;
        BufferedInputStream fileInputStream = null;

        String path = clientRequest.getResource().getPath();

        try {
            // All output, the 404 included, goes into this buffer. It reaches the client only when
            // the finally block closes bos, which flushes it and also closes output.
            bos = new BufferedOutputStream(new DataOutputStream(output));

            long offsetStart = RangeParser.parseOffset(clientRequest.getResource().getRange());

            String validUrl = makeValidUrl(path);

            InputStream innerInputStream = DRMSequences.getInstance().openDcfInputStream(validUrl);

            if (innerInputStream == null) {
                Logger2.error(StreamProxyServer.TAG, "Failed decrypt ncf file");

                sendNotFound(bos);

                throw new StreamProxyServerIOException("Failed decrypt ncf file : " + validUrl);
            }

            fileInputStream = new BufferedInputStream(innerInputStream);

            // The skipped count is not checked, and reading stops early at end of stream.
            skipBytes(fileInputStream, offsetStart);

            // The count available() reports after the skip is used both as Content-Length and as
            // the number of bytes to copy.
            long contentLength = fileInputStream.available();

            if (contentLength <= 0) {
                Logger2.error(StreamProxyServer.TAG, "invalid content length");

                sendNotFound(bos);

                throw new StreamProxyServerIOException("invalid DRM content length : " + validUrl);
            }

            // buildHeader reads only the length and the start. For example, offset 1000 with 5000
            // bytes left gives a 206 header with Content-Length 5000.
            byte[] bytes = buildHeader(new RangeInfo(contentLength, offsetStart, offsetStart + contentLength));

            bos.write(bytes, 0, bytes.length);

            byte[] buffer = new byte[65536];

            long restBytes = contentLength;

            while (restBytes > 0) {

                int readBytesCount = fileInputStream.read(buffer, 0, Math.min((int) restBytes, buffer.length));

                // If the stream ends before restBytes reaches 0, the body is cut short, and the
                // logged restBytes shows by how much.
                if (readBytesCount == -1) {
                    Logger2.verbose(StreamProxyServer.TAG, "readBytes return -1");
                    break;
                }

                bos.write(buffer, 0, readBytesCount);

                restBytes -= readBytesCount;
            }

            Logger2.debug(StreamProxyServer.TAG, "Done processing DrmStreamContent - totalReadBytes="
                    + contentLength + ", restBytes=" + restBytes);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(bos);
        }
    }

    private void sendNotFound(OutputStream outputStream) {
        String notFoundResroute = "HTTP/1.1 404 Not Found\r\n" + "\r\n";
        try {
            outputStream.write(notFoundResroute.getBytes());
        } catch (IOException e1) {
            // ignore exception
        }
    }

    /**
     * Status is 206 for any positive offset and 200 otherwise, and no Content-Range line is
     * written. Content-Type is text/plain in compat mode unless media casting is active, and
     * audio/mpeg otherwise.
     */
    private byte[] buildHeader(RangeInfo info) {

        long contentLength = info.getContentLength();
        long offsetStart = info.getRangeStart();

        StringBuilder headerBuilder = new StringBuilder();

        if (offsetStart > 0) {
            headerBuilder.append("HTTP/1.1 206 Partial Content\r\n");
        } else {
            headerBuilder.append("HTTP/1.1 200 OK\r\n");
        }

        if (PlaybackConfig.requiresCompatMode() && !KeyEventConsumer.isMediaCasting()) {
            headerBuilder.append("Content-Type: text/plain\r\n");
        } else {
            headerBuilder.append("Content-Type: audio/mpeg\r\n");
        }

        headerBuilder.append("Connection: Keep-Alive\r\n");
        headerBuilder.append("Cache-Control: no-cache\r\n");
        headerBuilder.append("Accept-Ranges: bytes\r\n");
        headerBuilder.append("Content-Length: ").append(contentLength).append("\r\n");
        headerBuilder.append("\r\n");

        Logger2.warn(StreamProxyServer.TAG, "generateRequestHttpHeader for DRM : \n" + headerBuilder);

        return headerBuilder.toString().getBytes();
    }

    // Reads and discards up to numBytes bytes; returns how many were skipped.
    private long skipBytes(InputStream ins, long numBytes) throws IOException {
        if (numBytes <= 0) {
            return 0L;
        }

        // The buffer is 1024 bytes, or numBytes if that is smaller. For example, numBytes 2500 is
        // consumed by reads of 1024, 1024 and 452.
        int maxBlock = (int) Math.min(1024, numBytes);

        byte[] buffer = new byte[maxBlock];

        long restBytes = numBytes;

        while (restBytes > 0) {

            int readBytesCount = ins.read(buffer, 0, (int) Math.min(maxBlock, restBytes));

            if (readBytesCount < 0) {
                break;
            }

            restBytes -= readBytesCount;
        }

        return numBytes - restBytes;
    }

    // Cuts the url right after an "ncf"-length extension following the last dot.
    private String makeValidUrl(String url) {

        String returnUrl;
        int index;

        try {
            index = url.lastIndexOf(".");

            // A url with no dot, or with a dot only at index 0, is returned unchanged.
            if (index <= 0) {
                return url;
            }

            // Keeps the dot plus three characters, so /a/song.ncf?x=1 becomes /a/song.ncf. If
            // fewer than three characters follow the dot, substring throws and the catch returns
            // the url as given.
            returnUrl = url.substring(0, index + "ncf".length() + 1);

            Logger2.debug(StreamProxyServer.TAG, "makeValidUrl returnUrl : " + returnUrl);

            return returnUrl;
        } catch (Exception e) {
            Logger2.debug(StreamProxyServer.TAG, "makeValidUrl Exception : " + e.getMessage());

            return url;
        }
    }

}
