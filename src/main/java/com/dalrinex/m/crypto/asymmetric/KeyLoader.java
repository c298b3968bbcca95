/*
 * Turns stored RSA key material into Java key objects: PKCS#8 bytes into a PrivateKey, and X.509
 * certificate bytes into a PublicKey or certificate, with path and File overloads that first read
 * the whole file through loadFile. It also wraps a private key under a password with
 * PBEWithMD5AndDES into an encoded EncryptedPrivateKeyInfo, and unwraps it again by feeding the
 * decrypted bytes back to loadPrivateKey. getSubjectKeyID returns a certificate's subject key
 * identifier, taken from its extension when present or otherwise derived by hashing the public
 * key. Failures are logged through FmgLog and returned as null, except the unsupported-algorithm
 * case in getSubjectKeyID, which throws.
 */
package com.dalrinex.m.crypto.asymmetric;

import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Stateless helper; every method is static and shares nothing between calls.
 */
public class KeyLoader {
    /**
     * PrivateKey load from private key bytes of PKCS#8 format
     * @param ePrivateKey privateKey bytes
     * @return privateKey object
     */
    public static PrivateKey loadPrivateKey(byte[] ePrivateKey) {
        // The key factory is fixed to RSA, so a PKCS#8 key of another algorithm fails with
        // InvalidKeySpecException and null is returned.
        try {
            PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(ePrivateKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePrivate(encodedKeySpec);
        } catch (NoSuchAlgorithmException e) {
            FmgLog.d("KeyLoader", "NoSuchAlgorithmException KeyLoader loadPrivateKey");
        } catch (InvalidKeySpecException e) {
            FmgLog.d("KeyLoader", "InvalidKeySpecException KeyLoader loadPrivateKey");
        }
        return null;
    }

    /**
     * PrivateKey load from private key file of PKCS#8 format
     * @param filePath privateKey file Path
     * @return privateKey object
     */
    public static PrivateKey loadPrivateKey(String filePath) {
        // A null path returns null without touching the file system; a missing or unreadable file
        // also ends in null through loadFile.
        if(filePath != null) {
            byte[] ePrivateKey = loadFile(filePath);
            if(ePrivateKey == null) {
                return null;
            }
            return loadPrivateKey(ePrivateKey);
        } else {
            return null;
        }
    }

    /**
     * PrivateKey load from private key file of PKCS#8 format
     * @param file privateKey file Object
     * @return privateKey object
     */
    public static PrivateKey loadPrivateKey(File file) {
        // File-read failure short-circuits to null before any parsing is tried.
        byte[] ePrivateKey = loadFile(file);
        if(ePrivateKey == null) {
            return null;
        }
        return loadPrivateKey(ePrivateKey);
    }

    /**
     * PublicKey load from certificate bytes
     * @param x509 certificate bytes
     * @return publicKey object
     */
    public static PublicKey loadPublicKey(byte[] x509) {
        try {
            InputStream inputStream = new ByteArrayInputStream(x509);
            // Only the public key is kept; the certificate's validity period and issuer are not
            // examined here.
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            return cert.getPublicKey();
        } catch (CertificateException e) {
            FmgLog.d("KeyLoader", "CertificateException KeyLoader loadPublicKey");
        }
        return null;
    }

    /**
     * PublicKey load from certificate file
     * @param filePath certificate file path
     * @return publicKey object
     */
    public static PublicKey loadPublicKey(String filePath) {
        if(filePath != null) {
            byte[] x509 = loadFile(filePath);
            if(x509 == null) {
                return null;
            }
            return loadPublicKey(x509);
        } else {
            return null;
        }
    }

    /**
     * PublicKey load from certificate file
     * @param file certificate file Object
     * @return publicKey object
     */
    public static PublicKey loadPublicKey(File file) {
        // This guard keeps loadFile from being handed a null File.
        if(file == null) {
            return null;
        }
        byte[] x509 = loadFile(file);
        if(x509 == null) {
            return null;
        }
        return loadPublicKey(x509);
    }

    /**
     * certificate object load from certificate bytes
     * @param x509 cert file bytes
     * @return certifcate object
     */
    public static X509Certificate loadCertificate(byte[] x509) {
        try {
            InputStream inputStream = new ByteArrayInputStream(x509);
            // The cast holds because the X.509 certificate factory produces X509Certificate
            // instances.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            return cert;
        } catch (CertificateException e) {
            FmgLog.d("KeyLoader", "CertificateException KeyLoader loadCertificate");
        }
        return null;
    }

    /**
     * read file from Path
     * @param Path file_Path
     * @return file bytes
     */
    public static byte[] loadFile(String Path) {
        // A relative path is resolved against the process working directory.
        File file =new File(Path);
        return loadFile(file);
    }

    /**
     * read file from Path
     * @param file File_of_useing_file
     * @return file bytes
     */
    private static byte[] loadFile(File file) {
        FileInputStream stream = null;
        // The buffer is sized from the file length before the file is opened; a missing file
        // reports length 0, then the open fails and null is returned.
        byte[] rByte = new byte[(int)file.length()];
        // Set only after read returns, so any exception leaves it false and the check below turns
        // the result into null.
        Boolean isSuccess = false;
        try {
            stream = new FileInputStream(file);
            stream.read(rByte);
            isSuccess = true;
        } catch (FileNotFoundException e) {
            FmgLog.d("KeyLoader", "FileNotFoundException KeyLoader loadFile");
        } catch (IOException e) {
            FmgLog.d("KeyLoader", "IOException KeyLoader loadFile");
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored so it
            // cannot change the result.
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        // On failure the preallocated buffer is discarded so callers see null, not an empty or
        // zero-filled array.
        if(isSuccess == false) {
            rByte = null;
        }
        return rByte;
    }


    /**
     * key encrypt method with privateKey
     * @param key privateKey object
     * @param password password
     * @return encryted privateKey bytes
     */
    public static byte[] encryptedPrivateKey(PrivateKey key, char[] password) {
        // A fresh 8-byte salt is drawn on every call with iteration count 5; decryptedPrivateKey
        // needs the same salt and count passed in explicitly, and here they are recorded only in
        // the algorithm parameters of the returned structure.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[8];
        random.nextBytes(salt);

        return encryptedPrivateKey(key, password, salt, 5);
    }

    /**
     * key encrypt method with privateKey
     * @param key privateKey object
     * @param password password
     * @param salt given random salt number
     * @param count iteration count
     * @return encryted privateKey bytes
     */
    public static byte[] encryptedPrivateKey(PrivateKey key, char[] password, byte[] salt, int count) {
        // Stays null whenever any step below throws, which is how failure reaches the caller.
        byte[] encoded = null;
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey pbeKey = keyFactory.generateSecret(keySpec);
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, count);
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance("PBEwithMD5andDES");

            Cipher cipher = Cipher.getInstance("PBEwithMD5andDES/CBC/PKCS5Padding");
            // The parameters get the same salt and count as the cipher so they are written into
            // the EncryptedPrivateKeyInfo alongside the ciphertext.
            algorithmParameters.init(paramSpec);
            cipher.init(Cipher.ENCRYPT_MODE, pbeKey, paramSpec);

            // The key's encoded form is encrypted, which is the form loadPrivateKey later parses
            // as PKCS#8.
            byte[] encrytedKey = cipher.doFinal(key.getEncoded());

            // Pairs the algorithm identifier and parameters with the ciphertext; getEncoded then
            // yields the DER bytes returned to the caller.
            EncryptedPrivateKeyInfo encryptInfo = new EncryptedPrivateKeyInfo(algorithmParameters, encrytedKey);

            encoded = encryptInfo.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            FmgLog.d("KeyLoader", "NoSuchAlgorithmException KeyLoader encryptedPrivateKey");
        } catch (InvalidKeySpecException e) {
            FmgLog.d("KeyLoader", "InvalidKeySpecException KeyLoader encryptedPrivateKey");
        } catch (NoSuchPaddingException e) {
            FmgLog.d("KeyLoader", "NoSuchPaddingException KeyLoader encryptedPrivateKey");
        } catch (InvalidParameterSpecException e) {
            FmgLog.d("KeyLoader", "InvalidParameterSpecException KeyLoader encryptedPrivateKey");
        } catch (InvalidKeyException e) {
            FmgLog.d("KeyLoader", "InvalidKeyException KeyLoader encryptedPrivateKey");
        } catch (InvalidAlgorithmParameterException e) {
            FmgLog.d("KeyLoader", "InvalidAlgorithmParameterException KeyLoader encryptedPrivateKey");
        } catch (IOException e) {
            FmgLog.d("KeyLoader", "IOException KeyLoader encryptedPrivateKey");
        } catch (IllegalBlockSizeException e) {
            FmgLog.d("KeyLoader", "IllegalBlockSizeException KeyLoader encryptedPrivateKey");
        } catch (BadPaddingException e) {
            FmgLog.d("KeyLoader", "BadPaddingException KeyLoader encryptedPrivateKey");
        }

        return encoded;
    }

