/*
 * Tracks one track's download: it wraps a Track with its file path, byte counts, progress
 * percentage, license expiry, bitrate and thumbnail, and holds a DownloadState. Once a track has
 * been downloaded, setDownloadState moves any later non-final state into its UPDATE_ variant, and
 * hasState lets callers ask about the plain state without caring which variant is held.
 * Persistence goes through the DownloadedTrackList given at construction, and both save paths do
 * nothing after detach(). Sorting uses a static sortAlign shared by every instance, so
 * setSortAlign must be called before sorting a list and changes the order of all later
 * comparisons.
 */
package com.nhn.android.music.model.entry;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Time;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.database.Callback;
import com.nhn.android.music.model.database.KeySetBase;
import com.nhn.android.music.request.DownloadRequest;
import com.nhn.android.music.utils.DateTimeUtils;

import java.io.File;
import java.util.Date;

public class DownloadTrack extends KeySetBase implements TrackContainer, Comparable {

    /**
     * Percent of contentLength present on disk, written by updatePercentage or setPercentage;
     * normally 0 to 100 but never clamped.
     */
    private int percentage;
    private DownloadState downloadState;
    private Bitmap thumbnail;
    private String thumbnailPath;
    /**
     * Expected file size in bytes; updatePercentage treats zero or a negative value as unknown and
     * reports 0 percent.
     */
    private int contentLength;
    private long downloadedLength;
    private String filePath;
    private Track track;
    private Time downloadTime;
    /**
     * Null means no license: getNcfLicenseType then returns NOLICENSE and getLicenseExpiryText
     * returns null.
     */
    private Date licenseExpiry;
    /**
     * Set by detach() and never cleared in this class; while set, save() and download() return
     * without writing.
     */
    private boolean detached;
    /**
     * Static, so one sort order is shared by every instance and every list sorted through
     * compareTo.
     */
    private static Align sortAlign = Align.NEW;
    /**
     * Store that save() and download() write through; it may be null, in which case both return
     * early.
     */
    private final DownloadedTrackList downloadedTrackList;
    private boolean stateFlag;
    private StateDB stateDb;
    /**
     * Empty until set; matchesQuality looks for "320" or "192" inside this text.
     */
    private String bitrate;

    public enum Align {
        NEW, TITLE, ARTIST, ADD, ALBUM_ID, ALBUM_TITLE, TRACKNO
    }

    /**
     * Each working state except DOWNLOADED has an UPDATE_ twin (WAITING pairs with UPDATE), used
     * once the track already has a downloaded file; toUpdateState maps between them.
     */
    public enum DownloadState {
        WAITING, UPDATE, DOWNLOADING, UPDATE_DOWNLOADING, PAUSED, UPDATE_PAUSED,
        DOWNLOADED, CANCELED, UPDATE_CANCELED, FAILED, UPDATE_FAILED, STOPPED, UPDATE_STOPPED, DELETING, UPDATE_DELETING
    }

    @Override
    public int compareTo(Object another) {
        // The cast makes a comparison with anything other than a DownloadTrack throw
        // ClassCastException; the order follows the current static sortAlign.
        DownloadTrack o = (DownloadTrack) another;
        return compareWithAlign(o);
    }

    public enum StateDB {
        NONE, COMPLETED, FAILED
    }

    public enum NCFLicenseType {
        VALID, EXPIRED, NOLICENSE
    }

    /**
     * A new instance starts in STOPPED, not WAITING, with an empty path, zero lengths, no license,
     * stateDb NONE and not detached.
     */
    public DownloadTrack(Track track, DownloadedTrackList downloadedTrackList) {
        percentage = 0;
        downloadState = DownloadState.STOPPED;
        filePath = "";
        contentLength = 0;
        downloadedLength = 0;
        licenseExpiry = null;
        thumbnailPath = "";
        stateFlag = false;
        stateDb = StateDB.NONE;
        bitrate = "";
        this.track = track;
        this.downloadedTrackList = downloadedTrackList;
        this.detached = false;
    }

    public String getTrackId() {
        return track == null ? null : track.getId();
    }

