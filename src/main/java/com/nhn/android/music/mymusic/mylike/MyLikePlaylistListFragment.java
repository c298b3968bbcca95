/*
 * Shows the user's liked playlist cards as a paged list, opens a card when tapped and can unlike
 * the selected cards. The base list fragment calls createRequests. Its LikedPlaylistsRequest reads
 * the fragment's current paging start and display size and fetches cards, and extractItems and
 * getTotalCount then take the rows and the total out of each MyLikeCardResponse. A tapped row
 * reaches onItemUpdated, which either dispatches the card's link as an app URI or opens a web
 * page. Header buttons go to onItemAction. In edit mode onLikeCancel hands the selection to
 * LikeBatchRequester, whose listener closes choice mode and reloads on success.
 */
package com.nhn.android.music.mymusic.mylike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.card.data.CardParameter;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.model.entry.MyLikeCardData;
import com.nhn.android.music.model.entry.MyLikeCardResponse;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderGroup;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.binder.DefaultListPlayListItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class MyLikePlaylistListFragment extends DefaultListFragment<ListPagingParameter, MyLikeCardResponse, MyLikeCardData>
        implements MyLikeVideoListView, ItemListener<MyLikeCardData> {

    /**
     * Delegates to createListAdapter, which is protected and can be overridden to supply a
     * different selectable adapter.
     */
    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }


    protected BaseSelectableListAdapter createListAdapter() {
        return new PlaylistListAdapter(this, getContext(), this);
    }

    /**
     * Starts in ChoiceMode.NONE; the close header button and the unlike listener both return the
     * screen to this mode.
     */
    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Headers are keyed by SelectionMode ordinal: an empty header while browsing and a sort header
     * group in edit mode. Both report their clicks to onItemAction.
     */
    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry registry = new HeaderRegistry();
        registry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        registry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        registry.setOnHeaderClickListener(this::onItemAction);
        return registry;
    }

    /**
     * All-check toggles every row's selection through the header that was clicked, and close
     * leaves choice mode; any other id is ignored.
     */
    private void onItemAction (SelectionHeaderAdapter header, View view, int id) {
        switch (id) {
            case R.id.all_check_btn:
                toggleAllItems(header);
                break;

            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
        }
    }

    /**
     * The bottom action buttons switch to the like group only while in edit mode and use the
     * default group otherwise.
     */
    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return getSelectionMode() == SelectionMode.EDIT ? ActionButtonType.Group.GROUP_LIKE : ActionButtonType.Group.GROUP_DEFAULT;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_album_b)
                .setTitleResId(R.string.no_my_like_list_playlist));
    }

    @Override
    public List<MyLikeCardData> extractItems(MyLikeCardResponse response, AbsRecyclerViewListFragment.RequestType requestType) {
        return response.getItems();
    }

    @Override
    public int getTotalCount(MyLikeCardResponse response) {
        return response.getCardListCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType, ListPagingParameter param) {
        return createRequestList(new LikedPlaylistsRequest(this, MusicApiType.MUSIC, MusicRestService.class));
    }

    /**
     * Opens the tapped card and does nothing when the host activity is not a fragment host. A link
     * URL with the tag-end scheme prefix goes to UrlSchemeHandler, and any other card opens
     * WebViewLoaderActivity with the card's share URL instead. For example, a card whose link URL
     * is a plain web address still opens its share URL page.
     */
    @Override
    public void onItemUpdated(int position, MyLikeCardData data) {
        Activity hostActivity = ActivityUtils.toActivity(getActivity());

        if(!ActivityUtils.isFragmentHost(hostActivity)) {
            return;
        }

        if(isTagEndUrl(data.getLinkUrl())) {
            UrlSchemeHandler.executeUriScheme(hostActivity, Uri.parse(data.getLinkUrl()), null);

        } else {
            Intent intent = new Intent(hostActivity, WebViewLoaderActivity.class);
            intent.putExtras(WebViewLoaderActivity.createExtras(data.getShareUrl()));
            hostActivity.startActivity(intent);
        }
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean onItemTouched(View view, MotionEvent event, MyLikeCardData summaryCardData) {
        return false;
    }

    /**
     * Returns false for a null or empty URL; otherwise it is a plain prefix test, so any path or
     * query after the prefix still matches.
     */
    boolean isTagEndUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("comnhncorpnavermusic://playlistTagEnd");
    }

    /**
     * Passes the currently selected cards to LikeBatchRequester, and UnlikePlaylistsListener
     * reports the outcome.
     */
    @Override
    public void onLikeCancel() {
        LikeBatchRequester.sendInBatches(getSelectedItems(), new UnlikePlaylistsListener(this));
    }

    /**
     * Returns false both when no adapter exists yet and when the adapter holds no data rows.
     */
    @Override
    public boolean hasItems() {
        return getAdapter() != null && (getAdapter().getDataCount() > 0);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_my_like_playlist_list_fragment);
    }

    /**
     * Both holder hooks return the same playlist-row holder, so ordinary rows and empty holders
     * are built by DefaultListPlayListItemViewBinder.
     */
    static class PlaylistListAdapter extends BaseSelectableListAdapter {
        final MyLikePlaylistListFragment fragment;

        PlaylistListAdapter(MyLikePlaylistListFragment fragment, Context context,
                ListItemListener listener) {
            super(context, listener);
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createEmptyHolder(parent, viewType);
        }

        @Override
        public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
            return DefaultListPlayListItemViewBinder.createViewHolder(parent);
        }
    }

    /**
     * Fetches one page of liked cards from MusicRestService; the paging values are read when the
     * request runs, not when it is built.
     */
    static class LikedPlaylistsRequest extends ServiceRequest<MyLikeCardResponse, MusicRestService> {
        final MyLikePlaylistListFragment fragment;

        LikedPlaylistsRequest(MyLikePlaylistListFragment fragment, ApiEndpointType endpointType,
                Class serviceClass) {
            super(endpointType, serviceClass);
            this.fragment = fragment;
        }

        @Override
        protected void requestWith(MusicRestService service, RequestResultHandler resultHandler) {
            // A fresh CardParameter is built on each call, and the start and display values are
            // copied unchanged from the fragment's current ListPagingParameter.
            CardParameter parameter = CardParameter.newInstance();
            parameter.setStart(fragment.getParameter().getStart());
            parameter.setDisplay(fragment.getParameter().getDisplay());
            service.getMyLikeCards(parameter).enqueue(new RetrofitCallback(resultHandler));
        }
    }

    /**
     * Drives the UI around an unlike batch: a progress dialog while it runs, a toast for the
     * outcome, and a reload on success.
     */
    static class UnlikePlaylistsListener implements RequestListener {
        final MyLikePlaylistListFragment fragment;

        UnlikePlaylistsListener(MyLikePlaylistListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            ProgressDialogHelper.show(fragment.getActivity());
        }

        @Override
        public void onComplete() {
            // Hides the progress dialog and exits choice mode, which drops the current selection.
            ProgressDialogHelper.reset();
            fragment.setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }

        @Override
        public void onRequestSuccess(Object data) {
            ToastUtils.showResToast(R.string.intro_like_cancel);
            // Reloads through loadData so that the unliked playlists are removed from the shown
            // list.
            fragment.loadData();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRequestError(RequestError error) {
            // Shows only a toast and does not reload, so the list keeps showing the cards.
            ToastUtils.showResToast(R.string.intro_like_result_fail);
        }
    }
}
