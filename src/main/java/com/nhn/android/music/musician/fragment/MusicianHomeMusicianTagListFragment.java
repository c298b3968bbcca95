/*
 * Shows a paged, sortable list of tags for the musician whose home is held by the parent fragment,
 * and keeps each tag's like state current. The base list class pulls parameters from
 * updateCheckState and requests from buildRequests, which calls TagApi.getTags; handleResponse
 * then asks the shared TagLikeCache for the likes of the loaded tags. The cache calls back through
 * onDataChanged, and like-change broadcasts reach the cache through likeChangedReceiver, so both
 * paths end in an adapter redraw. Sort-header clicks and tag-created bus events change the sort
 * and reload the list from the start. The receiver and cache listener live from onCreate to
 * onDestroy, and the bus registration from onViewCreated to onDestroyView.
 */
package com.nhn.android.music.musician.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.home.MusicianIdManager;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.tag.MusicianTagListParameter;
import com.nhn.android.music.musician.tag.MusicianTagSortType;
import com.nhn.android.music.musician.tag.MusicianTagViewBinder;
import com.nhn.android.music.musician.tag.TagActionListener;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.DataChangeListener;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagLikeCache;
import com.nhn.android.music.tag.TagPlaceholder;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.ui.TagEditorActivity;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.List;
import java.util.concurrent.Callable;

