/*
 * Moves one downloaded track's file to a new storage location and records the new path on the
 * track. moveFile checks the source, lets a subclass's copyTo do the copy, saves the new path,
 * deletes the old file, and passes both paths to the media scanner. create picks the document-tree
 * subclass when the storage Uri is a tree Uri, and the plain-file one otherwise. FileMoveInfo
 * carries the Uris, track id and progress counts from the caller to the service as a Parcelable.
 * createNotification turns those counts into notification text.
 */
package com.nhn.android.music.settings.filemove;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.provider.DocumentFile;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.utils.DocumentFileUtils;
import com.nhn.android.music.utils.FileMediaScanner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class StoredMusicFileMover {

    private final Context context;

    private final FileMoveInfo fileMoveInfo;

    private final File sourceFile;

    private final DownloadTrack downloadTrack;

    public StoredMusicFileMover(Context context, FileMoveInfo fileMoveInfo, DownloadTrack downloadTrack) {
        this.context = context;
        this.fileMoveInfo = fileMoveInfo;
        this.downloadTrack = downloadTrack;
        // The source Uri's string form is used directly as a file path, so it must hold a plain
        // file-system path, not a content Uri.
        this.sourceFile = new File(this.fileMoveInfo.getSourceUri().toString());
    }

    /**
     * Order matters. If checkSource or copyTo throws, the track is not updated and the source is
     * not deleted. The old file is removed only after the new path has been saved.
     */
    public final void moveFile() throws Exception {
        checkSource(sourceFile);

        File targetFile = copyTo(context, fileMoveInfo, sourceFile);
        downloadTrack.setFilePath(targetFile.getAbsolutePath());
        downloadTrack.save();
        deleteSourceFile();

        // The scanner is pointed at both the old and the new path, and runs on the application
        // context rather than the service's context.
        new FileMediaScanner(MusicApplication.getAppContext(), fileMoveInfo.getSourceUri().toString());
        new FileMediaScanner(MusicApplication.getAppContext(), targetFile.getAbsolutePath());
    }

    /**
     * Builds the notification but does not post it; the service adds progress and posts it. The
     * channel is created first so that the builder's channel id refers to an existing channel.
     */
    public NotificationCompat.Builder createNotification() {
        NaverMusicNotificationChannel.DEFAULT.createNotificationChannel(context);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                NaverMusicNotificationChannel.DEFAULT.getId());
        notificationBuilder.setContentTitle(context.getResources().getString(
                R.string.saved_file_move_notification_text, fileMoveInfo.getCopiedCount(),
                fileMoveInfo.getTotalCount()));
        notificationBuilder.setContentText(sourceFile.getName());
        notificationBuilder.setAutoCancel(true);
        // Marked ongoing, so the user cannot swipe it away while moves continue. The service
        // cancels it by id.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_music_48px);
        return notificationBuilder;
    }

    /**
     * Throws before anything is copied, so a missing source or a directory leaves the track record
     * unchanged.
     */
    private void checkSource(File sourceFile) throws NullPointerException, IOException {
        if (sourceFile == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (!sourceFile.exists()) {
            throw new FileNotFoundException("Source '" + sourceFile + "' does not exist");
        }
        if (sourceFile.isDirectory()) {
            throw new IOException("Source '" + sourceFile + "' exists but is a directory");
        }
    }

    /**
     * When the target tree Uri is a tree Uri, the same-named file in that tree is deleted through
     * DocumentFile. The plain File delete then runs in every case, and both delete results are
     * ignored.
     */
    public void deleteSourceFile() {
        if (DocumentFileUtils.isTreeUri(fileMoveInfo.getTargetTreeUri())) {
            DocumentFile oldDir = DocumentFile.fromTreeUri(context, fileMoveInfo.getTargetTreeUri());
            DocumentFile file = DocumentFileUtils.findExistingFile(oldDir, sourceFile.getName());
            if (file != null) {
                file.delete();
            }
        }
        sourceFile.delete();
    }

    /**
     * The choice depends only on storageTreeUri. The other Uris are used inside the chosen mover.
     */
    public static StoredMusicFileMover create(Context context, FileMoveInfo fileMoveInfo, DownloadTrack downloadTrack) {
        if (DocumentFileUtils.isTreeUri(fileMoveInfo.getStorageTreeUri())) {
            return new DocumentFileMover(context, fileMoveInfo, downloadTrack);
        } else {
            return new PlainFileMover(context, fileMoveInfo, downloadTrack);
        }

    }

    /**
     * Implementations copy srcFile to the new location and return the File whose absolute path
     * becomes the track's path. Throwing here makes moveFile stop before the track or the source
     * is touched.
     */
    public abstract File copyTo(Context context, FileMoveInfo fileMoveInfo, File srcFile) throws IOException;

    /**
     * Has only getters, so its values are fixed once built or unparcelled.
     */
    public static class FileMoveInfo implements Parcelable {

        private Uri sourceUri;

        private Uri targetTreeUri;

        private Uri targetDirUri;

        private Uri storageTreeUri;

        private String trackId;

        /**
         * The service rejects a value of 0 and treats a value equal to totalCount as the last file
         * of the batch.
         */
        private int copiedCount;

        private int totalCount;

        public FileMoveInfo(FileMoveInfoBuilder builder) {
            sourceUri = builder.sourceUri;
            targetTreeUri = builder.targetTreeUri;
            targetDirUri = builder.targetDirUri;
            storageTreeUri = builder.storageTreeUri;
            trackId = builder.trackId;
            copiedCount = builder.copiedCount;
            totalCount = builder.totalCount;
        }

        public Uri getSourceUri() {
            return sourceUri;
        }

        public Uri getTargetTreeUri() {
            return targetTreeUri;
        }

        public Uri getTargetDirUri() {
            return targetDirUri;
        }

        public Uri getStorageTreeUri() {
            return storageTreeUri;
        }

        public String getTrackId() {
            return trackId;
        }

        public int getCopiedCount() {
            return copiedCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(sourceUri, 0);
            dest.writeParcelable(targetTreeUri, 0);
            dest.writeParcelable(targetDirUri, 0);
            dest.writeParcelable(storageTreeUri, 0);
            dest.writeString(trackId);
            dest.writeInt(copiedCount);
            dest.writeInt(totalCount);
        }

        private FileMoveInfo(Parcel in) {
            // Uri's class loader is passed so that readParcelable can rebuild the Uri objects.
            sourceUri = in.readParcelable(Uri.class.getClassLoader());
            targetTreeUri = in.readParcelable(Uri.class.getClassLoader());
            targetDirUri = in.readParcelable(Uri.class.getClassLoader());
            storageTreeUri = in.readParcelable(Uri.class.getClassLoader());
            trackId = in.readString();
            copiedCount = in.readInt();
            totalCount = in.readInt();
        }

        public static final Creator<FileMoveInfo> CREATOR = new Creator<FileMoveInfo>() {

            @Override
            public FileMoveInfo createFromParcel(Parcel source) {
                return new FileMoveInfo(source);
            }

            @Override
            public FileMoveInfo[] newArray(int size) {
                return new FileMoveInfo[size];
            }

        };
    }

}
