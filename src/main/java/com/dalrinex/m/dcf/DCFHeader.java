/*
 * Builds, parses and re-serializes the binary header that sits in front of encrypted content, and
 * holds the AES-CTR ciphers for that content. A header comes from one of two places. create()
 * generates a random AES-128 content key and IV and wraps the key with an X.509 certificate's RSA
 * public key. The constructor, decode() or the incremental decodeAvailable() parse it from bytes
 * instead. encode() writes the fields in the same layout decode() reads: a 37-byte fixed part
 * (signature, version, total length and field lengths) followed by the variable fields in a fixed
 * order. mEncodedBuffer holds the bytes last parsed or encoded, and those are what
 * getMessageDigest() hashes.
 */
package com.dalrinex.m.dcf;

import android.util.Log;

import com.dalrinex.m.crypto.asymmetric.KeyLoader;
import com.dalrinex.m.util.DataConvert;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DCFHeader {

	private static final String  TAG = "DCFHeader";
	private final int LENGTH_FIELD_LEN = 9; // signature Type(4) + version(1) + header length(4) 
	private final int FIXED_LENGTH_FIELD_LEN = 37; // LENGTH_FIELD_LEN + 28
												   // 28 = (content encryption method(1) + padding scheme(1) + 
												   //		key encryption method(1) + keyId length(1) + 
												   //		encrypted Key length(2) + IV length(2) +
												   //		content length(8) +
												   //		domain code length(2) + sub domain code length(2) +
												   //		content ID length(2) + content name length(2)
												   //		+ Issuer URL length(2) +
												   //		Textual header length(2))
	private final byte[] SIGNATURE_TYPE = new byte[]{0x66, 0x6D, 0x64, 0x72} ; // signature type - 'fmdr'
	/**
	 * Only version 2 is accepted by decode(); encode() writes this value as a single byte at
	 * offset 4.
	 */
	private int mVersion = 2; // DCF version
    /**
     * Total header size in bytes, fixed part included; encode() sets it from the field sizes, and
     * decode() and decodeAvailable() read it from bytes 5 to 8.
     */
    private int mHeaderLength = 0; // DCF Header Length
    private int mContentEncMethod = 1; // Content Encryption Method
    private int mPaddingScheme = 0; // Padding schema
    private int mKeyEncMethod = 1; // Key Encryption Method
    /**
     * Written and read as the 8-byte field at offsets 17 to 24; create() takes it as given from
     * its caller.
     */
    private long mContentLength = 0; 
    
    private byte[] mKeyID = null; 
    private byte[] mEncryptedKey = null;
    private byte[] mIv = null; 
    private byte[] mDomainCode = null; 
    private byte[] mSubDomainCode = null; 
    
    private byte[] mContentId = null;
    /**
     * The strings start empty rather than null, so encode() can call getBytes() on them even if
     * they were never set, giving a length of 0.
     */
    private String mContentName = new String(); 
    private String mLicenseIssuerURL = new String(); 
    private String mTextualHeaders = new String(); 
    private byte[] mExtendedHeaders = null;
    
    /**
     * Both ciphers share one AES key and IV; they stay null until create() or getCipher(int,
     * PrivateKey) runs, so getCipher(int) returns null before that.
     */
    private Cipher mEncipher = null;
    private Cipher mDecipher = null;

    // immediately decoding after making buffer;
    private byte[] mEncodedBuffer = null;
    /**
     * Number of bytes of mEncodedBuffer already filled; decodeAvailable() appends its next chunk
     * at this offset.
     */
    private int mAddedHeaderLen = 0;
    /**
     * Becomes true once mLengthBuffer holds all 9 leading bytes; after that decodeAvailable() no
     * longer buffers into it.
     */
    private boolean mIsFull = false;
    
    /**
     * Collects the signature, version and header-length bytes across calls, because the size of
     * mEncodedBuffer is only known once byte 8 has arrived.
     */
    private byte[] mLengthBuffer = new byte[LENGTH_FIELD_LEN];
    private int mLengthBufferLen = 0;
    
    public DCFHeader() {
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to it alter what
     * getMessageDigest() hashes; a malformed buffer throws NotDRMFileException from decode().
     */
    public DCFHeader(byte[] encodedBuffer) throws NotDRMFileException {
    	mEncodedBuffer = encodedBuffer;
    	mAddedHeaderLen = mEncodedBuffer.length;
    	
    	decode();
    }

    public Cipher getCipher(int decryMode) {
    	return (decryMode == Cipher.ENCRYPT_MODE) ? mEncipher : mDecipher;
    }

    /**
     * Unwraps the content key with RSA/PKCS#1 using the given private key, then builds new AES-CTR
     * ciphers with the header's IV, replacing any made by create(). mIv and mEncryptedKey must
     * already be set by decode() or create().
     */
    public Cipher getCipher(int mode, PrivateKey key) throws 
        NoSuchAlgorithmException,
        NoSuchPaddingException,
        InvalidKeyException,
        IllegalBlockSizeException,
        BadPaddingException,
        InvalidAlgorithmParameterException {
        	
    	IvParameterSpec ivSpec = new IvParameterSpec(mIv);
    	Cipher c = null;
    	byte[] encryptedKeyByte = null;
    	
    	SecretKeySpec aesKey = null;
    	
        c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        encryptedKeyByte = c.doFinal(mEncryptedKey);

        // The unwrapped bytes are used directly as the AES key, so their length (16 when made by
        // create()) decides the AES key size.
        aesKey = new SecretKeySpec(encryptedKeyByte, "AES");
        mEncipher = Cipher.getInstance("AES/CTR/NoPadding");
        mDecipher = Cipher.getInstance("AES/CTR/NoPadding");        
        
        // CTR mode needs no padding, so encrypting or decrypting leaves the data length unchanged.
        mEncipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);
        mDecipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec);
        
    	return (mode == Cipher.ENCRYPT_MODE) ? mEncipher : mDecipher;
    }
    
    public String getContentName() {
    	return mContentName;
    }

    /**
     * The byte-array getters return copies so callers cannot change the header's fields; null
     * means the field was never set.
     */
    public byte[] getContentId() {
    	return (mContentId != null) ? mContentId.clone() : null;
    }

    /**
     * Supplies the ID that create() keeps instead of generating one; a null argument leaves the
     * current value.
     */
    public void setContentId(String contId) {
    	if(contId != null){
			try {
				mContentId = (contId).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.d(TAG, "setContentId(String contId) : " + e.getMessage());
			}
    	}
    }

    public byte[] getDomainCode() {
    	return (mDomainCode != null) ? mDomainCode.clone() : null;
    }

    public String getLicenseIssuerURL() {
    	return mLicenseIssuerURL;
    }

    public byte[] getEncryptedKey() {
    	return (mEncryptedKey != null) ? mEncryptedKey.clone() : null;
    }
    
    public byte[] getIv() {
    	return (mIv != null) ? mIv.clone() : null;
    }
    
    /**
     * Hashes mEncodedBuffer, i.e. the bytes last parsed or produced by encode(); field changes
     * made since then are not reflected.
     */
    public byte[] getMessageDigest(String algorithm) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(mEncodedBuffer);
        return md.digest();
    }

    public String getTextualHeaders() {
    	return mTextualHeaders;
    }
    
    public void setTextualHeaders(String textual) {
    	mTextualHeaders = textual;
    }
    
    public byte[] getKeyID() {
    	return (mKeyID != null) ? mKeyID.clone() : null;
    }
    
    public byte[] getSubDomainCode() {
    	return (mSubDomainCode != null) ? mSubDomainCode.clone() : null;
    }

    /**
     * Fills every field encode() needs for a new header; contentName, domainCode and
     * licenseIssuerUrl must be non-null. It returns false only when UTF-8 encoding of a generated
     * content ID fails, and crypto failures propagate as exceptions. mPaddingScheme and
     * mKeyEncMethod keep their initial values 0 and 1.
     */
    public boolean create(String contentName, long contentLength, byte[] domainCode, 
    		byte[] subDomainCode, String licenseIssuerUrl, int contentEncryptionMethod, 
    		X509Certificate certi) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, 
    		InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

    	mContentName = new String(contentName);
    	
    	mDomainCode = new byte[domainCode.length];
    	System.arraycopy(domainCode, 0, mDomainCode, 0, domainCode.length);
    	
    	mLicenseIssuerURL = new String(licenseIssuerUrl);
    	
    	mContentEncMethod = contentEncryptionMethod;
    	mContentLength = contentLength;
    	
    	// The certificate's subject key ID is stored in the header next to the key wrapped with
    	// that certificate's public key.
    	mKeyID = KeyLoader.getSubjectKeyID(certi);
    	
    	// With a null sub domain code, the domain code array itself is used, so both fields encode
    	// identically.
    	if(subDomainCode == null) // sub domain code can't be null
    		mSubDomainCode = mDomainCode;
    	else {
        	mSubDomainCode = new byte[subDomainCode.length];
        	System.arraycopy(subDomainCode, 0, mSubDomainCode, 0, subDomainCode.length);
    	}
    	
    	SecureRandom secureRandom = new SecureRandom();
    	
    	// generate contentId
		if(mContentId == null){
			byte[] temp = new byte[4];
			String cid = new String();
	    	for (int i = 0; i < 8; i++) {
	    	    DataConvert.intToByte(secureRandom.nextInt(), temp, 0, 32);
	    	    cid += DataConvert.byteToHexString(temp);
	    	}
	    	cid.toUpperCase();
			try {
				mContentId = (cid).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.d(TAG, "create() : " + e.getMessage());
				return false;
			}
		}
    	
    	// make encrypted content key(dek)
    	KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // AES-128 content key; the 16-byte IV below is drawn fresh for every header.
        keyGen.init(128);
        SecretKey key = keyGen.generateKey();
        mIv = new byte[16];
        
        secureRandom.nextBytes(mIv);
        IvParameterSpec ivSpec = new IvParameterSpec(mIv);
        
        mEncipher = Cipher.getInstance("AES/CTR/NoPadding");
        mDecipher = Cipher.getInstance("AES/CTR/NoPadding");        
        
        mEncipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        mDecipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        
        PublicKey publicKey = null;
        Cipher c = null;

        publicKey = certi.getPublicKey();
        c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, publicKey);

        // The raw AES key is RSA-encrypted with PKCS#1 padding; a 2048-bit certificate key yields
        // 256 bytes, which must fit the 16-bit length field at offset 13.
        mEncryptedKey = c.doFinal(key.getEncoded());
		
    	return true;
    }

    /**
     * Copies the argument before parsing, unlike the byte[] constructor, so the caller may reuse
     * its array afterwards.
     */
    public void decode(byte[] encodedBuffer) throws NotDRMFileException {
    	this.mAddedHeaderLen = encodedBuffer.length;
    	mEncodedBuffer = new byte[this.mAddedHeaderLen];
    	
    	for(int i = 0 ; i < this.mAddedHeaderLen ; i++) {
    		mEncodedBuffer[i] = encodedBuffer[i];
    	}
    	
    	decode();
    }

    /**
     * Parses mEncodedBuffer in the layout encode() writes. Every length is checked with
     * checkFieldLength() before arrays are allocated or filled, so a corrupt length throws
     * NotDRMFileException rather than an index error or a huge allocation. The parse runs to the
     * end of the buffer, and the bytes left after the textual headers become the extended headers.
     */
    public void decode() throws NotDRMFileException {

    	int targetOffset = 0;
    	int keyIDLen = 0;
    	int encKeyLen = 0;
    	int ivLen = 0;
    	int dmCodeLen = 0;
		int subDmCodeLen = 0;
		int contIdLen = 0;
		int contNameLen = 0;
		int urlLen = 0;
		int textualHeaderLen = 0;
		int extendedHeaderLen = 0;

    	// A buffer shorter than the 37-byte fixed part cannot hold the length fields read below.
    	if(mEncodedBuffer.length < FIXED_LENGTH_FIELD_LEN)
    		throw new NotDRMFileException("This file is not DRM file");

    	byte[] signatureType = new byte[4];
    	System.arraycopy(mEncodedBuffer, 0, signatureType, 0, 4);
    	if(!Arrays.equals(SIGNATURE_TYPE, signatureType))
    		throw new NotDRMFileException("This file is not DRM file");
    	
        // The version is read as a signed byte, so values above 127 become negative and also fail
        // the check below.
        mVersion = (int)mEncodedBuffer[4];

        if(mVersion != 2)
        	throw new NotDRMFileException("This is unsupported version");
        
        mHeaderLength = DataConvert.byteToInt(mEncodedBuffer, 5, 32);
        mContentEncMethod = (int)mEncodedBuffer[9];
        mPaddingScheme = (int)mEncodedBuffer[10];
        mKeyEncMethod = (int)mEncodedBuffer[11];
        // The key ID length is a single signed byte, so values 0x80 to 0xFF give negative lengths,
        // which checkFieldLength() rejects.
        keyIDLen = (int)mEncodedBuffer[12];
        // These checks only bound each length against the space after the fixed part, before
        // allocating; the checks against the running offset below catch fields that fit alone but
        // overflow together.
        checkFieldLength(FIXED_LENGTH_FIELD_LEN, keyIDLen);
        mKeyID = new byte[keyIDLen];
        encKeyLen = DataConvert.byteToInt(mEncodedBuffer, 13, 16);
        checkFieldLength(FIXED_LENGTH_FIELD_LEN, encKeyLen);
        mEncryptedKey = new byte[encKeyLen];
        ivLen = DataConvert.byteToInt(mEncodedBuffer, 15, 16);
        checkFieldLength(FIXED_LENGTH_FIELD_LEN, ivLen);
        mIv = new byte[ivLen];
        
        mContentLength = DataConvert.byteToLong(mEncodedBuffer, 17);
        
        dmCodeLen = DataConvert.byteToInt(mEncodedBuffer, 25, 16);
        checkFieldLength(FIXED_LENGTH_FIELD_LEN, dmCodeLen);
        mDomainCode = new byte[dmCodeLen];
        
        subDmCodeLen = DataConvert.byteToInt(mEncodedBuffer, 27, 16);
        checkFieldLength(FIXED_LENGTH_FIELD_LEN, subDmCodeLen);
        mSubDomainCode = new byte[subDmCodeLen];
        
        contIdLen = DataConvert.byteToInt(mEncodedBuffer, 29, 16);
        checkFieldLength(FIXED_LENGTH_FIELD_LEN, contIdLen);
        mContentId = new byte[contIdLen];
        
        contNameLen = DataConvert.byteToInt(mEncodedBuffer, 31, 16);
        urlLen = DataConvert.byteToInt(mEncodedBuffer, 33, 16);
        textualHeaderLen = DataConvert.byteToInt(mEncodedBuffer, 35, 16);
        
        // Variable fields follow in a fixed order: key ID, encrypted key, IV, domain code, sub
        // domain code, content ID, name, issuer URL, textual headers, then extended headers. For
        // example, with a 20-byte key ID the encrypted key starts at 37 + 20 = 57.
        targetOffset = FIXED_LENGTH_FIELD_LEN;
        
        checkFieldLength(targetOffset, mKeyID.length);
        System.arraycopy(mEncodedBuffer, targetOffset, mKeyID, 0, mKeyID.length);
        targetOffset += mKeyID.length;        
        checkFieldLength(targetOffset, mEncryptedKey.length);
        System.arraycopy(mEncodedBuffer, targetOffset, mEncryptedKey, 0, mEncryptedKey.length);
        targetOffset += mEncryptedKey.length;
        checkFieldLength(targetOffset, mIv.length);
        System.arraycopy(mEncodedBuffer, targetOffset, mIv, 0, mIv.length);
        targetOffset += mIv.length;
        checkFieldLength(targetOffset, mDomainCode.length);
        System.arraycopy(mEncodedBuffer, targetOffset, mDomainCode, 0, mDomainCode.length);
        targetOffset += mDomainCode.length; 
        checkFieldLength(targetOffset, mSubDomainCode.length);
        System.arraycopy(mEncodedBuffer, targetOffset, mSubDomainCode, 0, mSubDomainCode.length);
        targetOffset += mSubDomainCode.length;
        checkFieldLength(targetOffset, mContentId.length);
        System.arraycopy(mEncodedBuffer, targetOffset, mContentId, 0, mContentId.length);
        targetOffset += mContentId.length;
        checkFieldLength(targetOffset, contNameLen);
        // The name, URL and textual headers are decoded with the platform default charset.
        mContentName = new String(mEncodedBuffer, targetOffset, contNameLen);
        targetOffset += contNameLen;
        checkFieldLength(targetOffset, urlLen);
        mLicenseIssuerURL = new String(mEncodedBuffer, targetOffset, urlLen);
        targetOffset += urlLen;
        // A textual header length of zero leaves mTextualHeaders at its previous value, which is
        // empty for a fresh object.
        if(textualHeaderLen > 0){
        	checkFieldLength(targetOffset, textualHeaderLen);
        	mTextualHeaders = new String(mEncodedBuffer, targetOffset, textualHeaderLen);
        	targetOffset += textualHeaderLen;
        }
        // Extended headers have no length field; they are whatever bytes remain, so trailing bytes
        // in the buffer become part of them.
        extendedHeaderLen = mEncodedBuffer.length - targetOffset;
        
        if(extendedHeaderLen > 0) {
        	mExtendedHeaders = new byte[extendedHeaderLen];
            System.arraycopy(mEncodedBuffer, targetOffset, mExtendedHeaders, 0, extendedHeaderLen);
        }
    }

    /**
     * Throws unless the range from offset to offset + length lies inside mEncodedBuffer. Comparing
     * against the buffer length minus offset avoids int overflow of offset + length. Example: with
     * a 40-byte buffer, offset 37 and length 5, the test 5 > 3 is true, so it throws.
     */
    private void checkFieldLength(int offset, int length) throws NotDRMFileException {
    	if(offset < 0 || length < 0 || length > mEncodedBuffer.length - offset)
    		throw new NotDRMFileException("Invalid DRM header field length");
    }

    /**
     * Requires mKeyID, mEncryptedKey, mIv, mDomainCode, mSubDomainCode and mContentId to be
     * non-null, as after create() or decode(). Returns null only if UTF-8 is unsupported. It also
     * replaces mEncodedBuffer, so getMessageDigest() afterwards hashes this output.
     */
    public byte[] encode() {
    	int targetOffset = 0;
    	int textualHeaderLen = 0;
    	int extendedHeaderLen = 0;
    	byte[] target = null;
    	
    	if(mTextualHeaders != null && mTextualHeaders.getBytes().length > 0)
    		textualHeaderLen = mTextualHeaders.getBytes().length;
    	if(mExtendedHeaders != null && mExtendedHeaders.length > 0)
    		extendedHeaderLen = mExtendedHeaders.length;
    	
		try {
			// Example: a 20-byte key ID, 256-byte encrypted key, 16-byte IV, 3-byte domain and sub
			// domain codes, 64-byte content ID, 10-byte name and 20-byte URL add 392 bytes, giving
			// 37 + 392 = 429.
			mHeaderLength = FIXED_LENGTH_FIELD_LEN 				// 37 bytes
					+ mKeyID.length								// uncertain length
					+ mEncryptedKey.length						// uncertain length
					+ mIv.length								// uncertain length
					+ mDomainCode.length						// uncertain length
					+ mSubDomainCode.length						// uncertain length
					+ mContentId.length							// uncertain length
					+ mContentName.getBytes("UTF-8").length	// uncertain length
					+ mLicenseIssuerURL.getBytes().length		// uncertain length
					+ textualHeaderLen							// uncertain length
					+ extendedHeaderLen;						// uncertain length
		} catch (UnsupportedEncodingException e2) {
			Log.d(TAG, "encode() - calc. header length : " + e2.getMessage());
			return null;
		}

		target = new byte[mHeaderLength];

        targetOffset = 0;
        System.arraycopy(SIGNATURE_TYPE, 0, target, targetOffset, SIGNATURE_TYPE.length);
        targetOffset += SIGNATURE_TYPE.length;

        // Each write advances targetOffset by its field width (1, 2, 4 or 8 bytes), so it reaches
        // exactly 37 before the variable fields begin.
        DataConvert.intToByte(mVersion, target, targetOffset++, 8);
        DataConvert.intToByte(mHeaderLength, target, targetOffset, 32);
        targetOffset += 4;
        DataConvert.intToByte(mContentEncMethod, target, targetOffset++, 8);
        DataConvert.intToByte(mPaddingScheme, target, targetOffset++, 8);
        DataConvert.intToByte(mKeyEncMethod, target, targetOffset++, 8);
        // The key ID length goes into one byte, and decode() reads it back as a signed byte, so it
        // must stay below 128.
        DataConvert.intToByte(mKeyID.length, target, targetOffset++, 8);
        DataConvert.intToByte(mEncryptedKey.length, target, targetOffset, 16);
        targetOffset += 2;
        DataConvert.intToByte(mIv.length, target, targetOffset, 16);
        targetOffset += 2;
        DataConvert.longToByte(mContentLength, target, targetOffset);
        targetOffset += 8;
        DataConvert.intToByte(mDomainCode.length, target, targetOffset, 16);
        targetOffset += 2;
        DataConvert.intToByte(mSubDomainCode.length, target, targetOffset, 16);
        targetOffset += 2;
        DataConvert.intToByte(mContentId.length, target, targetOffset, 16);
        targetOffset += 2;
		try {
			DataConvert.intToByte(mContentName.getBytes("UTF-8").length, target, targetOffset, 16);
		} catch (UnsupportedEncodingException e1){
			Log.d(TAG, "encode() - DataConvert.intToByte() : " + e1.getMessage());
			return null;
		}
        targetOffset += 2;
        DataConvert.intToByte(mLicenseIssuerURL.getBytes().length, target, targetOffset, 16);
        targetOffset += 2;
        DataConvert.intToByte(textualHeaderLen, target, targetOffset, 16);
        targetOffset += 2;
        
        System.arraycopy(mKeyID, 0, target, targetOffset, mKeyID.length);
        targetOffset += mKeyID.length;
        System.arraycopy(mEncryptedKey, 0, target, targetOffset, mEncryptedKey.length);
        targetOffset += mEncryptedKey.length;
        System.arraycopy(mIv, 0, target, targetOffset, mIv.length);
        targetOffset += mIv.length;
        System.arraycopy(mDomainCode, 0, target, targetOffset, mDomainCode.length);
        targetOffset += mDomainCode.length;
        System.arraycopy(mSubDomainCode, 0, target, targetOffset, mSubDomainCode.length);
        targetOffset += mSubDomainCode.length;
        System.arraycopy(mContentId, 0, target, targetOffset, mContentId.length);
        targetOffset += mContentId.length;
		try {
			System.arraycopy(mContentName.getBytes("UTF-8"), 0, target, targetOffset, mContentName.getBytes("UTF-8").length);
			targetOffset += mContentName.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "encode() - mContentName.getBytes(\"UTF-8\").length : " + e.getMessage());
			return null;
		}
		System.arraycopy(mLicenseIssuerURL.getBytes(), 0, target, targetOffset, mLicenseIssuerURL.getBytes().length);
		targetOffset += mLicenseIssuerURL.getBytes().length;
		// Textual and extended headers are written only when non-empty, matching how they were
		// counted in mHeaderLength.
		if(textualHeaderLen > 0){
	        System.arraycopy(mTextualHeaders.getBytes(), 0, target, targetOffset, mTextualHeaders.getBytes().length);
	        targetOffset += mTextualHeaders.getBytes().length;
		}
		if(extendedHeaderLen > 0){
			System.arraycopy(mExtendedHeaders, 0, target, targetOffset, mExtendedHeaders.length);
			targetOffset += mExtendedHeaders.length;
		}
		
		mEncodedBuffer = target;
		mAddedHeaderLen = target.length;
        
        return target;
    }

    /**
     * Feeds the header in one chunk at a time from a stream; call it on a new DCFHeader() so
     * mEncodedBuffer starts null. It returns -1 while fewer than 9 bytes are known, then the
     * number of header bytes still missing, and 0 once the header is complete and decoded. Bytes
     * in the last chunk past the header are not consumed; the body starts getHeaderLength() bytes
     * into the stream.
     */
    public int decodeAvailable(byte[] byteArr, int offset, int readLen) throws NotDRMFileException {
    	int targetLen = 0;
    	
    	if(!mIsFull) {
    		// Example, for a 429-byte header: a first call with 5 bytes buffers them here and
    		// returns -1. A second call with 100 bytes takes 4 in the else branch, leaving 96 at
    		// offset + 4.
    		if((mLengthBufferLen + readLen) < LENGTH_FIELD_LEN) {
    			System.arraycopy(byteArr, offset, mLengthBuffer, mLengthBufferLen, readLen);
    			mLengthBufferLen += readLen;
    			return -1;
    		} else {
    			targetLen = LENGTH_FIELD_LEN - mLengthBufferLen;
    			System.arraycopy(byteArr, offset, mLengthBuffer, mLengthBufferLen, targetLen);
    			mIsFull = true;
    			readLen -= targetLen;
    			offset += targetLen;
    		}
    	}
    	
    	// This is first call and we know length of DRM Header
    	if(mEncodedBuffer == null) {
			// In the example, 429 is read from bytes 5 to 8, the buffer is allocated and the 9
			// bytes seen so far are copied in; a length below 37 is rejected before allocating.
			mHeaderLength = DataConvert.byteToInt(mLengthBuffer, 5, 32);
			if(mHeaderLength < FIXED_LENGTH_FIELD_LEN)
				throw new NotDRMFileException("Invalid DRM header length");
    		mEncodedBuffer = new byte[mHeaderLength];
    		System.arraycopy(mLengthBuffer, 0, mEncodedBuffer, 0, LENGTH_FIELD_LEN);
        	mAddedHeaderLen = LENGTH_FIELD_LEN;
    	}
    	
    	// In the example, 9 + 96 = 105 is below 429, so all 96 bytes are kept and 324 is returned;
    	// a third call with 400 bytes copies only 324, decodes and returns 0.
    	if(this.mHeaderLength > (this.mAddedHeaderLen + readLen)) {
    		// Haven't got whole headers
    		System.arraycopy(byteArr, offset, mEncodedBuffer, mAddedHeaderLen, readLen);
        	mAddedHeaderLen += readLen;
    		
    		return this.mHeaderLength - mAddedHeaderLen;
    	} else {
    		// Got whole headers. this call is final one
        	targetLen = this.mHeaderLength - mAddedHeaderLen;
    		System.arraycopy(byteArr, offset, mEncodedBuffer, mAddedHeaderLen, targetLen);
        	mAddedHeaderLen += targetLen;
    		decode();
    	}
    	
    	return 0;
    }

    public int getHeaderLength() {
    	return mHeaderLength; 
    }
}
