/*
 * Shows a chart of popular tags, 100 per request, with a date header and a like state for each
 * tag. Like state lives in the TagLikeCache singleton. After a successful list request the
 * fragment asks the cache for the likes of the returned tags. Like-change broadcasts are saved
 * into the cache and then redraw the adapter after a delay, and the adapter reads likes back
 * through getLikeInfo. Paging uses the same start-offset scheme: onRequestStart writes the offset
 * into searchParameter, and the request from buildRequests reads it. The receiver and the cache
 * listener are set in onCreate and released in onDestroy. The navigator host is held from onAttach
 * until onDetach.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.ui.view.DateHeaderAdapter;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsEndListFragment;
import com.nhn.android.music.view.component.TagFloatingButtonView;
import com.nhn.android.music.view.component.TrackListView;

import java.util.List;

public class TagListPopularTagFragment extends AbsEndListFragment implements DataChangeListener, TagPageListener {
    @Override
    public TagPopularListAdapter createAdapter() {
        // The adapter gets this fragment as its TagPageListener, which is also how it reaches
        // getLikeInfo for each row.
        return new TagPopularListAdapter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (ContentNavigator) context;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_list_popular_tag_fragment);
    }

    private LocalBroadcastManager broadcastManager;
    private ContentNavigator host;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity is available here. The receiver
        // stays registered until onDestroy, not only while the view exists.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(likeReceiver, new IntentFilter("com.nhn.android.music.ACTION_LIKE_CHANGED"));

        tagManager = TagLikeCache.getInstance();
        // The cache is a process-wide singleton holding this fragment as its DataChangeListener,
        // so onDestroy must clear it.
        tagManager.setListener(this);

        searchParameter = TagSearchParameter.newInstance();
        // Popular tags are fetched 100 per page, twice the page size of the new-tags list.
        searchParameter.setDisplay(100);
    }

    private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a likeInfo parcelable are ignored. Otherwise the like is cached
            // first, so the delayed redraw reads the updated state.
            LikeInfo likeInfo = (LikeInfo) intent.getParcelableExtra("likeInfo");
            if (likeInfo != null) {
                tagManager.saveLikeInfo(likeInfo);
                scheduleRefresh(true);
            }
        }
    };


    TagSearchParameter searchParameter;

    private TagFloatingButtonView floatingButton;
    DateHeaderAdapter popularHeader;

    TagLikeCache tagManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        floatingButton = (TagFloatingButtonView) v.findViewById(R.id.tag_make_button);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity =getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, TagEditorActivity.class);
                    activity.startActivityForResult(intent, 2);
                }
                NClickSender.getInstance().requestClick("tmn.add");
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isEmpty()) {
            requestData(RequestType.INIT);
        }
        updateScreenName();
    }

    @Override
    public void onDestroy() {
        // This unregisters the receiver registered in onCreate; leaving it registered would keep
        // delivering to a destroyed fragment.
        broadcastManager.unregisterReceiver(likeReceiver);

        if (tagManager != null) {
            // Clearing the listener stops the singleton cache from holding and calling into this
            // destroyed fragment.
            tagManager.setListener((DataChangeListener) null);
        }
        // popularHeader is set only in onViewReady, so it may still be null if no view was ever
        // built.
        if (popularHeader != null) {
            popularHeader.onStop();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    public void updateScreenName() {
        floatingButton.scheduleVisibility(0);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The header is inflated without a parent because addHeaderView attaches it to the list.
        ViewGroup header = (ViewGroup) View.inflate(view.getContext(), R.layout.tag_list_popular_header, null);
        addHeaderView(header);
        // The previous popularHeader is passed in, and the result of initListener is cast back to
        // DateHeaderAdapter.
        popularHeader = (DateHeaderAdapter) DateHeaderAdapter.createViewHolder(header, popularHeader).initListener();
    }

    @Override
    protected void onListUpdated() {
        // This assumes onViewReady has already assigned popularHeader.
        popularHeader.updateDateText();
    }

    @Override
    protected void onRequestStart(RequestType requestType, Object param) {
        // Reload types restart at 1. For example, LOAD_MORE with 100 rows loaded gives start 101.
        int start = RequestType.isReload(requestType) ? 1 : ((TagPopularListAdapter)getAdapter()).getDataCount() + 1;
        searchParameter.setStart(start);
    }


    @Override
    public TrackListView createListView(View parent) {
        TrackListView listView = (TrackListView) parent.findViewById(R.id.list_view_tag);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        listView.setUseActionMenu(false);
        return listView;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    @Override
    protected List<BaseRequestTemplate> buildRequests(RequestType requestType, Object param) {
        return wrapRequest(new ServiceRequest<TagListResponse, TagApi>(RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi service, RequestResultHandler handler) {
                // The call is enqueued asynchronously, and RetrofitCallback forwards its outcome
                // to the request handler.
                service.getPopularTags(searchParameter).enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(TagListResponse response) {
                // On success the header shows the payload's chart date, and the cache is asked for
                // likes of the returned tags using the joined id string.
                popularHeader.setDate(response.getPayload().getChartDate());
                tagManager.requestTagLikes(response.getPayload().getConcatenateTagLikeIds());
            }
        });
    }

    @Override
    public void onLoginStateChanged(boolean login) {
        super.onLoginStateChanged(login);
        // Only a login reloads from the first page, so like state can be fetched for the user; a
        // logout gets only the base handling.
        if (login) {
            requestData(RequestType.INIT);
        }
    }

    @Override
    public Object convertResponse(Object response) {
        return ((TagListResponse) response).getPayload();
    }


    public void scheduleRefresh(boolean force) {
        // With force false nothing happens. With force true the adapter is redrawn 1000 ms later
        // on the list's thread.
        if (force) {
            TrackListView listView = (TrackListView) getTrackListView();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDataChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void onDataChanged() {
        // The adapter may not exist yet when the cache or a broadcast reports a change.
        if (getAdapter() != null) {
            ((TagPopularListAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onUserClick(TagUser user) {

    }

    @Override
    public void onTagClick(Tag tag) {
        if (ScreenNavigator.openTag(host, tag)) {
            NClickSender.getInstance().requestClick("tmn.ptaglist");
        }
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public LikeInfo getLikeInfo(String tag) {
        // Like state comes only from the cache, filled by requestTagLikes and by like broadcasts.
        return tagManager.getTagLikeInfo(tag);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tag_list_popular;
    }

    @Override
    protected int getCategoryId() {
        return R.string.no_result_tags;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Only the idle state checks scroll room; scrolling or flinging schedules code 2 below.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            TrackListView trackListView = (TrackListView) getTrackListView();
            // a direction of 0 checks whether the list can still scroll down
            boolean canScrollTop = trackListView.getOriginalListView().canScrollVertically(0);
            if (canScrollTop) {
                floatingButton.scheduleVisibility(0);
            } else {
                floatingButton.scheduleVisibility(2);
            }
            return;
        }
        floatingButton.scheduleVisibility(2);
    }

}
