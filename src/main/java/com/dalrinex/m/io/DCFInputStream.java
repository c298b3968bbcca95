package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.drm.DRMFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * DCFInputStream is a plain InputStream that reads the decoded data of a DRM
 * file through a native handle.
 */
public class DCFInputStream extends InputStream {

	/**
	 * mHandle stays 0 until a native open succeeds. The stream-wrapping constructor also sets is,
	 * and read, skip and close then go through it first.
	 */
	private final int INVALID_ARGUMENT = 1;
	private long mHandle = 0;
	private InputStream is = null;

	/**
	 * Adopts a handle that is already open. Closing this stream closes that handle.
	 */
	public DCFInputStream(long handle){
		this.mHandle = handle;
	}
	
	/**
	 * Constructs a DCFInputStream with additional InputStream.
	 * <p>
	 * Before reading from dcf file, the protocol handshake must be successed.
	 * 
	 * @param dcfHeader
	 *            the decoded dcf Header.
	 * @param [in] is
	 *            InputStream to wrap
	 * @param [in] longTermKey
	 *            AES Key (licByte by RSA)
	 * @param [in] mac
	 *            HMAC Key (licByte by RSA)
	 * @param [in] pkey
	 *            RSA Private Key (licBytes format)
	 * @param [in] cert
	 *            ssl cert (licByte format)
	 * @param [in] mcfid
	 *            userid (used for host checking)
	 * @param [in] mctk
	 *            content key (used when checking extended authority or
	 *            consumption)
	 * @param [in] mcdh
	 *            content information
	 * @throws DCFFileInitializeException
	 *             If arguments are invalid
	 */
	public DCFInputStream(DCFHeader dcfHeader, InputStream is, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert,
			String mcfid, byte[] mctk, byte[] mcdh) throws DCFFileInitializeException {
		// A null dcfHeader is not checked and fails at encode().
		checkArgument(longTermKey, mac, pkey, cert, "header");
		mHandle = Native.openDCFStream(dcfHeader.encode(), longTermKey, mac, pkey, cert, mcfid, mctk, mcdh);

		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());

