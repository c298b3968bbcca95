/*
 * Reads and writes the header of a DCF file. The header starts with a 10-byte prefix: a 4-byte
 * signature, a version byte that must be 0x02, and the total header length read from offset 5.
 * getDCFHeader reads the whole header into a DCFHeader and records its length as mContentStartPos,
 * where the content begins. setDCFHeader uses that field to choose between two paths. If a header
 * was already read, it overwrites it in place, and the new header must have the same length.
 * Otherwise it writes a new file that holds only the header.
 */
package com.dalrinex.m.dcf;

import com.dalrinex.m.util.DataConvert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class DCFFile {

	/**
	 * Compared byte for byte with the first four bytes of the file.
	 */
	private static final byte[] SIGNATURE_TYPE = { 0x66, 0x6d, 0x64, 0x72 };

	private File mFile = null;
	private DCFHeader mDcfHeader = null;
	/**
	 * Stays 0 until getDCFHeader succeeds, then holds the header length, which is the offset of
	 * the first content byte.
	 */
	private int mContentStartPos = 0;

	public DCFFile(File file) {
		this.mFile = file;
	}

	public DCFFile(String fileName) {
		this.mFile = new File(fileName);
	}

	public String getFileName() {
		return mFile.getName();
	}

	public String getAbsoluteFileName() {
		return mFile.getAbsolutePath();
	}

	public final DCFHeader getDCFHeader() throws FileInitializeException,
			FileNotExistsException, IOException, NotDRMFileException {

		// Ten bytes cover the signature (4), the version (1) and the length field that starts at
		// offset 5.
		byte[] header = new byte[10];
		byte[] tempData = new byte[4];
		byte[] dcfHeader = null;
		int ret;
		int headerLength;

		if (mFile == null) {
			throw new FileInitializeException("Not initialize file handle");
		}

		if (mFile.exists() == false) {
			throw new FileNotExistsException("Not found");
		}

		BufferedInputStream file = null;
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(mFile);
			file = new BufferedInputStream(fi);
			ret = file.read(header);

			if (ret != header.length) {
				file.close();
				throw new NotDRMFileException("This file is not DRM file");
			}

			System.arraycopy(header, 0, tempData, 0, 4);

			if (Arrays.equals(SIGNATURE_TYPE, tempData) == false) {
				file.close();
				throw new NotDRMFileException("This file is not DRM file");
			}

			if (header[4] != 0x02) {
				file.close();
				throw new NotDRMFileException("This is unsupported version");
			}

			headerLength = DataConvert.byteToInt(header, 5, 32);

			// The length must cover at least the 10-byte prefix and must not exceed the file size.
			// For example, a length of 8 is rejected, and so is a length of 200 in a 100-byte
			// file.
			if (headerLength < header.length || headerLength > mFile.length()) {
				file.close();
				throw new NotDRMFileException("This file is not DRM file");
			}

			dcfHeader = new byte[headerLength];

			// The prefix is copied in so DCFHeader receives the complete header from offset 0.
			System.arraycopy(header, 0, dcfHeader, 0, header.length);

			ret = file.read(dcfHeader, header.length, headerLength
					- header.length);

			// Rejects the file only when the read returns no bytes or end of stream.
			if (ret <= 0) {
				file.close();
				throw new NotDRMFileException("This file is not DRM file");
			}

			mDcfHeader = new DCFHeader(dcfHeader);
			mContentStartPos = headerLength;

		} finally {
			// IOExceptions from closing are swallowed, so any exception thrown in the try body
			// propagates unchanged.
			try {
				if(fi != null) {
					fi.close();
				}
				if(file != null) {
					file.close();
				}
			} catch (IOException e) {
			}
		}

		return mDcfHeader;
	}
	
	/**
	 * Does not close the stream. On success the stream is left at the first content byte. There is
	 * no upper bound check here because the stream's length is unknown.
	 */
	public static final DCFHeader getDCFHeader(InputStream in) throws NotDRMFileException, IOException {
		byte[] header = new byte[10];
		byte[] tempData = new byte[4];
		byte[] dcfHeader = null;
		int ret;
		int headerLength;
		
		ret = in.read(header);

		if (ret != header.length) {
			throw new NotDRMFileException("This file is not DRM file");
		}

		System.arraycopy(header, 0, tempData, 0, 4);

		if (Arrays.equals(SIGNATURE_TYPE, tempData) == false) {
			throw new NotDRMFileException("This file is not DRM file");
		}

		if (header[4] != 0x02) {
			throw new NotDRMFileException("This is unsupported version");
		}

		headerLength = DataConvert.byteToInt(header, 5, 32);

		if (headerLength < header.length) {
			throw new NotDRMFileException("This file is not DRM file");
		}

		dcfHeader = new byte[headerLength];

		System.arraycopy(header, 0, dcfHeader, 0, header.length);

		int offset = header.length;
		// Loops because read may return fewer bytes than asked for. For example, with headerLength
		// 50 the first read starts at offset 10; if it returns 30, the offset becomes 40 and the
		// next read asks for 10.
		do {
			ret = in.read(dcfHeader, offset, headerLength - offset);

			if (ret <= 0) {
				throw new NotDRMFileException("This file is not DRM file");
			}
			offset += ret;
		} while (offset < headerLength);
		
		return new DCFHeader(dcfHeader);
	}

	public final void setDCFHeader(DCFHeader dcfHeader)
			throws HeaderLenMissmatchException, FileInitializeException,
			IOException {

		// Once a header has been read, a replacement of a different length would shift where the
		// content begins, so it is refused.
		if ((mContentStartPos != 0)
				&& (dcfHeader.getHeaderLength() != mContentStartPos)) {
			throw new HeaderLenMissmatchException("Header length mismatched");
		}

		if (this.mFile == null) {
			throw new FileInitializeException("Not initialize file handle");
		}
		
		if (mContentStartPos != 0) {
			// The file is opened with "rw" and starts at position 0, so the encoded header
			// overwrites the old header bytes and the content after them stays in place.
			RandomAccessFile raf = new RandomAccessFile(mFile, "rw");
			try {
				raf.write(dcfHeader.encode());
			} finally {
				raf.close();
			}
			mDcfHeader = dcfHeader;
			return;
		}

		// With no header read, FileOutputStream replaces any existing file, so the file ends up
		// holding only the encoded header.
		FileOutputStream fo = new FileOutputStream(mFile);
		BufferedOutputStream bo = new BufferedOutputStream(fo);
		
		
		bo.write(dcfHeader.encode());
		
		bo.close();
		
		mDcfHeader = dcfHeader;
	}

	public final void moveContent(int newContentStartPos) {

	}
}
