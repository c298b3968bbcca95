/*
 * Shows a paged list of popular tag users under a header that displays the chart date, and keeps
 * each user's like state in step with the shared TagLikeCache. onCreate registers a local
 * broadcast receiver for like changes and makes this fragment the cache's DataChangeListener, and
 * onViewCreated issues the first request when the list is empty. Each request sets a 1-based start
 * index from the adapter's data count, fetches popular users through TagApi, writes the chart date
 * to the header and asks the cache to load likes for the returned user ids. Like broadcasts are
 * saved into the cache and redraw the adapter one second later, and onDestroy undoes the receiver
 * and listener registration.
 */
package com.nhn.android.music.tag.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.DataChangeListener;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagLikeCache;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagUserListResponse;
import com.nhn.android.music.tag.ui.view.DateHeaderAdapter;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsEndListFragment;
import com.nhn.android.music.view.adapter.PagingAdapter;
import com.nhn.android.music.view.component.HeaderTrackListView;
import com.nhn.android.music.view.component.TrackListView;

import java.util.List;

public class TagListPopularUserFragment extends AbsEndListFragment
        implements DataChangeListener, TagPageListener {
    /**
     * Created in onCreate with a page size of 100; onRequestStart rewrites its start index before
     * every request, and this same object is what getPopularUsers receives.
     */
    protected TagSearchParameter searchParameter;
    TagLikeCache tagManager;
    DateHeaderAdapter headerView;
    private LocalBroadcastManager broadcastManager;
    private ContentNavigator host;

    /**
     * An intent without a "likeInfo" extra is ignored; otherwise the info is stored in the cache
     * first, so the delayed redraw reads the updated state through findLikeInfo.
     */
    private BroadcastReceiver likeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LikeInfo likeInfo = intent.getParcelableExtra("likeInfo");
            if (likeInfo != null) {
                tagManager.saveLikeInfo(likeInfo);
                scheduleRefresh(true);
            }
        }
    };
    @Override
    public PagingAdapter createAdapter() {
        return newPopularUserAdapter();
    }

    @Override
    public Object convertResponse(Object response) {
        return extractResult((TagUserListResponse) response);
    }

    @Override
    public HeaderTrackListView createListView(View view) {
        return setupTrackList(view);
    }

    @Override
    public LikeInfo getLikeInfo(String objectId) {
        return findLikeInfo(objectId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting context does not implement
        // ContentNavigator; onDetach sets host back to null, so navigation after detach passes
        // null to ScreenNavigator.
        host = (ContentNavigator) context;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_tag_list_popular_user_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(likeChangedReceiver, new IntentFilter("com.nhn.android.music.ACTION_LIKE_CHANGED"));
        // The cache is the shared instance, and this fragment is registered as its listener here
        // and cleared again in onDestroy.
        tagManager = TagLikeCache.getInstance();
        tagManager.setListener(this);
        searchParameter = TagSearchParameter.newInstance();
        // Sets 100 items per page, so a second page starts at 101.
        searchParameter.setDisplay(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only requests when isEmpty reports no data, so a view created again over loaded data
        // keeps its list instead of fetching page one again.
        if (isEmpty()) {
            requestData(RequestType.INIT);
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the registerReceiver call in onCreate on the same LocalBroadcastManager.
        broadcastManager.unregisterReceiver(likeChangedReceiver);
        if (tagManager != null) {
            tagManager.setListener(null);
        }
        if (headerView != null) {
            headerView.onStop();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    protected void onViewReady(View parentView) {
        super.onViewReady(parentView);
        // The header is inflated without a parent and added to the list, then wrapped by
        // DateHeaderAdapter.createViewHolder, which receives the previous holder; the result is
        // kept so onSuccess and onListUpdated can set its date text.
        ViewGroup headerView = (ViewGroup) View.inflate(parentView.getContext(), R.layout.tag_list_popular_header, null);
        addHeaderView(headerView);
        this.headerView = (DateHeaderAdapter) DateHeaderAdapter.createViewHolder(headerView, this.headerView).initListener();
    }

    @Override
    protected void onListUpdated() {
        // Relies on onViewReady having already set headerView.
        headerView.updateDateText();
    }

    @Override
    protected void onRequestStart(RequestType requestType, Object requestObject) {
        // paging start index is 1-based
        searchParameter.setStart(
                RequestType.isReload(requestType) ?
                        1 : 1 + ((PopularUserAdapter) getAdapter()).getDataCount());
    }

    public TrackListView setupTrackList(View parentView) {
        TrackListView trackListView = ((TrackListView) parentView.findViewById(R.id.list_view_track));
        trackListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        trackListView.setUseActionMenu(false);
        return trackListView;
    }

    public PopularUserAdapter newPopularUserAdapter() {
        return new PopularUserAdapter(this);
    }

    @Override
    protected List<BaseRequestTemplate> buildRequests(RequestType requestType, Object requestParameters) {
        // Builds one ServiceRequest; onSuccess runs the header and like-cache updates, and
        // wrapRequest turns it into the request list the base class runs.
        ServiceRequest<TagUserListResponse, TagApi> serviceRequest =
                new ServiceRequest<TagUserListResponse, TagApi>(RestfulApiType.TAG, TagApi.class) {
                    @Override
                    protected void requestWith(TagApi service, RequestResultHandler handler) {
                        service.getPopularUsers(searchParameter).enqueue(new RetrofitCallback<TagUserListResponse>(handler));
                    }

                    @Override
                    public void onSuccess(TagUserListResponse response) {
                        // The chart date goes to the header, and the concatenated user ids are
                        // sent to the cache to fetch their like states.
                        headerView.setDate(response.getPayload().getChartDate());
                        tagManager.requestTagUserLikes(response.getPayload().getConcatenateTagUserLikeIds());
                    }
                };

        return wrapRequest(serviceRequest);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tag_end_track_list;
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        super.onLoginStateChanged(isLogin);
        // Logging in reloads from the first page; logging out only runs the base behaviour.
        if (isLogin) {
            requestData(RequestType.INIT);
        }
    }

    @Override
    protected int getCategoryId() {
        return R.string.no_result_tag_favorite_users;
    }

    /**
     * convertResponse casts the raw response and hands it here; only the payload reaches the
     * adapter.
     */
    public TagUserListResponse.Result extractResult(TagUserListResponse response) {
        return response.getPayload();
    }

    /**
     * A false argument does nothing; true posts onDataChanged on the list view to run after 1000
     * ms.
     */
    public void scheduleRefresh(boolean isRefresh) {
        if (isRefresh) {
            getTrackListView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDataChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void onDataChanged() {
        // Skips the redraw when no adapter exists yet.
        if (getAdapter() != null) {
            ((PopularUserAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onUserClick(TagUser user) {
        // The click metric is sent only when openTagUser reports that the screen was opened.
        boolean isOpened = ScreenNavigator.openTagUser(host, user);
        if (isOpened) {
            NClickSender.getInstance().requestClick("tmn.dlist");
        }
    }

    @Override
    public void onPositionChanged(int listPosition) {
        ScreenNavigator.openMusicianHome(host, listPosition);
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    /**
     * Tag clicks are ignored in this list.
     */
    @Override
    public void onTagClick(Tag tag) {

    }

    /**
     * getLikeInfo delegates here; the lookup is by object id in the shared cache.
     */
    public LikeInfo findLikeInfo(String objectId) {
        return tagManager.getTagUserLikeInfo(objectId);
    }
}