public class MusicianHomeMusicianTagListFragment extends DefaultScrollableListFragment
        implements TagActionListener, DataChangeListener {

    /**
     * Shared singleton cache of tag likes; this fragment registers itself as its listener in
     * onCreate and clears that in onDestroy, so cache updates between those calls trigger
     * onDataChanged.
     */
    TagLikeCache tagManager;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Filled by onArtistBound from the parent fragment's items; it stays null when there is no
     * parent, and addCreatePlaylistButton checks for that.
     */
    private MusicianHome musicianHome;

    private BroadcastReceiver likeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LikeInfo likes = intent.getParcelableExtra("likeInfo");
            // A broadcast without a "likeInfo" extra is ignored, leaving both the cache and the
            // list untouched.
            if (likes == null) {
                return;
            }
            tagManager.saveLikeInfo(likes);
            // Only redraws rows from the updated cache after a 1000 ms delay; it does not fetch
            // the list again.
            refreshDelayed(true);
        }
    };

    /**
     * Each call builds a new parameter object with default values and no artist id, which is set
     * later by onArtistBound.
     */
    @Override
    public PagingParameter createPagingParameter() {
        return updateCheckState();
    }

    @Override
    public Object getPagingParameterObject() {
        return updateCheckState();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return addFooterView();
    }

    /**
     * The untyped base-class hooks below cast to the tag-specific types and delegate to the typed
     * overloads; any other response type would fail with a ClassCastException.
     */
    @Override
    public int getTotalCount(Object response) {
        return getTotalCount((TagListResponse) response);
    }

    @Override
    protected List createRequests(RequestType requestType, Object parameterObject) {
        return buildRequests(requestType, (MusicianTagListParameter) parameterObject);
    }

    @Override
    public List extractItems(Object response, RequestType requestType) {
        return extractItems((TagListResponse) response, requestType);
    }

    /**
     * The base class can deliver results through either this hook or onRequestResponse, and both
     * reach the same handleResponse, so like loading follows every response.
     */
    protected void onResponseLoaded(RequestType requestType, PagingParameter pagingParameter, Object response) {
        handleResponse(requestType, (MusicianTagListParameter) pagingParameter, (TagListResponse) response);
    }

    @Override
    protected void onRequestResponse(RequestType requestType, Object parameterObject, Object response) {
        handleResponse(requestType, (MusicianTagListParameter) parameterObject, (TagListResponse) response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any view exists, so a broadcast can arrive while the
        // container is null; refreshDelayed then returns without doing anything.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(likeChangedReceiver,
                new IntentFilter("com.nhn.android.music.ACTION_LIKE_CHANGED"));
        tagManager = TagLikeCache.getInstance();
        tagManager.setListener(this);
    }

    /**
     * Defaults: date sort, tag type "MUSICNS", 3 for display-for-contents and "ASC" contents
     * order; the artist id is left unset here.
     */
    public MusicianTagListParameter updateCheckState() {
        MusicianTagListParameter params = MusicianTagListParameter.newInstance();
        params.setSort(MusicianTagSortType.DATE.getValue());
        params.setTagType("MUSICNS");
        params.setDisplayForContents(3);
        params.setOrderForContents("ASC");
        return params;
    }

    // A newly created tag resets the list to date order and reloads it.
    @Subscribe
    public void onTagCreated(TagPlaceholder tag) {
        ((MusicianTagListParameter) getPagingParameter()).setSort(MusicianTagSortType.DATE.getValue());
        // The container can be null when no view is built; the header's sort label is then not
        // updated, but the reload still runs.
        ListRecyclerViewContainer owner = (ListRecyclerViewContainer) getContainer();
        if (owner != null) {
            owner.getPairSelectionViewGroup().setSortItem(MusicianTagSortType.DATE);
        }
        requestData(RequestType.INIT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering with the view lifecycle means onTagCreated only reloads while a view exists
        // to show the result.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (tagManager != null) {
            tagManager.setListener(null);
        }
        localBroadcastManager.unregisterReceiver(likeChangedReceiver);
        super.onDestroy();
    }

    @Override
    protected void setupContainer(View v) {
        super.setupContainer(v);
        // onArtistBound has to run first because addCreatePlaylistButton decides on the button
        // from the musicianHome it sets.
        onArtistBound(v);
        // Extra header views must be added before the list builds its header.
        addCreatePlaylistButton(v);
    }

    public void onArtistBound(View v) {
        // Assumes the parent fragment is a ChoiceListView whose items are a MusicianHome; a
        // different parent type fails the cast.
        ChoiceListView parent = (ChoiceListView) getParentFragment();
        if (parent == null) {
            return;
        }
        musicianHome = (MusicianHome) parent.getItems();
        ((MusicianTagListParameter) getPagingParameter()).setArtistId(musicianHome.getId());
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        HeaderRegistry registry = new HeaderRegistry();

        // The header's initial sort choice is read back from the current paging parameter's sort
        // value.
        SortHeaderView sortHeaderView = new SortHeaderView(context,
                MusicianTagSortType.findByValue(((MusicianTagListParameter) getPagingParameter()).getSort())) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView listSelectionView) {
                listSelectionView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        };
        // The header is registered under the ordinal of SelectionMode.NONE, so it is tied to the
        // non-selecting mode.
        registry.addHeader(SelectionMode.NONE.ordinal(), sortHeaderView);

        registry.setOnHeaderClickListener((header, view, viewId) ->
                onSortSelected(header, view, viewId));

        return registry;
    }

    private void onSortSelected(SelectionHeaderAdapter header, View view, int viewId) {
        // Only the sort button matters: its chosen sort is written into the paging parameter and
        // the list reloads from the start; other header clicks are ignored.
        if (viewId == R.id.sort_btn) {
            ((MusicianTagListParameter) getPagingParameter())
                    .setSort(((SortHeaderView) header).getSortItem().getValue());
            requestData(RequestType.INIT);
        }
    }

    @Override
    protected HeaderScrollHost createTitleView(View parentView) {
        // Title bar clicks go to the base class's onTitleClick handling.
        return new HeaderViewController(this, parentView) {
            @Override
            public boolean onClick(TitleView.ItemType clickType) {
                return onTitleClick(clickType);
            }
        };
    }

    @Override
    protected void onChoiceCleared() {
        ListRecyclerViewContainer listView = (ListRecyclerViewContainer) getContainer();
        if (listView != null) {
            listView.resetSelectionViews();
        }
    }

    @Override
    public String getKeyword() {
        // The keyword reported here is the current sort value, not search text.
        return ((MusicianTagListParameter) getPagingParameter()).getSort();
    }

    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_scrollable_list;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected void addCreatePlaylistButton(View emptyView) {
        // The create button is added only when all three checks pass: the current musician
        // matches, musicianHome was bound, and isMusicnsLogin is true.
        if (MusicianIdManager.getInstance().isCurrentMusician() && musicianHome != null
                && musicianHome.isMusicnsLogin()) {
            View createButton = View.inflate(super.getContext(), R.layout.musician_tag_create_play_list, null);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (ActivityUtils.isFragmentHost(activity)) {
                        // Starts TagEditorActivity for a result with request code 2, and only when
                        // ActivityUtils treats the activity as a fragment host.
                        activity.startActivityForResult(new Intent(activity, TagEditorActivity.class), 2);

                    }
                }
            });
            addExtraView(createButton);
        }
    }

    @Override
    public LikeInfo getLikeInfo(String tagId) {
        // Row binders read like state from the cache here, which is why a cache change only needs
        // an adapter redraw.
        return tagManager.getTagLikeInfo(tagId);
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void selectTag(Tag tag) {
        ScreenNavigator.openTag(getNavigator(), tag);
    }

    @Override
    public boolean onTagTouch(View view, MotionEvent event, Tag tag) {
        // Observable.defer postpones loading tag tracks until the preview manager subscribes, so a
        // touch that does not start a preview triggers no track request.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(Observable.defer((Callable<ObservableSource<? extends List<Track>>>) () -> loadTagTracks(tag)))
                .handleTouch(view, event);
    }

    @Override
    public int getTagCount() {
        // Reports the number of items loaded so far, not the server's total count.
        return super.getLoadedCount();
    }

    protected BaseSelectableListAdapter addFooterView() {
        // The load-more slot gets createDefaultHolder, which builds the empty-list view, while
        // list items get createEmptyHolder, which builds the tag row holder from
        // MusicianTagViewBinder.
        return new BaseSelectableListAdapter(super.getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return MusicianTagViewBinder.createViewHolder(parent, 1);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                // The top margin equals the header height, so the empty message appears below the
                // sort header instead of behind it.
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                        .setTopMargin(MusicianHomeMusicianTagListFragment.this.getHeaderHeight())
                        .setImageResId(R.drawable.empty_album_b)
                        .setTextResId(R.string.empty_list));
            }
        };
    }

    protected List<BaseRequestTemplate> buildRequests(RequestType requestType, MusicianTagListParameter requestParam) {
        // Every load, whatever its RequestType, is a single asynchronous TagApi call whose result
        // RetrofitCallback passes to the base class's result handler.
        return java.util.Collections.singletonList(new ServiceRequest<TagListResponse, TagApi>(RestfulApiType.TAG_V2, TagApi.class) {
            @Override
            protected void requestWith(TagApi service, RequestResultHandler resultHandler) {
                service.getTags(requestParam)
                        .enqueue(new RetrofitCallback(resultHandler));
            }
        });
    }

    protected void handleResponse(RequestType requestType, MusicianTagListParameter requestParam, TagListResponse response) {
        // The base class handles the list first; then likes for the page's concatenated tag ids
        // are requested, and the cache answers later through onDataChanged.
        super.handleResponse(requestType, requestParam, response);
        tagManager.requestTagLikes(response.getPayload().getConcatenateTagLikeIds());
    }

    public List extractItems(TagListResponse response, RequestType requestType) {
        // Reads straight from the payload, so a response without a payload throws here and in
        // getTotalCount.
        return response.getPayload().getList();
    }

    public int getTotalCount(TagListResponse response) {
        return response.getPayload().getTotalCount();
    }

    @Override
    protected int getExtraSpace() {
        // On API 23 (M) and above no extra space is added; older versions keep the base class's
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }
        return super.getExtraSpace();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_musician_home_musicns_more_list_fragment);
    }

    @Override
    public void onDataChanged() {
        // The adapter can be null before the list is created, so cache callbacks arriving then are
        // dropped.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private static ObservableSource loadTagTracks(Tag tag) throws Exception {
        // The static helper lets the lambda in onTagTouch return the loader's result within a
        // Callable, which may throw checked exceptions.
        return TrackLoader.loadTagTracks(tag);
    }

    /**
     * Only delayMode true schedules work; false does nothing. For example, a like broadcast at
     * time t redraws the adapter at about t plus one second through the container's postDelayed.
     */
    public void refreshDelayed(boolean delayMode) {
        final ListRecyclerViewContainer listView = (ListRecyclerViewContainer) getContainer();
        if (listView == null) {
            return;
        }
        if (delayMode) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDataChanged();
                }
            }, 1000);
        }
    }
}
