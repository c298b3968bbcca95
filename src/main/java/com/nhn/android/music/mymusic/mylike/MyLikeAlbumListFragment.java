/*
 * Shows the user's liked albums in a paged list and lets the user cancel likes on selected albums.
 * createRequests builds a MY_LIKE service call whose response feeds extractItems and
 * getTotalCount. createRegistry attaches a blank header for normal mode and a sort header for edit
 * mode, and that header's select-all and close buttons are routed through onItemAction. Tapping a
 * row opens the album, touching it drives the music preview, and onLikeCancel sends the selection
 * through LikeBatchRequester, reloading on success and leaving choice mode when the batch
 * finishes.
 */
package com.nhn.android.music.mymusic.mylike;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.AlbumListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderGroup;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.binder.DefaultListAlbumItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import retrofit2.Retrofit;

import java.util.List;

public class MyLikeAlbumListFragment extends DefaultListFragment<ListPagingParameter, AlbumListResponse, Album>
        implements MyLikeVideoListView, ItemListener<Album> {

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createBinderFactory();
    }

    /**
     * Both view holder hooks return the same album row holder, so the empty-holder path and the
     * item path build identical rows whatever the viewType.
     */
    protected BaseSelectableListAdapter createBinderFactory() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListAlbumItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // Headers are keyed by SelectionMode ordinal, so the shown header follows the mode: an
        // empty header in NONE and a SortHeaderGroup in EDIT.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));

        headerRegistry.setOnHeaderClickListener((adapter, view, type) -> MyLikeAlbumListFragment.this.onItemAction(
                adapter, view, type));

        return headerRegistry;
    }

    /**
     * Header button ids other than select-all and close fall through and do nothing.
     */
    private void onItemAction(final SelectionHeaderAdapter adapter, View view, int actionId) {
        switch (actionId) {
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
        }
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        // EDIT mode switches the action buttons to the like group; every other mode gets the
        // default group.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return ActionButtonType.Group.GROUP_LIKE;
        }

        return ActionButtonType.Group.GROUP_DEFAULT;
    }

    @Override
    public void onItemBound(final RecyclerView.ViewHolder holder) {
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_album_b)
                .setTitleResId(R.string.no_my_like_list_album)
                .setSubtitleResId(R.string.no_my_like_list_desc_album));
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public List<Album> extractItems(final AlbumListResponse result, final RequestType requestType) {
        // Both readers expect a typed result in the response: extractItems supplies this page's
        // albums and getTotalCount the count across all pages.
        return result.getTypedResult().getAlbums();
    }

    @Override
    public int getTotalCount(final AlbumListResponse response) {
        return response.getTypedResult().getAlbumTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(final RequestType requestType,
            final ListPagingParameter parameter) {
        // One request per load. The anonymous ServiceRequest calls getAlbums with the paging
        // parameter and overrides createRetrofit so the client carries an ImageSizeHelper built
        // for this endpoint.
        return createRequestList(new ServiceRequest<AlbumListResponse, MyLikeVideoApi>(RestfulApiType.MY_LIKE, MyLikeVideoApi.class) {
            @Override
            protected void requestWith(final MyLikeVideoApi requester, final RequestResultHandler resultHandler) {
                requester.getAlbums(parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                // The fragment's context is read when the client is created, so the fragment must
                // still be attached at that point.
                return RestClientFactory.createRetrofit(apiEndpointType,
                        ImageSizeHelper.create(apiEndpointType, MyLikeAlbumListFragment.this.getContext()));
            }
        });
    }

    @Override
    public void onItemUpdated(final int position, final Album getData) {
        ScreenNavigator.openAlbum(getActivity(), getData.getId());
        NClickSender.getInstance().requestClick("fvr.albumlist");
    }

    @Override
    public boolean onItemTouched(final View view, final MotionEvent event, final Album data) {
        // Touch events start or steer a preview of the album's tracks; the return value tells
        // whether the preview manager consumed the event.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadAlbumTracks(data))
                .handleTouch(view, event);
    }

    @Override
    protected void handleResponse(final RequestType type, final ListPagingParameter parameter, final AlbumListResponse response) {

        // The base class applies the response first. After an INIT load any active choice mode is
        // then dropped, so a selection made on the old list is not carried over.
        super.handleResponse(type, parameter, response);

        if (type == RequestType.INIT && hasChoiceMode()) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    @Override
    public void onLikeCancel() {
        // Sends the selected albums in batches. The listener shows a progress dialog on start, and
        // onComplete resets it and leaves choice mode.
        LikeBatchRequester.sendInBatches(getSelectedItems(), new RequestListener() {

            @Override
            public void onStart() {
                ProgressDialogHelper.show(MyLikeAlbumListFragment.this.getActivity());
            }

            @Override
            public void onComplete() {
                ProgressDialogHelper.reset();
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            }

            @Override
            public void onRequestSuccess(Object result) {
                // On success the list reloads through loadData so the cancelled albums drop out;
                // on error only a failure toast is shown.
                ToastUtils.showResToast(R.string.intro_like_cancel);
                loadData();
            }

            @Override
            public void onRequestError(RequestError error) {
                ToastUtils.showResToast(R.string.intro_like_result_fail);
            }

            // Cancellation takes no action of its own.
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public boolean hasItems() {
        // Returns false before the adapter exists as well as when it holds no data rows.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_my_like_album_list_fragment);
    }
}
