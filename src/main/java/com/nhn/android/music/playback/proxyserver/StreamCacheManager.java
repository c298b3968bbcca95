/*
 * Keeps streamed audio data in an encrypted on-disk cache, keyed by a token built from the URL,
 * content type and bitrate. saveToCache trims the directory when it is too large or free space is
 * low, encrypts the bytes into a "<token>.dat" file, and records the source's metadata as a
 * "--"-joined string in the "s_cache_table" shared preferences. loadFromCache looks the key up in
 * that table, finds the file in the current or preferred directory, decrypts it, and wraps it with
 * its last 16 bytes as a pre-buffer. Table rows and files that no longer match are removed as
 * lookups come across them.
 */
package com.nhn.android.music.playback.proxyserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.naver.ciphercache.CipherFileInputStream;
import com.naver.ciphercache.CipherFileOutputStream;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StorageUtils2;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class StreamCacheManager {

	private static final String TAG = "w";

	/**
	 * Checked at the start of the load, save, decrypt, encrypt and token-save paths; when false,
	 * loads return null and saves do nothing. Removal, clearing and hasCachedData ignore it.
	 */
	private static boolean enabled = true;

	/**
	 * Starts on the external storage path and is switched only by updateCacheDir; getCacheDir
	 * builds its File from this value on every call.
	 */
	private static String cacheDirPath;

	static {
		cacheDirPath = StorageUtils2.EXTERNAL_STORAGE_PATH
				+ "/Android/data/com.nhn.android.music/.cache/";
	}

	public static File getCacheDir() {

		File dir = new File(cacheDirPath);
		// The directory is created on demand, and the mkdirs result is not checked, so the
		// returned File may still not exist if creation failed.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	public static File getPreferredCacheDir() {
		// This choice does not follow updateCacheDir: when the preference is set and a card is
		// present, getCacheDir points at the SD card path while this returns the external path.
		// Lookups and removals check both, so an entry is found whichever directory holds it.
		if (PreferenceHelper.getInstance().isLocalCacheLocation()) {
			File dir = new File(StorageUtils2.EXTERNAL_STORAGE_PATH
					+ "/Android/data/com.nhn.android.music/.cache/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		} else {
			File dir = new File(StorageUtils2.SDCARD_PATH
					+ "/Android/data/com.nhn.android.music/.cache/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		}
	}

	public static File getPrimaryCacheDir() {
		File dir = new File(StorageUtils2.EXTERNAL_STORAGE_PATH
				+ "/Android/data/com.nhn.android.music/.cache/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getSecondaryCacheDir() {
		File dir = new File(StorageUtils2.SDCARD_PATH
				+ "/Android/data/com.nhn.android.music/.cache/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Must be called after the location preference or card state changes; until then, getCacheDir
	 * keeps using the previous path.
	 */
	public static void updateCacheDir() {
		if (PreferenceHelper.getInstance().isLocalCacheLocation() && StorageUtils2.hasSdCard()) {

			cacheDirPath = StorageUtils2.SDCARD_PATH
					+ "/Android/data/com.nhn.android.music/.cache/";
		} else {

			cacheDirPath = StorageUtils2.EXTERNAL_STORAGE_PATH
					+ "/Android/data/com.nhn.android.music/.cache/";
		}
	}

	/**
	 * Reads and decrypts a cache file.
	 * 
	 * @param file
	 *            encrypted cache file
	 * @return decrypted bytes, null if not accessible
	 */
	private synchronized static byte[] readDecryptedFile(File file) {
		// Synchronized on the class, like encryptToFile, so a decrypt never runs while another
		// thread is writing a cache file.
		if (!enabled) {
			return null;
		}

		CipherFileInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			in = new CipherFileInputStream(MusicApplication.getAppContext(), file);

			final byte[] buffer = new byte[4 * 1024];
			int read = in.read(buffer);
			while (read != -1) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}

			byte[] tempArray = out.toByteArray();
			return tempArray;
		} catch (IOException | Error e) {
			PlaybackLog.verbose(TAG, Log.getStackTraceString(e));

			if (e instanceof UnsatisfiedLinkError) {
				NeloLog.error("CipherFileInputStreamUnsatisfiedLinkError", e.getMessage());
			}

		} finally {
			IoUtils.closeQuietly(out);
			IoUtils.closeQuietly(in);
		}

		return null;
	}

	static void saveToCache(String url, ProxyContentType type, StreamingBitrate bitrate,
			CacheData cacheData) {
		if (!enabled) {
			return;
		}

		// The finally block releases cacheData on every exit, including the early return when the
		// cache is still full and the case where encryption fails.
		try {
			File cacheDir = getCacheDir();
			long dirSize = FileUtils.getDirectorySize(cacheDir.getAbsolutePath());
			long extFree = StorageUtils2.getAvailableSpace(cacheDir.getAbsolutePath());
			// limits: 2 GB of cache, 50 MB of free space
			if (dirSize >= 2147483648L || extFree < 52428800L) {
				// Deletes the five oldest files from the current directory, but only when it holds
				// more than five. Only size is rechecked afterwards, so low free space alone does
				// not stop the save.
				deleteOldestFiles(5);

				dirSize = FileUtils.getDirectorySize(cacheDir.getAbsolutePath());
				if (dirSize >= 2147483648L) {
					return;
				}
			}

			String urlToken = StreamProxyServer.createUrlToken(url, type.toString(),
					bitrate.getId());
			// The table row is written only after the encrypted file succeeds, so a failed write
			// leaves no row pointing to a missing file.
			if (cacheData.getData() != null) {
				if (encryptToFile(cacheDir, urlToken + ".dat",
						cacheData.getData())) {

					saveCacheToken(urlToken, cacheData.getSource());
					PlaybackLog.debug(TAG, "Encrypt Cache Succeeded : " + urlToken);
				} else {
					PlaybackLog.verbose(TAG, "Encrypt Cache Failed : " + urlToken);
				}

			} else {
				PlaybackLog.debug(TAG, "preBuffer null");
			}
		} finally {
			cacheData.release();
		}
	}

	static CacheData loadFromCache(String url, ProxyContentType type, StreamingBitrate bitrate) {
		if (!enabled) {
			return null;
		}

		String urlToken = StreamProxyServer.createUrlToken(url, type.getUniqueName(),
				bitrate.getId());
		// A missing, malformed or blank row, or a row whose file exists in neither directory,
		// yields null here, and findCacheToken has already removed that row.
		CacheToken token = findCacheToken(urlToken);

		if (token == null) {
			return null;
		}

		File f = new File(getCacheDir(), urlToken + ".dat");
		if (!f.exists()) {
			f = new File(getPreferredCacheDir(), urlToken + ".dat");
		}
		// The row can outlive its file when deleteOldestFiles or saveCacheToken removes files, so
		// the row is dropped here to keep the table in step.
		if (!f.exists()) {
			PlaybackLog.verbose(TAG, "Dangling record for cache file ..");
			StreamCacheManager.removeCacheToken(urlToken);
			return null;
		}

		byte[] data = readDecryptedFile(f);
		if (data == null) {
			PlaybackLog.verbose(TAG, "Failed decrypt cache file..");
			// A file that cannot be decrypted is removed together with its row, so the next
			// request refetches the stream instead of failing again.
			StreamCacheManager.removeFromCache(url, type, bitrate);
			return null;
		}

		try {
			// Refreshing the modification time marks the file as recently used, so
			// deleteOldestFiles, which deletes the files with the earliest times first, keeps it
			// longer. A failure only costs that ordering and is ignored.
			FileUtils.touchFile(f);
		} catch (IOException e) {
		}



		CacheData cacheData = new CacheData();
		cacheData.setData(data);
		cacheData.setPartialContentLength(data.length);
		cacheData.setSource(token);
		if (Logger2.isEnabled()) {
			String msg = "Loaded Cache Data : " + url + " ("
					+ FileUtils.formatFileSize(token.getContentSize()) + ")";
			Logger2.debug(TAG, msg);
			ToastUtils.showToast(msg);
		}


		// the last 16 bytes of the cached data become the pre-buffer
		try {
			// Data shorter than 16 bytes gives a negative source offset; for example, 10 bytes
			// gives -6. arraycopy then throws and the load returns null, but the file and its row
			// are kept.
			byte[] preBuffer = new byte[16];
			System.arraycopy(data, data.length - 16, preBuffer, 0,
					16);

			cacheData.setPreBuffer(preBuffer);
		} catch (ArrayIndexOutOfBoundsException e) {
			PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
			return null;
		}

		return cacheData;
	}

	static void removeFromCache(String url, ProxyContentType type, StreamingBitrate bitrate) {
		String urlToken = StreamProxyServer.createUrlToken(url, type.getUniqueName(),
				bitrate.getId());
		// Clears the row first, then the file in both directories, so a lookup between the two
		// steps finds no row and misses rather than reading a half-removed entry.
		StreamCacheManager.removeCacheToken(urlToken);

		FileUtils.deleteChildFile(getCacheDir(), urlToken
				+ ".dat");
		FileUtils.deleteChildFile(getPreferredCacheDir(), urlToken
				+ ".dat");
	}

	private static void deleteOldestFiles(final int count) {
		PlaybackLog.debug(TAG, "Delete older cache files..");

		File[] files = getCacheDir().listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Keeps only regular files, so subdirectories are never deleted or counted.
				return !file.isDirectory() && file.isFile();
			}
		});

		if (files == null) {
			return;
		}
		TimestampedFile[] tsFiles = new TimestampedFile[files.length];
		for (int i = 0; i < files.length; i++) {
			tsFiles[i] = new TimestampedFile(files[i]);
		}
		// Sorts by the modification time captured when each wrapper was built, in ascending order,
		// so index 0 is the oldest file.
		Arrays.sort(tsFiles);

		// With count files or fewer, nothing is deleted; for example, five files with a count of 5
		// are all kept. Rows for deleted files remain until a lookup finds the file missing.
		if (tsFiles.length > count) {
			for (int i = 0; i < count; i++) {
				tsFiles[i].file.delete();
			}
		}
	}

	private static synchronized boolean encryptToFile(File cacheDir, String tmpcachefilename,
			byte[] data) {
		if (!enabled) {
			return false;
		}

		ByteArrayInputStream in = null;
		CipherFileOutputStream out = null;
		File tmpfile = null;
		try {
			// Streams the plaintext into the cipher output in 4 KB chunks, so the encrypted file
			// is written incrementally rather than built in memory first.
			final byte[] buffer = new byte[4 * 1024];
			in = new ByteArrayInputStream(data);
			tmpfile = new File(cacheDir, tmpcachefilename);
			out = new CipherFileOutputStream(MusicApplication.getAppContext(), tmpfile);

			int read = in.read(buffer);
			while (read != -1) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}
			tmpfile.renameTo(new File(cacheDir, tmpcachefilename));
			return true;
		} catch (Exception | Error e) {
			PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
			// A partly written file is deleted on failure so that no undecryptable .dat is left
			// behind to be matched by a later lookup.
			if (tmpfile != null && tmpfile.exists()) {
				tmpfile.delete();
			}

			if (e instanceof UnsatisfiedLinkError) {
				NeloLog.error("CipherFileOutputStreamUnsatisfiedLinkError", e.getMessage());
			}
			return false;
		} finally {
			IoUtils.closeQuietly(out);
			IoUtils.closeQuietly(in);
		}
	}

	private static void saveCacheToken(String urlToken, CacheToken token) {
		if (!enabled) {
			return;
		}

		if (urlToken == null || token == null) {
			PlaybackLog.verbose(TAG, "Failed : saveTokenIntoStreamingCacheTable()");
			return;
		}

		// The row is lastModified, content type, bitrate and size, joined by "--", in the order
		// findCacheToken reads them back. Empty fields are left blank but their separators are
		// kept, so "a", "b", "c" and an empty size give "a--b--c--".
		String strMusicId = token.getLastModified();
		String strType = token.getContentType();
		String strBitrate = token.getBitrate();
		String strSize = token.getContentSize();
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(strMusicId)) {
			sb.append(strMusicId);
		}
		sb.append("--");
		if (!TextUtils.isEmpty(strType)) {
			sb.append(strType);
		}
		sb.append("--");
		if (!TextUtils.isEmpty(strBitrate)) {
			sb.append(strBitrate);
		}
		sb.append("--");
		if (!TextUtils.isEmpty(strSize)) {
			sb.append(strSize);
		}

		SharedPreferences prefs = MusicApplication.getAppContext().getSharedPreferences(
				"s_cache_table", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();

		Map<String, ?> allEntries = prefs.getAll();
		// Once the table holds 1024 or more rows, up to eleven rows (indexes 0 to 10) are removed
		// in the map's iteration order, which is not by age. Their files are deleted only from the
		// current directory, and the new row is then added.
		if (allEntries != null && allEntries.size() >= 1024) {
			int index = 0;
			for (Map.Entry<String, ?> dataItem : allEntries.entrySet()) {
				if (index > 10) {
					break;
				}
				String entryKey = dataItem.getKey();
				FileUtils.deleteChildFile(getCacheDir(), entryKey
						+ ".dat");
				edit.remove(entryKey);
				index++;
			}
		}
		// apply writes asynchronously, and the removals and the new row are committed together in
		// this single edit.
		edit.putString(urlToken, sb.toString());
		edit.apply();
	}

	private static void removeCacheToken(String urlToken) {
		if (urlToken == null) {
			PlaybackLog.verbose(TAG, "Failed : removeTokenFromStreamingCacheTable()");
			return;
		}

		PlaybackLog.verbose(TAG, "Execute removeTokenFromStreamingCacheTable()");
		Context applicationContext = MusicApplication.getAppContext();
		SharedPreferences prefs = applicationContext.getSharedPreferences(
				"s_cache_table", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(urlToken);
		edit.apply();
	}

	static boolean hasCachedData() {
		// listFiles returns null for a directory that cannot be listed, which counts here as
		// empty.
		File[] files0 = new File(getCacheDir().getAbsolutePath()).listFiles();
		File[] files1 = new File(getPreferredCacheDir().getAbsolutePath()).listFiles();
		try {
			// True if either directory has any entry or the table has any row, even when the file
			// and row do not match each other.
			if (files0 != null && files0.length > 0) {
				return true;
			}
			if (files1 != null && files1.length > 0) {
				return true;
			}

			Context applicationContext = MusicApplication.getAppContext();
			SharedPreferences prefs = applicationContext.getSharedPreferences(
					"s_cache_table", Context.MODE_PRIVATE);
			Map<String, ?> allEntries = prefs.getAll();
			if (allEntries != null && allEntries.size() > 0) {
				return true;
			}
		} catch (Exception e) {
			PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
		}

		return false;
	}

	public static void clearCache() {
		// The directories are recreated on the next getCacheDir or getPreferredCacheDir call; the
		// table is emptied so that no row points at a deleted file.
		FileUtils.deleteRecursively(getCacheDir());
		FileUtils.deleteRecursively(getPreferredCacheDir());

		Context applicationContext = MusicApplication.getAppContext();
		SharedPreferences prefs = applicationContext.getSharedPreferences(
				"s_cache_table", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.apply();
	}

	private static void removeTableEntry(SharedPreferences prefs, String strMusicId) {

		PlaybackLog.warn(TAG, "removeStreamingCacheTable() :" + strMusicId);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove(strMusicId);
			edit.apply();
		}
	}

	/**
	 * Searches the cache table for the key. If the entry is malformed, has a
	 * blank token or its cache file is missing, the entry is removed from the
	 * cache table.
	 * 
	 * @param key
	 *            url token
	 * @return the cache token, null if not found
	 */
	private static CacheToken findCacheToken(String key) {
		CacheToken cacheToken = null;
		if (key == null) {
			PlaybackLog.debug(TAG, "searchStreamingCacheTable() : key null");
			return null;
		}

		Context context = MusicApplication.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(
				"s_cache_table", Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			String tokenStr = prefs.getString(key, "");
			// String.split drops trailing empty strings, so a row saved with an empty size, such
			// as "a--b--c--", splits into three parts and is removed here. A row with an empty
			// first field, "--b--c--d", keeps four parts and is caught by the blank-field check
			// below.
			String[] token = tokenStr.split("--");
			if (token.length != 4) {
				PlaybackLog.debug(TAG,
						"searchStreamingCacheTable() : token invalid, remove cache table"
								+ tokenStr);
				removeTableEntry(prefs, key);
				return null;
			}

			// The same two-directory search as loadFromCache; the row is removed only if the file
			// is in neither directory.
			File cacheFile = new File(getCacheDir(), key + ".dat");
			if (!cacheFile.exists()) {
				PlaybackLog.debug(TAG,
						"searchStreamingCacheTable() : file not exist, find other cache dir");
				cacheFile = new File(getPreferredCacheDir(), key + ".dat");
			}

			if (!cacheFile.exists()) {
				PlaybackLog
						.debug(TAG,
								"searchStreamingCacheTable() : file not exist, remove key on cache table");
				removeTableEntry(prefs, key);
				return null;
			}

			try {
				String musicId = token[0];
				String streamContentType = token[1];
				String bitrate = token[2];

				// All four fields must be non-empty; the CacheToken is built from them in the
				// order saveCacheToken wrote them.
				if (StringUtils.areAllNotEmpty(musicId, streamContentType, bitrate, token[3])) {
					PlaybackLog.debug(TAG, "searchStreamingCacheTable() : Data found on cache table "
							+ tokenStr);
					cacheToken = new CacheToken(musicId, streamContentType, bitrate, token[3]);
				} else {
					PlaybackLog
							.debug(TAG,
									"searchStreamingCacheTable() : has blank token, remove key on cache table");
					removeTableEntry(prefs, key);
				}
			} catch (Exception ex) {
				PlaybackLog
						.debug(TAG,
								"searchStreamingCacheTable() : exception occurred, remove key on cache table");
				removeTableEntry(prefs, key);
			}
		} else {
			PlaybackLog.debug(TAG,
					"searchStreamingCacheTable() : cannot find key on cache table : " + key);
		}

		return cacheToken;
	}
}
