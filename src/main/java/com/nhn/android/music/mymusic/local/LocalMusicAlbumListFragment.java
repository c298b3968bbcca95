/*
 * Shows the albums in on-device music as one list that is loaded in a single pass and can be
 * re-sorted from a header. The fragment owns one ListPagingParameter, created in onCreate, and
 * createParameter hands back that same object. The header's sort button writes a new Sort value
 * into it and then asks for an INIT reload. LocalAlbumsRequest subscribes to MediaItemLoader and
 * turns its first emission, an error or an empty completion into success or failure calls on the
 * result handler. Tapping an album opens LocalMusicEndAlbumListFragment through the
 * ContentNavigator, which is held only between onAttach and onDetach.
 */
package com.nhn.android.music.mymusic.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListLocalAlbumItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class LocalMusicAlbumListFragment extends DefaultListFragment<ListPagingParameter, List<Album>, Album>
        implements ItemListener<Album> {

    /**
     * Navigator taken from the hosting context. It is null before onAttach and after onDetach, and
     * onItemUpdated checks for that.
     */
    private ContentNavigator host;
    /**
     * Query state shared by the header and the request. createParameter returns this same object
     * each time, so the sort string written by the header's click listener stays on it.
     */
    private ListPagingParameter pagingParameter;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting context does not implement ContentNavigator.
        host = (ContentNavigator) context;
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_local_music_album_list_fragment, new Object[0]);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createRegistry reads this object's sort, so it must exist before the header is built.
        // The starting sort is DATE, which orders by date_added descending.
        pagingParameter = ListPagingParameter.newInstance();
        pagingParameter.setSort(Sort.DATE.getValue());
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new AlbumListAdapter(this, getContext(), this);
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_album_b)
                .setTitleResId(R.string.empty_list_local));
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        // Registers one sort header under the NONE selection mode, preselected with the Sort that
        // matches the current parameter. If the stored string matches no entry, findByValue gives
        // DATE.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                new AlbumSortHeaderView(this, context,
                        Sort.findByValue(pagingParameter.getSort()))
        );

        // Only sort-button clicks act. The header's chosen Sort string replaces the parameter's
        // sort, and an INIT request reloads the whole list in the new order.
        headerRegistry.setOnHeaderClickListener((headerAdapter, button, resId) -> {
            if (resId == R.id.sort_btn) {
                pagingParameter.setSort(((SortHeaderView) headerAdapter).getSortItem().getValue());
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);
            }
        });

        return headerRegistry;
    }

    @Override
    public int getTotalCount(List<Album> data) {
        // All albums arrive in one load, so the total is simply the list size.
        return data.size();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType,
                                                 ListPagingParameter requestParameter) {
        // The request type is not consulted, so every load builds the same single
        // LocalAlbumsRequest over the given parameter.
        return createRequestList(new LocalAlbumsRequest(this, requestParameter));
    }

    @Override
    public List<Album> extractItems(List<Album> data, AbsRecyclerViewListFragment.RequestType requestType) {
        // The loaded list is already the item list, so it is returned unchanged.
        return data;
    }

    @Override
    public ListPagingParameter createParameter() {
        return pagingParameter;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onItemUpdated(int position, Album album) {
        // When the fragment is detached, nothing opens, but the click below is still logged.
        if (host != null) {
            // The id and title are merged into one key. That key goes into the detail screen's
            // arguments and, through buildKey, into its fragment tag.
            String combinedId = MediaItemData.combinedId(album.getId(), album.getTitle());
            Bundle arguments = MediaItemBundle.createArguments("ALBUM", combinedId);
            host.showFragmentWithTag(LocalMusicEndAlbumListFragment.class, arguments,
                    LocalMusicEndAlbumListFragment.buildKey(combinedId), true);
        }

        NClickSender.getInstance().requestClick("pho.albumlist");
    }

    @Override
    public boolean onItemTouched(View v, MotionEvent event, Album data) {
        // No touch handling happens here; the method always returns false.
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the reference to the old context, and makes onItemUpdated skip navigation from
        // now on.
        host = null;
    }

    /**
     * local album listview
     */
    static class AlbumListAdapter extends BaseSelectableListAdapter {
        final LocalMusicAlbumListFragment fragment;

        AlbumListAdapter(LocalMusicAlbumListFragment fragment, Context context, ListItemListener listener) {
            super(context, listener);
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType is ignored, so every item holder is built by the local-album binder, the
            // same one createEmptyHolder uses.
            return this.createEmptyHolder(viewGroup, viewType);
        }

        @Override
        public BaseComponentViewHolder createEmptyHolder(ViewGroup viewGroup, int viewType) {
            return DefaultListLocalAlbumItemViewBinder.createViewHolder(viewGroup);
        }
    }

    static class AlbumSortHeaderView extends SortHeaderView {
        final LocalMusicAlbumListFragment fragment;

        AlbumSortHeaderView(LocalMusicAlbumListFragment fragment, Context context, ValueOption defaultValueOption) {
            super(context, defaultValueOption);
            this.fragment = fragment;
        }

        @Override
        protected void onHeaderAttached(ListSelectionHeaderView headerView) {
            // The list's choice mode is NONE, so the choice and play-all buttons are hidden.
            // sort_btn remains, and the registry's click listener handles it.
            headerView.hideButtons(new int[]{R.id.choice_btn, R.id.play_all_btn});
        }
    }

    static class LocalAlbumsRequest extends DisposableRequest {
        final LocalMusicAlbumListFragment fragment;
        final ListPagingParameter parameter;

        LocalAlbumsRequest(LocalMusicAlbumListFragment fragment, ListPagingParameter parameter) {
            super();
            this.fragment = fragment;
            this.parameter = parameter;
        }

        @Override
        protected Disposable subscribe(RequestResultHandler resultHandler) {
            // firstElement limits the result to at most one callback. The first emitted data set
            // goes to deliverItems, an error goes to deliverFailure, and a stream that completes
            // without emitting goes to deliverEmpty. The sort string is passed to the loader as
            // its ordering, and the Disposable is returned to the base request.
            return MediaItemLoader.loadInto(this.parameter.getSort(), new MediaItemAlbumData()).firstElement().subscribe(
                    data -> deliverItems(resultHandler, data),
                    error -> deliverFailure(resultHandler, error),
                    () -> deliverEmpty(resultHandler));
        }

        private static void deliverItems(RequestResultHandler resultHandler, MediaItemData data) throws Exception {
            // The loader's data object supplies the album list that becomes the success result.
            resultHandler.onSuccess(new DefaultTemplateResult<>(data.getList()));
        }

        private static void deliverFailure(RequestResultHandler resultHandler, Throwable error) throws Exception {
            // The Throwable is not passed on; failure is reported with a result that carries no
            // data.
            resultHandler.onFailure(new DefaultTemplateResult<>());
        }

        // An empty result is reported as success so that the empty list is shown.
        private static void deliverEmpty(RequestResultHandler resultHandler) throws Exception {
            resultHandler.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
        }

        @Override
        public boolean isLocal() {
            // Marks this request as reading on-device data.
            return true;
        }
    }

    /**
     * Sort choices shown in the header. id is the label's string resource, and value is an SQL
     * ordering clause with LOCALIZED collation that is handed to the loader.
     */
    enum Sort implements ValueOption {

        DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),
        ALBUM(R.string.text_sorting_album_title, "album COLLATE LOCALIZED ASC");

        @StringRes
        int id;
        String value;

        private Sort(@StringRes int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        @Override
        public ValueOption[] getValues() {
            return Sort.values();
        }

        /**
         * Linear scan using TextUtils.equals, which also accepts null. An exact match returns that
         * entry; for example, "album COLLATE LOCALIZED ASC" gives ALBUM. A null string, or any
         * other string such as one with different spacing or case, falls back to DATE.
         */
        public static Sort findByValue(String value) {
            Sort[] sorts = Sort.values();
            int count = sorts.length;
            int index;
            for(index = 0; index < count; ++index) {
                Sort sort = sorts[index];
                if(TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }

            return DATE;
        }
    }
}
