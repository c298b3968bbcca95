/*
 * Keeps the purchase cart as one lazily created instance whose constructor loads the stored cart
 * rows into cartTracks through the content provider. Adding, removing, clearing and syncing change
 * that list and mirror it to the provider, with clearCart deleting rows immediately and saveCart
 * or removeTracks queuing batches on BackgroundBatchWorker. Selection is tracked by a separate
 * counter plus one MR and one MP3 stats object, which toggleTrack and selectAll adjust one entry
 * at a time and refreshCounts can rebuild. Right info fetched from the server is stored in those
 * stats objects and read back through the get*Right and has*Right methods. The ID-string helpers
 * join the matching track IDs with commas.
 */
package com.nhn.android.music.mymusic.cart;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.database.TrackColumns;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.CartTrack;
import com.nhn.android.music.model.entry.DownloadMp3Track;
import com.nhn.android.music.model.entry.MRDownloadTrack;
import com.nhn.android.music.model.entry.Right;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.provider.BackgroundBatchWorker;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 구매 목록(장바구니)을 관리해주는 매니저.
 * 인스턴스는 싱글톤이며, Application 단위에서 유일하다.
 */
public class CartManager {

    private static final String TAG = "b";
    private static CartManager instance;

    private final Context context;
    /**
     * The live list is public and is handed out as-is by getCartTracks, so callers see and can
     * change the same list the manager works on.
     */
    public List<CartTrack> cartTracks = new ArrayList<>();
    private final Mp3CartStats mp3Stats = new Mp3CartStats();
    private final MrCartStats mrStats = new MrCartStats();
    /**
     * This is kept apart from the CartTrack selected flags and only toggleTrack, selectAll and
     * resetCounts change it, so it can drift from the flags if entries are removed without going
     * through those methods.
     */
    private int selectedCount = 0;
    /**
     * A static method reference, so the dialog button opens the page from the current top activity
     * rather than from any activity held here.
     */
    private MaterialDialog.SingleButtonCallback selfAuthCallback = CartManager::openSelfAuthPage;

    /**
     * Runs a content-provider query on whichever thread first calls getInstance.
     */
    private CartManager() {
        context = MusicApplication.getAppContext();
        loadFromDatabase();
    }

    public static CartManager getInstance() {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    /**
     * A null cursor leaves the cart empty. An empty cursor skips parsing, and either non-null
     * cursor is closed afterwards.
     */
    private void loadFromDatabase() {
        Context context = MusicApplication.getAppContext();
        Cursor cursor = context.getContentResolver().query(MusicContentProviderType.CART.getUri(), TrackColumns.columns, null, null, null);
        if (cursor == null)
            return;

        if (cursor.getCount() > 0) {
            fillFromCursor(cursor);
        }

        cursor.close();
    }

    private void fillFromCursor(Cursor cursor) {
        // 인덱스는 TrackColumns.columns 프로젝션의 컬럼 순서를 따른다.
        while (cursor.moveToNext()) {
            TrackBuilder builder = new TrackBuilder();
            builder.setTrackId(cursor.getInt(1));
            builder.setTitle(cursor.getString(2));
            builder.setHasMp3(cursor.getInt(3) > 0);
            builder.setHasServiceFlag(cursor.getInt(4) > 0);
            builder.setDownloadable(cursor.getInt(5) > 0);
            builder.setArtistName(cursor.getString(10));
            builder.setLikeCount(cursor.getInt(14));
            builder.setGoodTrack(cursor.getInt(16) > 0);
            builder.setHasLyrics(cursor.getInt(17) > 0);
            builder.setShortTrack(cursor.getInt(18) > 0);

            AlbumBuilder albumBuilder = new AlbumBuilder();
            albumBuilder.setId(cursor.getInt(7));
            albumBuilder.setTitle(cursor.getString(8));
            albumBuilder.setImageUrl(cursor.getString(11));

            builder.setAlbum(albumBuilder.build());

            // -1 means no single artist, mirroring toContentValues, which writes -1 unless the
            // track has exactly one artist; such rows come back with a null artist list.
            int artistId = cursor.getInt(9);
            if (artistId != -1) {
                ArtistBuilder artistBuilder = new ArtistBuilder();
                artistBuilder.setId(artistId);
                List<Artist> artistList = new ArrayList<>();
                artistList.add(0, artistBuilder.build());
                builder.setArtists(artistList);
            } else {
                builder.setArtists((List<Artist>) null);
            }

            Track track = builder.build();
            // These flags are not built through TrackBuilder, so they go into the track's string
            // values, where toContentValues reads them back with getBooleanValue and
            // getIntegerValue.
            track.setValue("isNdrive", cursor.getInt(12) > 0 ? "true" : "false");
            track.setValue("drmMusic", String.valueOf(cursor.getInt(13) == 1));
            track.setValue("purchaseMusicType", String.valueOf(cursor.getInt(15)));

            CartTrack item = new CartTrack();
            item.setTrack(track);
            cartTracks.add(item);
        }
    }

    /**
     * Only inserts rows and never deletes or updates them, so callers clear the table first or the
     * provider would hold duplicate rows. The batch is queued on a background worker and may
     * finish after this returns. A null or empty list is a no-op, and null entries or entries
     * without a track are skipped.
     */
    private void saveCart(List<CartTrack> cartTracks) {
        if (cartTracks == null || cartTracks.size() <= 0)
            return;

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null) continue;

            Track track = cartTrack.getTrack();
            if (track == null) continue;

            ContentValues contentValues = this.toContentValues(track);
            operations.add(ContentProviderOperation.newInsert(MusicContentProviderType.CART.getUri()).withValues(contentValues).build());
        }

        BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
    }

    private ContentValues toContentValues(Track track) {
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("title", track.getTrackTitle());
        values.put("is_streaming", track.isStreamingAvailable());
        values.put("is_download", track.isMp3DownloadAvailable());
        values.put("is_adult", track.isAdult());
        // Without an album, the album id, title and image fields fall back to 0, "" and "" instead
        // of dereferencing null.
        values.put("album_id", (track.getAlbum() == null) ? 0 : track.getAlbum().getId());
        values.put("album_title", (track.getAlbum() == null) ? "" : track.getAlbum().getTitle());
        values.put("artist_id", (track.getArtists() != null) && (track.getArtists().size() == 1) ? track.getArtists().get(0).getId() : -1);
        values.put("artist_name", track.getArtistsName());
        values.put("image_link", (track.getAlbum() == null) ? "" : track.getThumbnailImageUrl());
        values.put("is_ndrive", track.getBooleanValue("isNdrive"));
        values.put("is_drm_music", (track.getBooleanValue("drmMusic")) ? 1 : 0);
        values.put("video_id", track.getTrackVideoId());
        values.put("download_type", track.getIntegerValue("purchaseMusicType"));
        values.put("is_mobiledownload", track.isMRDownloadAvailable() ? 1 : 0);
        values.put("is_hqs", track.isHqs());
        values.put("is_plug_album", track.isPlugAlbum());
        return values;
    }

    /**
     * A null track returns early, so neither the merge nor the cart screen happens.
     */
    public void addTrack(Activity activity, Track addingTrack) {
        if (addingTrack == null) return;

        List<Track> tracks = new ArrayList<>();
        tracks.add(addingTrack);
        addTracks(activity, tracks);
    }

    /**
     * 성인 인증이 되지 않은 상태에서 19금 곡이 있으면 본인 인증 안내만 띄우고 추가하지 않는다.
     * 그 외엔 중복을 뺀 곡들을 추가하고 카트 화면을 연다.
     * @param activity
     * @param tracks
     */
    public void addTracks(Activity activity, List<Track> tracks) {
        addTracksWithTag(activity, tracks, null);
    }

    /**
     * tag 는 사용되지 않는다.
     * @param activity
     * @param tracks
     */
    public void addTracksWithTag(Activity activity, List<Track> tracks, String tag) {
        // A null list returns without opening the screen, but an empty list skips the adult check
        // and the merge and still opens the cart.
        if (tracks == null) return;
        if (tracks.size() > 0) {
            // If any track is adult-only and the user is not adult-verified, nothing is merged and
            // the screen is not opened; the self-auth dialog is the only result.
            if (!checkAdultAccess(activity, tracks)) return;
            mergeTracks(tracks);
        }

        // The merge above has already been saved before the login check inside
        // openScreenWithBundle, so a logged-out user still gets the tracks stored.
        openScreen(activity, CartListFragment.class);
    }

    public void openScreen(Activity activity, Class fragmentClass) {
        openScreenWithBundle(activity, fragmentClass, null);
    }

    /**
     * A null activity or fragment class, or a logged-out user, gets a toast and no navigation.
     */
    public void openScreenWithBundle(Activity activity, Class fragmentClass, Bundle bundle) {
        if (activity == null || fragmentClass == null) {
            Toast.makeText(context, "카트를 시작할 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            Toast.makeText(context, "로그인이 필요합니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        // A ContentNavigator host shows the fragment in place, passing the bundle only when one is
        // given. Any other activity gets a new activity started for the fragment, and the bundle
        // is not passed along on that path.
        if (activity instanceof ContentNavigator) {
            if (bundle != null)
                ((ContentNavigator) activity).showFragmentWithArgs(fragmentClass, bundle);
            else
                ((ContentNavigator) activity).showFragment(fragmentClass);
        } else {
            activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), fragmentClass, true));
        }
    }

    public void openCartScreen(Activity activity) {
        openScreen(activity, CartListFragment.class);
    }

    /**
     * 중복을 뺀 곡들을 기존 목록 뒤에 이어 붙인다.
     * 새로 담는 곡과 겹치는 기존 곡은 기존 자리에서 빠진다.
     * @param tracks
     */
    private void mergeTracks(List<Track> tracks) {
        // 최초 트랙 리스트를 여기서 줄인다.
        removeDuplicates(tracks);

        // The copy is edited while cartTracks is iterated, so removing matches cannot disturb that
        // loop. For example, cart [A,B,C] plus new [B,D,B] dedupes to [B,D], the copy drops B to
        // become [A,C], and the result is [A,C,B,D].
        List<CartTrack> originalCartTracks = new ArrayList<>();
        originalCartTracks.addAll(cartTracks);

        List<CartTrack> addingTracks = new ArrayList<>();
        for (Track newTrack : tracks) {
            if (newTrack == null) continue;
            for (CartTrack oldCartTrack : cartTracks) {
                if (oldCartTrack == null) continue;
                Track oldTrack = oldCartTrack.getTrack();
                if (oldTrack == null) continue;
                // IDs are compared as strings, and only the first old entry with that ID is
                // dropped from the copy.
                if (TextUtils.equals(newTrack.getId(), oldTrack.getId())) {
                    originalCartTracks.remove(oldCartTrack); // 새로 담는 곡과 중복된 기존 아이템 제외.
                    break;
                }
            }

            CartTrack cartTrack = new CartTrack();
            cartTrack.setTrack(newTrack);
            addingTracks.add(cartTrack);
        }

        // The table is wiped synchronously and then the whole list is reinserted, so the stored
        // order matches the in-memory order with re-added tracks moved to the end.
        clearCart();
        cartTracks.addAll(originalCartTracks);
        cartTracks.addAll(addingTracks);
        saveCart(cartTracks);
    }

    /**
     * Each entry must have a non-null track, since its ID is read directly. The entry leaves the
     * in-memory list now, while its row delete by track_id is queued on the background worker.
     */
    public void removeTracks(List<CartTrack> tracks) {
        if (tracks == null || tracks.size() <= 0) return;

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (CartTrack track : tracks) {
            String trackId = track.getTrack().getId();
            cartTracks.remove(track);

            ContentProviderOperation operation = ContentProviderOperation.newDelete(MusicContentProviderType.CART.getUri())
                    .withSelection("track_id=?", new String[]{trackId})
                    .build();
            operations.add(operation);
        }

        BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
    }

    /**
     * Deletes every stored row on the calling thread before clearing memory. The selection
     * counters and stats are not reset here.
     */
    public void clearCart() {
        Context context = MusicApplication.getAppContext();
        context.getContentResolver().delete(MusicContentProviderType.CART.getUri(), null, null);
        cartTracks.clear();
    }

    /**
     * Edits the given list in place, dropping nulls and keeping the first occurrence of each ID,
     * so [X, null, Y, X] becomes [X, Y]. The check is quadratic in the list length.
     */
    private void removeDuplicates(List<Track> tracks) {
        if (tracks == null || tracks.size() <= 0) return;

        List<Track> uniqueTrackList = new ArrayList<>();

        for (Track track : tracks) {
            if (track == null) continue;

            boolean contained = false;
            for (Track innerTrack : uniqueTrackList) {
                if (innerTrack == null) continue;
                if (TextUtils.equals(track.getId(), innerTrack.getId())) {
                    contained = true;
                    break;
                }
            }
            if (!contained) {
                uniqueTrackList.add(track);
            }
        }

        tracks.clear();
        tracks.addAll(uniqueTrackList);
    }

    private boolean checkAdultAccess(Activity activity, List<Track> tracks) {
        // Adult-verified users skip the scan entirely and all tracks pass.
        if (LogInHelper.getInstance().isAdult()) {
            return true;
        }

        ArrayList<Track> publicTracks = new ArrayList<>();
        boolean hasAdultOnly = false;
        for (Track track : tracks) {
            if (track == null) continue;
            if (!track.isAdult()) {
                publicTracks.add(track);
            } else {
                hasAdultOnly = true;
            }
        }

        if (hasAdultOnly) {
            showSelfAuthDialog(activity, publicTracks);
            return false;
        }

        return true;
    }

    /**
     * Started from the dialog callback, it uses the current top activity and stops silently when
     * there is none or the self-auth URL is empty. The web view is started for a result with a
     * fixed request code.
     */
    private static void openSelfAuthPage(MaterialDialog dialog, DialogAction which) {
        Activity currentActivity = ActivityTrackerFacade.getTopActivity();
        if (currentActivity == null) return;
        String selfAuthUrl = LogInHelper.getInstance().getSelfAuthUrl();
        if (TextUtils.isEmpty(selfAuthUrl)) return;

        Intent intent = new Intent(currentActivity, WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(selfAuthUrl));
        currentActivity.startActivityForResult(intent, 7759);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only the positive button has an
     * action; cancel just closes it.
     */
    private void showSelfAuthDialog(Activity activity, ArrayList<Track> publicTracks) {
        DialogFactory.createDialog(activity)
                .content(R.string.warn_failed_add_some_need_self_auth_tracks)
                .positiveText(activity.getString(R.string.btn_self_auth))
                .onPositive(selfAuthCallback)
                .negativeText(activity.getString(R.string.btn_cancel))
                .cancelable(false).show();
    }

    public List<CartTrack> getCartTracks() {
        return cartTracks;
    }

    public int getCount() {
        return cartTracks.size();
    }

    /**
     * Keeps only cart entries whose track ID matches an MR download entry's ID as a string, and
     * attaches that entry to the cart track. A null or empty list empties the whole cart. For
     * example, cart [1,2,3] synced against [3,1] becomes [1,3] with MR entries attached.
     */
    public void syncMrDownloads(List<MRDownloadTrack> mrDownloadTracks) {
        if (CollectionUtils.isEmpty(mrDownloadTracks)) {
            clearCart();
            return;
        }

        List<CartTrack> syncedMrCartTracks = new ArrayList<>();
        for (CartTrack cartTrack : cartTracks) {
            Track track = cartTrack.getTrack();
            boolean hasMatchedTrack = false;
            for (MRDownloadTrack mrDownloadTrack : mrDownloadTracks) {
                if (TextUtils.equals(String.valueOf(mrDownloadTrack.getId()), track.getId())) {
                    hasMatchedTrack = true;
                    cartTrack.setMrTrack(mrDownloadTrack);
                    // Each matched download is removed from the caller's list so it cannot match a
                    // second cart entry. The break right after ends the loop over that list once
                    // it has been changed.
                    mrDownloadTracks.remove(mrDownloadTrack);
                    break;
                }
            }

            if (hasMatchedTrack) {
                syncedMrCartTracks.add(cartTrack);
            }
        }

        // The database is rewritten only when something was dropped. clearCart deletes the
        // stored rows first, since saveCart only inserts.
        if (cartTracks.size() != syncedMrCartTracks.size()) {
            clearCart();
            cartTracks.addAll(syncedMrCartTracks);
            saveCart(cartTracks);
        }
    }

    /**
     * Same pruning as syncMrDownloads, but it matches MP3 download entries, attaches them with
     * setMp3Track, and also consumes the caller's list.
     */
    public void syncMp3Downloads(List<DownloadMp3Track> Mp3Tracks) {
        if (CollectionUtils.isEmpty(Mp3Tracks)) {
            clearCart();
            return;
        }

        List<CartTrack> syncedMp3CartTracks = new ArrayList<>();
        for (CartTrack cartTrack : cartTracks) {
            Track track = cartTrack.getTrack();
            boolean hasMatchedTrack = false;
            for (DownloadMp3Track mp3Track : Mp3Tracks) {
                if (TextUtils.equals(String.valueOf(mp3Track.getId()), track.getId())) {
                    hasMatchedTrack = true;
                    cartTrack.setMp3Track(mp3Track);
                    Mp3Tracks.remove(mp3Track);
                    break;
                }
            }

            if (hasMatchedTrack) {
                syncedMp3CartTracks.add(cartTrack);
            }
        }

        if (cartTracks.size() != syncedMp3CartTracks.size()) {
            clearCart();
            cartTracks.addAll(syncedMp3CartTracks);
            saveCart(cartTracks);
        }
    }

    /**
     * Only attaches matching MP3 entries. It drops no cart entries, leaves the given list
     * unchanged and writes nothing to the database.
     */
    public void updateMp3Rights(List<DownloadMp3Track> mp3Tracks) {
        if (CollectionUtils.isEmpty(mp3Tracks)) return;

        for (CartTrack cartTrack : cartTracks) {
            Track cartTrackTrack = cartTrack.getTrack();
            for (DownloadMp3Track mp3Track : mp3Tracks) {
                if (TextUtils.equals(String.valueOf(mp3Track.getId()), cartTrackTrack.getId())) {
                    cartTrack.setMp3Track(mp3Track);
                    break;
                }
            }
        }
    }

    /**
     * 장바구니의 모든 트랙 아이디를 ","로 구분하여 스트링으로 돌려 받음.
     *
     * @return ","로 구분된 모든 트랙 아이디 문자열
     */
    String getAllTrackIds() {
        if (getCount() <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            sb.append("," + cartTrack.getTrack().getId());
        }
        // Every ID is prefixed with a comma, so removing the first comma yields the joined form.
        // IDs 11 and 22 give ",11,22" and then "11,22". If every entry is skipped the result is
        // "".
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * 장바구니에서 선택되어 있고 MR 다운로드가 가능한 트랙 아이디를 ","로 구분하여 스트링으로 돌려 받음.
     *
     * @return ","로 구분된 트랙 아이디 문자열.
     */
    String getTrackIdsWithRights() {
        if (getCount() <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null || !cartTrack.isSelected() || !cartTrack.isMobileDownload())
                continue;
            sb.append("," + cartTrack.getTrack().getId());
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * 장바구니에서 선택되어 있고 이용권 다운로드가 가능하거나 무료인 트랙 아이디를 ","로 구분하여 스트링으로 돌려 받음.
     *
     * @return ","로 구분된 트랙 아이디 문자열.
     */
    String getDownloadableTrackIds() {
        if (getCount() <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            if (!cartTrack.isSelected()) continue;
            if (!cartTrack.isPrddDownload() && !cartTrack.isFree()) continue;
            sb.append("," + cartTrack.getTrack().getId());
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * 장바구니에서 이용권 다운로드가 가능하거나 무료이면서 이미 구매한 항목들을 돌려 받음.
     */
    List<CartTrack> getDownloadableCartTracks() {
        List<CartTrack> mp3CartTracks = new ArrayList<>();

        // Returns a new list, not cartTracks, and unlike the ID helpers it ignores whether entries
        // are selected.
        if (getCount() <= 0) return mp3CartTracks;

        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            if (!cartTrack.isPrddDownload() && !cartTrack.isFree()) continue;
            if (!cartTrack.hasInventory()) continue;
            mp3CartTracks.add(cartTrack);
        }
        return mp3CartTracks;
    }

    /**
     * 장바구니에서 이미 구매한 항목은 모두, 나머지는 truncateSize 만큼만 골라 트랙 아이디를 ","로 구분하여 스트링으로 돌려 받음.
     *
     * @return ","로 구분된 트랙 아이디 문자열
     */
    public String getTrackIdsLimited(int truncateSize) {
        // Entries already owned are always included, and only the non-owned ones count toward the
        // limit; selection is ignored. With limit 2 and downloadable entries [owned, n1, n2, n3],
        // the result is the owned entry's ID followed by n1 and n2.
        if (getCount() <= 0 || truncateSize <= 0) return "";

        StringBuilder sb = new StringBuilder();
        int tickAddCount = 0;
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            if (!cartTrack.isPrddDownload() && !cartTrack.isFree()) continue;
            if (cartTrack.hasInventory()) {
                sb.append("," + cartTrack.getTrack().getId());
                continue;
            }
            if (tickAddCount < truncateSize) {
                sb.append("," + cartTrack.getTrack().getId());
                tickAddCount++;
            }
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * 장바구니에서 선택되어 있고 개별 구매가 가능하거나 무료인 트랙 아이디를 ","로 구분하여 스트링으로 돌려 받음.
     *
     * @return ","로 구분된 트랙 아이디 문자열.
     */
    String getMp3TrackIds() {
        if (getCount() <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            if (!cartTrack.isSelected()) continue;
            if (!cartTrack.isAoddDownload() && !cartTrack.isFree()) continue;
            sb.append("," + cartTrack.getTrack().getId());
        }
        return sb.toString().replaceFirst(",", "");
    }


    /**
     * True as soon as any entry with a track lacks MR mobile download; an empty cart gives false.
     */
    boolean hasPendingMr() {
        if (getCount() <= 0) return false;
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            if (!cartTrack.isMobileDownload()) return true;
        }
        return false;
    }

    /**
     * Entries with pass download are skipped, so only entries with individual purchase and no pass
     * download make this true.
     */
    public boolean hasPendingMp3() {
        if (getCount() <= 0) return false;
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack == null || cartTrack.getTrack() == null) continue;
            if (cartTrack.isPrddDownload()) continue;
            if (cartTrack.isAoddDownload()) return true;
        }
        return false;
    }

    public boolean isAllSelected() {
        // Uses the separate counter, so it also holds when that counter has reached or passed the
        // list size.
        return getCount() > 0 && selectedCount >= getCount();
    }

    public long getSelectedTotal() {
        ArrayList<CartTrack> currentCartList = new ArrayList<>();
        // A zero counter returns 0 even if some entries still have their selected flag set.
        if (selectedCount == 0) return 0;
        if (isAllSelected()) {
            currentCartList.addAll(cartTracks);
        } else {
            for (CartTrack innerTrack : cartTracks) {
                if (innerTrack.isSelected()) {
                    currentCartList.add(innerTrack);
                }
            }
        }

        long totalPrice = 0;

        for (CartTrack cartTrack : currentCartList) {
            // Only entries not yet owned and available for individual purchase add their price.
            // For example, selected entries priced 600 (buyable) and 600 (owned) total 600.
            if (cartTrack.hasInventory() || !cartTrack.isAoddDownload()) continue;
            totalPrice += cartTrack.getItemPrice();
        }
        return totalPrice;
    }

    /*******************************************************************************************
     *
     * Select count management. MR or MP3
     */

    public void selectAll(boolean allSelect) {
        // The stats are zeroed first, so deselecting all leaves every counter at zero. Selecting
        // all sets the counter to the list size and adds each entry to both stats objects.
        resetCounts();
        if (allSelect) {
            selectedCount = getCount();
        }
        for (int i = 0; i < cartTracks.size(); i++) {
            CartTrack cartTrack = cartTracks.get(i);
            cartTrack.setSelected(allSelect);
            if (allSelect) {
                updateCounts(cartTrack, true);
            }
        }
    }

    /**
     * Clears the counter and the per-right tallies but not the right info or the entries' selected
     * flags.
     */
    public void resetCounts() {
        selectedCount = 0;
        mrStats.reset();
        mp3Stats.reset();
    }


    public int getSelectedCount() {
        return selectedCount;
    }

    public int getMrTotal() {
        return mrStats.getSelectedCount();
    }

    public int getMrUsed() {
        return mrStats.getExclusiveCount();
    }

    /**
     * For example, 5 selected entries with mobile download, 2 of them already holding MR
     * inventory, leave 3.
     */
    public int getMrRemaining() {
        return getMrTotal() - getMrUsed();
    }


    public int getMp3Total() {
        return mp3Stats.getSelectedCount();
    }

    public int getMp3Used() {
        return mp3Stats.getWaitingCount();
    }

    public int getMp3Exclusive() {
        return mp3Stats.getExclusiveCount();
    }

    public int getFreeCount() {
        return mp3Stats.getFreeCount();
    }

    /**
     * These derived counts are plain arithmetic on the counter and the MP3 tallies. For example,
     * with 10 selected, MP3 total 2, used 3 and free 1, this gives 10-2-3-1 = 4, and
     * getMp3RemainingAll gives 10-3-1 = 6.
     */
    public int getMrRemainingAll() {
        return selectedCount - getMp3Total() - getMp3Used() - getFreeCount();
    }

    public int getMp3RemainingAll() {
        return selectedCount - getMp3Used() - getFreeCount();
    }


    public int getMp3RemainingExclusive() {
        return selectedCount - getMp3Total() - getMp3Exclusive() - getFreeCount();
    }

    public int getMrRemainingExclusive() {
        return selectedCount - getMp3Exclusive() - getFreeCount();
    }

    public int getMp3UsedAll() {
        return getMp3Used() + getFreeCount();
    }

    public int getMrUsedAll() {
        return getMp3Exclusive() + getFreeCount();
    }

    /**
     * The entry's flag, the counter and both stats objects move together by one. The entry should
     * belong to cartTracks so the counter stays consistent with the list.
     */
    public void toggleTrack(CartTrack cartTrack) {
        if (cartTrack.isSelected()) {
            cartTrack.setSelected(false);
            selectedCount--;
            updateCounts(cartTrack, false);
        } else {
            cartTrack.setSelected(true);
            selectedCount++;
            updateCounts(cartTrack, true);
        }
    }

    /**
     * Rebuilds both stats objects from the current selected flags, which keeps tallies right after
     * rights are attached or cleared. The separate selection counter is left unchanged.
     */
    public void refreshCounts() {
        mrStats.reset();
        mp3Stats.reset();
        for (CartTrack cartTrack : cartTracks) {
            if (cartTrack.isSelected()) {
                updateCounts(cartTrack, true);
            }
        }
    }

    private void updateCounts(CartTrack cartTrack, boolean confirm) {
        // Add and remove pass the same entry with +1 or -1, so the tallies only return to zero if
        // the entry's rights have not changed between the two calls.
        int operation = confirm ? 1 : -1;
        mrStats.accumulate(cartTrack, operation);
        mp3Stats.accumulate(cartTrack, operation);
    }


    /*******************************************************************************************
     *
     * right management. MR or MP3
     */

    public void clearMrRights() {
        // Drops the MR right info, zeroes the MR tallies and detaches MR entries from every cart
        // track. The selection counter and MP3 data are not touched.
        setMrRightInfo(null);
        mrStats.reset();

        for (CartTrack cartTrack : cartTracks) {
            cartTrack.setMrTrack(null);
        }
    }

    /**
     * The MP3 counterpart of clearMrRights; MR data and the selection counter are not touched.
     */
    public void clearMp3Rights() {
        setMp3RightInfo(null);
        mp3Stats.reset();

        for (CartTrack cartTrack : cartTracks) {
            cartTrack.setMp3Track(null);
        }
    }


    public void setMrRightInfo(MusicCartDownloadRightInfoResponse.Result rightInfo) {
        mrStats.setRightInfo(rightInfo);
    }


    public void setMp3RightInfo(MusicCartDownloadRightInfoResponse.Result rightInfo) {
        mp3Stats.setRightInfo(rightInfo);
    }

    /**
     * Computed from the stored right info on each call, so it is null until setMrRightInfo is
     * given a non-empty right list.
     */
    public Right getMrRight() {
        return mrStats.findAvailableRight();
    }

    public int getMrRestCount() {
        return mrStats.getRestCountSum();
    }


    public Right getMp3Right() {
        return mp3Stats.findAvailableRight();
    }

    public int getMp3RestCount() {
        return mp3Stats.getRestCountSum();
    }


    /**
     * These four checks each look up both rights again, and a right counts as present whenever its
     * stored list is non-empty, even if every entry is used up.
     */
    public boolean hasOnlyMp3Right() {
        Right mrRight = getMrRight();
        Right mp3Right = getMp3Right();
        return mrRight == null && mp3Right != null;
    }

    public boolean hasOnlyMrRight() {
        Right mrRight = getMrRight();
        Right mp3Right = getMp3Right();
        return mrRight != null && mp3Right == null;
    }

    public boolean hasAnyRight() {
        Right mrRight = getMrRight();
        Right mp3Right = getMp3Right();
        return mrRight != null || mp3Right != null;
    }

    public boolean hasBothRights() {
        Right mrRight = getMrRight();
        Right mp3Right = getMp3Right();
        return mrRight != null && mp3Right != null;
    }
}
