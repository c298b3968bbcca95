/*
 * Streams a local audio file to a player client as a raw HTTP response with byte-range support.
 * writeContent picks the MIME type, skips to the requested offset, writes the header from
 * buildHeader and copies the remaining bytes in 64 KB chunks. An empty remainder produces a 404
 * followed by StreamProxyServerIOException. Other IOExceptions are printed and swallowed, and both
 * streams are closed in every case.
 */
package com.nhn.android.music.playback.proxyserver;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp3StreamContent implements ProxyStreamContent {
    @Override
    public void writeContent(OutputStream output, ProxyRequest request, StreamProxyListener listener)
            throws StreamProxyServerIOException {

        if (!(request instanceof PlayerClientRequest)) {
            return;
        }

        PlayerClientRequest clientRequest = (PlayerClientRequest) request;

        InputStream inputStream = null;
        BufferedOutputStream bos = null;

        String path = clientRequest.getResource().getPath();
        String mimeType = getMimeType(path);

        try {
            // The 404 and the body both sit in this buffer until the finally block closes bos,
            // which flushes it and also closes output.
            bos = new BufferedOutputStream(new DataOutputStream(output));

            File sourceFile = new File(path);

            // The file size is used only as the Content-Range total. A missing file makes the
            // FileInputStream below throw, and the catch prints that without writing any response.
            long sourceFileLength = sourceFile.length();
            long contentLength;
            long offsetStart = RangeParser.parseOffset(clientRequest.getResource().getRange());

            // Initialize the file inputstream
            inputStream = new BufferedInputStream(new FileInputStream(sourceFile));

            skipBytes(inputStream, offsetStart);

            // After the skip, available() gives the byte count used for Content-Length and for the
            // copy loop. For example, it is 800 when a 1000-byte file is fully available from
            // offset 200.
            contentLength = inputStream.available();

            if (contentLength <= 0) {
                PlaybackLog.verbose(StreamProxyServer.TAG, "invalid content length");

                sendNotFound(bos);

                throw new StreamProxyServerIOException("invalid Mp3 content length : " + path);
            }

            // Here the third value is the real file size, so buildHeader can state the full length
            // in Content-Range.
            byte[] bytes = buildHeader(mimeType, new RangeInfo(contentLength, offsetStart, sourceFileLength));

            bos.write(bytes, 0, bytes.length);

            byte[] buffer = new byte[65536];

            long restBytes = contentLength;

            while (restBytes > 0) {

                int readBytesCount = inputStream.read(buffer, 0, Math.min((int) restBytes, buffer.length));

                // A short read ends the loop early, and restBytes in the log shows how many
                // promised bytes were not sent.
                if (readBytesCount == -1) {
                    PlaybackLog.warn(StreamProxyServer.TAG, "readBytes return -1");
                    break;
                }

                bos.write(buffer, 0, readBytesCount);

                restBytes -= readBytesCount;

            }

            PlaybackLog.debug(StreamProxyServer.TAG, "Done processing AudioFileStreamContent - totalReadBytes="
                    + contentLength + ", restBytes=" + restBytes);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bos);
        }
    }

    /**
     * Compat mode without casting forces text/plain. Otherwise the text after the last dot is
     * looked up in MimeTypeMap (song.flac asks for flac), and an unknown or absent extension falls
     * back to audio/mpeg.
     */
    private String getMimeType(String path) {
        String mimeType = null;

        if (PlaybackConfig.requiresCompatMode() && !KeyEventConsumer.isMediaCasting()) {
            mimeType = "text/plain";

            return mimeType;
        }

        if (path.lastIndexOf(".") != -1) {
            String fileExtension = path.substring(path.lastIndexOf(".") + 1);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
        }

        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "audio/mpeg";
        }

        return mimeType;
    }

    private void sendNotFound(OutputStream outputStream) {
        String notFoundResroute = "HTTP/1.1 404 Not Found\r\n" + "\r\n";
        try {
            outputStream.write(notFoundResroute.getBytes());
        } catch (IOException e1) {
            // ignore exception
        }
    }

    private byte[] buildHeader(String mime, RangeInfo info) {

        long contentLength = info.getContentLength();
        long offsetStart = info.getRangeStart();
        long fullContentLength = info.getTotalLength();

        StringBuilder headerBuilder = new StringBuilder();

        // Any positive offset is answered as 206 with a Content-Range line; offset 0 gets a plain
        // 200.
        if (offsetStart > 0) {
            headerBuilder.append("HTTP/1.1 206 Partial Content\r\n");
        } else {
            headerBuilder.append("HTTP/1.1 200 OK\r\n");
        }

        headerBuilder.append("Content-Type: ").append(mime).append("\r\n");
        headerBuilder.append("Connection: Keep-Alive\r\n");
        headerBuilder.append("Keep-Alive: timeout=10, max=5\r\n");
        headerBuilder.append("Cache-Control: no-cache, no-store\r\n");
        headerBuilder.append("Accept-Ranges: bytes\r\n");
        headerBuilder.append("Content-Length: ").append(contentLength).append("\r\n");

        if (offsetStart > 0) {
            headerBuilder.append("Content-Range: ");
            // The end is always the last byte of the file. For example, offset 200 in a 1000-byte
            // file gives bytes 200-999/1000.
            headerBuilder.append("bytes " + offsetStart + "-" + (fullContentLength - 1) + "/" + fullContentLength);
            headerBuilder.append("\r\n");
        }

        headerBuilder.append("\r\n");

        PlaybackLog.info(StreamProxyServer.TAG, "generateRequestHttpHeader for MP3 : \n" + headerBuilder);

        return headerBuilder.toString().getBytes();
    }

    // Reads and discards up to numBytes bytes; returns how many were skipped.
    private long skipBytes(InputStream ins, long numBytes) throws IOException {
        if (numBytes <= 0) {
            return 0L;
        }

        // Reads in blocks of at most 1024 bytes, so 2500 is skipped as 1024, 1024 and 452. The
        // return is less than numBytes only if the stream ended first.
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
}
