/*
 * Keeps the process-wide, in-memory set of download entries keyed by track key, mirrors it to the
 * download-tracks content provider, and runs a one-at-a-time download queue. Tracks enter through
 * addToDownloadQueue, which records their keys in pendingKeys. downloadNext pops one key at a time
 * into currentTrack and hands it to MusicDownloadService. The service and the request registry
 * report back through the listener callbacks, each of which either moves on with
 * requestNextDownload or tears the queue down with resetDownloadState. A second path,
 * downloadTracks, queues requests onto a DownloadThread instead. The tracks map is guarded by its
 * own monitor, while pendingKeys and currentTrack are mostly guarded by this object's monitor, and
 * listener notifications are posted to the main thread.
 */
package com.nhn.android.music.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.DownloadStateListener;
import com.nhn.android.music.callback.NcfDeleteListener;
import com.nhn.android.music.controller.DownloadTrackRestApiMessage;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MRDownloadTrackRestApiMessage;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.controller.RequestListenerRegistry;
import com.nhn.android.music.controller.TrackDownloadListener;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.database.Callback;
import com.nhn.android.music.model.database.DownloadColumns;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.DownloadSaveInventory;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.Align;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.provider.AsyncQueryHandler;
import com.nhn.android.music.provider.BackgroundBatchWorker;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.FileMediaScanner;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownloadedTrackList implements TrackDownloadListener, DownloadStateListener {

    /**
     * Selects which field searchTracks matches against; a null type falls through to returning
     * every downloaded entry.
     */
    public static enum DOWNLOAD_MUSIC_SEARCH_TYPE {
        TRACK,
        ALBUM,
        ARTIST,
        MAIN_ARTIST
    }

    private static final String TAG = "DownloadedTrackList";

    /**
     * Assigned eagerly in the static block below, so getInstance returns the same object for the
     * life of the process once the class is loaded.
     */
    private static DownloadedTrackList instance;

    private final Context context;
    /**
     * Every download entry, keyed by its track key as returned by Track.getTrackKey(); the map
     * object itself is the lock that bulk reads and writes synchronize on.
     */
    private final HashMap<String, DownloadTrack> tracks;

    /**
     * FIFO of track keys waiting to download, created lazily by addToDownloadQueue; downloadNext
     * removes from index 0. It stays null until the first enqueue, and hasPendingDownloads treats
     * null as nothing pending.
     */
    private ArrayList<String> pendingKeys;
    /**
     * The entry most recently handed to the download service; cleared when the queue empties, is
     * reset or the entry is cancelled, and compared by identity in downloadNext and isQueued.
     */
    private DownloadTrack currentTrack;
    /**
     * Set by markToastPending and cleared by showNotExistToast, so the not-downloaded toast
     * appears at most once per request.
     */
    private boolean toastPending = false;

    private boolean updating = false;
    /**
     * Snapshot from countActiveTracks taken when tracks are queued; stopPendingDownloads and
     * downloadAll compare it with their own count of finished entries to choose the updating flag.
     */
    private int lastDownloadCount = 0;

    /**
     * Both listeners are called only when non-null, on the main thread, by notifyListeners.
     */
    DownloadFinishedCallback listener = null;
    DownloadCallback secondaryListener = null;

    /**
     * Tracks offered for immediate play by the latest completion notification; rebuilt each time
     * notifyCompletedTracks finds stored request keys.
     */
    ArrayList<Track> completedTracks = null;

    /**
     * Created lazily by enqueueDownload or startDownloadThread and set back to null when it
     * finishes, stops or is stopped, because a Java Thread cannot be started a second time.
     */
    DownloadThread downloadThread;
    private boolean needsReload = false;

    /**
     * Maps an authCode from the download-URL response to the message resource shown to the user;
     * any code not listed falls back to popup_not_available_servererror in getErrorMessageRes.
     */
    private static HashMap<String, Integer> errorCodeMessages = new HashMap<>();
    static {
        errorCodeMessages.put("120", R.string.popup_not_download_ndrive_in_abroad);
        errorCodeMessages.put("115", R.string.msg_download_failed_when_change_device);
        errorCodeMessages.put("114", R.string.msg_not_have_ticket);
        errorCodeMessages.put("110", R.string.popup_duplicate_login_download);
        errorCodeMessages.put("109", R.string.popup_no_download_drm_all);
        errorCodeMessages.put("108", R.string.popup_no_download_license_all);
        errorCodeMessages.put("107", R.string.popup_not_available_servererror);
        errorCodeMessages.put("106", R.string.popup_not_available_servererror);
        errorCodeMessages.put("105", R.string.popup_not_allow_teenager_4);
        errorCodeMessages.put("101", R.string.popup_not_available_servererror);
        errorCodeMessages.put("001", R.string.popup_not_allow_teenager_4);
    }

    public static DownloadedTrackList getInstance() {
        return instance;
    }

    static {
        // The constructor only takes the application context and creates an empty map, so nothing
        // is read from the database until reload is called.
        instance = new DownloadedTrackList();
    }

    private boolean missingAlbumImage = false;

    private DownloadedTrackList() {
        Logger2.debug(TAG, "DownloadedTrackList - create");
        this.context = MusicApplication.getAppContext();
        tracks = new HashMap<String, DownloadTrack>();
    }

    /**
     * Replaces the in-memory entries with the provider's rows; DRM environment settings are
     * refreshed only when at least one loaded entry reports an NCF file.
     */
    public void reload() {

        if (loadFromDataBase()) {
            DRMSequences.getInstance().updateEnvironmentSetting(true);
        }

        needsReload = true;
    }

    /**
     * Only one main listener is kept; setting a new one replaces the old, and notifyListeners
     * reads whichever is set when its posted task runs.
     */
    public void setListener(DownloadFinishedCallback listener) {
        this.listener = listener;
    }

    /**
     * DownloadTrack's comparison depends on a sort mode set through the static setSortAlign, which
     * every list shares, so it must be set right before each sort. Any exception thrown while
     * sorting is logged remotely with the mode and list size, and the caller keeps the list in
     * whatever order sorting left it.
     */
    private void sortTracks(Align alignType, ArrayList<DownloadTrack> targetList) {
        if (targetList == null || targetList.size() <= 0) {
            return;
        }
        DownloadTrack.setSortAlign(alignType);
        try {
            Collections.sort(targetList);
        } catch (Exception e) {
            String alignTypeName = alignType.toString();
            String targetListSize = targetList.size() + "";
            NeloLog.warn("COLLECTION_SORT_EXCEPTION", "alignType : " + alignTypeName
                    + "\n" + "targetListSize : " + targetListSize + "\n");
        }
    }

    /**
     * Returns true as soon as any non-null entry is in a state other than CANCELED, DOWNLOADED or
     * DELETING. It returns false for no entries, for all entries in those states, or on any
     * exception; for example, one STOPPED entry among ten DOWNLOADED ones gives true.
     */
    public boolean hasCompletedOrCanceled() {
        try {
            ArrayList<DownloadTrack> list = getTrackList((Align) null);
            if (list == null) {
                return false;
            }
            for (DownloadTrack track : list) {
                if (track != null) {
                    if (!(track.hasState(DownloadState.CANCELED) ||
                            track.hasState(DownloadState.DOWNLOADED) ||
                            track.hasState(DownloadState.DELETING))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a fresh list copied under the map lock, so callers can sort or iterate it without
     * holding the lock. It returns null, not an empty list, when there are no entries, and a null
     * align leaves the map's iteration order.
     */
    public ArrayList<DownloadTrack> getTrackList(Align align) {
        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c != null && !c.isEmpty()) {

                ArrayList<DownloadTrack> returnList = new ArrayList<>();
                returnList.addAll(c);

                if (align != null) {
                    sortTracks(align, returnList);
                }

                return returnList;
            }

        }

        return null;
    }

    /**
     * Null when the map has no entries at all, but an empty list when entries exist and none is
     * DOWNLOADED, so callers must handle both results.
     */
    public ArrayList<DownloadTrack> getDownloadedTrackList(Align align) {
        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c != null && !c.isEmpty()) {

                ArrayList<DownloadTrack> returnList = new ArrayList<>();
                for (DownloadTrack dt : c) {
                    if (dt.hasState(DownloadState.DOWNLOADED)) {
                        returnList.add(dt);
                    }
                }

                if (align != null) {
                    sortTracks(align, returnList);
                }

                return returnList;
            }
        }

        return null;
    }

    /**
     * Only DOWNLOADED entries are considered, and the result is always sorted with Align.NEW. A
     * null key or an empty map returns null instead of a list.
     */
    public ArrayList<DownloadTrack> searchTracks(DOWNLOAD_MUSIC_SEARCH_TYPE searchType, String searchKey, Track track) {
        Logger2.debug(TAG, "type:" + searchType + ", keyword:" + searchKey);
        if (searchKey == null) {
            return null;
        }

        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c == null || c.isEmpty()) {
                return null;
            }

            ArrayList<DownloadTrack> returnList = new ArrayList<>();

            for (DownloadTrack dt : c) {
                if (!dt.hasState(DownloadState.DOWNLOADED)) {
                    continue;
                }
                if (searchType == DOWNLOAD_MUSIC_SEARCH_TYPE.ALBUM) {
                    // With a reference track, albums match by title, so different albums sharing a
                    // title are returned together. Without one, searchKey must parse as an int
                    // album id; a non-numeric key throws NumberFormatException out of this method.
                    if (track != null) {
                        if (dt.getTrack().getAlbum().getTitle().equals(track.getAlbum().getTitle())) {
                            returnList.add(dt);
                        }
                    } else {
                        if (dt.getTrack().getAlbum().getId() == Integer.parseInt(searchKey)) {
                            returnList.add(dt);
                        }
                    }
                } else if (searchType == DOWNLOAD_MUSIC_SEARCH_TYPE.ARTIST) {
                    String artist = dt.getTrack().getArtistsName();
                    // "Various Artists" and an empty key are treated as one group: either one
                    // matches entries whose artist name is "Various Artists" or empty. Any other
                    // key needs an exact, case-sensitive match, and entries with no artist name
                    // are skipped.
                    if ("Various Artists".equals(searchKey) || "".equals(searchKey)) {
                        if ("Various Artists".equals(artist) || "".equals(artist)) {
                            returnList.add(dt);
                        }
                    } else {
                        if (TextUtils.isEmpty(artist)) {
                            continue;
                        } else if (artist.equals(searchKey)) {
                            returnList.add(dt);
                        }
                    }
                } else if (searchType == DOWNLOAD_MUSIC_SEARCH_TYPE.MAIN_ARTIST) {
                    String mainArtist = dt.getTrack().getMainArtistName();
                    if ("Various Artists".equals(searchKey) || "".equals(searchKey)) {
                        if ("Various Artists".equals(mainArtist) || "".equals(mainArtist)) {
                            returnList.add(dt);
                        }
                    } else {
                        if (TextUtils.isEmpty(mainArtist)) {
                            continue;
                        } else if (mainArtist.equals(searchKey)) {
                            returnList.add(dt);
                        }
                    }
                } else if (searchType == DOWNLOAD_MUSIC_SEARCH_TYPE.TRACK) {
                    // searchKey is known to be non-null here, so entries whose item id is null
                    // never match.
                    if (TextUtils.equals(dt.getTrack().getItemId(), searchKey)) {
                        returnList.add(dt);
                    }

                } else {
                    // Reached only with a null search type, which adds every downloaded entry.
                    returnList.add(dt);
                }
            }

            sortTracks(Align.NEW, returnList);

            return returnList;
        }
    }

    /**
     * Finds the download track by the key of the given track.
     *
     * @param t
     *            the track
     * @return the download track, or null if the track list does not contain the track
     */
    public DownloadTrack findByTrack(Track t) {
        String key = "";
        if (t != null) {
            key = t.getTrackKey();
        }
        return getTrackByKey(key);
    }

    public DownloadTrack getTrackByKey(String key) {
        return tracks.get(key);
    }

    public DownloadTrack removeByKey(String key) {
        synchronized (tracks) {
            return tracks.remove(key);
        }
    }

    /**
     * Returns an existing download track that is downloaded
     */
    public DownloadTrack findDownloadedTrack(Track t) {
        if (t == null)
            return null;

        // The path lookup runs first. The storage-key lookup differs only for ordinary tracks,
        // where it also tries the bare id before the DRM key, so the second call can find an entry
        // that the first one missed.
        DownloadTrack dt = findExistingTrackWithFile(t);
        if (dt != null)
            return dt;

        dt = findDownloadedTrackWithFile(t);
        if (dt != null)
            return dt;

        return null;
    }

    /**
     * Returns the download track found by storage key if it is downloaded
     * and its file exists.
     */
    public DownloadTrack findDownloadedTrackWithFile(Track t) {
        if (t == null)
            return null;

        // Returns the entry only when it is DOWNLOADED and its file exists on disk; with no entry,
        // or in any other state, the method returns null.
        DownloadTrack bt = findTrackByStorageKey(t);
        if (bt != null)
            if (bt.hasState(DownloadState.DOWNLOADED) && FileUtils.fileExists(bt.getFilePath()))
                return bt;
            return null;
    }

    /**
     * Returns the download track found by path if it is downloaded
     * and its file exists.
     */
    public DownloadTrack findExistingTrackWithFile(Track t) {
        if (t == null)
            return null;

        DownloadTrack bt = findTrackByPath(t);
        if (bt != null)
            if (bt.hasState(DownloadState.DOWNLOADED) && FileUtils.fileExists(bt.getFilePath()))
                return bt;
            return null;
    }

    /**
     * Looks up a download track by ndrive path, musician league key or track id
     */
    public DownloadTrack findTrackByStorageKey(Track t) {
        if (t == null)
            return null;

        String trackId = t.getId();

        // Key choice: ndrive tracks use their downloadPath extra as the key, and musician league
        // tracks use the id plus "_ML". Other tracks try the bare id first, then the id plus
        // "_MOBILE_DRM" when drmMusic is set; for example, id "123" with drmMusic true tries
        // "123", then "123_MOBILE_DRM".
        if (t.getBooleanValue("isNdrive")) {
            String ndrivePath = t.getStringValue("downloadPath");
            return tracks.get(ndrivePath);
        } else if (t.isMusicianLeagueTrack()) {
            String mlKey = trackId + "_ML";
            return tracks.get(mlKey);
        } else {
            DownloadTrack dt = tracks.get(trackId);
            if (dt != null) {
                return dt;
            }

            String trackKey = trackId;
            boolean isDrmMusic = t.getBooleanValue("drmMusic");
            if (isDrmMusic) {
                trackKey = trackId + "_MOBILE_DRM";
            }
            return tracks.get(trackKey);
        }
    }

    /**
     * Uses the same key rules as findTrackByStorageKey, except that an ordinary DRM track is
     * looked up only under the id plus "_MOBILE_DRM", never under its bare id.
     */
    public DownloadTrack findTrackByPath(Track t) {
        if (t == null)
            return null;

        String trackId = t.getId();
        if (t.getBooleanValue("isNdrive")) {
            String ndrivePath = t.getStringValue("downloadPath");
            return tracks.get(ndrivePath);
        } else if (t.isMusicianLeagueTrack()) {
            String mlKey = trackId + "_ML";
            return tracks.get(mlKey);
        }

        String trackKey = trackId;
        boolean isDrmMusic = t.getBooleanValue("drmMusic");
        if (isDrmMusic) {
            trackKey = trackId + "_MOBILE_DRM";
        }
        return tracks.get(trackKey);
    }

    /**
     * Starts from the total and subtracts each entry that is neither DOWNLOADED nor PAUSED, so the
     * result counts DOWNLOADED or PAUSED entries: 10 entries with 3 WAITING give 7. It takes no
     * lock itself; its caller in addToDownloadQueue holds the map lock.
     */
    private int countActiveTracks() {
        int activeTracks = 0;

        Collection<DownloadTrack> tracksCopy = tracks.values();
        activeTracks = tracks.size();

        for (DownloadTrack t : tracksCopy) {
            if (t.hasState(DownloadState.DOWNLOADED) || t.hasState(DownloadState.PAUSED))
                continue;

            --activeTracks;
        }

        return activeTracks;
    }

    /**
     * ContentValues are built on the calling thread, which also clears the entry's dirty keys;
     * only the provider call runs on the background worker looper. When the provider returns a
     * URI, its last path segment becomes the track's downloadTrackRank, so a URI ending in 42
     * gives rank 42. A null URI skips both that and the callback.
     */
    public void saveTrack(final DownloadTrack track, final Callback cb) {
        AsyncQueryHandler handler;

        ContentValues values = buildContentValues(track);
        handler = new AsyncQueryHandler(MusicApplication.getAppContext().getContentResolver(),
                BackgroundBatchWorker.getWorkerLooper()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                if (uri == null) {
                    return;
                }
                track.getTrack().downloadTrackRank = Long.parseLong(uri.getLastPathSegment());

                if (cb != null) {
                    cb.onDone();
                }
            }
        };
        handler.startAsyncOperation(0, null, MusicContentProviderType.DOWNLOAD_TRACKS.getUri(), values);

    }

    public void saveTrack(DownloadTrack track) {
        saveTrack(track, null);
    }

    /**
     * The map is cleared before querying, so a null cursor leaves it empty rather than holding
     * stale entries. missingAlbumImage is reset here and recomputed while rows load, and the
     * cursor is closed once loading returns. The result is true only when some loaded entry is an
     * NCF file.
     */
    private boolean loadFromDataBase() {
        Logger2.debug(TAG, "start loadFromDataBase");
        synchronized (tracks) {
            if (!tracks.isEmpty()) {
                tracks.clear();
                Logger2.debug(TAG, "loadFromDatabase clear");
            }
        }

        boolean completed = false;
        missingAlbumImage = false;

        ContentResolver resolver = MusicApplication.getAppContext().getContentResolver();
        final Cursor cursor = resolver.query(MusicContentProviderType.DOWNLOAD_TRACKS.getUri()
                , DownloadColumns.columns, null, null, null);

        if (cursor == null) {
            Logger2.debug(TAG, "cursor == null");
            return completed;
        }

        Logger2.debug(TAG, "cursor count:" + cursor.getCount());
        if (cursor.getCount() > 0) {
            completed = loadTracksFromCursor(cursor);
        }

        cursor.close();

        Logger2.debug(TAG, "End of loadFromDataBase");

        return completed;
    }

    /**
     * Counts only direct children whose text after the last dot, lowercased, is "ncf", so "a.NCF"
     * counts and subdirectories are not searched. A path that is not a directory, or one that is
     * empty or cannot be listed, gives 0.
     */
    public int countNcfFiles(String path) {

        File file = new File(path);
        int count = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }

            for (File F : files) {
                if (F != null && F.exists()
                        && F.getPath().substring(F.getPath().lastIndexOf(".") + 1)
                        .toLowerCase().equals("ncf")) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Runs on a new thread and deletes every child file whose extension is not "mp3".
     * Subdirectories go to fresh background calls with no listener, so the count reported to ndl
     * covers only files directly in this directory and may arrive before nested deletions finish.
     * Directories themselves are not removed: a.ncf, b.mp3 and sub/ report a count of 1.
     */
    public void deleteNcfFiles(final File file, final NcfDeleteListener ndl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // A null file still reports 0, so a non-null listener hears back on this path as
                // well as after the loop.
                if (file == null) {
                    if (ndl != null) {
                        ndl.onNCFFilesDeleted(0);
                    }
                    return;
                }

                try {
                    File[] files;
                    if (file.isDirectory()) {
                        files = file.listFiles();

                        if (files != null && files.length > 0) {
                            for (File F : files) {
                                if (F != null && F.exists()
                                        && !F.getPath().substring(F.getPath().lastIndexOf(".") + 1)
                                        .toLowerCase().equals("mp3")) {
                                    if (F.isDirectory()) {
                                        deleteNcfFiles(F, null);
                                    }
                                    else {
                                        F.delete();
                                        ++count;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }

                if (ndl != null) {
                    ndl.onNCFFilesDeleted(count);
                }
            }
        }).start();
    }

    /**
     * Cursor positions follow the projection DownloadColumns.columns passed in loadFromDataBase,
     * so reordering that array changes what every index here reads.
     */
    public DownloadTrack createTrackFromCursor(Cursor cursor) {
        TrackBuilder trackBuilder = new TrackBuilder();
        trackBuilder.setTrackId(cursor.getInt(1));
        trackBuilder.setTitle(cursor.getString(3));
        trackBuilder.setAdult(cursor.getInt(9) == 1);
        trackBuilder.setLikeCount(cursor.getInt(20));
        trackBuilder.setSortOrder(cursor.getInt(24));
        trackBuilder.setPosition(cursor.getInt(25));

        {
            ArtistBuilder artistBuilder = new ArtistBuilder();
            artistBuilder.setId(cursor.getInt(13));
            artistBuilder.setName(cursor.getString(4));
            artistBuilder.setImageLink(cursor.getString(23));
            trackBuilder.addArtist(artistBuilder.build());
        }

        {
            AlbumBuilder albumBuilder = new AlbumBuilder();
            albumBuilder.setId(cursor.getInt(11));
            albumBuilder.setTitle(cursor.getString(12));
            // For ndrive rows with a non-empty file path, that path becomes the album image URL;
            // all other rows use the value at index 21.
            boolean isNdrive = cursor.getInt(18) == 1;
            String filePath = cursor.getString(5);
            if (isNdrive && !TextUtils.isEmpty(filePath)) {
                albumBuilder.setImageUrl(filePath);
            } else {
                albumBuilder.setImageUrl(cursor.getString(21));
            }
            trackBuilder.setAlbum(albumBuilder.build());
        }

        Track track = trackBuilder.build();

        track.downloadTrackRank = cursor.getInt(0);
        // Extras are kept as strings; this one becomes "true" whenever the value at index 26 is
        // above zero, which covers both legacy and current league rows.
        track.setValue("isDownloadedMusicianLeague", String.valueOf(cursor.getInt(26) > 0));

        // 1: legacy musician league track, 2: current musician league track
        int musicianLeagueTrackValue = cursor.getInt(26);
        if (musicianLeagueTrackValue == 1) {
            // A legacy musician league row is rebuilt as a MusicianLeagueTrack from the same
            // builder, and that object replaces track for every step below.
            MusicianLeagueTrack mlTrack = new MusicianLeagueTrack(trackBuilder);
            mlTrack.setLegacy();
            mlTrack.setAlbumImageUrl(cursor.getString(21));
            mlTrack.setThumbnailImageUrl(cursor.getString(17));
            mlTrack.setMusicianId(cursor.getInt(13));
            track = mlTrack;
        } else if (musicianLeagueTrackValue == 2) {
            track.setMusicianLeague(true);
        }

        // These flags become "true" only when the column equals exactly 1; any other value is
        // stored as "false".
        track.setValue("drmMusic", String.valueOf(cursor.getInt(14) == 1));
        track.setValue("buildDate", cursor.getString(15));
        track.setValue("userId", cursor.getString(16));
        track.setValue("isNdrive", String.valueOf(cursor.getInt(18) == 1));
        track.setValue("downloadPath", cursor.getString(2));
        track.setValue("purchaseMusicType", String.valueOf(cursor.getInt(19)));

        DownloadTrack downloadTrack = new DownloadTrack(track, this);

        downloadTrack.setFilePath(cursor.getString(5));
        downloadTrack.setContentLength(cursor.getInt(6));
        downloadTrack.setThumbnailPath(cursor.getString(17), false);
        downloadTrack.setDownloadStateName(cursor.getString(7));
        downloadTrack.setBitrate(cursor.getString(22));

        // The stored date is epoch milliseconds, the same form fillAllValues writes with toMillis,
        // read back into an android.text.format.Time.
        Time downloadTime = new Time();
        downloadTime.set(cursor.getLong(8));
        downloadTrack.setDownloadTime(downloadTime);

        // Only unfinished entries recompute their progress percentage after their stored state is
        // applied.
        if (!downloadTrack.hasState(DownloadState.DOWNLOADED)) {
            downloadTrack.updatePercentage();
        }

        return downloadTrack;
    }

    /**
     * Rows are added under the map lock, and a later row with the same track key replaces an
     * earlier one. missingAlbumImage becomes true once any non-ndrive entry has an empty album
     * image URL and then stays set. The result tells whether any row is an NCF file.
     */
    private boolean loadTracksFromCursor(Cursor cursor) {
        Logger2.debug(TAG, "makeDownloadList start");
        boolean hasNcfFiles = false;

        synchronized (tracks) {
            Logger2.debug(TAG, "initDrmsequence");
            while (cursor.moveToNext()) {

                DownloadTrack t = createTrackFromCursor(cursor);
                if (t.isNcf())
                    hasNcfFiles = true;

                if (!missingAlbumImage && !t.isNdrive()
                        && TextUtils.isEmpty(t.getTrack().getAlbum().getImageUrl())) {
                    missingAlbumImage = true;
                }

                tracks.put(t.getTrack().getTrackKey(), t);
            }
        }

        Logger2.debug(TAG, "makeDownloadedList complete");
        return hasNcfFiles;
    }

    public boolean hasMissingAlbumImage() {
        return missingAlbumImage;
    }

    /**
     * With dirty keys, only those columns plus track_key are written; with none, every column that
     * fillAllValues knows is written. The keys are cleared afterwards either way, so a second save
     * with no new addKey calls writes the full row again.
     */
    private ContentValues buildContentValues(DownloadTrack track) {

        ContentValues values = new ContentValues();

        Track t = track.getTrack();
        HashMap<String, Object> dirtyMap = track.getKeys();

        boolean isDirty = dirtyMap != null && !dirtyMap.isEmpty();

        if (isDirty) {
            fillValuesByMap(track, values, t, dirtyMap);
        } else {
            fillAllValues(track, values, t);
        }

        track.clearKeys();

        return values;
    }

    private void fillValuesByMap(DownloadTrack downloadTrack, ContentValues values, Track t, HashMap<String, Object> dirtyMap) {
        // track_key is written on every partial save, whatever keys are dirty.
        values.put("track_key", t.getTrackKey());

        if (dirtyMap.containsKey("track_id")) {
            values.put("track_id", t.getId());
        }

        if (dirtyMap.containsKey("title")) {
            values.put("title", t.getTrackTitle());
        }

        if (dirtyMap.containsKey("is_adult")) {
            values.put("is_adult", Boolean.valueOf(t.isAdult()));
        }

        if (dirtyMap.containsKey("artist_id")
                || dirtyMap.containsKey("artist_name")) {

            // With no artist list, or with more than one artist, getArtistId supplies the id; only
            // a single-artist list uses that artist's own id. The name comes from getArtistsName
            // in both cases.
            if (t.getArtists() == null || t.getArtists().size() != 1) {
                values.put("artist_id", Integer.valueOf(t.getArtistId()));
                values.put("artist_name", t.getArtistsName());
            } else {
                values.put("artist_id", t.getArtists().get(0).getId());
                values.put("artist_name", t.getArtistsName());
            }
        }

        if (dirtyMap.containsKey("album_id")
                || dirtyMap.containsKey("album_title")) {
            if (t.getAlbum() != null) {
                values.put("album_id", t.getAlbum().getId());
                values.put("album_title", t.getAlbum().getTitle());
                // The album branch writes the thumbnail URL to image_link; if image_link is also
                // dirty, the later put below replaces it with the album image URL.
                values.put("image_link", t.getThumbnailImageUrl());
            } else {
                values.put("album_id", -1);
                values.put("album_title", "");
            }
        }

        if (dirtyMap.containsKey("video_id")) {
            values.put("video_id", Integer.valueOf(t.getTrackVideoId()));
        }

        if (dirtyMap.containsKey("content_path")) {
            values.put("content_path", downloadTrack.getFilePath());
        }

        if (dirtyMap.containsKey("content_length")) {
            values.put("content_length", Integer.valueOf(downloadTrack.getContentLength()));
        }

        if (dirtyMap.containsKey("download_state")) {
            values.put("download_state", downloadTrack.getDownloadState().toString());
        }

        if (dirtyMap.containsKey("thumbnail_path")) {
            values.put("thumbnail_path", downloadTrack.getThumbnailPath());
        }

        if (dirtyMap.containsKey("download_type")) {
            values.put("download_type", t.getIntegerValue("purchaseMusicType"));
        }

        // A date is written only when the entry has no download time yet; the new time is also
        // stored on the entry, so later saves keep the first date.
        if (dirtyMap.containsKey("date")) {
            if (downloadTrack.getDownloadTime() == null) {
                Time downloadTime = new Time();
                downloadTime.setToNow();
                downloadTrack.setDownloadTime(downloadTime);
                values.put("date", downloadTime.toMillis(false));
            }
        }

        if (dirtyMap.containsKey("is_drm_music")) {
            values.put("is_drm_music", t.getBooleanValue("drmMusic") ? 1 : 0);
        }

        // Written as 0 for non-league tracks, 1 for legacy league tracks and 2 for current ones,
        // the same values createTrackFromCursor reads back.
        if (dirtyMap.containsKey("is_musician_league")) {
            if (t.isMusicianLeagueTrack()) {
                values.put("is_musician_league", t.isLegacyMusicianLeague() ? 1 : 2);
            } else {
                values.put("is_musician_league", 0);
            }
        }

        if (dirtyMap.containsKey("is_ndrive")) {
            values.put("is_ndrive", t.getBooleanValue("isNdrive") ? 1 : 0);
        }

        if (dirtyMap.containsKey("content_build_date")) {
            String buildDate = t.getStringValue("buildDate");
            if (!TextUtils.isEmpty(buildDate)) {
                values.put("content_build_date", buildDate);
            }
        }

        if (dirtyMap.containsKey("user_id")) {
            // user_id comes from the current login, not from the track's stored userId extra, and
            // is left out when the login id is empty.
            String userId = LogInHelper.getInstance().getLoginId();
            if (!TextUtils.isEmpty(userId)) {
                values.put("user_id", userId);
            }
        }

        if (dirtyMap.containsKey("bitrate")) {
            values.put("bitrate", downloadTrack.getBitrate());
        }

        // get(0) throws on a null or empty artist list; the exception is logged and only this
        // column is skipped.
        try {
            if (dirtyMap.containsKey("image_artist_link")) {
                values.put("image_artist_link", downloadTrack.getTrack().getArtists().get(0).getImgLink());
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        if (dirtyMap.containsKey("image_link") && downloadTrack.getTrack().getAlbum() != null) {
            values.put("image_link", downloadTrack.getTrack().getAlbum().getImageUrl());
        }

        // Disc and track numbers, like bitrate and the artist image link, are written only through
        // dirty keys; fillAllValues does not write them.
        if(dirtyMap.containsKey("track_disk_no")) {
            values.put("track_disk_no",downloadTrack.getTrack().getDiscNumber());
        }

        if(dirtyMap.containsKey("track_cd_no")) {
            values.put("track_cd_no",downloadTrack.getTrack().getTrackNo());
        }
    }

    /**
     * Writes the full row for entries with no dirty keys. The date, content_build_date and user_id
     * follow the same skip rules as the partial path.
     */
    private void fillAllValues(DownloadTrack downloadTrack, ContentValues values, Track t) {
        values.put("track_id", t.getId());
        values.put("track_key", t.getTrackKey());
        values.put("title", t.getTrackTitle());
        values.put("is_adult", t.isAdult());

        if (t.getArtists() == null || t.getArtists().size() != 1) {
            values.put("artist_id", t.getArtistId());
            values.put("artist_name", t.getArtistsName());
        } else {
            values.put("artist_id", t.getArtists().get(0).getId());
            values.put("artist_name", t.getArtistsName());
        }

        if (t.getAlbum() != null) {
            values.put("album_id", t.getAlbum().getId());
            values.put("album_title", t.getAlbum().getTitle());

            // Legacy musician league tracks store their thumbnail URL as image_link; all others
            // store the album image URL.
            if (t.isLegacyMusicianLeague()) {
                values.put("image_link", t.getThumbnailImageUrl());
            } else {
                values.put("image_link", t.getAlbum().getImageUrl());
            }

        } else {
            values.put("album_id", -1);
            values.put("album_title", "");
        }

        values.put("video_id", t.getTrackVideoId());
        values.put("content_path", downloadTrack.getFilePath());
        values.put("content_length", downloadTrack.getContentLength());
        values.put("download_state", downloadTrack.getDownloadState().toString());
        values.put("thumbnail_path", downloadTrack.getThumbnailPath());
        values.put("download_type", t.getIntegerValue("purchaseMusicType"));

        if (downloadTrack.getDownloadTime() == null) {
            Time downloadTime = new Time();
            downloadTime.setToNow();
            downloadTrack.setDownloadTime(downloadTime);
            values.put("date", downloadTime.toMillis(false));
        }

        values.put("is_drm_music", t.getBooleanValue("drmMusic") ? 1 : 0);
        values.put("is_ndrive", t.getBooleanValue("isNdrive") ? 1 : 0);

        if (t.isMusicianLeagueTrack()) {
            values.put("is_musician_league", t.isLegacyMusicianLeague() ? 1 : 2);
        } else {
            values.put("is_musician_league", 0);
        }

        String buildDate = t.getStringValue("buildDate");
        if (!TextUtils.isEmpty(buildDate)) {
            values.put("content_build_date", buildDate);
        }

        String userId = LogInHelper.getInstance().getLoginId();
        if (!TextUtils.isEmpty(userId)) {
            values.put("user_id", userId);
        }
    }

    /**
     * True when there are no entries. It returns false as soon as an entry with a Track is in a
     * state other than DOWNLOADED, DELETING, WAITING or DOWNLOADING, so a single STOPPED, FAILED
     * or PAUSED entry makes it false.
     */
    public boolean isAllDownloaded() {
        if (tracks == null) {
            return true;
        }

        Logger2.debug(TAG, "isAllmusicDownloaded");

        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c == null || c.isEmpty()) {
                return true;
            }

            for (DownloadTrack dt : c) {
                if (dt.getTrack() != null
                        && !(dt.hasState(DownloadState.DOWNLOADED)
                                || dt.hasState(DownloadState.DELETING)
                                || dt.hasState(DownloadState.WAITING)
                                || dt.hasState(DownloadState.DOWNLOADING))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Turns every FAILED entry into STOPPED without saving it here, and reports whether any was
     * found; showErrorPopup uses that result to decide whether the error dialog appears.
     */
    private boolean markFailedAsStopped() {
        if (tracks == null)
            return false;

        boolean hasErrors = false;

        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c == null || c.isEmpty()) {
                return false;
            }

            for (DownloadTrack dt : c) {
                if (dt.hasState(DownloadState.FAILED)) {
                    hasErrors = true;
                    dt.setDownloadState(DownloadState.STOPPED);
                }
            }
        }

        return hasErrors;
    }

    /**
     * Every entry not yet DOWNLOADED is set to WAITING, saved with only download_state dirty, and
     * passed to the service in one list. The loop walks from the end of the Align.NEW order, so
     * the service receives the tracks in the reverse of that order. The method returns false when
     * nothing is left to resume.
     */
    public boolean resumeDownloads() {

        if (tracks == null) {
            return false;
        }

        ArrayList<Track> excuteTrackList;

        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c == null || c.isEmpty()) {
                return false;
            }

            ArrayList<DownloadTrack> sortedTracks = new ArrayList<DownloadTrack>();
            sortedTracks.addAll(c);
            sortTracks(Align.NEW, sortedTracks);

            excuteTrackList = new ArrayList<Track>();
            for (int i = sortedTracks.size() - 1; i >= 0; --i) {
                DownloadTrack dt = sortedTracks.get(i);

                if (dt == null || dt.hasState(DownloadState.DOWNLOADED)) {
                    continue;
                }

                Track t = dt.getTrack();
                if (t != null) {
                    excuteTrackList.add(t);

                    dt.setDownloadState(DownloadState.WAITING);
                    dt.addKey("download_state");
                    dt.save();
                }
            }
        }

        if (excuteTrackList.isEmpty()) {
            return false;
        }

        return MusicDownloadService.requestDownload(context, excuteTrackList);
    }

    public void stopPendingDownloads() {
        // Without mounted external storage, no entry is changed.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }

        if (tracks == null) {
            return;
        }

        int stoppedDownloads = 0;

        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c == null || c.isEmpty()) {
                return;
            }

            for (DownloadTrack dt : c) {
                if (!dt.hasState(DownloadState.DOWNLOADED)) {
                    // Entries flagged by isUpdate are treated as finished and go to DOWNLOADED;
                    // the rest go to STOPPED. Each change is saved with only download_state dirty.
                    if (dt.isUpdate()) {
                        dt.setDownloadState(DownloadState.DOWNLOADED);
                    }
                    else {
                        dt.setDownloadState(DownloadState.STOPPED);
                    }

                    dt.addKey("download_state");
                    dt.save();
                    ++stoppedDownloads;
                }

            }
        }

        // When every entry was already DOWNLOADED, the queue, the service and the listeners are
        // left alone.
        if (stoppedDownloads <= 0)
            return;

        // The finished count is the total minus the stopped entries: with 10 entries and 3 stopped
        // it is 7, and updating becomes true only if the count taken at enqueue time was not 7.
        int completedDownloads = tracks.size() - stoppedDownloads;

        if (lastDownloadCount != completedDownloads)
            setUpdating(true);
        else
            setUpdating(false);

        // dispose progress status
        resetDownloadState();
        notifyListeners();
    }

    /**
     * Unlike resumeDownloads, this first clears the service queue through resetDownloadState, then
     * sends every unfinished entry through downloadTracks and the DownloadThread. It returns false
     * without mounted storage or when every entry is DOWNLOADED.
     */
    public boolean downloadAll(DownloadEndListener listener) {
        if (!StorageUtils.isExternalStorageMounted()) {
            return false;
        }

        if (tracks == null) {
            return false;
        }

        ArrayList<Track> excuteTrackList = null;

        synchronized (tracks) {
            Collection<DownloadTrack> c = tracks.values();
            if (c == null || c.isEmpty()) {
                return false;
            }

            excuteTrackList = new ArrayList<Track>();
            for (DownloadTrack dt : c) {
                if (!dt.hasState(DownloadState.DOWNLOADED)) {
                    excuteTrackList.add(dt.getTrack());
                }
            }
        }

        if (excuteTrackList.isEmpty()) {
            return false;
        }

        int completedDownloads = tracks.size() - excuteTrackList.size();
        if (lastDownloadCount != completedDownloads)
            setUpdating(true);
        else
            setUpdating(false);

        resetDownloadState();

        downloadTracks(excuteTrackList, listener);

        notifyListeners();

        return true;
    }

    /**
     * Under the map lock it snapshots the finished count, adds or resets entries, queues their
     * keys and appends them to a preference. Outside the lock it registers this object for request
     * callbacks and starts the next download. It returns early, registering nothing, when no key
     * ends up pending.
     */
    public void addToDownloadQueue(ArrayList<Track> tracksToAdd) {

        if (tracksToAdd == null || tracksToAdd.isEmpty()) {
            return;
        }

        if (pendingKeys == null) {
            pendingKeys = new ArrayList<String>();
        }

        synchronized (tracks) {
            hasPendingDownloads();
            // Taken before any of the new tracks are added, so stopPendingDownloads and
            // downloadAll can tell whether the finished count has moved since.
            lastDownloadCount = countActiveTracks();

            StringBuilder requestTrackKeys = new StringBuilder();

            for (Track track : tracksToAdd) {
                if (track == null) {
                    continue;
                }

                String trackKey = track.getTrackKey();

                // New tracks get an entry that is saved to the provider. Existing DOWNLOADED,
                // FAILED or PAUSED entries are reset to STOPPED and take the new purchase type,
                // and entries in any other state are left untouched.
                if (!tracks.containsKey(trackKey)) {
                    DownloadTrack newDt = new DownloadTrack(track, this);
                    tracks.put(trackKey, newDt);
                    Logger2.debug(TAG, "add - putTrackList:" + track.getTrackTitle());
                    saveTrack(newDt);
                } else {
                    DownloadTrack dt = tracks.get(trackKey);
                    if (dt == null) {
                    } else if (dt.hasState(DownloadState.DOWNLOADED) || dt.hasState(DownloadState.FAILED) || dt.hasState(DownloadState.PAUSED)) {

                        dt.setDownloadState(DownloadState.STOPPED);

                        Track existingTrack = dt.getTrack();
                        if (existingTrack != null) {
                            existingTrack.setValue("purchaseMusicType", track.getStringValue("purchaseMusicType"));
                        }

                        dt.addKey("download_type");
                        dt.addKey("download_state");
                        dt.save();
                    }
                }

                // Keys already queued are not added again, and the entry being downloaded right
                // now is not re-queued.
                if (!pendingKeys.contains(trackKey) && (currentTrack != tracks.get(trackKey))) {
                    pendingKeys.add(trackKey);
                }

                // Each key gets a leading comma, so three tracks give ",a,b,c";
                // notifyCompletedTracks strips the first comma before splitting.
                requestTrackKeys.append("," + trackKey);
            }

            if (pendingKeys.isEmpty()) {
                return;
            }

            PreferenceHelper.getInstance().appendDownloadRequestTrackKeys(requestTrackKeys.toString());
        }

        RequestListenerRegistry.getInstance().addListener(true, this);
        requestNextDownload();
    }

    final boolean requestNextDownload() {
        return downloadNext(null);
    }

    /**
     * Takes the next pending key and starts it; a non-null request is consulted only for its state
     * when the queue is empty, to choose the 404 message. It returns false when no service
     * instance exists, the queue is empty, the device is offline, the network check blocks, or the
     * popped key has no entry.
     */
    private boolean downloadNext(MusicContentRequest request) {
        DownloadTrack track = null;

        MusicDownloadService MDS = MusicDownloadService.getInstance();
        if (MDS == null) {
            return false;
        }

        synchronized (this) {
            // An empty queue ends the session: the current entry is cleared, everything is reset,
            // and showErrorPopup reports only if some entry had FAILED.
            if (pendingKeys == null || pendingKeys.isEmpty()) {
                currentTrack = null;
                resetDownloadState();
                if (request != null && request.state ==404)
                    showErrorPopup(R.string.alert_download_file_not_found);
                else
                    showErrorPopup(R.string.alert_download_poor_network);
                return false;
            }

            if (!NetworkStater.getInstance().isNetworkConnected()) {

                // With no connection, the current entry, or else the head of the queue, is failed
                // before the queue is reset.
                if (currentTrack == null) {
                    track = tracks.get(pendingKeys.get(0));
                } else {
                    track = currentTrack;
                }

                if (track != null) {
                    logAndFail(track.getTrack(), track);
                }

                resetDownloadState();
                showErrorPopup(R.string.alert_download_poor_network);
                return false;
            }

            // When the helper returns false, this call stops here; the callback passed in stops
            // all pending downloads on NEGATIVE and calls requestNextDownload again on any other
            // action.
            if (!PopupDialogHelper.checkNetworkOrShowDialog(ActivityTrackerFacade.getTopActivity(),
                    new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            if (dialogAction == DialogAction.NEGATIVE) {
                                stopPendingDownloads();
                            } else {
                                requestNextDownload();
                            }
                        }
                    }
                    , R.string.alert_allowing_3g_network_download)) {
                return false;
            }

            track = tracks.get(pendingKeys.remove(0));

            // Popping a key whose entry is already the running one returns true without starting
            // it a second time.
            if (currentTrack == track) {
                return true;
            }

            currentTrack = track;
        }

        // A popped key with no entry in the map leaves currentTrack null, which stops the service
        // instead of downloading.
        if (currentTrack == null) {
            stopDownloadService();
            showErrorPopup(R.string.alert_download_poor_network);
            return false;
        }

        // Entries already DOWNLOADED are skipped by recursing to the next key.
        if (currentTrack.hasState(DownloadState.DOWNLOADED)) {
            Logger2.debug("test", "downloadTrack. isEqualState Downloaded");
            return requestNextDownload();
        }

        Track t = currentTrack.getTrack();

        boolean isNdrive = t.getBooleanValue("isNdrive");
        currentTrack.setDownloadState(DownloadState.WAITING);
        // The track's isNdrive extra is passed to the service, with this object as the listener
        // for the URL results.
        return MDS.downloadTrack(t, isNdrive, this);
    }

    /**
     * Listeners are notified before the service stops; when no service is running, neither the
     * notification nor the stop happens.
     */
    private void stopDownloadService() {
        MusicDownloadService MDS = MusicDownloadService.getInstance();
        if (MDS == null) {
            return;
        }

        notifyListeners();

        MDS.stopSelf();
    }

    /**
     * The dialog appears only when some entry was FAILED, and those entries are turned to STOPPED
     * on the way. Otherwise a pending not-downloaded toast is shown, if one was requested.
     */
    private void showErrorPopup(int resMsgId) {
        if (markFailedAsStopped()) {
            ParentsActivity.showErrorDialog(resMsgId);
        } else if (toastPending) {
            showNotExistToast();
        }
    }

    /**
     * Example: "110" gives popup_duplicate_login_download, while a code not in the map, such as
     * "999", gives popup_not_available_servererror.
     */
    private int getErrorMessageRes(String result){
        Integer msgId = errorCodeMessages.get(result);
        return (msgId != null ? msgId.intValue() : R.string.popup_not_available_servererror);
    }


    /**
     * The position number, 1, 2 or 3, records which branch of onDownloadTrackResult produced the
     * remote log entry.
     */
    private StringBuilder buildLogMessage(int errorLocation , String url , String result , String response) {
        StringBuilder errorMessage = new StringBuilder()
                .append("[position : ").append(errorLocation).append("]\n")
                .append("[requestUrl : ").append(url).append("]\n")
                .append("[authCode : ").append(result).append("]\n")
                .append("[requestResult : ").append(response).append("]\n");
        return errorMessage;
    }

    /**
     * Three outcomes: a missing track or current entry skips to the next key; a non-200 request
     * error fails the entry and resets the queue; otherwise the server authCode chooses a message
     * and an action.
     */
    @Override
    public void onDownloadTrackResult(Track track, DownloadTrackRestApiMessage.Result result,
                                      RequestError requestError) {
        String url = ServerApiHelper.getInstance().getUrlString(MusicApiType.TRACK_DOWNLOAD_URL);
        String authCode = result != null ? result.getAuthCode() : "";
        String response = result != null ? result.toString() : "";

        if (track == null || currentTrack == null) {
            logError("APP_DOWNLOAD_MP3_URL_FAIL", MessageBuilder.create()
                    .append(buildLogMessage(1,url,authCode,response)).toString());
            requestNextDownload();
            return;
        }

        if (requestError != null && requestError.getStatusCode() != 200) {
            logErrorWithTrack("APP_DOWNLOAD_MP3_URL_FAIL", track, MessageBuilder.create()
                    .append(buildLogMessage(2,url,authCode,response)).toString());
            logAndFail(track, currentTrack);
            resetDownloadState();
            showErrorPopup(R.string.alert_download_poor_network);
            return;
        }

        Logger2.verbose(TAG, "onFailure[authCode] : " + authCode);
        logErrorWithTrack("SERVER_DOWNLOAD_MP3_URL_FAIL", track, MessageBuilder.create()
                .append(buildLogMessage(3,url,authCode,response)).toString());

        int msgId = getErrorMessageRes(authCode);

        PopupDialogHelper.showDialog(msgId);

        // Example: authCode "105" or "001" maps to popup_not_allow_teenager_4 and takes this
        // branch, which fails the entry unless it is PAUSED and sends it through downloadTrack and
        // the DownloadThread. "110" maps to its own message and stops every pending download, and
        // an unmapped code stops only the current entry before moving on.
        if (msgId == R.string.popup_not_allow_teenager_4 || msgId == R.string.popup_no_download_license_all || msgId == R.string.popup_no_download_drm_all) {
            DownloadTrack dTrack = tracks.get(track.getTrackKey());

            if (dTrack != null) {
                if (dTrack.getDownloadState() != DownloadState.PAUSED) {
                    logAndFail(track, dTrack);
                }

                // The listener only resets the progress dialog when that thread finishes or is
                // stopped.
                downloadTrack(dTrack.getTrack(), new DownloadEndListener() {

                    @Override
                    public void onFinished() {
                        ProgressDialogHelper.reset();
                    }

                    @Override
                    public void onStopped() {
                        ProgressDialogHelper.reset();
                    }
                });
            }
        }else if(msgId != R.string.popup_not_available_servererror ){
            stopPendingDownloads();
            return;
        } else {
            currentTrack.setDownloadState(DownloadState.STOPPED);
            notifyListeners();
        }

        requestNextDownload();
    }

    /**
     * Builds a text for the remote log from whichever part matches the dialog type. A missing
     * part, an unknown type, or any exception such as one from a null dialog yields a descriptive
     * string instead, so a message is always logged.
     */
    private void parseDialogMessage(Track track, NaverDialog naverDialog) {
        String msg;
        try {
            String messageType = naverDialog.getType();
            Logger2.debug(TAG, "parseMessageDialog messageType : " + messageType);

            if (messageType.equals("TOAST")) {
                msg = (naverDialog.getToast() == null) ? "messageDialog.toast == null"
                        : naverDialog.getToast().getMsg();
            } else if (messageType.equals("ALERT")) {
                msg = (naverDialog.getAlert() == null) ? "messageDialog.alert == null"
                        : naverDialog.getAlert().getMsg();
            } else if (messageType.equals("CONFIRM")) {
                msg = (naverDialog.getConfirm() == null) ? "messageDialog.confirm == null"
                        : naverDialog.getConfirm().getMsg();
            } else if (messageType.equals("BOTTOMLAYER")) {
                msg = (naverDialog.getBottomLayer() == null) ? "messageDialog.playerBottomLayer == null"
                        : naverDialog.getBottomLayer().getMsg();
            } else {
                msg = "messageDialog messageType is unknown : " + messageType;
            }
        } catch (Exception e) {
            msg = "messageDialog getErrorMessage exception : " + e.getMessage();
        }

        logErrorWithTrack("SERVER_DOWNLOAD_NCF_URL_FAIL", track, msg);
    }

    /**
     * Handles an MRDownloadTrackRestApiMessage result: a null track, current entry or result moves
     * on to the next key, and a non-200 error fails the entry and resets the queue. Otherwise the
     * server's dialog is logged and shown, and nextAction decides what follows.
     */
    @Override
    public void onDownloadTrackResult(Track track, MRDownloadTrackRestApiMessage.Result result, RequestError requestError) {
        String response = (result != null) ? result.toString() : "";

        if (track == null || currentTrack == null || result == null) {
            logError("APP_DOWNLOAD_NCF_URL_FAIL",
                    MessageBuilder.create()
                            .appendKeyValue("request", "cart_mrDownloadUrl")
                            .appendKeyValue("response", response)
                            .toString());
            requestNextDownload();
            return;
        }

        if (requestError != null && requestError.getStatusCode() != 200) {
            logError("APP_DOWNLOAD_NCF_URL_FAIL",
                    MessageBuilder.create()
                            .appendKeyValue("request", "cart_mrDownloadUrl")
                            .appendKeyValue("requestError", requestError)
                            .appendKeyValue("response", response)
                            .toString());
            logAndFail(track, currentTrack);
            resetDownloadState();
            showErrorPopup(R.string.alert_download_poor_network);
            return;
        }

        NaverDialog messageDialog = result.getDialog();
        String nextAction = result.getNextAction();

        parseDialogMessage(track, messageDialog);
        DialogHelper.showMessageDialog(ActivityTrackerFacade.getTopActivity(), messageDialog, 1);

        // STOP halts the whole queue; STOP_AND_START stops only the current entry and continues
        // with the next key. Any other nextAction leaves the queue as it is.
        if (DownloadSaveInventory.NextAction.STOP.toString().equals(nextAction)) {
            stopPendingDownloads();
        } else if (DownloadSaveInventory.NextAction.STOP_AND_START.toString().equals(nextAction)) {
            currentTrack.setDownloadState(DownloadState.STOPPED);
            notifyListeners();

            requestNextDownload();
        }
    }

    /**
     * ER510 and ER116 also show a file-not-found toast; for any code, the current entry is marked
     * FAILED and the queue moves on.
     */
    @Override
    public void onDownloadMessage(String resultCode) {
        if (TextUtils.equals("ER510", resultCode)
                || TextUtils.equals("ER116", resultCode)) {
            ToastUtils.showResToast(R.string.alert_download_file_not_found);
        }

        if (currentTrack != null) {
            currentTrack.setDownloadState(DownloadState.FAILED);
        }

        requestNextDownload();
    }

    /**
     * Posts the completion notification for the track, then marks the entry FAILED; a null entry
     * only gets the notification.
     */
    public void logAndFail(Track track, DownloadTrack dTrack) {
        DownloadNotification.getInstance(context).showCompletedNotification(track);

        if (dTrack != null) {
            dTrack.setDownloadState(DownloadState.FAILED);
        }
    }

    public void markToastPending() {
        // The not-downloaded toast is shown with the next completion or error popup
        toastPending = true;
    }

    /**
     * The success callback: the registry reports a finished download through onDownloadRemoved.
     */
    @Override
    public void onDownloadRemoved(MusicContentRequest request) {
        if (request == null) {
            Logger2.verbose(TAG, "onDownloadCompleted() : request == null");
            return;
        }

        // requestNextDownload must run before hasPendingDownloads. If the queue was empty,
        // downloadNext clears currentTrack, so the check sees nothing pending and the completion
        // notification is built; if another key started, the notification waits until the last one
        // finishes.
        setUpdating(true);

        scanDownloadedFile(request);

        markPreferredPlay(request.downloadTrack);

        requestNextDownload();

        if (!hasPendingDownloads()) {
            notifyCompletedTracks();
        }

        // Listeners hear about every completed file, whether or not more downloads follow.
        notifyListeners();
    }

    /**
     * Reads the comma-joined keys stored by addToDownloadQueue: ",a,b" becomes "a,b", then
     * ["a","b"]. Each key whose entry is downloaded, and not already listed by track key, is added
     * to completedTracks. The stored keys are then cleared so the next session starts fresh, and
     * the notification appears only when at least one track qualified.
     */
    private void notifyCompletedTracks() {
        String trackKeys = PreferenceHelper.getInstance().getDownloadRequestTrackKeys();

        if (!TextUtils.isEmpty(trackKeys) && context != null) {
            trackKeys = trackKeys.replaceFirst(",", "");
            String[] trackKeysToAdd = trackKeys.split(",");

            if (completedTracks != null) {
                completedTracks.clear();
                completedTracks = null;
            }

            completedTracks = new ArrayList<Track>();

            for (String trackKey : trackKeysToAdd) {
                DownloadTrack dTrack = tracks.get(trackKey);
                if (dTrack != null && dTrack.isDownloaded()
                        && dTrack.getTrack() != null) {
                    if (completedTracks.size() != 0) {
                        boolean isAlreadyExists = false;
                        for (int i = 0; i < completedTracks.size(); i++) {
                            isAlreadyExists = TrackUtils.isSameTrackKey(completedTracks.get(i),
                                    dTrack.getTrack());
                            if (isAlreadyExists) {
                                break;
                            }
                        }

                        if (!isAlreadyExists) {
                            addCompletedTrack(dTrack);
                        }
                    } else {
                        addCompletedTrack(dTrack);
                    }
                }
            }

            PreferenceHelper.getInstance().setDownloadRequestTrackKeys("");

            if (completedTracks.size() <= 0) {
                return;
            }

            String msg = context.getResources().getString(R.string.notification_msg_track_download_completed,
                    completedTracks.size());
            String btnLabel = context.getResources().getString(R.string.notification_msg_play_now);
            // The Runnable reads the completedTracks field when it runs, so if a newer
            // notification has replaced the list, an older button plays the newer tracks.
            BottomNotificationHelper.showBottomNotification(context, 1, msg, btnLabel, new Runnable() {
                @Override
                public void run() {
                    final PlayListSource playListSource = PlayListSource.create("GROUP_UNSPECIFIED", "기타");
                    PlayListManager.listenPlayList(playListSource, completedTracks, 0, null, null);
                }
            }, null, 0);
            if (toastPending)
                showNotExistToast();
        }
    }

    /**
     * The preferred-play flag is set on the object returned by clone(), not on the entry's own
     * Track; legacy league tracks are cast back to MusicianLeagueTrack.
     */
    private void addCompletedTrack(DownloadTrack downloadTrack) {
        Track track = downloadTrack.getTrack();
        if (track != null) {
            Track copiedTrack;
            if (track.isLegacyMusicianLeague()) {
                copiedTrack = (MusicianLeagueTrack) track.clone();
            } else {
                copiedTrack = (Track) track.clone();
            }
            copiedTrack.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
            completedTracks.add(copiedTrack);
        }
    }

    /**
     * Files are scanned only when the extension is empty or "mp3"; any other extension, or an
     * empty path, is skipped.
     */
    private void scanDownloadedFile(MusicContentRequest request) {
        if (request == null) {
            return;
        }

        // SD card scanning
        String extension = request.downloadTrack.getFileExtension();
        if (!TextUtils.isEmpty(extension)) {
            if (!extension.equals("mp3")) {
                return;
            }
        }

        String path = request.downloadTrack.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        new FileMediaScanner(MusicApplication.getAppContext(), path);
    }

    private void markPreferredPlay(DownloadTrack downloadTrack) {
        if (downloadTrack == null) {
            return;
        }

        Track track = downloadTrack.getTrack();
        if (track != null) {
            PlayListManager.changeTrackExtraProperties(track.getId(), "preferredPlayExistingDownloadTrack", String.valueOf(true));
        }
    }

    /**
     * The flag is cleared before the toast is shown, so each markToastPending yields at most one
     * toast.
     */
    private void showNotExistToast() {
        toastPending = false;
        String ment = context.getResources().getString(R.string.popup_not_exist_file_not_downloaded);
        Toast.makeText(context, ment, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDownloadFailed(MusicContentRequest request) {
        if (request == null) {
            requestNextDownload();
            return;
        }

        // 4: no external storage, 5: not enough space
        switch (request.state) {
            case 4:
            case 5:
                // Storage problems cancel all work and clear the queue, so no further key is
                // tried; the dialog text depends on which of the two states occurred.
                if (currentTrack != null) {
                    currentTrack.setDownloadState(DownloadState.STOPPED);
                }
                WorkApiHelper.cancelAllDownloads();
                resetDownloadState();

                if (request.state == 5) {
                    PopupDialogHelper.showDialog(R.string.msg_not_enough_memory_when_downloading);
                } else {
                    PopupDialogHelper.showDialog(R.string.msg_please_insert_sdcard);
                }

                notifyListeners();
                return;

            default:
                if (request.state == 404)
                    ToastUtils.showResToast(R.string.alert_download_file_not_found);
                // Passing the request lets an empty queue choose the file-not-found message; if
                // nothing further starts, the notification is cancelled when idle.
                if (!downloadNext(request)){
                    DownloadNotification.getInstance(context).cancelIfIdle(true);
                }
        }
    }

    /**
     * The new state is saved first. Then, under this object's lock, the entry stops being current
     * and its key leaves the queue. A key that was still queued has no transfer yet, so only an
     * entry that was not queued, such as the running one, gets a pause or cancel request for its
     * downloadPath.
     */
    public void cancelDownload(DownloadTrack dTrack, boolean isPause) {
        if (isPause) {
            dTrack.setDownloadState(DownloadState.PAUSED);
        } else {
            dTrack.setDownloadState(DownloadState.CANCELED);
        }

        dTrack.addKey("download_state");
        dTrack.save();

        boolean isTrackAvailable = true;

        synchronized (this) {
            if (currentTrack != null && currentTrack.equals(dTrack)) {
                currentTrack = null;
            }

            String trackKey = "";
            if (dTrack.getTrack() != null) {
                trackKey = dTrack.getTrack().getTrackKey();
            }
            if (pendingKeys != null && pendingKeys.contains(trackKey)) {
                pendingKeys.remove(trackKey);
                isTrackAvailable = false;
            }
        }

        // Cancelling, but not pausing, when nothing else is pending resets the whole queue;
        // because a cancelled current entry was cleared just above, cancelling the only running
        // download resets everything.
        if (!hasPendingDownloads() && !isPause) {
            resetDownloadState();
        }

        if (isTrackAvailable) {
            String downloadUrl = dTrack.getTrack().getStringValue("downloadPath");

            if (!TextUtils.isEmpty(downloadUrl)) {
                if (isPause) {
                    WorkApiHelper.pauseDownload(downloadUrl);
                } else {
                    WorkApiHelper.cancelDownload(downloadUrl);
                }
            }
        }
    }

    /**
     * Clears the queue and the current entry under this object's lock, cancels all work, stops the
     * service (which notifies listeners) and cancels the notification if idle. After it returns,
     * hasPendingDownloads is false.
     */
    public void resetDownloadState() {
        synchronized (this) {
            currentTrack = null;
            if (pendingKeys != null) {
                pendingKeys.clear();
            }
        }

        WorkApiHelper.cancelAllDownloads();

        stopDownloadService();

        DownloadNotification.getInstance(context).cancelIfIdle(true);
    }

    public DownloadTrack getCurrentTrack() {
        return currentTrack;
    }

    /**
     * True when keys are queued or an entry is current; a queue that was never created counts as
     * nothing pending.
     */
    public boolean hasPendingDownloads() {
        synchronized (this) {
            if (pendingKeys == null) {
                return false;
            }
            if (!pendingKeys.isEmpty()) {
                return true;
            }
            return (currentTrack != null);
        }
    }

    /**
     * Locks this object and, inside getTrackList, the map; counts the non-null entries that are
     * not DOWNLOADED, giving 0 when there are none.
     */
    public int countNotDownloaded() {
        int count = 0;

        synchronized (this) {
            ArrayList<DownloadTrack> dLists = getTrackList((Align) null);

            if (dLists == null || dLists.size() <= 0) {
                return count;
            }

            for (DownloadTrack track : dLists) {
                if (track != null
                        && !track.hasState(DownloadState.DOWNLOADED)) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * The listener fields are read when the posted Runnable runs on the main thread, not when it
     * is posted, so whichever listeners are set at that moment are called.
     */
    private void notifyListeners() {
        // Listeners are notified on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadFinished();
                }
                if (secondaryListener != null) {
                    secondaryListener.onComplete();
                }
            }
        });
    }

    /**
     * The current entry is matched by identity and queued entries by track key.
     */
    public boolean isQueued(DownloadTrack dTrack) {
        if (dTrack == null) {
            return false;
        }

        synchronized (this) {
            if (currentTrack == dTrack) {
                return true;
            }
            String trackKey = "";
            if (dTrack.getTrack() != null) {
                trackKey = dTrack.getTrack().getTrackKey();
            }
            if (pendingKeys != null && pendingKeys.contains(trackKey)) {
                return true;
            }

            return false;
        }
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Wraps one track in a list for downloadTracks; the local list hides the tracks field inside
     * this method.
     */
    public boolean downloadTrack(Track track, DownloadEndListener listener) {
        ArrayList<Track> tracks = new ArrayList<Track>();
        tracks.add(track);
        return downloadTracks(tracks, listener);
    }

    /**
     * Entries are found by track key, and tracks without one are skipped. isUpdate entries are
     * marked DOWNLOADED and saved instead. The rest become requests, with drm set when the entry
     * was already DOWNLOADED, and each is then set to DELETING. The result is true only when this
     * call started the thread; requests added to a running thread still join its queue, but the
     * result is false.
     */
    public boolean downloadTracks(List<Track> tracks, DownloadEndListener listener) {
        if (tracks == null || tracks.isEmpty()) {
            return false;
        }

        for (Track track : tracks) {
            DownloadRequest req = new DownloadRequest();
            req.path = track.getTrackKey();

            DownloadTrack dTrack = findByTrack(track);
            if (dTrack == null) {
                continue;
            }

            if(dTrack.isUpdate()) {
                dTrack.setDownloadState(DownloadState.DOWNLOADED);
                dTrack.addKey("download_state");
                dTrack.save();
                continue;
            }

            req.drm = dTrack.hasState(DownloadState.DOWNLOADED);

            enqueueDownload(req);
            if (dTrack != null) {
               dTrack.setDownloadState(DownloadState.DELETING);
            }

        }

        return startDownloadThread(listener);
    }

    private void enqueueDownload(final DownloadRequest request) {

        if (downloadThread == null) {
            downloadThread = new DownloadThread();
        }
        downloadThread.enqueue(request);
    }

    /**
     * The listener is replaced on every call, so only the latest caller hears about the end. Both
     * callbacks null the field so that the next request builds a new thread.
     */
    private boolean startDownloadThread(final DownloadEndListener listener) {
        boolean isStarting = false;
        try {
            if (downloadThread == null) {
                downloadThread = new DownloadThread();
            }

            if (!downloadThread.isAlive()) {
                downloadThread.start();
                isStarting = true;
            } else {
                isStarting = false;
            }

            downloadThread.setListener(new DownloadEndListener() {

                @Override
                public void onFinished() {
                    downloadThread = null;
                    if (listener != null) {
                        listener.onFinished();
                    }
                }

                @Override
                public void onStopped() {
                    downloadThread = null;
                    if (listener != null) {
                        listener.onStopped();
                    }
                }
            });

        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return isStarting;
    }

    /**
     * A live thread first marks the states of its queued entries and is then asked to stop; the
     * field is cleared even when no thread was running.
     */
    public void stopDownloadThread() {
        try {
            if (downloadThread != null && downloadThread.isAlive()) {
                downloadThread.markQueuedStates();
                downloadThread.requestStop();
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        downloadThread = null;
    }


    /**
     * Prefixes the message with the code, the network state and the hashed device id before
     * sending it to the remote debug log; a failure while building it is logged locally and
     * swallowed.
     */
    public static void logError(String errorCode, String errorMessage) {
        try {
            errorMessage = "ErrorCode=" + errorCode
                    + "\n" + "Network=" + NetworkStater.getInstance().getNetworkState().toString()
                    + "\n" + "DeviceHash=" + LogInHelper.getInstance().getHashedDeviceId()
                    + "\n" + "ErrorMessage=" + errorMessage;
            NeloLog.debug(errorCode, errorMessage);
        } catch (Exception e) {
            Logger2.error(TAG, "sendLog exception : " + e.getMessage());
        }
    }

    /**
     * The track id is appended only when a track is given.
     */
    public static void logErrorWithTrack(String errorCode, Track track, String errorMessage) {
        if (track != null) {
            errorMessage += "\n" + "TrackId=" + track.getId();
        }

        logError(errorCode, errorMessage);
    }

    /**
     * Start and progress events are ignored here.
     */
    @Override
    public void onDownloadStarted(MusicContentRequest request) {
    }

    @Override
    public void onDownloadUpdated(MusicContentRequest request) {
    }

}
