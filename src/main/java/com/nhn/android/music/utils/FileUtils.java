/*
 * Static file and storage helpers. They check existence and writability, copy files through NIO
 * channels and streams, list, size and delete directory trees, split paths into parent, name and
 * extension, check free space before moving downloaded tracks from DownloadedTrackList, and turn
 * byte counts into short size text. No state is kept between calls; several helpers return a
 * fallback of false, 0, "" or an empty list instead of throwing.
 */
package com.nhn.android.music.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.Align;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;

/***
 * 파일 관련 유틸리티
 */
public class FileUtils {

    /**
     * 파일 존재 여부 반환
     *
     * @param filePath
     * @return
     */
    public static boolean fileExists(String filePath) {
        // Null or empty paths count as missing.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Copies a file to a new location.
     * <p>
     * This method copies the contents of the specified source file to the specified destination
     * file. The directory holding the destination file is created if it does not exist. If the
     * destination file exists, then this method will overwrite it.
     *
     * @param srcFile  an existing file to copy, must not be {@code null}
     * @param destFile the new file, must not be {@code null}
     * @param preserveFileDate true if the file date of the copy
     *            should be the same as the original
     *
     * @throws NullPointerException if source or destination is null
     * @throws IOException if source or destination is invalid
     * @throws IOException if an IO error occurs during copying
     */
    public static void copyFile(File srcFile, File destFile, boolean preserveFileDate)
            throws IOException {
        if (srcFile == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (destFile == null) {
            throw new NullPointerException("Destination must not be null");
        }
        // The checks run in order before anything is opened, so a bad argument throws without
        // touching the destination.
        if (!srcFile.exists()) {
            throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
        }
        if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' exists but is a directory");
        }
        // Canonical paths are compared so that two different spellings of the same file are also
        // refused, since opening the output would truncate the source.
        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source '" + srcFile + "' and destination '" + destFile
                    + "' are the same");
        }
        File parentFile = destFile.getParentFile();
        // A destination given as a bare relative name has no parent, so no directory is created
        // for it.
        if (parentFile != null) {
            // mkdirs returns false when the directory already exists, so isDirectory decides
            // whether that false is a real failure.
            if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination '" + parentFile + "' directory cannot be created");
            }
        }
        // An existing destination must be writable, since the copy overwrites it in place.
        if (destFile.exists() && !destFile.canWrite()) {
            throw new IOException("Destination '" + destFile + "' exists but is read-only");
        }
        copyFileContents(srcFile, destFile, preserveFileDate);
    }

    private static void copyFileContents(File srcFile, File destFile, boolean preserveFileDate)
            throws IOException {
        // copyFile already rejects a directory source; this guard catches a destination that is
        // itself a directory, which FileOutputStream could not open.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fis = new FileInputStream(srcFile);
            // Opening the output stream creates the destination or truncates it to zero before any
            // bytes are copied.
            fos = new FileOutputStream(destFile);
            in = fis.getChannel();
            out = fos.getChannel();

            // The size is read once, so bytes added to the source after this point are not copied.
            long size = in.size();
            long pos = 0;
            // per 30M
            long count = 30 * 1024 * 1024;

            // transferFrom may move fewer bytes than asked, so the loop advances pos by the count
            // actually returned and asks again until the whole size is covered.
            while (pos < size) {
                // Each call is capped at 30 MB; for a 70 MB file the requests are 30, 30 and then
                // 10 MB.
                count = size - pos > count ? count : size - pos;
                // transferFrom writes at pos in the destination and reads from the source
                // channel's own position; both start at 0 and move together, so pos fits both.
                pos += out.transferFrom(in, pos, count);
            }
        } finally {
            // Channels are closed before their streams, and every close is quiet so a failure in
            // one does not keep the others open.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(fis);
        }

        // The length check runs after the streams are closed, so a short copy surfaces as an
        // IOException instead of passing silently.
        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents from '"
                    + srcFile + "' to '" + destFile + "'");
        }
        if (preserveFileDate) {
            // Runs only after the length check passes, so a failed copy keeps its new timestamp.
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * 지정된 디렉토리 내의 서브 디렉토리 목록
     *
     * @param rootDirPath
     * @return
     */
    public static ArrayList<File> listSubDirectories(String rootDirPath) {
        ArrayList<File> ret = new ArrayList<File>();
        File rootDir = new File(rootDirPath);

        try {

            // A missing path or a plain file gives an empty list.
            if (rootDir.isDirectory()) {

                File[] listFiles = rootDir.listFiles();
                // listFiles returns null on an I/O error or when access is denied; both cases, and
                // an empty directory, give an empty list.
                if (listFiles == null || listFiles.length == 0) {
                    return ret;
                } else {
                    // 파일
                    for (File f : listFiles) {

                        if (f != null) {
                            // 리스트 추가
                            if (f.exists() && f.isDirectory()) {
                                ret.add(f);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // An exception is logged, and any directories already added are still returned.
            Logger2.error("FileUtils", Log.getStackTraceString(e));
        }

        return ret;
    }

    /**
     * 상위 디렉토리 경로 반환
     *
     * @param path
     * @return
     */
    public static String getParentPath(String path) {

        if (TextUtils.isEmpty(path))
            return "";

        // For "music/a/b.mp3" the last slash is at index 7, giving "music/a"; a path with no slash
        // gives "".
        int slashIndex = path.lastIndexOf("/");
        // A slash at index 0 also yields "", so the parent of "/a" is reported as empty, not "/".
        if (slashIndex > 0)
            return path.substring(0, slashIndex);

        return "";
    }

    /***
     * 파일 명 반환
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {

        if (TextUtils.isEmpty(path))
            return "";

        // split drops trailing empty strings, so "a/b/" gives "b"; a path of only slashes splits
        // to an empty array and returns "".
        String[] fileNames = path.split("/");
        if (fileNames.length > 0) {
            // For "music/song.mp3" this gives "song.mp3"; a path without slashes is returned
            // whole.
            return fileNames[fileNames.length - 1];
        }

        return "";
    }

    /**
     * 파일 확장자
     *
     * @param filePath
     * @return 소문자 확장자
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        // Only the last dot counts, and a dot inside a directory name is also taken, so
        // "dir.x/file" yields "x/file".
        int startIndex = filePath.lastIndexOf(".");
        if (startIndex < 0) {
            return "";
        }
        // "Song.MP3" gives "mp3"; a path ending in a dot gives "".
        return filePath.substring(startIndex + 1).toLowerCase();
    }

    /**
     * 파일 또는 디렉토리를 하위 항목까지 삭제한다.
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        if (file == null || file.exists() == false) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // If the children cannot be listed the directory itself is left in place, since delete
            // would fail on a non-empty directory anyway.
            if (files == null) {
                return;
            }
            for (File child : files) {
                // Children are removed first, so by the time the directory is deleted it is empty.
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * 하위 디렉토리를 포함한 모든 파일의 용량을 더한다.
     *
     * @param dirPath
     * @return
     */
    public static long getDirectorySize(String dirPath) {
        long dirSize = 0;
        File inDir = new File(dirPath);
        // A missing path or a plain file gives a null listing, so either returns 0 rather than its
        // own length.
        File[] dirFiles = inDir.listFiles();

        if (dirFiles == null) {
            return 0;
        }

        for (File f : dirFiles) {
            // Nested directories add their own totals: a directory holding a 3-byte file and a
            // subdirectory with a 5-byte file gives 8.
            if (f.isDirectory()) {
                dirSize += getDirectorySize(f.getAbsolutePath());
            } else {
                dirSize += f.length();
            }
        }

        return dirSize;
    }

    /**
     * 파일의 수정일자를 현재 시각으로 업데이트한다.
     */
    public static void touchFile(File f) throws IOException {

        // A null or missing file is skipped silently; only a failed timestamp update on an
        // existing file throws.
        if (f == null || f.exists() == false) {
            return;
        }

        long newModifiedTime = System.currentTimeMillis();
        boolean success = f.setLastModified(newModifiedTime);
        if (!success) {
            throw new IOException("Unable to set last modification time for " + f);
        }
    }

    /**
     * 지정된 파일을 삭제한다.
     *
     * @param dir
     * @param deleteFileName
     */
    public static void deleteChildFile(File dir, String deleteFileName) {
        // For a non-empty directory delete returns false and nothing is removed; the result is not
        // passed on.
        File targetFile = new File(dir, deleteFileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    public static void deleteFile(String fileName) {
        // Same as deleteChildFile but from a single path; a missing file is skipped.
        File targetFile = new File(fileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    /**
     * 지정된 path에 파일이 존재하는지 확인한다.
     *
     * @param filepath
     * @return
     * @throws java.io.IOException
     */
    public static boolean checkFileExists(String filepath)
            throws IOException {
        // Null returns false, but a non-null path that does not exist throws instead of returning
        // false.
        if (filepath == null) {
            return false;
        }

        // An empty string also fails fileExists and so throws.
        if (fileExists(filepath) == false) {
            throw new IOException("File not exist : " + filepath);
        }

        return true;
    }

    /**
     * Copies bytes from an Inputstream to an OutputStream.
     * <p>
     * This closes both streams when it's done or an error happens.
     *
     * @param ins
     *            an Inputstream
     * @param outs
     *            an OutputStream
     * @throws java.io.IOException
     */
    public static void copyStreamAndClose(InputStream ins,
                                          OutputStream outs) throws IOException {
        try {
            try {
                // outs is closed explicitly inside the try so a close error propagates; the quiet
                // close in finally only covers the failure path.
                IoUtils.copyToInt(ins, outs);
                outs.close();
            } finally {
                IoUtils.closeQuietly(outs);
            }
        } finally {
            // The input stream is closed last, even when closing the output throws.
            IoUtils.closeQuietly(ins);
        }
    }

    public static boolean isWritable(File file) {

        try {
            // file is the directory to test; createTempFile below writes inside it.
            if (!file.canRead() || !file.canWrite()) {
                return false;
            }

            // createTempFile puts a generated number between prefix and suffix, so repeated probes
            // do not collide.
            String prefix = "NaverMusic";
            String suffix = "IsGood";

            // Creating and deleting a real file in the directory checks actual writability, which
            // canRead and canWrite alone may not reflect.
            File tmp = File.createTempFile(prefix, suffix, file);

            tmp.delete();

            return true;

        } catch (Exception ignored) {
            // ignore
        }
        // Any failure, including a null file, ends here as false.
        return false;
    }

    /**
     * 저장소 용량 체크
     *
     * @param firstDir
     * @param secondDir
     * @return
     */
    public static boolean isStorageSizeEnough(File firstDir, File secondDir) {
        Logger2.warn("FileUtils", "isStorageSizeEnough");

        // With no downloaded tracks there is nothing to move, so the check passes without reading
        // free space.
        ArrayList<DownloadTrack> downloadedTrackList = DownloadedTrackList.getInstance()
                .getTrackList((Align) null);

        // 포함되어 있는 목록이 없으면 정상 처리
        if (downloadedTrackList == null || downloadedTrackList.size() == 0) {
            return true;
        }

        // Usable space is read for both directories before any track is counted.
        long firstSize = firstDir.getUsableSpace();
        long secondSize = secondDir.getUsableSpace();
        long downloadedTrackListSize = 0;
        long maxDownloadedTrackSize = 0;

        for (DownloadTrack track : downloadedTrackList) {

            String filepath = track.getFilePath();

            // firstDir 아래에 있는 파일만 계산
            if (filepath.contains(firstDir.getAbsolutePath())) {
                File trackFile = new File(filepath);

                if (trackFile.exists()) {
                    long reduceLength = trackFile.length();
                    downloadedTrackListSize += reduceLength;
                    if (reduceLength > maxDownloadedTrackSize) {
                        maxDownloadedTrackSize = reduceLength;
                    }
                }
            }
        }

        Logger2.warn("FileUtils", "sourceFolderUsableSize : " + firstSize);
        Logger2.warn("FileUtils", "targetFolderUsableSize : " + secondSize);
        Logger2.warn("FileUtils", "downloadedTrackListSize : " + downloadedTrackListSize);
        Logger2.warn("FileUtils", "maxDownloadedTrackSize : " + maxDownloadedTrackSize);

        // 같은 저장소 인지 체크
        if (firstSize == secondSize) {
            Logger2.warn("FileUtils", "sameStorage");

            // 적어도 하나의 트랙은 옮길 수 있어야 함
            if (maxDownloadedTrackSize >= firstSize) {
                return false;
            }
        } else {
            Logger2.warn("FileUtils", "otherStorage");

            // 전체 크기가 컨텐츠 합보다는 크게 됨.
            if (secondSize <= downloadedTrackListSize) {
                return false;
            }
        }

        return true;
    }

    /**
     * 주어진 디렉토리에 temporary file 생성이 가능한지 체크한다.
     *
     * @param dir
     * @return dir에 실제로 쓰기가 가능한 경우 true
     */
    public static boolean canCreateTempFile(File dir) {
        if (dir == null) {
            return false;
        }

        File tempFile;

        try {
            // The prefix must be at least three characters, which "temp" meets.
            tempFile = File.createTempFile("temp", ".tmp", dir);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing or unwritable directory, gives false.
            return false;
        }

        // The probe file is deleted at once; a true result means creation succeeded, whether or
        // not the delete did.
        if (tempFile != null) {
            tempFile.delete();
        }

        return true;
    }

    public static String formatFileSize(String size) {
        // isDigitsOnly is true for an empty string, so empty text is excluded before parsing.
        if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
            // Signs and decimal points are not digits, so "-5" or "1.5" is returned unchanged; a
            // digit string beyond Long.MAX_VALUE makes parseLong throw NumberFormatException.
            return formatByteSize(Long.parseLong(size));
        }
        return size;
    }

    public static String formatByteSize(long fileSize) {
        if (fileSize == 0) {
            // Zero is reported in megabytes, while other sizes below 1 MB are reported in
            // kilobytes.
            return String.format(Locale.getDefault(), "0.00MB");
        }

        // The decimal digit count is computed but not used below.
        int size = String.valueOf(fileSize).length();
        // Units are decimal (1000, not 1024), and the fraction keeps two digits by dividing the
        // remainder by 10; 1,234,567,890 bytes gives "1.23GB".
        int kiloByte = (int) (fileSize / 1000);
        int megaByte = kiloByte / 1000;
        if (megaByte > 0) {
            int giga = megaByte / 1000;
            if (giga > 0) {
                megaByte = megaByte % 1000;
                return String.format(Locale.getDefault(), "%d.%02dGB", giga, megaByte / 10);
            } else {
                kiloByte = kiloByte % 1000;
                // The fraction is truncated, not rounded: 5,678,901 bytes gives 5 MB and 678 kB,
                // 678 / 10 = 67, so "5.67MB".
                return String.format(Locale.getDefault(), "%d.%02dMB", megaByte, kiloByte / 10);
            }
        } else {
            // Below 1 MB the value is whole kilobytes, so anything under 1000 bytes shows "0kB".
            return String.format(Locale.getDefault(), "%dkB", kiloByte);
        }
    }

}
