/*
 * Decrypts DRM content held in byte arrays through a native stream handle. Each constructor first
 * requires the key, MAC, private key and certificate arrays to be non-null. It then opens the
 * handle from either a DCF header's encoded bytes or a DRM header's handle; a result of -1 raises
 * DCFFileInitializeException with the native error code. Each update overload funnels into the
 * six-argument form and each doFinal overload into the five-argument form, and both of these throw
 * CipherPaddingExcepiton when the native call returns zero or less.
 */
package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.drm.DRMHeader;

public class DCFByteArrayCipher {

	public DCFByteArrayCipher(DCFHeader header, byte[] longTermKey,
			byte[] mac, byte[] pkey, byte[] cert, String signature_user_id,
			byte[] mcfid, byte[] mctk) throws DCFFileInitializeException {
		if(longTermKey == null || mac == null || pkey == null || cert == null) {
			throw new DCFFileInitializeException("Invalid Argument", INVALID_ARGUMENT);
		}
		
		// header.encode() is evaluated here, so a null header fails before the native open.
		mHandle = Native.openDCFStream(header.encode(), longTermKey, mac, pkey, cert, signature_user_id, mcfid, mctk);
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
	}

	public DCFByteArrayCipher(DRMHeader header, byte[] longTermKey, byte[] mac,
			byte[] pkey, byte[] cert, String signature_user_id, byte[] mcfid,
			byte[] mctk) throws DCFFileInitializeException {
		
		if(longTermKey == null || mac == null || pkey == null || cert == null) {
			throw new DCFFileInitializeException("Invalid Argument", INVALID_ARGUMENT);
		}
		
		mHandle = Native.openDRMStream(header.getHandle(), longTermKey, mac, pkey, cert, signature_user_id, mcfid, mctk);
		
		if(mHandle == -1)
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
	}
	
	/**
	 * Used as the error code for null arguments; instance field initializers run before the
	 * constructor bodies, so it is already set when they read it.
	 */
	private final int INVALID_ARGUMENT = 1;
	/**
	 * Native handle returned by the open call and passed to every later native method.
	 */
	private long mHandle = 0;
	
	public int getBlockLength() {
		return Native.getBlockLength(mHandle);
	}
	
	public byte[] update(byte[] input, long ofst) throws CipherPaddingExcepiton {
		// The output has the input's length and is returned whole; the byte count from update is
		// not used to trim it.
		byte[] output = new byte[input.length];
		
		update(input, 0, input.length, output, 0, ofst);
		
		return output;
	}
	
	public byte[] update(byte[] input, int inputOffset, int inputLen, long ofst) throws CipherPaddingExcepiton {
		byte[] output = new byte[inputLen];
		
		update(input, inputOffset, inputLen, output, 0, ofst);
		
		return output;
	}
	
	public int update(byte[] input, int inputOffset, int inputLen, byte[] output, long ofst) throws CipherPaddingExcepiton{
		return update(input, inputOffset, inputLen, output, 0, ofst);
	}
	
	public int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset, long ofst) throws CipherPaddingExcepiton {
		int iRelut = Native.decrypt(mHandle, input, inputOffset, inputLen, output, outputOffset, ofst);
		
		// Zero counts as failure as well as negative values, so a call that decrypts nothing never
		// returns normally.
		if(iRelut <= 0)
			throw new CipherPaddingExcepiton("Padding check fail : " + Native.getErrorCode());
		else
			return iRelut;
	}
	
	public byte[] doFinal(byte[] input) throws CipherPaddingExcepiton {
		// The scratch buffer matches the input length, and the result is cut to the size
		// decryptFinal reports; for example, 32 input bytes reported as 27 give a 27-byte array.
		byte[] output = new byte[input.length];

		int decryptSize = doFinal(input, 0, input.length, output, 0);
		byte[] result = new byte[decryptSize];
		System.arraycopy(output, 0, result, 0, decryptSize);

		return result;
	}
	
	public byte[] doFinal(byte[] input, int inputOffset, int inputLen) throws CipherPaddingExcepiton {
		byte[] output = new byte[inputLen];

		int decryptSize = doFinal(input, inputOffset, inputLen, output, 0);
		byte[] result = new byte[decryptSize];
		System.arraycopy(output, 0, result, 0, decryptSize);

		return result;
	}
	
	public int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output) throws CipherPaddingExcepiton {
		return doFinal(input, inputOffset, inputLen, output, 0);
	}
	
	public int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws CipherPaddingExcepiton {
		// Unlike update, no content offset is passed, so the native handle supplies the position
		// itself.
		int iRelut =Native.decryptFinal(mHandle, input, inputOffset, inputLen, output, outputOffset);
		
		if(iRelut <= 0)
			throw new CipherPaddingExcepiton("Padding check fail : " + Native.getErrorCode());
		else
			return iRelut;
	}
}
