/*
 * Lists the artists the user has liked, page by page, and lets the user remove likes in bulk. Each
 * load issues a MY_LIKE call to getArtists, and its artists and total count feed the base list.
 * The header registry swaps between a blank header and a sort header as the selection mode
 * changes, and that header's select-all and close buttons are routed through onItemAction. Tapping
 * a row opens the artist page, touches are not consumed, and onLikeCancel batches the selected
 * artists and reloads the list after success.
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
import com.nhn.android.music.api.rest.response.ArtistListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.NewArtist;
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
import com.nhn.android.music.view.component.list.binder.DefaultListArtistItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import retrofit2.Retrofit;

import java.util.List;

public class MyLikeArtistListFragment extends DefaultListFragment<ListPagingParameter, ArtistListResponse, NewArtist>
        implements MyLikeVideoListView, ItemListener<NewArtist> {

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createBinderFactory();
    }

    /**
     * The item hook and the empty hook both build the default artist row, so viewType does not
     * change which holder is created.
     */
    protected BaseSelectableListAdapter createBinderFactory() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListArtistItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        // Lists open with selection turned off.
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // The registry key is the SelectionMode ordinal: NONE maps to a blank header and EDIT to a
        // SortHeaderGroup.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));

        headerRegistry.setOnHeaderClickListener((adapter, view, type) -> MyLikeArtistListFragment.this.onItemAction(
                adapter, view, type));

        return headerRegistry;
    }

    private void onItemAction(final SelectionHeaderAdapter adapter, View view, int actionId) {
        // Select-all toggles every row through the adapter and close returns to ChoiceMode.NONE;
        // any other id is ignored.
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
        // Only EDIT mode uses the like action group; all other modes use the default buttons.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return ActionButtonType.Group.GROUP_LIKE;
        }

        return ActionButtonType.Group.GROUP_DEFAULT;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_artist_b)
                .setTitleResId(R.string.no_my_like_list_artist)
                .setSubtitleResId(R.string.no_my_like_list_desc_artist));
    }

    @Override
    public List<NewArtist> extractItems(final ArtistListResponse result, final RequestType requestType) {
        // Takes the artist page from the typed result; getTotalCount reads the overall artist
        // count from the same result.
        return result.getTypedResult().getArtists();
    }

    @Override
    public int getTotalCount(final ArtistListResponse response) {
        return response.getTypedResult().getArtistTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(final RequestType requestType, final ListPagingParameter parameter) {
        // Builds a single MY_LIKE request. getArtists is sent with the paging parameter, and
        // createRetrofit is overridden so the client is built with an ImageSizeHelper for this
        // endpoint and context.
        return createRequestList(new ServiceRequest<ArtistListResponse, MyLikeVideoApi>(RestfulApiType.MY_LIKE, MyLikeVideoApi.class) {
            @Override
            protected void requestWith(final MyLikeVideoApi requester, final RequestResultHandler resultHandler) {
                requester.getArtists(parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                return RestClientFactory.createRetrofit(apiEndpointType,
                        ImageSizeHelper.create(apiEndpointType, MyLikeArtistListFragment.this.getContext()));
            }
        });
    }

    @Override
    public void onItemUpdated(final int position, final NewArtist getData) {
        ScreenNavigator.openArtist(getActivity(), getData.getArtistId());
        NClickSender.getInstance().requestClick("fvr.artistlist");
    }

    @Override
    public void onLikeCancel() {
        // Removes likes from the current selection in batches. A progress dialog opens on start;
        // on completion it is reset and choice mode ends.
        LikeBatchRequester.sendInBatches(getSelectedItems(), new RequestListener() {

            @Override
            public void onStart() {
                ProgressDialogHelper.show(MyLikeArtistListFragment.this.getActivity());
            }

            @Override
            public void onComplete() {
                ProgressDialogHelper.reset();
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            }

            @Override
            public void onRequestSuccess(Object result) {
                // A successful batch triggers loadData so the list refreshes without the removed
                // artists; a failure only shows the error toast.
                ToastUtils.showResToast(R.string.intro_like_cancel);
                loadData();
            }

            @Override
            public void onRequestError(RequestError error) {
                ToastUtils.showResToast(R.string.intro_like_result_fail);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void handleResponse(final RequestType type, final ListPagingParameter parameter, final ArtistListResponse response) {

        // super runs first so the new data is applied. After an INIT load an open choice mode is
        // then closed, so no selection from the old list carries over.
        super.handleResponse(type, parameter, response);

        if (type == RequestType.INIT && hasChoiceMode()) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    @Override
    public boolean hasItems() {
        // Reports false while no adapter has been created and when the adapter has no data rows.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onItemBound(final RecyclerView.ViewHolder holder) {
    }

    /**
     * Returns false so touches on artist rows are not handled here; unlike the album list, no
     * preview is started.
     */
    @Override
    public boolean onItemTouched(final View view, final MotionEvent event, final NewArtist data) {
        return false;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_my_like_artist_list_fragment);
    }
}