		// Wrapped stream; data read from it is decoded in place by the native handle.
		this.is = is;
	}

	/**
	 * Constructs a DCFInputStream with a DRMFile given as a parameter.
	 * <p>
	 * Before reading from dcf file, the protocol handshake must be successed.
	 * 
	 * @param drm
	 *            the DRM file to open
	 * @param [in] longTermKey
	 *            AES Key (licByte by RSA)
	 * @param [in] mac
	 *            HMAC Key (licByte by RSA)
	 * @param [in] pkey
	 *            RSA Private Key (licBytes format)
	 * @param [in] cert
	 *            ssl cert (licByte format)
	 * @param [in] mcfid
	 *            userid (used for host checking)
	 * @param [in] mctk
	 *            content key (used when checking extended authority or
	 *            consumption)
	 * @param [in] mcdh
	 *            content id (used when checking extended authority or
	 *            consumption)
	 * @throws DCFFileInitializeException
	 *             If arguments are invalid
	 */
	public DCFInputStream(DRMFile drm, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert, String mcfid,
			byte[] mctk, byte[] mcdh) throws DCFFileInitializeException {
		checkArgument(longTermKey, mac, pkey, cert, "file");
		// Opened read-only ("rb"); no wrapped stream, so reads come from the native file.
		mHandle = Native.openDRMFile(drm.getAbsoluteFileName(), longTermKey, mac, pkey, cert, mcfid, mctk, mcdh, "rb");
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
	}
	
	/**
	 * Creates a DCFInputStream by opening the file named by the File object.
	 * 
	 * @param file
	 *            the file to be opened for reading (dcf file)
	 * @throws DCFFileInitializeException
	 *             If the file cannot be opened
	 */
	public DCFInputStream(File file) throws DCFFileInitializeException {
		// Opens without any keys; the native side decides whether the file is readable.
		mHandle = Native.openFile(file.getAbsolutePath());
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
	}
	/**
	 * Constructs a DCFInputStream with a DCF file name given as a parameter.
	 * <p>
	 * Before reading from dcf file, the protocol handshake must be successed.
	 * 
	 * @param name
	 *            fullpath of dcf file
	 * @param [in] longTermKey
	 *            AES Key (licByte by RSA)
	 * @param [in] mac
	 *            HMAC Key (licByte by RSA)
	 * @param [in] pkey
	 *            RSA Private Key (licBytes format)
	 * @param [in] cert
	 *            ssl cert (licByte format)
	 * @param [in] mcfid
	 *            userid (used for host checking)
	 * @param [in] mctk
	 *            content key (used when checking extended authority or
	 *            consumption)
	 * @param [in] mcdh
	 *            content id (used when checking extended authority or
	 *            consumption)
	 * @throws DCFFileInitializeException
	 *             If arguments are invalid
	 */
	public DCFInputStream(String name, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert, String mcfid,
			byte[] mctk, byte[] mcdh) throws DCFFileInitializeException {
		checkArgument(longTermKey, mac, pkey, cert, "path");
		mHandle = Native.openDCFFile(name, longTermKey, mac, pkey, cert, mcfid, mctk, mcdh);
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode() + ", filename:" + name + ", userid:" + mcfid, Native.getErrorCode());
	}

	/**
	 * Constructs a DCFInputStream from header bytes held in memory.
	 * <p>
	 * The header part must be fetched from server first before processing with
	 * constructor argument 'headerBytes'.
	 * 
	 * @param longTermKey
	 *            AES Key (licByte by RSA)
	 * @param mac
	 *            HMAC Key (licByte by RSA)
	 * @param pkey
	 *            RSA Private Key (licBytes format)
	 * @param cert
	 *            ssl cert (licByte format)
	 * @param headerBytes
	 *            DCF Header Bytes
	 * @param mcfid
	 *            userid (used for host checking)
	 * @param mctk
	 *            content key (used when checking extended authority or
	 *            consumption)
	 * @param mcdh
	 *            content information
	 * @throws DCFFileInitializeException
	 *             If arguments are invalid
	 */
	public DCFInputStream(byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert, byte[] headerBytes, String mcfid,
			byte[] mctk, byte[] mcdh) throws DCFFileInitializeException {
		// The arguments are shifted: mac, pkey, cert and headerBytes go into the longTermKey, mac,
		// pkey and cert slots. That lets a null longTermKey through, and the resulting messages
		// name the wrong fields.
		checkArgument(mac, pkey, cert, headerBytes, "memory");
		mHandle = Native.openDRMStream2(longTermKey, mac, pkey, cert, headerBytes, mcfid, mctk, mcdh);
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
	}

	/**
	 * Constructs a DCFInputStream by opening the given DCF file through its
	 * absolute file name.
	 * 
	 * @param [in] file
	 *            the file to be opened for reading (dcf file)
	 * @param [in] longTermKey
	 *            AES Key (licByte by RSA)
	 * @param [in] mac
	 *            HMAC Key (licByte by RSA)
	 * @param [in] pkey
	 *            RSA Private Key (licBytes format)
	 * @param [in] cert
	 *            ssl cert (licByte format)
	 * @param [in] mcfid
	 *            userid (used for host checking)
	 * @param [in] mctk
	 *            content key (used when checking extended authority or
	 *            consumption)
	 * @param [in] mcdh
	 *            content id (used when checking extended authority or
	 *            consumption)
	 * @throws DCFFileInitializeException
	 *             If arguments are invalid or the file cannot be opened
	 */
	public DCFInputStream(DCFFile file, byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert, String mcfid, byte[] mctk, byte[] mcdh) throws FileInitializeException, NotDRMFileException, IOException, DCFFileInitializeException {
		// Delegates to the path constructor, so the same argument check and native open apply.
		this(file.getAbsoluteFileName(), longTermKey, mac, pkey, cert, mcfid, mctk, mcdh);
	}
	
	private void checkArgument(byte[] longTermKey, byte[] mac, byte[] pkey, byte[] cert, String typeOfFileID) throws DCFFileInitializeException {
		if(longTermKey == null || mac == null || pkey == null || cert == null) {
			ArrayList<String> invalidKey = new ArrayList<String>();
			
			if(longTermKey == null)
				invalidKey.add("licBytes");

			if(mac == null)
				invalidKey.add("toBeSigned");

			if(pkey == null)
				invalidKey.add("pkeyBytes");

			if(cert == null)
				invalidKey.add("certBytes");

			// The message lists the fields by native names, for example "Invalid
			// Argument(path)[licBytes, certBytes]".
			throw new DCFFileInitializeException(String.format("Invalid Argument(%s)", typeOfFileID) + invalidKey, INVALID_ARGUMENT);
		}
	}

	/**
	 * Reads a byte of data from this input stream. This method block until
	 * input data is avalable, the end of the file is reached, or an exception
	 * is thrown.
	 * 
	 * @return the next byte of data, or -1 if the end of the stream is reached.
	 * @exception IOException
	 *                If the first byte cannot be read for any reason other than
	 *                end of file, or if the input stream has been closed, or if
	 *                some other I/O error occurs.
	 */
	public int read() throws IOException {
		byte[] data = new byte[1];
		int iResult = read(data);

		// read(byte[]) returns -1 at end, never 0 here, so this yields -1 at end of stream.
		if (iResult <= 0)
			return iResult;
		else
			return data[0] & 0xFF;
	}

	/**
	 * Reads some number of bytes from the input stream and stores them into the
	 * buffer array. The number actually read is returned as an integer.
	 * <p>
	 * This method simply performs read(data, 0, data.length) and returns the
	 * result.
	 * 
	 * @param data
	 *            the buffer into which the data is read.
	 * @return the total number of bytes read into the buffer, or -1 if there is
	 *         no more data because the end of the stream has been reached.
	 * @exception IOException
	 *                if the first byte cannot be read for any reason other than
	 *                the end of the file, if the input stream has been closed,
	 *                or if some other I/O error occurs.
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] data) throws IOException {
		return read(data, 0, data.length);
	}

	/**
	 * Reads up to len bytes of data from the input stream into an array of
	 * bytes. An attempt is made to read as many as <code>len</code> bytes, but a
	 * smaller number may be read. The number of bytes actually read is returned
	 * as an integer.
	 * <p>
	 * If a wrapped InputStream is present, the data is first read from it and
	 * then decoded in place.
	 * 
	 * @param data
	 *            the buffer into which the data is read.
	 * @param offset
	 *            the start offset of the data.
	 * @param length
	 *            the maximum number of bytes read.
	 * @return the total number of bytes read into the buffer, or -1 if there is
	 *         no more data because the end of the stream has been reached.
	 * @exception IOException
	 *                if the first byte cannot be read for any reason other than
	 *                the end of the file, if the input stream has been closed,
	 *                or if some other I/O error occurs.
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] data, int offset, int length) throws IOException {
		if(is != null)
			length = is.read(data, offset, length);
		
		int iResult = Native.read(mHandle, data, offset, length);
		
		// A negative native result is an error, unless the wrapped stream had already ended; zero
		// means end of stream and is reported as -1.
		if(iResult < 0 && length >= 0)
			throw new IOException("Read fail");
		else if(iResult <= 0)
			return -1;
		else
			return iResult; 
	}

	/**
	 * Skips over and discards n bytes of data from this input stream. The
	 * actual number of bytes skipped is returned.
	 * 
	 * <p>
	 * If a wrapped InputStream is present, it is skipped first and the
	 * decoder is advanced by the number of bytes it skipped.
	 * </p>
	 * 
	 * @param bytes
	 *            the number of bytes to be skipped.
	 * @return the actual number of bytes skipped.
	 * @exception IOException
	 *                if the wrapped stream's skip throws an IOException.
	 */
	public long skip(long bytes) throws IOException {
		if(is != null) {
			// The wrapped stream is skipped first, and the native decoder then advances only by
			// the count actually skipped so the two stay aligned.
			bytes = is.skip(bytes);

			if(bytes < 0)
				return bytes;
		}
		
		return Native.skip(mHandle, bytes);
	}

	/**
	 * Returns an estimate of the number of bytes that can be read (or skipped
	 * over) from this input stream without blocking.
	 * 
	 * @return the number of bytes that can be read from this input stream
	 *         without blocking.
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public int available() throws IOException {
		return Native.available(mHandle);
	}

	/**
	 * Closes this input stream and the wrapped InputStream, if any.
	 * 
	 * @exception IOException
	 *                if close throws an IOException.
	 */
	public void close() throws IOException {
		// The wrapped stream is closed before the handle. If its close throws, Native.close is not
		// reached.
		if(is != null)
			is.close();
		
		Native.close(mHandle);
	}

	/**
	 * Tests if this <code>InputStream</code> supports
	 * <code>mark</code>/<code>reset</code>.
	 * 
	 * @return always <code>false</code>.
	 * @see java.io.InputStream
	 */
	public boolean markSupported() {
		return false;
	}
	
	public long getHandle() {
		return mHandle;
	}
}
