/*
 * Shows the user's liked videos as a paged two-column grid. Each page is loaded through the videos
 * endpoint, and the video list and total count are read from the typed result. The
 * ItemChangeListener callbacks are reused: onItemChanged opens the more menu and onItemRemoved
 * starts playback after adult checks. In edit selection mode a sort header and the like action
 * buttons appear. Cancelling likes sends the selected items in batched parallel requests, reloads
 * on success and leaves choice mode on completion.
 */
package com.nhn.android.music.mymusic.mylike;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.VideoListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.league.MusicianLeagueVideoItemViewBinder;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderGroup;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType.Group;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class MyLikeVideoListFragment
        extends DefaultListFragment<ListPagingParameter, VideoListResponse, RealVideo>
        implements MyLikeVideoListView, ItemChangeListener {

    @Override
    protected HeaderFooterAdapter createAdapter() {
        // Delegates to the overridable createItemAdapter, so a subclass can swap the item adapter
        // alone.
        return createItemAdapter();
    }

    @Override
    public void onItemChanged(final Object o) {
        showMoreMenu((RealVideo) o);
    }

    /**
     * Here a removal callback starts playback. The cast throws ClassCastException for anything
     * that is not a RealVideo.
     */
    @Override
    public void onItemRemoved(final Object o) {
        playVideo((RealVideo) o);
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_icon_mv)
                .setTitleResId(R.string.no_my_like_list_video)
                .setSubtitleResId(R.string.no_my_like_list_desc_video));
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(final Context context) {
        // Two spans per row; the lookup below decides how many spans each position fills.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // header and footer view types take the full row
                switch (getAdapter().getItemViewType(position)) {
                    case -2147483648:
                    case -2147483647:
                        return 2;
                    // Every other view type fills one column, so items pair up two per row.
                    default:
                        return 1;
                }
            }
        });
        return layoutManager;
    }

    @Override
    public ChoiceMode getDefaultChoiceMode() {
        return ChoiceMode.NONE;
    }

    @Override
    protected HeaderRegistry createRegistry(final Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // Headers are keyed by SelectionMode ordinals: an empty header outside selection, and a
        // sort header group in edit mode.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        headerRegistry.setOnHeaderClickListener((adapter, view, id) -> handleChoiceClick(adapter, view, id));
        return headerRegistry;
    }

    /**
     * The select-all button toggles every item and the close button leaves choice mode. Other ids
     * are ignored.
     */
    private void handleChoiceClick(final SelectionHeaderAdapter adapter, final View view, final int id) {
        switch (id) {
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                break;
            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;
        }
    }

    @Override
    protected Group getActionButtonGroup() {
        // Edit mode swaps the default action buttons for the like group, which is where like
        // cancellation is offered.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return Group.GROUP_LIKE;
        }
        return Group.GROUP_DEFAULT;
    }

    @Override
    protected String getScreenName() {
        // The empty array passes no format arguments.
        return ResourceUtils.getString(R.string.screen_my_like_video_list_fragment, new Object[0]);
    }

    @Override
    protected void setupContainer(final View view) {
        super.setupContainer(view);
        // super runs first so that the list container exists before the decoration is added.
        getListContainer().addItemDecoration(new VideoItemDecoration());
    }

    /**
     * Both holder factories return the same league video holder, so every item view type is bound
     * with one layout.
     */
    protected BaseSelectableListAdapter createItemAdapter() {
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

    @Override
    public void onItemBound(final RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public List extractItems(final VideoListResponse response, final RequestType requestType) {
        // The request type is not used; every load takes its items from the videos of the typed
        // result.
        return response.getTypedResult().getVideos();
    }

    /**
     * Builds a single request against the MY_LIKE API type. The request calls getVideos with the
     * current paging parameters, and RetrofitCallback forwards the outcome to the result handler.
     */
    protected List<BaseRequestTemplate> createRequests(final RequestType requestType, final ListPagingParameter requestParams) {
        ServiceRequest<VideoListResponse, MyLikeVideoApi> request = new ServiceRequest<VideoListResponse, MyLikeVideoApi>(RestfulApiType.MY_LIKE, MyLikeVideoApi.class) {
            @Override
            protected void requestWith(final MyLikeVideoApi myLikeVideoApi, final RequestResultHandler resultHandler) {
                myLikeVideoApi.getVideos(requestParams).enqueue(new RetrofitCallback(resultHandler));
            }
        };
        return createRequestList(request);
    }

    @Override
    protected void handleResponse(final RequestType requestType, final ListPagingParameter requestParams, final VideoListResponse response) {
        // super runs first so that the list is updated. A fresh first-page load then ends any
        // active choice mode, while later paging loads keep it.
        super.handleResponse(requestType, requestParams, response);
        if (requestType == RequestType.INIT && hasChoiceMode()) {
            setChoiceMode(ChoiceMode.NONE);
        }
    }

    @Override
    public int getTotalCount(final VideoListResponse response) {
        // The total comes from the server count, not from the size of the loaded list.
        return response.getTypedResult().getVideoTotalCount();
    }

    @Override
    public boolean hasItems() {
        // Returns false while the adapter is not yet created.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }

    @Override
    public void onLikeCancel() {
        // If no keys come from the selection, no callbacks fire, so no progress dialog appears and
        // choice mode stays active.
        LikeBatchRequester.sendInBatches(getSelectedItems(), new RequestListener() {


            @Override
            public void onStart() {
                ProgressDialogHelper.show(getActivity());
            }

            @Override
            public void onComplete() {
                // Clears the progress dialog and leaves choice mode once the manager reports
                // completion.
                ProgressDialogHelper.reset();
                setChoiceMode(ChoiceMode.NONE);
            }

            @Override
            public void onRequestSuccess(final Object o) {
                ToastUtils.showResToast(R.string.intro_like_cancel);
                // Reloads from the start so that the cancelled videos drop out of the grid.
                loadData();
            }

            @Override
            public void onRequestError(final RequestError error) {
                // Only a toast is shown on failure. Choice mode is left in onComplete.
                ToastUtils.showResToast(R.string.intro_like_result_fail);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * A null video is ignored. An adult video needs a logged-in adult account: a logged-out user
     * gets the login-required dialog, and a logged-in non-adult gets the no-view dialog. Both stop
     * before playback.
     */
    public void playVideo(final RealVideo video) {
        if (video == null) {
            return;
        }
        LogInHelper logInHelper = LogInHelper.getInstance();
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
        MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
        // The click statistic is sent only after playback has been started.
        NClickSender.getInstance().requestClick("fvr.mvlist");
    }

    public void showMoreMenu(final RealVideo video) {
        // The share button is shown only when the video type equals "TVCAST".
        final boolean isTvCast = TextUtils.equals(video.getType(), "TVCAST");
        MoreMenuActionHandler actionHandler;
            actionHandler = new MoreMenuActionHandler(getActivity(), video);

        // The dialog is built on the hosting activity, with menu entries taken from the video and
        // actions handled by the handler above.
        MoreMenuDialogBuilder builder = new MoreMenuDialogBuilder(super.getActivity())
                .setTarget(video)
                .setImageUrl(video.getImageUrl())
                .setTitle(video.getTitle())
                .setSubtitle(video.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(video))
                .setListener(actionHandler)
                .setShowShareButton(isTvCast);
        builder.build().show();
    }

}
