/*
 * Answers a LocalImageRequest by loading the image at its path through BitmapLoader, re-encoding
 * it as JPEG and writing an HTTP 200 header plus the bytes. The response Content-Type comes from
 * the request key, not from the encoding used. When no bitmap loads or compression fails, nothing
 * is written.
 */
package com.nhn.android.music.playback.proxyserver;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.music.utils.ImageLoadOptionsBuilder;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.bitmap.BitmapLoader;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhn.android.music.utils.imagekey.UriImageKey;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * 로컬 이미지를 JPEG로 변환해 응답하는 스트림 컨텐트
 */
public class LocalImageStreamContent implements IStreamContent {

	@Override
	public void writeContent(OutputStream output, ProxyRequest request,
			StreamProxyListener listener) throws StreamProxyServerIOException,
			IllegalClientOperationException {

		BufferedOutputStream bos = new BufferedOutputStream(
				new DataOutputStream(output));
		PlaybackLog.debug(StreamProxyServer.TAG,"LocalImageStreamContent.handleCommand()");

		// Other request types return here without writing anything.
		if (!(request instanceof LocalImageRequest)) {
			return;
		}

		LocalImageRequest clientRequest = (LocalImageRequest) request;
		PlaybackLog.debug(StreamProxyServer.TAG,"processing");
		String path = clientRequest.getResource().getPath();
		String dataType = clientRequest.getKey();
		PlaybackLog.debug(StreamProxyServer.TAG,"url : " +path );

		BitmapDrawable bitmapDrawable = null;
		ImageLoadOptionsBuilder builder = new ImageLoadOptionsBuilder();
		builder.imageSize(480);
		bitmapDrawable = BitmapLoader.load(new UriImageKey(path, builder
				.build()));
		if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
			Bitmap b = bitmapDrawable.getBitmap();

			ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();

			// Encodes as JPEG at quality 100. The whole image is held in memory, so its exact size
			// is known for Content-Length before anything is sent.
			boolean compressed = b.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);

			if (compressed) {
				byte[] bytes = jpegStream.toByteArray();

				byte[] header = buildHeader(dataType, bytes.length);

				try {
					bos.write(header, 0, header.length);

					bos.write(bytes);
				} catch (Exception e) {
					// Any write failure surfaces as IllegalClientOperationException, and the
					// original exception is not attached.
					throw new IllegalClientOperationException(
							"SocketException : Http header for request");
				}
			}

			// Closing bos flushes the buffered response and closes output. A failed compression
			// still reaches this close with nothing written.
			IoUtils.closeQuietly(bos);
		} else {
			PlaybackLog.debug(StreamProxyServer.TAG,"bitmapDrawable == null");
		}
	}

	/**
	 * The parameter named width carries the JPEG byte count and becomes Content-Length.
	 */
	private byte[] buildHeader(String dataType, int width) {

		StringBuilder result = new StringBuilder("");
		result.append("HTTP/1.1 200 OK\r\n");
		result.append("Content-Type: ").append(dataType).append("\r\n");
		result.append("Connection: Keep-Alive\r\n");
		result.append("Content-Length: ").append(width).append("\r\n");
		result.append("\r\n");

	
		PlaybackLog.debug(StreamProxyServer.TAG,"response header : " + StringUtils.normalizeNewlines(result.toString()));

		return result.toString().getBytes();
	}
}