    /**
     * key decrypt method with priateKey
     * @param encyrtedKey encrytedkey bytes
     * @param password password
     * @param salt salt
     * @param count iteration count
     * @return privteKey object
     */
    public static PrivateKey decryptedPrivateKey(byte[] encyrtedKey, char[] password, byte[] salt, int count) {
        // Remains null on any failure below.
        PrivateKey key = null;

        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey pbeKey = keyFactory.generateSecret(keySpec);
            // Salt and count come from the caller, not from the encrypted structure, so they must
            // match the values used when encrypting; e.g. a key wrapped by the two-argument
            // encryptedPrivateKey needs its random salt and count 5.
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, count);
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance("PBEwithMD5andDES");

            Cipher cipher = Cipher.getInstance("PBEwithMD5andDES/CBC/PKCS5Padding");
            algorithmParameters.init(paramSpec);
            cipher.init(Cipher.DECRYPT_MODE, pbeKey, paramSpec);


            // Only the encrypted bytes are taken from the parsed structure; the algorithm
            // parameters stored in it are not used.
            EncryptedPrivateKeyInfo decryptInfo = new EncryptedPrivateKeyInfo(encyrtedKey);
            byte[] decrytedKey = cipher.doFinal(decryptInfo.getEncryptedData());
            // loadPrivateKey logs and returns null on its own, so a wrong password that happens to
            // pass the padding check still ends in null rather than a bad key.
            key = KeyLoader.loadPrivateKey(decrytedKey);
        } catch (NoSuchAlgorithmException e) {
            FmgLog.d("KeyLoader", "NoSuchAlgorithmException KeyLoader decryptedPrivateKey");
        } catch (InvalidKeySpecException e) {
            FmgLog.d("KeyLoader", "InvalidKeySpecException KeyLoader decryptedPrivateKey");
        } catch (NoSuchPaddingException e) {
            FmgLog.d("KeyLoader", "NoSuchPaddingException KeyLoader decryptedPrivateKey");
        } catch (InvalidParameterSpecException e) {
            FmgLog.d("KeyLoader", "InvalidParameterSpecException KeyLoader decryptedPrivateKey");
        } catch (InvalidKeyException e) {
            FmgLog.d("KeyLoader", "InvalidKeyException KeyLoader decryptedPrivateKey");
        } catch (InvalidAlgorithmParameterException e) {
            FmgLog.d("KeyLoader", "InvalidAlgorithmParameterException KeyLoader decryptedPrivateKey");
        } catch (IOException e) {
            FmgLog.d("KeyLoader", "IOException KeyLoader decryptedPrivateKey");
        } catch (IllegalBlockSizeException e) {
            FmgLog.d("KeyLoader", "IllegalBlockSizeException KeyLoader decryptedPrivateKey");
        } catch (BadPaddingException e) {
            FmgLog.d("KeyLoader", "BadPaddingException KeyLoader decryptedPrivateKey");
        }

        return key;
    }

    /**
     * 인증서에서 SubjectKeyID를 추출
     * @param pemCert SubjectKeyID를 추출하고자 하는 인증서
     */
    public static byte[] getSubjectKeyID(byte[] pemCert) throws NoSuchAlgorithmException {

        // A certificate that cannot be parsed becomes null here, and the overload below logs that
        // and returns null.
        X509Certificate cert = loadCertificate(pemCert);
        return getSubjectKeyID(cert);
    }



    /**
     * Returns the identifier bytes, null for a null certificate, or throws
     * NoSuchAlgorithmException when it must be derived from a non-RSA key.
     */
    public static byte[] getSubjectKeyID(X509Certificate cert) throws NoSuchAlgorithmException {
        byte[] skiValue = null;
        if (cert != null) {
            // The value returned is the DER OCTET STRING that wraps the extension's own OCTET
            // STRING holding the key identifier.
            skiValue = cert.getExtensionValue("2.5.29.14");

            // 1. Check if the extension (always non-critical)
            // exists and pick it out of the wrapping OCTET
            // STRING if so.
            if (skiValue != null) {
                // 바깥쪽과 안쪽 옥텟 스트링의 태그와 길이(4바이트)를 건너뜀
                // 나머지는 키 식별자
                byte[] keyId = new byte[skiValue.length - 4];
                // E.g. a 20-byte identifier arrives as 24 bytes, 04 16 04 14 followed by the
                // identifier, and copying from offset 4 leaves the 20 identifier bytes; this fixed
                // offset relies on both lengths fitting in one byte.
                System.arraycopy(skiValue, 4, keyId, 0, skiValue.length - 4);
                skiValue = keyId;
            }

            //2. Create the SKI from the SPKI
            if (skiValue == null) {
                PublicKey publicKey = cert.getPublicKey();
                byte[] encpublicKey = publicKey.getEncoded();
                // Fallback when the certificate has no identifier extension: the result is a SHA-1
                // digest, always 20 bytes.
                MessageDigest generator = MessageDigest.getInstance("SHA1");

                if (publicKey.getAlgorithm().equals("RSA")) {
                    // The first 24 bytes of the public key encoding are skipped and the rest
                    // hashed; e.g. a 294-byte encoding hashes its last 270 bytes.
                    generator.update(encpublicKey, 24, encpublicKey.length - 24);
                } else {
                    // The only failure in this class that is thrown rather than logged and
                    // returned as null.
                    throw new NoSuchAlgorithmException("Unsupported public key algorithm");
                }
                skiValue = generator.digest();
            }

        } else {
            // A null certificate is logged and null is returned.
            FmgLog.e("crypto", "cert is null");
        }

        return skiValue;
    }


}
