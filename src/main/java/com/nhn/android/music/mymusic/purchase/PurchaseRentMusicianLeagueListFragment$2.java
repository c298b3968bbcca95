package com.nhn.android.music.mymusic.purchase;

import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;

import java.util.List;

/**
 * Starts the download of the tracks checked before choice mode was left.
 */
class PurchaseRentMusicianLeagueListFragment$2 extends NoOpSelectionListener {
	final PurchaseRentMusicianLeagueListFragment fragment;
	final List tracks;

	PurchaseRentMusicianLeagueListFragment$2(PurchaseRentMusicianLeagueListFragment fragment, List tracks) {
		this.fragment = fragment;
		this.tracks = tracks;
	}

	@Override
	public void onAnimationEnd(boolean aAnimationEnded) {
		// Nothing is downloaded when the checked list is null.
		if (tracks != null) {
			DownloadHelper.requestDownloadTracks(fragment.getActivity(), tracks,
					DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_MUSICIAN_LEAGUE);
		}
	}
}
