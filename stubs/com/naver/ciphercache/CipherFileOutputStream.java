package com.naver.ciphercache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * Small replacement of the cipher cache library's writer (not served): writes the file encrypted
 * with the installation's AES key (see CipherKeys); CipherFileInputStream reads it back.
 */
public class CipherFileOutputStream extends FilterOutputStream {

    public CipherFileOutputStream(Context context, File file) throws IOException {
        super(open(context, file));
    }

    private static OutputStream open(Context context, File file) throws IOException {
        byte[] iv = CipherKeys.newIv();
        Cipher cipher = CipherKeys.cipher(context, Cipher.ENCRYPT_MODE, iv);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(iv);
        } catch (IOException e) {
            out.close();
            throw e;
        }
        return new CipherOutputStream(out, cipher);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }
}
