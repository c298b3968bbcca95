/*
 * Shows a paged list of tags, 50 per request, with pull-to-refresh and a floating button that
 * opens the tag editor. The base list fragment drives loading. onRequestStart writes a 1-based
 * start offset into the shared searchParameter, buildRequests builds the tag list request from
 * that same object, and convertResponse unwraps the response payload. Tag and user clicks from the
 * adapter are routed through the host navigator, which is held from onAttach until onDetach.
 * Scroll state changes pick which visibility code the floating button is scheduled with.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsEndListFragment;
import com.nhn.android.music.view.component.HeaderTrackListView;
import com.nhn.android.music.view.component.MessagePopups;
import com.nhn.android.music.view.component.TagFloatingButtonView;
import com.nhn.android.music.view.component.TrackListView;

import java.util.List;

public class TagListNewFragment extends AbsEndListFragment implements TagPageListener {

    @Override
    public TagListAdapter createAdapter() {
        // The adapter gets this fragment as its TagPageListener, so row clicks come back to
        // onTagClick and onUserClick here.
        return new TagListAdapter(this);
    }

    private TagFloatingButtonView floatingButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ContentNavigator, or this cast throws
        // ClassCastException on attach.
        host = (ContentNavigator) context;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_list_new_fragment);
    }

    private ContentNavigator host;

    private TagSearchParameter searchParameter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchParameter = TagSearchParameter.newInstance();
        // The page size is fixed here, and only the start offset changes per request.
        searchParameter.setDisplay(50);
    }

    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Pull-to-refresh starts only when the list reports it is not scrolled; otherwise
                // the gesture scrolls the list.
                return getTrackListView().isListScrolled();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // When offline, no request is sent: a popup is shown after 3000 ms and the spinner
                // is stopped at once.
                if (!NetworkStater.getInstance().isNetworkConnected()) {
                    MessagePopups.createMessagePopup(getActivity(), -1, -2).showDelayed(swipeRefreshLayout, 3000L);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A refresh during a running request only clears the spinner rather than starting
                // a second request.
                if (isRequestInProgress()) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    requestData(RequestType.SWIPE_REFRESH);
                }
            }
        });

        floatingButton = (TagFloatingButtonView) v.findViewById(R.id.tag_make_button);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity =getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, TagEditorActivity.class);
                    // Because the activity starts the editor, the result with request code 2 goes
                    // to the activity's onActivityResult, not to this fragment.
                    activity.startActivityForResult(intent, 2);
                }
                // The click is logged even when there is no activity and nothing opens.
                NClickSender.getInstance().requestClick("tmn.add");
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load runs only when the adapter is empty, so a recreated view keeps the rows
        // it already has.
        if (isEmpty()) {
            requestData(RequestType.INIT);
        }
        updateScreenName();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    public void updateScreenName() {
        // This relies on onCreateView having run, because floatingButton is only assigned there.
        floatingButton.scheduleVisibility(0);
    }

    @Override
    protected void onRequestStart(RequestType requestType, Object param) {
        if (requestType == RequestType.LOAD_MORE) {
            NClickSender.getInstance().requestClick("tmn.page");
        }
        // Reload types restart at 1. For example, LOAD_MORE with 50 rows loaded gives start 51,
        // the first item of the next page.
        int start = RequestType.isReload(requestType) ? 1 : ((TagListAdapter)getAdapter()).getDataCount() + 1;
        searchParameter.setStart(start);
    }

    @Override
    protected void onRetry() {
        // The spinner is cleared after 1000 ms, and only if it is showing; the field is checked
        // again when the runnable runs.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
    }


    @Override
    public TrackListView createListView(View parent) {
        TrackListView listView = (TrackListView) parent.findViewById(R.id.list_view_tag);
        // Rows use no choice mode and no action menu, so they act as plain tap targets.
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
        // The request is built from the shared searchParameter, so it carries whatever start
        // offset onRequestStart last set.
        return wrapRequest(TagRequestFactory.newTagListRequest(searchParameter));
    }

    @Override
    public Object convertResponse(Object response) {
        // Any response that is not a TagListResponse throws ClassCastException here.
        return ((TagListResponse) response).getPayload();
    }

    @Override
    public void onTagClick(Tag tag) {
        if (ScreenNavigator.openTag(host, tag)) {
            // The click is logged only when openTag reports that it navigated.
            NClickSender.getInstance().requestClick("tmn.nlist");
        }
    }

    @Override
    public void onUserClick(TagUser user) {
        if (ScreenNavigator.openTagUser(host, user)) {
            NClickSender.getInstance().requestClick("tmn.nprofile");
        }
    }

    @Override
    public void onPositionChanged(int position) {
        ScreenNavigator.openMusicianHome(host, position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tag_list_new;
    }

    @Override
    protected int getCategoryId() {
        return R.string.no_result_tags;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        // Only the idle state checks scroll room; any other state schedules code 2 below.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            HeaderTrackListView trackListView = getTrackListView();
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

    @Override
    public LikeInfo getLikeInfo(String tagId) {
        // Every tag gets null, so this list supplies no like state.
        return null;
    }
}
