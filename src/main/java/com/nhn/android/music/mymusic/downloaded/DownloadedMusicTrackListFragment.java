/*
 * Shows downloaded tracks as a sortable, selectable list loaded from local storage rather than
 * over the network. onCreate builds the one ListPagingParameter whose sort value the header's sort
 * button rewrites. Each request runs Fetching, which defers to DownloadedTrackLoader with the
 * matching Align and passes the resulting track list to the base fragment's handler. Header
 * buttons switch choice mode, select all or play all, and the action buttons delete or download
 * the selected tracks depending on selection mode. An EmptyMarkerTwo bus event reloads the list.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.R;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.a.DownloadTrackMapper;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.component.PairSelectionViewFactory.Type;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.model.entry.DownloadTrack.Align;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

/**
 * 
 * 다운로드한 음악 > 곡 탭 > 페이지
 */
public class DownloadedMusicTrackListFragment extends
		DownloadedTrackListFragment<ListPagingParameter, List<DownloadTrack>>
		implements DownloadedTrackListView {
	@Override
	protected HeaderFooterAdapter createAdapter() {
		return createTrackAdapter();
	}

	/**
	 * getValue returns the Align constant's name, so the same string is stored in the paging
	 * parameter and turned back into an Align when loading.
	 */
	protected enum Sort implements ValueOption {
		DATE(R.string.text_sorting_recent_download, Align.NEW), ABC(
				R.string.text_sorting_track_title, Align.TITLE);

		@StringRes
		int id;

		Align value;

		Sort(int id, Align value) {
			this.id = id;
			this.value = value;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public String getValue() {
			return value.name();
		}

		@Override
		public ValueOption[] getValues() {
			return Sort.values();
		}

		/**
		 * Matches on the Align name, and null or an unknown string falls back to DATE, so callers
		 * always get a valid option.
		 */
		public static Sort findByValue(String value) {
			for (Sort e : values()) {
				if (TextUtils.equals(e.getValue(), value)) {
					return e;
				}
			}

			return DATE;
		}

		/**
		 * Round-trips through the name: "TITLE" finds ABC, whose value gives Align.TITLE, while an
		 * unknown string gives Align.NEW by way of DATE.
		 */
		public static Align findAlignByValue(String value) {
			return Align.valueOf(findByValue(value).getValue());
		}
	}

	/**
	 * Shared by the header, the loader and createParameter; its sort string alone decides the load
	 * order.
	 */
	ListPagingParameter pagingParameter;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pagingParameter = ListPagingParameter.newInstance();
		// Download date is the default order, so the header starts on DATE until the user picks
		// another option.
		pagingParameter.setSort(Sort.DATE.getValue());
	}

	/**
	 * Regular and empty view types both get the same item holder from
	 * DownloadedMusicTrackItemViewBinder.
	 */
	protected BaseSelectableListAdapter createTrackAdapter() {
		return new BaseSelectableListAdapter(getContext(), this) {
			@Override
			public RecyclerView.ViewHolder createItemViewHolder(
					ViewGroup parent, int viewType) {
				return createEmptyHolder(parent, viewType);
			}

			@Override
			public BaseComponentViewHolder createEmptyHolder(
					ViewGroup parent, int viewType) {
				return DownloadedMusicTrackItemViewBinder.createViewHolder(parent);
			}
		};
	}

	@Override
	public int getTotalCount() {
		// The count comes from the parent holder fragment and is 0 with no parent; a parent of any
		// other type makes the cast throw ClassCastException.
		DownloadedMusicHolderFragment fragment = (DownloadedMusicHolderFragment) getParentFragment();
		if (fragment != null) {
			return fragment.getTotalCount();
		}
		return 0;
	}

	@Override
	protected void setEmptyView() {
		showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b)
				.setTitleResId(R.string.no_download_music)
				.setSubtitleResId(R.string.no_download_music_desc));
	}

	@Override
	protected ActionButtonType.Group getActionButtonGroup() {
		// EDIT mode offers deletion, and every other mode offers the add and download group.
		if (getSelectionMode() == SelectionMode.EDIT) {
			return ActionButtonType.Group.GROUP_DELETE;
		} else {
			return ActionButtonType.Group.GROUP_ADD_DOWNLOAD;
		}
	}

	@Override
	public void downloadTracks() {
		// Maps the selected items through DownloadTrackMapper and keeps those NotLocalFilter
		// accepts. If none pass, a toast is shown and the selection is cleared.
		final FilterChain filterChain = new NotLocalFilter(
				Mapping.map(new DownloadTrackMapper(), getSelectedItems()));

		if (!filterChain.hasAccepted()) {
			ToastUtils.showResToast(R.string.playlist_empty_download_track);
			clearSelection();
			return;
		}

		// When logged out, the method only shows the login dialog; onLoginPopupResult calls
		// downloadTracks again, which rebuilds the filter from the selection at that time.
		if (!LogInHelper.getInstance().isLoggedIn()) {
			PopupDialogHelper.showLoginDialog(this::onLoginPopupResult, null);
			return;
		}

		// The choice mode is left first, and distribution starts only when its animation ends,
		// using the accepted tracks already captured in filterChain.
		setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
			@Override
			public void onAnimationEnd(boolean needNotify) {
				DownloadHelper.distributeTracks(getActivity(),
						filterChain.getAccepted());
			}
		});
	}

	private void onLoginPopupResult(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Only the positive button acts, and the dialog is dismissed inside the runnable,
			// after downloadTracks has run.
			LogInHelper.getInstance().runIfLoggedIn(getActivity(),
					new Runnable() {
						@Override
						public void run() {
							downloadTracks();
							dialog.dismiss();
						}
					});
		}
	}

	@Override
	protected HeaderRegistry createRegistry(Context context) {
		// The header is built from the sort currently stored in pagingParameter, so its initial
		// option matches the order the loader uses.
		HeaderRegistry registry = PairSelectionViewFactory.create(
				Type.EDIT_WITH_SORT, context,
				Sort.findByValue(pagingParameter.getSort()));

		registry.setOnHeaderClickListener(this::onSelectionMenuClick);

		return registry;
	}

	private void onSelectionMenuClick(SelectionHeaderAdapter adapter, View v,
			int id) {
		switch (id) {
		case R.id.sort_btn:
			// The chosen Align name is written into the shared parameter before the reload,
			// because Fetching reads it only when it subscribes.
			String orderValue = ((SortHeaderView) adapter).getSortItem()
					.getValue();

			pagingParameter.setSort(orderValue);

			requestData(RequestType.INIT);

			// Click logging follows the reload request, and findByValue sends an unknown value to
			// the DATE branch.
			switch (Sort.findByValue(orderValue)) {
			case DATE:
				NClickSender.getInstance().requestClick("svm.tsave");
				break;
			case ABC:
				NClickSender.getInstance().requestClick("svm.tstitle");
				break;
			}
			break;

		case R.id.play_all_btn:
			playAll();
			NClickSender.getInstance().requestClick("svm.aplay");
			break;

		case R.id.choice_btn:
			setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
			break;

		case R.id.all_check_btn:
			// Toggles every item, then logs with a code that depends on whether the list is in
			// EDIT mode.
			toggleAllItems(adapter);
			if (getSelectionMode() == SelectionMode.EDIT) {
				NClickSender editSender = NClickSender.getInstance();
				getListContainer().getCheckedItemCount();
				editSender.requestClick("sve.adeselct");
			} else {
				NClickSender sender = NClickSender.getInstance();
				getListContainer().getCheckedItemCount();
				sender.requestClick("svm.adeselct");
			}
			break;

		case R.id.close_btn:
			setChoiceMode(ChoiceMode.NONE);
			break;
		}
	}

	@Override
	protected PlayListSource getPlayListSource() {
		// Playback started from this list is tagged with a fixed group id and display name.
		return PlayListSource
				.create("GROUP_SAVED_MUSIC", "다운로드한 음악");
	}

	@Override
	protected List<BaseRequestTemplate> createRequests(RequestType type,
			ListPagingParameter parameter) {
		// Type and parameter are ignored, so every request of any kind reloads the full list
		// through a new Fetching.
		return createRequestList(new Fetching());
	}

	/**
	 * Wraps DownloadedTrackLoader in the DisposableRequest contract and reports results to the
	 * RequestResultHandler.
	 */
	protected class Fetching extends DisposableRequest {
		@Override
		protected Disposable subscribe(final RequestResultHandler handler) {
			// defer delays reading the track store and the sort until subscription. firstElement
			// turns the stream into a Maybe, so exactly one callback runs: a loaded result, an
			// error, or completion when nothing was emitted.
			return Observable.defer(this::createSource).firstElement().subscribe((data) -> onLoaded(handler, data),
					(e) -> onLoadFailed(handler, e), () -> onLoadCompleted(handler));
		}

		@Override
		public boolean isLocal() {
			return true;
		}

		private ObservableSource<MediaItemData> createSource() throws Exception {
			return DownloadedTrackLoader.loadTracks(
					Sort.findAlignByValue(pagingParameter.getSort()),
					new DownloadedMediaItemTrackData());
		}

		private void onLoaded(final RequestResultHandler handler,
				MediaItemData data) throws Exception {
			// data.getList() holds the DownloadTrack entries the loader added, and extractItems
			// passes them through unchanged.
			handler.onSuccess(new DefaultTemplateResult<>(data.getList()));
		}

		private void onLoadFailed(final RequestResultHandler handler, Throwable e)
				throws Exception {
			// The cause is dropped, and the handler gets an empty failure result.
			handler.onFailure(new DefaultTemplateResult<>());
		}

		private void onLoadCompleted(final RequestResultHandler handler)
				throws Exception {
			// Reached only when no element arrived, for example when there are no downloads or the
			// list was filtered out. It reports success with an empty list instead of a failure.
			handler.onSuccess(new DefaultTemplateResult<>(Collections
					.<DownloadTrack> emptyList()));
		}
	}

	@Subscribe
	public void onItemChangedEvent(EmptyMarkerTwo publisher) {
		// onDelete in the base class posts this event after a delete; the list reloads from the
		// start.
		requestData(RequestType.INIT);
	}

	@Override
	public ListPagingParameter createParameter() {
		// Returns the same instance on every call, so the sort picked in the header carries into
		// every request.
		return pagingParameter;
	}

	@Override
	public int getTotalCount(List<DownloadTrack> tracks) {
		// All tracks arrive in one response, so its size is the total.
		return tracks.size();
	}

	@Override
	public boolean hasItems() {
		// False until the adapter exists and holds at least one data item.
		return getAdapter() != null && getAdapter().getDataCount() > 0;
	}

	@Override
	public List<DownloadTrack> extractItems(List<DownloadTrack> response, RequestType type) {
		return response;
	}

	@Override
	public boolean onTrackTouched(View view, MotionEvent event, Track track,
			int position) {
		// Returns false, so this listener never consumes the touch.
		return false;
	}

	@Override
	protected String getScreenName() {
		return ResourceUtils
				.getString(R.string.screen_downloaded_music_track_list_fragment);
	}
}
