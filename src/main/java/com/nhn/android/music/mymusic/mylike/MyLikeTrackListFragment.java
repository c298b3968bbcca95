/*
 * Shows the user's liked tracks as a paged list with play, download, add and unlike actions, and
 * sends a click-tracking code for most user actions. The base track list fragment calls
 * createRequests, which builds a LikedTracksRequest holding the paging parameter it was given and
 * calls MyLikeVideoApi.getTracks on the MY_LIKE endpoint. extractItems and getTotalCount then read
 * the tracks and their total from the typed result. Header buttons go to onItemAction. In edit
 * mode onLikeCancel passes the selected tracks to LikeBatchRequester with UnlikeTracksListener,
 * which exits choice mode and reloads on success. handleResponse closes any open choice mode when
 * a first-page response arrives.
 */
package com.nhn.android.music.mymusic.mylike;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

import retrofit2.Retrofit;

public class MyLikeTrackListFragment
        extends DefaultTrackListFragment<ListPagingParameter, TrackListResponse>
        implements MyLikeVideoListView {

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new TrackListAdapter(this, getContext(), this);
    }

    /**
     * The header pair comes ready-built from PairSelectionViewFactory for the edit type, and only
     * the click routing is added here.
     */
    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry header = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.EDIT, context);
        header.setOnHeaderClickListener(this::onItemAction);
        return header;
    }

    /**
     * All-check toggles every row and sends a click code that depends on the mode. Choice toggles
     * choice mode, close turns it off, and play-all plays the whole list and sends its own code.
     * Any other id is ignored.
     */
    private void onItemAction(SelectionHeaderAdapter header, View view, int id) {
        switch (id) {
            case R.id.all_check_btn:
                toggleAllItems(header);
                // The mode is read after toggleAllItems has run, so the code sent matches the mode
                // in effect after the toggle.
                if (getSelectionMode() == SelectionMode.EDIT) {
                    NClickSender clickSender = NClickSender.getInstance();
                    getListContainer().getCheckedItemCount();
                    clickSender.requestClick("fve.adeselct");
                } else {
                    NClickSender clickSender = NClickSender.getInstance();
                    getListContainer().getCheckedItemCount();
                    clickSender.requestClick("fvr.adeselct");
                }
                break;

            case R.id.choice_btn:
                toggleChoiceMode();
                break;

            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;

            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("fvr.aplay");
                break;
        }
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // Tags playback started from this screen as a LIKE source of the track like type, with a
        // fixed display label.
        return PlayListSource.create("LIKE", PlayListSource.LikeType.TRACK.name(), "\uc88b\uc544\uc694\ud55c \uc74c\uc545");
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return getSelectionMode() == SelectionMode.EDIT ? ActionButtonType.Group.GROUP_LIKE : ActionButtonType.Group.GROUP_DEFAULT;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.no_my_like_list)
                .setSubtitleResId(R.string.no_my_like_list_desc)
        );
    }

    @Override
    public List<Track> extractItems(TrackListResponse response, AbsRecyclerViewListFragment.RequestType requestType) {
        // Expects every response to carry a typed result, because it is dereferenced here and in
        // getTotalCount without a check.
        return response.getTypedResult().getTracks();
    }

    @Override
    public int getTotalCount(final TrackListResponse response) {
        return response.getTypedResult().getTrackTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType, ListPagingParameter parameter) {
        return createRequestList(new LikedTracksRequest(this, RestfulApiType.MY_LIKE, MyLikeVideoApi.class, parameter));
    }

    @Override
    public void onLikeCancel() {
        // Passes the currently selected tracks to LikeBatchRequester, and UnlikeTracksListener
        // reports the outcome.
        LikeBatchRequester.sendInBatches(getSelectedItems(), new UnlikeTracksListener(this));
    }

    /**
     * The base handling runs first. After that, an INIT response closes any open choice mode, so a
     * list replaced by a first-page load does not stay in selection. More-page responses leave the
     * mode open.
     */
    @Override
    protected void handleResponse(AbsRecyclerViewListFragment.RequestType requestType, ListPagingParameter parameter, TrackListResponse response) {
        super.handleResponse(requestType, parameter, response);
        if (requestType == AbsRecyclerViewListFragment.RequestType.INIT && hasChoiceMode()) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    @Override
    public boolean hasItems() {
        return getAdapter() != null && (getAdapter().getDataCount() > 0);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_my_like_track_list_fragment);
    }

    /**
     * Each of these overrides runs the base action first and then sends its click code, so the
     * event is sent only if the base call returns without throwing.
     */
    @Override
    public void onTrackLongPressed(Track track) {
        super.onTrackLongPressed(track);
        NClickSender.getInstance().requestClick("fvr.smore");
    }

    @Override
    public void onTrackClick(Track track) {
        super.onTrackClick(track);
        NClickSender.getInstance().requestClick("fvr.album");
    }

    @Override
    public void downloadTracks() {
        super.downloadTracks();
        NClickSender.getInstance().requestClick("fvr.tsave");
    }

    @Override
    public void addAllToPlayList() {
        super.addAllToPlayList();
        NClickSender.getInstance().requestClick("fvr.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("fvr.tplay");

    }

    @Override
    protected void onLoadMore(boolean main, int position) {
        super.onLoadMore(main, position);
        NClickSender.getInstance().requestClick("fvr.more");
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Both holder hooks return the same track-row holder, so ordinary rows and empty holders are
     * built by DefaultListTrackItemViewBinder.
     */
    static class TrackListAdapter extends BaseSelectableListAdapter {
        final MyLikeTrackListFragment fragment;

        TrackListAdapter(MyLikeTrackListFragment fragment, Context context,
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
            return DefaultListTrackItemViewBinder.createViewHolder(parent);
        }
    }

    /**
     * Fetches one page of liked tracks through MyLikeVideoApi with the parameter captured at
     * construction.
     */
    static class LikedTracksRequest extends ServiceRequest<TrackListResponse, MyLikeVideoApi> {
        final MyLikeTrackListFragment fragment;
        final ListPagingParameter parameter;

        LikedTracksRequest(MyLikeTrackListFragment fragment, ApiEndpointType endpointType,
                Class serviceClass, ListPagingParameter param) {
            super(endpointType, serviceClass);
            this.fragment = fragment;
            this.parameter = param;
        }

        @Override
        protected void requestWith(MyLikeVideoApi api, RequestResultHandler resultHandler) {
            api.getTracks(parameter)
                    .enqueue(new RetrofitCallback(resultHandler));
        }

        @Override
        protected Retrofit createRetrofit(ApiEndpointType endpointType) {
            // Runs from the super constructor, before fragment is set, so the image sizes come from
            // the application context.
            return RestClientFactory.createRetrofit(endpointType, ImageSizeHelper.create(endpointType, MusicApplication.getAppContext()));
        }
    }

    /**
     * Drives the UI around an unlike batch: a progress dialog while it runs, a toast for the
     * outcome, and a reload on success.
     */
    static class UnlikeTracksListener implements RequestListener {
        final MyLikeTrackListFragment fragment;

        UnlikeTracksListener(MyLikeTrackListFragment fragment) {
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
            // Reloads through loadData so that the unliked tracks are removed from the shown list.
            fragment.loadData();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRequestError(RequestError error) {
            // Shows only a toast and does not reload, so the list keeps showing the tracks.
            ToastUtils.showResToast(R.string.intro_like_result_fail);
        }
    }
}
