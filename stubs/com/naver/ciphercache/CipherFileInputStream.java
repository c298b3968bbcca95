package com.naver.ciphercache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Small replacement of the cipher cache library's reader (not served): decrypts a file written by
 * CipherFileOutputStream with the installation's AES key (see CipherKeys).
 */
public class CipherFileInputStream extends FilterInputStream {

    public CipherFileInputStream(Context context, File file) throws IOException {
        super(open(context, file));
    }

    private static InputStream open(Context context, File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] iv = new byte[CipherKeys.IV_LENGTH];
            new DataInputStream(in).readFully(iv);
            return new CipherInputStream(in, CipherKeys.cipher(context, Cipher.DECRYPT_MODE, iv));
        } catch (EOFException e) {
            in.close();
            throw new IOException("not a cipher cache file: " + file, e);
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }
}
