/*
 * Robolectric tests that drive the DRM library through its managers and input stream, using a
 * handmade DCF file and no licence. setUp builds the property manager, token, device and file
 * before each test. The tests check that protected content stays closed without a licence and that
 * a server refusal raises HttpResponseFailException with its code. They also check that the stream
 * refuses even when given key bytes, that a file without the DCF header is rejected as non-DRM,
 * and that the device id is a fixed digest.
 */
package com.dalrinex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFManager;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.properties.PropertyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/** The DRM library as DRMSequences drives it: no licence, no content; what the JDK can compute is right. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmProtectionTest {
    private PropertyManager prop;
    private AuthenticatedToken token;
    private Device device;
    private File dcf;

    @Before
    public void setUp() throws Exception {
        prop = new PropertyManager(RuntimeEnvironment.getApplication());
        token = new AuthenticatedToken(1.0f, "user1", "1234", 0, "N");
        device = new Device("abc", true);
        dcf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.dcf");
        // A fresh file is written before each test, so no test sees another's changes.
        writeDcf(dcf, "CID-1", "http://127.0.0.1:9/license");
    }

    @Test
    public void deviceIdIsTheSha1OfTheDeviceSecret() {
        // Fixed 40-hex-digit digest for the device made in setUp; any change to how the id is
        // derived from the secret fails here.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", device.getDeviceId());
    }

    @Test
    public void protectedContentWithoutLicenceIsRefused() throws Exception {
        LicenseManager lm = new LicenseManager(new DCFFile(dcf), prop, token, device, null);
        assertFalse(lm.hasLicense());
        try {
            // Without a licence, opening the stream must throw FileNotFoundException.
            new DCFManager(prop, token, device, null).getDCFInputStream(new DCFFile(dcf), false);
            fail("content opened without a licence");
        } catch (FileNotFoundException expected) {
        }
        try {
            // A response with resultCode=403 must be refused with 403 as its reason and must not
            // leave a licence behind.
            lm.setHttpLicenseResponse("resultCode=403");
            fail("server refusal accepted");
        } catch (HttpResponseFailException e) {
            assertEquals("403", e.getErrorReason());
        }
        assertFalse(lm.hasLicense());
    }

    @Test
    public void protectedStreamDoesNotOpenEvenWithLicenceAndKeys() {
        byte[] some = "<License/>".getBytes();
        try {
            // The same placeholder bytes fill every key and licence argument, and the stream must
            // still refuse with Native.ERR_REFUSED.
            new DCFInputStream(dcf.getAbsolutePath(), some, some, some, some, "user1", device.getDeviceSecret().getBytes(), null);
            fail("protected content opened");
        } catch (DCFFileInitializeException e) {
            assertEquals(Native.ERR_REFUSED, e.getErrorCode());
        }
    }

    @Test
    public void plainFileIsNoDrmFile() throws Exception {
        File plain = new File(dcf.getParentFile(), "plain.mp3");
        FileOutputStream out = new FileOutputStream(plain);
        out.write(new byte[64]);
        out.close();
        // The plain file has 64 bytes but no DCF header, so it is not recognised as DRM format.
        assertFalse(new DRMFile(plain).isDRMFormat());
        try {
            new DRMManager(prop, token, device, null).getDCFInputStream(new DRMFile(plain), false);
            fail("a plain file passed as DRM content");
        } catch (NotDRMFileException expected) {
        }
    }

    /** A DCF (version 2) header with no key material, then a few content bytes. */
    private static void writeDcf(File file, String contentId, String url) throws Exception {
        byte[] cid = contentId.getBytes("UTF-8");
        byte[] name = "song".getBytes("UTF-8");
        byte[] issuer = url.getBytes("UTF-8");
        // 37 is the count of fixed header bytes put below. With CID-1 (5 bytes), song (4) and the
        // 26-byte url, length is 72 and the buffer is 88.
        int length = 37 + cid.length + name.length + issuer.length;
        // The 16 extra bytes stay zero and follow the header as content.
        ByteBuffer b = ByteBuffer.allocate(length + 16);
        b.put("fmdr".getBytes("US-ASCII")).put((byte) 2).putInt(length).put((byte) 1).put((byte) 0).put((byte) 1)
                .put((byte) 0).putShort((short) 0).putShort((short) 0).putLong(16).putShort((short) 0).putShort((short) 0)
                .putShort((short) cid.length).putShort((short) name.length).putShort((short) issuer.length)
                .putShort((short) 0).put(cid).put(name).put(issuer);
        FileOutputStream out = new FileOutputStream(file);
        out.write(b.array());
        out.close();
    }
}
