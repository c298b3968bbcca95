package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.drm.DRMFile;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * DCF supports java.io.RandomAccessFile API for random access in the DRM files
 */
public class DCFRandomAccessFile {

	/**
	 * A native handle that is 0 until an open succeeds. Every method passes it to Native without
	 * checking it.
	 */
	private long mHandle = 0;

	/**
	 * Opens a random access handle on the given DCF file.
	 * 
	 * @param [in] dcfFile
	 *            the DCF file to open
	 * @param [in] longTermKey
	 *            AES Key (licByte by RSA)
	 * @param [in] mac
	 *            AES Key Wrap lw_aes_key (licByte format)
	 * @param [in] pkey
	 *            RSA key rsakey (licBytes format)
	 * @param [in] cert
	 *            ssl cert (licByte form ssl cert)
	 * @param [in] mcfid
	 *            userid (used for host checking)
	 * @param [in] mctk
	 *            content ID (used when checking extended authority or
	 *            consumption)
	 * @param [in] mcdh
	 *            content id (used when checking extended authority or
	 *            consumption)
	 * @throws DCFFileInitializeException
	 *             if the file cannot be opened
	 */
	public DCFRandomAccessFile(DCFFile dcfFile, byte[] longTermKey,
			byte[] mac, byte[] pkey, byte[] cert, String mcfid, byte[] mctk,
			byte[] mcdh) throws FileNotFoundException, DCFFileInitializeException {
		// Unlike DCFInputStream, keys are not null-checked, and null values go straight to the
		// native open.
		mHandle = Native.openDCFFile(dcfFile.getAbsoluteFileName(), longTermKey, mac, pkey,
				cert, mcfid, mctk, mcdh);
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
	}

	public DCFRandomAccessFile(DRMFile drmFile, byte[] longTermKey,
			byte[] mac, byte[] pkey, byte[] cert, String mcfid, byte[] mctk,
			byte[] mcdh) throws DCFFileInitializeException {
		// The default mode is "rb+", which opens for both reading and writing.
		mHandle = Native.openDRMFile(drmFile.getAbsoluteFileName(), longTermKey, mac,
				pkey, cert, mcfid, mctk, mcdh, "rb+");
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
	}

	/**
	 * mode is passed to the native open unchanged.
	 */
	public DCFRandomAccessFile(DRMFile drmFile, byte[] longTermKey,
			byte[] mac, byte[] pkey, byte[] cert, String mcfid, byte[] mctk,
			byte[] mcdh, String mode) throws DCFFileInitializeException {
		mHandle = Native.openDRMFile(drmFile.getAbsoluteFileName(), longTermKey, mac,
				pkey, cert, mcfid, mctk, mcdh, mode);
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
	}

	/**
	 * Reads a byte of data from this file. The byte is returned as an integer in the
	 * range 0 to 255 (0x00-0x0ff).
	 * <p>
	 * Although RandomAccessFile is not a subclass of InputStream, this method
	 * behaves in exactly the same way as the InputStream.read() method of
	 * InputStream.
	 * <p>
	 * 
	 * @return the next byte of data, or -1 if the end of the file has been
	 *         reached.
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 */
	public int read() throws IOException {
		byte[] data = new byte[1];
		int iResult = read(data);

		// read(byte[]) returns -1 at end, so this returns -1 there; otherwise it masks to 0..255.
		if (iResult <= 0)
			return iResult;
		else
			return data[0] & 0xFF;
	}

