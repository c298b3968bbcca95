/*
 * Shows the user's downloaded music grouped by artist, as a sortable list that is loaded from
 * local data rather than from the network. The sort lives in `parameter`. The sort header writes
 * to it, and each load reads it through a deferred observable, so a reload with INIT picks up the
 * new order. Tapping an artist opens DownloadedMusicEndArtistListFragment for that artist. In edit
 * mode, delete gathers the downloaded tracks of the selected artists and hands them to
 * DownloadedTrackList. When that finishes, it reloads the list and posts EmptyMarkerTwo on the
 * bus, which this fragment also receives and answers with a second INIT reload.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.download.DownloadEndListener;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.ArtistTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
public class DownloadedMusicArtistListFragment
        extends DefaultListFragment<ListPagingParameter, List<ArtistTrackList>, IndexedItem<ArtistTrackList>>
        implements DownloadedTrackListView, ItemListener<ArtistTrackList> {

    private ContentNavigator navigator;

    /**
     * Package-private shared state read by the sort header, createParameter and each load. It is
     * created in onCreate, so onCreate must run before createRegistry or a request reads it.
     */
    ListPagingParameter parameter;

    /**
     * Sort choices for the artist list, each pairing a label resource with the DownloadTrack.Align
     * used to order the loaded tracks.
     */
    enum Sort implements ValueOption {
        DATE(R.string.text_sorting_recent_download, DownloadTrack.Align.NEW),
        ARTIST(R.string.text_sorting_artist_name, DownloadTrack.Align.ARTIST);

        @StringRes
        int id;
        DownloadTrack.Align value;

        Sort(int id, DownloadTrack.Align value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            // The stored sort string is the Align constant's name, e.g. "NEW" for DATE and
            // "ARTIST" for ARTIST.
            return value.name();
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Matches by Align name and falls back to DATE for null or unknown input, e.g. "ARTIST"
         * gives ARTIST but "TITLE" gives DATE.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return DATE;
        }

        public static DownloadTrack.Align findAlignByValue(String value) {
            // Goes through findByValue first, so an unknown string yields Align.NEW instead of
            // making valueOf throw.
            return DownloadTrack.Align.valueOf(findByValue(value).getValue());
        }
    }


    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ContentNavigator, or this cast throws
        // ClassCastException on attach.
        navigator = (ContentNavigator) context;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_downloaded_music_artist_list_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = ListPagingParameter.newInstance();
        parameter.setSort(Sort.DATE.getValue());
        // Registration here is paired with unregister in onDestroy, so bus events reach the
        // fragment only between those two callbacks.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Any EmptyMarkerTwo event reloads the list from scratch, including the one this fragment posts
     * after a delete.
     */
    @com.squareup.otto.Subscribe
    public void onItemChangedEvent(EmptyMarkerTwo streamSession) {
        requestData(RequestType.INIT);
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                // The empty holder is built with the same artist item binder as the real rows.
                return DownloadedMusicArtistItemViewBinder.inflateViewHolder(parent);
            }
        };
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    public int getTotalCount() {
        // Takes the total from the parent holder fragment and gives 0 when there is no parent. A
        // parent of any other type makes the cast throw.
        DownloadedMusicHolderFragment holderFragment = (DownloadedMusicHolderFragment) getParentFragment();
        return holderFragment != null ? holderFragment.getTotalCount() : 0;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_artist_b).setTitleResId(R.string.no_download_artist).setSubtitleResId(R.string.no_download_music_desc));
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        // The delete buttons appear only in EDIT mode; every other mode offers add-to-playlist.
        return getSelectionMode() == SelectionMode.EDIT ? ActionButtonType.Group.GROUP_DELETE : ActionButtonType.Group.GROUP_ADD_PLAYLIST;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header holds only a sort selector, preselected from the current sort string, which
        // falls back to DATE if unrecognised.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.ONLY_SORT, context, Sort.findByValue(parameter.getSort()));
        headerRegistry.setOnHeaderClickListener((adapter, view, id) -> onHeaderClick(adapter, view, id));
        return headerRegistry;
    }

    private void onHeaderClick(SelectionHeaderAdapter selectionHeaderAdapter, View view, int id) {
        switch (id) {
            case R.id.all_check_btn:
                toggleAllItems(selectionHeaderAdapter);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.sort_btn:
                // Assumes the header adapter that reports sort_btn is a SortHeaderView. The new
                // sort is stored before the INIT reload so that the reload uses it.
                String sort = ((SortHeaderView) selectionHeaderAdapter).getSortItem().getValue();
                parameter.setSort(sort);
                requestData(RequestType.INIT);

                // The click code follows the same fallback, so an unrecognised value is logged as
                // the DATE event.
                switch (Sort.findByValue(sort)) {
                    case DATE:
                        NClickSender.getInstance().requestClick("svm.alssave");
                        break;
                    case ARTIST:
                        NClickSender.getInstance().requestClick("svm.alsartist");
                        break;
                }
        }
    }


    @Override
    public int getTotalCount(List<ArtistTrackList> artistTracks) {
        // Counts artist groups, not tracks, e.g. 3 artists holding 20 tracks give 3.
        return artistTracks.size();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, ListPagingParameter parameter) {
        return createRequestList(new DisposableRequest() {
            @Override
            protected Disposable subscribe(final RequestResultHandler callback) {
                // defer postpones loading until subscribe, so the sort is read at request time.
                // firstElement keeps only the first emission, and a source that completes without
                // emitting ends in deliverEmpty.
                return Observable.defer(() -> loadData())
                        .firstElement()
                        .subscribe(data -> deliverData(callback, (MediaItemData) data), e -> deliverError(callback, (Throwable) e), () -> deliverEmpty(callback));
            }

            private ObservableSource loadData() throws Exception {
                // Turns the current sort string into an Align and gives the loader a
                // DownloadedMediaItemArtistData to collect the tracks per artist.
                return DownloadedTrackLoader.loadTracks(Sort.findAlignByValue(DownloadedMusicArtistListFragment.this.parameter.getSort()), new DownloadedMediaItemArtistData());
            }

            private void deliverData(RequestResultHandler callback, MediaItemData artistData) throws Exception {
                callback.onSuccess(new DefaultTemplateResult<>(artistData.getList()));
            }

            private void deliverError(RequestResultHandler callback, Throwable e) throws Exception {
                // Reports failure with an empty result; the throwable's details are not passed to
                // the callback.
                callback.onFailure(new DefaultTemplateResult<>());
            }

            // no data loaded: deliver an empty list
            private void deliverEmpty(RequestResultHandler callback) throws Exception {
                callback.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
            }

            @Override
            public boolean isLocal() {
                return true;
            }
        });
    }

    @Override
    public ListPagingParameter createParameter() {
        // Returns the same instance the sort header changes, not a copy, so a sort change is seen
        // by the next request.
        return parameter;
    }

    @Override
    public void onItemUpdated(int i, ArtistTrackList artistTrackList) {
        if (navigator != null) {
            // The same combined id is used both as the fragment argument and to build the tag key
            // for DownloadedMusicEndArtistListFragment.
            String artistId = MediaItemData.combinedId(artistTrackList.getArtist().getId(), artistTrackList.getArtist().getName());
            Bundle bundle = DownloadedArguments.createArguments("ARTIST", artistId);
            navigator.showFragmentWithTag(DownloadedMusicEndArtistListFragment.class, bundle, DownloadedMusicEndArtistListFragment.buildKey(artistId), true);
        }
        // The click is logged even when no navigator is attached.
        NClickSender.getInstance().requestClick("svm.artistlist");
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent motionEvent, ArtistTrackList artistTrackList) {
        // Returning false leaves touch events unconsumed.
        return false;
    }

    @Override
    public boolean hasItems() {
        // False before the adapter exists, as well as when it holds no data.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }

    @Override
    public List extractItems(List<ArtistTrackList> response, RequestType requestType) {
        // The response is already the list of artist rows, so it is passed through unchanged for
        // every request type.
        return response;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onDelete() {
        NClickSender.getInstance().requestClick("sve.del");
        // Only the checked rows are mapped, so the artists used are the ones the user selected.
        List<ArtistTrackList> artists = Mapping.map(item -> toArtist(item), getSelectedItems());

        // With nothing selected, only the click log above has happened and nothing else is done.
        if (artists != null && !artists.isEmpty()) {
            DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
            // collect the downloaded tracks of every selected artist
            List<Track> removeTracks = new ArrayList<>();
            for (ArtistTrackList artist : artists) {
                for (Track track : artist.getTracks()) {
                    // Each track of an artist is looked up by item id in the download list. A null
                    // result is skipped, and so is any match without a Track.
                    List<DownloadTrack> searchTracks = downloadedTrackList.searchTracks(DownloadedTrackList.DOWNLOAD_MUSIC_SEARCH_TYPE.TRACK, track.getItemId(), null);
                    if (searchTracks == null) {
                        continue;
                    }
                    for (DownloadTrack downloadTrack : searchTracks) {
                        if (downloadTrack.getTrack() != null) {
                            removeTracks.add(downloadTrack.getTrack());
                        }
                    }
                }
            }

            // The callback owns the follow-up: only onFinished clears the selection, while
            // onStopped shows a toast and leaves the selection as it was.
            DownloadedTrackList.getInstance().downloadTracks(removeTracks, new DownloadEndListener() {
                @Override
                public void onFinished() {
                    // On success the selection is cleared and the list reloaded, and the
                    // EmptyMarkerTwo post makes every registered listener reload too.
                    clearSelection();
                    loadData();
                    BusProvider.getInstance().post(new EmptyMarkerTwo());
                }

                @Override
                public void onStopped() {
                    // The list is not reloaded here, so it still shows the rows as before the
                    // attempt.
                    ToastUtils.showResToast(R.string.downloaded_music_delete_error);
                }
            });
        }
    }


    private static ArtistTrackList toArtist(IndexedItem<ArtistTrackList> item) {
        // Unwraps the indexed row so onDelete works with the ArtistTrackList itself.
        return item.getItem();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the navigator makes onItemUpdated skip navigation after detach.
        navigator = null;
    }

}
