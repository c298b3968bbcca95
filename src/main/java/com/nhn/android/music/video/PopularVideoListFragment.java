/*
 * Shows the popular music video chart as a paged two-column grid of video cards with no item
 * selection. createRequests fetches the chart through ChartApi with the "DOMESTIC" argument and
 * the paging parameter. getTotalCount and extractItems read the count and the list from the
 * response's result and chart. Item events arrive through ItemChangeListener: onItemChanged opens
 * the video's more-menu and onItemRemoved plays the video. Before playback starts, playVideo
 * checks adult content against the login state.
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
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.chart.ChartApi;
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
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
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
 * 인기 뮤직비디오 목록
 */
public class PopularVideoListFragment extends DefaultListFragment<ListPagingParameter, ChartVideoListResponse, RealVideo> implements ItemChangeListener {

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_icon_mv).setTextResId(R.string.empty_list_mv));
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_popular_video_list_fragment);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // Registers an empty header view under the ordinal of SelectionMode.NONE, the only key
        // this fragment registers.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        return headerRegistry;
    }

    @Override
    protected void setupContainer(View rootView) {
        super.setupContainer(rootView);
        getListContainer().addItemDecoration(new VideoItemDecoration());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        final GridLayoutManager lm = new GridLayoutManager(context, 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                // View types Integer.MIN_VALUE and MIN_VALUE + 1 take both columns and fill a
                // whole row, while every other type takes one column, giving two video cards per
                // row.
                switch (getAdapter().getItemViewType(position)) {
                    case Integer.MIN_VALUE: // fall through
                    case Integer.MIN_VALUE + 1:
                        spanSize = 2;
                }
                return spanSize;
            }
        });

        return lm;
    }

    public int getTotalCount(ChartVideoListResponse response) {
        // Requires both result and chart in the response, since the chain dereferences each
        // without a check.
        return response.getTypedResult().getChart().getVideoTotalCount();
    }

    public List<RealVideo> extractItems(ChartVideoListResponse result, RequestType requestType) {
        // Returns the chart's list directly; it is null when the chart has no videos element.
        return result.getTypedResult().getChart().getVideos();
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder vh) {
        // no implementation
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    protected BaseSelectableListAdapter createListAdapter() {
        // Item holders and empty holders both come from the same video binder, so each is a video
        // card holder.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(final ViewGroup parent, final int viewType) {
                return MusicianLeagueVideoItemViewBinder.createViewHolder(parent);
            }
        };
    }

    protected List<BaseRequestTemplate> createRequests(final RequestType requestType, final ListPagingParameter requestParameter) {
        return createRequestList(new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(final ChartApi chartApi, final RequestResultHandler handler) {
                // The chart type is fixed to "DOMESTIC"; the paging parameter passes through
                // unchanged, and the outcome reaches handler through RetrofitCallback.
                chartApi.getPopularVideoChart("DOMESTIC", requestParameter).enqueue(new RetrofitCallback(handler));
            }
        });
    }

    public void playVideo(final RealVideo video) {
        // A null video is ignored.
        if (video == null) {
            return;
        }

        LogInHelper helper = LogInHelper.getInstance();
        // Adult videos need a logged-in adult user: a logged-out user gets the login-required
        // dialog, a logged-in non-adult gets the no-view dialog, and in both cases playback and
        // the click log are skipped.
        if (video.isAdult()) {
            if (!helper.isLoggedIn()) {
                PopupDialogHelper.showDialog(R.string.msg_adult_login_require);
                return;
            }

            if (!helper.isAdult()) {
                PopupDialogHelper.showDialog(R.string.msg_adult_no_view);
                return;
            }
        }

        // The click statistic is sent only after playback has been started.
        MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
        NClickSender.getInstance().requestClick("mvd.plist");
    }

    @Override
    public void onItemChanged(Object data) {
        // This fragment maps item events to actions: a change opens the more-menu and a removal
        // plays the video; data must be a RealVideo, or the cast throws ClassCastException.
        showVideoMenu((RealVideo) data);
    }

    @Override
    public void onItemRemoved(Object data) {
        playVideo((RealVideo) data);
    }

    public void showVideoMenu(RealVideo music) {
        // music must be non-null since getType is called on it; the share button is shown only
        // when the type equals "TVCAST", and TextUtils.equals treats a null type as not matching.
        boolean isPortrait = TextUtils.equals(music.getType(), "TVCAST");
        MoreMenuActionHandler handler = new MoreMenuActionHandler(getActivity(), music);
        new MoreMenuDialogBuilder(super.getActivity())
                .setTarget(music)
                .setImageUrl(music.getImageUrl())
                .setTitle(music.getTitle())
                .setSubtitle(music.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(music))
                .setListener(handler)
                .setShowShareButton(isPortrait).build().show();
    }
}
