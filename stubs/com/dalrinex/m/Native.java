package com.dalrinex.m;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the DRM library's native part, which can't be had. It does with the JDK what the
 * JDK can: SHA-1 digests, plain X.509 certificates (decode, key id, digest, encoding, validity
 * dates) and plain, unprotected files opened by openFile. Everything that needs the library's
 * secrets is refused: licences and rights, DRM/DCF headers and protected content, signature and
 * certificate verification, and key or certificate protection. A refused call returns -1 (or
 * null, or a failing result) and sets the error code the callers read: 1 invalid argument,
 * 101 file not readable, 103 not a readable DRM file, 401 verification/licence refused.
 * No key is made and nothing passes a licence check.
 */
public class Native {
	public static final int ERR_INVALID_ARGUMENT = 1;
	public static final int ERR_FILE_OPEN = 101;
	public static final int ERR_NOT_DRM_FILE = 103;
	public static final int ERR_REFUSED = 401;

	/** First bytes of a protected (DCF) file. */
	private static final byte[] DCF_SIGNATURE = {0x66, 0x6D, 0x64, 0x72};

	private static final Map<Long, Object> sHandles = new HashMap<Long, Object>();
	private static long sNextHandle = 1;
	private static volatile int sErrorCode = 0;

	public static int getErrorCode() {
		return sErrorCode;
	}

	private static synchronized long register(Object o) {
		long handle = sNextHandle++;
		sHandles.put(handle, o);
		sErrorCode = 0;
		return handle;
	}

	private static synchronized Object lookup(long handle) {
		Object o = sHandles.get(handle);
		sErrorCode = (o == null) ? ERR_INVALID_ARGUMENT : 0;
		return o;
	}

	private static synchronized void release(long handle) {
		Object o = sHandles.remove(handle);
		if (o instanceof RandomAccessFile) {
			try {
				((RandomAccessFile) o).close();
			} catch (IOException e) {
				sErrorCode = ERR_FILE_OPEN;
			}
		}
	}

	private static long refuse(int errorCode) {
		sErrorCode = errorCode;
		return -1;
	}

	// ---- digests ----

