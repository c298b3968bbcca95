/*
 * Shared base for downloaded-track list fragments. It unwraps the list's DownloadTrack items into
 * Track objects and routes clicks, long presses and selection actions (play selected, add to play
 * list, play all, delete) to PlayListManager, the more-menu dialog and DownloadedTrackList.
 * Subclasses supply the PlayListSource that tags playback. The fragment registers with the event
 * bus in onCreate and unregisters in onDestroy, and after a delete it posts EmptyMarkerTwo so
 * subscribers reload.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.R;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.download.DownloadEndListener;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.List;

/**
 * 
 * 다운로드한 곡 리스트의 공통 fragment
 */
public abstract class DownloadedTrackListFragment<PARAM extends PagingParameter, RESPONSE>
		extends DefaultListFragment<PARAM, RESPONSE, DownloadTrack> implements
		TrackItemListener {

	@Override
	public void onTrackClick(Track track) {
		// A plain click only opens the track's more menu; playback from a position goes through
		// onTrackClickAt.
		AlbumArtistNavigator.showMoreMenu(getActivity(), track);
	}

	@Override
	public void onTrackClickAt(Track track, int position) {
		// Plays the whole list starting at the clicked index, so the position must match the order
		// of getItems.
		PlayListManager.listenPlayList(getPlayListSource(), getTracks(), position, null,
				null);
	}

	protected abstract PlayListSource getPlayListSource();

	private List<Track> getTracks() {
		// Unwraps each DownloadTrack with getTrack; getCheckedTracks does the same for the
		// selected items only.
		return Mapping.map(DownloadTrack::getTrack, getItems());
	}

	private List<Track> getCheckedTracks() {
		return Mapping.map(DownloadTrack::getTrack, getSelectedItems());
	}

	@Override
	public void onDelete() {
		// The checked tracks go to DownloadedTrackList.downloadTracks with an end listener, and
		// the method returns early when no list was mapped.
		final List<Track> list = getCheckedTracks();

		if (list == null) {
			return;
		}

		DownloadedTrackList.getInstance().downloadTracks(list,
				new DownloadEndListener() {
					@Override
					public void onFinished() {
						// On finish the list reloads, the selection is cleared and EmptyMarkerTwo
						// is posted, which reaches subscribers such as
						// DownloadedMusicTrackListFragment.onItemChangedEvent. The deleted ids are
						// then logged.
						reloadItems();
						clearSelection();
						BusProvider.getInstance().post(new EmptyMarkerTwo());
						NeloLog.warn("DOWNLOADED_TRACK_LIST_DELETE",
								"deleted trackIds : "
										+ TrackUtils.joinTrackIds(list));
					}

					@Override
					public void onStopped() {
						// A stopped run only shows an error toast, and the selection is kept.
						ToastUtils.showResToast(R.string.downloaded_music_delete_error);
					}
				});
	}

	@Override
	public void onTrackLongPressed(Track track) {
		FragmentActivity activity = getActivity();
		// Long presses are ignored unless the activity can host fragments, and also for tracks
		// where isNdriveTrack is true.
		if (!ActivityUtils.isFragmentHost(activity)) {
			return;
		}

		if (track.isNdriveTrack()) {
			return;
		}

		// The close button appears only for tracks that are not streamable, and SAVE is always
		// left out of the menu.
		boolean isVaridTrack = !TrackUtils.isStreamable(track);

		new MoreMenuDialogBuilder(activity).setTarget(track)
				.setImageUrl(track.getThumbnailImageUrl())
				.setTitle(track.getTrackTitle())
				.setSubtitle(track.getArtistsName())
				.setShowCloseButton(isVaridTrack)
				.setExceptMenus(new MoreMenuId[] { MoreMenuId.SAVE })
				.setMenuList(MoreMenuItems.getTrackMenus(track))
				.setListener(new MoreMenuActionHandler(activity, track)).build()
				.show();
	}

	@Override
	public void listenSelectedTracks() {
		List<Track> trackList = getCheckedTracks();

		if (trackList != null) {
			// Plays the selection; onPlayConfirmResult clears the selection unless the positive
			// button was chosen.
			PlayListManager.listenPlayList(getPlayListSource(), trackList,
					InsertOption.CMD_TYPE_LISTEN_SELECTION,
					this::onPlayConfirmResult);
		}
	}

	private void onPlayConfirmResult(int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			clearSelection();
		}
	}

	@Override
	public void addAllToPlayList() {
		List<Track> trackList = getCheckedTracks();

		if (trackList != null) {
			PlayListManager.addToPlayList(getPlayListSource(), trackList,
					new InsertResultHelper() {
						@Override
						public void onPlayListEvent(int cmd, int toastResId,
								String message, int addCount, int type) {
							// Any result command other than the positive button clears the
							// selection.
							if (cmd != DialogInterface.BUTTON_POSITIVE) {
								clearSelection();
							}
						}
					});
		}
	}

	public void playAll() {
		List<Track> trackList = getTracks();

		if (trackList != null) {
			// Plays every loaded track, starting at index 0.
			PlayListManager.listenPlayList(getPlayListSource(), trackList, 0, null, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here pairs with unregistering in onDestroy. Without registration, the
		// subclass's @Subscribe handler receives no events.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onItemBound(RecyclerView.ViewHolder holder) {
	}
}
