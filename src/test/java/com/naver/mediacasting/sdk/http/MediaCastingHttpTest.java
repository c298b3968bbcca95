/*
 * Writes a 70,000-byte file with a Korean, space-containing name into the app's files directory
 * and publishes it through MediaCastingHttp. It then fetches the file back over HTTP, checking the
 * status, the content type and every byte. It also asks the same server for a sibling path that
 * was never published and expects 404. The server is always released in the finally block, so its
 * port is freed even when an assertion fails.
 */
package com.naver.mediacasting.sdk.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A published file is served to the cast device over loopback; anything else is not found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCastingHttpTest {
    @Test
    public void publishedFileIsServedOnLoopback() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The file is larger than the 8,192-byte read buffer below, so the body must arrive over
        // several reads. i*31 wraps modulo 256 when cast to byte (i=9 gives 279, stored as 23), so
        // a misplaced chunk would change the compared bytes.
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, "내 노래.mp3"));
        out.write(data);
        out.close();

        MediaCastingHttp http = new MediaCastingHttp();
        try {
            // The second argument is a path under the directory given first, with a leading slash;
            // the returned URL must reach the same file despite the space and Korean characters in
            // its name.
            String url = http.PublishFile(dir.getAbsolutePath(), "/내 노래.mp3");
            assertTrue(url, url.startsWith("http://127.0.0.1:"));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            assertEquals("audio/mpeg", connection.getContentType());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                got.write(buffer, 0, n);
            }
            in.close();
            assertArrayEquals(data, got.toByteArray());

            // Only the last path segment is replaced, so the request goes to the same host, port
            // and prefix as the published file.
            HttpURLConnection other = (HttpURLConnection) new URL(url.substring(0, url.lastIndexOf('/')) + "/secret.txt").openConnection();
            assertEquals(404, other.getResponseCode());
        } finally {
            http.ReleaseServer();
        }
    }
}