    public String getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setLicenseExpiry(Date licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    public String getLicenseExpiryText() {
        Date expiry = this.licenseExpiry;
        if (expiry == null) {
            return null;
        }

        String dateText;
        // The Time is built before the expiry check but used only when the expiry is still in the
        // future; an expired or missing license gives null rather than a text.
        Time time = DateTimeUtils.toTime(expiry);
        if (DateTimeUtils.getCurrentTime() < expiry.getTime()) {
            dateText = DateTimeUtils.formatShortDate(time);
        } else {
            return null;
        }

        return dateText;
    }

    public NCFLicenseType getNcfLicenseType() {
        Date expiry = this.licenseExpiry;
        if (expiry == null) {
            return NCFLicenseType.NOLICENSE;
        }

        NCFLicenseType licenseType;
        // At the exact expiry millisecond the comparison fails, so the license counts as EXPIRED.
        if (DateTimeUtils.getCurrentTime() < expiry.getTime()) {
            licenseType = NCFLicenseType.VALID;
        } else {
            licenseType = NCFLicenseType.EXPIRED;
        }

        return licenseType;
    }

    /**
     * Requires isDownloaded, so a track still downloading gives false even with an .ncf path; the
     * extension is lower-cased, so .NCF also matches.
     */
    public boolean isNcf() {
        if (!isDownloaded())
            return false;

        String extension = getFileExtension();
        return !TextUtils.isEmpty(extension) && extension.equals("ncf");
    }

    public void detach() {
        detached = true;
    }

    public Track getTrack() {
        return track;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    /**
     * Matches the exact state or, while the track is in update mode, the UPDATE_ twin of the asked
     * state. Example: holding UPDATE_PAUSED, hasState(PAUSED) maps PAUSED to UPDATE_PAUSED and
     * returns true; holding PAUSED, hasState(UPDATE_PAUSED) returns false.
     */
    public boolean hasState(DownloadState state) {
        if (state == null) {
            return false;
        } else if (downloadState == state) {
            return true;
        } else if (isUpdate()) {
            DownloadState s = toUpdateState(state);
            return downloadState == s;
        } else {
            return false;
        }
    }

    public boolean isUpdate() {
        // Relies on the enum names: every update variant, and only those, contains the text
        // UPDATE.
        return downloadState.toString().contains("UPDATE");
    }

    /**
     * Parses a stored state name; an empty, null or unknown name (for which valueOf throws) falls
     * back to WAITING.
     */
    public void setDownloadStateName(String name) {
        if (TextUtils.isEmpty(name)) {
            downloadState = DownloadState.WAITING;
        } else {
            try {
                downloadState = DownloadState.valueOf(name);
            } catch (Exception e) {
                downloadState = DownloadState.WAITING;
            }
        }
    }

    /**
     * DOWNLOADED is stored as is and ends update mode; any other state becomes its UPDATE_ twin
     * when the track is DOWNLOADED or already updating. Example: from DOWNLOADED, DOWNLOADING
     * gives UPDATE_DOWNLOADING, then FAILED gives UPDATE_FAILED, then DOWNLOADED returns to
     * DOWNLOADED.
     */
    public void setDownloadState(DownloadState state) {
        if (state == DownloadState.DOWNLOADED) {
            downloadState = state;
        } else {
            if (downloadState == DownloadState.DOWNLOADED || isUpdate()) {
                downloadState = toUpdateState(state);
            } else {
                downloadState = state;
            }
        }
    }

    /**
     * Maps a plain state to its UPDATE_ twin; DOWNLOADED and states that are already update
     * variants come back unchanged.
     */
    private DownloadState toUpdateState(DownloadState state) {
        switch (state) {
            case WAITING:
                state = DownloadState.UPDATE;
                break;
            case DOWNLOADING:
                state = DownloadState.UPDATE_DOWNLOADING;
                break;
            case PAUSED:
                state = DownloadState.UPDATE_PAUSED;
                break;
            case CANCELED:
                state = DownloadState.UPDATE_CANCELED;
                break;
            case FAILED:
                state = DownloadState.UPDATE_FAILED;
                break;
            case STOPPED:
                state = DownloadState.UPDATE_STOPPED;
                break;
            case DELETING:
                state = DownloadState.UPDATE_DELETING;
                break;
            case DOWNLOADED:
                break;
            case UPDATE:
                break;
            case UPDATE_DOWNLOADING:
                break;
            case UPDATE_PAUSED:
                break;
            case UPDATE_CANCELED:
                break;
            case UPDATE_FAILED:
                break;
            case UPDATE_STOPPED:
                break;
            case UPDATE_DELETING:
                break;
            default:
                break;
        }
        return state;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Time getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Time downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * The path is always stored, even when empty, but a save happens only when save is true and
     * the new path is non-empty and differs from the old one.
     */
    public void setThumbnailPath(String path, boolean save) {
        boolean changed = !TextUtils.isEmpty(path) && !path.equals(thumbnailPath);
        thumbnailPath = path;

        if (save && changed) {
            // The thumbnail_path key is added before save(), which writes nothing if the instance
            // is detached or has no list.
            addKey("thumbnail_path");
            save();
        }
    }

    /**
     * Takes the text after the last dot anywhere in the path, lower-cased: "/music/a.MP3" gives
     * "mp3"; an empty path or one with no dot gives "".
     */
    public String getFileExtension() {
        String path = filePath;
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        int index = path.lastIndexOf(".");
        if (index < 0) {
            return "";
        }

        return path.substring(index + 1).toLowerCase();
    }

    /**
     * Computes in long arithmetic from the current file size: 2,500,000 bytes of a 5,000,000
     * contentLength gives 50. A missing file leaves percentage unchanged, and a file larger than
     * contentLength gives more than 100.
     */
    public void updatePercentage() {
        if (TextUtils.isEmpty(filePath) || contentLength <= 0) {
            percentage = 0;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                percentage = (int) (file.length() * 100 / contentLength);
            }
        }
    }

    /**
     * Returns 0 both for an empty path and for a path whose file does not exist.
     */
    public long getFileLength() {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.length();
            }
        }

        return 0;
    }

