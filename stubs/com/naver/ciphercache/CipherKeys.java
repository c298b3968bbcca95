package com.naver.ciphercache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the small replacement of the cipher cache library (not served): one random AES-128 key
 * per installation, kept in the app's private preferences; each file starts with its own random
 * 16-byte IV and is encrypted with AES/CTR.
 */
final class CipherKeys {
    static final int IV_LENGTH = 16;
    private static final String PREFS = "ciphercache";
    private static final String KEY = "key";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherKeys() {
    }

    private static synchronized SecretKeySpec key(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            RANDOM.nextBytes(raw);
            prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    static byte[] newIv() {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        return iv;
    }

    static Cipher cipher(Context context, int mode, byte[] iv) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, key(context), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