	/**
	 * SHA-1 of the first length bytes of data, or of all of it when length is negative.
	 */
	public static byte[] sha1(byte[] data, int length) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(data, 0, length < 0 ? data.length : Math.min(length, data.length));
			sErrorCode = 0;
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] generateDeviceID(byte[] input) {
		return sha1(input, -1);
	}

	// ---- certificates ----

	public static long decodePlainCertificate(byte[] certBytes) {
		try {
			return register(CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(certBytes)));
		} catch (Exception e) {
			return refuse(ERR_INVALID_ARGUMENT);
		}
	}

	/** Certificates protected with the device secret can't be opened: refused. */
	public static long decodeCertificate(byte[] certBytes, byte[] deviceId) {
		return refuse(ERR_REFUSED);
	}

	public static void releaseCertificate(long handle) {
		release(handle);
	}

	/**
	 * Checks the validity dates against now; startDate is not used here.
	 * @return -1 not yet valid (or unknown handle), 0 valid, 2 expired
	 */
	public static int checkValidityCertificate(long handle, long startDate) {
		Object o = lookup(handle);
		if (!(o instanceof X509Certificate)) {
			return -1;
		}
		X509Certificate cert = (X509Certificate) o;
		Date now = new Date();
		if (now.before(cert.getNotBefore())) {
			return -1;
		}
		return now.after(cert.getNotAfter()) ? 2 : 0;
	}

	/** Signature verification is the library's: refused (0 = not verified). */
	public static int verifyCertificate(long handle, long issuerHandle) {
		sErrorCode = ERR_REFUSED;
		return 0;
	}

	public static byte[] getSubjectKeyId(long handle) {
		Object o = lookup(handle);
		if (!(o instanceof X509Certificate)) {
			return null;
		}
		// extension value: OCTET STRING holding the OCTET STRING of the key id
		byte[] ext = ((X509Certificate) o).getExtensionValue("2.5.29.14");
		if (ext == null || ext.length < 4) {
			return new byte[0];
		}
		int len = ext[3] & 0xFF;
		return Arrays.copyOfRange(ext, 4, Math.min(ext.length, 4 + len));
	}

	public static byte[] getEncoded(long handle) {
		Object o = lookup(handle);
		try {
			return (o instanceof X509Certificate) ? ((X509Certificate) o).getEncoded() : null;
		} catch (Exception e) {
			refuse(ERR_INVALID_ARGUMENT);
			return null;
		}
	}

	public static byte[] getDigest(long handle) {
		byte[] encoded = getEncoded(handle);
		return encoded == null ? null : sha1(encoded, -1);
	}

	// ---- key protection, policies, licences, rights: refused ----

	public static byte[] protectPrivateKey(byte[] key, byte[] envelopeKeyId, byte[] label, String password) throws IOException {
		sErrorCode = ERR_REFUSED;
		throw new IOException("key protection is not available");
	}

	public static byte[] protectCertificate(byte[] cert, byte[] envelopeKeyId) throws IOException {
		sErrorCode = ERR_REFUSED;
		throw new IOException("certificate protection is not available");
	}

	/** Sets error 401 (signature fail). */
	public static int verifyPolicy(byte[] digest, String signatureId, String signatureValue, byte[] cert, byte[] secret) {
		return (int) refuse(ERR_REFUSED);
	}

	public static long loadRights(byte[] encodedLicense, byte[] tbsLicense, byte[] cert, byte[] secret) {
		return refuse(ERR_REFUSED);
	}

	/** @return 0 when the right is held; never here */
	public static int hasRights(long rights, long right) {
		return (int) refuse(ERR_REFUSED);
	}

	public static void releaseRights(long rights) {
		release(rights);
	}

	// ---- DRM headers: the format is the library's, so no header is decoded ----

	public static long decodeDRMHeader(String path) {
		File file = new File(path);
		return refuse(file.isFile() && file.canRead() ? ERR_NOT_DRM_FILE : ERR_FILE_OPEN);
	}

	public static long decodeBytesDRMHeader(byte[] b, int offset, int length) {
		return refuse(ERR_NOT_DRM_FILE);
	}

	/** @return 0: not a header this replacement can read */
	public static int getDRMHeaderLength(byte[] b, int offset, int length) {
		refuse(ERR_NOT_DRM_FILE);
		return 0;
	}

	public static int getDRMHeaderLength(long handle) {
		return (int) refuse(ERR_INVALID_ARGUMENT);
	}

	public static int getDRMHeaderType(long handle) {
		return (int) refuse(ERR_INVALID_ARGUMENT);
	}

	public static String getDRMHeaderValue(long handle, String path, String defaultValue) {
		refuse(ERR_INVALID_ARGUMENT);
		return defaultValue;
	}

	public static String getDRMHeaderList(long handle, String path, String defaultValue) {
		refuse(ERR_INVALID_ARGUMENT);
		return defaultValue;
	}

	public static byte[] getDRMHeaderMD(long handle) {
		refuse(ERR_INVALID_ARGUMENT);
		return null;
	}

	public static String getAddRightXml(long handle, String path) {
		refuse(ERR_INVALID_ARGUMENT);
		return null;
	}

	public static int isFED5(long handle) {
		return (int) refuse(ERR_INVALID_ARGUMENT);
	}

	public static void releaseDRMHeader(long handle) {
		release(handle);
	}

	// ---- protected content: every open needs a licence, so all are refused ----

	public static long openDCFStream(byte[] header, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert,
			String userId, byte[] mctk, byte[] mcdh) {
		return refuse(ERR_REFUSED);
	}

	public static long openDRMStream(long header, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert,
			String userId, byte[] mctk, byte[] mcdh) {
		return refuse(ERR_REFUSED);
	}

	public static long openDRMStream2(byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert, byte[] header,
			String userId, byte[] mctk, byte[] mcdh) {
		return refuse(ERR_REFUSED);
	}

	public static long openDCFFile(String path, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert,
			String userId, byte[] mctk, byte[] mcdh) {
		return refuse(ERR_REFUSED);
	}

	public static long openDRMFile(String path, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert,
			String userId, byte[] mctk, byte[] mcdh, String mode) {
		return refuse(ERR_REFUSED);
	}

	public static int getBlockLength(long handle) {
		return (int) refuse(ERR_INVALID_ARGUMENT);
	}

	public static int decrypt(long handle, byte[] in, int inOffset, int inLength, byte[] out, int outOffset, long position) {
		return (int) refuse(ERR_REFUSED);
	}

	public static int decryptFinal(long handle, byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
		return (int) refuse(ERR_REFUSED);
	}

	// ---- plain files (openFile); a protected file is refused ----

	public static long openFile(String path) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			byte[] head = new byte[DCF_SIGNATURE.length];
			int n = file.read(head);
			file.seek(0);
			if (n == head.length && Arrays.equals(head, DCF_SIGNATURE)) {
				file.close();
				return refuse(ERR_REFUSED);
			}
			return register(file);
		} catch (IOException e) {
			return refuse(ERR_FILE_OPEN);
		}
	}

	private static RandomAccessFile file(long handle) {
		Object o = lookup(handle);
		return (o instanceof RandomAccessFile) ? (RandomAccessFile) o : null;
	}

	/** @return bytes read, 0 at end, -1 on error */
	public static int read(long handle, byte[] data, int offset, int length) {
		RandomAccessFile f = file(handle);
		try {
			int n = (f == null || length < 0) ? -1 : f.read(data, offset, length);
			return f == null ? -1 : Math.max(n, 0);
		} catch (IOException e) {
			return (int) refuse(ERR_FILE_OPEN);
		}
	}

	public static int write(long handle, byte[] data, int offset, int length) {
		RandomAccessFile f = file(handle);
		try {
			if (f == null) {
				return -1;
			}
			f.write(data, offset, length);
			return length;
		} catch (IOException e) {
			return (int) refuse(ERR_FILE_OPEN);
		}
	}

	public static long skip(long handle, long bytes) {
		RandomAccessFile f = file(handle);
		try {
			if (f == null) {
				return -1;
			}
			long target = Math.max(0, Math.min(f.length(), f.getFilePointer() + bytes));
			long skipped = target - f.getFilePointer();
			f.seek(target);
			return skipped;
		} catch (IOException e) {
			return refuse(ERR_FILE_OPEN);
		}
	}

	public static int available(long handle) {
		RandomAccessFile f = file(handle);
		try {
			return f == null ? 0 : (int) Math.min(Integer.MAX_VALUE, f.length() - f.getFilePointer());
		} catch (IOException e) {
			return (int) refuse(ERR_FILE_OPEN);
		}
	}

	public static long tell(long handle) {
		RandomAccessFile f = file(handle);
		try {
			return f == null ? -1 : f.getFilePointer();
		} catch (IOException e) {
			return refuse(ERR_FILE_OPEN);
		}
	}

	public static int seek(long handle, long offset) {
		RandomAccessFile f = file(handle);
		try {
			if (f == null) {
				return -1;
			}
			f.seek(offset);
			return 0;
		} catch (IOException e) {
			return (int) refuse(ERR_FILE_OPEN);
		}
	}

	public static long length(long handle) {
		RandomAccessFile f = file(handle);
		try {
			return f == null ? -1 : f.length();
		} catch (IOException e) {
			return refuse(ERR_FILE_OPEN);
		}
	}

	public static void close(long handle) {
		release(handle);
	}
}
