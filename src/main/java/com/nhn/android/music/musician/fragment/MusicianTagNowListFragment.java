/*
 * Shows a page of musician tags that can be sorted, refreshed by swiping, and previewed on touch.
 * onCreate hooks into like changes in two ways: a local broadcast receiver and the TagLikeCache
 * listener. onDestroy removes both. Each loaded page asks the cache for the likes of its tags. A
 * like broadcast stores the new like info and, one second later, redraws the list. Sort choices
 * from the header are written into the base list parameter and trigger a reload from the start.
 */
package com.nhn.android.music.musician.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.SelectionListener;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.like.data.LikeInfo;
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
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.MessagePopups;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.List;
import java.util.concurrent.Callable;

public class MusicianTagNowListFragment extends DefaultListFragment implements TagActionListener, DataChangeListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept so onDestroy can unregister the same receiver that onCreate registered.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Shared cache instance; this fragment sets itself as the cache's listener and clears it in
     * onDestroy.
     */
    TagLikeCache tagLikeCache;

    @Override
    protected int getLayoutRes() {
        return R.layout.musician_tag_list_fragment;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutResource, @Nullable ViewGroup container,
            boolean attachToRoot) {
        return inflater.inflate(layoutResource, container, attachToRoot);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The receiver is a field initialiser, so it already exists when this line registers it.
        broadcastManager.registerReceiver(receiver, new IntentFilter("com.nhn.android.music.ACTION_LIKE_CHANGED"));
        tagLikeCache = TagLikeCache.getInstance();
        tagLikeCache.setListener(this);
    }

    @Override
    protected void setupContainer(View contentView) {
        super.setupContainer(contentView);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * Offline: a message pops up and the spinner stops at once. A request already in flight also
     * stops the spinner instead of queuing a second one. Otherwise a SWIPE_REFRESH request starts.
     */
    private void onRefresh() {
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            MessagePopups.createMessagePopup(getActivity(), -1, -2).showDelayed(swipeRefreshLayout, 3000);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (isRequesting()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        requestData(RequestType.SWIPE_REFRESH);
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Runs after every load, but scheduleStopRefresh acts only if a swipe refresh is showing.
        scheduleStopRefresh();
    }

    private void scheduleStopRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            // Keeps the spinner visible for one more second after loading ends before hiding it.
            swipeRefreshLayout.postDelayed(() -> stopRefresh(), 1000);
        }
    }

    private void stopRefresh() {
        // The layout is null until setupContainer has run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.empty_list));
    }

    @Override
    protected void handleResponse(RequestType type, final PagingParameter parameter,
            final Object response) {
        super.handleResponse(type, parameter, response);
        // The base class handles the items first; then the like states for every tag on the page
        // are requested from the cache in one call, using the ids joined by the payload.
        tagLikeCache.requestTagLikes(((TagListResponse) response).getPayload().getConcatenateTagLikeIds());
    }

    @Nullable
    @Override
    public List extractItems(Object response, RequestType type) {
        return ((TagListResponse) response).getPayload().getList();
    }

    @Override
    public int getTotalCount(Object response) {
        return ((TagListResponse) response).getPayload().getTotalCount();
    }

    @Override
    protected com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter createAdapter() {
        // Both view holder paths go through createDefaultHolder, so every item row is built by
        // MusicianTagViewBinder with the argument 2.
        return new BaseSelectableListAdapter(super.getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                return MusicianTagViewBinder.createViewHolder(parent, 2);
            }
        };
    }

    /**
     * One request to the TAG_V2 tag API, sent with the parameter exactly as the base list passes
     * it in.
     */
    protected List<BaseRequestTemplate> createRequests(final RequestType requestType,
            final Object param) {
        final MusicianTagListParameter parameter = (MusicianTagListParameter) param;
        return java.util.Collections.singletonList(new ServiceRequest<TagListResponse, TagApi>(RestfulApiType.TAG_V2, TagApi.class) {
            @Override
            protected void requestWith(TagApi tagApi, RequestResultHandler resultHandler) {
                tagApi.getTags(parameter).enqueue(new RetrofitCallback<>(resultHandler));
            }
        });
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_musicns_playlist_tab_fragment);
    }

    /**
     * Intents without a "likeInfo" extra are ignored. Otherwise the like is saved to the cache and
     * a delayed redraw is scheduled.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LikeInfo likeInfo = intent.getParcelableExtra("likeInfo");
            if (likeInfo != null) {
                tagLikeCache.saveLikeInfo(likeInfo);
                refreshDelayed(true);
            }
        }
    };

    /**
     * Does nothing when the container is not built yet or refreshNow is false. When true,
     * onDataChanged runs on the container's message queue after 1000 ms.
     */
    public void refreshDelayed(boolean refreshNow) {
        ListRecyclerViewContainer container = getListContainer();

        if (container == null) {
            return;
        }

        if (refreshNow) {
            container.postDelayed(this::onDataChanged, 1000);
        }
    }

    @Override
    public void onDataChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Both registrations from onCreate are undone before the base teardown, so neither the
        // cache nor the broadcast manager keeps a reference to this fragment.
        if (tagLikeCache != null) {
            tagLikeCache.setListener((DataChangeListener) null);
        }
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public String getKeyword() {
        // Returns the current sort value held by the base parameter.
        return ((MusicianTagListParameter) super.getParameter()).getSort();
    }

    @Nullable
    @Override
    public LikeInfo getLikeInfo(String tagId) {
        return tagLikeCache.getTagLikeInfo(tagId);
    }

    @Override
    public void selectTag(Tag tag) {
        ScreenNavigator.openTag(getNavigator(), tag);
    }

    @Override
    public boolean onTagTouch(View v, MotionEvent event, final Tag tag) {
        // Observable.defer runs loadTracks only when the preview manager subscribes, not when the
        // touch arrives. The boolean from handleTouch tells the view whether the touch was
        // consumed.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(Observable.defer((Callable<ObservableSource<? extends List<Track>>>) () -> loadTracks(tag)))
                .handleTouch(v, event);
    }

    private static ObservableSource loadTracks(Tag tag) throws Exception {
        return TrackLoader.loadTagTracks(tag);
    }

    @Override
    public int getTagCount() {
        // Reports how many items the base list currently holds.
        return super.getDataCount();
    }

    protected boolean isHeaderFixed() {
        return true;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Nullable
    @Override
    public Object getParameter() {
        return buildParameter();
    }

    @Nullable
    @Override
    public PagingParameter createParameter() {
        return buildParameter();
    }

    /**
     * Each call builds a new parameter: 30 tags per page, tag type "MUSICNS", a contents display
     * count of 3 and a contents order of "ASC". The sort comes from "KEY_SORT_EXTRA" when
     * arguments exist (null if the key is missing); otherwise the default sort type is used.
     */
    public MusicianTagListParameter buildParameter() {
        Bundle args = getArguments();
        String sortOrder;
        if (args != null) {
            sortOrder = args.getString("KEY_SORT_EXTRA");
        } else {
            sortOrder = MusicianTagSortType.DEFAULT_TYPE.getValue();
        }
        MusicianTagListParameter param = MusicianTagListParameter.newInstance();
        param.setDisplay(30);
        param.setSort(sortOrder);
        param.setTagType("MUSICNS");
        param.setDisplayForContents(3);
        param.setOrderForContents("ASC");
        return param;
    }

    @Nullable
    @Override
    public SelectionListener getSelectionListener() {
        return getNavigator();
    }

    public ContentNavigator getNavigator() {
        // Casts the context without a check; a host that is not a ContentNavigator throws
        // ClassCastException.
        return (ContentNavigator) super.getContext();
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                new SortHeaderView(context, MusicianTagSortType.findByValue(((MusicianTagListParameter) super.getParameter()).getSort())) {
                    @Override
                    protected void onHeaderAttached(ListSelectionHeaderView headerView) {
                        headerView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
                    }
                });
        headerRegistry.setOnHeaderClickListener((header, v, id) -> onHeaderClick(header, v, id));
        return headerRegistry;
    }

    /**
     * Only the sort button acts. It stores the chosen sort in the base parameter and reloads from
     * INIT, so the list restarts from the first page in the new order.
     */
    private void onHeaderClick(SelectionHeaderAdapter header, View v, int id) {
        if (id == R.id.sort_btn) {
            ((MusicianTagListParameter) super.getParameter()).setSort(((SortHeaderView) header).getSortItem().getValue());
            requestData(RequestType.INIT);
        }
    }
}
