/*
 * Runs a small embedded HTTP server that strips the "/album/" prefix from a request path, uses the
 * rest as an image key, loads the bitmap through the app's loader and returns it re-encoded as PNG
 * with an exact content length. Any other non-empty path gets a plain "ok" reply, and an empty
 * path gets 400.
 */
package com.nhn.android.music.playback.mediacasting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.bitmap.BitmapLoader;
import com.nhn.android.music.utils.imagekey.UriImageKey;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Serves album images as PNG under the "/album/" path.
 */
class AlbumArtHttpServer extends NanoHTTPD {

    public AlbumArtHttpServer(int port) {
        // A null host makes NanoHTTPD bind the port on every local address rather than on one
        // interface.
        super(null, port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (TextUtils.isEmpty(session.getUri())) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_HTML, "");
        }

        String filepath = session.getUri();
        Logger2.debug(GoogleCastMediaImageDispatcherService.TAG, "request uri : " + filepath);

        if (filepath.startsWith("/album/")) {
            // Only the part after the prefix becomes the key, e.g. "/album/a/b.jpg" is looked up
            // as "a/b.jpg".
            return serveAlbumImage(stripPrefix(filepath, "/album/"));

        } else {
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, "ok");
        }
    }

    private String stripPrefix(String uri, String prefix) {
        return uri.substring(prefix.length());
    }

    private Response serveAlbumImage(String filepath) {
        UriImageKey key = new UriImageKey(filepath);
        BitmapDrawable drawable = BitmapLoader.load(key);
        if (drawable == null || drawable.getBitmap() == null) {
            // A missing drawable, or one without a bitmap, gives 204 with an empty body rather
            // than an error status.
            return newFixedLengthResponse(Response.Status.NO_CONTENT, MIME_HTML, "");
        }

        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // The quality argument 0 has no effect because PNG is lossless; a false return means
        // encoding failed and leads to 500.
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream)) {
            byte[] byteArrayData = byteArrayOutputStream.toByteArray();
            return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(byteArrayData), byteArrayData.length);

        } else {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_HTML, "");
        }
    }

}
