/*
 * Shows a paged two-column grid of newly released music videos, filled by the chart service's
 * new-video request with the argument "DOMESTIC". The list framework calls createRequests for each
 * page, then reads the total and the video list from the response through getTotalCount and
 * extractItems. Every cell is built by MusicianLeagueVideoItemViewBinder. The adapter's item
 * callbacks either open the more-menu dialog or start playback, and playback first passes the
 * adult checks in playVideo.
 */
package com.nhn.android.music.video;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.league.MusicianLeagueVideoItemViewBinder;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * 신규 뮤직비디오 Fragment.
 *
 */
public class ReleaseVideoListFragment extends
        DefaultListFragment<ListPagingParameter, ChartVideoListResponse, RealVideo> implements
        ItemChangeListener {

    /**
     * Delegates to createViewAdapter, whose anonymous adapter builds every row holder.
     */
    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createViewAdapter();
    }

    /**
     * Adapter callback that opens the more menu for the item; the item must be a RealVideo, or the
     * cast throws ClassCastException.
     */
    @Override
    public void onItemChanged(Object item) {
        showMoreMenu((RealVideo) item);
    }

    /**
     * Adapter callback that starts playback through playVideo, with the same RealVideo cast
     * requirement.
     */
    @Override
    public void onItemRemoved(Object item) {
        playVideo((RealVideo) item);
    }

    /**
     * Shown when the list has no videos: a music-video icon with the empty-list message.
     */
    @Override
    protected void setEmptyView() {
        EmptyViewBuilder emptyViewBuilder = new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_icon_mv)
                .setTextResId(R.string.empty_list_mv);
        showEmptyView(emptyViewBuilder);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Two columns per row, so an ordinary video cell takes half the width.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The span comes from the adapter's view type at this position: the two listed
                // types get both columns, and any other type gets one, so two videos share a row.
                int viewType = getAdapter().getItemViewType(position);
                // these special view types take the whole row
                switch (viewType) {
                    case -2147483648:
                    case -2147483647:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        return layoutManager;
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        // This list has no item selection.
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Registers a single EmptyHeaderView keyed by the ordinal of SelectionMode.NONE.
        HeaderRegistry registry = new HeaderRegistry();
        registry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        return registry;
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        getListContainer()
                .addItemDecoration(new VideoItemDecoration());
    }

    /**
     * Reads the total number of videos from the chart object inside the response.
     */
    public int getTotalCount(ChartVideoListResponse response) {
        return response.getTypedResult().getChart().getVideoTotalCount();
    }

    /**
     * Returns the chart's video list for every request type; the type argument is not consulted,
     * so the first page and later pages are read the same way.
     */
    public List extractItems(ChartVideoListResponse response, AbsRecyclerViewListFragment.RequestType type) {
        return response.getTypedResult().getChart().getVideos();
    }

    protected BaseSelectableListAdapter createViewAdapter() {
        // Anonymous adapter with this fragment as its listener; both holder factories return the
        // same video item holder, whatever viewType is passed.
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return MusicianLeagueVideoItemViewBinder.createViewHolder(parent);
            }
        };
    }

    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType,
            final ListPagingParameter parameter) {
        // Wraps a single chart-service request in the list the framework expects; the paging
        // parameter is final so the anonymous request can pass it on when it runs.
        return createRequestList(
                new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART,
                        ChartApi.class) {

                    @Override
                    protected void requestWith(ChartApi service, RequestResultHandler handler) {
                        // Asynchronous: enqueue returns at once, and the RetrofitCallback later
                        // hands the outcome to the framework's handler.
                        service.getNewVideoChart("DOMESTIC", parameter).enqueue(new RetrofitCallback(handler));
                    }
                });
    }

    /**
     * Plays a video after the adult checks; a null video does nothing.
     */
    public void playVideo(RealVideo video) {
        if (video == null) {
            return;
        }

        LogInHelper logInHelper = LogInHelper.getInstance();

        // An adult video needs a logged-in user whose account is adult; each failed check shows
        // its own message and returns, so neither the player nor the click log runs. A non-adult
        // video skips both checks.
        if (video.isAdult()) {
            if (!logInHelper.isLoggedIn()) {
                PopupDialogHelper.showDialog(R.string.msg_adult_login_require);
                return;
            }

            if (!logInHelper.isAdult()) {
                PopupDialogHelper.showDialog(R.string.msg_adult_no_view);
                return;
            }
        }

        // The click statistic is sent only after playback is started, never when a check blocks
        // it.
        MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
        NClickSender.getInstance().requestClick("mvd.nlist");
    }

    /**
     * Opens the more-menu dialog for one video, showing its image, title, artist and video menu
     * items; chosen actions go to a MoreMenuActionHandler bound to this video.
     */
    public void showMoreMenu(RealVideo mv) {
        // The share button appears only for type exactly "TVCAST"; TextUtils.equals gives false
        // for a null type, so such videos get no share button.
        boolean isTvCast = TextUtils.equals(mv.getType(), "TVCAST");

        MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(getActivity(), mv);
        new MoreMenuDialogBuilder(
                super.getActivity()).setTarget(mv)
                .setImageUrl(mv.getImageUrl())
                .setTitle(mv.getTitle())
                .setSubtitle(mv.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(mv))
                .setListener(actionHandler)
                .setShowShareButton(isTvCast)
                .build()
                .show();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_release_video_list_fragment);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    /**
     * No per-item work is done when a holder is bound.
     */
    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    /**
     * Always returns false, so this fragment never claims the back key.
     */
    @Override
    public boolean handleBackKey() {
        return false;
    }
}