    /**
     * Clears filePath whenever it was set, whether or not the file existed or deletion succeeded,
     * so isDownloaded is false afterwards.
     */
    public void deleteFile() {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        }
    }

    /**
     * Writes through saveTrack with the callback; when detached or without a list nothing is
     * written here and cb is not invoked.
     */
    public void download(DownloadRequest request, Callback cb) {
        if (detached || downloadedTrackList == null)
            return;

        downloadedTrackList.saveTrack(this, cb);
    }

    public void save() {
        if (detached || downloadedTrackList == null)
            return;

        downloadedTrackList.saveTrack(this);
    }

    /**
     * Affects every instance at once, so set it before sorting.
     */
    public static void setSortAlign(Align align) {
        sortAlign = align;
    }

    /**
     * Order for NEW: entries without a downloadTime come first, then newer times before older. At
     * equal times a null track comes first, then a higher downloadTrackRank comes before a lower
     * one.
     */
    private int compareByTime(DownloadTrack o) {
        if (downloadTime == null && o.downloadTime == null)
            return 0;
        if (downloadTime == null)
            return -1;
        if (o.downloadTime == null)
            return 1;

        if (downloadTime.toMillis(false) == o.downloadTime.toMillis(false)) {
            if (track == o.track) {
                return 0;
            }

            if (track == null) {
                return -1;
            } else if (o.track == null) {
                return 1;
            }

            if (track.downloadTrackRank > o.track.downloadTrackRank) {
                return -1;
            } else if (track.downloadTrackRank < o.track.downloadTrackRank) {
                return 1;
            } else {
                return 0;
            }
        }

        return downloadTime.after(o.downloadTime) ? -1 : 1;
    }

    /**
     * Order for ADD: the time and rank orders of compareByTime are reversed (older first, lower
     * rank first), but null downloadTimes and null tracks still come first.
     */
    private int compareByTimeDescending(DownloadTrack o) {
        if (downloadTime == null && o.downloadTime == null)
            return 0;
        if (downloadTime == null)
            return -1;
        if (o.downloadTime == null)
            return 1;

        if (downloadTime.toMillis(false) == o.downloadTime.toMillis(false)) {
            if (track == o.track) {
                return 0;
            }

            if (track == null) {
                return -1;
            } else if (o.track == null) {
                return 1;
            }

            if (track.downloadTrackRank > o.track.downloadTrackRank) {
                return 1;
            } else if (track.downloadTrackRank < o.track.downloadTrackRank) {
                return -1;
            } else {
                return 0;
            }
        }

        return downloadTime.after(o.downloadTime) ? 1 : -1;
    }

    /**
     * Order for TRACKNO: by disc number, then track number, both ascending; a null track comes
     * first and two null tracks are equal.
     */
    private int compareByDiscAndTrack(DownloadTrack o) {
        if (track == null && o.track == null) {
            return 0;
        } else if (track == null) {
            return -1;
        } else if (o.track == null) {
            return 1;
        }

        if (track.getDiscNumber() == o.track.getDiscNumber()) {
            if (track.getTrackNo() > o.track.getTrackNo()) {
                return 1;
            } else if (track.getTrackNo() < o.track.getTrackNo()) {
                return -1;
            }

            return 0;
        } else if (track.getDiscNumber() > o.track.getDiscNumber()) {
            return 1;
        } else if (track.getDiscNumber() < o.track.getDiscNumber()) {
            return -1;
        }

        return 0;
    }

    /**
     * NEW, ADD and TRACKNO use the helpers above; the other aligns compare strings taken from the
     * tracks. A null track or an empty value counts as "", so such entries come before named ones.
     */
    public int compareWithAlign(DownloadTrack o) {
        if (sortAlign == Align.NEW) {
            return compareByTime(o);
        } else if (sortAlign == Align.ADD) {
            return compareByTimeDescending(o);
        } else if (sortAlign == Align.TRACKNO) {
            return compareByDiscAndTrack(o);
        }

        if (track == null && o.track == null) {
            return 0;
        }

        String mine = "";
        String other = "";
        switch (sortAlign) {
            case TITLE:
                if (track != null) {
                    String title = getTitleOrNull(track);
                    mine = title;
                }

                if (o.track != null) {
                    String title = getTitleOrNull(o.track);
                    other = title;
                }
                break;
            case ARTIST:
                if (track != null) {
                    mine = track.getArtistsName();
                }
                if (o.track != null) {
                    other = o.track.getArtistsName();
                }
                break;
            case ALBUM_ID:
                if (track != null) {
                    // Album ids are compared as text, so id 10 sorts before id 9 because "10" and
                    // "9" differ at the first character.
                    mine = "" + track.getAlbum().getId();
                }
                if (o.track != null) {
                    other = "" + o.track.getAlbum().getId();
                }
                break;
            case ALBUM_TITLE:
                if (track != null) {
                    mine = track.getAlbum().getTitle();
                }
                if (o.track != null) {
                    other = o.track.getAlbum().getTitle();
                }
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(mine)) {
            mine = "";
        }
        if (TextUtils.isEmpty(other)) {
            other = "";
        }

        // String.compareTo is case-sensitive and orders by UTF-16 code units, so "Zed" comes
        // before "abc".
        return mine.compareTo(other);
    }

    /**
     * Turns an empty title into null, which compareWithAlign then turns into "".
     */
    private String getTitleOrNull(Track track) {
        String title = track.getTrackTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the wrapped Track, and hashCode follows the wrapped Track, so
        // equal instances hash alike in hash collections.
        if (o == null || !(o instanceof DownloadTrack)) {
            return false;
        }
        DownloadTrack otherTrack = (DownloadTrack) o;
        // An instance with a null track is unequal to every object, even itself.
        if (this.track == null) {
            return false;
        } else {
            return this.track.equals(otherTrack.track);
        }
    }

    @Override
    public int hashCode() {
        // Without a track it falls back to the inherited hash, consistent with equals returning
        // false for every argument in that case.
        return track != null ? track.hashCode() : super.hashCode();
    }

    public StateDB getStateDb() {
        return stateDb;
    }

    public void setStateDb(StateDB state) {
        this.stateDb = state;
    }

    /**
     * Needs both the DOWNLOADED state and a non-empty path; an UPDATE_ state never counts as
     * downloaded.
     */
    public boolean isDownloaded() {
        return (getDownloadState() == DownloadState.DOWNLOADED && !TextUtils.isEmpty(getFilePath()));
    }

    public boolean isMp3() {
        if (!isDownloaded()) {
            return false;
        }

        String extension = getFileExtension();
        return !TextUtils.isEmpty(extension) && extension.equals("mp3");
    }

    /**
     * True only when the stored bitrate and the quality preference both contain "320", or both
     * contain "192"; an empty bitrate gives false.
     */
    public boolean matchesQuality() {
        String quality = PreferenceHelper.getInstance().getDownloadMusicQuality();

        if (!TextUtils.isEmpty(bitrate)) {
            if (bitrate.contains("320") && quality.contains("320"))
                return true;
            if (bitrate.contains("192") && quality.contains("192"))
                return true;
        }

        return false;
    }

    /**
     * A downloaded file is playable only as mp3, so a downloaded ncf track returns false;
     * otherwise a track must exist and isNdrive or isPurchasedMusic must hold.
     */
    public boolean isPlayable() {
        if (isDownloaded()) {
            return isMp3();
        }

        if (track == null)
            return false;

        return isNdrive() || isPurchasedMusic();
    }

    public boolean isNdrive() {
        return track != null && track.isNdriveTrack();
    }

    public boolean isMusicianLeague() {
        return track != null && track.isMusicianLeagueTrack();
    }

    // purchase music types 1 and 5 count as purchased
    private boolean isPurchasedMusic() {
        int purchaseMusicType = track.getIntegerValue("purchaseMusicType");
        return purchaseMusicType == 1 || purchaseMusicType == 5;
    }

    /**
     * True when the track holds any listed state, using hasState's update-twin matching; a null or
     * empty array gives false.
     */
    public static boolean hasAnyState(DownloadTrack track, DownloadState[] states) {
        if (states == null || states.length == 0)
            return false;

        for (DownloadState state : states) {
            if (track.hasState(state))
                return true;
        }

        return false;
    }
}
