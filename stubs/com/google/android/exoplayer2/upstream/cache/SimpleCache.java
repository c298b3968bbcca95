package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): a cache of whole files in one folder,
 * each named by the SHA-1 of its key. The real SimpleCache uses the secret key to encrypt its
 * index; this one keeps no index, so the key is only held.
 */
public final class SimpleCache implements Cache {
    private static final String PARTIAL = ".partial";

    private final File cacheDir;
    private final CacheEvictor evictor;
    private final byte[] secretKey;

    public SimpleCache(File cacheDir, CacheEvictor evictor, byte[] secretKey) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        this.secretKey = secretKey;
    }

    /**
     * Unlike the real SimpleCache, which keeps a key's content as spans of byte ranges in several
     * files, a key here maps to exactly one whole file named by this hash.
     */
    private File fileFor(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder name = new StringBuilder();
            for (byte b : digest.digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized File getCachedFile(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized File startFile(String key) throws IOException {
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        return File.createTempFile(fileFor(key).getName(), PARTIAL, cacheDir);
    }

    @Override
    public synchronized void commitFile(String key, File file) throws IOException {
        File target = fileFor(key);
        if (!file.renameTo(target)) {
            file.delete();
            throw new IOException("cannot commit " + target);
        }
        evictor.onFileAdded(cacheDir);
    }

    @Override
    public synchronized long getCacheSpace() {
        long total = 0;
        File[] files = cacheDir.listFiles(file -> file.isFile() && !file.getName().endsWith(PARTIAL));
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        return total;
    }

    @Override
    public synchronized void release() {
        File[] partial = cacheDir.listFiles(file -> file.getName().endsWith(PARTIAL));
        if (partial != null) {
            for (File file : partial) {
                file.delete();
            }
        }
    }
}
