/*
 * RSA-encrypts a login credential blob and reports success or failure through a small result
 * object instead of throwing. The nonce, ID and password are packed into one length-prefixed
 * string, then encrypted with nhnRSA under the given hex modulus and exponent.
 */
package com.nhn.android.login.crypt;

public class Encrypt {

	public enum ENCRYPT_ERROR_TABLE {
		ENCRYPT_SUCCESS,
		ENCRYPT_ERROR_EXCEPTION
	}

	/**
	 * result is always set; encryptedText is set only on success and stays null after an
	 * exception.
	 */
	public class EncryptRetrunData {
		public ENCRYPT_ERROR_TABLE result;
		public String encryptedText;
	}

	private String rsaEncrypt(String str, String modulus, String exponent) throws Exception {
		nhnRSA rsa = new nhnRSA(exponent, modulus);
		return rsa.encrypt(str);
	}

	public EncryptRetrunData encrypt(String nonce, String id, String password, String modulus, String exponent) {
		
		EncryptRetrunData retData = new EncryptRetrunData();
		
		try {
			// each part is prefixed with its length as a single char
			String final_str = "" + (char) (nonce.length()) + nonce;
			final_str += (char) (id.length()) + id;
			final_str += (char) (password.length()) + password;
			
			String _strEncrypt = rsaEncrypt(final_str, modulus, exponent);
						
			retData.encryptedText = _strEncrypt;
			retData.result = ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS;

		} catch (Exception e) {
			e.printStackTrace();

			retData.result = ENCRYPT_ERROR_TABLE.ENCRYPT_ERROR_EXCEPTION;
		}

		return retData;
	}
}
