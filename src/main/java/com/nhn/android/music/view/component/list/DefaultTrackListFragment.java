/*
 * Provides a track list fragment that routes events from track rows and from the selection action
 * bar to the play list, album and artist navigation, the more-menu dialog, the preview manager,
 * the downloader and the album chooser. Subclasses supply the play list source that tags every
 * play list call. The items and the current selection come from the inherited list fragment. Most
 * selection actions read the selected tracks, act on them, and then clear the selection, either at
 * once or when the play list reports back. A download first passes a filter and a login check,
 * then leaves choice mode, and starts only when that exit animation ends.
 */
package com.nhn.android.music.view.component.list;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.MusicPreviewManager.MusicPreviewState;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;

import io.reactivex.Observable;
import java.util.List;

/**
 * 음악 리스트를 위한 Fragment.
 *
 * @param <PARAM>
 *            Api parameter type
 * @param <RESPONSE>
 *            Api response type
 */
public abstract class DefaultTrackListFragment<PARAM extends PagingParameter, RESPONSE>
        extends DefaultListFragment<PARAM, RESPONSE, Track> implements TrackItemListener {

    @Override
    public void onItemBound(ViewHolder holder) {
        // don't have to do anything here.
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        // Plays the whole loaded list from the tapped position rather than the single track, so
        // the rest of the list follows it; the track argument is not read.
        PlayListManager.listenPlayList(getPlayListSource(), getItems(), position, null, null);
    }

    /**
     * 곡 정보를 클릭한 이벤트 처리
     *
     * @param track 곡 객체
     */
    @Override
    public void onTrackClick(Track track) {
        // A tap on the track's info area opens album or artist navigation instead of playing.
        AlbumArtistNavigator.navigate(getActivity(), track);
    }

    /**
     * 곡 정보를 롱 클릭한 이벤트 처리 : 콘텍스트 메뉴 호출
     * 
     * @param track
     *            음악 정보
     */
    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();
        // The more-menu dialog is built only when the activity can host fragments; otherwise a
        // long press does nothing.
        if (ActivityUtils.isFragmentHost(activity)) {
            MoreMenuDialogBuilder builder = new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setMenuList(MoreMenuItems.getTrackMenus(track))
                    .setListener(new MoreMenuActionHandler(activity, track));

            builder.build().show();
        }
    }

    /**
     * 음악미리듣기
     * 
     * @param view
     *            터치 곡뷰
     * @param event
     *            터치 이벤트
     * @param track
     *            음악정보
     * @param position
     *            뷰 포지션
     * @return 이벤트처리 여부
     */
    @Override
    public boolean onTrackTouched(View view, MotionEvent event, Track track, int position) {
        // Returning false while previews are off leaves the touch to normal click handling.
        if (!isPreviewEnabled()) {
            return false;
        }

        // Each touch re-subscribes the preview manager to a deferred read of the current items and
        // to its state changes, then lets it decide from the motion event whether to consume the
        // touch; that result is returned unchanged.
        return MusicPreviewManager.getInstance().subscribeTracks(Observable.fromCallable(this::getItems))
                .subscribeState(state -> updatePreviewState(state))
                .handleTouch(view, event);
    }

    /**
     * 미리듣기 상태 바뀔때 콜백
     */
    private void updatePreviewState(MusicPreviewState state) throws Exception {
        // On every state change the highlight view from the list container and the recycler view
        // are rebound to the preview manager; the state value itself is not read.
        ViewGroup previewGroup = findHighlightView(getListContainer());
        RecyclerView recyclerView = getListContainer().getRecyclerView();
        MusicPreviewManager.getInstance().bindViews(recyclerView, previewGroup);
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b)
                .setTextResId(R.string.empty_list_tracks));
    }

    protected abstract PlayListSource getPlayListSource();

    /**
     * 선택 다운로드
     */
    @Override
    public void downloadTracks() {
        // Only tracks the filter accepts are downloaded; if it accepts none of the selection, a
        // toast is shown and the selection cleared before any login check.
        final FilterChain filter = new NotLocalFilter(getSelectedItems());

        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearSelection();
            return;
        }

        // When logged out, a login dialog is shown and this method runs again from its positive
        // button, so the filter is rebuilt from whatever is selected at that time.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog(this::onLoginDialogClick, null);
            return;
        }

        // The download waits for the choice-mode exit animation to end, and its tracks come from
        // the filter built before the mode change, not from the selection at callback time.
        setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {

            @Override
            public void onAnimationEnd(boolean fromSelection) {
                DownloadHelper.distributeTracks(getActivity(), filter.getAccepted());
            }
        });
    }

    private void onLoginDialogClick(DialogInterface dialogInterface, int direction) {
        // Only the positive button continues; the retry is handed to runIfLoggedIn rather than
        // called directly.
        if (direction == DialogInterface.BUTTON_POSITIVE) {
            LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> downloadAfterLogin(dialogInterface));
        }
    }

    private void downloadAfterLogin(DialogInterface dialogInterface) {
        // Re-enters downloadTracks from the top, so the filter and login checks run again, then
        // dismisses the login dialog.
        downloadTracks();
        dialogInterface.dismiss();
    }

    /**
     * 선택 보관함 담기
     */
    @Override
    public void addAllToPlayList() {
        List<Track> list = getSelectedItems();
        if (list != null) {
            PlayListManager.addToPlayList(getPlayListSource(), list, new InsertResultHelper() {
                @Override
                public void onPlayListEvent(int msgId, int count, String title, int limit, int resultId) {
                    // The selection is cleared only when the result's msgId is not -1; a msgId of
                    // -1 keeps it.
                    if (msgId != -1) {
                        clearSelection();
                    }
                }
            });
        }
    }

    /**
     * 선택 듣기
     */
    @Override
    public void listenSelectedTracks() {
        List<Track> list = getSelectedItems();
        if (list != null) {
            // Queues only the selected tracks with the listen-selection command; onSelectionDone
            // gets the result code.
            PlayListManager.listenPlayList(getPlayListSource(), list, InsertOption.CMD_TYPE_LISTEN_SELECTION,
                    sel -> onSelectionDone(sel));
        }
    }

    private void onSelectionDone(int sel) {
        // Same rule as addAllToPlayList: a result of -1 keeps the selection.
        if (sel != -1) {
            clearSelection();
        }
    }

    /**
     * 전체 듣기
     */
    public void listenAllTracks() {
        List<Track> tracks = getItems();
        if (tracks != null) {
            // Starts at position 0 with every loaded item; nothing happens when the items are
            // null.
            PlayListManager.listenPlayList(getPlayListSource(), tracks, 0, null, null);
        }
    }

    @Override
    public void addToMyAlbum() {
        // Three outcomes: an empty selection is just cleared; a selection the filter fully rejects
        // shows the not-supported toast and is cleared; otherwise the accepted ids go to the album
        // chooser, with an extra toast when some tracks were rejected.
        final FilterChain filter = new PlayableFilter(getSelectedItems());

        if (filter.getTotalCount() == 0) {
            clearSelection();
            return;
        }

        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            clearSelection();
            return;
        }

        if (filter.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }
        // The chooser gets the accepted ids joined by the filter, with 1 as the first argument;
        // 9993 is the request code a result handler must match.
        Intent intent = MyAlbumIntentHelper.createIntent(1, filter.joinItemIds());
        intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9993);
        // The selection is cleared right after launching, without waiting for the chooser's
        // result.
        clearSelection();
    }
}
