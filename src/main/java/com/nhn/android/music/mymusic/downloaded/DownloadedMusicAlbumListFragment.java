/*
 * Lists downloaded albums in a child fragment, loading them locally and reloading from scratch
 * whenever the sort changes or a bus event arrives. onCreate builds the shared paging parameter
 * with date sort. createRequests builds a DownloadedAlbumsRequest, which reads that sort when it
 * runs, loads tracks through DownloadedTrackLoader and hands the album list to the request
 * handler. Tapping an album opens the end-album fragment through the navigator captured in
 * onAttach. onDelete gathers the download tracks of the selected albums and passes them to
 * DownloadedTrackList with a DeleteTracksListener; on success that listener posts EmptyMarkerTwo,
 * which this fragment's own subscriber turns into a fresh INIT request.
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
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.download.DownloadEndListener;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.AlbumTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadedMusicAlbumListFragment
        extends DefaultListFragment<ListPagingParameter, List<AlbumTrackList>, IndexedItem<AlbumTrackList>>
        implements DownloadedTrackListView, ItemListener<AlbumTrackList> {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached;
     * onItemUpdated checks for that and does nothing.
     */
    private ContentNavigator host;
    /**
     * Package-private so DownloadedAlbumsRequest can read the sort when it loads. createParameter
     * returns this same instance, so a sort set here applies to the next request.
     */
    ListPagingParameter pagingParameter;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // ContentNavigator.
        host = (ContentNavigator) context;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_downloaded_music_album_list_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagingParameter = ListPagingParameter.newInstance();
        // The default sort is DATE, stored as its Align name "NEW" rather than the enum itself.
        pagingParameter.setSort(Sort.DATE.getValue());

        // Without this registration onItemChangedEvent never fires; it is undone in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onItemChangedEvent(EmptyMarkerTwo marker) {
        requestData(AbsRecyclerViewListFragment.RequestType.INIT);
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new AlbumListAdapter(this, getContext(), this);
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent event, AlbumTrackList item) {
        return false;
    }

    @Override
    public int getTotalCount() {
        // The count comes from the parent holder fragment and is 0 when there is no parent. The
        // cast throws if the parent is some other fragment type.
        DownloadedMusicHolderFragment holderFragment = (DownloadedMusicHolderFragment) getParentFragment();

        if (holderFragment != null) {
            return holderFragment.getTotalCount();
        }

        return 0;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_album_b)
                .setTitleResId(R.string.no_download_album)
                .setSubtitleResId(R.string.no_download_music_desc)
        );
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        // Edit mode offers delete; every other mode offers add-to-playlist.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return ActionButtonType.Group.GROUP_DELETE;
        }
        return ActionButtonType.Group.GROUP_ADD_PLAYLIST;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header starts on the sort currently in pagingParameter; an unknown value shows as
        // DATE because findByValue falls back to it.
        HeaderRegistry headerAdapter = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.ONLY_SORT,
                context,
                Sort.findByValue(pagingParameter.getSort()));

        headerAdapter.setOnHeaderClickListener(this::onSortMenuAction);

        return headerAdapter;
    }

    /**
     * Dispatches on the clicked view id; ids not listed here are ignored.
     */
    private void onSortMenuAction(SelectionHeaderAdapter baseHeaderAdapter, View view, int viewId) {
        switch (viewId) {
            case R.id.all_check_btn:
                toggleAllItems(baseHeaderAdapter);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.sort_btn:
                // Assumes that the header which reports sort_btn is a SortHeaderView; any other
                // adapter type would throw ClassCastException.
                String value = ((SortHeaderView) baseHeaderAdapter).getSortItem().getValue();

                pagingParameter.setSort(value);

                // sort 기준 변경시 새로고침.
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);

                // findByValue never returns null, so this switch always gets a constant; ALBUM
                // sends no click event.
                switch (Sort.findByValue(value)) {
                    case DATE:
                        NClickSender.getInstance().requestClick("svm.alssave");
                        break;
                    case ALBUM:

                        break;
                }
                break;
        }
    }

    @Override
    public int getTotalCount(List<AlbumTrackList> list) {
        return list.size();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType,
            ListPagingParameter param) {
        // The request type and parameter are ignored, so every load rereads the full list; there
        // is no paging.
        return createRequestList(new DownloadedAlbumsRequest(this));
    }

    @Override
    public ListPagingParameter createParameter() {
        return pagingParameter;
    }

    @Override
    public List extractItems(List<AlbumTrackList> items, AbsRecyclerViewListFragment.RequestType request) {
        return items;
    }

    @Override
    public void onItemUpdated(int position, AlbumTrackList item) {
        if (host == null) {
            return;
        }

        // The album id and title are combined into one key. That key feeds both the arguments and
        // the fragment tag, so opening the same album again builds the same tag.
        String combinedId = MediaItemData.combinedId(item.getAlbum().getId(),
                item.getAlbum().getTitle());

        Bundle args = DownloadedArguments.createArguments("ALBUM", combinedId);
        host.showFragmentWithTag(DownloadedMusicEndAlbumListFragment.class,
                args,
                DownloadedMusicEndAlbumListFragment.buildKey(combinedId),
                true);

        NClickSender.getInstance().requestClick("svm.albumlist");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onDelete() {
        NClickSender.getInstance().requestClick("sve.del");

        // Unwraps the selected IndexedItems. The method returns early when nothing is selected.
        List<AlbumTrackList> deleteAlbums = Mapping.map(IndexedItem::getItem, getSelectedItems());

        if (deleteAlbums == null || deleteAlbums.isEmpty()) {
            return;
        }


        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
        List<Track> deleteAlbumTracks = new ArrayList<>();
        // Each track of each selected album is looked up by item id. Null results and entries
        // without a Track are skipped. For example, two albums with 3 and 2 tracks, each track
        // matching one download, give 5 tracks.
        for (AlbumTrackList albumTrackList : deleteAlbums) {
            for (Track track : albumTrackList.getTracks()) {
                List<DownloadTrack> downloadTracks = downloadedTrackList.searchTracks(
                        DownloadedTrackList.DOWNLOAD_MUSIC_SEARCH_TYPE.TRACK, track.getItemId(), null);

                if (downloadTracks == null) {
                    continue;
                }

                for (DownloadTrack downloadTrack : downloadTracks) {
                    if (downloadTrack.getTrack() != null) {
                        deleteAlbumTracks.add(downloadTrack.getTrack());
                    }
                }
            }
        }

        // The results are reported to DeleteTracksListener, which clears the
        // selection and posts the reload event when deletion succeeds.
        DownloadedTrackList.getInstance().downloadTracks(deleteAlbumTracks,
                new DeleteTracksListener(this));
    }

    @Override
    public boolean hasItems() {
        // False while the adapter has not been created yet.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }

    /**
     * Both normal item holders and empty holders come from the album item binder, so every row has
     * the same layout.
     */
    static class AlbumListAdapter extends BaseSelectableListAdapter {
        final DownloadedMusicAlbumListFragment fragment;

        AlbumListAdapter(DownloadedMusicAlbumListFragment fragment, Context baseContext, ListItemListener listener) {
            super(baseContext, listener);
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup container, int viewType) {
            return this.createEmptyHolder(container, viewType);
        }

        @Override
        public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
            return DownloadedMusicAlbumItemViewBinder.createViewHolder(parent);
        }
    }

    /**
     * Loads albums from local storage rather than the network, as isLocal reports.
     */
    static class DownloadedAlbumsRequest extends DisposableRequest {
        final DownloadedMusicAlbumListFragment fragment;

        DownloadedAlbumsRequest(DownloadedMusicAlbumListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Disposable subscribe(RequestResultHandler handler) {
            // defer runs the loader only when subscribed, so it sees the sort current at that
            // moment. firstElement keeps only the first MediaItemData. A success passes its list,
            // an error passes an empty failure result, and an empty source completes with an empty
            // list, so the handler gets exactly one callback.
            return Observable.defer((Callable) () -> this.onComplete())
                    .firstElement()
                    .subscribe(
                            result -> onDataLoaded(handler, (MediaItemData) result),
                            error -> onDataError(handler, (Throwable) error),
                            () -> deliverResponse(handler)
                    );
        }

        private ObservableSource onComplete() throws Exception {
            // An unknown or null sort value falls back to DATE, so the loader receives Align.NEW.
            DownloadTrack.Align sort = Sort.findAlignByValue(this.fragment.pagingParameter.getSort());
            return DownloadedTrackLoader.loadTracks(sort, new DownloadedMediaItemAlbumData());
        }

        private static void onDataLoaded(RequestResultHandler handler, MediaItemData result) throws Exception {
            handler.onSuccess(new DefaultTemplateResult<>(result.getList()));
        }

        private static void onDataError(RequestResultHandler handler, Throwable e) throws Exception {
            // The throwable is dropped; the failure result carries no data.
            handler.onFailure(new DefaultTemplateResult<>());
        }

        private static void deliverResponse(RequestResultHandler handler) throws Exception {
            handler.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
        }

        @Override
        public boolean isLocal() {
            return true;
        }
    }

    /**
     * onFinished clears the selection and posts EmptyMarkerTwo, which reaches onItemChangedEvent
     * and reloads the list. onStopped only shows an error toast and keeps the selection.
     */
    static class DeleteTracksListener implements DownloadEndListener {
        final DownloadedMusicAlbumListFragment fragment;

        DeleteTracksListener(DownloadedMusicAlbumListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFinished() {
            this.fragment.clearSelection();
            BusProvider.getInstance().post(new EmptyMarkerTwo());
        }

        @Override
        public void onStopped() {
            ToastUtils.showResToast(R.string.downloaded_music_delete_error);
        }
    }

    /**
     * Sort options for the album list. The value string of each option is the name of its
     * DownloadTrack.Align constant.
     */
    enum Sort implements ValueOption {

        /**
         * Each option pairs a label string with the Align the loader sorts by.
         */
        DATE(R.string.text_sorting_recent_download, DownloadTrack.Align.NEW),
        ALBUM(R.string.text_sorting_album_title, DownloadTrack.Align.ALBUM_TITLE);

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
            // Returns the Align name, for example "ALBUM_TITLE" for ALBUM; this string is what
            // pagingParameter stores.
            return value.name();
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Linear scan over the constants; a null or unmatched value returns DATE instead of null.
         */
        public static Sort findByValue(String value) {
            for (Sort menu : Sort.values()) {
                if (TextUtils.equals(menu.getValue(), value)) {
                    return menu;
                }
            }

            return DATE;
        }

        /**
         * Round-trips a stored string back to its Align: "ALBUM_TITLE" gives ALBUM and then
         * Align.ALBUM_TITLE. An unknown "X" gives DATE and then Align.NEW.
         */
        public static DownloadTrack.Align findAlignByValue(String valueName) {
            Sort sort = findByValue(valueName);

            return DownloadTrack.Align.valueOf(sort.getValue());
        }
    }
}
