package com.nhn.android.music.mymusic.downloaded;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.AlbumTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists downloaded music grouped by album, reloaded from local storage on each request. The sort
 * chosen in pagingParameter drives both the header selection and the load order.
 */
public class DownloadedMusicAlbumListFragment
        extends DefaultListFragment<ListPagingParameter, List<AlbumTrackList>, IndexedItem<AlbumTrackList>>
        implements DownloadedTrackListView, ItemListener<AlbumTrackList> {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     * onItemClick checks for that.
     */
    private ContentNavigator host;
    ListPagingParameter pagingParameter;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ContentNavigator, or this cast throws
        // ClassCastException on attach.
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
        // The default sort is DATE. It is stored as the enum name of its align value, so
        // findByValue can map it back.
        pagingParameter.setSort(DownloadedMusicAlbumListFragment$Sort.DATE.getValue());

        // Registered for the life of the fragment and unregistered in onDestroy. This lets deletes
        // posted from anywhere trigger a reload.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Fires when an EmptyMarkerTwo is posted, for example after a delete succeeds. It reloads from
     * scratch with the current sort.
     */
    @com.squareup.otto.Subscribe
    public void onItemChangedEvent(EmptyMarkerTwo marker) {
        requestData(AbsRecyclerViewListFragment.RequestType.INIT);
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new DownloadedMusicAlbumListFragment$1(this, getContext(), this);
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent event, AlbumTrackList item) {
        return false;
    }

    @Override
    public int getTotalCount() {
        // This returns 0 when the fragment is not nested in a holder. The cast throws if the
        // parent is some other fragment type.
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
        // In edit mode the action bar offers delete. Otherwise it offers adding to a playlist.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return ActionButtonType.Group.GROUP_DELETE;
        }
        return ActionButtonType.Group.GROUP_ADD_PLAYLIST;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Preselects the header with the stored sort. An unknown value falls back to DATE through
        // findByValue.
        HeaderRegistry headerAdapter = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.ONLY_SORT,
                context,
                DownloadedMusicAlbumListFragment$Sort.findByValue(pagingParameter.getSort()));

        headerAdapter.setOnHeaderClickListener(this::onSortMenuAction);

        return headerAdapter;
    }

    private void onSortMenuAction(SelectionHeaderAdapter baseHeaderAdapter, View view, int viewId) {
        switch (viewId) {
            case R.id.all_check_btn:
                toggleAllItems(baseHeaderAdapter);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.sort_btn:
                // The cast assumes the sort button only comes from a SortHeaderView header.
                String value = ((SortHeaderView) baseHeaderAdapter).getSortItem().getValue();

                // The sort must be stored before the refresh, because the loader reads it back
                // from pagingParameter.
                pagingParameter.setSort(value);

                // sort 기준 변경시 새로고침.
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);

                switch (DownloadedMusicAlbumListFragment$Sort.findByValue(value)) {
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
        // The passed parameters are ignored. The request reads the fragment's pagingParameter
        // directly.
        return createRequestList(new DownloadedMusicAlbumListFragment$2(this));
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

        // Albums are keyed by id combined with title. The same key names both the end-list
        // fragment's arguments and its tag.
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

        // Only checked rows are deleted. An empty or null selection returns early with nothing
        // removed.
        List<AlbumTrackList> deleteAlbums = Mapping.map(IndexedItem::getItem, getSelectedItems());

        if (deleteAlbums == null || deleteAlbums.isEmpty()) {
            return;
        }


        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
        List<Track> deleteAlbumTracks = new ArrayList<>();
        for (AlbumTrackList albumTrackList : deleteAlbums) {
            // Each album track is looked up again in the downloaded list, so only tracks that have
            // a stored download entry are collected. Lookups that return null, and entries with no
            // track, are skipped.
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

        // The results are reported to DownloadedMusicAlbumListFragment$3, which clears the
        // selection and posts the reload event when deletion succeeds.
        DownloadedTrackList.getInstance().downloadTracks(deleteAlbumTracks,
                new DownloadedMusicAlbumListFragment$3(this));
    }

    @Override
    public boolean hasItems() {
        // False when there is no adapter yet, as well as when it holds no data rows.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }
}
