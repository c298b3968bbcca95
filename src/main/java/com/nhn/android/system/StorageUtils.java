/*
 * Reports filesystem capacity through StatFs. It gives the system root partition in whole
 * megabytes, external storage in bytes, and any path as a localized size string. It also reports
 * whether external storage is mounted for the access needed. Every figure is block count times
 * block size, read fresh on each call.
 */
package com.nhn.android.system;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtils {
	
	/**
	 * root directory의 total size(in megabytes)
	 */
	public static long getRootTotalSize() {

		File path = Environment.getRootDirectory();
		
	    StatFs stat = new StatFs(path.getAbsolutePath());
	    // Holds 1,048,576 bytes, so dividing by it yields whole megabytes with the remainder
	    // dropped.
	    long kilobyteSize = 1024 * 1024;
	    // Both factors are widened to long before multiplying so sizes above 2 GB don't overflow
	    // int; e.g. 262,144 blocks × 4,096 bytes = 1,073,741,824 bytes, which divides to 1024.
	    long blockSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();
	    long blockKilobyteSize = blockSize / kilobyteSize;
	    
	    return blockKilobyteSize;	
	}


	/**
	 * root directory의 available size(in megabytes)
	 */
	public static long getRootAvailableSize() {
	    File path = Environment.getRootDirectory();
	    
	    StatFs stat = new StatFs(path.getAbsolutePath());
	    long kilobyteSize = 1024 * 1024;
	    long availableSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	    long availableKilobyteSize = availableSize / kilobyteSize;
	    
	    return availableKilobyteSize;	
	}


	/**
	 * root directory의 used size(in megabytes)
	 */
	public static long getRootUsedSize() {
	    File path = Environment.getRootDirectory();
	    
	    StatFs stat = new StatFs(path.getAbsolutePath());
	    long kilobyteSize = 1024 * 1024;	    
	    long blockSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();
	    long blockKilobyteSize = blockSize / kilobyteSize;
	    
	    long availableSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	    long availableKilobyteSize = availableSize / kilobyteSize;
	    
	    // Each figure is truncated before subtracting: a total of 10.2 MB gives 10 and 3.9 MB
	    // available gives 3, so this returns 7, while truncating the 6.3 MB byte difference would
	    // give 6.
	    return blockKilobyteSize - availableKilobyteSize;	    
	}
	
	/**
	 * external directory(sdcard)의 available size(in bytes)
	 */
	public static long getExternalAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Raw bytes here, unlike the megabyte results of the root methods above.
		long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		return bytesAvailable;
	}

	/**
	 * external directory(sdcard)의 total size(in bytes)
	 */
	public static long getExternalTotalSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long bytesTotal = (long) stat.getBlockCount() * (long) stat.getBlockSize();
		return bytesTotal;
	}

	/**
	 * directory(file)의 availble size(in string)
	 */
	public static String getFormattedAvailableSize(Context context, File fileObject) {
		StatFs stat = new StatFs(fileObject.getPath());
		long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		// formatFileSize turns the byte count into a localized, human-readable string with units
		// for the given context.
		String size = Formatter.formatFileSize(context, bytesAvailable);
		return size;
	}

	/**
	 * directory(file)의 total size(in string)
	 */
	public static String getFormattedTotalSize(Context context, File fileObject) {
		StatFs stat = new StatFs(fileObject.getPath());
		// Uses the total block count of the filesystem holding fileObject, not the available
		// blocks.
		long bytesAvailable = (long) stat.getBlockCount() * (long) stat.getBlockSize();
		String size = Formatter.formatFileSize(context, bytesAvailable);
		return size;
	}

	/**
	 * @param requiresWriteAccess
	 * 읽기,쓰기가 되면 true, 읽기만 가능하면 requiresWriteeAccess가 false일때 true
	 */
	public static boolean isExternalStorageAvailable(boolean requiresWriteAccess) {
		String state = Environment.getExternalStorageState();
		// A writable mount satisfies either kind of request.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		// A read-only mount counts only when write access isn't needed; removed, unmounted or any
		// other state gives false.
		if (!requiresWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}
}
