/*
 * Encrypts data with an RSA public key and decrypts it with an RSA private key, using the padded
 * single-block RSA/ECB/PKCS1Padding transform. The byte-array, path and File overloads only ask
 * KeyLoader to build the key, then pass it to the PublicKey or PrivateKey overload that does the
 * work. Key-setup and transform failures are logged and returned as null instead of thrown, so
 * callers must check the result.
 */
package com.dalrinex.m.crypto.asymmetric;

import android.util.Log;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AsymmetricCipher {
    public static byte[] encrypt(byte[] bPublicKey, byte[] data) {
        // The bytes are parsed by KeyLoader as an X.509 certificate, not a bare public key, so a
        // raw key encoding yields a null key.
        return encrypt(KeyLoader.loadPublicKey(bPublicKey), data);
    }

    public static byte[] encrypt(String Path, byte[] data) {
        return encrypt(KeyLoader.loadPublicKey(Path), data);
    }

    public static byte[] encrypt(File file, byte[] data) {
        return encrypt(KeyLoader.loadPublicKey(file), data);
    }

    /**
     * RSA here handles a single block, so data must be at most the modulus size minus 11 padding
     * bytes, e.g. 256 - 11 = 245 bytes for a 2048-bit key; longer input makes doFinal throw
     * IllegalBlockSizeException and null is returned.
     */
    public static byte[] encrypt(PublicKey key, byte[] data) {
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        } catch (NoSuchAlgorithmException ne) {
            Log.d("AsymmetricCipher", "NoSuchAlgorithmException");
        } catch ( NoSuchPaddingException pe){
            Log.d("AsymmetricCipher", "NoSuchPaddingException");
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException je) {
            Log.d("AsymmetricCipher", "InvalidKeyException");
            // Returning here keeps doFinal from running on a cipher that was never initialised.
            return null;
        }

        try {
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException ie) {
            Log.d("AsymmetricCipher", "IllegalBlockSizeException");
        } catch ( BadPaddingException pe){
            Log.d("AsymmetricCipher", "BadPaddingException");
        }

        return null;
    }

    public static byte[] decrypt(byte[] bPrivateKey, byte[] data) {
        // The bytes must be a PKCS#8 encoded RSA private key, as KeyLoader parses them.
        return decrypt(KeyLoader.loadPrivateKey(bPrivateKey), data);
    }

    public static byte[] decrypt(String Path, byte[] data) {
        return decrypt(KeyLoader.loadPrivateKey(Path), data);
    }

    public static byte[] decrypt(File file, byte[] data) {
        return decrypt(KeyLoader.loadPrivateKey(file), data);
    }

    /**
     * Input must be one ciphertext block of modulus length; a wrong key or damaged data fails the
     * padding check, which is logged and returned as null.
     */
    public static byte[] decrypt(PrivateKey key, byte[] data) {
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        } catch (NoSuchAlgorithmException ne) {
            Log.d("AsymmetricCipher", "NoSuchAlgorithmException");
        } catch ( NoSuchPaddingException pe){
            Log.d("AsymmetricCipher", "NoSuchPaddingException");
        }

        try {
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (InvalidKeyException je) {
            Log.d("AsymmetricCipher", "InvalidKeyException");
            return null;
        }

        try {
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException ie) {
            Log.d("AsymmetricCipher", "IllegalBlockSizeException");
        } catch ( BadPaddingException pe){
            Log.d("AsymmetricCipher", "BadPaddingException");
        }

        return null;
    }
}
