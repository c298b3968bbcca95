/*
 * Shows league videos in a two-column grid with paging, sorting and a more-menu per item. The base
 * list fragment drives it through hooks: createParameter builds the query, createRequests turns it
 * into one service call, then extractItems and getTotalCount read the response. The sort header
 * edits the same parameter object the base class keeps and reloads from the first page. Item
 * callbacks from the adapter open either the more-menu or playback.
 */
package com.nhn.android.music.league;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.LeagueVideoListResponse;
import com.nhn.android.music.api.rest.response.VideoListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicianLeagueVideoListFragment extends DefaultListFragment implements ItemChangeListener {

    /**
     * Each constant pairs a label resource for the sort header with the value sent as the sort
     * query parameter.
     */
    enum Sort implements ValueOption {

        RELEASE(R.string.text_sorting_release, "recent"), PLAY(R.string.text_sorting_popular, "popular"),
        LIKE(R.string.text_sorting_like, "like");

        @StringRes
        int id;
        String value;

        Sort(int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Unknown or null values fall back to RELEASE; for example "popular" gives PLAY, while
         * "oldest" gives RELEASE.
         */
        public static Sort findByValue(String sortValue) {
            for (Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), sortValue)) {
                    return sort;
                }
            }
            return RELEASE;
        }
    }

    @Override
    public LeagueContentParameter createParameter() {
        return getContentParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public int getTotalCount(Object data) {
        return getVideoTotalCount((LeagueVideoListResponse) data);
    }

    @Override
    protected List createRequests(RequestType requestType, Object params) {
        return requestVideos(requestType, (LeagueContentParameter) params);
    }

    @Override
    public List<NewVideo> extractItems(Object data, RequestType requestType) {
        return getVideos((LeagueVideoListResponse) data, requestType);
    }

    /**
     * The adapter reports item events through ItemChangeListener; here a change opens the item's
     * more-menu.
     */
    @Override
    public void onItemChanged(Object item) {
        showMoreMenu((NewVideo) item);
    }

    /**
     * This callback starts playback of the given video rather than removing anything from the
     * list.
     */
    @Override
    public void onItemRemoved(Object video) {
        playVideo((NewVideo) video);
    }

    public PagingParameter getPagingParameter() {
        return getContentParameter();
    }

    /**
     * Builds a fresh parameter on each call: both BEST and OPEN divisions, display of 50, newest
     * first.
     */
    public LeagueContentParameter getContentParameter() {
        LeagueContentParameter parameter = LeagueContentParameter.newInstance();
        parameter.setDivision("BEST,OPEN");
        parameter.setDisplay(50);
        parameter.setSort(Sort.RELEASE.getValue());
        return parameter;
    }

    @Override
    protected void setEmptyView() {
        // Shown when a response yields no videos, using the league empty image and the shared
        // empty-videos text.
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_ml_b).setTextResId(R.string.empty_list_videos));
    }

    @Override
    protected void setupContainer(View rootView) {
        super.setupContainer(rootView);
        // The decoration spaces grid cells; it is added after the base setup so the container
        // already exists.
        getListContainer()
                .addItemDecoration(new VideoItemDecoration());
    }

    /**
     * Every item uses the league video binder; createItemViewHolder ignores viewType and delegates to
     * createEmptyHolder.
     */
    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), MusicianLeagueVideoListFragment.this) {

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

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Two columns: ordinary video cells take one span each, full-width rows take both.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // these two view types take the full row, all other items take one column
                switch (getAdapter().getItemViewType(position)) {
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
    protected HeaderRegistry createRegistry(final Context context) {
        HeaderRegistry controller = new HeaderRegistry();
        controller.addHeader(SelectionMode.NONE.ordinal(),
                new SortHeaderView(context, Sort.findByValue(((LeagueContentParameter) getParameter()).getSort())) {

                    @Override
                    protected void onHeaderAttached(ListSelectionHeaderView view) {
                        // Only the choice and play-all buttons are shown next to the sort control.
                        view.showButtons(R.id.choice_btn, R.id.play_all_btn);
                    }
                });

        controller.setOnHeaderClickListener((adapter, clickedView, clickedId) -> {
            // Other header clicks are not handled here; a sort change writes the chosen value into
            // the shared parameter and reloads with INIT so paging starts over.
            if (clickedId == R.id.sort_btn) {
                ((LeagueContentParameter) getParameter())
                        .setSort(((SortHeaderView) adapter).getSortItem().getValue());
                requestData(RequestType.INIT);
            }
        });

        return controller;
    }

    public int getVideoTotalCount(LeagueVideoListResponse result) {
        // The response's typed result carries the server-side total, which the base class uses to
        // decide whether more pages remain.
        return result.getTypedResult().getVideoTotalCount();
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
    }

    protected List<BaseRequestTemplate> requestVideos(RequestType requestType,
            final LeagueContentParameter parameter) {

        // One request per load; the base class enqueues it and hands the response back through
        // RetrofitCallback.
        return java.util.Collections.singletonList(new ServiceRequest<VideoListResponse, LeagueApi>(RestfulApiType.LEAGUE, LeagueApi.class) {

            @Override
            protected void requestWith(LeagueApi service, RequestResultHandler handler) {
                service.getMusicianLeagueVideos(parameter).enqueue(new RetrofitCallback(handler));
            }
        });
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_PLAYLIST;
    }

    public List<NewVideo> getVideos(LeagueVideoListResponse result, RequestType requestType) {
        // Copies the page's videos into a new list; the request type is not used, so initial and
        // paged loads are read the same way.
        return new ArrayList<NewVideo>(result.getTypedResult().getVideos());
    }

    @Override
    protected boolean isPagingEnabled() {
        // Paging is on, so later pages reuse the parameter with the same division, display and
        // sort.
        return true;
    }

    public void playVideo(NewVideo video) {
        MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
        // The click statistic is sent after playback is started, for every played video.
        NClickSender.getInstance().requestClick("mlg.vplay");
    }

    public void showMoreMenu(NewVideo video) {
        // The handler is bound to this video and acts on whichever menu entry the user picks.
        MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(getActivity(), video);

        new MoreMenuDialogBuilder(super.getActivity())
                .setTarget(video)
                .setImageUrl(video.getImageUrl())
                .setTitle(video.getTitle())
                .setSubtitle(video.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(video))
                .setListener(actionHandler)
                .build()
                .show();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_new_musician_league_video_list_fragment);
    }
}
