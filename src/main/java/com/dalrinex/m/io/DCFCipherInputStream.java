package com.dalrinex.m.io;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * a DCFCipherInputStream is composed of an InputStream and a Cipher so that
 * read() methods return data that are read in from the underlying InputStream
 * but have been additionally processed by the Cipher. The Cipher must be fully
 * initialized before being used by a DCFCipherInputStream. For example, when
 * used for decryption, the Cipher must be initialized with parameters
 * corresponding to the key that was used for the encryption.
 */
public class DCFCipherInputStream extends InputStream {

	private CipherInputStream cis = null;

	/**
	 * Constructs a DCFCipherInputStream from an InputStream and a Cipher,
	 * wrapping them in a CipherInputStream.
	 * 
	 * @param [in] is
	 *            the input stream to read from
	 * @param [in] cipher
	 *            the cipher to use
	 */
	public DCFCipherInputStream(InputStream is, Cipher cipher) {
		// Reads, skips, mark support, available and close all go straight to this
		// CipherInputStream.
		cis = new CipherInputStream(is, cipher);
	}

	@Override
	public int read() throws IOException {
		return cis.read();
	}

	@Override
	public int read(byte[] data) throws IOException {
		return cis.read(data);
	}

	@Override
	public int read(byte[] data, int offset, int length) throws IOException {
		return cis.read(data, offset, length);
	}

	@Override
	public long skip(long bytes) throws IOException {
		return cis.skip(bytes);
	}

	@Override
	public boolean markSupported() {
		return cis.markSupported();
	}

	@Override
	public void close() throws IOException {
		cis.close();
	}

	@Override
	public int available() throws IOException {
		return cis.available();
	}
}