	/**
	 * Reads up to data.length bytes of data from this file into an array of
	 * bytes.
	 * <p>
	 * Although RandomAccessFile is not a subclass of InputStream this method
	 * behaves in exactly the same way as the InputStream.read(byte[]) method
	 * of InputStream.
	 * <p>
	 * <p>
	 * The number actually read is returned as an integer.
	 *
	 * @param data
	 *            the buffer into which the data is read.
	 * @return the total number of bytes read into the buffer, or -1 if there is
	 *         no more data because the end of this file has been reached.
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] data) throws IOException {
		return read(data, 0, data.length);
	}

	/**
	 * Reads up to len bytes of data from this file into an array of bytes.
	 * <p>
	 * Although RandomAccessFile is not a subclass of InputStream this method
	 * behaves in exactly the same way as the InputStream.read(byte[], int, int)
	 * method of InputStream.
	 * <p>
	 * <p>
	 * The first byte read is stored into element <code>data[offset]</code>, the
	 * next one into <code>data[offset+1]</code>, and so on.
	 * <p>
	 * The number actually read is returned as an integer.
	 * <p>
	 *
	 * @param data
	 *            the buffer into which the data is read.
	 * @param offset
	 *            the start offset of the data.
	 * @param length
	 *            the maximum number of bytes read.
	 * @return the total number of bytes read into the buffer, or -1 if there is
	 *         no more data because the end of this file has been reached.
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] data, int offset, int length) throws IOException {
		int iResult = Native.read(mHandle, data, offset, length);
		
		// A negative native result is an error; zero means end of file and is reported as -1.
		if(iResult < 0) {
			throw new IOException("Read fail");
		}
		else if(iResult == 0) {
			return -1;
		}
		else {
			return iResult; 
		}
	}

	/**
	 * Returns the current offset in this file.
	 *
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 * @return the offset from the beginning of the file, in bytes, at which the
	 *         next read or write occurs.
	 */
	public long getFilePointer() throws IOException {
		return Native.tell(mHandle);
	}

	/**
	 * Sets the file-pointer offset, measured from the beginning of this file,
	 * at which the next read or write occurs.
	 *
	 * @param offset
	 *            the offset position, measured in bytes from the beginning of
	 *            the file, at which to set the file pointer.
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 */
	public void seek(long offset) throws IOException {
		// The result of the native seek is ignored, so a failed seek raises no exception.
		Native.seek(mHandle, offset);
	}

	/**
	 * Returns the length of this file.
	 *
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 * @return  the length of this file, measured in bytes.
	 */
	public long length() throws IOException {
		return Native.length(mHandle);
	}

	/**
	 * Closes this random access.
	 *
	 * @exception IOException If the file is closed, filepointer is at end of file or some I/O exceptions occurs.
	 */
	public void close() throws IOException {
		Native.close(mHandle);
	}

	/**
	 * Writes b.length bytes from the specified byte array to this file. The
	 * write starts at the current file pointer.
	 * <p>
	 * Although RandomAccessFile is not a subclass of OutputStream this method
	 * behaves in exactly the same way as the OutputStream.write(byte[]) method of
	 * OutputStream.
	 * <p>
	 * @param      b   the data.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	/**
	 * Writes <code>len</code> bytes from the specified byte array
	 * starting at offset <code>off</code> to this file.
	 * <p>
	 * Although RandomAccessFile is not a subclass of OutputStream this method
	 * behaves in exactly the same way as the OutputStream.write(byte[], int, int) method of
	 * OutputStream.
	 * <p>
	 *
	 * @param      b     the data.
	 * @param      off   the start offset in the data.
	 * @param      len   the number of bytes to write.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		// Only a negative native result counts as a failure; a short write is not detected.
		if(Native.write(mHandle, b, off, len) < 0)
			throw new IOException();
	}

	/**
	 * Writes the specified byte to this file. The write starts
	 * at the current file pointer.
	 * <p>
	 * Although RandomAccessFile is not a subclass of OutputStream this method
	 * behaves in exactly the same way as the OutputStream.write(int) method of
	 * OutputStream.
	 * <p>
	 * @param      b   the <code>byte</code>.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void write(int b) throws IOException {
		// Only the low 8 bits of b are written, as OutputStream.write(int) does.
		write(new byte[] {(byte)b});
	}
}
