/*
 * Shows a musician's videos in a two-column grid, with a sort header that filters by all videos,
 * music videos, or live and other clips, and opens playback or a more-menu for an item.
 * setupContainer copies the MusicianHome from the parent fragment into musicianHome, and
 * requestVideos later reads it to build one API request that carries the current paging parameter.
 * Responses come back through getTotalCount and extractItems, and both treat a missing typed
 * result as empty. Picking a sort writes its value into the shared paging parameter and reloads
 * with INIT, and the header reads that same parameter to show the current choice.
 */
package com.nhn.android.music.musician.fragment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.VideoListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.controller.VideoPlayer;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.league.MusicianLeagueVideoItemViewBinder;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicianHomeVideoListFragment extends DefaultScrollableListFragment implements
        ItemChangeListener {

    /**
     * Set only in initViewData from the parent fragment's items, and keeps its previous value when
     * there is no parent; requestVideos reads it each time a request is sent.
     */
    MusicianHome musicianHome;

    public MusicianHomeVideoListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_scrollable_list;
    }

    @Override
    protected boolean shouldShowBottomRegion() {
        return true;
    }

    /**
     * Each call builds a new parameter set to the ALL sort, so a freshly created list starts
     * unfiltered; getPagingParameterObject returns an equivalent new object the same way.
     */
    @Override
    public PagingParameter createPagingParameter() {
        return updateCheckState();
    }

    @Override
    public Object getPagingParameterObject() {
        return updateCheckState();
    }

    protected HeaderFooterAdapter createAdapterBridge() {
        return createAdapter();
    }

    @Override
    public int getTotalCount(Object result) {
        return getVideoTotalCount(((VideoListResponse) result));
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, Object pagingParameter) {
        return requestVideos(requestType, (ListPagingParameter) pagingParameter);
    }

    @Override
    protected boolean isTabletLayout() {
        return true;
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_video_list_fragment);
    }

    @Override
    public List<NewVideo> extractItems(Object result, RequestType requestType) {
        return extractVideos(((VideoListResponse) result), requestType);
    }

    /**
     * The listener callbacks map by behavior: onItemChanged opens the more-menu and onItemRemoved
     * starts playback, and each casts the item to NewVideo.
     */
    @Override
    public void onItemChanged(Object item) {
        showMoreMenu(((NewVideo) item));
    }

    @Override
    public void onItemRemoved(Object item) {
        playVideo(((NewVideo) item));
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
        // nothing to do for video items
    }

    /**
     * Creates a new paging parameter whose type is ALL's value, METAVIDEO_ALL; no selection or
     * check state is read or changed here.
     */
    public ListPagingParameter updateCheckState() {
        ListPagingParameter param = ListPagingParameter.newInstance();
        param.setType(Sort.ALL.getValue());
        return param;
    }

    protected void updateSelectionViews() {
        ListRecyclerViewContainer listView = (ListRecyclerViewContainer) getContainer();
        if (listView == null) {
            return;
        }

        // Selection views are reset only while the ALL sort is active; an unrecognised type maps
        // to MV through findByValue, so it leaves them as they are.
        if (Sort.findByValue(((ListPagingParameter) getPagingParameter()).getType()) == Sort.ALL) {
            listView.resetSelectionViews();
        }
    }

    /**
     * The view argument is not used; the parent fragment is read as a ChoiceListView and its items
     * as the MusicianHome.
     */
    public void initViewData(View view) {
        ChoiceListView container = (ChoiceListView) this.getParentFragment();
        if (container != null) {
            musicianHome = (MusicianHome) container.getItems();
        }
    }

    public int getVideoTotalCount(VideoListResponse response) {

        // Like extractVideos, a missing typed result counts as no videos.
        if (response.getTypedResult() == null) {
            return 0;
        }
        return response.getTypedResult().getVideoTotalCount();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {

        // Two columns; the extra layout space comes from getPreloadSpace, so RecyclerView lays out
        // that much beyond the visible area.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return MusicianHomeVideoListFragment.this.getPreloadSpace();
            }
        };

        // header and empty view types take the whole row, videos take one column each
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a video item's view type falls to the default case and takes 1 of the 2
                // spans, so two videos share a row, while the three listed types fill a row alone.
                switch (getAdapter().getItemViewType(position)) {
                    case -2147483648:
                    case -2147483647:
                    case -2147483646:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        return mLayoutManager;
    }

    @Override
    protected int getExtraSpace() {
        // From API 23 (M) onward no extra space is added; older versions keep the superclass
        // amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        } else {
            return super.getExtraSpace();
        }
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        // The header starts from the sort that matches the current paging type, so after a reload
        // it shows the active choice; it is registered under the SelectionMode.NONE ordinal.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                new SortHeaderView(context, Sort.findByValue(((ListPagingParameter) getPagingParameter()).getType())) {
                    @Override
                    protected void onHeaderAttached(ListSelectionHeaderView headerView) {
                        // Hides the choice and play-all buttons, so only the sort control is left
                        // in use on this header.
                        headerView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
                    }
                });

        headerRegistry.setOnHeaderClickListener((adapter, view, targetId) -> {
            onSortItemClick(adapter, view, targetId);
        });
        return headerRegistry;
    }

    /**
     * Only the sort button reacts. The reload is requested before the click is logged, and ALL
     * logs nothing. Example: the value MUSICVIDEO maps to MV and sends art.mvtr.
     */
    private void onSortItemClick(SelectionHeaderAdapter adapter, View view, int targetId) {
      if (targetId == R.id.sort_btn) {
            ValueOption item = ((SortHeaderView) adapter).getSortItem();
            changeSort(RequestType.INIT, item);
        switch (Sort.findByValue(item.getValue())) {
              case LIVE_ETC:
                  NClickSender.getInstance().requestClick("art.mvtl");
                  break;
              case MV:
                  NClickSender.getInstance().requestClick("art.mvtr");
                  break;
              default:
                  break;
          }
        }
      }

    /**
     * Changes the shared paging parameter in place, so the header, updateSelectionViews and the
     * next request all see the new type.
     */
    private void changeSort(RequestType requestType, ValueOption item) {
        ((ListPagingParameter) getPagingParameter()).setType(item.getValue());
        requestData(requestType);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        // Runs after the superclass sets up the container, so musicianHome is filled in before
        // requestVideos reads it.
        initViewData(view);
        ((ListRecyclerViewContainer) getContainer()).addItemDecoration(new VideoItemDecoration());
    }

    protected BaseSelectableListAdapter createAdapter() {
        // The holder factories are crossed over by name: item rows get the league video holder
        // through createEmptyHolder, and load-more rows get the empty-state holder through
        // createDefaultHolder.
        return new BaseSelectableListAdapter(this.getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
                return this.createDefaultHolder(parent, viewType);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return this.createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return MusicianLeagueVideoItemViewBinder.createViewHolder(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                // The empty state fills the remaining list space and shows the video icon with the
                // empty-videos text.
                return EmptyViewListener.createHolder(parent, ((new EmptyViewBuilder()).setFillRemainingSpace(true)
                        .setImageResId(R.drawable.empty_icon_mv)
                        .setTextResId(R.string.empty_list_videos)));
            }
        };
    }

    /**
     * A null typed result, a null list or an empty list each yields a new empty ArrayList;
     * otherwise the response's own list is returned through a raw cast to List<NewVideo>.
     * requestType is not used.
     */
    public List<NewVideo> extractVideos(VideoListResponse response, RequestType requestType) {
        if (response.getTypedResult() == null) {
            return new ArrayList<>();
        }

        List<RealVideo> videoList = response.getTypedResult().getVideos();
        if (videoList == null || videoList.isEmpty()) {
            return new ArrayList<>();
        } else {
            return (List) videoList;
        }
    }

    protected List<BaseRequestTemplate> requestVideos(RequestType requestType, ListPagingParameter pagingParameter) {

        ServiceRequest<VideoListResponse, MusicianApi> template = new ServiceRequest<VideoListResponse, MusicianApi>(
                RestfulApiType.V3_MUSICIAN, MusicianApi.class) {

            @Override
            protected void requestWith(MusicianApi api, RequestResultHandler handler) {

                // musicianHome and the captured paging parameter are read when the request is
                // sent, and the response reaches the handler through RetrofitCallback.
                api.getVideoList(MusicianType.getValue(musicianHome.getMusicianType()), musicianHome.getId(), pagingParameter)
                        .enqueue(new RetrofitCallback(handler));
            }
        };

        // The returned list is immutable and holds exactly one request.
        return java.util.Collections.singletonList(template);
    }

    public void playVideo(NewVideo video) {
        if (video == null) {
            return;
        }

        LogInHelper logInHelper = LogInHelper.getInstance();

        // Adult videos need both a login and an adult account; each failed check shows its own
        // dialog and returns before playback and click logging.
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

        // TV cast clips use their own player
        if(TextUtils.equals(video.getType(),"TVCAST")){
            VideoPlayer.playNewVideo(getActivity(), video);
        }else {
            MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
        }
        // Logged after playback has been handed to either player, never when a check above returns
        // early.
        NClickSender.getInstance().requestClick("art.mvlist");
    }

    public void showMoreMenu(NewVideo video) {

        // Only videos of type TVCAST get the share button.
        boolean isTvCast = TextUtils.equals(video.getType(),"TVCAST");
        MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(getActivity(), video);
        MoreMenuDialogBuilder builder = new MoreMenuDialogBuilder(getActivity());

        builder.setTarget(video)
                .setImageUrl(video.getImageUrl())
                .setTitle(video.getTitle())
                .setSubtitle(video.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(video))
                .setExceptMenus(new MoreMenuId[] {MoreMenuId.ARTIST_DETAIL})
                .setListener(actionHandler)
                .setShowShareButton(isTvCast)
                .build().show();
    }

    /**
     * Each option pairs a label string resource with the type value sent in the paging parameter.
     */
    enum Sort implements ValueOption {
        ALL(R.string.text_sorting_all, "METAVIDEO_ALL"),
        MV(R.string.text_sorting_mv, "MUSICVIDEO"),
        LIVE_ETC(R.string.text_sorting_live_etc, "LIVE_ETC");

        @StringRes
        int id;

        String value;

        Sort(@StringRes int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public ValueOption[] getValues() {
            return Sort.values();
        }

        public static Sort findByValue(String value) {
            Sort[] sorts = Sort.values();
            for (Sort sort : sorts) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }

            // Any value with no match, including null, falls back to MV rather than ALL; for
            // example, findByValue("X") returns MV.
            return Sort.MV;
        }
    }
}
